package com.lorlaren.common_code.widget.filter_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;

/**
 * One filter bar of a list screen: a name and an arrow. A tap opens its panel (the expanded view:
 * tag list, sort list, area range...) as a drop-down under the bar, over a dimmed rest of the
 * screen; a tap on the dim, on the bar again, or close() shuts it. Opening one bar closes its
 * sibling bars. The panel is at most expandedViewHeight tall (and at least the min height); the
 * dim stops marginBottom above the screen's bottom, e.g. to leave a tab bar usable. A selected bar
 * (a filter is in force) shows its name in the theme colour.
 */
public class FilterView extends LinearLayout {

    private final TextView tvName;
    private final ImageView ivArrow;
    private final FrameLayout panel;
    private final LinearLayout popupContent;
    private PopupWindow popupWindow;
    private View expandedView;
    private int expandedViewHeight;
    private int expandedViewMinHeight;
    private int marginBottom;
    private OnClickFilterViewListener onClickFilterViewListener;

    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = DensityUtil.dp2px(context, 12);
        setPadding(pad, pad, pad, pad);
        tvName = new TextView(context);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvName.setSingleLine(true);
        addView(tvName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ivArrow = new ImageView(context);
        ivArrow.setImageResource(R.mipmap.arrow_down);
        LayoutParams arrowLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowLp.leftMargin = pad / 3;
        addView(ivArrow, arrowLp);
        applySelected(false);

        panel = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                if (expandedViewHeight > 0) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(expandedViewHeight, MeasureSpec.AT_MOST);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        panel.setBackgroundColor(Color.WHITE);
        popupContent = new LinearLayout(context);
        popupContent.setOrientation(VERTICAL);
        popupContent.addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View dim = new View(context);
        dim.setBackgroundColor(Color.parseColor("#80000000"));
        dim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        popupContent.addView(dim, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickFilterViewListener != null) {
                    onClickFilterViewListener.clickFilterView();
                }
                if (isOpen()) {
                    close();
                } else {
                    open();
                }
            }
        });
    }

    public void setTxtName(String name) {
        tvName.setText(name);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        applySelected(selected);
    }

    private void applySelected(boolean selected) {
        tvName.setTextColor(getResources().getColor(selected ? R.color.color_theme : R.color.color_text_deep));
    }

    /** The panel this bar opens; it is shown as given, at the top of the drop-down. */
    public void setExpandedView(View view) {
        panel.removeAllViews();
        expandedView = view;
        panel.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setExpandedViewHeight(int height) {
        expandedViewHeight = height;
    }

    public void setExpandedViewMinHeight(int height) {
        expandedViewMinHeight = height;
        panel.setMinimumHeight(height);
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setOnClickFilterViewListener(OnClickFilterViewListener listener) {
        this.onClickFilterViewListener = listener;
    }

    private boolean isOpen() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /** Opens the panel under the bar, closing any sibling bar's panel first. */
    private void open() {
        if (expandedView == null || isOpen()) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);
                if (sibling != this && sibling instanceof FilterView) {
                    ((FilterView) sibling).close();
                }
            }
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        int height = getResources().getDisplayMetrics().heightPixels - location[1] - getHeight() - marginBottom;
        if (height < expandedViewMinHeight) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT, height);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ivArrow.setImageResource(R.mipmap.arrow_down);
                }
            });
        } else {
            popupWindow.setHeight(height);
        }
        ivArrow.setImageResource(R.mipmap.arrow_top);
        popupWindow.showAsDropDown(this);
    }

    /** Closes the panel if it is open. */
    public void close() {
        if (isOpen()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        close();
        super.onDetachedFromWindow();
    }
}
