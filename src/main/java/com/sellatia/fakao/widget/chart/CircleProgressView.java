/*
 * Draws a ring progress indicator from two integers given to setData: a grey full circle, then a
 * blue arc from the top going clockwise for complete over total, with "complete/total" centred
 * inside. The paints are configured once in the constructor. setData stores the values and
 * invalidates, and onDraw recomputes the geometry from the current size on every pass.
 */
package com.sellatia.fakao.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing completed / total: a grey track, a blue arc for the completed share, and the
 * count in the middle.
 */
public class CircleProgressView extends View {

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int complete;
    private int total;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(8 * density);
        track.setColor(Color.parseColor("#E6E6E6"));
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(8 * density);
        arc.setStrokeCap(Paint.Cap.ROUND);
        arc.setColor(Color.parseColor("#3C7BF6"));
        text.setColor(Color.parseColor("#333333"));
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(16 * density);
    }

    public void setData(int complete, int total) {
        this.complete = complete;
        this.total = total;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = track.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // Centres the largest square that fits and insets it by half the stroke width. Strokes are
        // drawn centred on the path, so without the inset they would be clipped at the edges.
        float left = (getWidth() - size) / 2 + stroke / 2, top = (getHeight() - size) / 2 + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(oval, 0, 360, false, track);
        if (total > 0) {
            // Starts at -90 degrees, which is 12 o'clock. complete is capped at total so the sweep
            // never passes 360; 3 of 4 sweeps 270 degrees. With a total of 0, only the track is
            // drawn.
            canvas.drawArc(oval, -90, 360f * Math.min(complete, total) / total, false, arc);
        }
        // Moves the baseline by half of ascent plus descent (ascent is negative), which centres
        // the text vertically on the view's middle.
        float y = getHeight() / 2f - (text.descent() + text.ascent()) / 2;
        // The text shows the raw values, even when complete exceeds total.
        canvas.drawText(complete + "/" + total, getWidth() / 2f, y, text);
    }
}
