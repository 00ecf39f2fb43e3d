package com.sellatia.widget.hellocharts.listener;

import com.sellatia.widget.hellocharts.model.PointValue;

/**
 * Hears taps on a line chart's points.
 */
public interface LineChartOnValueSelectListener {

    void onValueSelected(int lineIndex, int pointIndex, PointValue value);

    void onValueDeselected();
}
