/*
 * Full-screen single-choice filter popup that lists Item entries in a FilterAdapter and reports
 * the tapped position to an optional WJOnSelectListener. The constructor builds the window and the
 * list once; setData swaps the data later. showPopupWindow toggles between showing the popup below
 * an anchor and dismissing it. The overridden dismiss keeps isPopShowing and the viewBg overlay in
 * step with the window. Every close path goes through it: an outside touch, the system dismiss
 * callback, a tap on viewBg and the toggle.
 */
package com.lorlaren.common_code.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.callback.WJOnSelectListener;
import com.lorlaren.common_code.pages.adapter.FilterAdapter;
import com.lorlaren.common_code.utils.UtilPopwinShowDrop;

import java.util.LinkedList;
import java.util.List;

public class WJPopWindowSimpleChoice extends PopupWindow {

    private LinearLayout view;
    private WindowManager.LayoutParams lp;
    FilterAdapter completeAdapter;
    WJOnSelectListener wjOnSelectListener;
    private Activity activity;
    /**
     * Open state used by the toggle in showPopupWindow; dismiss resets it, and callers can also
     * set it.
     */
    private boolean isPopShowing = false;
    /**
     * List the class hands out from getData; starts empty and setData replaces it.
     */
    private List<Item> linkedList = new LinkedList<>();
    private View viewBg;

    public WJPopWindowSimpleChoice(Activity context) {
        super(context);
        activity = context;
        setFilterMultListPopWindow(activity);
    }

    private void setFilterMultListPopWindow(Activity activity) {
        //加载布局文件，生成内容view
        this.activity = activity;
        view = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.view_wj_simple_choice, null);
        viewBg = view.findViewById(R.id.view_bg);
        //菜单view指定
        setContentView(view);
        //菜单view布局参数指定
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //菜单view不获取焦点
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(
                activity.getResources().getColor(R.color.color_black_half)));
        //指定动画样式
        setAnimationStyle(R.style.AnimPopFilter);

        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the window closes it and consumes the event; any other touch
                // passes on.
                if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    //拦截掉点击事件
                    return true;
                }
                return false;
            }

        });

        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Routes dismissals not started by this class through the overridden dismiss, so
                // the flag and the overlay are reset there too.
                dismiss();
            }
        });
        // Tapping the half-black background view closes the popup.
        viewBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initView(view);
    }

    private void initView(View view) {

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        completeAdapter = new FilterAdapter();
        recyclerView.setAdapter(completeAdapter);
        completeAdapter.setNewData(linkedList);
        completeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selecting an item does not close the popup; the position is forwarded only when
                // a listener is set.
                if (null != wjOnSelectListener) {
                    wjOnSelectListener.onSelectItem(position);
                }
            }
        });
    }

    public void setWJOnSelectListener(WJOnSelectListener wjOnSelectListener) {
        this.wjOnSelectListener = wjOnSelectListener;
    }

    /**
     * Toggle: a closed popup is shown below v and marked open, and an open one is dismissed.
     */
    public void showPopupWindow(View v, int position) {
        if (!isPopShowing) {
            showPopWindow4Nougat(v, position);
            isPopShowing = true;
        } else {
            dismiss();
            isPopShowing = false;
        }
        viewBg.setVisibility(View.VISIBLE);
    }

    public void setIsPopShowing(boolean isPopShowing) {
        this.isPopShowing = isPopShowing;
    }

    public boolean getIsPopShowing() {
        return isPopShowing;
    }

    /**
     * Every close path ends here, so the flag and the overlay follow the window's state.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        isPopShowing = false;
        viewBg.setVisibility(View.GONE);
    }

    private void showPopWindow4Nougat(View v, int position) {
        // The helper receives this popup, the anchor, 0 and position before the regular
        // showAsDropDown runs.
        UtilPopwinShowDrop.adapterApiV24ForShowAsDropDown(this, v, 0, position);
        super.showAsDropDown(v);
    }

    public void setData(List<Item> items) {
        // Kept by reference, so getData returns the very list the caller passed in.
        this.linkedList = items;
        completeAdapter.setNewData(items);
        completeAdapter.notifyDataSetChanged();
    }

    public List<Item> getData() {
        return linkedList;
    }

    public void notifyDataSetChanged() {
        // Refreshes the list after callers change the data the adapter holds.
        completeAdapter.notifyDataSetChanged();
    }
}
