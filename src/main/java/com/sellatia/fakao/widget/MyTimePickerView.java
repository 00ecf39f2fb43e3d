package com.sellatia.fakao.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * The time picker dialog that {@link MyTimePickerBuilder} builds and fills with its wheels.
 */
public class MyTimePickerView extends Dialog {

    public MyTimePickerView(Context context) {
        super(context);
    }
}
