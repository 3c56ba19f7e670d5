/*
 * Lets the user pick new start and end days for a project node and saves them as a day offset and
 * a working-day duration. Launch extras fill the node and project dates, and the node's current
 * range seeds a DateMonthAdapter. fetchData then loads the project's except days, which feed both
 * the adapter and the exceptList field. On save, the head view's right button reads the range back
 * from the adapter and closes the page if it matches the current node dates. Otherwise
 * submitProjectNodeDateSet uses exceptList to turn the range into offset_time and duration, and a
 * successful reply posts OnUpdateNodeDateEvent and closes the page.
 */
package com.lorlaren.common_code.pages.site;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.Except;
import com.lorlaren.common_code.callback.OnUpdateNodeDateEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.widget.date_selector.DateMonthAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class NodeDateSelectActivity extends AppBaseActivity{

    private Context mContext;
    private LinearLayout ll_error;
    private View llDateWeekPanel;
    private RecyclerView recyclerviewDate;

    /**
     * Filled only from a non-empty server reply; getOffSetTimeNew and getHolidayBetween read it,
     * so before a fetch succeeds they count no except days.
     */
    private List<Except> exceptList = new ArrayList<>();
    private String projectId;
    private String project_star;
    private String project_end;
    private String node_star;
    private String node_end;
    private String node_id;
    /**
     * Read from the "NODE_IDS" extra and 0 when that extra is missing; sent as the id of the node
     * to update and carried in the update event.
     */
    private int nodeId;
    private int status;
    /**
     * Set only when save is tapped, from the adapter's current selection, and then read by the
     * offset, duration and event code.
     */
    private Date dateFirst;
    private Date dateLast;
    private DateMonthAdapter dateMonthAdapter;
    /**
     * Parameters for the except-day fetch only; the save request builds its own RequestParams.
     */
    private RequestParams params;

    /**
     * Each value travels as an extra whose key initParams reads back; node_id goes under
     * "NODE_IDS" as an int, and node_star and node_end must parse with the yyyy-MM-dd pattern used
     * by the save check.
     */
    public static void startActivity(Context context, String project_id, int node_id, String project_star, String project_end, String node_star, String node_end, int status) {
        Intent intent = new Intent(context, NodeDateSelectActivity.class);
        intent.putExtra("project_id", project_id);
        intent.putExtra("NODE_IDS", node_id);
        intent.putExtra("project_star", project_star);
        intent.putExtra("project_end", project_end);
        intent.putExtra("node_star", node_star);
        intent.putExtra("node_end", node_end);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_node_date_select);
        initViews();
    }

    private void initHeadView(){

        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("选择日期");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setRightText("保存", new HeadView.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter owns the selection, so either end may still be null if the
                        // user has not picked it yet.
                        dateFirst = dateMonthAdapter.getStartDate();
                        dateLast = dateMonthAdapter.getEndDate();
                        if(dateFirst ==null){
                            ToastView.showAutoDismiss(mContext,"请选择开始时间");
                            return;
                        }else if(dateLast == null){
                            ToastView.showAutoDismiss(mContext,"请选择结束时间");
                            return;
                        }

                        // 和原来的时间一样就直接关闭页面
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                        Date date1,date2,date3,date4;
                        try {
                            date1 = sdf.parse(node_star);
                            date2 = sdf.parse(node_end);
                            // Formatting and then parsing drops any time of day, so the chosen
                            // dates are compared with the day-only node dates by day alone.
                            date3 = sdf.parse(sdf.format(dateFirst));
                            date4 = sdf.parse(sdf.format(dateLast));
                            if (date1.compareTo(date3)==0 && date2.compareTo(date4)==0) {
                                finish();
                                return;
                            }
                        } catch (ParseException e) {
                            // If a node date fails to parse, the unchanged check is skipped and
                            // the save request still goes out.
                            e.printStackTrace();
                        }
                        submitProjectNodeDateSet();
                    }
                });
    }

    private void initParams(){
        params = new RequestParams();

        Intent intent = getIntent();
        // Extras are read only when present; otherwise the string fields stay null and nodeId and
        // status stay 0.
        if(intent!= null && intent.getExtras()!=null){
          projectId = intent.getStringExtra("project_id");
          nodeId = intent.getIntExtra("NODE_IDS", 0);
          project_star = intent.getStringExtra("project_star");
          project_end = intent.getStringExtra("project_end");
          node_star = intent.getStringExtra("node_star");
          node_end = intent.getStringExtra("node_end");
          status = intent.getIntExtra("status",0);
        }

        params.put("project_id", ""+projectId);
    }

    private void initViews() {
        // initParams must run first, because the adapter built below takes node_star and node_end
        // from it.
        initParams();
        initHeadView();

        llDateWeekPanel = findViewById(R.id.ll_date_week_panel);
        ll_error = (LinearLayout) findViewById(R.id.ll_error);

        recyclerviewDate = (RecyclerView) findViewById(R.id.recyclerview_date);
        recyclerviewDate.setLayoutManager(new LinearLayoutManager(this));

        // Built from the node's current range, so the calendar opens on the existing dates; status
        // is passed through unchanged.
        dateMonthAdapter = new DateMonthAdapter(node_star,node_end);
        dateMonthAdapter.setStatus(status);
        recyclerviewDate.setAdapter(dateMonthAdapter);

        fetchData();
    }

    private void fetchData() {
        // The dialog is closed in onCompleted or in onError, whichever ends the request.
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        params.put("project_id", String.valueOf(projectId));
        GeneralServiceBiz.getInstance(this).getProjectExceptDate(params, new Observer<BaseResponse<List<Except>>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(mContext, e);
                ll_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(BaseResponse<List<Except>> response) {

                // Only an OK reply shows the date panel and hands the except days on; relogin
                // sends the user to login, a permissions reply only shows the message, and any
                // other code also shows the error layout.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    llDateWeekPanel.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);
                    List<Except> exceptList = response.getData();
                    initDataView(String.valueOf(response.getTime_stamp()), exceptList);

                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if(Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())){
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                }else {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    ll_error.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initDataView(String timeStamp, List<Except> exceptList) {

        // The field copy is replaced only by a non-empty list, so an empty reply keeps any earlier
        // except days, while the adapter still gets the list as received together with the server
        // time stamp.
        if (exceptList != null && exceptList.size() > 0) {
            this.exceptList.clear();
            this.exceptList.addAll(exceptList);
        }

        dateMonthAdapter.setExcepts(timeStamp, exceptList);
        recyclerviewDate.scrollToPosition(dateMonthAdapter.startIndex); // 滚动到相应位置
    }

    /**
     * 网络请求 设置项目日期
     */
    private void submitProjectNodeDateSet() {

        // Both numbers skip except days: offset_time is the signed count of days between the
        // project start and the chosen start, and duration is the count inside the chosen range.
        int offSetTime = getOffSetTimeNew();
        int duration = getDuration();;
        RequestParams params = new RequestParams();
        params.put("id", String.valueOf(nodeId));
        params.put("offset_time", ""+offSetTime);
        params.put("duration", ""+duration);
        GeneralServiceBiz.getInstance(mContext).submitProjectNodeDateSet(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(mContext, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // Listeners get the node id and the new range as yyyy-MM-dd strings; the toast
                    // uses the application context because the activity finishes on the next line.
                    EventBus.getDefault().post(new OnUpdateNodeDateEvent(nodeId, dateToStr(dateFirst), dateToStr(dateLast)));
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if(Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())){
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }
            }
        });
    }

    /**
     * Takes the day difference from the project start to the chosen start and subtracts the except
     * days in that span as counted by getHolidayBetween; the save path calls getOffSetTimeNew
     * rather than this method.
     */
    private int getOffSetTime() {
        return DateUtils.getDifferDay(project_star, dateToStr(dateFirst)) - getHolidayBetween(project_star, dateToStr(dateFirst));
    }

    /**
     * Shared yyyy-MM-dd formatter with a fixed China locale; it parses project_star and builds the
     * day strings that are matched against except days.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private int getOffSetTimeNew() {
        List<String> exceptDayList = new ArrayList<>();
        for (Except except : exceptList) {
           exceptDayList.add(except.getDay());
        }

        // The first branch walks from dateFirst up to project_star, so a negative compare here
        // means the chosen start is earlier than the project start, and the count comes back
        // negated.
        int compare = DateTimeUtils.compareTwoDay(project_star, dateToStr(dateFirst));
        int count = 0;
        if (compare < 0) {

            Date offDate = null;
            // 1. 得到日历
            Calendar cal = Calendar.getInstance();
            // 2. 把开始日期传入
            cal.setTime(dateFirst);
            try {
                offDate = format.parse(project_star);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            List<String> list = new ArrayList<>();
            // The loop stops before project_star itself, so the project start day is not counted
            // in a negative offset.
            while (cal.getTime().compareTo(offDate) < 0) {
                list.add(format.format(cal.getTime()));
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }

            // Each listed day adds one and an except day takes it back, which leaves the number of
            // non-except days.
            for (String date : list) {
                count ++;
                if(exceptDayList.contains(date)) {
                    count --;
                }
            }

            return -count;

        } else if (compare > 0){
            Date offDate = null;
            try {
                offDate = format.parse(project_star);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar cal = Calendar.getInstance();
            cal.setTime(offDate);

            List<String> list = new ArrayList<>();
            // Counts from project_star up to but not including dateFirst; for example, with the
            // chosen start five days after the project start and one except day among those five,
            // the offset is 4.
            while (cal.getTime().compareTo(dateFirst) < 0) {
                list.add(format.format(cal.getTime()));
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }

            for (String date : list) {
                count ++;
                if(exceptDayList.contains(date)) {
                    count --;
                }

            }

            return count; // 比项目开始时间晚的话返回正数
        } else{
            // A chosen start on the project start day gives an offset of 0.
            return 0;
        }
    }

    private int getDuration() {
        // Adding 1 counts both end days; for example, a day difference of 6 means 7 days, and with
        // 2 except days in the range the duration is 5.
        return (DateUtils.getDifferDay(dateToStr(dateFirst), dateToStr(dateLast))+1) - getHolidayBetween(dateToStr(dateFirst), dateToStr(dateLast));
    }

    private int getHolidayBetween(String dateS, String dateE) {
        int result = DateTimeUtils.compareTwoDay(dateS, dateE);
        String temp;
        // When compareTwoDay is negative the later date came first, so the pair is swapped; the
        // test below then counts each except day from dateS through dateE, both ends included.
        if(result < 0) {
            temp = dateE;
            dateE = dateS;
            dateS = temp;
        } else if(result == 0) {
            dateE = dateS;
        }
        int holidayAmount = 0;
        for (Except except : exceptList) {
            String day = except.getDay();
            if((DateTimeUtils.compareTwoDay(day, dateS) <= 0 ||
                    DateTimeUtils.compareTwoDay(day, dateS) == 0) && (DateTimeUtils.compareTwoDay(day, dateE)  >= 0 ||DateTimeUtils.compareTwoDay(day, dateE)  == 0   ) )
            holidayAmount++;
        }

        return holidayAmount;
    }

    public static String dateToStr(Date date) {
        // Uses the default locale, unlike the shared format field; the offset, duration and update
        // event all format the selected dates through this method.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(date);
    }

    @Override
    public String getPageId() {
        return null;
    }
}
