/*
 * Binds ADModelFactory to the self-rendered native registry and ADNativeModel type. getInstance
 * returns the shared INSTANCE created at class load.
 */
package com.synono.sdk.core.ad.factory;

import com.synono.sdk.core.ad.model.ADNativeModel;
import com.synono.sdk.core.proxy.plugin.config.ADModelsConfig;

/**
 * 原生自渲染广告模型工厂：按平台代码创建 ADModelsConfig.AD_NATIVE_MODELS 中登记的模型，每个平台只创建一个并一直复用
 */
public class ADNativeFactory extends ADModelFactory<ADNativeModel> {

    public static volatile ADNativeFactory INSTANCE = new ADNativeFactory();

    public ADNativeFactory() {
        super(ADModelsConfig.AD_NATIVE_MODELS, ADNativeModel.class, "原生自渲染广告");
    }

    public static ADNativeFactory getInstance() {
        return INSTANCE;
    }
}
