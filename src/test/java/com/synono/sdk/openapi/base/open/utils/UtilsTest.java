/*
 * A single test on the launched game runs SDK helpers in turn: screen scaling and its restore, the
 * notch rectangle, Rx streams bound to the activity lifecycle, ObservableDoOnEach callback order,
 * notifications under one id, and debug-gated logging. The steps share the game's DisplayMetrics
 * object and the game's controller taken from Host.controllers. Each step that pauses the game
 * resumes it again, so the steps after it see a running activity.
 */
package com.synono.sdk.openapi.base.open.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.notch.impl.VivoNotchScreenImpl;
import com.synono.sdk.openapi.base.open.provider.RXActivityLifecycleProvider;
import com.synono.sdk.openapi.base.open.reveiver.NotificationClickReceiver;
import com.synono.sdk.openapi.union.ObservableDoOnEach;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import demo.Host;
import demo.JSBridge;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

/** Screen scaling, notch, Rx lifecycle, notifications and logging, used on the running game. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void helpersWorkOnTheRunningGame() throws Exception {
        Host host = new Host().launch();
        Activity game = JSBridge.mMainActivity;

        // the SDK's UI is laid out for a 360 dp wide screen, then the density is given back
        DisplayMetrics metrics = game.getResources().getDisplayMetrics();
        // The density is read before scaling so that both the restore and the notch size can be
        // checked against it.
        float density = metrics.density;
        AutoScreenSizeUtils.getInstance().startAutoSize(game, 360);
        // The density becomes widthPixels / 360; for example, 1080 px wide gives 3.0, so 360 dp
        // spans the full width.
        assertEquals(metrics.widthPixels / 360f, metrics.density, 0.001f);
        AutoScreenSizeUtils.getInstance().closeAutoSize(game);
        // A delta of 0: the restore must give back exactly the saved value.
        assertEquals(density, metrics.density, 0f);

        // a Vivo phone with a notch (android.util.FtFeature test stand-in): 100 x 27 dp at the top centre
        VivoNotchScreenImpl notch = new VivoNotchScreenImpl();
        assertTrue(notch.hasNotch(game));
        int w = metrics.widthPixels;
        // The notch is 100 dp wide in px, truncated, and centred. For example, w 1080 at density 3
        // gives nw 300 and a rect from 390 to 690, 81 px high.
        int nw = (int) (100 * density);
        assertEquals(new Rect((w - nw) / 2, 0, (w + nw) / 2, (int) (27 * density)), notch.getNotchRect(game).get(0));

        // streams bound to the activities' lifecycle end on the given event, or on the one that
        // matches the latest (here the game's resume)
        RXActivityLifecycleProvider provider = RXActivityLifecycleProvider.getInstance();
        // Observable.never() never ends on its own, so completion proves that the lifecycle ended
        // it.
        TestObserver<Object> untilPause = Observable.never().compose(provider.bindUntilEvent(ActivityEvent.PAUSE)).test();
        // Finds the controller whose activity is the game among those Host started.
        ActivityController<? extends Activity> main = host.controllers.stream().filter(c -> c.get() == game).findFirst().get();
        main.pause();
        untilPause.assertComplete();
        main.resume();
        // bindToLifecycle takes its end event from the latest event; after the resume, that event
        // is pause.
        TestObserver<Object> bound = Observable.never().compose(provider.bindToLifecycle()).test();
        main.pause();
        bound.assertComplete();
        main.resume();
        List<Object> order = new ArrayList<>();
        // The order shows that the third callback runs on completion and the fourth runs after it.
        new ObservableDoOnEach<>(Observable.just(1, 2), order::add, order::add, () -> order.add("complete"), () -> order.add("after"))
                .test().assertResult(1, 2);
        assertEquals("[1, 2, complete, after]", order.toString());

        // notifications: post, update in place, error whose tap goes to the receiver, cancel
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        int icon = android.R.drawable.stat_sys_download;
        // Every call below uses id 7, so each one replaces the same notification.
        NotificationUtils.showNotification(game, 7, null, icon, "游戏更新", "准备下载");
        Notification posted = notifications.getNotification(7);
        assertEquals(NotificationUtils.DEFAULT_CHANNEL_ID, posted.getChannelId());
        assertTrue(manager.getNotificationChannel(NotificationUtils.DEFAULT_CHANNEL_ID) != null);
        // The layout id is looked up by resource name, the same way the SDK resolves its
        // resources.
        assertEquals(ResourcesUtils.getLayoutId(game, "jy_sdk_custom_notification_layout"), posted.contentView.getLayoutId());
        NotificationUtils.showProgressNotification(game, 7, null, icon, "游戏更新", "40%", 100, 40);
        // There is still one notification, so the progress call updated the one posted before
        // instead of adding another; progress 40 sits in its extras.
        assertEquals(1, notifications.size());
        assertEquals(40, notifications.getNotification(7).extras.getInt(Notification.EXTRA_PROGRESS));
        NotificationUtils.showErrorNotification(game, 7, null, "retry", icon, "下载失败", "点击重试");
        // The tap target is a broadcast PendingIntent whose saved intent carries the given action
        // and names NotificationClickReceiver.
        Intent tap = shadowOf(notifications.getNotification(7).contentIntent).getSavedIntent();
        assertTrue(shadowOf(notifications.getNotification(7).contentIntent).isBroadcastIntent());
        assertEquals("retry", tap.getAction());
        assertEquals(NotificationClickReceiver.class.getName(), tap.getComponent().getClassName());
        NotificationUtils.cancelNotification(game, 7);
        assertEquals(0, notifications.size());

        // the SDK log prints under JYSDK only in debug mode
        JYSDK.getInstance().setDebug(true);
        LogUtils.i("调试开");
        JYSDK.getInstance().setDebug(false);
        LogUtils.i("调试关");
        // The messages of every log line under the SDK tag are joined so one contains() check
        // covers them all.
        String logs = ShadowLog.getLogsForTag(LogUtils.TAG).stream().map(l -> l.msg).collect(Collectors.joining(","));
        assertTrue(logs.contains("调试开"));
        assertFalse(logs.contains("调试关"));
    }
}
