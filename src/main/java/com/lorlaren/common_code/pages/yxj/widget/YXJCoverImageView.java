/*
 * Shows a course cover card with an image, a title, a category and a play overlay for videos. The
 * constructor chain ends in init, which inflates the bound layout into this view and sizes the
 * cover image. setContent fills the card from an EduBean. The category name is filled in later,
 * when the edu_category config callback runs.
 */
package com.lorlaren.common_code.pages.yxj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.JsonConverter;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CoverBean;
import com.lorlaren.common_code.bean.EduBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.databinding.LayoutCoverImageViewBinding;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.image.ImageManager;

public class YXJCoverImageView extends RelativeLayout {

    private LayoutCoverImageViewBinding viewDataBinding;
    private Context mContext;

    public YXJCoverImageView(Context context) {
        this(context, null);
    }

    public YXJCoverImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YXJCoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(mContext);
    }

    private void init(Context context) {
        viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_cover_image_view, this, true);
        // The cover's width is half of the screen width minus 40 dp, and its height is half that
        // width. A 1080 px screen at density 3 gives (1080 - 120) / 2 = 480 px wide by 240 px
        // tall.
        int coverImageWidth = (AppUtils.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 40)) / 2;
        ViewGroup.LayoutParams layoutParams = viewDataBinding.coverImage.getLayoutParams();
        layoutParams.width = coverImageWidth;
        layoutParams.height = coverImageWidth / 2;
        viewDataBinding.coverImage.setLayoutParams(layoutParams);
    }

    public void setContent(EduBean eduBean) {
        // The dark overlay and the play icon show together, only for video entries.
        if (eduBean.getIs_video()) {
            viewDataBinding.viewCover.setVisibility(View.VISIBLE);
            viewDataBinding.ivPlay.setVisibility(View.VISIBLE);
        } else {
            viewDataBinding.viewCover.setVisibility(View.GONE);
            viewDataBinding.ivPlay.setVisibility(View.GONE);
        }
        // The cover arrives as a JSON string, which is parsed into CoverBean, and its img value is
        // loaded into the cover image.
        CoverBean coverBean = JsonConverter.parseObjectFromJsonString(eduBean.getCover(), CoverBean.class);
        ImageManager.getInstance().showImage(mContext, coverBean.getImg(), viewDataBinding.coverImage);
        viewDataBinding.tvTitle.setText(eduBean.getName());
        getCategoryName(eduBean.getCategory_id());
    }

    /**
     * The category text changes only when the config and its items are non-null; until then the
     * view keeps whatever text it had, which is also true when a card is refilled.
     */
    private void getCategoryName(int id){
        ConfigUtils.getInstance().getConfigByColumn(mContext, "edu_category", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (config != null && config.getItems() != null) {
                    viewDataBinding.tvCategory.setText(config.getNameById(id));
                }
            }
        });
    }
}
