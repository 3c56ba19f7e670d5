/*
 * A panel shows a line of clickable liker nicknames and up to three reply rows, hiding each part
 * that has no data. It hides the whole container when both totals are zero. setReplyAndLikeData
 * first joins the nicknames into one string, then lays a MyClickSpan over each name by tracking
 * its offset in that string. The reply list gets a fresh ReplyPostAdapter on each call. Taps on
 * the "more" footer and on reply rows are forwarded to OnReplyListener.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.CommentListBean;
import com.lorlaren.common_code.bean.LikeBean;
import com.lorlaren.common_code.bean.LikeListBean;
import com.lorlaren.common_code.callback.OnCommentItemClickListener;
import com.lorlaren.common_code.pages.adapter.ReplyPostAdapter;
import com.lorlaren.common_code.widget.span.MyClickSpan;

import java.util.ArrayList;
import java.util.List;

public class WJCommentLikeView extends RelativeLayout {

    /**
     * The outer container that is hidden when there are neither likes nor replies.
     */
    private View rlContanier;
    private ImageView ivLike;
    private TextView tvLikeNames;
    private RecyclerView rvReplyPostList;
    private OnReplyListener onReplyListener;
    private Context mContext;

    public WJCommentLikeView(Context context) {
        this(context, null);
        mContext = context;
    }
    public WJCommentLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext =context;
        init(context);
    }

    private void init(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_and_like,this,true);
       rlContanier =  view.findViewById(R.id.rl_container);
       ivLike = view.findViewById(R.id.iv_like);
       tvLikeNames = view.findViewById(R.id.tv_like_names);
       rvReplyPostList = view.findViewById(R.id.rv_reply_post_list);
       rvReplyPostList.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Exposes the reply list so callers can reach its layout manager or adapter directly.
     */
    public RecyclerView getRvReplyPostList(){
        return rvReplyPostList;
    }


    public void setReplyAndLikeData(LikeListBean likeListBean, final CommentListBean commentListBean){
        StringBuilder stringBuilder = new StringBuilder();
        // Up to 20 nicknames are joined with a full-width comma; for likers A, Bo and Cee the text
        // is "A，Bo，Cee".
        if(likeListBean!=null && likeListBean.getTotal()>0 &&  likeListBean.getList()!=null && likeListBean.getList().size()>0){
            if(likeListBean.getTotal() <= 20){
                for(int i = 0;i<likeListBean.getList().size() ; i++){
                    stringBuilder.append(likeListBean.getList().get(i).getNickname());
                    if(i!= likeListBean.getList().size()-1){
                        stringBuilder.append("，");
                    }
                }
            }else if(likeListBean.getTotal() > 20){
                for(int i = 0;i<20 ; i++){
                    stringBuilder.append(likeListBean.getList().get(i).getNickname());
                    if(i != 20-1){
                        stringBuilder.append("，");
                    }
                }
                // The suffix follows the 20th name with no separator, so below it stays attached
                // to the last name's span.
                stringBuilder.append("等"+ likeListBean.getTotal()+"人");
            }
        }
        /**
         * 自定义span处理点赞事件
         * */
        if(likeListBean!=null && likeListBean.getTotal()>0 && likeListBean.getList()!=null && likeListBean.getList().size() > 0){
            // The like icon and the names line are shown or hidden together.
            ivLike.setVisibility(VISIBLE);
            tvLikeNames.setVisibility(VISIBLE);
            tvLikeNames.setText(stringBuilder.toString());
            SpannableStringBuilder spb = new SpannableStringBuilder(tvLikeNames.getText());
            // Name i is paired with list entry i. The span range follows the running offset of
            // each name in the joined string.
            int count = likeListBean.getTotal() <= 20 ? likeListBean.getList().size() : 20;
            int start = 0;
            for (int i = 0; i < count; i++) {
                LikeBean likeBean  = likeListBean.getList().get(i);
                // For "A，Bo，Cee" the spans cover 0–1 and 2–4, and the last runs from 5 to 8, the
                // full length. String.valueOf matches how StringBuilder appends a null nickname,
                // so the offsets stay aligned.
                int end = (i == count - 1) ? stringBuilder.length() : start + String.valueOf(likeBean.getNickname()).length();
                // Each span carries the liker's user id and external flag, so a tap on a name can
                // act on that user.
                spb.setSpan(new MyClickSpan(getContext(), Color.parseColor("#5F6891"),likeBean.getCmp_user_id(), likeBean.getIs_external()),
                        start,
                        end,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // Adding one skips the single separator character between names.
                start = end + 1;
            }
            // Without LinkMovementMethod the click spans get no touch events.
            tvLikeNames.setMovementMethod(LinkMovementMethod.getInstance());
            tvLikeNames.setText(spb);
        }else{
            ivLike.setVisibility(GONE);
            tvLikeNames.setVisibility(GONE);
        }


        if(commentListBean!=null && commentListBean.getTotal()!=0 ){
            rvReplyPostList.setVisibility(VISIBLE);
            // A new adapter each call means an earlier footer or item listener is not carried
            // over.
            final ReplyPostAdapter replyPostAdapter = new ReplyPostAdapter(true);
            rvReplyPostList.setAdapter(replyPostAdapter);
            List newList = new ArrayList<>();
            newList.clear();
            newList.addAll(commentListBean.getList());
            // With more than three replies only the first three are shown; for a total of 5 that
            // is three rows plus the "more" footer.
            if(commentListBean.getTotal() > 3){
                newList.clear();
                for(int i =0;i<3; i++){
                    newList.add(commentListBean.getList().get(i));
                }
            }
            replyPostAdapter.setNewData(newList);
            // The footer is inflated on every call but attached only when there are more than
            // three replies.
            View footerVIew = LayoutInflater.from(mContext).inflate(R.layout.layout_reply_footer_view,null);
            TextView tvFooterView =footerVIew.findViewById(R.id.tv_reply_footer_view);
            tvFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onReplyListener!=null){
                        onReplyListener.onCilckMoreItem();
                    }
                }
            });
            if(commentListBean.getTotal() > 3){
                replyPostAdapter.setFooterView(footerVIew);
            }
            replyPostAdapter.setOnCommentItemClickListener(new OnCommentItemClickListener() {
                @Override
                public void onItemClickContent(int authorId, String authorName, int commentId) {
                    if(onReplyListener!=null){
                        onReplyListener.onReply(authorId, authorName);
                    }
                }
            });
        }else{
            rvReplyPostList.setVisibility(GONE);
        }


        // The container stays visible when either total is non-zero.
        if((commentListBean!= null && commentListBean.getTotal()!=0) || (likeListBean!=null && likeListBean.getTotal()!=0)){
            rlContanier.setVisibility(VISIBLE);
        }else{
            rlContanier.setVisibility(GONE);
        }
    }

    public void setOnReplyListener(OnReplyListener listener){
        this.onReplyListener = listener;
    }

    public  interface OnReplyListener{
        void onCilckMoreItem();
        void onReply(int toCmpId,  String toNickName);
    }


}
