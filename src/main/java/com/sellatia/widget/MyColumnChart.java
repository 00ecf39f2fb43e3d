/*
 * Draws a row of equal-width cells, one per entry in columns, each holding a rounded bar scaled
 * against the largest value, with the value text above the bar and the name below. setData and
 * clearColumn replace the list and call invalidate. onDraw recomputes the whole layout from the
 * view's current size and padding on every pass, so no layout state is kept between draws.
 */
package com.sellatia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar chart of monthly figures: one rounded bar per entry, its height in proportion to the
 * largest value, the value's text above it and the entry's name under it.
 */
public class MyColumnChart extends View {

    public static class ColumnData {
        final String name;
        final String valueText;
        final int value;

        public ColumnData(String name, String valueText, int value) {
            this.name = name;
            this.valueText = valueText;
            this.value = value;
        }
    }

    /**
     * Holds its own list; setData copies the entries in, so later changes to the caller's list do
     * not show until the next setData.
     */
    private final List<ColumnData> columns = new ArrayList<>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public MyColumnChart(Context context) {
        super(context);
        init();
    }

    public MyColumnChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        barPaint.setColor(Color.parseColor("#53B0FD"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(11));
    }

    public void setData(List<ColumnData> data) {
        columns.clear();
        if (data != null) {
            columns.addAll(data);
        }
        invalidate();
    }

    public void clearColumn() {
        columns.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (columns.isEmpty()) {
            return;
        }
        // One text row's full height. The band above the bars and the band below them each reserve
        // one row plus a small gap, and the bars fill the space between top and bottom.
        float textHeight = textPaint.descent() - textPaint.ascent();
        float top = getPaddingTop() + textHeight + dp(4);
        float bottom = getHeight() - getPaddingBottom() - textHeight - dp(6);
        // Each entry gets an equal slice of the inner width. A bar takes half a cell but never
        // more than 24dp; for example, 300px over 4 entries gives 75px cells and bars of min(37.5,
        // 24dp).
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) columns.size();
        float barWidth = Math.min(cell * 0.5f, dp(24));
        int max = 0;
        for (ColumnData column : columns) {
            max = Math.max(max, column.value);
        }
        for (int i = 0; i < columns.size(); i++) {
            ColumnData column = columns.get(i);
            float cx = getPaddingLeft() + cell * i + cell / 2;
            // Bar height scales linearly: with top to bottom spanning 200px and max 50, a value of
            // 20 gives 80px. A max of 0 or less draws flat bars and avoids dividing by zero.
            float height = max > 0 ? (bottom - top) * column.value / max : 0;
            rect.set(cx - barWidth / 2, bottom - height, cx + barWidth / 2, bottom);
            canvas.drawRoundRect(rect, dp(3), dp(3), barPaint);
            textPaint.setColor(Color.parseColor("#333333"));
            // The baseline sits 4dp above the bar, lifted by the descent so the lowest pixel of
            // the text clears the bar.
            canvas.drawText(column.valueText, cx, rect.top - dp(4) - textPaint.descent(), textPaint);
            textPaint.setColor(Color.parseColor("#999999"));
            // ascent is negative, so subtracting it puts the tops of the glyphs just below the 6dp
            // gap under the bars.
            canvas.drawText(column.name, cx, bottom + dp(6) - textPaint.ascent(), textPaint);
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest whole pixel.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
