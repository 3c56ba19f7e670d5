/*
 * Draws a horizontal range selector with two draggable thumb bitmaps, a two-color track, optional
 * tick marks and a rounded label above the thumbs showing the selected "min~max" value. The
 * constructor reads styled attributes and then calls init, so bitmaps and sizes from XML are in
 * place before defaults and top padding are derived. getMyMeasureWidth sets the track ends from
 * the width, and onDraw lays everything out from the view height. onTouchEvent moves slideLowX and
 * slideBigX, which updateRange maps back into values between smallValue and bigValue. Range
 * listeners are notified from updateRange and on every draw.
 */
package com.lorlaren.common_code.pages.yxj.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;

/**
 * 双滑块
 */

public class SeekBarView extends View {


    public SeekBarView(Context context) {
        this(context, null);
    }

    public SeekBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Paint linePaint;
    private int lineWidth;
    /**
     * Track length in pixels between lineStart and lineEnd; the 400 default and the lineStart and
     * lineEnd derived from it below hold only until getMyMeasureWidth recomputes all three from
     * the measured width, while textViewPaddingLeft is computed once from these defaults.
     */
    private int lineLength = 400;
    private int textViewLocationX;
    private Bitmap bitmapLow;
    private Bitmap bitmapBig;

    private int inColor = Color.BLUE;

    private int outColor = Color.BLUE;

    /**
     * Pixel x of each thumb's center on the track; touch handling keeps the low thumb left of the
     * high one and both within lineStart..lineEnd.
     */
    private int slideLowX, slideBigX;
    private int lineY;

    private boolean isLowerMoving;

    private boolean isUpperMoving;
    private int bitmapHeight;
    private int bitmapWidth;

    private int textColor;
    private int textSize;
    /**
     * Selected values produced by computRange; they start as bigValue and smallValue in init.
     */
    private int bigRange;
    private int smallRange;
    private Paint textPaint;
    private int ruleColor = Color.BLUE;
    private boolean hasRule;

    /**
     * Fixed pixel paddings; paddingTop grows in init to leave room for the text and ticks above
     * the track.
     */
    private int paddingLeft = 40;
    private int paddingRight = 40;
    private int paddingTop = 0;
    private int paddingBottom = 10;
    private int lineStart = paddingLeft;
    private int lineEnd = lineLength + paddingLeft;
    private int bigValue = 100;
    private int smallValue = 0;
    private String unit = " ";
    private int ruleTextColor = Color.BLUE;
    private int equal = 20;
    private Paint paintRule;
    private int ruleTextSize = 20;
    private int ruleLineHeight = 20;
    private String ruleUnit = " ";
    private int imageWidth;
    private int imageHeight;
    private int textViewPaddingLeft = ((lineEnd - lineStart) / 2) + paddingLeft;
    private int textHeight;
    /**
     * True until the first onDraw; while set, each width measurement snaps both thumbs to the
     * track ends, and reset sets it again.
     */
    private boolean firstLoad = true;
    private Bitmap bitmapBg;
    private Paint cornerBgPaint;
    private Bitmap bimapTriangleBg;
    private Paint bitmapPaint;

    /**
     * 获取最小值和最大值回调
     */
    public interface onRangeListener {
        void onRange(float min, float max);
    }

    public interface OnChangeRangeListener {
        void range(int min, int max);
    }

    /**
     * onRangeListener is called from updateRange only when a thumb moves by touch or by reset;
     * changeRangeListener is called at the end of every onDraw, so it also fires on redraws with
     * unchanged values.
     */
    private onRangeListener onRangeListener;
    private OnChangeRangeListener changeRangeListener;


    /**
     * Thumbs not supplied through imageLow or imageBig fall back to the default bitmap, and
     * bitmapHeight and bitmapWidth come from the low thumb only, so layout of the high thumb also
     * uses the low thumb's size.
     */
    private void init() {

        if (null == bitmapLow) {
            bitmapLow = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_seek_bar_btn);
        }

        if (null == bitmapBig) {
            bitmapBig = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_seek_bar_btn);
        }

        bitmapHeight = bitmapLow.getHeight();
        bitmapWidth = bitmapLow.getWidth();

        // These positions come from the pre-measure defaults and are replaced in getMyMeasureWidth
        // while firstLoad is true.
        slideLowX = lineStart;
        slideBigX = lineEnd;

        smallRange = smallValue;
        bigRange = bigValue;
        bitmapBg = BitmapFactory.decodeResource(getResources(), R.drawable.shape_blue_solid_13dp);
        bimapTriangleBg = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_inverse_trangle);
        textViewLocationX = textViewPaddingLeft;
        // Reserves space above the track for the text, or for the taller of the text and a tick
        // plus its label when ticks are shown; since this adds to paddingTop, a second call would
        // add the space twice.
        if (hasRule) {
            paddingTop += Math.max(textSize, ruleLineHeight + ruleTextSize);
        } else {
            paddingTop += textSize;
        }

    }

    public SeekBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SeekBarView, defStyleAttr, 0);

        // getIndexCount and getIndex visit only attributes actually set in XML, so unset fields
        // keep their declared defaults rather than the fallback values passed to the getters here.
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {

            int index = typedArray.getIndex(i);

            if (index == R.styleable.SeekBarView_inColor) {
                inColor = typedArray.getColor(index, Color.BLACK);
            } else if (index == R.styleable.SeekBarView_lineHeight) {
                lineWidth = (int) typedArray.getDimension(index, DensityUtil.dp2px(getContext(), 10));
            } else if (index == R.styleable.SeekBarView_outColor) {
                outColor = typedArray.getColor(index, Color.YELLOW);
            } else if (index == R.styleable.SeekBarView_seekBartextColor) {
                textColor = typedArray.getColor(index, Color.BLUE);
            } else if (index == R.styleable.SeekBarView_seekBartextSize) {
                textSize = typedArray.getDimensionPixelSize(index, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
            } else if (index == R.styleable.SeekBarView_imageLow) {
                bitmapLow = BitmapFactory.decodeResource(getResources(), (typedArray.getResourceId(index, 0)));
            } else if (index == R.styleable.SeekBarView_imageBig) {
                bitmapBig = BitmapFactory.decodeResource(getResources(), (typedArray.getResourceId(index, 0)));
            } else if (index == R.styleable.SeekBarView_imageheight) {
                imageHeight = (int) typedArray.getDimension(index, DensityUtil.dp2px(getContext(), 25));
            } else if (index == R.styleable.SeekBarView_imagewidth) {
                imageWidth = (int) typedArray.getDimension(index, DensityUtil.dp2px(getContext(), 25));

            } else if (index == R.styleable.SeekBarView_hasRule) {
                hasRule = typedArray.getBoolean(index, false);
            } else if (index == R.styleable.SeekBarView_ruleColor) {
                ruleColor = typedArray.getColor(index, Color.BLUE);

            } else if (index == R.styleable.SeekBarView_ruleTextColor) {
                ruleTextColor = typedArray.getColor(index, Color.BLUE);
            } else if (index == R.styleable.SeekBarView_unit) {
                unit = typedArray.getString(index);

            } else if (index == R.styleable.SeekBarView_equal) {
                equal = typedArray.getInt(index, 10);
            } else if (index == R.styleable.SeekBarView_ruleUnit) {
                ruleUnit = typedArray.getString(index);
            } else if (index == R.styleable.SeekBarView_ruleTextSize) {
                ruleTextSize = typedArray.getDimensionPixelSize(index, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));

            } else if (index == R.styleable.SeekBarView_ruleLineHeight) {
                ruleLineHeight = (int) typedArray.getDimension(index, DensityUtil.dp2px(getContext(), 10));
            } else if (index == R.styleable.SeekBarView_bigValue) {
                bigValue = typedArray.getInteger(index, 100);
            } else if (index == R.styleable.SeekBarView_smallValue) {
                smallValue = typedArray.getInteger(index, 100);
            }

        }
        typedArray.recycle();
        init();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        setMeasuredDimension(getMyMeasureWidth(widthMeasureSpec), getMyMeasureHeight(heightMeasureSpec));


    }

    /**
     * Content height is the paddings, one thumb, 10px and 25dp. EXACTLY takes the larger of spec
     * and content, AT_MOST the smaller, UNSPECIFIED the content.
     */
    private int getMyMeasureHeight(int heightMeasureSpec) {

        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int heigtht;
        if (mode == MeasureSpec.EXACTLY) {
            heigtht = Math.max(size, paddingBottom + paddingTop + bitmapHeight + 10 + DensityUtil.dp2px(getContext(), 25));

        } else {

            int content = paddingBottom + paddingTop + bitmapHeight + 10 + DensityUtil.dp2px(getContext(), 25);
            heigtht = mode == MeasureSpec.UNSPECIFIED ? content : Math.min(size, content);
        }
        return heigtht;
    }

    /**
     * 测量
     */
    private int getMyMeasureWidth(int widthMeasureSpec) {

        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int width;
        if (mode == MeasureSpec.EXACTLY) {
            // The minimum content width is the side paddings plus room for two thumbs; EXACTLY
            // keeps the larger of spec and content, while AT_MOST and UNSPECIFIED both take the
            // smaller.
            width = Math.max(size, paddingLeft + paddingRight + bitmapWidth * 2);

        } else {

            width = Math.min(size, paddingLeft + paddingRight + bitmapWidth * 2);
        }

        // The track is inset half a thumb at each end so a thumb centered on lineStart or lineEnd
        // stays within the paddings. Example: width 1080 and bitmapWidth 60 give lineLength 940,
        // lineStart 70 and lineEnd 1010.
        lineLength = width - paddingLeft - paddingRight - bitmapWidth;

        lineEnd = lineLength + paddingLeft + bitmapWidth / 2;
        lineStart = paddingLeft + bitmapWidth / 2;

        if (firstLoad) {

            slideLowX = lineStart;
            slideBigX = lineEnd;
        }
        return width;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track sits half a thumb above the bottom padding, so the thumbs' bottoms rest on
        // paddingBottom; the ticks and the label are positioned from lineY, which is why drawRule
        // runs after this.
        lineY = getHeight() - paddingBottom - bitmapHeight / 2;
        textHeight = lineY - bitmapHeight / 2 - 10;
        if (hasRule) {
            drawRule(canvas);
        }
        if (null == linePaint) {
            linePaint = new Paint();
        }
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(inColor);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // The segment between the thumbs is drawn in inColor, then the two outer segments in
        // outColor; round caps extend each segment's ends by half the stroke width.
        canvas.drawLine(slideLowX, lineY, slideBigX, lineY, linePaint);
        //未选中部分 圆角
        linePaint.setColor(outColor);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(lineStart, lineY, slideLowX, lineY, linePaint);
        canvas.drawLine(slideBigX, lineY, lineEnd, lineY, linePaint);
        if (null == bitmapPaint) {
            bitmapPaint = new Paint();

        }
        // The low image's left edge is a third of a thumb left of slideLowX and the high image's
        // right edge a third of a thumb past slideBigX, so each image is offset from the thumb
        // position used for hit testing.
        canvas.drawBitmap(bitmapLow, slideLowX - bitmapWidth / 3, lineY - bitmapHeight / 2, bitmapPaint);
        canvas.drawBitmap(bitmapBig, slideBigX - bitmapWidth + bitmapWidth / 3, lineY - bitmapHeight / 2, bitmapPaint);


        if (null == cornerBgPaint) {
            cornerBgPaint = new Paint();
        }
        cornerBgPaint.setAntiAlias(true);
        cornerBgPaint.setColor(getContext().getResources().getColor(R.color.colorPrimary));

        if (null == textPaint) {
            textPaint = new Paint();
        }

        textPaint.setColor(getContext().getResources().getColor(R.color.white));
        textPaint.setTextSize(DensityUtil.sp2px(getContext(), 12));

        Rect bounds = new Rect();

        // Label text such as "20~80㎡"; the local textHeight measured from its bounds hides the
        // field of the same name for the rest of this method.
        String text = smallRange + "~" + bigRange + "㎡";
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        int textWidth = bounds.width();
        int textHeight = bounds.height();
        // Centers the label on the midpoint of the two thumb images' centers: with image left
        // edges L and B, (B - L) / 2 + L + bitmapWidth / 2 is that midpoint, and half the text
        // width is taken off.
        int textStartX = (slideBigX - bitmapWidth + bitmapWidth / 3 - (slideLowX - bitmapWidth / 3)) / 2 + slideLowX - bitmapWidth / 3 + bitmapWidth / 2 - textWidth / 2;

        RectF rectF = new RectF();
        // The bubble is the text bounds widened by 3dp on each side, with its bottom 2dp below the
        // top of the triangle bitmap, which itself sits directly on top of the thumbs; the text
        // baseline is placed 2dp above the bubble's bottom.
        rectF.left = textStartX - DensityUtil.dp2px(getContext(), 3);
        rectF.right = textWidth + textStartX + DensityUtil.dp2px(getContext(), 3);
        rectF.top = lineY - bitmapHeight / 2 - textHeight - DensityUtil.dp2px(getContext(), 5) - bimapTriangleBg.getHeight() + DensityUtil.dp2px(getContext(), 2);
        rectF.bottom = lineY - bitmapHeight / 2 - bimapTriangleBg.getHeight() + DensityUtil.dp2px(getContext(), 2);

        canvas.drawRoundRect(rectF, DensityUtil.dp2px(getContext(), 13), DensityUtil.dp2px(getContext(), 13), cornerBgPaint);


        //倒三角
        canvas.drawBitmap(bimapTriangleBg, rectF.left + (rectF.width() / 2) - bimapTriangleBg.getWidth() / 2, lineY - bitmapHeight / 2 - bimapTriangleBg.getHeight(), new Paint());



        canvas.drawText(text, textStartX, lineY - bitmapHeight / 2 - DensityUtil.dp2px(getContext(), 4) - bimapTriangleBg.getHeight() + DensityUtil.dp2px(getContext(), 2), textPaint);

        if (null != changeRangeListener) {
            changeRangeListener.range(smallRange, bigRange);
        }
        // Clearing firstLoad stops later measure passes from snapping the thumbs back to the track
        // ends.
        firstLoad = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        // A press hits a thumb within half its height of lineY and half its width of the thumb
        // center; the low thumb is tested first, so where the two overlap the low one is grabbed.
        boolean onBitmapLowY = Math.abs(y - lineY) < bitmapHeight / 2;
        boolean isOnBitmapLow = Math.abs(x - slideLowX) < bitmapWidth / 2;
        boolean isOnBitmapBigX = Math.abs(x - slideBigX) < bitmapWidth / 2;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onBitmapLowY && isOnBitmapLow) {
                    isLowerMoving = true;
                } else if (onBitmapLowY && isOnBitmapBigX) {
                    isUpperMoving = true;
                } else if (x >= lineStart && x <= slideLowX - bitmapWidth / 2 && onBitmapLowY) {

                    // A press on the track between lineStart and the low thumb's left half-width
                    // jumps that thumb straight to the touch x; the next branch does the same for
                    // the high thumb on the right.
                    slideLowX = (int) x;
                    updateRange();
                    postInvalidate();

                } else if (x <= lineEnd && x >= slideBigX + bitmapWidth / 2 && onBitmapLowY) {
                    slideBigX = (int) x;
                    updateRange();
                    postInvalidate();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (isLowerMoving) {
                    // Dragging keeps the thumbs at least one thumb width apart, and moves outside
                    // the allowed range are ignored, leaving the thumb where it was. x may run
                    // half a thumb past lineStart and is then clamped, so a drag slightly past the
                    // end lands exactly on lineStart; the high thumb does the same against
                    // lineEnd.
                    if (x <= slideBigX - bitmapWidth && x >= lineStart - bitmapWidth / 2) {
                        slideLowX = (int) x;
                        if (slideLowX < lineStart) {
                            slideLowX = lineStart;
                        }
                        updateRange();
                        postInvalidate();
                    }

                } else if (isUpperMoving) {
                    if (x >= slideLowX + bitmapWidth && x <= lineEnd + bitmapWidth / 2) {
                        slideBigX = (int) x;
                        if (slideBigX > lineEnd) {

                            slideBigX = lineEnd;
                        }
                        updateRange();
                        postInvalidate();
                    }
                }

                break;
            // Releasing or cancelling ends any drag; returning true for every event keeps move and
            // up events arriving after the down.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isLowerMoving = false;
                isUpperMoving = false;
                break;
        }
        return true;
    }

    /**
     * Recomputes both values from the thumb positions and reports them, passing the int values to
     * onRange as floats.
     */
    private void updateRange() {
        smallRange = computRange(slideLowX);
        bigRange = computRange(slideBigX);
        if (null != onRangeListener) {
            onRangeListener.onRange(smallRange, bigRange);
        }

    }

    /**
     * 根据x 计算对应的数值
     */
    private int computRange(int slideX) {
        // Maps track pixels linearly to values using integer division, so results truncate.
        // Example: lineStart 70, lineLength 940, values 0..100 and slideX 540 give 470 * 100 / 940
        // = 50; slideX 1010 gives 100.
        return ((slideX - lineStart) * (bigValue - smallValue) / lineLength) + smallValue;
    }


    /**
     * Draws a tick and a label at every step value from smallValue to bigValue, each tick rising
     * ruleLineHeight from lineY with its label centered on the tick's top.
     */
    protected void drawRule(Canvas canvas) {
        if (null == paintRule) {
            paintRule = new Paint();
        }


        paintRule.setStrokeWidth(1);
        paintRule.setTextSize(ruleTextSize);
        paintRule.setTextAlign(Paint.Align.CENTER);
        paintRule.setAntiAlias(true);//抗锯齿

        // 步长至少为 1，避免区间小于等分数时死循环
        int step = Math.max(1, (bigValue - smallValue) / equal);
        // For 0..100 and equal 20 the step is 5, giving 21 ticks; a tick lands on bigValue only
        // when the span divides evenly by the step.
        for (int i = smallValue; i <= bigValue; i += step) {
            // The offset is computed in integer arithmetic, so the position is truncated to a
            // whole pixel before it becomes a float.
            float startX = lineStart + lineLength * (i - smallValue) / (bigValue - smallValue);
            int lineYTop = lineY - ruleLineHeight;
            paintRule.setColor(ruleColor);


            canvas.drawLine(startX, lineY, startX, lineYTop, paintRule);

            paintRule.setColor(ruleTextColor);

            canvas.drawText(String.valueOf(i) + ruleUnit, startX, lineYTop, paintRule);


        }


    }

    /**
     * Values from the last updateRange, or smallValue and bigValue if no thumb has moved since
     * init.
     */
    public int getSmallRange() {
        return smallRange;
    }

    public int getBigRange() {
        return bigRange;
    }

    /**
     * Sets firstLoad again so the next measure pass snaps the thumbs to the recomputed track ends,
     * and fires onRangeListener with the full range.
     */
    public void reset() {
        slideLowX = lineStart;
        slideBigX = lineEnd;
        firstLoad = true;
        updateRange();
        postInvalidate();
    }

    public void setOnRangeListener(onRangeListener onRangeListener) {
        this.onRangeListener = onRangeListener;
    }

    public void setOnChangeRangeListener(OnChangeRangeListener changeRangeListener) {
        this.changeRangeListener = changeRangeListener;
    }
}
