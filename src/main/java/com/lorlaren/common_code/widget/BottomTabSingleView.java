package com.lorlaren.common_code.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;

public class BottomTabSingleView extends LinearLayout {


    private ImageView ivTabIcon;
    private TextView tvTabName;
    private LinearLayout llTab;
    private TextView tv_num;
    private String identifier;
    private  String name;


    public BottomTabSingleView(Context context) {
        super(context);
        init(context, null);
    }

    public BottomTabSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BottomTabSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BottomTabSingleView, 0, 0);
        String tabName = typedArray.getString(R.styleable.BottomTabSingleView_tabName);
        int tabNameColor = typedArray.getColor(R.styleable.BottomTabSingleView_tabNameColor, getContext().getResources().getColor(R.color.color_text_light));
        int tabIconId = typedArray.getResourceId(R.styleable.BottomTabSingleView_tabIcon, 0);
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.view_bottom_tab_single, this);
        llTab = (LinearLayout) findViewById(R.id.ll_tab);
        ivTabIcon = (ImageView) findViewById(R.id.iv_tab_icon);
        tvTabName = (TextView) findViewById(R.id.tv_tab_name);
        tv_num = (TextView) findViewById(R.id.tv_num);
        if (tabIconId != 0){
            ivTabIcon.setImageResource(tabIconId);
        }

        tvTabName.setTextColor(tabNameColor);
        tvTabName.setText(tabName + "");
    }

    /**
     * 移动的tabbar
     */
    public void setMoveBg() {
        llTab.setBackgroundResource(R.mipmap.tab_move_bg);
    }

    public void setIdentifier(String identifier, String name, boolean isCheck) {
        this.identifier = identifier;
        this.name = name;
        tvTabName.setText(PermSpUtil.getTabbarName(identifier, name));
        ivTabIcon.setImageResource(PermSpUtil.getTabResId(identifier, isCheck));
        if (isCheck) {
            tvTabName.setTextColor(Color.parseColor("#4BA3FE"));
        } else {
            tvTabName.setTextColor(Color.parseColor("#999999"));
        }
    }

    public void setCheck(boolean isCheck) {
        if (!TextUtils.isEmpty(identifier)) {
            tvTabName.setText(PermSpUtil.getTabbarName(identifier, name));
            ivTabIcon.setImageResource(PermSpUtil.getTabResId(identifier, isCheck));
            if (isCheck) {
                tvTabName.setTextColor(Color.parseColor("#4BA3FE"));
            } else {
                tvTabName.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    public void setUnReadNum(int num) {
        if (num == 0) {
            tv_num.setVisibility(View.GONE);
        } else {
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText(num > 99 ? "99+" : num + "");

        }
    }

    public String getIdentifier(){
        return identifier;
    }


}
