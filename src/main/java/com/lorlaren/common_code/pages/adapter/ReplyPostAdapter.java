/*
 * Binds comment rows as clickable rich text, in one of two forms: sender, colon, content; or
 * sender, a separator, recipient, colon, content. Colored spans cover each name and the content.
 * Names come from the comment itself or, when blank, from the user map supplied by setUserMap,
 * falling back to a fixed placeholder. Tapping the content calls the registered
 * OnCommentItemClickListener, while the name spans pass the user id and external flag into
 * ReplyClickSpan. A constructor flag adds 15 dp side margins, and only the first data row shows
 * the reply icon.
 */
package com.lorlaren.common_code.pages.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.CommentBean;
import com.lorlaren.common_code.bean.DynamicUser;
import com.lorlaren.common_code.callback.OnCommentItemClickListener;
import com.lorlaren.common_code.widget.span.CustomLinkMovementMethod;
import com.lorlaren.common_code.widget.span.ReplyClickSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyPostAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {
    /**
     * Chosen at construction; when true, every row gets 15 dp left and right margins.
     */
    private boolean haveSpace = false;
    private OnCommentItemClickListener onCommentItemClickListener;
    /**
     * Lookup from user id to profile for names missing from a comment; setUserMap replaces it
     * wholesale.
     */
    private Map<Integer, DynamicUser> userMap = new HashMap<>();

    public ReplyPostAdapter(boolean haveSpace) {
        super(R.layout.item_reply_post_list);
        this.haveSpace = haveSpace;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        // Subtracts header rows so the first comment counts as 0 even when it sits below a header.
        int realPosition = helper.getLayoutPosition() - getHeaderLayoutCount();
        TextView tvReplyContent = helper.getView(R.id.tv_reply_content);

        View ll_root = helper.getView(R.id.ll_root);
        // The cast requires ll_root to be the row's root view in the RecyclerView. Both margins
        // are set on every bind so that a reused row drops margins left over from the other mode.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) ll_root.getLayoutParams();
        if (haveSpace) {
            params.leftMargin = DensityUtil.dp2px(mContext, 15);
            params.rightMargin = DensityUtil.dp2px(mContext, 15);
        } else {
            params.leftMargin = 0;
            params.rightMargin = 0;
        }
        ll_root.setLayoutParams(params);

        StringBuilder sp = new StringBuilder();
        // A recipient id of 0 means a plain comment; any other id builds the reply form.
        if (item.getCmp_to_user_id() == 0) {
            List<String> replyList = new ArrayList<>();
            replyList.add(!TextUtils.isEmpty(item.getUser_name()) ? item.getUser_name() : getUserName(item.getCmp_user_id()));
            replyList.add("：");
            replyList.add(item.getContent());
            sp.append(replyList.get(0));
            sp.append(replyList.get(1));
            sp.append(replyList.get(2));

            SpannableString spStr = new SpannableString(sp);//需要处理的文本，类型为String
            ReplyClickSpan span = new ReplyClickSpan(mContext, Color.parseColor("#5F6891"), item.getCmp_user_id(), 0,item.getIs_external());
            // The name span runs one character past the name so that it includes the colon. With a
            // 3-character name and 4-character content, the text is 8 long, this span is [0, 4)
            // and the content span is [4, 8).
            spStr.setSpan(span, 0, replyList.get(0).length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // The content span overrides onClick and reads the listener at tap time, so a listener
            // set after binding still receives the click. It passes the comment id, the sender
            // name and the sender id.
            ReplyClickSpan span2 = new ReplyClickSpan(mContext, Color.parseColor("#333333")) {
                @Override
                public void onClick(View widget) {
                    if (null != onCommentItemClickListener) {
                        onCommentItemClickListener.onItemClickContent(item.getId(), !TextUtils.isEmpty(item.getUser_name()) ? item.getUser_name() : getUserName(item.getCmp_user_id()), item.getCmp_user_id());
                    }
                }
            };
            spStr.setSpan(span2, sp.length() - replyList.get(2).length(), sp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            tvReplyContent.setMovementMethod(CustomLinkMovementMethod.getInstance());    //如果方法里不写则点击无反应
            tvReplyContent.setText(spStr);//设置处理后的文本

        } else {
            List<String> replyList = new ArrayList<>();
            replyList.add(!TextUtils.isEmpty(item.getUser_name()) ? item.getUser_name() : getUserName(item.getCmp_user_id()));
            replyList.add(" 回复 ");
            replyList.add(!TextUtils.isEmpty(item.getTo_user_name()) ? item.getTo_user_name() : getUserName(item.getCmp_to_user_id()));
            replyList.add("：");
            replyList.add(item.getContent());

            sp.append(replyList.get(0));
            sp.append(replyList.get(1));
            sp.append(replyList.get(2));
            sp.append(replyList.get(3));
            sp.append(replyList.get(4));


            SpannableStringBuilder builder = new SpannableStringBuilder(sp);
            ReplyClickSpan span = new ReplyClickSpan(mContext, Color.parseColor("#5F6891"), item.getCmp_user_id(), 0,item.getIs_external());
            // In the reply form, the sender span also takes the first character of the separator,
            // which is a space. Apart from the id and external flag, the two name spans differ
            // only in the 0 here and the 1 passed to the recipient span.
            builder.setSpan(span, 0, replyList.get(0).length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            ReplyClickSpan span2 = new ReplyClickSpan(mContext, Color.parseColor("#5F6891"), item.getCmp_to_user_id(), 1,item.getIs_to_user_external());
            // The recipient span starts after the sender name and the 4-character separator, and
            // takes one extra character for the colon. With names of 3 and 2 characters and 4
            // characters of content, the text is 14 long: the sender span is [0, 4), this one [7,
            // 10) and the content span [10, 14).
            builder.setSpan(span2, replyList.get(0).length() + replyList.get(1).length(), replyList.get(0).length() + replyList.get(1).length() + replyList.get(2).length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // Even in a reply, tapping the content reports the sender, not the recipient.
            ReplyClickSpan span3 = new ReplyClickSpan(mContext, Color.parseColor("#333333")) {
                @Override
                public void onClick(View widget) {
                    if (null != onCommentItemClickListener) {
                        onCommentItemClickListener.onItemClickContent(item.getId(), !TextUtils.isEmpty(item.getUser_name()) ? item.getUser_name() : getUserName(item.getCmp_user_id()), item.getCmp_user_id());
                    }
                }
            };
            builder.setSpan(span3, sp.length() - replyList.get(4).length(), sp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            tvReplyContent.setText(builder);
            tvReplyContent.setMovementMethod(CustomLinkMovementMethod.getInstance());
        }

        // setGone with true shows the reply icon, so it appears only on the first comment.
        if (realPosition == 0) {
            helper.setGone(R.id.iv_reply, true);
        } else {
            helper.setGone(R.id.iv_reply, false);
        }
    }

    /**
     * Returns the map entry's nickname, or the placeholder when the id is absent or mapped to
     * null.
     */
    private String getUserName(int userId) {
        return userMap.containsKey(userId) ? (userMap.get(userId) != null ? userMap.get(userId).getNickname() : "未知姓名") : "未知姓名";
    }

    public void setOnCommentItemClickListener(OnCommentItemClickListener onCommentItemClickListener) {
        this.onCommentItemClickListener = onCommentItemClickListener;
    }

    /**
     * Stores the caller's map reference without refreshing, so rows already bound keep their old
     * names until they are bound again.
     */
    public void setUserMap(Map<Integer, DynamicUser> userMap) {
        this.userMap = userMap;
    }
}
