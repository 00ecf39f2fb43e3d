package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The totals of a shared study diary: a grid, three to a row, of count and unit over the name;
 * {@link #createViewImage} draws it into a bitmap as wide as the screen.
 */
public class ShareTotalDataView extends LinearLayout {

    public ShareTotalDataView(Context context, List<Data> datas) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        LinearLayout row = null;
        for (int i = 0; i < datas.size(); i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            Data data = datas.get(i);
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, pad, 0, pad);
            TextView count = new TextView(context);
            count.setText(data.getCount() + data.getUnit());
            count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            count.setTypeface(Typeface.DEFAULT_BOLD);
            count.setTextColor(Color.parseColor("#3C7BF6"));
            cell.addView(count);
            TextView name = new TextView(context);
            name.setText(data.getName());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setTextColor(Color.parseColor("#666666"));
            cell.addView(name);
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Pads the last row so every cell keeps a third of the width.
        for (int i = datas.size(); row != null && i % 3 != 0; i++) {
            row.addView(new LinearLayout(context), new LayoutParams(0, 1, 1));
        }
    }

    public Bitmap createViewImage() {
        int width = getResources().getDisplayMetrics().widthPixels;
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, width, getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static class Data {
        private String name;
        private String unit;
        private String count;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setCount(int count) {
            this.count = String.valueOf(count);
        }
    }
}
