/*
 * An immutable holder for a native ad's image URL, fixed when the object is constructed.
 */
package com.synono.sdk.core.ad.data;

/**
 * 原生自渲染广告的素材数据
 */
public class ADMetaData {

    private final String imgUrl;

    public ADMetaData(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * @return 广告图片地址
     */
    public String getImgUrl() {
        return imgUrl;
    }
}
