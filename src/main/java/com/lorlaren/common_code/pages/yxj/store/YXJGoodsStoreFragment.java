/*
 * Shows a searchable, filterable product list. The search box, brand dialog, category filter and
 * sort filter each write or remove entries in `viewModel.productParam` and then call
 * `getProductList(SwipyRefreshLayoutDirection.TOP)`, so that map is the shared query state for
 * every reload. `initView` builds the adapter and dialogs, and `initViewObservable` subscribes to
 * the view model's LiveData to fill them. Tapping a product either opens the SKU picker screen or
 * fetches one SKU's original info, which comes back through `productOriginalInfoLiveData` and
 * opens a dialog.
 */
package com.lorlaren.common_code.pages.yxj.store;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.InputMethodUtils;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.IdNamePairBean;
import com.lorlaren.common_code.bean.Product;
import com.lorlaren.common_code.bean.ProductOriginalInfo;
import com.lorlaren.common_code.bean.ReplaceProductBean;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.databinding.FragmentGoodsStoreBinding;
import com.lorlaren.common_code.pages.AppBaseFragmentX;
import com.lorlaren.common_code.pages.scm.adapter.SelectMaterialAdapter;
import com.lorlaren.common_code.pages.yxj.widget.WJBrandFilterDialog;
import com.lorlaren.common_code.pages.yxj.widget.WJProductDialogFragment;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.lorlaren.common_code.widget.filter_view.FilterContentViewSingleSelect;
import com.lorlaren.common_code.widget.filter_view.FilterMaterialSortsView;
import com.lorlaren.common_code.widget.filter_view.FilterSelectListener;
import com.lorlaren.common_code.widget.filter_view.FilterView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

/**
 * The observers registered below dereference `goodsAdapter`, `emptyView`, `wjBrandFilterDialog`,
 * `followView`, `priceSortView` and `wjProductDialogFragment`, so these fields must be assigned
 * before any of the observed LiveData emits.
 */
public class YXJGoodsStoreFragment extends AppBaseFragmentX<FragmentGoodsStoreBinding, GoodsStoreViewModel> {

    private SelectMaterialAdapter goodsAdapter;
    private EmptyView emptyView;

    private FilterView followFilter;
    private FilterView labelFilter;

    /**
     * Content shown inside `labelFilter`; its confirm and reset callbacks drive the `"order"`
     * query entry.
     */
    private FilterContentViewSingleSelect priceSortView;

    /**
     * Content shown inside `followFilter`; its confirm callback drives the three category query
     * entries.
     */
    private FilterMaterialSortsView followView;

    /**
     * Edit text taken from the search bar in `initSearchView`; the search, editor-action, clear
     * and text-watcher listeners all read it.
     */
    private EditText etSelectProject;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_store;
    }
    /**
     * One brand dialog instance is created in `initView` and reused for every show; its brand list
     * arrives later through `brandListLiveData`.
     */
    private WJBrandFilterDialog wjBrandFilterDialog;
    @Override
    protected void initView(View view) {
        binding.headView.setVisibility(View.GONE);

        initSearchView();
        initFilter();
        binding.swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // The first product and brand requests are posted 500 ms after view setup rather than made
        // inline.
        binding.swipyContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewModel.getProductList(SwipyRefreshLayoutDirection.TOP);
                viewModel.getProductBrandList();
            }
        }, 500L);

         wjBrandFilterDialog = new WJBrandFilterDialog("");
        binding.tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                wjBrandFilterDialog.show(getFragmentManager(),"wjBrandFilterDialog");
            }
        });

        // Choosing a brand stores its id as `"brand_id"` and reloads. Cancel drops `"brand_id"`,
        // restores the button text and reloads. Both paths dismiss the dialog themselves.
        wjBrandFilterDialog.setOnClickBrandItemListener(new WJBrandFilterDialog.OnClickBrandItemListener() {
            @Override
            public void clickItemListener(String brandId,String brandName) {
                binding.tvFilter.setText(brandName);
                viewModel.productParam.put("brand_id", brandId);

                viewModel.getProductList(SwipyRefreshLayoutDirection.TOP);
                wjBrandFilterDialog.dismiss();
            }

            @Override
            public void cancel() {
                binding.tvFilter.setText("品牌筛选");
                viewModel.productParam.remove("brand_id");
                viewModel.getProductList(SwipyRefreshLayoutDirection.TOP);
                wjBrandFilterDialog.dismiss();
            }
        });
        goodsAdapter = new SelectMaterialAdapter(mContext, 1);
        binding.recyclerView.setAdapter(goodsAdapter);
        emptyView = new EmptyView(mContext);
        // The empty view is kept in a field because the `viewActionEvent` observer later rewrites
        // its message, image and error state.
        goodsAdapter.setEmptyView(emptyView);
        goodsAdapter.setHeaderAndEmpty(false);

        // Created once here and shown each time `productOriginalInfoLiveData` emits.
        wjProductDialogFragment = new WJProductDialogFragment();

        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, which is replaced wholesale by
                // `setNewData` on every product-list emission.
                Product product = goodsAdapter.getData().get(position);
                // The SKU list is built before the branch because both the multi-SKU and the
                // single-SKU paths use it.
                List<ReplaceProductBean> skuList = viewModel
                    .getSkuList(product.getSpu_name(), product.getBrand_name(), product.getSku_list());
                // With more than one SKU, the picker screen gets the first picture URL, or "" when
                // `pics` is null or empty; for example, `pics` [a, b] passes a. With exactly one
                // SKU, the first entry's `obj_id` is requested instead. A `sku_num` of zero or
                // less does nothing.
                if (product.getSku_num() > 1) {
                    String url = "";
                    if (product.getPics() != null && product.getPics().size() > 0){
                        url = product.getPics().get(0);
                    }
                    SelectSkuConfigActivity.startActivity(mContext, url, skuList);
                }else if (product.getSku_num() == 1){
                    // This path needs `skuList` to hold at least one entry. The response arrives
                    // through `productOriginalInfoLiveData`, not as a return value.
                    viewModel.getProductOriginalInfo(skuList.get(0).getObj_id());
                }
            }
        });

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The keyboard is hidden only on positive `dy`, meaning content moving up as the
                // list is scrolled forward; scrolling back keeps it.
                if(dy > 0){
                    InputMethodUtils.hide(mContext);
                }
            }
        });
    }
    private WJProductDialogFragment wjProductDialogFragment;
    @Override
    protected void initViewObservable() {
        viewModel.brandListLiveData.observe(this, new Observer<List<IdNamePairBean>>() {
            @Override
            public void onChanged(List<IdNamePairBean> idNamePairBeans) {
               // Each emission replaces the brand dialog's entries with the latest list.
               wjBrandFilterDialog.setData(idNamePairBeans);
            }
        });
        viewModel.followLiveData.observe(this, new Observer<List<Item>>() {
            @Override
            public void onChanged(List<Item> list) {
                followView.setData(list);
                // After new category data is set, the default check is reset to (0, 0, 0).
                followView.setDefaultCheck(0,0,0);
            }
        });
        viewModel.priceSortLiveData.observe(this, new Observer<List<Item>>() {
            @Override
            public void onChanged(List<Item> list) {
                priceSortView.setData(list);
            }
        });

        viewModel.productLiveData.observe(this, new Observer<List<Product>>() {
            @Override
            public void onChanged(List<Product> list) {
                // `setNewData` swaps in the whole list, so an empty list shows `emptyView`.
                goodsAdapter.setNewData(list);
            }
        });

        viewModel.directionLiveData.observe(this, new Observer<SwipyRefreshLayoutDirection>() {
            @Override
            public void onChanged(SwipyRefreshLayoutDirection direction) {
                binding.swipyContainer.setDirection(direction);
            }
        });

        viewModel.scrollFirstItem.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean scrollToTop) {
                // Only true scrolls to the first item; false is ignored.
                if (scrollToTop){
                    binding.recyclerView.smoothScrollToPosition(0);

                }
            }
        });
        viewModel.productOriginalInfoLiveData.observe(this, new Observer<ProductOriginalInfo>() {
            @Override
            public void onChanged(ProductOriginalInfo productOriginalInfo) {
                wjProductDialogFragment.setProductOriginalInfo(productOriginalInfo);
                // Each emission both updates the dialog's data and shows it under the same tag.
                wjProductDialogFragment.show(getFragmentManager(),"wjProductDialogFragment");
            }
        });

        viewModel.viewActionEvent.observe(this, new Observer<ViewActionEvent>(){
            @Override
            public void onChanged(ViewActionEvent event) {
                // Code 1 starts the refresh spinner and code 2 stops it. Code 3 sets the empty
                // message and image without touching the spinner. Codes 4 and 5 stop the spinner
                // and switch the empty view to the network-error or API-error state. Any other
                // code is ignored.
                switch (event.getAction()){
                    case 1: {
                        binding.swipyContainer.setRefreshing(true);
                        break;
                    }

                    case 3: {
                        emptyView.setEmptyViewSubTitle(event.getMessage());
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        break;
                    }
                    case 2: {
                        binding.swipyContainer.setRefreshing(false);
                        break;
                    }
                    case 4: {
                        binding.swipyContainer.setRefreshing(false);
                        emptyView.setNetErrorView(event.getThrowable());
                        break;
                    }
                    case 5: {
                        binding.swipyContainer.setRefreshing(false);
                        emptyView.setApiErrorView(event.getMessage());
                        break;
                    }
                }
            }
        });

        //加载进度条
        viewModel.progressLiveData.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent event) {
                // Uses the same codes for the blocking loading dialog: 1 shows it and 2 dismisses
                // it. Codes 4 and 5 dismiss it and toast the throwable's message or the event
                // message. Code 3 has no case here.
                switch (event.getAction()) {
                    case 1: {
                        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
                        break;
                    }
                    case 2: {
                        ProgressDialogUtil.dismissLoadingDialog();
                        break;
                    }
                    case 4:
                        ProgressDialogUtil.dismissLoadingDialog();
                        ToastView.showAutoDismiss(mContext, event.getThrowable().getMessage());
                        break;
                    case 5:
                        ProgressDialogUtil.dismissLoadingDialog();
                        ToastView.showAutoDismiss(mContext, event.getMessage());
                        break;
                }
            }
        });
    }

    /**
     * Last sort id taken from a single-item sort confirm. It starts at 0 and outlives resets,
     * because `reset` only removes the `"order"` entry from the map.
     */
    private int order = 0;

    private void initSearchView() {
        etSelectProject = binding.wjSearchBarView.getEtSelectProject();
        binding.wjSearchBarView.setOnSearchListener(new WJSearchBarView.OnSearchListener() {
            @Override
            public void onSearch() {
                // The trimmed text decides between setting and removing `"keyword"`, so an empty
                // or blank search clears the keyword filter instead of being rejected.
                String keyword = etSelectProject.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)){
                    viewModel.productParam.put("keyword",keyword);
                }else {
                    viewModel.productParam.remove("keyword");
                }
                viewModel.getProductList(SwipyRefreshLayoutDirection.TOP);

                InputMethodUtils.hide(mContext);
            }
        });

        etSelectProject.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String keyword = etSelectProject.getText().toString().trim();
                // For the keyboard search action, an empty keyword shows a toast and returns true
                // to consume the action. A non-empty keyword sets the filter, reloads and returns
                // false. Any other action does nothing and returns false.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    if(TextUtils.isEmpty(keyword)){
                        ToastView.showAutoDismiss(mContext,"搜索内容不能为空");
                        return true;
                    }else{
                        InputMethodUtils.hide(mContext);
                        viewModel.productParam.put("keyword",keyword);
                        viewModel.getProductList(SwipyRefreshLayoutDirection.TOP);
                    }
                }
                return false;
            }
        });

        binding.wjSearchBarView.setOnClickClearImgListener(new WJSearchBarView.OnClickClearImgListener() {
            @Override
            public void clickClearImg() {
                // Setting "" also runs the `afterTextChanged` watcher below, which removes
                // `"keyword"` and reloads on its own before these lines run.
                etSelectProject.setText("");
                etSelectProject.requestFocus();
                InputMethodUtils.hide(mContext);
                viewModel.productParam.remove("keyword");
                viewModel.getProductList(SwipyRefreshLayoutDirection.TOP);

            }
        });
        etSelectProject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reloads the list. The emptiness test uses the untrimmed text but the
                // stored value is trimmed, so typing "  " stores `"keyword"` as "".
                if (TextUtils.isEmpty(etSelectProject.getText().toString())){
                    viewModel.productParam.remove("keyword");
                }else {
                    viewModel.productParam.put("keyword",etSelectProject.getText().toString().trim());
                }
                viewModel.getProductList(SwipyRefreshLayoutDirection.TOP);
            }
        });
    }

    /**
     * Category ids are only updated by a single-item category confirm. Every confirm sends them as
     * strings, starting as "0", "0", "0".
     */
    private int category_one_id;
    private int category_two_id;
    private int category_three_id;

    private void initFilter() {
        viewModel.getFilterData();
        followFilter = binding.followFilter;
        labelFilter = binding.labelFilter;
        // Half the screen height is used for both filter panels; for example, a 1920 px screen
        // gives 960. Only `followFilter` also gets it as a minimum height.
        double height = AppUtils.getScreenHeight(mContext) * 0.5;
        followFilter.setExpandedViewHeight((int) height);
        labelFilter.setExpandedViewHeight((int) height);

        followFilter.setExpandedViewMinHeight((int) height);

        // Creating the content views before `setFilterListener` matters, because that method
        // attaches listeners to these two fields.
        followView = new FilterMaterialSortsView(mContext);
        priceSortView = new FilterContentViewSingleSelect(mContext);
        followFilter.setExpandedView(followView);
        labelFilter.setExpandedView(priceSortView);
        setFilterListener();
    }
    @Override
    public String getPageId() {
        // This null page id is what every filter confirm and reset passes to
        // `AnalyzeAgent.onPageEnd`.
        return null;
    }

    private void setFilterListener() {
        followView.setOnSelectListener(new FilterSelectListener() {

            @Override
            public void select(List<Item> itemList) {

            }

            @Override
            public void confirm(List<Item> items) {

                // A first item with a positive id marks the filter selected. With a single item,
                // this is then overwritten by the `category_one_id` test below.
                if (items != null && items.size() > 0) {
                    if (items.get(0).getId() > 0) {
                        followFilter.setSelected(true);
                    }
                    if (items.size() == 1) {
                        Item item = items.get(0);
                        // Example: one item with `category_one_id` 5 marks the filter selected,
                        // shows the item name, stores its three ids and sends `"category_one_id"`
                        // as "5".
                        if (item.getCategory_one_id() > 0) {
                            followFilter.setSelected(true);
                        } else {
                            followFilter.setSelected(false);
                        }
                        followFilter.setTxtName(item.getName());
                        category_one_id = item.getCategory_one_id();
                        category_two_id = item.getCategory_two_id();
                        category_three_id = item.getCategory_three_id();
                    } else {//大于1为多品类
                        followFilter.setTxtName("材料分类");
                    }
                } else {
                    // For a null or empty selection, the label and selected state are reset, but
                    // the previously stored ids are still written into the query.
                    followFilter.setTxtName("材料分类");
                    followFilter.setSelected(false);
                }
                followFilter.close();
                viewModel.productParam.put("category_one_id",category_one_id+"");
                viewModel.productParam.put("category_two_id",category_two_id+"");
                viewModel.productParam.put("category_three_id",category_three_id+"");
                viewModel.getProductList(SwipyRefreshLayoutDirection.TOP);

                // `eventData` comes from the base fragment and is reported after each category
                // confirm.
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
            }

            @Override
            public void reset() {

            }
        });

        priceSortView.setOnSelectListener(new FilterSelectListener() {
            @Override
            public void select(List<Item> itemList) {

            }

            @Override
            public void confirm(List<Item> items) {
                if (items != null && items.size() > 0) {
                    // A single item supplies both the label and the new `order`. An id of 0 or
                    // less leaves the filter unselected but is still stored and sent.
                    if (items.size() == 1) {
                        Item parent = items.get(0);
                        if (parent.getId() > 0) {
                            labelFilter.setSelected(true);
                        } else {
                            labelFilter.setSelected(false);
                        }
                        labelFilter.setTxtName(parent.getName());
                        order = parent.getId();
                    } else {//大于1为多排序
                        labelFilter.setTxtName("排序");
                    }
                } else {
                    labelFilter.setTxtName("排序");
                    labelFilter.setSelected(false);
                }
                labelFilter.close();
                viewModel.productParam.put("order", order+"");
                viewModel.getProductList(SwipyRefreshLayoutDirection.TOP);
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
            }

            @Override
            public void reset() {
                // Reset removes `"order"` from the query but leaves the `order` field unchanged,
                // so a later multi-item or empty confirm writes the old value back.
                labelFilter.setTxtName("排序");
                labelFilter.close();
                labelFilter.setSelected(false);
                viewModel.productParam.remove("order");
                viewModel.getProductList(SwipyRefreshLayoutDirection.TOP);
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
            }
        });

    }

    /**
     * Closes whichever filter panel is showing and returns false in that case; it returns true
     * only when neither panel was open. The `isShown` calls use `followView` and `priceSortView`,
     * which `initFilter` creates together with the filters.
     */
    public boolean onBackPressed() {
        boolean isBack = true;
        if (followFilter != null && followView.isShown()) {
            followFilter.close();
            isBack = false;
        }
        if (labelFilter != null && priceSortView.isShown()) {
            labelFilter.close();
            isBack = false;
        }
        return isBack;
    }

}
