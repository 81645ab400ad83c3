/*
 * Shows a crash screen whose message can embed a customer-service QQ number as a tappable link,
 * and offers two ways out: end the process or restart the app through JYSDK. onCreate lets
 * BaseActivity inflate the layout, then initViews fills the text and bindListeners wires the
 * buttons. The back key is swallowed, so only those buttons leave the screen. Tapping the number
 * tries to open QQ and, if that fails, copies the number to the clipboard and shows a toast
 * instead.
 */
package com.synono.sdk.openapi.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.helper.AppInfoHelper;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.base.open.utils.ToastUtils;
import com.synono.sdk.openapi.base.open.utils.Utils;
import com.synono.sdk.openapi.ui.activity.base.BaseActivity;

public class AppCrashActivity extends BaseActivity {

    // 客服QQ
    public String kefuQq;

    // 问题描述
    public TextView contentTv;

    // 直接关掉程序
    public Button exitButton;

    // 关掉重启进程
    public Button restartButton;

    @Override
    public int getLayoutId() {
        return ResourcesUtils.getLayoutId(this, "jy_sdk_app_crash_activity_layout");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up before listeners are bound, because bindListeners skips any
        // button that is still null.
        this.initViews();
        this.bindListeners();
    }

    private void initViews() {
        contentTv = findViewById(ResourcesUtils.getViewID(this, "jy_sdk_app_crash_activity_contentTv"));
        exitButton = findViewById(ResourcesUtils.getViewID(this, "jy_sdk_app_crash_activity_exitGameBtn"));
        restartButton = findViewById(ResourcesUtils.getViewID(this, "jy_sdk_app_crash_activity_restartGameBtn"));
        if (contentTv != null) {
            // Adds 2 px of extra spacing and multiplies line height by 1.4. LinkMovementMethod is
            // what lets the ClickableSpan below receive taps, and the transparent highlight hides
            // the tap background.
            contentTv.setLineSpacing(2, 1.4f);
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
            contentTv.setHighlightColor(getResources().getColor(ResourcesUtils.getColorId(this, "jy_sdk_color_transparent")));
            kefuQq = AppInfoHelper.getInstance().getKefuQQ(this);
            if (!TextUtils.isEmpty(kefuQq)) {
                // For number 12345 this yields "(QQ：12345)", which fills the content template's
                // placeholder.
                String kefuQqFormat = String.format("(QQ：%s)", kefuQq);
                String content = String.format(ResourcesUtils.getStringFromResources(this, "jy_sdk_app_crash_confirm_content"), kefuQqFormat);
                SpannableString spannableString = new SpannableString(content);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(kefuQq)) {
                            // joinQQ returns false when QQ cannot be opened; the fallback copies
                            // the number and tells the user, so they can add it by hand.
                            if (Utils.joinQQ(AppCrashActivity.this, kefuQq)) {
                                LogUtils.d("联系客服QQ-跳转QQ成功");
                            } else {
                                LogUtils.e("联系客服QQ-跳转QQ失败：安装的QQ客户端版本不支持");
                                copyToClipboard("kefu qq number", kefuQq);
                                ToastUtils.showToast(getBaseContext(),
                                        ResourcesUtils.getStringFromResources(getBaseContext(), "jy_sdk_qq_number_copy_success"));
                            }
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Runs after the default link styling, so only the colour is replaced and
                        // the underline set by super is kept.
                        ds.setColor(getResources().getColor(ResourcesUtils.getColorId(AppCrashActivity.this, "jy_sdk_color_169bd5")));
                    }
                };
                // The span covers only the first occurrence of the number in the final text, so
                // the parentheses stay uncoloured; for "(QQ：12345)" it spans just the five digits.
                spannableString.setSpan(clickableSpan, content.indexOf(kefuQq), content.indexOf(kefuQq) + kefuQq.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentTv.setText(spannableString);
            } else {
                // The placeholder is filled with an empty string so no format marker is left in
                // the text.
                String content = String.format(ResourcesUtils.getStringFromResources(this, "jy_sdk_app_crash_confirm_content"), "");
                contentTv.setText(content);
            }
        }
    }

    private void bindListeners() {
        if (exitButton != null) {
            exitButton.setOnClickListener(this::onExitClick);
        }
        if (restartButton != null) {
            restartButton.setOnClickListener(this::onRestartClick);
        }
    }

    private void onExitClick(View view) {
        // Finishing first removes the activity from the task; the current process is then killed,
        // ending the app outright.
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private void onRestartClick(View view) {
        finish();
        // Restart is delegated to JYSDK, and this activity is finished first so it is not left in
        // the back stack.
        JYSDK.getInstance().restartApp(AppCrashActivity.this);
    }

    public void copyToClipboard(CharSequence label, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The label only describes the clip to the system; the text is the plain value that gets
        // pasted.
        ClipData clipData = ClipData.newPlainText(label, text);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * Back is ignored, so the user must choose exit or restart.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }
}
