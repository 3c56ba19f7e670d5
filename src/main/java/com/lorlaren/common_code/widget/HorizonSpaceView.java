/*
 * Builds one editable row in code: a name label, a fixed-width area box, a unit label and a more
 * icon. setData binds a PriceStoreSpaceBean and fills the row. All three interactions go to the
 * single MoreClickListener: tapping the name calls clickName, the icon calls more with the icon
 * view, and finishing an area edit calls change through reportArea. An edit counts as finished on
 * the Done key or when the box loses focus. Nothing is reported until both a bean and a listener
 * are set.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PriceStoreSpaceBean;

/**
 * One space of a house type: its name (tap for the space's details), its real area in m²
 * (editable, two decimals; a finished edit reports the new value) and a "more" button.
 */
public class HorizonSpaceView extends LinearLayout {

    private final TextView tvName;
    private final EditText etArea;
    private final ImageView ivMore;
    private PriceStoreSpaceBean spaceBean;
    private MoreClickListener moreClickListener;

    public HorizonSpaceView(Context context) {
        this(context, null);
    }

    public HorizonSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DensityUtil.dp2px(context, 15);
        // Vertical padding is half the horizontal 15 dp step, which keeps rows compact.
        setPadding(pad, pad / 2, pad, pad / 2);

        tvName = new TextView(context);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvName.setTextColor(getResources().getColor(R.color.color_text_deep));
        // Width 0 with weight 1 lets the name take whatever width the fixed box, the unit and the
        // icon leave.
        addView(tvName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        etArea = new EditText(context);
        etArea.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etArea.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etArea.setSingleLine(true);
        etArea.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        etArea.setFilters(new InputFilter[]{new NumberDecimalInputFilter(context, 2, "")});
        addView(etArea, new LayoutParams(DensityUtil.dp2px(context, 90), LayoutParams.WRAP_CONTENT));

        TextView tvUnit = new TextView(context);
        // The unit label is always m², whatever the bean holds.
        tvUnit.setText("m\u00B2");
        addView(tvUnit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        ivMore = new ImageView(context);
        ivMore.setImageResource(R.mipmap.ic_more_three_dot);
        ivMore.setPadding(pad / 2, 0, 0, 0);
        addView(ivMore, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreClickListener != null && spaceBean != null) {
                    moreClickListener.clickName(spaceBean);
                }
            }
        });
        ivMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreClickListener != null && spaceBean != null) {
                    moreClickListener.more(v, spaceBean);
                }
            }
        });
        etArea.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done is handled; other actions return false so the editor's default
                // handling runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    etArea.clearFocus();
                    reportArea();
                    return true;
                }
                return false;
            }
        });
        etArea.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Covers edits left without pressing Done, for example by tapping another field.
                if (!hasFocus) {
                    reportArea();
                }
            }
        });
    }

    /** Reports the typed area once it is non-empty and differs from the bean's. */
    private void reportArea() {
        // The bean is needed for the comparison and the listener to report to; before setData,
        // nothing is reported.
        if (spaceBean == null || moreClickListener == null) {
            return;
        }
        String area = etArea.getText().toString().trim();
        String old = spaceBean.getVariable() == null ? null : spaceBean.getVariable().getReal_area();
        // The check compares trimmed strings. With a stored "12.5", typing "12.5 " reports
        // nothing, while "12.50" or "13" calls change. An emptied box never reports, so the area
        // cannot be cleared this way.
        if (!TextUtils.isEmpty(area) && !area.equals(old)) {
            moreClickListener.change(area, spaceBean);
        }
    }

    public void setData(PriceStoreSpaceBean bean) {
        this.spaceBean = bean;
        // bean must not be null; a bean without a variable shows an empty box.
        tvName.setText(bean.getSpace_name());
        etArea.setText(bean.getVariable() == null ? "" : bean.getVariable().getReal_area());
    }

    public void setMoreClickListener(MoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public interface MoreClickListener {
        void more(View view, PriceStoreSpaceBean spaceBean);

        /**
         * result is the trimmed text as typed, not a parsed number, so callers convert it
         * themselves.
         */
        void change(String result, PriceStoreSpaceBean spaceBean);

        void clickName(PriceStoreSpaceBean bean);
    }
}
