/*
 * Reads a picture path from the starting intent, decodes the picture at reduced size and shows it
 * in a zoomable view with the frame view drawn over it. On confirm, the frame's rectangle serves
 * as a window onto the picture view: the view is drawn into a bitmap the size of the frame,
 * shifted so the frame's corner sits at the origin, and that bitmap is written out. The frame view
 * works out its square whenever its size changes. A picture that cannot be decoded ends the
 * activity at once.
 */
package com.raltetor.base.common.pages.avatorselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.raltetor.base.common.R;
import com.raltetor.base.common.pages.BaseActivity;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.JLog;
import com.raltetor.base.common.widget.ToastView;
import com.raltetor.base.common.widget.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Lets the user move and zoom a picture under a square frame and cuts out what the frame shows.
 * The square is saved as a JPEG in the cache folder and its path returned under
 * {@link #EXTRA_CROP_IMAGE}; cancelling returns RESULT_CANCELED without data.
 */
public class ClipImageActivity extends BaseActivity {

    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String EXTRA_CROP_IMAGE = "crop_image";
    /** Longest side the picture is decoded to. */
    private static final int MAX_DECODE_SIZE = 2048;

    private PhotoView photoView;
    private ClipFrameView frameView;

    /**
     * The result arrives in the requesting activity's onActivityResult under requestCode.
     */
    public static void startActivity(Activity activity, String imagePath, int requestCode) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra(EXTRA_IMAGE_PATH, imagePath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_clip_image);
        photoView = findViewById(R.id.base_clip_photo);
        frameView = findViewById(R.id.base_clip_frame);
        // A null path or an unreadable file gives null, and the activity finishes with no result
        // set, which the caller receives as cancelled.
        Bitmap bitmap = decode(getIntent().getStringExtra(EXTRA_IMAGE_PATH));
        if (bitmap == null) {
            finish();
            return;
        }
        photoView.setImageBitmap(bitmap);
        findViewById(R.id.base_clip_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.base_clip_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClip();
            }
        });
    }

    private static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits: for a 5000×3000 picture, 5000 > 2048
        // and 2500 > 2048, so inSampleSize ends at 4 and the picture decodes to about 1250×750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private void saveClip() {
        RectF frame = frameView.getFrame();
        // The clip has the frame's size, cut down to whole pixels.
        Bitmap clip = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clip);
        // White fills any part of the square that the picture does not cover, since JPEG keeps no
        // transparency.
        canvas.drawColor(Color.WHITE);
        // Shifting by the frame's top-left corner puts the view's pixel at (frame.left, frame.top)
        // at 0,0 of the clip, so drawing the whole view keeps only what lies under the square.
        canvas.translate(-frame.left, -frame.top);
        photoView.draw(canvas);
        // The timestamp gives each crop its own file name.
        File out = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            clip.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            JLog.e("ClipImageActivity", e.toString());
            ToastView.showAutoDismiss(this, e.getMessage());
            return;
        } finally {
            // Runs on both paths: on success the file already holds the pixels, and on failure the
            // activity stays open for another try.
            clip.recycle();
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_CROP_IMAGE, out.getAbsolutePath()));
        finish();
    }

    /**
     * Darkens everything but a centred square and outlines the square. Lets touches through to
     * the picture below.
     */
    public static class ClipFrameView extends View {

        private final Paint maskPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF frame = new RectF();
        private final Path mask = new Path();

        public ClipFrameView(Context context, AttributeSet attrs) {
            super(context, attrs);
            maskPaint.setColor(getResources().getColor(R.color.base_clip_mask));
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(DensityUtil.dp2px(context, 1));
        }

        /** The square, in the coordinates of the picture view under it. */
        RectF getFrame() {
            return frame;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The side is the shorter dimension less 20 dp on each side. In a 1080×1920 view where
            // 20 dp is 60 px, the side is 960 and the square runs from (60, 480) to (1020, 1440).
            float side = Math.min(w, h) - 2 * DensityUtil.dp2px(getContext(), 20);
            frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
            mask.reset();
            // Even-odd filling of the whole view and the square fills only the band between them,
            // so the picture shows undimmed inside the square.
            mask.setFillType(Path.FillType.EVEN_ODD);
            mask.addRect(0, 0, w, h, Path.Direction.CW);
            mask.addRect(frame, Path.Direction.CW);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(mask, maskPaint);
            canvas.drawRect(frame, borderPaint);
        }
    }
}
