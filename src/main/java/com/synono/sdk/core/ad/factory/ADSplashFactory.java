/*
 * Binds ADModelFactory to the splash registry and ADSplashModel type. getInstance returns the
 * INSTANCE created at class load, whose cache holds one model per platform code.
 */
package com.synono.sdk.core.ad.factory;

import com.synono.sdk.core.ad.model.ADSplashModel;
import com.synono.sdk.core.proxy.plugin.config.ADModelsConfig;

/**
 * 开屏广告模型工厂：按平台代码创建 ADModelsConfig.AD_SPLASH_MODELS 中登记的模型，每个平台只创建一个并一直复用
 */
public class ADSplashFactory extends ADModelFactory<ADSplashModel> {

    public static volatile ADSplashFactory INSTANCE = new ADSplashFactory();

    public ADSplashFactory() {
        super(ADModelsConfig.AD_SPLASH_MODELS, ADSplashModel.class, "开屏广告");
    }

    public static ADSplashFactory getInstance() {
        return INSTANCE;
    }
}
