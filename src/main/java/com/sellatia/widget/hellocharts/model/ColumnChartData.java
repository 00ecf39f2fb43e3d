/*
 * Holds a list of columns plus the look of their value labels; the setters only store and the
 * getters only return, leaving all drawing to the code that reads them. A null column list becomes
 * an empty one, so getColumns never returns null. The defaults are 12 sp white text on dark grey,
 * the default typeface, and a background that is on and automatic.
 */
package com.sellatia.widget.hellocharts.model;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * What a column chart shows, and how the value labels over the columns look (size in sp).
 */
public class ColumnChartData {

    /**
     * The given list is kept by reference, so changes the caller makes to it afterwards show up
     * here.
     */
    private final List<Column> columns;
    private int valueLabelTextSize = 12;
    private int valueLabelTextColor = Color.WHITE;
    private int valueLabelBackgroundColor = Color.DKGRAY;
    private Typeface valueLabelTypeface = Typeface.DEFAULT;
    private boolean valueLabelBackgroundEnabled = true;
    private boolean valueLabelBackgroundAuto = true;

    public ColumnChartData(List<Column> columns) {
        this.columns = columns == null ? new ArrayList<>() : columns;
    }

    public List<Column> getColumns() {
        return columns;
    }

    /**
     * Stored as sp; turning it into pixels is left to the reader.
     */
    public void setValueLabelTextSize(int sp) {
        valueLabelTextSize = sp;
    }

    public int getValueLabelTextSize() {
        return valueLabelTextSize;
    }

    public void setValueLabelsTextColor(int color) {
        valueLabelTextColor = color;
    }

    public int getValueLabelTextColor() {
        return valueLabelTextColor;
    }

    public void setValueLabelBackgroundColor(int color) {
        valueLabelBackgroundColor = color;
    }

    public int getValueLabelBackgroundColor() {
        return valueLabelBackgroundColor;
    }

    public void setValueLabelTypeface(Typeface typeface) {
        valueLabelTypeface = typeface;
    }

    public Typeface getValueLabelTypeface() {
        return valueLabelTypeface;
    }

    public void setValueLabelBackgroundEnabled(boolean enabled) {
        valueLabelBackgroundEnabled = enabled;
    }

    public boolean isValueLabelBackgroundEnabled() {
        return valueLabelBackgroundEnabled;
    }

    /** With auto on, a label's background is a darker shade of its bar's colour. */
    public void setValueLabelBackgroundAuto(boolean auto) {
        valueLabelBackgroundAuto = auto;
    }

    public boolean isValueLabelBackgroundAuto() {
        return valueLabelBackgroundAuto;
    }
}
