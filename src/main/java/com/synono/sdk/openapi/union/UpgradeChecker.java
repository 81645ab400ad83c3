/*
 * Checks a server for a newer version, turns the reply into an UpgradeInfo, shows a dialog, and on
 * the user's click downloads, verifies and installs the package. The singleton keeps state across
 * calls: the current info, the current dialog, the downloaded file, and two flags. The flag
 * downloading blocks new dialogs and second downloads. The flags downloaded and apkFile decide
 * whether a click installs or downloads again. Each download callback updates both the
 * notification, when enabled, and the dialog, if one is still tracked.
 */
package com.synono.sdk.openapi.union;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;
import com.synono.sdk.openapi.base.open.constants.SPConstants;
import com.synono.sdk.openapi.base.open.constants.UrlConstants;
import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.http.BaseHttp;
import com.synono.sdk.openapi.base.open.listener.CheckAppUpgradeListener;
import com.synono.sdk.openapi.base.open.utils.AppUtils;
import com.synono.sdk.openapi.base.open.utils.FileUtils;
import com.synono.sdk.openapi.base.open.utils.JsonUtils;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.base.open.utils.NotificationUtils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.base.open.utils.SPUtils;
import com.synono.sdk.openapi.base.open.utils.TimeUtils;
import com.synono.sdk.openapi.base.open.view.dialog.UpgradeDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用更新
 * <p>
 * check(Activity, CheckAppUpgradeListener) 向服务器查询新版本，有新版本时显示更新弹窗；
 * check(Activity, UpgradeInfo) 直接按给定信息显示更新弹窗。点击更新后在后台下载安装包（通知栏显示进度），
 * 下载完成后校验MD5，通过则显示安装通知并（autoInstallApk 时）打开安装界面；失败则显示异常通知，
 * 点击通知（NotificationClickReceiver）重新下载。
 */
public class UpgradeChecker {

    /**
     * 异常通知点击的 action：重新下载
     */
    public static final String ACTION_RETRY_DOWNLOAD = "com.synono.sdk.action.UPGRADE_RETRY_DOWNLOAD";

    /**
     * 非强制更新弹窗的最小显示间隔（服务器查询时）
     */
    private static final long SHOW_INTERVAL = 24 * 60 * 60 * 1000L;

    /**
     * The instance is created lazily by double-checked locking in getInstance. The field is
     * volatile so another thread never sees a half-built instance.
     */
    private static volatile UpgradeChecker instance;

    /**
     * Holds the info from the last accepted check(Activity, UpgradeInfo). Both startDownload and
     * retryDownload use it, so a newer check changes what a retry downloads.
     */
    private UpgradeInfo upgradeInfo;
    /**
     * This field is cleared only by the cancel click of the dialog that is still current. Progress
     * callbacks keep updating it until that click happens.
     */
    private UpgradeDialog upgradeDialog;
    private File apkFile;
    /**
     * Set to true only by startDownload when a network download begins. The success and failure
     * callbacks clear it again.
     */
    private boolean downloading;
    /**
     * Set to true together with apkFile in onDownloadSuccess, and reset to false whenever a new
     * dialog is shown.
     */
    private boolean downloaded;

    private UpgradeChecker() {
    }

    public static UpgradeChecker getInstance() {
        if (instance == null) {
            synchronized (UpgradeChecker.class) {
                if (instance == null) {
                    instance = new UpgradeChecker();
                }
            }
        }
        return instance;
    }

    /**
     * 检查更新：查询服务器，有新版本时显示更新弹窗
     * <p>
     * 监听器可为空。有新版本时 onSuccess(更新信息)，已是最新版本时 onSuccess(null)，请求失败时 onFailure。
     *
     * @param activity 当前Activity
     * @param listener 监听器
     */
    public void check(Activity activity, CheckAppUpgradeListener listener) {
        // With a null activity, the method returns before any request is made, and the listener
        // receives no callback at all.
        if (activity == null) {
            LogUtils.e("检查更新失败：activity为空");
            return;
        }
        Context context = activity.getApplicationContext();
        Map<String, String> parameters = new HashMap<>();
        parameters.put("pid", nullToEmpty(SDKConfigHelper.getInstance().getSDKConfigValue("pid")));
        parameters.put("package_name", context.getPackageName());
        parameters.put("version_code", String.valueOf(getVersionCode(context)));
        parameters.put("version_name", AppUtils.getVersionName(context));
        parameters.put("channel", nullToEmpty(SDKConfigHelper.getInstance().getSDKConfigValue("channel")));

        BaseHttp.get(UrlConstants.CHECK_APP_UPGRADE, parameters, null, new BaseHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtils.d("检查更新请求成功：" + result);
                Map<String, String> keyMap = JsonUtils.getKeyMap(result);
                // The code defaults to -1, so a missing or non-numeric "code" counts as a failure.
                // For example, {"code":"x"} fails to parse and leads to onFailure(-1, msg).
                int code = -1;
                try {
                    code = Integer.parseInt(keyMap.get("code"));
                } catch (Exception e) {
                }
                String msg = TextUtils.isEmpty(keyMap.get("msg")) ? "unknown error" : keyMap.get("msg");
                if (code != 0) {
                    LogUtils.e("检查更新失败：code：" + code + " | msg：" + msg);
                    if (listener != null) {
                        listener.onFailure(code, msg);
                    }
                    return;
                }
                // "data" is parsed as its own JSON map. A null result from createUpgradeInfo,
                // meaning no data or no download_url, is reported as already up to date.
                UpgradeInfo info = createUpgradeInfo(JsonUtils.getKeyMap(keyMap.get("data")));
                if (info == null) {
                    LogUtils.d("当前已是最新版本");
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                    return;
                }
                // The listener hears about the new version before the interval check.
                // onSuccess(info) therefore fires even when the dialog is suppressed below.
                if (listener != null) {
                    listener.onSuccess(info);
                }
                // 非强制更新在间隔内不重复弹出
                SPUtils sp = SPUtils.getInstance(context);
                // The default of 0 means a check that has never stored a show time always passes
                // the interval test.
                long lastShowTime = sp.getLong(SPConstants.SP_APP_UPGRADE_LAST_SHOW_TIME, 0);
                // For example, if the dialog was last shown 3 hours ago, the elapsed time is below
                // SHOW_INTERVAL and a non-forced update is skipped. A forced update ignores the
                // interval.
                if (!info.isForcedUpgrade() && TimeUtils.getTimeStamp() - lastShowTime < SHOW_INTERVAL) {
                    LogUtils.d("更新弹窗已在间隔时间内显示过");
                    return;
                }
                // The time is saved only when the dialog actually appeared. A rejection, such as a
                // finishing activity or a download in progress, does not start a new waiting
                // interval.
                if (check(activity, info)) {
                    sp.putLong(SPConstants.SP_APP_UPGRADE_LAST_SHOW_TIME, TimeUtils.getTimeStamp());
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                LogUtils.e("检查更新请求失败：code：" + code + " | msg：" + msg);
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void requestNoConnect(String url, String errorStr, String func) {
                LogUtils.e("检查更新请求失败：当前无网络连接");
                if (listener != null) {
                    // A missing network is reported with code -1, the same code used for an
                    // unparsable server code. Listeners cannot tell these two cases apart by code
                    // alone.
                    listener.onFailure(-1, "当前无网络连接");
                }
            }
        });
    }

    /**
     * 按给定的更新信息显示更新弹窗（主线程调用）
     *
     * @param activity    当前Activity
     * @param upgradeInfo 更新信息
     * @return 是否显示了弹窗
     */
    public boolean check(Activity activity, UpgradeInfo upgradeInfo) {
        if (activity == null || activity.isFinishing()) {
            LogUtils.e("显示更新弹窗失败：activity为空或已结束");
            return false;
        }
        if (upgradeInfo == null || TextUtils.isEmpty(upgradeInfo.getDownloadURL())) {
            LogUtils.e("显示更新弹窗失败：更新信息或下载地址为空");
            return false;
        }
        // While downloading, the new info is rejected before upgradeInfo is assigned, so the
        // running download's target stays unchanged.
        if (downloading) {
            LogUtils.d("正在下载更新，不再显示更新弹窗");
            return false;
        }
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            // Only one dialog is tracked at a time. The older one is closed before it is replaced.
            upgradeDialog.dismiss();
        }
        this.upgradeInfo = upgradeInfo;
        // Clearing the file and the downloaded flag stops this dialog's click from installing a
        // package fetched for an earlier info.
        this.apkFile = null;
        this.downloaded = false;

        // The application context is captured for the download and install steps, so they do not
        // hold on to the activity.
        Context context = activity.getApplicationContext();
        UpgradeDialog dialog = new UpgradeDialog(activity, upgradeInfo);
        dialog.setUpgradeClick(v -> {
            // Taps during a download are ignored. After a successful download the button installs
            // the kept file; otherwise, including after a failure, it downloads again.
            if (downloading) {
                return;
            }
            if (downloaded && apkFile != null && apkFile.isFile()) {
                installApk(context, apkFile);
            } else {
                startDownload(context);
            }
        });
        dialog.setCancelClick(v -> {
            // The field is cleared only if this dialog is still the current one, so cancelling an
            // already replaced dialog does not drop the newer one.
            if (upgradeDialog == dialog) {
                upgradeDialog = null;
            }
        });
        upgradeDialog = dialog;
        dialog.show();
        LogUtils.d("显示更新弹窗：" + upgradeInfo.getVersionName());
        return true;
    }

    /**
     * 重新下载（异常通知点击，NotificationClickReceiver）
     *
     * @param context 上下文
     */
    public void retryDownload(Context context) {
        // Info persists after the dialog is dismissed. A retry therefore works until another
        // accepted check replaces it, and does nothing before the first one.
        if (upgradeInfo == null) {
            LogUtils.e("重新下载失败：没有更新信息");
            return;
        }
        startDownload(context.getApplicationContext());
    }

    /**
     * 下载安装包
     */
    private void startDownload(Context context) {
        // This guard is checked again here because both the dialog click and retryDownload lead
        // here, possibly while a download is already running.
        if (downloading || upgradeInfo == null) {
            return;
        }
        final UpgradeInfo info = upgradeInfo;
        File dir = FileUtils.getFileDir(context, null);
        // The file name depends only on the version name. For example, "1.2.0" becomes
        // jy_sdk_upgrade_1.2.0.apk, so a file from an earlier attempt for the same version is
        // found here.
        final File file = new File(dir, "jy_sdk_upgrade_" + info.getVersionName() + ".apk");

        // 已下载过且校验通过，直接完成（未提供MD5时无法校验，重新下载）
        if (file.isFile() && !TextUtils.isEmpty(info.getApkFileMD5()) && isMD5Matched(info, file)) {
            onDownloadSuccess(context, info, file);
            return;
        }

        // The flag is set before the request starts, so clicks and retries made during the
        // download are dropped by the guards.
        downloading = true;
        downloaded = false;
        final String title = ResourcesUtils.getStringFromResources(context, "jy_sdk_upgrade_notify_title");
        if (info.isShowNotification()) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
                // 进度通知不注册渠道，先注册
                NotificationUtils.afterO(manager, info.getNotificationChannel());
            }
            showProgress(context, info, title, 0);
        }
        if (upgradeDialog != null) {
            upgradeDialog.setProgress(0);
        }
        LogUtils.d("开始下载安装包：" + info.getDownloadURL());

        BaseHttp.download(info.getDownloadURL(), file, new BaseHttp.DownloadCallBack() {
            @Override
            public void onProgress(int progress) {
                if (info.isShowNotification()) {
                    showProgress(context, info, title, progress);
                }
                if (upgradeDialog != null) {
                    upgradeDialog.setProgress(progress);
                }
            }

            @Override
            public void onSuccess(File result) {
                downloading = false;
                // Mismatched files are deleted, so no bad package is left in the directory with
                // the version's file name.
                if (!isMD5Matched(info, result)) {
                    LogUtils.e("安装包MD5校验失败");
                    result.delete();
                    onDownloadFailure(context, info, ResourcesUtils.getStringFromResources(context, "jy_sdk_upgrade_notify_md5_failed"));
                    return;
                }
                onDownloadSuccess(context, info, result);
            }

            @Override
            public void onFailure(int code, String msg) {
                // downloading is cleared before the failure is shown, so a retry from the
                // notification or the dialog can start at once.
                downloading = false;
                LogUtils.e("下载安装包失败：code：" + code + " | msg：" + msg);
                onDownloadFailure(context, info, ResourcesUtils.getStringFromResources(context, "jy_sdk_upgrade_notify_failed"));
            }
        });
    }

    private void onDownloadSuccess(Context context, UpgradeInfo info, File file) {
        LogUtils.d("安装包下载完成：" + file.getAbsolutePath());
        // Setting these fields lets a later dialog click install the kept file instead of
        // downloading again.
        downloaded = true;
        apkFile = file;
        if (info.isShowNotification()) {
            NotificationUtils.showDoneNotification(context, info.getNotifyId(), info.getNotificationChannel(),
                    getIcon(context, info, android.R.drawable.stat_sys_download_done),
                    ResourcesUtils.getStringFromResources(context, "jy_sdk_upgrade_notify_title"),
                    ResourcesUtils.getStringFromResources(context, "jy_sdk_upgrade_notify_done"), file);
        }
        if (upgradeDialog != null) {
            upgradeDialog.showDownloadComplete();
        }
        // Without autoInstallApk, installation waits for the user to click the dialog or the
        // notification.
        if (info.isAutoInstallApk()) {
            installApk(context, file);
        }
    }

    private void onDownloadFailure(Context context, UpgradeInfo info, String tip) {
        if (info.isShowNotification()) {
            NotificationUtils.showErrorNotification(context, info.getNotifyId(), info.getNotificationChannel(),
                    ACTION_RETRY_DOWNLOAD, getIcon(context, info, android.R.drawable.stat_sys_warning),
                    ResourcesUtils.getStringFromResources(context, "jy_sdk_upgrade_notify_title"), tip);
        }
        if (upgradeDialog != null) {
            upgradeDialog.showDownloadFailed();
        }
    }

    private void showProgress(Context context, UpgradeInfo info, String title, int progress) {
        // Negative progress is shown as 0 with a maximum of -1. For example, -1 gives max -1 and
        // current 0, while 45 gives max 100 and current 45.
        String tip = context.getString(ResourcesUtils.getStringId(context, "jy_sdk_upgrade_notify_downloading"), Math.max(progress, 0));
        NotificationUtils.showProgressNotification(context, info.getNotifyId(), info.getNotificationChannel(),
                getIcon(context, info, android.R.drawable.stat_sys_download), title, tip, progress < 0 ? -1 : 100, Math.max(progress, 0));
    }

    /**
     * 打开安装界面（7.0以上通过FileProvider）
     */
    private void installApk(Context context, File file) {
        try {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(context, NotificationUtils.AUTHORITIES, file);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                fileUri = Uri.fromFile(file);
            }
            install.setDataAndType(fileUri, "application/vnd.android.package-archive");
            context.startActivity(install);
            LogUtils.d("打开安装界面：" + fileUri);
        } catch (Exception e) {
            LogUtils.e("打开安装界面失败：" + e.getMessage());
        }
    }

    private static boolean isMD5Matched(UpgradeInfo info, File file) {
        // 未提供MD5时不校验
        if (TextUtils.isEmpty(info.getApkFileMD5())) {
            return true;
        }
        // The comparison ignores case, so uppercase or lowercase hex from the server both match.
        // If getFileMD5 returns null, the result is false.
        return info.getApkFileMD5().equalsIgnoreCase(FileUtils.getFileMD5(file));
    }

    private static int getIcon(Context context, UpgradeInfo info, int defaultIcon) {
        // The icon is chosen in this order: the icon set in the info, then the application's icon,
        // then the given system default.
        if (info.getIconId() > 0) {
            return info.getIconId();
        }
        int appIcon = context.getApplicationInfo().icon;
        return appIcon > 0 ? appIcon : defaultIcon;
    }

    /**
     * 服务器返回的 data 转为更新信息；没有新版本（data 为空或无下载地址）时返回 null
     */
    private static UpgradeInfo createUpgradeInfo(Map<String, String> data) {
        if (data == null || TextUtils.isEmpty(data.get("download_url"))) {
            return null;
        }
        UpgradeInfo.Builder builder = UpgradeInfo.Builder.create()
                .setTitle(data.get("title"))
                .setVersionName(data.get("version_name"))
                .setUpgradeContent(data.get("content"))
                .setForcedUpgrade("1".equals(data.get("is_force")))
                .setApkFileMD5(data.get("md5"))
                .setDownloadURL(data.get("download_url"));
        try {
            // file_size and publish_time are optional. A missing or malformed value throws, is
            // ignored, and leaves the builder's default in place.
            builder.setFileSize(Float.parseFloat(data.get("file_size")));
        } catch (Exception e) {
        }
        try {
            builder.setPublishTime(Long.parseLong(data.get("publish_time")));
        } catch (Exception e) {
        }
        return builder.build();
    }

    private static long getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If looking up the package info fails, 0 is returned. The server then receives "0" as
            // version_code.
            return packageInfo.versionCode;
        } catch (Exception e) {
            LogUtils.e("获取版本号失败：" + e.getMessage());
            return 0;
        }
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
