/*
 * Draws a fallback dot when no image is given and keeps the view invisible between animations, so
 * the mark is only seen while startAnim is running.
 */
package com.sellatia.classroom.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The cheer ("加油") mark: hidden until startAnim, which floats it up, fades it out and hides it.
 */
public class OilAnimImageView extends AppCompatImageView {

    public OilAnimImageView(Context context) {
        this(context, null);
    }

    public OilAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A drawable is filled in only when XML supplied none. The fallback is a 24 by 24 pixel
        // orange oval, sized in pixels rather than dp.
        if (getDrawable() == null) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFFFF8A00);
            dot.setSize(24, 24);
            setImageDrawable(dot);
        }
        // INVISIBLE rather than GONE keeps the view laid out, so getHeight in startAnim returns
        // its real height.
        setVisibility(View.INVISIBLE);
    }

    public void startAnim() {
        setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        // Moves the mark up by its height plus 40 px; for example, a height of 60 ends at -100.
        // Before layout, getHeight is 0 and the rise is only 40 px.
        set.addAnimation(new TranslateAnimation(0, 0, 0, -getHeight() - 40));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(600);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A view animation does not move the view itself, so the mark ends back in place
                // and is hidden here.
                setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(set);
    }
}
