/*
 * A camera view built on JBaseCameraView that adds a capture bar at the bottom and routes the
 * bar's gestures to the camera state held in machine. A tap calls capture. A long press starts
 * recording on the video surface and later stops it. Zoom goes to machine, and audio-permission
 * errors go to errorLisenter. A picture passed to showPicture is combined with the watermark
 * bitmaps, shown both full size and as the bar's thumbnail, then shrunk and slid downward; when
 * that animation ends, machine is confirmed and the preview is restarted. Left and right clicks on
 * the bar are forwarded to the listeners held by the base class.
 */
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cjt2325.cameralibrary.listener.CaptureListener;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.TypeListener;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.cjt2325.cameralibrary.util.ScreenUtils;

import java.io.FileInputStream;
import java.io.IOException;

public class OfflineCameraView extends JBaseCameraView {

    //capture control
    private CaptureLayout captureLayout;

    public OfflineCameraView(@NonNull Context context) {
        this(context, null);
    }

    public OfflineCameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfflineCameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 添加拍照View
     *
     * @param contentFL
     */
    @Override
    protected void addBottomView(FrameLayout contentFL) {
        // The base bottom views are added first, and the capture bar is added last, so FrameLayout
        // draws it above them.
        super.addBottomView(contentFL);
        //捕获拍照和录制结果接口
        captureLayout = new CaptureLayout(mContext);
        captureLayout.setCaptureLisenter(new CaptureListener() {
            @Override
            public void takePictures() {
                // The camera switch and flash stay visible for a still shot; recordStart hides
                // them while recording.
                mSwitchCamera.setVisibility(VISIBLE);
                mFlashLamp.setVisibility(VISIBLE);
                machine.capture();
            }

            @Override
            public void recordStart() {
                mSwitchCamera.setVisibility(INVISIBLE);
                mFlashLamp.setVisibility(INVISIBLE);
                // Recording targets the video view's surface, and the screenProp kept by the base
                // class is passed along unchanged.
                machine.record(mVideoView.getHolder().getSurface(), screenProp);
            }

            @Override
            public void recordShort(final long time) {
                // Shows a too-short notice and restores the controls, then calls stopRecord with
                // true after a delay of 1500 minus time. For example, time 600 waits 900 ms. A
                // time above 1500 gives a negative delay, which Handler treats as zero.
                captureLayout.setTextWithAnimation("录制时间过短");
                mSwitchCamera.setVisibility(VISIBLE);
                mFlashLamp.setVisibility(VISIBLE);
                OfflineCameraView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        machine.stopRecord(true, time);
                    }
                }, 1500 - time);
            }

            @Override
            public void recordEnd(long time) {
                // A normal end passes false, the opposite flag to the short-recording path.
                machine.stopRecord(false, time);
            }

            @Override
            public void recordZoom(float zoom) {
                LogUtil.i("recordZoom");
                machine.zoom(zoom, 144);
            }

            @Override
            public void recordError() {
                // An audio-permission failure is reported only if an error listener was set;
                // otherwise it is dropped.
                if (errorLisenter != null) {
                    errorLisenter.AudioPermissionError();
                }
            }
        });

        //设置每个类型的事件监听
        captureLayout.setTypeLisenter(new TypeListener() {
            // Cancel and confirm from the bar do nothing in this view.
            @Override
            public void cancel() {

            }

            @Override
            public void confirm() {

            }
        });

        captureLayout.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
            }
        });
        captureLayout.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
                if (rightClickListener != null) {
                    rightClickListener.onClick();
                }
            }
        });
        contentFL.addView(captureLayout);
    }

    /**
     * 设置拍照或录制
     *
     * @param state
     */
    public void setFeatures(int state) {
        // captureLayout is created in addBottomView, so this and the other delegating methods need
        // that method to have run first.
        this.captureLayout.setButtonFeatures(state);
    }

    @Override
    public void resetState(int type) {
        super.resetState(type);
        // After the base reset, the bar returns to its initial state; confirmState does the same
        // after the base confirm.
        captureLayout.resetCaptureLayout();
    }

    @Override
    public void confirmState(int type) {
        super.confirmState(type);
        captureLayout.resetCaptureLayout();
    }

    @Override
    public void showPicture(Bitmap bitmap, boolean isVertical) {
        // Portrait pictures are stretched to fill the ImageView with FIT_XY; others keep their
        // aspect ratio with FIT_CENTER.
        if (isVertical) {
            mPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            mPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        // The watermark view is made visible before its drawing caches are read for the composite
        // below.
        waterMarkView.setVisibility(VISIBLE);

        // The raw capture is kept in captureBitmap, while the watermarked copy goes to
        // watermarkBitmap, the preview and the thumbnail.
        captureBitmap = bitmap;

        watermarkBitmap = getWatermaskBitmap(bitmap, waterMarkView.getLeftWatermark(), waterMarkView.getRightWatermark());

        mPhoto.setImageBitmap(watermarkBitmap);

        captureLayout.setImageBitmap(watermarkBitmap);

        // Moves the preview 60 dp right and down by the screen height minus 80 dp over 1000 ms.
        // The camera restart waits for this animation to end.
        setAnimation(0.0f, ScreenUtils.dp2px(mContext, 60), 0.0f, (ScreenUtils.getScreenHeight(mContext) - ScreenUtils.dp2px(mContext, 80)), 1000, mPhoto);
    }

    public void setImageBitmap(String imgPath) {
        // An empty path disables the thumbnail. Any other path is decoded; on an IOException the
        // stack trace is printed and the thumbnail stays as it was.
        if ("".equals(imgPath)) {
            captureLayout.setImageBitmapUnEnabled();
        } else {
            // try-with-resources closes the stream after decoding, also when decoding throws.
            try (FileInputStream fis = new FileInputStream(imgPath)) {
                captureLayout.setImageBitmap(BitmapFactory.decodeStream(fis));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理预览的图片
     *
     * @param startx fromXDelta
     * @param endx   toXDelta
     * @param starty fromYDelta
     * @param endy   toYDelta
     * @param time   duration
     * @param view   进入动画控制view
     */
    private void setAnimation(float startx, float endx, float starty, float endy, long time, View view) {
        TranslateAnimation translateAnimation = new TranslateAnimation(startx, endx, starty, endy);
        translateAnimation.setDuration(time);
        // Scales from full size to zero on both axes, over the same duration as the translation.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, -1, 0.0f, -1, 0.0f);
        scaleAnimation.setDuration(time);
        // false means each child animation keeps its own interpolator instead of sharing one.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        // With fill-after off, the transformation is dropped at the end, and the view returns to
        // its normal place and size.
        animationSet.setFillAfter(false);
        animationSet.addAnimation(translateAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The preview is restarted only here, so each showPicture ties the restart to the
                // end of its animation.
                machine.confirm();
                machine.start(mVideoView.getHolder(), screenProp);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animationSet);
    }

    public void setRightText(String rightText) {
        captureLayout.setRightText(rightText);
    }

    protected void setDuration(long duration) {
        captureLayout.setDuration(duration);
    }

}
