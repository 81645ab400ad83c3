/*
 * Shows a loading dialog with a message that the user cannot cancel. The layout is inflated in
 * onCreate, which Android runs on the first show(), so showDialog must show the dialog before it
 * sets the text. Back presses are passed to one optional listener, and removeDiaog closes the
 * dialog by cancelling it.
 */
package com.synono.sdk.openapi.base.open.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

public class LoadingDialog extends XBaseDialog {

    public Context mContext;
    public TextView loading_msg;

    public OnBackPressedListener onBackPressedListener;

    /**
     * The context is kept because onCreate, not the constructor, resolves the layout and the view
     * ids through it.
     */
    public LoadingDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourcesUtils.getLayoutId(mContext ,"jy_sdk_loading_dialog"));
        // Sets FLAG_NOT_FOCUSABLE while the window is added; showDialog clears it once shown, so
        // the dialog then takes the back key and touches.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        initView();
    }

    private void initView() {
        loading_msg = (TextView) findViewById(ResourcesUtils.getViewID(mContext ,"jy_sdk_loading_msg"));
    }

    public void showDialog(String msg){
        try {
            // show() comes first because it triggers onCreate on the first call; before that
            // loading_msg is still null and the text would be dropped.
            show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            if (null != loading_msg) {
                loading_msg.setText(msg);
            }
        } catch (Exception e){
            // Any exception while showing is printed and swallowed, so the caller gets no signal
            // that the dialog failed to appear.
            e.printStackTrace();
        }
    }

    public void removeDiaog() {
        cancel();
    }

    /**
     * 添加返回监听
     * @param onBackPressedListener
     */
    public void addOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    /**
     * 移除返回监听
     */
    public void removeOnBackPressedListener() {
        this.onBackPressedListener = null;
    }

    public interface OnBackPressedListener{

        public void onBackClick();
    }

    @Override
    public void onBackPressed() {
        // Because onCreate set setCancelable(false), the base handler does not close the dialog;
        // only the listener reacts to the press.
        super.onBackPressed();
        if(onBackPressedListener != null) {
            onBackPressedListener.onBackClick();
        }
    }
}
