/*
 * Preloads one scene of each kind through the script and one banner directly with an ADSize. In
 * the script line the first number picks the kind and the last two give a size. Each preload must
 * answer start then success, and nothing preloaded may be on screen. The channel is then made to
 * fail, so every later show can succeed only from its preload. screen() renders the current
 * activity's views as text through Host.describe, where shown ads appear as bracketed labels.
 */
package com.synono.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.hn.union.ad.sdk.api.HNAd;
import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.bean.ADSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import demo.Host;
import demo.JSBridge;
import stubserver.StubServer;

/** Each preload from the start answers the game, and the following show plays the preloaded ad. */
@RunWith(RobolectricTestRunner.class)
public class AdPreloadTest {

    private static final String JS = "CallBackToJS demo.JYSDKProxy ";

    @Test
    public void eachPreloadAnswersAndTheFollowingShowUsesThePreloadedAd() throws Exception {
        StubServer server = StubServer.start();
        try {
            Host host = new Host().launch();
            Activity activity = JSBridge.mMainActivity;
            host.play("preLoadAd 0 banner_home 0 0");
            host.play("preLoadAd 1 reward_revive 0 0");
            host.play("preLoadAd 2 inter_pause 0 0");
            host.play("preLoadAd 3 full_level 0 0");
            host.play("preLoadAd 4 native_result 600 400");
            // The labels follow the kinds in the order of the indices 0 to 4 above.
            for (String kind : new String[] {"banner", "激励视频", "插屏广告", "全屏广告", "原生广告"}) {
                // The kind is the assert message, so a failure names the kind; exactly the two
                // suffixes must appear, with no repeats.
                assertEquals(kind, "[开始, 成功]", scriptLogs("JYSDKProxy========预加载" + kind).toString());
            }
            AdCalls bySize = new AdCalls();
            JYSDK.getInstance().preLoadBanner(activity, "banner_shop", new ADSize(activity, 0, 100, 600, 150), bySize);
            host.settle();
            assertEquals("[onPreWillLoad, onPerLoadSuccess]", bySize.toString());
            // preloaded banners and native ads wait hidden
            assertFalse(screen().contains("横幅广告") || screen().contains("原生广告"));

            // from here every request to the channel fails: each show plays what was preloaded for it
            HNAd.setFailure(40020, "无广告填充");
            host.play("showVideo reward_revive");
            host.play("showInteractionExpress inter_pause");
            host.play("showFullScreenVideo full_level");
            // The full-screen show answers the script only with 2, while reward and interstitial
            // first answer 0.
            assertTrue(host.printed("> showVideo reward_revive\n" + JS + "showVideo 0\n" + JS + "showVideo 2\n"
                    + "> showInteractionExpress inter_pause\n" + JS + "showInteractionExpress 0\n" + JS + "showInteractionExpress 2\n"
                    + "> showFullScreenVideo full_level\n" + JS + "showFullScreenVideo 2\n"));
            host.play("showBanner banner_home");
            host.play("showNativeExpress native_result 600 400");
            AdCalls banner = new AdCalls();
            JYSDK.getInstance().showBanner(activity, new ADSize(activity, 0, 100, 600, 150), "banner_shop", banner);
            host.settle();
            assertEquals("[onShow]", banner.toString());
            // The -1 limit keeps a trailing empty piece, so pieces minus one counts every label:
            // "a[横幅广告]b[横幅广告]" splits into three, giving 2, for banner_home and banner_shop.
            assertEquals(2, screen().split("\\[横幅广告]", -1).length - 1);
            assertTrue(screen().contains("[原生广告]"));
            // the show of a preloaded banner or native ad reports its load (2) to the server, as
            // its preload did
            assertEquals("[2, 2]", Arrays.asList(Collections.frequency(server.adEvents(), "banner_shop 1001 xiaok 2"),
                    Collections.frequency(server.adEvents(), "native_result 1005 xiaok 2")).toString());
        } finally {
            // In finally so a failed assert cannot leave the channel failing for later tests.
            HNAd.reset();
            server.stop();
        }
    }

    /** What the script bridge logged after the given text, in order. */
    private static List<String> scriptLogs(String prefix) {
        // Drops the prefix, so a line made of the prefix followed by 开始 yields 开始.
        return ShadowLog.getLogsForTag("JYSDKProxy").stream().filter(l -> l.msg.startsWith(prefix))
                .map(l -> l.msg.substring(prefix.length())).collect(Collectors.toList());
    }

    private static String screen() {
        // Reads JSBridge.mMainActivity on each call, so it always describes the newest game
        // activity.
        return Host.describe(JSBridge.mMainActivity.getWindow().getDecorView());
    }
}
