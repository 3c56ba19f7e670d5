/*
 * Builds a dropdown menu below an anchor view from a list of FilterItem entries and reports the
 * tapped position to a WJOnSelectListener. setData must run before show, because show reads both
 * fields to fill a fresh adapter and to wire item clicks. Each show inflates a new content view
 * and builds a new CustomPopWindow. It dims the activity window while the menu is open and
 * restores full opacity when the menu is dismissed.
 */
package com.lorlaren.common_code.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.FilterItem;
import com.lorlaren.common_code.callback.WJOnSelectListener;
import com.lorlaren.common_code.pages.adapter.PopMenuAdapter;

import java.util.List;

public class WJPopWindow {

    private static final String TAG = "WJPopWindow";
    private List<FilterItem> itemList;
    private WJOnSelectListener wjOnSelectListener;
    private Activity activity;
    /**
     * Holds the popup from the latest show, so the item click handler can dismiss it.
     */
    private CustomPopWindow customPopWindow;
    private TextView shapeTriangleUp;


    public WJPopWindow(@NonNull Activity activity) {
        this.activity = activity;
    }

    /**
     * @param itemList           菜单数据，需先调用这个方法再调用{@link #show(View, int, int)}
     * @param wjOnSelectListener 数据选择监听
     */
    public void setData(@NonNull List<FilterItem> itemList, @NonNull WJOnSelectListener wjOnSelectListener) {
        this.wjOnSelectListener = wjOnSelectListener;
        this.itemList = itemList;
    }

    public void show(@NonNull View anchor){
        // Default placement uses no horizontal offset and the gravity value 1, which is not
        // Gravity.RIGHT and so gives the triangle a 5dp left margin.
        show(anchor,0,1);
    }


    /**
     * @param anchor  锚点view
     * @param xoff    水平偏移
     * @param gravity 三角形位置
     */
    public void show(@NonNull View anchor, int xoff, int gravity) {
        //内容view
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_menu, null);
        RecyclerView rvPopMenu = contentView.findViewById(R.id.rv_pop_menu);
        shapeTriangleUp = contentView.findViewById(R.id.tv_shape_triangle_up);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shapeTriangleUp.getLayoutParams();
        // The 5dp margin goes on the side the triangle is pushed toward, keeping it off the
        // popup's edge; the gravity value itself is then copied unchanged onto the layout params.
        if (gravity == Gravity.RIGHT) {
            layoutParams.rightMargin = DensityUtil.dp2px(activity, 5);
            layoutParams.leftMargin = DensityUtil.dp2px(activity, 0);
        } else {
            layoutParams.rightMargin = DensityUtil.dp2px(activity, 0);
            layoutParams.leftMargin = DensityUtil.dp2px(activity, 5);
        }
        layoutParams.gravity = gravity;
        shapeTriangleUp.setLayoutParams(layoutParams);
        rvPopMenu.setLayoutManager(new LinearLayoutManager(activity));
        PopMenuAdapter adapter = new PopMenuAdapter();
        rvPopMenu.setAdapter(adapter);
        rvPopMenu.addItemDecoration(new CustomDecoration(activity, LinearLayout.VERTICAL, R.drawable.shape_line_1px, 0));
        adapter.addData(itemList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes itemList as passed to setData, since the adapter was filled
                // from that list just above.
                wjOnSelectListener.onSelectItem(position);
                customPopWindow.dissmiss();
            }
        });

        // The dismiss listener captures this same LayoutParams object, so restoring alpha writes
        // back to the attributes taken here.
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        //创建并显示popWindow
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(contentView)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        lp.alpha = 1f;
                        activity.getWindow().setAttributes(lp);
                    }
                })
                .create()
                .showAsDropDown(anchor, xoff, 0);

    }
}
