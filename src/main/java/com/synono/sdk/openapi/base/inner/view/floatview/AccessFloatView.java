/*
 * Shows a draggable round "API\n检测" button in its own application window above an Activity, and
 * opens an ApiCheckDialog when it is tapped. The constructor sizes the button and builds the
 * window parameters, and restores a remembered edge position. showFloat attaches the window and
 * starts a HideTask that half-hides the button after 3 s. onTouch tells a tap from a drag. A drag
 * moves the window, and releasing it runs SlideTask ticks to the nearer left or right edge, saves
 * the position and schedules a hide. Timer threads post their work with runOnUiThread, and the
 * slideRunning and autoHide flags let playShowAnimation cancel work already posted.
 */
package com.synono.sdk.openapi.base.inner.view.floatview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synono.sdk.openapi.base.open.utils.ConvertUtils;
import com.synono.sdk.openapi.base.open.utils.SPUtils;
import com.synono.sdk.openapi.base.open.utils.ScreenUtils;
import com.synono.sdk.openapi.base.open.view.custom.CircleFrameLayout;
import com.synono.sdk.openapi.union.ApiCheckDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 浮动按钮视图
 */
public class AccessFloatView extends FrameLayout implements View.OnTouchListener,
        ApiCheckDialog.DialogCallback {

    /**
     * Side codes shared by edgeSide, scheduleHide, slideToEdge, HideTask and SlideTask. Shown
     * callers only ever pick LEFT or RIGHT.
     */
    public static final int TOP = 2;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int BOTTOM = 3;

    /**
     * Milliseconds between the down event and a later move. Once this is reached, any movement
     * counts as a drag.
     */
    public final int LONG_PRESS_TIMEOUT = 1000;
    //  屏幕的高度
    public int screenHeight;
    //  屏幕的宽度
    public int screenWidth;
    //  视图的宽度
    public int viewWidth;
    //  视图的高度
    public int viewHeight;
    /**
     * Start position in pixels from loadStartPosition, copied into mLayoutParams once. After that,
     * mLayoutParams.x and y hold the live position.
     */
    public int posX;
    public int posY;

    /**
     * Side the button last docked or hid toward. playShowAnimation reads it to pick the axis and
     * sign of the slide back.
     */
    public int edgeSide;
    /**
     * Cleared by playShowAnimation so a HideTask already fired or posted does nothing. Set again
     * whenever a new hide timer is scheduled.
     */
    public boolean autoHide = true;
    public Timer hideTimer = null;
    /**
     * True while a SlideTask should keep moving the window. It is cleared when the slide finishes
     * or playShowAnimation cancels it.
     */
    public boolean slideRunning = false;
    public Timer slideTimer;
    public float downX, downY;
    public AnimatorSet edgeAnimator = null;
    public boolean longPressed;
    public boolean dragging;
    public boolean landscape = false;
    /**
     * slideDivisor is the pixels moved per SlideTask tick (slideToEdge sets 15 or 20). slideSteps
     * is the ticks left, and while it is nonzero onTouch will not treat a release as a tap.
     */
    public int slideDivisor = 10, slideSteps = 0;
    public Toast toast = null;
    /**
     * Subtracted from raw finger coordinates in updatePosition, so the finger keeps holding the
     * same point of the button while dragging.
     */
    public float touchOffsetX;//点击地点相对于悬浮球左上角的坐标
    public float touchOffsetY;
    public float downRawX, downRawY, upRawX, upRawY;
    public float rawX, rawY;//手指移动时的位置
    /**
     * Set on ACTION_DOWN. Move, up or cancel events that arrive without a preceding down are
     * ignored.
     */
    public boolean touching;

    public int unusedState;
    public volatile int touchState;
    /**
     * Reused buffer for getLocationOnScreen. slideToEdge reads it as the slide's starting point,
     * so dockToEdge fills it first.
     */
    public int[] screenLocation = new int[2];
    public int[] decorLocation = new int[2];

    public Activity mActivity;
    public WindowManager windowManager;
    /**
     * Window parameters. x and y are changed by updatePosition and SlideTask and pushed with
     * updateViewLayout.
     */
    public WindowManager.LayoutParams mLayoutParams;

    public boolean isShow = false;

    public ApiCheckDialog checkDialog;

    /**
     * Measures the screen including virtual bars, makes the button 48 dp square, sets up window
     * parameters and start position, adds the circle, and listens to its own touches. The window
     * is attached later by showFloat.
     */
    public AccessFloatView(Activity activity) {
        super(activity);
        mActivity = new WeakReference<>(activity).get();
        // 获取WindowManager
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // 获取手机屏幕的长宽
        DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);

        screenWidth = ScreenUtils.getHasVirtualWidth(activity);
        screenHeight = ScreenUtils.getHasVirtualHight(activity);
        viewWidth = ConvertUtils.dp2px(activity, 48);
        viewHeight = ConvertUtils.dp2px(activity, 48);
        decorRight = activity.getWindow().getDecorView().getRight();
        decorBottom = activity.getWindow().getDecorView().getBottom();
        // Decided once here. It picks the default start side and whether show/hide animations also
        // translate the circle.
        landscape = screenWidth > screenHeight;

        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // FLAG_NOT_TOUCH_MODAL passes touches outside the button to windows below.
        // FLAG_LAYOUT_IN_SCREEN places x/y against the whole screen, matching the getRawX/getRawY
        // values used while dragging.
        mLayoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 不能抢占聚焦点
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        Rect outRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // A visible frame that starts at the top-left and spans the full width means no bar is
        // reserved. FLAG_LAYOUT_NO_LIMITS then lets the window reach the screen edges.
        if (outRect.top == 0 && outRect.left == 0 && outRect.right == screenWidth) {
            //隐藏了虚拟按键
            mLayoutParams.flags = mLayoutParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }
        mLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        loadStartPosition();
        // 设置 Layout 的显示位置
        mLayoutParams.x = posX;
        mLayoutParams.y = posY;

        addView(createFloatView(activity));
        //给控件设置点击监听
        setOnTouchListener(this);
    }

    public CircleFrameLayout circleView;

    /**
     * Defaults to the right edge in landscape and the left edge in portrait, at half height. A
     * saved "x-y" string overrides this. The result is clamped into the screen, and any x not
     * exactly on an edge is moved to the right edge. Example: width 1080 and view 144 give right
     * edge 936, so a saved "500-800" starts at 936,800.
     */
    private void loadStartPosition() {
        try {
            posX = landscape ? (screenWidth - viewWidth) : 0;
            posY = screenHeight / 2;
            //记忆的位置
            String positionStr = SPUtils.getInstance(mActivity).getString("jy_sdk_api_check_float_view_location_on_window");
            if (!TextUtils.isEmpty(positionStr)) {
                String[] array = positionStr.split("-");
                try {
                    // If only the first value parses, as with a saved "300", posX keeps 300 and
                    // posY keeps its default, because the exception is caught after the first
                    // assignment.
                    posX = Integer.parseInt(array[0]);
                    posY = Integer.parseInt(array[1]);
                } catch (Exception ignored) {
                }
            }
            posX = Math.max(posX, 0);
            posY = Math.max(posY, 0);
            posX = Math.min(posX, screenWidth - viewWidth);
            // Example: screenHeight 2340 and viewHeight 144 clamp a saved y of 2500 to 2196.
            posY = Math.min(posY, screenHeight - viewHeight);
            if(posX != 0 && posX != screenWidth - viewWidth){
                posX = screenWidth - viewWidth;
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Builds the red circle of viewWidth by viewHeight with centered white text filling it.
     * Measuring with UNSPECIFIED gives it measured sizes before the window lays it out.
     */
    private View createFloatView(Context context) {
        circleView = new CircleFrameLayout(context);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);
        textView.setText("API\n检测");
        circleView.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        circleView.setColor(Color.RED);
        circleView.setLayoutParams(layoutParams);
        circleView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return circleView;
    }

    /**
     * Builds a fresh dialog for each tap. With this as the callback, onShow removes the button and
     * onDialogDismissed shows it again.
     */
    private void showMenu() {
        checkDialog = new ApiCheckDialog(mActivity);
        checkDialog.setCallback(this);
        checkDialog.show();
    }

    /**
     * Dismisses the dialog and drops the reference, so the next showMenu builds a new one.
     */
    private void dismissMenu() {
        if (checkDialog != null) {
            checkDialog.dismiss();
            checkDialog = null;
        }
    }

    /**
     * Does nothing on API levels below 14 or when the view is already shown. Otherwise it removes
     * any previous attachment (ignoring failure when none exists) and adds the window in finally,
     * so addView runs either way. It then restores full appearance and schedules a half-hide
     * toward the side holding x. Example: width 1080 and measured 144 give threshold 468, so x = 0
     * hides left.
     */
    public void showFloat() {
        if (!isApiLevelSupported()) {
            return;
        }
        if (isShown()) {
            return;
        }
        if (windowManager != null) {
            try {
                windowManager.removeView(this);
            } catch (Exception e) {
            } finally {
                windowManager.addView(this, mLayoutParams);
            }
        }
        setVisibility(VISIBLE);
        playShowAnimation();
        if (mLayoutParams.x < (screenWidth - getMeasuredWidth()) / 2) {
            scheduleHide(LEFT, 3000);
        } else {
            scheduleHide(RIGHT, 3000);
        }
    }

    /**
     * Removes the window. Errors from removing a view that is not attached are swallowed.
     */
    public void hide() {
        try {
            if (windowManager != null) {
                windowManager.removeView(this);
            }
        } catch (Exception e) {
        }
    }

    private boolean isApiLevelSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Always returns false. Down records offsets, raw coordinates and the window's screen
     * position, and restores full appearance. Move starts a drag once the press is long or the
     * finger has travelled far enough, and then follows the finger. Up or cancel either treats the
     * gesture as a tap, which may open the menu, or docks to an edge.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touching = true;
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                v.getLocationOnScreen(screenLocation);
                downX = screenLocation[0];
                downY = screenLocation[1];
                mActivity.getWindow().getDecorView().getLocationOnScreen(decorLocation);
                playShowAnimation();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if(!touching) {
                    return false;
                }
                rawX = event.getRawX();
                rawY = event.getRawY();
                if (!longPressed) {
                    longPressed = isLongPress(event.getDownTime(), event.getEventTime(), LONG_PRESS_TIMEOUT);
                }
                // The threshold is a third of width plus height, using integer division. With a
                // 144 by 144 view it is 288 / 3 = 96, so the horizontal plus vertical travel must
                // reach 96 px. Once dragging is set it stays set until release.
                if (dragging || longPressed || (Math.abs(rawX - downRawX) + Math.abs(rawY - downRawY)) >= (v.getMeasuredWidth() + v.getMeasuredHeight()) / 3) {
                    dragging = true;
                } else {
                    break;
                }
                updatePosition();
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if(!touching) {
                    return false;
                }
                upRawX = event.getRawX();
                upRawY = event.getRawY();
                v.getLocationOnScreen(screenLocation);
                // A tap needs no drag, no slide in progress, and travel under the same
                // third-of-size threshold used in ACTION_MOVE.
                if (!dragging && slideSteps == 0 && (Math.abs(upRawX - downRawX) + Math.abs(upRawY - downRawY)) < (v.getMeasuredWidth() + v.getMeasuredHeight()) / 3) {
                    v.getLocationOnScreen(screenLocation);
                    // Portrait: opens the menu only if the x position is unchanged since the down
                    // event or sits on the right edge.
                    if (screenWidth < screenHeight) {
                        if (screenLocation[0] == downX || screenLocation[0] == screenWidth - getMeasuredWidth()) {
                            showMenu();
                        }
                    } else {
                        // 横屏时按悬浮球所在位置判断是否打开菜单
                        if ((screenLocation[0] == downX || screenLocation[0] == screenWidth - v.getMeasuredWidth())
                                && (screenLocation[0] <= screenWidth / 4 || screenLocation[1] >= screenHeight / 2 && screenLocation[0] <= screenWidth / 2)) {
                            showMenu();
                        } else if ((screenLocation[0] == downX || screenLocation[0] == screenWidth - getMeasuredWidth())
                                && (screenLocation[0] >= screenWidth * 3 / 4 || screenLocation[1] >= screenHeight / 2 && screenLocation[0] > screenWidth / 2)) {
                            showMenu();
                        } else if (screenLocation[1] == downY) {
                            showMenu();
                        }
                    }
                } else {
                    // Drags and taps that fail the tap test both end docked. The hide starts 3000
                    // ms after arrival.
                    dockToEdge(v, 3000);
                }
                // Resets the gesture state for the next touch. slideSteps is left for the running
                // slide to count down.
                dragging = false;
                longPressed = false;
                touching = false;
            }
            break;
        }
        return false;
    }

    public int decorRight, decorBottom;

    /**
     * Cancels any slide and any pending hide, and clears the flags so already posted runnables
     * return early. It ends the running edge animation and then snaps the circle back to full
     * alpha, scale 1 and zero translation with a zero-duration set. The translation starts half a
     * width out on edgeSide, matching where HideTask left it.
     */
    private void playShowAnimation() {
        if (slideTimer != null) {
            slideRunning = false;
            slideTimer.cancel();
            slideTimer = null;
        }
        if (hideTimer != null) {
            autoHide = false;
            hideTimer.cancel();
            hideTimer = null;
        }
        if (edgeAnimator != null && (edgeAnimator.isStarted() || edgeAnimator.isRunning())) {
            edgeAnimator.end();
            edgeAnimator.cancel();
            edgeAnimator = null;
        }
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(circleView, "alpha", .6F, 1F);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(circleView, "scaleX", .8F, 1F);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(circleView, "scaleY", .8F, 1F);
        ObjectAnimator translateAnimator = null;
        switch (edgeSide) {
            case LEFT:
                translateAnimator = ObjectAnimator.ofFloat(circleView, "translationX", -getMeasuredWidth() / 2, 0F);
                break;
            case RIGHT:
                translateAnimator = ObjectAnimator.ofFloat(circleView, "translationX", getMeasuredWidth() / 2, 0F);
                break;
            case TOP:
                translateAnimator = ObjectAnimator.ofFloat(circleView, "translationY", -getMeasuredWidth() / 2, 0F);
                break;
            case BOTTOM:
                translateAnimator = ObjectAnimator.ofFloat(circleView, "translationY", getMeasuredWidth() / 2, 0F);
                break;
        }

        edgeAnimator = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        animators.add(alphaAnimator);
        animators.add(scaleXAnimator);
        animators.add(scaleYAnimator);
        // In landscape, translation is skipped here and in HideTask, so the button only fades and
        // shrinks.
        if(!landscape) {
            animators.add(translateAnimator);
        }
        edgeAnimator.playTogether(animators);
        edgeAnimator.setDuration(0);
        edgeAnimator.start();
    }

    /**
     * The window's top-left is the raw finger position minus the touch offset, clamped so the
     * whole view stays on screen. Example: finger at 500,900 with offset 40,30 gives 460,870. The
     * layout is only pushed while attached.
     */
    private void updatePosition() {
        mLayoutParams.x = (int) (rawX - touchOffsetX);
        mLayoutParams.y = (int) (rawY - touchOffsetY);
        mLayoutParams.x = Math.max(mLayoutParams.x, 0);
        mLayoutParams.y = Math.max(mLayoutParams.y, 0);
        mLayoutParams.x = Math.min(mLayoutParams.x, screenWidth - this.getMeasuredWidth());
        mLayoutParams.y = Math.min(mLayoutParams.y, screenHeight - this.getMeasuredHeight());
        if (isShown()) {
            windowManager.updateViewLayout(this, mLayoutParams);
        }
    }

    /**
     * Fills screenLocation for slideToEdge and picks the side by comparing x with the midpoint of
     * the free width.
     */
    private void dockToEdge(View v, int delay) {
        if (v == null) {
            return;
        }
        v.getLocationOnScreen(screenLocation);
        if (screenLocation[0] < (screenWidth - v.getMeasuredWidth()) / 2) {
            slideToEdge(LEFT, delay);
        } else {
            slideToEdge(RIGHT, delay);
        }
    }

    /**
     * 排期隐藏浮动球
     *
     * @param side  边类别
     * @param delay 排期时间
     */
    private void scheduleHide(int side, int delay) {
        // Records the side for playShowAnimation and arms autoHide so the task runs. The timer
        // fires once after delay ms.
        TimerTask task = new HideTask(side);
        edgeSide = side;
        autoHide = true;
        hideTimer = new Timer();
        hideTimer.schedule(task, delay);
    }

    /**
     * Moves 20 px per tick in landscape and 15 px in portrait, every 15 ms with no initial delay.
     * For RIGHT, the distance runs to the screen edge, not to screenWidth minus the view width.
     * Example: width 1080 and x 700 give distance 380 and (380 + 14) / 15 = 26 steps. The clamp in
     * SlideTask stops x at 936, and the remaining ticks leave it pinned there.
     */
    private void slideToEdge(int side, int delay) {
        if (screenWidth > screenHeight) {
            slideDivisor = 20;
        } else {
            slideDivisor = 15;
        }
        int distance = 0;
        switch (side) {
            case LEFT:
                distance = screenLocation[0];
                break;
            case RIGHT:
                distance = screenWidth - screenLocation[0];
                break;
            case TOP:
                distance = screenLocation[1];
                break;
            case BOTTOM:
                distance = screenHeight - screenLocation[1];
                break;
        }
        // Rounded up, so the last step reaches the edge: x=100 with a divisor of 15 gives 7 steps,
        // and the clamp in SlideTask absorbs the 5 px overshoot.
        slideSteps = (distance + slideDivisor - 1) / slideDivisor;
        TimerTask task = new SlideTask(side, delay);
        edgeSide = side;
        slideRunning = true;
        slideTimer = new Timer();
        slideTimer.schedule(task, 0, 15);
    }

    @Override
    public void onShow() {
        // Removes the button window while the dialog is on screen.
        hide();
    }

    @Override
    public void onDialogDismissed() {
        // Re-adds the button when the dialog closes. This also restarts the 3 s hide timer.
        showFloat();
    }

    /**
     * 是否长按
     *
     * @param downTime  按下时间
     * @param eventTime 事件时间
     * @param timeout   TimeOut
     * @return 按下时长是否达到 timeout
     */
    private boolean isLongPress(long downTime, long eventTime, long timeout) {
        return (eventTime - downTime) >= timeout;
    }

    /**
     * 隐藏任务：将悬浮球半隐藏到边缘
     */
    private class HideTask extends TimerTask {

        int side;

        public HideTask(int side) {
            this.side = side;
        }

        /**
         * Runs on the Timer thread. autoHide is checked again on the UI thread because
         * playShowAnimation may clear it between the post and the run. The 1 s animation fades to
         * 0.6 alpha, shrinks to 0.8 and, in portrait, shifts the circle half its width past side.
         * It is stored in edgeAnimator so a touch can end it.
         */
        @Override
        public void run() {
            if (!autoHide) {
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!autoHide) {
                        return;
                    }
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(circleView, "alpha", 1F, .6F);
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(circleView, "scaleX", 1F, .8F);
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(circleView, "scaleY", 1F, .8F);
                    ObjectAnimator translateAnimator = null;
                    switch (side) {
                        case LEFT:
                            translateAnimator = ObjectAnimator.ofFloat(circleView, "translationX", 0F, -getMeasuredWidth() / 2);
                            break;
                        case RIGHT:
                            translateAnimator = ObjectAnimator.ofFloat(circleView, "translationX", 0F, getMeasuredWidth() / 2);
                            break;
                        case TOP:
                            translateAnimator = ObjectAnimator.ofFloat(circleView, "translationY", 0F, -getMeasuredWidth() / 2);
                            break;
                        case BOTTOM:
                            translateAnimator = ObjectAnimator.ofFloat(circleView, "translationY", 0F, getMeasuredWidth() / 2);
                            break;
                    }
                    edgeAnimator = new AnimatorSet();
                    List<Animator> animators = new ArrayList<>();
                    animators.add(alphaAnimator);
                    animators.add(scaleXAnimator);
                    animators.add(scaleYAnimator);
                    if (!landscape && translateAnimator != null) {
                        animators.add(translateAnimator);
                    }
                    edgeAnimator.playTogether(animators);
                    edgeAnimator.setDuration(1000);
                    edgeAnimator.start();
                }
            });
        }
    }

    /**
     * 贴边滑动任务：每次移动 slideDivisor 像素，共 slideSteps 次
     */
    private class SlideTask extends TimerTask {

        /**
         * delay is passed to the HideTask scheduled once the slide reaches the edge.
         */
        int side, delay;

        SlideTask(int side, int delay) {
            this.side = side;
            this.delay = delay;
        }

        /**
         * Each tick posts one step to the UI thread. When no steps remain, the step stops the
         * slide, saves the position, cancels its timer and schedules the hide. Otherwise it moves
         * slideDivisor px toward side and clamps.
         */
        @Override
        public void run() {
            if (!slideRunning) {
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!slideRunning) {
                        return;
                    }
                    if (slideSteps <= 0) {
                        // 已贴边：停止滑动并排期隐藏
                        slideRunning = false;
                        slideSteps = 0;
                        // 记忆贴边后的位置，下次创建时读取
                        SPUtils.getInstance(mActivity).putString("jy_sdk_api_check_float_view_location_on_window", mLayoutParams.x + "-" + mLayoutParams.y);
                        if (slideTimer != null) {
                            slideTimer.cancel();
                            slideTimer = null;
                        }
                        autoHide = true;
                        hideTimer = new Timer();
                        hideTimer.schedule(new HideTask(side), delay);
                        return;
                    }
                    slideSteps--;
                    switch (side) {
                        case LEFT:
                            mLayoutParams.x -= slideDivisor;
                            break;
                        case RIGHT:
                            mLayoutParams.x += slideDivisor;
                            break;
                        case TOP:
                            mLayoutParams.y -= slideDivisor;
                            break;
                        case BOTTOM:
                            mLayoutParams.y += slideDivisor;
                            break;
                    }
                    // The clamp absorbs the rounding overshoot and keeps later ticks pinned at the
                    // edge.
                    mLayoutParams.x = Math.max(mLayoutParams.x, 0);
                    mLayoutParams.y = Math.max(mLayoutParams.y, 0);
                    mLayoutParams.x = Math.min(mLayoutParams.x, screenWidth - getMeasuredWidth());
                    mLayoutParams.y = Math.min(mLayoutParams.y, screenHeight - getMeasuredHeight());
                    if (windowManager != null && isShown()) {
                        windowManager.updateViewLayout(AccessFloatView.this, mLayoutParams);
                    }
                }
            });
        }

    }
}
