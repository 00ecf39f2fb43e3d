package com.sellatia.image;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.ConvertUtils;
import com.sellatia.fakao.R;

/**
 * Glide options the screens share: round avatars and rounded pictures with their placeholders.
 */
public class GlideOption {

    /**
     * Round avatar with the default avatar while loading and on error.
     */
    public static RequestOptions getAvatarOpt() {
        return RequestOptions.circleCropTransform()
                .placeholder(R.drawable.icon_default_avatar)
                .error(R.drawable.icon_default_avatar);
    }

    /**
     * Avatar with corners of radiusDp instead of a circle.
     */
    public static RequestOptions getAvatarOpt(int radiusDp) {
        return new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(radiusDp)))
                .placeholder(R.drawable.icon_default_avatar)
                .error(R.drawable.icon_default_avatar);
    }

    public static RequestOptions getAvatarOptNoHolder() {
        return RequestOptions.circleCropTransform();
    }

    public static RequestOptions getGroupAvatarOpt() {
        return getAvatarOpt(4);
    }

    /**
     * Picture with corners of radiusDp on a light placeholder.
     */
    public static RequestOptions getRoundOpt(int radiusDp) {
        return new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(radiusDp)))
                .placeholder(new ColorDrawable(Color.parseColor("#F2F2F2")))
                .error(new ColorDrawable(Color.parseColor("#F2F2F2")));
    }

    /**
     * Like getRoundOpt on a grey placeholder.
     */
    public static RequestOptions getRoundGrayOpt(int radiusDp) {
        return new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(radiusDp)))
                .placeholder(new ColorDrawable(Color.LTGRAY))
                .error(new ColorDrawable(Color.LTGRAY));
    }

    /**
     * getRoundGrayOpt loaded at the given size in pixels.
     */
    public static RequestOptions getRoundGrayWithSizeOpt(int radiusDp, int width, int height) {
        return getRoundGrayOpt(radiusDp).override(width, height);
    }
}
