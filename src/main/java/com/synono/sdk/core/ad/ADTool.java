/*
 * A lazily created singleton that owns the ADManager, keeps per-scene platform configuration text
 * in memory, and sends signed GET requests for ad configuration through BaseHttp. Local configs
 * are keyed by ad type and scene id joined with an underscore, so one scene id used under two ad
 * types is stored twice. Both server requests start from signedParams, which adds pid, timestamp
 * and sign; getADFromServer then adds the scene key and ad type.
 */
package com.synono.sdk.core.ad;

import com.synono.sdk.openapi.base.open.constants.UrlConstants;
import com.synono.sdk.openapi.base.open.http.BaseHttp;
import com.synono.sdk.openapi.base.open.utils.MD5Utils;
import com.synono.sdk.openapi.base.open.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告工具：包装器管理、各场景的本地平台配置、服务端广告配置请求
 */
public class ADTool {

    /**
     * This field is volatile so that the double-checked locking in getADTool hands other threads a
     * fully constructed instance.
     */
    private static volatile ADTool adTool;

    private final ADManager manager = new ADManager();

    /**
     * 键为 "广告类型_场景Id"，值为该场景的平台配置（JSON文本）
     */
    private final Map<String, String> localConfigs = new ConcurrentHashMap<>();

    public static ADTool getADTool() {
        if (adTool == null) {
            synchronized (ADTool.class) {
                if (adTool == null) {
                    adTool = new ADTool();
                }
            }
        }
        return adTool;
    }

    public ADManager getManager() {
        return manager;
    }

    /**
     * 保存场景的平台配置
     *
     * @param sceneId 广告场景Id
     * @param adType  广告类型
     * @param data    平台配置（JSON文本），为null时清除
     */
    public void setLocalConfig(String sceneId, int adType, String data) {
        // Null means remove because ConcurrentHashMap rejects null values. For example,
        // setLocalConfig("s1", 1001, null) deletes key "1001_s1".
        if (data == null) {
            localConfigs.remove(adType + "_" + sceneId);
        } else {
            localConfigs.put(adType + "_" + sceneId, data);
        }
    }

    /**
     * @return 场景的平台配置，没有时为null
     */
    public String getLocalConfig(String sceneId, int adType) {
        return localConfigs.get(adType + "_" + sceneId);
    }

    /**
     * 请求应用的全部广告场景配置
     *
     * @param pid      配置中的pid
     * @param callBack 回调（主线程）
     */
    public void getADConfigListFromServer(String pid, BaseHttp.DataCallBack callBack) {
        BaseHttp.get(UrlConstants.AD_CONFIGLIST_URL, signedParams(pid), null, callBack);
    }

    /**
     * 请求单个广告场景的平台配置
     *
     * @param pid      配置中的pid
     * @param sceneId  广告场景Id
     * @param adType   广告类型
     * @param callBack 回调（主线程）
     */
    public void getADFromServer(String pid, String sceneId, int adType, BaseHttp.DataCallBack callBack) {
        Map<String, String> params = signedParams(pid);
        params.put("key", sceneId);
        params.put("ad_type", String.valueOf(adType));
        BaseHttp.get(UrlConstants.AD_CONFIG_URL, params, null, callBack);
    }

    private static Map<String, String> signedParams(String pid) {
        // A null pid is replaced before use, so the pid parameter and the signed text always
        // agree. The sign is the MD5 of pid, a fixed salt and the timestamp t.
        String p = pid == null ? "" : pid;
        long t = TimeUtils.getTimeStamp();
        Map<String, String> params = new HashMap<>();
        params.put("pid", p);
        params.put("t", String.valueOf(t));
        params.put("sign", MD5Utils.getMD5Str(p + "YOUR_SIGN_SALT" + t));
        return params;
    }
}
