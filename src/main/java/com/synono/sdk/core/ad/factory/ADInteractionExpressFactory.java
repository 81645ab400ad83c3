/*
 * Binds ADModelFactory to the interstitial registry and ADInteractionExpressModel type.
 * getInstance returns the INSTANCE created at class load, so every caller shares one cache of
 * interstitial models.
 */
package com.synono.sdk.core.ad.factory;

import com.synono.sdk.core.ad.model.ADInteractionExpressModel;
import com.synono.sdk.core.proxy.plugin.config.ADModelsConfig;

/**
 * 插屏广告模型工厂：按平台代码创建 ADModelsConfig.AD_INTERACTION_EXPRESS_MODELS 中登记的模型，每个平台只创建一个并一直复用
 */
public class ADInteractionExpressFactory extends ADModelFactory<ADInteractionExpressModel> {

    public static volatile ADInteractionExpressFactory INSTANCE = new ADInteractionExpressFactory();

    public ADInteractionExpressFactory() {
        super(ADModelsConfig.AD_INTERACTION_EXPRESS_MODELS, ADInteractionExpressModel.class, "插屏广告");
    }

    public static ADInteractionExpressFactory getInstance() {
        return INSTANCE;
    }
}
