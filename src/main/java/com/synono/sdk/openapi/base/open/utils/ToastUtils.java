/*
 * Shows a short Toast from any thread, posting to the main Looper when called from elsewhere.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtils {

    /**
     * 显示短 Toast，非主线程调用时切到主线程
     */
    public static void showToast(final Context context, final String message) {
        // A null context makes the call a silent no-op.
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            // The Runnable runs later, so the Toast appears only after this method has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
