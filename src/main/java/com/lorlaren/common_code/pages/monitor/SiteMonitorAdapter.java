package com.lorlaren.common_code.pages.monitor;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.Monitor;
import com.lorlaren.common_code.widget.WJLabel;

/**
 * Binds each camera to a list row with an online or offline tag. The row is titled by the item
 * name when there is one, and a per-row more button shows only while the menu flag is on.
 */
public class SiteMonitorAdapter extends BaseQuickAdapter<Monitor, BaseViewHolder> {
    private boolean isShowMenu = false;

    private int onlineBgColor = Color.parseColor("#6AAA40");
    private int offlineBgColor = Color.parseColor("#8D8D8D");

    public SiteMonitorAdapter() {
        super(R.layout.item_site_monitor);
    }

    @Override
    protected void convert(BaseViewHolder helper, Monitor item) {
        WJLabel wjLabel = helper.getView(R.id.wjl_site_camera_tag);
        if (item.getIs_online() == 1) {
            wjLabel.setTextAndColorSolid("在线", Color.WHITE, onlineBgColor, 5);
        } else {
            wjLabel.setTextAndColorSolid("离线", Color.WHITE, offlineBgColor, 5);
        }
        // Without an item name the device name becomes the title and the second line is hidden;
        // with one, the item name is the title and the device name moves to the second line.
        if (TextUtils.isEmpty(item.getItem_name())) {
            helper.setGone(R.id.tv_item_info, false)
                    .setText(R.id.tv_item_name, item.getDevice_name());

        } else {
            helper.setGone(R.id.tv_item_info, true)
                    .setText(R.id.tv_item_name, item.getItem_name())
                    .setText(R.id.tv_item_info, item.getDevice_name());
        }
        // Clicks on the more button go to the adapter's child-click listener; the button is hidden
        // while isShowMenu is false.
        helper.addOnClickListener(R.id.ll_site_camera_more)
                .setGone(R.id.ll_site_camera_more, isShowMenu);
    }

    public void setMenuShow(boolean tag) {
        isShowMenu = tag;
        // Rebinds every row so the more buttons appear or disappear at once.
        notifyDataSetChanged();
    }

}
