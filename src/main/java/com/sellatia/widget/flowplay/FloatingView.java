package com.sellatia.widget.flowplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

/**
 * The one small player window that floats over every screen while audio plays. It is built from a
 * layout, shown in the content of the activity it is attached to, follows the user's finger and,
 * when let go, snaps to the nearer side of the screen. A tap goes to the {@link MagnetViewListener}.
 */
public class FloatingView {

    private static final FloatingView INSTANCE = new FloatingView();

    private FrameLayout container;
    private View view;
    @LayoutRes
    private int layoutId;
    private MagnetViewListener listener;

    public static FloatingView get() {
        return INSTANCE;
    }

    /** The layout of the floating view; a view built from an earlier layout is dropped. */
    public FloatingView customView(@LayoutRes int layoutId) {
        if (this.layoutId != layoutId) {
            removeFromContainer();
            view = null;
        }
        this.layoutId = layoutId;
        return this;
    }

    public FloatingView listener(MagnetViewListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the floating view in the attached activity, building it on first use. */
    public FloatingView add() {
        if (container == null || layoutId == 0) {
            return this;
        }
        if (view == null) {
            // Built on the application so that the view can move from one activity to the next.
            view = LayoutInflater.from(container.getContext().getApplicationContext()).inflate(layoutId, container, false);
            makeDraggable(view);
        }
        if (view.getParent() != container) {
            removeFromContainer();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.END;
            int margin = (int) (16 * container.getResources().getDisplayMetrics().density);
            params.setMargins(margin, margin, margin, margin * 5);
            container.addView(view, params);
        }
        return this;
    }

    /** Takes the floating view away for good; the next add builds it again. */
    public FloatingView remove() {
        View old = view;
        removeFromContainer();
        view = null;
        if (old != null && listener != null) {
            listener.onRemove(old);
        }
        return this;
    }

    public FloatingView attach(Activity activity) {
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (content instanceof FrameLayout) {
            if (container != content) {
                removeFromContainer();
            }
            container = (FrameLayout) content;
        }
        return this;
    }

    public FloatingView detach(Activity activity) {
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (container != null && container == content) {
            removeFromContainer();
            container = null;
        }
        return this;
    }

    public View getView() {
        return view;
    }

    private void removeFromContainer() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void makeDraggable(View floating) {
        final int slop = ViewConfiguration.get(floating.getContext()).getScaledTouchSlop();
        floating.setOnTouchListener(new View.OnTouchListener() {
            private float downRawX;
            private float downRawY;
            private float startX;
            private float startY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        startX = v.getX();
                        startY = v.getY();
                        moved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downRawX;
                        float dy = event.getRawY() - downRawY;
                        if (Math.abs(dx) > slop || Math.abs(dy) > slop) {
                            moved = true;
                        }
                        View parent = (View) v.getParent();
                        if (parent != null) {
                            v.setX(Math.max(0, Math.min(parent.getWidth() - v.getWidth(), startX + dx)));
                            v.setY(Math.max(0, Math.min(parent.getHeight() - v.getHeight(), startY + dy)));
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            if (listener != null) {
                                listener.onClick(v);
                            }
                        } else if (v.getParent() != null) {
                            int parentWidth = ((View) v.getParent()).getWidth();
                            float toX = v.getX() + v.getWidth() / 2f < parentWidth / 2f ? 0 : parentWidth - v.getWidth();
                            v.animate().x(toX).setDuration(200).start();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }
}
