package com.sellatia.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;

/**
 * A box for long content that can be folded to a fixed height and unfolded to the content's full
 * height with a "展开全部 / 收起" bar at its bottom. {@link #open} turns the folding on (the box
 * starts folded), {@link #update} gives the content's full height. While the height animates the
 * {@link AnimCall} hears each height, with done false during a fold and true when it ends.
 */
public class CollapsibleHeightRelativeLayout extends RelativeLayout {

    public interface AnimCall {
        void anim(boolean done, int height);
    }

    private final int foldHeight;
    private TextView toggle;
    private AnimCall animCall;
    private boolean foldable;
    private boolean expanded;
    private int fullHeight;

    public CollapsibleHeightRelativeLayout(Context context) {
        super(context);
        foldHeight = dp(300);
    }

    public CollapsibleHeightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        foldHeight = dp(300);
    }

    public void setAnimCall(AnimCall animCall) {
        this.animCall = animCall;
    }

    public void open() {
        foldable = true;
        expanded = false;
        if (toggle == null) {
            toggle = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_collapsible_toggle, this, false);
            toggle.setOnClickListener(v -> animateTo(!expanded));
            addView(toggle);
        }
        applyHeight(fullHeight > 0 ? Math.min(fullHeight, foldHeight) : foldHeight);
        refreshToggle();
    }

    /** The content's full height in px; content no taller than the folded box needs no bar. */
    public void update(int contentHeight) {
        fullHeight = contentHeight + dp(40);
        if (!foldable) {
            return;
        }
        applyHeight(expanded ? fullHeight : Math.min(fullHeight, foldHeight));
        refreshToggle();
    }

    private void refreshToggle() {
        if (toggle == null) {
            return;
        }
        boolean needed = fullHeight == 0 || fullHeight > foldHeight;
        toggle.setVisibility(needed ? VISIBLE : GONE);
        toggle.setText(expanded ? "收起" : "展开全部");
        toggle.bringToFront();
    }

    private void animateTo(boolean expand) {
        int from = getHeight();
        int to = expand ? Math.max(fullHeight, foldHeight) : foldHeight;
        expanded = expand;
        refreshToggle();
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            int height = (int) a.getAnimatedValue();
            applyHeight(height);
            if (animCall != null) {
                animCall.anim(expand, height);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animCall != null) {
                    animCall.anim(true, to);
                }
            }
        });
        animator.start();
    }

    private void applyHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = height;
        setLayoutParams(params);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
