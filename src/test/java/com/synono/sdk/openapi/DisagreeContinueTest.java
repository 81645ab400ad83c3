/*
 * Launches with pid 10004, the configuration under which disagreeing does not ask to exit. Tapping
 * the disagree button must skip the confirmation dialog and still end init with one success
 * result.
 */
package com.synono.sdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import demo.Host;
import stubserver.StubServer;

/** Disagreeing when self_protect_disagree_exit is off: init finishes. */
@RunWith(RobolectricTestRunner.class)
public class DisagreeContinueTest {

    @Test
    public void disagreeFinishesInit() throws Exception {
        StubServer server = StubServer.start();
        try {
            // Set before launch, because launch runs the first init.
            Host.setConfig("pid", "10004");
            Host host = new Host().launch();
            host.play("tap 不同意");
            assertFalse(host.printed("dialog ConfirmDialog"));
            assertEquals(1, Host.gameLogs("SDKGlobalListener onResult: code=1000"));
        } finally {
            server.stop();
        }
    }
}
