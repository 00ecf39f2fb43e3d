/*
 * Reserves a fixed gap below every item of a RecyclerView and fills it with a coloured rectangle,
 * inset from the left and right. Sizes are converted from dp to pixels once in the constructor.
 * getItemOffsets reserves the space and onDraw paints into it, so both use the same height.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider line below each row of a vertical list: height, left and right insets in dp, colour as
 * a resource id.
 */
public class SimpleItemVerticalDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private final int left;
    private final int right;

    public SimpleItemVerticalDecoration(Context context, int heightDp, int leftDp, int rightDp, int colorRes) {
        float density = context.getResources().getDisplayMetrics().density;
        // The conversion truncates, and the max keeps the line at least one pixel. For example,
        // 0.3 dp at density 2 truncates to 0 and is raised to 1.
        height = Math.max(1, (int) (heightDp * density));
        left = (int) (leftDp * density);
        right = (int) (rightDp * density);
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the bottom offset is set, so every item, the last one included, gets the gap below
        // it.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The rectangle starts at the child's bottom edge, which is the top of the gap
            // reserved beneath it.
            float top = child.getBottom();
            // The horizontal extent respects the list's own padding plus the extra left and right
            // insets.
            c.drawRect(parent.getPaddingLeft() + left, top, parent.getWidth() - parent.getPaddingRight() - right, top + height, paint);
        }
    }
}
