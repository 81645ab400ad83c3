/*
 * Plain holder pairing a scene id with a string of data. Its fields are public and also have
 * getters and setters, and either constructor may be used.
 */
package com.synono.sdk.core.ad.data;

/**
 * 广告场景相关配置的数据
 */
public class ADConfigData {

    public ADConfigData() {
    }

    public ADConfigData(String sceneId, String data) {
        this.sceneId = sceneId;
        this.data = data;
    }

    public String sceneId;
    public String data;

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
