/*
 * Loads orders from the server a page at a time into a RecyclerView inside a swipe layout: pulling
 * from the top reloads page 1, and pulling from the bottom fetches the next page. initView calls
 * initParams first so params exists before any load, then sets up the header, adapter and
 * listeners, and schedules the first load. params is the shared request state holding page,
 * page_size and an optional name. getOrderList resets or advances page, while setKeyword edits
 * name and reloads. Status labels arrive asynchronously from config and reach the adapter through
 * the shared projectStatusItems object.
 */
package com.lorlaren.common_code.pages.scm;

import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.adapter.OrderListAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.scm.bean.OrderItemBean;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Iterator;

import rx.Observer;

/**
 * 订单管理: the supplier orders, a page of 24 at a time, each opening its detail. A main-screen tab,
 * the body of {@link OrderListActivity}, and the result list of {@link SearchOrderActivity}, which
 * hides this header and hands the search text in through {@link #setKeyword(String)}.
 */
public class OrderListFragment extends AppBaseFragment {

    private SwipyRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private OrderListAdapter orderListAdapter;
    /**
     * The adapter is built with this same object, so when initParams fills its items later,
     * notifyDataSetChanged is enough to redraw the labels.
     */
    private ClueConfig projectStatusItems = new ClueConfig();
    private EmptyView emptyView;
    /**
     * Kept across loads. The page number lives here as a string, and getOrderList reads and
     * rewrites it.
     */
    private RequestParams params;
    /**
     * Non-null only when the host passes a "windowToken" argument. It enables hiding the keyboard
     * while scrolling.
     */
    private IBinder windowToken;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    private void initParams() {
        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
        // The callback may arrive before or after the adapter exists; the null check covers the
        // early case, and the adapter picks up the items when it is built.
        ConfigUtils.getInstance().getConfigByColumn(mContext, "order_status", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (config != null) {
                    // Status 1 is not an order state a list shows, as in the business record.
                    Iterator<Item> it = config.getItems().iterator();
                    while (it.hasNext()) {
                        // Removing through the iterator, not the list, avoids a
                        // ConcurrentModificationException during the loop.
                        if (it.next().getId() == 1) {
                            it.remove();
                        }
                    }
                    projectStatusItems.setItems(config.getItems());
                    if (orderListAdapter != null) {
                        orderListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        Bundle bundle = getArguments();
        if (bundle != null) {
            windowToken = bundle.getBinder("windowToken");
        }
    }

    private void initHeadView(View view) {
        HeadView headView = view.findViewById(R.id.head_view);
        if (getActivity() instanceof SearchOrderActivity) {
            // The search screen has its own search bar in place of this header.
            headView.setVisibility(View.GONE);
            return;
        }
        if (getActivity() instanceof OrderListActivity) {
            headView.setTitle("订单管理");
            headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            // A main-screen tab: no way back, the title on the left.
            headView.setLeftTitle("订单管理");
        }
        // The search button is added for both the order activity and the tab, never on the search
        // screen, which returned above.
        headView.setRightOneBtn(R.mipmap.icon_search_blue, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                SearchOrderActivity.startActivity(mContext);
            }
        });
    }

    @Override
    protected void initView(View view) {
        // Must come first, since setKeyword and getOrderList use params.
        initParams();
        initHeadView(view);
        mSwipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipy_container);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter's own click callback and the item click listener both open an order by
        // adapter position.
        orderListAdapter = new OrderListAdapter(projectStatusItems, new OrderListAdapter.IClickCallBack() {
            @Override
            public void clickItem(int pos) {
                openOrder(pos);
            }
        }, OrderListAdapter.ORDER_TYPE);
        recyclerView.setAdapter(orderListAdapter);
        emptyView = new EmptyView(mContext);
        orderListAdapter.setEmptyView(emptyView);
        orderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openOrder(position);
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getOrderList(direction);
            }
        });
        // The first load is posted 500 ms later as a TOP load, so the spinner shows and page
        // resets to 1.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            public void run() {
                getOrderList(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);
        if (windowToken != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Scrolling toward later items (dy > 0) hides the keyboard of the window that
                    // owns windowToken.
                    if (dy > 0) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(windowToken, 0);
                    }
                }
            });
        }
    }

    /** Opens the detail (with its business record) of the order at an adapter position. */
    private void openOrder(int pos) {
        OrderItemBean orderItemBean = orderListAdapter.getItem(pos);
        // Does nothing when the adapter returns no item for the position.
        if (orderItemBean != null) {
            ArrivalAcceptDetailActivity.startActivity(mContext, orderItemBean.getId());
        }
    }

    private void getOrderList(final SwipyRefreshLayoutDirection direction) {
        // A TOP load resets page to "1"; any other direction advances it, so page "2" becomes "3".
        // A load-more therefore requires page to hold a number, which initParams guarantees.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            int pageNo = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(pageNo + 1));
        }
        GeneralServiceBiz.getInstance(mContext).getOrderList(params, new Observer<BaseResponse<BaseListResponseData<OrderItemBean>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed reload clears the list and shows the network error. A failed load-more
                // keeps the list and calls params.previousPage().
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    orderListAdapter.setNewData(new ArrayList<OrderItemBean>());
                    emptyView.setNetErrorView(e);
                } else {
                    params.previousPage();
                }
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<OrderItemBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        orderListAdapter.setNewData(response.getData().getList());
                    } else {
                        orderListAdapter.addData(response.getData().getList());
                        orderListAdapter.loadMoreComplete();
                    }
                    // Bottom pulls are allowed only while fewer orders are loaded than the total.
                    // For example, with a total of 30, the first page of 24 gives BOTH, and the
                    // next page adds 6 to reach 30, which gives TOP.
                    if (orderListAdapter.getData().size() == response.getData().getTotal()) {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // The empty view gets its image and subtitle only when nothing is loaded after
                    // a successful response.
                    if (orderListAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else {
                    // On a load-more, the page this call advanced to is stepped back with
                    // previousPage(); a reload is already on page 1.
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        params.previousPage();
                    }
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }

    /**
     * An empty keyword removes the name filter; either way the list reloads from page 1.
     */
    public void setKeyword(String keyword) {
        // Removing "name" instead of sending it empty drops the filter from the request entirely.
        if (TextUtils.isEmpty(keyword)) {
            params.remove("name");
        } else {
            params.put("name", keyword);
        }
        getOrderList(SwipyRefreshLayoutDirection.TOP);
    }

    @Override
    public String getPageId() {
        return null;
    }
}
