/*
 * Glide transformation that center-crops a bitmap to the requested size and draws it with rounded
 * corners, either on all four corners or, by default, only on the top two. transform passes the
 * center-cropped bitmap to roundCrop, which paints it through a shader onto an ARGB_8888 bitmap
 * taken from the pool or newly made.
 */
package com.lorlaren.common_code.utils.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * These fields are per instance, so each instance draws with the radius and corner mode from
     * its own constructor call.
     */
    private float radius = 0f;
    private boolean isAllCorner = false;

    /**
     * The default is a 4 dp radius with only the top corners rounded.
     */
    public GlideRoundTransform() {
        this(4);
    }

    public GlideRoundTransform(int dp) {
        this(dp, false);
    }

    public GlideRoundTransform(int dp, boolean isAllCorner) {
        super();
        // The radius in pixels uses the system display density, e.g. density 3 and 4 dp give 12
        // px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        this.isAllCorner = isAllCorner;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Reuses a pool bitmap of the same size when there is one; otherwise a new one is
        // allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // The square rectangle starts at a fixed 100 px, not at the radius, so on a source shorter
        // than 100 px nothing is covered and all four corners stay round.
        if (!isAllCorner) {
            // 从高度100处起重新绘制直角矩形，盖住底部圆角，只保留顶部圆角
            RectF ectF = new RectF(0f, 100, source.getWidth(), source.getHeight());
            canvas.drawRect(ectF, paint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
