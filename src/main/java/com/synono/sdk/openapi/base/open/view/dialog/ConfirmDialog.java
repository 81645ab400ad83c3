package com.synono.sdk.openapi.base.open.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

/**
 * Two-button confirm dialog. Views are bound in the constructor, so every setter works before
 * show(). Either button runs its listener, if one is set, and then always dismisses.
 */
public class ConfirmDialog extends XBaseDialog implements View.OnClickListener {

    public TextView titleTv;
    public TextView msgTv;
    public Button cancelBtn;
    public Button confirmBtn;

    public View.OnClickListener cancelCilck;
    public View.OnClickListener confirmClick;

    public ConfirmDialog(Context context) {
        super(context);
        initView(context);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    /**
     * The layout must contain all four ids. The listener and msgTv lines below dereference the
     * bound views directly, with no null check.
     */
    public void initView(Context mContext) {

        setContentView(ResourcesUtils.getLayoutId(mContext , "jy_sdk_confirm_dialog"));

        titleTv = (TextView)findViewById(ResourcesUtils.getViewID(mContext , "jy_sdk_confirm_titleTv"));
        msgTv = (TextView)findViewById(ResourcesUtils.getViewID(mContext , "jy_sdk_confirm_msgTv"));
        cancelBtn = (Button)findViewById(ResourcesUtils.getViewID(mContext , "jy_sdk_confirm_cancelBtn"));
        confirmBtn = (Button)findViewById(ResourcesUtils.getViewID(mContext , "jy_sdk_confirm_confirmBtn"));

        //设置TextView可滚动
        msgTv.setMovementMethod(LinkMovementMethod.getInstance());
        //设置当前选中的文本颜色为透明色，避免点击后整行的背景出现淡蓝色
        msgTv.setHighlightColor(mContext.getResources().getColor(ResourcesUtils.getColorId(mContext , "jy_sdk_color_transparent")));

        //按钮点击监听
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title) {
        // A null or empty title hides the title view instead of setting text. Nothing here makes
        // it visible again, so a later non-empty title stays hidden.
        if(titleTv != null) {
            if(!TextUtils.isEmpty(title)) {
                titleTv.setText(title);
            } else {
                titleTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置内容
     * @param msg
     */
    public void setMsg(String msg) {
        // A null or empty message hides msgTv. Nothing here makes it visible again, so a later
        // non-empty message stays hidden.
        if(msgTv != null) {
            if(!TextUtils.isEmpty(msg)) {
                msgTv.setText(msg);
            } else {
                msgTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置内容
     * @param msg
     */
    public void setMsg(CharSequence msg) {
        // Unlike a String, a CharSequence can carry spans. The LinkMovementMethod set in initView
        // makes their links clickable. Empty input hides the view, as in the String overload.
        if(msgTv != null) {
            if(!TextUtils.isEmpty(msg)) {
                msgTv.setText(msg);
            } else {
                msgTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置消息文字的对齐方式
     * @param gravity
     */
    public void setMsgGravity(int gravity) {
        if(msgTv != null) {
            msgTv.setGravity(gravity);
        }
    }

    /**
     * 设置行间距
     * @param spacingAdd       The value in pixels that should be added to each line's
     *                         default line height. This can be be 0 to add nothing, a
     * @param spacingMult      The value by which each line's natural height should be
     *                         multiplied after the spacingAdd. This can be  0 to have
     *                         no effect, a positive number to enlarge the spacing between
     *                         lines, or a number between 0 and 1 to shrink the spacing.
     */
    public void setMsgLineSpacing(float spacingAdd, float spacingMult) {
        if(msgTv != null) {
            // Passed to TextView unchanged. Each line is its natural height times spacingMult plus
            // spacingAdd, so (0, 1) leaves spacing as it is, and (2, 1.4f) turns a 20px line into
            // 30px.
            msgTv.setLineSpacing(spacingAdd, spacingMult);
        }
    }

    /**
     * 设置取消按钮显示文字
     * @param text
     */
    public void setCancelText(String text) {
        if(cancelBtn != null) {
            cancelBtn.setText(text);
        }
    }

    /**
     * 设置确定按钮显示文字
     * @param text
     */
    public void setConfirmText(String text) {
        if(confirmBtn != null) {
            confirmBtn.setText(text);
        }
    }

    /**
     * 设置取消按钮是否显示
     * @param visible  0x00000000, 0x00000004: 0x00000008：
     *                             如要隐藏则View.GONE
     */
    public void setCancelButtonVisible(int visible) {
        if(cancelBtn != null) {
            // Takes a View visibility constant as given, with no range check.
            cancelBtn.setVisibility(visible);
        }
    }

    /**
     * 设置确定按钮是否显示
     * @param visible  0x00000000, 0x00000004: 0x00000008：
     *                             如要隐藏则View.GONE
     */
    public void setConfirmButtonVisible(int visible) {
        if(confirmBtn != null) {
            confirmBtn.setVisibility(visible);
        }
    }

    /**
     * 设置点击取消按钮点击监听
     * @param cilck
     */
    public void setCancelCilck(View.OnClickListener cilck) {
        // Only stored here and read in onClick. When it is null, the cancel button still
        // dismisses.
        this.cancelCilck = cilck;
    }

    /**
     * 设置点击确定按钮点击监听
     * @param click
     */
    public void setConfirmClick(View.OnClickListener click) {
        this.confirmClick = click;
    }

    /**
     * The buttons are told apart by ids resolved by name at click time. The caller's listener runs
     * before dismiss(), while the dialog is still showing.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == ResourcesUtils.getViewID(mContext , "jy_sdk_confirm_cancelBtn")) { //点击取消
            if(cancelCilck != null) {
                cancelCilck.onClick(view);
            }
            dismiss();
        } else if(view.getId() == ResourcesUtils.getViewID(mContext , "jy_sdk_confirm_confirmBtn")) { //点击确定
            if(confirmClick != null) {
                confirmClick.onClick(view);
            }
            dismiss();
        }
    }

    /**
     * Builder构造类
     */
    public static class Builder {

        /**
         * Created by the constructor and never replaced, so every setter writes into this one
         * dialog. Each build() call returns the same instance.
         */
        public ConfirmDialog confirmDialog;

        public Builder(Activity mContext) {
            confirmDialog = new ConfirmDialog(mContext);
        }

        public Builder(Activity mContext, int themeResId) {
            // A theme id of zero or below falls back to the default-theme constructor.
            if(themeResId > 0) {
                confirmDialog = new ConfirmDialog(mContext, themeResId);
            } else {
                confirmDialog = new ConfirmDialog(mContext);
            }
        }

        /**
         * 设置标题
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            // Both constructors always assign confirmDialog, so this guard never skips.
            if(confirmDialog != null) {
                confirmDialog.setTitle(title);
            }
            return this;
        }

        /**
         * 设置内容
         * @param msg
         * @return
         */
        public Builder setMsg(String msg) {
            if(confirmDialog != null) {
                confirmDialog.setMsg(msg);
            }
            return this;
        }

        /**
         * 设置内容
         * @param msg
         * @return
         */
        public Builder setMsg(CharSequence msg) {
            if(confirmDialog != null) {
                confirmDialog.setMsg(msg);
            }
            return this;
        }

        /**
         * 设置消息文字的对齐方式
         * @param gravity
         * @return
         */
        public Builder setMsgGravity(int gravity) {
            if(confirmDialog != null) {
                confirmDialog.setMsgGravity(gravity);
            }
            return this;
        }

        /**
         * 设置行间距
         * @param spacingAdd       The value in pixels that should be added to each line's
         *                         default line height. This can be be 0 to add nothing, a
         * @param spacingMult      The value by which each line's natural height should be
         *                         multiplied after the spacingAdd. This can be  0 to have
         *                         no effect, a positive number to enlarge the spacing between
         *                         lines, or a number between 0 and 1 to shrink the spacing.
         * @return
         */
        public Builder setMsgLineSpacing(float spacingAdd, float spacingMult) {
            if(confirmDialog != null) {
                confirmDialog.setMsgLineSpacing(spacingAdd, spacingMult);
            }
            return this;
        }

        /**
         * 设置取消按钮显示文字
         * @param text
         * @return
         */
        public Builder setCancelText(String text) {
            if(confirmDialog != null) {
                confirmDialog.setCancelText(text);
            }
            return this;
        }

        /**
         * 设置确定按钮显示文字
         * @param text
         * @return
         */
        public Builder setConfirmText(String text) {
            if(confirmDialog != null) {
                confirmDialog.setConfirmText(text);
            }
            return this;
        }

        /**
         * 设置取消按钮是否显示
         * @param visible  0x00000000, 0x00000004: 0x00000008：
         *                             如要隐藏则View.GONE
         * @return
         */
        public Builder setCancelButtonVisible(int visible) {
            if(confirmDialog != null) {
                confirmDialog.setCancelButtonVisible(visible);
            }
            return this;
        }

        /**
         * 设置确定按钮是否显示
         * @param visible  0x00000000, 0x00000004: 0x00000008：
         *                             如要隐藏则View.GONE
         * @return
         */
        public Builder setConfirmButtonVisible(int visible) {
            if(confirmDialog != null) {
                confirmDialog.setConfirmButtonVisible(visible);
            }
            return this;
        }

        /**
         * 设置点击取消按钮点击监听
         * @param cilck
         * @return
         */
        public Builder setCancelCilck(View.OnClickListener cilck) {
            if(confirmDialog != null) {
                confirmDialog.setCancelCilck(cilck);
            }
            return this;
        }

        /**
         * 设置点击确定按钮点击监听
         * @param click
         * @return
         */
        public Builder setConfirmClick(View.OnClickListener click) {
            if(confirmDialog != null) {
                confirmDialog.setConfirmClick(click);
            }
            return this;
        }

        /**
         * 创建ConfirmDialog
         * @return
         */
        public ConfirmDialog build() {
            return confirmDialog;
        }
    }

}
