/*
 * An AppCompatButton that paints a filled progress bar behind its text. setProgress and reset post
 * their work to the UI thread. An update stores the value and switches to the progress background.
 * onDraw then paints a bar whose width is the fraction of the measured width, inset by the margin.
 * When progress reaches the maximum, onDraw restores the normal background and marks the run
 * finished, and later updates are ignored until reset.
 */
package com.synono.sdk.openapi.base.open.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

public class ProgressButton extends AppCompatButton {
    public Drawable mDrawableButton;
    public Drawable mDrawableProgressBackground;
    public GradientDrawable mDrawableProgress;
    public float mCornerRadius = 0;
    public float mProgressMargin = 0;
    public int mProgress;
    public int mMaxProgress = 100;// default progress to 100%.
    public int mMinProgress = 0;// default progress to 0%.
    public boolean mFinish;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        mDrawableProgressBackground = getResources().getDrawable(ResourcesUtils.getDrawableId(context, "jy_sdk_round_4_white_fc524d_selector"));
        mDrawableProgress = new GradientDrawable();
        mDrawableButton = getResources().getDrawable(ResourcesUtils.getDrawableId(context, "jy_sdk_btn_4_fc524d_to_red_selector"));
        getResources().getColor(ResourcesUtils.getColorId(context, "jy_sdk_color_white"));
        int progressColor = getResources().getColor(ResourcesUtils.getColorId(context, "jy_sdk_color_55fc524d"));
        getResources().getColor(ResourcesUtils.getColorId(context, "jy_sdk_color_white"));
        mProgressMargin = getResources().getDimension(ResourcesUtils.getDimenId(context, "jy_sdk_dp_1"));//进度条的四周外边距，默认是1dp像素的外边距
        mCornerRadius = getResources().getDimension(ResourcesUtils.getDimenId(context, "jy_sdk_dp_4"));

        mDrawableProgress.setColor(progressColor);
        // The radii go in x,y pairs for top-left, top-right, bottom-right and bottom-left. Only
        // the left corners are rounded, so the leading edge of the bar stays square.
        mDrawableProgress.setCornerRadii(new float[]{mCornerRadius, mCornerRadius, 0, 0, 0, 0, mCornerRadius, mCornerRadius});
        setBackgroundDrawable(mDrawableButton);

        mFinish = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Progress equal to the minimum draws no bar. Because progress must exceed the minimum and
        // not exceed the maximum, the maximum is greater than the minimum here and the division
        // below is never by zero.
        if (mProgress > mMinProgress && mProgress <= mMaxProgress && !mFinish) {
            // Example: min 0, max 100, progress 25 and width 400 px give a 100 px bar, whose right
            // edge is at 100 minus the margin.
            float progressWidth = getMeasuredWidth() * ((float) (mProgress - mMinProgress) / (mMaxProgress - mMinProgress));
            mDrawableProgress.setBounds((int) mProgressMargin, (int) mProgressMargin, (int) (progressWidth - mProgressMargin), getMeasuredHeight() - (int) mProgressMargin);
            mDrawableProgress.draw(canvas);

            // At the maximum the full bar is painted once, then the normal background returns and
            // mFinish makes later draws skip the bar.
            if (mProgress == mMaxProgress) {
                setBackgroundDrawable(mDrawableButton);
                mFinish = true;
            }
        }

        super.onDraw(canvas);
    }

    public void setProgress(final int progress) {
        // Posting lets callers report progress from any thread; the value is applied on the UI
        // thread.
        post(() -> updateProgress(progress));
    }

    private void updateProgress(int progress) {
        // Once finished, new progress values are dropped until reset clears the flag.
        if (!mFinish) {
            mProgress = progress;
            setBackgroundDrawable(mDrawableProgressBackground);
            postInvalidate();
        }
    }

    public void setMaxProgress(int max) {
        // Neither limit setter redraws, so a new range shows on the next progress update.
        mMaxProgress = max;
    }

    public void setMinProgress(int min) {
        mMinProgress = min;
    }

    public void reset() {
        post(() -> resetProgress());
    }

    private void resetProgress() {
        mFinish = false;
        // With progress at the minimum, onDraw paints no bar. The background is not changed here;
        // the next update switches it again.
        mProgress = mMinProgress;
        postInvalidate();
    }
}
