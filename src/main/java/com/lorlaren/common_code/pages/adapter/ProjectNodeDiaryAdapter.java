/*
 * Binds feed entries for project node diaries into item_site_progress rows. Each bind reads the
 * SiteProcessBean held by the DynamicBean and fills the author header, image grid, dated content,
 * owner visibility and read state. It also sets the like state, comment and like counts with their
 * reply list, the abnormal marker and the voice attachment. Row callbacks report the data index
 * instead of the adapter position and go to three optional listeners set through setters. The more
 * button's visibility comes from one flag shared by all rows.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.DynamicBean;
import com.lorlaren.common_code.bean.DynamicUser;
import com.lorlaren.common_code.bean.SiteProcessBean;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.callback.OnClickReplyItemListner;
import com.lorlaren.common_code.callback.OnGrideImageViewTouchListener;
import com.lorlaren.common_code.widget.PlayVoiceButton;
import com.lorlaren.common_code.widget.WJCommentLikeView;
import com.lorlaren.common_code.widget.WJUserHeadImage;
import com.lorlaren.common_code.widget.gridimage.GridImageView;

public class ProjectNodeDiaryAdapter extends BaseQuickAdapter<DynamicBean, BaseViewHolder> {
    private OnClickReplyItemListner onClickReplyItemListner;
    /**
     * Shared by every row; read in convert, so changing it needs a rebind, which setIvMoreVisible
     * triggers.
     */
    private boolean visible = false;
    private OnClickHeaderImgListener imgListener;
    private OnGrideImageViewTouchListener touchListener;

    public ProjectNodeDiaryAdapter() {
        super(R.layout.item_site_progress);
    }


    @Override
    protected void convert(final BaseViewHolder helper, DynamicBean dynamicBean) {
        final SiteProcessBean item = dynamicBean.getEventDataPm();

        // Header rows are subtracted so callbacks get the index into the data list; with one
        // header, adapter position 3 gives 2. The final value is captured by every listener
        // created below.
        final int pos = helper.getAdapterPosition() - getHeaderLayoutCount();

        WJUserHeadImage userHeadView = (WJUserHeadImage) helper.getView(R.id.user_header_view);
        //展示用户信息
        DynamicUser dynamicUser = dynamicBean.getDynamicUser();
        // The unread dot shows only when ex_options exists and its is_read is 0; without
        // ex_options it is hidden.
        helper.setGone(R.id.view_read, dynamicBean.getEx_options() != null && dynamicBean.getEx_options().getIs_read() == 0);
        if (dynamicUser != null) {
            //职位
            String roleStr = (!TextUtils.isEmpty(dynamicUser.getPosition())) ? ("(" + dynamicUser.getPosition() + ")") : "";
            String nickName = (!TextUtils.isEmpty(dynamicUser.getNickname())) ? ("(" + dynamicUser.getNickname() + ")") : "";
            //节点日志且source为5时，显示供应商名称和项目名称
            if (item.getNode() != null) {
                // Node diaries from source 5 show the supplier name, the bracketed nickname and
                // the project name with the supplier part visible; all other entries show the
                // plain nickname and bracketed position.
                if (item.getSource() == 5) {
                    userHeadView.setSupplier(View.VISIBLE);
                    userHeadView.setUserInfo(dynamicUser.getAvatar_url(), item.getNode().getSupplier_name(), nickName, item.getProject_info().getName());
                } else {
                    userHeadView.setSupplier(View.GONE);
                    userHeadView.setUserInfo(dynamicUser.getAvatar_url(), dynamicUser.getNickname(), roleStr, "");
                }
            } else {
                userHeadView.setSupplier(View.GONE);
                userHeadView.setUserInfo(dynamicUser.getAvatar_url(), dynamicUser.getNickname(), roleStr, "");
            }
        }

        // 配置图组
        GridImageView mGridImageView = (GridImageView) helper.getView(R.id.grid_image);
        // The 40 dp offset is converted to pixels before it reaches the grid.
        mGridImageView.setOffset(DensityUtil.dp2px(mContext, 40));
        mGridImageView.setAttachList(item.getAttach_list());
        mGridImageView.setOnRecyclerViewTouchListener(new GridImageView.OnRecyclerViewTouchListener() {
            @Override
            public void onTouch() {
                // Touch events on the grid are reported with the row's data index, and only when a
                // touch listener has been set.
                if (touchListener != null)
                    touchListener.onGrideViewTouch(pos);
            }
        });


        String dayStr = "";
        // Entries of type 4, or with an empty create_time, get no day prefix; otherwise the
        // content starts with the DateUtils day text and a full-width colon.
        if (item.getType() != 4) {
            if (!TextUtils.isEmpty(item.getCreate_time())) {
                dayStr = DateUtils.getDay(item.getCreate_time()) + "：";
            }
        }
        helper.setText(R.id.tv_content, dayStr + item.getContent())
                .setText(R.id.tv_time, DateUtils.getFormat(item.getAdd_date(), "yyyy-MM-dd HH:mm"));

        TextView ivNodeName = (TextView) helper.getView(R.id.tv_node_name);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivNodeName.getLayoutParams();
        // The node name view is collapsed to zero height, with its bottom margin set to 5 pixels,
        // so this list never shows it.
        layoutParams.height = 0;
        layoutParams.bottomMargin = 5;
        ivNodeName.setLayoutParams(layoutParams);

        TextView tvShow = (TextView) helper.getView(R.id.tv_show);
        TextView tvRead = (TextView) helper.getView(R.id.tv_is_read);
        // When the owner cannot see the entry, the read label is hidden. When the owner can, it
        // shows unread for 0 and read for 1, and any other value keeps the recycled text.
        if (item.getIs_show_owner() == 0) {//0：不可见 1：可见
            tvShow.setText("不可见");
            tvShow.setTextColor(mContext.getResources().getColor(R.color.color_text_light));
            tvRead.setVisibility(View.GONE);
        } else {
            tvShow.setText("可见");
            tvShow.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            tvRead.setVisibility(View.VISIBLE);
            if (item.getIs_read_owner() == 0) {
                tvRead.setText("业主未读");
                tvRead.setTextColor(mContext.getResources().getColor(R.color.color_text_light));
            } else if (item.getIs_read_owner() == 1) {
                tvRead.setText("业主已读");
                tvRead.setTextColor(mContext.getResources().getColor(R.color.color_selected));
            }
        }

        TextView tvPraiseNum = (TextView) helper.getView(R.id.tv_praise_num);
        // Any value other than 0 is treated as liked and gets the red icon and colour.
        if (dynamicBean.getIs_like() == 0) {//点赞状态,0:未点赞,1:已点赞
            tvPraiseNum.setTextColor(mContext.getResources().getColor(R.color.color_text_middle));
            tvPraiseNum.setCompoundDrawablesWithIntrinsicBounds(
                    mContext.getResources().getDrawable(R.mipmap.icon_gray_praise), null, null, null);
        } else {
            tvPraiseNum.setTextColor(mContext.getResources().getColor(R.color.color_red));
            tvPraiseNum.setCompoundDrawablesWithIntrinsicBounds(
                    mContext.getResources().getDrawable(R.mipmap.icon_red_praise), null, null, null);
        }

        final DynamicBean.ExOptionsBean extra = dynamicBean.getEx_options();
        if (extra != null) {
            if (extra.getComment_list() != null) {
                // Totals are shown only when above zero, so a total of 0 leaves the count blank
                // rather than showing 0.
                helper.setText(R.id.tv_comment_num, extra.getComment_list().getTotal() > 0 ? extra.getComment_list().getTotal() + "" : "");
            } else {
                helper.setText(R.id.tv_comment_num, "");
            }
            if (extra.getLike_list() != null) {
                helper.setText(R.id.tv_praise_num, extra.getLike_list().getTotal() > 0 ? extra.getLike_list().getTotal() + "" : "");
            } else {
                helper.setText(R.id.tv_praise_num, "");
            }
            WJCommentLikeView commentLikeView = (WJCommentLikeView) helper.getView(R.id.wj_comment_like_view);
            commentLikeView.setReplyAndLikeData(extra.getLike_list(), extra.getComment_list());
            //评论的滚动条和事件有冲突
            commentLikeView.getRvReplyPostList().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Touches on the reply list are handed to the row root, and the root's
                    // handling result is returned as consumed or not.
                    return helper.getView(R.id.ll_root).onTouchEvent(motionEvent);
                }
            });
            commentLikeView.setOnReplyListener(new WJCommentLikeView.OnReplyListener() {
                @Override
                public void onReply(int position, String content) {
                    if (onClickReplyItemListner != null) {
                        // A reply tap passes the row's data index, the entry id, the reply's
                        // position within the list and its content.
                        onClickReplyItemListner.onItemClickContent(pos, item.getId(), position, content);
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
            // Without ex_options the counts are blanked and the reply data and listener are
            // cleared, so a recycled view keeps nothing from its previous row.
            helper.setText(R.id.tv_comment_num, "").setText(R.id.tv_praise_num, "");
            WJCommentLikeView commentLikeView = (WJCommentLikeView) helper.getView(R.id.wj_comment_like_view);
            commentLikeView.setReplyAndLikeData(null, null);
            commentLikeView.setOnReplyListener(null);
        }
        // Comparing from the constant keeps a null is_abnormal on the hidden branch.
        if ("1".equals(item.getIs_abnormal())) {
            helper.getView(R.id.iv_abnormal).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_abnormal).setVisibility(View.GONE);
        }

        userHeadView.getIvHeadImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar taps report the data index, and only when a header listener has been set.
                if (imgListener != null)
                    imgListener.clickImg(pos);
            }
        });

        helper.addOnClickListener(R.id.tv_comment_num);//评论
        helper.addOnClickListener(R.id.tv_praise_num);//点赞
        helper.setGone(R.id.iv_more, visible);
        helper.addOnClickListener(R.id.iv_more);//更多按钮
        PlayVoiceButton playVoiceButton = (PlayVoiceButton) helper.getView(R.id.play_voice_button);
        // The voice button shows only for a non-null, non-empty audio list.
        if (item.getAudio_attach() != null && item.getAudio_attach().size() > 0) {
            playVoiceButton.setVisibility(View.VISIBLE);
            playVoiceButton.setNetPath(mContext, item.getAudio_attach());
        } else {
            playVoiceButton.setVisibility(View.GONE);
        }

    }

    /**
     * 设置是否可见
     */
    public void setIvMoreVisible(boolean visible) {
        // notifyDataSetChanged rebinds every row so each convert picks up the new flag.
        this.visible = visible;
        notifyDataSetChanged();
    }

    public void setOnClickReplyItemListner(OnClickReplyItemListner onClickReplyItemListner) {
        // Each listener may be left null; every callback checks for null when it fires.
        this.onClickReplyItemListner = onClickReplyItemListner;
    }

    public void setOnClickHeaderImgListener(OnClickHeaderImgListener imgListener) {
        this.imgListener = imgListener;
    }

    public void setOnGrideImageViewTouchListener(OnGrideImageViewTouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
