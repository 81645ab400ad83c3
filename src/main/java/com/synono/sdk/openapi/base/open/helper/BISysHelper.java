package com.synono.sdk.openapi.base.open.helper;

import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.union.BIReporter;
import com.synono.sdk.openapi.union.BITraceManager;

import java.util.Map;

/**
 * SDK提供的BI系统快捷调用方法
 */
public class BISysHelper {
    /**
     * Created when the class loads. The constructor is public, so this is the shared instance
     * getInstance returns, but not the only one that can exist.
     */
    public static volatile BISysHelper helper = new BISysHelper();

    public static BISysHelper getInstance() {
        return helper;
    }

    public BISysHelper() {

    }


    /**
     * 获取上报所必须的bi公共参数
     */
    public Map<String, String> getBIAppInfo() {
        // Returns BIReporter's own map, not a copy, so changes a caller makes alter
        // BIReporter.biAppInfo itself.
        return BIReporter.biAppInfo;
    }

    /**
     * 获取BI系统的traceid
     */
    public String getTraceId() {
        // Asks BITraceManager on every call; no trace id is cached here.
        return BITraceManager.getInstance().getTraceId();
    }


    /**
     * 上报登录情况
     *
     * @param loginResult 登录结果
     * @param loginWay    登录方式
     * @param errMsg      错误信息
     */
    public void sendLoginLog(int loginResult, int loginWay, String errMsg) {
        BIReporter.reportLogin(loginResult, loginWay, errMsg);
    }


    /**
     * 上报创建角色
     */
    public void sendCreateRoleLog(JYGameInfo gameInfo) {
        BIReporter.reportCreateRole(gameInfo);
    }

    /**
     * 上报进入游戏
     */
    public void sendEnterGameLog(JYGameInfo gameInfo) {
        BIReporter.reportEnterGame(gameInfo);
    }

    /**
     * 上报等级
     */
    public void sendLevelLog(JYGameInfo gameInfo) {
        BIReporter.reportLevel(gameInfo);
    }

    /**
     * 上报支付
     *
     * @param payType     支付渠道
     * @param orderNo     订单号
     * @param time        支付完成时间
     * @param price       支付金额
     * @param status      支付结果
     * @param cause       支付结果描述
     * @param payCurrency 支付币种
     */
    public void sendPayLog(int payType, String orderNo, String time, double price, int status,
                           int cause, String payCurrency) {
        // All arguments are passed through unchanged and in the same order.
        BIReporter.reportPay(payType, orderNo, time, price, status, cause, payCurrency);
    }

    /**
     * 广告上报
     *
     * @param sceneId       广告场景ID
     * @param appId         平台应用ID
     * @param adId          平台广告位ID
     * @param adStyle       广告类型
     * @param platform      平台代码
     * @param action        广告动作
     */
    public void sendADLog(String sceneId, String appId, String adId, int adStyle,
                          String platform, int action) {
        BIReporter.reportAd(sceneId,appId,adId,adStyle,platform,action);
    }
}
