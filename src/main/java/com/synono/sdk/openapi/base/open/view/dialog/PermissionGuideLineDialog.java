/*
 * Describes the runtime permissions the app uses and closes when its single button is pressed. On
 * construction it inflates the layout and hides each description group whose permissions are all
 * already granted, so only groups that still need a grant stay visible. Callers get the dialog
 * from Builder, which lets them attach an optional click listener.
 */
package com.synono.sdk.openapi.base.open.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.synono.sdk.openapi.base.open.permission.PermissionCheckUtils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

public class PermissionGuideLineDialog extends XBaseDialog implements View.OnClickListener {

    public Button iknowBtn;
    /**
     * This listener is optional; onClick calls it before dismissing, and when it is null the
     * button only closes the dialog.
     */
    public View.OnClickListener iknowBtnClickListener;

    public PermissionGuideLineDialog(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context mContext) {
        setContentView(ResourcesUtils.getLayoutId(mContext , "jy_sdk_permission_guideline_dialog_layout"));
        iknowBtn = (Button) findViewById(ResourcesUtils.getViewID(mContext , "jy_sdk_permission_guideline_iknowBtn"));

        //按钮点击监听
        iknowBtn.setOnClickListener(this);

        //已申请的权限，隐藏描述
        if(PermissionCheckUtils.hasPermissions(mActivity , Manifest.permission.READ_EXTERNAL_STORAGE)
                && PermissionCheckUtils.hasPermissions(mActivity , Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The storage group is hidden only when both read and write are granted; if just one
            // of them is granted, it stays visible.
            activeViewVisible("jy_sdk_permission_guideline_external_storageLl" , View.GONE);
        }

        // Phone state is a single permission, so this group is hidden as soon as it is granted.
        if(PermissionCheckUtils.hasPermissions(mActivity , Manifest.permission.READ_PHONE_STATE)) {
            activeViewVisible("jy_sdk_permission_guideline_read_phone_stateLl" , View.GONE);
        }

        // Location needs both coarse and fine access; for example, coarse granted with fine denied
        // keeps the group visible.
        if(PermissionCheckUtils.hasPermissions(mActivity , Manifest.permission.ACCESS_COARSE_LOCATION)
                && PermissionCheckUtils.hasPermissions(mActivity , Manifest.permission.ACCESS_FINE_LOCATION)) {
            activeViewVisible("jy_sdk_permission_guideline_access_locationLl" , View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The button is matched by resolving its id name again at click time.
        if(v.getId() == ResourcesUtils.getViewID(mContext , "jy_sdk_permission_guideline_iknowBtn")) {
            if(iknowBtnClickListener != null) {
                iknowBtnClickListener.onClick(v);
            }
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Builder
     */
    public static class Builder {

        public PermissionGuideLineDialog permissionGuideLineDialog;

        public Builder(Activity mContext){
            permissionGuideLineDialog = new PermissionGuideLineDialog(mContext);
        }

        /**
         * Shortcut for new Builder(context). The dialog, with its permission checks, is built
         * right away, not in build().
         */
        public static Builder create(Activity context) {
            return new Builder(context);
        }

        /**
         * 确定点击监听事件
         * @param iknowBtnClickListener
         * @return
         */
        public Builder setIKnowBtnClickListener(View.OnClickListener iknowBtnClickListener) {
            if(permissionGuideLineDialog != null) {
                permissionGuideLineDialog.iknowBtnClickListener = iknowBtnClickListener;
            }
            return this;
        }

        /**
         * 实例化
         * @return
         */
        public PermissionGuideLineDialog build() {
            // Returns the same dialog every time, so calling build twice does not create a second
            // one.
            return permissionGuideLineDialog;
        }
    }

}
