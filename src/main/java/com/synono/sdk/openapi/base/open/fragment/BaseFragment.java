/*
 * Provides a base DialogFragment for SDK screens. onCreate turns the layout name from
 * initViewLayout() into a resource id, onCreateView inflates it, and onViewCreated runs init(),
 * which calls the subclass hooks in a fixed order and then attaches the presenter. The view
 * helpers look up each view by resource name on every call instead of caching it, and they swallow
 * exceptions, giving back null or "" when a view can't be found. Each lifecycle callback is
 * forwarded to the RXFragmentLifecycleProvider singleton. onAttach starts AutoScreenSizeUtils
 * scaling and onDestroyView closes it, and most helpers take their context and activity from the
 * JYSDK singleton rather than from the fragment's own host.
 */
package com.synono.sdk.openapi.base.open.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.contract.IBaseContract;
import com.synono.sdk.openapi.base.open.provider.RXFragmentLifecycleProvider;
import com.synono.sdk.openapi.base.open.utils.AutoScreenSizeUtils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.base.open.view.dialog.LoadingDialog;

/**
 * Base dialog fragment that binds views by resource name and attaches a presenter.
 */
public abstract class BaseFragment<T extends IBaseContract.IPresenter> extends DialogFragment implements IBaseContract.IView {

    /**
     * Set by the subclass in initPresenter(); attachView and onDestroyed skip it while it is null.
     */
    public T mPresenter;
    /**
     * Holds the id resolved in onCreate from the name given by initViewLayout(); onCreateView
     * inflates this id, so onCreate must run first.
     */
    public int contentViewId;

    /**
     * Created on first show and set back to null on dismiss, so the next show builds a new dialog.
     */
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Changes the host activity's window rather than the dialog's own, so the keyboard mode
        // set here stays after this fragment closes.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        RXFragmentLifecycleProvider.getInstance().onCreate();
        contentViewId = ResourcesUtils.getLayoutId(getBaseContext(), initViewLayout());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If this fragment still holds an old view, it is removed from its parent; the view
        // returned below is always a new inflation.
        View view = getView();
        if(view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent != null) {
                parent.removeView(view);
            }
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(contentViewId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        init();
        RXFragmentLifecycleProvider.getInstance().onViewCreated();
    }

    /**
     * The order matters: the presenter exists before views and listeners are bound, screen
     * adaptation runs on bound views, and attachView comes last so the presenter only sees a fully
     * wired view.
     */
    public void init() {
        initPresenter();
        initViewById();
        initListener();
        adapterViewToScreen(getContextActivity());
        attachView();
    }

    /**
     * Returns a layout resource name, not an id; onCreate looks it up through ResourcesUtils.
     */
    public abstract String initViewLayout();
    public abstract void adapterViewToScreen(Activity activity);
    public abstract void initPresenter();
    public abstract void initViewById();
    public abstract void initListener();

    public void showLoadingDialog() {
        // Posted to the JYSDK activity's UI thread, so it may be called from background threads.
        getContextActivity().runOnUiThread(() -> displayLoadingDialog());
    }

    private void displayLoadingDialog() {
        // Repeated show calls reuse one LoadingDialog instance instead of creating another.
        if(loadingDialog == null) loadingDialog = new LoadingDialog(getContextActivity());
        loadingDialog.showDialog(ResourcesUtils.getStringFromResources(getBaseContext(), "jy_sdk_loading_tip"));
    }

    public void removeLoadingDialog() {
        getContextActivity().runOnUiThread(() -> dismissLoadingDialog());
    }

    private void dismissLoadingDialog() {
        // The null check makes dismissal a no-op when nothing is shown, which matters because
        // onDestroyed runs from both onDestroyView and onDestroy.
        if(loadingDialog != null) {
            loadingDialog.removeOnBackPressedListener();
            loadingDialog.removeDiaog();
            loadingDialog = null;
        }
    }

    /**
     * Each name-based helper below follows this pattern: an id of 0 means the name was not found,
     * and getView() is null before the view is inflated or after it is destroyed; either case, or
     * any exception, yields null.
     */
    public View bindingView(String viewName) {
        View childView = null;
        try {
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if(viewId != 0x0 && getView() != null) childView = getView().findViewById(viewId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return childView;
    }

    public View bindingViewListener(String viewName, View.OnClickListener onClickListener) {
        View childView = null;
        try {
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if(viewId != 0x0 && getView() != null) childView = getView().findViewById(viewId);
            if(childView != null) childView.setOnClickListener(onClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return childView;
    }

    public View bindingTextChangedListener(String viewName, TextWatcher textWatcher) {
        View childView = null;
        try {
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if(viewId != 0x0 && getView() != null) childView = getView().findViewById(viewId);
            // A matching view that is not a TextView is still returned, but no watcher is
            // attached.
            if(childView != null && childView instanceof TextView) ((TextView) childView).addTextChangedListener(textWatcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return childView;
    }

    public View bindingTextFocusChangeListener(String viewName, View.OnFocusChangeListener onFocuschangeListener) {
        View childView = null;
        try {
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if(viewId != 0x0 && getView() != null) childView = getView().findViewById(viewId);
            if(childView != null && childView instanceof TextView) ((TextView) childView).setOnFocusChangeListener(onFocuschangeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return childView;
    }

    public View activeViewVisible(String viewName, int visible) {
        View childView = null;
        try {
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if(viewId != 0x0 && getView() != null) childView = getView().findViewById(viewId);
            if(childView != null) childView.setVisibility(visible);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return childView;
    }

    /**
     * Gives "" for a missing view, a non-TextView or an exception, so callers can't tell these
     * apart from really empty text.
     */
    public String getText(String viewName) {
        try {
            View childView = null;
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if(viewId != 0x0 && getView() != null) childView = getView().findViewById(viewId);
            if(childView != null && childView instanceof TextView) {
                return ((TextView) childView).getText().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public View setText(String viewName, String text) {
        View childView = null;
        try {
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if(viewId != 0x0 && getView() != null) childView = getView().findViewById(viewId);
            if(childView != null && childView instanceof TextView) {
                ((TextView) childView).setText(text);
                // The cursor goes to the trimmed length; for "ab  " the length is 4 and the
                // trimmed length is 2, so the cursor lands after "b", before the trailing spaces.
                if(childView instanceof EditText) {
                    ((EditText) childView).setSelection(text.trim().length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return childView;
    }

    public View setTextColor(String viewName, int color) {
        View childView = null;
        try {
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if(viewId != 0x0 && getView() != null) childView = getView().findViewById(viewId);
            if(childView != null && childView instanceof TextView) ((TextView) childView).setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return childView;
    }

    public View setViewEnabled(String viewName, boolean enabled) {
        View childView = null;
        try {
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if(viewId != 0x0 && getView() != null) childView = getView().findViewById(viewId);
            if(childView != null) childView.setEnabled(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return childView;
    }

    public View setImageResource(String viewName, int resId) {
        View childView = null;
        try {
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if(viewId != 0x0 && getView() != null) childView = getView().findViewById(viewId);
            // Non-ImageView matches are returned unchanged.
            if(childView != null && childView instanceof ImageView) ((ImageView) childView).setImageResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return childView;
    }

    public View setBackground(String viewName, int resId) {
        View childView = null;
        try {
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if(viewId != 0x0 && getView() != null) childView = getView().findViewById(viewId);
            if(childView != null) childView.setBackgroundResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return childView;
    }

    public void requestFocus(String viewName) {
        try {
            View childView = null;
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if(viewId != 0x0 && getView() != null) childView = getView().findViewById(viewId);
            if(childView != null) {
                // Both focusable flags are set first because requestFocus does nothing on a view
                // that cannot take focus.
                childView.setFocusable(true);
                childView.setFocusableInTouchMode(true);
                childView.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearFocus(String viewName) {
        try {
            View childView = null;
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if(viewId != 0x0 && getView() != null) childView = getView().findViewById(viewId);
            if(childView != null) {
                childView.clearFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void copyStr(CharSequence label, String str) {
        // Uses getActivity() rather than the JYSDK activity, so this needs the fragment to be
        // attached.
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE); //获取系统剪贴板
        ClipData clipData = ClipData.newPlainText(label, str);
        clipboardManager.setPrimaryClip(clipData);// 把数据集设置（复制）到剪贴板
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        RXFragmentLifecycleProvider.getInstance().onAttach(activity);
        //区分横竖屏
        boolean vertical = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (vertical) {
            // getContextActivity() is the JYSDK activity, which may differ from the activity
            // passed in.
            AutoScreenSizeUtils.getInstance().startAutoSize(getContextActivity(), 360);
        } else {
            AutoScreenSizeUtils.getInstance().startAutoSize(getContextActivity(), 400);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        RXFragmentLifecycleProvider.getInstance().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        RXFragmentLifecycleProvider.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        RXFragmentLifecycleProvider.getInstance().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        RXFragmentLifecycleProvider.getInstance().onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        RXFragmentLifecycleProvider.getInstance().onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RXFragmentLifecycleProvider.getInstance().onDestroyView();
        // onDestroyed also runs from onDestroy, so hideLoading and the presenter's detachView are
        // each called twice per teardown.
        onDestroyed();
        // Closes the scaling started in onAttach, on the same JYSDK activity.
        AutoScreenSizeUtils.getInstance().closeAutoSize(getContextActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RXFragmentLifecycleProvider.getInstance().onDestroy();
        onDestroyed();
    }

    /**
     * Passes this fragment as the presenter's view; it runs only from init(), after the subclass
     * hooks.
     */
    private void attachView() {
        if(mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    public void onDestroyed() {
        // Goes through the UI-thread post, so the dialog is dismissed asynchronously, possibly
        // after detachView below has run.
        hideLoading();
        if(mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        removeLoadingDialog();
    }

    public void showSoftInput(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view shows nothing.
        if(view != null) inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);//就简单粗暴显式(显示)输入法
    }

    public void hideSoftInput(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view hides nothing.
        if(view != null) inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏输入法
    }

    /**
     * Static and read from JYSDK each time, so it works before this fragment is attached; resource
     * lookups by name depend on this context.
     */
    public static Context getBaseContext() {
        return JYSDK.getInstance().getApplicationBaseContext();
    }

    public static Activity getContextActivity() {
        return JYSDK.getInstance().getContextActivity();
    }
}
