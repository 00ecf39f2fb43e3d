/*
 * Gathers display options through chained setters; build() then fills a dialog with the picker
 * layout, shows and configures one NumberPicker for each enabled date part, and wires up the
 * buttons. Wheels use human numbering with months 1 to 12, so months are shifted against
 * Calendar's 0-based values both when set and when read back. The OK handler rebuilds a Calendar
 * from the starting date and the wheel values, clamps it to the optional start and end, and passes
 * it to the listener as a Date. Setters that shape the wheels only take effect if called before
 * build().
 */
package com.sellatia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.sellatia.fakao.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Builds a bottom dialog with one wheel for each shown part of a date (year, month, day, hour,
 * minute, second, as setType chooses). 确定 reports the chosen time, kept inside the range, to the
 * listener and closes the dialog.
 */
public class MyTimePickerBuilder {

    /**
     * FIELDS, PICKER_IDS and UNIT_IDS are parallel arrays. Slot i in them, and in type, labels and
     * the ranges and pickers of build(), always refers to the same date part.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] PICKER_IDS = {R.id.picker_year, R.id.picker_month, R.id.picker_day,
            R.id.picker_hour, R.id.picker_minute, R.id.picker_second};
    private static final int[] UNIT_IDS = {R.id.unit_year, R.id.unit_month, R.id.unit_day,
            R.id.unit_hour, R.id.unit_minute, R.id.unit_second};

    private final Context context;
    private final OnTimeSelectListener listener;
    /**
     * Which of the six parts get a wheel; by default only year, month and day. A shorter array
     * leaves the remaining parts hidden.
     */
    private boolean[] type = {true, true, true, false, false, false};
    private String[] labels = {"年", "月", "日", "时", "分", "秒"};
    private boolean centerLabel;
    private boolean cyclic;
    private int bgColor = Color.WHITE;
    private int dividerColor = Color.parseColor("#DDDDDD");
    private int contentTextSize = 18;
    private float lineSpacingMultiplier = 1.6f;
    private int textColorCenter = Color.parseColor("#333333");
    private int textColorOut = Color.parseColor("#999999");
    private Calendar date = Calendar.getInstance();
    private Calendar start;
    private Calendar end;

    public MyTimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public MyTimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public MyTimePickerBuilder setLabel(String year, String month, String day, String hour, String minute, String second) {
        labels = new String[]{year, month, day, hour, minute, second};
        return this;
    }

    /** With a centre label the unit is written once beside each wheel, else after every value. */
    public MyTimePickerBuilder isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    public MyTimePickerBuilder isCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public MyTimePickerBuilder setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public MyTimePickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public MyTimePickerBuilder setContentTextSize(int sp) {
        this.contentTextSize = sp;
        return this;
    }

    /** Row height as a multiple of the text size. */
    public MyTimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        this.lineSpacingMultiplier = multiplier;
        return this;
    }

    public MyTimePickerBuilder setTextColorCenter(int color) {
        this.textColorCenter = color;
        return this;
    }

    public MyTimePickerBuilder setTextColorOut(int color) {
        this.textColorOut = color;
        return this;
    }

    public MyTimePickerBuilder setDate(Calendar date) {
        // Stored as a copy, so later changes to the caller's Calendar do not move the initial
        // selection.
        this.date = (Calendar) date.clone();
        return this;
    }

    public MyTimePickerBuilder setRangDate(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    /** The dialog that build() fills; a subclass may hand its own. */
    protected Dialog createDialog(Context context) {
        return new Dialog(context);
    }

    public Dialog build() {
        Dialog dialog = createDialog(context);
        float density = context.getResources().getDisplayMetrics().density;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_time_picker);
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());

        dialog.findViewById(R.id.wheels).setBackgroundColor(bgColor == Color.TRANSPARENT ? Color.WHITE : bgColor);
        // The year wheel spans the years of the range ends, or ten years either side of the
        // initial date when no range is set.
        int first = start != null ? start.get(Calendar.YEAR) : date.get(Calendar.YEAR) - 10;
        int last = end != null ? end.get(Calendar.YEAR) : date.get(Calendar.YEAR) + 10;
        // The day wheel allows 1 to 31 whatever the month; the OK handler trims an impossible day
        // to the month's length.
        int[][] ranges = {{first, last}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            // Parts left out keep their hidden pickers and leave pickers[i] null. The OK handler
            // relies on that null to know which parts to overwrite.
            if (i >= type.length || !type[i]) {
                continue;
            }
            NumberPicker picker = dialog.findViewById(PICKER_IDS[i]);
            picker.setVisibility(View.VISIBLE);
            picker.setMinValue(ranges[i][0]);
            picker.setMaxValue(ranges[i][1]);
            // Calendar months run 0 to 11, so one is added. The value is then clamped to the
            // wheel; for example, an initial year earlier than the range start shows the start
            // year.
            int current = date.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            picker.setValue(Math.max(ranges[i][0], Math.min(ranges[i][1], current)));
            picker.setWrapSelectorWheel(cyclic);
            final String label = labels[i];
            final boolean year = i == 0;
            if (!centerLabel) {
                // Without the centre label every value carries its unit, and all parts except the
                // year are padded to two digits, so 7 with 月 shows 07月.
                picker.setFormatter(value -> (year ? String.valueOf(value) : String.format("%02d", value)) + label);
            }
            // Text colour, size and divider height are set only on Android 10 and later, where
            // NumberPicker has these setters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                picker.setTextColor(textColorCenter);
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSize, context.getResources().getDisplayMetrics()));
                picker.setSelectionDividerHeight(dividerColor == Color.TRANSPARENT ? 0 : (int) density);
            }
            // About three rows tall, each row being contentTextSize times the spacing multiplier,
            // in dp.
            picker.setMinimumHeight((int) (contentTextSize * lineSpacingMultiplier * density * 3));
            pickers[i] = picker;
            if (centerLabel) {
                TextView unit = dialog.findViewById(UNIT_IDS[i]);
                unit.setText(label);
                unit.setTextColor(textColorOut);
                unit.setVisibility(View.VISIBLE);
            }
        }

        dialog.findViewById(R.id.ok).setOnClickListener(v -> {
            Calendar chosen = (Calendar) date.clone();
            if (pickers[2] != null) {
                // The day first goes to 1 so that setting a shorter month does not roll over;
                // otherwise 31 January set to February would move on into March.
                chosen.set(Calendar.DAY_OF_MONTH, 1);
            }
            // The day is set last, after the month, and kept within that month.
            for (int i = 0; i < FIELDS.length; i++) {
                if (pickers[i] != null && FIELDS[i] != Calendar.DAY_OF_MONTH) {
                    chosen.set(FIELDS[i], pickers[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
                }
            }
            if (pickers[2] != null) {
                // Keeps the picked day inside the chosen month: picking 31 with April gives 30.
                chosen.set(Calendar.DAY_OF_MONTH, Math.min(pickers[2].getValue(), chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
            }
            // An out-of-range choice is replaced by a copy of the bound itself, so the bound's
            // fields are reported, including fields with no wheel.
            if (start != null && chosen.before(start)) {
                chosen = (Calendar) start.clone();
            }
            if (end != null && chosen.after(end)) {
                chosen = (Calendar) end.clone();
            }
            dialog.dismiss();
            if (listener != null) {
                // The Date is rebuilt from the six fields only, in the default time zone, so the
                // milliseconds of the starting date are dropped.
                Date picked = new GregorianCalendar(chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH),
                        chosen.get(Calendar.HOUR_OF_DAY), chosen.get(Calendar.MINUTE), chosen.get(Calendar.SECOND)).getTime();
                listener.onTimeSelect(picked, v);
            }
        });

        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background, bottom gravity and full width make the layout sit
            // as a sheet along the bottom edge of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
