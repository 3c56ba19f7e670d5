/*
 * Shows case detail content in a grid where each ContentDetailBean becomes either a section title
 * or a media tile. A multi-type delegate maps content_type 1 to the title layout and every other
 * type to the tile layout. convert then branches on the view type. Tiles parse their JSON content
 * into an image bean for type 6 or a video bean for types 5 and 8, load its picture, toggle the
 * play overlay and size the image to half the screen width.
 */
package com.lorlaren.common_code.pages.yxj.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.JsonConverter;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ContentDetailBean;
import com.lorlaren.common_code.bean.ContentDetailCaseImagBean;
import com.lorlaren.common_code.bean.ContentDetailVideoBean;
import com.lorlaren.common_code.utils.image.ImageManager;

public class CaseGrideDetailAdapter extends BaseQuickAdapter<ContentDetailBean, BaseViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;

    public CaseGrideDetailAdapter() {
        super(R.layout.item_case_detail_photo_title);

        // The delegate decides the view type from content_type alone, so a type-1 item always uses
        // the title layout whatever its content holds.
        setMultiTypeDelegate(new MultiTypeDelegate<ContentDetailBean>() {
            @Override
            protected int getItemType(ContentDetailBean contentDetailBean) {
                if (1 == contentDetailBean.getContent_type())
                    return TYPE_TITLE;
                else return TYPE_CONTENT;
            }
        });

        getMultiTypeDelegate()
                .registerItemType(TYPE_TITLE, R.layout.item_case_detail_photo_title)
                .registerItemType(TYPE_CONTENT, R.layout.item_case_detail_gride);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentDetailBean item) {
        switch (helper.getItemViewType()) {
            case TYPE_TITLE:
                helper.setText(R.id.tv_title, item.getContent());
                break;
            case TYPE_CONTENT:
                ImageView imageView = helper.getView(R.id.iv_image);
                int content_type = item.getContent_type();
                // Type 6 content is JSON for an image bean, whose file URL gets the "!l" suffix.
                // Play icon and cover overlay are hidden so a recycled video tile does not keep
                // them.
                if (6 == content_type) {
                    ContentDetailCaseImagBean contentDetailCaseImagBean = JsonConverter.parseObjectFromJsonString(item
                            .getContent(), ContentDetailCaseImagBean.class);

                    ImageManager.getInstance().showImage(mContext, contentDetailCaseImagBean.getImgfile() + "!l", imageView);

                    helper.setGone(R.id.iv_play, false).setGone(R.id.view_cover, false);

                } else if (5 == content_type || 8 == content_type) {
                    // Video types 5 and 8 load the cover picture and show both the play icon and
                    // the dark cover overlay. Any other content type matches neither branch and
                    // only gets the sizing below.
                    ContentDetailVideoBean contentDetailVideoBean = JsonConverter.parseObjectFromJsonString(item
                            .getContent(), ContentDetailVideoBean.class);

                    ImageManager.getInstance().showImage(mContext, contentDetailVideoBean.getCover(),
                            imageView);

                    helper.setGone(R.id.iv_play, true).setGone(R.id.view_cover, true);

                }

                //精确设置imageview的高度
                int ae = (AppUtils.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 39)) / 2;
                // Tile width is (screen - 39dp) / 2 and the height divides it by 1.34. On a 1080px
                // screen at density 3 that is (1080 - 117) / 2 = 481 wide and 358 high.
                ViewGroup.LayoutParams imageViewLayoutParams = imageView.getLayoutParams();
                imageViewLayoutParams.width = ae;
                imageViewLayoutParams.height = (int) ((imageViewLayoutParams.width * 1.0) / 1.34);
                imageView.setLayoutParams(imageViewLayoutParams);
                break;
        }

    }

}
