/*
 * Shows a project's build nodes in a paged, pull-to-refresh list and lets the user pick one or
 * several of them. It then either returns the picks to the caller or opens a follow-up screen for
 * the tapped node. The launch extras are read in initParams before initViews and set the query
 * filters (project, type, status), single or multi choice, whether a day-count field is shown, and
 * any ids to preselect. getProjectNodeList reuses one RequestParams object as a page cursor, fills
 * the adapter, and switches the refresh direction between top-only and both ends. Row taps, the
 * header toggle and each load keep isAllSelect and the header text in step, and updateData
 * packages the selection on submit.
 */
package com.lorlaren.common_code.pages.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.lorlaren.common_code.pages.adapter.SelectEffectedNodeAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.AddBuildProgressActivity;
import com.lorlaren.common_code.pages.workbench.node.AcceptanceStepActivity;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.SimpleItemDecoration;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJSetNumberView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 选择生效节点列表
 */

public class SelectEffectedNodeListActivity extends AppBaseActivity {

    /**
     * Extra keys shared with callers; site_id, isMutil, isAddDay and delay_day are passed as
     * literal strings instead.
     */
    public static final String TYPE = "type";
    public static final String SELECT_IDS = "select_ids";
    public static final String STATUS = "status";
    private String projectId;
    private SelectEffectedNodeAdapter selectEffectedNodeAdapter;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private EmptyView emptyView;
    private RequestParams params;
    private boolean isMutil; // 是否多选
    private boolean isAddDay; // 是否添加天数
    private boolean isAllSelect;
    private TextView rightOneTextView;
    private WJSetNumberView wjSetNumber;
    /**
     * Collects the id of each row from each successful load, in arrival order.
     */
    private List<Integer> nodeIds = new ArrayList<>();
    private int type = -1;
    private int status = 1;
    private LinearLayout llDayContainer;
    private View llTip;
    private String delay_day; // 工程延期天数
    /**
     * Index of the row tapped last, read by updateData when no id list was supplied; it is 0 until
     * a row is tapped.
     */
    private int position;
    private List<Integer> selectIds;
    /**
     * Raw JSON id list from the caller; in updateData, whether it is null decides between
     * returning a result and opening a follow-up screen.
     */
    private String stringExtra;

    /**
     * ids is expected as a JSON array of integers, which initParams parses. The request code is 0,
     * and a result is set only when ids is non-null.
     */
    public static void startActivityForResult(Activity context, String projectId, String ids, int status, int type, boolean isMutil, boolean isAddDay, String delay_day) {
        Intent intent = new Intent(context, SelectEffectedNodeListActivity.class);
        intent.putExtra("site_id", projectId);
        intent.putExtra(STATUS, status);
        intent.putExtra(TYPE, type);
        intent.putExtra("isMutil", isMutil);
        intent.putExtra("isAddDay", isAddDay);
        intent.putExtra("delay_day", delay_day);
        intent.putExtra(SELECT_IDS, ids);
        context.startActivityForResult(intent, 0);
    }

    @Override
    public String getPageId() {
        return "page_select_node";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_node_list);
        // initParams must run first, because initViews reads isMutil, isAddDay, delay_day and
        // selectIds when it builds the adapter and the day field.
        initParams();
        initViews();
    }

    private void initParams() {
        params = new RequestParams();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            projectId = bundle.getString("site_id");
            isMutil = bundle.getBoolean("isMutil", false);
            isAddDay = bundle.getBoolean("isAddDay", false);
            // Bundle.getString with a default also yields "1" when the key maps to null, so a null
            // delay_day from the launcher becomes one day.
            delay_day = bundle.getString("delay_day", "1");
            status = bundle.getInt(STATUS, 1);
            type = bundle.getInt(TYPE, -1);
            stringExtra = bundle.getString(SELECT_IDS);
            // An empty or missing string leaves selectIds null, so no row is preselected.
            if (!TextUtils.isEmpty(stringExtra)) {
                selectIds = JsonConverter.parseListFromJsonString(stringExtra, Integer.class);
            }
        }
    }

    private void initHead() {
        HeadView mHeadView = findViewById(R.id.head_view);
        mHeadView.setTitle("请选择");
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightOneTextView = mHeadView.getRightOneTextView();
        rightOneTextView.setText("全选");
        rightOneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles on the remembered flag rather than on the adapter's state; row taps and
                // loads rewrite that flag so the two stay consistent.
                if (isAllSelect) {
                    selectEffectedNodeAdapter.clearAllSelected();
                    rightOneTextView.setText("全选");
                } else {
                    selectEffectedNodeAdapter.setSelectedAll();
                    rightOneTextView.setText("取消全选");
                }
                isAllSelect = !isAllSelect;
            }
        });
    }

    private void initViews() {
        initHead();
        llDayContainer = findViewById(R.id.ll_day_container);
        wjSetNumber = findViewById(R.id.wj_set_number);
        WJBlueButton wjSubmit = findViewById(R.id.wj_submit);
        mSwipyRefreshLayout = findViewById(R.id.swipy_container);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getProjectNodeList(direction);
            }
        });
        RecyclerView rvList = findViewById(R.id.rv_list);
        // Single or multi choice is fixed at construction and is also passed again on every tap.
        selectEffectedNodeAdapter = new SelectEffectedNodeAdapter(isMutil);
        // 添加分隔线
        rvList.setLayoutManager(new LinearLayoutManager(this));
        SimpleItemDecoration itemDecoration = new SimpleItemDecoration(this, 1, 15, 0);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_divider));
        rvList.addItemDecoration(itemDecoration);
        rvList.setAdapter(selectEffectedNodeAdapter);

        // Node status labels arrive through a callback and are handed to the adapter whenever it
        // fires, possibly after the list is already drawn.
        ConfigUtils.getInstance().getConfigByColumn(this, "build_node_status", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                selectEffectedNodeAdapter.setNodeStatus(config);
            }
        });

        // The day field takes digits only, from 1 to 9999999, and starts at 1; a non-empty
        // delay_day overrides it below when isAddDay is set.
        wjSetNumber.setMaxMinInput("9999999", "1");
        wjSetNumber.setNumber("1");
        wjSetNumber.setInputType(InputType.TYPE_CLASS_NUMBER);

        if (selectIds != null) {
            selectEffectedNodeAdapter.setSelectedIds(selectIds);
        }

        // The empty view is attached before any data arrives; load results later switch it to
        // empty-state or API-error content.
        emptyView = new EmptyView(this);
        selectEffectedNodeAdapter.setEmptyView(emptyView);
        selectEffectedNodeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectEffectedNodeAdapter.setSelected(selectEffectedNodeAdapter.getItem(position).getId(), isMutil);
                SelectEffectedNodeListActivity.this.position = position;
                // Selection is counted against loaded rows: with 3 rows loaded and all 3 selected
                // the header offers 取消全选, and deselecting one brings back 全选.
                if (selectEffectedNodeAdapter.getSelectedIds().size() == selectEffectedNodeAdapter.getData().size()) {
                    rightOneTextView.setText("取消全选");
                    isAllSelect = true;
                } else {
                    rightOneTextView.setText("全选");
                    isAllSelect = false;
                }
            }
        });
        wjSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateData();
            }
        });
        // The first load is deferred 500 ms and goes through the TOP path, which shows the spinner
        // and requests page 1.
        mSwipyRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getProjectNodeList(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);

        llTip = findViewById(R.id.ll_tip);
        // With isAddDay the day row and tip are shown and the day field takes delay_day; otherwise
        // both are hidden, though a successful load later sets the tip visible again.
        if (isAddDay) {
            llDayContainer.setVisibility(View.VISIBLE);
            llTip.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(delay_day)) {
                wjSetNumber.setNumber(delay_day);
            }
        } else {
            llDayContainer.setVisibility(View.GONE);
            llTip.setVisibility(View.GONE);
        }
    }

    private void getProjectNodeList(final SwipyRefreshLayoutDirection direction) {
        // Skips setRefreshing when a user pull already shows the spinner.
        if (direction == SwipyRefreshLayoutDirection.TOP && !mSwipyRefreshLayout.isRefreshing()) {
            mSwipyRefreshLayout.setRefreshing(true);
        }
        // The same params object is reused and overwritten on every call. TOP asks for page 1
        // again; a pull-up asks for the page after the last one loaded.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            params.put("page", "1");
        } else {
            // Integer.parseInt relies on page already holding a number, which a TOP load sets
            // first; from "2" this stores "3".
            params.put("page", String.valueOf(Integer.parseInt(params.get("page")) + 1));
        }
        params.put("project_id", projectId + "");
        params.put("type", type + "");
        params.put("status", status + "");
        // The observer gets onNext followed by onCompleted, or else onError; both terminal paths
        // turn the spinner off.
        GeneralServiceBiz.getInstance(this).getProjectNodeList(params, new Observer<BaseResponse<BaseListResponseData<ProjectNodeInfo>>>() {
            @Override
            public void onCompleted() {
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipyRefreshLayout.setRefreshing(false);
                // Only non-TOP loads advanced the page number, so only they call previousPage
                // after a failure.
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    params.previousPage();
                }
                llTip.setVisibility(View.GONE);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<ProjectNodeInfo>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        // A TOP load replaces the rows, while a pull-up appends them and ends the
                        // adapter's load-more state.
                        selectEffectedNodeAdapter.setNewData(response.getData().getList());
                    } else {
                        selectEffectedNodeAdapter.addData(response.getData().getList());
                        selectEffectedNodeAdapter.loadMoreComplete();
                    }
                    // When loaded rows equal the server total, for example 25 of 25, only
                    // pull-down stays enabled; with 20 of 25 the layout also allows pull-up
                    // paging.
                    if (selectEffectedNodeAdapter.getData().size() == response.getData().getTotal()) {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // The tip is shown on success and hidden again just below when there are no
                    // rows at all.
                    llTip.setVisibility(View.VISIBLE);
                    if (selectEffectedNodeAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                        llTip.setVisibility(View.GONE);
                    }
                    // This compares the current selection against the rows loaded so far. The
                    // header switches to "取消全选" only when those counts match.
                    if (selectEffectedNodeAdapter.getData().size() > 0 && selectEffectedNodeAdapter.getSelectedIds().size() == selectEffectedNodeAdapter.getData().size()) {
                        rightOneTextView.setText("取消全选");
                        isAllSelect = true;
                    } else {
                        rightOneTextView.setText("全选");
                        isAllSelect = false;
                    }
                    for (ProjectNodeInfo data : response.getData().getList()) {
                        nodeIds.add(data.getId());
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    // A re-login code shows the server message and sends the user to login through
                    // startActivityForceExit.
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(SelectEffectedNodeListActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    // Permission and generic failure codes both roll back a pull-up's page number
                    // and show the server message in the empty view; only the generic branch also
                    // hides the tip.
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        params.previousPage();
                    }
                    emptyView.setApiErrorView(response.getDescription());
                } else {
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        params.previousPage();
                    }
                    emptyView.setApiErrorView(response.getDescription());
                    llTip.setVisibility(View.GONE);
                }
            }
        });
    }

    private void updateData() {
        // Submitting with nothing chosen shows a toast and keeps the screen open.
        if (selectEffectedNodeAdapter.getSelectedIds().size() == 0) {
            ToastView.showAutoDismiss(this, "内容不能为空");
            return;
        }
        ArrayList<ProjectNodeInfo> selectedBeans = selectEffectedNodeAdapter.getSelectedBeans();
        Intent intent = new Intent();
        // NODE_IDS carries the full selected rows as JSON, not just their ids; delay_day carries
        // the day field's current value.
        intent.putExtra("NODE_IDS", JsonConverter.toJsonString(selectedBeans));
        intent.putExtra("delay_day", wjSetNumber.getNumber());
        // A caller-supplied id list means the screen was opened to pick and return, so the result
        // goes back with RESULT_SELECT_NODE.
        if (stringExtra != null) {
            setResult(Constants.RESULT_SELECT_NODE, intent);
        } else {
            // Without that list, the row at position (the last one tapped) picks the next screen:
            // type 3 opens AcceptanceStepActivity, and any other type opens
            // AddBuildProgressActivity with its project id and the row as JSON.
            if (selectEffectedNodeAdapter.getItem(position).getType() == 3) {
                AcceptanceStepActivity.startActivity(this, selectEffectedNodeAdapter.getItem(position));
            } else {
                AddBuildProgressActivity.startActivity(this, selectEffectedNodeAdapter.getItem(position).getProject_id() + "", JsonConverter.toJsonString(selectEffectedNodeAdapter.getItem(position)));
            }


        }
        // The screen closes on both paths once the selection is non-empty.
        finish();
    }

}
