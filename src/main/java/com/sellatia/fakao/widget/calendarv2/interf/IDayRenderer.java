package com.sellatia.fakao.widget.calendarv2.interf;

import com.sellatia.fakao.widget.calendarv2.view.Day;

/**
 * Draws one day cell; the calendar makes one per cell with copy() from a prototype.
 */
public interface IDayRenderer {

    void setDay(Day day);

    void refreshContent();

    IDayRenderer copy();
}
