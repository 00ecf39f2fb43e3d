// Stand-in for SmartGuide (aiven.guide.view): the highlighted hole, around a view given by id or itself.
package aiven.guide.view.clip;

import android.app.Activity;
import android.graphics.RectF;
import android.view.View;

public class ViewRectClip {

    private int dstId;
    private View dstView;
    private float padding;
    private float radius;

    public static ViewRectClip newClipPos() {
        return new ViewRectClip();
    }

    public ViewRectClip setDstView(int viewId) {
        this.dstId = viewId;
        return this;
    }

    public ViewRectClip setDstView(View view) {
        this.dstView = view;
        return this;
    }

    public ViewRectClip setPadding(float padding) {
        this.padding = padding;
        return this;
    }

    public ViewRectClip clipRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public float getRadius() {
        return radius;
    }

    /** The hole in window coordinates, or null when the view is not found. */
    public RectF rectIn(Activity activity, View root) {
        View v = dstView != null ? dstView : root.findViewById(dstId);
        if (v == null && activity != null) {
            v = activity.findViewById(dstId);
        }
        if (v == null) {
            return null;
        }
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        return new RectF(loc[0] - padding, loc[1] - padding, loc[0] + v.getWidth() + padding,
                loc[1] + v.getHeight() + padding);
    }
}
