/*
 * Lists sites for the user to pick one, sorted by the server from the stored latitude and
 * longitude and optionally filtered by the typed keyword. Every load goes through getSiteListData,
 * started on open, by the search icon, by pull-down (page 1) or pull-up (next page), and by typing
 * after a 300 ms pause. All loads share one mutable RequestParams. The searchSeq counter lets only
 * the newest page-1 load, and pages loaded after it, touch the list. A click posts the picked row
 * on EventBus and closes the screen.
 */
package com.lorlaren.common_code.pages.workbench;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.callback.SiteSelectEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.SelectProjectAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.sputil.LocationSPUtil;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * Site picker: the sites nearest to the stored location first, searchable by name. The picked site
 * goes back in a {@link SiteSelectEvent} carrying the caller's flag.
 */
public class SelectProjectActivity extends AppBaseActivity {
    /**
     * Shared by every request and changed in place: page, page_size, keyword, lat and lng are
     * rewritten before each call, so a BOTTOM load continues from whatever page the last
     * successful load left here.
     */
    private RequestParams requestParams;
    private EditText etSelectProject;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private SelectProjectAdapter selectAdapter;
    private EmptyView emptyView;
    /**
     * Given back unchanged in each SiteSelectEvent; it is null if the caller passed none.
     */
    private String flag;
    /** Bumped by every page-1 load; replies carrying an older value are dropped. */
    private int searchSeq;
    /**
     * A single instance, so that removeCallbacks in the text watcher can cancel the pending search
     * before posting it again.
     */
    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            getSiteListData(SwipyRefreshLayoutDirection.TOP);
        }
    };

    /**
     * @param siteId the site picked now, shown as selected (null for none)
     * @param flag   given back in the SiteSelectEvent so that only the caller takes it
     */
    public static void startActivity(Context context, String siteId, String flag) {
        Intent intent = new Intent(context, SelectProjectActivity.class);
        intent.putExtra("site_id", siteId);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_project);
        flag = getIntent().getStringExtra("flag");
        requestParams = new RequestParams();
        // Page 1 is set here because the first pull-up parses this value to get the next page
        // number. The page size of 24 also decides when paging stops, in onNext.
        requestParams.put("page", "1");
        requestParams.put("page_size", "24");
        initHead();
        initView();
        // Posted so that the first load runs after the views are set up and attached, instead of
        // inside onCreate.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getSiteListData(SwipyRefreshLayoutDirection.TOP);
            }
        });
    }

    private void initHead() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("选择工地");
        headView.setTitleColor(R.color.color_text_deep);
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        etSelectProject = (EditText) findViewById(R.id.et_select_project);
        mSwipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // For TOP, getSiteListData sees the spinner already on and leaves it. For BOTTOM,
                // this keeps it on until the reply clears it.
                mSwipeRefreshLayout.setRefreshing(true);
                getSiteListData(direction);
            }
        });
        ((WJBlueButton) findViewById(R.id.wj_submit)).setVisibility(View.GONE);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        selectAdapter = new SelectProjectAdapter(this);
        // A null id marks no row as selected.
        selectAdapter.setSelectId(getIntent().getStringExtra("site_id"));
        recyclerView.setAdapter(selectAdapter);
        emptyView = new EmptyView(this);
        selectAdapter.setEmptyView(emptyView);
        // The adapter counts this header: its first site row is layout position 1.
        LinearLayout header = (LinearLayout) LinearLayout.inflate(this, R.layout.view_space_top, null);
        selectAdapter.setHeaderView(header);
        selectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The first row of the unfiltered list is the nearest site.
                boolean nearest = position == 0 && TextUtils.isEmpty(requestParams.get("keyword"));
                // Posted before finish, so the caller's subscriber receives it while this screen
                // is still closing.
                EventBus.getDefault().post(new SiteSelectEvent(flag, selectAdapter.getItem(position), nearest));
                finish();
            }
        });

        etSelectProject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: each edit cancels the pending search and schedules a new one. Typing
                // three letters 100 ms apart gives a single load, 300 ms after the last letter.
                etSelectProject.removeCallbacks(searchRunnable);
                etSelectProject.postDelayed(searchRunnable, 300);
            }
        });
        findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads at once. A debounced search still pending runs later and bumps searchSeq
                // again, so only its reply is kept.
                getSiteListData(SwipyRefreshLayoutDirection.TOP);
            }
        });
    }

    /**
     * TOP reloads page 1 and replaces the list; BOTTOM appends the next page.
     */
    private void getSiteListData(final SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // Every earlier request becomes stale, whether page 1 or a later page, because all of
            // them captured an older value. Only TOP changes the counter, so a BOTTOM load keeps
            // the sequence of the list it extends.
            searchSeq++;
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            requestParams.put("page", "1");
        } else {
            // Counts up from the page last stored. From "1" this sends "2". On failure,
            // previousPage in the callbacks is meant to undo the step.
            requestParams.put("page", String.valueOf(Integer.parseInt(requestParams.get("page")) + 1));
        }
        String keyword = etSelectProject.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            // Removed rather than sent empty, so a blank or all-space box asks for the unfiltered
            // list.
            requestParams.remove("keyword");
        } else {
            requestParams.put("keyword", keyword);
        }
        // Read fresh on each request, so the distance order follows the location stored most
        // recently.
        requestParams.put("lat", LocationSPUtil.getLatitude(this));
        requestParams.put("lng", LocationSPUtil.getLongitude(this));
        // Captured so that the callbacks can tell whether a newer page-1 load started while this
        // one was in flight.
        final int seq = searchSeq;
        GeneralServiceBiz.getInstance(this).getProjectMapList(requestParams, new Observer<BaseResponse<BaseListResponseData<ProjectInfoBean>>>() {
            @Override
            public void onCompleted() {
                // A stale reply leaves the spinner alone, because the newer request turns it off
                // when it ends.
                if (seq != searchSeq) return;
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                if (seq != searchSeq) return;
                mSwipeRefreshLayout.setRefreshing(false);
                // Only a failed BOTTOM load steps the page back. A TOP load already set page 1.
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    requestParams.previousPage();
                }
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<ProjectInfoBean>> response) {
                if (seq != searchSeq) return;
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        // Shown only for unfiltered results, the same condition under which a
                        // click reports the first row as nearest.
                        selectAdapter.setTagVisible(TextUtils.isEmpty(requestParams.get("keyword")));
                        selectAdapter.setNewData(response.getData().getList());
                    } else {
                        selectAdapter.addData(response.getData().getList());
                        selectAdapter.loadMoreComplete();
                    }
                    // When every row is loaded, pull-up is switched off. Example: total 30 with
                    // page size 24 gives 24 rows after page 1, so BOTH is set; page 2 adds 6,
                    // making 30 equal to 30, so only TOP stays.
                    if (selectAdapter.getData().size() == response.getData().getTotal()) {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // Only an empty list gets this picture and text. The adapter shows the empty
                    // view only when it has no rows.
                    if (selectAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    // The site list is left as it is; the app goes to login instead.
                    LoginActivity.startActivityForceExit(SelectProjectActivity.this);
                } else {
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        requestParams.previousPage();
                    }
                    // The server's own description is put into the empty view.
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
