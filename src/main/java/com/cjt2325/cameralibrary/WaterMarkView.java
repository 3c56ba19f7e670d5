/*
 * A watermark overlay inflated from watermark_view, showing time, date with weekday, address and
 * an optional nickname in a block that can be rotated. The two rotation methods place that block
 * for 0, 90, 180 or 270 degrees by changing its gravity and translation, then rotate it by the
 * negative angle. They differ only in the dp offsets used at 90 and 270. getLeftWatermark and
 * getRightWatermark rebuild and return drawing-cache bitmaps of the watermark layout and of the
 * logo, which OfflineCameraView composites onto the captured photo.
 */
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.util.ScreenUtils;

public class WaterMarkView extends FrameLayout {

    /**
     * The block moved and rotated by the rotation methods. Its params are cast to
     * FrameLayout.LayoutParams, so its parent must be a FrameLayout.
     */
    private LinearLayout ll_rotation;
    private RelativeLayout watermarkLayout;

    private ImageView rightLogo;
    private TextView tvTime;
    private TextView tvDate;
    private TextView tvAddress;
    private TextView tvNickName;
    /**
     * The last rotation passed in, stored before 360 is folded to 0, so getAngle can return 360.
     */
    private float angle;

    public WaterMarkView(Context context) {
        this(context, null);
    }

    public WaterMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.watermark_view, this);

        watermarkLayout = (RelativeLayout) findViewById(R.id.watermark_layout);
        ll_rotation = (LinearLayout) findViewById(R.id.ll_rotation);
        rightLogo = (ImageView) findViewById(R.id.tv_logo);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvNickName = (TextView) findViewById(R.id.tv_nick_name);

        // Clearing the text backgrounds leaves only the text to be drawn over the photo.
        tvTime.setBackgroundColor(Color.TRANSPARENT);
        tvDate.setBackgroundColor(Color.TRANSPARENT);
        tvAddress.setBackgroundColor(Color.TRANSPARENT);
        tvNickName.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setWaterMarkInfo(String time, String date, String week, String address, String nickName) {
        tvTime.setText(time);
        // Date and weekday share one view, on two lines.
        tvDate.setText(date + "\n" + week);
        tvAddress.setText(address);

        // A null or empty nickname hides the view with GONE, so it takes no space.
        if (!TextUtils.isEmpty(nickName)) {
            tvNickName.setText(nickName);
            tvNickName.setVisibility(VISIBLE);
        } else {
            tvNickName.setVisibility(GONE);
        }
    }

    public float getAngle() {
        return angle;
    }

    public void setViewRotation(float rotation) {
        angle = rotation;
        // The params are edited in place and reapplied by setLayoutParams at the end, so the new
        // gravity takes effect.
        LayoutParams lp = (LayoutParams) ll_rotation.getLayoutParams();

        // Values of 360 or more become 0, but only the exact values 0, 90, 180 and 270 match a
        // branch. Any other angle keeps the previous gravity and translation and changes only the
        // rotation.
        if (rotation >= 360) {
            rotation = 0;
        }

        if (rotation == 0) {
            ll_rotation.setTranslationY(0);
            ll_rotation.setTranslationX(0);
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
        } else if (rotation == 90) {
            // The sizes are ints, so halving truncates. A view width of 1080 and a block height of
            // 201 give 439, so translationX becomes -439.
            float marginLeft = (getWidth() - ll_rotation.getHeight()) / 2;
            ll_rotation.setTranslationX(-marginLeft);

            // Example: a block width of 600 and height of 200, with 250 dp at density 3 (750 px),
            // give 300 - 100 - 750 = -550, so translationY is +550.
            float top = ll_rotation.getWidth() / 2 - ll_rotation.getHeight() / 2 - ScreenUtils.dp2px(getContext(), 250);
            ll_rotation.setTranslationY(-top);
            lp.gravity = Gravity.TOP | Gravity.LEFT;
        } else if (rotation == 180) {
            ll_rotation.setTranslationX(0);
            ll_rotation.setTranslationY(0);
            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else if (rotation == 270) {
            float marginLeft = (getWidth() - ll_rotation.getHeight()) / 2;
            ll_rotation.setTranslationX(marginLeft);
            float top = ll_rotation.getWidth() / 2 - ll_rotation.getHeight() / 2;
            ll_rotation.setTranslationY(top);
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }

        ll_rotation.setLayoutParams(lp);
        // Rotating by the negative angle turns the block about its centre, which is why the
        // translations above use half the width minus half the height.
        ll_rotation.setRotation(-rotation);
    }

    public void setMarginTop(int pixel) {
        LayoutParams lp = (LayoutParams) ll_rotation.getLayoutParams();
        // The argument is treated as dp and converted; for example, 20 at density 3 becomes 60 px.
        lp.topMargin = ScreenUtils.dp2px(getContext(), pixel);
        ll_rotation.setLayoutParams(lp);
    }

    /**
     * Same placement as setViewRotation, except it uses 180 dp instead of 250 dp at 90 degrees and
     * subtracts an extra 80 dp at 270 degrees.
     */
    public void setViewRotationForSimple(float rotation) {
        angle = rotation;
        LayoutParams lp = (LayoutParams) ll_rotation.getLayoutParams();

        if (rotation >= 360) {
            rotation = 0;
        }

        if (rotation == 0) {
            ll_rotation.setTranslationY(0);
            ll_rotation.setTranslationX(0);
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
        } else if (rotation == 90) {
            float marginLeft = (getWidth() - ll_rotation.getHeight()) / 2;
            ll_rotation.setTranslationX(-marginLeft);

            float top = ll_rotation.getWidth() / 2 - ll_rotation.getHeight() / 2
                    - ScreenUtils.dp2px(getContext(), 180);
            ll_rotation.setTranslationY(-top);
            lp.gravity = Gravity.TOP | Gravity.LEFT;
        } else if (rotation == 180) {
            ll_rotation.setTranslationX(0);
            ll_rotation.setTranslationY(0);
            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else if (rotation == 270) {
            float marginLeft = (getWidth() - ll_rotation.getHeight()) / 2;
            ll_rotation.setTranslationX(marginLeft);
            float top = ll_rotation.getWidth() / 2 - ll_rotation.getHeight() / 2
                    - ScreenUtils.dp2px(getContext(), 80);
            ll_rotation.setTranslationY(top);
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }

        ll_rotation.setLayoutParams(lp);
        ll_rotation.setRotation(-rotation);
    }

    public Bitmap getLeftWatermark() {
        // Destroying the cache first forces a redraw, so the bitmap reflects the current texts and
        // rotation. The returned bitmap belongs to the view's cache, which the next call destroys.
        watermarkLayout.destroyDrawingCache();
        watermarkLayout.buildDrawingCache();
        return watermarkLayout.getDrawingCache();
    }

    public Bitmap getRightWatermark() {
        // The same rebuild, applied to the logo alone.
        rightLogo.destroyDrawingCache();
        rightLogo.buildDrawingCache();
        return rightLogo.getDrawingCache();
    }
}
