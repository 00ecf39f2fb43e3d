/*
 * Holds a line's points and drawing options, with defaults of colour #33B5E5, points shown, a 6 dp
 * point radius, a 3 dp stroke and fill alpha 64, drawn straight, unfilled and without labels.
 * Setters return the line for chaining, except setPathEffect, which returns nothing. The point
 * colour follows the line colour until it is set on its own.
 */
package com.sellatia.widget.hellocharts.model;

import android.graphics.Color;
import android.graphics.PathEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of points and how it is drawn. Sizes are in dp; areaTransparency is the fill's alpha
 * (0-255).
 */
public class Line {

    /**
     * A null list becomes an empty one; a given list is kept by reference.
     */
    private List<PointValue> values;
    private int color = Color.parseColor("#33B5E5");
    /**
     * Only an initial value; getPointColor reads this field once pointColorSet is true.
     */
    private int pointColor = color;
    /**
     * Records that setPointColor was called: setColor(red) alone gives red points, while
     * setPointColor(blue) followed by setColor(red) keeps blue points.
     */
    private boolean pointColorSet;
    private boolean cubic;
    private boolean filled;
    private boolean hasGradientToTransparent;
    private boolean hasPoints = true;
    private boolean hasLabels;
    private int pointRadius = 6;
    private int strokeWidth = 3;
    /**
     * 64 of 255 is about a quarter opaque.
     */
    private int areaTransparency = 64;
    private PathEffect pathEffect;

    public Line(List<PointValue> values) {
        this.values = values == null ? new ArrayList<>() : values;
    }

    public List<PointValue> getValues() {
        return values;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public Line setPointColor(int pointColor) {
        this.pointColor = pointColor;
        this.pointColorSet = true;
        return this;
    }

    public int getPointColor() {
        return pointColorSet ? pointColor : color;
    }

    public Line setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    public boolean isCubic() {
        return cubic;
    }

    public Line setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    public boolean isFilled() {
        return filled;
    }

    public Line setHasGradientToTransparent(boolean hasGradientToTransparent) {
        this.hasGradientToTransparent = hasGradientToTransparent;
        return this;
    }

    public boolean hasGradientToTransparent() {
        return hasGradientToTransparent;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    public boolean hasPoints() {
        return hasPoints;
    }

    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public Line setPointRadius(int pointRadiusDp) {
        this.pointRadius = pointRadiusDp;
        return this;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public Line setStrokeWidth(int strokeWidthDp) {
        this.strokeWidth = strokeWidthDp;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public Line setAreaTransparency(int areaTransparency) {
        this.areaTransparency = areaTransparency;
        return this;
    }

    public int getAreaTransparency() {
        return areaTransparency;
    }

    /**
     * Unlike the other setters it returns void, so it cannot be chained.
     */
    public void setPathEffect(PathEffect pathEffect) {
        this.pathEffect = pathEffect;
    }

    public PathEffect getPathEffect() {
        return pathEffect;
    }
}
