/*
 * Shows a dated to-do list of tasks for one or more chosen staff, kept in step with a week/month
 * calendar header. Each request fetches one month, named by the "date" entry of params. The reply
 * is padded with filler rows for days that have no tasks and cached in taskBeanMap under that
 * month, and the adapter then shows every cached month in key order. Pulling down or up loads the
 * month before the earliest or after the latest cached one; picking a calendar day loads its month
 * or scrolls to it; scrolling the list moves the calendar to the first visible row's date. The
 * first load waits for the current user, who becomes the default selected staff, and choosing
 * others through the staff picker replaces the users parameter and reloads.
 */
package com.lorlaren.common_code.pages.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.TaskBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.OnUpdateUserInfoEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.net.UserLoginBiz;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.adapter.TodoListAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.servicestaff.SelectStaffJumpUtil;
import com.lorlaren.common_code.pages.site.ProjectNodeDetailActivity;
import com.lorlaren.common_code.pages.workbench.node.AcceptanceNodeDetailActivity;
import com.lorlaren.common_code.pages.workform.WorkFormDetailActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.utils.WeakDataHolder;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.pilelayout.PileLayout;
import com.lorlaren.im.lib.chat.Const;
import com.necer.MyLog;
import com.necer.calendar.Miui9Calendar;
import com.necer.entity.NDate;
import com.necer.listener.OnCalendarChangedListener;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

/**
 * 任务
 */
public class TabTaskFragment extends AppBaseFragment implements View.OnClickListener {
    /**
     * Indexed by the calendar's day of week minus one, so Monday maps to 0 and Sunday to 6.
     */
    private final String[] weeks = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private EmptyView emptyView;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private Miui9Calendar calendarView;
    private RecyclerView recyclerView;
    private TodoListAdapter adapter;
    /**
     * Request parameters shared by every fetch: page, page_size, the month in "date" and, once a
     * user is known, the JSON list of user ids in "users". Each UI path edits "date" before
     * calling getSortMessageListData.
     */
    private RequestParams params;
    private LinearLayout ll_back;
    private TextView tv_main_title, tv_select_day, tv_lunar_day, tv_month;
    private ImageView tv_today, iv_expend;
    private String scrollPosition;// 有待办项时需要滑动到指定位置
    private PileLayout pileLayout;
    private WeakDataHolder weakDataHolder;

    private TextView tvNameImg;
    private View rlContainer;
    private ImageView ivImage;
    /**
     * The staff whose tasks are shown, drawn by setAvatar. Both paths that fill it put the same
     * UserBean instances into selectIds, so an edit made through one list is seen through the
     * other.
     */
    private List<UserBean> follow_list = new ArrayList<>();
    /**
     * Selection passed to the staff picker so that it opens with the current choice.
     */
    private List<UserBean> selectIds;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_todo;
    }

    @Override
    protected void initView(View rootView) {
        // Must run before the listeners below fire, because they all read and write params.
        initParams();
        ll_back = (LinearLayout) rootView.findViewById(R.id.ll_back);
        tv_main_title = (TextView) rootView.findViewById(R.id.tv_main_title);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mSwipeRefreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Closes the analytics page with eventData, which holds the parameters of the last
                // request.
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
                // TreeMap keys are zero-padded month-start strings, so key order is chronological:
                // the first key is the earliest loaded month and the last key the latest.
                List<String> monthData = new ArrayList<>();
                for (String keys : taskBeanMap.keySet()) {
                    monthData.add(keys);
                }
                // Nothing is cached yet, for example after refreshData or a failed first load, so
                // the month already in params is simply requested again.
                if (monthData.isEmpty()) {
                    getSortMessageListData();
                    return;
                }
                if (direction == SwipyRefreshLayoutDirection.TOP) {// 往上滚动,获取上一个月的数据
                    String prveMonth = DateTimeUtils.getPrveMonth(monthData.get(0));
                    params.put("date", prveMonth);
                    // After the earlier month is prepended, the list scrolls to the last day of
                    // the month that used to be first, which keeps the user at the point where
                    // they pulled.
                    scrollPosition = DateTimeUtils.getCurrentMonthLastDay(monthData.get(0));
                    getSortMessageListData();
                } else {// 往下滚动,获取下一个月的数据
                    String nextMonth = DateTimeUtils.getNextMonth(monthData.get(monthData.size() - 1));
                    params.put("date", nextMonth);
                    // An empty scrollPosition tells the success callback not to scroll after
                    // appending the later month.
                    scrollPosition = "";
                    getSortMessageListData();
                }
            }
        });

        iv_expend = (ImageView) rootView.findViewById(R.id.iv_expend);
        tv_today = (ImageView) rootView.findViewById(R.id.tv_today);
        tv_select_day = (TextView) rootView.findViewById(R.id.tv_select_day);
        tv_lunar_day = (TextView) rootView.findViewById(R.id.tv_lunar_day);
        tv_month = (TextView) rootView.findViewById(R.id.tv_month);
        rlContainer = rootView.findViewById(R.id.rl_container);
        ivImage = (ImageView) rootView.findViewById(R.id.iv_image);
        tvNameImg = (TextView) rootView.findViewById(R.id.tv_name_img);

        iv_expend.setOnClickListener(this);
        tv_today.setOnClickListener(this);
        tvNameImg.setOnClickListener(this);
        ivImage.setOnClickListener(this);
        tv_month.setText(DateTimeUtils.getCurrentMonth());
        calendarView = (Miui9Calendar) rootView.findViewById(R.id.calendar);
        // Starts collapsed to a single week; iv_expend toggles between week and month view.
        calendarView.toWeek();
        calendarView.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarDateChanged(NDate date, boolean isClick) {

                StringBuffer sb = new StringBuffer();
                // Pads to two digits, so month 3 becomes "03". The same padded values build the
                // "yyyy-MM-dd" string checked by isToday and the scroll target below.
                String month = (date.localDate.getMonthOfYear() < 10 ? "0" : "") + date.localDate.getMonthOfYear();
                String day = (date.localDate.getDayOfMonth() < 10 ? "0" : "") + date.localDate.getDayOfMonth();
                sb.append(date.localDate.getYear() + "年")
                        .append(month + "月")
                        .append(day + "日");
                // The jump-to-today button is hidden only while today itself is selected.
                if (DateTimeUtils.isToday(date.localDate.getYear() + "-" + month + "-" + day)) {
                    tv_today.setVisibility(View.GONE);
                } else {
                    tv_today.setVisibility(View.VISIBLE);
                }
                tv_select_day.setText(month + "月" + day + "日");
                tv_lunar_day.setText("  " + weeks[date.localDate.getDayOfWeek() - 1] + "  " + date.lunar.lunarDayStr);
                tv_month.setText(month);
                // 选中点击时改变数据
                if (!isScrollChange) {
                    // Builds the same key format that initParams writes, for example "yyyy-MM-01
                    // 00:00:00" for the selected month, so it can be compared directly with
                    // params.
                    String selectDateMonth = date.localDate.getYear() + "-" + month + "-" + "01 00:00:00";// 获取当前页面的月份数据
                    scrollPosition = date.localDate.getYear() + "-" + month + "-" + day;// 滚动到指定位置
                    // A day in the month already requested only scrolls the list; a day in another
                    // month replaces "date" and fetches that month, and scrollPosition makes the
                    // callback scroll to the picked day afterwards.
                    if (!params.get("date").equals(selectDateMonth)) {
                        params.put("date", selectDateMonth);// 月份变化时重新请求该月数据
                        getSortMessageListData();
                    } else {
                        scrollToPosition(scrollPosition);
                    }
                }

            }

            @Override
            public void onCalendarStateChanged(boolean isExpand) {
                MyLog.d("OnCalendarChangedListener:::" + isExpand);
            }
        });


        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TodoListAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(listener);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's full list, which also contains filler rows.
                TaskBean taskBean = TabTaskFragment.this.adapter.getData().get(position);

                // 1项目任务2工单任务
                if (taskBean.getTask_type() == 1) {
                    if (taskBean.getType() == 3)// 工序验收
                    {
                        AcceptanceNodeDetailActivity.startActivity(mContext, taskBean.getBusiness_obj_id(), taskBean.getRefer_id());
                    } else if (taskBean.getType() == 2 || taskBean.getType() == 1)
                    {
                        ProjectNodeDetailActivity.startActivity(mContext, taskBean.getBusiness_obj_id(), taskBean.getRefer_id() + "");
                    }
                } else if (taskBean.getTask_type() == 2)// 工单任务
                {
                    WorkFormDetailActivity.startActivity(mContext, taskBean.getId());
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the text of a filler or retry row requests data starting at that row's
                // start-empty date and then scrolls to the same date.
                if (view.getId() == R.id.tv_empty) {//没有任务
                    String date = TabTaskFragment.this.adapter.getData().get(position).getStarEmptyDate();
                    params.put("date", date);
                    scrollPosition = date;
                    getSortMessageListData();
                }
            }
        });
        // Shown by the adapter while its data list is empty.
        emptyView = new EmptyView(getContext());
        adapter.setEmptyView(emptyView);
        // The first load starts 100 ms after view setup, posted through the refresh layout.
        // getPermUser then resolves the user and calls getSortMessageListData.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPermUser();
            }
        }, 100);
    }

    // 滚动到指定位置
    private void scrollToPosition(String scrollPosition) {
        // Finds the first row that matches the target date and stops there; if no row matches, the
        // list does not move.
        for (int i = 0; i < adapter.getData().size(); i++) {
            // Types 10 (retry) and 30 (several empty days) cover a range of days, so they match
            // when the target lies between the row's start-empty date and its date as judged by
            // DateTimeUtils.isContainDate. Every other row matches only on an exact timestamp.
            if (adapter.getData().get(i).getLoadType() == 30 || adapter.getData().get(i).getLoadType() == 10) {
                if (DateTimeUtils.isContainDate(scrollPosition, adapter.getData().get(i).getStarEmptyDate(), adapter.getData().get(i).getDate())) {
                    // The negative offset places the matched row's top 68 dp above the top edge of
                    // the list.
                    recyclerView.scrollToPosition(i);
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, -DensityUtil.dp2px(mContext, 68));
                    return;
                }
            } else {
                if (DateTimeUtils.dateToStamp(scrollPosition) == DateTimeUtils.dateToStamp(adapter.getData().get(i).getDate())) {
                    recyclerView.scrollToPosition(i);
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, -DensityUtil.dp2px(mContext, 68));
                    return;
                }
            }
        }
    }

    /**
     * True only for the duration of calendarView.jumpDate in the scroll listener, so a date change
     * delivered during that call updates the header labels without reloading or scrolling the
     * list.
     */
    private boolean isScrollChange = false;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_expend) {
            // 101为月视图时收起为周视图
            if (calendarView.getState() == 101) {
                calendarView.toWeek();
                iv_expend.setImageResource(R.mipmap.icon_date_arrow_down);
            } else {
                calendarView.toMonth();
                iv_expend.setImageResource(R.mipmap.icon_date_arrow_up);
            }
        } else if (id == R.id.tv_today) {
            // Moving to today fires onCalendarDateChanged, which loads or scrolls to today's
            // month.
            calendarView.toToday();
        } else if (id == R.id.iv_image || id == R.id.tv_name_img) {
            //进入选择人员页面
            SelectStaffJumpUtil.modularJump(getActivity(), "modify_task_staff", selectIds);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any result carrying RESULT_SELECT_PERSON is treated as a
        // staff selection.
        if (resultCode == Constants.RESULT_SELECT_PERSON) {
            // When the returned list is null or empty, selectIds, follow_list and the users param
            // keep the previous selection.
            ArrayList<UserBean> selectFollowers = (ArrayList<UserBean>) (weakDataHolder.getData("select_staff"));
            if (null != selectFollowers && selectFollowers.size() > 0) {
                selectIds.clear();
                follow_list.clear();
                follow_list.addAll(selectFollowers);
                setAvatar();
                List<Integer> userList = new ArrayList<>();
                userList.clear();
                for (UserBean userBean : selectFollowers) {
                    userList.add(userBean.getUser_id());
                    selectIds.add(userBean);
                }
                // Replaces the users filter with the ids of the picked staff serialized by
                // JsonConverter. The month in "date" stays the same, and the reload refetches it
                // for the new staff.
                params.put("users", JsonConverter.toJsonString(userList));
                getSortMessageListData();
            }
        }
    }

    private RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Acts only when scrolling has stopped, so the calendar moves once per scroll rather
            // than on every frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int[] positions = findRangeLinear((LinearLayoutManager) layoutManager);
                    if (adapter.getData().size() > 0) {
                        // Uses the date of the first visible row, whether it is a task or a filler
                        // row, as the calendar's new selected day.
                        String currentTime = adapter.getData().get(positions[0]).getDate();// 获取当前的第一个点
                        isScrollChange = true;
                        // Calls jumpDate only when the row's date can be formatted to a non-empty
                        // value.
                        if (!TextUtils.isEmpty(DateUtils.getFormat(currentTime))) {
                            calendarView.jumpDate(DateUtils.getFormat(currentTime));//滚动时时间会发生变化
                        }
                        isScrollChange = false;
                    }

                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

    };

    /**
     * Returns the first and last visible adapter positions, including rows that are only partly
     * visible; only the first is read.
     */
    private int[] findRangeLinear(LinearLayoutManager layoutManager) {
        int[] range = new int[2];
        int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        range[0] = firstCompletelyVisibleItemPosition;
        range[1] = lastCompletelyVisibleItemPosition;
        return range;
    }

    private void initParams() {
        weakDataHolder = WeakDataHolder.getInstance();
        selectIds = new ArrayList<>();
        params = new RequestParams();
        params.put("page", "1");
        // Evaluated left to right as the integer 24 and then turned into the string "24".
        params.put("page_size", 12 + 12 + "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = new Date();
        String dateStr = sdf.format(date);
        // Becomes the first day of the current month at midnight, the key format that taskBeanMap
        // and the calendar listener compare against.
        params.put("date", dateStr + "-01 00:00:00");// 当前月份的第一天
        // The first successful load scrolls to today.
        scrollPosition = DateTimeUtils.getTodayDate();// 当前日期
    }

    /**
     * 根据时间排序,先设置到map
     */
    private void getSortMessageListData() {
        // Keeps the spinner on for loads started by code as well as by a pull; onCompleted and
        // onError turn it off.
        if (!mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(true);
        // Captured before the request so that the callbacks file the reply under the month that
        // was requested, even if params changes while the request is in flight.
        final String date = params.get("date");
        Map<String, String> map = params;
        // Copies every request parameter into eventData, which the refresh listener later sends
        // with onPageEnd.
        for (String key : map.keySet()) {
            eventData.put(key, map.get(key));
        }
        GeneralServiceBiz.getInstance(mContext).getTodoList(params, new Observer<BaseResponse<List<TaskBean>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // On failure the month gets one type-10 "tap to retry" row that spans from the
                // requested date to the last day of that month, so scrollToPosition and the retry
                // tap can still target it.
                List<TaskBean> taskBeanList = new ArrayList<>();
                TaskBean taskBean = new TaskBean();
                taskBean.setName("点击重试");
                taskBean.setLoadType(10);
                taskBean.setDate(DateTimeUtils.getLastDayOfMonth(date));
                taskBean.setStarEmptyDate(date);
                taskBeanList.add(taskBean);
                taskBeanMap.put(date, taskBeanList);
                ToastView.showNetWorkExceptionAutoDissmiss(mContext, e);

            }

            @Override
            public void onNext(BaseResponse<List<TaskBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    List<TaskBean> taskBeanList = response.getData();
                    // The loop reads only the rows the server returned: filler rows are appended
                    // past index size - 1, so they never become the "previous" row for a later
                    // comparison.
                    int size = taskBeanList.size();
                    for (int i = 0; i < size; i++) {
                        long interval = 0;
                        // The first task is compared with the requested month start, and each
                        // later task with the task before it.
                        if (i == 0) {
                            long firstDayOfMonth = DateTimeUtils.dateToStamp(date);
                            long startDay = DateTimeUtils.dateToStamp(taskBeanList.get(i).getDate());
                            interval = startDay - firstDayOfMonth;
                        } else {
                            long beforeDay = DateTimeUtils.dateToStamp(taskBeanList.get(i).getDate());
                            long nextDay = DateTimeUtils.dateToStamp(taskBeanList.get(i - 1).getDate());
                            interval = beforeDay - nextDay;
                        }
                        // A gap of exactly two days leaves one empty day, for example tasks on day
                        // 5 and day 7. That day gets a type-20 row dated day 6, the day before the
                        // later task. Gaps of one day or less add nothing.
                        if (interval > ONE_DAY && interval <= 2 * ONE_DAY) {
                            //生成过渡层
                            TaskBean intermediateTaskBean = new TaskBean();
                            intermediateTaskBean.setName("今天暂无任务安排");
                            intermediateTaskBean.setLoadType(20);
                            intermediateTaskBean.setDate(DateTimeUtils.getPrveDay(taskBeanList.get(i).getDate()));
                            taskBeanList.add(intermediateTaskBean);
                        } else if (interval > 2 * ONE_DAY) {
                            //生成过渡层
                            TaskBean intermediateTaskBean = new TaskBean();
                            intermediateTaskBean.setName("暂无任务安排");
                            intermediateTaskBean.setLoadType(30);
                            intermediateTaskBean.setDate(DateTimeUtils.getPrveDay(taskBeanList.get(i).getDate()));
                            if (i == 0) {
                                intermediateTaskBean.setStarEmptyDate(date);
                            } else {
                                intermediateTaskBean.setStarEmptyDate(DateTimeUtils.getNextDay(taskBeanList.get(i - 1).getDate()));
                            }
                            taskBeanList.add(intermediateTaskBean);
                        }
                        // 最后一项与月末之间的空档
                        if (i == size - 1) {
                            long endDayOfMonth = DateTimeUtils.getLastDayOfMonthStamp(taskBeanList.get(i).getDate());
                            long endDay = DateTimeUtils.dateToStamp(taskBeanList.get(i).getDate());
                            long endInterval = endDayOfMonth - endDay;
                            if (endInterval > ONE_DAY && endInterval <= 2 * ONE_DAY) {
                                //生成过渡层
                                TaskBean intermediateTaskBean = new TaskBean();
                                intermediateTaskBean.setName("今天暂无任务安排");
                                intermediateTaskBean.setLoadType(20);
                                intermediateTaskBean.setDate(DateTimeUtils.stampToDate(endDayOfMonth));
                                taskBeanList.add(intermediateTaskBean);
                            }else if(endInterval > 2 * ONE_DAY){
                                //生成过渡层
                                TaskBean intermediateTaskBean = new TaskBean();
                                intermediateTaskBean.setName("暂无任务安排");
                                intermediateTaskBean.setLoadType(30);
                                intermediateTaskBean.setDate(DateTimeUtils.stampToDate(endDayOfMonth));
                                intermediateTaskBean.setStarEmptyDate(DateTimeUtils.getNextDay(taskBeanList.get(i).getDate()));
                                taskBeanList.add(intermediateTaskBean);
                            }
                        }
                    }
                    // 空数据时也要添加出来加载
                    if (size == 0) {
                        List<TaskBean> taskBeanLists = new ArrayList<>();
                        TaskBean taskBean = new TaskBean();
                        taskBean.setName("暂无任务安排");
                        taskBean.setLoadType(30);
                        taskBean.setDate(DateTimeUtils.getLastDayOfMonth(date));
                        taskBean.setStarEmptyDate(date);
                        taskBeanLists.add(taskBean);
                        taskBeanList.add(taskBean);
                        taskBeanMap.put(date, taskBeanLists);
                    }
                    // Filler rows were appended at the end, so sorting by TaskBean's natural order
                    // puts them back among the tasks. The sorted list then replaces the month's
                    // cache entry, and the adapter is given all cached months.
                    Collections.sort(taskBeanList);
                    taskBeanMap.put(date, taskBeanList);
                    adapter.setNewData(getNearDate(date));
                    // 滚动到指定位置
                    if (!TextUtils.isEmpty(scrollPosition)) {
                        scrollToPosition(scrollPosition);
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(
                            TabTaskFragment.this.mContext.getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(
                            TabTaskFragment.this.mContext.getApplicationContext(), response.getDescription());
                } else {
                    // Any other code caches the same type-10 retry row as onError.
                    List<TaskBean> taskBeanList = new ArrayList<>();
                    TaskBean taskBean = new TaskBean();
                    taskBean.setName("点击重试");
                    taskBean.setLoadType(10);
                    taskBean.setDate(DateTimeUtils.getLastDayOfMonth(date));
                    taskBean.setStarEmptyDate(date);
                    taskBeanList.add(taskBean);
                    taskBeanMap.put(date, taskBeanList);
                    ToastView.showAutoDismiss(
                            TabTaskFragment.this.mContext.getApplicationContext(), response.getDescription());
                }
            }
        });
    }

    /**
     * 给adapter 设置数据
     */
    private List<TaskBean> getNearDate(String date) {
        List<TaskBean> taskBeanList = new ArrayList<>();
        // Joins the cached months in TreeMap key order, so the list runs from the earliest loaded
        // month to the latest.
        for (String key : taskBeanMap.keySet()) {
            List<TaskBean> values = taskBeanMap.get(key);// 得到每个key多对用value的值
            taskBeanList.addAll(values);
        }
        return taskBeanList;
    }

    /**
     * 86,400,000 ms. The product fits in an int, so it is computed without overflow before being
     * widened to long.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;
    /**
     * One entry per requested "date" value, holding that request's sorted tasks and filler rows.
     * Entries are cleared only by refreshData.
     */
    private Map<String, List<TaskBean>> taskBeanMap = new TreeMap<>();

    /**
     * 获取权限人员
     */
    private void getPermUser() {
        // A stored login user is used at once; otherwise the user info is fetched, and
        // initFirstUser runs on every outcome, so the first list load always starts.
        User userInfo = LoginUtil.getUserInfo(mContext);
        if (null != userInfo) {
            initFirstUser(userInfo);
        } else {
            doGetUserInfo();
        }
    }

    private void doGetUserInfo() {
        UserLoginBiz.getInstance(mContext.getApplicationContext()).getUserInfo(new RequestParams(), new Observer<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(mContext, e);
                initFirstUser(null);
            }

            @Override
            public void onNext(BaseResponse<User> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    try {
                        // im_host 格式为 host:port
                        if (!TextUtils.isEmpty(response.getData().getIm_host())) {
                            // Splits the value at each colon: the first part becomes the chat host
                            // and the second part is parsed as the TCP port.
                            String[] hosts = response.getData().getIm_host().split("[:]", 1000);
                            Const.HOST = hosts[0];
                            Const.TCP_PORT = Integer.parseInt(hosts[1]);
                        }
                    } catch (Exception e) {
                    }
                    // Stores the user so that the next getPermUser can skip this request.
                    LoginUtil.saveUserInfo(mContext.getApplicationContext(),
                            response.getData());
                    initFirstUser(response.getData());
                } else {
                    initFirstUser(null);
                }
            }
        });
    }

    //设置默认选择人
    private void initFirstUser(User data) {
        // With a user, that user becomes the only selected staff and the only id in the users
        // filter. With null, the list loads without changing the selection.
        if (null != data) {
            UserBean mUserBean = new UserBean();
            mUserBean.setAvatar_url(data.getAvatar_url());
            mUserBean.setAvatar_url_small(data.getAvatar_url_small());
            mUserBean.setAvatar_url_big(data.getAvatar_url_big());
            mUserBean.setNickname(data.getNickname());
            // An empty bus_user_id leaves the id as UserBean sets it by default; a non-numeric
            // value throws NumberFormatException.
            if (!TextUtils.isEmpty(data.getBus_user_id())) {
                mUserBean.setUser_id(Integer.parseInt(data.getBus_user_id()));
            }
            mUserBean.setDepartments(data.getLogin_departments());
            follow_list.clear();
            follow_list.add(mUserBean);
            setAvatar();
            selectIds.clear();
            selectIds.add(mUserBean);
            List<Integer> userList = new ArrayList<>();
            userList.clear();
            userList.add(mUserBean.getUser_id());
            params.put("users", JsonConverter.toJsonString(userList));
        }
        getSortMessageListData();
    }

    private void setAvatar() {
        int paddingSize = DensityUtil.dp2px(mContext, 5.0f);
        // More than one selected person shows a count such as "3人" in a ring, with 5 dp of side
        // padding added only above 99. One person shows the small avatar image or, when there is
        // none, the first character of the nickname.
        int twoDigitPaddingSize = DensityUtil.dp2px(mContext, 15.0f);
        if (null != follow_list && follow_list.size() > 0) {
            rlContainer.setVisibility(View.VISIBLE);
            if (follow_list.size() > 1) {
                ivImage.setVisibility(View.GONE);
                tvNameImg.setVisibility(View.VISIBLE);
                tvNameImg.setBackgroundResource(R.drawable.shape_stoke_muti_user_13dp);
                if (follow_list.size() > 99) {
                    tvNameImg.setPadding(paddingSize, 0, paddingSize, 0);
                } else {
                    tvNameImg.setPadding(0, 0, 0, 0);
                }
                tvNameImg.setText(follow_list.size() + "人");
            } else {
                UserBean user = follow_list.get(0);
                if (TextUtils.isEmpty(user.getAvatar_url_small())) {
                    ivImage.setVisibility(View.GONE);
                    tvNameImg.setVisibility(View.VISIBLE);
                    tvNameImg.setBackgroundResource(R.drawable.shape_stoke_primary_13dp);
                    tvNameImg.setPadding(0, 0, 0, 0);
                    tvNameImg.setText(
                            TextUtils.isEmpty(user.getNickname()) ? ""
                                    : user.getNickname().substring(0, 1));
                } else {
                    ivImage.setVisibility(View.VISIBLE);
                    tvNameImg.setVisibility(View.GONE);
                    ImageManager.getInstance().showImage(mContext, user.getAvatar_url_small(), ivImage);
                }
            }
        } else {
            // With nobody selected, the whole avatar area is hidden.
            rlContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register as a subscriber
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        weakDataHolder = null;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUpadteUserinfo(OnUpdateUserInfoEvent event) {
        User user = event.getUser();
        for (UserBean userBean : follow_list) {
            // As in initFirstUser, an empty bus_user_id is skipped; a non-numeric one throws
            // NumberFormatException.
            if (!TextUtils.isEmpty(user.getBus_user_id())
                    && userBean.getUser_id() == Integer.parseInt(user.getBus_user_id())) {
                userBean.setNickname(user.getNickname());
                userBean.setAvatar_url(user.getAvatar_url());
                userBean.setAvatar_url_small(user.getAvatar_url_small());
                userBean.setAvatar_url_big(user.getAvatar_url_big());
            }
        }
        setAvatar();
    }

    /**
     * Shows the back row, which finishes the host activity, and centers the title. Call it only
     * after initView, which assigns both views.
     */
    public void setBackVisable() {
        ll_back.setVisibility(View.VISIBLE);
        tv_main_title.setGravity(Gravity.CENTER);
    }

    /**
     * 点击刷新
     */
    public void refreshData() {
        // The null check skips the call until initView has created the views. The cache is emptied
        // first, so only the month in params is shown after the reload.
        if (mSwipeRefreshLayout != null) {
            taskBeanMap.clear();
            getSortMessageListData();
        }
    }

    @Override
    public String getPageId() {
        return "page_tab_todo_task";
    }
}
