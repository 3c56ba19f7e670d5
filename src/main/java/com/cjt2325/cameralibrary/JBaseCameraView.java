package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.util.ScreenUtils;

/**
 * Camera screen body: the preview surface, the taken photo over it, the watermark overlay, the
 * flash and switch-camera buttons at the top and, at the bottom, whatever {@link #addBottomView}
 * puts there. A {@link CameraMachine} runs the camera while the surface exists and the host
 * screen is resumed ({@link #onResume()} / {@link #onPause()}).
 * <p>
 * Subclasses show a taken picture in {@link #showPicture}; once it is kept
 * ({@link CameraMachine#confirm()}), {@link #confirmState} hands the photo and its watermarked
 * copy to the {@link JCameraListener}.
 */
public abstract class JBaseCameraView extends FrameLayout implements SurfaceHolder.Callback {

    public static final int TYPE_PICTURE = 0x001;

    private static final String[] FLASH_MODES = {Camera.Parameters.FLASH_MODE_OFF,
            Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON};
    private static final String[] FLASH_LABELS = {"闪光灯:关", "闪光灯:自动", "闪光灯:开"};

    protected Context mContext;
    protected CameraMachine machine;
    protected SurfaceView mVideoView;
    protected ImageView mPhoto;
    protected TextView mSwitchCamera;
    protected TextView mFlashLamp;
    protected WaterMarkView waterMarkView;
    /** The view's height over its width; the camera picks the sizes closest to it. */
    protected float screenProp;
    /** The last picture as taken, and with the watermark drawn on it. */
    protected Bitmap captureBitmap;
    protected Bitmap watermarkBitmap;
    protected ErrorListener errorLisenter;
    protected ClickListener leftClickListener;
    protected ClickListener rightClickListener;
    private JCameraListener jCameraListener;
    private boolean surfaceReady;
    private int flashIndex;

    public JBaseCameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        machine = new CameraMachine(this);
        screenProp = (float) ScreenUtils.getScreenHeight(context) / ScreenUtils.getScreenWidth(context);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.BLACK);
        mVideoView = new SurfaceView(mContext);
        mVideoView.getHolder().addCallback(this);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPhoto = new ImageView(mContext);
        addView(mPhoto, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        waterMarkView = new WaterMarkView(mContext);
        addView(waterMarkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mFlashLamp = topButton(FLASH_LABELS[0], Gravity.START);
        mFlashLamp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flashIndex = (flashIndex + 1) % FLASH_MODES.length;
                mFlashLamp.setText(FLASH_LABELS[flashIndex]);
                machine.flash(FLASH_MODES[flashIndex]);
            }
        });
        mSwitchCamera = topButton("切换", Gravity.END);
        mSwitchCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                machine.switchCamera(mVideoView.getHolder(), screenProp);
            }
        });

        FrameLayout contentFL = new FrameLayout(mContext);
        addView(contentFL, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        addBottomView(contentFL);
    }

    private TextView topButton(String text, int gravity) {
        TextView button = new TextView(mContext);
        int padding = ScreenUtils.dp2px(mContext, 16);
        button.setPadding(padding, padding, padding, padding);
        button.setTextColor(Color.WHITE);
        button.setText(text);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | gravity));
        return button;
    }

    /** Puts the controls under the preview into {@code contentFL}; the base puts none. */
    protected void addBottomView(FrameLayout contentFL) {
    }

    /** Shows a picture just taken; {@code isVertical} when it is taller than wide. */
    public abstract void showPicture(Bitmap bitmap, boolean isVertical);

    /** The picture was not taken or is dropped: the preview shows again. */
    public void resetState(int type) {
        mPhoto.setImageBitmap(null);
    }

    /** The picture is kept: the listener gets it, and the preview shows again. */
    public void confirmState(int type) {
        mPhoto.setImageBitmap(null);
        if (jCameraListener != null && captureBitmap != null) {
            jCameraListener.captureSuccess(captureBitmap, watermarkBitmap);
        }
    }

    /**
     * The photo with the two watermark images drawn on it where they sit on the screen: the text
     * block at the top right and the logo at the bottom right, scaled from the view's width to
     * the photo's. A missing watermark image is left out.
     */
    protected Bitmap getWatermaskBitmap(Bitmap bitmap, Bitmap leftWatermark, Bitmap rightWatermark) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, null);
        int viewWidth = getWidth() > 0 ? getWidth() : ScreenUtils.getScreenWidth(mContext);
        float scale = (float) bitmap.getWidth() / viewWidth;
        float margin = ScreenUtils.dp2px(mContext, 16) * scale;
        if (leftWatermark != null) {
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate(bitmap.getWidth() - leftWatermark.getWidth() * scale - margin, margin);
            canvas.drawBitmap(leftWatermark, matrix, null);
        }
        if (rightWatermark != null) {
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate(bitmap.getWidth() - rightWatermark.getWidth() * scale - margin,
                    bitmap.getHeight() - rightWatermark.getHeight() * scale - margin);
            canvas.drawBitmap(rightWatermark, matrix, null);
        }
        return result;
    }

    /** Called by the camera when it cannot be opened. */
    void cameraError() {
        if (errorLisenter != null) {
            errorLisenter.onError();
        }
    }

    /** The host screen is resumed: the preview runs again if the surface is there. */
    public void onResume() {
        if (surfaceReady) {
            machine.start(mVideoView.getHolder(), screenProp);
        }
    }

    /** The host screen is paused: the camera is released. */
    public void onPause() {
        machine.stop();
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        surfaceReady = true;
        machine.start(holder, screenProp);
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        surfaceReady = false;
        machine.stop();
    }

    public WaterMarkView getWaterMarkView() {
        return waterMarkView;
    }

    public void setJCameraListener(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    public void setErrorLisenter(ErrorListener errorLisenter) {
        this.errorLisenter = errorLisenter;
    }

    public void setLeftClickListener(ClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(ClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }
}
