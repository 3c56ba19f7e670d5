/*
 * Builds a home screen with a header, an auto-scrolling banner, up to three image blocks, a case
 * grid, a course grid and permission-driven shortcut buttons. initView creates the adapters, empty
 * views and spacing decorations, wires the click handlers, then asks the view model for four data
 * sets after a 500 ms delay. initViewObservable subscribes to the view model's LiveData so each
 * result lands in its own view. Shared view-model events then switch the refresh indicator and the
 * banner or list error states, chosen by the event's action and tag. The adapters and empty views
 * are fields created in initView, and the click handlers and observers dereference them.
 */
package com.lorlaren.common_code.pages.yxj.jhome;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.pages.banner.holder.CBViewHolderCreator;
import com.raltetor.base.common.pages.banner.listener.OnItemClickListener;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.CaseBean;
import com.lorlaren.common_code.bean.EduBean;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.databinding.FragmentHomeBinding;
import com.lorlaren.common_code.pages.AppBaseFragmentX;
import com.lorlaren.common_code.pages.login.SettingActivity;
import com.lorlaren.common_code.pages.message.MessageListActivity;
import com.lorlaren.common_code.pages.yxj.adapter.CaseAdapter;
import com.lorlaren.common_code.pages.yxj.adapter.EduAdapter;
import com.lorlaren.common_code.pages.yxj.jcase.CaseActivity;
import com.lorlaren.common_code.pages.yxj.jcase.CaseDetailActivity;
import com.lorlaren.common_code.pages.yxj.jcase.SearchCaseActivity;
import com.lorlaren.common_code.pages.yxj.jstudy.ContentDetailActivity;
import com.lorlaren.common_code.pages.yxj.jstudy.StudyColumnListActivity;
import com.lorlaren.common_code.utils.ModularJumpUtil;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.widget.banner.BannerItemBean;
import com.lorlaren.common_code.widget.banner.NetworkImageSpaceView;

import java.util.List;

/**
 * The generic arguments tie this fragment to FragmentHomeBinding and YXJHomeViewModel. The
 * binding, viewModel and mContext members used throughout come from AppBaseFragmentX.
 */
public class YXJHomeFragment extends AppBaseFragmentX<FragmentHomeBinding, YXJHomeViewModel> {

    /**
     * The adapters are kept as fields so the item click handlers can fetch the tapped item and the
     * observers can swap in new lists.
     */
    private CaseAdapter caseAdapter;
    /**
     * The empty views are kept as fields because the view-action observer later rewrites their
     * subtitle, image and error state for tag 2 and tag 3 events.
     */
    private EmptyView caseEmptyView;
    private EduAdapter eduAdapter;
    private EmptyView eduEmptyView;

    @Override
    protected int getLayoutId() {
        // The layout resource is returned to the base class, which is expected to inflate it into
        // the binding.
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        binding.headView.setTitle("星耀");
        // The right header button opens the settings screen, passing false as its second argument.
        binding.headView.setRightOneBtn(R.mipmap.ic_user_center, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.startActivity(mContext, false);
            }
        });

        //案例列表
        caseAdapter = new CaseAdapter(mContext);
        binding.rvCaseList.setAdapter(caseAdapter);
        //案例空布局
        caseEmptyView = new EmptyView(mContext);
        caseAdapter.setEmptyView(caseEmptyView);
        // Padding is chosen by whether a position is even or odd, so neighbouring cells get
        // asymmetric side gaps.
        binding.rvCaseList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Layout position is the one read here, not adapter position, and it drives both
                // the side and bottom rules.
                int childAdapterPosition = parent.getChildLayoutPosition(view);
                // Even positions get 15 dp on the left and 5 dp on the right; odd positions get
                // the mirror. Position 0 is 15/5 and position 3 is 5/15, so the 5 dp gaps meet as
                // 10 dp between them.
                if (childAdapterPosition % 2 == 0) {
                    outRect.left = DensityUtil.dp2px(mContext, 15);
                    outRect.right = DensityUtil.dp2px(mContext, 5);
                } else {
                    outRect.left = DensityUtil.dp2px(mContext, 5);
                    outRect.right = DensityUtil.dp2px(mContext, 15);
                }

                // The final two positions get a 15 dp bottom margin instead of 10 dp. With 7 items
                // that is positions 5 and 6. With 1 item, position 0 matches the first test and
                // also gets 15 dp.
                if (childAdapterPosition == (state.getItemCount() - 1) || childAdapterPosition == (state.getItemCount() - 2)) {
                    //最后两位
                    outRect.bottom = DensityUtil.dp2px(mContext, 15);
                } else {
                    outRect.bottom = DensityUtil.dp2px(mContext, 10);
                }
            }
        });

        // Unlike CaseAdapter, EduAdapter is built without a context.
        eduAdapter = new EduAdapter();
        binding.rvCourseList.setAdapter(eduAdapter);
        //课程空布局
        eduEmptyView = new EmptyView(mContext);
        eduAdapter.setEmptyView(eduEmptyView);
        // Course cells get 15 dp only on their outer edge and 0 on the inner edge, so adjacent
        // cells touch. Every item gets a 10 dp bottom gap, including the last row.
        binding.rvCourseList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildLayoutPosition(view);
                if (childAdapterPosition % 2 == 0) {
                    outRect.left = DensityUtil.dp2px(mContext, 15);
                    outRect.right = 0;
                } else {
                    outRect.left = 0;
                    outRect.right = DensityUtil.dp2px(mContext, 15);
                }
                outRect.bottom = DensityUtil.dp2px(mContext, 10);
            }
        });

        //延迟加载
        binding.swipyContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // These four requests run on the main thread 500 ms after posting. Their results
                // arrive only through the LiveData observed in initViewObservable, so nothing here
                // reads a return value.
                viewModel.getBannerList();
                viewModel.getStarBannerList();
                viewModel.getSubjectList();
                viewModel.getEduList();
            }
        }, 500);

        // Click wiring comes last because it calls setOnItemClickListener on caseAdapter and
        // eduAdapter, which are only assigned above.
        setOnClickListener();
    }

    /**
     * 点击事件
     */
    private void setOnClickListener() {
        binding.wjSearchBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //搜索
                if (AppUtils.fastClickCheck()) {
                    SearchCaseActivity.startActivity(mContext);
                }

            }
        });

        binding.tvCaseModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.fastClickCheck()) {
                    CaseActivity.startActivity(mContext);
                }

            }
        });

        binding.tvNewClassModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The route carries a page extra whose value matches the identifier that makes
                // this button visible in showViewByIdentifier.
                ARouter.getInstance().build("/xy/MainActivity").withString("page", "yxj_button_tabbar_study").navigation();
            }
        });

        binding.tvGoodsStoreModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This uses the same route as the class shortcut, but with the product identifier
                // as the page extra.
                ARouter.getInstance().build("/xy/MainActivity").withString("page", "yxj_button_tabbar_product").navigation();
            }
        });

        binding.tvMoreCase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.fastClickCheck()) {
                    CaseActivity.startActivity(mContext);
                }

            }
        });

        binding.tvMoreCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.fastClickCheck()) {
                    // The column list is opened with the fixed string arguments "2" and "0".
                    StudyColumnListActivity.startActivity(mContext, "2", "0");
                }

            }
        });

        //消息中心入口
        binding.tvMsgCenterModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message list is opened with the fixed type "100" and a fixed title.
                MessageListActivity.startActivity(mContext, "100", "公告");
            }
        });

        //案例点击查看详情
        caseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item's id is turned into a String by concatenating it with "", because the
                // detail screen takes a String id.
                CaseDetailActivity.startActivity(mContext, caseAdapter.getItem(position).getId() + "");
            }
        });

        //学习内容详情
        eduAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is looked up twice, once for its id and once for its name, and both are
                // passed to the detail screen.
                ContentDetailActivity.startActivity(mContext, eduAdapter.getItem(position).getId() + "", eduAdapter.getItem(position).getName());
            }
        });
    }

    @Override
    protected void initViewObservable() {

        //轮播图
        viewModel.bannerListLiveData.observe(this, new Observer<List<BannerItemBean>>() {
            @Override
            public void onChanged(List<BannerItemBean> bannerItemBeans) {
                // The banner is made visible on every delivery, which undoes a GONE set earlier by
                // a tag 1 failure event.
                binding.convenientBanner.setVisibility(View.VISIBLE);
                //设置常规图切换
                binding.convenientBanner.setPages(
                        new CBViewHolderCreator<NetworkImageSpaceView>() {
                            @Override
                            public NetworkImageSpaceView createHolder() {
                                return new NetworkImageSpaceView();
                            }
                        }, bannerItemBeans)
                        .setOnItemClickListener(new OnItemClickListener() {
                            //banner item点击监听
                            @Override
                            public void onItemClick(int position) {
                                // The click handler reads the URL from the list captured by this
                                // onChanged call, so a position always indexes the list that built
                                // the pages.
                                if (AppUtils.fastClickCheck()) {
                                    //跳转
                                    ModularJumpUtil.jumpXYPage(mContext, bannerItemBeans.get(position).getUrl());
                                }

                            }
                        }).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // Auto-turning every 3000 ms and the two-drawable indicator are set only for two
                // or more items. A single banner stays static, and an empty list still leaves the
                // banner visible.
                if (bannerItemBeans.size() > 1) {
                    //设置轮播
                    binding.convenientBanner.startTurning(3000);
                    //自定义指示器图片
                    binding.convenientBanner.setPageIndicator(new int[]{R.drawable.shape_dot_gray, R.drawable.shape_dot_blue});
                }

            }
        });

        viewModel.buttonListMutableLiveData.observe(this, new Observer<List<PageButtonBean.ButtonListBean>>() {
            @Override
            public void onChanged(List<PageButtonBean.ButtonListBean> buttonListBeans) {
                // Each new button list resets module visibility from scratch, so modules missing
                // from the latest list end up hidden.
                showPermBtn(buttonListBeans);
            }
        });

        //图片块儿
        viewModel.startBannerListLiveData.observe(this, new Observer<List<BannerItemBean>>() {
            @Override
            public void onChanged(List<BannerItemBean> bannerItemBeans) {

                // An empty list hides the whole block container. Any non-empty list shows it, even
                // if fewer than three blocks get filled.
                if (bannerItemBeans.size() == 0) {
                    binding.llStartBannerContainer.setVisibility(View.GONE);
                } else {
                    binding.llStartBannerContainer.setVisibility(View.VISIBLE);
                }

                // The nested size checks keep every get(i) in range. With 2 items, blocks 1 and 2
                // get images and click handlers, while block 3 is left as it was.
                if (bannerItemBeans.size() >= 1) {
                    //第一个块儿
                    ImageManager.getInstance().showImage(mContext, bannerItemBeans.get(0).getPic(), binding.imgBlock1);

                    binding.imgBlock1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //根据类型处理点击事件
                            ModularJumpUtil.jumpXYPage(mContext, bannerItemBeans.get(0).getUrl());
                        }
                    });

                    if (bannerItemBeans.size() >= 2) {
                        //第二个块儿
                        ImageManager.getInstance().showImage(mContext, bannerItemBeans.get(1).getPic(), binding.imgBlock2);
                        binding.imgBlock2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //根据类型处理点击事件
                                ModularJumpUtil.jumpXYPage(mContext, bannerItemBeans.get(1).getUrl());
                            }
                        });
                        if (bannerItemBeans.size() >= 3) {
                            //第三个块儿
                            ImageManager.getInstance().showImage(mContext, bannerItemBeans.get(2).getPic(), binding.imgBlock3);
                            binding.imgBlock3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //根据类型处理点击事件
                                    ModularJumpUtil.jumpXYPage(mContext, bannerItemBeans.get(2).getUrl());
                                }
                            });
                        }
                    }
                }
            }
        });

        //案例
        viewModel.caseListLiveData.observe(this, new Observer<List<CaseBean>>() {
            @Override
            public void onChanged(List<CaseBean> caseBeans) {
                // setNewData replaces the whole case list. The empty view set in initView is what
                // appears when that list is empty.
                caseAdapter.setNewData(caseBeans);
            }
        });

        //教育内容数据
        viewModel.eduLiveData.observe(this, new Observer<List<EduBean>>() {
            @Override
            public void onChanged(List<EduBean> eduBeans) {
                eduAdapter.setNewData(eduBeans);
            }
        });

        //页面UI状态回调
        viewModel.viewActionEvent.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent event) {
                // The action picks the indicator state. Actions 3, 4 and 5 stop refreshing and
                // then act on the tag: 1 for the banner, 2 for the case list and 3 for the course
                // list. Other actions and tags fall through with no change.
                switch (event.getAction()) {
                    case 1:
                        //显示加载
                        binding.swipyContainer.setRefreshing(true);
                        break;
                    case 2:
                        //停止加载
                        binding.swipyContainer.setRefreshing(false);
                        break;
                    case 3:
                        //停止加载
                        binding.swipyContainer.setRefreshing(false);
                        // For action 3, the case and course empty views show the event message
                        // with the detail empty image, while the banner is simply hidden.
                        if (event.getTag() == 1) {
                            binding.convenientBanner.setVisibility(View.GONE);
                        } else if (event.getTag() == 2) {
                            caseEmptyView.setEmptyViewSubTitle(event.getMessage());
                            caseEmptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        } else if (event.getTag() == 3) {
                            eduEmptyView.setEmptyViewSubTitle(event.getMessage());
                            eduEmptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        }
                        break;
                    case 4:
                        //网络异常
                        binding.swipyContainer.setRefreshing(false);
                        if (event.getTag() == 1) {
                            binding.convenientBanner.setVisibility(View.GONE);
                            // For action 4, the banner path toasts the throwable's message, while
                            // the list paths hand the whole throwable to their empty view.
                            ToastView.showAutoDismiss(mContext, event.getThrowable().getMessage());
                        } else if (event.getTag() == 2) {
                            caseEmptyView.setNetErrorView(event.getThrowable());
                        } else if (event.getTag() == 3) {
                            eduEmptyView.setNetErrorView(event.getThrowable());
                        }
                        break;
                    case 5:
                        //接口异常
                        binding.swipyContainer.setRefreshing(false);
                        if (event.getTag() == 1) {
                            binding.convenientBanner.setVisibility(View.GONE);
                            // For action 5, the event's own message is used instead of a
                            // throwable, both for the banner toast and for the list API error
                            // views.
                            ToastView.showAutoDismiss(mContext, event.getMessage());
                        } else if (event.getTag() == 2) {
                            caseEmptyView.setApiErrorView(event.getMessage());
                        } else if (event.getTag() == 3) {
                            eduEmptyView.setApiErrorView(event.getMessage());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 展示权限按钮
     */
    private void showPermBtn(List<PageButtonBean.ButtonListBean> buttonListBeans) {
        //默认
        //案例
        binding.tvCaseModule.setVisibility(View.GONE);
        // Every permission-controlled module and title starts hidden, so only identifiers present
        // in the list can show one.
        binding.llCaseTitle.setVisibility(View.GONE);
        //最新班级
        binding.tvNewClassModule.setVisibility(View.GONE);
        binding.llClassTitle.setVisibility(View.GONE);
        //好物商城
        binding.tvGoodsStoreModule.setVisibility(View.GONE);
        // A null or empty list leaves all modules hidden. Duplicate identifiers just set the same
        // views visible again.
        if (buttonListBeans != null && buttonListBeans.size() > 0) {
            for (PageButtonBean.ButtonListBean bean : buttonListBeans) {
                showViewByIdentifier(bean.getIdentifier());
            }
        }
    }

    /**
     * 根据权限标识显示对应模块
     */
    private void showViewByIdentifier(String identifier) {
        // This is a String switch, so a null identifier throws NullPointerException here. Unknown
        // identifiers reach default and change nothing.
        switch (identifier) {
            case "yxj_button_tabbar_case":
                //案例
                binding.tvCaseModule.setVisibility(View.VISIBLE);
                binding.llCaseTitle.setVisibility(View.VISIBLE);
                break;
            // The customer identifier is matched but changes no view.
            case "yxj_button_tabbar_customer":
                //客户

                break;
            case "yxj_button_tabbar_study":
                //最新班级
                binding.tvNewClassModule.setVisibility(View.VISIBLE);
                binding.llClassTitle.setVisibility(View.VISIBLE);
                break;
            // The product identifier shows only the shortcut button, because this module has no
            // title row to reveal.
            case "yxj_button_tabbar_product":
                //好物商城
                binding.tvGoodsStoreModule.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageId() {
        // The page id reported to callers of getPageId is null.
        return null;
    }
}
