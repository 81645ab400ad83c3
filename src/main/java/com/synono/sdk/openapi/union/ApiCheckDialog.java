/*
 * Dialog whose content text is rebuilt from EventReporter's event list each time it opens.
 * Optional callbacks are told about every show and dismiss.
 */
package com.synono.sdk.openapi.union;

import android.app.Activity;
import android.text.TextUtils;

import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.base.open.view.dialog.XBaseDialog;

/**
 * Api检测弹窗：按调用顺序列出 EventReporter 已记录的SDK接口调用，关闭按钮关闭弹窗
 */
public class ApiCheckDialog extends XBaseDialog {

    public DialogCallback callback;

    public ApiCheckDialog(Activity activity) {
        super(activity);
        setContentView(ResourcesUtils.getLayoutId(mContext, "jy_sdk_api_check_dialog_layout"));
        // The close button goes through the overridden dismiss, so it too triggers
        // onDialogDismissed.
        bindingViewListener("jy_sdk_api_check_closeBtn", v -> dismiss());
    }

    /**
     * 设置弹窗显示、关闭回调
     */
    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        // 每次显示时取最新的调用记录
        setText("jy_sdk_api_check_contentTv", TextUtils.join("\n", EventReporter.getInstance().getEvents()));
        // The text is set before super.show, so the dialog never appears with stale entries;
        // onShow runs after the window is shown.
        super.show();
        if (callback != null) {
            callback.onShow();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismissal, including back-key cancellation, which also ends in dismiss.
        if (callback != null) {
            callback.onDialogDismissed();
        }
    }

    public interface DialogCallback {

        void onShow();

        void onDialogDismissed();
    }
}
