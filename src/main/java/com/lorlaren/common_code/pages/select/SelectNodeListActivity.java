/*
 * Shows a site's nodes, filtered by status and type, and returns the ones the user picks. onCreate
 * reads the site id, the filter, single or multiple choice, and the ids chosen before. initViews
 * then waits for the build_node_status config before it builds the adapter, wires taps,
 * pull-to-refresh and submit, and makes the first load. Until that callback runs, the list has no
 * adapter, and the submit button and refresh layout have no listeners. getProjectNodeList replaces
 * the rows on each load, and updateData sends the selected nodes back as JSON.
 */
package com.lorlaren.common_code.pages.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.ProjectNodeInfo;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.SelectNodeAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * Picks nodes of a site (of one status and type). The chosen nodes go back as a JSON list under
 * "NODE_IDS" with result code 135.
 */
public class SelectNodeListActivity extends AppBaseActivity {
    private String projectId;
    private int status;
    private int type;
    /**
     * Given to the adapter both when it is built and on every tap; false when the caller sent
     * nothing.
     */
    private boolean isMutil;
    /**
     * Ids chosen before; stays null when the extra is missing or empty, and the adapter is then
     * given none.
     */
    private List<Integer> selectIds;
    private SelectNodeAdapter selectNodeAdapter;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private EmptyView emptyView;

    /**
     * @param ids JSON array of the node ids chosen before, shown as selected
     */
    public static void startActivityForResult(Activity activity, String projectId, String ids, int status, int type, boolean isMutil) {
        Intent intent = new Intent(activity, SelectNodeListActivity.class);
        intent.putExtra("site_id", projectId);
        intent.putExtra(SelectEffectedNodeListActivity.SELECT_IDS, ids);
        intent.putExtra(SelectEffectedNodeListActivity.STATUS, status);
        intent.putExtra(SelectEffectedNodeListActivity.TYPE, type);
        intent.putExtra("isMutil", isMutil);
        // Started for a result with request code 0; the caller tells this picker apart by the
        // result code that updateData sets.
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_node_list);
        Intent intent = getIntent();
        projectId = intent.getStringExtra("site_id");
        // Without extras, status defaults to 0 and type to -1; both are sent to the server as they
        // are.
        status = intent.getIntExtra(SelectEffectedNodeListActivity.STATUS, 0);
        type = intent.getIntExtra(SelectEffectedNodeListActivity.TYPE, -1);
        isMutil = intent.getBooleanExtra("isMutil", false);
        String ids = intent.getStringExtra(SelectEffectedNodeListActivity.SELECT_IDS);
        if (!TextUtils.isEmpty(ids)) {
            // Parsed as Integer so the list can be handed to the adapter as the ids of selected
            // nodes.
            selectIds = JsonConverter.parseListFromJsonString(ids, Integer.class);
        }
        initViews();
    }

    private void initViews() {
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("选择节点");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The layout has a day row, a number field and a tip that this picker hides.
        findViewById(R.id.ll_day_container).setVisibility(View.GONE);
        findViewById(R.id.wj_set_number).setVisibility(View.GONE);
        findViewById(R.id.ll_tip).setVisibility(View.GONE);
        mSwipyRefreshLayout = findViewById(R.id.swipy_container);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        final RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter takes the node status names when it is made, so the list waits for them
        // (the callback comes with null when they cannot be had).
        ConfigUtils.getInstance().getConfigByColumn(this, "build_node_status", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                selectNodeAdapter = new SelectNodeAdapter(isMutil, config);
                rvList.setAdapter(selectNodeAdapter);
                // Earlier ids are marked before any rows arrive, so those nodes show as chosen
                // once the list fills in.
                if (selectIds != null) {
                    selectNodeAdapter.setSelectedIds(selectIds);
                }
                // The empty view exists only from here on. getProjectNodeList uses it on error and
                // on empty data, which is why the refresh listener and the first load are also set
                // up inside this callback.
                emptyView = new EmptyView(SelectNodeListActivity.this);
                selectNodeAdapter.setEmptyView(emptyView);
                selectNodeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Each tap gives the adapter the node's id and the multiple-choice flag,
                        // and the adapter decides how the selection changes.
                        selectNodeAdapter.setSelected(selectNodeAdapter.getItem(position).getId(), isMutil);
                    }
                });
                mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(SwipyRefreshLayoutDirection direction) {
                        getProjectNodeList();
                    }
                });
                findViewById(R.id.wj_submit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateData();
                    }
                });
                getProjectNodeList();
            }
        });
    }

    private void getProjectNodeList() {
        if (!mSwipyRefreshLayout.isRefreshing()) {
            mSwipyRefreshLayout.setRefreshing(true);
        }
        RequestParams params = new RequestParams();
        params.put("project_id", projectId + "");
        // All three filters go as strings; with no extras, status and type are sent as "0" and
        // "-1".
        params.put("status", status + "");
        params.put("type", type + "");
        GeneralServiceBiz.getInstance(this).getProjectNodeList(params, new Observer<BaseResponse<BaseListResponseData<ProjectNodeInfo>>>() {
            @Override
            public void onCompleted() {
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipyRefreshLayout.setRefreshing(false);
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<ProjectNodeInfo>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // Replaces the rows on each load; the size check reads the adapter's data
                    // after the swap, so an empty or missing list shows the no-content view.
                    selectNodeAdapter.setNewData(response.getData().getList());
                    if (selectNodeAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    // A relogin code shows the server's message and hands the user over to
                    // LoginActivity.startActivityForceExit.
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(SelectNodeListActivity.this);
                } else {
                    // Any other response code puts the server's description into the empty view as
                    // an error.
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }

    private void updateData() {
        // An empty pick shows a toast and leaves the screen open.
        ArrayList<ProjectNodeInfo> selectedBeans = selectNodeAdapter.getSelectedBeans();
        if (selectedBeans.size() == 0) {
            ToastView.showAutoDismiss(this, "请选择节点");
            return;
        }
        Intent intent = new Intent();
        // The selected node objects are written whole as one JSON string under this key, not as
        // bare ids.
        intent.putExtra("NODE_IDS", JsonConverter.toJsonString(selectedBeans));
        setResult(Constants.RESULT_SELECT_NODE, intent);
        finish();
    }

    @Override
    public String getPageId() {
        // Unlike the other pickers here, this screen reports a page id.
        return "page_select_node";
    }
}
