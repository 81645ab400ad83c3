/*
 * Drives JYSDK directly with fresh AdCalls listeners, and the game script through host.play.
 * host.settle follows each batch so every callback has arrived before the asserts. Each scene name
 * picks one config case: a scene missing from the config list, banner_off, banner_old, a scene
 * with no interstitial, an unknown scene, two banners at once and a failing channel. After the
 * server stops, one last show checks the fallback error. The requests helper counts config fetches
 * per scene among the lines the server received.
 */
package com.synono.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.hn.union.ad.sdk.api.HNAd;
import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.bean.ADSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import demo.Host;
import demo.JSBridge;
import stubserver.StubServer;

/** The config rules and error paths every ad call rests on, each reaching the game with its code. */
@RunWith(RobolectricTestRunner.class)
public class AdFailureTest {

    private static final String SCENE_REQUEST = "GET /api/v1/android/ad/config?";

    @Test
    public void missingDisabledEmptyUnknownFailingAndUnservedScenes() throws Exception {
        StubServer server = StubServer.start();
        // Declared outside the try so the last show, made after the server stops, can still use
        // them.
        Host host;
        Activity activity;
        try {
            host = new Host().launch();
            activity = JSBridge.mMainActivity;
            ADSize size = new ADSize(activity, 0, 0, 600, 150);
            // a scene the config list leaves out is fetched alone; a listed one comes from the list
            host.play("showVideo reward_chest");
            AdCalls other = new AdCalls();
            JYSDK.getInstance().showFullScreenVideo(activity, "full_other", other);
            host.settle();
            assertTrue(host.printed("CallBackToJS demo.JYSDKProxy showVideo 0\nCallBackToJS demo.JYSDKProxy showVideo 2\n"));
            assertEquals(1, requests(server, "key=reward_chest"));
            // full_other is never fetched on its own; its -100 answer comes from the listed entry.
            assertEquals(0, requests(server, "key=full_other"));
            assertEquals("[onError -100 广告为空]", other.toString());

            AdCalls off = new AdCalls();
            AdCalls thisVersion = new AdCalls();
            AdCalls none = new AdCalls();
            AdCalls unknown = new AdCalls();
            JYSDK.getInstance().showBanner(activity, size, "banner_off", off);
            JYSDK.getInstance().showBanner(activity, size, "banner_old", thisVersion);
            JYSDK.getInstance().showInteractionExpress(activity, "inter_none", none);
            JYSDK.getInstance().showRewardVideo(activity, "no_such_scene", unknown);
            host.settle();
            assertEquals("[onError -400 广告已被禁用，请检查在线配置]", off.toString());
            // banner_old gets exactly the same -400 error as the switched-off scene.
            assertEquals(off.toString(), thisVersion.toString());
            assertEquals("[onError -300 当前无插屏广告]", none.toString());
            // A scene the server does not know fails with -10, the same code as a show with no
            // server at all.
            assertEquals("[onError -10 加载广告数据出错]", unknown.toString());

            // two banner scenes pass the platform with no model at the same time, each along its
            // own list: both preload, then both show
            AdCalls leftPreload = new AdCalls();
            AdCalls rightPreload = new AdCalls();
            JYSDK.getInstance().preLoadBanner(activity, "banner_left", size, leftPreload);
            JYSDK.getInstance().preLoadBanner(activity, "banner_right", size, rightPreload);
            host.settle();
            AdCalls left = new AdCalls();
            AdCalls right = new AdCalls();
            JYSDK.getInstance().showBanner(activity, size, "banner_left", left);
            JYSDK.getInstance().showBanner(activity, size, "banner_right", right);
            host.settle();
            assertEquals("[[onPreWillLoad, onPerLoadSuccess], [onPreWillLoad, onPerLoadSuccess], [onShow], [onShow]]",
                    Arrays.asList(leftPreload, rightPreload, left, right).toString());

            // the channel fails: the waterfall passes the platform it has no model for, then the
            // channel's code and message reach the game
            HNAd.setFailure(40020, "无广告填充");
            AdCalls preload = new AdCalls();
            JYSDK.getInstance().preLoadRewardVideo(activity, "reward_fallback", preload);
            host.settle();
            AdCalls show = new AdCalls();
            JYSDK.getInstance().showRewardVideo(activity, "reward_fallback", show);
            host.play("showSplash splash_launch");
            assertEquals("[onPreWillLoad, onPerLoadFailure 40020 无广告填充]", preload.toString());
            assertEquals("[onError 40020 无广告填充]", show.toString());
            assertTrue(host.printed("> showSplash splash_launch\nCallBackToJS demo.JYSDKProxy splashCallback 2\n"));
            // With the channel working again, the -10 below can come only from the stopped server.
            HNAd.reset();
        } finally {
            server.stop();
        }
        AdCalls noServer = new AdCalls();
        // reward_chest showed fine while the server ran, so a -10 here shows its earlier config is
        // not reused once fetching fails.
        JYSDK.getInstance().showRewardVideo(activity, "reward_chest", noServer);
        host.settle();
        assertEquals("[onError -10 加载广告数据出错]", noServer.toString());
    }

    private static long requests(StubServer server, String scene) {
        // Counts only config fetches, the lines starting with the GET path, and among them those
        // containing the scene text anywhere.
        return server.received().stream().filter(r -> r.startsWith(SCENE_REQUEST) && r.contains(scene)).count();
    }
}
