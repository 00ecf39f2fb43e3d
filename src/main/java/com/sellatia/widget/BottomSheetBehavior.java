package com.sellatia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Material's bottom sheet behaviour that also keeps {@link #extPadding}: how far the sheet reaches
 * up into its parent, in pixels, so the content behind it can be padded by that much and stay
 * readable as the sheet moves. Layouts name it as app:layout_behavior.
 */
public class BottomSheetBehavior<V extends View> extends com.google.android.material.bottomsheet.BottomSheetBehavior<V> {

    /** The height of the sheet's part that is on screen, kept up to date on layout and slide. */
    public int extPadding;

    public BottomSheetBehavior() {
        super();
        setBottomSheetCallback(null);
    }

    public BottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBottomSheetCallback(null);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof BottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with com.sellatia.widget.BottomSheetBehavior");
        }
        return (BottomSheetBehavior<V>) behavior;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, child, layoutDirection);
        updateExtPadding(child);
        return handled;
    }

    /** The callback hears the sheet's moves after extPadding has followed them. */
    @Override
    public void setBottomSheetCallback(final BottomSheetCallback callback) {
        super.setBottomSheetCallback(new BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                updateExtPadding(bottomSheet);
                if (callback != null) callback.onStateChanged(bottomSheet, newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                updateExtPadding(bottomSheet);
                if (callback != null) callback.onSlide(bottomSheet, slideOffset);
            }
        });
    }

    private void updateExtPadding(View sheet) {
        View parent = (View) sheet.getParent();
        if (parent != null) {
            extPadding = Math.max(0, parent.getHeight() - sheet.getTop());
        }
    }
}
