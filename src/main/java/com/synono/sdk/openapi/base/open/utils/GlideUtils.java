package com.synono.sdk.openapi.base.open.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.union.e1;
import com.synono.sdk.openapi.union.v0;

/**
 * Glide 图片加载工具类
 */
public class GlideUtils {

    public static volatile GlideUtils mInstance;

    public GlideUtils() {
        final Context context = AppUtils.getContext();
        if (context != null) {
            Run.onUiAsync(() -> v0.a(context).b());
            Run.onBackground(() -> v0.a(context).a());
        }
    }

    public static GlideUtils getInstance() {
        if (mInstance == null) {
            synchronized (GlideUtils.class) {
                if (mInstance == null) {
                    mInstance = new GlideUtils();
                }
            }
        }
        return mInstance;
    }

    public void withContextIntoImageView(Context context, String imageUrl, Drawable placeholderDrawable, Drawable errorDrawable, ImageView imageView) {
        if (context != null && !TextUtils.isEmpty(imageUrl) && imageView != null) {
            e1<Drawable> builder = v0.e(context).a(imageUrl);
            if (placeholderDrawable != null) {
                builder.b(placeholderDrawable);
            }
            if (errorDrawable != null) {
                builder.d(errorDrawable);
            }
            builder.d();
            builder.a(imageView);
        }
    }

    public void withActivityIntoImageView(Activity activity, String imageUrl, Drawable placeholderDrawable, Drawable errorDrawable, ImageView imageView) {
        if (activity != null && !TextUtils.isEmpty(imageUrl) && imageView != null) {
            e1<Drawable> builder = v0.a(activity).a(imageUrl);
            if (placeholderDrawable != null) {
                builder.b(placeholderDrawable);
            }
            if (errorDrawable != null) {
                builder.d(errorDrawable);
            }
            builder.d();
            builder.a(imageView);
        }
    }

    public void withFragmentActivityIntoImageView(FragmentActivity activity, String imageUrl, Drawable placeholderDrawable, Drawable errorDrawable, ImageView imageView) {
        if (activity != null && !TextUtils.isEmpty(imageUrl) && imageView != null) {
            e1<Drawable> builder = v0.a(activity).a(imageUrl);
            if (placeholderDrawable != null) {
                builder.b(placeholderDrawable);
            }
            if (errorDrawable != null) {
                builder.d(errorDrawable);
            }
            builder.d();
            builder.a(imageView);
        }
    }

    public void withFragmentIntoImageView(Fragment fragment, String imageUrl, Drawable placeholderDrawable, Drawable errorDrawable, ImageView imageView) {
        if (fragment != null && !TextUtils.isEmpty(imageUrl) && imageView != null) {
            e1<Drawable> builder = v0.a(fragment).a(imageUrl);
            if (placeholderDrawable != null) {
                builder.b(placeholderDrawable);
            }
            if (errorDrawable != null) {
                builder.d(errorDrawable);
            }
            builder.d();
            builder.a(imageView);
        }
    }

    public void withViewIntoImageView(View view, String imageUrl, Drawable placeholderDrawable, Drawable errorDrawable, ImageView imageView) {
        if (view != null && !TextUtils.isEmpty(imageUrl) && imageView != null) {
            e1<Drawable> builder = v0.a(view).a(imageUrl);
            if (placeholderDrawable != null) {
                builder.b(placeholderDrawable);
            }
            if (errorDrawable != null) {
                builder.d(errorDrawable);
            }
            builder.d();
            builder.a(imageView);
        }
    }


}
