/*
 * Drives the API check ball end to end against the stub server: login, open the ball, tap it for
 * the list dialog, close it, drag it to the left edge, then open a second ball that reuses the
 * docked coordinates. touch() turns screen coordinates into the ball's window coordinates and
 * dispatches them. idle() alternates real sleeps with main looper runs. balls() picks the ball
 * windows out of all window views. The downTime field is shared between touch() calls, so each
 * gesture must begin with ACTION_DOWN.
 */
package com.synono.sdk.openapi.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.inner.view.floatview.AccessFloatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import demo.Host;
import demo.JSBridge;
import stubserver.StubServer;

/**
 * The API check ball (JYSDK.openApiCheck): a tap lists the SDK calls made so far, a drag docks it at
 * an edge and a new ball takes that place. The ball's timers are real ones that stay alive, so the
 * main looper is run here by hand instead of Host.settle().
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCheckTest {

    @Test
    public void ballListsTheCallsAndKeepsItsDockedPlace() throws Exception {
        StubServer server = StubServer.start();
        try {
            // The config values go in before launch, so the init that launch runs already sees
            // them.
            Host.setConfig("pid", "10003");
            Host.setConfig("open_request_permissions", "false");
            Host host = new Host().launch();
            JYSDK.getInstance().login(JSBridge.mMainActivity);
            JYSDK.getInstance().openApiCheck(JSBridge.mMainActivity);
            // Gives the ball's posted setup about 200 ms; the first ball is index 0 of the ball
            // windows.
            idle(200);
            View ball = balls().get(0);
            // place is the ball's own LayoutParams object, so the asserts on place.x and place.y
            // further down see the moves the ball makes to it.
            WindowManager.LayoutParams place = (WindowManager.LayoutParams) ball.getLayoutParams();

            // A down and an up at the same point, 10 px inside the ball's top-left corner, count
            // as a tap rather than a drag.
            touch(ball, MotionEvent.ACTION_DOWN, place.x + 10, place.y + 10);
            touch(ball, MotionEvent.ACTION_UP, place.x + 10, place.y + 10);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("ApiCheckDialog", dialog.getClass().getSimpleName());
            assertEquals("API 检测 sdk_init sdk_login [关闭]", Host.describe(dialog.getWindow().getDecorView()));
            // While the dialog is open the ball window is gone; closing the dialog brings back the
            // very same view object, not a new ball.
            assertTrue(balls().isEmpty());
            host.tap("关闭");
            idle(100);
            assertEquals(List.of(ball), balls());

            // dragged near the left edge and let go: it slides onto the edge
            touch(ball, MotionEvent.ACTION_DOWN, place.x + 10, place.y + 10);
            // Two moves to the left end at x 60, y 300, and the release docks the ball at x 0. y
            // becomes 300 - 10 = 290 because the grab point was 10 px below the ball's top.
            touch(ball, MotionEvent.ACTION_MOVE, 120, 300);
            touch(ball, MotionEvent.ACTION_MOVE, 60, 300);
            touch(ball, MotionEvent.ACTION_UP, 60, 300);
            idle(500);
            assertEquals(0, place.x);
            assertEquals(290, place.y);

            // a new ball, as after a restart, takes the saved place
            JYSDK.getInstance().openApiCheck(JSBridge.mMainActivity);
            idle(100);
            // Index 1 is the new ball because the first is still open; it starts at the saved 0,
            // 290 instead of a default place.
            WindowManager.LayoutParams next = (WindowManager.LayoutParams) balls().get(1).getLayoutParams();
            assertEquals(0, next.x);
            assertEquals(290, next.y);
        } finally {
            server.stop();
        }
    }

    /**
     * Kept between calls so every event of one gesture carries the time of its ACTION_DOWN, as
     * MotionEvent expects.
     */
    private long downTime;

    /** A touch at screen point (x, y), delivered to the ball's window as the system does. */
    private void touch(View ball, int action, int x, int y) {
        long now = android.os.SystemClock.uptimeMillis();
        downTime = action == MotionEvent.ACTION_DOWN ? now : downTime;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) ball.getLayoutParams();
        // Events are built in screen coordinates, and subtracting the window position gives the
        // view-local ones the system would deliver. For example, a touch at 60, 300 on a window at
        // 50, 290 arrives at 10, 10.
        event.offsetLocation(-place.x, -place.y);
        ball.dispatchTouchEvent(event);
        // Runs the work the touch handling posted, such as showing the dialog, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for about that many milliseconds of real time. */
    private static void idle(int millis) throws InterruptedException {
        // Works in 20 ms steps, so idle(200) does 10 sleeps and 10 looper runs. Real timers fire
        // on their own threads during the sleeps and post to the looper, which the next run then
        // handles.
        for (int t = 0; t < millis; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<View> balls() {
        List<View> balls = new ArrayList<>();
        // Lists every window view in the process, dialogs and activity decors included, in the
        // order the windows were added; only AccessFloatView instances are kept.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view instanceof AccessFloatView) {
                balls.add(view);
            }
        }
        return balls;
    }
}
