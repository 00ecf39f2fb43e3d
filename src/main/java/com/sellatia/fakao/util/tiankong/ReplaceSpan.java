/*
 * Replaces a blank's characters with its own drawing: getSize reports the width and draw paints
 * the typed text and an underline across that width. Red takes precedence over checked, which
 * takes precedence over the paint's own color.
 */
package com.sellatia.fakao.util.tiankong;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One blank of a fill-in text: shows the text typed into it (mText) over an underline, at least as
 * wide as the blank's placeholder.
 */
public class ReplaceSpan extends ReplacementSpan {

    public interface OnClickListener {
        void OnClick(TextView textView, int position, ReplaceSpan span);
    }

    public String mText = "";
    public int id;
    boolean checked;
    boolean red;
    private final float minWidth;

    public ReplaceSpan(int id, float minWidth) {
        this.id = id;
        this.minWidth = minWidth;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Text width plus 8 px on each side, never below minWidth; e.g. with minWidth 100, text 40
        // px wide gives 100 and text 120 px wide gives 136.
        return (int) Math.max(minWidth, paint.measureText(mText == null ? "" : mText) + 16);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int color = paint.getColor();
        float width = getSize(paint, text, start, end, null);
        paint.setColor(red ? Color.RED : checked ? 0xFF3C8CF6 : color);
        if (mText != null && mText.length() > 0) {
            // Text starts 8 px in, matching the padding that getSize adds.
            canvas.drawText(mText, x + 8, y, paint);
        }
        paint.setStrokeWidth(2);
        // The underline sits 4 px below the baseline and spans the full width from getSize.
        canvas.drawLine(x, y + 4, x + width, y + 4, paint);
        // The same paint draws the rest of the line, so its original color is restored.
        paint.setColor(color);
    }
}
