// Stand-in for Android-PickerView (com.bigkoo.pickerview): a dialog with the app's custom layout above up to
// three wheels (NumberPickers) of options; each turn is reported to the change listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {

    private final OptionsPickerBuilder options;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final View customView;

    /**
     * The builder's select listener is never called here; in the library it fires when the confirm
     * button is tapped or returnData is called.
     */
    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.options = builder;
        dialog = new Dialog(builder.context);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (builder.layoutRes != 0) {
            customView = LayoutInflater.from(builder.context).inflate(builder.layoutRes, root, false);
            root.addView(customView);
        } else {
            customView = root;
        }
        LinearLayout row = new LinearLayout(builder.context);
        boolean[] cyclic = {builder.cyclic1, builder.cyclic2, builder.cyclic3};
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = new NumberPicker(builder.context);
            wheel.setWrapSelectorWheel(cyclic[i]);
            wheel.setVisibility(View.GONE);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (options.changeListener != null) {
                        options.changeListener.onOptionsSelectChanged(value(0), value(1), value(2));
                    }
                }
            });
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(row);
        dialog.setContentView(root);
        if (builder.customListener != null) {
            builder.customListener.customLayout(customView);
        }
    }

    private int value(int i) {
        return wheels[i].getVisibility() == View.VISIBLE ? wheels[i].getValue() : 0;
    }

    private void fill(int i, List<T> items) {
        NumberPicker wheel = wheels[i];
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] labels = new String[items.size()];
        for (int k = 0; k < labels.length; k++) {
            // Labels come from String.valueOf, whereas the library uses getPickerViewText for
            // items that implement its IPickerViewData.
            labels[k] = String.valueOf(items.get(k));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setVisibility(View.VISIBLE);
    }

    /** Three independent wheels. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        fill(0, options1Items);
        fill(1, options2Items);
        fill(2, options3Items);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        int[] values = {option1, option2, option3};
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = wheels[i];
            if (wheel.getVisibility() == View.VISIBLE) {
                wheel.setValue(Math.max(wheel.getMinValue(), Math.min(wheel.getMaxValue(), values[i])));
            }
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
