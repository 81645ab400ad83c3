/*
 * Launches the demo and checks platform calls against the sources of their answers: pid, channel
 * and app info from the configuration, the device UUID compared across two getters, custom channel
 * data through the JS bridge, and permission requests answered at the system prompt. Every share
 * and the mini-program open fail the same way, because the account system is not initialized in
 * this run. The test ends by opening a web page, restarting the game, and checking that a login
 * after the restart returns the same UUID.
 */
package com.synono.sdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;

import com.synono.sdk.openapi.base.open.listener.OpenMiniProgramListener;
import com.synono.sdk.openapi.base.open.listener.PermissionListener;
import com.synono.sdk.openapi.base.open.listener.ShareListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import demo.Host;
import demo.JSBridge;
import stubserver.StubServer;

/** Identity and app answers, custom channel data, permissions, web page, shares and restart. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    /**
     * Callback texts in arrival order, compared as one string after each group of calls.
     */
    private final List<String> answers = new ArrayList<>();

    @Test
    public void platformCallsAnswerFromTheirSources() throws Exception {
        StubServer server = StubServer.start();
        try {
            Host host = new Host().launch();
            JYSDK sdk = JYSDK.getInstance();
            // Read once so that later results, including the login after restart, can be compared
            // with it.
            String uuid = sdk.getUUID(host.app());
            assertEquals("10001", sdk.getPid(host.app()));
            assertEquals("jy_10001", sdk.getChannel(host.app()));
            JSONObject appInfo = new JSONObject(sdk.getAppInfo());
            assertEquals("10001", appInfo.getString("pid"));
            assertEquals("com.synono.sdk.demo", appInfo.getString("package_name"));
            assertEquals(uuid, sdk.getDeviceInfo().getUUID());

            host.play("submitEvent");
            // submitEvent from the host reaches the game through requestCustomDataCallback with
            // the channel id.
            assertTrue(host.printed("CallBackToJS demo.JYSDKProxy requestCustomDataCallback {\"channel_id\":\"10001\"}"));
            // This call with an empty name must not answer before the check below. That list holds
            // only the permission results, so an event entry would fail it.
            sdk.submitEvent("", null, (name, success, data) -> answers.add("event " + name));
            host.settle();

            // The first CAMERA request is denied and the second allowed; each answers only after
            // the host plays deny or allow, giving the denied list first and then granted.
            sdk.requestPermission(JSBridge.mMainActivity, new String[]{Manifest.permission.CAMERA}, new Permissions());
            host.settle();
            host.play("deny");
            sdk.requestPermission(JSBridge.mMainActivity, new String[]{Manifest.permission.CAMERA}, new Permissions());
            host.settle();
            host.play("allow");
            assertEquals("[denied [android.permission.CAMERA], granted]", answers.toString());

            answers.clear();
            ShareListener share = new ShareListener() {
                @Override
                public void onShareSuccess() {
                    answers.add("shared");
                }

                @Override
                public void onShareFailure(int code, String msg) {
                    answers.add(code + " " + msg);
                }
            };
            // A 1×1 bitmap serves as the thumbnail; the outcome checked below does not depend on
            // it.
            Bitmap thumb = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            sdk.shareWX(JSBridge.mMainActivity, "标题", thumb, "摘要", "http://127.0.0.1:18423/doc/agreement.html", share);
            sdk.shareWXTimeLine(JSBridge.mMainActivity, "标题", thumb, "摘要", "http://127.0.0.1:18423/doc/agreement.html", share);
            sdk.shareQQ(JSBridge.mMainActivity, "标题", "摘要", "http://127.0.0.1:18423/doc/agreement.html", "", "JY Demo", share);
            sdk.shareQQZone(JSBridge.mMainActivity, "标题", "摘要", "http://127.0.0.1:18423/doc/agreement.html", "", "JY Demo", share);
            sdk.openWXMiniProgram(JSBridge.mMainActivity, "gh_1", "pages/index", new OpenMiniProgramListener() {
                @Override
                public void onSuccess(String extMsg) {
                    answers.add("opened");
                }

                @Override
                public void onFailure(int code, String msg) {
                    answers.add(code + " " + msg);
                }
            });
            host.settle();
            // Five answers: one for each of the four shares and one for the mini program, all code
            // -1 with the uninitialized-account message.
            assertEquals(5, answers.size());
            assertTrue(answers.stream().allMatch("-1 暂无法处理该请求，账号系统未完成初始化！"::equals));

            host.play("openWeb http://127.0.0.1:18423/doc/privacy.html");
            assertTrue(host.printed("dialog WebViewDialog: <jy_sdk_icon_top_bar_close> url=http://127.0.0.1:18423/doc/privacy.html"));
            host.play("back");

            host.play("login");
            host.play("reStartGame demo");
            // The second MainActivity line comes from the restart. The login after it must print
            // the same UUID, so the identity survives the restart.
            assertTrue(host.printed("activity MainActivity", 2));
            host.play("login");
            assertTrue(host.printed("CallBackToJS demo.JYSDKProxy login " + uuid, 2));
        } finally {
            server.stop();
        }
    }

    /**
     * Records permission results in answers; a failure lists the denied permissions as
     * Arrays.toString renders them.
     */
    private class Permissions implements PermissionListener {
        @Override
        public void onSuccess() {
            answers.add("granted");
        }

        @Override
        public void onFailure(String[] deniedPermissions) {
            answers.add("denied " + Arrays.toString(deniedPermissions));
        }
    }
}
