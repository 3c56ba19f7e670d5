/*
 * Shows a paged list of a project's record sheets and lets the user select one, or several in
 * multi mode. On submit it opens RecordInfoActivity for the first selected sheet and closes. The
 * shared params object holds the current page between calls: the first load and any top pull reset
 * it to 1, a bottom pull advances it, and a failed load-more steps it back. After each successful
 * page, bottom pulls stay enabled only while fewer rows are loaded than the server's total.
 */
package com.lorlaren.common_code.pages.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.lorlaren.common_code.bean.RecordSheetBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.SelectSheetAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.record.RecordInfoActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.SimpleItemDecoration;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import rx.Observer;

/**
 * 选择记录单界面
 *
 */
public class SelectSheetListActivity extends AppBaseActivity {
    private HeadView headView;
    private RecyclerView rvList;

    private SelectSheetAdapter selectSheetAdapter;
    private EmptyView emptyView;

    private RequestParams params;
    public static final String SELECT_IDS = "select_ids";

    private String projectId;
    private boolean isMutil;

    /**
     * Preselected sheet ids parsed as Integers; this may be null, in which case initViews skips
     * the preselection.
     */
    private List<Integer> selectIds;//选中ids
    private SwipyRefreshLayout mSwipyRefreshLayout;

    /**
     * The showAddBtn argument is stored under "isMutil" and becomes the multi-select flag.
     * sheetIdList is a JSON list of integer sheet ids to preselect, and the request code is always
     * 0.
     */
    public static void startActivity(Activity activity, String projectId, String sheetIdList, boolean showAddBtn) {
        Intent intent = new Intent(activity, SelectSheetListActivity.class);
        intent.putExtra("site_id", projectId);
        intent.putExtra("isMutil", showAddBtn);
        intent.putExtra(SELECT_IDS, sheetIdList);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sheet_list);
        // initParams has to run first, because the adapter is built with isMutil and seeded with
        // selectIds.
        initParams();
        initViews();
    }

    private void initParams() {
        // page and page_size live in the shared params, so getProjectSheetList can read and bump
        // the page between requests.
        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
        Intent intent = getIntent();
        if (intent != null) {
            projectId = intent.getStringExtra("site_id");
            isMutil = intent.getBooleanExtra("isMutil",false);
            selectIds = JsonConverter.parseListFromJsonString(intent.getStringExtra(SELECT_IDS), Integer.class);
        }
    }

    private void initHead() {
        headView = findViewById(R.id.head_view);
        headView.setTitle("请选择");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViews() {
        initHead();
        WJBlueButton wjSubmit = findViewById(R.id.wj_submit);
        mSwipyRefreshLayout = findViewById(R.id.swipy_container);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getProjectSheetList(direction);
            }
        });
        rvList = findViewById(R.id.rv_list);
        selectSheetAdapter = new SelectSheetAdapter(isMutil);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        SimpleItemDecoration dividerItemDecoration = new SimpleItemDecoration(this, 1, 15, 0);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_divider));
        rvList.addItemDecoration(dividerItemDecoration);

        rvList.setAdapter(selectSheetAdapter);
        if (selectIds != null){
            selectSheetAdapter.setSelectedIds(selectIds);
        }
        emptyView = new EmptyView(this);
        selectSheetAdapter.setEmptyView(emptyView);

        selectSheetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each tap passes the sheet's integer id and isMutil to the adapter's toggle.
                selectSheetAdapter.setSelected(selectSheetAdapter.getItem(position).getId(), isMutil);
            }
        });
        wjSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });

        // The first load waits 500 ms and is requested as a TOP refresh, so it starts at page 1
        // with the spinner on.
        mSwipyRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getProjectSheetList(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);

    }

    /**
     * TOP means a fresh load: the spinner turns on and the page goes back to "1". Any other
     * direction is a load-more that parses the stored page and adds one, so "2" becomes "3".
     */
    private void getProjectSheetList(final SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipyRefreshLayout.isRefreshing()) {
                mSwipyRefreshLayout.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            int page = Integer.parseInt(params.get("page")) + 1;
            params.put("page", String.valueOf(page));
        }
        // projectId is written into params on every request, for fresh loads and load-mores alike.
        params.put("project_id", "" + projectId);
        GeneralServiceBiz.getInstance(getApplicationContext()).getProjectSheetList(params, new Observer<BaseResponse<BaseListResponseData<RecordSheetBean>>>() {
            @Override
            public void onCompleted() {
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipyRefreshLayout.setRefreshing(false);
                // Only a load-more advanced the page, so only that case steps it back with
                // previousPage, and the next pull asks for the same page again.
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    params.previousPage();
                }
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<RecordSheetBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // A TOP response replaces the rows; a load-more appends them and ends the
                    // adapter's load-more state.
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        selectSheetAdapter.setNewData(response.getData().getList());
                    } else {
                        selectSheetAdapter.addData(response.getData().getList());
                        selectSheetAdapter.loadMoreComplete();
                    }

                    // Bottom pulls stay enabled only while rows are still missing. With a total of
                    // 30 and 24 rows per page, page 1 gives 24 != 30, so BOTH is set; page 2
                    // brings the count to 30, so only TOP remains.
                    if (selectSheetAdapter.getData().size() == response.getData().getTotal()) {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }

                    // This check runs after both kinds of load, so an empty first page shows the
                    // no-content image.
                    if (selectSheetAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }

                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(SelectSheetListActivity.this);

                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    emptyView.setApiErrorView(response.getDescription());
                } else {
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }

    /**
     * Needs at least one selection, otherwise it shows a toast and stays. Only the first selected
     * bean's snap id is used; it is passed with projectId, "from_project" and true, and then this
     * screen finishes.
     */
    private void updateData() {
        if (selectSheetAdapter.getSelectedIds().size() == 0){
            ToastView.showAutoDismiss(SelectSheetListActivity.this, "内容不能为空");
            return;
        }

        RecordInfoActivity.startActivity(this, selectSheetAdapter.getSelectedBeans().get(0).getSnap_id(), "" + projectId, "from_project",true);
        finish();
    }


    @Override
    public String getPageId() {
        return "page_select_record_sheet";
    }
}
