/*
 * Shows one content entry from the fragment arguments as either a tagged image or a video cover,
 * picked by its content type. initView reads the bundle and falls back to an empty
 * ContentDetailBean. It then binds the views and calls setData, which parses the JSON content into
 * the matching bean and sizes the view to the screen width. Tag taps go to a listener set through
 * setOnClickTagListener. Tapping a video opens a web view with the stored path or, for type 8,
 * fetches play info and starts VideoPlayerActivity.
 */
package com.lorlaren.common_code.pages.yxj.jcase;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ContentDetailBean;
import com.lorlaren.common_code.bean.ContentDetailCaseImagBean;
import com.lorlaren.common_code.bean.ContentDetailVideoBean;
import com.lorlaren.common_code.bean.LinkProductBean;
import com.lorlaren.common_code.bean.VideoResourceLoad;
import com.lorlaren.common_code.filereader.videoPlayer.VideoPlayerActivity;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.yxj.VideoWebViewActivity;
import com.lorlaren.common_code.pages.yxj.adapter.CaseListDetailAdapter;
import com.lorlaren.common_code.pages.yxj.tagimage.ITagView;
import com.lorlaren.common_code.pages.yxj.tagimage.TagImageView;
import com.lorlaren.common_code.pages.yxj.tagimage.TagViewGroup;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.Util;
import com.lorlaren.common_code.utils.image.ImageManager;

import rx.Observer;

public class CasePhotoViewFragment extends AppBaseFragment {

    private ContentDetailBean contentDetailBean;
    private boolean showTag;
    private boolean showDes;
    private ImageView coverImage;
    /**
     * Read only when a tag is tapped, so it may be set before or after the view is built; while it
     * is null, tag taps do nothing.
     */
    private CaseListDetailAdapter.OnClickTagListener onClickTagListener;
    private TextView tvPhotoDes;
    private View des;
    private View rlVideoContainer;
    private TagImageView tagImage;


    @Override
    protected int getLayoutId() {
        return R.layout.item_case_photo_view;
    }


    @Override
    public String getPageId() {
        return null;
    }

    @Override
    protected void initView(View view) {
        // Arguments are optional: with no bundle, or missing keys, both flags stay false and the
        // bean stays null until the check below.
        Bundle bundle = getArguments();
        if (bundle != null) {
            contentDetailBean = (ContentDetailBean) bundle.getSerializable("contentDetailBean");
            showTag = bundle.getBoolean("showTag");
            showDes = bundle.getBoolean("showDes");
        }
        // Replacing a missing bean lets setData read its content type and content without a null
        // check.
        if (contentDetailBean == null) {
            contentDetailBean = new ContentDetailBean();
        }
        tagImage = view.findViewById(R.id.tag_image);
        rlVideoContainer = view.findViewById(R.id.rl_video_container);
        coverImage = view.findViewById(R.id.cover_image);
        des = view.findViewById(R.id.nest_scroll_view_des);
        tvPhotoDes = view.findViewById(R.id.tv_photo_des);

        tagImage.getmImageView();

        setData();


    }


    /**
     * showDes is applied for every type, but only types 6, 5 and 8 set the containers and
     * description text; any other type leaves them as the layout defines them.
     */
    private void setData() {
        des.setVisibility(showDes ? View.VISIBLE : View.GONE);
        //普通照片
        if (6 == contentDetailBean.getContent_type()) {
            tagImage.setVisibility(View.VISIBLE);
            rlVideoContainer.setVisibility(View.GONE);

            // The content field is a JSON string; the parsed image bean supplies the id, size,
            // tags and description used through the rest of this branch.
            final ContentDetailCaseImagBean contentDetailCaseImagBean = JsonConverter.parseObjectFromJsonString(contentDetailBean.getContent(), ContentDetailCaseImagBean.class);
            tagImage.setImageUrl(contentDetailCaseImagBean.getImgfile() + "!l", false);
            // All three gestures report the same data: the image id as a string plus the x and y
            // of the LinkProductBean stored as the touched group's tag.
            tagImage.setTagGroupClickListener(new TagViewGroup.OnTagGroupClickListener() {
                @Override
                public void onCircleClick(TagViewGroup tagView) {
                    if (onClickTagListener != null) {
                        onClickTagListener.clickTag(String.valueOf(contentDetailCaseImagBean.getId()), ((LinkProductBean) tagView.getTag()).getX(), ((LinkProductBean) tagView.getTag()).getY());
                    }
                }

                @Override
                public void onTagClick(TagViewGroup tagView, ITagView tag, int clickTime) {
                    if (onClickTagListener != null) {
                        onClickTagListener.clickTag(String.valueOf(contentDetailCaseImagBean.getId()), ((LinkProductBean) tagView.getTag()).getX(), ((LinkProductBean) tagView.getTag()).getY());
                    }
                }

                @Override
                public void onLongPress(TagViewGroup tagView) {
                    if (onClickTagListener != null) {
                        onClickTagListener.clickTag(String.valueOf(contentDetailCaseImagBean.getId()), ((LinkProductBean) tagView.getTag()).getX(), ((LinkProductBean) tagView.getTag()).getY());
                    }
                }
            });
            // Width is forced to the screen width and height is computed by Util.getImgHeight from
            // the image's stored width and height and that new width. The same height is later
            // handed to setTagList with the screen width.
            ViewGroup.LayoutParams params = tagImage.getLayoutParams();
            params.width = AppUtils.getScreenWidth(mContext);
            params.height = Util.getImgHeight(mContext, contentDetailCaseImagBean.getWidth(), contentDetailCaseImagBean.getHeight(), params.width);
            tagImage.setLayoutParams(params);
            // With showTag false, clearTags removes any tags on the view; otherwise the tags come
            // from the bean's link_product list.
            if (showTag) {
                tagImage.setTagList(contentDetailCaseImagBean.getLink_product(), AppUtils.getScreenWidth(mContext), params.height);
            } else {
                tagImage.clearTags();
            }
            tvPhotoDes.setText(contentDetailCaseImagBean.getDes());

        } else if (5 == contentDetailBean.getContent_type() || 8 == contentDetailBean.getContent_type()) {
            tagImage.setVisibility(View.GONE);
            rlVideoContainer.setVisibility(View.VISIBLE);
            // Types 5 and 8 share the video bean, cover image and sizing, and differ only in what
            // a tap on the container does.
            final ContentDetailVideoBean contentDetailVideoBean = JsonConverter.parseObjectFromJsonString(contentDetailBean.getContent(), ContentDetailVideoBean.class);

            ImageManager.getInstance().showImageFitCenter(mContext, contentDetailVideoBean.getCover(), coverImage);
            ViewGroup.LayoutParams params = coverImage.getLayoutParams();
            params.width = AppUtils.getScreenWidth(mContext);
            params.height = Util.getImgHeight(mContext, contentDetailVideoBean.getWidth(), contentDetailVideoBean.getHeight(), params.width);
            coverImage.setLayoutParams(params);

            tvPhotoDes.setText(contentDetailVideoBean.getDescription());
            // The type is checked again at tap time: 5 opens VideoWebViewActivity with the stored
            // path and name, and 8 requests play info by video_id.
            rlVideoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (5 == contentDetailBean.getContent_type()) {
                        VideoWebViewActivity.startActivity(mContext, contentDetailVideoBean.getPath(), contentDetailVideoBean.getName());
                    } else if (8 == contentDetailBean.getContent_type()) {
                        getVideoResourceLoad(contentDetailVideoBean.getVideo_id(), contentDetailVideoBean.getName());
                    }
                }
            });
        }

    }

    //获取视频播放信息
    public void getVideoResourceLoad(String id, final String videoName) {
        // The loading dialog is dismissed in both onCompleted and onError, so it closes whichever
        // way the request ends.
        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
        RequestParams param = new RequestParams();
        param.put("id", id);
        GeneralServiceBiz.getInstance(BaseApplication.getInstance())
                .getVideoResourceLoad(param, new Observer<BaseResponse<VideoResourceLoad>>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseResponse<VideoResourceLoad> baseResponse) {
                        // On success the file_url of the first SD entry is played under the given
                        // name. A relogin code forces an exit to LoginActivity, and any other code
                        // shows the server description as a toast.
                        if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                            VideoPlayerActivity.startActivity(mContext, baseResponse.getData().getPlay_infos().getSD().get(0).getFile_url(), videoName);
                        } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                            LoginActivity.startActivityForceExit(mContext);
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                            ToastView.showAutoDismiss(mContext, baseResponse.getDescription());
                        } else {
                            ToastView.showAutoDismiss(mContext, baseResponse.getDescription());
                        }
                    }
                });
    }


    public void setOnClickTagListener(CaseListDetailAdapter.OnClickTagListener onClickTagListener) {
        this.onClickTagListener = onClickTagListener;
    }
}
