/*
 * Draws line series through a ChartComputator that maps data values to pixels inside a content
 * rectangle. setLineChartData clears the selection, recomputes maximumViewport from every point
 * and makes it the current viewport. onDraw refreshes the content rectangle from padding, margin
 * and axis height, draws the bottom axis, then draws each line clipped above the axis. When
 * interactive and value selection are both on, a touch claims the gesture on down. On up it picks
 * the nearest point within 24 dp, stores its indexes for the next draw and calls the listener.
 */
package com.sellatia.widget.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sellatia.widget.hellocharts.computator.ChartComputator;
import com.sellatia.widget.hellocharts.gesture.ContainerScrollType;
import com.sellatia.widget.hellocharts.listener.LineChartOnValueSelectListener;
import com.sellatia.widget.hellocharts.model.Axis;
import com.sellatia.widget.hellocharts.model.AxisValue;
import com.sellatia.widget.hellocharts.model.Line;
import com.sellatia.widget.hellocharts.model.LineChartData;
import com.sellatia.widget.hellocharts.model.PointValue;
import com.sellatia.widget.hellocharts.model.Viewport;

import java.util.List;

/**
 * Draws the lines of a {@link LineChartData} (straight or smoothed, optionally filled, with points
 * and value labels) over a bottom axis of labels. The shown range is the current viewport; new
 * data sets both viewports to the data's bounds. With value selection on, a tap near a point
 * selects it and tells the listener; a tap elsewhere deselects.
 */
public class LineChartView extends View {

    /**
     * Its pixel mapping depends on the content rectangle, which updateContentRect sets again
     * before each draw, each hit test and each getChartComputator call.
     */
    private final ChartComputator computator = new ChartComputator();
    private final Viewport maximumViewport = new Viewport();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private LineChartData data = new LineChartData();
    private LineChartOnValueSelectListener listener;
    private boolean interactive = true;
    private boolean valueSelectionEnabled;
    private boolean containerScrollEnabled;
    /**
     * -1 in both means nothing is selected. Otherwise they index data.getLines() and that line's
     * values.
     */
    private int selectedLine = -1;
    private int selectedPoint = -1;

    public LineChartView(Context context) {
        super(context);
        init();
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint.setTextSize(dp(11));
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLineChartData(LineChartData data) {
        // A null argument becomes an empty LineChartData, so the rest of the view reads data
        // without null checks.
        this.data = data == null ? new LineChartData() : data;
        // Old indexes could point past the new data's lines or points, so the selection is
        // dropped.
        selectedLine = -1;
        selectedPoint = -1;
        computeMaximumViewport();
        // The chart opens on the whole data range.
        computator.setCurrentViewport(maximumViewport);
        invalidate();
    }

    private void computeMaximumViewport() {
        boolean first = true;
        for (Line line : data.getLines()) {
            for (PointValue p : line.getValues()) {
                if (first) {
                    // The first point seeds all four edges, so the min/max below compare against
                    // real data and not against bounds left from earlier data.
                    maximumViewport.left = maximumViewport.right = p.getX();
                    maximumViewport.bottom = maximumViewport.top = p.getY();
                    first = false;
                } else {
                    maximumViewport.left = Math.min(maximumViewport.left, p.getX());
                    maximumViewport.right = Math.max(maximumViewport.right, p.getX());
                    maximumViewport.bottom = Math.min(maximumViewport.bottom, p.getY());
                    maximumViewport.top = Math.max(maximumViewport.top, p.getY());
                }
            }
        }
        // With no points at all there are no bounds, so a 0..1 range is used on both axes.
        if (first) {
            maximumViewport.left = maximumViewport.bottom = 0;
            maximumViewport.right = maximumViewport.top = 1;
        }
    }

    /** A copy of the largest range the chart can show. */
    public Viewport getMaximumViewport() {
        return new Viewport(maximumViewport);
    }

    public void setMaximumViewport(Viewport viewport) {
        maximumViewport.set(viewport);
        invalidate();
    }

    public void setCurrentViewport(Viewport viewport) {
        computator.setCurrentViewport(viewport);
        invalidate();
    }

    public ChartComputator getChartComputator() {
        // Refreshed so callers mapping values to pixels get the rectangle for the view's current
        // size.
        updateContentRect();
        return computator;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /** This chart has no pinch zoom, so there is nothing to turn on or off. */
    public void setZoomEnabled(boolean zoomEnabled) {
    }

    /**
     * With this on, the scrolling view the chart sits in keeps its scrolling over the chart; the
     * chart itself does not scroll in any direction.
     */
    public void setContainerScrollEnabled(boolean enabled, ContainerScrollType type) {
        containerScrollEnabled = enabled;
    }

    public void setValueSelectionEnabled(boolean enabled) {
        valueSelectionEnabled = enabled;
    }

    public void setOnValueTouchListener(LineChartOnValueSelectListener listener) {
        this.listener = listener;
    }

    private void updateContentRect() {
        Axis axis = data.getAxisXBottom();
        // Room under the content for the axis labels: the text size plus 10 dp, or none without a
        // bottom axis.
        int axisHeight = axis != null ? (int) (textPaint.getTextSize() + dp(10)) : 0;
        int margin = dp(8);
        // Left, top and right keep an 8 dp margin inside the padding. At the bottom the only gap
        // is the axis height.
        computator.setContentRect(getPaddingLeft() + margin, getPaddingTop() + margin,
                getWidth() - getPaddingRight() - margin, getHeight() - getPaddingBottom() - axisHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateContentRect();
        Rect content = computator.getContentRect();
        drawAxis(canvas, content);
        canvas.save();
        // The clip spans the full padded width, wider than the content, but stops at the content
        // bottom. Strokes, points and labels near the edges stay visible this way, while nothing
        // is drawn over the axis labels.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), content.bottom);
        List<Line> lines = data.getLines();
        for (int i = 0; i < lines.size(); i++) {
            drawLine(canvas, lines.get(i), i, content);
        }
        canvas.restore();
    }

    private void drawAxis(Canvas canvas, Rect content) {
        Axis axis = data.getAxisXBottom();
        if (axis == null) {
            return;
        }
        if (axis.hasSeparationLine()) {
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(1);
            linePaint.setPathEffect(null);
            linePaint.setShader(null);
            linePaint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, linePaint);
        }
        // Labels start 6 dp below the content bottom. ascent() is negative, so subtracting it
        // moves the baseline down by the text's height above the baseline.
        float baseline = content.bottom + dp(6) - textPaint.ascent();
        for (AxisValue value : axis.getValues()) {
            float x = computator.computeRawX(value.getValue());
            // Labels whose pixel x falls outside the padded width, such as values outside the
            // current viewport, are skipped.
            if (x >= getPaddingLeft() && x <= getWidth() - getPaddingRight()) {
                canvas.drawText(value.getLabel(), x, baseline, textPaint);
            }
        }
    }

    private void drawLine(Canvas canvas, Line line, int lineIndex, Rect content) {
        List<PointValue> values = line.getValues();
        if (values.isEmpty()) {
            return;
        }
        // buildPath fills the shared path field. The fill copies it before closing the shape, so
        // the stroke below still uses the open path.
        buildPath(values, line.isCubic());
        // One point encloses no area, so filling needs at least two.
        if (line.isFilled() && values.size() > 1) {
            Path area = new Path(path);
            // Drops straight down to the content bottom under the last point, runs back under the
            // first point, and closes the shape.
            area.lineTo(computator.computeRawX(values.get(values.size() - 1).getX()), content.bottom);
            area.lineTo(computator.computeRawX(values.get(0).getX()), content.bottom);
            area.close();
            // Area transparency is clamped to 0..255 and written into the alpha byte of the line
            // colour; e.g. 64 gives alpha 0x40 over the same RGB.
            int alpha = Math.max(0, Math.min(255, line.getAreaTransparency()));
            int top = (line.getColor() & 0x00FFFFFF) | (alpha << 24);
            fillPaint.setStyle(Paint.Style.FILL);
            if (line.hasGradientToTransparent()) {
                // Vertical gradient (both x are 0) from that alpha at the content top to zero
                // alpha at the content bottom.
                fillPaint.setShader(new LinearGradient(0, content.top, 0, content.bottom, top, line.getColor() & 0x00FFFFFF, Shader.TileMode.CLAMP));
            } else {
                fillPaint.setShader(null);
                fillPaint.setColor(top);
            }
            canvas.drawPath(area, fillPaint);
        }
        // linePaint is shared with drawAxis and with every line, so shader, style, width, colour
        // and effect are all set again here.
        linePaint.setShader(null);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(line.getStrokeWidth()));
        linePaint.setColor(line.getColor());
        linePaint.setPathEffect(line.getPathEffect());
        canvas.drawPath(path, linePaint);
        // Cleared so this line's dash or other effect does not stay on the shared paint.
        linePaint.setPathEffect(null);

        for (int i = 0; i < values.size(); i++) {
            PointValue p = values.get(i);
            float x = computator.computeRawX(p.getX());
            float y = computator.computeRawY(p.getY());
            // The selected point is drawn even on a line that hides points and labels, at 1.5
            // times the radius.
            boolean selected = lineIndex == selectedLine && i == selectedPoint;
            if (line.hasPoints() || selected) {
                fillPaint.setShader(null);
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setColor(line.getPointColor());
                float radius = dp(line.getPointRadius());
                canvas.drawCircle(x, y, selected ? radius * 1.5f : radius, fillPaint);
            }
            if (line.hasLabels() || selected) {
                // Label baseline sits 4 dp above the point's top. It uses the normal radius even
                // when the point is drawn enlarged.
                canvas.drawText(formatValue(p.getY()), x, y - dp(line.getPointRadius()) - dp(4), textPaint);
            }
        }
    }

    /**
     * Traces the points in list order in pixel space. When cubic, each segment is a Bézier with
     * both control points at the x midway between the two points, one at the previous y and one at
     * the new y. The curve therefore leaves and enters each point level.
     */
    private void buildPath(List<PointValue> values, boolean cubic) {
        path.reset();
        float prevX = 0;
        float prevY = 0;
        for (int i = 0; i < values.size(); i++) {
            float x = computator.computeRawX(values.get(i).getX());
            float y = computator.computeRawY(values.get(i).getY());
            if (i == 0) {
                path.moveTo(x, y);
            } else if (cubic) {
                float midX = (prevX + x) / 2;
                path.cubicTo(midX, prevY, midX, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
    }

    private static String formatValue(float value) {
        // Whole numbers print without a fraction: 3.0 gives "3", while 2.5 stays "2.5".
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unless both flags are on, touches get the default View handling.
        if (!interactive || !valueSelectionEnabled) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!containerScrollEnabled && getParent() != null) {
                // Stops the parent from taking over the gesture, so an enclosing scroll container
                // stays still under the finger unless container scrolling was turned on.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Consuming the down is what delivers the rest of the gesture, including the up, to
            // this view.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            selectNear(event.getX(), event.getY());
            return true;
        }
        // Moves and cancels are consumed as well. Only the up selects, so dragging does not move
        // the selection.
        return true;
    }

    private void selectNear(float touchX, float touchY) {
        updateContentRect();
        // Distances are compared squared, so the 24 dp limit is squared too; e.g. at density 2, 48
        // px becomes 2304.
        float best = dp(24) * dp(24);
        int bestLine = -1;
        int bestPoint = -1;
        List<Line> lines = data.getLines();
        for (int l = 0; l < lines.size(); l++) {
            List<PointValue> values = lines.get(l).getValues();
            for (int i = 0; i < values.size(); i++) {
                float dx = computator.computeRawX(values.get(i).getX()) - touchX;
                float dy = computator.computeRawY(values.get(i).getY()) - touchY;
                float d = dx * dx + dy * dy;
                // With <=, a later point at the same distance wins the tie.
                if (d <= best) {
                    best = d;
                    bestLine = l;
                    bestPoint = i;
                }
            }
        }
        // With no point within reach both indexes are -1, which clears any selection and leads to
        // onValueDeselected.
        selectedLine = bestLine;
        selectedPoint = bestPoint;
        invalidate();
        if (listener != null) {
            if (bestLine >= 0) {
                listener.onValueSelected(bestLine, bestPoint, lines.get(bestLine).getValues().get(bestPoint));
            } else {
                listener.onValueDeselected();
            }
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel; e.g. 11 dp at density 1.5 is 16.5, and adding 0.5 before
        // the cast gives 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
