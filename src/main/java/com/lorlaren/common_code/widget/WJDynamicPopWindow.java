/*
 * Builds a dropdown popup listing MoreBean items and dims the host activity while it is open.
 * Calls must come in order: construct, setData, init, then show. init reads itemList into the
 * adapter and creates customPopWindow, which show and getPopHeight then use. Tapping an item
 * reports its name and its position to whichever listeners are set, then dismisses the popup.
 */
package com.lorlaren.common_code.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.MoreBean;
import com.lorlaren.common_code.pages.adapter.DialogAdapter;

import java.util.List;

public class WJDynamicPopWindow {

    private static final String TAG = "WJDynamicPopWindow";
    private Activity activity;
    /**
     * Must be set before init. Calling setData again after init does not reach the adapter built
     * there.
     */
    private List<MoreBean> itemList;
    /**
     * Assigned only in init, so setVisib does nothing until init has run.
     */
    private TextView tvShape, tvShapeDown;


    public WJDynamicPopWindow(@NonNull Activity activity) {
        this.activity = activity;
    }

    public void setData(@NonNull List<MoreBean> itemList) {
        this.itemList = itemList;
    }

    public void init() {

        View horizontal_popup = LayoutInflater.from(activity).inflate(R.layout.wj_pop_window_dynamic, null);
        RecyclerView recycerview = (RecyclerView) horizontal_popup.findViewById(R.id.recycerview);
        tvShape = horizontal_popup.findViewById(R.id.tv_shape);
        tvShapeDown = horizontal_popup.findViewById(R.id.tv_shape_down);

        //item 间距
        recycerview.setLayoutManager(new LinearLayoutManager(activity));
        // Separates the rows with a 1px line drawable.
        recycerview.addItemDecoration(new CustomDecoration(activity, CustomDecoration.VERTICAL, R.drawable.shape_line_1px, 0));
        final DialogAdapter popMenuAdapter = new DialogAdapter(activity);
        recycerview.setAdapter(popMenuAdapter);
        // Items are added once, when init runs.
        popMenuAdapter.addData(itemList);
        popMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击事件
                if (mLlistener != null) {
                    // Either or both listeners may be set. The name listener runs first, then the
                    // position listener, and the popup is dismissed even when neither is set.
                    mLlistener.onClickItem(popMenuAdapter.getItem(position).getItemName());
                }
                if (selectMoreItemListener != null) {
                    selectMoreItemListener.onClickItem(position);
                }
                customPopWindow.dissmiss();

            }
        });
        //处理popWindow 显示与隐藏时背景颜色的变化
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The activity window is dimmed when show runs, not when init runs. It returns to 1.0 only
        // in the dismiss callback below.

        customPopWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(horizontal_popup)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        lp.alpha = 1.0f;
                        activity.getWindow().setAttributes(lp);
                    }
                })
                .create();
    }

    private CustomPopWindow customPopWindow;

    /**
     * dx and dy are given in dp and converted with DensityUtil.dp2px. dx is negated: if dp2px
     * turns 10 and 5 into 20 and 10, show(anchor, 10, 5) passes offsets -20 and 10 to
     * showAsDropDown.
     */
    public void show(@NonNull View holderView, int dx, int dy) {
        //dx,dy 分别代表x,y轴偏移量
        int dxPx = DensityUtil.dp2px(activity, dx);
        int dyPx = DensityUtil.dp2px(activity, dy);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole activity window to 70% opacity for as long as the popup is open.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        customPopWindow.showAsDropDown(holderView, -dxPx, dyPx);

    }

    public int getPopHeight() {
        // Depends on init having run, since customPopWindow is created there.
        return customPopWindow.getHeight();
    }

    public void setVisib(boolean isShow) {
        if (tvShape == null || tvShapeDown == null) {
            return;
        }
        // true shows tvShape and hides tvShapeDown, and false does the reverse, so once init has
        // run exactly one of the two is visible.
        if (isShow) {
            tvShape.setVisibility(View.VISIBLE);
            tvShapeDown.setVisibility(View.GONE);
        } else {
            tvShape.setVisibility(View.GONE);
            tvShapeDown.setVisibility(View.VISIBLE);
        }
    }

    private OnClickMore mLlistener;

    /**
     * 设置选择器点击事件, varName 为被点击项的名称
     *
     * @param mlistener 选择器点击接口
     */
    public void setOnClickMore(OnClickMore mlistener) {
        this.mLlistener = mlistener;
    }

    public interface OnClickMore {
        /**
         * Receives getItemName of the tapped MoreBean.
         */
        void onClickItem(String varName);
    }

    private OnSelectMoreItemListener selectMoreItemListener;

    public void setOnSelectMoreItemListener(OnSelectMoreItemListener mlistener) {
        this.selectMoreItemListener = mlistener;
    }

    public interface OnSelectMoreItemListener {
        /**
         * Receives the adapter position of the tapped row.
         */
        void onClickItem(int position);
    }
}
