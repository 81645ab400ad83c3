/*
 * Builds and posts the SDK's status-bar notifications: plain and custom-layout messages, a
 * download progress bar, an install prompt for a finished APK, and an error notice whose tap is
 * broadcast to NotificationClickReceiver. The builder methods resolve a channel id and fill one
 * shared custom layout, whose resources ResourcesUtils looks up by name. The show methods build
 * the notification, force auto-cancel and post it, and all but the progress one first register the
 * channel on Android 8.0+. Every id posted through a show method is recorded in notifyIdList,
 * which the cancel methods use to remove notifications. All state is static and shared by every
 * caller.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.synono.sdk.openapi.base.open.reveiver.NotificationClickReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 通知工具类
 */
public final class NotificationUtils {
    /**
     * Channel id used whenever the caller passes no channel or a channel with an empty id. afterO
     * registers a channel under this id in that case.
     */
    public static final String DEFAULT_CHANNEL_ID = "jy_sdk_default_channel_id";
    public static final String DEFAULT_CHANNEL_NAME = "jy_sdk_default_channel_name";

    /**
     * Evaluated once, when the class is first loaded, so AppUtils.getContext() must already return
     * a context by then. FileProvider.getUriForFile fails unless the manifest declares a provider
     * with this exact authority.
     */
    public static String AUTHORITIES = AppUtils.getContext().getPackageName() + ".JYFileProvider";

    /**
     * Holds each id posted by the show methods at most once. Only ids posted through this class
     * are tracked, so cancelAllNotification leaves other notifications of the app alone.
     */
    public static List<Integer> notifyIdList = new ArrayList<>();


    /**
     * 构建简单通知
     *
     * @param context             上下文
     * @param smallIconResources  小图标
     * @param contentTitle        标题
     * @param contentText         内容
     * @param channal             渠道
     * @return
     */
    public static NotificationCompat.Builder builderNotification(Context context, NotificationChannel channal, int smallIconResources, String contentTitle, String contentText) {
        // Channels do not exist before Android 8.0 and the builder ignores the id there, so an
        // empty string is passed.
        String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? getNotificationChannelId(channal) : "";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setOngoing(false)
                .setPriority(Notification.PRIORITY_MAX);

        // The icon is set only for a positive resource id. The system refuses to post a
        // notification without a valid small icon, so callers must pass a real one before showing
        // the result.
        if (smallIconResources > 0) {
            builder.setSmallIcon(smallIconResources);
        }
        return builder;
    }

    /**
     * 构建自定义通知
     *
     * @param context             上下文
     * @param smallIconResources  小图标
     * @param contentTitle        标题
     * @param contentText         内容
     * @param channal             渠道
     * @return
     */
    public static NotificationCompat.Builder builderCustomNotification(Context context, NotificationChannel channal, int smallIconResources, String contentTitle, String contentText) {
        String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? getNotificationChannelId(channal) : "";

        // Looks up the shared layout by name. If it is missing, getLayoutId logs the failure and
        // returns 0.
        RemoteViews views = new RemoteViews(context.getPackageName(), ResourcesUtils.getLayoutId(context, "jy_sdk_custom_notification_layout"));
        if (smallIconResources > 0) {
            views.setImageViewResource(ResourcesUtils.getViewID(context, "jy_sdk_custom_notification_smallIconIv"), smallIconResources);
        }
        views.setTextViewText(ResourcesUtils.getViewID(context, "jy_sdk_custom_notification_titleTv"), contentTitle);
        views.setTextViewText(ResourcesUtils.getViewID(context, "jy_sdk_custom_notification_contentTV"), contentText);
        // The progress variant uses the same layout, so its progress bar and tip text are hidden
        // here to leave only the icon, title and text.
        views.setViewVisibility(ResourcesUtils.getViewID(context, "jy_sdk_custom_notification_progressPb"), View.GONE);
        views.setViewVisibility(ResourcesUtils.getViewID(context, "jy_sdk_custom_notification_progressTipTv"), View.GONE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setCustomContentView(views)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setOngoing(false)
                .setPriority(Notification.PRIORITY_MAX);
        if (smallIconResources > 0) {
            builder.setSmallIcon(smallIconResources);
        }
        return builder;
    }

    /**
     * 构建自定义后台下载通知
     *
     * @param context             上下文
     * @param smallIconResources  小图标
     * @param contentTitle        标题
     * @param tipText             内容
     * @param channal             渠道
     * @param maxProgress         最大进度
     * @param progress            进度
     */
    public static NotificationCompat.Builder builderCustomNotificationWithProgress(Context context, NotificationChannel channal, int smallIconResources, String contentTitle, String tipText, int maxProgress, int progress) {
        String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? getNotificationChannelId(channal) : "";

        RemoteViews views = new RemoteViews(context.getPackageName(), ResourcesUtils.getLayoutId(context, "jy_sdk_custom_notification_layout"));
        if (smallIconResources > 0) {
            views.setImageViewResource(ResourcesUtils.getViewID(context, "jy_sdk_custom_notification_smallIconIv"), smallIconResources);
        }
        views.setTextViewText(ResourcesUtils.getViewID(context, "jy_sdk_custom_notification_titleTv"), contentTitle);
        // The plain content line is hidden and tipText appears below the bar instead. The builder
        // still gets tipText as its standard content text.
        views.setViewVisibility(ResourcesUtils.getViewID(context, "jy_sdk_custom_notification_contentTV"), View.GONE);
        // A maxProgress of -1 makes the bar indeterminate. For example, a max of 100 with a
        // progress of 40 draws a bar that is 40% full.
        views.setProgressBar(ResourcesUtils.getViewID(context, "jy_sdk_custom_notification_progressPb"), maxProgress, progress, maxProgress == -1);
        views.setViewVisibility(ResourcesUtils.getViewID(context, "jy_sdk_custom_notification_progressPb"), View.VISIBLE);
        views.setTextViewText(ResourcesUtils.getViewID(context, "jy_sdk_custom_notification_progressTipTv"), tipText);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(contentTitle)
                .setContentText(tipText)
                .setCustomContentView(views)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setOngoing(false)
                .setPriority(Notification.PRIORITY_MAX);
        if (smallIconResources > 0) {
            builder.setSmallIcon(smallIconResources);
        }
        return builder;
    }

    /**
     * Posts a custom-layout notification with the default sound. Posting again with the same
     * notifyId replaces the shown notification instead of adding a second one.
     */
    public static void showNotification(Context context, int notifyId, NotificationChannel channal, int smallIconResources, String contentTitle, String contentText) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            afterO(notificationManager, channal);
        }
        NotificationCompat.Builder builder = builderCustomNotification(context, channal, smallIconResources, contentTitle, contentText);
        Notification notification = builder.setDefaults(Notification.DEFAULT_SOUND).build();
        // Setting this flag on the built notification overrides setAutoCancel(false) from the
        // builder, so a tap dismisses the notification.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notifyId, notification);
        // The contains check keeps notifyIdList free of duplicates when an id is reposted.
        if (!notifyIdList.contains(notifyId)) {
            notifyIdList.add(notifyId);
        }
    }

    /**
     * Unlike the other show methods, this one does not call afterO, so on Android 8.0+ the channel
     * must already have been registered by an earlier call. Repeated calls with one notifyId
     * update a single notification step by step. The standard progress fields mirror the custom
     * bar.
     */
    public static void showProgressNotification(Context context, int notifyId, NotificationChannel channal, int smallIconResources, String contentTitle, String contentText, int maxProgress, int progress) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = builderCustomNotificationWithProgress(context, channal, smallIconResources, contentTitle, contentText, maxProgress, progress);
        Notification notification = builder.setProgress(maxProgress, progress, maxProgress == -1).build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notifyId, notification);
        if (!notifyIdList.contains(notifyId)) {
            notifyIdList.add(notifyId);
        }
    }

    /**
     * 显示安装通知
     *
     * @param context             上下文
     * @param notifyId            通知ID
     * @param channal             渠道
     * @param smallIconResources  小图标
     * @param contentTitle        标题
     * @param contentText         内容
     * @param apkFile             应用安装包
     */
    public static void showDoneNotification(Context context, int notifyId, NotificationChannel channal, int smallIconResources, String contentTitle, String contentText, File apkFile) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes whatever is posted under this id, such as the download progress notice, before
        // the finished notice is posted.
        notificationManager.cancel(notifyId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            afterO(notificationManager, channal);
        }
        Intent install = new Intent();
        install.setAction(Intent.ACTION_VIEW);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.addCategory(Intent.CATEGORY_DEFAULT);
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0以上
            fileUri = FileProvider.getUriForFile(context, AUTHORITIES, apkFile);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(apkFile);
        }
        install.setDataAndType(fileUri, "application/vnd.android.package-archive");
        // Request code 0 with FLAG_CANCEL_CURRENT means that a later call with a matching intent
        // (same action, data, type, component and categories) cancels the PendingIntent created
        // earlier.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, install, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = builderCustomNotification(context, channal, smallIconResources, contentTitle, contentText);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(notifyId, notification);
        if (!notifyIdList.contains(notifyId)) {
            notifyIdList.add(notifyId);
        }
    }

    /**
     * 显示异常通知
     *
     * @param context             上下文
     * @param notifyId            通知ID
     * @param channal             渠道
     * @param action              通知点击监听action
     * @param smallIconResources  小图标
     * @param contentTitle        标题
     * @param contentText         内容
     */
    public static void showErrorNotification(Context context, int notifyId, NotificationChannel channal, String action, int smallIconResources, String contentTitle, String contentText) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            afterO(notificationManager, channal);
        }
        // The explicit component delivers the broadcast only to NotificationClickReceiver. The
        // caller's action lets that receiver tell the notices apart.
        Intent clickIntent = new Intent();
        clickIntent.setAction(action);
        clickIntent.setComponent(new ComponentName(context, NotificationClickReceiver.class));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = builderCustomNotification(context, channal, smallIconResources, contentTitle, contentText);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notifyId, notification);
        if (!notifyIdList.contains(notifyId)) {
            notifyIdList.add(notifyId);
        }
    }

    /**
     * 取消通知
     *
     * @param context  上下文
     * @param notifyId 通知ID
     */
    public static void cancelNotification(Context context, int notifyId) {
        if (context == null) {
            return;
        }

        // Non-positive ids are ignored, so a notification posted with such an id stays shown and
        // stays recorded in notifyIdList.
        if (notifyId <= 0) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        notificationManager.cancel(notifyId);
        // 从缓存中移除
        if (notifyIdList.contains(notifyId)) {
            // Removes only the first matching entry, which is enough because the show methods
            // never record an id twice.
            Iterator<Integer> iterator = notifyIdList.iterator();
            while (iterator.hasNext()) {
                Integer id = iterator.next();
                if (id == notifyId) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * 取消所有通知
     *
     * @param context 上下文
     */
    public static void cancelAllNotification(Context context) {
        if (context == null) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        // 根据缓存中的通知id移除所有通知
        for (Integer id : notifyIdList) {
            notificationManager.cancel(id);
        }
        // 清空缓存
        notifyIdList.clear();
    }

    /**
     * 通知栏权限是否打开
     *
     * @param context 上下文
     * @return
     */
    public static boolean notificationEnable(Context context) {
        NotificationManagerCompat compat = NotificationManagerCompat.from(context);
        // Returns false when the user has blocked notifications for this app, in which case the
        // show methods post nothing visible.
        return compat.areNotificationsEnabled();
    }

    /**
     * Uses an Android 8.0+ class, so callers invoke it only on those versions. A null channel is
     * replaced by a default channel with low importance, lights and a badge. Registering a channel
     * id that already exists does not create a second channel.
     */
    public static void afterO(NotificationManager notificationManager, NotificationChannel channal) {
        if (channal == null) {
            channal = new NotificationChannel(DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            channal.enableLights(true);
            channal.setShowBadge(true);
        }
        notificationManager.createNotificationChannel(channal);
    }

    /**
     * Falls back to DEFAULT_CHANNEL_ID for a null channel or an empty id. This matches the channel
     * that afterO registers for a null channel.
     */
    public static String getNotificationChannelId(NotificationChannel channal) {
        String channelId;
        if (channal == null) {
            return DEFAULT_CHANNEL_ID;
        }

        channelId = channal.getId();
        if (TextUtils.isEmpty(channelId)) {
            return DEFAULT_CHANNEL_ID;
        }

        return channelId;
    }

    /**
     * drawable解码成bitmap
     *
     * @param context 上下文
     * @param id      drawable资源ID
     * @return
     */
    public static Bitmap getBitmap(Context context, int id) {
        // Drawable.getIntrinsicWidth() returns -1 for drawables without a size, such as a plain
        // color, and createBitmap then throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21
            // On API 21+ the drawable is drawn onto an ARGB_8888 bitmap at its intrinsic size, so
            // vector drawables work as well.
            Drawable vectorDrawable = context.getDrawable(id);
            Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                    vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            vectorDrawable.draw(canvas);
            return bitmap;
        } else {
            // Before API 21 the resource is decoded as an image file. BitmapFactory returns null
            // for resources it cannot decode, such as XML drawables.
            return BitmapFactory.decodeResource(context.getResources(), id);
        }
    }
}
