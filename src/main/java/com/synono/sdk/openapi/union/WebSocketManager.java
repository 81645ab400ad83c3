/*
 * Keeps one WebSocket connection for the logged-in user, opened only when app info has both
 * isOpenFcm and isSdkFcmWay set. connect tears down any previous connection, signs a query built
 * from pid, user and timestamp, opens the socket, and schedules a timer task that pings every ten
 * seconds and reconnects a closed socket. disconnect clears the enabled flag, cancels that timer
 * and closes the client. The enabled, pingTimer and webSocketClient fields are shared with the
 * timer thread, which is why they are volatile.
 */
package com.synono.sdk.openapi.union;

import android.content.Context;
import android.text.TextUtils;

import com.synono.sdk.openapi.base.open.helper.AppInfoHelper;
import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.helper.UserHelper;
import com.synono.sdk.openapi.base.open.http.BaseHttp;
import com.synono.sdk.openapi.base.open.model.UserInfo;
import com.synono.sdk.openapi.base.open.utils.AppUtils;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.base.open.utils.MD5Utils;
import com.synono.sdk.openapi.base.open.utils.TimeUtils;
import com.synono.sdk.openapi.base.open.utils.UUIDUtils;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class WebSocketManager {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    public static volatile WebSocketManager INSTANCE = new WebSocketManager();

    /**
     * Set to true only once a new connection and ping timer are in place, and to false on
     * disconnect; the ping task does nothing while it is false.
     */
    public volatile boolean enabled;
    public final int pingDelayMs = 1000;
    public final int pingPeriodMs = 10 * 1000;
    public volatile Timer pingTimer = new Timer();
    public volatile WebSocketClient webSocketClient;

    public WebSocketManager() {
    }

    public static WebSocketManager getInstance() {
        return INSTANCE;
    }

    /**
     * 建立连接
     */
    public void connect() {
        UserInfo userInfo = UserHelper.getInstance().getCurrentUserInfo();
        // Returns without touching any current connection when there is no user id or either
        // app-info flag is off.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) return;
        if (!AppInfoHelper.getInstance().getAppInfo().isOpenFcm()) return;
        if (!AppInfoHelper.getInstance().getAppInfo().isSdkFcmWay()) return;
        // Closes the previous client and stops its pings first, so an earlier socket is not left
        // running beside the new one.
        disconnect();
        Context context = AppUtils.getContext();
        String userId = userInfo.getUserId();
        String uuid = UUIDUtils.getUUID(context);
        String pid = SDKConfigHelper.getInstance().getSDKConfigValue("pid");
        long timestamp = TimeUtils.getTimeStamp();
        String secret = "YOUR_SIGN_SECRET";
        // The signature is the MD5 of pid, user id, secret and timestamp concatenated in that
        // order, and the same timestamp is sent as t.
        String signKey = pid + userId + secret + timestamp;
        String sign = MD5Utils.getMD5Str(signKey);
        final String uriStr = String.format("wss://sdkws.example/?pid=%s&uid=%s&uuid=%s&people_id=%s" +
                "&real_name_auth_status=%s&t=%s&sign=%s", pid, userId, uuid, userInfo.getPeopleId(),
                userInfo.getRealNameAuthStatus(), timestamp, sign);
        // server_url, when set, replaces the host as for every HTTP request (http -> ws, https -> wss).
        URI uri = URI.create(BaseHttp.replaceServerUrl(uriStr).replaceFirst("^http", "ws"));
        // These callbacks only log; incoming messages are not parsed or passed on.
        this.webSocketClient = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                LogUtils.d("【WebSocket】连接成功");
            }

            @Override
            public void onMessage(String message) {
                LogUtils.d("【WebSocket】收到消息：" + message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                LogUtils.i("【WebSocket】连接已关闭");
            }

            @Override
            public void onError(Exception ex) {
                LogUtils.e("【WebSocket】发生异常：" + ex.getMessage());
            }

            @Override
            public void onWebsocketPing(WebSocket conn, Framedata f) {
                super.onWebsocketPing(conn, f);
                LogUtils.d("【WebSocket】接收PING");
            }

            @Override
            public void onWebsocketPong(WebSocket conn, Framedata pong) {
                super.onWebsocketPong(conn, pong);
                LogUtils.d("【WebSocket】接收PONG");
            }

            @Override
            public void onWebsocketClosing(WebSocket conn, int code, String reason, boolean remote) {
                super.onWebsocketClosing(conn, code, reason, remote);
                LogUtils.i("【WebSocket】连接正在关闭");
            }
        };
        try {
            LogUtils.d("【WebSocket】手动开启连接，当前uid：" + userInfo.getUserId());
            // Waits at most one second for the handshake and ignores whether it succeeded; a
            // socket that failed to open is left for the ping task to reconnect once it reports
            // closed.
            this.webSocketClient.connectBlocking(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 通信频率（每隔N秒通信一次，看通道是否存活）
        TimerTask pingTask = new TimerTask() {
            @Override
            public void run() {
                if (!enabled) {
                    return;
                }
                // Read once, as disconnect() may clear the field meanwhile.
                WebSocketClient client = webSocketClient;
                if (client != null) {
                    // While open, a ping is sent every 10 s. Otherwise a reconnect is tried only
                    // when client.isClosed() is true.
                    if (client.isOpen()) {
                        /* 发送PING */
                        LogUtils.d("【WebSocket】发送PING");
                        client.sendPing();
                    } else {
                        if (client.isClosed()) {
                            try {
                                LogUtils.i("【WebSocket】自动重连...");
                                // Blocks the timer thread until the attempt ends, which delays the
                                // next scheduled run.
                                client.reconnectBlocking();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        };
        this.enabled = true;
        // The timer made with the manager has no client yet, so disconnect() does not cancel it.
        this.pingTimer.cancel();
        this.pingTimer = new Timer();
        // The first run comes after 1 s, and each later run 10 s after the previous one actually
        // started.
        this.pingTimer.schedule(pingTask, this.pingDelayMs, this.pingPeriodMs);
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // Does nothing if no client exists, so the ping timer is cancelled here only when a
        // connection had been made.
        if (this.webSocketClient != null) {
            LogUtils.i("【WebSocket】手动关闭连接");
            // Timer.cancel does not stop a run already executing, so the flag is cleared first;
            // any run that checks it afterwards returns at once.
            this.enabled = false;
            this.pingTimer.cancel();
            this.webSocketClient.close();
            this.webSocketClient = null;
        }
    }
}
