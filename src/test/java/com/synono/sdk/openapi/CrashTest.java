/*
 * Fires a crash through the default uncaught-exception handler installed at launch, then checks
 * the crash screen and the process kill, then taps the kefu number and the restart button. The
 * stub backend is stopped in finally, so a failed assertion does not leave it running for the next
 * test.
 */
package com.synono.sdk.openapi;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import demo.Host;
import stubserver.StubServer;

/** An uncaught exception in the game opens the crash screen, which can reach the kefu and restart. */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    @Test
    public void crashShowsKefuQQAndRestartsTheGame() throws Exception {
        StubServer server = StubServer.start();
        try {
            Host host = new Host().launch();
            // The handler is called directly instead of throwing, so the test thread survives;
            // settle then runs the UI work the handler queued.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("game crash"));
            host.settle();
            assertTrue(host.printed("activity AppCrashActivity: 很抱歉，游戏运行出现异常。您可以尝试重启游戏，如问题仍然存在，请联系客服(QQ：800012345)。"));
            assertTrue(host.printed("process killed: com.synono.sdk.demo\n"));

            host.play("tap 800012345");
            assertTrue(host.printed("mqqwpa://im/chat?chat_type=wpa&uin=800012345"));
            // Restart kills the separate crash process and brings MainActivity up again, so its
            // line is expected twice: once from launch and once after the restart.
            host.play("tap 重启游戏");
            assertTrue(host.printed("process killed: com.synono.sdk.demo:jy_crash"));
            assertTrue(host.printed("activity MainActivity", 2));
        } finally {
            server.stop();
        }
    }
}
