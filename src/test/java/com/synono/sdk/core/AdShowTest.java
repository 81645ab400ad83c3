/*
 * Registers an AdCalls with the ad platform's lifecycle helper before launch, then shows each ad
 * kind through the script and checks the exact script callbacks. Along the way it closes an
 * interstitial by tapping, shows and hides a banner and a native ad, and drives the game's own
 * listener with clicks on. It then checks the ad events the server recorded and loads a server
 * image into two kinds of native ad view. Finally it recreates the game activity and shows every
 * kind again. HNAd's play-time and click switches shape the channel's behaviour between steps.
 */
package com.synono.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.hn.union.ad.sdk.api.HNAd;
import com.synono.sdk.core.ad.data.ADMetaData;
import com.synono.sdk.core.ad.widget.NativeAdView;
import com.synono.sdk.core.ad.xiaok.helper.ActivityLifecycleHelper;
import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.bean.ADSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import demo.Host;
import demo.JSBridge;
import demo.MainActivity;
import stubserver.StubServer;

/** Each show from the start: the script's callbacks, the game listener's order, the placeholders, the recorded ad events. */
@RunWith(RobolectricTestRunner.class)
public class AdShowTest {

    private static final String JS = "CallBackToJS demo.JYSDKProxy ";

    @Test
    public void eachShowReachesTheGameInOrderAndTheServerRecordsItsEvents() throws Exception {
        StubServer server = StubServer.start();
        try {
            AdCalls lifecycle = new AdCalls();
            // Added before launch; added later, it would miss the SplashActivity events asserted
            // below.
            ActivityLifecycleHelper.getInstance().addActivityLifecycleListener(lifecycle);
            Host host = new Host().launch();
            Activity activity = JSBridge.mMainActivity;
            // the ad platform hands the activities' lifecycle to its listeners
            assertTrue(lifecycle.toString().contains("onActivityResumed SplashActivity, onActivityPaused SplashActivity"));
            host.play("showVideo reward_revive");
            host.play("showSplash splash_launch");
            host.play("showFullScreenVideo full_level");
            assertTrue(host.printed("> showVideo reward_revive\n" + JS + "showVideo 0\n" + JS + "showVideo 2\n"
                    + "> showSplash splash_launch\n" + JS + "splashCallback 0\n"
                    + "> showFullScreenVideo full_level\n" + JS + "showFullScreenVideo 2\n"));

            // an interstitial that plays until the person closes it
            HNAd.setPlayMillis(0);
            host.play("showInteractionExpress inter_pause");
            // Before the tap only the 0 callback has come, and the label is on screen.
            assertTrue(host.printed(JS + "showInteractionExpress 0") && screen().contains("[插屏广告]"));
            host.play("tap 关闭");
            // The 2 arrives only after the tap, directly following it in the printed log.
            assertTrue(host.printed(JS + "showInteractionExpress 0\n> tap 关闭\n" + JS + "showInteractionExpress 2\n"));
            // Back to 5000, so the following ads end by themselves.
            HNAd.setPlayMillis(5000);

            host.play("showBanner banner_home");
            assertTrue(screen().contains("[横幅广告]"));
            host.play("hideBanner banner_home");
            // Checked without brackets, so no trace of the label may remain.
            assertFalse(screen().contains("横幅广告"));
            host.play("showNativeExpress native_result 600 400");
            assertTrue(screen().contains("[原生广告]"));
            host.play("hideNativeExpress native_result");
            assertFalse(screen().contains("原生广告"));

            // the game's own listener, each ad clicked once: splash in a container, banner by size
            HNAd.setClick(true);
            AdCalls splash = new AdCalls();
            FrameLayout container = new FrameLayout(activity);
            // -1 is MATCH_PARENT for width and height; the container lies over the activity's
            // content and the splash shows inside it.
            activity.addContentView(container, new FrameLayout.LayoutParams(-1, -1));
            JYSDK.getInstance().showSplash(activity, container, "splash_launch", splash);
            AdCalls banner = new AdCalls();
            JYSDK.getInstance().showBanner(activity, new ADSize(activity, 0, 100, 600, 150), "banner_shop", banner);
            host.settle();
            host.play("tap 关闭");
            // After one tap on 关闭 both listeners end with onClose; only the banner's listener
            // receives onShow.
            assertEquals("[onClick, onClose]", splash.toString());
            assertEquals("[onShow, onClick, onClose]", banner.toString());
            // a game that passes no listener still gets its banner
            HNAd.setClick(false);
            JYSDK.getInstance().showBanner(activity, new ADSize(activity, 0, 100, 600, 150), "banner_home", null);
            host.settle();
            assertTrue(screen().contains("[横幅广告]"));

            // containsAll ignores order and any further events; two entries have an empty third
            // field, hence the double space.
            assertTrue(server.adEvents().containsAll(Arrays.asList("reward_revive 1003 xiaok 50", "reward_revive 1003 xiaok 300",
                    "splash_launch 1000 xiaok 10", "full_level 1004 xiaok 300", "inter_pause 1002 xiaok 300", "banner_home 1001 xiaok 10",
                    "banner_home 1001  11", "native_result 1005  11", "banner_shop 1001 xiaok 200", "banner_shop 1001 xiaok 300")));

            // a self-rendered ad's image from the server, in an ad view from a layout or built in code
            NativeAdView nativeAd = new NativeAdView(activity, Robolectric.buildAttributeSet().build());
            nativeAd.attachViewGroup(MainActivity.banner_container, new ADMetaData(server.getBaseUrl() + "/img/native_ad.png"));
            nativeAd.handleView();
            host.settle();
            // A drawable set means the image was fetched from the server's URL and decoded.
            assertTrue(nativeAd.imageView.getDrawable() != null);
            NativeAdView byCode = new NativeAdView(activity);
            byCode.attachViewGroup(MainActivity.banner_container, new ADMetaData(server.getBaseUrl() + "/img/native_ad.png"));
            byCode.handleView();
            host.settle();
            // imageView is checked before its drawable, since this view is built in code rather
            // than from an attribute set.
            assertTrue(byCode.imageView != null && byCode.imageView.getDrawable() != null);

            // the system recreates the game activity (e.g. on a change of the system language): each
            // ad shown before shows on the new one
            host.controllers.stream().filter(c -> c.get() == activity).findFirst().get().recreate();
            host.settle();
            // Each full-screen ad now stays until 关闭 is tapped, so the screen can be read while it
            // shows.
            HNAd.setPlayMillis(0);
            List<String> shown = new ArrayList<>();
            for (String[] show : new String[][] {{"showVideo reward_revive", "激励视频"},
                    {"showFullScreenVideo full_level", "全屏视频"}, {"showInteractionExpress inter_pause", "插屏广告"}}) {
                host.play(show[0]);
                if (screen().contains("[" + show[1] + "]")) {
                    shown.add(show[1]);
                }
                host.play("tap 关闭");
            }
            host.play("showBanner banner_home");
            host.play("showNativeExpress native_result 600 400");
            for (String kind : new String[] {"横幅广告", "原生广告"}) {
                if (screen().contains("[" + kind + "]")) {
                    shown.add(kind);
                }
            }
            // Kinds not found on screen drop out of the list, so a failure names them.
            assertEquals("[激励视频, 全屏视频, 插屏广告, 横幅广告, 原生广告]", shown.toString());
        } finally {
            server.stop();
        }
    }

    private static String screen() {
        return Host.describe(JSBridge.mMainActivity.getWindow().getDecorView());
    }
}
