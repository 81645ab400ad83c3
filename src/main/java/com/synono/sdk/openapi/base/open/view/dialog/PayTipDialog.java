/*
 * Asks the user whether to continue or quit a payment, through one shared dialog that getInstance
 * creates on demand. Each button reports its choice to the registered PayTipSelectListener and
 * then dismisses the dialog. Dismissing also clears the shared instance, so the next getInstance
 * call builds a fresh dialog on BaseDialog.getContextActivity().
 */
package com.synono.sdk.openapi.base.open.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

public class PayTipDialog extends BaseDialog {

    /**
     * The field is volatile so that the double-checked lock in getInstance gives other threads a
     * fully constructed dialog.
     */
    public static volatile PayTipDialog mInstance;
    public PayTipSelectListener payTipSelectListener;

    public static PayTipDialog getInstance() {
        if(mInstance == null) {
            synchronized (PayTipDialog.class) {
                if(mInstance == null) {
                    mInstance = new PayTipDialog(BaseDialog.getContextActivity());
                }
            }
        }
        return mInstance;
    }

    public PayTipDialog(Context context) {
        super(context);
    }

    public PayTipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Replaces any earlier listener and returns this dialog, so the call can be chained after
     * getInstance().
     */
    public PayTipDialog addPayTipSelectListener(PayTipSelectListener payTipSelectListener) {
        this.payTipSelectListener = payTipSelectListener;
        return this;
    }

    @Override
    public void adapterViewToScreen(Activity activity) {
        //正常情况下不需要特殊适配，如果有特殊需求，TODO 这里进行适配处理
    }

    @Override
    public void initViewLayout() {
        setContentView(ResourcesUtils.getLayoutId(BaseDialog.getBaseContext() , "jy_sdk_pay_tip_layout"));
    }

    @Override
    public void initViewById() {}

    @Override
    public void initPresenter() {}

    @Override
    public void initListener() {
        bindingViewListener("jy_sdk_pay_tip_action_continuePayBtn", view -> handleContinuePay(view));
        bindingViewListener("jy_sdk_pay_tip_action_quitBtn", view -> handleQuitPay(view));
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onBackPressedClick() {

    }

    /**
     * The listener runs before dismiss, while the dialog is still showing. With no listener set,
     * either button only closes the dialog.
     */
    private void handleContinuePay(View view) {
        if(payTipSelectListener != null) {
            payTipSelectListener.onContinuePay();
        }
        this.dismiss();
    }

    private void handleQuitPay(View view) {
        if(payTipSelectListener != null) {
            payTipSelectListener.onCancelPay();
        }
        this.dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dropping the reference makes a later getInstance build a new dialog instead of returning
        // this dismissed one.
        mInstance = null;
    }

    public interface PayTipSelectListener {

        public void onContinuePay();

        public void onCancelPay();
    }
}
