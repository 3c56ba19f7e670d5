/*
 * Item view for one customer file field, showing the field label as its title and either an
 * AddImageGrid of the field's remote photos or an empty placeholder. setData stores the bean and
 * passes the engineer id, the customer id and the field id (as group type) to the grid. It then
 * converts each attachment into a PhotoQualityBean for the grid. setTaskName styles the label tag.
 * getTaskId reads from the bean stored by setData, so it needs setData to have run first.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AttachmentFileBean;
import com.lorlaren.common_code.bean.CustomerFileBean;
import com.lorlaren.common_code.bean.PhotoQualityBean;

import java.util.ArrayList;
import java.util.List;

public class WJPhotoListItemView extends LinearLayout {
    private TextView tvItemTitle;
    private WJLabel itemTask;
    private View emptyView;
    private AddImageGrid addImageGrid;
    private CustomerFileBean customerFileBean;
    private TextView tvSecondTitle;


    public WJPhotoListItemView(Context context) {
        super(context);
        init(context, null);
    }

    public WJPhotoListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wi_photo_list_item, this);
        tvItemTitle = view.findViewById(R.id.tv_item_title);
        itemTask = view.findViewById(R.id.wj_label);
        emptyView = view.findViewById(R.id.empty_view);
        addImageGrid = view.findViewById(R.id.add_image_grid);
        tvSecondTitle = findViewById(R.id.tv_second_title);
    }

    public void setData(CustomerFileBean customerFileBean, String engineerId, String csrCustomerId) {
        this.customerFileBean = customerFileBean;
        tvItemTitle.setText(customerFileBean.getField_label());
        addImageGrid.setEngineerId(engineerId);
        addImageGrid.setCsrCustomerId(csrCustomerId);
        addImageGrid.setGroupType(customerFileBean.getField_id());
        // Only a non-empty field_value list fills the grid; an empty list shows the placeholder,
        // with the field label in the secondary title.
        if (customerFileBean != null && customerFileBean.getField_value().size() > 0) {
            emptyView.setVisibility(GONE);
            List<PhotoQualityBean> photoBeans = new ArrayList<>();
            PhotoQualityBean photoBean = null;
            for (AttachmentFileBean bean : customerFileBean.getField_value()) {
                photoBean = new PhotoQualityBean();
                // 大图和小图地址加尺寸后缀
                photoBean.setPath_big(bean.getFile_path() + "!l");
                photoBean.setPath_small(bean.getFile_path() + "!m");
                photoBean.setPath(bean.getFile_path());
                photoBean.setFile_path(bean.getFile_path());
                photoBeans.add(photoBean);
            }
            addImageGrid.setNetPhotoData(photoBeans);
        } else {
            emptyView.setVisibility(VISIBLE);
            tvSecondTitle.setText("暂无" + customerFileBean.getField_label());
        }
    }


    public void setTaskName(String name, String color) {
        // Grey fallback that stays in effect when the given color can't be parsed.
        int colorInt = Color.parseColor("#666666");
        try {
            // The color is expected without its leading hash, so FF0000 becomes #FF0000; a null or
            // malformed value makes parseColor throw, the exception is swallowed, and the grey
            // fallback is kept.
            colorInt = Color.parseColor("#" + color);
        } catch (Exception e) {
        }
        itemTask.setTextAndColor(name, colorInt, colorInt, 1);
        itemTask.setTextSize(12);
    }

    public void setMaxImageNum(int maxImageNum) {
        // The limit is passed straight to the grid; this view keeps no copy of it.
        addImageGrid.setMaxImageNum(maxImageNum);
    }

    public int getTaskId() {
        return customerFileBean.getTask_id();
    }
}
