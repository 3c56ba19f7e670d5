package com.lorlaren.common_code.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import com.lorlaren.common_code.R;

/**
 * Small tag in front of a title, e.g. "最近": the covered text is drawn smaller (text size in sp)
 * inside a rounded box of the theme colour, outlined ({@code solid} false, theme-coloured text)
 * or filled (white text). {@code marginRight} (dp) separates the tag from the text after it.
 */
public class TagSpan extends ReplacementSpan {

    private final int color;
    private final float textSize;
    private final boolean solid;
    private final float marginRight;
    private final float padding;
    private float tagWidth;

    public TagSpan(Context context, int textSizeSp, boolean solid, int marginRightDp) {
        this.color = context.getResources().getColor(R.color.color_theme);
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, context.getResources().getDisplayMetrics());
        this.solid = solid;
        this.marginRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginRightDp, context.getResources().getDisplayMetrics());
        this.padding = textSize / 3;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint tagPaint = new Paint(paint);
        tagPaint.setTextSize(textSize);
        tagWidth = tagPaint.measureText(text, start, end) + padding * 2;
        return (int) (tagWidth + marginRight);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint tagPaint = new Paint(paint);
        tagPaint.setAntiAlias(true);
        tagPaint.setTextSize(textSize);
        Paint.FontMetrics fm = tagPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float centre = (top + bottom) / 2f;
        RectF box = new RectF(x, centre - textHeight / 2 - padding / 2, x + tagWidth, centre + textHeight / 2 + padding / 2);
        tagPaint.setColor(color);
        tagPaint.setStyle(solid ? Paint.Style.FILL : Paint.Style.STROKE);
        tagPaint.setStrokeWidth(1);
        canvas.drawRoundRect(box, padding, padding, tagPaint);
        tagPaint.setStyle(Paint.Style.FILL);
        tagPaint.setColor(solid ? 0xFFFFFFFF : color);
        canvas.drawText(text, start, end, x + padding, centre - (fm.ascent + fm.descent) / 2, tagPaint);
    }
}
