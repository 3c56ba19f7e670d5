/*
 * Builds one child per adapter item, rebuilding every child and clearing the checks whenever the
 * adapter is replaced or reports a change; initial checks come from the adapter when it implements
 * OnInitSelectedPosition. Checked positions live in a sorted set, and a position equals a child
 * index because children are added in adapter order; applyChecks copies that set onto each child's
 * selected state after every change. A tap goes first to the click listener and then, according to
 * the check mode, updates the set and passes the new ascending list to the select listener.
 * Measuring and layout wrap rows the same way and use margin layout params.
 */
package com.raltetor.base.common.widget.tagflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Lays out the views of a ListAdapter as tags in rows that wrap at the right edge, and keeps
 * which tags are checked. A checked tag's view is set selected, so selector backgrounds show it.
 * Tapping a tag checks or unchecks it according to the check mode; {@link #setCurrentCheck}
 * changes the checks without telling the select listener.
 */
public class FlowTagLayout extends ViewGroup {

    /** Tags only show; taps change nothing. Any mode value other than 1, 2 and 3 works so. */
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    /** At most one tag is checked; tapping the checked tag unchecks it. */
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    /** Any number of tags, up to the maximum set with {@link #setMaxNum}, may be checked. */
    public static final int FLOW_TAG_CHECKED_MULTI = 2;
    /** One tag is checked once chosen; tapping it again keeps it (the form's single choice). */
    public static final int FLOW_TAG_CHECKED_SINGLE_KEPT = 3;

    private ListAdapter adapter;
    /**
     * Registered on the adapter. A change or invalidation rebuilds every tag, so checks made by
     * taps are lost unless the adapter reports them as initially selected.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }

        @Override
        public void onInvalidated() {
            reloadData();
        }
    };
    private int tagCheckMode = FLOW_TAG_CHECKED_NONE;
    /**
     * No limit until setMaxNum is called; only multi mode reads it.
     */
    private int maxNum = Integer.MAX_VALUE;
    /**
     * A TreeSet keeps the positions unique and ascending, which is the order getCurrentCheckIndexs
     * returns.
     */
    private final TreeSet<Integer> checked = new TreeSet<>();
    private OnTagSelectListener onTagSelectListener;
    private OnTagClickListener onTagClickListener;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter first, so its changes no longer rebuild this layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Also runs for a null adapter, which just empties the layout.
        reloadData();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /** One of the FLOW_TAG_CHECKED_* values. */
    public void setTagCheckedMode(int tagCheckMode) {
        // Changing the mode leaves the current checks as they are.
        this.tagCheckMode = tagCheckMode;
    }

    /** Most tags that may be checked at once in multi mode. */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.onTagSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /** Checks exactly the given positions; positions without a tag are ignored. */
    public void setCurrentCheck(List<Integer> positions) {
        // Positions are limited to existing children, so calling this before the adapter has items
        // checks nothing. The select listener is not called, and maxNum is not applied here.
        checked.clear();
        if (positions != null) {
            for (Integer p : positions) {
                if (p != null && p >= 0 && p < getChildCount()) {
                    checked.add(p);
                }
            }
        }
        applyChecks();
    }

    /** The checked positions, ascending. */
    public List<Integer> getCurrentCheckIndexs() {
        // A new list on each call; changing it does not change the checks.
        return new ArrayList<>(checked);
    }

    private void reloadData() {
        removeAllViews();
        checked.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // No convertView is passed, so the adapter builds a new view for every item on every
            // reload.
            final View view = adapter.getView(i, null, this);
            if (adapter instanceof OnInitSelectedPosition
                    && ((OnInitSelectedPosition) adapter).isSelectedPosition(i)) {
                checked.add(i);
            }
            LayoutParams lp = view.getLayoutParams();
            // The view's own params are converted to MarginLayoutParams, keeping its margins when
            // it had them; a view without params wraps its content.
            addView(view, lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position and view are captured per item, so each listener reports its own
                    // tag.
                    onTagTapped(view, position);
                }
            });
        }
        applyChecks();
    }

    private void onTagTapped(View view, int position) {
        if (onTagClickListener != null) {
            onTagClickListener.onItemClick(this, view, position);
        }
        // Both single modes clear the set before adding, so at most one tag stays checked. Tapping
        // the checked tag 2: SINGLE leaves none checked, while SINGLE_KEPT checks 2 again.
        if (tagCheckMode == FLOW_TAG_CHECKED_SINGLE || tagCheckMode == FLOW_TAG_CHECKED_SINGLE_KEPT) {
            boolean wasChecked = checked.contains(position);
            checked.clear();
            if (!wasChecked || tagCheckMode == FLOW_TAG_CHECKED_SINGLE_KEPT) {
                checked.add(position);
            }
        } else if (tagCheckMode == FLOW_TAG_CHECKED_MULTI) {
            // Example with maxNum 2 and tags 0 and 3 checked: tapping 3 unchecks it; tapping 5 is
            // ignored and the select listener is not told.
            if (checked.contains(position)) {
                checked.remove(position);
            } else if (checked.size() < maxNum) {
                checked.add(position);
            } else {
                return;
            }
        } else {
            // In NONE or any unknown mode, only the click listener hears the tap.
            return;
        }
        applyChecks();
        if (onTagSelectListener != null) {
            onTagSelectListener.onItemSelect(this, getCurrentCheckIndexs());
        }
    }

    private void applyChecks() {
        for (int i = 0; i < getChildCount(); i++) {
            // Child index i is adapter position i, because reloadData adds the children in order.
            getChildAt(i).setSelected(checked.contains(i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            // The cast holds because checkLayoutParams accepts only MarginLayoutParams, so addView
            // converts any other params through generateLayoutParams.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrapping rule as onLayout: a row breaks only when it already holds a tag and
            // the next one would overflow, so a tag that is too wide gets a row of its own.
            if (lineWidth > 0 && lineWidth + w > maxLineWidth) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // The width is that of the widest row plus padding, unless the parent demands an exact
        // width.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Positions are relative to this view, so the right limit is its width minus the right
            // padding.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Params read from XML for this layout carry margins.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Copies the margins when present; other params keep only their width and height.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
