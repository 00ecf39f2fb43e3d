/*
 * Holds a line chart's lines and its bottom axis. A null line list is replaced with an empty one,
 * while the axis stays null until it is set, so readers must handle a missing axis.
 */
package com.sellatia.widget.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What a line chart shows: its lines and the axis under them.
 */
public class LineChartData {

    private List<Line> lines = new ArrayList<>();
    private Axis axisXBottom;

    public LineChartData setLines(List<Line> lines) {
        this.lines = lines == null ? new ArrayList<>() : lines;
        return this;
    }

    public List<Line> getLines() {
        return lines;
    }

    public LineChartData setAxisXBottom(Axis axisXBottom) {
        this.axisXBottom = axisXBottom;
        return this;
    }

    public Axis getAxisXBottom() {
        return axisXBottom;
    }
}
