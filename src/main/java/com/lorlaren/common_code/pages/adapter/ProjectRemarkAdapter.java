/*
 * Shows construction-node reviews in two layouts chosen per item by its is_reviews flag. Reviewed
 * nodes get the reviewer avatar and nickname, stars, rank text coloured by score, tags, text,
 * images and date. Unreviewed nodes show only the node name and completion date. The multi-type
 * delegate registered in the constructor picks the layout, and convert repeats the same flag test
 * to decide which views exist to fill.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.tagflow.FlowTagLayout;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ProjectRemarkBean;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.widget.gridimage.GridImageView;
import com.whinc.widget.ratingbar.RatingBar;

/**
 * Description : 施工节点评价的adapter
 */

public class ProjectRemarkAdapter extends BaseQuickAdapter<ProjectRemarkBean, BaseViewHolder> {

    /**
     * View type ids registered with the delegate; each must map to the layout whose views convert
     * fills for it.
     */
    private static final int NO_REVIEWS = 1;  //没有评价
    private static final int HAVE_REVIEWS = 2; //有评价
    public ProjectRemarkAdapter() {
        super(R.layout.item_project_no_remark);
        // Only is_reviews 1 selects the review layout; 0 and any other value fall back to the
        // no-review layout.
        setMultiTypeDelegate(new MultiTypeDelegate<ProjectRemarkBean>() {
            @Override
            protected int getItemType(ProjectRemarkBean entity) {
                if (entity.getIs_reviews() == 0) {
                    return NO_REVIEWS;
                } else if (entity.getIs_reviews() == 1){
                    return HAVE_REVIEWS;
                }else {
                    return NO_REVIEWS;
                }
            }
        });
        getMultiTypeDelegate()
                .registerItemType(HAVE_REVIEWS, R.layout.item_project_remark)
                .registerItemType(NO_REVIEWS, R.layout.item_project_no_remark);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectRemarkBean item) {

        // This test matches the delegate's choice, so the review-only views looked up below are
        // present in this row's layout.
        if (item.getIs_reviews() == 1 ) {//有评价
            helper.setText(R.id.tv_node_name, item.getName());
            ImageView iv_remark_avater = (ImageView) helper.getView(R.id.iv_remark_avater);
            // Avatar and nickname are set only when an avatar URL exists. Otherwise both views are
            // cleared.
            if (item.getReviews_list() != null && item.getReviews_list().getUser_info() != null
                    && !TextUtils.isEmpty(item.getReviews_list().getUser_info().getAvatar_url())) {
                ImageManager.getInstance().showImageCircle(mContext,
                        item.getReviews_list().getUser_info().getAvatar_url(), iv_remark_avater);
                helper.setText(R.id.tv_remark_owner_name, item.getReviews_list().getUser_info().getNickname());
            } else {
                iv_remark_avater.setImageDrawable(null);
                helper.setText(R.id.tv_remark_owner_name, "");
            }

            RatingBar ratingBar = (RatingBar) helper.getView(R.id.rb_star);
            if (item.getReviews_list() != null) {
                // The score is halved with integer division to get stars: a score of 8 gives 4
                // stars and 7 gives 3.
                ratingBar.setCount(item.getReviews_list().getScore() / 2);
            }
            //评论打分
            TextView tv_rank = (TextView)helper.getView(R.id.tv_rank);
            tv_rank.setText(item.getStar_flag_des());
            int score = item.getReviews_list().getScore();
            // Scores 6, 8 and 10 share one colour, 4 has its own, and 2 shares a colour with every
            // unlisted score.
            switch (score) {
                case 2:
                    tv_rank.setTextColor(mContext.getResources().getColor(R.color.color_FE6012));
                    break;
                case 4:
                    tv_rank.setTextColor(mContext.getResources().getColor(R.color.color_selected));
                    break;
                case 6:
                    tv_rank.setTextColor(mContext.getResources().getColor(R.color.color_3CBD27));
                    break;
                case 8:
                    tv_rank.setTextColor(mContext.getResources().getColor(R.color.color_3CBD27));
                    break;
                case 10:
                    tv_rank.setTextColor(mContext.getResources().getColor(R.color.color_3CBD27));
                    break;
                default:
                    tv_rank.setTextColor(mContext.getResources().getColor(R.color.color_FE6012));
                    break;
            }

            FlowTagLayout flowTagLayout = (FlowTagLayout) helper.getView(R.id.flow_tag_layout);
            flowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
            // A new tag adapter is created and attached on every bind, and tagging in it is not
            // checkable.
            RemarkFlowTagAdapter remarkFlowTagAdapter = new RemarkFlowTagAdapter(mContext);
            flowTagLayout.setAdapter(remarkFlowTagAdapter);
            // The tag row is hidden when the list is null or empty.
            if (item.getStar_flag_list() != null && item.getStar_flag_list().size() != 0) {
                flowTagLayout.setVisibility(View.VISIBLE);
                remarkFlowTagAdapter.clearAndAddAll(item.getStar_flag_list());
            } else {
                flowTagLayout.setVisibility(View.GONE);
            }

            // The content view is gone when the review text is empty.
            helper.setText(R.id.tv_content, item.getReviews_list().getContent())
                    .setGone(R.id.tv_content, TextUtils.isEmpty(item.getReviews_list().getContent()) ? false : true);

            GridImageView mGridImageView = (GridImageView) helper.getView(R.id.grid_image);
            // The 5 dp grid offset is converted to pixels before it is applied.
            mGridImageView.setOffset(DensityUtil.dp2px(mContext, 5));
            // Images show only when the review has a non-empty attachment list; otherwise the grid
            // is hidden.
            if (item.getReviews_list() != null && item.getReviews_list().getAttach_list() != null && item.getReviews_list().getAttach_list().size() != 0) {
                mGridImageView.setVisibility(View.VISIBLE);
                mGridImageView.setUrlList(item.getReviews_list().getAttach_list());
            } else {
                mGridImageView.setVisibility(View.GONE);
            }

            helper.setText(R.id.tv_add_date, item.getReviews_list().getAdd_date());
            // Avatar taps reach the adapter's item-child click listener.
            helper.addOnClickListener(R.id.iv_remark_avater);
        } else {//没有评价
            helper.setText(R.id.tv_node_name, item.getName());
            // The end date is appended as received after the completion prefix, with no
            // reformatting.
            helper.setText(R.id.tv_node_finish_date, "完成于：" + item.getEnd_date());
        }

    }
}
