/*
 * Shows a pull-to-refresh, paged list of supplier users fetched through GeneralServiceBiz and lets
 * the user pick one supplier from it. A tap toggles the supplier's id in selectIdsList and
 * selectUserMap, putting a new pick at the front of both, then reports both to the listener and
 * re-marks the adapter. All loads share one RequestParams whose "page" is reset to 1 on a top
 * refresh, advanced on a bottom load and stepped back when a bottom load fails. After each
 * successful load, the loaded count compared with the server's total decides whether loading from
 * the bottom stays enabled.
 */
package com.lorlaren.common_code.pages.select.servicestaff;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.widget.EmptyView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.OnSelectPeopleListener;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.adapter.SelectSupplierAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class SelectSupplierFragment extends AppBaseFragment {

    private SwipyRefreshLayout mSwipyRefreshLayout;

    /**
     * Shared request state for every load, so the "page" value set by one request is the base for
     * the next bottom load.
     */
    RequestParams params;

    private SelectSupplierAdapter supplierAdapter;

    private EmptyView emptyView;

    /**
     * Keyed by supplier id; LinkedHashMap keeps insertion order, which insertFirstPosition uses to
     * put the newest pick first.
     */
    private LinkedHashMap<Integer, UserBean> selectUserMap = new LinkedHashMap<>();
    /**
     * Kept in step with selectUserMap: every id added or removed here is added to or removed from
     * the map as well.
     */
    private List<Integer> selectIdsList = new ArrayList<>();
    private OnSelectPeopleListener onSelectPeopleListener;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_list;
    }

    private void initParams() {
        params = new RequestParams();
        // Each request asks for up to 200 rows, so a second page only exists when the total is
        // above 200.
        params.put("page_size", "200");
    }

    @Override
    protected void initView(View rootView) {
        initParams();
        mSwipyRefreshLayout = rootView.findViewById(R.id.swipy_container);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_list);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getSupplierUserList(direction);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        supplierAdapter = new SelectSupplierAdapter();
        recyclerView.setAdapter(supplierAdapter);
        emptyView = new EmptyView(mContext);
        supplierAdapter.setEmptyView(emptyView);
        supplierAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserBean userBean = supplierAdapter.getData().get(position);

                // A tap on a supplier whose id is already in the list means deselect; otherwise it
                // means select.
                boolean isSelect = !selectIdsList.contains(userBean.getSupplier_id());
                if (isSelect) {
                    // only one supplier may be selected: drop the previously selected one
                    for (Map.Entry<Integer, UserBean> entry : selectUserMap.entrySet()) {
                        UserBean user = entry.getValue();
                        if (user.getSupplier_id() > 0) {
                            // Boxing the id makes List.remove remove by value; a bare int would
                            // call remove(int) and remove by index instead.
                            selectIdsList.remove(new Integer(user.getSupplier_id()));
                            selectUserMap.remove(new Integer(user.getSupplier_id()));
                            // Breaking right after the removal stops iteration over the entry set,
                            // so the loop never advances after the map has been changed.
                            break;
                        }
                    }
                    insertFirstPosition(userBean);
                } else {
                    selectIdsList.remove(new Integer(userBean.getSupplier_id()));
                    selectUserMap.remove(new Integer(userBean.getSupplier_id()));
                }

                if (onSelectPeopleListener != null) {
                    onSelectPeopleListener.getSelectContentList(selectIdsList, selectUserMap);
                }

                // Passing the updated list back makes the adapter redraw the selection marks.
                supplierAdapter.setSelectedIds(selectIdsList, null);

            }
        });
        // The first load runs 500 ms after the view is set up and goes through the same TOP path
        // as a pull-down refresh, showing the spinner.
        mSwipyRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSupplierUserList(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);
    }

    /**
     * A TOP refresh requests page 1 and replaces the list; any other direction parses the current
     * page, requests the next one and appends the results.
     */
    private void getSupplierUserList(final SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipyRefreshLayout.isRefreshing())
                mSwipyRefreshLayout.setRefreshing(true);
            params.put("page", "1");
        } else {
            // This relies on an earlier TOP load having set "page"; the first load always does so.
            int page = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(page + 1));
        }
        GeneralServiceBiz.getInstance(mContext).getSupplierUserList(params, new Observer<BaseResponse<BaseListResponseData<UserBean>>>() {
            @Override
            public void onCompleted() {
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipyRefreshLayout.setRefreshing(false);
                restorePreviousPage(direction);
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<UserBean>> baseListBaseResponse) {
                // A failed bottom load must give back the page it advanced, or the next attempt
                // would skip that page.
                if (!Constants.RESPONSE_OK.equals(baseListBaseResponse.getCode())) {
                    restorePreviousPage(direction);
                }
                if (Constants.RESPONSE_OK.equals(baseListBaseResponse.getCode())) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        supplierAdapter.setNewData(baseListBaseResponse.getData().getList());
                    } else {
                        supplierAdapter.addData(baseListBaseResponse.getData().getList());
                        supplierAdapter.loadMoreComplete();
                    }

                    // New rows are re-marked with the current selection, so a supplier picked
                    // earlier still shows as selected after a refresh or an appended page.
                    supplierAdapter.setSelectedIds(selectIdsList, null);

                    // For example, with a total of 230, page 1 loads 200 rows, so both directions
                    // stay on; the next bottom load adds 30, the count reaches 230, bottom loading
                    // is turned off and a footer is added.
                    if (supplierAdapter.getData().size() == baseListBaseResponse.getData().getTotal()) {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                        LinearLayout footerLayout = (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_footer_50_trans, null);
                        supplierAdapter.setFooterView(footerLayout);
                    } else {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                        supplierAdapter.removeAllFooterView();
                    }
                    if (supplierAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无人员");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseListBaseResponse.getCode())) {
                    // A relogin code forces the user out to the login screen instead of showing an
                    // error.
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseListBaseResponse.getCode())) {
                    emptyView.setApiErrorView(baseListBaseResponse.getDescription());
                } else {
                    emptyView.setApiErrorView(baseListBaseResponse.getDescription());
                }
            }
        });
    }


    /**
     * Only bottom loads moved the page forward; a top refresh always asks for page 1, so there is
     * nothing to undo.
     */
    private void restorePreviousPage(SwipyRefreshLayoutDirection direction) {
        if (direction != SwipyRefreshLayoutDirection.TOP) {
            params.previousPage();
        }
    }

    /**
     * Clones the map, clears it, puts the new entry and then re-adds the old ones, because a
     * LinkedHashMap can only add entries at the end; the id goes to index 0 of the list to match.
     */
    private void insertFirstPosition(UserBean userBean) {
        @SuppressWarnings("unchecked") LinkedHashMap<Integer, UserBean> newSelectList = (LinkedHashMap<Integer, UserBean>) selectUserMap.clone();
        selectUserMap.clear();
        selectUserMap.put(userBean.getSupplier_id(), userBean);
        selectUserMap.putAll(newSelectList);
        selectIdsList.add(0, userBean.getSupplier_id());
    }

    @Override
    public String getPageId() {
        return null;
    }

    public void setOnSelectPeopleListener(OnSelectPeopleListener onSelectPeopleListener) {
        this.onSelectPeopleListener = onSelectPeopleListener;
    }

    /**
     * Both collections are taken by reference, not copied, so later taps here change the caller's
     * collections too; before initView the adapter is null, and the marks are applied once data
     * arrives.
     */
    public void setSelectContentList(List<Integer> selectIdsList, LinkedHashMap<Integer, UserBean> selectUserMap) {
        this.selectIdsList = selectIdsList;
        this.selectUserMap = selectUserMap;
        if (supplierAdapter != null)
            supplierAdapter.setSelectedIds(this.selectIdsList, null);
    }
}
