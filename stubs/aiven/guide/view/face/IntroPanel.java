// Stand-in for SmartGuide (aiven.guide.view): the explaining picture placed beside the hole.
package aiven.guide.view.face;

import android.content.Context;
import android.graphics.RectF;

import aiven.guide.view.SmartGuide;

public class IntroPanel {

    private final Context context;
    private int introRes;
    private SmartGuide.AlignX alignX = SmartGuide.AlignX.ALIGN_LEFT;
    private SmartGuide.AlignY alignY = SmartGuide.AlignY.ALIGN_BOTTOM;
    private float width;
    private float height;
    private float offsetX;
    private float offsetY;

    private IntroPanel(Context context) {
        this.context = context;
    }

    public static IntroPanel newIntroPanel(Context context) {
        return new IntroPanel(context);
    }

    public IntroPanel setIntroBmp(int drawableRes) {
        this.introRes = drawableRes;
        return this;
    }

    public IntroPanel setAlign(SmartGuide.AlignX x, SmartGuide.AlignY y) {
        this.alignX = x;
        this.alignY = y;
        return this;
    }

    public IntroPanel setSize(float width, float height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public IntroPanel setOffset(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
        return this;
    }

    public int getIntroRes() {
        return introRes;
    }

    /** Where the picture goes: the chosen edge of the hole, moved by the offset. */
    public RectF placeBeside(RectF hole) {
        float x = alignX == SmartGuide.AlignX.ALIGN_RIGHT ? hole.right : hole.left;
        float y = alignY == SmartGuide.AlignY.ALIGN_TOP ? hole.top - height : hole.bottom;
        x += offsetX;
        y += offsetY;
        return new RectF(x, y, x + width, y + height);
    }
}
