/*
 * Binds a list of CRM clue activity records into a RecyclerView through BaseQuickAdapter, picking
 * one of three row layouts from each record's event action: follow-up records, system quotes, and
 * all other operations. Two config lists, task items and service modes, are requested in the
 * constructor and again on every setNewData. Each callback stores its list and redraws every row,
 * so rows bound earlier are rebound with the names and colours they provide. convert fills the
 * shared header, time, divider and more button first, then the body for the row type, then the
 * like and comment block for quote and follow-up rows. Clicks leave through listener fields set by
 * the host and through child click ids registered on the holder, while the showOwnerSee and
 * showDelete flags decide whether the more button appears.
 */
package com.lorlaren.common_code.pages.crm.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.JsonConverter;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AttachmentFileBean;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CommentListBean;
import com.lorlaren.common_code.bean.CustomerFormBean;
import com.lorlaren.common_code.bean.DelAddMen;
import com.lorlaren.common_code.bean.DynamicBean;
import com.lorlaren.common_code.bean.DynamicEventDataCrm;
import com.lorlaren.common_code.bean.DynamicUser;
import com.lorlaren.common_code.bean.FormClueFileBean;
import com.lorlaren.common_code.bean.KeyValuePairBean;
import com.lorlaren.common_code.bean.LikeListBean;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OnClickBuildNameListner;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.callback.OnClickReplyItemListner;
import com.lorlaren.common_code.callback.OnGrideImageViewTouchListener;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.widget.WJCommentLikeView;
import com.lorlaren.common_code.widget.WJLabel;
import com.lorlaren.common_code.widget.WJUserHeadImage;
import com.lorlaren.common_code.widget.form_clue.FormClueContentView;
import com.lorlaren.common_code.widget.form_clue.FormClueFilesView;
import com.lorlaren.common_code.widget.form_clue.FormClueInputView;
import com.lorlaren.common_code.widget.form_clue.FormCluePhotoView;
import com.lorlaren.common_code.widget.form_clue.FormClueViewTools;
import com.lorlaren.common_code.widget.gridimage.GridImageView;
import com.lorlaren.common_code.widget.span.VerticalImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are typed by event_action: "tsk_next" uses the follow-up layout, "create_price" uses the
 * quote layout, and anything else, including null, uses the operation layout.
 */
public class ClueDynamicAdapter extends BaseQuickAdapter<DynamicBean, BaseViewHolder> {

    /**
     * 跟进记录
     */
    private static final int TYPE_FOLLOW_CLUE = 0;
    /**
     * 操作记录
     */
    private static final int TYPE_OPERATION = 1;
    /**
     * 系统生成报价
     */
    private static final int SYS_PRICE = 2;
    /**
     * 服务方式 & 跟进内容
     */
    private List<Item> serviceModeItems;
    /**
     * 任务列表
     */
    private List<Item> taskItems;
    /**
     * 点击用户头像监听
     */
    private OnClickHeaderImgListener imgListener;
    /**
     * Receives the row's index from getData().indexOf, not the header-adjusted layout position
     * that the other listeners receive.
     */
    private OnGrideImageViewTouchListener touchListener;
    private OnClickBuildNameListner listner;
    private OnClickReplyItemListner onClickReplyItemListner;
    /**
     * Read only while a row is bound, and its setter does not redraw, so a change shows on the
     * next bind.
     */
    private boolean isShowHeadSub = false;

    /**
     * Splits a record's form values into text pairs, attachment files and photos for the follow-up
     * body.
     */
    private final FormClueViewTools formClueViewTools;

    /**
     * When set, quote rows and rows whose form holds at least one image or attachment get the more
     * button.
     */
    private boolean showOwnerSee = false;

    /**
     * When set, only follow-up rows ("tsk_next") get the more button for deletion.
     */
    private boolean showDelete = false;

    public ClueDynamicAdapter(Activity activity) {
        // The quote layout passed here is only the default; the multi-type delegate below picks
        // the layout for each row.
        super(R.layout.item_clue_dynamic_pricestore);
        setMultiTypeDelegate(new MultiTypeDelegate<DynamicBean>() {
            @Override
            protected int getItemType(DynamicBean item) {
                // The constant is placed first in equals, so a null event_action falls through to
                // the operation type instead of throwing.
                if ("tsk_next".equals(item.getEvent_action())) {//跟进记录
                    return TYPE_FOLLOW_CLUE;
                } else if ("create_price".equals(item.getEvent_action())) {//报价
                    return SYS_PRICE;
                } else {//其他
                    return TYPE_OPERATION;
                }
            }
        });
        // Each id returned by getItemType above needs a layout registered here.
        getMultiTypeDelegate().registerItemType(TYPE_FOLLOW_CLUE, R.layout.item_clue_dynamic)
                .registerItemType(SYS_PRICE, R.layout.item_clue_dynamic_pricestore)
                .registerItemType(TYPE_OPERATION, R.layout.item_clue_dynamic_operation);
        //获取任务列表
        ConfigUtils.getInstance().getConfigByColumn(activity, "task_list", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig configBean) {
                if (configBean != null) {
                    // A null config leaves the previous list in place, so rows keep whatever names
                    // they already had.
                    taskItems = configBean.getItems();
                    // The list arrives asynchronously, so every row is redrawn to pick up task
                    // names and label colours.
                    notifyDataSetChanged();
                }
            }
        });
        //获取服务方式
        ConfigUtils.getInstance().getConfigByColumn(activity, "service_model_dic", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig configBean) {
                if (configBean != null) {
                    // Supplies the service mode names that FormClueContentView uses for follow-up
                    // content.
                    serviceModeItems = configBean.getItems();
                    notifyDataSetChanged();
                }
            }
        });
        // Holds the activity, and convert reuses it on every follow-up bind.
        formClueViewTools = new FormClueViewTools(activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicBean item) {
        final DynamicEventDataCrm eventDataCrm = item.getEventDataCrm();
        // Subtracts header views so the index handed to the header, build-name and reply listeners
        // points into getData().
        int pos = helper.getLayoutPosition() - getHeaderLayoutCount();
        ArrayList<KeyValuePairBean> formList = new ArrayList<>();
        ArrayList<FormClueFileBean> fileList = new ArrayList<>();
        ArrayList<PhotoQualityBean> clueFileList = new ArrayList<>();
        // indexOf scans the list and returns the first equal item, which is why the photo-grid
        // listener can get a different index than pos when headers exist.
        int position = getData().indexOf(item);

        View viewDivider = helper.getView(R.id.view_divider);
        // Only the last record hides its divider. If indexOf returns -1 the divider stays visible.
        if (position == getData().size() - 1) {
            viewDivider.setVisibility(View.GONE);
        } else {
            viewDivider.setVisibility(View.VISIBLE);
        }

        WJUserHeadImage wjUserHeadImage = helper.getView(R.id.wj_user_head_image);
        View ivHead = wjUserHeadImage.getIvHeadImg();
        String leftTitle = "";
        // With the flag on, a build name "A" and an empty customer name give "A 未备注姓名". With no
        // build name, only the customer name or its placeholder is used.
        if (isShowHeadSub) {
            if (TextUtils.isEmpty(item.getBuild_name())) {
                leftTitle += TextUtils.isEmpty(item.getCsr_name()) ? "未备注姓名" : item.getCsr_name();
            } else {
                leftTitle += item.getBuild_name() + " " + (TextUtils.isEmpty(item.getCsr_name()) ? "未备注姓名" : item.getCsr_name());
            }
        }

        String sub_title = "";
        String imgUri = "";
        DynamicUser dynamicUser = item.getDynamicUser();
        // The avatar and position fall back to empty strings, and the position is wrapped in
        // parentheses, so "Sales" becomes "(Sales)".
        if (dynamicUser != null) {
            imgUri = !TextUtils.isEmpty(dynamicUser.getAvatar_url()) ? dynamicUser.getAvatar_url() : imgUri;
            sub_title = !TextUtils.isEmpty(dynamicUser.getPosition()) ? "(" + dynamicUser.getPosition() + ")" : sub_title;
            wjUserHeadImage.setUserInfo(imgUri, dynamicUser.getNickname(), sub_title, leftTitle);
        }
        //点击楼盘名监听
        wjUserHeadImage.getTv_sub_title().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listner != null) {
                    listner.onClick(pos);
                }
            }
        });
        //点击头像监听
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgListener != null) {
                    imgListener.clickImg(pos);
                }
            }
        });

        // The record time is shown after passing through DateTimeUtils.getRemoveSecond.
        helper.setText(R.id.tv_time, DateTimeUtils.getRemoveSecond(item.getTime()));

        View ivMore = helper.getView(R.id.iv_more);

        // The owner-see result is written back into the record, so the item itself carries the
        // value that the more button and any later reader use.
        if (showOwnerSee) {
            // Quote records always qualify, without looking at form contents.
            if ("create_price".equals(item.getEvent_action())) {
                item.setShowOwnerSee(true);
            } else {
                item.setShowOwnerSee(false);
                boolean hasFile = false;
                // A record qualifies only when an image or upload_attachments field holds JSON
                // that parses into a non-empty list. Other field types, or empty or unparseable
                // values, leave hasFile false.
                if (eventDataCrm.getForm_value() != null && eventDataCrm.getForm_value().size() > 0) {
                    for (CustomerFormBean customerFormBean : eventDataCrm.getForm_value()) {
                        if (customerFormBean.getType_name().equals("image")) {
                            List<PhotoQualityBean> list = JsonConverter.parseListFromJsonString(customerFormBean.getValue(), PhotoQualityBean.class);
                            if (list != null && list.size() > 0) {
                                hasFile = true;
                                // The first non-empty file field is enough, so the loop stops
                                // there.
                                break;
                            }
                        } else if (customerFormBean.getType_name().equals("upload_attachments")){
                            List<AttachmentFileBean> list = JsonConverter.parseListFromJsonString(customerFormBean.getValue(), AttachmentFileBean.class);
                            if (list != null && list.size() > 0) {
                                hasFile = true;
                                break;
                            }
                        }
                    }
                }
                item.setShowOwnerSee(hasFile);
            }
        } else {
            item.setShowOwnerSee(false);
        }

        // Like owner-see, the delete result is stored on the item, and it is true only for
        // follow-up records while the adapter flag is on.
        if (showDelete) {
            if ("tsk_next".equals(item.getEvent_action())) {
                item.setShowDelete(true);
            } else {
                item.setShowDelete(false);
            }
        } else {
            item.setShowDelete(false);
        }

        // The more button shows when either stored flag is true, and its click id is registered
        // for every row at the end of convert.
        ivMore.setVisibility(item.isShowDelete() || item.isShowOwnerSee() ? View.VISIBLE : View.GONE);

        switch (helper.getItemViewType()) {
            case SYS_PRICE:
                // With BaseViewHolder.setGone, true means visible, so the unread dot shows only
                // when ex_options exists and is_read is 0.
                helper.setGone(R.id.view_read, item.getEx_options() != null && item.getEx_options().getIs_read() == 0);
                // Taps on the quote card reach the host through the adapter's child click
                // listener.
                helper.addOnClickListener(R.id.ll_pricestore);
                TextView tvFileName = helper.getView(R.id.tv_file_name);
                if (eventDataCrm != null && !TextUtils.isEmpty(eventDataCrm.getTitle())) {
                    tvFileName.setText(eventDataCrm.getTitle());
                }
                TextView tvShow = helper.getView(R.id.tv_show);
                TextView tvIsReaded = helper.getView(R.id.tv_is_read);
                // An is_open_owner of 0 marks the quote as hidden from the owner and hides the
                // read label. Any other value shows "可见" in the primary colour and shows the read
                // label.
                if (item.getIs_open_owner() == 0) {
                    tvShow.setText("不可见");
                    tvShow.setTextColor(mContext.getResources().getColor(R.color.color_text_light));
                    tvIsReaded.setVisibility(View.GONE);
                } else {
                    tvShow.setText("可见");
                    tvShow.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                    tvIsReaded.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_OPERATION:
                // The icon is 15dp square, converted to pixels for the current density.
                int drawableSize = DensityUtil.dp2px(mContext, 15);

                TextView tvDes = helper.getView(R.id.tv_des);
                // The text starts with three spaces and the image span replaces only the first, so
                // the icon is followed by a two-space gap before the description.
                SpannableString string = new SpannableString("   " + getContent(item.getEvent_action(), eventDataCrm));
                // getResID never fails on an unknown or null action because it falls back to the
                // plus icon.
                Drawable drawable = mContext.getResources().getDrawable(getResID(item.getEvent_action()));
                drawable.setBounds(0, 0, drawableSize, drawableSize);
                VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
                string.setSpan(imageSpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvDes.setText(string);
                break;
            case TYPE_FOLLOW_CLUE:
                helper.setGone(R.id.view_read, item.getEx_options() != null && item.getEx_options().getIs_read() == 0);
                LinearLayout llFormContainer = helper.getView(R.id.ll_form_container);
                // Holders are recycled, so the dynamic form views from the previous record are
                // removed before new ones are built on each bind.
                llFormContainer.removeAllViews();
                WJLabel wjLabel = helper.getView(R.id.wj_label);
                wjLabel.setSingleLine(true);
                // With no event data there is no dictionary entry. The task id is looked up in
                // taskItems, which may still be unloaded.
                Item dic = eventDataCrm != null ? ConfigUtils.getInstance().getItemById(taskItems, eventDataCrm.getCurrent_task_id()) : null;
                int color = Color.parseColor("#666666");
                // When dic is null or its colour is not valid hex, the exception is swallowed and
                // the grey #666666 stays.
                try {
                    color = Color.parseColor("#" + dic.getColor());
                } catch (Exception ignored) {
                }
                // Prefixing "" turns a null name into the text "null" rather than a null argument.
                wjLabel.setTextAndColor("" + (dic != null ? dic.getName() : ""), color, color, 1);
                wjLabel.setTextSize(12);

                //跟进内容
                FormClueContentView formClueContentView = new FormClueContentView(mContext);
                // Follow-up content is capped at three lines in the list.
                formClueContentView.setContentMaxLins(3);
                if (eventDataCrm != null)
                    formClueContentView.setFormData(eventDataCrm, serviceModeItems);
                // The content view gets its data either way, but it is added only when the
                // service-mode content is non-empty.
                if (eventDataCrm != null && !TextUtils.isEmpty(eventDataCrm.getSrv_mode_content())) {
                    llFormContainer.addView(formClueContentView);
                }
                //解析表单数据
                if (eventDataCrm != null)
                    formClueViewTools.getFromTextList(eventDataCrm.getForm_value(), formList, fileList, clueFileList);
                //表单项输入框--自定义
                FormClueInputView inputView = new FormClueInputView(mContext);
                inputView.setFormData(formList);
                // On finger-up the touch is forwarded as a click on ll_dynamic, so tapping the
                // form area acts like tapping the row. Returning false leaves the event for the
                // view to handle too.
                inputView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            helper.getView(R.id.ll_dynamic).performClick();
                        }
                        return false;
                    }
                });
                // Each custom view is built on every bind but added only when its list has
                // entries.
                if (formList.size() > 0) {
                    llFormContainer.addView(inputView);
                }
                //图片--自定义
                FormCluePhotoView photoView = new FormCluePhotoView(mContext);
                photoView.setFormData(clueFileList);
                if (clueFileList.size() > 0) {
                    llFormContainer.addView(photoView);
                }
                // Grid touches report position from indexOf rather than pos.
                photoView.setOnRecyclerViewTouchListener(new GridImageView.OnRecyclerViewTouchListener() {
                    @Override
                    public void onTouch() {
                        if (touchListener != null) {
                            touchListener.onGrideViewTouch(position);
                        }
                    }
                });

                //文件--自定义
                FormClueFilesView filesView = new FormClueFilesView(mContext);
                filesView.setFormData(fileList);
                // Same forwarding as the input view, so taps on the file list also click
                // ll_dynamic.
                filesView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            helper.getView(R.id.ll_dynamic).performClick();
                        }
                        return false;
                    }
                });
                if (fileList.size() > 0) {
                    llFormContainer.addView(filesView);
                }
                TextView tvShow1 = helper.getView(R.id.tv_show);
                TextView tvIsReaded1 = helper.getView(R.id.tv_is_read);
                // Same visibility labelling as the quote rows, repeated for the follow-up layout's
                // own views.
                if (item.getIs_open_owner() == 0) {
                    tvShow1.setText("不可见");
                    tvShow1.setTextColor(mContext.getResources().getColor(R.color.color_text_light));
                    tvIsReaded1.setVisibility(View.GONE);
                } else {
                    tvShow1.setText("可见");
                    tvShow1.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                    tvIsReaded1.setVisibility(View.VISIBLE);
                }
                break;
        }

        // Only quote and follow-up rows carry praise and comment counts. Operation rows skip this
        // block.
        if (helper.getItemViewType() == SYS_PRICE || helper.getItemViewType() == TYPE_FOLLOW_CLUE) {
            if (item.getEx_options() != null) {
                CommentListBean comment_list = item.getEx_options().getComment_list();
                LikeListBean like_list = item.getEx_options().getLike_list();
                //设置赞和评论数量
                if (comment_list != null) {
                    // A total of 0 leaves the text empty instead of showing "0", and a missing
                    // list leaves the old text unchanged.
                    helper.setText(R.id.tv_comment_num, comment_list.getTotal() > 0 ? comment_list.getTotal() + "" : "");
                }
                if (like_list != null) {
                    helper.setText(R.id.tv_praise_num, like_list.getTotal() > 0 ? like_list.getTotal() + "" : "");
                }
                //赞和评论的Widget
                WJCommentLikeView wjCommentLikeView = helper.getView(R.id.wj_comment_like_view);
                // The widget is made visible again here because the branch without ex_options
                // hides it on a recycled holder.
                wjCommentLikeView.setVisibility(View.VISIBLE);
                // Reply and like data are passed only when both lists exist.
                if (comment_list != null && like_list != null) {
                    wjCommentLikeView.setReplyAndLikeData(like_list, comment_list);
                }
                // Touches on the reply list go to ll_root's onTouchEvent, and its return value
                // decides whether the list consumes them.
                wjCommentLikeView.getRvReplyPostList().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return helper.getView(R.id.ll_root).onTouchEvent(event);
                    }
                });

                wjCommentLikeView.setOnReplyListener(new WJCommentLikeView.OnReplyListener() {
                    @Override
                    public void onReply(int carPos, String remark) {
                        if (onClickReplyItemListner != null) {
                            // Passes the row's pos, the record's event_id, and the index and
                            // remark of the tapped reply.
                            onClickReplyItemListner.onItemClickContent(pos, item.getEvent_id(), carPos, remark);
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
                // Without ex_options, the counts are cleared and the comment widget is hidden.
                helper.setText(R.id.tv_comment_num, "");
                helper.setText(R.id.tv_praise_num, "");
                helper.setGone(R.id.wj_comment_like_view, false);
            }

            TextView tvLike = helper.getView(R.id.tv_praise_num);
            // An is_like of 0 gives the grey praise icon and mid text colour. Any other value
            // gives the red icon and text.
            if (item.getIs_like() == 0) {
                tvLike.setTextColor(mContext.getResources().getColor(R.color.color_text_middle));
                tvLike.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_gray_praise), null, null, null);
            } else {
                tvLike.setTextColor(mContext.getResources().getColor(R.color.color_red));
                tvLike.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_red_praise), null, null, null);
            }
            // Counts are clickable for both row types, and taps go to the adapter's child click
            // listener.
            helper.addOnClickListener(R.id.tv_comment_num);
            helper.addOnClickListener(R.id.tv_praise_num);
        }

        // Registered for every row type, including rows where the button is hidden.
        helper.addOnClickListener(R.id.iv_more);

    }

    /**
     * Maps an operation action to its list icon. A null action becomes "" first because switching
     * on a null String throws.
     */
    private int getResID(String event_action) {
        switch (event_action == null ? "" : event_action) {
            //跟进计划变更
            case "tsk_jump":
                return R.mipmap.ic_clue_dynamic_tsk_jump;
            //系统操作
            case "sys_add_customer":
                return R.mipmap.ic_clue_dynamic_plus;
            case "sys_redeploy":
                return R.mipmap.ic_clue_dynamic_zhuanpai;
            case "sys_check_in":
                return R.mipmap.ic_clue_dynamic_qiandao;
            case "sys_phone_call":
                return R.mipmap.ic_clue_dynamic_dianhua;
            case "sys_sms":
                return R.mipmap.ic_clue_dynamic_duanxin;
            case "sys_redeploy_close":
                return R.mipmap.ic_clue_dynamic_guanbi;
            //服务组操作
            case "update_srv_team":
            case "create_srv_team":
            case "delete_srv_team":
                return R.mipmap.ic_clue_dynamic_fenpei;
            // Member assignment uses the same icon as the service-team actions.
            case "sys_assign_srv_mem":
                return R.mipmap.ic_clue_dynamic_fenpei;
            // Unlisted actions, including the empty string for null, get the add icon.
            default:
                return R.mipmap.ic_clue_dynamic_plus;
        }
    }

    /**
     * Builds the description text for an operation row from the action and its event data. A null
     * action is mapped to "" and returns the empty default.
     */
    private String getContent(String event_action, DynamicEventDataCrm eventDataCrm) {
        switch (event_action == null ? "" : event_action) {
            //跟进计划变更
            case "tsk_jump":
                // Both task ids are resolved to names through taskItems, giving text such as
                // 由「A」变更为「B」.
                String jumpName = ConfigUtils.getInstance().getNameById(taskItems, eventDataCrm.getJump_id());
                return "由「" + ConfigUtils.getInstance().getNameById(taskItems, eventDataCrm.getCurrent_id()) + "」" + "变更为「" + jumpName + "」";
            //系统操作
            case "sys_add_customer":
                return "创建：创建客户";
            case "sys_redeploy":
                // With no event data the text is empty. Otherwise aim user "Li" and reason "R"
                // give "转派：Li  R", with two spaces, and no reason leaves "转派：Li " with one
                // trailing space.
                return eventDataCrm != null ? "转派：" + eventDataCrm.getAimUserName() + " " +
                        (!TextUtils.isEmpty(eventDataCrm.getReason()) ? " " + eventDataCrm.getReason() : "")
                        : "";
            case "sys_check_in":
                // For example, a times value of 3 reads "签到：3次到店".
                return "签到：" + eventDataCrm.getTimes() + "次到店";
            case "sys_phone_call":
                return "打电话：" + eventDataCrm.getContent();
            case "sys_sms":
                return "发短信：" + eventDataCrm.getContent();
            case "sys_redeploy_close":
                // The colon and reason are appended only when the reason is non-empty, otherwise
                // the text is just "关闭".
                return "关闭" + (!TextUtils.isEmpty(eventDataCrm.getReason()) ? "：" + eventDataCrm.getReason() : "");
            //服务组操作
            //分配服务成员
            case "sys_assign_srv_mem":
                // Each group holds its own user_list. Nicknames from every group are flattened
                // into one string joined by "、".
                List<DelAddMen> add_mem = eventDataCrm.getAdd_mem();
                List<DelAddMen> del_mem = eventDataCrm.getDel_mem();
                StringBuilder addString = new StringBuilder();
                StringBuilder delString = new StringBuilder();
                if (add_mem != null && add_mem.size() > 0) {
                    for (int i = 0; i < add_mem.size(); i++) {
                        DelAddMen delAddMen = add_mem.get(i);
                        List<DelAddMen.UserListBean> user_list = delAddMen.getUser_list();
                        if (user_list != null && user_list.size() > 0) {
                            for (int j = 0; j < user_list.size(); j++) {
                                DelAddMen.UserListBean userListBean = user_list.get(j);
                                // The separator is skipped only for the last user of the last
                                // group, so groups [[A, B], [C]] give "A、B、C".
                                if (i == add_mem.size() - 1 && j == user_list.size() - 1) {
                                    addString.append(userListBean.getNickname());
                                } else {
                                    addString.append(userListBean.getNickname() + "、");
                                }
                            }
                        }
                    }
                }
                if (del_mem != null && del_mem.size() > 0) {
                    for (int i = 0; i < del_mem.size(); i++) {
                        DelAddMen delAddMen = del_mem.get(i);
                        List<DelAddMen.UserListBean> user_list = delAddMen.getUser_list();
                        if (user_list != null && user_list.size() > 0) {
                            for (int j = 0; j < user_list.size(); j++) {
                                DelAddMen.UserListBean userListBean = user_list.get(j);
                                if (i == del_mem.size() - 1 && j == user_list.size() - 1) {
                                    delString.append(userListBean.getNickname());
                                } else {
                                    delString.append(userListBean.getNickname() + "、");
                                }
                            }
                        }
                    }
                }
                // Gives, for example, "增加“A、B”" and "移除“C”" on separate lines, either part alone,
                // or "" when both are empty.
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(addString)) {
                    sb.append("增加");
                    sb.append("“" + addString + "”");
                }
                if (!TextUtils.isEmpty(addString) && !TextUtils.isEmpty(delString)) {
                    sb.append("\n");
                }
                if (!TextUtils.isEmpty(delString)) {
                    sb.append("移除");
                    sb.append("“" + delString + "”");
                }

                return sb.toString();
            case "update_srv_team":
            case "create_srv_team":
            case "delete_srv_team":
                // Team changes use flat user lists instead of groups.
                List<DynamicUser> addUser = eventDataCrm.getAddUser();
                List<DynamicUser> delUser = eventDataCrm.getDelUser();
                StringBuilder addUserStr = new StringBuilder();
                StringBuilder delUserStr = new StringBuilder();
                if (addUser != null && addUser.size() > 0) {
                    for (int j1 = 0; j1 < addUser.size(); j1++) {
                        DynamicUser userListBean = addUser.get(j1);
                        // Only the last entry omits "、". A null entry adds nothing, not even its
                        // separator, because the whole concatenation sits inside the ternary.
                        if (j1 == addUser.size() - 1) {
                            addUserStr.append(userListBean == null ? "" : userListBean.getNickname());
                        } else {
                            addUserStr.append(userListBean == null ? "" : userListBean.getNickname() + "、");
                        }
                    }
                }
                if (delUser != null && delUser.size() > 0) {
                    for (int j1 = 0; j1 < delUser.size(); j1++) {
                        DynamicUser userListBean = delUser.get(j1);
                        if (j1 == delUser.size() - 1) {
                            delUserStr.append(userListBean == null ? "" : userListBean.getNickname());
                        } else {
                            delUserStr.append(userListBean == null ? "" : userListBean.getNickname() + "、");
                        }
                    }
                }
                // Same layout as the member text: the added names in quotes, a line break only
                // when both parts exist, then the removed names.
                StringBuilder sb1 = new StringBuilder();
                if (!TextUtils.isEmpty(addUserStr)) {
                    sb1.append("增加");
                    sb1.append("“");
                    sb1.append(addUserStr);
                    sb1.append("”");
                }

                if (!TextUtils.isEmpty(addUserStr) && !TextUtils.isEmpty(delUserStr)) {
                    sb1.append("\n");
                }

                if (!TextUtils.isEmpty(delUserStr)) {
                    sb1.append("移除");
                    sb1.append("“");
                    sb1.append(delUserStr);
                    sb1.append("”");
                }
                return sb1.toString();
            // Actions not listed here, such as those of follow-up or quote rows, produce no text.
            default:
                return "";
        }
    }

    /**
     * Each flag setter redraws every row, because convert recomputes the stored per-item flags on
     * each bind.
     */
    public void setShowOwnerSee(boolean isShow) {
        showOwnerSee = isShow;
        notifyDataSetChanged();
    }

    public void setShowDelete(boolean isShow) {
        showDelete = isShow;
        notifyDataSetChanged();
    }

    /**
     * Returns the service mode list from config, which stays null until the first callback
     * delivers it.
     */
    public List<Item> getFollowDicList() {
        return serviceModeItems;
    }

    public void setOnGrideImageViewTouchListener(OnGrideImageViewTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * 头像点击监听
     */
    public void setOnClickHeaderImgListener(OnClickHeaderImgListener imgListener) {
        this.imgListener = imgListener;
    }

    /**
     * 楼盘名点击监听
     */
    public void setOnClickBuildNameListner(OnClickBuildNameListner listner) {
        this.listner = listner;
    }

    /**
     * 评论回复点击监听
     */
    public void setOnClickReplyItemListner(OnClickReplyItemListner onClickReplyItemListner) {
        this.onClickReplyItemListner = onClickReplyItemListner;
    }

    /**
     * Unlike the other flag setters this does not redraw, so visible rows change only when they
     * are next bound.
     */
    public void setShowHeadSub(boolean showHeadSub) {
        isShowHeadSub = showHeadSub;
    }

    /**
     * Replaces the data and then requests both config lists again with the adapter's context. Each
     * non-null result triggers another full redraw after the one that setNewData itself starts.
     */
    @Override
    public void setNewData(@Nullable List<DynamicBean> data) {
        super.setNewData(data);
        ConfigUtils.getInstance().getConfigByColumn(mContext, "task_list", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig configBean) {
                if (configBean != null) {
                    taskItems = configBean.getItems();
                    notifyDataSetChanged();
                }
            }
        });
        ConfigUtils.getInstance().getConfigByColumn(mContext, "service_model_dic", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig configBean) {
                if (configBean != null) {
                    serviceModeItems = configBean.getItems();
                    notifyDataSetChanged();
                }
            }
        });
    }

}
