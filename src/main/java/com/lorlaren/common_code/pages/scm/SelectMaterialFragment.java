/*
 * Shows a searchable, filterable list of materials for one order and opens a bottom ordering
 * dialog for a tapped product. Every user action (search text, category filter, sort choice) first
 * edits the shared `viewModel.productParam` map and then calls `viewModel.getProductList(TOP)`, so
 * the map is the single source of the current query. LiveData observers registered in
 * `initViewObservable` push the view model's results back into the adapter, the filter views, the
 * refresh layout, the empty view and the order-count panel. Tapping an item fetches product info,
 * and the later `orderSpaceLiveData` emission opens the dialog. An `OrderAddEvent` received on the
 * EventBus re-reads the order count.
 */
package com.lorlaren.common_code.pages.scm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.lorlaren.common_code.bean.Product;
import com.lorlaren.common_code.callback.OrderAddEvent;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.databinding.FragmentSelectMaterialBinding;
import com.lorlaren.common_code.pages.AppBaseFragmentX;
import com.lorlaren.common_code.pages.scm.adapter.SelectMaterialAdapter;
import com.lorlaren.common_code.pages.scm.bean.OrderSpaceBean;
import com.lorlaren.common_code.pages.yxj.store.GoodsStoreViewModel;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.lorlaren.common_code.widget.filter_view.FilterContentViewSingleSelect;
import com.lorlaren.common_code.widget.filter_view.FilterMaterialSortsView;
import com.lorlaren.common_code.widget.filter_view.FilterSelectListener;
import com.lorlaren.common_code.widget.filter_view.FilterView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectMaterialFragment extends AppBaseFragmentX<FragmentSelectMaterialBinding, GoodsStoreViewModel> {
    /**
     * Order id read from the fragment arguments under "order_main_id"; it is sent with the count
     * request and the product-info request, and passed to the dialog and to the fill-in-order
     * screen.
     */
    private String orderMainId;
    /**
     * Spu id of the last tapped row, kept because the dialog is opened later from the
     * `orderSpaceLiveData` observer, not from the click itself.
     */
    private int clickSpuId;

    private FilterView followFilter;
    private FilterView labelFilter;
    private FilterMaterialSortsView followView;
    private FilterContentViewSingleSelect priceSortView;
    private SelectMaterialAdapter customerAdapter;
    private EmptyView emptyView;
    private EditText etSelectProject;
    private WJBottomOrderDialog orderDialog;
    /**
     * Current category ids and sort id, all starting at 0; they keep their last value when a
     * confirm carries no usable single item, and that old value is what gets sent again.
     */
    private int category_one_id, category_two_id, category_three_id, order = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_material;
    }

    /**
     * Runs first in `initView`, so `orderMainId` is set before the delayed first load and any
     * click handler reads it; without arguments it stays null.
     */
    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderMainId = bundle.getString("order_main_id");
        }
    }

    private void initHeadView() {
        binding.rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.finish();
            }
        });
        etSelectProject = binding.wjSearchBarView.getEtSelectProject();
        // Search button: a non-blank trimmed text sets "keyword", otherwise the key is removed, so
        // an empty search lists everything rather than searching for "".
        binding.wjSearchBarView.setOnSearchListener(new WJSearchBarView.OnSearchListener() {
            @Override
            public void onSearch() {
                String content = etSelectProject.getText().toString().trim();
                //加个判断
                if (!TextUtils.isEmpty(content)) {
                    viewModel.productParam.put("keyword", content);
                } else {
                    viewModel.productParam.remove("keyword");
                }
                //搜索数据
                viewModel.getProductList(SwipyRefreshLayoutDirection.TOP);

                InputMethodUtils.hide(mContext);
            }
        });

        etSelectProject.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String content = etSelectProject.getText().toString().trim();
                // Only the IME search action is handled; an empty query is consumed with a toast
                // (returns true), while a real search still returns false, leaving the action open
                // to default handling after the request is sent.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(content)) {
                        ToastView.showAutoDismiss(mContext, "搜索内容不能为空");
                        return true;
                    }
                    //隐藏输入法
                    InputMethodUtils.hide(mContext);
                    viewModel.productParam.put("keyword", content);
                    viewModel.getProductList(SwipyRefreshLayoutDirection.TOP);

                }
                return false;
            }
        });

        binding.wjSearchBarView.setOnClickClearImgListener(new WJSearchBarView.OnClickClearImgListener() {
            @Override
            public void clickClearImg() {
                // Clearing the text also fires the TextWatcher below, which itself removes
                // "keyword" and requests the list before the lines after this one run.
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
                if (TextUtils.isEmpty(etSelectProject.getText().toString())) {
                    viewModel.productParam.remove("keyword");

                } else {
                    viewModel.productParam.put("keyword", etSelectProject.getText().toString().trim());
                }
                viewModel.getProductList(SwipyRefreshLayoutDirection.TOP);
            }
        });

    }


    @Override
    protected void initView(View view) {

        // Order matters: arguments, then search bar, then filters (which also start loading filter
        // data), then the delayed first load and the adapter.
        initParams();

        initHeadView();

        initFilter();

        binding.swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // The first count and list requests are deferred by 500 ms, after the adapter below has
        // been attached; the "id" entry is put into `orderMainIdParam` before `getOrderNumber`
        // reads it.
        binding.swipyContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewModel.orderMainIdParam.put("id", orderMainId);
                viewModel.getOrderNumber();
                //商品列表
                viewModel.getProductList(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);

        // The adapter receives the context and the number 2; it replaces its rows wholesale on
        // each `productLiveData` emission.
        customerAdapter = new SelectMaterialAdapter(mContext, 2);
        binding.recyclerView.setAdapter(customerAdapter);

        emptyView = new EmptyView(mContext);
        customerAdapter.setEmptyView(emptyView);
        // Keeps any header visible while the empty view is showing.
        customerAdapter.setHeaderAndEmpty(true);

        customerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the spu id from the adapter's current data at the tapped position, then
                // asks for product info for that spu within this order.
                clickSpuId = customerAdapter.getData().get(position).getSpu_id();
                viewModel.getProductPrdInfo(clickSpuId, orderMainId);
            }
        });

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy means the list content moves up as the user scrolls toward later
                // rows; the keyboard is hidden on every such scroll event, using the search
                // field's window token.
                if (dy > 0) {
                    //当recyclerView向下滑动的时候，就先隐藏键盘
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow((etSelectProject.getWindowToken()), 0);
                }
            }
        });


    }

    private void initFilter() {
        // Requests the category and sort options; they arrive through `followLiveData` and
        // `priceSortLiveData` and fill the expanded views created below.
        viewModel.getFilterData();

        followFilter = binding.followFilter;
        labelFilter = binding.labelFilter;
        double height = AppUtils.getScreenHeight(mContext);
        // Both dropdowns open to half the screen, e.g. a 1920 px screen gives 960 px; only the
        // category dropdown also gets that value as its minimum height.
        int setViewHeight = (int) (height * 0.5);
        followFilter.setExpandedViewHeight(setViewHeight);
        labelFilter.setExpandedViewHeight(setViewHeight);
        followFilter.setExpandedViewMinHeight(setViewHeight);
        followView = new FilterMaterialSortsView(mContext);
        priceSortView = new FilterContentViewSingleSelect(mContext);
        followFilter.setExpandedView(followView);
        labelFilter.setExpandedView(priceSortView);

        setFilterListener();
    }

    private void setFilterListener() {
        followView.setOnSelectListener(new FilterSelectListener() {
            @Override
            public void select(List<Item> items) {

            }

            @Override
            public void confirm(List<Item> items) {
                // A first item with a positive id marks the filter selected, but for a single item
                // the branch below decides again from `category_one_id`.
                if (null != items && items.size() > 0) {

                    if (items.get(0).getId() > 0) {
                        followFilter.setSelected(true);
                    }
                    // Only a single confirmed item updates the title and the three category ids;
                    // several items reset the title to the default label while the ids keep their
                    // previous values.
                    if (items.size() == 1) {
                        Item item = items.get(0);
                        if (item.getCategory_one_id() > 0) {
                            followFilter.setSelected(true);
                        } else {
                            followFilter.setSelected(false);
                        }
                        followFilter.setTxtName(item.getName());
                        category_one_id = item.getCategory_one_id();
                        category_two_id = item.getCategory_two_id();
                        category_three_id = item.getCategory_three_id();
                    } else {
                        followFilter.setTxtName("材料分类");
                    }
                } else {
                    // An empty or null confirm restores the default label and unselects, but the
                    // three ids are still sent below with their last values.
                    followFilter.setTxtName("材料分类");
                    followFilter.setSelected(false);
                }

                followFilter.close();

                // The ids are sent as decimal strings, so the untouched state sends "0" for all
                // three levels.
                viewModel.productParam.put("category_one_id", "" + category_one_id);
                viewModel.productParam.put("category_two_id", "" + category_two_id);
                viewModel.productParam.put("category_three_id", "" + category_three_id);


                viewModel.getProductList(SwipyRefreshLayoutDirection.TOP);

                // Reports a page end to the analytics agent with this fragment's page id and the
                // inherited `eventData`, after the new list request has been issued.
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
            }

            @Override
            public void reset() {

            }
        });

        priceSortView.setOnSelectListener(new FilterSelectListener() {
            @Override
            public void select(List<Item> items) {

            }

            @Override
            public void confirm(List<Item> items) {
                if (null != items && items.size() > 0) {
                    //从筛选关闭的数据选中
                    if (items.size() == 1) {
                        Item item = items.get(0);
                        if (item.getId() > 0) {
                            labelFilter.setSelected(true);
                        } else {
                            labelFilter.setSelected(false);
                        }
                        labelFilter.setTxtName(item.getName());
                        order = item.getId();
                    } else {
                        labelFilter.setTxtName("排序");
                    }
                } else {
                    labelFilter.setTxtName("排序");
                    labelFilter.setSelected(false);
                }
                labelFilter.close();

                //价格排序
                viewModel.productParam.put("order", "" + order);
                viewModel.getProductList(SwipyRefreshLayoutDirection.TOP);

                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
            }

            @Override
            public void reset() {
                labelFilter.setTxtName("排序");
                labelFilter.close();
                labelFilter.setSelected(false);

                // Reset removes the sort key from the query instead of sending 0, but the `order`
                // field keeps its value, so a later confirm without a single item sends it again.
                viewModel.productParam.remove("order");
                viewModel.getProductList(SwipyRefreshLayoutDirection.TOP);

                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
            }
        });

    }


    @Override
    protected void initViewObservable() {
        //材料分类的数据
        viewModel.followLiveData.observe(this, new Observer<List<Item>>() {
            @Override
            public void onChanged(List<Item> items) {
                // After new category data arrives, the view's default check is set with (0, 0, 0).
                followView.setData(items);
                followView.setDefaultCheck(0, 0, 0);
            }
        });

        //排序的数据
        viewModel.priceSortLiveData.observe(this, new Observer<List<Item>>() {
            @Override
            public void onChanged(List<Item> items) {
                priceSortView.setData(items);
            }
        });

        //列表的数据
        viewModel.productLiveData.observe(this, new Observer<List<Product>>() {
            @Override
            public void onChanged(List<Product> products) {
                // Each emission replaces the adapter's rows with the given list.
                customerAdapter.setNewData(products);
            }
        });

        viewModel.directionLiveData.observe(this, new Observer<SwipyRefreshLayoutDirection>() {
            @Override
            public void onChanged(SwipyRefreshLayoutDirection direction) {
                // Passes the direction from the view model on to the refresh layout.
                binding.swipyContainer.setDirection(direction);
            }
        });

        viewModel.addFooterViewLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Each true value inflates a fresh footer and hands it to the adapter; false
                // leaves the current footer as it is.
                if (aBoolean) {
                    LinearLayout footer = (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_footer_70_trans, null);
                    customerAdapter.setFooterView(footer);
                }
            }
        });

        viewModel.scrollFirstItem.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean needScroll) {
                if (needScroll) {
                    binding.recyclerView.smoothScrollToPosition(0);
                }
            }
        });

        viewModel.viewActionEvent.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent viewActionEvent) {
                // Action codes for the list: 1 starts the refresh spinner, 2 stops it, 3 puts the
                // message and image into the empty view, 4 shows a network error from the
                // throwable, 5 shows an API error message; 4 and 5 also stop the spinner, while 3
                // leaves it as it is.
                switch (viewActionEvent.getAction()) {
                    case 1:
                        binding.swipyContainer.setRefreshing(true);
                        break;
                    case 2:
                        binding.swipyContainer.setRefreshing(false);
                        break;
                    case 3:
                        emptyView.setEmptyViewSubTitle(viewActionEvent.getMessage());
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        break;
                    case 4:
                        binding.swipyContainer.setRefreshing(false);
                        //提示
                        emptyView.setNetErrorView(viewActionEvent.getThrowable());
                        break;
                    case 5:
                        binding.swipyContainer.setRefreshing(false);
                        //提示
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
                // Same codes drive the blocking loading dialog: 1 shows it, 2 hides it, 4 and 5
                // hide it and toast the error; code 3 and others are ignored.
                switch (viewActionEvent.getAction()) {
                    case 1:
                        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
                        break;
                    case 2:
                        ProgressDialogUtil.dismissLoadingDialog();
                        break;
                    case 4:
                        ProgressDialogUtil.dismissLoadingDialog();
                        ToastView.showAutoDismiss(mContext, viewActionEvent.getThrowable().getMessage());
                        break;
                    case 5:
                        ProgressDialogUtil.dismissLoadingDialog();
                        ToastView.showAutoDismiss(mContext, viewActionEvent.getMessage());
                        break;
                    default:
                        break;
                }

            }
        });

        viewModel.orderNumberLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(final Integer num) {
                // The panel is shown once any count arrives; the badge appears only for a count
                // above 0, e.g. 3 shows "3" and 0 hides it.
                binding.rlMaterialGoOrderPanel.setVisibility(View.VISIBLE);

                if (num > 0) {
                    binding.tvNumGoOrder.setVisibility(View.VISIBLE);
                    binding.tvNumGoOrder.setText(String.valueOf(num));
                } else {
                    binding.tvNumGoOrder.setVisibility(View.GONE);
                }

                // The listener is replaced on every update so it captures the latest count; 0
                // shows a toast, any other value opens the fill-in-order screen for this order.
                binding.rlMaterialGoOrderPanel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (num == 0) {
                            ToastView.showAutoDismiss(mContext, getResources().getString(R.string.string_empty_order));
                        } else {
                            //跳转填写订单
                            FillInOrderActivity.startActivity(mContext, orderMainId);
                        }
                    }
                });

            }
        });

        viewModel.orderSpaceLiveData.observe(this, new Observer<List<OrderSpaceBean>>() {
            @Override
            public void onChanged(List<OrderSpaceBean> orderSpaceBeans) {
                // Uses the spu id saved by the last item click, pairing the spaces list with the
                // product the user tapped.
                showOrderDialog(clickSpuId, orderSpaceBeans);
            }
        });


    }

    //下单弹窗
    private void showOrderDialog(int spu_id, List<OrderSpaceBean> orderSpaceBeans) {
        // One dialog instance is reused; each call gives it a new argument bundle built from the
        // current state.
        if (orderDialog == null) {
            orderDialog = new WJBottomOrderDialog();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("spu_id", spu_id);
        //商品信息
        bundle.putSerializable("spu_info", viewModel.prdInfoLiveData.getValue());
        bundle.putString("order_main_id", orderMainId);
        // The list is cast to `Serializable` so it can go into the bundle; the cast fails at
        // runtime if the list implementation is not serializable.
        bundle.putSerializable("order_space_list", (Serializable) orderSpaceBeans);
        orderDialog.setArguments(bundle);
        orderDialog.show(getFragmentManager(), "orderDialog");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in `onCreate` and unregistered in `onDestroy`, so `orderAddEvent` receives
        // events for the whole fragment lifetime, including while its view is not shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void orderAddEvent(OrderAddEvent orderAddEvent) {
        //刷新下单数量
        viewModel.orderMainIdParam.put("id", orderMainId);
        viewModel.getOrderNumber();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every result is passed on to the bottom order dialog without checking the request code.
        orderDialog.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getPageId() {
        return null;
    }

}
