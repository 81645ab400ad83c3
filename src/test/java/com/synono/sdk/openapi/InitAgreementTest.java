/*
 * Walks the first-launch init with the default pid: the agreement dialog, its two document pages
 * opened from links and closed with back, then agreeing, the permission guide and the system
 * prompt. Init must report success exactly once, and the SDK counts as inited only after the
 * grant. A second init after the guard interval must answer success again without fetching app
 * info from the stub server.
 */
package com.synono.sdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import demo.Host;
import demo.JSBridge;
import stubserver.StubServer;

/** Init of a game whose app info asks for the agreement: pages, agree, permission guide, request. */
@RunWith(RobolectricTestRunner.class)
public class InitAgreementTest {

    @Test
    public void agreeThenGrantEndsInInitSuccessOnce() throws Exception {
        StubServer server = StubServer.start();
        try {
            Host host = new Host().launch();
            assertTrue(host.printed("dialog UserAgreementDialog: 用户协议与隐私政策"));
            // The SDK is not inited while the agreement waits for an answer.
            assertFalse(JYSDK.getInstance().isSDKInited());

            host.play("tap 《用户协议》");
            assertTrue(host.printed("dialog WebViewDialog: 《用户协议》 <jy_sdk_icon_top_bar_close> url=http://127.0.0.1:18423/doc/agreement.html"));
            host.play("back");
            host.play("tap 《隐私政策》");
            assertTrue(host.printed("dialog WebViewDialog: 《隐私政策》 <jy_sdk_icon_top_bar_close> url=http://127.0.0.1:18423/doc/privacy.html"));
            host.play("back");

            host.play("tap 同意");
            assertTrue(host.printed("dialog PermissionGuideLineDialog"));
            // Agreeing alone does not raise the system prompt; it appears only after the guide is
            // acknowledged.
            assertFalse(host.printed("system permission prompt"));
            host.play("tap 我知道了");
            assertTrue(host.printed("system permission prompt"));
            host.play("allow");
            assertEquals(1, Host.gameLogs("SDKGlobalListener onResult: code=1000"));
            assertTrue(JYSDK.getInstance().isSDKInited());

            // a later init, past the 2 s guard, answers success at once without a request
            Thread.sleep(2100);
            // Recorded requests are cleared first, so any app-info request found below can only
            // come from this second init.
            server.clearReceived();
            JYSDK.getInstance().init(JSBridge.mMainActivity);
            host.settle();
            // Two successes in total: the first init's and this one's, so the listener hears once
            // per init.
            assertEquals(2, Host.gameLogs("SDKGlobalListener onResult: code=1000"));
            assertTrue(server.received().stream().noneMatch(r -> r.contains(StubServer.APP_INFO_PATH)));
        } finally {
            server.stop();
        }
    }
}
