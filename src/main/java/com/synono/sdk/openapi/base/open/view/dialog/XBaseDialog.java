/*
 * A base dialog that sets shared window behaviour and offers helpers that find child views by
 * resource name rather than by compile-time id. The constructor casts the context to an Activity.
 * That activity drives screen-size adaptation, started in onCreate and closed in dismiss, and
 * receives the loading-overlay changes that are posted to the UI thread. Most view helpers resolve
 * the name with ResourcesUtils.getViewID, skip the lookup when the id is 0 and catch exceptions.
 * They return null only when mContext is null. Otherwise they return whatever view was found, even
 * one of the wrong type that they left unchanged.
 */
package com.synono.sdk.openapi.base.open.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.utils.AutoScreenSizeUtils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.base.open.utils.ToastUtils;

/**
 * 界面提示框
 *
 */
public class XBaseDialog extends Dialog {

    /**
     * Assigned from the constructor argument; each helper returns early when it is null.
     */
    public Context mContext = null;

    /**
     * The same object as mContext, cast in the constructor, so a context that is not an Activity
     * makes construction throw ClassCastException.
     */
    public Activity mActivity = null;

    /** 加载视图 */
    public LoadingDialog mLoadingDialog = null;

    public XBaseDialog(Context context) {
        // The theme is looked up by resource name, so the style must exist in the host app's
        // resources.
        this(context, ResourcesUtils.getStyleId(context, "jy_sdk_dialog"));
    }

    public XBaseDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        this.mActivity = (Activity) mContext;
        // With both flags off, neither outside touches nor the back key close the dialog by
        // themselves; subclasses must call dismiss, as WebViewDialog does in onBackPressed.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setWindowAnimations(ResourcesUtils.getStyleId(mContext, "jy_sdk_dialog_animation"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait passes 360 to startAutoSize and every other orientation passes 400; dismiss
        // undoes the adjustment.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            AutoScreenSizeUtils.getInstance().startAutoSize(mActivity, 360);
        } else {
            AutoScreenSizeUtils.getInstance().startAutoSize(mActivity, 400);
        }

        // The keyboard stays hidden when the dialog opens, and when it does appear the window pans
        // instead of resizing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Pairs with startAutoSize in onCreate, so each dismissed dialog restores the activity's
        // sizing.
        AutoScreenSizeUtils.getInstance().closeAutoSize(mActivity);
    }

    /**
     * 显示加载视图
     *
     * @param title 加载提示
     */
    public void showProgressDialog(final String title) {
        // Posting through runOnUiThread lets callers on any thread, such as WebView callbacks,
        // change the overlay; with no activity the call does nothing.
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> showLoadingDialog(title));
        }
    }

    /**
     * 显示加载视图
     *
     * @param title 加载提示文字
     */
    private void showLoadingDialog(String title) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
        }
        // The same LoadingDialog instance is reused, so repeated calls update one overlay rather
        // than stacking new ones.
        mLoadingDialog.showDialog(title);
    }

    /**
     * 显示Toast
     *
     * @param message 提示消息
     */
    public void showToast(String message) {
        ToastUtils.showToast(getContext(), message);
    }


    /**
     * 移除加载视图
     */
    public void removeProgressDialog() {
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> removeLoadingDialog());
        }
    }

    /**
     * 移除加载视图
     */
    private void removeLoadingDialog() {
        // Removing before any show is harmless, because no overlay has been created yet.
        if (mLoadingDialog != null) {
            mLoadingDialog.removeDiaog();
        }
    }

    /**
     * 请求焦点
     *
     * @param idName 需要设置焦点的ID
     */
    public void requestFocus(String idName) {
        if (mContext == null) {
            return;
        }
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, idName);
            // An id of 0 means the name did not resolve, so findViewById is skipped and the view
            // stays null.
            if (id != 0) {
                view = findViewById(id);
            }

            if (view != null) {
                // The view is made focusable in both modes first, because requestFocus has no
                // effect on a view that cannot take focus.
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除焦点
     *
     * @param idName 需要清除焦点的ID
     */
    public void clearFocus(String idName) {
        if (mContext == null) {
            return;
        }
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, idName);
            if (id != 0) {
                view = findViewById(id);
            }
            if (view != null) {
                view.clearFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定视图元素
     *
     * @param viewId view的id名称
     */
    public View bindingView(String viewId) {
        if (mContext == null) {
            return null;
        }
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, viewId);
            if (id != 0) {
                view = findViewById(id);
            }
            // This returns the same value as the line after the catch; a missing view or a caught
            // exception both give null.
            if (view != null) {
                return view;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 绑定视图元素，并添加点击事件
     *
     * @param viewId   view的id名称
     * @param listener 监听器
     */
    public View bindingViewListener(String viewId, View.OnClickListener listener) {
        if (mContext == null) {
            return null;
        }
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, viewId);
            if (id != 0) {
                view = findViewById(id);
            }
            if (view != null) {
                view.setOnClickListener(listener);
                return view;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 绑定视图元素，添加文本修改监听
     *
     * @param viewId   view的id名称
     * @param listener 监听器
     */
    public View bindingTextChangedListener(String viewId, TextWatcher listener) {
        if (mContext == null) {
            return null;
        }
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, viewId);
            if (id != 0) {
                view = findViewById(id);
            }
            // Only a TextView gets the watcher; a view of any other type is returned without one
            // attached.
            if (view != null && view instanceof TextView) {
                TextView text = (TextView) view;
                text.addTextChangedListener(listener);
                return view;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 绑定视图元素，添加文本焦点监听
     *
     * @param viewId   view的id名称
     * @param listener 监听器
     */
    public View bindingTextFocusChangeListener(String viewId, View.OnFocusChangeListener listener) {
        if (mContext == null) {
            return null;
        }
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, viewId);
            if (id != 0) {
                view = findViewById(id);
            }
            if (view != null && view instanceof TextView) {
                TextView text = (TextView) view;
                text.setOnFocusChangeListener(listener);
                return view;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 激活view可视
     *
     * @param viewId     试图ID
     * @param visibility 状态值 View.GONE 或 View.VISIBLE 或 View.INVISIBLE
     */
    public View activeViewVisible(String viewId, int visibility) {
        // WebViewDialog uses this to show or hide its back button, passing View.VISIBLE or
        // View.GONE.
        if (mContext == null) {
            return null;
        }
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, viewId);
            if (id != 0) {
                view = findViewById(id);
            }
            if (view != null) {
                view.setVisibility(visibility);
                return view;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 获取文本
     *
     * @param viewId view的id名称
     */
    public String getText(String viewId) {
        if (mContext == null) {
            return null;
        }
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, viewId);
            if (id != 0) {
                view = findViewById(id);
            }
            // The result differs by case: null when mContext is null, the view's text when it is a
            // TextView, and an empty string when the view is missing, of another type, or the
            // lookup threw.
            if (view != null && view instanceof TextView) {
                TextView text = (TextView) view;
                return text.getText().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设置文本
     *
     * @param viewId 视图ID
     * @param text   要显示的文本
     */
    public View setText(String viewId, CharSequence text) {
        if (mContext == null) {
            return null;
        }
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, viewId);
            if (id != 0) {
                view = findViewById(id);
            }
            // For example, WebViewDialog.setTitle passes "jy_sdk_top_bar_titleTv" here; if that id
            // held a non-text view, it would be returned unchanged.
            if (view != null && view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setText(text);
                return view;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 设置文本字体颜色
     *
     * @param viewId 视图ID
     * @param color  颜色值
     */
    public View setTextColor(String viewId, int color) {
        if (mContext == null) {
            return null;
        }
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, viewId);
            if (id != 0) {
                view = findViewById(id);
            }
            if (view != null && view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextColor(color);
                return view;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 设置视图是否可用
     *
     * @param viewId  视图ID
     * @param enabled 是否可用
     */
    public View setViewEnabled(String viewId, boolean enabled) {
        if (mContext == null) {
            return null;
        }
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, viewId);
            if (id != 0) {
                view = findViewById(id);
            }
            if (view != null) {
                view.setEnabled(enabled);
                return view;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 设置Image
     *
     * @param viewId 视图ID
     * @param resId  图片资源ID
     */
    public View setImageResource(String viewId, int resId) {
        if (mContext == null) {
            return null;
        }
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, viewId);
            if (id != 0) {
                view = findViewById(id);
            }
            // A non-ImageView match is returned without its image being changed.
            if (view != null && view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                imageView.setImageResource(resId);
                return view;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    /**
     * 判断字符串是否为空
     *
     * @param value
     * @return
     */
    public boolean isEmpty(String value) {
        // True for both null and zero-length strings.
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        return false;
    }

    /**
     * 拷贝字符串
     *
     * @param label
     * @param str
     * @return
     */
    public boolean copyStr(CharSequence label, String str) {
        if (mContext == null) {
            return false;
        }
        // Returns false only when there is no context; otherwise the string replaces the primary
        // clip and the method returns true.
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(label, str);
        cmb.setPrimaryClip(clipData);

        return true;
    }


}
