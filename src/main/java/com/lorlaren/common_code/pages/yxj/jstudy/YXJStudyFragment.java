/*
 * Builds a study home page with a banner carousel, category tags and three content modules, each
 * fed by its own LiveData list. initView attaches the adapter and click handlers and starts the
 * category and banner loads. initViewObservable binds the view model's LiveData to the views. Each
 * "more" button and each tag opens StudyColumnListActivity with an order id and a category id, and
 * each cover opens ContentDetailActivity. Error events that carry a tag hide the matching section.
 */
package com.lorlaren.common_code.pages.yxj.jstudy;

import android.view.View;

import androidx.lifecycle.Observer;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.pages.banner.holder.CBViewHolderCreator;
import com.raltetor.base.common.pages.banner.listener.OnItemClickListener;
import com.raltetor.base.common.widget.tagflow.FlowTagLayout;
import com.raltetor.base.common.widget.tagflow.OnTagClickListener;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.EduBean;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.databinding.FragmentStudyBinding;
import com.lorlaren.common_code.pages.AppBaseFragmentX;
import com.lorlaren.common_code.pages.yxj.adapter.EduCategoryAdapter;
import com.lorlaren.common_code.pages.yxj.widget.YXJEduModuleView;
import com.lorlaren.common_code.utils.ModularJumpUtil;
import com.lorlaren.common_code.widget.banner.BannerItemBean;
import com.lorlaren.common_code.widget.banner.NetworkImageSpaceView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

public class YXJStudyFragment extends AppBaseFragmentX<FragmentStudyBinding, YXJStudyViewModel> {
    /**
     * Created in initView and read by the tag click handler, which maps a clicked position back to
     * the Item the adapter currently holds.
     */
    private EduCategoryAdapter eduCategoryAdapter;

    @Override
    public String getPageId() {
        // No page id is supplied for this screen.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study;
    }

    @Override
    protected void initView(View view) {
        binding.headView.setTitle("学习");


        // The adapter must be attached before the category observer fills it through
        // clearAndAddAll.
        eduCategoryAdapter = new EduCategoryAdapter(mContext);
        binding.flowCategory.setAdapter(eduCategoryAdapter);

        // Categories and banners are loaded once when the view is built, with TOP as the direction
        // of the first category load.
        viewModel.getCategoryList(SwipyRefreshLayoutDirection.TOP);
        viewModel.getBannerList();

        binding.orderLatest.setOnClickEduModuleListener(new YXJEduModuleView.OnClickEduModuleListener() {
            @Override
            public void clickMore() {
                // Opens the column list with order id "0" and category "0". The video and
                // recommend modules pass order ids "1" and "2" with the same category.
                StudyColumnListActivity.startActivity(mContext, "0", "0");
            }


            @Override
            public void clickLeftCover() {
                // Reads the module's left item at click time and passes its numeric id as a
                // string, together with its name.
                ContentDetailActivity.startActivity(mContext, binding.orderLatest.getLeftEdu().getId() + "", binding.orderLatest.getLeftEdu().getName());
            }

            @Override
            public void clickRightCover() {
                ContentDetailActivity.startActivity(mContext, binding.orderLatest.getRightEdu().getId() + "", binding.orderLatest.getRightEdu().getName());
            }
        });

        binding.orderVideo.setOnClickEduModuleListener(new YXJEduModuleView.OnClickEduModuleListener() {
            @Override
            public void clickMore() {
                StudyColumnListActivity.startActivity(mContext, "1", "0");
            }

            @Override
            public void clickLeftCover() {
                ContentDetailActivity.startActivity(mContext, binding.orderVideo.getLeftEdu().getId() + "", binding.orderVideo.getLeftEdu().getName());
            }

            @Override
            public void clickRightCover() {
                ContentDetailActivity.startActivity(mContext, binding.orderVideo.getRightEdu().getId() + "", binding.orderVideo.getRightEdu().getName());
            }
        });

        binding.orderRecommend.setOnClickEduModuleListener(new YXJEduModuleView.OnClickEduModuleListener() {
            @Override
            public void clickMore() {
                StudyColumnListActivity.startActivity(mContext, "2", "0");
            }

            @Override
            public void clickLeftCover() {
                ContentDetailActivity.startActivity(mContext, binding.orderRecommend.getLeftEdu().getId() + "", binding.orderRecommend.getLeftEdu().getName());
            }

            @Override
            public void clickRightCover() {
                ContentDetailActivity.startActivity(mContext, binding.orderRecommend.getRightEdu().getId() + "", binding.orderRecommend.getRightEdu().getName());
            }
        });

        binding.flowCategory.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // A tag click always uses order "0" and passes the clicked item's id as the
                // category.
                StudyColumnListActivity.startActivity(mContext, "0", eduCategoryAdapter.getItem(position).getId() + "");
            }
        });

    }

    @Override
    protected void initViewObservable() {
        viewModel.directionLiveData.observe(this, new Observer<SwipyRefreshLayoutDirection>() {
            @Override
            public void onChanged(SwipyRefreshLayoutDirection direction) {
                // The view model decides which swipe directions stay enabled, and the container
                // follows that choice.
                binding.swipyContainer.setDirection(direction);
            }
        });

        viewModel.latestEduLiveData.observe(this, new Observer<List<EduBean>>() {
            @Override
            public void onChanged(List<EduBean> list) {
                // A module is shown only once its list arrives, and each later emission replaces
                // its content.
                binding.orderLatest.setContent(list);
                binding.orderLatest.setVisibility(View.VISIBLE);
            }
        });

        viewModel.videoEduLiveData.observe(this, new Observer<List<EduBean>>() {
            @Override
            public void onChanged(List<EduBean> list) {
                binding.orderVideo.setVisibility(View.VISIBLE);
                binding.orderVideo.setContent(list);
            }
        });

        viewModel.recommendEduLiveData.observe(this, new Observer<List<EduBean>>() {
            @Override
            public void onChanged(List<EduBean> list) {
                binding.orderRecommend.setVisibility(View.VISIBLE);
                binding.orderRecommend.setContent(list);
            }
        });

        viewModel.categoryLiveData.observe(this, new Observer<List<Item>>() {
            @Override
            public void onChanged(List<Item> items) {
                // A null list is ignored, so the tags already shown stay in place.
                if (items != null) {
                    eduCategoryAdapter.clearAndAddAll(items);
                }
            }
        });

        viewModel.bannerLiveData.observe(this, new Observer<List<BannerItemBean>>() {
            @Override
            public void onChanged(final List<BannerItemBean> bannerBeans) {
                // The click listener captures this emission's list, so a position is looked up in
                // the banners this carousel was built from.
                binding.convenientBanner.setPages(new CBViewHolderCreator<NetworkImageSpaceView>() {
                    @Override
                    public NetworkImageSpaceView createHolder() {
                        return new NetworkImageSpaceView();
                    }
                }, bannerBeans)
                        //设置点击监听事件
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                ModularJumpUtil.jumpXYPage(mContext, bannerBeans.get(position).getUrl());
                            }
                        });

                // Paging every 3000 ms and the indicator dots are set up only when at least one
                // banner exists. An empty list leaves the carousel static.
                if (bannerBeans.size() > 0) {
                    //开始自动翻页
                    binding.convenientBanner.startTurning(3000);

                    //自定义指示器图片
                    binding.convenientBanner.setPageIndicator(new int[]{R.drawable.shape_dot_gray, R.drawable.shape_dot_blue});
                }

            }
        });

        viewModel.viewActionEvent.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(final ViewActionEvent viewActionEvent) {
                // Actions 3, 4 and 5 stop the spinner and may hide one section chosen by the event
                // tag. Tags 0, 1 and 2 hide orderLatest, orderVideo and orderRecommend, and any
                // other tag hides nothing.
                switch (viewActionEvent.getAction()) {
                    case 3:
                    case 4:
                    case 5: {
                        binding.swipyContainer.setRefreshing(false);
                        if (viewActionEvent.getTag() == 0) {
                            binding.orderLatest.setVisibility(View.GONE);
                        } else if (viewActionEvent.getTag() == 1) {
                            binding.orderVideo.setVisibility(View.GONE);
                        } else if (viewActionEvent.getTag() == 2) {
                            binding.orderRecommend.setVisibility(View.GONE);
                        } else if (viewActionEvent.getTag() == 4) {
                            // banner request failed
                            binding.convenientBanner.setVisibility(View.GONE);
                            binding.viewDivider.setVisibility(View.GONE);
                        }
                        break;
                    }
                    // Action 2 only stops the refresh spinner, and action 1 starts it.
                    case 2:
                        binding.swipyContainer.setRefreshing(false);
                        break;
                    case 1:
                        binding.swipyContainer.setRefreshing(true);
                        break;

                    default:
                        break;
                }
            }
        });

    }

}
