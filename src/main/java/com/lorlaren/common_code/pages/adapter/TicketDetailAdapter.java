/*
 * Displays a ticket's progress entries as a timeline with two layouts chosen by event type. Type 1
 * uses item_work_detail_notice and shows one "created" sentence. Every other type uses
 * item_work_detail, with the author's head image, a state label looked up in the ClueConfig, the
 * content text and an image grid. Taps on the head image go to an optional
 * OnClickHeaderImgListener along with the row's data index. The listener field is read at click
 * time, so it can be set before or after binding.
 */
package com.lorlaren.common_code.pages.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.bean.TicketProgress;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.widget.WJUserHeadImage;
import com.lorlaren.common_code.widget.gridimage.GridImageView;

import java.util.List;

/**
 * description ：工单详情
 */

public class TicketDetailAdapter extends BaseQuickAdapter<TicketProgress, BaseViewHolder> {
    //类型，0非系统消息，1工单创建
    private static final int TYPE_NOT_SYSYTEM = 0;
    /**
     * These constants serve both as event_type values and as view-type keys for the multi-layout
     * delegate.
     */
    private static final int TYPE_SYSYTEM = 1;
    //工单流程节点
    private ClueConfig eventClueConfig;
    /**
     * Optional. While it is null, head-image taps do nothing.
     */
    private OnClickHeaderImgListener imgListener;

    public TicketDetailAdapter(ClueConfig eventClueConfig) {
        super(R.layout.item_work_detail);

        //多布局的适配
        setMultiTypeDelegate(new MultiTypeDelegate<TicketProgress>() {
            @Override
            protected int getItemType(TicketProgress entity) {
                // Any event type other than 1, for example 5, maps to view type 0, so it gets the
                // full layout.
                switch (entity.getEvent_type()) {
                    case TYPE_NOT_SYSYTEM:
                        return TYPE_NOT_SYSYTEM;
                    case TYPE_SYSYTEM:
                        return TYPE_SYSYTEM;
                    default:
                        return TYPE_NOT_SYSYTEM;
                }
            }
        });
        // Maps view type 0 to item_work_detail and view type 1 to item_work_detail_notice. This
        // must match the types getItemType returns.
        getMultiTypeDelegate()
                .registerItemType(TYPE_NOT_SYSYTEM, R.layout.item_work_detail)
                .registerItemType(TYPE_SYSYTEM, R.layout.item_work_detail_notice)
                .registerItemType(TYPE_NOT_SYSYTEM, R.layout.item_work_detail);

        //工单状态的依据
        this.eventClueConfig = eventClueConfig;
    }

    @Override
    protected void convert(BaseViewHolder helper, TicketProgress item) {
        // add_date stays "" when the entry has no date, so the sentence or subtitle simply shows
        // no time. Otherwise, getRemoveSecond trims the date.
        String add_date = "";
        if (!TextUtils.isEmpty(item.getAdd_date())) {
            add_date = DateUtils.getRemoveSecond(item.getAdd_date());
        }
        if (item.getEvent_type() == TYPE_SYSYTEM) {
            // Notice rows set only tv_content, joining the user name, the fixed phrase and the
            // trimmed date.
            helper.setText(R.id.tv_content, item.getAdd_user_name() + "创建了罚单 " + add_date);
        } else {
            //用户头像
            final int position = helper.getAdapterPosition() - getHeaderLayoutCount();
            WJUserHeadImage imageView = (WJUserHeadImage) helper.getView(R.id.user_header_view);
            String add_user_name = item.getAdd_user_name();
            imageView.setUserInfo(item.getAdd_user_avatar_url(), add_user_name, "", add_date);
            imageView.setSubTitleTextColor(Color.parseColor("#999999"));
            //工单状态
            String stateName = "";
            // The loop does not stop at the first match, so if several config items share the
            // event type, the last one's name wins. With no match, the state label is hidden. With
            // no config, the label's visibility is left as the layout or an earlier bind set it.
            if (null != eventClueConfig) {
                for (Item _item : eventClueConfig.getItems()) {
                    if (item.getEvent_type() == _item.getId()) {
                        stateName = _item.getName();
                    }
                }
                if (TextUtils.isEmpty(stateName))
                    helper.setGone(R.id.tv_item_work_detail_state, false);
                else
                    helper.setGone(R.id.tv_item_work_detail_state, true)
                            .setText(R.id.tv_item_work_detail_state, stateName)
                            .setTextColor(R.id.tv_item_work_detail_state, mContext.getResources().getColor(R.color.color_text_deep));
            }
            // Empty content hides tv_content instead of leaving a blank line.
            if (TextUtils.isEmpty(item.getContent()))
                helper.setGone(R.id.tv_content, false);
            else
                helper.setGone(R.id.tv_content, true)
                        .setText(R.id.tv_content, item.getContent());

            GridImageView gridImage = helper.getView(R.id.grid_image);
            gridImage.setOffset(DensityUtil.dp2px(mContext, 40f));
            // event_ex_variable must be non-null. An empty list hides the grid.
            if (item.getEvent_ex_variable().size() == 0) {
                gridImage.setVisibility(View.GONE);
            } else {
                gridImage.setVisibility(View.VISIBLE);
                List<PhotoQualityBean> lists = item.getEvent_ex_variable();
                // Both the small and the big path are set to file_path on the beans in the data
                // list itself, so the grid uses the same URL for the thumbnail and the full image.
                for (PhotoQualityBean idBean : lists) {
                    idBean.setPath_small(idBean.getFile_path());
                    idBean.setPath_big(idBean.getFile_path());
                }
                gridImage.setUrlList(lists);
            }
            // The listener is replaced on every bind, so a tap always reports the index captured
            // in this bind.
            imageView.getIvHeadImg().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (imgListener != null) {
                        imgListener.clickImg(position);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    public void setOnClickHeaderImgListener(OnClickHeaderImgListener imgListener) {
        this.imgListener = imgListener;
    }
}
