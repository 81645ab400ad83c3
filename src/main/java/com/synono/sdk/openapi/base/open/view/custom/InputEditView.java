/*
 * A FrameLayout that wraps one input row: it inflates a layout by resource name, finds an edit
 * text, a right-side text view, a clear icon and a password-visibility icon, and registers itself
 * as the edit text's focus, text and click listener. Focus and text events both decide the icon
 * state. An icon shows only while the field is focused and holds non-blank text, and only if its
 * isActive flag is on. Losing focus or emptying the text hides the icons and masks the text again.
 * Text events go to an optional outside TextWatcher, and a click on the right text goes to an
 * optional listener. The setters configure the edit text.
 */
package com.synono.sdk.openapi.base.open.view.custom;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

public class InputEditView extends FrameLayout implements View.OnClickListener,View.OnFocusChangeListener, TextWatcher {
    public View rootView;
    public RelativeLayout jy_sdk_input_edit_view_Rl;
    public EditText jy_sdk_input_edit_view_Et;
    public TextView jy_sdk_input_edit_view_rightTv;
    public ImageView jy_sdk_input_edit_view_clearIv;
    public ImageView jy_sdk_input_edit_view_transformationIv;

    /**
     * When a flag is false this class never touches that icon's visibility, so whatever the
     * inflated layout declares stays in effect.
     */
    public boolean isActiveClearIv = true;//是否使用清除图标
    public boolean isActiveTransformationIv = false;//是否使用密码可视图标

    public OnClickListener rightTvOnClickListener;
    public TextWatcher textWatcher;

    /**
     * Kept so that setEditTextInputType can apply the digits filter again after changing the input
     * type.
     */
    public String textDigits;

    public InputEditView(Context context) {
        super(context);
        init(context);
    }

    public InputEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With a null parent the root element's layout_ attributes from the XML are ignored, and
        // addView then gives it default FrameLayout params.
        rootView = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutId(context, "jy_sdk_input_edit_view_layout"), null);
        this.addView(rootView);

        initViewId(context);
        initListener();
    }

    private void initViewId(Context context) {
        jy_sdk_input_edit_view_Rl = (RelativeLayout) rootView.findViewById(ResourcesUtils.getViewID(context, "jy_sdk_input_edit_view_Rl"));
        jy_sdk_input_edit_view_Et = (EditText) rootView.findViewById(ResourcesUtils.getViewID(context, "jy_sdk_input_edit_view_Et"));
        jy_sdk_input_edit_view_rightTv = (TextView) rootView.findViewById(ResourcesUtils.getViewID(context, "jy_sdk_input_edit_view_rightTv"));
        jy_sdk_input_edit_view_clearIv = (ImageView) rootView.findViewById(ResourcesUtils.getViewID(context, "jy_sdk_input_edit_view_clearIv"));
        jy_sdk_input_edit_view_transformationIv = (ImageView) rootView.findViewById(ResourcesUtils.getViewID(context, "jy_sdk_input_edit_view_transformationIv"));
        // The field starts as plain text. Masking is done only through the transformation method,
        // which the visibility icon and focus loss switch.
        jy_sdk_input_edit_view_Et.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    private void initListener(){
        jy_sdk_input_edit_view_Et.setOnFocusChangeListener(this);
        jy_sdk_input_edit_view_Et.addTextChangedListener(this);
        jy_sdk_input_edit_view_rightTv.setOnClickListener(this);
        jy_sdk_input_edit_view_clearIv.setOnClickListener(this);
        jy_sdk_input_edit_view_transformationIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by ids looked up by resource name, not by compile-time constants, so
        // the names here must match those used in initViewId.
        int viewId = v.getId();
        if (viewId == ResourcesUtils.getViewID(getContext(), "jy_sdk_input_edit_view_rightTv")) {
            if(rightTvOnClickListener != null){
                rightTvOnClickListener.onClick(v);
            }
        } else if (viewId == ResourcesUtils.getViewID(getContext(), "jy_sdk_input_edit_view_clearIv")) {
            if(jy_sdk_input_edit_view_Et != null){
                // Clearing the text fires onTextChanged with empty text, which hides the icons and
                // masks the field again.
                jy_sdk_input_edit_view_Et.setText("");
            }
        } else if (viewId == ResourcesUtils.getViewID(getContext(), "jy_sdk_input_edit_view_transformationIv")) {
            if(jy_sdk_input_edit_view_Et != null){
                // The identity check works because getInstance returns a shared instance. Any
                // other transformation, including none, counts as shown, so the first click on an
                // unmasked field reveals nothing and masks it instead.
                if (jy_sdk_input_edit_view_Et.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                    jy_sdk_input_edit_view_Et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    if(jy_sdk_input_edit_view_transformationIv != null){
                        jy_sdk_input_edit_view_transformationIv.setImageResource(ResourcesUtils.getDrawableId(getContext(), "jy_sdk_icon_password_visible"));
                    }
                }else{
                    jy_sdk_input_edit_view_Et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    if(jy_sdk_input_edit_view_transformationIv != null){
                        jy_sdk_input_edit_view_transformationIv.setImageResource(ResourcesUtils.getDrawableId(getContext(), "jy_sdk_icon_password_hide"));
                    }
                }
                // The cursor goes to the length of the trimmed text, so for "ab  " it lands at
                // index 2 rather than 4. The index is always within the text.
                jy_sdk_input_edit_view_Et.setSelection(getEditTextString().length());
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Text made only of spaces trims to empty, so it counts as no text and the icons stay
        // hidden.
        if(hasFocus){//聚焦
            // The only view registered with this listener is the edit text, so the cast holds.
            TextView textView = (TextView) v;
            String text = textView.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                if(isActiveClearIv){
                    if(jy_sdk_input_edit_view_clearIv != null){
                        jy_sdk_input_edit_view_clearIv.setVisibility(View.VISIBLE);
                    }
                }
                if(isActiveTransformationIv){
                    if(jy_sdk_input_edit_view_transformationIv != null){
                        jy_sdk_input_edit_view_transformationIv.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if(isActiveClearIv){
                    if(jy_sdk_input_edit_view_clearIv != null){
                        jy_sdk_input_edit_view_clearIv.setVisibility(View.GONE);
                    }
                }
                if(isActiveTransformationIv){
                    if(jy_sdk_input_edit_view_transformationIv != null){
                        jy_sdk_input_edit_view_transformationIv.setVisibility(View.GONE);
                    }
                }
            }
        }else{//没聚焦
            if(isActiveClearIv){
                if(jy_sdk_input_edit_view_clearIv != null){
                    jy_sdk_input_edit_view_clearIv.setVisibility(View.GONE);
                }
            }
            if(isActiveTransformationIv){
                if(jy_sdk_input_edit_view_transformationIv != null){
                    jy_sdk_input_edit_view_transformationIv.setVisibility(View.GONE);
                    jy_sdk_input_edit_view_transformationIv.setImageResource(ResourcesUtils.getDrawableId(getContext(), "jy_sdk_icon_password_hide"));
                }
            }
            if(isActiveTransformationIv && jy_sdk_input_edit_view_Et != null){
                if (jy_sdk_input_edit_view_Et.getTransformationMethod() != PasswordTransformationMethod.getInstance()) {
                    jy_sdk_input_edit_view_Et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The outside watcher runs first, before this class changes any icon.
        if(textWatcher != null){
            textWatcher.beforeTextChanged(s, start,count ,after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(textWatcher != null){
            textWatcher.onTextChanged(s, start,before,count);
        }
        String editTextString = s.toString().trim();
        // The focus check means a setText while the field is unfocused, for example from
        // setEditTextString, leaves the icons hidden. Non-blank text with focus shows them;
        // anything else hides them and masks the field.
        if (!TextUtils.isEmpty(editTextString) && jy_sdk_input_edit_view_Et.isFocused()) {
            if(isActiveClearIv){
                if(jy_sdk_input_edit_view_clearIv != null){
                    jy_sdk_input_edit_view_clearIv.setVisibility(View.VISIBLE);
                }
            }
            if(isActiveTransformationIv){
                if(jy_sdk_input_edit_view_transformationIv != null){
                    jy_sdk_input_edit_view_transformationIv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if(isActiveClearIv){
                if(jy_sdk_input_edit_view_clearIv != null){
                    jy_sdk_input_edit_view_clearIv.setVisibility(View.GONE);
                }
            }
            if(isActiveTransformationIv){
                if(jy_sdk_input_edit_view_transformationIv != null){
                    jy_sdk_input_edit_view_transformationIv.setVisibility(View.GONE);
                    jy_sdk_input_edit_view_transformationIv.setImageResource(ResourcesUtils.getDrawableId(getContext(), "jy_sdk_icon_password_hide"));
                }
            }
            if(isActiveTransformationIv && jy_sdk_input_edit_view_Et != null){
                if (jy_sdk_input_edit_view_Et.getTransformationMethod() != PasswordTransformationMethod.getInstance()) {
                    jy_sdk_input_edit_view_Et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(textWatcher != null){
            textWatcher.afterTextChanged(s);
        }
    }

    /**
     * 获得EditText View
     */
    public EditText getEditTextView(){
        return jy_sdk_input_edit_view_Et;
    }

    /**
     * 获得RightTv view
     */
    public TextView getRightTvView(){
        return jy_sdk_input_edit_view_rightTv;
    }

    /**
     * 设置允许输入的内容
     * @param textDigits digits="0123456789"
     *                   digits="1234567890.+-*\/ ()"
     */
    public void setEditTextDigits(String textDigits) {
        this.textDigits = textDigits;
        // The digits are stored before the checks, so a value set while the field is missing or
        // empty is still kept. An empty string leaves the current key listener unchanged, so the
        // soft keyboard keeps accepting input.
        if (jy_sdk_input_edit_view_Et == null
                || TextUtils.isEmpty(textDigits)) {//防止空的时候限制的时候软键盘无效化，无法输入
            return;
        }
        // The key listener is replaced, so only characters in the given string are accepted. For
        // example, "0123456789" allows digits only.
        jy_sdk_input_edit_view_Et.setKeyListener(DigitsKeyListener.getInstance(textDigits));
    }

    /**
     * 设置输入类型
     */
    public void setEditTextInputType(int editInputType) {
        if(jy_sdk_input_edit_view_Et != null){
            jy_sdk_input_edit_view_Et.setInputType(editInputType);
            // setInputType replaces the key listener, so the stored digits filter is applied again
            // after it. Calling these two in the other order would drop the filter.
            if(!TextUtils.isEmpty(textDigits)){//输入内容必须在调用完InputType之后，否则无效
                setEditTextDigits(textDigits);
            }
        }
    }

    /**
     * 提示文案
     */
    public void setEditTextHint(String text) {
        // A null or empty hint is ignored and the previous hint stays.
        if (jy_sdk_input_edit_view_Et == null
                || TextUtils.isEmpty(text)) {//防止空的时候报错
            return;
        }
        SpannableString ss = new SpannableString(text);
        jy_sdk_input_edit_view_Et.setHint(ss);
    }

    /**
     * 限制最大字数
     */
    public void setEditTextMaxLength(int editTextMaxLength){
        if (jy_sdk_input_edit_view_Et == null
                || editTextMaxLength <= 0) {
            return;
        }
        // Every existing filter on the field is replaced by this single length filter. Zero or
        // negative limits are ignored.
        InputFilter[] filters= {new InputFilter.LengthFilter(editTextMaxLength)};
        jy_sdk_input_edit_view_Et.setFilters(filters);
    }

    /**
     * 设置EdittextSize  单位SP
     */
    public void setEditTextTextSize(float editTextSize){
        if (jy_sdk_input_edit_view_Et == null
                || editTextSize <= 0) {
            return;
        }
        // The value is taken in sp, so it scales with the user's font setting. Zero or negative
        // sizes are ignored.
        jy_sdk_input_edit_view_Et.setTextSize(TypedValue.COMPLEX_UNIT_SP, editTextSize);
    }

    /**
     * 设置EditTextColor
     */
    public void setEditTextTextColor(int editTextColor){
        if (jy_sdk_input_edit_view_Et == null) {
            return;
        }
        jy_sdk_input_edit_view_Et.setTextColor(editTextColor);
    }

    /**
     * 设置Edit内容
     */
    public void setEditTextString(String editString) {
        if (jy_sdk_input_edit_view_Et != null) {
            // setText fires onTextChanged, so the icons update, but only if the field currently
            // has focus.
            jy_sdk_input_edit_view_Et.setText(editString);
            // The cursor moves to the end only for non-empty text, which avoids a selection call
            // on empty content.
            if(!TextUtils.isEmpty(editString)){
                jy_sdk_input_edit_view_Et.setSelection(jy_sdk_input_edit_view_Et.getText().length());
            }
        }
    }

    /**
     * 获取edit是 内容
     */
    public String getEditTextString(){
        if(jy_sdk_input_edit_view_Et != null){
            // The result is trimmed. When the edit text is missing, the empty string is returned
            // instead of null.
            return jy_sdk_input_edit_view_Et.getText().toString().trim();
        }
        return "";
    }

    /**
     * 清楚Edit焦点
     */
    public void clearEditTextFocus(){
        if(jy_sdk_input_edit_view_Et != null){
            jy_sdk_input_edit_view_Et.clearFocus();
        }
    }

    /**
     * 请求Edit焦点
     * A View will not take focus if it is not focusable (setFocusable(false)) or if it is not focusable in touch mode (setFocusableInTouchMode(false)).
     * 在调用此方法前  先调用以下俩
     */
    public void requestEditTextFocus(){
        if(jy_sdk_input_edit_view_Et != null){
            // A view will not take focus unless it is focusable in both normal and touch mode, so
            // both are enabled before the request. A successful request triggers onFocusChange.
            jy_sdk_input_edit_view_Et.setFocusable(true);
            jy_sdk_input_edit_view_Et.setFocusableInTouchMode(true);
            jy_sdk_input_edit_view_Et.requestFocus();
        }
    }

    /**
     * 设置内容监听
     */
    public void setTextWatcherListener(TextWatcher textWatcher){
        // Only one outside watcher is held: a new one replaces the old, and null stops forwarding.
        this.textWatcher = textWatcher;
    }

    /**
     * 设置RightTv text
     */
    public void setRightTvText(String text){
        if (jy_sdk_input_edit_view_rightTv != null) {
            jy_sdk_input_edit_view_rightTv.setText(text);
        }
    }

    /**
     * 设置RightTv Textsize
     */
    public void setRightTvTextSize(float textSize){
        if (jy_sdk_input_edit_view_rightTv != null) {
            jy_sdk_input_edit_view_rightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    /**
     * 设置RightTv TextColor
     */
    public void setRightTvTextColor(int textColor){
        if (jy_sdk_input_edit_view_rightTv != null) {
            jy_sdk_input_edit_view_rightTv.setTextColor(textColor);
        }
    }

    /**
     * 设置RightTv Visibility
     */
    public void setRightTvVisibility(int visibility){
        if (jy_sdk_input_edit_view_rightTv != null) {
            jy_sdk_input_edit_view_rightTv.setVisibility(visibility);
        }
    }

    /**
     * 设置RightTv点击监听
     */
    public void setRightTvOnClickListener(OnClickListener onClickListener){
        // Only one listener is kept. With null, clicks on the right text do nothing beyond the
        // view's own handling.
        this.rightTvOnClickListener = onClickListener;
    }

    /**
     * 设置是否允许使用 清除图标
     */
    public void setClearIvIsActive(boolean clearIvIsActive) {
        // Takes effect from the next focus or text event; the icon's current visibility is not
        // changed here.
        this.isActiveClearIv = clearIvIsActive;
    }

    /**
     * 设置是否允许使用密码可视图标
     */
    public void setTransformationIvIsActive(boolean transformationIvIsActive) {
        // Like the clear flag, this only affects later events. Turning it on does not mask the
        // current text by itself.
        this.isActiveTransformationIv = transformationIvIsActive;
    }
}
