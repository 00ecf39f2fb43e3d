package com.sellatia.widget.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An axis: its labelled marks and whether a line separates it from the chart.
 */
public class Axis {

    private List<AxisValue> values = new ArrayList<>();
    private boolean hasSeparationLine = true;

    public Axis setValues(List<AxisValue> values) {
        this.values = values == null ? new ArrayList<>() : values;
        return this;
    }

    public List<AxisValue> getValues() {
        return values;
    }

    public Axis setHasSeparationLine(boolean hasSeparationLine) {
        this.hasSeparationLine = hasSeparationLine;
        return this;
    }

    public boolean hasSeparationLine() {
        return hasSeparationLine;
    }
}
