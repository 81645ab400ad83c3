/*
 * Binds ADModelFactory to the native template registry and ADNativeExpressModel type. getInstance
 * returns the INSTANCE created at class load, shared by all callers.
 */
package com.synono.sdk.core.ad.factory;

import com.synono.sdk.core.ad.model.ADNativeExpressModel;
import com.synono.sdk.core.proxy.plugin.config.ADModelsConfig;

/**
 * 原生模板广告模型工厂：按平台代码创建 ADModelsConfig.AD_NATIVE_EXPRESS_MODELS 中登记的模型，每个平台只创建一个并一直复用
 */
public class ADNativeExpressFactory extends ADModelFactory<ADNativeExpressModel> {

    public static volatile ADNativeExpressFactory INSTANCE = new ADNativeExpressFactory();

    public ADNativeExpressFactory() {
        super(ADModelsConfig.AD_NATIVE_EXPRESS_MODELS, ADNativeExpressModel.class, "原生模板广告");
    }

    public static ADNativeExpressFactory getInstance() {
        return INSTANCE;
    }
}
