package com.sellatia.fakao.widget.calendarv2.component;

/**
 * What a day cell shows: a day of the page's month, the selected day, or a day of the month before
 * or after.
 */
public enum State {
    CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT
}
