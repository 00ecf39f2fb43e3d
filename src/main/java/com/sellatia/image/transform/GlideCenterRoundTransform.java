/*
 * A Glide bitmap transformation that centre-crops to the target size, draws the crop through a
 * shader into a rounded rectangle, then paints square patches over each corner left unrounded. Its
 * identity for Glide's caches comes from key(), which joins the radius and the four corner flags,
 * so equals, hashCode and the disk cache key agree and two transforms with the same settings share
 * cached results.
 */
package com.sellatia.image.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Centre-crops the picture and rounds the chosen corners by radiusDp; the others stay square.
 */
public class GlideCenterRoundTransform extends BitmapTransformation {

    private final int radiusDp;
    private final boolean leftTop;
    private final boolean rightTop;
    private final boolean leftBottom;
    private final boolean rightBottom;

    public GlideCenterRoundTransform(int radiusDp, boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.radiusDp = radiusDp;
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // The output is taken from Glide's pool in ARGB_8888 so the area outside the rounded shape
        // stays transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The radius is given in dp and converted to pixels here, so radiusDp 8 becomes 24 px on a
        // screen of density 3.
        float r = ConvertUtils.dp2px(radiusDp);
        canvas.drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
        // Squares off the corners that stay unrounded.
        if (!leftTop) {
            // Each patch is an r-by-r square filled from the same shader, so it paints the
            // picture's own pixels back over the rounded-off corner.
            canvas.drawRect(0, 0, r, r, paint);
        }
        if (!rightTop) {
            canvas.drawRect(width - r, 0, width, r, paint);
        }
        if (!leftBottom) {
            canvas.drawRect(0, height - r, r, height, paint);
        }
        if (!rightBottom) {
            canvas.drawRect(width - r, height - r, width, height, paint);
        }
        return result;
    }

    private String key() {
        // For radius 8 with only the top corners rounded this gives
        // GlideCenterRoundTransform8truetruefalsefalse.
        return "GlideCenterRoundTransform" + radiusDp + leftTop + rightTop + leftBottom + rightBottom;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCenterRoundTransform && key().equals(((GlideCenterRoundTransform) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }
}
