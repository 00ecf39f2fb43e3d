// Stand-in for PhotoView (com.itheima.library): an ImageView that, once enabled, zooms with a pinch and,
// with rotation enabled, turns with a two-finger twist.
package com.itheima.library;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private boolean zoomEnabled;
    private boolean rotateEnabled;
    private final Matrix matrix = new Matrix();
    private float lastDistance;
    private float lastAngle;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enable() {
        zoomEnabled = true;
    }

    public void enableRotate() {
        rotateEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One-finger drags and double taps fall through to ImageView here, while the library's
        // PhotoView also pans and zooms on them.
        if (!zoomEnabled || event.getPointerCount() < 2) {
            return super.onTouchEvent(event);
        }
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        float distance = (float) Math.hypot(dx, dy);
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float cx = (event.getX(0) + event.getX(1)) / 2;
        float cy = (event.getY(0) + event.getY(1)) / 2;
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            if (getScaleType() != ScaleType.MATRIX) {
                matrix.set(getImageMatrix());
                setScaleType(ScaleType.MATRIX);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && lastDistance > 0) {
            matrix.postScale(distance / lastDistance, distance / lastDistance, cx, cy);
            if (rotateEnabled) {
                matrix.postRotate(angle - lastAngle, cx, cy);
            }
            setImageMatrix(matrix);
        }
        lastDistance = distance;
        lastAngle = angle;
        return true;
    }
}
