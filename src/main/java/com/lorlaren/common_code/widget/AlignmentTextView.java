package com.lorlaren.common_code.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Label that spreads a one-line text evenly over its width, so titles of different lengths line
 * up at both ends (e.g. "地  址" beside "客户名称"). Text that does not fit is drawn as usual.
 */
public class AlignmentTextView extends AppCompatTextView {

    public AlignmentTextView(Context context) {
        super(context);
    }

    public AlignmentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignmentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        TextPaint paint = getPaint();
        if (text == null || text.length() < 2 || available <= 0 || paint.measureText(text, 0, text.length()) > available) {
            super.onDraw(canvas);
            return;
        }
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        float textWidth = paint.measureText(text, 0, text.length());
        float gap = (available - textWidth) / (text.length() - 1);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - (fm.descent - fm.ascent)) / 2f - fm.ascent;
        float x = getPaddingLeft();
        for (int i = 0; i < text.length(); i++) {
            canvas.drawText(text, i, i + 1, x, baseline, paint);
            x += paint.measureText(text, i, i + 1) + gap;
        }
    }
}
