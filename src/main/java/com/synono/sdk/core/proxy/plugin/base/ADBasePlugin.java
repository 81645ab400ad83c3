/*
 * Routes ad preload, show and hide calls to the wrappers held by ADTool's manager, choosing
 * between cached configuration and a direct server fetch. initAD must run first: it reads pid,
 * starts a background request that fills adConfigDatas, and starts the configured proxy plugins.
 * Each ad_ method checks adConfigDatas by ad type and then by scene id. On a hit it stores the
 * cached data through ADTool.setLocalConfig and calls the matching wrapper. On a miss it starts
 * another full config refresh and calls requestADFromServer, which stores the fetched data,
 * dispatches to the same wrapper or reports onError(-10, ...).
 */
package com.synono.sdk.core.proxy.plugin.base;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.synono.sdk.core.ad.ADTool;
import com.synono.sdk.core.ad.data.ADConfigData;
import com.synono.sdk.core.proxy.plugin.config.ADPluginsConfig;
import com.synono.sdk.openapi.base.open.bean.ADSize;
import com.synono.sdk.openapi.base.open.factory.PluginFactory;
import com.synono.sdk.openapi.base.open.handler.Action;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.http.BaseHttp;
import com.synono.sdk.openapi.base.open.listener.BannerListener;
import com.synono.sdk.openapi.base.open.listener.FullScreenVideoListener;
import com.synono.sdk.openapi.base.open.listener.InteractionExpressListener;
import com.synono.sdk.openapi.base.open.listener.NativeExpressListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.listener.RewardVideoListener;
import com.synono.sdk.openapi.base.open.listener.SplashListener;
import com.synono.sdk.openapi.base.open.listener.base.BaseListener;
import com.synono.sdk.openapi.base.open.proxy.ADBaseProxy;
import com.synono.sdk.openapi.base.open.utils.JsonUtils;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gives the ADBaseProxy entry points one shared behaviour. Subclasses inherit every ad_ method
 * along with the pid and cache state below.
 */
public abstract class ADBasePlugin implements ADBaseProxy {

    /**
     * Set from the SDK config value "pid" in initAD and passed unchanged to every server request.
     * It stays null until initAD has run.
     */
    public String pid;
    /**
     * Two-level cache: the outer key is the ad type as a decimal string (String.valueOf(1001)
     * gives "1001"), the inner key is the scene id. Only requestADConfigData's success callback
     * writes it, and it does so on a background thread while the ad_ methods read it, hence the
     * concurrent maps.
     */
    public final Map<String, Map<String, ADConfigData>> adConfigDatas;

    public ADBasePlugin() {
        // ConcurrentHashMap rejects null keys and values, so each server item must carry a
        // non-null ad_type and key, or the put in requestADConfigData throws.
        adConfigDatas = new ConcurrentHashMap<>();
    }

    @Override
    public void initAD(Application app) {
        pid = SDKConfigHelper.getInstance().getSDKConfigValue("pid");
        initADConfigs();
        initADPluginList(app);
    }

    /**
     * Starts a full config refresh for the current pid. Every cache miss in the ad_ methods calls
     * this, so repeated misses each start another background request; results merge into
     * adConfigDatas rather than replacing it.
     */
    public void initADConfigs() {
        requestADConfigData(pid);
    }

    /**
     * A null or empty plugin list does nothing. Blank names are skipped, and so is any name for
     * which PluginFactory returns null. Each remaining plugin gets the same Application passed to
     * initAD.
     */
    public void initADPluginList(Application app) {
        List<String> pluginList = ADPluginsConfig.getAdProxyPluginList();
        if (pluginList != null && pluginList.size() > 0) {
            for (String plugin : pluginList) {
                if (TextUtils.isEmpty(plugin)) {
                    continue;
                }
                // The factory result is cast to ADProxyBasePlugin, so every listed name must
                // produce that type.
                ADProxyBasePlugin ad = (ADProxyBasePlugin) PluginFactory.newPluginContext(plugin, app);
                if (ad != null) {
                    ad.initAD(app);
                }
            }
        }
    }

    /**
     * Preloads a banner of the given size. A miss at any of three levels (empty cache, no map
     * under "1001", or no entry or null data for sceneId) sends the request to the server with
     * preload code 2001 and this adSize. On a hit the cached data goes straight to the banner
     * wrapper's preload.
     */
    public void ad_preLoadBanner(Activity activity, String sceneId, ADSize adSize, PreLoadADListener listener) {
        if (adConfigDatas == null || adConfigDatas.isEmpty()) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1001, 2001, adSize, null, listener);
            return;
        }

        Map<String, ADConfigData> stringADConfigDataMap = adConfigDatas.get(String.valueOf(1001));
        if (stringADConfigDataMap == null) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1001, 2001, adSize, null, listener);
        } else {
            ADConfigData adConfigData = stringADConfigDataMap.get(sceneId);
            if (adConfigData == null || adConfigData.getData() == null) {
                initADConfigs();
                requestADFromServer(activity, pid, sceneId, 1001, 2001, adSize, null, listener);
            } else {
                // 存入本地平台配置数据
                ADTool.getADTool().setLocalConfig(sceneId, 1001, adConfigData.getData());
                ADTool.getADTool().getManager().getBannerWrapper().preLoadBannerAD(sceneId, adSize, activity, listener);
            }
        }
    }

    /**
     * Container variant of the banner preload: it passes viewGroup and a null size. In
     * requestADFromServer, a non-null viewGroup picks the container overload of preLoadBannerAD
     * under case 2001.
     */
    public void ad_preLoadBanner(Activity activity, String sceneId, ViewGroup viewGroup, PreLoadADListener listener) {
        if (adConfigDatas == null || adConfigDatas.isEmpty()) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1001, 2001, null, viewGroup, listener);
            return;
        }

        Map<String, ADConfigData> stringADConfigDataMap = adConfigDatas.get(String.valueOf(1001));
        if (stringADConfigDataMap == null) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1001, 2001, null, viewGroup, listener);
        } else {
            ADConfigData adConfigData = stringADConfigDataMap.get(sceneId);
            if (adConfigData == null || adConfigData.getData() == null) {
                initADConfigs();
                requestADFromServer(activity, pid, sceneId, 1001, 2001, null, viewGroup, listener);
            } else {
                // 存入本地平台配置数据
                ADTool.getADTool().setLocalConfig(sceneId, 1001, adConfigData.getData());
                ADTool.getADTool().getManager().getBannerWrapper().preLoadBannerAD(sceneId, viewGroup, activity, listener);
            }
        }

    }

    /**
     * Reward video preload uses type key 1003 and preload code 2003. No size or container is
     * needed, so both are passed as null.
     */
    public void ad_preLoadRewardVideo(Activity activity, String sceneId, PreLoadADListener listener) {
        if (adConfigDatas == null || adConfigDatas.isEmpty()) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1003, 2003, null, null, listener);
            return;
        }

        Map<String, ADConfigData> stringADConfigDataMap = adConfigDatas.get(String.valueOf(1003));
        if (stringADConfigDataMap == null) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1003, 2003, null, null, listener);
        } else {
            ADConfigData adConfigData = stringADConfigDataMap.get(sceneId);
            if (adConfigData == null || adConfigData.getData() == null) {
                initADConfigs();
                requestADFromServer(activity, pid, sceneId, 1003, 2003, null, null, listener);
            } else {
                // 存入本地平台配置数据
                ADTool.getADTool().setLocalConfig(sceneId, 1003, adConfigData.getData());
                ADTool.getADTool().getManager().getRewardVideoWrapper().preLoadRewardVideo(activity, sceneId, listener);
            }
        }
    }

    /**
     * Full-screen video preload uses type key 1004 and preload code 2004. It has the same
     * three-level miss check as the other preloads.
     */
    public void ad_preLoadFullScreenVideo(Activity activity, String sceneId, PreLoadADListener listener) {
        if (adConfigDatas == null || adConfigDatas.isEmpty()) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1004, 2004, null, null, listener);
            return;
        }

        Map<String, ADConfigData> stringADConfigDataMap = adConfigDatas.get(String.valueOf(1004));
        if (stringADConfigDataMap == null) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1004, 2004, null,null, listener);
        } else {
            ADConfigData adConfigData = stringADConfigDataMap.get(sceneId);
            if (adConfigData == null || adConfigData.getData() == null) {
                initADConfigs();
                requestADFromServer(activity, pid, sceneId, 1004, 2004, null,null, listener);
            } else {
                // 存入本地平台配置数据
                ADTool.getADTool().setLocalConfig(sceneId, 1004, adConfigData.getData());
                ADTool.getADTool().getManager().getFullScreenVideoWrapper().preLoadFullScreenVideo(activity, sceneId, listener);
            }
        }
    }

    /**
     * Interaction express preload uses type key 1002 and preload code 2002. Only the activity,
     * scene and listener reach the wrapper.
     */
    public void ad_preLoadInteractionExpress(Activity activity, String sceneId, PreLoadADListener listener) {
        if (adConfigDatas == null || adConfigDatas.isEmpty()) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1002, 2002, null,null, listener);
            return;
        }

        Map<String, ADConfigData> stringADConfigDataMap = adConfigDatas.get(String.valueOf(1002));
        if (stringADConfigDataMap == null) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1002, 2002, null,null, listener);
        } else {
            ADConfigData adConfigData = stringADConfigDataMap.get(sceneId);
            if (adConfigData == null || adConfigData.getData() == null) {
                initADConfigs();
                requestADFromServer(activity, pid, sceneId, 1002, 2002, null,null, listener);
            } else {
                // 存入本地平台配置数据
                ADTool.getADTool().setLocalConfig(sceneId, 1002, adConfigData.getData());
                ADTool.getADTool().getManager().getInteractionExpressWrapper().preLoadInteractionExpressAD(activity, sceneId, listener);
            }
        }
    }

    /**
     * Native express preload uses type key 1005 and preload code 2005. adSize is forwarded on both
     * paths, because case 2005 in requestADFromServer passes it to preLoadNativeExpress.
     */
    public void ad_preLoadNativeExpress(Activity activity, String sceneId, ADSize adSize, PreLoadADListener listener) {
        if (adConfigDatas == null || adConfigDatas.isEmpty()) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1005, 2005, adSize,null, listener);
            return;
        }

        Map<String, ADConfigData> stringADConfigDataMap = adConfigDatas.get(String.valueOf(1005));
        if (stringADConfigDataMap == null) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1005, 2005, adSize,null, listener);
        } else {
            ADConfigData adConfigData = stringADConfigDataMap.get(sceneId);
            if (adConfigData == null || adConfigData.getData() == null) {
                initADConfigs();
                requestADFromServer(activity, pid, sceneId, 1005, 2005, adSize,null, listener);
            } else {
                // 存入本地平台配置数据
                ADTool.getADTool().setLocalConfig(sceneId, 1005, adConfigData.getData());
                ADTool.getADTool().getManager().getNativeExpressWrapper().preLoadNativeExpress(activity, adSize, sceneId, listener);
            }
        }
    }

    /**
     * Splash has no preload code: it passes 0, so a server fetch falls through to the inner
     * switch, where case 1000 with a null viewGroup calls the loadSplash overload without a
     * container.
     */
    public void ad_showSplash(Activity activity, String sceneId, SplashListener listener) {
        if (adConfigDatas == null || adConfigDatas.isEmpty()) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1000, 0, null,null, listener);
            return;
        }

        Map<String, ADConfigData> stringADConfigDataMap = adConfigDatas.get(String.valueOf(1000));
        if (stringADConfigDataMap == null) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1000, 0, null,null, listener);
        } else {
            ADConfigData adConfigData = stringADConfigDataMap.get(sceneId);
            if (adConfigData == null || adConfigData.getData() == null) {
                initADConfigs();
                requestADFromServer(activity, pid, sceneId, 1000, 0,null, null,listener);
            } else {
                // 存入本地平台配置数据
                ADTool.getADTool().setLocalConfig(sceneId, 1000, adConfigData.getData());
                ADTool.getADTool().getManager().getSplashWrapper().loadSplash(activity, sceneId, listener);
            }
        }
    }

    /**
     * Same lookup as the single-argument splash, but viewGroup is passed on, so both the cached
     * path and case 1000 after a fetch use the container overload of loadSplash.
     */
    public void ad_showSplash(Activity activity, ViewGroup viewGroup, String sceneId, SplashListener listener) {
        if (adConfigDatas == null || adConfigDatas.isEmpty()) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1000, 0, null, viewGroup, listener);
            return;
        }

        Map<String, ADConfigData> stringADConfigDataMap = adConfigDatas.get(String.valueOf(1000));
        if (stringADConfigDataMap == null) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1000, 0, null, viewGroup, listener);
        } else {
            ADConfigData adConfigData = stringADConfigDataMap.get(sceneId);
            if (adConfigData == null || adConfigData.getData() == null) {
                initADConfigs();
                requestADFromServer(activity, pid, sceneId, 1000, 0, null, viewGroup, listener);
            } else {
                // 存入本地平台配置数据
                ADTool.getADTool().setLocalConfig(sceneId, 1000, adConfigData.getData());
                ADTool.getADTool().getManager().getSplashWrapper().loadSplash(activity, viewGroup, sceneId, listener);
            }
        }

    }

    /**
     * Shows a sized banner. Trace of a miss: type 1001 with adPreType 0 goes to the outer default
     * branch, then inner case 1001 runs. viewGroup is null, so loadBanner(activity, adSize, ...)
     * runs with this listener cast to BannerListener.
     */
    public void ad_showBanner(Activity activity, ADSize adSize, String sceneId, BannerListener listener) {
        if (adConfigDatas == null || adConfigDatas.isEmpty()) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1001, 0, adSize, null, listener);
            return;
        }

        Map<String, ADConfigData> stringADConfigDataMap = adConfigDatas.get(String.valueOf(1001));
        if (stringADConfigDataMap == null) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1001, 0, adSize, null, listener);
        } else {
            ADConfigData adConfigData = stringADConfigDataMap.get(sceneId);
            if (adConfigData == null || adConfigData.getData() == null) {
                initADConfigs();
                requestADFromServer(activity, pid, sceneId, 1001, 0, adSize, null, listener);
            } else {
                // 存入本地平台配置数据
                ADTool.getADTool().setLocalConfig(sceneId, 1001, adConfigData.getData());
                ADTool.getADTool().getManager().getBannerWrapper().loadBanner(activity, adSize, sceneId, listener);
            }
        }
    }

    /**
     * Container banner show. The arguments match the sized variant except that viewGroup is set
     * and adSize is null, which steers case 1001 to the container overload.
     */
    public void ad_showBanner(Activity activity, ViewGroup viewGroup, String sceneId, BannerListener listener) {
        if (adConfigDatas == null || adConfigDatas.isEmpty()) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1001, 0, null, viewGroup, listener);
            return;
        }

        Map<String, ADConfigData> stringADConfigDataMap = adConfigDatas.get(String.valueOf(1001));
        if (stringADConfigDataMap == null) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1001, 0, null, viewGroup, listener);
        } else {
            ADConfigData adConfigData = stringADConfigDataMap.get(sceneId);
            if (adConfigData == null || adConfigData.getData() == null) {
                initADConfigs();
                requestADFromServer(activity, pid, sceneId, 1001, 0, null, viewGroup, listener);
            } else {
                // 存入本地平台配置数据
                ADTool.getADTool().setLocalConfig(sceneId, 1001, adConfigData.getData());
                ADTool.getADTool().getManager().getBannerWrapper().loadBanner(activity, viewGroup, sceneId, listener);
            }
        }
    }

    /**
     * Hiding goes straight to the banner wrapper by scene id, with no cache check and no server
     * call, so it works the same whether or not the config has loaded.
     */
    public void ad_hideBanner(String sceneId) {
        ADTool.getADTool().getManager().getBannerWrapper().hideBanner(sceneId);
    }

    /**
     * Reward video show uses type key 1003 with adPreType 0. After a fetch, inner case 1003 casts
     * the listener to RewardVideoListener, which matches the parameter type here.
     */
    public void ad_showRewardVideo(Activity activity, String sceneId, RewardVideoListener listener) {
        if (adConfigDatas == null || adConfigDatas.isEmpty()) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1003, 0, null, null, listener);
            return;
        }

        Map<String, ADConfigData> stringADConfigDataMap = adConfigDatas.get(String.valueOf(1003));
        if (stringADConfigDataMap == null) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1003, 0, null, null, listener);
        } else {
            ADConfigData adConfigData = stringADConfigDataMap.get(sceneId);
            if (adConfigData == null || adConfigData.getData() == null) {
                initADConfigs();
                requestADFromServer(activity, pid, sceneId, 1003, 0, null, null, listener);
            } else {
                // 存入本地平台配置数据
                ADTool.getADTool().setLocalConfig(sceneId, 1003, adConfigData.getData());
                ADTool.getADTool().getManager().getRewardVideoWrapper().loadRewardVideo(activity, sceneId, listener);
            }
        }
    }

    /**
     * Full-screen video show uses type key 1004 with adPreType 0. A fetch ends in inner case 1004
     * with a FullScreenVideoListener cast.
     */
    public void ad_showFullScreenVideo(Activity activity, String sceneId, FullScreenVideoListener listener) {
        if (adConfigDatas == null || adConfigDatas.isEmpty()) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1004, 0, null, null, listener);
            return;
        }

        Map<String, ADConfigData> stringADConfigDataMap = adConfigDatas.get(String.valueOf(1004));
        if (stringADConfigDataMap == null) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1004, 0, null, null, listener);
        } else {
            ADConfigData adConfigData = stringADConfigDataMap.get(sceneId);
            if (adConfigData == null || adConfigData.getData() == null) {
                initADConfigs();
                requestADFromServer(activity, pid, sceneId, 1004, 0, null, null, listener);
            } else {
                // 存入本地平台配置数据
                ADTool.getADTool().setLocalConfig(sceneId, 1004, adConfigData.getData());
                ADTool.getADTool().getManager().getFullScreenVideoWrapper().loadFullScreenVideo(activity, sceneId, listener);
            }
        }
    }

    /**
     * Interaction express show uses type key 1002 with adPreType 0. The cached and fetched paths
     * both end in loadInteractionExpress.
     */
    public void ad_showInteractionExpress(Activity activity, String sceneId, InteractionExpressListener listener) {
        if (adConfigDatas == null || adConfigDatas.isEmpty()) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1002, 0, null, null, listener);
            return;
        }

        Map<String, ADConfigData> stringADConfigDataMap = adConfigDatas.get(String.valueOf(1002));
        if (stringADConfigDataMap == null) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1002, 0, null, null, listener);
        } else {
            ADConfigData adConfigData = stringADConfigDataMap.get(sceneId);
            if (adConfigData == null || adConfigData.getData() == null) {
                initADConfigs();
                requestADFromServer(activity, pid, sceneId, 1002, 0, null, null, listener);
            } else {
                // 存入本地平台配置数据
                ADTool.getADTool().setLocalConfig(sceneId, 1002, adConfigData.getData());
                ADTool.getADTool().getManager().getInteractionExpressWrapper().loadInteractionExpress(activity, sceneId, listener);
            }
        }
    }

    /**
     * Native express show uses type key 1005 with adPreType 0, and adSize is forwarded on both
     * paths to loadNativeExpress.
     */
    public void ad_showNativeExpress(Activity activity, ADSize adSize, String sceneId, NativeExpressListener listener) {
        if (adConfigDatas == null || adConfigDatas.isEmpty()) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1005, 0, adSize, null, listener);
            return;
        }

        Map<String, ADConfigData> stringADConfigDataMap = adConfigDatas.get(String.valueOf(1005));
        if (stringADConfigDataMap == null) {
            initADConfigs();
            requestADFromServer(activity, pid, sceneId, 1005, 0, adSize, null, listener);
        } else {
            ADConfigData adConfigData = stringADConfigDataMap.get(sceneId);
            if (adConfigData == null || adConfigData.getData() == null) {
                initADConfigs();
                requestADFromServer(activity, pid, sceneId, 1005, 0, adSize, null, listener);
            } else {
                // 存入本地平台配置数据
                ADTool.getADTool().setLocalConfig(sceneId, 1005, adConfigData.getData());
                ADTool.getADTool().getManager().getNativeExpressWrapper().loadNativeExpress(activity, adSize, sceneId, listener);
            }
        }
    }

    /**
     * Like ad_hideBanner, this acts only on the native express wrapper by scene id and does not
     * touch the cache.
     */
    public void ad_hideNativeExpress(String sceneId) {
        ADTool.getADTool().getManager().getNativeExpressWrapper().hideNativeExpress(sceneId);
    }

    /**
     * 请求广告配置信息
     * @param pid 配置中的pid
     */
    private void requestADConfigData(String pid) {
        // The whole fetch-and-parse runs inside Run.onBackground, so initAD and the ad_ methods
        // return before any data arrives, and cache writes happen off the caller's thread.
        Run.onBackground(new Action() {
            @Override
            public void call() {
                ADTool.getADTool().getADConfigListFromServer(pid, new BaseHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(String data) {
                        // 返回数据初步解析
                        Map<String, String> keyMap = JsonUtils.getKeyMap(data);
                        LogUtils.d("初始化广告数据=》数据端响应：" + keyMap.toString());
                        String code = keyMap.get("code");
                        // Only a response code of 0 changes the cache. A non-zero code, an HTTP
                        // failure or no connection is only logged, no listener is told, and the
                        // cache keeps whatever it held before.
                        if (Integer.parseInt(code) == 0) {
                            String dataJson = keyMap.get("data");
                            LogUtils.d("初始化广告数据=》data: " + dataJson);
                            // 存入缓存中
                            if (adConfigDatas != null) {
                                Map<String, String> dataMap = JsonUtils.getKeyMap(dataJson);
                                String adConfig = dataMap.get("ad_config");
                                // Each list item describes one scene: key is the scene id, ad_type
                                // is the outer cache key, and ad_hub_platforms is the payload
                                // later handed to setLocalConfig.
                                List<String> list = JsonUtils.getList(adConfig);
                                for (String item : list) {
                                    Map<String, String> itemMap = JsonUtils.getKeyMap(item);
                                    String key = itemMap.get("key");// 广告场景Id
                                    String ad_type = itemMap.get("ad_type");// 广告类型
                                    String ad_hub_platforms = itemMap.get("ad_hub_platforms");// 配置数据
                                    // Gets or creates the inner map for this type, then puts it
                                    // back, which is harmless when it already exists. Items for
                                    // the same type and scene overwrite earlier ones; entries are
                                    // never removed, so a scene the server stops sending stays
                                    // cached. Example: items (key "s1", ad_type "1001") and (key
                                    // "s2", ad_type "1001") give {"1001": {"s1": ..., "s2": ...}}.
                                    Map<String, ADConfigData> keyMapConfig = adConfigDatas.get(ad_type);
                                    if (keyMapConfig == null) {
                                        keyMapConfig = new ConcurrentHashMap<>();
                                    }
                                    ADConfigData adConfigData = new ADConfigData();
                                    adConfigData.setSceneId(key);
                                    adConfigData.setData(ad_hub_platforms);
                                    keyMapConfig.put(key, adConfigData);
                                    // Lookups use String.valueOf of an int, so ad_type must arrive
                                    // as a plain decimal string: "1001" matches ad_showBanner, but
                                    // a value such as "01001" would never be found and every call
                                    // would miss.
                                    adConfigDatas.put(ad_type, keyMapConfig);
                                }
                            }
                        } else {
                            LogUtils.e("初始化广告数据=》加载广告数据出错：" + keyMap.toString());
                        }
                    }

                    @Override
                    public void requestFailure(int code, String msg) {
                        LogUtils.e("初始化广告数据=》加载广告数据出错：code：" + code + " | msg：" + msg);
                    }

                    @Override
                    public void requestNoConnect(String url, String errorStr, String func) {
                        LogUtils.e("初始化广告数据=》加载广告数据出现网络异常");
                    }

                });
            }
        });
    }

    /**
     * 从服务端获取广告信息
     * @param activity Activity
     * @param pid 配置中的pid
     * @param sceneId 广告场景Id
     * @param adType 广告类型
     * @param adPreType 预加载类型：为0时直接加载展示
     * @param adSize 广告大小
     * @param viewGroup 容器
     * @param baseListener 回调监听
     */
    private void requestADFromServer(Activity activity, String pid, String sceneId, int adType, int adPreType, ADSize adSize, ViewGroup viewGroup, BaseListener baseListener) {
        LogUtils.d("从服务端获取广告数据");
        // Asks the server for this one scene and type only. The result goes to ADTool's local
        // config but not into adConfigDatas, so the next call for the same scene misses again
        // unless the full refresh has filled the cache by then.
        ADTool.getADTool().getADFromServer(pid, sceneId, adType, new BaseHttp.DataCallBack() {
            @Override
            public void requestSuccess(String data) {
                // 返回数据初步解析
                Map<String, String> keyMap = JsonUtils.getKeyMap(data);
                LogUtils.d("数据端响应：" + keyMap.toString());
                String code = keyMap.get("code");
                // A response code of 0 means the data field holds the platform config for this
                // scene. Any other code ends in the error branch below.
                if (Integer.parseInt(code) == 0) {
                    String dataJson = keyMap.get("data");
                    // 存入本地平台配置数据
                    ADTool.getADTool().setLocalConfig(sceneId, adType, dataJson);
                    // A non-zero adPreType selects a preload. Each preload case casts the listener
                    // to PreLoadADListener, which holds because only the ad_preLoad methods pass
                    // codes 2001 to 2005, and they take that listener type.
                    switch (adPreType) {
                        case 2001:
                            if (viewGroup != null) {
                                ADTool.getADTool().getManager().getBannerWrapper().preLoadBannerAD(sceneId, viewGroup, activity, (PreLoadADListener) baseListener);
                            } else {
                                ADTool.getADTool().getManager().getBannerWrapper().preLoadBannerAD(sceneId, adSize, activity, (PreLoadADListener) baseListener);
                            }
                            break;
                        case 2002:
                            ADTool.getADTool().getManager().getInteractionExpressWrapper().preLoadInteractionExpressAD(activity, sceneId, (PreLoadADListener) baseListener);
                            break;
                        case 2005:
                            ADTool.getADTool().getManager().getNativeExpressWrapper().preLoadNativeExpress(activity, adSize, sceneId, (PreLoadADListener) baseListener);
                            break;
                        case 2003:
                            ADTool.getADTool().getManager().getRewardVideoWrapper().preLoadRewardVideo(activity, sceneId, (PreLoadADListener) baseListener);
                            break;
                        case 2004:
                            ADTool.getADTool().getManager().getFullScreenVideoWrapper().preLoadFullScreenVideo(activity, sceneId, (PreLoadADListener) baseListener);
                            break;
                        // Reached when adPreType is 0, which the show methods pass, so the ad type
                        // alone selects which wrapper loads and shows the ad.
                        default:
                            switch (adType) {
                                case 1000:
                                    if (viewGroup != null) {
                                        ADTool.getADTool().getManager().getSplashWrapper().loadSplash(activity, viewGroup, sceneId, (SplashListener) baseListener);
                                    } else {
                                        ADTool.getADTool().getManager().getSplashWrapper().loadSplash(activity, sceneId, (SplashListener) baseListener);
                                    }
                                    break;
                                case 1001:
                                    if (viewGroup != null) {
                                        ADTool.getADTool().getManager().getBannerWrapper().loadBanner(activity, viewGroup, sceneId, (BannerListener) baseListener);
                                    } else {
                                        ADTool.getADTool().getManager().getBannerWrapper().loadBanner(activity, adSize, sceneId, (BannerListener) baseListener);
                                    }
                                    break;
                                case 1002:
                                    ADTool.getADTool().getManager().getInteractionExpressWrapper().loadInteractionExpress(activity, sceneId, (InteractionExpressListener) baseListener);
                                    break;
                                case 1003:
                                    ADTool.getADTool().getManager().getRewardVideoWrapper().loadRewardVideo(activity, sceneId, (RewardVideoListener) baseListener);
                                    break;
                                case 1004:
                                    ADTool.getADTool().getManager().getFullScreenVideoWrapper().loadFullScreenVideo(activity, sceneId, (FullScreenVideoListener) baseListener);
                                    break;
                                case 1005:
                                    ADTool.getADTool().getManager().getNativeExpressWrapper().loadNativeExpress(activity, adSize, sceneId, (NativeExpressListener) baseListener);
                                    break;
                                // An ad type outside 1000 to 1005 stores the config but loads
                                // nothing, and the listener is never called.
                                default:
                                    break;
                            }
                            break;
                    }
                } else {
                    // A non-zero response code is reported to the caller as onError with code -10.
                    // A null listener just skips the callback.
                    LogUtils.e("从服务端获取广告数据=>加载广告数据出错：" + keyMap.toString());
                    if (baseListener != null) {
                        baseListener.onError(-10, "加载广告数据出错");
                    }
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                // An HTTP failure is reported with the same -10 code as a bad response code. The
                // server's own code and message are only logged.
                LogUtils.e("从服务端获取广告数据=>加载广告数据出错：code：" + code + " | msg：" + msg);
                if (baseListener != null) {
                    baseListener.onError(-10, "加载广告数据出错");
                }
            }

            @Override
            public void requestNoConnect(String url, String errorStr, String func) {
                // A lost connection also reports -10, but with a different message text, which is
                // the only way a listener can tell this case from the other two failures.
                LogUtils.e("从服务端获取广告数据=>加载广告数据出现网络异常");
                if (baseListener != null) {
                    baseListener.onError(-10, "加载广告数据出现网络异常");
                }
            }

        });
    }

}
