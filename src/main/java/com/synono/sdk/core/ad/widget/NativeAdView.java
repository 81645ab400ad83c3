/*
 * A FrameLayout that inflates a native ad layout found by resource name and places itself as the
 * only child of a given container. It then loads the ad's image URL into its image view through
 * Glide. Call attachViewGroup before handleView, because handleView reads adMetaData, which stays
 * null until attached.
 */
package com.synono.sdk.core.ad.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.synono.sdk.core.ad.data.ADMetaData;
import com.synono.sdk.openapi.base.open.utils.GlideUtils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

public class NativeAdView extends FrameLayout {

    public ADMetaData adMetaData;
    public ImageView imageView;

    public NativeAdView(Context context) {
        super(context);
        initView(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // The layout ID is resolved from its name at runtime, and the inflated content is attached
        // directly to this view.
        inflate(context, ResourcesUtils.getLayoutId(context, "jy_sdk_nativead_layout"), this);

        imageView = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_ad_app_image"));
    }

    public void attachViewGroup(ViewGroup viewGroup, ADMetaData adMetaData){
        // Clearing the container first makes this view replace whatever it held, rather than stack
        // beside it.
        if(viewGroup.getChildCount() > 0){
            viewGroup.removeAllViews();
        }
        viewGroup.addView(this);
        this.adMetaData = adMetaData;
    }

    public void loadImage(ImageView iv, String url) {
        if (url != null && iv != null) {
            GlideUtils.getInstance().withContextIntoImageView(getContext(), url, null, null, iv);
        }
    }

    public void handleView(){
        // A null or empty image URL leaves the image view unchanged.
        if (!TextUtils.isEmpty(adMetaData.getImgUrl())){
            loadImage(imageView, adMetaData.getImgUrl());
        }
    }
}
