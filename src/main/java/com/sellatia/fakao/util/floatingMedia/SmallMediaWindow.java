package com.sellatia.fakao.util.floatingMedia;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sellatia.fakao.ActivityCollector;

/**
 * The small player that keeps a lesson or a recite topic playing after its screen closes. add() puts
 * it on the screen in front, remove() takes it away; getView() is null while it is not shown.
 */
public class SmallMediaWindow {

    private static SmallMediaWindow instance;
    private SmallMediaView view;

    public static SmallMediaWindow get() {
        if (instance == null) {
            instance = new SmallMediaWindow();
        }
        return instance;
    }

    public SmallMediaWindow add() {
        Activity activity = ActivityCollector.getForegroundActivity();
        if (activity == null) {
            return this;
        }
        if (view == null) {
            view = new SmallMediaView(activity.getApplicationContext());
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        if (root != null && view.getParent() != root) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            lp.bottomMargin = 200;
            root.addView(view, lp);
        }
        return this;
    }

    public SmallMediaWindow remove() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        return this;
    }

    public SmallMediaView getView() {
        return view;
    }
}
