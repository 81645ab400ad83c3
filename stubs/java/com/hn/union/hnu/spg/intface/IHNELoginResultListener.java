/*
 * Stand-in for the channel SDK (HN union SDK, com.hn.union.*), which is not available from Maven
 * Central. Only the members the project calls. Replaces the channel SDK's login result listener.
 */
package com.hn.union.hnu.spg.intface;

import com.hn.union.hnu.spg.model.UserInfo;

public interface IHNELoginResultListener {

    void onSuccess(UserInfo userInfo);

    void onFailure(String msg);
}
