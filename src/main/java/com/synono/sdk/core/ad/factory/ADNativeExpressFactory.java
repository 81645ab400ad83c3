package com.synono.sdk.core.ad.factory;

import com.synono.sdk.core.ad.model.ADNativeExpressModel;
import com.synono.sdk.core.proxy.plugin.config.ADModelsConfig;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 原生模板广告模型工厂：按平台代码创建 ADModelsConfig.AD_NATIVE_EXPRESS_MODELS 中登记的模型，每个平台只创建一个并一直复用
 */
public class ADNativeExpressFactory {

    private static volatile ADNativeExpressFactory instance;

    private final Map<String, ADNativeExpressModel> models = new ConcurrentHashMap<>();

    public static ADNativeExpressFactory getInstance() {
        if (instance == null) {
            synchronized (ADNativeExpressFactory.class) {
                if (instance == null) {
                    instance = new ADNativeExpressFactory();
                }
            }
        }
        return instance;
    }

    /**
     * @param platform 平台代码
     * @return 该平台的模型，平台未登记或创建失败时为null
     */
    public synchronized ADNativeExpressModel createAdModel(String platform) {
        ADNativeExpressModel model = models.get(platform);
        if (model != null) {
            return model;
        }
        String className = ADModelsConfig.AD_NATIVE_EXPRESS_MODELS.get(platform);
        if (className == null) {
            LogUtils.d("原生模板广告平台未登记：" + platform);
            return null;
        }
        try {
            Object created = Class.forName(className).getDeclaredConstructor().newInstance();
            if (created instanceof ADNativeExpressModel) {
                model = (ADNativeExpressModel) created;
                models.put(platform, model);
            }
        } catch (Exception e) {
            LogUtils.e("原生模板广告模型创建失败：" + className + " " + e.getMessage());
        }
        return model;
    }
}
