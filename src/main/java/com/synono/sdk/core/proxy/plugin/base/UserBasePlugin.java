/*
 * Builds a role report from a JYGameInfo and hands it to HNCUnionSDK.reportUserGameInfoData.
 * Nothing is sent when the activity is null or JYSDK has not finished initializing. Role fields
 * come from the role_* values when role_id is non-empty, otherwise from the user_* values, and
 * otherwise they are blank with level 0.
 */
package com.synono.sdk.core.proxy.plugin.base;

import android.app.Activity;
import android.text.TextUtils;

import com.hn.union.hnu.pub.HNCUnionSDK;
import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.proxy.UserBaseProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe 用户登录以及游戏数据上报基类
 */
public abstract class UserBasePlugin implements UserBaseProxy {
    /** 上报角色数据给渠道SDK */
    protected void uploadRoleData(Activity context, JYGameInfo gameInfo) {
        // Reports made before init are dropped without being queued or retried.
        if (context == null || !JYSDK.getInstance().isSDKInited()) return;
        String roleId;
        String roleName;
        int roleLevel;
        String zoneId;
        String zoneName;
        if (gameInfo != null) {
            zoneId = gameInfo.getServer_id();
            zoneName = gameInfo.getServer_name();
            if (!TextUtils.isEmpty(gameInfo.getRole_id())) {
                roleId = gameInfo.getRole_id();
                roleName = gameInfo.getRole_name();
                roleLevel = gameInfo.getRole_level();
            } else if (!TextUtils.isEmpty(gameInfo.getUser_id())) {
                roleId = gameInfo.getUser_id();
                roleName = gameInfo.getUser_name();
                roleLevel = gameInfo.getUser_level();
            } else {
                roleId = "";
                roleName = "";
                roleLevel = 0;
            }
        } else {
            roleId = "";
            zoneId = "";
            zoneName = "";
            roleName = "";
            roleLevel = 0;
        }
        Map<String, Object> roleInfoMap = new HashMap<>();
        roleInfoMap.put("roleId", roleId);
        roleInfoMap.put("roleName", roleName);
        roleInfoMap.put("roleLevel", roleLevel);
        roleInfoMap.put("areaId", zoneId);
        roleInfoMap.put("areaName", zoneName);
        // chapter, combatValue and pointValue are always sent as empty strings.
        roleInfoMap.put("chapter", "");
        roleInfoMap.put("combatValue", "");
        roleInfoMap.put("pointValue", "");
        HNCUnionSDK.reportUserGameInfoData(context, roleInfoMap);
    }
}
