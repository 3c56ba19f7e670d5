/*
 * Shows a case's detail content as a vertical list of section titles and full-width image or video
 * rows. A multi-type delegate sends content_type 1 to the title layout and all other types to the
 * content layout. Image rows (type 6) use a TagImageView that can draw product tags when showTag
 * is set, and they forward tag taps to an OnClickTagListener. Video rows (types 5 and 8) get the
 * same aspect-ratio sizing and a play overlay. Both row kinds parse the item's JSON content into a
 * bean before binding.
 */
package com.lorlaren.common_code.pages.yxj.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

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
import com.lorlaren.common_code.bean.LinkProductBean;
import com.lorlaren.common_code.pages.yxj.tagimage.ITagView;
import com.lorlaren.common_code.pages.yxj.tagimage.TagImageView;
import com.lorlaren.common_code.pages.yxj.tagimage.TagViewGroup;

/**
 * 图文详情
 */

public class CaseListDetailAdapter extends BaseQuickAdapter<ContentDetailBean, BaseViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;

    /**
     * When true, image rows draw their linked-product tags. Changing it through setShowTag rebinds
     * every row.
     */
    private boolean showTag;

    public CaseListDetailAdapter() {
        super(R.layout.item_case_detail_img_text_title);

        // Only content_type decides the view type: 1 becomes a title and everything else a content
        // row, even types that neither content branch handles.
        setMultiTypeDelegate(new MultiTypeDelegate<ContentDetailBean>() {
            @Override
            protected int getItemType(ContentDetailBean contentDetailBean) {
                if (1 == contentDetailBean.getContent_type())
                    return TYPE_TITLE;
                else return TYPE_CONTENT;
            }
        });

        getMultiTypeDelegate()
                .registerItemType(TYPE_TITLE, R.layout.item_case_detail_img_text_title)
                .registerItemType(TYPE_CONTENT, R.layout.item_case_detail_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentDetailBean item) {
        switch (helper.getItemViewType()) {
            case TYPE_TITLE:
                helper.setText(R.id.tv_title, item.getContent());
                break;
            case TYPE_CONTENT:
                int content_type = item.getContent_type();
                // Type 6 content parses to an image bean. Its URL gets the "!l" suffix before
                // loading.
                if (6 == content_type) {
                    final ContentDetailCaseImagBean contentImagBean = JsonConverter.parseObjectFromJsonString(item
                            .getContent(), ContentDetailCaseImagBean.class);

                    TagImageView imageView = helper.getView(R.id.tag_image);
                    imageView.setImageUrl(contentImagBean.getImgfile() + "!l", true);
                    // Tap, circle tap and long press all report the same data: the image bean's id
                    // as a string and the x, y of the LinkProductBean stored as the tapped group's
                    // tag. If that tag is not a LinkProductBean, the cast throws. The listener
                    // field is read at tap time, so a listener set after binding still receives
                    // events.
                    imageView.setTagGroupClickListener(new TagViewGroup.OnTagGroupClickListener() {
                        @Override
                        public void onTagClick(TagViewGroup viewGroup, ITagView tagView, int index) {
                            if (null != onClickTagListener)
                                onClickTagListener.clickTag(String.valueOf(contentImagBean.getId()),
                                        ((LinkProductBean) viewGroup.getTag()).getX(),((LinkProductBean) viewGroup.getTag()).getY());
                        }

                        @Override
                        public void onCircleClick(TagViewGroup viewGroup) {
                            if (null != onClickTagListener)
                                onClickTagListener.clickTag(String.valueOf(contentImagBean.getId()),
                                        ((LinkProductBean) viewGroup.getTag()).getX(),((LinkProductBean) viewGroup.getTag()).getY());
                        }

                        @Override
                        public void onLongPress(TagViewGroup viewGroup) {
                            if (null != onClickTagListener)
                                onClickTagListener.clickTag(String.valueOf(contentImagBean.getId()),
                                        ((LinkProductBean) viewGroup.getTag()).getX(),((LinkProductBean) viewGroup.getTag()).getY());
                        }
                    });
                    //精确设置imageview的高度
                    int ae = (AppUtils.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 30));
                    // Row width is the screen minus 30dp. Height scales by the image's own aspect
                    // ratio: with a 990px width and a 2000x1500 image, 990 / 2000 * 1500 = 742.5,
                    // which truncates to 742. A width of zero or less gives height 0, and the
                    // layout params are then left as they were.
                    int imageViewHeight;
                    // Any exception in sizing or tagging is caught and dropped, so the overlay and
                    // description binding below still run.
                    try {
                        //注意负数
                        imageViewHeight = contentImagBean.getWidth() > 0
                                ? (int) ((float) ae / contentImagBean.getWidth() * contentImagBean.getHeight()) : 0;
                        ViewGroup.LayoutParams imageViewLayoutParams = imageView.getLayoutParams();
                        if (ae > 0 && imageViewHeight > 0) {
                            imageViewLayoutParams.width = ae;
                            imageViewLayoutParams.height = imageViewHeight;
                            imageView.setLayoutParams(imageViewLayoutParams);
                        }
                        // Tags are positioned using the same width and computed height as the
                        // view, which is 0 when the image width is unknown.
                        if (showTag) {
                            imageView.setTagList(contentImagBean.getLink_product(), ae, imageViewHeight);
                        } else {
                            // Hiding tags clears them so a recycled row or a showTag change leaves
                            // no stale markers.
                            imageView.clearTags();
                        }
                    } catch (Exception e) {
                    }


                    // The description line appears only when des is non-empty. Play icon and cover
                    // stay hidden for images.
                    helper.setGone(R.id.iv_play, false).setGone(R.id.view_cover, false)
                            .setGone(R.id.tv_des, !TextUtils.isEmpty(contentImagBean.getDes())).setText(R.id.tv_des,
                            contentImagBean.getDes());

                } else if (5 == content_type || 8 == content_type) {

                    // Video items (types 5 and 8) use the same sizing rule but never set tags;
                    // tags left by a recycled image row are cleared.
                    ContentDetailVideoBean contentDetailVideoBean = JsonConverter.parseObjectFromJsonString(item
                            .getContent(), ContentDetailVideoBean.class);
                    TagImageView imageView = helper.getView(R.id.tag_image);
                    imageView.clearTags();
                    imageView.setImageUrl(contentDetailVideoBean.getCover(), true);
                    //精确设置imageview的高度
                    int ae = (AppUtils.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 30));
                    int imageViewHeight;

                    try {
                        //注意负数
                        imageViewHeight = contentDetailVideoBean.getWidth() > 0
                                ? (int) ((float) (ae * (1.0) / (contentDetailVideoBean.getWidth() * 1.0)) * (contentDetailVideoBean.getHeight())) : 0;
                        ViewGroup.LayoutParams imageViewLayoutParams = imageView.getLayoutParams();
                        if (ae > 0 && imageViewHeight > 0) {
                            imageViewLayoutParams.width = ae;
                            imageViewLayoutParams.height = imageViewHeight;
                            imageView.setLayoutParams(imageViewLayoutParams);
                        }
                    } catch (Exception e) {
                    }

                    // Videos show the play icon and cover overlay. Their description comes from
                    // the video bean's description field.
                    helper.setGone(R.id.iv_play, true).setGone(R.id.view_cover, true)
                            .setGone(R.id.tv_des, !TextUtils.isEmpty(contentDetailVideoBean.getDescription())).setText(R.id.tv_des,
                            contentDetailVideoBean.getDescription());

                }
                break;
        }
    }

    /**
     * Rebinds every row so tags are added or cleared right away.
     */
    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
        notifyDataSetChanged();
    }

    private OnClickTagListener onClickTagListener;

    public void setOnClickTagListener(OnClickTagListener onClickTagListener) {
        this.onClickTagListener = onClickTagListener;
    }

    /**
     * caseId carries the image bean's id as text, and x and y are the tapped tag's coordinates as
     * strings.
     */
    public interface OnClickTagListener {
        /**
         * 监听标签
         *
         * @param caseId
         */
        void clickTag(String caseId, String x, String y);
    }


}
