/*
 * Binds one review row per ServiceRemarkBean. convert fills the reviewed person's avatar, name and
 * position from refer_user_info, clearing them when it is absent, and then fills the score,
 * content and date. The score's label comes from the config given to setScoreType, which also
 * rebinds all rows. Avatar taps go to the listener set by setOnClickHeaderImgListener, with the
 * row's index among the data items.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.ServiceRemarkBean;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.utils.image.ImageManager;

/**
 * Owners' reviews of the site's service staff: the staff member reviewed, the score (named by the
 * "return_visit_score" config once it is set), the text and the date.
 */
public class ServiceRemarkAdapter extends BaseQuickAdapter<ServiceRemarkBean, BaseViewHolder> {

    private ClueConfig scoreType;
    private OnClickHeaderImgListener imgListener;

    public ServiceRemarkAdapter() {
        super(R.layout.item_service_remark);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceRemarkBean item) {
        // Subtracting the header count turns the adapter position into a data index: with one
        // header, adapter position 3 reports 2. The value is captured at bind time.
        final int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        ImageView ivAvatar = helper.getView(R.id.iv_remark_avater);
        if (item.getRefer_user_info() != null) {
            ImageManager.getInstance().showImageCircle(mContext, item.getRefer_user_info().getAvatar_url(), ivAvatar);
            helper.setText(R.id.tv_remark_owner_name, item.getRefer_user_info().getNickname())
                    .setText(R.id.tv_position, item.getRefer_user_info().getPosition());
        } else {
            // Rows are recycled, so this branch must clear the avatar and texts, or the previous
            // row's values would remain.
            ivAvatar.setImageDrawable(null);
            helper.setText(R.id.tv_remark_owner_name, "")
                    .setText(R.id.tv_position, "");
        }
        // Without the config the score shows as its number.
        String scoreName = scoreType != null ? scoreType.getNameById(item.getScore()) : null;
        // The number also shows when the config has no name for that score, e.g. a score of 5
        // shows "5". The content line is shown only when its text is not empty.
        helper.setText(R.id.tv_rank, TextUtils.isEmpty(scoreName) ? String.valueOf(item.getScore()) : scoreName)
                .setText(R.id.tv_content, item.getContent())
                .setGone(R.id.tv_content, !TextUtils.isEmpty(item.getContent()))
                .setText(R.id.tv_add_date, item.getAdd_date());
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, an avatar tap does nothing.
                if (imgListener != null) {
                    imgListener.clickImg(position);
                }
            }
        });
    }

    /** Rebinds every row, as the names of the scores change. */
    public void setScoreType(ClueConfig scoreType) {
        this.scoreType = scoreType;
        notifyDataSetChanged();
    }

    public void setOnClickHeaderImgListener(OnClickHeaderImgListener imgListener) {
        this.imgListener = imgListener;
    }
}
