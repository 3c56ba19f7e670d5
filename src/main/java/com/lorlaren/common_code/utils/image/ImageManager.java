/*
 * Single shared entry point for loading images into views with Glide, where each method chooses a
 * scale type, placeholder and transformation. Every method except preLoad casts the context to an
 * Activity and loads nothing once that activity is destroyed or finishing, so a late call after
 * the screen closes is dropped. The two shared RequestOptions fields hold the common placeholder,
 * error image and center crop, and methods that need a variant clone them instead of changing
 * them.
 */
package com.lorlaren.common_code.utils.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

/**
 * 加载网络图片的库
 */
public class ImageManager {
    protected static final String ANDROID_RESOURCE = "android.resource://";
    protected static final String FILE = "file://";
    protected static final String SEPARATOR = "/";
    /**
     * Default options: loading placeholder, failure image, center crop and high priority. Every
     * caller shares them, so they are cloned before any change.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.img_loading)
            .error(R.mipmap.img_loading_fail)
            .centerCrop()
            .priority(Priority.HIGH);

    /**
     * The same as options plus a grayscale transformation; only showImageGray uses it.
     */
    RequestOptions optionsGary = new RequestOptions()
            .placeholder(R.mipmap.img_loading)
            .error(R.mipmap.img_loading_fail)
            .centerCrop()
            .priority(Priority.HIGH)
            .transform(new GrayscaleTransformation());

    /**
     * Holder class: INSTANCE is created the first time getInstance touches it, and JVM class
     * initialisation makes that happen once.
     */
    private static class SingletonInstance {
        private static final ImageManager INSTANCE = new ImageManager();
    }

    public static ImageManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public void showImageGray(Context context,String url, ImageView imageView){
        if (context != null) {
            // Throws ClassCastException if the context is not an Activity; the same cast appears
            // in the other loaders, and a null context loads nothing.
            Activity activity = (Activity) context;
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                //加载资源
                Glide.with(context).load(url).apply(optionsGary).into(imageView);
            }
        }
    }

    public void preLoad(Context context, String url) {
        // Fetches the image into Glide's caches without a view, so a later load of the same URL
        // can be served from cache; unlike the other methods it does not check the context.
        Glide.with(context).load(url).preload();
    }

    public void showImage(Context context, String url, ImageView imageView) {
        if (context != null) {
            Activity activity = (Activity) context;
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                //加载资源
                Glide.with(context).load(url).apply(options).into(imageView);
            }
        }
    }

    public void showImageFitXy(Context context, String url, ImageView imageView) {
        if (context != null) {
            Activity activity = (Activity) context;
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                // No placeholder or error image here, and FIT_XY stretches the image to fill the
                // view.
                RequestOptions fitXyOptions = new RequestOptions()
                        .priority(Priority.HIGH);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                //加载资源
                Glide.with(context).load(url).apply(fitXyOptions).into(imageView);
            }
        }
    }

    public void showImageBig(Context context, String url, String thumUrl, ImageView imageView) {
        // fitCenter comes after centerCrop, and Glide keeps the later of the two as the bitmap
        // transform.
        RequestOptions headOptions = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .fitCenter();
        if (context != null) {
            Activity activity = (Activity) context;
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                // The thumbUrl image is shown until the full image for url arrives.
                RequestBuilder<Drawable> thumbnail = Glide.with(context).load(thumUrl);
                Glide.with(context).load(url).apply(headOptions).thumbnail(thumbnail).into(imageView);
            }
        }
    }

    public void showImage(Context context, String url, ImageView imageView, int resId) {
        if (context != null) {
            Activity activity = (Activity) context;
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Clones the shared options so only this request gets the custom placeholder.
                RequestOptions placeholderOptions = options.clone().placeholder(resId);
                //加载资源
                Glide.with(context).load(url).apply(placeholderOptions).into(imageView);
            }
        }
    }

    public void showImage(Context context, String url, Target target) {
        if (context != null) {
            Activity activity = (Activity) context;
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                // Disk caching is off and there is no placeholder, so each call fetches the URL
                // again unless the memory cache still holds it.
                RequestOptions loadingOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .priority(Priority.HIGH);
                Glide.with(context).load(url).apply(loadingOptions).into(target);
            }
        }
    }

    public void showImage(Context context, int drawbleId, ImageView imageView) {
        if (context != null) {
            Activity activity = (Activity) context;
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                RequestOptions mOptions = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.img_loading)
                        .error(R.mipmap.img_loading_fail)
                        .priority(Priority.HIGH);
                // Loads a drawable resource id through Glide with the same crop, placeholder and
                // error image as the defaults.
                Glide.with(context).load(drawbleId).apply(mOptions).into(imageView);
            }
        }
    }

    public void showImageAnim(Context context, String url, ImageView imageView) {
        if (context != null) {
            Activity activity = (Activity) context;
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                // fitCenter on a clone replaces the shared center crop for this request only; the
                // dot_in animation plays when the image appears.
                RequestOptions animOptions = options.clone().fitCenter();
                Glide.with(context).load(url).apply(animOptions).transition(GenericTransitionOptions.with(R.anim.dot_in)).into(imageView);
            }
        }
    }

    public void showImageFitCenter(Context context, String url, ImageView imageView) {
        // The defaults, fitted inside the view instead of cropped; unlike showImage, this leaves
        // the view's scale type unchanged.
        RequestOptions fitCenterOptions = options.clone().fitCenter();
        if (context != null) {
            Activity activity = (Activity) context;
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                Glide.with(context).load(url).apply(fitCenterOptions).into(imageView);
            }
        }
    }

    /**
     * 构造圆形图片
     */
    public void showImageCircle(Context context, String url, ImageView imageView) {
        if (context != null) {
            Activity activity = (Activity) context;
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                // Crops to a circle and uses the head placeholder and failure image instead of the
                // shared ones.
                RequestOptions headOptions = new RequestOptions()
                        .centerCrop()
                        .circleCrop()
                        .placeholder(R.mipmap.default_head)
                        .error(R.mipmap.fail_head)
                        .priority(Priority.HIGH);
                Glide.with(context).load(url).apply(headOptions).into(imageView);
            }
        }
    }

    /**
     * 圆角
     */
    public void showImageCorner(Context context, String url, ImageView imageView) {
        if (context != null) {
            Activity activity = (Activity) context;
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dp2px(context, 5));
                new RequestOptions().fitCenter()
                        .placeholder(R.mipmap.img_loading)
                        .error(R.mipmap.img_loading_fail)
                        .priority(Priority.HIGH);
                // Only the rounded-corner transform is applied, with a radius of 5 dp converted by
                // DensityUtil.dp2px; this request has no placeholder or error image.
                RequestOptions cornerOptions = RequestOptions.bitmapTransform(roundedCorners);
                Glide.with(context).load(url).apply(cornerOptions).into(imageView);
            }
        }
    }
}
