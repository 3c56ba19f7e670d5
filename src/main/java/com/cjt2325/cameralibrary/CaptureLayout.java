package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.CaptureListener;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.TypeListener;
import com.cjt2325.cameralibrary.util.ScreenUtils;
import com.cjt2325.cameralibrary.view.RoundImgView;

/**
 * The bar under the camera preview: a back button on the left, the round capture button in the
 * middle and, on the right, the thumbnail of the last photo with a label under it. A tip line
 * above the bar shows a message and fades it out.
 * <p>
 * A tap on the capture button takes a picture; the button then stays disabled until
 * {@link #resetCaptureLayout()}, so one tap gives one picture.
 */
public class CaptureLayout extends FrameLayout {

    /** The capture button only takes pictures. */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    /** The capture button only records. */
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    /** The capture button takes pictures and records. */
    public static final int BUTTON_STATE_BOTH = 0x103;

    private CaptureListener captureLisenter;
    private TypeListener typeLisenter;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;

    private final TextView txtTip;
    private final View btnCapture;
    private final RoundImgView ivRight;
    private final TextView tvRight;
    private final View rightPanel;
    private int buttonState = BUTTON_STATE_ONLY_CAPTURE;
    private long duration = 10 * 1000;

    public CaptureLayout(Context context) {
        super(context);
        int size = ScreenUtils.dp2px(context, 70);
        int padding = ScreenUtils.dp2px(context, 16);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        txtTip = new TextView(context);
        txtTip.setTextColor(Color.WHITE);
        txtTip.setGravity(Gravity.CENTER);
        column.addView(txtTip, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout bar = new FrameLayout(context);
        bar.setPadding(padding, padding, padding, padding);
        column.addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView btnBack = new TextView(context);
        btnBack.setText("返回");
        btnBack.setTextColor(Color.WHITE);
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
            }
        });
        bar.addView(btnBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));

        btnCapture = new View(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        circle.setStroke(ScreenUtils.dp2px(context, 5), Color.LTGRAY);
        btnCapture.setBackground(circle);
        btnCapture.setContentDescription("拍照");
        btnCapture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (captureLisenter != null && buttonState != BUTTON_STATE_ONLY_RECORDER) {
                    btnCapture.setEnabled(false);
                    captureLisenter.takePictures();
                }
            }
        });
        bar.addView(btnCapture, new LayoutParams(size, size, Gravity.CENTER));

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(LinearLayout.VERTICAL);
        right.setGravity(Gravity.CENTER_HORIZONTAL);
        ivRight = new RoundImgView(context);
        right.addView(ivRight, new LinearLayout.LayoutParams(size * 2 / 3, size * 2 / 3));
        tvRight = new TextView(context);
        tvRight.setTextColor(Color.WHITE);
        right.addView(tvRight);
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null && v.isEnabled()) {
                    rightClickListener.onClick();
                }
            }
        });
        rightPanel = right;
        bar.addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setCaptureLisenter(CaptureListener captureLisenter) {
        this.captureLisenter = captureLisenter;
    }

    /** Kept for the screens that ask the user to keep or discard a picture. */
    public void setTypeLisenter(TypeListener typeLisenter) {
        this.typeLisenter = typeLisenter;
    }

    public void setLeftClickListener(ClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(ClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    /** One of the BUTTON_STATE_ values; a recorder-only button takes no pictures. */
    public void setButtonFeatures(int state) {
        this.buttonState = state;
    }

    /** Longest recording in milliseconds. */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Ready for the next picture. */
    public void resetCaptureLayout() {
        btnCapture.setEnabled(true);
    }

    /** Shows the tip and fades it out over two seconds. */
    public void setTextWithAnimation(String tip) {
        txtTip.setText(tip);
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(2000);
        fade.setFillAfter(true);
        txtTip.startAnimation(fade);
    }

    /** The thumbnail of the last photo; the right button opens it. */
    public void setImageBitmap(Bitmap bitmap) {
        ivRight.setImageBitmap(bitmap);
        rightPanel.setEnabled(true);
    }

    /** No photo yet: an empty thumbnail that does not react. */
    public void setImageBitmapUnEnabled() {
        ivRight.setImageBitmap(null);
        rightPanel.setEnabled(false);
    }

    public void setRightText(String rightText) {
        tvRight.setText(rightText);
    }
}
