/*
 * Shows a user agreement with a title, a body, a statement, and agree and disagree buttons. The
 * constructor inflates the layout and looks up every view, so the Builder setters write to those
 * views at once instead of storing values. Either button calls its optional listener and then
 * dismisses the dialog. The statement text is made link-clickable, so spans passed through the
 * CharSequence setter respond to taps.
 */
package com.synono.sdk.openapi.base.open.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

public class UserAgreementDialog extends XBaseDialog implements View.OnClickListener {

    public TextView titleTv;
    public TextView contentTv;
    public TextView statementTv;
    public Button disagreeBtn;
    public Button agreeBtn;

    /**
     * Both listeners are optional; if one is null, the matching button only closes the dialog.
     */
    public View.OnClickListener disagreeBtnClickListener;
    public View.OnClickListener agreeBtnClickListener;

    public UserAgreementDialog(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Every view is resolved by its resource name through ResourcesUtils, so renaming a layout id
     * means changing the string here, and for the buttons also in onClick.
     */
    private void initView(Context mContext) {
        setContentView(ResourcesUtils.getLayoutId(mContext , "jy_sdk_user_agreement_dialog_layout"));

        titleTv = (TextView) findViewById(ResourcesUtils.getViewID(mContext , "jy_sdk_user_agreement_titleTv"));
        contentTv = (TextView) findViewById(ResourcesUtils.getViewID(mContext , "jy_sdk_user_agreement_contentTv"));
        statementTv = (TextView) findViewById(ResourcesUtils.getViewID(mContext , "jy_sdk_user_agreement_statementTv"));
        disagreeBtn = (Button) findViewById(ResourcesUtils.getViewID(mContext , "jy_sdk_user_agreement_disagreeBtn"));
        agreeBtn = (Button) findViewById(ResourcesUtils.getViewID(mContext , "jy_sdk_user_agreement_agreeBtn"));

        //设置行间距
        contentTv.setLineSpacing(2 , 1.4f);
        // Both text blocks use the same spacing: each line's height is its natural height times
        // 1.4 plus 2 pixels, so a 20 px line becomes 20 × 1.4 + 2 = 30 px.
        statementTv.setLineSpacing(2 , 1.4f);

        //设置TextView可滚动
        statementTv.setMovementMethod(LinkMovementMethod.getInstance());
        //设置当前选中的文本颜色为透明色，避免点击后整行的背景出现淡蓝色
        statementTv.setHighlightColor(mContext.getResources().getColor(ResourcesUtils.getColorId(mContext , "jy_sdk_color_transparent")));

        //按钮点击监听
        disagreeBtn.setOnClickListener(this);
        agreeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both branches follow the same order: the listener runs first while the dialog is still
        // showing, then dismiss closes it. Clicks from any other view id are ignored.
        if(v.getId() == ResourcesUtils.getViewID(mContext , "jy_sdk_user_agreement_disagreeBtn")) {
            if(disagreeBtnClickListener != null) {
                disagreeBtnClickListener.onClick(v);
            }
            dismiss();
        } else if(v.getId() == ResourcesUtils.getViewID(mContext , "jy_sdk_user_agreement_agreeBtn")) {
            if(agreeBtnClickListener != null) {
                agreeBtnClickListener.onClick(v);
            }
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public static class Builder {

        /**
         * The dialog is created in the constructor, so every setter below writes to the same live
         * dialog and build only hands it back.
         */
        public UserAgreementDialog userAgreementDialog;

        public Builder(Activity mContext) {
            userAgreementDialog = new UserAgreementDialog(mContext);
        }

        public static Builder create(Activity mContext){
            return new Builder(mContext);
        }

        /**
         * 标题信息
         * @param titleText
         * @return
         */
        public Builder setTitleText(String titleText) {
            // Each text setter checks both the dialog and its target view, and does nothing if
            // either is null.
            if (userAgreementDialog != null && userAgreementDialog.titleTv != null){
                userAgreementDialog.titleTv.setText(titleText);
            }
            return this;
        }

        /**
         * 业务信息
         * @param contentText
         * @return
         */
        public Builder setContentText(String contentText) {
            if (userAgreementDialog != null && userAgreementDialog.contentTv != null){
                userAgreementDialog.contentTv.setText(contentText);
            }
            return this;
        }

        /**
         * 说明信息
         * @param statementText
         * @return
         */
        public Builder setStatementText(String statementText) {
            // A String carries no spans, so a statement with links must be passed through the
            // CharSequence overload below.
            if (userAgreementDialog != null && userAgreementDialog.statementTv != null){
                userAgreementDialog.statementTv.setText(statementText);
            }
            return this;
        }

        /**
         * 说明信息
         * @param statementText
         * @return
         */
        public Builder setStatementText(CharSequence statementText) {
            // Spans in this text respond to taps because initView gave statementTv a
            // LinkMovementMethod with a transparent highlight.
            if (userAgreementDialog != null && userAgreementDialog.statementTv != null){
                userAgreementDialog.statementTv.setText(statementText);
            }
            return this;
        }

        /**
         * 不同意按钮名称
         * @param disagreeText
         * @return
         */
        public Builder setDisagreeBtnText(String disagreeText) {
            if (userAgreementDialog != null && userAgreementDialog.disagreeBtn != null){
                userAgreementDialog.disagreeBtn.setText(disagreeText);
            }
            return this;
        }

        /**
         * 同意按钮名称
         * @param agreeText
         * @return
         */
        public Builder setAgreeBtnText(String agreeText) {
            if (userAgreementDialog != null && userAgreementDialog.agreeBtn != null){
                userAgreementDialog.agreeBtn.setText(agreeText);
            }
            return this;
        }

        /**
         * 不同意点击事件
         * @param disagreeBtnClickListener
         * @return
         */
        public Builder setDisagreeBtnClickListener(View.OnClickListener disagreeBtnClickListener) {
            // Listeners are stored on the dialog, not on the buttons. onClick reads them at click
            // time, so a listener set after build still takes effect.
            if (userAgreementDialog != null ){
                userAgreementDialog.disagreeBtnClickListener = disagreeBtnClickListener;
            }
            return this;
        }

        /**
         * 同意点击事件
         * @param agreeBtnClickListener
         * @return
         */
        public Builder setAgreeBtnClickListener(View.OnClickListener agreeBtnClickListener) {
            if (userAgreementDialog != null ){
                userAgreementDialog.agreeBtnClickListener = agreeBtnClickListener;
            }
            return this;
        }

        /**
         * 获取实例
         * @return
         */
        public UserAgreementDialog build() {
            // Returns the one dialog created by this Builder; calling build again gives the same
            // instance.
            return userAgreementDialog;
        }

    }
}
