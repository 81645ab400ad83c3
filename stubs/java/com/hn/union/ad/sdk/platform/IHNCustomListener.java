/*
 * Stand-in for the channel SDK (HN union SDK, com.hn.union.*), which is not available from Maven
 * Central. Only the members the project calls. Replaces the channel SDK's custom-data listener.
 */
package com.hn.union.ad.sdk.platform;

public interface IHNCustomListener {

    void onSuccess(String data);

    void onFail(String msg);
}
