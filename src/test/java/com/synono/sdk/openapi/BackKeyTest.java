/*
 * Clears the start-up prompts, then presses back twice: continuing closes the dialog and the game
 * goes on, while exiting kills the process.
 */
package com.synono.sdk.openapi;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import demo.Host;
import stubserver.StubServer;

/** The back key in the game opens the SDK's exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {

    @Test
    public void backOpensExitDialogContinueClosesItExitEndsTheGame() throws Exception {
        StubServer server = StubServer.start();
        try {
            Host host = new Host().launch();
            // The four start-up prompts are answered in order, so the back key reaches the game.
            host.play("tap 同意");
            host.play("tap 我知道了");
            host.play("allow");
            host.play("tap 以后再说");

            host.play("back");
            assertTrue(host.printed("dialog ConfirmDialog: 退出游戏 确定要退出游戏吗？ [退出游戏] [继续游戏]"));
            host.play("tap 继续游戏");
            assertTrue(!host.ended);
            host.play("back");
            host.play("tap 退出游戏");
            // Exiting both prints the kill line and sets host.ended.
            assertTrue(host.printed("process killed"));
            assertTrue(host.ended);
        } finally {
            server.stop();
        }
    }
}
