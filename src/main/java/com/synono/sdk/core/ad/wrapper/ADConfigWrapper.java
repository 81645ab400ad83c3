/*
 * Reads the locally stored JSON config for a scene and ad type and flattens its top-level entries
 * to strings. From it, the class derives the app ID map, the per-type ad ID map, the source order
 * list and whether ads are enabled. Key names come from ADKey, and every public method re-reads
 * and re-parses the config through getConfig. A missing or unparsable config yields an empty map,
 * so each lookup then gets null.
 */
package com.synono.sdk.core.ad.wrapper;

import android.text.TextUtils;

import com.synono.sdk.core.ad.ADTool;
import com.synono.sdk.core.ad.config.ADKey;
import com.synono.sdk.openapi.base.open.utils.AppUtils;
import com.synono.sdk.openapi.base.open.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广告配置包装器
 */
public class ADConfigWrapper {
    /**
     * Supplies the JSON key names used for every lookup below.
     */
    public ADKey mADKey = new ADKey();

    public Map<String, String> getAppIdMap(String sceneId, int adType) {
        return JsonUtils.getKeyMap(getConfig(sceneId, adType).get(mADKey.JsonKeyOfAppId()));
    }

    // 1000 splash, 1001 banner, 1002 interaction, 1003 reward video,
    // 1004 full screen video, 1005 native express, 1006 native
    public Map<String, String> getAdIdMap(String sceneId, int adType) {
        // Codes outside 1000–1006 skip reading the config and return an empty Hashtable.
        if (adType == 1000) {
            return JsonUtils.getKeyMap(getConfig(sceneId, adType).get(mADKey.JsonKeyOfSplash()));
        } else if (adType == 1001) {
            return JsonUtils.getKeyMap(getConfig(sceneId, adType).get(mADKey.JsonKeyOfBanner()));
        } else if (adType == 1003) {
            return JsonUtils.getKeyMap(getConfig(sceneId, adType).get(mADKey.JsonKeyOfRewardVideo()));
        } else if (adType == 1004) {
            return JsonUtils.getKeyMap(getConfig(sceneId, adType).get(mADKey.JsonKeyOfFullScreenVideo()));
        } else if (adType == 1002) {
            return JsonUtils.getKeyMap(getConfig(sceneId, adType).get(mADKey.JsonKeyOfInterAction()));
        }else if (adType == 1006) {
            return JsonUtils.getKeyMap(getConfig(sceneId, adType).get(mADKey.JsonKeyOfNative()));
        }else if (adType == 1005) {
            return JsonUtils.getKeyMap(getConfig(sceneId, adType).get(mADKey.JsonKeyOfNativeExpress()));
        }
        return new Hashtable<>();
    }

    /**
     * Uses the same type codes as getAdIdMap but reads the sort key for each type; any other code
     * returns an empty ArrayList.
     */
    public List<String> getADSort(String sceneId, int adType) {
        if (adType == 1000) {
            return JsonUtils.getList(getConfig(sceneId, adType).get(mADKey.JsonKeyOfSplashSort()));
        } else if (adType == 1001) {
            return JsonUtils.getList(getConfig(sceneId, adType).get(mADKey.JsonKeyOfBannerSort()));
        } else if (adType == 1003) {
            return JsonUtils.getList(getConfig(sceneId, adType).get(mADKey.JsonKeyOfRewardVideoSort()));
        } else if (adType == 1004) {
            return JsonUtils.getList(getConfig(sceneId, adType).get(mADKey.JsonKeyOfFullScreenVideoSort()));
        } else if (adType == 1002) {
            return JsonUtils.getList(getConfig(sceneId, adType).get(mADKey.JsonKeyOfInterActionSort()));
        }else if (adType == 1006) {
            return JsonUtils.getList(getConfig(sceneId, adType).get(mADKey.JsonKeyOfNativeSort()));
        }else if (adType == 1005) {
            return JsonUtils.getList(getConfig(sceneId, adType).get(mADKey.JsonKeyOfNativeExpressSort()));
        }
        return new ArrayList<>();
    }


    public Map<String, String> getConfig(String sceneId, int adType) {
        // A null or empty local config, or a parse exception, falls through to an empty Hashtable
        // instead of throwing.
        String localConfig = ADTool.getADTool().getLocalConfig(sceneId, adType);
        if(!TextUtils.isEmpty(localConfig)){
            try {
                return loadJsonToMap(localConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new Hashtable<>();
    }

    /**
     * 解析json数据
     *
     * @return 生成的map
     * @throws Exception
     */
    private Map<String, String> loadJsonToMap(String json) throws Exception {
        // Uses a HashMap rather than a Hashtable; Hashtable rejects null keys and values.
        Map<String, String> stringMap = new HashMap<>();
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = new JSONObject(json);
            for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                // optString turns nested objects, arrays and numbers into their text form, so
                // JsonUtils parses nested values again from that text.
                stringMap.put(key, jsonObject.optString(key));
            }
        }
        return stringMap;
    }

    /**
     * @return 是否使用
     */
    public boolean hasAd(String sceneId, int adType) {
        Map<String, String> adConfig = getConfig(sceneId, adType);
        // Disables all ads only when the value is exactly the string "true". For example, "TRUE"
        // or "1" leaves ads enabled.
        boolean disableAll = TextUtils.equals(String.valueOf(true), adConfig.get(mADKey.JsonKeyOfDisableAll()));
        String disabledVersion = adConfig.get(mADKey.JsonKeyOfDisableVersion());
        String appVersionName = AppUtils.getVersionName(AppUtils.getContext());
        if (disableAll) {
            return false;
        }
        // Quotes are stripped before comparing, so a stored "\"1.2.0\"" matches version name
        // 1.2.0. Only one version can be disabled, and missing keys leave ads enabled.
        if (disabledVersion != null && TextUtils.equals(appVersionName, disabledVersion.replaceAll("\"", ""))) {
            return false;
        }
        return true;
    }
}
