package com.cjt2325.cameralibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.cjt2325.cameralibrary.util.LogUtil;

import java.io.IOException;
import java.util.List;

/**
 * Drives the device camera for a {@link JBaseCameraView}: opens it, runs the preview on the view's
 * surface, takes a picture and hands it to the view upright, and releases the camera when the
 * view stops. The screens of this app take pictures only; {@link #record} and
 * {@link #stopRecord} record nothing.
 */
public class CameraMachine {

    private final JBaseCameraView view;
    private Camera camera;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int cameraId = -1;
    private int orientation;
    /** True from the shutter until the view has the picture, so a second tap takes nothing. */
    private boolean capturing;
    /** Flash mode chosen by the user, applied again whenever the camera is reopened. */
    private String flashMode;

    CameraMachine(JBaseCameraView view) {
        this.view = view;
    }

    /** Opens the camera when needed and (re)starts the preview on the holder's surface. */
    public void start(SurfaceHolder holder, float screenProp) {
        if (camera == null && !open()) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size preview = nearest(parameters.getSupportedPreviewSizes(), screenProp);
            if (preview != null) {
                parameters.setPreviewSize(preview.width, preview.height);
            }
            Camera.Size picture = nearest(parameters.getSupportedPictureSizes(), screenProp);
            if (picture != null) {
                parameters.setPictureSize(picture.width, picture.height);
            }
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashMode != null && flashModes != null && flashModes.contains(flashMode)) {
                parameters.setFlashMode(flashMode);
            }
            camera.setParameters(parameters);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogUtil.i("start preview failed: " + e);
            stop();
            view.cameraError();
        }
        capturing = false;
    }

    /** Stops the preview and gives the camera back to the system. */
    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Takes a picture; the view gets it through {@link JBaseCameraView#showPicture}. */
    public void capture() {
        if (camera == null || capturing) {
            view.resetState(JBaseCameraView.TYPE_PICTURE);
            return;
        }
        capturing = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    capturing = false;
                    view.resetState(JBaseCameraView.TYPE_PICTURE);
                    return;
                }
                Matrix matrix = new Matrix();
                matrix.setRotate(orientation);
                if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    matrix.postScale(-1, 1);
                }
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                view.showPicture(bitmap, bitmap.getHeight() >= bitmap.getWidth());
            }
        });
    }

    /** The user keeps the picture. */
    public void confirm() {
        capturing = false;
        view.confirmState(JBaseCameraView.TYPE_PICTURE);
    }

    /** Turns to the other camera, if the device has one, and restarts the preview. */
    public void switchCamera(SurfaceHolder holder, float screenProp) {
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        stop();
        facing = facing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        start(holder, screenProp);
    }

    /** One of Camera.Parameters.FLASH_MODE_OFF / _AUTO / _ON. */
    public void flash(String mode) {
        flashMode = mode;
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** Zooms by the dragged distance; {@code step} is the distance of one zoom level. */
    public void zoom(float zoom, int step) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        int level = parameters.getZoom() + (int) (zoom / step);
        parameters.setZoom(Math.max(0, Math.min(level, parameters.getMaxZoom())));
        camera.setParameters(parameters);
    }

    /** Video is not recorded here (the capture button only takes pictures). */
    public void record(Surface surface, float screenProp) {
        LogUtil.i("record: pictures only");
    }

    /** Video is not recorded here (the capture button only takes pictures). */
    public void stopRecord(boolean isShort, long time) {
        LogUtil.i("stopRecord: pictures only");
    }

    private boolean open() {
        cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing || cameraId < 0) {
                cameraId = i;
                orientation = info.orientation;
                if (info.facing == facing) {
                    break;
                }
            }
        }
        try {
            if (cameraId < 0) {
                throw new RuntimeException("no camera");
            }
            camera = Camera.open(cameraId);
            camera.setDisplayOrientation(facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - orientation) % 360 : orientation);
            return true;
        } catch (RuntimeException e) {
            camera = null;
            view.cameraError();
            return false;
        }
    }

    /**
     * The size whose aspect is closest to the screen's (height / width), the larger one on a tie.
     * Camera sizes are landscape, so width / height is compared.
     */
    private static Camera.Size nearest(List<Camera.Size> sizes, float screenProp) {
        Camera.Size best = null;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            if (best == null) {
                best = size;
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - screenProp);
            float bestDiff = Math.abs((float) best.width / best.height - screenProp);
            if (diff < bestDiff - 0.01f || (Math.abs(diff - bestDiff) <= 0.01f && size.width > best.width)) {
                best = size;
            }
        }
        return best;
    }
}
