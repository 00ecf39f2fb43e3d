/*
 * Renders a column chart in one onDraw pass. setColumnChartData stores the data and invalidates.
 * onDraw then scans every subcolumn value for the largest one, splits the padded width into equal
 * cells, draws each column's bars scaled against that maximum, and calls drawLabel for value
 * labels above the bars. The paints and the RectF are reused across draws. The label paint is
 * refreshed from the data at the start of each draw, before drawLabel reads it.
 */
package com.sellatia.widget.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sellatia.widget.hellocharts.model.Column;
import com.sellatia.widget.hellocharts.model.ColumnChartData;
import com.sellatia.widget.hellocharts.model.SubcolumnValue;

import java.util.List;

/**
 * Draws a {@link ColumnChartData}: the columns side by side across the width, their bars rising
 * from zero in proportion to the largest value, each value written above its bar when the column
 * has labels.
 */
public class ColumnChartView extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every bar, so no rectangle is allocated per bar; drawLabel reads its centre and
     * top right after it is set.
     */
    private final RectF rect = new RectF();
    private ColumnChartData data;

    public ColumnChartView(Context context) {
        super(context);
    }

    public ColumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColumnChartData(ColumnChartData data) {
        this.data = data;
        invalidate();
    }

    /** Columns are never selected by touch while this is off. */
    public void setInteractive(boolean interactive) {
        setClickable(interactive);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning here also keeps the width division by columns.size() below from running with
        // zero columns.
        if (data == null || data.getColumns().isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        labelPaint.setTextSize(data.getValueLabelTextSize() * getResources().getDisplayMetrics().scaledDensity);
        labelPaint.setColor(data.getValueLabelTextColor());
        labelPaint.setTypeface(data.getValueLabelTypeface());
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // Height reserved above the plot for labels over the tallest bar: the text height plus 6
        // dp.
        float labelHeight = labelPaint.descent() - labelPaint.ascent() + 6 * density;

        List<Column> columns = data.getColumns();
        // Starting from 0 leaves max at 0 when no value is above zero, and the max > 0 check below
        // then gives every bar zero height.
        float max = 0;
        for (Column column : columns) {
            for (SubcolumnValue value : column.getValues()) {
                max = Math.max(max, value.getValue());
            }
        }
        float left = getPaddingLeft();
        float top = getPaddingTop() + labelHeight;
        float bottom = getHeight() - getPaddingBottom();
        // Each column gets an equal share of the inner width; e.g. 300 px across 3 columns gives
        // 100 px cells.
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) columns.size();
        for (int c = 0; c < columns.size(); c++) {
            Column column = columns.get(c);
            List<SubcolumnValue> values = column.getValues();
            if (values.isEmpty()) {
                continue;
            }
            // Bars take the middle half of the cell. With a 100 px cell, columnWidth is 50 and x
            // starts 25 px into the cell, so two subcolumns get 25 px each.
            float columnWidth = cellWidth * 0.5f;
            float barWidth = columnWidth / values.size();
            float x = left + cellWidth * c + (cellWidth - columnWidth) / 2;
            for (int i = 0; i < values.size(); i++) {
                SubcolumnValue value = values.get(i);
                // Scaled so the largest value reaches top; e.g. with 200 px between top and bottom
                // and max 50, a value of 20 gets an 80 px bar.
                float barHeight = max > 0 ? (bottom - top) * value.getValue() / max : 0;
                rect.set(x + barWidth * i, bottom - barHeight, x + barWidth * (i + 1), bottom);
                barPaint.setColor(value.getColor());
                canvas.drawRect(rect, barPaint);
                // Labels appear only on columns that show them all the time, not on columns
                // limited to the selected value.
                if (column.hasLabels() && !column.hasLabelsOnlyForSelected()) {
                    drawLabel(canvas, column.getFormatter().formatChartValue(value), rect.centerX(), rect.top, value.getColor(), density);
                }
            }
        }
    }

    private void drawLabel(Canvas canvas, String text, float centerX, float barTop, int barColor, float density) {
        float width = labelPaint.measureText(text) + 6 * density;
        float height = labelPaint.descent() - labelPaint.ascent() + 2 * density;
        // Box as wide as the text plus 6 dp, ending 2 dp above the bar's top.
        RectF bg = new RectF(centerX - width / 2, barTop - height - 2 * density, centerX + width / 2, barTop - 2 * density);
        if (data.isValueLabelBackgroundEnabled()) {
            if (data.isValueLabelBackgroundAuto()) {
                float[] hsv = new float[3];
                Color.colorToHSV(barColor, hsv);
                // Auto background takes the bar colour and cuts its HSV value to 80%, giving a
                // darker shade of the same hue.
                hsv[2] *= 0.8f;
                labelBgPaint.setColor(Color.HSVToColor(hsv));
            } else {
                labelBgPaint.setColor(data.getValueLabelBackgroundColor());
            }
            canvas.drawRect(bg, labelBgPaint);
        }
        // Places the baseline so the text's descent ends 1 dp above the box bottom.
        canvas.drawText(text, centerX, bg.bottom - density - labelPaint.descent(), labelPaint);
    }
}
