/*
 * Binds each DynamicBean in a site activity feed to an item_site_dynamic row. The row gets a date
 * divider, the poster header, an attachment grid and a node line that depends on the record type.
 * It also gets visibility and read labels, content text, like and comment counts, an abnormal
 * marker and a voice button. convert reads nearly everything from the bean's SiteProcessBean, and
 * it reads the previous list item to decide whether the date divider repeats. The setters store
 * flags and callbacks in fields that convert reads on every bind. Only setIvMoreVisible triggers a
 * rebind, so the other flags apply to rows as they are next bound. Header, grid and reply
 * interactions go to the registered listeners with the row's data position. Comment, praise, more
 * and record-sheet clicks go through the base adapter's child-click mechanism.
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
import com.lorlaren.common_code.bean.SiteProcessBean;
import com.lorlaren.common_code.callback.OnClickBuildNameListner;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.callback.OnClickReplyItemListner;
import com.lorlaren.common_code.callback.OnGrideImageViewTouchListener;
import com.lorlaren.common_code.pages.site.ProjectNodeDetailActivity;
import com.lorlaren.common_code.pages.workbench.node.AcceptanceNodeDetailActivity;
import com.lorlaren.common_code.pages.workbench.sign.ShowSignForMapActivtiy;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.widget.PlayVoiceButton;
import com.lorlaren.common_code.widget.WJCommentLikeView;
import com.lorlaren.common_code.widget.WJUserHeadImage;
import com.lorlaren.common_code.widget.gridimage.GridImageView;

import java.util.ArrayList;
import java.util.List;

public class SiteDynamicAdapter extends BaseQuickAdapter<DynamicBean, BaseViewHolder> {

    /**
     * When false, convert hides the date divider on every row.
     */
    private boolean isShowDateLine = true;
    private OnClickReplyItemListner onClickReplyItemListner;
    private OnClickBuildNameListner listner;
    private OnClickHeaderImgListener imgListener;
    private OnGrideImageViewTouchListener touchListener;
    /**
     * Visibility of iv_more in every row; it changes only through setIvMoreVisible.
     */
    private boolean visible = false;
    /**
     * When false, an empty string is passed to the header in place of the project name.
     */
    private boolean showBuildName = true;

    public SiteDynamicAdapter() {
        // Every row inflates this one layout, so every view id that convert looks up must exist in
        // it.
        super(R.layout.item_site_dynamic);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DynamicBean item) {
        // Almost every value below comes from this object, and convert dereferences it without a
        // check, so each DynamicBean must carry one.
        final SiteProcessBean siteProcessBean = item.getEventDataPm();

        // Data index without header views; for example, adapter position 3 with one header gives
        // 2. The click callbacks below capture this value as it was at bind time.
        final int position = helper.getAdapterPosition() - getHeaderLayoutCount();

        // indexOf matches by equals and returns the first hit, so an item equal to an earlier one
        // is compared with that earlier item's neighbour.
        int i = getData().indexOf(item);
        // The divider shows on the first item and wherever the day differs from the item above.
        // Items on the same day as their predecessor have it hidden. If indexOf returns -1,
        // neither branch runs and the view keeps its state from the last bind.
        if (isShowDateLine) {
            if (i == 0) {
                helper.setGone(R.id.tv_date, true).setText(R.id.tv_date, DateTimeUtils.getYearDayAndWeek(siteProcessBean.getAdd_date()));
            }
            if (i > 0) {
                DynamicBean lastItem = getData().get(i - 1);
                // Compares the year-month-day of this record's add_date with that of the previous
                // item's getTime.
                if (DateUtils.getYMD((siteProcessBean.getAdd_date())).equals(DateUtils.getYMD(lastItem.getTime()))) {
                    helper.setGone(R.id.tv_date, false);
                } else {
                    helper.setGone(R.id.tv_date, true).setText(R.id.tv_date, DateTimeUtils.getYearDayAndWeek(siteProcessBean.getAdd_date()));
                }
            }
        } else {
            helper.setGone(R.id.tv_date, false);
        }

        // The header widget exposes its subtitle and avatar views so that click listeners can be
        // attached near the end of convert.
        WJUserHeadImage win_user_header_view = helper.getView(R.id.user_header_view);
        TextView tv_sub_title = win_user_header_view.getTv_sub_title();
        View IvHeadImg = win_user_header_view.getIvHeadImg();
        win_user_header_view.setSubTitleTextColor(mContext.getResources().getColor(R.color.color_5F6891));

        DynamicUser dynamicUser = item.getDynamicUser();
        // With no DynamicUser the header is not touched and keeps whatever the recycled view last
        // showed.
        if (dynamicUser != null) {
            // For example, a position "X" becomes "(X)"; an empty position adds nothing.
            String position_desc = "";
            if (!TextUtils.isEmpty(dynamicUser.getPosition())) {
                position_desc = "(" + dynamicUser.getPosition() + ")";
            }

            if (siteProcessBean.getNode() != null) {
                // Source 5 with a node shows the badge, the node's supplier name as the main text
                // and the nickname in parentheses. Every other case hides the badge and shows the
                // nickname with the position.
                if (siteProcessBean.getSource() == 5) {
                    win_user_header_view.setSupplier(View.VISIBLE);
                    win_user_header_view.setUserInfo(dynamicUser.getAvatar_url(), siteProcessBean.getNode().getSupplier_name(),
                            !TextUtils.isEmpty(dynamicUser.getNickname()) ? "(" + dynamicUser.getNickname() + ")" : "",
                            showBuildName ? siteProcessBean.getProject_info().getName() : "");
                } else {
                    win_user_header_view.setSupplier(View.GONE);
                    win_user_header_view.setUserInfo(dynamicUser.getAvatar_url(), dynamicUser.getNickname(), position_desc
                            , showBuildName ? siteProcessBean.getProject_info().getName() : "");
                }
            } else {
                win_user_header_view.setSupplier(View.GONE);
                win_user_header_view.setUserInfo(dynamicUser.getAvatar_url(), dynamicUser.getNickname(), position_desc
                        , showBuildName ? siteProcessBean.getProject_info().getName() : "");
            }
        }

        //附件列表
        GridImageView gridImageView = helper.getView(R.id.grid_image);
        gridImageView.setOffset(DensityUtil.dp2px(mContext, 30));
        gridImageView.setAttachList(siteProcessBean.getAttach_list());

        // Touches on the attachment grid are reported with this row's data position.
        gridImageView.setOnRecyclerViewTouchListener(new GridImageView.OnRecyclerViewTouchListener() {
            @Override
            public void onTouch() {
                if (touchListener != null) {
                    touchListener.onGrideViewTouch(position);
                }
            }
        });

        // The listener, text and icon of the node line are set per type. Types outside 1 to 4 set
        // none of them here, so those views keep what was last bound.
        TextView tvNodeName = helper.getView(R.id.tv_node_name);
        int siteType = siteProcessBean.getType();
        // 12dp converted to pixels; setCompoundDrawables does not size a drawable itself, so the
        // bounds are set explicitly below.
        int DrawableSize = DensityUtil.dp2px(mContext, 12);
        tvNodeName.setTextColor(mContext.getResources().getColor(R.color.color_5F6891));

        // Type 3 opens the acceptance node screen with the numeric node id. Types 1 and 2 open the
        // project node screen with the node id as a string and differ only in icon.
        if (siteType == 3) {
            tvNodeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AcceptanceNodeDetailActivity.startActivity(mContext, siteProcessBean.getProject_id(), siteProcessBean.getNode_id());
                }
            });
            tvNodeName.setText(siteProcessBean.getNode() != null ? siteProcessBean.getNode().getName() : "");
            Drawable rightDrawable = mContext.getResources().getDrawable(R.mipmap.icon_node_yanshou_link);
            rightDrawable.setBounds(0, 0, DrawableSize, DrawableSize);
            // The first slot of setCompoundDrawables is the left one, so the icon sits before the
            // node name.
            tvNodeName.setCompoundDrawables(rightDrawable, null, null, null);
        } else if (siteType == 1) {
            tvNodeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProjectNodeDetailActivity.startActivity(mContext, siteProcessBean.getProject_id(),
                            siteProcessBean.getNode_id() + "");
                }
            });
            tvNodeName.setText(siteProcessBean.getNode() != null ? siteProcessBean.getNode().getName() : "");
            Drawable rightDrawable = mContext.getResources().getDrawable(R.mipmap.icon_node_shigong_link);
            rightDrawable.setBounds(0, 0, DrawableSize, DrawableSize);
            tvNodeName.setCompoundDrawables(rightDrawable, null, null, null);
        } else if (siteType == 2) {
            tvNodeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProjectNodeDetailActivity.startActivity(mContext, siteProcessBean.getProject_id(),
                            siteProcessBean.getNode_id() + "");
                }
            });
            tvNodeName.setText(siteProcessBean.getNode() != null ? siteProcessBean.getNode().getName() : "");
            Drawable rightDrawable = mContext.getResources().getDrawable(R.mipmap.icon_node_chanpin_link);
            rightDrawable.setBounds(0, 0, DrawableSize, DrawableSize);
            tvNodeName.setCompoundDrawables(rightDrawable, null, null, null);
        } else if (siteType == 4) {
            // The map link is enabled only when both coordinates are non-zero. Otherwise the
            // listener is cleared so a recycled row cannot keep an old link, and a grey icon and
            // lighter text are shown.
            if (siteProcessBean.getLatitude() != 0 && siteProcessBean.getLongitude() != 0) {
                tvNodeName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowSignForMapActivtiy.startActivity(mContext, siteProcessBean.getLatitude(), siteProcessBean.getLongitude(), "sign_in");
                    }
                });
                // Unlike the node icons above, this one is sized to the drawable's intrinsic
                // dimensions.
                tvNodeName.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_address_link), null, null, null);
            } else {
                tvNodeName.setOnClickListener(null);
                tvNodeName.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_address_gray), null, null, null);
                tvNodeName.setTextColor(mContext.getResources().getColor(R.color.color_text_light));
            }
            tvNodeName.setText(siteProcessBean.getRoutine_inspect_location());
        }

        // 巡查人数
        TextView tv_presence_num = helper.getView(R.id.tv_presence_num);
        // The presence state and headcount are joined with " | ". For example, is_presence 1 with
        // 3 people gives "在场 | 3人".
        if (siteType == 4) {
            tv_presence_num.setVisibility(View.VISIBLE);
            List<String> list = new ArrayList<>();
            list.add(siteProcessBean.getIs_presence() == 1 ? "在场" : "不在场");
            list.add(siteProcessBean.getConstruction_people_num() + "人");
            tv_presence_num.setText(TextUtils.join(" | ", list));
        } else {
            tv_presence_num.setVisibility(View.GONE);
        }

        TextView tvShow = helper.getView(R.id.tv_show);
        TextView tvIsRead = helper.getView(R.id.tv_is_read);
        // Type 5 shows the record sheet row, with the form name or the default "记录表", in place of
        // the node line and the visibility labels.
        if (siteType == 5) {
            helper.setGone(R.id.ll_site_progress_record_sheet, true)
                    .setGone(R.id.view_read, false)
                    .setText(R.id.tv_site_progress_record_sheet, !TextUtils.isEmpty(siteProcessBean.getForm_name()) ? siteProcessBean.getForm_name() : "记录表")
                    .addOnClickListener(R.id.ll_site_progress_record_sheet);
            tvNodeName.setVisibility(View.GONE);

            tvShow.setVisibility(View.GONE);
            tvIsRead.setVisibility(View.GONE);
        } else {
            //ex_options->is_read 0未读取1已读取 未读状态显示View
            helper.setGone(R.id.view_read, item.getEx_options() != null && item.getEx_options().getIs_read() == 0);
            helper.setGone(R.id.ll_site_progress_record_sheet,false);
            tvNodeName.setVisibility(View.VISIBLE);

            //是否可见业主
            if (siteProcessBean.getIs_show_owner() == 0) {
                tvShow.setText("不可见");
                tvShow.setTextColor(mContext.getResources().getColor(R.color.color_text_light));
                tvIsRead.setVisibility(View.GONE);
            } else {
                tvShow.setText("可见");
                tvShow.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                tvIsRead.setVisibility(View.VISIBLE);
                if (siteProcessBean.getIs_read_owner() == 0) {
                    tvIsRead.setText("业主未读");
                    tvIsRead.setTextColor(mContext.getResources().getColor(R.color.color_text_light));
                } else if (siteProcessBean.getIs_read_owner() == 1) {
                    tvIsRead.setText("业主已读");
                    tvIsRead.setTextColor(mContext.getResources().getColor(R.color.color_selected));
                }
            }
        }

        // Only visibility is decided here; the text is set below either way.
        if (TextUtils.isEmpty(siteProcessBean.getContent())) {
            helper.setGone(R.id.tv_content, false);
        } else {
            helper.setGone(R.id.tv_content, true);
        }
        //type为4时内容前不加日期
        String day = siteProcessBean.getType() == 4 ? "" :
                !TextUtils.isEmpty(siteProcessBean.getCreate_time()) ? DateUtils.getDay(siteProcessBean.getCreate_time()) + "：" : "";
        helper.setText(R.id.tv_content, day + siteProcessBean.getContent())
                .setText(R.id.tv_time, DateUtils.getRemoveSecond(siteProcessBean.getAdd_date()));

        TextView tv_praise_num = helper.getView(R.id.tv_praise_num);
        // Only is_like 0 gives the grey style; any other value gives red.
        if (item.getIs_like() == 0) {
            tv_praise_num.setTextColor(mContext.getResources().getColor(R.color.color_text_middle));
            tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_gray_praise), null, null, null);
        } else {
            tv_praise_num.setTextColor(mContext.getResources().getColor(R.color.color_red));
            tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_red_praise), null, null, null);
        }

        //回复和点赞
        if (item.getEx_options() != null) {
            if (item.getEx_options().getComment_list() != null) {
                helper.setText(R.id.tv_comment_num, (item.getEx_options().getComment_list().getTotal() > 0 ? item.getEx_options().getComment_list().getTotal() + "" : ""));
            } else {
                helper.setText(R.id.tv_comment_num, "");
            }
            if (item.getEx_options().getLike_list() != null) {
                helper.setText(R.id.tv_praise_num, (item.getEx_options().getLike_list().getTotal() > 0 ? item.getEx_options().getLike_list().getTotal() + "" : ""));
            } else {
                helper.setText(R.id.tv_praise_num, "");
            }

            WJCommentLikeView wj_comment_like_view = helper.getView(R.id.wj_comment_like_view);
            wj_comment_like_view.setReplyAndLikeData(item.getEx_options().getLike_list(), item.getEx_options().getComment_list());

            //回复列表的触摸事件交给根布局处理
            wj_comment_like_view.getRvReplyPostList().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return helper.getView(R.id.ll_root).onTouchEvent(event);
                }
            });

            // A tapped reply is reported with the row position, the record id, the reply index and
            // its content. "More" reports only the row position.
            wj_comment_like_view.setOnReplyListener(new WJCommentLikeView.OnReplyListener() {

                @Override
                public void onReply(int pos, String content) {
                    if (onClickReplyItemListner != null) {
                        onClickReplyItemListner.onItemClickContent(position, siteProcessBean.getId(), pos, content);
                    }
                }

                @Override
                public void onCilckMoreItem() {
                    if (onClickReplyItemListner != null) {
                        onClickReplyItemListner.onClickMoreItem(position);
                    }
                }
            });

        } else {
            helper.setText(R.id.tv_comment_num, "").setText(R.id.tv_praise_num, "");
            WJCommentLikeView wj_comment_like_view = helper.getView(R.id.wj_comment_like_view);
            wj_comment_like_view.setReplyAndLikeData(null, null);
        }

        // is_abnormal is compared as a string, so only exactly "1" shows the marker. Null or other
        // values hide it.
        if ("1".equals(siteProcessBean.getIs_abnormal())) {
            helper.getView(R.id.iv_abnormal).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_abnormal).setVisibility(View.GONE);
        }

        PlayVoiceButton play_voice_button = helper.getView(R.id.play_voice_button);
        // The voice button appears only when there is a non-empty audio list, which is handed to
        // it for playback.
        if (siteProcessBean.getAudio_attach() != null && siteProcessBean.getAudio_attach().size() > 0) {
            play_voice_button.setVisibility(View.VISIBLE);
            play_voice_button.setNetPath(mContext, siteProcessBean.getAudio_attach());
        } else {
            play_voice_button.setVisibility(View.GONE);
        }

        // Subtitle taps and avatar taps go to separate listeners, both with the row's data
        // position.
        tv_sub_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listner != null) {
                    listner.onClick(position);
                }
            }
        });

        IvHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgListener != null) {
                    imgListener.clickImg(position);
                }
            }
        });

        // Registering these ids sends their clicks to the base adapter's item child click
        // listener.
        helper.addOnClickListener(R.id.tv_comment_num);
        helper.addOnClickListener(R.id.tv_praise_num);
        helper.addOnClickListener(R.id.iv_more);

        helper.setGone(R.id.iv_more, visible);
    }

    /**
     * Stores the flag, then rebinds all rows so the change shows at once.
     */
    public void setIvMoreVisible(boolean visible) {
        this.visible = visible;
        notifyDataSetChanged();
    }

    /**
     * Applies only as rows are next bound; it does not trigger a refresh.
     */
    public void setShowBuildName(boolean showBuildName) {
        this.showBuildName = showBuildName;
    }

    public void setOnClickReplyItemListner(OnClickReplyItemListner onClickReplyItemListner) {
        this.onClickReplyItemListner = onClickReplyItemListner;
    }

    public void setOnClickBuildNameListner(OnClickBuildNameListner listner) {
        this.listner = listner;
    }

    public void setOnClickHeaderImgListener(OnClickHeaderImgListener listner) {
        this.imgListener = listner;
    }

    public void setOnGrideImageViewTouchListener(OnGrideImageViewTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Like setShowBuildName, this takes effect on the next bind.
     */
    public void setShowDateLine(boolean showDateLine) {
        this.isShowDateLine = showDateLine;
    }

}
