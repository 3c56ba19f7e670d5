/*
 * Renders a content-detail feed in which each ContentDetailBean becomes one row, with the layout
 * chosen by the item's numeric content type. The multi-type delegate set up in the constructor
 * maps that type to a layout. convert then branches on the holder's view type. Title and text rows
 * show the raw content string as is. Image and video rows parse the same string as JSON into a
 * bean and size a cover image from its dimensions. Audio rows hand the whole item to a custom
 * audio view. Any type not matched falls back to the title layout.
 */
package com.lorlaren.common_code.pages.yxj.adapter;

import android.text.TextUtils;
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
import com.lorlaren.common_code.bean.ContentDetailImagBean;
import com.lorlaren.common_code.bean.ContentDetailVideoBean;
import com.lorlaren.common_code.pages.yxj.widget.WJContentAudioView;
import com.lorlaren.common_code.utils.Util;
import com.lorlaren.common_code.utils.image.ImageManager;

public class ContentDetailAdapter extends BaseQuickAdapter<ContentDetailBean, BaseViewHolder> {

    /**
     * These view-type ids are also compared directly against getContent_type(), so they double as
     * the content-type codes coming from the data; 6 and 7 have no entry and render as titles.
     */
    private final static int TYPE_TITLE = 1;
    private final static int TYPE_TEXT = 2;
    private final static int TYPE_IMAGE = 3;
    private final static int TYPE_AUDIO = 4;
    private final static int TYPE_VIDEO = 5;
    /**
     * Type 8 shares the video layout with type 5 and is bound the same way in convert.
     */
    private final static int TYPE_VIDEO_FOR_ALIYUN = 8;

    public ContentDetailAdapter() {
        // The default layout given here is the title layout, which matches the fallback type the
        // delegate returns.
        super(R.layout.content_type_title);
        setMultiTypeDelegate(new MultiTypeDelegate<ContentDetailBean>() {
            @Override
            protected int getItemType(ContentDetailBean contentDetailBean) {
                // A content type not listed below, such as 6 or 7, drops out of the switch and
                // gets the title layout.
                switch (contentDetailBean.getContent_type()) {
                    case 5:
                        return TYPE_VIDEO;
                    case TYPE_TITLE:
                        return TYPE_TITLE;
                    case TYPE_TEXT:
                        return TYPE_TEXT;
                    case TYPE_IMAGE:
                        return TYPE_IMAGE;
                    case TYPE_AUDIO:
                        return TYPE_AUDIO;
                    case TYPE_VIDEO_FOR_ALIYUN:
                        return TYPE_VIDEO_FOR_ALIYUN;
                }
                return TYPE_TITLE;
            }
        });
        // Every id the delegate can return must be registered here, or the adapter has no layout
        // for that view type; both video ids use one layout, so convert finds the same view ids
        // for either.
        getMultiTypeDelegate().registerItemType(TYPE_TITLE, R.layout.content_type_title)
                .registerItemType(TYPE_TEXT, R.layout.content_type_text)
                .registerItemType(TYPE_IMAGE, R.layout.content_type_image)
                .registerItemType(TYPE_AUDIO, R.layout.content_type_audio)
                .registerItemType(TYPE_VIDEO, R.layout.content_type_video)
                .registerItemType(TYPE_VIDEO_FOR_ALIYUN, R.layout.content_type_video);
    }


    @Override
    protected void convert(BaseViewHolder helper, ContentDetailBean item) {
        // Branches on the view type the delegate assigned rather than re-reading the item, so each
        // case only touches views that exist in its registered layout.
        switch (helper.getItemViewType()) {
            case TYPE_TITLE:
                helper.setText(R.id.tv_title, item.getContent());
                break;
            case TYPE_TEXT:
                helper.setText(R.id.tv_content, item.getContent());
                break;
            case TYPE_IMAGE:
                // For image rows the content field holds a JSON object rather than display text;
                // if parsing gives null, the row keeps whatever its views already showed.
                ContentDetailImagBean image = JsonConverter.parseObjectFromJsonString(
                        item.getContent(), ContentDetailImagBean.class);
                if (image != null) {
                    ImageView imgCover = helper.getView(R.id.riv_cover_img);
                    ImageManager.getInstance().showImageFitCenter(mContext, image.getPath(), imgCover);
                    ViewGroup.LayoutParams params = imgCover.getLayoutParams();
                    // The target width is the screen width less 30dp, e.g. 1080px at 3x density
                    // gives 1080 − 90 = 990px; Util.getImgHeight derives the height from the
                    // bean's reported width and height against that target.
                    int imgWidth = AppUtils.getScreenWidth(mContext) -
                            DensityUtil.dp2px(mContext, 30);
                    int imgHeight = Util.getImgHeight(mContext,
                            image.getWidth(), image.getHeight(), imgWidth);
                    params.width = imgWidth;
                    params.height = imgHeight;
                    imgCover.setLayoutParams(params);
                    helper.setText(R.id.tv_description, image.getDescription());
                    // setGone with true makes the view visible, so the description shows only when
                    // it is non-empty.
                    helper.setGone(R.id.tv_description, !TextUtils.isEmpty(image.getDescription()));
                }
                break;
            case TYPE_AUDIO:
                WJContentAudioView contentAudioView =
                        helper.getView(R.id.wj_content_audio_view);
                // Audio rows pass the item unparsed; the audio view takes what it needs from it.
                contentAudioView.initData(item);
                break;
            case TYPE_VIDEO:
                // Sized the same way as image rows, but the cover comes from the video bean's
                // cover field instead of a path.
                ContentDetailVideoBean video = JsonConverter.parseObjectFromJsonString(
                        item.getContent(), ContentDetailVideoBean.class);
                if (video != null) {
                    ImageView imgCover = helper.getView(R.id.riv_cover_img);
                    ImageManager.getInstance().showImageFitCenter(mContext, video.getCover(), imgCover);
                    ViewGroup.LayoutParams params = imgCover.getLayoutParams();
                    int imgWidth = AppUtils.getScreenWidth(mContext) -
                            DensityUtil.dp2px(mContext, 30);
                    int imgHeight = Util.getImgHeight(mContext,
                            video.getWidth(), video.getHeight(), imgWidth);
                    params.width = imgWidth;
                    params.height = imgHeight;
                    imgCover.setLayoutParams(params);
                    helper.setText(R.id.tv_description, video.getDescription());
                    helper.setGone(R.id.tv_description, !TextUtils.isEmpty(video.getDescription()));
                }
                break;
            case TYPE_VIDEO_FOR_ALIYUN:
                // Type 8 is parsed into the same video bean and bound exactly like type 5.
                ContentDetailVideoBean videoForAliyun = JsonConverter.parseObjectFromJsonString(
                        item.getContent(), ContentDetailVideoBean.class);
                if (videoForAliyun != null) {
                    ImageView imgCover = helper.getView(R.id.riv_cover_img);
                    ImageManager.getInstance().showImageFitCenter(mContext, videoForAliyun.getCover(), imgCover);
                    ViewGroup.LayoutParams params = imgCover.getLayoutParams();
                    int imgWidth = AppUtils.getScreenWidth(mContext) -
                            DensityUtil.dp2px(mContext, 30);
                    int imgHeight = Util.getImgHeight(mContext,
                            videoForAliyun.getWidth(), videoForAliyun.getHeight(), imgWidth);
                    params.width = imgWidth;
                    params.height = imgHeight;
                    imgCover.setLayoutParams(params);
                    helper.setText(R.id.tv_description, videoForAliyun.getDescription());
                    helper.setGone(R.id.tv_description, !TextUtils.isEmpty(videoForAliyun.getDescription()));
                }
                break;
            default:
                break;
        }
    }


}
