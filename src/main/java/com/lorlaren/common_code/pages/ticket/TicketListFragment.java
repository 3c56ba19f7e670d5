/*
 * Shows a paged list of tickets in a pull-to-refresh RecyclerView, driven by one RequestParams
 * object that lives as long as the fragment. onCreate seeds paging and the filters from the
 * arguments. initView builds the list with a first adapter that is replaced once the state-name
 * config arrives. fetchData either reloads page 1 (TOP) or asks for the next page, then merges the
 * reply into whichever adapter is current. No first load happens here: hosts call fetchData after
 * changing the filters through getParams or setUsersList, and a user pull calls it too.
 */
package com.lorlaren.common_code.pages.ticket;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.TicketBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.adapter.MyTicketAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import rx.Observer;

import static com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection.BOTH;
import static com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection.TOP;

/**
 * The ticket list that MyTicketListFragment and AllTicketListActivity hold. The arguments
 * data_range, view and state start the query; the hosts then change view and state through
 * getParams() and the users through setUsersList(), and reload with fetchData(TOP). A row opens
 * TicketDetailActivity.
 */
public class TicketListFragment extends AppBaseFragment {

    private SwipyRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private MyTicketAdapter adapter;
    private EmptyView emptyView;
    /**
     * Shared, mutable query state: its "page" entry is the last page requested, and the hosts edit
     * this same instance.
     */
    private final RequestParams params = new RequestParams();
    private List<Integer> usersList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ticket_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paging starts at page 1 with 24 rows; the arguments given are the starting filters.
        params.put("page", "1");
        params.put("page_size", "24");
        Bundle args = getArguments();
        if (args != null) {
            // Only these three keys are copied, each read as an int and stored as its decimal
            // string, e.g. state 3 becomes "3"; a missing key leaves that filter out of the query.
            for (String key : new String[]{"data_range", "view", "state"}) {
                if (args.containsKey(key)) {
                    params.put(key, String.valueOf(args.getInt(key)));
                }
            }
        }
    }

    @Override
    protected void initView(View root) {
        mSwipeRefreshLayout = root.findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                fetchData(direction);
            }
        });
        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A plain adapter is attached at once, so the list and its empty view work before the
        // config callback returns.
        setAdapter(null);
        // The state names come from the "state_dic" config; the adapter is built again with them.
        ConfigUtils.getInstance().getConfigByColumn(mContext, "state_dic", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                // A null config leaves the first adapter in place, without state names.
                if (clueConfig != null && recyclerView != null) {
                    setAdapter(clueConfig);
                }
            }
        });
    }

    /** A new adapter with the state names, keeping the rows already loaded. */
    private void setAdapter(ClueConfig stateConfig) {
        MyTicketAdapter newAdapter = new MyTicketAdapter(stateConfig);
        if (adapter != null) {
            // Carries the rows already loaded over to the new adapter, so a fetch that finished
            // before the config arrived is not lost.
            newAdapter.setNewData(adapter.getData());
        }
        adapter = newAdapter;
        // Each adapter gets its own empty view, and the field is updated so the fetch callbacks
        // write to the one now on screen.
        emptyView = new EmptyView(mContext);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The ticket is looked up through the adapter field; after a swap this is the
                // adapter that is attached and was clicked.
                TicketDetailActivity.startActivity(mContext, adapter.getData().get(position).getId());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /** The query, which the hosts change before they reload. */
    public RequestParams getParams() {
        return params;
    }

    /** The users whose tickets are listed (all when null or empty); used by the next fetchData. */
    public void setUsersList(List<Integer> usersList) {
        this.usersList = usersList;
    }

    /** TOP loads page 1 and replaces the rows; any other direction appends the next page. */
    public void fetchData(final SwipyRefreshLayoutDirection direction) {
        if (direction == TOP) {
            mSwipeRefreshLayout.setRefreshing(true);
            params.put("page", "1");
        } else {
            // Next page is the stored number plus one, e.g. "2" becomes "3". It is set before the
            // request, and the failure paths below call previousPage for non-TOP loads.
            params.put("page", String.valueOf(Integer.parseInt(params.get("page")) + 1));
        }
        if (usersList != null && usersList.size() > 0) {
            // The user ids go out as one JSON string. A null or empty list removes the key, so an
            // earlier user filter does not linger into this query.
            params.put("users", JsonConverter.toJsonString(usersList));
        } else {
            params.remove("users");
        }
        GeneralServiceBiz.getInstance(mContext).getTicketList(params, new Observer<BaseResponse<BaseListResponseData<TicketBean>>>() {
            @Override
            public void onCompleted() {
                // The spinner is stopped either here or in onError, whichever ends the request.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (direction != TOP) {
                    // A failed page load steps the counter back through previousPage, so the next
                    // pull-up asks for the same page again; a failed TOP keeps page 1.
                    params.previousPage();
                }
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<TicketBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (direction == TOP) {
                        adapter.setNewData(response.getData().getList());
                    } else {
                        adapter.addData(response.getData().getList());
                    }
                    // Pull-up stays on while rows remain on the server.
                    if (adapter.getData().size() >= response.getData().getTotal()) {
                        mSwipeRefreshLayout.setDirection(TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(BOTH);
                    }
                    // The no-content image and subtitle are set only when a successful reply
                    // leaves the list empty.
                    if (adapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    // A relogin code shows the server's message and then forces the login screen.
                    LoginActivity.startActivityForceExit(mContext);
                } else {
                    // Any other code is handled like a network failure for paging: a page load is
                    // undone and the empty view shows the server's description.
                    if (direction != TOP) {
                        params.previousPage();
                    }
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }

    @Override
    public String getPageId() {
        return null;
    }
}
