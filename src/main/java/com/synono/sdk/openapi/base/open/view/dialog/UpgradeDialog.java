/*
 * Builds the upgrade prompt from an UpgradeInfo and then acts as a view the caller drives. The
 * caller supplies click listeners and, while a download runs, calls setProgress, then
 * showDownloadComplete or showDownloadFailed to relabel both buttons. The dialog itself only
 * dismisses, on the cancel button; the upgrade button never closes it. Views are looked up by
 * resource name through ResourcesUtils, so the layout must define every listed id.
 */
package com.synono.sdk.openapi.base.open.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.base.open.view.custom.ProgressButton;

/**
 * 应用更新弹窗
 * <p>
 * 显示标题、版本、大小和更新内容。更新按钮（ProgressButton）的点击交给调用者处理（开始下载 / 安装 /
 * 重新下载），下载进度显示在按钮上。强制更新时不显示取消按钮，弹窗无法关闭；非强制更新时取消按钮关闭弹窗
 * （下载中关闭则转为后台下载，进度显示在通知栏）。
 */
public class UpgradeDialog extends XBaseDialog implements View.OnClickListener {

    /**
     * White text is used on the plain button background, and the red shade while a progress fill
     * is showing.
     */
    private static final int COLOR_TEXT_NORMAL = Color.WHITE;
    private static final int COLOR_TEXT_PROGRESS = Color.parseColor("#FC524D");

    /**
     * Public so callers can reach the views directly; all of them are bound in initView during
     * construction.
     */
    public TextView titleTv;
    public TextView versionTv;
    public TextView contentTv;
    public Button cancelBtn;
    public ProgressButton upgradeBtn;

    /**
     * Either listener may stay null; onClick then does only its built-in part.
     */
    public View.OnClickListener upgradeClick;
    public View.OnClickListener cancelClick;

    public UpgradeDialog(Activity activity, UpgradeInfo upgradeInfo) {
        super(activity);
        initView(upgradeInfo);
    }

    private void initView(UpgradeInfo upgradeInfo) {
        setContentView(ResourcesUtils.getLayoutId(mContext, "jy_sdk_upgrade_dialog_layout"));

        titleTv = (TextView) findViewById(ResourcesUtils.getViewID(mContext, "jy_sdk_upgrade_titleTv"));
        versionTv = (TextView) findViewById(ResourcesUtils.getViewID(mContext, "jy_sdk_upgrade_versionTv"));
        contentTv = (TextView) findViewById(ResourcesUtils.getViewID(mContext, "jy_sdk_upgrade_contentTv"));
        cancelBtn = (Button) findViewById(ResourcesUtils.getViewID(mContext, "jy_sdk_upgrade_cancelBtn"));
        upgradeBtn = (ProgressButton) findViewById(ResourcesUtils.getViewID(mContext, "jy_sdk_upgrade_upgradeBtn"));

        // An empty title leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(upgradeInfo.getTitle())) {
            titleTv.setText(upgradeInfo.getTitle());
        }
        String versionName = upgradeInfo.getVersionName() == null ? "" : upgradeInfo.getVersionName();
        // The string resource takes two arguments, the version name and the file size as plain
        // text, e.g. "1.2.0" and "2048"; no unit conversion is done here.
        versionTv.setText(mContext.getString(ResourcesUtils.getStringId(mContext, "jy_sdk_upgrade_version_info"),
                versionName, String.valueOf(upgradeInfo.getFileSize())));
        contentTv.setText(upgradeInfo.getUpgradeContent());

        // 强制更新：隐藏取消按钮
        if (upgradeInfo.isForcedUpgrade()) {
            cancelBtn.setVisibility(View.GONE);
        }

        // The listener is attached even to a hidden cancel button; with that button gone, a forced
        // upgrade offers no way to close the dialog from here.
        cancelBtn.setOnClickListener(this);
        upgradeBtn.setOnClickListener(this);
    }

    /**
     * 设置更新按钮点击监听
     */
    public void setUpgradeClick(View.OnClickListener click) {
        this.upgradeClick = click;
    }

    /**
     * 设置取消按钮点击监听（之后弹窗关闭）
     */
    public void setCancelClick(View.OnClickListener click) {
        this.cancelClick = click;
    }

    /**
     * 显示下载进度
     *
     * @param progress 0-100，未知时为 -1
     */
    public void setProgress(int progress) {
        // Negative input, such as -1 for unknown progress, is clamped to 0, so the button shows 0
        // and no fill. If mMaxProgress is 100, then 40 gives red text and 100 gives white.
        int value = Math.max(progress, 0);
        // 进度满时按钮恢复为正常背景，文字颜色随之恢复
        upgradeBtn.setTextColor(value >= upgradeBtn.mMaxProgress ? COLOR_TEXT_NORMAL : COLOR_TEXT_PROGRESS);
        upgradeBtn.setText(mContext.getString(ResourcesUtils.getStringId(mContext, "jy_sdk_upgrade_click_downloading"), value));
        upgradeBtn.setProgress(value);
        // Once any progress is shown, the cancel label switches to the background-download text.
        cancelBtn.setText(ResourcesUtils.getStringFromResources(mContext, "jy_sdk_upgrade_click_background"));
    }

    /**
     * 下载完成：按钮变为“立即安装”
     */
    public void showDownloadComplete() {
        // Filling to the maximum matches the case in setProgress where the button returns to its
        // normal background, so the white text stays readable.
        upgradeBtn.setProgress(upgradeBtn.mMaxProgress);
        upgradeBtn.setTextColor(COLOR_TEXT_NORMAL);
        upgradeBtn.setText(ResourcesUtils.getStringFromResources(mContext, "jy_sdk_upgrade_click_install"));
        cancelBtn.setText(ResourcesUtils.getStringFromResources(mContext, "jy_sdk_upgrade_click_later"));
    }

    /**
     * 下载失败：按钮变为“重新下载”
     */
    public void showDownloadFailed() {
        upgradeBtn.reset();
        // 与 ProgressButton 的进度更新一样投递执行，排在尚未执行的进度更新之后
        upgradeBtn.post(() -> upgradeBtn.setBackgroundDrawable(upgradeBtn.mDrawableButton));
        // Text colour and labels change at once; only the background waits for the posted call.
        upgradeBtn.setTextColor(COLOR_TEXT_NORMAL);
        upgradeBtn.setText(ResourcesUtils.getStringFromResources(mContext, "jy_sdk_upgrade_click_retry"));
        cancelBtn.setText(ResourcesUtils.getStringFromResources(mContext, "jy_sdk_upgrade_click_later"));
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by name on every click and compared with the clicked view. The cancel
        // listener runs before dismiss, so it runs while the dialog is still showing.
        if (view.getId() == ResourcesUtils.getViewID(mContext, "jy_sdk_upgrade_cancelBtn")) {
            if (cancelClick != null) {
                cancelClick.onClick(view);
            }
            dismiss();
        } else if (view.getId() == ResourcesUtils.getViewID(mContext, "jy_sdk_upgrade_upgradeBtn")) {
            if (upgradeClick != null) {
                upgradeClick.onClick(view);
            }
        }
    }
}
