/*
 * An ImageSpan that, for ALIGN_FONTCENTER, draws its picture centred on the midpoint of the text's
 * ascent and descent. Other alignments draw as ImageSpan does.
 */
package com.sellatia.fakao.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span that can sit centred on the text line (ALIGN_FONTCENTER).
 */
public class CenterImageSpan extends ImageSpan {

    public static final int ALIGN_FONTCENTER = 2;

    private final int align;

    public CenterImageSpan(Drawable drawable, int verticalAlignment) {
        // The parent receives ALIGN_BOTTOM instead of 2. Its sizing then treats the span as
        // bottom-aligned, while draw() below does its own centring.
        super(drawable, verticalAlignment == ALIGN_FONTCENTER ? ALIGN_BOTTOM : verticalAlignment);
        this.align = verticalAlignment;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (align != ALIGN_FONTCENTER) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The glyph centre is at baseline y plus (descent + ascent) / 2, and the picture's top is
        // half its height above that. For example, with y 100, ascent -28, descent 8 and height
        // 24, the centre is at 90 and the top at 78.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        // save and restore confine the translate to this drawable. Later spans on the same canvas
        // are not shifted.
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
