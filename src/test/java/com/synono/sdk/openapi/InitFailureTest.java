/*
 * Runs one host through six failed inits in turn and checks that each reaches the global listener
 * as code 1001 with its own error code and message. The first launch has no stub server, so its
 * request is refused. After that, retry sets a pid and calls init again for an unknown pid, a bad
 * signature, no active network, and a delisted game, once with the channel plugin removed and once
 * with it restored. SDK state carries across the steps, so each change to the network or plugin
 * fields is undone before the next one. At the end no success was ever reported and the SDK stays
 * uninited.
 */
package com.synono.sdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.synono.sdk.openapi.base.open.proxy.APIBaseProxy;
import com.synono.sdk.openapi.union.GameSdk;
import com.synono.sdk.openapi.union.SdkBase;
import com.synono.sdk.openapi.union.SdkProxyBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.lang.reflect.Field;

import demo.Host;
import demo.JSBridge;
import stubserver.StubServer;

/** Each failing init reaches the game's global listener with the code and message it was given. */
@RunWith(RobolectricTestRunner.class)
public class InitFailureTest {

    /**
     * Common prefix of every failure line; each check appends the error code and message, and the
     * final count uses the prefix alone.
     */
    private static final String FAILURE = "SDKGlobalListener onResult: code=1001, data=null, error=Error{code=";

    @Test
    public void noServerUnknownPidBadSignNoNetworkAndDelistedEachFail() throws Exception {
        // Launched before the server starts, so the first init's request is refused.
        Host host = new Host().launch();
        assertEquals(1, Host.gameLogs(FAILURE + "-1, msg='Connection refused"));

        StubServer server = StubServer.start();
        try {
            retry(host, "99999");
            assertEquals(1, Host.gameLogs(FAILURE + "1003, msg='无效的pid：99999'}"));

            retry(host, "10006");
            assertEquals(1, Host.gameLogs(FAILURE + "1002, msg='签名错误'}"));

            ShadowConnectivityManager network = shadowOf((ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE));
            // Kept so the network can be restored after the no-network case; setting null leaves
            // no active network.
            NetworkInfo connected = ((ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            network.setActiveNetworkInfo(null);
            retry(host, "10001");
            assertEquals(1, Host.gameLogs(FAILURE + "-1, msg='当前无网络连接'}"));
            network.setActiveNetworkInfo(connected);

            // a build with no channel plugin, every permission held: the delisted game fails too
            Field delegate = SdkBase.class.getDeclaredField("coreDelegate");
            delegate.setAccessible(true);
            SdkProxyBase core = (SdkProxyBase) delegate.get(GameSdk.getInstance());
            APIBaseProxy plugin = core.pluginProxy;
            core.pluginProxy = null;
            core.isPluginInitSuc = true;
            shadowOf(host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            retry(host, "10002");
            assertEquals(1, Host.gameLogs(FAILURE + "-1, msg='暂无法处理该请求，当前游戏已下架！'}"));
            core.pluginProxy = plugin;
            core.isPluginInitSuc = false;

            retry(host, "10002");
            // The count is two because it includes the delisted failure from the plugin-less retry
            // above.
            assertEquals(2, Host.gameLogs(FAILURE + "-1, msg='暂无法处理该请求，当前游戏已下架！'}"));
            // the delisted game's SDK is not ready: a login is dropped
            JYSDK.getInstance().login(JSBridge.mMainActivity);
            host.settle();
            // No result with a code beginning 20 means the login never reached the listener.
            assertEquals(0, Host.gameLogs("SDKGlobalListener onResult: code=20"));
        } finally {
            server.stop();
        }
        // Six failures: refused, unknown pid, bad sign, no network and two delisted.
        assertEquals(6, Host.gameLogs(FAILURE));
        assertEquals(0, Host.gameLogs("SDKGlobalListener onResult: code=1000"));
        assertFalse(JYSDK.getInstance().isSDKInited());
    }

    /** The game calls init again, past the SDK's 2 s guard, with the given pid configured. */
    private static void retry(Host host, String pid) throws Exception {
        Thread.sleep(2100);
        Host.setConfig("pid", pid);
        JYSDK.getInstance().init(JSBridge.mMainActivity);
        // settle runs the queued work, so the failure line is logged before the caller counts it.
        host.settle();
    }
}
