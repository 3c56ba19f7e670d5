/*
 * Binds key/value detail rows and shows a voice playback button on a row only when that row has
 * audio attachments.
 */
package com.lorlaren.common_code.pages.crm.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClientInfoItemBean;
import com.lorlaren.common_code.widget.PlayVoiceButton;

/**
 * 客户详情列表
 */

public class ClientInfoAdapter extends BaseQuickAdapter<ClientInfoItemBean, BaseViewHolder> {

    public ClientInfoAdapter() {
        super(R.layout.item_client_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClientInfoItemBean item) {
        helper.setText(R.id.tv_name, item.getKey() + ":")
                .setText(R.id.tv_value, item.getValue());
        PlayVoiceButton vb = helper.getView(R.id.play_voice_button);
        // The button is hidden for a null or empty list, so a recycled row does not keep an
        // earlier row's button. Otherwise the whole attachment list is handed to the button.
        if (item.getAudio_attach() != null && item.getAudio_attach().size() > 0) {
            vb.setGrayBackground();
            vb.setVisibility(View.VISIBLE);
            vb.setNetPath(mContext,item.getAudio_attach());
        }else {
            vb.setVisibility(View.GONE);
        }


    }
}
