/*
 * Converts the dp spacing to pixels once, at construction. Every item gets the side inset on the
 * left and right and the gap below it. Only the first item also gets the gap above, so each space
 * between rows holds a single gap.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the cards of the calendar's day list: 10dp between rows, 15dp at the sides.
 */
public class CalendarDecoration extends RecyclerView.ItemDecoration {

    private final int gap;
    private final int side;

    public CalendarDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // The casts truncate. Example: density 2.75 gives 27.5, stored as 27.
        gap = (int) (10 * density);
        side = (int) (15 * density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // getChildAdapterPosition can return -1 for a view being removed; that view then gets no
        // top gap, like any row after the first.
        outRect.set(side, position == 0 ? gap : 0, side, gap);
    }
}
