/*
 * Builds a row of tabs from a list of button beans, keeping only beans whose identifier is a key
 * in a supplied map and adding one equally weighted BottomTabSingleView per kept bean. Clicking a
 * tab checks it through check and then reports its position to the registered listener.
 * setButtonList must run before check or setUnReadNum, because both index into the children it
 * adds. barList holds the beans in the same order as the children, so a reported position can be
 * mapped back to its bean.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PageButtonBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 底部TabBar
 */
public class BottomBarView extends LinearLayout {

    LinearLayout ll_bottom_bar;
    /**
     * Rebuilt by each setButtonList call: entry i is the bean behind child i of ll_bottom_bar.
     */
    List<PageButtonBean.ButtonListBean> barList = new ArrayList<>();
    OnBottomTabBarListener onBottomTabBarListener;


    public BottomBarView(Context context) {
        super(context);
        init(context, null);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_bottom_tab_bar, this);
        ll_bottom_bar = findViewById(R.id.ll_bottom_bar);
    }

    /**
     * Filters the caller's list in place, so that list must support removal and is left shorter
     * afterwards. For example, with beans a, b, c and map keys {a, c}, the list becomes [a, c],
     * two tabs are added, and tapping c reports 1, not 2.
     */
    public void setButtonList(List<PageButtonBean.ButtonListBean> list, Map<String, String> map){
        ll_bottom_bar.removeAllViews();
        barList.clear();
        Iterator<PageButtonBean.ButtonListBean> iterator = list.iterator();
        while (iterator.hasNext()){
            PageButtonBean.ButtonListBean bottomBarBean = iterator.next();
            // Removing through the iterator rather than the list avoids a
            // ConcurrentModificationException during the loop.
            if (!map.containsKey(bottomBarBean.getIdentifier())){
                iterator.remove();
            }
        }
        for (int i = 0; i < list.size(); i++){
            barList.add(list.get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,1);
            // The anonymous listener needs an effectively final copy of the loop index.
            final int finalI = i;
            BottomTabSingleView view = new BottomTabSingleView(getContext());
            // The third argument is true only for the first tab.
            view.setIdentifier(list.get(i).getIdentifier(),list.get(i).getName(), finalI == 0);

            view.setLayoutParams(params);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    check(finalI);
                    if (onBottomTabBarListener != null){
                        onBottomTabBarListener.onCheck(finalI);
                    }
                }
            });
            ll_bottom_bar.addView(view);
        }
    }

    /**
     * Sets every tab's checked state, true only at position i, so an out-of-range i leaves all
     * tabs unchecked. The casts hold because setButtonList only adds BottomTabSingleView children.
     */
    public void check(int i){
        for (int j = 0; j < ll_bottom_bar.getChildCount(); j++){
            if (j == i){
                ((BottomTabSingleView)ll_bottom_bar.getChildAt(j)).setCheck(true);
            }else {
                ((BottomTabSingleView)ll_bottom_bar.getChildAt(j)).setCheck(false);
            }
        }
    }

    /**
     * i must be a valid child index; otherwise getChildAt returns null and the call throws.
     */
    public void setUnReadNum(int i, int num){
        ((BottomTabSingleView)ll_bottom_bar.getChildAt(i)).setUnReadNum(num);
    }

    public void setOnBottomTabBarListener(OnBottomTabBarListener onBottomTabBarListener) {
        this.onBottomTabBarListener = onBottomTabBarListener;
    }

    public interface OnBottomTabBarListener{
        void onCheck(int i);
    }

    public List<PageButtonBean.ButtonListBean> getBarList() {
        return barList;
    }
}
