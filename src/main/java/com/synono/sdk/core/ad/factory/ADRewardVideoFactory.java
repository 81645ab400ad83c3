/*
 * Binds ADModelFactory to the reward video registry and ADRewardVideoModel type. getInstance
 * returns the INSTANCE created at class load, so all callers reuse one model per platform.
 */
package com.synono.sdk.core.ad.factory;

import com.synono.sdk.core.ad.model.ADRewardVideoModel;
import com.synono.sdk.core.proxy.plugin.config.ADModelsConfig;

/**
 * 激励视频模型工厂：按平台代码创建 ADModelsConfig.AD_REWARD_VIDEO_MODELS 中登记的模型，每个平台只创建一个并一直复用
 */
public class ADRewardVideoFactory extends ADModelFactory<ADRewardVideoModel> {

    public static volatile ADRewardVideoFactory INSTANCE = new ADRewardVideoFactory();

    public ADRewardVideoFactory() {
        super(ADModelsConfig.AD_REWARD_VIDEO_MODELS, ADRewardVideoModel.class, "激励视频");
    }

    public static ADRewardVideoFactory getInstance() {
        return INSTANCE;
    }
}
