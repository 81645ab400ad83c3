/*
 * Five independent tests, each on one helper the init flow uses: JSON flattening, request address
 * rewriting from the server_url config, the all-or-nothing permission check, posting to the UI
 * thread, and reflective plugin creation.
 */
package com.synono.sdk.openapi.base.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.synono.sdk.openapi.base.open.factory.PluginFactory;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.http.BaseHttp;
import com.synono.sdk.openapi.base.open.permission.PermissionCheckUtils;
import com.synono.sdk.openapi.base.open.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import demo.Host;

/** The rules the init flow rests on: response parsing, request address, permissions, threads, plugins. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void keyMapFlattensOneLevelAndNeverFails() {
        // Values become strings: the number 0 becomes "0" and the boolean becomes "true". A nested
        // object is kept as its JSON text, which parses again to give status "1", and a JSON null
        // gives no value.
        Map<String, String> map = JsonUtils.getKeyMap("{\"code\":0,\"ok\":true,\"data\":{\"status\":1},\"none\":null}");
        assertEquals("0", map.get("code"));
        assertEquals("true", map.get("ok"));
        assertEquals("1", JsonUtils.getKeyMap(map.get("data")).get("status"));
        assertNull(map.get("none"));
        // Text that is not JSON, and null, both give an empty map instead of an exception.
        assertTrue(JsonUtils.getKeyMap("Internal Server Error").isEmpty());
        assertTrue(JsonUtils.getKeyMap(null).isEmpty());
    }

    @Test
    public void serverUrlSettingReplacesSchemeAndHostOnly() throws Exception {
        String url = "https://sdk.gamesdk.example/api/v1/app/info?pid=1";
        // Only the scheme, host and port come from the configured server_url; the path and the
        // query pass through unchanged.
        assertEquals("http://127.0.0.1:18423/api/v1/app/info?pid=1", BaseHttp.replaceServerUrl(url));
        // With server_url emptied, the url comes back exactly as given.
        Host.setConfig("server_url", "");
        assertEquals(url, BaseHttp.replaceServerUrl(url));
    }

    @Test
    public void permissionsCountOnlyWhenAllAreGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(PermissionCheckUtils.hasPermissions(app, Manifest.permission.READ_PHONE_STATE));
        // One missing permission out of two makes the whole check false.
        assertFalse(PermissionCheckUtils.hasPermissions(app, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void uiActionsArePostedEvenFromTheMainThread() {
        List<String> order = new ArrayList<>();
        // The action is queued even on the main thread, so the caller's own line runs first and
        // the action runs only when the looper does.
        Run.onUiAsync(() -> order.add("posted"));
        order.add("caller");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[caller, posted]", order.toString());
    }

    @Test
    public void missingPluginIsNullAndChannelPluginIsCreated() {
        // An unknown class name gives null rather than an exception.
        assertNull(PluginFactory.newPluginNoParam("com.synono.sdk.core.proxy.plugin.channel.NoSuchPlugin"));
        assertTrue(PluginFactory.newPluginNoParam("com.synono.sdk.core.proxy.plugin.channel.APIPlugin") != null);
    }
}
