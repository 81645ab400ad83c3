/*
 * Runs one account session in order: permissions, launch, a login before init, the agreement tap,
 * a pay under a comma locale, a failed channel login, two logins, the socket and local history
 * checks, more payments, then two logouts. Results are read back from MainActivity's
 * global-listener log lines, with Host.gameLogs matching RESULT plus a code. The login and pay
 * helpers call JYSDK and then settle, and the channel's answers are set through HNCUnionSDK
 * switches.
 */
package com.synono.sdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.hn.union.hnu.pub.HNCUnionSDK;
import com.synono.sdk.openapi.base.open.bean.PayOrderData;
import com.synono.sdk.openapi.base.open.helper.UserDBHelper;
import com.synono.sdk.openapi.base.open.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import demo.Host;
import demo.JSBridge;
import stubserver.StubServer;

/** Login, pay, logout, the local account history and the anti-addiction socket of pid 10001. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String RESULT = "SDKGlobalListener onResult: code=";

    @Test
    public void loginKeepsTheUserAndOpensTheSocketLogoutClosesIt() throws Exception {
        StubServer server = StubServer.start();
        try {
            Host host = new Host();
            // Granted before launch, so start-up needs only the 同意 tap, unlike BackKeyTest.
            shadowOf(host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            host.launch();
            // before init the login is ignored
            login(host);
            // No result whose code starts with 20 is logged, so the early login produced no answer
            // at all.
            assertEquals(0, Host.gameLogs(RESULT + "20"));
            host.play("tap 同意");
            // The tap lets init run, which the global listener reports once with 1000.
            assertEquals(1, Host.gameLogs(RESULT + "1000"));

            // a device whose decimal separator is a comma
            Locale.setDefault(Locale.GERMANY);
            PayOrderData order = new PayOrderData();
            order.setOrderId("o1");
            order.setProductName("钻石");
            order.setPrice(9.999);
            pay(host, order);
            // With no user logged in, the order gets no result code at all.
            assertEquals(0, Host.gameLogs(RESULT + "40"));

            HNCUnionSDK.setLoginFailure("网络不给力");
            login(host);
            assertEquals(1, Host.gameLogs(RESULT + "2001, data=null, error=Error{code=-1, msg='网络不给力'}"));
            assertFalse(JYSDK.getInstance().isLogined());

            HNCUnionSDK.setLoginFailure(null);
            HNCUnionSDK.setLoginUser("777", "玩家777");
            login(host);
            login(host);
            // Both logins succeed, yet the channel counts two logins over the whole test, the
            // failed one included, so one of these is answered without calling the channel.
            assertEquals(2, Host.gameLogs(RESULT + "2000, data=[userId: jy_777 "));
            assertEquals(2, HNCUnionSDK.getCalls().stream().filter("login"::equals).count());
            assertTrue(JYSDK.getInstance().isLogined());
            assertTrue(server.received().stream().anyMatch(r -> r.startsWith("WS open /?pid=10001&uid=jy_777&")));
            // The socket opens with pid 10001 and the prefixed user id, and its ping carries the
            // same id.
            assertTrue(server.received().contains("WS ping uid=jy_777"));

            List<UserInfo> history = history();
            assertEquals(1, history.size());
            assertEquals("jy_777", history.get(0).getUserId());
            UserDBHelper.deleteUserInfo(history.get(0));
            // The history helpers answer later through their listener, so each step waits before
            // the next read.
            Thread.sleep(500);
            assertTrue(history().isEmpty());
            // two users with the same login time are both listed, and saving one again adds no row
            UserInfo first = UserInfo.Builder.create().setUserId("jy_1").setLocalLoginTime(5).build();
            UserDBHelper.updateUserInfo(first);
            Thread.sleep(500);
            UserDBHelper.updateUserInfo(UserInfo.Builder.create().setUserId("jy_2").setLocalLoginTime(5).build());
            Thread.sleep(500);
            UserDBHelper.updateUserInfo(first);
            Thread.sleep(500);
            // Saving jy_1 a second time replaces its row, and an equal login time does not hide
            // jy_2.
            assertEquals(2, history().size());

            // an order whose price rounds to 0 gets no answer; this channel has no payment
            PayOrderData free = new PayOrderData();
            free.setOrderId("o2");
            free.setPrice(0.004);
            pay(host, free);
            pay(host, order);
            assertEquals(1, Host.gameLogs(RESULT + "40"));
            // 9.999 is rounded to 10.0 even though the German locale writes decimals with a comma;
            // 0.004 rounded to 0 and got no answer, so this is the only 40 result.
            assertEquals(1, Host.gameLogs(RESULT + "4001, data=[payType：0 | orderId：o1 | price：10.0 | productId：null | productName：钻石"));
            assertTrue(host.printed("error=Error{code=-1, msg='暂无法处理该请求，支付系统未完成初始化！'}"));
            // Only the logged-in o1 order reaches the server, though o1 was paid twice.
            assertEquals(1, server.received().stream().filter(r -> r.matches(".*[?&]event=pay(&.*|$)") && r.matches(".*[?&]order_no=o1(&.*|$)")).count());
            // Three login results: the failure and the two successes; the login before init sent
            // none.
            assertEquals(3, server.received().stream().filter(r -> r.contains("event=login_result")).count());

            JYSDK.getInstance().logout(JSBridge.mMainActivity);
            host.settle();
            assertEquals(1, Host.gameLogs(RESULT + "3000"));
            assertFalse(JYSDK.getInstance().isLogined());
            assertTrue(server.received().stream().anyMatch(r -> r.startsWith("WS close uid=jy_777")));
            JYSDK.getInstance().logout(JSBridge.mMainActivity);
            host.settle();
            // A second logout finds no user and fails with 3001 and its message.
            assertEquals(1, Host.gameLogs(RESULT + "3001, data=null, error=Error{code=-1, msg='账号未登录，暂不能注销账号！'}"));
        } finally {
            // Restored in finally, so later tests do not inherit the comma locale.
            Locale.setDefault(Locale.US);
            server.stop();
        }
    }

    private static void login(Host host) {
        JYSDK.getInstance().login(JSBridge.mMainActivity);
        host.settle();
    }

    private static void pay(Host host, PayOrderData order) {
        JYSDK.getInstance().pay(JSBridge.mMainActivity, order);
        host.settle();
    }

    private static List<UserInfo> history() throws InterruptedException {
        List<UserInfo> users = new ArrayList<>();
        UserDBHelper.getUserInfoList(new UserDBHelper.GetUserInfoListListener() {
            @Override
            public void onSuccess(List<UserInfo> userInfoList) {
                users.addAll(userInfoList);
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
        Thread.sleep(500);
        // Holds whatever arrived within the wait; an onFailure leaves it empty.
        return users;
    }
}
