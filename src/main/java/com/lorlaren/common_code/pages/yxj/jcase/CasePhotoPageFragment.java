/*
 * Full-screen pager over a case's content items, opened on the item passed in the arguments, with
 * a horizontal strip of section titles kept in step with the pager. The content list is read from
 * WeakDataHolder under "content_detail_list" and filtered by the view model. Both the pager and
 * the strip index into that list through each item's title id. Header buttons toggle tag markers
 * and descriptions, open the content detail screen, or go back and clear the holder. Tapping a tag
 * loads photo info for one dialog, and that dialog's product link loads product info for a second
 * one; each dialog is shown by an observer when its data arrives.
 */
package com.lorlaren.common_code.pages.yxj.jcase;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ContentDetailBean;
import com.lorlaren.common_code.bean.ProductOriginalInfo;
import com.lorlaren.common_code.bean.SubjectPhotoInfo;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.databinding.FragmentCasePhotoViewBinding;
import com.lorlaren.common_code.pages.AppBaseFragmentX;
import com.lorlaren.common_code.pages.yxj.adapter.CasePhotoPageAdapter;
import com.lorlaren.common_code.pages.yxj.jstudy.ContentDetailActivity;
import com.lorlaren.common_code.pages.yxj.widget.WJPhotoInfoDialogFragment;
import com.lorlaren.common_code.pages.yxj.widget.WJProductDialogFragment;
import com.lorlaren.common_code.utils.WeakDataHolder;
import com.lorlaren.common_code.widget.HorizonRecyclerView;

import java.util.List;

public class CasePhotoPageFragment extends AppBaseFragmentX<FragmentCasePhotoViewBinding, CasePhotoPageViewModel> {
    /**
     * Passed to ContentDetailActivity by the first right header button.
     */
    private String caseEduId;
    /**
     * Filtered content items backing the pager; pager positions are indexes into this list.
     */
    private List<ContentDetailBean> contentDetailBeanList;
    /**
     * Item the page opened on. Its id picks the starting page and its title id picks the starting
     * strip entry. initView reads it directly, so the arguments must carry it.
     */
    private ContentDetailBean currentContentDetailBean;
    /**
     * Section entries for the strip; an entry matches a content item when its id equals the item's
     * title id.
     */
    private List<Item> horizonDataList;

    private CasePhotoPageAdapter casePhotoPageAdapter;
    /**
     * Both dialogs are created once in initView and reused for every tag tap and product link.
     */
    private WJPhotoInfoDialogFragment wjPhotoInfoDialogFragment;
    private WJProductDialogFragment wjProductDialogFragment;
    /**
     * Index of the page on screen; set at start and updated on each page change.
     */
    private int mCurrentIndex;


    /**
     * Toggle states are kept across page changes and pushed to the adapter on each tap of their
     * header buttons.
     */
    private boolean showTag = false;
    private boolean showDes = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_case_photo_view;
    }

    /**
     * Reads the arguments, resolves the starting page and strip entry, and wires the pager, strip,
     * dialogs and header buttons. setCurrentItem runs before the page listener is added, so the
     * title and the tag button for the first page are set up by hand further down.
     */
    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            caseEduId = bundle.getString("caseEduId");
            currentContentDetailBean = (ContentDetailBean) bundle.getSerializable("contentDetailBean");
            horizonDataList = (List<Item>) bundle.getSerializable("horizonDatalist");
        }
        // The same filtered list goes to the adapter, so pager positions and list indexes agree.
        List<ContentDetailBean> datalist = (List<ContentDetailBean>) WeakDataHolder.getInstance().getData("content_detail_list");
        contentDetailBeanList = viewModel.filterContentData(datalist);

        // The starting page is found by matching the opening item's id in the filtered list.
        mCurrentIndex = viewModel.getCurrentImgPosition(contentDetailBeanList, currentContentDetailBean.getId());

        binding.horizonRvView.setNewData(horizonDataList);
        binding.horizonRvView.setPosition(viewModel.getCurrentHorizonPosition(horizonDataList, currentContentDetailBean.getTitleId()));


        casePhotoPageAdapter = new CasePhotoPageAdapter(getChildFragmentManager(), mContext, contentDetailBeanList);

        binding.vpContainer.setAdapter(casePhotoPageAdapter);
        binding.vpContainer.setCurrentItem(mCurrentIndex);
        binding.vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentIndex = position;
                // The title shows a 1-based position; for example, position 2 of 10 items reads
                // 3/10.
                binding.headView.setTitle((position + 1) + "/" + contentDetailBeanList.size());


                // Moves the strip to the first entry whose id equals this page's title id. If none
                // matches, the strip keeps its old position.
                for (int i = 0; i < binding.horizonRvView.getData().size(); i++) {
                    if (contentDetailBeanList.get(position).getTitleId() == binding.horizonRvView.getData().get(i).getId()) {
                        binding.horizonRvView.setPosition(i);
                        break;
                    }
                }

                // Only pages whose content type is 6 get the tag toggle button. It is registered
                // again on each such page and hidden on the rest, mirroring the initial setup
                // below.
                if (contentDetailBeanList.get(position).getContent_type() == 6) {
                    binding.headView.setRightTwoBtn(R.mipmap.ic_case_dot_white, new HeadView.OnButtonClickListener() {
                        @Override
                        public void onClick(View view) {
                            showTag = !showTag;
                            casePhotoPageAdapter.setShowTag(showTag);
                            binding.headView.getRightTwoBtn().setImageResource(showTag ? R.mipmap.ic_case_dot_blue : R.mipmap.ic_case_dot_white);
                        }
                    });
                } else {
                    binding.headView.setRightTwoBtnGone();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        wjPhotoInfoDialogFragment = new WJPhotoInfoDialogFragment();
        wjProductDialogFragment = new WJProductDialogFragment();
        casePhotoPageAdapter.setOnClickTagListener(new CasePhotoPageAdapter.OnClickTagListener() {
            @Override
            public void clickTag(int location, String skuId, String tagX, String tagY) {
                // A tag tap stores the sku id under "id" in photoParam and starts the load. The
                // tag coordinates are handed to the dialog now, and the dialog is shown later by
                // the subjectPhotoInfo observer.
                viewModel.photoParam.put("id", skuId);
                viewModel.getPhotoinfo();
                wjPhotoInfoDialogFragment.setLocation(tagX, tagY);
            }
        });

        wjPhotoInfoDialogFragment.setOnClickLinkProductListener(new WJPhotoInfoDialogFragment.OnClickLinkProductListener() {
            @Override
            public void clcikLinkProduct(String skuId) {
                // Stores sku_id in productParam, starts loading the product info and closes the
                // photo dialog. The product dialog opens when productOriginalInfoLiveData emits.
                viewModel.productParam.put("sku_id", skuId);
                viewModel.getProductOriginalInfo();
                wjPhotoInfoDialogFragment.dismiss();
            }
        });

        binding.horizonRvView.setOnItemSelectListener(new HorizonRecyclerView.OnItemSelectListener() {
            @Override
            public void conItemCilck(Item object) {
                // A strip tap jumps the pager to the first content item in that section.
                // onPageSelected then updates the title and the strip.
                for (int i = 0; i < contentDetailBeanList.size(); i++) {
                    if (contentDetailBeanList.get(i).getTitleId() == object.getId()) {
                        binding.vpContainer.setCurrentItem(i);
                        break;
                    }
                }
            }
        });


        // Sizes the top spacer to the status bar height so the header sits below it.
        binding.vClientFileHead.getLayoutParams().height = getStatusBarHeight();
        binding.headView.setLeftTextColor(mContext.getResources().getColor(R.color.white));
        binding.headView.setLeftBtn(R.mipmap.arrow_left_white, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.finish();
                // Leaving also clears WeakDataHolder, dropping the content list this page read on
                // start.
                WeakDataHolder.getInstance().clearData();
            }
        });

        binding.headView.setTitleStyleNormal();
        binding.headView.setTitleColor(R.color.white);
        // The initial title uses the adapter's count, built from the same filtered list.
        binding.headView.setTitle((mCurrentIndex + 1) + "/" + casePhotoPageAdapter.getCount());

        binding.headView.setRightOneBtn(R.mipmap.ic_case_edu_content_white, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                ContentDetailActivity.startActivity(mContext, caseEduId, "");
            }
        });
        if (currentContentDetailBean.getContent_type() == 6) {
            binding.headView.setRightTwoBtn(R.mipmap.ic_case_dot_white, new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View view) {
                    showTag = !showTag;
                    casePhotoPageAdapter.setShowTag(showTag);
                    binding.headView.getRightTwoBtn().setImageResource(showTag ? R.mipmap.ic_case_dot_blue : R.mipmap.ic_case_dot_white);
                }
            });
        } else {
            binding.headView.setRightTwoBtnGone();
        }
        binding.headView.setRightThreeBtn(R.mipmap.ic_case_font_white, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the description state, pushes it to the adapter and switches the icon
                // between blue (on) and white (off).
                showDes = !showDes;
                casePhotoPageAdapter.setShowDes(showDes);
                binding.headView.getRightThreeBtn().setImageResource(showDes ? R.mipmap.ic_case_font_blue : R.mipmap.ic_case_font_white);
            }
        });
    }

    @Override
    protected void initViewObservable() {
        // Shows the photo dialog once the tag's info arrives, using the coordinates stored at tap
        // time.
        viewModel.subjectPhotoInfoLiveData.observe(this, new Observer<SubjectPhotoInfo>() {
            @Override
            public void onChanged(SubjectPhotoInfo subjectPhotoInfo) {
                wjPhotoInfoDialogFragment.setSubjectPhotoInfo(subjectPhotoInfo);
                wjPhotoInfoDialogFragment.show(getFragmentManager(), "wjPhotoInfoDialogFragment");
            }
        });

        viewModel.productOriginalInfoLiveData.observe(this, new Observer<ProductOriginalInfo>() {
            @Override
            public void onChanged(ProductOriginalInfo productOriginalInfo) {
                wjProductDialogFragment.setProductOriginalInfo(productOriginalInfo);
                wjProductDialogFragment.show(getFragmentManager(), "wjProductDialogFragment");
            }
        });

        viewModel.progressLiveData.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent viewActionEvent) {
                // Action 1 shows the loading dialog and 2 dismisses it. Actions 4 and 5 dismiss it
                // and toast the event message. Any other value, including 3, is ignored.
                switch (viewActionEvent.getAction()) {
                    case 1:
                        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
                        break;
                    case 2:
                        ProgressDialogUtil.dismissLoadingDialog();
                        break;
                    case 4:
                    case 5:
                        ProgressDialogUtil.dismissLoadingDialog();
                        ToastView.showAutoDismiss(getContext(), viewActionEvent.getMessage());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public String getPageId() {
        return null;
    }
}
