/*
 * Shows a paged, pull-to-refresh list of suppliers for the project id passed in the "site_id"
 * argument. initView builds the list and schedules a first top refresh half a second later.
 * Pulling from the top reloads page 1 and replaces the list, while pulling from the bottom
 * requests the page after currentPage and appends it. Each response is sorted by its code into
 * data, forced re-login, or an error shown in the empty view. Tapping an item's phone icon dials
 * that supplier's number.
 */
package com.lorlaren.common_code.pages.site.serviceteam;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.SupplierBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.adapter.SupplierAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import rx.Observer;

public class SupplierFragment extends AppBaseFragment {

    private SwipyRefreshLayout swipyContainer;
    private EmptyView emptyView;
    private SupplierAdapter supplierAdapter;
    private LinearLayout listHeaderView;

    private String projectId;
    /**
     * Last page loaded successfully; it only advances in onNext on an OK code, so a failed bottom
     * pull retries the same next page.
     */
    private int currentPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_list;
    }

    @Override
    public String getPageId() {
        return "page_supplier";
    }

    @Override
    protected void initView(View view) {
        // Must run before addHeaderView below, which uses listHeaderView.
        initListHeaderView();

        // Same key ServiceTeamActivity uses when building this fragment's arguments.
        projectId = getArguments().getString("site_id");

        swipyContainer = (SwipyRefreshLayout) view.findViewById(R.id.swipy_container);
        swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The swipe direction decides both the page requested and whether results replace
                // or extend the list.
                getSupplierDate(direction);
            }
        });

        RecyclerView rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));

        supplierAdapter = new SupplierAdapter();
        rvList.setAdapter(supplierAdapter);

        emptyView = new EmptyView(mContext);
        // Shown by the adapter while the list has no rows; the same view later carries the empty,
        // network-error or API-error state set by the request callbacks.
        supplierAdapter.setEmptyView(emptyView);
        supplierAdapter.addHeaderView(listHeaderView);

        supplierAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the call-phone icon is handled; position indexes the adapter's data.
                if (view.getId() == R.id.iv_call_phone) {
                    // TextUtils.isEmpty covers both null and "" numbers, so no dial is attempted
                    // without a number.
                    if (TextUtils.isEmpty(supplierAdapter.getData().get(position).getPhone())) {
                        ToastView.showAutoDismiss(mContext, "电话号码为空，无法拨打");
                        return;
                    }
                    AppUtils.callPhone(mContext, supplierAdapter.getData().get(position).getPhone());
                }
            }
        });

        // The first load runs 500 ms later as a top pull, so the spinner shows and page 1 replaces
        // the data.
        swipyContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSupplierDate(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);
    }

    private void initListHeaderView() {
        // Inflated with no parent, since the adapter attaches it as a header.
        listHeaderView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_space_top, null);
    }

    private void getSupplierDate(SwipyRefreshLayoutDirection direction) {
        RequestParams params = new RequestParams();
        params.put("page", "1");
        // Fixed page size of 24 rows per request.
        params.put("page_size", "24");
        params.put("project_id", projectId + "");
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // A user's top pull already shows the spinner; the delayed first load does not, so it
            // is turned on here.
            if (!swipyContainer.isRefreshing()) {
                swipyContainer.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            // Example: after pages 1 and 2 have loaded, currentPage is 2, so a bottom pull asks
            // for page 3.
            params.put("page", String.valueOf(currentPage + 1));
        }
        GeneralServiceBiz.getInstance(mContext)
                .getSupplierList(params, new Observer<BaseResponse<List<SupplierBean>>>() {
                    @Override
                    public void onCompleted() {
                        // Both completion and error stop the spinner, whichever one ends the
                        // request.
                        swipyContainer.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipyContainer.setRefreshing(false);
                        emptyView.setNetErrorView(e);
                    }

                    @Override
                    public void onNext(BaseResponse<List<SupplierBean>> listBaseResponse) {
                        if (Constants.RESPONSE_OK.equals(listBaseResponse.getCode())) {
                            // Reads back the page actually requested, so currentPage becomes 1
                            // after a top reload and 3 after the example bottom pull.
                            currentPage = Integer.parseInt(params.get("page"));
                            if (direction == SwipyRefreshLayoutDirection.TOP) {
                                supplierAdapter.setNewData(listBaseResponse.getData());
                            } else {
                                supplierAdapter.addData(listBaseResponse.getData());
                                supplierAdapter.loadMoreComplete();
                            }

                            // Checked after the replace or append, so the empty picture shows only
                            // when the whole list has no rows, not when one page came back empty.
                            if (supplierAdapter.getData().size() == 0) {
                                emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                                emptyView.setEmptyViewSubTitle("暂无相关内容");
                            }
                        } else if (Constants.RESPONSE_RELOGIN.equals(listBaseResponse.getCode())) {
                            // On a re-login code the server's description is shown and the user is
                            // sent to login through startActivityForceExit.
                            ToastView.showAutoDismiss(mContext.getApplicationContext(), listBaseResponse.getDescription());
                            LoginActivity.startActivityForceExit(mContext);
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(listBaseResponse.getCode())) {
                            // A no-permission code and any other code show the server's
                            // description in the empty view the same way.
                            emptyView.setApiErrorView(listBaseResponse.getDescription());
                        } else {
                            emptyView.setApiErrorView(listBaseResponse.getDescription());
                        }
                    }
                });
    }
}
