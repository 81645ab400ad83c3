/*
 * Connects the host's application and activity lifecycle to HNCUnionSDK. Application callbacks are
 * passed straight through, while activity callbacks are run on the activity's UI thread before
 * being forwarded. HNCUnionSDK.onMainActivityCreate is called at most once, from whichever of
 * onCreate or init runs first, guarded by isOnCreate. init reports success at once, showAppSplash
 * finishes immediately, back press opens the platform quit dialog, and submitEvent acts only on
 * the custom-data request.
 */
package com.synono.sdk.core.proxy.plugin.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.synono.sdk.channel.library.helper.PlatformLogHelper;
import com.synono.sdk.core.proxy.plugin.base.APIBasePlugin;
import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.listener.AppSplashListener;
import com.synono.sdk.openapi.base.open.listener.BackPressedListener;
import com.synono.sdk.openapi.base.open.listener.InitListener;
import com.synono.sdk.openapi.base.open.listener.SubmitEventListener;

/**
 * @describe 厂商SDK初始化
 */
public class APIPlugin extends APIBasePlugin {
    /**
     * The only event name submitEvent acts on. Any other event is ignored and no callback is made.
     */
    private final String RECEIVE_SUBMIT_EVENT_OF_REQUEST_CUSTOM_DATA = "requestCustomData";

    /**
     * Set by the first of onCreate or init, inside runOnUiThread, so both the check and the set
     * happen on the main thread. Later calls skip onMainActivityCreate.
     */
    private boolean isOnCreate = false;

    @Override
    public void attachBaseContext(Application application) {
        // super stores the base context before HNCUnionSDK receives the application.
        super.attachBaseContext(application);
        PlatformLogHelper.setLogTag("XiaoK SDK");
        HNCUnionSDK.attachBaseContext(application);
    }

    @Override
    public void applicationOnCreate(Application application) {
        super.applicationOnCreate(application);
        HNCUnionSDK.onApplicationCreate(application);
    }

    /**
     * Trim-memory events are not forwarded to HNCUnionSDK.
     */
    @Override
    public void applicationOnTrimMemory(Application application, int level) {
    }

    @Override
    public void applicationOnLowMemory(Application application) {
        HNCUnionSDK.onApplicationLowMemory(application);
    }

    @Override
    public void applicationOnConfigurationChanged(Application application, Configuration newConfig) {
        HNCUnionSDK.onApplicationConfigurationChanged(application, newConfig);
    }

    @Override
    public void applicationOnTerminate(Application application) {
        HNCUnionSDK.onApplicationTerminate(application);
    }

    /**
     * Nothing is kept from this listener. showAppSplash uses the one passed to it instead.
     */
    @Override
    public void onAppSplashListener(AppSplashListener appSplashListener) {
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (activity == null) return;
        // runOnUiThread runs the lambda at once if already on the UI thread, and otherwise posts
        // it.
        activity.runOnUiThread(() -> {
            if (!isOnCreate) {
                isOnCreate = true;
                HNCUnionSDK.onMainActivityCreate(activity);
            }
        });
    }

    /**
     * Saving and restoring instance state are not forwarded.
     */
    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onStart(Activity activity) {
        if (activity == null) return;
        // Like the other activity callbacks below, this does nothing for a null activity.
        activity.runOnUiThread(() -> HNCUnionSDK.onStart(activity));
    }

    @Override
    public void onResume(Activity activity) {
        if (activity == null) return;
        activity.runOnUiThread(() -> HNCUnionSDK.onResume(activity));
    }

    @Override
    public void onPause(Activity activity) {
        if (activity == null) return;
        activity.runOnUiThread(() -> HNCUnionSDK.onPause(activity));
    }

    @Override
    public void onRestart(Activity activity) {
        if (activity == null) return;
        activity.runOnUiThread(() -> HNCUnionSDK.onRestart(activity));
    }

    @Override
    public void onStop(Activity activity) {
        if (activity == null) return;
        activity.runOnUiThread(() -> HNCUnionSDK.onStop(activity));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activity == null) return;
        activity.runOnUiThread(() -> HNCUnionSDK.onActivityResult(activity, requestCode, resultCode, data));
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (activity == null) return;
        activity.runOnUiThread(() -> HNCUnionSDK.onNewIntent(activity, intent));
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (activity == null) return;
        activity.runOnUiThread(() -> HNCUnionSDK.onConfigurationChanged(activity, newConfig));
    }

    /**
     * Window focus changes are not forwarded.
     */
    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (activity == null) return;
        activity.runOnUiThread(() -> HNCUnionSDK.onRequestPermissionsResult(activity, requestCode, permissions, grantResults));
    }

    // 平台退出弹窗
    @Override
    public void onBackPressed(Activity activity, BackPressedListener backPressedListener) {
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            // The quit dialog's result arrives later. onQuit finishes the activity, then kills the
            // process and exits the VM, so nothing after it runs.
            HNCUnionSDK.quit(activity, new IHNQuitResultListener() {
                @Override
                public void onQuit() {
                    PlatformLogHelper.d("平台退出游戏");
                    activity.finish();
                    Process.killProcess(Process.myPid());
                    System.exit(0);
                }

                @Override
                public void onCancel() {
                    PlatformLogHelper.i("平台取消退出游戏");
                }
            });
            // handleBackPressed(true) is sent as soon as the dialog is requested, before the
            // player chooses. It tells the host the press was handled, whether the player later
            // quits or cancels.
            if (backPressedListener != null) {
                backPressedListener.handleBackPressed(true);
            }
        });
    }

    @Override
    public void onDestroy(Activity activity) {
        if (activity == null) return;
        activity.runOnUiThread(() -> HNCUnionSDK.onDestroy(activity));
    }

    @Override
    public void showAppSplash(Activity activity, int splashType, AppSplashListener appSplashListener) {
        // Start and end fire back to back on the calling thread, so no splash is shown and no
        // delay occurs.
        if (appSplashListener != null) {
            appSplashListener.onSplashStart();

            appSplashListener.onSplashEnd();
        }
    }

    @Override
    public void init(Activity activity, InitListener initListener) {
        // Uses the same once-only guard as onCreate, so onMainActivityCreate still runs when init
        // comes before onCreate.
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (!isOnCreate) {
                    isOnCreate = true;
                    HNCUnionSDK.onMainActivityCreate(activity);
                }
            });
        }
        // Success is reported at once, even when activity is null and before the posted
        // onMainActivityCreate has run.
        if (initListener != null) {
            initListener.onInitSuccess();
        }
    }

    @Override
    public String getChannel(Context context) {
        // Example: a channel config of "abc" and a channel id of "42" give "abc_42". An empty or
        // null channel id returns null.
        String channelId = HNCUnionSDK.getChannelId();
        if (!TextUtils.isEmpty(channelId)) {
            return String.format("%s_%s", SDKConfigHelper.getInstance().getSDKConfigValue("channel"), channelId);
        }
        return null;
    }

    @Override
    public void submitEvent(String event, Object extraData, SubmitEventListener submitEventListener) {
        if (!TextUtils.isEmpty(event)) {
            switch (event) {
                case RECEIVE_SUBMIT_EVENT_OF_REQUEST_CUSTOM_DATA:
                    // Needs JYSDK's current context activity. If it is null, the listener is never
                    // called.
                    Activity contextActivity = JYSDK.getInstance().getContextActivity();
                    if (contextActivity != null) {
                        // Both outcomes pass the original event name back, with true and the data
                        // or false and the failure message.
                        HNCUnionSDK.requestCustomData(contextActivity, new IHNCustomListener() {
                            @Override
                            public void onSuccess(String data) {
                                PlatformLogHelper.d("获取自定义事件控制成功：" + data);
                                if (submitEventListener != null) {
                                    submitEventListener.onEventResult(event, true, data);
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                PlatformLogHelper.e("获取自定义事件控制失败：" + msg);
                                if (submitEventListener != null) {
                                    submitEventListener.onEventResult(event, false, msg);
                                }
                            }
                        });
                    }
                    break;
            }
        }
    }
}
