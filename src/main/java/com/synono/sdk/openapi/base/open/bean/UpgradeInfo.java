/*
 * Carries the details of one app upgrade together with download-notification options, filled in
 * through Builder.create, the setters and build. UpgradeInfo holds its Builder and every getter
 * reads through it, so changing the Builder after build changes the values the UpgradeInfo
 * reports. Nothing is checked: strings stay null until set, numbers start at 0 except the
 * notification id, and the flags take the defaults set in the Builder.
 */
package com.synono.sdk.openapi.base.open.bean;

import android.app.NotificationChannel;

public class UpgradeInfo {

    public Builder builder;

    private UpgradeInfo(Builder builder){
        this.builder = builder;
    }

    /**
     * 获取标题
     */
    public String getTitle() {
        return builder.title;
    }

    /**
     * 获取版本号
     */
    public String getVersionName() {
        return builder.versionName;
    }

    /**
     * 获取安装包大小
     */
    public float getFileSize() {
        return builder.fileSize;
    }

    /**
     * 获取发布时间
     */
    public long getPublishTime() {
        return builder.publishTime;
    }

    /**
     * 获取版本更新描述
     */
    public String getUpgradeContent() {
        return builder.upgradeContent;
    }

    /**
     * 是否强制更新 true(强制) / false(非强制)
     */
    public boolean isForcedUpgrade() {
        return builder.forcedUpgrade;
    }

    /**
     * 获取安装包MD5校验码
     */
    public String getApkFileMD5() {
        return builder.apkFileMD5;
    }

    /**
     * 获取下载地址
     */
    public String getDownloadURL() {
        return builder.downloadURL;
    }

    /**
     * 是否自动安装
     */
    public boolean isAutoInstallApk() {
        return builder.autoInstallApk;
    }

    /**
     * 获取通知栏图标
     */
    public int getIconId() {
        return builder.iconId;
    }

    /**
     * 获取通知ID
     */
    public int getNotifyId() {
        return builder.notifyId;
    }

    /**
     * 获取通知通道
     */
    public NotificationChannel getNotificationChannel() {
        return builder.notificationChannel;
    }

    /**
     * 是否显示下载通知栏
     */
    public boolean isShowNotification() {
        return builder.showNotification;
    }

    /**
     * Fields are public, so values can also be assigned without the setters; build passes this
     * Builder itself, not a copy.
     */
    public final static class Builder{

        public String title;
        public String versionName;
        /**
         * Stored as given with no unit conversion; getFileSize returns the same float.
         */
        public float fileSize;
        /**
         * A plain long, 0 if unset; the code attaches no unit to it.
         */
        public long publishTime;
        public String upgradeContent;
        /**
         * Unless set, the upgrade is not forced, the APK installs automatically and the download
         * notification is shown.
         */
        public boolean forcedUpgrade = false;
        public String apkFileMD5;
        /**
         * Stored as given, with no check that it parses as a URL.
         */
        public String downloadURL;
        public boolean autoInstallApk = true;
        /**
         * 0 until setIconId is called; no resource is looked up here.
         */
        public int iconId;
        /**
         * A fixed nonzero default returned by getNotifyId whenever setNotifyId is not called, so
         * every such upgrade uses the same id.
         */
        public int notifyId = 20210303;
        /**
         * Null unless set; getNotificationChannel returns it unchanged.
         */
        public NotificationChannel notificationChannel;
        public boolean showNotification = true;

        public static Builder create(){
            return new Builder();
        }

        public UpgradeInfo build(){
            return new UpgradeInfo(Builder.this);
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public Builder setVersionName(String versionName){
            this.versionName = versionName;
            return this;
        }

        public Builder setFileSize(float fileSize){
            this.fileSize = fileSize;
            return this;
        }

        public Builder setPublishTime(long publishTime){
            this.publishTime = publishTime;
            return this;
        }

        public Builder setUpgradeContent(String upgradeContent){
            this.upgradeContent = upgradeContent;
            return this;
        }

        public Builder setForcedUpgrade(boolean forcedUpgrade){
            this.forcedUpgrade = forcedUpgrade;
            return this;
        }

        public Builder setApkFileMD5(String apkFileMD5){
            this.apkFileMD5 = apkFileMD5;
            return this;
        }

        public Builder setDownloadURL(String downloadURL){
            this.downloadURL = downloadURL;
            return this;
        }

        public Builder setAutoInstallApk(boolean autoInstallApk){
            this.autoInstallApk = autoInstallApk;
            return this;
        }

        public Builder setIconId(int iconId){
            this.iconId = iconId;
            return this;
        }

        public Builder setNotifyId(int notifyId) {
            this.notifyId = notifyId;
            return this;
        }

        public Builder setNotificationChannel(NotificationChannel notificationChannel) {
            this.notificationChannel = notificationChannel;
            return this;
        }

        public Builder setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }
    }
}
