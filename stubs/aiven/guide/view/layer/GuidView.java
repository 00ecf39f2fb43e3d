// Stand-in for SmartGuide (aiven.guide.view): the overlay drawn over the window: the dimmed base with a
// clear hole and the intro picture. Taps report the hole, the picture or elsewhere to the guide.
package aiven.guide.view.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class GuidView extends View {

    public interface TapListener {
        void onTap(GuidView view, int where);
    }

    public static final int TAP_EMPTY = 0;
    public static final int TAP_CLIP = 1;
    public static final int TAP_INTRO = 2;

    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole;
    private final float radius;
    private final RectF introRect;
    private final Drawable intro;
    private final TapListener tapListener;

    public GuidView(Context context, int baseColor, RectF hole, float radius, RectF introRect, Drawable intro,
                    TapListener tapListener) {
        super(context);
        basePaint.setColor(baseColor);
        this.hole = hole;
        this.radius = radius;
        this.introRect = introRect;
        this.intro = intro;
        this.tapListener = tapListener;
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] loc = new int[2];
        getLocationInWindow(loc);
        canvas.save();
        canvas.translate(-loc[0], -loc[1]);
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(loc[0], loc[1], loc[0] + getWidth(), loc[1] + getHeight(), Path.Direction.CW);
        if (hole != null) {
            path.addRoundRect(hole, radius, radius, Path.Direction.CW);
        }
        canvas.drawPath(path, basePaint);
        if (intro != null && introRect != null) {
            intro.setBounds((int) introRect.left, (int) introRect.top, (int) introRect.right, (int) introRect.bottom);
            intro.draw(canvas);
        } else if (introRect != null) {
            Paint p = new Paint();
            p.setColor(Color.WHITE);
            canvas.drawRect(introRect, p);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float x = event.getRawX();
            float y = event.getRawY();
            int where = hole != null && hole.contains(x, y) ? TAP_CLIP
                    : introRect != null && introRect.contains(x, y) ? TAP_INTRO : TAP_EMPTY;
            tapListener.onTap(this, where);
        }
        return true;
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
