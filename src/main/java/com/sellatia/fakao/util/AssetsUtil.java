package com.sellatia.fakao.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Emoji pictures and the call ring kept in assets ("emoji/NAME.png", "ring.mp3").
 */
public class AssetsUtil {

    /** The emoji as a square of size px; a plain yellow dot when the asset is missing. */
    public static Drawable getEmoji(Context context, String name, int size) {
        Drawable drawable = load(context, name);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /** The emoji sized to a line of text of textSize px, without padding around it. */
    public static Drawable getEmojiNoblank(Context context, String name, float textSize) {
        int size = (int) (textSize * 1.2f);
        Drawable drawable = load(context, name);
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setSize(size, size);
        } else if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            drawable = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, size, size, true));
        }
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    public static AssetFileDescriptor getRingStone(Context context) throws IOException {
        return context.getAssets().openFd("ring.mp3");
    }

    private static Drawable load(Context context, String name) {
        try (InputStream in = context.getAssets().open("emoji/" + name + ".png")) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                return new BitmapDrawable(context.getResources(), bitmap);
            }
        } catch (IOException ignored) {
        }
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFFFC83D);
        dot.setSize(48, 48);
        return dot;
    }
}
