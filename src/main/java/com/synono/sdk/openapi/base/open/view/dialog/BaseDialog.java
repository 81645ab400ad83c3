/*
 * Provides the base for SDK dialogs built on a presenter contract. Construction fixes the style,
 * animation, no-title and non-cancelable behaviour. onCreate records the host activity's
 * orientation, starts screen auto-sizing, requests immersive mode and runs the subclass setup
 * hooks in a fixed order that ends by attaching the presenter. Content passed to setContentView is
 * wrapped in a DialogRootView that hides itself while the orientation differs from the recorded
 * one. Views are looked up by resource name through helpers that return null instead of throwing,
 * and dismiss tears down loading, the presenter and auto-sizing, pairing with onCreate.
 */
package com.synono.sdk.openapi.base.open.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.contract.IBaseContract;
import com.synono.sdk.openapi.base.open.utils.AutoScreenSizeUtils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

/**
 * JY SDK 基础浮窗类封装以及基础设置
 */
public abstract class BaseDialog<T extends IBaseContract.IPresenter> extends Dialog implements IBaseContract.IView{

    /**
     * Assigned by the subclass in initPresenter; it may stay null, and both attachView and
     * onDestroyed skip it in that case.
     */
    public T mPresenter;
    /**
     * Orientation of the host activity captured in onCreate; DialogRootView compares every
     * configuration change against this value.
     */
    public int mOrientation;
    /**
     * Created lazily by showLoadingDialog and set back to null by removeLoadingDialog, so each
     * show after a removal builds a fresh instance.
     */
    public LoadingDialog loadingDialog;      //加载菊花
    /**
     * When null, the top bar back button dismisses the dialog; when set, the listener runs instead
     * and dismissal is left to it.
     */
    public View.OnClickListener topBarBackListener = null;
    public View.OnClickListener topBarCloseListener = null;


    public BaseDialog(Context context) {
        // Both constructors leave the dialog closable only by code, because outside touches and
        // the back key are both turned off below.
        super(context, ResourcesUtils.getStyleId(context,"jy_sdk_dialog"));
        //初始化基本属性
        Window window = getWindow();
        // Window features are requested here, before any setContentView call, because the
        // framework rejects feature requests once content has been added.
        window.setWindowAnimations(ResourcesUtils.getStyleId(context,"jy_sdk_dialog_animation"));
        /*设置 window 的属性*/
        window.requestFeature(Window.FEATURE_NO_TITLE);
        /*设置 Dialog 的属性*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);//默认不能点击外部取消 ui
        setCancelable(false);//默认不能点击返回按键取消 ui
    }

    public BaseDialog(Context context,int theme){
        super(context, theme);
        //初始化基本属性
        Window window = getWindow();
        window.setWindowAnimations(ResourcesUtils.getStyleId(context,"jy_sdk_dialog_animation"));
        /*设置 window 的属性*/
        window.requestFeature(Window.FEATURE_NO_TITLE);
        /*设置 Dialog 的属性*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);//默认不能点击外部取消 ui
        setCancelable(false);//默认不能点击返回按键取消 ui
    }


    /**
     * 返回一个 {@link Context} 如果 context 为空 则return null
     */
    public static Context getBaseContext(){
        // Static, so every name-based lookup below resolves resources through the SDK's
        // application context rather than the dialog's themed context.
        return JYSDK.getInstance().getApplicationBaseContext();
    }

    public static Activity getContextActivity(){
        return JYSDK.getInstance().getContextActivity();
    }

    /**
     * 设置屏幕全屏，4.4及以上设备沉浸式全面屏体验
     */
    public void setSystemUiVisibility(){
        // May return null, in which case immersive mode is simply not set up.
        Activity contextActivity = getContextActivity();
        if(contextActivity!=null){
            //设置沉浸式全面屏体验,同时隐藏底部虚拟按钮
            final View decorView = contextActivity.getWindow().getDecorView();
            if(decorView!=null){
                // Flags are applied only when the decor view reports a visibility change, for
                // example after the system bars reappear; nothing is applied at the moment this
                // listener is registered.
                decorView.setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        contextActivity.runOnUiThread(()->{
                            // On API 19 and above the sticky immersive full-screen set is used;
                            // older devices only hide the navigation bar.
                            decorView.setSystemUiVisibility(Build.VERSION.SDK_INT >= 19 ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        });
                    }
                });
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Captured before auto-sizing starts; portrait passes 360 to startAutoSize and any other
        // orientation passes 400.
        mOrientation = getContextActivity().getResources().getConfiguration().orientation;
        if(mOrientation == Configuration.ORIENTATION_PORTRAIT){
            AutoScreenSizeUtils.getInstance().startAutoSize(getContextActivity(), 360);//开始自动适配屏幕
        }else {
            AutoScreenSizeUtils.getInstance().startAutoSize(getContextActivity(), 400);//开始自动适配屏幕
        }
        Window window = getWindow();
        // Pan mode moves the window instead of resizing it when the keyboard opens, and the
        // keyboard starts hidden.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//键盘栏总是被 Adjust PAN模式调整(避免键盘遮罩内容)
        setSystemUiVisibility();//设置全屏，4.4及以上设备沉浸式全面屏体验
        // Runs last, so the subclass hooks see a window that is already sized and has its
        // soft-input mode set.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        //使用 DialogRootView 包裹内容布局，以便响应屏幕方向变化
        DialogRootView dialogRootView = new DialogRootView(getContext());
        // No parent is passed to inflate, so the layout's own root layout attributes are not
        // applied; the view takes the frame's default parameters.
        dialogRootView.addView(LayoutInflater.from(getContext()).inflate(layoutResID,null,false));
        super.setContentView(dialogRootView);
        // The top bar is reset to hidden on every setContentView call, so a subclass must show its
        // back, close or title controls after setting content, or they will stay hidden.
        initTopBarView();
        initTopBarListener();
    }

    @Override
    public void setContentView(View view) {
        //使用 DialogRootView 包裹内容布局，以便响应屏幕方向变化
        DialogRootView dialogRootView = new DialogRootView(getContext());
        dialogRootView.addView(view);
        super.setContentView(dialogRootView);
        initTopBarView();
        initTopBarListener();
    }

    public void init(){
        // initPresenter runs first so mPresenter exists for attachView at the end. initViewLayout
        // must call setContentView before initViewById, because the findViewById lookups need the
        // inflated tree.
        initPresenter();
        initViewLayout();
        initViewById();
        initListener();
        // Receives the activity from the SDK, which may be null if none is registered.
        adapterViewToScreen(getContextActivity());
        attachView();
    }

    /**
     * 设置全面屏显示
     */
    public abstract void adapterViewToScreen(Activity activity);

    /**
     * 绑定相应的 P 层
     */
    public abstract void initPresenter();

    /**
     * 设置UI布局及资源
     */
    public abstract void initViewLayout();

    /**
     * 绑定 View，此处绑定 Id 会用到 setContentView() 所以需要写在 super.onCreate(savedInstanceState); 之后
     */
    public abstract void initViewById();

    /**
     * 为 View 设置监听事件
     */
    public abstract void initListener();


    /**
     * Hides all three top bar controls. The show methods quietly return false when the layout has
     * no top bar, so this step is harmless for such dialogs.
     */
    public void initTopBarView(){
        showTopBarBackBtn(false);
        showTopBarCloseBtn(false);
        showTopBarTitle(false,"");
    }

    public void initTopBarListener(){
        // The clicks are wired once here and read the listener fields at click time, so
        // setTopBarBackListener can be called before or after setContentView.
        bindingViewListener("jy_sdk_top_bar_backIv",(View v)-> handleTopBarBack(v));
        bindingViewListener("jy_sdk_top_bar_closeIv",(View v)-> handleTopBarClose(v));
    }

    private void handleTopBarBack(View v) {
        if(topBarBackListener!=null){
            topBarBackListener.onClick(v);
        }else{
            this.dismiss();
        }
    }

    private void handleTopBarClose(View v) {
        if(topBarCloseListener!=null){
            topBarCloseListener.onClick(v);
        }else{
            this.dismiss();
        }
    }

    public boolean showTopBarTitle(boolean isShow,CharSequence title){
        // Returns true only when the title view exists. setText returns the view even if it is not
        // a TextView, so the result shows that the view was found, not that the text was set.
        return setText("jy_sdk_top_bar_titleTv",title)!=null&&activeViewVisible("jy_sdk_top_bar_titleTv",isShow ? View.VISIBLE: View.GONE)!=null;
    }

    public boolean showTopBarBackBtn(boolean isShow){
        return activeViewVisible("jy_sdk_top_bar_backIv",isShow ? View.VISIBLE: View.GONE)!=null;
    }

    public boolean showTopBarCloseBtn(boolean isShow){
        return activeViewVisible("jy_sdk_top_bar_closeIv",isShow ? View.VISIBLE: View.GONE)!=null;
    }

    public void setTopBarBackListener(View.OnClickListener listener){
        this.topBarBackListener =listener;
    }

    public void setTopBarCloseListener(View.OnClickListener listener){
        this.topBarCloseListener =listener;
    }




    //开启加载菊花
    public void showLoadingDialog() {
        // Runs on the UI thread so it can be called from presenter callbacks on any thread. If the
        // dialog already exists it is reused and shown again with the loading tip string.
        getContextActivity().runOnUiThread(() -> {
            if (loadingDialog == null){
                loadingDialog = new LoadingDialog(getContextActivity());
            }
            // Registered again on every show so that a back press during loading goes to this
            // dialog's onBackPressedClick.
            loadingDialog.addOnBackPressedListener(onBackPressedListener);
            loadingDialog.showDialog(ResourcesUtils.getStringFromResources(getBaseContext(),"jy_sdk_loading_tip"));
        });
    }

    //关闭加载菊花
    public void removeLoadingDialog(){
        getContextActivity().runOnUiThread(() -> {
            if (loadingDialog != null){
                loadingDialog.removeOnBackPressedListener();
                loadingDialog.removeDiaog();
                // Cleared so that a later showLoadingDialog creates a new instance instead of
                // reusing one that was removed.
                loadingDialog = null;
            }
        });
    }


    /**
     * Field initializer capturing this, so the loading dialog's back press and this dialog's own
     * back press both end in onBackPressedClick.
     */
    public LoadingDialog.OnBackPressedListener onBackPressedListener = ()->{
        this.onBackPressedClick();
    };

    /**
     * 聚焦某节点
     */
    public void requestFocus(String id) {
        try {
            int viewId = ResourcesUtils.getViewID(getBaseContext(),id);
            View viewById = null;
            // A zero id is treated as a name that did not resolve, so no lookup is made.
            if (viewId != 0) {
                viewById = findViewById(viewId);
            }
            if (viewById != null) {
                // Forces the view to accept focus in touch mode as well, so requestFocus also
                // works on views that are not focusable by default.
                viewById.setFocusable(true);
                viewById.setFocusableInTouchMode(true);
                viewById.requestFocus();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void clearFocus(String id) {
        try {
            int viewId = ResourcesUtils.getViewID(getBaseContext(),id);
            View viewById = null;
            if (viewId != 0) {
                viewById = findViewById(viewId);
            }
            if (viewById != null) {
                viewById.clearFocus();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*绑定 View*/
    public View bindingView(String id) {
        // Resolves the resource name to an id and then finds the view. It returns null when the
        // name does not resolve, the view is absent, or an exception occurs, which is printed and
        // swallowed. The helpers below share this pattern.
        View view = null;
        try {
            int viewId = 0;
            viewId = ResourcesUtils.getViewID(getBaseContext(),id);
            if (viewId != 0) {
                view = findViewById(viewId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    public View bindingViewListener(String id,View.OnClickListener listener) {
        View view = null;
        try {
            int viewId = 0;
            viewId = ResourcesUtils.getViewID(getBaseContext(),id);
            if (viewId != 0) {
                view = findViewById(viewId);
            }
            if(view!=null) {
                view.setOnClickListener(listener);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    public View bindingTextChangedListener(String id,TextWatcher textWatcher) {
        View view = null;
        try {
            int viewId = 0;
            viewId = ResourcesUtils.getViewID(getBaseContext(),id);
            if (viewId != 0) {
                view = findViewById(viewId);
            }
            // Views that are not TextViews are still returned without getting a watcher, so a
            // non-null result does not prove the watcher was added.
            if (view!=null&&view instanceof TextView) {
                ((TextView)view).addTextChangedListener(textWatcher);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    public View bindingTextFocusChangeListener(String id,View.OnFocusChangeListener onFocusChangeListener) {
        View view = null;
        try {
            int viewId = 0;
            viewId = ResourcesUtils.getViewID(getBaseContext(),id);
            if (viewId != 0) {
                view = findViewById(viewId);
            }
            // Uses setOnFocusChangeListener, so it replaces any focus listener already on the view
            // rather than adding another.
            if (view!=null&&view instanceof TextView) {
                ((TextView)view).setOnFocusChangeListener(onFocusChangeListener);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /*激活控件是否显示*/
    public View activeViewVisible(String id, int visibility) {
        View view = null;
        try {
            int viewId = 0;
            viewId = ResourcesUtils.getViewID(getBaseContext(),id);
            if (viewId != 0) {
                view = findViewById(viewId);
            }
            if (view != null) {
                view.setVisibility(visibility);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /*获取 TextView 控件的 Text 文本*/
    public String getText(String id){
        // Starts as an empty string, so callers get "" and never null when the view is missing or
        // is not a TextView.
        String result = "";
        try {
            int viewId = 0;
            viewId = ResourcesUtils.getViewID(getBaseContext(),id);
            View view = null;
            if (viewId != 0) {
                view = findViewById(viewId);
            }
            if (view != null && view instanceof TextView) {
                result = ((TextView)view).getText().toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /*设置 TextView 控件的 Text 文本*/
    public View setText(String id, CharSequence text) {
        View view = null;
        try {
            int viewId = 0;
            viewId = ResourcesUtils.getViewID(getBaseContext(),id);
            if (viewId != 0) {
                view = findViewById(viewId);
            }
            if (view != null && view instanceof TextView) {
                ((TextView)view).setText(text);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /*设置 TextView 控件的 Text 颜色*/
    public View setTextColor(String id, int color) {
        View view = null;
        try {
            int viewId = 0;
            viewId = ResourcesUtils.getViewID(getBaseContext(),id);
            if (viewId != 0) {
                view = findViewById(viewId);
            }
            if (view != null && view instanceof TextView) {
                ((TextView)view).setTextColor(color);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /*设置是否可用*/
    public View setViewEnabled(String id, boolean enabled) {
        View view = null;
        try {
            int viewId = 0;
            viewId = ResourcesUtils.getViewID(getBaseContext(),id);
            if (viewId != 0) {
                view = findViewById(viewId);
            }
            if (view != null) {
                view.setEnabled(enabled);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /*为 ImageView 控件设置图片*/
    public View setImageResource(String id, int resId) {
        View view = null;
        try {
            int viewId = 0;
            viewId = ResourcesUtils.getViewID(getBaseContext(),id);
            if (viewId != 0) {
                view = findViewById(viewId);
            }
            if (view != null) {
                // A view that is not an ImageView is returned unchanged, with no image set.
                if (view instanceof ImageView) {
                    ((ImageView)view).setImageResource(resId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    //复制字符串
    public boolean copyStr(CharSequence label, String text) {
        Context baseContext = getBaseContext();
        // Returns false only when the SDK has no application context; otherwise the text is placed
        // on the clipboard and true is returned.
        if (baseContext == null) {
            return false;
        }
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager)baseContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText(label, text);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        return true;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // The framework dismiss comes first, then loading is hidden and the presenter detached,
        // and finally auto-sizing is closed to pair with the start in onCreate.
        super.dismiss();
        this.onDestroyed();
        AutoScreenSizeUtils.getInstance().closeAutoSize(getContextActivity());
    }

    @Override
    public void onBackPressed() {
        // Because the constructor made the dialog non-cancelable, the framework call does not
        // close it, so onBackPressedClick decides what a back press does.
        super.onBackPressed();
        this.onBackPressedClick();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        removeLoadingDialog();
    }

    /**
     * 绑定 View
     */
    private void attachView() {
        if(mPresenter!=null){
            // Runs at the end of init, after views and listeners are bound, so the presenter
            // attaches to a fully set-up view.
            mPresenter.attachView(this);
        }
    }

    /**
     * View 被 销毁
     */
    public void onDestroyed(){
        // Posts the loading removal to the UI thread; the presenter is detached right away, so it
        // can no longer call back into this view.
        this.hideLoading();
        /*销毁presenter*/
        if(mPresenter!=null){
            mPresenter.detachView();
        }
    }

    /*判断字符串是否为空*/
    public boolean isEmpty(CharSequence s){
        return TextUtils.isEmpty(s);
    }

    /**
     * 打开输入法
     * @param context
     */
    public void showSoftInput(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // Nothing happens when no view in the dialog has focus.
        if(view!=null){
            // Nothing happens when no view has focus.
            inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 关闭输入法
     * @param context
     */
    public  void hideSoftInput(Context context) {
        InputMethodManager inputManager =(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if(view!=null){
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 关闭键盘事件 反注意的是Android的View的事件分发机制是首先会传递到Activity中的，此处需要 return super.dispatchTouchEvent(ev);不可以直接返回 true
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checked only on the initial touch-down while the dialog is showing; moves and later
        // events of the same gesture do not close the keyboard.
        if(event.getAction() == MotionEvent.ACTION_DOWN &&this.isShowing()){
            View currentFocus = getCurrentFocus();
            if(isShouldHideInput(currentFocus, event)){
                /*操作在输入框外，点击其他区域时的事件*/
                InputMethodManager inputMethodManager = (InputMethodManager) getContextActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(inputMethodManager!=null){
                    // isShouldHideInput returns true only for a non-null EditText, so currentFocus
                    // is non-null at this point.
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(),0);
                }
            }
        }
        // Always hands the event on, so a tap that closes the keyboard still reaches the view
        // under it.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 判断是否需要执行关闭键盘事件的操作
     * @param v 焦点
     */
    public boolean isShouldHideInput(View v,MotionEvent event){
        if(v!=null&&(v instanceof EditText)){
            int[] leftTop = {0,0};
            v.getLocationInWindow(leftTop);
            // Bounds are in window coordinates, matching the event coordinates the dialog
            // receives. Example: an EditText at (20,100) sized 200x40 spans x 20 to 220 and y 100
            // to 140.
            int left = leftTop[0],top = leftTop[1],bottom = top + v.getHeight(),right = left + v.getWidth();
            // The comparisons are strict, so edge pixels count as outside. With the example above,
            // a touch at (50,120) keeps the keyboard, while touches at (50,150) or (20,120) hide
            // it.
            if(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom){
                //点击的是输入框区域，保留点击事件
                return false;
            }else {
                //操作在输入框外，点击其他区域时的事件，需要隐藏键盘
                return true;
            }
        }
        // Also returns false when the focused view is missing or not an EditText, so the keyboard
        // is left alone in those cases.
        return false;
    }

    /**
     * Inner (non-static) class, so it can read mOrientation and the showing state of the dialog
     * that owns it.
     */
    public class DialogRootView extends FrameLayout{

        public DialogRootView(Context context) {
            super(context);
        }

        public DialogRootView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public DialogRootView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            // Example: a dialog created in portrait hides its content after a rotation to
            // landscape and shows it again once the activity returns to portrait. While the dialog
            // is not showing, visibility is left unchanged.
            if(mOrientation!=getContextActivity().getResources().getConfiguration().orientation){
                //和记录的屏幕方向不匹配，隐藏内容
                if(BaseDialog.this.isShowing()){
                    this.setVisibility(View.GONE);
                }
            }else{
                if(BaseDialog.this.isShowing()){
                    this.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
