/*
 * Fills a supplied container with dot ImageViews and shows the selected drawable on the dot at the
 * pager's current item. The constructor clears the container, adds count dots that are 6 dp square
 * with half a dot of margin on each side, and selects the current position. onPageSelected repeats
 * that selection, while the other two listener callbacks do nothing.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Dots under a pager, one per page: the current page's dot uses the selected drawable.
 */
public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {

    private final LinearLayout layout;
    private final int selectedRes;
    private final int normalRes;

    public ViewPagerIndicator(Context context, ViewPager pager, LinearLayout layout, int count, int selectedRes, int normalRes) {
        this.layout = layout;
        this.selectedRes = selectedRes;
        this.normalRes = normalRes;
        // Removing the old children first stops dots from stacking up when an indicator is built
        // again on the same container.
        layout.removeAllViews();
        // 6 dp truncated to pixels. Half of this is used as each side margin, so neighbouring dots
        // end up one full dot width apart.
        int size = (int) (6 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            layout.addView(dot, lp);
        }
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        // Each dot gets exactly one of the two drawables. A position outside 0 to count - 1 leaves
        // every dot with the normal drawable.
        for (int i = 0; i < layout.getChildCount(); i++) {
            ((ImageView) layout.getChildAt(i)).setImageResource(i == position ? selectedRes : normalRes);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
