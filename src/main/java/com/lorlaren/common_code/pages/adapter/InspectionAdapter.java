/*
 * Binds each inspection post to one row of the list: the author header, the image grid, the
 * presence line, the owner visibility and read state, the like and comment counts, the reply
 * panel, the abnormal flag and the location link. convert reads the post's SiteProcessBean for
 * most fields and its DynamicBean extras for the like and comment data. Every tap handler it
 * creates reports the post's index in the data list rather than its position in the RecyclerView.
 * The listener fields are read only when an event fires, so a listener set after binding still
 * receives later events. setIvMoreVisible is the only setter that rebinds the rows.
 */
package com.lorlaren.common_code.pages.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.DynamicBean;
import com.lorlaren.common_code.bean.DynamicUser;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.bean.SiteProcessBean;
import com.lorlaren.common_code.callback.OnClickBuildNameListner;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.callback.OnClickReplyItemListner;
import com.lorlaren.common_code.callback.OnGrideImageViewTouchListener;
import com.lorlaren.common_code.pages.workbench.sign.ShowSignForMapActivtiy;
import com.lorlaren.common_code.widget.WJCommentLikeView;
import com.lorlaren.common_code.widget.WJUserHeadImage;
import com.lorlaren.common_code.widget.gridimage.GridImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 日常巡检适配器
 */
public class InspectionAdapter extends BaseQuickAdapter<DynamicBean, BaseViewHolder> {
    /**
     * When non-null, the list is scoped to that one project, so rows leave the site name out of
     * the header.
     */
    private ProjectInfoBean projectInfoBean;
    /**
     * Shared by every row: one flag decides whether the more button shows for every row at once.
     */
    private boolean visible = false;
    private OnClickReplyItemListner onClickReplyItemListner;
    private OnClickBuildNameListner listner;
    private OnClickHeaderImgListener imgListener;
    private OnGrideImageViewTouchListener touchListener;

    public InspectionAdapter(ProjectInfoBean projectInfoBean) {
        super(R.layout.item_site_progress);
        this.projectInfoBean = projectInfoBean;
    }

    @Override
    protected void convert(final BaseViewHolder helper, DynamicBean item) {
        // Subtracting the header count turns the holder position into an index into getData().
        // Each callback below captures this value when the row is bound.
        final int pos = helper.getAdapterPosition() - getHeaderLayoutCount();
        final SiteProcessBean bean = item.getEventDataPm();
        WJUserHeadImage headView = helper.getView(R.id.user_header_view);
        DynamicUser user = item.getDynamicUser();
        // setGone shows the unread dot only when the extras exist and is_read is exactly 0.
        // Missing extras hide it.
        helper.setGone(R.id.view_read, item.getEx_options() != null && item.getEx_options().getIs_read() == 0);
        if (user != null) {
            String sousiteName;
            // The site name is passed only in the list that spans projects, where each post
            // carries its own project info.
            if (projectInfoBean != null){
                sousiteName = "";
            }else {
                sousiteName = bean.getProject_info().getName();
            }
            headView.setUserInfo(user.getAvatar_url(), user.getNickname(),
                    !TextUtils.isEmpty(user.getPosition()) ? "(" + user.getPosition() + ")" : "", sousiteName);
        }

        GridImageView gridView = helper.getView(R.id.grid_image);
        gridView.setOffset(DensityUtil.dp2px(mContext, 40f));
        gridView.setAttachList(bean.getAttach_list());
        // The listener field is checked at touch time, so the row does not need rebinding once a
        // touch listener is set.
        gridView.setOnRecyclerViewTouchListener(new GridImageView.OnRecyclerViewTouchListener() {
            @Override
            public void onTouch() {
                if (touchListener != null) {
                    touchListener.onGrideViewTouch(pos);
                }
            }
        });

        TextView tvPresenceNum = helper.getView(R.id.tv_presence_num);
        // Only type 4 posts show presence and headcount. For example, is_presence 1 with 3 people
        // gives "在场 | 3人"; any other is_presence value gives "不在场".
        if (bean.getType() == 4) {
            tvPresenceNum.setVisibility(View.VISIBLE);
            List<String> list = new ArrayList<>();
            list.add(bean.getIs_presence() == 1 ? "在场" : "不在场");
            list.add(bean.getConstruction_people_num() + "人");
            tvPresenceNum.setText(TextUtils.join(" | ", list));
        } else {
            tvPresenceNum.setVisibility(View.GONE);
        }
        // A null inspection location becomes an empty string so the recycled TextView is cleared
        // rather than left showing an old value.
        helper.setText(R.id.tv_content, bean.getContent())
                .setText(R.id.tv_node_name, bean.getRoutine_inspect_location() != null ? bean.getRoutine_inspect_location() : "")
                .setText(R.id.tv_time, DateUtils.getFormat(bean.getAdd_date(), "yyyy-MM-dd HH:mm"));

        TextView tvShow = helper.getView(R.id.tv_show);
        TextView tvIsRead = helper.getView(R.id.tv_is_read);
        // When is_show_owner is 0 the post is marked hidden from the owner and the owner read
        // state is hidden. Any other value shows the state text picked by is_read_owner.
        if (bean.getIs_show_owner() == 0) {
            tvShow.setText("不可见");
            tvShow.setTextColor(mContext.getResources().getColor(R.color.color_text_light));
            tvIsRead.setVisibility(View.GONE);
        } else {
            tvShow.setText("可见");
            tvShow.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            tvIsRead.setVisibility(View.VISIBLE);

            if (bean.getIs_read_owner() == 0) {
                tvIsRead.setText("业主未读");
                tvIsRead.setTextColor(mContext.getResources().getColor(R.color.color_text_light));
            } else if (bean.getIs_read_owner() == 1) {
                tvIsRead.setText("业主已读");
                tvIsRead.setTextColor(mContext.getResources().getColor(R.color.color_selected));
            }
        }

        TextView tvPraiseNum = helper.getView(R.id.tv_praise_num);
        // Only is_like 0 gives the gray icon. Any other value counts as liked and gives the red
        // one.
        if (item.getIs_like() == 0) {
            tvPraiseNum.setTextColor(mContext.getResources().getColor(R.color.color_text_middle));
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_gray_praise);
            tvPraiseNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            tvPraiseNum.setTextColor(mContext.getResources().getColor(R.color.color_red));
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_red_praise);
            tvPraiseNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        DynamicBean.ExOptionsBean ex_options = item.getEx_options();
        if (ex_options != null) {
            if (ex_options.getComment_list() != null) {
                // A total of 0 shows an empty label instead of "0". A total of 5 shows "5".
                helper.setText(R.id.tv_comment_num, ex_options.getComment_list().getTotal() > 0 ? ex_options.getComment_list().getTotal() + "" : "");
            } else {
                helper.setText(R.id.tv_comment_num, "");
            }
            if (ex_options.getLike_list() != null) {
                helper.setText(R.id.tv_praise_num, ex_options.getLike_list().getTotal() > 0 ? ex_options.getLike_list().getTotal() + "" : "");
            } else {
                helper.setText(R.id.tv_praise_num, "");
            }

            WJCommentLikeView wjCommentLikeView = helper.getView(R.id.wj_comment_like_view);
            wjCommentLikeView.setReplyAndLikeData(ex_options.getLike_list(), ex_options.getComment_list());
            // Touches on the nested reply list are handed to the row root's own onTouchEvent, so a
            // touch in the list is handled as a touch on the row itself. The returned value tells
            // the list whether the root consumed it.
            wjCommentLikeView.getRvReplyPostList().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return helper.getView(R.id.ll_root).onTouchEvent(event);
                }
            });
            wjCommentLikeView.setOnReplyListener(new WJCommentLikeView.OnReplyListener() {

                @Override
                public void onReply(int commentsPosition, String text) {
                    if (onClickReplyItemListner != null) {
                        // Passes the post index, the post id, the index of the comment replied to
                        // and that comment's text.
                        onClickReplyItemListner.onItemClickContent(pos, bean.getId(), commentsPosition, text);
                    }
                }

                @Override
                public void onCilckMoreItem() {

                    if (onClickReplyItemListner != null) {
                        onClickReplyItemListner.onClickMoreItem(pos);
                    }
                }
            });
        } else {
            // Clearing the counts, the panel data and the reply listener keeps a recycled holder
            // from showing or acting on the previous post's comments.
            helper.setText(R.id.tv_comment_num, "").setText(R.id.tv_praise_num, "");
            WJCommentLikeView wjCommentLikeView = helper.getView(R.id.wj_comment_like_view);
            wjCommentLikeView.setReplyAndLikeData(null, null);
            wjCommentLikeView.setOnReplyListener(null);
        }
        headView.getTv_sub_title().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listner != null) {
                    listner.onClick(pos);
                }
            }
        });
        headView.getIvHeadImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgListener != null) {
                    imgListener.clickImg(pos);
                }
            }
        });
        //是否异常
        if ("1".equals(bean.getIs_abnormal())) {
            helper.getView(R.id.iv_abnormal).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_abnormal).setVisibility(View.GONE);
        }
        // 点击地点
        TextView tvNodeName = helper.getView(R.id.tv_node_name);
        // Both coordinates must be non-zero, so a value of exactly 0 on either axis is treated as
        // no location.
        if (bean.getLatitude() != 0 && bean.getLongitude() != 0) {// 是否有经纬度
            tvNodeName.setTextColor(mContext.getResources().getColor(R.color.color_5F6891));
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_address_link);

            tvNodeName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tvNodeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the map screen at the post's coordinates with the mode string
                    // "sign_in".
                    ShowSignForMapActivtiy.startActivity(mContext, bean.getLatitude(),
                            bean.getLongitude(), "sign_in");
                }
            });
        } else {
            // Removing the listener stops a recycled row from opening the previous post's
            // location.
            tvNodeName.setOnClickListener(null);
            tvNodeName.setTextColor(mContext.getResources().getColor(R.color.color_text_light));

            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_address_gray);
            tvNodeName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }


        // These registrations route taps to the adapter's item-child click listener, where the
        // host handles comment, like and more.
        helper.addOnClickListener(R.id.tv_comment_num);
        helper.addOnClickListener(R.id.tv_praise_num);
        helper.setGone(R.id.iv_more, visible);
        helper.addOnClickListener(R.id.iv_more);
    }

    /**
     * 显示隐藏更多
     *
     * @param visible
     */
    public void setIvMoreVisible(boolean visible) {
        // notifyDataSetChanged rebinds every row, because each row reads this flag only in
        // convert.
        this.visible = visible;
        notifyDataSetChanged();
    }

    /**
     * 取消/评论/回复/赞
     *
     * @param onClickReplyItemListner
     */
    public void setOnClickReplyItemListner(OnClickReplyItemListner onClickReplyItemListner) {
        this.onClickReplyItemListner = onClickReplyItemListner;
    }

    /**
     * 点击副标题
     *
     * @param listner
     */
    public void setOnClickBuildNameListner(OnClickBuildNameListner listner) {
        this.listner = listner;
    }

    /**
     * 头像
     *
     * @param imgListener
     */
    public void setOnClickHeaderImgListener(OnClickHeaderImgListener imgListener) {
        this.imgListener = imgListener;
    }

    /**
     * 图片触摸事件
     *
     * @param touchListener
     */
    public void setOnGrideImageViewTouchListener(OnGrideImageViewTouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
