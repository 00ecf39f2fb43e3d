package com.sellatia.fakao.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellatia.fakao.util.DeviceUtil;

/**
 * A small 66dp pop under a calendar day of the free plan, listing that day's items.
 */
public class FreeMainPlanCalendarPop extends PopupWindow {

    public FreeMainPlanCalendarPop(Context context, String[] cellArray) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#333333"));
        int pad = DeviceUtil.dp2px(context, 4);
        root.setPadding(pad, pad, pad, pad);
        for (String cell : cellArray) {
            TextView tv = new TextView(context);
            tv.setText(cell);
            tv.setTextSize(11);
            tv.setTextColor(Color.WHITE);
            root.addView(tv);
        }
        setContentView(root);
        setWidth(DeviceUtil.dp2px(context, 66));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
