/*
 * Lays out a list of Data items as a white card of rows with three cells per row. Each cell shows
 * the count joined with the unit above the name. A new row is started at every third item, and the
 * row variable carries across loop iterations so the next two cells land in it. createViewImage
 * measures, lays out and draws the unattached view at screen width, the same way as the header
 * view.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;

import java.util.List;

/**
 * The totals of a shared study diary: a grid, three to a row, of count and unit over the name;
 * {@link #createViewImage} draws it into a bitmap as wide as the screen.
 */
public class ShareTotalDataView extends LinearLayout {

    public ShareTotalDataView(Context context, List<Data> datas) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        LinearLayout row = null;
        // Example: five items open rows at i = 0 and i = 3. Items 0–2 go into the first row and
        // items 3–4 into the second.
        for (int i = 0; i < datas.size(); i++) {
            if (i % 3 == 0) {
                row = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_share_total_data_row, this, false);
                addView(row);
            }
            Data data = datas.get(i);
            // row is non-null here because i = 0 always opens a row before any cell is added.
            View cell = LayoutInflater.from(context).inflate(R.layout.item_share_total_data, row, false);
            ((TextView) cell.findViewById(R.id.share_total_data_count)).setText(data.getCount() + data.getUnit());
            ((TextView) cell.findViewById(R.id.share_total_data_name)).setText(data.getName());
            row.addView(cell);
        }
        // Pads the last row so every cell keeps a third of the width.
        for (int i = datas.size(); row != null && i % 3 != 0; i++) {
            row.addView(LayoutInflater.from(context).inflate(R.layout.item_share_total_data_space, row, false));
        }
    }

    public Bitmap createViewImage() {
        int width = getResources().getDisplayMetrics().widthPixels;
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, width, getMeasuredHeight());
        // Math.max guards against a zero measured height, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Holder for one total. The count is kept as text and is concatenated directly with the unit
     * for display.
     */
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

        /**
         * Stores the number as its decimal string, so 12 becomes "12" and is shown followed by the
         * unit.
         */
        public void setCount(int count) {
            this.count = String.valueOf(count);
        }
    }
}
