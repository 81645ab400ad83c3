/*
 * Binds ADModelFactory to the Banner registry and ADBannerModel type. getInstance returns the
 * INSTANCE built at class load, so all callers share one model cache.
 */
package com.synono.sdk.core.ad.factory;

import com.synono.sdk.core.ad.model.ADBannerModel;
import com.synono.sdk.core.proxy.plugin.config.ADModelsConfig;

/**
 * Banner广告模型工厂：按平台代码创建 ADModelsConfig.AD_BANNER_MODELS 中登记的模型，每个平台只创建一个并一直复用
 */
public class ADBannerFactory extends ADModelFactory<ADBannerModel> {

    public static volatile ADBannerFactory INSTANCE = new ADBannerFactory();

    public ADBannerFactory() {
        super(ADModelsConfig.AD_BANNER_MODELS, ADBannerModel.class, "Banner广告");
    }

    public static ADBannerFactory getInstance() {
        return INSTANCE;
    }
}
