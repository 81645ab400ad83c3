package com.synono.sdk.openapi.base.open.notch.base;

import android.app.Activity;
import android.graphics.Rect;

import java.util.List;

/**
 * 刘海屏接口
 */
public interface INotchScreen {

    /**
     * 是否有刘海
     */
    boolean hasNotch(Activity activity);

    /**
     * 获取刘海区域
     */
    List<Rect> getNotchRect(Activity activity);

    /**
     * 设置内容显示到刘海区域
     */
    void setDisplayInNotch(Activity activity);
}
