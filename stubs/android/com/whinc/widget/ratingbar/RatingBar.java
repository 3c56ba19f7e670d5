// Stand-in for the star rating bar (com.whinc.widget.ratingbar), a widget not served here.
package com.whinc.widget.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** Draws {@code maxCount} (5) five-pointed stars in a row, the first {@code count} filled. */
public class RatingBar extends View {

    private static final int MAX_COUNT = 5;
    private static final int FILL_COLOR = 0xFFFFB400;
    private static final int EMPTY_COLOR = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int count;

    public RatingBar(Context context) {
        this(context, null);
    }

    /**
     * Custom XML attributes are ignored here, and only `attrs` reaches View. The library reads its
     * own attributes, such as star count and fill and empty images, so this stub always draws five
     * stars in fixed colours.
     */
    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The number of filled stars, kept within 0..5. */
    public void setCount(int count) {
        this.count = Math.max(0, Math.min(MAX_COUNT, count));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * MAX_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.min((getWidth() - getPaddingLeft() - getPaddingRight()) / (float) MAX_COUNT,
                getHeight() - getPaddingTop() - getPaddingBottom());
        float radius = cell * 0.45f;
        float cy = getPaddingTop() + cell / 2;
        for (int i = 0; i < MAX_COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2;
            star.reset();
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float r = p % 2 == 0 ? radius : radius * 0.4f;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            paint.setColor(i < count ? FILL_COLOR : EMPTY_COLOR);
            canvas.drawPath(star, paint);
        }
    }
}
