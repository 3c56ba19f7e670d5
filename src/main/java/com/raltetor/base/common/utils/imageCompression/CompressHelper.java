/*
 * Makes a smaller, upright JPEG copy of a photo in two decodes. A bounds-only read picks a
 * power-of-two sample size. A full decode at that size is then scaled and rotated by one matrix
 * and written under a timestamped name in a cache subfolder. One lazily built shared instance
 * holds that folder.
 */
package com.raltetor.base.common.utils.imageCompression;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shrinks photos before upload: the picture is scaled down to fit {@link #MAX_WIDTH} x
 * {@link #MAX_HEIGHT} (either way round), turned upright by its EXIF orientation and written as a
 * JPEG of {@link #QUALITY} into the app's cache folder. The source file is left as it is.
 */
public class CompressHelper {

    static final int MAX_WIDTH = 1080;
    static final int MAX_HEIGHT = 1920;
    static final int QUALITY = 80;

    /**
     * Volatile so the double-checked lock in getDefault hands other threads a fully built
     * instance.
     */
    private static volatile CompressHelper defaultInstance;
    private final File outputDir;

    private CompressHelper(Context context) {
        outputDir = new File(context.getCacheDir(), "compress");
    }

    public static CompressHelper getDefault(Context context) {
        if (defaultInstance == null) {
            synchronized (CompressHelper.class) {
                if (defaultInstance == null) {
                    // Only the application context is kept, so the cached instance holds no
                    // activity; later calls ignore their context.
                    defaultInstance = new CompressHelper(context.getApplicationContext());
                }
            }
        }
        return defaultInstance;
    }

    /**
     * The compressed copy of {@code file}, or {@code file} itself when it cannot be decoded or
     * written.
     */
    public File compressToFile(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        // A non-positive size means the bounds decode could not read the file.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return file;
        }
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int shortSide = Math.min(bounds.outWidth, bounds.outHeight);
        // The long side is compared to 1920 and the short side to 1080, so either orientation
        // fits; 4000x3000 gives max(2.08, 2.78) = 2.78.
        float ratio = Math.max((float) longSide / MAX_HEIGHT, (float) shortSide / MAX_WIDTH);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Takes the largest power of two not above the ratio: for 2.78 it stops at 2, so the
        // decode yields 2000x1500.
        while (ratio / (options.inSampleSize * 2) >= 1) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        // The exact shrink that is left, never enlarging: 2000x1500 gives min(0.96, 0.72) = 0.72,
        // about 1440x1080.
        float scale = Math.min(1f, Math.min((float) MAX_HEIGHT / Math.max(bitmap.getWidth(), bitmap.getHeight()),
                (float) MAX_WIDTH / Math.min(bitmap.getWidth(), bitmap.getHeight())));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(readRotation(file));
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The millisecond suffix keeps repeat compressions of one name apart; a name starting with
        // its only dot keeps its whole name as the stem.
        File out = new File(outputDir, (dot > 0 ? name.substring(0, dot) : name) + "_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            result.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            return out;
        } catch (IOException e) {
            return file;
        } finally {
            // createBitmap can return the source itself when nothing changes, so that case is
            // recycled only once.
            if (result != bitmap) {
                result.recycle();
            }
            bitmap.recycle();
        }
    }

    private static int readRotation(File file) {
        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
