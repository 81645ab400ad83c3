/*
 * Abstract base for SDK screens, which subclasses complete by supplying a layout id; onCreate
 * applies window flags, runs the framework setup and then inflates that layout.
 */
package com.synono.sdk.openapi.ui.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen SDK activity without a title bar. The layout named by getLayoutId() is set in
 * onCreate, so subclasses can find their views right after super.onCreate.
 */
public abstract class BaseActivity extends Activity {

    /**
     * 获取布局id
     *
     * @return 布局资源id
     */
    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 无标题、全屏，需在setContentView之前设置
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN hides the status bar for this window only.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // getLayoutId is called from this onCreate, so a subclass must be able to answer it before
        // any of its own onCreate code has run.
        setContentView(getLayoutId());
    }
}
