package com.lorlaren.common_code.widget.tag_text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.widget.span.VerticalImageSpan;

/**
 * Text with a small tag in front of it, e.g. "[商] name": the tag is drawn in its own text size
 * and colour on a background drawable (by default an outline in the theme colour). An icon can
 * stand in front of the text instead.
 */
public class TagTextView extends AppCompatTextView {

    private float tagTextSize;
    private int tagTextColor;
    private int tagBackground = R.drawable.shape_stoke_primary_13dp;

    public TagTextView(Context context) {
        this(context, null);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tagTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        tagTextColor = getResources().getColor(R.color.color_theme);
    }

    /** Tag text size in sp. */
    public void setTagTextSize(int sp) {
        tagTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /** Tag text colour as "#RRGGBB". */
    public void setTagTextColor(String color) {
        tagTextColor = Color.parseColor(color);
    }

    public void setTagsBackgroundStyle(int drawableRes) {
        tagBackground = drawableRes;
    }

    /** Shows the tag followed by the content. */
    public void setSingleTagAndContent(String tag, String content) {
        SpannableString text = new SpannableString(tag + (content == null ? "" : content));
        text.setSpan(new TagSpan(), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }

    /** Shows the icon (width and height in dp) followed by the content. */
    public void setTagImageStart(Context context, int drawableRes, String content, int widthDp, int heightDp) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        float density = context.getResources().getDisplayMetrics().density;
        drawable.setBounds(0, 0, (int) (widthDp * density), (int) (heightDp * density));
        SpannableString text = new SpannableString(" " + (content == null ? "" : content));
        text.setSpan(new VerticalImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }

    /** Draws the tag text on the tag background, centred on the line, with a gap after it. */
    private class TagSpan extends ReplacementSpan {
        private float width;

        private Paint tagPaint(Paint paint) {
            Paint p = new Paint(paint);
            p.setTextSize(tagTextSize);
            p.setColor(tagTextColor);
            return p;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Paint p = tagPaint(paint);
            width = p.measureText(text, start, end) + tagTextSize;
            return (int) (width + tagTextSize / 2);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Paint p = tagPaint(paint);
            Paint.FontMetrics fm = p.getFontMetrics();
            float centre = (top + bottom) / 2f;
            float half = (fm.descent - fm.ascent) / 2 + tagTextSize / 6;
            Drawable bg = ContextCompat.getDrawable(getContext(), tagBackground);
            if (bg != null) {
                bg.setBounds((int) x, (int) (centre - half), (int) (x + width), (int) (centre + half));
                bg.draw(canvas);
            }
            canvas.drawText(text, start, end, x + tagTextSize / 2, centre - (fm.ascent + fm.descent) / 2, p);
        }
    }
}
