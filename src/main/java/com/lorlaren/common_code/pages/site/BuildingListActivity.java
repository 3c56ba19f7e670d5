/*
 * Searchable, paged picker of buildings that slides in like a dialog. It loads page 1 on start,
 * reloads page 1 on a pull from the top or a keyboard search, and appends the next page on a pull
 * from the bottom. One shared requestParams carries page, page_size and the search name across
 * every request. The page number is advanced before a load-more and rolled back if that load
 * fails. A pick is returned by posting BuildingSelectEvent on EventBus and finishing, not through
 * setResult.
 */
package com.lorlaren.common_code.pages.site;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.BuildingBean;
import com.lorlaren.common_code.callback.BuildingSelectEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.SelectBuildingAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class BuildingListActivity extends AppBaseActivity {

    private Context mContext;
    private HeadView mHeadView;
    private EditText etSelectBuilding;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private SelectBuildingAdapter selectAdapter;
    private EmptyView emptyView;


    /**
     * Shared, mutable request state: once "name" is set by a search it stays in every later
     * refresh and load-more until the next search replaces it.
     */
    private RequestParams requestParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_building_name_list);
        initParams();
        initHead();
        initView();
    }

    private void initParams() {
        requestParams = new RequestParams();
        requestParams.put("page", "1");
        // Fixed page size of 24 items per request.
        requestParams.put("page_size", "24");
    }

    private void initHead() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setTitle("选择楼盘");
        mHeadView.setTitleColor(R.color.color_text_deep);
        int padding = DensityUtil.dp2px(getApplicationContext(), 10);
        mHeadView.getLeftBtn().setPadding(padding, padding, padding, padding);
        mHeadView.setLeftImageSize(DensityUtil.dp2px(getApplicationContext(), 35), DensityUtil.dp2px(getApplicationContext(), 40));
        mHeadView.setLeftBtn(R.mipmap.ic_close, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHeadView.setLeftTextGone();
    }

    private void initView() {
        etSelectBuilding = (EditText) findViewById(R.id.et_select_building);
        mSwipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                mSwipeRefreshLayout.setRefreshing(true);
                getSiteListData(direction);
            }
        });

        RecyclerView rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvList.setNestedScrollingEnabled(false);
        rvList.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvList.setLayoutManager(linearLayoutManager);

        selectAdapter = new SelectBuildingAdapter();
        rvList.setAdapter(selectAdapter);

        emptyView = new EmptyView(mContext);
        selectAdapter.setEmptyView(emptyView);

        selectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped building is posted to EventBus listeners, then the screen closes.
                BuildingBean bean = selectAdapter.getData().get(position);
                EventBus.getDefault().post(new BuildingSelectEvent(bean));
                finish();
            }
        });

        etSelectBuilding.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. An empty query is consumed with a prompt by
                // returning true; other cases return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (TextUtils.isEmpty(etSelectBuilding.getText().toString())) {
                        ToastView.showAutoDismiss(BuildingListActivity.this, "搜索内容不能为空");
                        return true;
                    }

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSelectBuilding.getWindowToken(), 0);
                    // Setting the name and reloading from the top restarts paging for the new
                    // query.
                    requestParams.put("name", etSelectBuilding.getText().toString());
                    getSiteListData(SwipyRefreshLayoutDirection.TOP);

                }
                return false;
            }
        });

        // Posted to the layout's message queue so the first load runs after the view is attached,
        // letting the refresh spinner show.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getSiteListData(SwipyRefreshLayoutDirection.TOP);
            }
        });

        // A spacer header is added above the list, tinted with the page background colour.
        LinearLayout headerView = (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_top, null);
        headerView.setBackgroundColor(getResources().getColor(R.color.color_F4F4F4));
        selectAdapter.setHeaderView(headerView);
    }

    private void getSiteListData(final SwipyRefreshLayoutDirection direction) {
        // prevPage is kept for rollback, and sentPage records what this request actually sends, so
        // later callbacks can tell whether paging has moved on since.
        final String prevPage = requestParams.get("page");
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(true);

            // A top refresh always restarts at page 1, so it never needs a rollback.
            requestParams.put("page", "1");

        } else {
            // Load-more increments the stored page, e.g. "2" becomes "3"; parseInt relies on this
            // class only ever storing numeric page strings.
            Integer pageInteger = Integer.parseInt(requestParams.get("page"));
            pageInteger++;
            String t_page = String.valueOf(pageInteger);
            requestParams.put("page", t_page);
        }
        final String sentPage = requestParams.get("page");

        GeneralServiceBiz.getInstance(BuildingListActivity.this).getBuildingList(requestParams,
                new Observer<BaseResponse<BaseListResponseData<BuildingBean>>>() {
                    @Override
                    public void onCompleted() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Only a failed load-more undoes its page advance.
                        if (direction != SwipyRefreshLayoutDirection.TOP)
                            restorePage(sentPage, prevPage);
                        emptyView.setNetErrorView(e);
                    }

                    @Override
                    public void onNext(BaseResponse<BaseListResponseData<BuildingBean>> response) {
                        // A non-OK response to a load-more also rolls the page back, so the next
                        // pull retries the same page.
                        if (!Constants.RESPONSE_OK.equals(response.getCode()) && direction != SwipyRefreshLayoutDirection.TOP)
                            restorePage(sentPage, prevPage);
                        if (Constants.RESPONSE_OK.equals(response.getCode())) {
                            if (direction == SwipyRefreshLayoutDirection.TOP) {
                                selectAdapter.setNewData(response.getData().getList());
                            } else {
                                selectAdapter.addData(response.getData().getList());
                                selectAdapter.loadMoreComplete();
                            }
                            // Bottom pulls stay enabled until the loaded count equals the server
                            // total. For example, with total 30: after page 1 the list holds 24 ≠
                            // 30, so BOTH; after page 2 it holds 30, so TOP only.
                            if (selectAdapter.getData().size() == response.getData().getTotal())
                                mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                            else
                                mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);


                            // When nothing matched, the empty view switches to the no-building
                            // image and text.
                            if (selectAdapter.getData().size() == 0) {
                                emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                                emptyView.setEmptyViewSubTitle("没有楼盘");
                            }

                        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                            ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                            LoginActivity.startActivityForceExit(BuildingListActivity.this);
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                            emptyView.setApiErrorView(response.getDescription());
                        } else {
                            emptyView.setApiErrorView(response.getDescription());
                        }
                    }
                });

    }

    /**
     * The rollback applies only if the params still hold the page this request sent. If a later
     * refresh has reset page to "1", a failure for sent "3" leaves it alone; otherwise "3" goes
     * back to "2".
     */
    private void restorePage(String sentPage, String prevPage) {
        if (sentPage.equals(requestParams.get("page")))
            requestParams.put("page", prevPage);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BuildingListActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.translate_dialog_in, R.anim.fake_anim);
    }

    public static void startActivityForResult(Activity activity) {
        Intent intent = new Intent(activity, BuildingListActivity.class);
        // The request code 0 does not carry the selection; the pick arrives through
        // BuildingSelectEvent.
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(R.anim.translate_dialog_in, R.anim.fake_anim);
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out animation is applied on every finish path: close button, item pick or
        // back.
        overridePendingTransition(0, R.anim.translate_dialog_out);
    }

    @Override
    public String getPageId() {
        return null;
    }
}
