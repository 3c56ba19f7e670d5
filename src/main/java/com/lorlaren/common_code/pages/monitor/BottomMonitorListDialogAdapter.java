/*
 * Binds each Monitor to a row of the camera picker: a white-text status label, green when
 * is_online is 1 and grey otherwise, next to the device name.
 */
package com.lorlaren.common_code.pages.monitor;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.Monitor;
import com.lorlaren.common_code.widget.WJLabel;

public class BottomMonitorListDialogAdapter extends BaseQuickAdapter<Monitor, BaseViewHolder> {

    private int onlineBgColor = Color.parseColor("#6AAA40");
    private int offlineBgColor = Color.parseColor("#8D8D8D");

    public BottomMonitorListDialogAdapter() {
        super(R.layout.item_bottom_monitor);
    }

    @Override
    protected void convert(BaseViewHolder helper, Monitor item) {
        WJLabel wjLabel = helper.getView(R.id.wjl_site_camera_tag);
        // Only 1 counts as online; 0 or any other value shows the offline tag.
        if (item.getIs_online() == 1) {
            wjLabel.setTextAndColorSolid("在线", Color.WHITE, onlineBgColor, 5);
        } else {
            wjLabel.setTextAndColorSolid("离线", Color.WHITE, offlineBgColor, 5);
        }
        helper.setText(R.id.tv_position_name, item.getDevice_name());
    }
}
