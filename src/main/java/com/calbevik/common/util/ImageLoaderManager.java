/*
 * Glide shortcuts that load a URL or a drawable resource into an ImageView, optionally
 * circle-cropped.
 */
package com.calbevik.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoaderManager {

    public static void loadImage(Context context, String url, ImageView imageView) {
        // Glide ties the request to the given context's lifecycle when that context is an
        // activity, so the load stops with that screen.
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        // circleCropTransform crops to a circle before display, so any aspect ratio ends up round.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadCircleImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
