/*
 * Shows a filterable list of study items with a title bar, a horizontal category selector and a
 * sort-order header. Category and order ids are read from the fragment arguments and put into the
 * view model's params, and later category and order picks overwrite those same params before
 * reloading the list from the top. LiveData observers bind the category strip, the order options,
 * the list and the load state; the load state drives the refresh spinner and the empty, error or
 * network view. Tapping an item opens ContentDetailActivity with the item's id and name.
 */
package com.lorlaren.common_code.pages.yxj.jstudy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.EduBean;
import com.lorlaren.common_code.bean.FilterItem;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.callback.WJOnSelectListener;
import com.lorlaren.common_code.databinding.FragmentStudyCloumnListBinding;
import com.lorlaren.common_code.databinding.LayoutEduListHeaderBinding;
import com.lorlaren.common_code.pages.AppBaseFragmentX;
import com.lorlaren.common_code.pages.yxj.adapter.EduAdapter;
import com.lorlaren.common_code.widget.HorizonRecyclerView;
import com.lorlaren.common_code.widget.WJPopWindow;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

//学习课程列表等

public class StudyColumnListFragment extends AppBaseFragmentX<FragmentStudyCloumnListBinding, StudyColumnListViewModel> {

    /**
     * Argument keys read by initParams: the initial sort order id and the initial category id.
     */
    public static final String EDU_ORDER = "EDU_ORDER";
    public static final String EDU_CATEGORY = "EDU_CATEGORY";

    /**
     * The initial order id. The orderLiveData observer compares it against FilterItem ids to
     * choose which option starts checked.
     */
    private String eduOrder;
    private String eduCategory;   //分类
    private EduAdapter eduAdapter;
    private LayoutEduListHeaderBinding headerView;
    private EmptyView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study_cloumn_list;

    }

    /**
     * If no arguments bundle was set, both ids stay null.
     */
    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            eduOrder = bundle.getString(EDU_ORDER);
            eduCategory = bundle.getString(EDU_CATEGORY);
        }
    }

    @Override
    protected void initView(View rootView) {
        // Must run before the params.put calls below, because those calls read the ids it sets.
        initParams();
        // 头部
        binding.headView.setTitle("学习");
        binding.headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.finish();
            }
        });
        //列表
        eduAdapter = new EduAdapter();
        binding.rvEduList.setAdapter(eduAdapter);
        emptyView = new EmptyView(mContext);
        // Kept in a field so the viewActionEvent observer can switch it between its empty, API
        // error and network error states.
        eduAdapter.setEmptyView(emptyView);

        eduAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The id is turned into a String by concatenation before it is passed on.
                ContentDetailActivity.startActivity(mContext, eduAdapter.getItem(position).getId() + "", eduAdapter.getItem(position).getName());
            }
        });
        // Seeds the query so the first list load uses the category and order from the arguments.
        viewModel.params.put("category_id", eduCategory);
        viewModel.params.put("order", eduOrder);
        // The first list load runs 500 ms after initView. By then getCategoryList and
        // initOrderData, which are called just after this, have already been started.
        binding.swipyContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewModel.getEduList(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);
        viewModel.getCategoryList();
        viewModel.initOrderData();
        // headerView must exist before orderLiveData or eduLiveData deliver a value, because both
        // observers use it.
        initListHeaderView();
    }

    //列表头部
    private void initListHeaderView() {
        headerView = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.layout_edu_list_header, null, false);
        headerView.tvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMorePop(view);
            }
        });
    }

    @Override
    protected void initViewObservable() {
        viewModel.directionLiveData.observe(this, new Observer<SwipyRefreshLayoutDirection>() {
            @Override
            public void onChanged(SwipyRefreshLayoutDirection direction) {
                binding.swipyContainer.setDirection(direction);
            }
        });

        viewModel.orderLiveData.observe(this, new Observer<List<FilterItem>>() {
            @Override
            public void onChanged(List<FilterItem> filterItems) {
                // Clears every option first, so at most one option, the first whose id matches
                // eduOrder, ends up checked. If nothing matches, none is checked and the header
                // text is left unchanged.
                for (FilterItem item : filterItems) {
                    item.setCheck(false);
                }
                for (FilterItem item : filterItems) {
                    if (item.getId().equals(eduOrder)) {
                        headerView.tvOrder.setText(item.getName());
                        item.setCheck(true);
                        break;
                    }
                }
            }
        });
        viewModel.eduLiveData.observe(this, new Observer<List<EduBean>>() {
            @Override
            public void onChanged(List<EduBean> eduBeans) {
                // The header is attached after each new data set, and setHeaderAndEmpty(true)
                // keeps it visible even when the list is empty.
                eduAdapter.setNewData(eduBeans);
                eduAdapter.setHeaderView(headerView.getRoot());
                eduAdapter.setHeaderAndEmpty(true);
            }
        });
        viewModel.categoryLiveData.observe(this, new Observer<List<Item>>() {
            @Override
            public void onChanged(List<Item> items) {
                if (items != null) {
                    binding.horizonRvView.setNewData(items);
                    // Selects the first category whose id equals eduCategory parsed as an int.
                    // Example: eduCategory "12" with item ids [3, 12, 5] selects position 1. A
                    // value that is not a number makes Integer.parseInt throw
                    // NumberFormatException.
                    for (int i = 0; i < items.size(); i++) {
                        if (!TextUtils.isEmpty(eduCategory)) {
                            if (items.get(i).getId() == (Integer.parseInt(eduCategory))) {
                                binding.horizonRvView.setPosition(i);
                                break;
                            }
                        }
                    }
                    // Registered again on each delivery. A tap replaces only category_id, so the
                    // current order stays in params, and then the list reloads from the top.
                    binding.horizonRvView.setOnItemSelectListener(new HorizonRecyclerView.OnItemSelectListener() {
                        @Override
                        public void conItemCilck(Item item) {
                            viewModel.params.put("category_id", String.valueOf(item.getId()));
                            viewModel.getEduList(SwipyRefreshLayoutDirection.TOP);
                        }
                    });
                }
            }
        });

        viewModel.viewActionEvent.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent event) {
                // Maps view model codes to the UI: 1 starts the spinner and 2 stops it. Code 4
                // shows the network error, 5 shows the server message and 3 shows the empty image
                // with the message. Any other code is ignored.
                switch (event.getAction()) {
                    case 1:
                        binding.swipyContainer.setRefreshing(true);
                        break;
                    case 2:
                        binding.swipyContainer.setRefreshing(false);
                        break;
                    case 4:
                        binding.swipyContainer.setRefreshing(false);
                        emptyView.setNetErrorView(event.getThrowable());
                        break;
                    case 5:
                        binding.swipyContainer.setRefreshing(false);
                        emptyView.setApiErrorView(event.getMessage());
                        break;
                    case 3:
                        binding.swipyContainer.setRefreshing(false);
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle(event.getMessage());
                        break;
                }
            }
        });
    }


    /**
     * Opens a popup over the shared orderLiveData list, so orderLiveData must already hold a
     * value. A pick unchecks all options, checks the chosen one, updates the header text, replaces
     * only "order" in params and reloads from the top. Cancelling does nothing.
     */
    private void showMorePop(View view) {

        WJPopWindow wjPopWindow = new WJPopWindow(getActivity());
        wjPopWindow.setData(viewModel.orderLiveData.getValue(), new WJOnSelectListener() {
            @Override
            public void onSelectItem(int position) {
                for (FilterItem item : viewModel.orderLiveData.getValue()) {
                    item.setCheck(false);
                }
                viewModel.orderLiveData.getValue().get(position).setCheck(true);
                headerView.tvOrder.setText(viewModel.orderLiveData.getValue().get(position).getName());
                viewModel.params.put("order", viewModel.orderLiveData.getValue().get(position).getId());
                viewModel.getEduList(SwipyRefreshLayoutDirection.TOP);
            }

            @Override
            public void onCancelItem(int position) {

            }
        });
        wjPopWindow.show(view);


    }

    @Override
    public String getPageId() {
        // No page id is provided for this page.
        return null;
    }


}
