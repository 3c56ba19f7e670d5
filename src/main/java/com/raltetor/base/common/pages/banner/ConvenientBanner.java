/*
 * Wraps a ViewPager and a row of dot views in a RelativeLayout. When looping, the adapter reports
 * LOOP_ROUNDS copies of the data, and every pager position is folded back to a data index by
 * modulo. This happens both for making pages and for the page listeners and the dots. Timed
 * turning is a Runnable that moves one page on and posts itself again; touch, attach and detach
 * cancel or repost it. setPages and setCanLoop reset the pager to the middle round and rebuild the
 * dots.
 */
package com.raltetor.base.common.pages.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltetor.base.common.pages.banner.holder.CBViewHolderCreator;
import com.raltetor.base.common.pages.banner.holder.Holder;
import com.raltetor.base.common.pages.banner.listener.OnItemClickListener;
import com.raltetor.base.common.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture banner: pages made by holders from a data list, dots at the bottom, endless looping
 * and timed turning. Listeners get positions in the data list. Turning pauses while a finger is on
 * the banner and while it is off screen.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /** A looping pager holds this many rounds of the data and starts in the middle. */
    private static final int LOOP_ROUNDS = 300;

    private final ViewPager viewPager;
    private final LinearLayout indicatorContainer;
    /**
     * One dot per data item, in order; empty when no dots are shown.
     */
    private final List<ImageView> indicators = new ArrayList<>();
    /**
     * The banner's own list: setPages replaces its contents, so later changes to the caller's list
     * do not reach it.
     */
    private final List<T> datas = new ArrayList<>();
    private CBViewHolderCreator holderCreator;
    private int[] indicatorRes;
    private boolean canLoop = true;
    /**
     * Records that turning was asked for, even while the task is cancelled for a touch or while
     * detached, so that it can be reposted.
     */
    private boolean turning;
    private long turningTime;
    private OnItemClickListener onItemClickListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            int count = datas.size();
            // Checks turning and the item count on every run, so after stopTurning, or with one
            // item or none, the chain ends without reposting.
            if (turning && count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // Without looping the count equals the data size, so passing the last page goes
                // back to the first; with looping the end is reached only after many rounds.
                if (next >= adapter.getCount()) {
                    next = 0;
                }
                viewPager.setCurrentItem(next, true);
                postDelayed(this, turningTime);
            }
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // With 3 items and looping there are 900 positions, and position 452 shows item 452 %
            // 3 = 2.
            return isLooping() ? datas.size() * LOOP_ROUNDS : datas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int real = realPosition(position);
            // Each instantiated page gets a new holder and view; none is reused.
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), real, datas.get(real));
            // The click reports the data index captured when the page was made, not the pager
            // position.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(real);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so a new list
            // or loop setting shows at once.
            return POSITION_NONE;
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = DensityUtil.dp2px(context, 10);
        addView(indicatorContainer, lp);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With an empty list realPosition would report 0 for a page that has no data, so
                // nothing is forwarded.
                if (onPageChangeListener != null && !datas.isEmpty()) {
                    onPageChangeListener.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (datas.isEmpty()) {
                    return;
                }
                updateIndicators(realPosition(position));
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(realPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Forwarded even with no data, since a scroll state carries no position.
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        viewPager.setAdapter(adapter);
    }

    /** Shows one page per item of {@code datas}, each made by a holder from the creator. */
    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        refresh();
        return this;
    }

    /** Dot pictures: {@code res[0]} for the other pages, {@code res[1]} for the current one. */
    public ConvenientBanner<T> setPageIndicator(int[] res) {
        this.indicatorRes = res;
        buildIndicators();
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
        return this;
    }

    /** Turns to the next page every {@code time} ms. */
    public ConvenientBanner<T> startTurning(long time) {
        // Removing the pending task first keeps a second call from running two chains, which would
        // turn twice per interval.
        removeCallbacks(turnTask);
        turning = true;
        turningTime = time;
        postDelayed(turnTask, time);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    /** Whether swiping past the last page comes back to the first (and the other way). */
    public void setCanLoop(boolean canLoop) {
        if (this.canLoop != canLoop) {
            this.canLoop = canLoop;
            refresh();
        }
    }

    private boolean isLooping() {
        // A single item never loops: the pager then has one page, and both the dots and the
        // turning stay off.
        return canLoop && datas.size() > 1;
    }

    private int realPosition(int position) {
        // Without looping, pager positions already equal data indices, so the modulo changes
        // nothing.
        return datas.isEmpty() ? 0 : position % datas.size();
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        // Starting at size × 150 (3 items gives 450, which is data index 0) leaves 150 rounds of
        // swiping room in each direction; without looping the pager starts at 0.
        viewPager.setCurrentItem(isLooping() ? datas.size() * (LOOP_ROUNDS / 2) : 0, false);
        buildIndicators();
    }

    private void buildIndicators() {
        indicatorContainer.removeAllViews();
        indicators.clear();
        // Dots need both pictures and at least two items; otherwise the row stays empty.
        if (indicatorRes == null || indicatorRes.length < 2 || datas.size() < 2) {
            return;
        }
        int margin = DensityUtil.dp2px(getContext(), 3);
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            indicatorContainer.addView(dot, lp);
            indicators.add(dot);
        }
        // Marks the current page now rather than waiting for the next page change.
        updateIndicators(realPosition(viewPager.getCurrentItem()));
    }

    private void updateIndicators(int current) {
        for (int i = 0; i < indicators.size(); i++) {
            // res[1] marks the current page and res[0] the others.
            indicators.get(i).setImageResource(indicatorRes[i == current ? 1 : 0]);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger coming down cancels the pending turn, so the page does not move under it.
            removeCallbacks(turnTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && turning) {
            // Lifting or cancelling restarts a full interval from now, but only if turning was
            // started.
            removeCallbacks(turnTask);
            postDelayed(turnTask, turningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the turning that onDetachedFromWindow cancelled, since the turning flag is left
        // set there.
        if (turning) {
            removeCallbacks(turnTask);
            postDelayed(turnTask, turningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the posted task while off screen; startTurning's setting is kept for
        // re-attachment.
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }
}
