package com.lorlaren.common_code.pages.yxj.tagimage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.raltetor.base.common.utils.DensityUtil;

/**
 * One product point on a case picture: a white dot (with a translucent ring once
 * {@link #addRipple()} ran), placed so that its centre sits at a fraction of its parent's width
 * and height. A tap on the dot reports {@link OnTagGroupClickListener#onCircleClick}, a long press
 * {@link OnTagGroupClickListener#onLongPress}.
 */
public class TagViewGroup extends FrameLayout {
    private static final long ANIMATOR_DURATION = 300;

    private final View circle;
    private float percentX;
    private float percentY;
    private OnTagGroupClickListener mClickListener;
    private ObjectAnimator mHideAnimator;

    public TagViewGroup(Context context) {
        super(context);
        int size = DensityUtil.dp2px(context, 10);
        circle = new View(context);
        circle.setBackground(oval(Color.WHITE));
        addView(circle, new LayoutParams(size, size, Gravity.CENTER));
        circle.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onCircleClick(TagViewGroup.this);
            }
        });
        circle.setOnLongClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onLongPress(TagViewGroup.this);
            }
            return mClickListener != null;
        });
    }

    private static GradientDrawable oval(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Puts a translucent ring behind the dot.
     */
    public void addRipple() {
        int size = DensityUtil.dp2px(getContext(), 22);
        View ripple = new View(getContext());
        ripple.setBackground(oval(0x66FFFFFF));
        addView(ripple, 0, new LayoutParams(size, size, Gravity.CENTER));
    }

    /**
     * Centre of the group as fractions (0..1) of the parent's width and height.
     */
    public void setPercent(float percentX, float percentY) {
        this.percentX = percentX;
        this.percentY = percentY;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View parent = (View) getParent();
        if (parent != null) {
            setTranslationX(percentX * parent.getWidth() - (right - left) / 2f - left);
            setTranslationY(percentY * parent.getHeight() - (bottom - top) / 2f - top);
        }
    }

    public void setOnTagGroupClickListener(OnTagGroupClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Fades the group in; it is visible from the start of the fade.
     */
    public void startShowAnimator() {
        if (mHideAnimator != null) {
            mHideAnimator.cancel();
            mHideAnimator = null;
        }
        setVisibility(VISIBLE);
        ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 1f).setDuration(ANIMATOR_DURATION).start();
    }

    /**
     * Fades the group out; it becomes INVISIBLE when the fade ends.
     */
    public void startHideAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0f).setDuration(ANIMATOR_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(INVISIBLE);
            }
        });
        mHideAnimator = animator;
        animator.start();
    }

    public interface OnTagGroupClickListener {
        void onCircleClick(TagViewGroup group);

        void onTagClick(TagViewGroup group, ITagView tag, int index);

        void onLongPress(TagViewGroup group);
    }

    /**
     * Type of TagImageView's drag listener field.
     */
    public interface OnTagGroupDragListener {
    }
}
