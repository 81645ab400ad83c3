/*
 * Binds ADModelFactory to the full-screen video registry and ADFullScreenVideoModel type.
 * getInstance returns the INSTANCE created at class load, so every caller shares its per-platform
 * model cache.
 */
package com.synono.sdk.core.ad.factory;

import com.synono.sdk.core.ad.model.ADFullScreenVideoModel;
import com.synono.sdk.core.proxy.plugin.config.ADModelsConfig;

/**
 * 全屏视频模型工厂：按平台代码创建 ADModelsConfig.AD_FULL_SCREEN_VIDEO_MODELS 中登记的模型，每个平台只创建一个并一直复用
 */
public class ADFullScreenVideoFactory extends ADModelFactory<ADFullScreenVideoModel> {

    public static volatile ADFullScreenVideoFactory INSTANCE = new ADFullScreenVideoFactory();

    public ADFullScreenVideoFactory() {
        super(ADModelsConfig.AD_FULL_SCREEN_VIDEO_MODELS, ADFullScreenVideoModel.class, "全屏视频");
    }

    public static ADFullScreenVideoFactory getInstance() {
        return INSTANCE;
    }
}
