/*
 * Shows the detail page of one case: a header with cover image, area, price, house type, series,
 * labels and action buttons, and the case content in two switchable views, a one-column image-text
 * list and a two-column gallery, plus a horizontal bottom bar of titles kept in step with
 * scrolling. initView wires views and listeners, fills the view model's request maps and starts
 * the two content requests 500 ms later. initViewObservable turns the view model's LiveData into
 * header text, list data, dialogs and refresh or error states. Click handlers read the shared
 * caseInfo and scroll flags, and setLayout reads the per-mode bar positions.
 */
package com.lorlaren.common_code.pages.yxj.jcase;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.ContentDetailBean;
import com.lorlaren.common_code.bean.ProductOriginalInfo;
import com.lorlaren.common_code.bean.SubjectInfo;
import com.lorlaren.common_code.bean.SubjectPhotoInfo;
import com.lorlaren.common_code.callback.AppBarStateChangeListener;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.databinding.FragmentCaseDetailBinding;
import com.lorlaren.common_code.pages.AppBaseFragmentX;
import com.lorlaren.common_code.pages.yxj.VideoWebViewActivity;
import com.lorlaren.common_code.pages.yxj.adapter.CaseGrideDetailAdapter;
import com.lorlaren.common_code.pages.yxj.adapter.CaseLabelAdapter;
import com.lorlaren.common_code.pages.yxj.adapter.CaseListDetailAdapter;
import com.lorlaren.common_code.pages.yxj.jcustomer.SearchCustomerActivity;
import com.lorlaren.common_code.pages.yxj.jstudy.ContentDetailActivity;
import com.lorlaren.common_code.pages.yxj.widget.WJPhotoInfoDialogFragment;
import com.lorlaren.common_code.pages.yxj.widget.WJProductDialogFragment;
import com.lorlaren.common_code.utils.BigDecimalUtils;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Util;
import com.lorlaren.common_code.utils.WeakDataHolder;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.widget.HorizonRecyclerView;

import java.util.List;

public class CaseDetailFragment extends AppBaseFragmentX<FragmentCaseDetailBinding, CaseDetailViewModel> {

    /**
     * Read from the host activity's "case_id" extra in initParams; stays null when the activity
     * has no intent.
     */
    private String caseId;

    private ImageView rightTwoBtn;

    private CaseGrideDetailAdapter caseGrideDetailAdapter;
    private  CaseListDetailAdapter  caseListDetailAdapter ;
    /**
     * True shows the image-text list and false shows the gallery; setLayout reads it, and the mode
     * button flips it.
     */
    private boolean isImageText = true;
    /**
     * Set only by the subject info observer; the config, customer, panorama and item click
     * handlers all read it and expect that observer to have run first.
     */
    private SubjectInfo caseInfo;

    private LinearLayoutManager linearLayoutManager;
    private  GridLayoutManager gridLayoutManager;

    private EmptyView grideEmptyView;
    private EmptyView listEmpty;

    /**
     * True once the user has dragged either list (ACTION_MOVE). Only then does an idle scroll
     * state update the bottom bar. A bottom bar click clears it, so the jump made by that click
     * does not re-select the bar.
     */
    private boolean isScroll = false;
    /**
     * Whether position tags are shown on image-text items; toggled by rightTwoBtn and reapplied to
     * its icon by setLayout.
     */
    private boolean showTag  = false;
    private CaseLabelAdapter caseLabelAdapter;

    // 当前的位置

    private int photoCurrentPosition;
    /**
     * Bottom bar index for the image-text mode. photoCurrentPosition above holds the gallery's
     * index, so each mode restores its own bar selection when setLayout switches modes.
     */
    private  int imgTextCurrentPosition ;

    // 商品详情弹窗
    private WJProductDialogFragment wjProductDialogFragment;
    // 点位信息弹窗
    private WJPhotoInfoDialogFragment wjPhotoInfoDialogFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_case_detail;
    }

    @Override
    public String getPageId() {
        // No page id is reported for this page.
        return null;
    }

    private void initParams() {
        // Needs the fragment to be attached, because getActivity() is dereferenced directly.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            caseId = intent.getStringExtra("case_id");
        }
    }

    @Override
    protected void initView(View view) {
        // Must run before the request parameters are filled near the end of initView, since caseId
        // is read there.
        initParams();

        // 获取到自定义右边第二个btn
        rightTwoBtn = binding.headView.getRightTwoBtn();
        // Both scheme colors are the theme color, so the refresh spinner shows a single color.
        binding.swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);

        // 图集适配器    2列
        caseGrideDetailAdapter = new CaseGrideDetailAdapter();
        // Two spans: the span size lookup set when content arrives lets content_type 1 items take
        // the full width and puts other items two per row.
        gridLayoutManager = new GridLayoutManager(mContext, 2);
        binding.rvCaseGridList.setLayoutManager(gridLayoutManager);
        binding.rvCaseGridList.setAdapter(caseGrideDetailAdapter);

        // 图文列表适配器
        caseListDetailAdapter = new CaseListDetailAdapter();
        linearLayoutManager = new LinearLayoutManager(mContext);
        binding.rvCaseList.setLayoutManager(linearLayoutManager);
        // Image-text spacing: the first row gets 25 dp above it, every other row 0 dp, and each
        // row 15 dp below.
        binding.rvCaseList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 设置上下偏移量
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = DensityUtil.dp2px(mContext, 25);
                } else {
                    outRect.top = DensityUtil.dp2px(mContext, 0);
                }
                outRect.bottom = DensityUtil.dp2px(mContext, 15);
            }
        });
        binding.rvCaseList.setAdapter(caseListDetailAdapter);

        // 两个空页面的
        grideEmptyView = new EmptyView(mContext);
        // Each adapter gets its own EmptyView so the error handlers can set the same message or
        // error on both, whichever list is visible.
        listEmpty = new EmptyView(mContext);

        caseGrideDetailAdapter.setEmptyView(grideEmptyView);
        caseListDetailAdapter.setEmptyView(listEmpty);

        binding.headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.finish();
            }
        });
        // Starts hidden; setLayout, called below, shows it again in image-text mode, where tags
        // exist.
        rightTwoBtn.setVisibility(View.GONE);
        rightTwoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter gets the new value before the field flips, so field and adapter stay
                // equal after each click.
                caseListDetailAdapter.setShowTag(!showTag);
                showTag = !showTag;
                rightTwoBtn.setImageResource(showTag ? R.mipmap.ic_case_dot_blue : R.mipmap.ic_case_dot);
            }
        });

        // 这个是右边的按钮   切换图文和 图集
        setLayout();
        // Flips the mode and lets setLayout swap the visible list, the mode icon and the bottom
        // bar selection.
        binding.ivCaseListStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isImageText = !isImageText;
                setLayout();
            }
        });

        // 流式布局
        caseLabelAdapter = new CaseLabelAdapter(mContext);
        binding.flowCaseTag.setAdapter(caseLabelAdapter);

        // 底部导航栏的点击事件，导航到对应的照片详情信息
        binding.horizonRvView.setOnItemSelectListener(new HorizonRecyclerView.OnItemSelectListener() {
            // Bottom bar tap: collapses the app bar, then finds the first content_type 1 entry in
            // the visible list whose id equals the tapped item's id and scrolls it to the top.
            // Other content types are never targets here.
            @Override
            public void conItemCilck(Item item) {
                isScroll = false;
                // 点击item让appbar自动收起来
                binding.appbar.setExpanded(false);

                // Only the visible list is scrolled, and only its own position field is updated;
                // the hidden list keeps its old scroll and bar index.
                if (binding.rvCaseGridList.getVisibility() == View.VISIBLE) {
                    for (int i = 0; i < caseGrideDetailAdapter.getData().size(); i++) {
                        ContentDetailBean contentDetailBean = caseGrideDetailAdapter.getData().get(i);
                        // 寻找到对应的数据
                        if (1 == contentDetailBean.getContent_type() && contentDetailBean.getId() == item.getId()) {
                            // Offset 0 places the matched item flush with the top of the list.
                            gridLayoutManager.scrollToPositionWithOffset(i, 0);
                            gridLayoutManager.setStackFromEnd(false);
                            // 记录当前滑动的位置
                            photoCurrentPosition = binding.horizonRvView.getPosition(item.getId());
                            break;
                        }
                    }
                } else if (binding.rvCaseList.getVisibility() == View.VISIBLE) {
                    for (int i = 0; i < caseListDetailAdapter.getData().size(); i++) {
                        // 获取到position
                        ContentDetailBean contentDetailBean = caseListDetailAdapter.getData().get(i);
                        // 寻找到对应的数据
                        if (1 == contentDetailBean.getContent_type() && contentDetailBean.getId() == item.getId()) {
                            // 定位到这个位置
                            linearLayoutManager.scrollToPositionWithOffset(i, 0);
                            // Same lookup as in the gallery, but the index is saved for the
                            // image-text mode.
                            linearLayoutManager.setStackFromEnd(false);
                            // 在这里记录滑动的位置
                            imgTextCurrentPosition = binding.horizonRvView.getPosition(item.getId());
                            break;
                        }
                    }
                }
            }
        });

        // 这里滑动监听确定
        binding.rvCaseGridList.setOnTouchListener(new View.OnTouchListener() {
            // Returns false so the RecyclerView still receives and handles every touch; the
            // listener only marks that a drag happened.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isScroll = true;
                }
                return false;
            }
        });
        binding.rvCaseList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isScroll = true;
                }
                return false;
            }
        });


        // When a user drag settles, takes the first visible gallery item and selects the matching
        // bottom bar entry. A content_type 1 item matches a bar item by its own id, any other item
        // by its titleId. Example: the first visible item is not type 1 and has titleId 7, and bar
        // item 2 has id 7, so the bar selects 2 and photoCurrentPosition becomes 2.
        binding.rvCaseGridList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 这里代表只有是只有滑动才会执行
                if (isScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 记录用户滑动的位置
                    if (caseGrideDetailAdapter.getData().size() == 0 ) {
                        // With no data there is no first visible item to read, so the bar is left
                        // as it is.
                        return;
                    }
                    // 找到布局的第一个可见view的 位置
                    int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                    // findFirstVisibleItemPosition returns an adapter position, which indexes the
                    // adapter's data list directly here.
                    ContentDetailBean contentDetailBean = caseGrideDetailAdapter.getData().get(firstVisibleItemPosition);
                    // 根据滑动滚动的item   让底部的出现对应的item 就选中
                    for (int i = 0; i < binding.horizonRvView.getData().size(); i++) {
                        // The type check sits inside the loop but depends only on
                        // contentDetailBean, so every bar item is compared with the same field.
                        if (contentDetailBean.getContent_type() == 1) {
                            // 图片
                            if (contentDetailBean.getId() == binding.horizonRvView.getData().get(i).getId()) {
                                binding.horizonRvView.setPosition(i);
                                // 记录滑动的 photoItem位置
                                photoCurrentPosition = i;
                                // Stops at the first bar item that matches, so if ids repeat the
                                // earliest one wins.
                                break;
                            }
                        } else {
                            if (contentDetailBean.getTitleId() == binding.horizonRvView.getData().get(i).getId()) {
                                binding.horizonRvView.setPosition(i);
                                // 记录滑动的 photoItem位置
                                photoCurrentPosition = i;
                                // 找到对应的就跳出循环
                                break;
                            }
                        }
                    }
                }
            }
        });

        // Image-text version of the sync above. Here every item is matched through its titleId
        // only, and the result goes into imgTextCurrentPosition.
        binding.rvCaseList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 记录用户滑动的位置
                    if (caseListDetailAdapter.getData().size() == 0 ) {
                        // An empty list has no first visible item, so nothing is selected.
                        return;
                    }
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    ContentDetailBean  contentDetailBean = caseListDetailAdapter.getData().get(firstVisibleItemPosition);
                    // 根据滑动滚动的item   让底部的出现对应的item 就选中
                    for (int i = 0; i < binding.horizonRvView.getData().size(); i++) {
                        if (contentDetailBean.getTitleId() == binding.horizonRvView.getData().get(i).getId()) {
                            binding.horizonRvView.setPosition(i);
                            // 记录顶部滑动的位置   i代表位置
                            imgTextCurrentPosition = i ;
                            // 找到对应的就跳出循环
                            break;
                        }
                    }
                }
            }
        });

        // 左侧按钮进入配置页面
        binding.wjBtn.setLeftClickListener(new View.OnClickListener() {
            // Opens the configuration page with the case's bill id, price template id and title.
            @Override
            public void onClick(View v) {
                CaseConfigActivity.startActivity(mContext, caseInfo.getBill_id(), caseInfo.getPrice_temp_id(), caseInfo.getTitle());
            }
        });

        // 右侧按钮选择客户
        binding.wjBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a price template (int form above 0) the right button opens customer
                // selection in "select_customer" mode; without one it opens the same configuration
                // page as the left button.
                if (caseInfo.get_int_temp_id() > 0) {
                    SearchCustomerActivity.startActivity(mContext, "select_customer", caseInfo.getPrice_temp_id(), caseInfo.getTitle());
                } else {
                    CaseConfigActivity.startActivity(mContext, caseInfo.getBill_id(), caseInfo.getPrice_temp_id(), caseInfo.getTitle());
                }
            }
        });

        // Each dialog is created once here and reused by every later tag or product click.
        wjPhotoInfoDialogFragment = new WJPhotoInfoDialogFragment();
        wjProductDialogFragment = new WJProductDialogFragment();

        // 图集点击查看大图
        caseGrideDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Gallery tap: before opening the photo pager, stores the image-text list in
            // WeakDataHolder under "content_detail_list"; the intent carries the case teaching id
            // as a string, the tapped item and the bottom bar items.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 通过WeakDataHolder传递图文数据
                WeakDataHolder.getInstance().saveData("content_detail_list", caseListDetailAdapter.getData());
                // Concatenating with "" turns the numeric case teaching id into the string
                // argument.
                CasePhotoPageActivity.startActivity(mContext, caseInfo.getCase_edu_id() + "", caseGrideDetailAdapter.getItem(position), binding.horizonRvView.getData());
            }
        });

        // 图文点击查看大图
        caseListDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Image-text tap takes the same path and stores the same list, but the item handed on
            // is read from the gallery adapter at the tapped position.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 通过WeakDataHolder传递图文数据
                WeakDataHolder.getInstance().saveData("content_detail_list", caseListDetailAdapter.getData());
                CasePhotoPageActivity.startActivity(mContext, caseInfo.getCase_edu_id() + "", caseGrideDetailAdapter.getItem(position), binding.horizonRvView.getData());
            }
        });

        // 照片点位的点击回调
        caseListDetailAdapter.setOnClickTagListener(new CaseListDetailAdapter.OnClickTagListener() {
            // Tag tap: puts the tag id into photoParam, asks for its photo info and gives the tag
            // coordinates to the dialog. The dialog itself is shown by the
            // subjectPhotoInfoLiveData observer, not here.
            @Override
            public void clickTag(String id, String locationX, String locationY) {
                // 执行点位详情数据获取
                viewModel.photoParam.put("id", id);
                // The id is put into the map before the request call, so the request can use it.
                viewModel.getPhotoInfo();
                wjPhotoInfoDialogFragment.setLocation(locationX, locationY);
            }
        });

        wjPhotoInfoDialogFragment.setOnClickLinkProductListener(new WJPhotoInfoDialogFragment.OnClickLinkProductListener() {
            @Override
            public void clcikLinkProduct(String id) {
                // 执行商品详情数据获取
                viewModel.productParam.put("sku_id", id);
                // The product dialog is shown later by the productOriginalInfoLiveData observer;
                // the photo dialog is dismissed right away.
                viewModel.getProductOriginalInfo();
                wjPhotoInfoDialogFragment.dismiss();
            }
        });

        binding.ivVr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the panorama address in the web view page; flVr is visible only when that
                // address is non-empty.
                VideoWebViewActivity.startActivity(mContext, caseInfo.getPanorama_url(), caseInfo.getTitle());
            }
        });

        // 设置请求参数
        viewModel.params.put("id", caseId);
        // params and detailParam are both filled before the delayed runnable below starts the
        // requests.
        viewModel.detailParam.put("type", "2");
        viewModel.detailParam.put("link_id", caseId);

        // 延迟500毫秒后请求数据
        binding.swipyContainer.postDelayed(new Runnable() {
            // Runs 500 ms after initView on the swipe container's message queue, and calls the
            // subject info request before the content list request.
            @Override
            public void run() {
                viewModel.getSubjectInfo();
                viewModel.getSubjectContentList();
            }
        }, 500);

        // Pull-to-refresh is enabled only while the app bar is fully expanded; collapsed and
        // in-between states both disable it, so a downward drag in those states does not trigger a
        // refresh.
        binding.appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    binding.swipyContainer.setEnabled(true);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    binding.swipyContainer.setEnabled(false);
                } else {
                    //中间状态
                    binding.swipyContainer.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initViewObservable() {
        // Subject info: picks the action button layout, stores caseInfo, then fills the head
        // button, cover, panorama entry, area, price, names and labels from the same object.
        viewModel.subjectInfoLiveData.observe(this, new Observer<SubjectInfo>() {
            @Override
            public void onChanged(SubjectInfo info) {
                // Both ids above 0 give two buttons, left "配置" and right "计算价格". Only one id gives
                // a single button with that text, and neither hides the bar. Example: bill id 3
                // and template id 0 give one "配置" button, and its click, with no template, opens
                // the config page.
                if(info.get_int_bill_id() > 0 && info.get_int_temp_id() > 0){
                    // 显示双按钮
                    binding.wjBtn.setVisibility(View.VISIBLE);
                    binding.wjBtn.setLeftText("配置");
                    binding.wjBtn.setText("计算价格");
                } else if(info.get_int_bill_id() > 0){
                    binding.wjBtn.setVisibility(View.VISIBLE);
                    binding.wjBtn.setText("配置");
                } else if(info.get_int_temp_id() > 0){
                    binding.wjBtn.setVisibility(View.VISIBLE);
                    binding.wjBtn.setText("计算价格");
                } else {
                    binding.wjBtn.setVisibility(View.GONE);
                }
                caseInfo = info;
                // Only with a teaching id above 0 does the right head button get a click listener;
                // otherwise just its icon is set here.
                if (caseInfo.getCase_edu_id() > 0) {
                    // 有案例教学内容时，右边按钮可查看内容详情
                    binding.headView.setRightOneBtn(R.mipmap.ic_case_edu_content_blue, new HeadView.OnButtonClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 查看内容详情
                            ContentDetailActivity.startActivity(mContext, caseInfo.getCase_edu_id() + "", "");
                        }
                    });
                } else {
                    binding.headView.getRightOneBtn().setImageResource(R.mipmap.ic_case_edu_content);
                }

                // 顶部封面图
                if (!TextUtils.isEmpty(info.getCover())) {
                    // Appends "!l" to the cover address before loading; with no cover the loading
                    // placeholder image is shown.
                    ImageManager.getInstance().showImageFitCenter(mContext, info.getCover() + "!l", binding.ivCover);
                } else {
                    binding.ivCover.setImageResource(R.mipmap.img_loading);
                }

                // 判断是否显示全景入口
                if (!TextUtils.isEmpty(info.getPanorama_url())) {
                    binding.flVr.setVisibility(View.VISIBLE);
                } else {
                    binding.flVr.setVisibility(View.GONE);
                }

                // 处理封面图的显示
                int screenWidth = AppUtils.getScreenWidth(mContext);
                // The cover view is set to the full screen width, with the height
                // Util.getImgHeight returns for the cover's own width and height, before the image
                // loads.
                int realImgHeight = Util.getImgHeight(mContext, info.getCover_width(), info.getCover_height(), screenWidth);
                ViewGroup.LayoutParams layoutParams = binding.ivCover.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = realImgHeight;
                binding.ivCover.setLayoutParams(layoutParams);
                // Area and price are both divided by 100 for display. Example: an area string
                // parsed as 12000 shows "120㎡", and a price of 1999900 is passed on as 19999 to
                // Util.getMoneyFormatStringNotZero after "¥".
                binding.tvArea.setText(BigDecimalUtils.getDecimalByStr(info.getArea()).divide(BigDecimalUtils.getDecimalByStr("100")) + "㎡");
                binding.tvPrice.setText("¥" + Util.getMoneyFormatStringNotZero(BigDecimalUtils.getDecimalByStr(info.getPrice()).divide(BigDecimalUtils.getDecimalByStr("100"))));
                // 从字典中取名称
                setHoseTypeName(info.getHouse_type_id());
                // The house type and series names arrive asynchronously from config lookups, so
                // these two views may update after the rest of the header.
                setSeriesName(info.getCategory_id());
                binding.tvCaseTitle.setText(info.getTitle());
                // 标签
                caseLabelAdapter.clearAndAddAll(info.getLabel_ids());
            }
        });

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

        viewModel.contentDetailListLiveData.observe(this, new Observer<List<ContentDetailBean>>() {
            @Override
            public void onChanged(List<ContentDetailBean> list) {
                // The bottom bar items come from viewModel.getTitleList. The bar container is
                // shown and set to the first item only when there is at least one item; otherwise
                // it keeps its visibility.
                List<Item> beans = viewModel.getTitleList(list);
                //  对底部拦进行填充
                binding.horizonRvView.setNewData(beans);
                if(beans.size() > 0){
                   binding.rlHorizonRvContainer.setVisibility(View.VISIBLE);
                   // 对底部导航进行定位
                   binding.horizonRvView.setPosition(0); // 底部从头开始
                }
                // 图集
                caseGrideDetailAdapter.setNewData(list);
                // 图文
                caseListDetailAdapter.setNewData(list);


                // The same list feeds both adapters, and they must be set before this early return
                // so an empty result reaches the empty views. Span lookup and spacing are only
                // added when there is data.
                if (list.size() == 0){
                    return;
                }

                // Reads the gallery adapter's data by layout position: content_type 1 spans both
                // columns (2), other types take one column (1).
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (caseGrideDetailAdapter.getData().get(position).getContent_type() == 1) {
                            return 2;
                        } else {
                            return 1;
                        }
                    }
                });

                // 图集间距
                binding.rvCaseGridList.addItemDecoration(new RecyclerView.ItemDecoration() {
                    // Gallery spacing: the first item gets 20 dp above it, content_type 1 items 15
                    // dp, other gallery items 9 dp.
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // The cast holds because rvCaseGridList is given a CaseGrideDetailAdapter
                        // in initView.
                        CaseGrideDetailAdapter adapter = (CaseGrideDetailAdapter) parent.getAdapter();
                        int childLayoutPosition = parent.getChildLayoutPosition(view);
                        int contentType = adapter.getData().get(childLayoutPosition).getContent_type();

                        if (childLayoutPosition == 0) {
                            outRect.top = DensityUtil.dp2px(mContext, 20);
                        } else if (contentType == 1) {
                            outRect.top = DensityUtil.dp2px(mContext, 15);
                        } else {
                            // 图集
                            outRect.top = DensityUtil.dp2px(mContext, 9);
                        }
                    }
                });
            }
        });

        viewModel.viewActionEvent.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent viewActionEvent) {
                // Action codes: 1 starts the refresh spinner, 2 stops it, and 3, 4 and 5 stop it
                // and report empty, network and server errors. Tag 1 reports with a toast, tag 2
                // writes to both empty views.
                switch (viewActionEvent.getAction()) {
                    case 1:
                        // 开始自动刷新
                        binding.swipyContainer.setRefreshing(true);
                        break;
                    case 2:
                        binding.swipyContainer.setRefreshing(false);
                        break;
                    // Only tag 2 hides the bottom bar here, since an empty page has nothing to
                    // navigate; 4 and 5 hide it for either tag.
                    case 3:
                        binding.swipyContainer.setRefreshing(false);
                        if (viewActionEvent.getTag() == 1) {
                            ToastView.showAutoDismiss(mContext, viewActionEvent.getMessage());
                        } else if (viewActionEvent.getTag() == 2) {
                            binding.rlHorizonRvContainer.setVisibility(View.GONE);
                            // 空页面
                            grideEmptyView.setEmptyViewSubTitle(viewActionEvent.getMessage());
                            grideEmptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                            listEmpty.setEmptyViewSubTitle(viewActionEvent.getMessage());
                            listEmpty.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        }
                        break;
                    case 4:
                        binding.swipyContainer.setRefreshing(false);
                        binding.rlHorizonRvContainer.setVisibility(View.GONE);
                        // 处理网络异常
                        if (viewActionEvent.getTag() == 1) {
                            // Network errors carry a Throwable, and its message is shown; codes 3
                            // and 5 use the event's own message instead.
                            ToastView.showAutoDismiss(mContext, viewActionEvent.getThrowable().getMessage());
                        } else if (viewActionEvent.getTag() == 2) {
                            grideEmptyView.setNetErrorView(viewActionEvent.getThrowable());
                            listEmpty.setNetErrorView(viewActionEvent.getThrowable());
                        }
                        break;
                    case 5:
                        binding.swipyContainer.setRefreshing(false);
                        binding.rlHorizonRvContainer.setVisibility(View.GONE);
                        // 服务端逻辑错误
                        if (viewActionEvent.getTag() == 1) {
                            ToastView.showAutoDismiss(mContext, viewActionEvent.getMessage());
                        } else if (viewActionEvent.getTag() == 2) {
                            // 空页面
                            grideEmptyView.setApiErrorView(viewActionEvent.getMessage());
                            listEmpty.setApiErrorView(viewActionEvent.getMessage());
                        }
                        break;
                }
            }
        });

        // 业务的事件 ，通常时显示loading
        viewModel.progressLiveData.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent viewActionEvent) {
                // Loading dialog for single requests: 1 shows it, 2 closes it, and 4 and 5 close
                // it and toast the error. Other codes, including 3, are ignored.
                switch (viewActionEvent.getAction()) {
                    case 1:
                        ProgressDialogUtil.showLoadingDialog(getActivity(), com.lorlaren.common_code.R.string.loading);
                        break;
                    case 2:
                        ProgressDialogUtil.dismissLoadingDialog();
                        break;
                    case 4:
                        // 处理网络异常
                        ProgressDialogUtil.dismissLoadingDialog();
                        ToastView.showAutoDismiss(getContext(), viewActionEvent.getThrowable().getMessage());
                        break;
                    case 5:
                        ProgressDialogUtil.dismissLoadingDialog();
                        // 服务端逻辑错误
                        ToastView.showAutoDismiss(getContext(), viewActionEvent.getMessage());
                        break;
                }
            }
        });
    }

    /**
     * Swaps the visible list and mode icon, then restores the bottom bar selection saved for the
     * chosen mode. The tag button appears only in image-text mode, with its icon matching showTag.
     */
    private void setLayout() {
        if (isImageText) {
            // 图文
            rightTwoBtn.setVisibility(View.VISIBLE);
            binding.rvCaseList.setVisibility(View.VISIBLE);
            binding.rvCaseGridList.setVisibility(View.GONE);
            binding.ivCaseListStatus.setImageResource(R.mipmap.ic_case_img_text_list);
            binding.horizonRvView.setPosition(imgTextCurrentPosition);
            if (showTag) {
                rightTwoBtn.setImageResource(R.mipmap.ic_case_dot_blue);
            } else {
                rightTwoBtn.setImageResource(R.mipmap.ic_case_dot);
            }
        } else {
            // 图集
            rightTwoBtn.setVisibility(View.GONE);
            binding.rvCaseList.setVisibility(View.GONE);
            binding.rvCaseGridList.setVisibility(View.VISIBLE);
            binding.ivCaseListStatus.setImageResource(R.mipmap.ic_case_img_list);
            binding.horizonRvView.setPosition(photoCurrentPosition);
        }
    }

    /**
     * Looks up the house type name asynchronously from the "house_type" column of the admin
     * company config. The text stays unchanged when the config or its items are null or the id has
     * no name.
     */
    private void setHoseTypeName(int type) {
        ConfigUtils.getInstance().getAdminCompanyConfigByColumn(mContext, "house_type", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (config != null) {
                    if (config.getItems() == null) {
                        return;
                    }
                    String name = config.getNameById(type);
                    if (!TextUtils.isEmpty(name)) {
                        binding.tvHouseType.setText(name);
                    }
                }

            }
        });
    }

    private void setSeriesName(int type) {
        // Same lookup as the house type, but for the "subject_category" column through
        // getConfigByColumn, and it writes to the series view.
        ConfigUtils.getInstance().getConfigByColumn(mContext, "subject_category", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (config != null) {
                    if (config.getItems() == null) {
                        return;
                    }
                    String name = config.getNameById(type);
                    if (!TextUtils.isEmpty(name)) {
                        binding.tvSeries.setText(name);
                    }
                }

            }
        });
    }

}
