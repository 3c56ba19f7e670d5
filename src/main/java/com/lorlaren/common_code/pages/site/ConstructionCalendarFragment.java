/*
 * Lists the construction sites that have tasks on a day picked in a week calendar, 24 at a time,
 * and opens a site's detail when its row is tapped. The calendar drives the page: each date change
 * stores selectDate, shows the date with its lunar day and reloads from page one through
 * getCalendarData. Pull-to-refresh calls the same method for reloads (TOP) and further pages
 * (BOTTOM). The shared params keep the page counter between requests, and a reply for a day that
 * is no longer selected is dropped.
 */
package com.lorlaren.common_code.pages.site;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.ConstructionCalendarInfo;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.BaseMainActivity;
import com.lorlaren.common_code.pages.adapter.ConstructionCalendarAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.necer.calendar.Miui9Calendar;
import com.necer.entity.NDate;
import com.necer.listener.OnCalendarChangedListener;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import rx.Observer;

/**
 * Construction calendar: pick a day, and the sites with construction tasks on that day are listed,
 * each with its tasks (getConstructionCalendarData). Tapping a site opens its detail.
 */
public class ConstructionCalendarFragment extends AppBaseFragment {

    private SwipyRefreshLayout mSwipyRefreshLayout;
    private ConstructionCalendarAdapter adapter;
    private EmptyView emptyView;
    private TextView tvSelectDay;
    private ClueConfig projectStatus;
    /**
     * Shared by every list request. It holds page, page_size and date, so the page number carries
     * from one load-more to the next and is reset to 1 on each reload.
     */
    private RequestParams params;
    /** The selected day, "yyyy-MM-dd"; set by the calendar's first showing. */
    private String selectDate;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_construction_calendar;
    }

    @Override
    protected void initView(View view) {
        // Starts at page 1 with 24 rows a page; getCalendarData rewrites page and date before each
        // request.
        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
        // Status names for the site rows; a cached config arrives at once, before the adapter is built.
        ConfigUtils.getInstance().getConfigByColumn(mContext, "project_status", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                projectStatus = config;
            }
        });

        HeadView headView = view.findViewById(R.id.head_view);
        // Inside the main screen there is only a left-aligned title. Opened on its own, the page
        // gets a centred title and a back arrow that closes its activity.
        if (getActivity() instanceof BaseMainActivity) {
            headView.setLeftTitle("施工日历");
        } else {
            headView.setTitle("施工日历");
            headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        tvSelectDay = view.findViewById(R.id.tv_select_day);
        mSwipyRefreshLayout = view.findViewById(R.id.swipy_container);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // Pulling down (TOP) reloads the day from page 1; pulling up asks for the next page.
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getCalendarData(direction);
            }
        });
        RecyclerView rvList = view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ConstructionCalendarAdapter(projectStatus);
        rvList.setAdapter(adapter);
        emptyView = new EmptyView(mContext);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View v, int position) {
                // Only taps on the site row open the detail, passing the tapped item's id; other
                // child views do nothing here.
                if (v.getId() == R.id.wj_single_row_view) {
                    SiteDetailActivity.startActivity(mContext, adapter.getItem(position).getId());
                }
            }
        });

        Miui9Calendar calendar = view.findViewById(R.id.calendar);
        // A week strip leaves the room below to the day's sites.
        calendar.toWeek();
        // Every date change, whether tapped or swiped to, reloads the list from page 1 for the new
        // day.
        calendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarDateChanged(NDate date, boolean isClick) {
                // One date in two formats: yyyy-MM-dd for the request, and month/day plus the
                // lunar day name for the header.
                selectDate = date.localDate.toString("yyyy-MM-dd");
                tvSelectDay.setText(date.localDate.toString("MM月dd日") + "  " + date.lunar.lunarDayStr);
                getCalendarData(SwipyRefreshLayoutDirection.TOP);
            }

            @Override
            public void onCalendarStateChanged(boolean isExpand) {
            }
        });
    }

    /**
     * Loads one page of the selected day's sites. TOP restarts at page 1 and replaces the list;
     * any other direction asks for the page after the last one and appends. Example: with pages 1
     * and 2 shown, params hold page 2. Pulling up sends page 3, and if that fails the counter goes
     * back to 2, so the next pull asks for page 3 again.
     */
    private void getCalendarData(final SwipyRefreshLayoutDirection direction) {
        // Until the calendar has reported a day there is nothing to ask for, so a pull only stops
        // the spinner.
        if (selectDate == null) {
            mSwipyRefreshLayout.setRefreshing(false);
            return;
        }
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // Also shows the spinner for reloads the user did not pull for, such as a date change.
            if (!mSwipyRefreshLayout.isRefreshing()) {
                mSwipyRefreshLayout.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            params.put("page", String.valueOf(Integer.parseInt(params.get("page")) + 1));
        }
        params.put("date", selectDate);
        // eventData, held by the base fragment, gets a copy of this request's parameters after
        // page and date are set.
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        // The day asked for; a later pick makes the answer to this one stale.
        final String requestDate = selectDate;
        GeneralServiceBiz.getInstance(mContext).getConstructionCalendarData(params, new Observer<BaseResponse<BaseListResponseData<ConstructionCalendarInfo>>>() {
            @Override
            public void onCompleted() {
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipyRefreshLayout.setRefreshing(false);
                // The page counter is rolled back only for a failed load-more of the day still
                // shown. If the day changed in the meantime, the counter already belongs to the
                // new day's reload.
                if (direction != SwipyRefreshLayoutDirection.TOP && requestDate.equals(selectDate)) {
                    params.previousPage();
                }
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<ConstructionCalendarInfo>> response) {
                // Skipping a stale reply keeps one day's rows out of another day's list.
                if (!requestDate.equals(selectDate)) {
                    return;
                }
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // The adapter is told which day the rows belong to before they are set.
                    adapter.setSelectDate(selectDate);
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        adapter.setNewData(response.getData().getList());
                    } else {
                        adapter.addData(response.getData().getList());
                        adapter.loadMoreComplete();
                    }
                    // Pull-up stays on until the list holds the server's total. Example: with a
                    // total of 30 and 24 rows shown the direction stays BOTH; after the next 6
                    // arrive it drops to TOP.
                    mSwipyRefreshLayout.setDirection(adapter.getData().size() >= response.getData().getTotal()
                            ? SwipyRefreshLayoutDirection.TOP : SwipyRefreshLayoutDirection.BOTH);
                    // An empty day gets its own picture and a "no tasks that day" text in the
                    // empty view.
                    if (adapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("当天没有施工任务");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else {
                    // For any other code, a failed load-more gives back its page number and the
                    // empty view shows the server's message.
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        params.previousPage();
                    }
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }

    @Override
    public String getPageId() {
        return "page_site_calendar";
    }
}
