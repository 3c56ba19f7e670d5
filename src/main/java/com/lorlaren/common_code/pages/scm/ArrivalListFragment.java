/*
 * Shows a paged, pull-to-refresh list of orders from the order accept list service, filtered by a
 * status and an optional name keyword. initView first builds the shared request params and starts
 * loading the status dictionary. It then wires the adapter and the refresh gestures, and schedules
 * a first load half a second later. Every load goes through getOrderList, which edits the one
 * params object in place, so page, status and name carry over between calls. The public setters
 * let a host change the filter and restart from page one.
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

public class ArrivalListFragment extends AppBaseFragment {

    private SwipyRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private OrderListAdapter orderListAdapter;
    /**
     * Status filter: "0" means no "status" key is sent, and any other value is sent as "status".
     */
    private String paramStatus = "0";
    /**
     * The adapter is given this same object, so filling its items later in the config callback
     * changes the labels the adapter already holds; it stays empty until then.
     */
    private ClueConfig projectStatusItems = new ClueConfig();
    private EmptyView emptyView;
    private RequestParams params;
    /**
     * Read from the "windowToken" argument; when it is null, no keyboard-hiding scroll listener is
     * added.
     */
    private IBinder windowToken;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refresh_recycler_view_no_head;
    }

    /**
     * Must run before getOrderList, which reads and writes params; loading starts at page 1 with
     * 24 rows per page.
     */
    private void initParams() {
        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
        ConfigUtils.getInstance().getConfigByColumn(mContext, "order_status", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                // The config can arrive before or after initView builds the adapter, hence the
                // null check on orderListAdapter; a null config leaves the dictionary empty.
                if (config != null) {
                    Iterator it = config.getItems().iterator();
                    while (it.hasNext()) {
                        Item item = (Item) it.next();
                        // Entries with ids 1 and 10 are removed in place from the fetched list
                        // before it is stored, so the adapter never gets them.
                        if (item.getId() == 1 || item.getId() == 10) {
                            it.remove();
                            continue;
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

    @Override
    protected void initView(View view) {
        initParams();
        mSwipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipy_container);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Both click paths open the detail screen for status 60 and the operate screen for any
        // other status, passing the order id.
        orderListAdapter = new OrderListAdapter(projectStatusItems, new OrderListAdapter.IClickCallBack() {
            @Override
            public void clickItem(int pos) {
                OrderItemBean orderItemBean = orderListAdapter.getItem(pos);
                if (orderItemBean != null) {
                    if (orderItemBean.getStatus() == 60) {
                        ArrivalAcceptDetailActivity.startActivity(mContext, orderItemBean.getId());
                    } else {
                        ArrivalAcceptOperateActivity.startActivity(getActivity(), orderItemBean.getId());
                    }
                }
            }
        }, 91);
        recyclerView.setAdapter(orderListAdapter);
        emptyView = new EmptyView(mContext);
        orderListAdapter.setEmptyView(emptyView);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getOrderList(direction);
            }
        });
        // The first load runs 500 ms after initView on the UI thread, as a TOP refresh.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            public void run() {
                getOrderList(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);
        orderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderItemBean orderItemBean = orderListAdapter.getItem(position);
                if (orderItemBean != null) {
                    if (orderItemBean.getStatus() == 60) {
                        ArrivalAcceptDetailActivity.startActivity(mContext, orderItemBean.getId());
                    } else {
                        ArrivalAcceptOperateActivity.startActivity(getActivity(), orderItemBean.getId());
                    }
                }
            }
        });
        if (windowToken != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only scrolls with dy > 0 hide the soft keyboard of the window named by the
                    // token.
                    if (dy > 0) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(windowToken, 0);
                    }
                }
            });
        }
    }

    /**
     * TOP reloads from page 1, and any other direction asks for the next page. lastPage saves the
     * page before the change so that a failed load-more can put it back: at page 2, a pull-up sets
     * page 3, and on failure page returns to "2".
     */
    private void getOrderList(final SwipyRefreshLayoutDirection direction) {
        final String lastPage = params.get("page");
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            Integer pageNo = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(pageNo + 1));
        }
        if ("0".equals(paramStatus)) {
            params.remove("status");
        } else {
            params.put("status", paramStatus);
        }
        GeneralServiceBiz.getInstance(mContext).getOrderAcceptList(params, new Observer<BaseResponse<BaseListResponseData<OrderItemBean>>>() {
            @Override
            public void onCompleted() {
                // The spinner is stopped in both onCompleted and onError, whichever ends the call.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    params.put("page", lastPage);
                    return;
                }
                // On a refresh error the list is cleared, so the empty view can show the network
                // error in place of stale rows. A failed next page keeps the rows already loaded.
                orderListAdapter.setNewData(new ArrayList<OrderItemBean>());
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<OrderItemBean>> response) {
                // A non-OK reply to a load-more also rolls the page back, so the next pull-up asks
                // for the same page again.
                if (!Constants.RESPONSE_OK.equals(response.getCode()) && direction != SwipyRefreshLayoutDirection.TOP) {
                    params.put("page", lastPage);
                }
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        orderListAdapter.setNewData(response.getData().getList());
                    } else {
                        orderListAdapter.addData(response.getData().getList());
                        orderListAdapter.loadMoreComplete();
                    }
                    // Pull-up stays enabled only while fewer rows are loaded than the server
                    // total. With a total of 30, the 24 rows after page 1 give BOTH, and the 30
                    // rows after page 2 give TOP only.
                    if (orderListAdapter.getData().size() == response.getData().getTotal()) {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // An empty result replaces any earlier error in the empty view with the
                    // no-content picture and subtitle.
                    if (orderListAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    // A relogin code shows the server message and sends the user to login, leaving
                    // the list as it was.
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    // The no-permission code and any other code are handled the same way: the
                    // server description goes into the empty view.
                    emptyView.setApiErrorView(response.getDescription());
                } else {
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }

    /**
     * Reloads page 1, keeping the current status and keyword.
     */
    public void refreshData() {
        getOrderList(SwipyRefreshLayoutDirection.TOP);
    }

    /**
     * Replaces the status filter ("0" clears it) and reloads from page 1.
     */
    public void setParams(String status) {
        paramStatus = status;
        getOrderList(SwipyRefreshLayoutDirection.TOP);
    }

    /**
     * An empty or null keyword removes the name filter, and otherwise the keyword is sent as
     * "name"; either way the list restarts at page 1.
     */
    public void setKeyword(String keyword) {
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
