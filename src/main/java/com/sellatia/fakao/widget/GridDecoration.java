/*
 * Spaces RecyclerView grid cells by giving each item a left offset that grows with its column
 * index, and a top gap on every row after the first.
 */
package com.sellatia.fakao.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int column;

    public GridDecoration(int space, int column) {
        this.space = space;
        this.column = column;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {

        // Example with column 3 and space 10: position 4 is in column 1, so left is 10, and top is
        // 10 because 4 is at least 3. Position 2 gets left 20 and top 0.
        int column = parent.getChildAdapterPosition(view) % this.column;
        outRect.left = space * column;
        if (parent.getChildAdapterPosition(view) >= this.column){
            outRect.top = space;
        }
    }
}
