/*
 * Loads an image URL into an ImageView with Glide, always cropped to a circle, with optional
 * placeholder and error drawables. The five with* methods differ only in what they pass to
 * Glide.with, which decides whose lifecycle the request follows: a context, an activity, a support
 * FragmentActivity, a framework Fragment or a view. Each skips the load silently when the host or
 * imageView is null or the URL is empty. Creating an instance clears Glide's caches.
 */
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Glide 图片加载工具类
 */
public class GlideUtils {

    public static volatile GlideUtils mInstance;

    /**
     * Glide requires clearMemory on the main thread and clearDiskCache off it, hence the two
     * separate handoffs to Run; with no context from AppUtils nothing is cleared.
     */
    public GlideUtils() {
        final Context context = AppUtils.getContext();
        if (context != null) {
            Run.onUiAsync(() -> Glide.get(context).clearMemory());
            Run.onBackground(() -> Glide.get(context).clearDiskCache());
        }
    }

    /**
     * Double-checked locking: the volatile field makes the constructor's writes visible before
     * other threads see the instance, and the inner check stops two threads from both constructing
     * and clearing the caches twice.
     */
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
            // Glide.with(Context) follows the activity's lifecycle when the context is one, and
            // the application's otherwise.
            RequestBuilder<Drawable> builder = Glide.with(context).load(imageUrl);
            if (placeholderDrawable != null) {
                builder.placeholder(placeholderDrawable);
            }
            if (errorDrawable != null) {
                builder.error(errorDrawable);
            }
            builder.circleCrop();
            builder.into(imageView);
        }
    }

    public void withActivityIntoImageView(Activity activity, String imageUrl, Drawable placeholderDrawable, Drawable errorDrawable, ImageView imageView) {
        if (activity != null && !TextUtils.isEmpty(imageUrl) && imageView != null) {
            RequestBuilder<Drawable> builder = Glide.with(activity).load(imageUrl);
            if (placeholderDrawable != null) {
                builder.placeholder(placeholderDrawable);
            }
            if (errorDrawable != null) {
                builder.error(errorDrawable);
            }
            builder.circleCrop();
            builder.into(imageView);
        }
    }

    public void withFragmentActivityIntoImageView(FragmentActivity activity, String imageUrl, Drawable placeholderDrawable, Drawable errorDrawable, ImageView imageView) {
        if (activity != null && !TextUtils.isEmpty(imageUrl) && imageView != null) {
            RequestBuilder<Drawable> builder = Glide.with(activity).load(imageUrl);
            if (placeholderDrawable != null) {
                builder.placeholder(placeholderDrawable);
            }
            if (errorDrawable != null) {
                builder.error(errorDrawable);
            }
            builder.circleCrop();
            builder.into(imageView);
        }
    }

    public void withFragmentIntoImageView(Fragment fragment, String imageUrl, Drawable placeholderDrawable, Drawable errorDrawable, ImageView imageView) {
        if (fragment != null && !TextUtils.isEmpty(imageUrl) && imageView != null) {
            // Takes a framework android.app.Fragment, not the support one, so the request follows
            // that fragment's lifecycle.
            RequestBuilder<Drawable> builder = Glide.with(fragment).load(imageUrl);
            if (placeholderDrawable != null) {
                builder.placeholder(placeholderDrawable);
            }
            if (errorDrawable != null) {
                builder.error(errorDrawable);
            }
            builder.circleCrop();
            builder.into(imageView);
        }
    }

    public void withViewIntoImageView(View view, String imageUrl, Drawable placeholderDrawable, Drawable errorDrawable, ImageView imageView) {
        if (view != null && !TextUtils.isEmpty(imageUrl) && imageView != null) {
            // Glide.with(View) ties the request to the fragment or activity that holds the view.
            RequestBuilder<Drawable> builder = Glide.with(view).load(imageUrl);
            if (placeholderDrawable != null) {
                builder.placeholder(placeholderDrawable);
            }
            if (errorDrawable != null) {
                builder.error(errorDrawable);
            }
            builder.circleCrop();
            builder.into(imageView);
        }
    }


}
