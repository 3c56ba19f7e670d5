/*
 * Binds each ClientFollow into a follow-up row. The row shows an author header with name and job,
 * a relative creation time, the text content, source and deal tags, and a voice player when audio
 * paths are present.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClientFollow;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.widget.PlayVoiceButton;
import com.lorlaren.common_code.widget.WJUserHeadImage;

public class ClientFileAdapter extends BaseQuickAdapter<ClientFollow, BaseViewHolder> {

    public ClientFileAdapter() {
        super(R.layout.item_client_follow);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClientFollow item) {
        WJUserHeadImage userHeadImage =  helper.getView(R.id.wjuh_item_client_file);
        userHeadImage.setSubTitleTextColor(mContext.getResources().getColor(R.color.color_text_light));
        String createTime = "";
        // A missing or empty add date leaves the time text empty instead of passing it to
        // DateTimeUtils.
        if(!TextUtils.isEmpty(item.getAdd_date())) {
            createTime = DateTimeUtils.getRencentTime(item.getAdd_date());
        }
        userHeadImage.setUserInfo(item.getUser_head(), item.getUser_name(), item.getUser_job(), "");
        helper.setText(R.id.tv_item_client_file_content, item.getInfo())
                .setText(R.id.tv_item_client_file_time, createTime)
                .setText(R.id.tv_item_client_file_type, item.getDeal_source_tag_name())
                .setText(R.id.tv_item_client_file_state, item.getTag_deal_name());

        // setGone(id, true) shows the view, so the content text is displayed only when info is
        // non-empty.
        helper.setGone(R.id.tv_item_client_file_content, !TextUtils.isEmpty(item.getInfo()));

        PlayVoiceButton playVoiceButton = helper.getView(R.id.wjvv_item_client_file);
        playVoiceButton.setGrayBackground();
        // The player is shown only for a non-null, non-empty list of audio paths. The else branch
        // hides it explicitly so a recycled row never keeps a previous item's player.
        if(item.getInfo_mp3() != null && item.getInfo_mp3().size() > 0) {
            playVoiceButton.setVisibility(View.VISIBLE);
            playVoiceButton.setNetPath(mContext, item.getInfo_mp3());
        } else {
            playVoiceButton.setVisibility(View.GONE);
        }
    }
}
