package com.sellatia.widget.hellocharts.model;

import com.sellatia.widget.hellocharts.formatter.SimpleColumnChartValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of a column chart: its bars side by side, and whether their values are written
 * above them.
 */
public class Column {

    private final List<SubcolumnValue> values;
    private SimpleColumnChartValueFormatter formatter = new SimpleColumnChartValueFormatter(0);
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;

    public Column(List<SubcolumnValue> values) {
        this.values = values == null ? new ArrayList<>() : values;
    }

    public List<SubcolumnValue> getValues() {
        return values;
    }

    public Column setFormatter(SimpleColumnChartValueFormatter formatter) {
        this.formatter = formatter;
        return this;
    }

    public SimpleColumnChartValueFormatter getFormatter() {
        return formatter;
    }

    public Column setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    /** With this set, a column's labels show only while it is selected. */
    public Column setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        return this;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }
}
