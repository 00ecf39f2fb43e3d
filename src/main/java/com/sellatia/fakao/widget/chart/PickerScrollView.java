/*
 * Wraps a NumberPicker whose values 0..n-1 stand, in order, for the plan options given to setData,
 * each labelled with its topic count. A user scroll and setSelected both end in select, which
 * looks up the option for that value and hands it to the listener. The data list is shared by
 * setData and select, so options must be set before any choice reaches the listener.
 */
package com.sellatia.fakao.widget.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.sellatia.fakao.entry.MemoryPlan;

import java.util.List;

/**
 * A scrolling wheel of the memory plan's options ("每天N题"); the listener hears each option that
 * comes to the middle.
 */
public class PickerScrollView extends FrameLayout {

    private final NumberPicker picker;
    private List<MemoryPlan.PlanNumListBean> data;
    private onSelectListener listener;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new NumberPicker(context);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // value changes only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Without wrapping, scrolling stops at the first and last option instead of cycling round.
        picker.setWrapSelectorWheel(false);
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                select(newVal);
            }
        });
    }

    public void setData(List<MemoryPlan.PlanNumListBean> data) {
        this.data = data;
        String[] names = new String[data.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = "每天" + data.get(i).getTopicNum() + "题";
        }
        // The old labels are cleared before the range changes, so a larger new range is never
        // checked against the old, shorter labels array.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // Three options give the range 0..2; an empty list still leaves one value, 0, with no
        // labels.
        picker.setMaxValue(Math.max(0, names.length - 1));
        if (names.length > 0) picker.setDisplayedValues(names);
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    /** Moves the wheel to the option and tells the listener. */
    public void setSelected(int index) {
        // Out-of-range indices are ignored. NumberPicker.setValue does not fire the value-change
        // listener, so select is called by hand.
        if (data == null || index < 0 || index >= data.size()) return;
        picker.setValue(index);
        select(index);
    }

    private void select(int index) {
        // The size check covers the empty list, where the picker still holds value 0.
        if (listener != null && data != null && index < data.size()) {
            listener.onSelect(data.get(index));
        }
    }

    public interface onSelectListener {
        void onSelect(MemoryPlan.PlanNumListBean selectItem);
    }
}
