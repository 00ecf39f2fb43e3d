/*
 * Lays out round avatars loaded from addresses, wrapping onto a new line when the next one would
 * pass the width. setUrls makes one ImageView per address, and setFlag and setImgSize change the
 * spacing and the size. onMeasure and onLayout both walk the children with the same step and the
 * same wrap rule, so the measured height matches the lines that are laid out.
 */
package com.sellatia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * A row of round avatars from image addresses, wrapping to a new line when the width runs out.
 * With the flag set the avatars overlap by a third of their size, later ones on top; without it
 * they stand apart. An empty address leaves a blank circle in its place.
 */
public class FlowLayout extends ViewGroup {

    private boolean overlap;
    private int imgSizePx;

    public FlowLayout(Context context) {
        super(context);
        imgSizePx = dp(30);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imgSizePx = dp(30);
    }

    public void setFlag(boolean overlap) {
        this.overlap = overlap;
        requestLayout();
    }

    /** The avatar size in dp. */
    public void setImgSize(int sizeDp) {
        imgSizePx = dp(sizeDp);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayoutParams(new LayoutParams(imgSizePx, imgSizePx));
        }
        requestLayout();
    }

    public void setUrls(List<String> urls) {
        removeAllViews();
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            ImageView avatar = new ImageView(getContext());
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(avatar, new LayoutParams(imgSizePx, imgSizePx));
            Glide.with(getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(avatar);
        }
    }

    /**
     * Distance from one avatar's left edge to the next: with overlap it is two thirds of the size,
     * so 30 dp avatars at density 2 (60 px) step 40 px and overlap by 20; otherwise it is the size
     * plus a 4 dp gap.
     */
    private int step() {
        return overlap ? imgSizePx * 2 / 3 : imgSizePx + dp(4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an unspecified width there is no limit, so all avatars stay on one line.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int rows = getChildCount() > 0 ? 1 : 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(imgSizePx, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(imgSizePx, MeasureSpec.EXACTLY));
            // The x > 0 test keeps at least one avatar on each line, even when that avatar alone
            // is wider than the space.
            if (bounded && x > 0 && x + imgSizePx > maxWidth) {
                rows++;
                x = 0;
            }
            widest = Math.max(widest, x + imgSizePx);
            x += step();
        }
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Each line counts at avatar size, with a 4 dp gap between lines: 3 lines of 60 px at
        // density 2 give 3*60 + 2*8 = 196 px plus padding.
        int height = resolveSize(rows * imgSizePx + Math.max(0, rows - 1) * dp(4) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            // Wraps by the same test as onMeasure, against the width actually given.
            if (x > 0 && x + imgSizePx > maxWidth) {
                x = 0;
                y += imgSizePx + dp(4);
            }
            View child = getChildAt(i);
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + imgSizePx, y + imgSizePx);
            x += step();
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
