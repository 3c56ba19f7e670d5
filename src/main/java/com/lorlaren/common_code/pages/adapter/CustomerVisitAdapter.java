/*
 * Binds a visit record row: a formatted date, the visitor nickname, the content text, a
 * satisfaction state from the score, and an image grid for attachments. Scores 2, 4, 6 and 8 each
 * set a matching emoji, label and colour together in one chained call.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.CustomerVisit;
import com.lorlaren.common_code.widget.gridimage.GridImageView;

/**
 * 互动接待Adapter
 */
public class CustomerVisitAdapter extends BaseQuickAdapter<CustomerVisit.ListBean, BaseViewHolder> {

    public CustomerVisitAdapter() {
        super(R.layout.item_customer_visit);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerVisit.ListBean item) {
        // Left empty when there is no date, so the time line is cleared. Otherwise the date is
        // reformatted with the yyyy年MM月dd日 pattern.
        String addTime = "";
        if (!TextUtils.isEmpty(item.getAdd_date())) {
            addTime = DateUtils.getFormat(item.getAdd_date(), "yyyy年MM月dd日");
        }

        // Only the scores 2, 4, 6 and 8 have a case. Any other score leaves the icon, label and
        // colour from the row's earlier binding.
        switch (item.getScore()) {
            case 2://不满意
                helper.setImageResource(R.id.iv_item_customer_state, R.mipmap.icon_emoji_dissatified_small)
                        .setText(R.id.tv_item_customer_state, "不满意")
                        .setTextColor(R.id.tv_item_customer_state,
                                mContext.getResources().getColor(R.color.color_wjlabel_delay));
                break;
            case 4://一般
                helper.setImageResource(R.id.iv_item_customer_state, R.mipmap.icon_emoji_general_satisfied_small)
                        .setText(R.id.tv_item_customer_state, "一般")
                        .setTextColor(R.id.tv_item_customer_state,
                                mContext.getResources().getColor(R.color.colorPrimary));
                break;
            case 6://满意
                helper.setImageResource(R.id.iv_item_customer_state, R.mipmap.icon_emoji_satisfied_small)
                        .setText(R.id.tv_item_customer_state, "满意")
                        .setTextColor(R.id.tv_item_customer_state,
                                mContext.getResources().getColor(R.color.color_3CBD27));
                break;
            // Scores 6 and 8 share the green colour and differ only in icon and label.
            case 8://很满意
                helper.setImageResource(R.id.iv_item_customer_state, R.mipmap.icon_emoji_very_satisfied_small)
                        .setText(R.id.tv_item_customer_state, "很满意")
                        .setTextColor(R.id.tv_item_customer_state,
                                mContext.getResources().getColor(R.color.color_3CBD27));
                break;
            default:
                break;
        }

        helper.setText(R.id.tv_time_line, addTime)
                .setText(R.id.tv_item_customer_name, item.getVisit_user_nickname())
                .setText(R.id.tv_item_customer_content, item.getContent());

        GridImageView gridImage = helper.getView(R.id.grid_image);
        // Passes a 95dp offset, converted to pixels for the device density, before any URL list is
        // applied.
        gridImage.setOffset(DensityUtil.dp2px(mContext, 95));
        // An empty attachment list hides the grid entirely; otherwise the grid is shown and given
        // the list.
        if (item.getAttach_list().size()==0){
            gridImage.setVisibility(View.GONE);
        }else {
            gridImage.setVisibility(View.VISIBLE);
            gridImage.setUrlList(item.getAttach_list());
        }
    }
}
