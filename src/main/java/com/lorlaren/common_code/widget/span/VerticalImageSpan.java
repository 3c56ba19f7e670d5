/*
 * Draws a drawable inside a line of text with its centre on the centre of the font's
 * ascent-to-descent box, and widens the line's metrics when the image is taller than the font.
 */
package com.lorlaren.common_code.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image inside a line of text, centred on the text vertically (ImageSpan sits on the baseline).
 * The drawable needs its bounds set.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int centre = pfm.ascent + fontHeight / 2;
            // E.g. ascent -30 and descent 8 give centre -11, so an image 40 tall yields ascent -31
            // and descent 9.
            fm.ascent = Math.min(pfm.ascent, centre - rect.height() / 2);
            fm.descent = Math.max(pfm.descent, centre + rect.height() / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Places the image's top so its middle sits midway between ascent and descent around the
        // baseline; this assumes the bounds start at 0, as getSize also does by returning
        // rect.right.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
