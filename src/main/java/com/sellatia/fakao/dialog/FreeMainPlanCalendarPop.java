/*
 * Inflates a list with one text row per string of cellArray, in array order, and wraps it in a
 * PopupWindow 66dp wide and as tall as its rows.
 */
package com.sellatia.fakao.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * A small 66dp pop under a calendar day of the free plan, listing that day's items.
 */
public class FreeMainPlanCalendarPop extends PopupWindow {

    public FreeMainPlanCalendarPop(Context context, String[] cellArray) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.pop_free_main_plan_calendar, null);
        for (String cell : cellArray) {
            TextView tv = (TextView) inflater.inflate(R.layout.item_free_main_plan_calendar, root, false);
            tv.setText(cell);
            root.addView(tv);
        }
        setContentView(root);
        // Width is fixed in dp and converted for the screen density. Height grows with the number
        // of cells, so an empty array gives a pop with no rows.
        setWidth(DeviceUtil.dp2px(context, 66));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
