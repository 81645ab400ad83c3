/*
 * Launches with pid 10003 and open_request_permissions set to false, and expects neither the guide
 * dialog nor the system prompt while init still reports one success. Both config values are set
 * before launch so that the first init reads them.
 */
package com.synono.sdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import demo.Host;
import stubserver.StubServer;

/** With open_request_permissions off, missing permissions neither show the guide nor a prompt. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsOffTest {

    @Test
    public void initFinishesWithoutGuideOrRequest() throws Exception {
        StubServer server = StubServer.start();
        try {
            Host.setConfig("pid", "10003");
            Host.setConfig("open_request_permissions", "false");
            Host host = new Host().launch();
            // Matched by the dialog name alone, so any printed line that names the guide fails the
            // test.
            assertFalse(host.printed("PermissionGuideLineDialog"));
            assertFalse(host.printed("system permission prompt"));
            assertEquals(1, Host.gameLogs("SDKGlobalListener onResult: code=1000"));
        } finally {
            server.stop();
        }
    }
}
