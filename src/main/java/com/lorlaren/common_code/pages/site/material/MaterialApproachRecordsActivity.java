/*
 * Shows a paged list of material entry records, either for one project or across all projects, and
 * marks the records on screen as read. initParams turns the intent extras into siteBean and the
 * two flags. initViews wires the list, header, add button, permission query and site-status query.
 * onResume reloads page 1 every time, and a pull-up loads the next page through the shared
 * RequestParams. After a first page loads or scrolling stops, a config-driven timer and then a 500
 * ms delay collect the visible records and report the unread ids. EventBus registration in
 * onCreate, paired with removal in onDestroy, lets read events from elsewhere update rows.
 */
package com.lorlaren.common_code.pages.site.material;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.MaterialApproachBean;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.SendReadListEvent;
import com.lorlaren.common_code.callback.SiteSelectEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.MaterialApproachRecordAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.service.GetSiteStatus;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.service.SendReadEvent;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.RxTimer;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJSingleRowSite;
import com.lorlaren.common_code.widget.big_pic.PhotoPageActivity;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

public class MaterialApproachRecordsActivity extends AppBaseActivity {
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private MaterialApproachRecordAdapter recordAdapter;
    private RecyclerView rvRecordList;
    /**
     * Shared request state: getMaterialApproachRecords changes its page entry, setting it to 1 on
     * a top refresh and raising it on load-more, and the load callbacks read it back.
     */
    private RequestParams params;
    private WJSingleRowSite wjSingleRowView;
    private WJBlueButton wjAdd;
    private EmptyView emptyView;
    private boolean isShowAll;
    private boolean isShowAdd;
    /**
     * Null means the unfiltered list: no project_id filter is sent, the site row and the "all
     * records" button are hidden, and the add button never shows.
     */
    private ProjectInfoBean siteBean;

    /**
     * Stays null until the GetSiteStatus callback fills it in; the add button's permission check
     * needs it.
     */
    private ProjectBase infoBean;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectSite(SiteSelectEvent clueEventEntry) {
        // Site selection events are received but not acted on by this page
    }

    /**
     * The whole bean travels as JSON under the "project_id" key, and initParams parses it back;
     * the two flags control the "all records" header button and whether the add button may appear.
     */
    public static void startActivity(Context context, ProjectInfoBean siteBean, boolean isShowAll, boolean isShowAdd) {
        Intent intent = new Intent(context, MaterialApproachRecordsActivity.class);
        intent.putExtra("project_id", JsonConverter.toJsonString(siteBean));
        intent.putExtra(Constants.IS_SHOW_ALL, isShowAll);
        intent.putExtra(Constants.IS_SHOW_ADD, isShowAdd);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_approach);
        // Registered before the views are built and unregistered in onDestroy, so
        // sendReadListEvent can reach this page for its whole lifetime.
        EventBus.getDefault().register(this);
        initParams();
        initViews();
    }

    private void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            siteBean = JsonConverter.parseObjectFromJsonString(intent.getStringExtra("project_id"), ProjectInfoBean.class);
            isShowAll = getIntent().getExtras().getBoolean(Constants.IS_SHOW_ALL, false);
            isShowAdd = getIntent().getExtras().getBoolean(Constants.IS_SHOW_ADD, false);
        }
        // The first request asks for page 1 with 24 records per page; the page entry is
        // overwritten on each later load.
        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
    }

    private void initHeadView() {
        HeadView headView = ((HeadView) findViewById(R.id.head_view));
        headView.setTitle("材料进场记录");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {

                MaterialApproachRecordsActivity.this.finish();
            }
        });
        // The "all records" button reopens this page with a null bean and isShowAll false, so the
        // new page shows no such button. It then finishes this one so the two lists don't stack.
        if (siteBean != null && isShowAll) {
            headView.setRightTextNoBg("所有记录", new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(MaterialApproachRecordsActivity.this, null, false, true);
                    finish();
                }
            });
        }

    }

    private void initViews() {
        initHeadView();
        mSwipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        rvRecordList = (RecyclerView) findViewById(R.id.rv_list);
        wjSingleRowView = (WJSingleRowSite) findViewById(R.id.row_site);
        wjAdd = (WJBlueButton) findViewById(R.id.wj_add);
        rvRecordList.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new MaterialApproachRecordAdapter(siteBean);
        rvRecordList.setAdapter(recordAdapter);
        rvRecordList.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        emptyView = new EmptyView(this);
        // The same EmptyView shows the empty, network-error and API-error states, which the load
        // callbacks switch between.
        recordAdapter.setEmptyView(emptyView);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // TOP reloads page 1 and BOTTOM fetches the next page; bottom pulls are only
                // possible after a load has set the direction to BOTH.
                getMaterialApproachRecords(direction);
            }
        });
        wjAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (siteBean != null && infoBean != null) {
                    // The permission check uses the site status that the GetSiteStatus callback
                    // below stores in infoBean; until then a tap does nothing.
                    Boolean isPass = PermSpUtil.checkPermPass(MaterialApproachRecordsActivity.this, 1003, infoBean.getStatus());
                    if (isPass) {
                        AddMaterialApproachActivity.startActivity(MaterialApproachRecordsActivity.this, siteBean, false);
                    }

                }

            }
        });

        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The record id is passed as a string to the detail page.
                MaterialApproachDetailActivity.startActivity(MaterialApproachRecordsActivity.this, recordAdapter.getItem(position).getId() + "");

            }
        });
        recordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_cover) {
                    //查看图片
                    PhotoPageActivity.startActivity(MaterialApproachRecordsActivity.this, recordAdapter.getItem(position).getAttachment(), 0, false);
                }
                // A tap on the project text builds a bean holding only the project id and name,
                // reopens this page filtered to that project with add allowed and no "all records"
                // button, and closes the current page.
                if (view.getId() == R.id.tv_info) {
                    //跳转项目
                    ProjectInfoBean bean = new ProjectInfoBean();
                    MaterialApproachBean item = recordAdapter.getData().get(position);
                    bean.setId(item.getProject_id());
                    bean.setName(item.getProject_name());
                    startActivity(MaterialApproachRecordsActivity.this, bean, false, true);
                    finish();
                }
            }
        });

        // The add button starts hidden; only the page-button permission callback can make it
        // visible.
        wjAdd.setVisibility(View.GONE);
        if (siteBean == null || TextUtils.isEmpty(siteBean.getId() + "")) {
            wjSingleRowView.setVisibility(View.GONE);
        } else {
            wjSingleRowView.setVisibility(View.VISIBLE);
            wjSingleRowView.setText(siteBean.getName());
        }
        LinearLayout linearLayout = (LinearLayout) LinearLayout.inflate(this, R.layout.view_space_top, null);
        recordAdapter.setHeaderView(linearLayout);

        // Asks for this page's button permissions, scoped by the project's customer id, or an
        // empty string for the unfiltered list. Only "materal_record_add" is acted on: the add
        // button shows when a project is set and the caller allowed adding. A failure leaves the
        // button hidden.
        new PagePermButton(this, "product_enter_record_list", siteBean == null ? "" : siteBean.getCsr_customer_id() + "", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> buttonListBeans) {
                for (PageButtonBean.ButtonListBean bean : buttonListBeans) {
                    switch (bean.getIdentifier()) {
                        case "materal_record_add":
                            if (siteBean != null && isShowAdd) {
                                wjAdd.setVisibility(View.VISIBLE);
                            } else {
                                wjAdd.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            }

            @Override
            public void buttonFailed(String error) {

            }
        });

        // The site status fetched here is stored in infoBean, which the add button's click handler
        // needs before it can check permission 1003.
        new GetSiteStatus(MaterialApproachRecordsActivity.this, siteBean == null ? "" : siteBean.getId() + "", new GetSiteStatus.SiteStatusListener() {
            @Override
            public void siteStatus(ProjectBase projectBase) {
                infoBean = projectBase;
            }
        });
        rvRecordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 停止滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Any exception from the read-marking chain is swallowed here, so a scroll can
                    // never crash the page.
                    try {
                        sendReadEventDataDelay();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 在指定时间后执行发送已读状态
     */
    private void sendReadEventDataDelay() {
        // Read marking depends on the "self_config" configuration. Nothing happens when the config
        // or its dict is missing, or when page_time_in_open is false. Otherwise the timer waits
        // page_time_in before sending.
        ConfigUtils.getInstance().getConfigByColumn(this, "self_config", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueSwitch) {
                if (clueSwitch != null && clueSwitch.getDict() != null) {
                    ClueConfig.DictBean switchBean = clueSwitch.getDict();
                    if (switchBean.getPage_time_in_open()) {
                        RxTimer.timer(switchBean.getPage_time_in(), new RxTimer.IRxNext() {
                            @Override
                            public void doNext(long number) {
                                // 发送已读状态
                                SendReadEventData();
                            }
                        });
                    }
                }
            }
        });
    }

    private void SendReadEventData() {
        // A further 500 ms delay; the visible positions are read only when this runnable runs, not
        // when the timer fired.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    // Visible adapter positions count the header too. firstVisibleItem has the header
                    // count taken off. lastVisibleItem subtracts header and footer views and adds
                    // 1, so it becomes an exclusive end. Example: one header, no footer, last
                    // visible position 5 gives 5 - 1 + 1 = 5, and the loop below reads data
                    // indices up to 4.
                    int firstVisibleItem = Math.max(0, ((LinearLayoutManager) rvRecordList.getLayoutManager()).findFirstVisibleItemPosition() - recordAdapter.getHeaderLayoutCount());
                    int headerFooterCount = recordAdapter.getHeaderLayoutCount() + recordAdapter.getFooterLayoutCount();
                    int lastVisibleItem = ((LinearLayoutManager) rvRecordList.getLayoutManager()).findLastVisibleItemPosition() - headerFooterCount + 1;

                    // The request body maps the key "1" to the list of unread record ids.
                    Map<String, List<String>> params = new HashMap<>();
                    List<String> idList = new ArrayList<>();
                    final List<MaterialApproachBean> visibleBeans = new ArrayList<>();
                    // With an empty list, both find calls return -1, so lastVisibleItem is at most
                    // 0 and the loop does not run. SendReadEvent still receives an empty id list.
                    for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
                        visibleBeans.add(recordAdapter.getData().get(i));
                        // Only records whose is_read value compares equal to false are reported,
                        // but every visible record goes into visibleBeans.
                        if (recordAdapter.getData().get(i).getIs_read() == false) {
                            idList.add(recordAdapter.getData().get(i).getId() + "");
                        }
                    }


                    params.put(1 + "", idList);
                    new SendReadEvent(MaterialApproachRecordsActivity.this, params).setOnSendReadEventListener(new SendReadEvent.OnSendReadEventListener() {
                        @Override
                        public void sendRead() {
                            // Every record collected above is marked read, including ones that
                            // were already read.
                            for (MaterialApproachBean bean : visibleBeans) {
                                bean.setIs_read(1);
                            }
                            recordAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                }

            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, including the first and any return from the add or detail pages, reloads
        // from page 1, so the list reflects changes made there.
        getMaterialApproachRecords(SwipyRefreshLayoutDirection.TOP);
    }

    private void getMaterialApproachRecords(final SwipyRefreshLayoutDirection direction) {
        // A pull gesture has already started the spinner, so it is only switched on here for
        // programmatic loads such as onResume.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            // 加载更多
            Integer page = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(page + 1));
        }

        // The project filter is added only for a project-scoped page; the unfiltered page never
        // puts project_id.
        if (siteBean != null && !TextUtils.isEmpty(siteBean.getId() + "")) {
            params.put("project_id", siteBean.getId() + "");
        }

        // The page end is reported with the eventData from the previous request, and then the
        // current parameters are copied in, so the next report carries this request's page and
        // filter.
        AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        GeneralServiceBiz.getInstance(this)
                .getMaterialRecordList(params, new Observer<BaseResponse<BaseListResponseData<MaterialApproachBean>>>() {
                    @Override
                    public void onCompleted() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A top refresh has already reset page to 1, so only a failed load-more
                        // calls previousPage, to go with the increment made before the request.
                        if (direction != SwipyRefreshLayoutDirection.TOP) {
                            params.previousPage();
                        }
                        emptyView.setNetErrorView(e);
                    }

                    @Override
                    public void onNext(BaseResponse<BaseListResponseData<MaterialApproachBean>> baseResponse) {
                        if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                            if (direction == SwipyRefreshLayoutDirection.TOP) {
                                // A top refresh replaces the whole list and then starts the
                                // delayed read marking for what is now on screen. Load-more
                                // appends without starting it.
                                recordAdapter.setNewData(baseResponse.getData().getList());
                                // 发送已读
                                sendReadEventDataDelay();
                            } else {
                                recordAdapter.addData(baseResponse.getData().getList());
                                recordAdapter.loadMoreComplete();
                            }
                            // Bottom pulls stay enabled until the loaded count equals the server
                            // total. For example, with 30 records, page 1 gives 24 of 30 and BOTH;
                            // page 2 adds 6, and 30 equals 30, so only TOP is left.
                            if (recordAdapter.getData().size() == baseResponse.getData().getTotal()) {
                                mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                            } else {
                                mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                            }
                            if (recordAdapter.getData().size() == 0) {
                                emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                                emptyView.setEmptyViewSubTitle("暂无相关内容");
                            }
                        } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                            ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                            LoginActivity.startActivityForceExit(MaterialApproachRecordsActivity.this);
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                            if (direction != SwipyRefreshLayoutDirection.TOP) {
                                params.previousPage();
                            }
                            emptyView.setApiErrorView(baseResponse.getDescription());
                        } else {
                            if (direction != SwipyRefreshLayoutDirection.TOP) {
                                params.previousPage();
                            }
                            emptyView.setApiErrorView(baseResponse.getDescription());
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendReadListEvent(SendReadListEvent event) {
        // Every loaded record whose id, as a string, equals the event's dynamic id is marked read,
        // and the whole list is redrawn once afterwards.
        for (int i = 0; i < recordAdapter.getData().size(); i++) {
            MaterialApproachBean data = recordAdapter.getData().get(i);
            if (String.valueOf(data.getId()).equals(event.getDynamicId())) {
                data.setIs_read(1);
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public String getPageId() {
        // This id is the page id used in the analytics onPageEnd call made before each load.
        return "page_message_list";
    }
}
