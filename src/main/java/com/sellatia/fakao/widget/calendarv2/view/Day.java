package com.sellatia.fakao.widget.calendarv2.view;

import com.sellatia.fakao.widget.calendarv2.component.State;
import com.sellatia.fakao.widget.calendarv2.model.CalendarDate;

/**
 * One cell of a calendar page: its date and its state.
 */
public class Day {

    private State state;
    private CalendarDate date;

    public Day(State state, CalendarDate date) {
        this.state = state;
        this.date = date;
    }

    public State getState() {
        return state;
    }

    public CalendarDate getDate() {
        return date;
    }
}
