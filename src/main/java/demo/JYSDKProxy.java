/*
 * Forwards calls from the game's JavaScript layer to the JYSDK singleton and reports outcomes back
 * to it. Each public static method calls JYSDK.getInstance() and passes JSBridge.mMainActivity as
 * the activity. SDK listeners answer through ExportJavaFunction.CallBackToJS, giving this class, a
 * callback name and a numeric, boolean, string or JSON result. Shared state is the static adSize,
 * which is built once by whichever of preLoadAd type "4" or showNativeExpress runs first, plus
 * MainActivity's static game_bg and banner_container views. Failures are logged, and some of them
 * are also turned into codes for the JS side.
 */
package demo;

import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.bean.ADSize;
import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.listener.BannerListener;
import com.synono.sdk.openapi.base.open.listener.FullScreenVideoListener;
import com.synono.sdk.openapi.base.open.listener.FuncStatusListener;
import com.synono.sdk.openapi.base.open.listener.InteractionExpressListener;
import com.synono.sdk.openapi.base.open.listener.NativeExpressListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.listener.RewardVideoListener;
import com.synono.sdk.openapi.base.open.listener.SplashListener;
import com.synono.sdk.openapi.base.open.listener.SubmitEventListener;
import com.synono.sdk.openapi.base.open.view.dialog.WebViewDialog;

import java.util.HashMap;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class JYSDKProxy {
    /**
     * Log tag shared by every log line in this class.
     */
    private static String TAG = "JYSDKProxy";
    /**
     * Native ad size cached across calls; once set, later width and height arguments to preLoadAd
     * and showNativeExpress are ignored, so preload and show always use the same size.
     */
    private static ADSize adSize;

    /**
     * Hides the loading background so the game view shows through; does nothing when MainActivity
     * has not yet assigned game_bg.
     */
    public static void showGame() {
        Log.d(TAG, "JYSDKProxy========showGame");
        if (MainActivity.game_bg != null) {
            // hide the loading background on the UI thread
            MainActivity.game_bg.post(new Runnable() {
                @Override
                public void run() {
                    MainActivity.game_bg.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Hides the background first, then sends the SDK's UUID for the activity to JS as the login
     * result, so the game sees no loading layer when it handles login.
     */
    public static void login() {
        showGame();
        ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "login", JYSDK.getInstance().getUUID(JSBridge.mMainActivity));
    }

    public static void checkHotFix() {
        Log.d(TAG, "JYSDKProxy========checkHotFix");
    }

    /**
     * Queries a feature switch by key and always answers on the "getFuncStatus" callback: the
     * SDK's boolean on success, false on failure, so JS cannot tell a failed lookup from a switch
     * that is off.
     */
    public static void getFuncStatus(String key) {
        Log.d(TAG, "获取功能开关：key：" + key);
        JYSDK.getInstance().getFuncStatus(key, new FuncStatusListener() {
            @Override
            public void onSuccess(String key, boolean status) {
                ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "getFuncStatus", status);
            }

            @Override
            public void onFailure(String key, int code, String msg) {
                ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "getFuncStatus", false);
            }
        });
    }
    /**
     * Asks the SDK to restart the app using the main activity.
     */
    public static void reStartGame(String name){
        Log.d(TAG, "JYSDKProxy========reStartGame");
        JYSDK.getInstance().restartApp(JSBridge.mMainActivity);
    }

    public static void wxBind() {
        Log.d(TAG, "JYSDKProxy========wxBind");
    }

    public static void qqBind() {
        Log.d(TAG, "JYSDKProxy========qqBind");
    }

    /**
     * Shows a rewarded video; results reach JS on the "showVideo" callback as 0 when the reward is
     * verified, 2 on close and 6 on error.
     */
    public static void showVideo(String placeID) {
        JYSDK.getInstance().showRewardVideo(JSBridge.mMainActivity, placeID, new RewardVideoListener() {
            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "JYSDKProxy========showVideo onError:code：" + code + "msg:" + msg);
                // Error code 6 is sent whatever the SDK's code was; the SDK code and message only
                // reach the log.
                ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "showVideo", 6);
            }

            @Override
            public void onClick() {
                Log.d(TAG, "JYSDKProxy========showVideo:onClick");
            }

            @Override
            public void onClose() {
                Log.d(TAG, "JYSDKProxy========showVideo:onClose");
                ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "showVideo", 2);
            }

            // Completion sends nothing: the reward is reported only from onRewardVerify, so a
            // video that plays to the end without verification yields no 0.
            @Override
            public void onComplete() {
            }

            @Override
            public void onRewardVerify() {
                Log.d(TAG, "JYSDKProxy========showVideo onRewardVerify");
                // Each listener callback sends its own value independently, so one viewing can
                // produce more than one "showVideo" call, for example 0 and then 2.
                ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "showVideo", 0);
            }
        });
    }

    /**
     * Shows a banner into MainActivity's banner container; no result is sent to JS, and the
     * listener only logs.
     */
    public static void showBanner(String placeID) {
        Log.d(TAG, "JYSDKProxy========showBanner:" + placeID);
        // Without a container there is nowhere to place the banner, so the call returns before
        // reaching the SDK.
        if (MainActivity.banner_container==null){
            return;
        }
        JYSDK.getInstance().showBanner(JSBridge.mMainActivity, MainActivity.banner_container,placeID, new BannerListener() {
            @Override
            public void onShow() {
                Log.d(TAG, "JYSDKProxy========showBanner:onShow");
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "JYSDKProxy========showBanner:onError：code：" + code + "msg:" + msg);
            }

            @Override
            public void onClick() {
                Log.d(TAG, "JYSDKProxy========showBanner:onClick");
            }

            @Override
            public void onClose() {
                Log.d(TAG, "JYSDKProxy========showBanner:onClose");
            }
        });
    }

    /**
     * Hides the banner for the given place ID; unlike showBanner it does not check the container.
     */
    public static void hideBanner(String placeID) {
        Log.d(TAG, "JYSDKProxy========hideBanner sceneId=" + placeID);
        JYSDK.getInstance().hideBanner(placeID);
    }

    /**
     * Sends an analytics event, with no parameters when value is null or empty. Example: ("lvl",
     * "3", "") sends params {value=3}, and ("lvl", "3", "x") sends {value=3, value1=x}.
     */
    public static void sendEvent(String eventName, String value, String value1) {
        if (value == null || value.length() == 0) {
            JYSDK.getInstance().sendEvent(eventName);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("value", value);
            // value1 is only attached when value is present; a value1 given without a value is
            // dropped.
            if (value1 != null && value1.length() != 0) {
                params.put("value1", value1);
            }
            JYSDK.getInstance().sendEvent(eventName, params);
        }
    }

    /**
     * Maps the short names "start" and "end" to the SDK's loading-log positions and passes every
     * other string through unchanged. A null position throws a NullPointerException at the first
     * equals call.
     */
    public static void sendLoadingLog(String position) {
        if (position.equals("start")) {
            position = "bi_loading_start";
        }
        if (position.equals("end")) {
            position = "bi_loading_end";
        }
        JYSDK.getInstance().sendLoadingLog(position);
    }

    /**
     * Builds a game-info record in which only the user ID and user creation time come from the
     * caller; every other field is filled with an empty string or zero.
     */
    public static void sendGameLoginLog(String id, String date) {
        JYGameInfo data = new JYGameInfo();
        data.setUser_id(id);
        data.setUser_name("");
        data.setUser_level(0);
        // date must be decimal integer text that fits in an int; otherwise Integer.parseInt throws
        // a NumberFormatException and no log is sent.
        data.setUser_create_time(Integer.parseInt(date));
        data.setServer_id("");
        data.setServer_name("");
        data.setRole_id("");
        data.setRole_name("");
        data.setRole_level(0);
        data.setRole_create_time(0);
        data.setVip_level(0);
        JYSDK.getInstance().sendGameLoginLog(data);
    }

    /**
     * Shows a full-screen video; JS receives 0 on completion, 2 on close and 3 on error through
     * "showFullScreenVideo".
     */
    public static void showFullScreenVideo(String placeID) {
        JYSDK.getInstance().showFullScreenVideo(JSBridge.mMainActivity, placeID, new FullScreenVideoListener() {
            // A skip sends nothing of its own, so JS learns of a skipped video only through
            // whatever onClose or onComplete later sends.
            @Override
            public void onSkip() {

            }

            @Override
            public void onComplete() {
                ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "showFullScreenVideo", 0);

            }

            @Override
            public void onClick() {
                Log.d(TAG, "JYSDKProxy========showFullScreenVideo onClick");
            }

            @Override
            public void onClose() {
                ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "showFullScreenVideo", 2);
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "JYSDKProxy========showFullScreenVideo onError[" + msg + "]");
                // Code 3 replaces the SDK's error code, which is logged only through its message.
                ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "showFullScreenVideo", 3);


            }
        });
    }

    /**
     * Shows an interstitial express ad and sends 0 when it is shown, 2 when it is closed and 3 on
     * error to "showInteractionExpress"; clicks are not reported.
     */
    public static void showInteractionExpress(String placeID) {
        Log.d(TAG, "JYSDKProxy========showInteractionExpress sceneId=" + placeID);
        JYSDK.getInstance().showInteractionExpress(JSBridge.mMainActivity, placeID, new InteractionExpressListener() {
            @Override
            public void onShow() {
                ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "showInteractionExpress", 0);
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClose() {
                ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "showInteractionExpress", 2);
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "JYSDKProxy========showInteractionExpress onError[" + msg + "]");
                ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "showInteractionExpress", 3);
            }


        });

    }

    /**
     * Preloads an ad of the kind named by type: "0" banner, "1" rewarded video, "2" interstitial,
     * "3" full-screen video, "4" native. width and high are read only for type "4". Every preload
     * listener only logs, so JS never hears whether a preload succeeded.
     */
    public static void preLoadAd(String type, String placeID, String width, String high) {
        Log.d(TAG, "JYSDKProxy========preLoadAd" + type);
        // -1 marks an unrecognized type. Example: type "5" matches no string case, adtype stays
        // -1, and the second switch does nothing.
        int adtype = -1;
        switch (type) {
            case "0":
                adtype = 0;
                break;
            case "1":
                adtype = 1;
                break;
            case "2":
                adtype = 2;
                break;
            case "3":
                adtype = 3;
                break;
            case "4":
                adtype = 4;
                break;

        }

        // Mirrors the first switch but dispatches on the parsed int; -1 and any other unmatched
        // value fall through without a preload.
        switch (adtype) {
            case 1: /*激励视频*/
                JYSDK.getInstance().preLoadRewardVideo(JSBridge.mMainActivity, placeID, new PreLoadADListener() {
                    @Override
                    public void onPreWillLoad() {
                        Log.d(TAG, "JYSDKProxy========预加载激励视频开始");
                    }

                    @Override
                    public void onPreError(@NonNull int i, @NonNull String s) {
                        Log.d(TAG, "JYSDKProxy========预加载激励视频出错");

                    }

                    @Override
                    public void onPerLoadSuccess() {
                        Log.d(TAG, "JYSDKProxy========预加载激励视频成功");
                    }

                    @Override
                    public void onPerLoadFailure(@NonNull int i, @NonNull String s) {
                        Log.d(TAG, "JYSDKProxy========预加载激励视频失败");

                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.d(TAG, "JYSDKProxy========预加载激励视频报错");

                    }
                });


                break;

            case 0:  //banner
                Log.d(TAG, "preLoadAd  banner");
                // Returns from the whole method, not just the case, when there is no banner
                // container, so no banner preload is attempted.
                if (MainActivity.banner_container==null){
                    return;
                }
                JYSDK.getInstance().preLoadBanner(JSBridge.mMainActivity, placeID, MainActivity.banner_container, new PreLoadADListener() {
                    @Override
                    public void onPreWillLoad() {
                        Log.d(TAG, "JYSDKProxy========预加载banner开始");
                    }

                    @Override
                    public void onPreError(@NonNull int i, @NonNull String s) {
                        Log.d(TAG, "JYSDKProxy========预加载banner出错");
                    }

                    @Override
                    public void onPerLoadSuccess() {
                        Log.d(TAG, "JYSDKProxy========预加载banner成功");
                    }

                    @Override
                    public void onPerLoadFailure(@NonNull int i, @NonNull String s) {
                        Log.d(TAG, "JYSDKProxy========预加载banner失败");
                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.d(TAG, "JYSDKProxy========预加载banner报错");

                    }
                });

                break;
            case 2:      //插屏
                JYSDK.getInstance().preLoadInteractionExpress(JSBridge.mMainActivity, placeID, new PreLoadADListener() {
                    @Override
                    public void onPreWillLoad() {
                        Log.d(TAG, "JYSDKProxy========预加载插屏广告开始");
                    }

                    @Override
                    public void onPreError(@NonNull int i, @NonNull String s) {
                        Log.d(TAG, "JYSDKProxy========预加载插屏广告出错");

                    }

                    @Override
                    public void onPerLoadSuccess() {
                        Log.d(TAG, "JYSDKProxy========预加载插屏广告成功");

                    }

                    @Override
                    public void onPerLoadFailure(@NonNull int i, @NonNull String s) {
                        Log.d(TAG, "JYSDKProxy========预加载插屏广告失败");

                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.d(TAG, "JYSDKProxy========预加载插屏广告报错");

                    }
                });
                break;
            case 3:   //全屏
                JYSDK.getInstance().preLoadFullScreenVideo(JSBridge.mMainActivity, placeID, new PreLoadADListener() {
                    @Override
                    public void onPreWillLoad() {
                        Log.d(TAG, "JYSDKProxy========预加载全屏广告开始");

                    }

                    @Override
                    public void onPreError(@NonNull int i, @NonNull String s) {
                        Log.d(TAG, "JYSDKProxy========预加载全屏广告出错");

                    }

                    @Override
                    public void onPerLoadSuccess() {
                        Log.d(TAG, "JYSDKProxy========预加载全屏广告成功");

                    }

                    @Override
                    public void onPerLoadFailure(@NonNull int i, @NonNull String s) {
                        Log.d(TAG, "JYSDKProxy========预加载全屏广告失败");

                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.d(TAG, "JYSDKProxy========预加载全屏广告报错");

                    }
                });
                break;
            case 4: //原生
                // Shares the cached adSize with showNativeExpress, so the first native preload or
                // show fixes the size. Example: preLoadAd("4", id, "300", "200") followed by
                // showNativeExpress(id, "600", "400") still uses 300 by 200. Non-numeric width or
                // height text throws a NumberFormatException here.
                if (adSize == null) {
                    adSize = new ADSize(JSBridge.mMainActivity, 0, 0, Integer.parseInt(width), Integer.parseInt(high));
                }
                JYSDK.getInstance().preLoadNativeExpress(JSBridge.mMainActivity, placeID, adSize, new PreLoadADListener() {
                    @Override
                    public void onPreWillLoad() {
                        Log.d(TAG, "JYSDKProxy========预加载原生广告开始");

                    }

                    @Override
                    public void onPreError(@NonNull int i, @NonNull String s) {
                        Log.d(TAG, "JYSDKProxy========预加载原生广告出错");


                    }

                    @Override
                    public void onPerLoadSuccess() {
                        Log.d(TAG, "JYSDKProxy========预加载原生广告成功");

                    }

                    @Override
                    public void onPerLoadFailure(@NonNull int i, @NonNull String s) {
                        Log.d(TAG, "JYSDKProxy========预加载原生广告失败");

                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.d(TAG, "JYSDKProxy========预加载原生广告报错");

                    }
                });
                break;
        }


    }

    /**
     * Shows a native express ad at the cached size and sends 2 to "showNativeExpress" on close and
     * 3 on error; onShow and clicks send nothing to JS.
     */
    public static void showNativeExpress(String placeId, String width, String high) {
        Log.d(TAG, "JYSDKProxy========showNativeExpress:" + placeId);
        // Only the first call that finds adSize unset parses width and high; every later call
        // reuses that size whatever it is passed.
        if (adSize == null) {
            adSize = new ADSize(JSBridge.mMainActivity, 0, 0, Integer.parseInt(width), Integer.parseInt(high));
        }
        JYSDK.getInstance().showNativeExpress(JSBridge.mMainActivity, adSize, placeId, new NativeExpressListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onClick() {
                Log.d(TAG, "JYSDKProxy========showNativeExpress:onClick：原生模版广告被点击");
            }

            @Override
            public void onClose() {
                ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "showNativeExpress", 2);
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "JYSDKProxy========showNativeExpress:onError：code：" + code + "msg:" + msg);
                ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "showNativeExpress", 3);

            }
        });

    }

    /**
     * Hides the native express ad for the place ID; no callback reaches JS.
     */
    public static void hideNativeExpress(String placeId) {
        JYSDK.getInstance().hideNativeExpress(placeId);
    }

    /**
     * Shows the splash ad; JS hears only "splashCallback" with 0 on close or 2 on error, while
     * timeout, load success, click and skip send nothing.
     */
    public static void showSplash(String placeID) {
        JYSDK.getInstance().showSplash(JSBridge.mMainActivity, placeID, new SplashListener() {
            @Override
            public void onTimeOver() {

            }

            @Override
            public void onLoadSuccess() {

            }

            @Override
            public void onClick() {
                Log.d(TAG, "JYSDKProxy========showSplash:onClick：开屏广告点击");

            }

            @Override
            public void onSkip() {
                Log.d(TAG, "JYSDKProxy========showSplash:onSkip：开屏广告跳过");

            }

            @Override
            public void onClose() {
                Log.d(TAG, "JYSDKProxy========showSplash:onClose：开屏广告关闭");
                // Close is the only success signal, so a skip reaches JS only if the SDK follows
                // it with onClose.
                ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "splashCallback", 0);
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "JYSDKProxy========showSplash:onError：开屏广告加载失败 code=" + code + " msg=" + msg);
                // An error sends 2 instead of 0, which lets the game continue after a failed
                // splash as well as after a closed one.
                ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "splashCallback", 2);

            }
        });
    }

    /**
     * Opens the page in the SDK's web view dialog on the main activity.
     */
    public static void openWeb(String url) {
        Log.d(TAG, "JYSDKProxy========openWeb:" + url);
        // The dialog is created and shown inside runOnUiThread, which runs the lambda on the UI
        // thread, because this method can be called from another thread.
        JSBridge.mMainActivity.runOnUiThread(() -> WebViewDialog.Builder.create(JSBridge.mMainActivity).setUrl(url).build().show());
    }

    /**
     * Requests the "requestCustomData" event with no parameters and forwards the SDK's result to
     * JS as a JSONObject on "requestCustomDataCallback".
     */
    public static void submitEvent() {
        JYSDK.getInstance().submitEvent("requestCustomData", null, new SubmitEventListener() {
            @Override
            public void onEventResult(String eventName, boolean success, Object object) {
                // Only a successful result for this event name with a non-null payload is
                // forwarded; failures and other event names send nothing to JS.
                if (eventName.equals("requestCustomData") && success) {
                    if (object != null) {
                        try {
                            Log.d(TAG, "JYSDKProxy========requestCustomData：" + (String) object);
                            // The payload is cast to String and parsed as JSON; if the text is not
                            // valid JSON, the JSONException is caught and printed, and no callback
                            // is made.
                            ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "requestCustomDataCallback", new JSONObject((String) object));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
