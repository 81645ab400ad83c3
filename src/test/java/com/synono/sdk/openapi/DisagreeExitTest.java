/*
 * With the default pid, disagreeing opens a confirmation dialog. Its back button returns to the
 * agreement, the agreement is disagreed again, and the exit button ends the host. No
 * global-listener result is expected, because the game ends before init reports anything.
 */
package com.synono.sdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import demo.Host;
import stubserver.StubServer;

/** Disagreeing when self_protect_disagree_exit is on: the exit-confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class DisagreeExitTest {

    @Test
    public void disagreeAsksToConfirmThenBackShowsAgreementAgainAndExitEndsTheGame() throws Exception {
        StubServer server = StubServer.start();
        try {
            Host host = new Host().launch();
            host.play("tap 不同意");
            assertTrue(host.printed("dialog ConfirmDialog: 您需要同意《用户协议》和《隐私政策》才能继续游戏，若不同意将无法进入游戏。 [不同意并退出] [返回]"));
            // The second tap on the disagree button only works if back restored the agreement
            // dialog, so these steps also check the return path.
            host.play("tap 返回");
            host.play("tap 不同意");
            host.play("tap 不同意并退出");
            assertTrue(host.ended);
            assertEquals(0, Host.gameLogs("SDKGlobalListener onResult"));
        } finally {
            server.stop();
        }
    }
}
