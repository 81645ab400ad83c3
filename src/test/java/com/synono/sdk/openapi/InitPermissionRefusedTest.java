/*
 * Agrees, acknowledges the guide and denies the system prompt, then expects a settings
 * confirmation dialog with no listener result yet. Cancelling that dialog finishes init with a
 * single success and marks the SDK inited. Refused permissions therefore delay init but do not
 * fail it.
 */
package com.synono.sdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import demo.Host;
import stubserver.StubServer;

/** Refused permissions: the app-settings dialog, whose dismissal finishes init. */
@RunWith(RobolectricTestRunner.class)
public class InitPermissionRefusedTest {

    @Test
    public void refusedPermissionsShowSettingsDialogThenInitSucceeds() throws Exception {
        StubServer server = StubServer.start();
        try {
            Host host = new Host().launch();
            host.play("tap 同意");
            host.play("tap 我知道了");
            host.play("deny");
            assertTrue(host.printed("dialog ConfirmDialog: 权限申请"));
            // Zero here shows that the result waits for the dialog to be answered.
            assertEquals(0, Host.gameLogs("SDKGlobalListener onResult"));
            host.play("tap 取消");
            assertEquals(1, Host.gameLogs("SDKGlobalListener onResult: code=1000"));
            assertTrue(JYSDK.getInstance().isSDKInited());
        } finally {
            server.stop();
        }
    }
}
