package com.sellatia.widget.hellocharts.gesture;

/**
 * The direction in which the chart's scrolling parent keeps scrolling over the chart.
 */
public enum ContainerScrollType {
    HORIZONTAL, VERTICAL
}
