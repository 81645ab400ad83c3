/*
 * Shows a web page full-screen inside a dialog, with a top bar holding a title, a back button and
 * a close button. The constructor inflates the layout, wires the bar buttons and configures the
 * WebView, in that order. setUrl only stores the address; the page is loaded when show() runs, so
 * the URL must be set before showing. The WebViewClient callbacks show or remove the inherited
 * loading overlay and toggle the back button according to the WebView's history. Builder creates
 * the dialog at once and forwards its setters to it.
 */
package com.synono.sdk.openapi.base.open.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

public class WebViewDialog extends XBaseDialog {

    /** WebView */
    public WebView mWebView;
    /** 加载的网页链接 */
    public String url;

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public WebViewDialog setTitle(String title) {
        setText("jy_sdk_top_bar_titleTv", title);
        return this;
    }

    /**
     * 设置加载的Url
     *
     * @param url
     */
    public WebViewDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * The call order matters: initListener and initWebViewConfig use views that initView finds,
     * and mWebView is dereferenced without a null check in initWebViewConfig.
     */
    public WebViewDialog(Context context) {
        super(context);
        initView(context);
        initListener(context);
        initWebViewConfig();
    }

    private void initView(Context context) {
        // Android requires window features to be requested before setContentView, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourcesUtils.getLayoutId(context, "jy_sdk_webview_dialog_layout"));
        // The back button starts hidden because a freshly opened page has no history to return to.
        activeViewVisible("jy_sdk_top_bar_backIv", View.GONE);
        mWebView = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_webview_view"));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void initListener(Context context) {
        findViewById(ResourcesUtils.getViewID(context, "jy_sdk_top_bar_backIv")).setOnClickListener(view -> goBackOrDismiss(view));
        findViewById(ResourcesUtils.getViewID(context, "jy_sdk_top_bar_closeIv")).setOnClickListener(view -> onCloseClick(view));
    }

    /**
     * The bar's back button walks the WebView history first and closes the dialog only when there
     * is no earlier page.
     */
    private void goBackOrDismiss(View view) {
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * initWebView
     */
    private void initWebViewConfig() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("加载URL:" + url);
                // Every navigation is loaded into this same WebView, and returning true stops the
                // system from handing the link to an external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.d("加载完成:" + url);
                // 关闭加载视图
                removeProgressDialog();
                // Re-evaluated after each page so the back button appears as soon as there is a
                // page to return to, e.g. after following one link.
                if (mWebView != null && mWebView.canGoBack()) {
                    activeViewVisible("jy_sdk_top_bar_backIv", View.VISIBLE);
                } else {
                    activeViewVisible("jy_sdk_top_bar_backIv", View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtils.e("加载出错:" + errorCode + " ｜ 错误描述：" + description);
                // 关闭加载视图
                removeProgressDialog();
                // An error also ends the load, so the overlay is removed here too, or it would
                // stay on screen.
                if (mWebView != null && mWebView.canGoBack()) {
                    activeViewVisible("jy_sdk_top_bar_backIv", View.VISIBLE);
                } else {
                    activeViewVisible("jy_sdk_top_bar_backIv", View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.d("开始加载:" + url);
                // 展示加载视图
                showProgressDialog(ResourcesUtils.getStringFromResources(mContext, "jy_sdk_loading_tip"));
            }
        });
    }

    private void showWebView() {
        // A null or empty URL loads nothing and leaves the WebView blank.
        if (mWebView != null && !TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void show() {
        super.show();
        showWebView();
    }

    @Override
    public void onBackPressed() {
        // The base class makes the dialog non-cancelable, so super.onBackPressed alone would not
        // close it; the explicit dismiss does. Unlike the bar button, the system back key does not
        // step through web history.
        super.onBackPressed();
        dismiss();
    }

    /**
     * The dialog is built in the constructor, so each setter acts on it immediately and build()
     * returns that same instance every time.
     */
    public static class Builder {

        public WebViewDialog webViewDialog;

        public Builder(Activity activity) {
            webViewDialog = new WebViewDialog(activity);
        }

        public static Builder create(Activity activity) {
            return new Builder(activity);
        }


        public WebViewDialog build() {
            return webViewDialog;
        }

        public Builder setTitle(String title) {
            webViewDialog.setTitle(title);
            return this;
        }

        public Builder setUrl(String url) {
            webViewDialog.setUrl(url);
            return this;
        }
    }
}
