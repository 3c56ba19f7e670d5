/*
 * Shows the paged list of people who have read an object, given by a type and an id, fetched from
 * the server with pull-down refresh and pull-up loading. startActivity packs the type and id into
 * the intent. onCreate reads them in initParam and builds the shared request parameters. initViews
 * then wires the refresh layout, list and adapter and schedules the first load. Each load goes
 * through getReaderlist, which moves the shared "page" value forward or back to 1. Its callbacks
 * fill the adapter, restore the page on failure and switch the refresh direction depending on
 * whether every row is loaded.
 */
package com.lorlaren.common_code.pages.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.Reader;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.adapter.ChangeDetailAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import rx.Observer;

/**
 * 已读人员列表
 */
public class ReaderListActivity extends AppBaseActivity {

    private SwipyRefreshLayout mSwipeRefreshLayout;
    private ChangeDetailAdapter changeDetailAdapter;
    private EmptyView emptyView;
    private RequestParams requestParams;
    private String objectType;
    private String objectId;

    /**
     * Callers pass the type and id that initParam later reads under the same extra keys; both are
     * sent as object_type and object_id on every request.
     */
    public static void startActivity(Context context, String objectType, String objectId) {
        Intent intent = new Intent(context, ReaderListActivity.class);
        intent.putExtra("objectType", objectType);
        intent.putExtra("objectId", objectId);
        context.startActivity(intent);
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_approach_detail);
        // initParam must run before initViews, because the delayed first load and every refresh
        // read requestParams and the object fields.
        initParam();
        initViews();
    }

    private void initParam() {
        Intent intent = getIntent();
        objectType = intent.getStringExtra("objectType");
        objectId = intent.getStringExtra("objectId");
        // One RequestParams is kept for the activity's life, so the "page" value it holds is the
        // paging cursor between loads; each page asks for 24 rows.
        requestParams = new RequestParams();
        requestParams.put("page", "1");
        requestParams.put("page_size", "24");
    }

    private void initHeadView() {
        HeadView mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHeadView.setTitle("已读人员");
    }

    private void initViews() {
        initHeadView();
        mSwipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipyRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(SwipyRefreshLayoutDirection direction) {
                        // Turning the spinner on here means getReaderlist's own check for a top
                        // refresh finds it already refreshing.
                        mSwipeRefreshLayout.setRefreshing(true);
                        getReaderlist(direction);
                    }
                });
        // The first load is posted through the refresh layout with a 300 ms delay, as a top
        // refresh starting at page 1.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getReaderlist(SwipyRefreshLayoutDirection.TOP);
            }
        }, 300);

        RecyclerView rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setHasFixedSize(true);
        changeDetailAdapter = new ChangeDetailAdapter();
        rv_list.setAdapter(changeDetailAdapter);
        //设置空视图
        emptyView = new EmptyView(this);
        // The adapter shows this view when it has no rows; later callbacks change its image and
        // text to describe an empty result or an error.
        changeDetailAdapter.setEmptyView(emptyView);
        changeDetailAdapter.setOnClickHeaderImgListener(new OnClickHeaderImgListener() {
            @Override
            public void clickImg(int position) {
                // 跳转到员工名片页面
                PersonnelCardActivity.startActivity(ReaderListActivity.this, changeDetailAdapter.getItem(position).getUser_id(), 0);
            }
        });
    }

    /**
     * 获取已读人员列表信息
     *
     * @param direction 下拉刷新或者上拉加载
     */
    private void getReaderlist(final SwipyRefreshLayoutDirection direction) {
        // Saved so that a failed pull-up load can put the cursor back: page "2" becomes "3" here,
        // and on error it returns to "2", so the next pull-up asks for page 3 again.
        final String previousPage = requestParams.get("page");
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            // A top refresh always restarts at page 1, whatever was loaded before.
            requestParams.put("page", "1");
        } else {
            // Parsing holds because only initParam and this method write the page, always as a
            // decimal string.
            int currentPage = Integer.parseInt(requestParams.get("page"));
            requestParams.put("page", String.valueOf(currentPage + 1));
        }
        requestParams.put("object_type", objectType);
        requestParams.put("object_id", objectId);
        GeneralServiceBiz.getInstance(this).getReadListData(requestParams, new Observer<BaseResponse<BaseListResponseData<Reader>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Only pull-up loads moved the cursor forward, so only they are undone.
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    requestParams.put("page", previousPage);
                }
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<Reader>> response) {
                // Any non-OK code on a pull-up load restores the page, whether it asks for a
                // re-login, reports missing permission or is some other error.
                if (!Constants.RESPONSE_OK.equals(response.getCode()) && direction != SwipyRefreshLayoutDirection.TOP) {
                    requestParams.put("page", previousPage);
                }
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        // A top refresh replaces the whole list, while a pull-up appends and ends
                        // the adapter's load-more state.
                        changeDetailAdapter.setNewData(response.getData().getList());
                    } else {
                        changeDetailAdapter.addData(response.getData().getList());
                        changeDetailAdapter.loadMoreComplete();
                    }
                    // When the loaded row count equals the server total, only pull-down stays
                    // enabled; otherwise both directions are. With 50 readers and 24 per page, 24
                    // and 48 rows leave BOTH, and the third page reaching 50 sets TOP.
                    if (changeDetailAdapter.getData().size() == response.getData().getTotal()) {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    if (changeDetailAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_data);
                        emptyView.setEmptyViewSubTitle("暂无已读人员");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    // A re-login code shows the server message and sends the user to the login
                    // page through startActivityForceExit.
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(ReaderListActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    // Both the no-permission case and any other code show the server description
                    // in the empty view.
                    emptyView.setApiErrorView(response.getDescription());
                } else {
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }

}
