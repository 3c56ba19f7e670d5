/*
 * Shows a pull-to-refresh list of cases under a horizontal category strip and three dropdown
 * filters for house type, area and price. Every category or filter choice writes a key into the
 * view model's shared params map and then asks for a fresh load from the top, so each request
 * carries all the filters picked so far. initView builds the adapter and filter panels and starts
 * the data loads. initViewObservable binds the view model's LiveData back to the list, the refresh
 * indicator, the empty view and the filter contents. houseTypeView and priceView are assigned only
 * in initFilter, so their observers rely on initView having run first.
 */
package com.lorlaren.common_code.pages.yxj.jcase;

import android.view.View;

import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.CaseBean;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.databinding.FragmentCaseNewBinding;
import com.lorlaren.common_code.pages.AppBaseFragmentX;
import com.lorlaren.common_code.pages.yxj.adapter.CaseAdapter;
import com.lorlaren.common_code.pages.yxj.widget.SpaceItemDecoration;
import com.lorlaren.common_code.widget.HorizonRecyclerView;
import com.lorlaren.common_code.widget.filter_view.FilterAreaListener;
import com.lorlaren.common_code.widget.filter_view.FilterAreaView;
import com.lorlaren.common_code.widget.filter_view.FilterContentViewSingleSelect;
import com.lorlaren.common_code.widget.filter_view.FilterSelectListener;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

public class CaseFragment extends AppBaseFragmentX<FragmentCaseNewBinding, CaseViewModel> {

    /**
     * Adapter behind the case list; the item click handler reads its items by position to find the
     * id of the case to open.
     */
    private CaseAdapter caseAdapter;


    /**
     * Attached to the adapter as its empty view; the viewActionEvent observer swaps its text,
     * image or error state.
     */
    private EmptyView emptyView;

    /**
     * Single-select panels placed inside the house-type and price dropdowns; created in initFilter
     * and filled by the houseType and price observers.
     */
    private FilterContentViewSingleSelect houseTypeView;
    private FilterContentViewSingleSelect priceView;
    /**
     * Panel for the area dropdown; it reports a min and max pair instead of a selected item.
     */
    private FilterAreaView filterAreaView;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_case_new;
    }

    /**
     * Sets up the header, list and filters, then starts loading. The first case request is posted
     * 500 ms later on the swipe container, while the category, house type and price lists are
     * requested at once.
     */
    @Override
    protected void initView(View view) {


        binding.headView.setTitle("案例");
        // The back button closes the page through the view model.
        binding.headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.finish();

            }
        });

        binding.headView.setRightOneBtn(R.mipmap.icon_search_gray, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                SearchCaseActivity.startActivity(mContext);
            }
        });
        caseAdapter = new CaseAdapter(mContext);
        binding.rvCaseList.setAdapter(caseAdapter);
        binding.rvCaseList.addItemDecoration(new SpaceItemDecoration(mContext));
        emptyView = new EmptyView(mContext);
        caseAdapter.setEmptyView(emptyView);

        caseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item's numeric id is turned into a string by concatenating it with "" before
                // it is passed to the detail screen.
                CaseDetailActivity.startActivity(mContext, caseAdapter.getItem(position).getId() + "");
            }
        });


        // Posting with a delay runs the first top refresh after initView has returned, not inside
        // it.
        binding.swipeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewModel.requestNetWork(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);


        // These three loads feed the category strip and the two single-select panels through the
        // LiveData observed in initViewObservable.
        viewModel.getCategoryList();
        viewModel.getHouseTypeData();
        viewModel.getPriceData();

        initFilter();
        binding.horizonRvView.setOnItemSelectListener(new HorizonRecyclerView.OnItemSelectListener() {
            @Override
            public void conItemCilck(Item object) {
                // Choosing a category overwrites only "category_id" in the shared params, so the
                // new request keeps any house type, price or area filter already set.
                viewModel.params.put("category_id", object.getId() + "");
                viewModel.requestNetWork(SwipyRefreshLayoutDirection.TOP);
            }
        });
    }

    @Override
    protected void initViewObservable() {
        // The view model decides which edge of the swipe layout may trigger loading, and the
        // layout is switched to match.
        viewModel.directionLiveData.observe(this, new Observer<SwipyRefreshLayoutDirection>() {
            @Override
            public void onChanged(SwipyRefreshLayoutDirection direction) {
                binding.swipeContainer.setDirection(direction);
            }
        });

        viewModel.caseLiveData.observe(this, new Observer<List<CaseBean>>() {
            @Override
            public void onChanged(List<CaseBean> caseBeans) {
                // Each emitted list replaces the adapter's contents as a whole.
                caseAdapter.setNewData(caseBeans);
            }
        });

        viewModel.viewActionEvent.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent viewActionEvent) {
                // Actions 1 and 2 turn the refresh spinner on and off. Actions 3 to 5 also stop
                // it, then set the empty view to a message with a detail image, a network error
                // built from the throwable, or an API error message. Any other action is ignored.
                switch (viewActionEvent.getAction()) {
                    case 1:
                        binding.swipeContainer.setRefreshing(true);
                        break;
                    case 2:
                        binding.swipeContainer.setRefreshing(false);
                        break;
                    case 3:
                        binding.swipeContainer.setRefreshing(false);
                        emptyView.setEmptyViewSubTitle(viewActionEvent.getMessage());
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        break;
                    case 4:
                        binding.swipeContainer.setRefreshing(false);
                        emptyView.setNetErrorView(viewActionEvent.getThrowable());
                        break;
                    case 5:
                        binding.swipeContainer.setRefreshing(false);
                        emptyView.setApiErrorView(viewActionEvent.getMessage());
                        break;
                    default:
                        break;
                }
            }
        });

        viewModel.categoryLiveData.observe(this, new Observer<List<Item>>() {
            @Override
            public void onChanged(List<Item> items) {
                binding.horizonRvView.setNewData(items);
                // Each time the category list arrives, the strip's selection is moved back to the
                // first entry.
                binding.horizonRvView.setPosition(0);
            }
        });
        viewModel.houseTypeLiveData.observe(this, new Observer<List<Item>>() {
            @Override
            public void onChanged(List<Item> items) {
                houseTypeView.setData(items);
            }
        });
        viewModel.priceLiveData.observe(this, new Observer<List<Item>>() {
            @Override
            public void onChanged(List<Item> items) {
                priceView.setData(items);
            }
        });
    }

    /**
     * Gives all three dropdowns the same expanded height: the screen height minus the pixel value
     * of 260 dp. For example, if dp2px gives 780 on a 2000 px tall screen, each panel opens 1220
     * px tall.
     */
    private void initFilter() {
        int expandViewHeight = AppUtils.getScreenHeight(mContext) - DensityUtil.dp2px(mContext, 260);
        //设置固定展开高度
        binding.houseTypeFilter.setExpandedViewHeight(expandViewHeight);
        binding.areaFilter.setExpandedViewHeight(expandViewHeight);
        binding.priceFilter.setExpandedViewHeight(expandViewHeight);
        //可伸缩的内容区域
        houseTypeView = new FilterContentViewSingleSelect(mContext);
        // All three panel fields are assigned before setFilterListener runs, because it registers
        // a listener on each of them.
        filterAreaView = new FilterAreaView(mContext);
        priceView = new FilterContentViewSingleSelect(mContext);


        //设置筛选View选中事件监听
        setFilterListener();

        //设置给指定的filterView
        binding.houseTypeFilter.setExpandedView(houseTypeView);
        binding.areaFilter.setExpandedView(filterAreaView);
        binding.priceFilter.setExpandedView(priceView);
    }


    /**
     * Only the confirm callbacks of the single-select panels act; their select and reset callbacks
     * are empty. The area panel acts on both reset and confirm.
     */
    private void setFilterListener() {
        houseTypeView.setOnSelectListener(new FilterSelectListener() {
            @Override
            public void select(List<Item> items) {

            }

            @Override
            public void reset() {

            }

            @Override
            public void confirm(List<Item> items) {
                // Only the first selected item is used. Its name becomes the dropdown label, and
                // the dropdown is marked selected only when its id is above 0. An item with id 0
                // therefore shows as unfiltered, yet "0" is still sent as house_type_id.
                binding.houseTypeFilter.close();
                binding.houseTypeFilter.setTxtName(items.get(0).getName());
                binding.houseTypeFilter.setSelected(items.get(0).getId() > 0);
                viewModel.params.put("house_type_id", items.get(0).getId() + "");
                viewModel.requestNetWork(SwipyRefreshLayoutDirection.TOP);
            }
        });
        priceView.setOnSelectListener(new FilterSelectListener() {
            @Override
            public void select(List<Item> items) {

            }

            @Override
            public void reset() {

            }

            @Override
            public void confirm(List<Item> items) {
                // Works the same way as house type but writes price_id. For example, choosing an
                // item with id 3 highlights the dropdown and sends "3".
                binding.priceFilter.close();
                binding.priceFilter.setTxtName(items.get(0).getName());
                binding.priceFilter.setSelected(items.get(0).getId() > 0);
                viewModel.params.put("price_id", items.get(0).getId() + "");
                viewModel.requestNetWork(SwipyRefreshLayoutDirection.TOP);
            }
        });

        filterAreaView.setFilterAreaListener(new FilterAreaListener() {
            @Override
            public void reset() {
                // Resetting area closes the panel, restores the default label and removes both
                // bounds from params, so the next request has no area limit.
                binding.areaFilter.close();
                binding.areaFilter.setTxtName("面积");
                binding.areaFilter.setSelected(false);
                viewModel.params.remove("area_min");
                viewModel.params.remove("area_max");
                viewModel.requestNetWork(SwipyRefreshLayoutDirection.TOP);
            }

            @Override
            public void confirm(int areaMin, int areaMax) {
                binding.areaFilter.close();
                // Confirming builds a label such as 50~120㎡ from the pair and stores both bounds
                // as strings in params.
                binding.areaFilter.setTxtName(areaMin + "~" + areaMax + "㎡");
                binding.areaFilter.setSelected(true);
                viewModel.params.put("area_min", areaMin + "");
                viewModel.params.put("area_max", areaMax + "");
                viewModel.requestNetWork(SwipyRefreshLayoutDirection.TOP);
            }
        });

    }

    @Override
    public String getPageId() {
        return null;
    }
}
