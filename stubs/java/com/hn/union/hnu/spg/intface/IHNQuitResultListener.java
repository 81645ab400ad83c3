/*
 * Stand-in for the channel SDK (HN union SDK, com.hn.union.*), which is not available from Maven
 * Central. Only the members the project calls. Replaces the channel SDK's quit dialog listener.
 */
package com.hn.union.hnu.spg.intface;

public interface IHNQuitResultListener {

    void onQuit();

    void onCancel();
}
