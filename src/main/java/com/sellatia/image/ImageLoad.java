/*
 * Static helpers that load a URL into an ImageView with Glide, each request bound to the given
 * context. Variants add a placeholder that also serves on error, a circle crop, or a centre crop
 * with rounded corners; the shorter loadRoundRect overloads pass on to the full one with every
 * corner rounded and, for the radius-only form, no placeholder.
 */
package com.sellatia.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Loads a picture URL into an ImageView through Glide.
 */
public class ImageLoad {

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView, int placeholder) {
        // The same drawable id serves while loading and when the load fails.
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView, RequestOptions options) {
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadCircle(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadCircle(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * Rounded corners of radius pixels.
     */
    public static void loadRoundRect(Context context, String url, ImageView imageView, int radius) {
        // Passes placeholder 0, which the full overload treats as none.
        loadRoundRect(context, url, imageView, 0, radius, RoundedCornersTransformation.CornerType.ALL);
    }

    public static void loadRoundRect(Context context, String url, ImageView imageView, int placeholder, int radius) {
        loadRoundRect(context, url, imageView, placeholder, radius, RoundedCornersTransformation.CornerType.ALL);
    }

    /**
     * Rounds only the given corners; a placeholder of 0 shows none.
     */
    public static void loadRoundRect(Context context, String url, ImageView imageView, int placeholder, int radius,
                                     RoundedCornersTransformation.CornerType cornerType) {
        // The crop runs before the rounding, so corners are cut on the cropped picture rather than
        // the original; the 0 argument is the margin from the edge.
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCornersTransformation(radius, 0, cornerType));
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
