/*
 * A mutable, chainable description of one ad request: an on/off flag, the ordered platforms to
 * try, per-platform app ids and slot ids, the scene id and an optional size. Setters return this
 * so a config can be built in one expression. A null list or map is replaced with an empty one, so
 * size, getAppId and getAdId never throw on a missing collection.
 */
package com.synono.sdk.core.ad.config;

import com.synono.sdk.openapi.base.open.bean.ADSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次广告请求的配置：是否可用、平台加载顺序、各平台的应用Id与广告位Id
 */
public class ADConfig {

    private boolean hasAD;
    private List<String> sortList = new ArrayList<>();
    private Map<String, String> appIdMap = new HashMap<>();
    private Map<String, String> adIdMap = new HashMap<>();
    private String sceneId;
    private ADSize adSize;

    public ADConfig setHasAD(boolean hasAD) {
        this.hasAD = hasAD;
        return this;
    }

    public ADConfig setPlatformList(List<String> platformList) {
        // The list is stored as given, not copied, so later changes by the caller show up in
        // getSortList and size.
        this.sortList = platformList == null ? new ArrayList<>() : platformList;
        return this;
    }

    public ADConfig setAppId(Map<String, String> appIdMap) {
        this.appIdMap = appIdMap == null ? new HashMap<>() : appIdMap;
        return this;
    }

    public ADConfig setAdId(Map<String, String> adIdMap) {
        this.adIdMap = adIdMap == null ? new HashMap<>() : adIdMap;
        return this;
    }

    public ADConfig setSceneId(String sceneId) {
        this.sceneId = sceneId;
        return this;
    }

    public ADConfig setADSize(ADSize adSize) {
        this.adSize = adSize;
        return this;
    }

    public boolean hasAD() {
        return hasAD;
    }

    /**
     * 平台个数
     */
    public int size() {
        return sortList.size();
    }

    public List<String> getSortList() {
        return sortList;
    }

    /**
     * Returns null when the platform has no entry. The same holds for getAdId.
     */
    public String getAppId(String platform) {
        return appIdMap.get(platform);
    }

    public String getAdId(String platform) {
        return adIdMap.get(platform);
    }

    public String getSceneId() {
        return sceneId;
    }

    public ADSize getAdSize() {
        return adSize;
    }
}
