/*
 * Wraps the shared time-picker builder so that every chained setter returns this subclass. Each
 * override only calls super and returns this with the narrower type, so a chain can end in build()
 * and get a MyTimePickerView without a cast at the call site. createDialog supplies that dialog
 * type. A setter on the base that is not overridden here returns the base type and ends the typed
 * chain.
 */
package com.sellatia.fakao.widget;

import android.app.Dialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * The app module's time picker builder: the shared {@link com.sellatia.widget.MyTimePickerBuilder}
 * whose chain keeps this type and whose build() hands a {@link MyTimePickerView}.
 */
public class MyTimePickerBuilder extends com.sellatia.widget.MyTimePickerBuilder {

    public MyTimePickerBuilder(Context context, OnTimeSelectListener listener) {
        super(context, listener);
    }

    @Override
    protected Dialog createDialog(Context context) {
        return new MyTimePickerView(context);
    }

    @Override
    public MyTimePickerView build() {
        // This cast holds only while the base's build returns the dialog made by createDialog; any
        // other type throws ClassCastException.
        return (MyTimePickerView) super.build();
    }

    @Override
    public MyTimePickerBuilder setType(boolean[] type) {
        super.setType(type);
        // Returning this with the subclass type keeps the chain typed as MyTimePickerBuilder; the
        // remaining setters follow the same pattern.
        return this;
    }

    @Override
    public MyTimePickerBuilder setLabel(String year, String month, String day, String hour, String minute, String second) {
        super.setLabel(year, month, day, hour, minute, second);
        return this;
    }

    @Override
    public MyTimePickerBuilder isCenterLabel(boolean centerLabel) {
        super.isCenterLabel(centerLabel);
        return this;
    }

    @Override
    public MyTimePickerBuilder isCyclic(boolean cyclic) {
        super.isCyclic(cyclic);
        return this;
    }

    @Override
    public MyTimePickerBuilder setBgColor(int bgColor) {
        super.setBgColor(bgColor);
        return this;
    }

    @Override
    public MyTimePickerBuilder setDividerColor(int dividerColor) {
        super.setDividerColor(dividerColor);
        return this;
    }

    @Override
    public MyTimePickerBuilder setContentTextSize(int sp) {
        super.setContentTextSize(sp);
        return this;
    }

    @Override
    public MyTimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        super.setLineSpacingMultiplier(multiplier);
        return this;
    }

    @Override
    public MyTimePickerBuilder setTextColorCenter(int color) {
        super.setTextColorCenter(color);
        return this;
    }

    @Override
    public MyTimePickerBuilder setTextColorOut(int color) {
        super.setTextColorOut(color);
        return this;
    }

    @Override
    public MyTimePickerBuilder setDate(Calendar date) {
        super.setDate(date);
        return this;
    }

    @Override
    public MyTimePickerBuilder setRangDate(Calendar start, Calendar end) {
        // The name is setRangDate, matching the base method it overrides.
        super.setRangDate(start, end);
        return this;
    }
}
