/*
 * Immutable x, y, width and height values set once by the constructor and returned by plain
 * getters. This class does not adjust them for density or orientation.
 */
package com.synono.sdk.openapi.base.open.bean;

import android.app.Activity;

/**
 * 广告位置与尺寸（像素）
 */
public class ADSize {

    private final int x;

    private final int y;

    private final int width;

    private final int height;

    public ADSize(Activity activity, int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
