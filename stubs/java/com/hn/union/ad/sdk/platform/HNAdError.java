/*
 * Stand-in for the channel SDK (HN union SDK, com.hn.union.*), which is not available from Maven
 * Central. Only the members the project calls. An ad request's error: code and message.
 */
package com.hn.union.ad.sdk.platform;

public class HNAdError {

    private final int errorCode;
    private final String errorMsg;

    public HNAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
