/*
 * A form row with a title and an optional required mark, both read from XML attributes. Below them
 * it shows either a FilterItemView holding the chosen staff name or an add icon when no name is
 * set. Callers set the name through setFilterItemViewText and attach a delete handler to the
 * FilterItemView. setIvAddStaffVisible can also change the add icon's visibility directly.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorlaren.common_code.R;

public class WJSelectSingleStaffView extends LinearLayout {

    private FilterItemView filterItemView;
    private View ivAddStaff;


    public WJSelectSingleStaffView(Context context) {
        super(context);
        // Passing null attrs gives the defaults: no title text and a hidden required mark.
        init(context, null);
    }

    public WJSelectSingleStaffView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_select_single_staff, this, true);
        TextView tv = view.findViewById(R.id.tv_view_title);
        View ivMustInput = view.findViewById(R.id.iv_must_input);
        filterItemView = view.findViewById(R.id.filter_item_view);
        ivAddStaff = view.findViewById(R.id.iv_add_staff);


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WJSelectSingleStaffView, 0, 0);
        String rightTitleText = typedArray.getString(R.styleable.WJSelectSingleStaffView_right_title_text);
        // Defaults to false, so the required mark shows only when the attribute is set to true.
        boolean mustVisible = typedArray.getBoolean(R.styleable.WJSelectSingleStaffView_must_input_visible, false);
        typedArray.recycle();

        tv.setText(rightTitleText);
        ivMustInput.setVisibility(mustVisible ? VISIBLE : GONE);
    }

    //若选择了人员，显示用FilterItemView显示
    //否则显示加号
    public void setFilterItemViewText(String staffName) {
        // A null or empty name hides the filter item and shows the add icon; the name is passed to
        // the filter item in both cases.
        if (TextUtils.isEmpty(staffName)) {
            filterItemView.setVisibility(GONE);
            ivAddStaff.setVisibility(VISIBLE);
        } else {
            filterItemView.setVisibility(VISIBLE);
            ivAddStaff.setVisibility(GONE);
        }
        filterItemView.setTvName(staffName);
    }

    public void setIvAddStaffVisible(boolean visible) {
        // Changes only the add icon and leaves the filter item's visibility as it is.
        ivAddStaff.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDeleteClickListener(OnClickListener deleteClickListener) {
        filterItemView.setDeleteClickListener(deleteClickListener);
    }

}
