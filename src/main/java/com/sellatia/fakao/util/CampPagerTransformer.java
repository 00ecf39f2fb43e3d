/*
 * A page transformer that scales and fades each camp card by its distance from the centre of the
 * pager. The effect reaches its minimum one page away.
 */
package com.sellatia.fakao.util;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Camp day cards: the side pages shrink and fade a little so the current card stands out.
 */
public class CampPagerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.6f;
    private final int width;

    public CampPagerTransformer(Context context, int width) {
        this.width = width;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // position is 0 for the centred page and ±1 for its neighbours. Clamping at 1 keeps
        // farther pages at the minimum values. For example, position -0.5 gives offset 0.5, scale
        // 0.95 and alpha 0.8.
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
        if (width > 0) {
            // The left page pivots on its right edge and the right page on its left. Each
            // therefore shrinks toward the current card. When width is 0 the default pivot stays.
            page.setPivotX(position < 0 ? width : 0);
        }
    }
}
