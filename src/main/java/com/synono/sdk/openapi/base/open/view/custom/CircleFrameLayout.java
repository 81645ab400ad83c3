/*
 * FrameLayout that paints a filled, anti-aliased circle centred in its bounds, behind its
 * children.
 */
package com.synono.sdk.openapi.base.open.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.FrameLayout;

/**
 * 圆形 FrameLayout：以 setColor 设置的颜色绘制直径为宽高较小值的实心圆，子视图绘制在圆之上
 */
public class CircleFrameLayout extends FrameLayout {

    public Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleFrameLayout(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; clearing this flag lets the circle be painted.
        setWillNotDraw(false);
    }

    /**
     * 设置圆的颜色
     *
     * @param color 颜色值
     */
    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius uses the smaller side, so a 100x60 view gets a circle of radius 30. Children
        // are drawn afterwards in dispatchDraw and appear on top. Until setColor is called, the
        // Paint's default black is used.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
        super.onDraw(canvas);
    }
}
