/*
 * Shows the items of one study content in a list. Its arguments give a link id and a title, which
 * are written into the ViewModel's request parameters before the detail list and study info are
 * loaded 500 ms later. A tap on an item is handled by its content_type: an image viewer opens, an
 * audio item toggles, a video page opens directly, or a video resource is requested and its first
 * SD URL is opened. Related cases go into a footer list, which is attached only when the list is
 * non-empty. viewActionEvent drives the refresh indicator and the empty view, while
 * progressLiveData drives a loading dialog and toasts.
 */
package com.lorlaren.common_code.pages.yxj.jstudy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.CaseBean;
import com.lorlaren.common_code.bean.ContentDetailAudioBean;
import com.lorlaren.common_code.bean.ContentDetailBean;
import com.lorlaren.common_code.bean.ContentDetailImagBean;
import com.lorlaren.common_code.bean.ContentDetailVideoBean;
import com.lorlaren.common_code.bean.EduInfoBean;
import com.lorlaren.common_code.bean.LinkCaseBean;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.bean.VideoResourceLoad;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.databinding.FooterStudyDetailBinding;
import com.lorlaren.common_code.databinding.FragmentContentDetailBinding;
import com.lorlaren.common_code.pages.AppBaseFragmentX;
import com.lorlaren.common_code.pages.voice.MediaPlayUtil;
import com.lorlaren.common_code.pages.yxj.VideoWebViewActivity;
import com.lorlaren.common_code.pages.yxj.adapter.CaseAdapter;
import com.lorlaren.common_code.pages.yxj.adapter.ContentDetailAdapter;
import com.lorlaren.common_code.pages.yxj.jcase.CaseDetailActivity;
import com.lorlaren.common_code.pages.yxj.widget.SpaceItemDecoration;
import com.lorlaren.common_code.widget.big_pic.PhotoPageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容详情页
 */

public class ContentDetailFragment extends AppBaseFragmentX<FragmentContentDetailBinding, ContentDetailViewModel> {
    private ContentDetailAdapter contentDetailAdapter;
    private EmptyView emptyView;
    /**
     * Inflated by initFootView, which must run before the footer adapter is attached in initView.
     */
    private FooterStudyDetailBinding footerStudyDetailBinding;
    private CaseAdapter footerAdapter;
    /**
     * Read from the arguments and copied into detailParam, caseParam and viewModel.linkId. A null
     * value is copied just the same.
     */
    private String linkId;
    private String title;
    /**
     * Set when a type 8 item is tapped and read later when the video resource arrives, so a second
     * tap before that answer replaces the name used.
     */
    private String videoName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_content_detail;
    }

    private void initParams() {
        // Without arguments, linkId and title stay null. The title then falls back to an empty
        // string.
        Bundle bundle = getArguments();
        if (bundle != null) {
            linkId = bundle.getString("link_id");
            title = bundle.getString("title");
        }
    }


    @Override
    protected void initView(View rootView) {
        // Must run first, because linkId and title are used below. initFootView must likewise run
        // before footerStudyDetailBinding is used.
        initParams();
        initFootView();
        // This title is temporary: the eduInfoBean observer replaces it with the name from the
        // server, or with "内容详情" if that name is empty.
        binding.headView.setTitle(!TextUtils.isEmpty(title) ? title : "");
        binding.headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.finish();
            }
        });
        contentDetailAdapter = new ContentDetailAdapter();
        binding.rvContentList.setAdapter(contentDetailAdapter);
        emptyView = new EmptyView(mContext);
        contentDetailAdapter.setEmptyView(emptyView);
        viewModel.detailParam.put("link_id", linkId);
        viewModel.detailParam.put("type", "1");
        viewModel.linkId = linkId;
        // Posted on the refresh container's view queue, so both loads start on the main thread 500
        // ms after initView, after the parameters above are set.
        binding.swipyContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewModel.getContentDetailList();
                viewModel.getSaleEduInfo();
            }
        }, 500);

        //相关课程案例
        footerAdapter = new CaseAdapter(mContext);
        footerStudyDetailBinding.rvLinkCaseList.setAdapter(footerAdapter);
        footerStudyDetailBinding.rvLinkCaseList.addItemDecoration(new SpaceItemDecoration(mContext));
        // Parameters for the related-case list, keyed by the same linkId as sale_edu_id.
        viewModel.caseParam.put("type","1");
        viewModel.caseParam.put("sale_edu_id",linkId);

        footerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CaseDetailActivity.startActivity(mContext,footerAdapter.getItem(position).getId()+"");
            }
        });


        contentDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ContentDetailBean detailBean = contentDetailAdapter.getItem(position);
                switch (detailBean.getContent_type()) {
                    case 3:
                        // If the parse gives null, the tap does nothing. Otherwise
                        // PhotoPageActivity opens with a one-item list, starting at index 0.
                        ContentDetailImagBean imgBean = JsonConverter.parseObjectFromJsonString(detailBean.getContent(), ContentDetailImagBean.class);
                        if(imgBean != null){
                            List<PhotoQualityBean> list = new ArrayList<>();
                            PhotoQualityBean bigImage = new PhotoQualityBean();
                            bigImage.setFile_height(imgBean.getHeight());
                            bigImage.setFile_width(imgBean.getWidth());
                            bigImage.setFile_path(imgBean.getPath());
                            list.add(bigImage);
                            PhotoPageActivity.startActivity(mContext, list, 0, false);
                        }

                        break;
                    case 4:
                        // Tapping an item that is already playing only clears its flags locally.
                        // Otherwise the item's detail is fetched, and the
                        // contentDetailInfoLiveData observer handles the toggle.
                        if (detailBean.isAudioIsPlay()) {
                            detailBean.setAudioIsPlay(false);
                            detailBean.setPreparing(false);
                            contentDetailAdapter.notifyDataSetChanged();
                        }else {
                            viewModel.getContentDetailInfo(detailBean.getId() + "");
                        }
                        break;
                    case 5:
                        ContentDetailVideoBean videoBean = JsonConverter.parseObjectFromJsonString(detailBean.getContent(), ContentDetailVideoBean.class);
                        if (videoBean != null) {
                            VideoWebViewActivity.startActivity(mContext, videoBean.getPath(), videoBean.getName());
                        }
                        break;
                    case 8:
                        //视频
                        ContentDetailVideoBean bean = JsonConverter.parseObjectFromJsonString(detailBean.getContent(), ContentDetailVideoBean.class);
                        if (bean != null) {
                            viewModel.videoParam.put("id", bean.getVideo_id());
                            viewModel.getVideoResourceLoad();
                            videoName = bean.getName();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initFootView() {
        // Inflated with no parent and not attached; it is added as the adapter footer only once
        // related cases arrive.
        footerStudyDetailBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext),
                R.layout.footer_study_detail, null, false);
    }

    @Override
    protected void initViewObservable() {
        viewModel.contentDetailListLiveData.observe(this, new Observer<List<ContentDetailBean>>() {
            @Override
            public void onChanged(List<ContentDetailBean> contentDetailBeans) {
                contentDetailAdapter.setNewData(contentDetailBeans);
            }
        });

        viewModel.contentDetailInfoLiveData.observe(this, new Observer<ContentDetailBean>() {
            @Override
            public void onChanged(ContentDetailBean infoBean) {
                // Only content_type 4 items are touched. For example, if item 1 is playing and the
                // info for item 2 arrives, item 1 is cleared and item 2 gets play and preparing
                // flipped to true. Item 2's content is also replaced with the re-serialized audio
                // JSON from the fetched detail.
                for (ContentDetailBean detailBean : contentDetailAdapter.getData()) {
                    if (detailBean.getContent_type() == 4) {
                        if (detailBean.getId() != infoBean.getId()) {
                            detailBean.setAudioIsPlay(false);
                            detailBean.setPreparing(false);
                        } else {
                            ContentDetailAudioBean audioBean = JsonConverter.parseObjectFromJsonString(infoBean.getContent(), ContentDetailAudioBean.class);
                            detailBean.setAudioIsPlay(!detailBean.isAudioIsPlay());
                            detailBean.setPreparing(!detailBean.isPreparing());
                            detailBean.setContent(JsonConverter.toJsonString(audioBean));
                        }
                    }
                }
                contentDetailAdapter.notifyDataSetChanged();
            }
        });
        viewModel.linkCaseListLiveData.observe(this, new Observer<List<LinkCaseBean>>() {
            @Override
            public void onChanged(List<LinkCaseBean> linkCaseBeans) {
                // A null or empty list changes nothing, so a footer attached by an earlier
                // non-empty list keeps its old cases.
                if (linkCaseBeans != null && linkCaseBeans.size() > 0) {
                    List<CaseBean> caseBeanList = new ArrayList<>();
                    contentDetailAdapter.setFooterView(footerStudyDetailBinding.getRoot());
                    if (linkCaseBeans != null) {
                        for (LinkCaseBean bean : linkCaseBeans) {
                            // Each link entry is shown through its embedded subject info, so the
                            // footer reuses the CaseAdapter used for cases elsewhere.
                            caseBeanList.add(bean.getSubject_info());
                        }

                    }
                    footerAdapter.setNewData(caseBeanList);
                }
            }
        });
        viewModel.viewActionEvent.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent viewActionEvent) {
                // Every event except 1 stops the refresh indicator. Events 3, 4 and 5 also switch
                // the empty view to its empty, network-error or API-error state.
                switch (viewActionEvent.getAction()){
                    case 1:
                        binding.swipyContainer.setRefreshing(true);
                        break;
                    case 2:
                        binding.swipyContainer.setRefreshing(false);
                        break;
                    case 3:
                        binding.swipyContainer.setRefreshing(false);
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle(viewActionEvent.getMessage());
                        break;
                    case 4:
                        binding.swipyContainer.setRefreshing(false);
                        emptyView.setNetErrorView(viewActionEvent.getThrowable());
                        break;
                    case 5:
                        binding.swipyContainer.setRefreshing(false);
                        emptyView.setApiErrorView(viewActionEvent.getMessage());
                        break;

                    default:
                        break;
                }
            }
        });
        viewModel.progressLiveData.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent viewActionEvent) {
                // Event 3 falls to default and leaves the dialog as it is. Events 4 and 5 both
                // close the dialog and toast the event's message.
                switch (viewActionEvent.getAction()){
                    case 1:
                        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
                        break;
                    case 2:
                        ProgressDialogUtil.dismissLoadingDialog();
                        break;
                    case 4:
                    case 5:
                        ProgressDialogUtil.dismissLoadingDialog();
                        ToastView.showAutoDismiss(ContentDetailFragment.this.mContext, viewActionEvent.getMessage());
                        break;

                    default:
                        break;
                }
            }
        });

        viewModel.videoResourceLoadMutableLiveData.observe(this, new Observer<VideoResourceLoad>() {
            @Override
            public void onChanged(VideoResourceLoad videoResourceLoad) {
                // Only the first SD play entry is used. If the play info or SD list is missing or
                // empty, nothing opens and no message is shown.
                if(videoResourceLoad.getPlay_infos() != null && videoResourceLoad.getPlay_infos().getSD() != null && videoResourceLoad.getPlay_infos().getSD().size() > 0 ){
                    VideoWebViewActivity.startActivity(mContext,videoResourceLoad.getPlay_infos().getSD().get(0).getFile_url(),videoName);

                }
            }
        });

        viewModel.eduInfoBeanMutableLiveData.observe(this, new Observer<EduInfoBean>() {
            @Override
            public void onChanged(EduInfoBean eduInfoBean) {
                // Overrides the title from the arguments with the server's name, falling back to a
                // fixed title when that name is empty.
                binding.headView.setTitle(!TextUtils.isEmpty(eduInfoBean.getName()) ? eduInfoBean.getName() : "内容详情");

            }
        });



    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared media player when the page is destroyed, so audio started from the
        // list does not outlive it.
        MediaPlayUtil.release();
    }

    @Override
    public String getPageId() {
        // This page reports no page id.
        return null;
    }
}
