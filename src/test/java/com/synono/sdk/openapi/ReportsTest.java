/*
 * Checks that each BI report reaches the stub backend exactly once, carrying its own fields plus
 * the common pid, trace id, uuid and channel parameters. The server starts before the class so
 * that the application's launch report and activation are caught, and every request stays in its
 * received list for the single test. After launching with every permission held and agreeing, the
 * test fires each kind of report, settles, and looks each one up with assertReported. It also
 * checks that the BI dev switch controls BI logging on its own, and that three role reports reach
 * the channel SDK.
 */
package com.synono.sdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.hn.union.hnu.pub.HNCUnionSDK;
import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.union.BITraceManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import demo.Host;
import demo.JYSDKProxy;
import stubserver.StubServer;

/** Each BI report reaches the backend once with its fields and the common parameters; role reports reach the channel. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * Static because it is started and stopped in the class-level methods, before and after any
     * test instance.
     */
    private static StubServer server;
    /**
     * Query fragment that every report must contain, built once the trace id and uuid are known.
     */
    private String common;

    /** Before the application is created, so that its launch report and activation reach the backend. */
    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void eachReportIsSentOnceAndRoleReportsReachTheChannel() throws Exception {
        {
            Host host = new Host();
            // Permissions are granted before launch, so only the agreement has to be tapped for
            // init to go ahead.
            shadowOf(host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            host.launch();
            host.play("tap 同意");
            JYSDK sdk = JYSDK.getInstance();
            // Built after agreeing because the trace id and uuid are read from the live SDK;
            // assertReported requires each &-separated part of it.
            common = "pid=10001&trace_id=" + BITraceManager.getInstance().getTraceId() + "&uuid=" + sdk.getUUID(host.app()) + "&channel=jy_10001";
            assertReported("/d.html", "event=sdk_launch", "ver=1.3.3");
            assertReported(StubServer.ACTIVATE_PATH);
            assertReported("/d.html", "event=sdk_init");

            host.play("sendLoadingLog start");
            host.play("sendGameLoginLog 1001 1700000000");
            JYSDKProxy.sendEvent("open_shop", "", "");
            host.play("sendEvent buy sword 3");
            // An empty name with null params still sends one custom report, matched below by an
            // empty name and empty params.
            sdk.sendEvent("", null);
            JYGameInfo role = new JYGameInfo();
            role.setServer_id("s1");
            role.setServer_name("一区");
            role.setRole_id("r9");
            role.setRole_name("剑客");
            role.setRole_level(12);
            sdk.sendCreateRoleLog(role);
            sdk.sendEnterGameLog(role);
            sdk.sendLevelLog(role);
            sdk.sendStageLog("main", 3, "start");
            sdk.sendAdLog("scene_1", 1001, 2);
            sdk.sentry("pay_timeout", "error", Collections.singletonMap("order", "o1"));
            // A null extra map is sent as an empty extra field.
            sdk.sentry("lag", "warn", null);
            sdk.sendErrorLog("js_error", "fatal", "main.js", 42, "undefined is not a function");
            sdk.sendNoticeAction(101, "show", "g1");
            host.settle();

            assertReported("/d.html", "event=loading", "point=bi_loading_start");
            assertReported("/d.html", "event=game_login", "user_id=1001", "user_create_time=1700000000");
            assertReported("/d.html", "event=custom", "name=open_shop", "params=");
            // The two values from the played command arrive as value and value1 in the params
            // JSON, sword and 3.
            assertReported("/d.html", "event=custom", "name=buy", "params={\"value1\":\"3\",\"value\":\"sword\"}");
            assertReported("/d.html", "event=custom", "name=", "params=");
            for (String event : Arrays.asList("create_role", "enter_game", "role_level")) {
                assertReported("/d.html", "event=" + event, "server_id=s1", "server_name=一区", "role_id=r9", "role_name=剑客", "role_level=12");
            }
            assertReported("/d.html", "event=stage", "type=main", "stage_id=3", "stage_event=start");
            // Ad reports go to their own path and carry empty app_id and ad_platform fields.
            assertReported("/api/v1/android/ad/log", "scene_id=scene_1", "ad_style=1001", "action=2", "app_id=", "ad_platform=");
            assertReported("/d.html", "type=sentry", "event=pay_timeout", "level=error", "extra={\"order\":\"o1\"}");
            assertReported("/d.html", "type=sentry", "event=lag", "extra=");
            assertReported("/d.html", "type=error_log", "event=js_error", "file=main.js", "line=42", "msg=undefined is not a function");
            assertReported("/d.html", "event=notice_action", "notice_id=101", "action=show", "game_id=g1");

            // the BI log has a switch of its own, apart from the SDK's debug log
            sdk.openBIDev(true);
            // Only the event sent while the BI dev switch is on should appear in the JYSDK log;
            // the one sent after turning it off must log nothing.
            sdk.sendEvent("bi_dev_on");
            sdk.openBIDev(false);
            sdk.sendEvent("bi_dev_off");
            List<String> logs = new ArrayList<>();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JYSDK")) {
                if (item.msg.matches("(?s).*(bi_dev_on|bi_dev_off).*")) {
                    // A BI upload line is reduced to "BI " plus the event taken from its name=
                    // parameter. Any other line that mentions the events is kept whole, so stray
                    // logging shows up in the compare.
                    logs.add(item.msg.startsWith("BI上报：https://glog.app.gamesdk.example/d.html") ? "BI " + item.msg.replaceAll("(?s).*name=(\\w+).*", "$1") : item.msg);
                }
            }
            assertEquals("[BI bi_dev_on]", logs.toString());

            // The channel SDK records user game info for the create, enter and level reports.
            List<Map<String, Object>> toChannel = HNCUnionSDK.getReportedUserGameInfoData();
            assertEquals(3, toChannel.size());
            // A TreeMap sorts the keys so the string is fixed. Server and role fields map to
            // areaId, areaName, roleId, roleName and roleLevel, and chapter, combatValue and
            // pointValue are empty.
            assertEquals("{areaId=s1, areaName=一区, chapter=, combatValue=, pointValue=, roleId=r9, roleLevel=12, roleName=剑客}",
                    new TreeMap<>(toChannel.get(0)).toString());
        }
    }

    /** Exactly one request to the path holds every field and the common parameters. */
    private void assertReported(String path, String... fields) throws Exception {
        long found = 0;
        for (String line : server.received()) {
            // Turns a request line into "&path&k=v&...&". It drops everything up to the first
            // space, turns "?" and the remaining spaces into "&", then URL-decodes. For example,
            // "GET /d.html?event=x&pid=1 HTTP/1.1" becomes "&/d.html&event=x&pid=1&HTTP/1.1&".
            // Each field can then be matched as "&field&" without also matching a longer key or
            // value.
            String request = "&" + URLDecoder.decode(line.replaceFirst("^\\S+ ", "").replace('?', '&').replace(' ', '&') + "&", StandardCharsets.UTF_8.name());
            // The trailing "&" stops a path from matching a longer path that begins with it.
            boolean match = request.startsWith("&" + path + "&");
            for (String field : fields) {
                match &= request.contains("&" + field + "&");
            }
            for (String field : common.split("&")) {
                match &= request.contains("&" + field + "&");
            }
            // Every matching request is counted, so a report sent twice fails as surely as one
            // never sent.
            found += match ? 1 : 0;
        }
        // The message includes every received request, to show what did arrive when the count is
        // wrong.
        assertEquals(path + " " + Arrays.toString(fields) + server.received(), 1, found);
    }
}
