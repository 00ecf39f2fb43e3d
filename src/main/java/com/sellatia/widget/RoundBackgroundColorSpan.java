/*
 * Replaces its characters with a label. getSize reserves the text width plus padding, and draw
 * paints a rounded rectangle behind the text and then the text itself in textColor. The public
 * constructors resolve colour resources or a colour string, and all of them pass through the
 * private constructor, which converts the dp radius and the fixed 4dp padding to pixels. The
 * shared Paint's colour and shader are put back after drawing, so the rest of the line is
 * unaffected.
 */
package com.sellatia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

import androidx.core.content.ContextCompat;

/**
 * Draws its text as a small label: the text in textColor on a rounded background, either one
 * colour or a left-to-right gradient between two colours.
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {

    private final int textColor;
    private final int startColor;
    private final int endColor;
    private final float radius;
    /**
     * The left and right inset of the text in pixels; half of it also extends the box above the
     * ascent and below the descent.
     */
    private final float padding;

    /** textColorRes and bgColorRes are colour resources. */
    public RoundBackgroundColorSpan(Context context, int textColorRes, int bgColorRes) {
        this(context, ContextCompat.getColor(context, textColorRes), ContextCompat.getColor(context, bgColorRes),
                ContextCompat.getColor(context, bgColorRes), 3f, true);
    }

    /** bgColor is a colour string such as "#FF6A00". */
    public RoundBackgroundColorSpan(Context context, int textColorRes, String bgColor) {
        this(context, ContextCompat.getColor(context, textColorRes), Color.parseColor(bgColor), Color.parseColor(bgColor), 3f, true);
    }

    /** A gradient from startColorRes to endColorRes, with corners of radiusDp. */
    public RoundBackgroundColorSpan(Context context, int startColorRes, int endColorRes, int textColorRes, int radiusDp) {
        this(context, ContextCompat.getColor(context, textColorRes), ContextCompat.getColor(context, startColorRes),
                ContextCompat.getColor(context, endColorRes), radiusDp, true);
    }

    private RoundBackgroundColorSpan(Context context, int textColor, int startColor, int endColor, float radiusDp, boolean resolved) {
        float density = context.getResources().getDisplayMetrics().density;
        this.textColor = textColor;
        this.startColor = startColor;
        this.endColor = endColor;
        this.radius = radiusDp * density;
        this.padding = 4 * density;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Two paddings for the box plus one more, which leaves a gap one padding wide after the
        // box, before the next character.
        return (int) (paint.measureText(text, start, end) + padding * 2 + padding);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        Shader oldShader = paint.getShader();
        float width = paint.measureText(text, start, end) + padding * 2;
        // The box spans the font's ascent to descent around the baseline y, widened by half a
        // padding above and below.
        RectF rect = new RectF(x, y + paint.ascent() - padding / 2, x + width, y + paint.descent() + padding / 2);
        // Equal colours, as the single-colour constructors pass, get a plain fill; otherwise a
        // horizontal gradient is spread across the box's width.
        if (startColor == endColor) {
            paint.setColor(startColor);
        } else {
            paint.setShader(new LinearGradient(rect.left, 0, rect.right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The shader is removed before the text is drawn, so the text is a flat textColor rather
        // than the gradient.
        paint.setShader(oldShader);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding, y, paint);
        paint.setColor(oldColor);
    }
}
