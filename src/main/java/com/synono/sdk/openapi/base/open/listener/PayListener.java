package com.synono.sdk.openapi.base.open.listener;

import com.synono.sdk.openapi.base.open.bean.PayInfo;

/**
 * 支付监听
 */
public interface PayListener {
    void onPaySuccess(PayInfo payInfo);

    void onPayFailure(PayInfo payInfo, int code, String msg);
}
