/*
 * Renders one styled text tag: the text setters make the inflated TextView visible, set its text
 * and text color, and style a GradientDrawable background with fill, stroke and corner radius.
 * Setters that take color resource ids resolve them through getResources(), while setTextAndColor
 * and setTextAndColorSolid take already-resolved color ints. setTextAndColorRes installs a fresh
 * drawable, while the other styling setters mutate the drawable currently on the TextView, so a
 * mutate-based call after setTextAndColorRes edits that fresh drawable. setUnUpdatedDayTag,
 * setStatusContent and setUnifiedShow turn a day count, a status code or an end date into calls to
 * these setters.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.utils.ConfigUtils;

/**
 * @desc : 标签
 */
public class WJLabel extends LinearLayout {

    private TextView tvWjLabel;

    /**
     * Holds the last status name delivered by the config callback in setStatusContent; it starts
     * empty, setTextAndBg receives whatever value it has at call time, and the callback rewrites
     * the visible text whenever it runs.
     */
    private String nodeStatusName = "";

    public WJLabel(Context context) {
        super(context);
        init(context);
    }

    public WJLabel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WJLabel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        // The layout is attached to this view before the lookup, and every setter depends on
        // tvWjLabel found here being non-null.
        inflate(context, R.layout.layout_wj_label, this);
        tvWjLabel = (TextView) findViewById(R.id.tv_wj_label);
    }

    /**
     * 未更新时间的标签
     *
     * @param days
     */
    public void setUnUpdatedDayTag(int days) {
        // Color by day count: 1–5 gives color_text_middle, 6–10 color_FE6012, above 10
        // color_FE1233, zero or negative transparent; e.g. days 7 shows "7天未更新" in color_FE6012
        // with a 10% tint fill, 8dp corners and a stroke width of 0.
        setTextAndColorRes(days + "天未更新", days > 0 && days <= 5 ? R.color.color_text_middle : days > 5 && days <= 10 ? R.color.color_FE6012 : days > 10 ? R.color.color_FE1233 : R.color.color_transparent, 8);
    }

    /**
     * 项目计划状态展示样式
     *
     * @param type
     * @param status
     * @param position
     */
    public void setStatusContent(int type, final int status, int position) {
        // type picks the config column: 1 is build_node_status, 2 is product_node_status, and any
        // other value falls to inspect_node_status; each callback maps status to its name, stores
        // it and writes it to the label.
        if (type == 1) {
            ConfigUtils.getInstance().getConfigByColumn(getContext(), "build_node_status", new ICallBack() {
                @Override
                public void asyncConfig(ClueConfig config) {
                    nodeStatusName = config.getNameById(status);
                    tvWjLabel.setText(nodeStatusName);
                }
            });
        } else if (type == 2) {
            ConfigUtils.getInstance().getConfigByColumn(getContext(), "product_node_status", new ICallBack() {
                @Override
                public void asyncConfig(ClueConfig config) {
                    nodeStatusName = config.getNameById(status);
                    tvWjLabel.setText(nodeStatusName);
                }
            });
        } else {
            ConfigUtils.getInstance().getConfigByColumn(getContext(), "inspect_node_status", new ICallBack() {
                @Override
                public void asyncConfig(ClueConfig config) {
                    nodeStatusName = config.getNameById(status);
                    tvWjLabel.setText(nodeStatusName);
                }
            });
        }


        // Text and border color depend only on status: 1 gives color_selected, 2 gives
        // color_3CBD27, any other value color_text_light.
        int color;
        if (status == 1) {
            color = R.color.color_selected;
        } else if (status == 2) {
            color = R.color.color_3CBD27;
        } else {
            color = R.color.color_text_light;
        }
        // position is used as the corner radius in dp.
        setTextAndBg(nodeStatusName, color, position);
    }

    /**
     * 项目计划状态
     *
     * @param text
     * @param color
     * @param position
     */
    private void setTextAndBg(String text, int color, int position) {
        tvWjLabel.setVisibility(View.VISIBLE);
        tvWjLabel.setText(text);
        tvWjLabel.setTextColor(getResources().getColor(color));
        // Padding is 10dp left and right and 4dp top and bottom, converted to pixels for the
        // screen density.
        tvWjLabel.setPadding(DensityUtil.dp2px(getContext(), 10), DensityUtil.dp2px(getContext(), 4), DensityUtil.dp2px(getContext(), 10), DensityUtil.dp2px(getContext(), 4));

        // The cast assumes the TextView's background is a GradientDrawable and throws
        // ClassCastException otherwise; mutate() keeps the edits from spreading to other views
        // sharing the same drawable state.
        GradientDrawable bg = (GradientDrawable) tvWjLabel.getBackground().mutate();
        // Stroke width 2 is in raw pixels, not dp, drawn in the text color over a white fill.
        bg.setStroke(2, getResources().getColor(color));
        bg.setColor(getResources().getColor(R.color.white));
        bg.setCornerRadius(DensityUtil.dp2px(getContext(), position));
        tvWjLabel.setBackground(bg);
    }

    /**
     * 标签带颜色和描边
     */
    public void setTextAndColorResStroke(CharSequence text, int colorRes, int position) {
        // Passes a 1-pixel stroke in the text color; the fill is the same color at 10% opacity.
        setTextAndColorRes(text, colorRes, colorRes, position, 1);
    }

    /**
     * 标签带颜色，不带描边
     */
    public void setTextAndColorRes(CharSequence text, int colorRes, int position) {
        // Passes a stroke width of 0; otherwise identical to the stroke variant.
        setTextAndColorRes(text, colorRes, colorRes, position, 0);
    }

    /**
     * 标签自定义参数相加
     *
     * @param text
     * @param colorRes 字体颜色
     * @param bgRes    背景颜色
     * @param position 圆角
     */
    private void setTextAndColorRes(CharSequence text, int colorRes, int bgRes, int position, int strikeWidth) {
        tvWjLabel.setVisibility(View.VISIBLE);
        tvWjLabel.setText(text);
        tvWjLabel.setTextColor(getResources().getColor(colorRes));

        GradientDrawable bg = new GradientDrawable();
        // A transparent resource is applied unchanged; any other color becomes the fill at 10%
        // opacity through getColorWithAlpha, giving a light tint of the text color.
        if (bgRes == R.color.color_transparent) {
            bg.setColor(getResources().getColor(bgRes));
        } else {
            bg.setColor(getColorWithAlpha(0.1f, getResources().getColor(bgRes)));
        }
        // strikeWidth is in raw pixels and the stroke always uses the text color.
        bg.setStroke(strikeWidth, getResources().getColor(colorRes));
        bg.setCornerRadius(DensityUtil.dp2px(getContext(), position));
        tvWjLabel.setBackground(bg);
    }

    /**
     * 由ui直接写色值
     */
    public void setTextAndColor(CharSequence text, int colorRes, int bgRes) {
        // Forwards colorRes as both the text color and the fill color, and bgRes into the slot
        // used as corner radius in dp.
        setTextAndColor(text, colorRes, colorRes, bgRes);
    }

    /**
     * By the code, colorRes is the text color int, position the fill and stroke color int, and
     * color the corner radius in dp.
     */
    public void setTextAndColor(CharSequence text, int colorRes, int position, int color) {
        tvWjLabel.setVisibility(View.VISIBLE);
        tvWjLabel.setText(text);
        tvWjLabel.setTextColor(colorRes);
        GradientDrawable bg = (GradientDrawable) tvWjLabel.getBackground().mutate();
        // The fill color is compared with the transparent resource id; on a match the drawable
        // alpha is 0, otherwise 25 of 255, about 10%, so the fill shows as a faint tint.
        if (position == R.color.color_transparent) {
            bg.setAlpha(0);
        } else {
            bg.setAlpha(25);
        }
        bg.setColor(position);
        bg.setStroke(DensityUtil.dp2px(getContext(), 0), position);
        bg.setCornerRadius(DensityUtil.dp2px(getContext(), color));
        tvWjLabel.setBackground(bg);
    }

    public void setTextAndColorSolid(CharSequence text, int colorRes, int bgRes, int position) {
        tvWjLabel.setVisibility(View.VISIBLE);
        tvWjLabel.setText(text);
        tvWjLabel.setTextColor(colorRes);
        // Edits the current background in place without calling setBackground; same
        // GradientDrawable cast as above, with bgRes as fill and stroke color and no alpha change.
        GradientDrawable bg = (GradientDrawable) tvWjLabel.getBackground().mutate();
        bg.setColor(bgRes);
        bg.setStroke(DensityUtil.dp2px(getContext(), 0), bgRes);
        bg.setCornerRadius(DensityUtil.dp2px(getContext(), position));
    }

    public void setTextSize(float sp) {
        tvWjLabel.setTextSize(sp);
    }

    public void setUnifiedShow(String endDate) {
        tvWjLabel.setVisibility(View.VISIBLE);
        // A compareToDay result of -1 shows the overdue day count from getDifferToDay, 0 shows the
        // due-today text, and any other result hides the TextView; both shown cases use
        // color_wjlabel_delay with 9dp corners.
        if (DateUtils.compareToDay(endDate) == -1) {
            setTextAndColorRes("逾期" + DateUtils.getDifferToDay(endDate) + "天", R.color.color_wjlabel_delay, 9);
        } else if (DateUtils.compareToDay(endDate) == 0) {
            setTextAndColorRes("需完工", R.color.color_wjlabel_delay, 9);
        } else {
            tvWjLabel.setVisibility(GONE);
        }
    }

    /**
     * 不透明度转颜色值
     *
     * @param alpha 0~1
     * @param color
     * @return
     */
    public static int getColorWithAlpha(float alpha, int color) {
        // alpha is scaled to 0–255 and clamped, then placed in the top byte over the color's RGB;
        // e.g. 0.1 gives (int)25.5 = 25 = 0x19, so 0xFFFE6012 becomes 0x19FE6012.
        int ia = Math.min(255, Math.max(0, (int) (alpha * 255.0f)));
        return ia << 24 | (color & 0x00ffffff);
    }

    /**
     * 设置label显示的行数
     *
     * @param isOneLine
     */
    public void setSingleLine(boolean isOneLine) {
        tvWjLabel.setSingleLine(isOneLine);
    }
}
