/*
 * Both overloads build one Glide request. The shorter one uses ContextHelper's application
 * context, so its request follows the application's lifecycle rather than an activity's.
 */
package com.ralbetor.market.util.tools;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide 加载网络图片，加载中和失败时显示 defaultRes
 */
public class ImageLoader {

    public static void loadImage(String url, ImageView imageView, int defaultRes) {
        loadImage(ContextHelper.getContext(), url, imageView, defaultRes);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int defaultRes) {
        // dontAnimate: CircleImageView cannot draw Glide's cross-fade drawable
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).dontAnimate().into(imageView);
    }
}
