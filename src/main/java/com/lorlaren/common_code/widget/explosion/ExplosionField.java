/*
 * The constructor attaches the field to the activity's content frame, covering it fully. explode
 * samples the view's picture into GRID × GRID (225) particles placed in this field's coordinates.
 * One ValueAnimator then drives progress from 0 to 1 over DURATION ms, and onDraw computes every
 * particle's position and opacity from progress alone. When the animator ends, the particles are
 * cleared and the field removes itself from its parent.
 */
package com.lorlaren.common_code.widget.explosion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Full-window overlay that bursts a view into coloured particles: the view's picture is sampled
 * into a grid of dots that fly outwards, fall and fade. The overlay adds itself to the activity's
 * content and removes itself when the burst ends.
 */
public class ExplosionField extends View {

    private static final long DURATION = 1024;
    private static final int GRID = 15;

    private final List<Particle> particles = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private float progress;

    public ExplosionField(Activity activity) {
        super(activity);
        ViewGroup root = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        // MATCH_PARENT in the content frame lets the particles fly anywhere over the activity's
        // layout.
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Bursts the view's current picture where it stands on screen; the listener (may be null) hears
     * when the burst ends.
     */
    public void explode(View view, Animator.AnimatorListener listener) {
        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);
        int[] own = new int[2];
        getLocationOnScreen(own);
        int[] target = new int[2];
        view.getLocationOnScreen(target);
        // Keeps the visible size but moves the origin into this field's coordinates: a view at
        // (100, 300) on screen, with the field at (0, 80), starts at (100, 220).
        bounds.offsetTo(target[0] - own[0], target[1] - own[1]);
        // A view with zero width or height, which Bitmap.createBitmap would reject, yields no
        // particles. The animator still runs, and the listener still hears the end.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // Particles are spread over the visible rectangle, while their colours are sampled
            // from the whole picture at each cell's centre.
            float cellW = bounds.width() / (float) GRID;
            float cellH = bounds.height() / (float) GRID;
            for (int i = 0; i < GRID; i++) {
                for (int j = 0; j < GRID; j++) {
                    // min keeps the sample inside the bitmap. With width 100, column 14 samples x
                    // = 14.5 * 100 / 15 = 96.
                    int color = bitmap.getPixel(Math.min(bitmap.getWidth() - 1, (int) ((i + 0.5f) * bitmap.getWidth() / GRID)),
                            Math.min(bitmap.getHeight() - 1, (int) ((j + 0.5f) * bitmap.getHeight() / GRID)));
                    Particle p = new Particle();
                    p.color = color;
                    p.startX = bounds.left + (i + 0.5f) * cellW;
                    p.startY = bounds.top + (j + 0.5f) * cellH;
                    // The horizontal launch is symmetric around zero, and the vertical launch is
                    // always upward (dy ≤ 0), so gravity in onDraw later pulls the particles back
                    // down.
                    p.dx = (random.nextFloat() - 0.5f) * UIUtils.dp2px(160);
                    p.dy = -random.nextFloat() * UIUtils.dp2px(80);
                    p.radius = UIUtils.dp2px(2);
                    particles.add(p);
                }
            }
            // The colours are already copied into the particles, so the bitmap can be released.
            bitmap.recycle();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs before the caller's listener, which is added later; by the time the caller
                // hears the end, the field is empty and detached.
                particles.clear();
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(ExplosionField.this);
                }
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // y adds a launch term that grows with progress and a gravity term that grows with its
        // square: at progress 0.5 gravity adds a quarter of its full distance, so upward particles
        // rise, then fall.
        float gravity = UIUtils.dp2px(200);
        for (Particle p : particles) {
            paint.setColor(p.color);
            // Fades linearly over the burst and is scaled by the pixel's own alpha (the top byte):
            // an opaque pixel at progress 0.25 gets 191. This follows setColor, which would
            // otherwise reset the alpha.
            paint.setAlpha((int) (Math.max(0f, 1f - progress) * 255 * (p.color >>> 24) / 255));
            float x = p.startX + p.dx * progress;
            float y = p.startY + p.dy * progress + gravity * progress * progress;
            canvas.drawCircle(x, y, p.radius, paint);
        }
    }

    /**
     * Holds values fixed when the burst starts. Every frame derives the particle's position from
     * them and progress, without storing it.
     */
    private static class Particle {
        int color;
        float startX;
        float startY;
        float dx;
        float dy;
        float radius;
    }
}
