package com.sellatia.fakao.widget.calendarv2.interf;

import com.sellatia.fakao.widget.calendarv2.model.CalendarDate;

/**
 * Told of a tapped day; a day of another month also asks the pager to move by offset months.
 */
public interface OnSelectDateListener {

    void onSelectDate(CalendarDate date);

    void onSelectOtherMonth(int offset);
}
