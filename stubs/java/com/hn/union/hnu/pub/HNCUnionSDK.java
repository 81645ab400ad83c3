/*
 * Stand-in for the channel SDK (HN union SDK, com.hn.union.hnu.pub.HNCUnionSDK), which is not
 * available from Maven Central. It holds only the members the project calls (APIPlugin,
 * UserPlugin, UserBasePlugin). Every listener callback is posted to the main looper. Lifecycle
 * calls do nothing except being recorded.
 *
 * Knobs a test can set (static, they stay until changed; reset() restores the defaults):
 *   setLoginFailure(msg)      next logins fail with msg (null: logins succeed again)
 *   setLoginUser(id, name)    user handed back on login (default: one generated user per process)
 *   setChannelId(id)          value of getChannelId() (default "10001"; null/"" means no channel id)
 *   setCustomData(json)       payload of requestCustomData (default {"channel_id":"<channel id>"})
 *   setCustomDataFailure(msg) requestCustomData fails with msg (null: succeeds again)
 * Records a test can read: getCalls() (names of the called members, in order),
 * getReportedUserGameInfoData() (every map given to reportUserGameInfoData), getMainActivity().
 * quit() shows a plain AlertDialog with 退出 / 取消 that calls IHNQuitResultListener.
 */
package com.hn.union.hnu.pub;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.model.UserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HNCUnionSDK {

    private static final String TAG = "HNCUnionSDK-stub";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static volatile String loginFailure;
    private static volatile String loginUserId;
    private static volatile String loginUserName;
    private static volatile String channelId = "10001";
    private static volatile String customData;
    private static volatile String customDataFailure;

    private static final List<String> calls = new ArrayList<>();
    private static final List<Map<String, Object>> reportedUserGameInfoData = new ArrayList<>();
    private static WeakReference<Activity> mainActivity;

    /* ---------------- knobs and records for tests ---------------- */

    public static void setLoginFailure(String msg) {
        loginFailure = msg;
    }

    public static void setLoginUser(String userId, String userName) {
        loginUserId = userId;
        loginUserName = userName;
    }

    public static void setChannelId(String id) {
        channelId = id;
    }

    public static void setCustomData(String json) {
        customData = json;
    }

    public static void setCustomDataFailure(String msg) {
        customDataFailure = msg;
    }

    public static void reset() {
        loginFailure = null;
        loginUserId = null;
        loginUserName = null;
        channelId = "10001";
        customData = null;
        customDataFailure = null;
        synchronized (calls) {
            calls.clear();
        }
        synchronized (reportedUserGameInfoData) {
            reportedUserGameInfoData.clear();
        }
    }

    public static List<String> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public static List<Map<String, Object>> getReportedUserGameInfoData() {
        synchronized (reportedUserGameInfoData) {
            return new ArrayList<>(reportedUserGameInfoData);
        }
    }

    public static Activity getMainActivity() {
        WeakReference<Activity> ref = mainActivity;
        return ref != null ? ref.get() : null;
    }

    private static void record(String name) {
        synchronized (calls) {
            calls.add(name);
        }
        Log.d(TAG, name);
    }

    /* ---------------- application lifecycle ---------------- */

    public static void attachBaseContext(Application application) {
        record("attachBaseContext");
    }

    public static void onApplicationCreate(Application application) {
        record("onApplicationCreate");
    }

    public static void onApplicationLowMemory(Application application) {
        record("onApplicationLowMemory");
    }

    public static void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        record("onApplicationConfigurationChanged");
    }

    public static void onApplicationTerminate(Application application) {
        record("onApplicationTerminate");
    }

    /* ---------------- activity lifecycle ---------------- */

    public static void onMainActivityCreate(Activity activity) {
        mainActivity = new WeakReference<>(activity);
        record("onMainActivityCreate");
    }

    public static void onStart(Activity activity) {
        record("onStart");
    }

    public static void onResume(Activity activity) {
        record("onResume");
    }

    public static void onPause(Activity activity) {
        record("onPause");
    }

    public static void onRestart(Activity activity) {
        record("onRestart");
    }

    public static void onStop(Activity activity) {
        record("onStop");
    }

    public static void onDestroy(Activity activity) {
        record("onDestroy");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        record("onActivityResult");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        record("onNewIntent");
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        record("onConfigurationChanged");
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult");
    }

    /* ---------------- channel features ---------------- */

    /**
     * Shows a plain quit dialog: 退出 -> onQuit(), 取消 or back -> onCancel().
     */
    public static void quit(final Activity activity, final IHNQuitResultListener listener) {
        record("quit");
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> {
                    if (listener != null) {
                        listener.onQuit();
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(dialog -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    public static String getChannelId() {
        record("getChannelId");
        return channelId;
    }

    public static void requestCustomData(Activity activity, final IHNCustomListener listener) {
        record("requestCustomData");
        final String failure = customDataFailure;
        final String data = customData != null ? customData : "{\"channel_id\":\"" + (channelId != null ? channelId : "") + "\"}";
        MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            if (failure != null) {
                listener.onFail(failure);
            } else {
                listener.onSuccess(data);
            }
        });
    }

    /**
     * Hands back the user set by setLoginUser, else one user generated once per process.
     */
    public static void login(Activity activity, final IHNELoginResultListener listener) {
        record("login");
        final String failure = loginFailure;
        if (failure == null && loginUserId == null) {
            synchronized (HNCUnionSDK.class) {
                if (loginUserId == null) {
                    String id = String.valueOf(10000000 + new Random().nextInt(90000000));
                    loginUserId = id;
                    loginUserName = "玩家" + id.substring(id.length() - 4);
                }
            }
        }
        final UserInfo user = new UserInfo(loginUserId, loginUserName);
        MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            if (failure != null) {
                listener.onFailure(failure);
            } else {
                listener.onSuccess(user);
            }
        });
    }

    /**
     * Records the role data (keys roleId, roleName, roleLevel, areaId, areaName, chapter,
     * combatValue, pointValue).
     */
    public static void reportUserGameInfoData(Activity activity, Map<String, Object> data) {
        record("reportUserGameInfoData");
        synchronized (reportedUserGameInfoData) {
            reportedUserGameInfoData.add(data != null ? new HashMap<>(data) : new HashMap<String, Object>());
        }
        Log.d(TAG, "reportUserGameInfoData: " + data);
    }
}
