/*
 * Launches the app and checks that the splash screen shows its age badge and that the game's
 * splash listener logged start and end once each. It then recreates the first activity controller
 * and checks that the process lives on.
 */
package com.synono.sdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import demo.Host;
import stubserver.StubServer;

/** The app starts: JYApplicationLike, MainActivity, the JY splash with the configured age badge; MainActivity recreated. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launchShowsSplashAndReportsItsStartAndEndOnce() {
        StubServer server = StubServer.start();
        try {
            Host host = new Host().launch();
            // The description lists the splash's resources by name in angle brackets.
            assertTrue(host.printed("activity SplashActivity: <jy_sdk_app_splash> <jy_sdk_icon_age_12_tips>"));
            assertEquals(1, Host.gameLogs("onSplashStart"));
            assertEquals(1, Host.gameLogs("onSplashEnd"));

            // the game activity made again for a new configuration keeps the process
            host.controllers.get(0).recreate();
            host.settle();
            // Both host.ended and the printed kill line are checked, so neither kind of ending
            // passes.
            assertFalse(host.ended || host.printed("process killed"));
        } finally {
            server.stop();
        }
    }
}
