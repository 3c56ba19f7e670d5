/*
 * Builds a scrollable list of 120 month grids around a start day and lets the user pick a start
 * and an end day, keeping the picked range in the adapter. setStatus must be called before
 * setExcepts. setExcepts sets the reference day from a timestamp and generates all months through
 * handlerData, which reads the status flags. It then marks the excepted days and hands the list to
 * the adapter. Each month row binds its own DateDayAdapter, whose click listener updates the
 * shared startDate and endDate, rewrites day states across every month and refreshes the whole
 * list, and getStartDate and getEndDate read the result.
 */
package com.lorlaren.common_code.widget.date_selector;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DateUtils;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.Except;
import com.lorlaren.common_code.utils.DateTimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DateMonthAdapter extends BaseQuickAdapter<DateMonthBean, BaseViewHolder> {
    /**
     * Reference day that decides which days are pickable; setExcepts replaces its value in place.
     */
    private Date today;
    /**
     * The yyyy-MM-dd text of today is set only in setExcepts. handlerData calls equals on it, so
     * handlerData must run after that assignment.
     */
    private String todayTimeText;

    /**
     * The currently chosen start and end cells, shared by every month row's click listener and by
     * disposeBetweenData.
     */
    private DateMonthBean.DateDay startDate, endDate;

    private List<DateMonthBean> dateMonthBeanList;

    private SimpleDateFormat format;

    private String node_star;
    private String node_end;
    /**
     * Index (0 to 119) of the month holding node_star, set while months are generated; it stays 0
     * when no day matches.
     */
    public int startIndex;
    /**
     * Set by setStatus(1): once both ends are chosen, a tap only moves the end instead of starting
     * a new range.
     */
    private boolean onlySetEndDate = false;
    /**
     * Set by setStatus(0): skips the pickability rules, so every generated day starts clickable.
     */
    private boolean notStart = false;

    public DateMonthAdapter(String star, String end) {
        super(R.layout.layout_node_date);
        today = new Date();
        // The same pattern produces the day texts, todayTimeText and the text compared with
        // excepts, so these strings match only in yyyy-MM-dd form.
        format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        node_star = DateUtils.getYYMMDD(star);
        node_end = DateUtils.getYYMMDD(end);
    }

    private void handlerData() {
        dateMonthBeanList = new ArrayList<>();
        String text = format.format(today);
        Date date = today;
        try {
            // The round trip through the pattern drops the time of day, so date becomes the start
            // of today.
            date = format.parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date star = DateTimeUtils.stringToDate(node_star);
        // When only the end may change and the start lies after today, the start day replaces
        // today as the cut-off.
        if(star.compareTo(today)>0 && onlySetEndDate){
            date = star;
        }
        int countForMonth = 12 * 10;
        for (int i = 0; i < countForMonth; i++) {

            Calendar c = Calendar.getInstance();
            c.setTime(star);
            // The range starts five years before the start's month and runs for 120 months, so i =
            // 60 is the start's own month.
            c.add(Calendar.YEAR, -5);
            c.add(Calendar.MONTH, i);

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            DateMonthBean dateMonthBean = new DateMonthBean();
            dateMonthBean.setMonthTitle(year + "年" + (month + 1) + "月");
            List<DateMonthBean.DateDay> dateDayList = new ArrayList<>();
            for (int j = 0; j < 31; j++) {
                if (j == 0) {
                    // Day 0 rolls back to the previous month's last day, so adding one day lands
                    // on the 1st. The loop then walks forward until the month changes; a 30-day
                    // month, for example, breaks on j = 30.
                    c.set(Calendar.DAY_OF_MONTH, 0);
                }
                c.add(Calendar.DAY_OF_MONTH, 1);
                int currentMonth = c.get(Calendar.MONTH);
                if (currentMonth != month) {
                    break;
                }
                Date datetime = c.getTime();

                DateMonthBean.DateDay dateDay = new DateMonthBean().new DateDay();
                dateDay.setClick(true);
                dateDay.setDate(datetime);
                dateDay.setDayText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
                dateDay.setDateText(format.format(datetime));

                // Days before the cut-off are disabled and flagged as past, but days before today
                // that fall after the start are enabled again.
                if(!notStart){
                    if (datetime.compareTo(date) < 0) {
                        dateDay.setClick(false);
                        dateDay.setLessToady(true);
                    }
                    if (datetime.compareTo(today) < 0 && datetime.compareTo(star) > 0) {
                        dateDay.setClick(true);
                        dateDay.setLessToady(false);
                    }
                }

                if (todayTimeText.equals(dateDay.getDateText())) {
                    dateDay.setDayText("今天");
                    dateDay.setToday(true);

                }
                // Start and end are matched by text, so node_star and node_end only take effect
                // when they are in yyyy-MM-dd form.
                if(dateDay.getDateText().equals(node_star)){
                    startDate = dateDay;
                    dateDay.setState(1);
                    dateDay.setStartEndText("开始");
                    startIndex = i;
                }
                if(dateDay.getDateText().equals(node_end)){
                    endDate = dateDay;
                    dateDay.setState(2);
                    dateDay.setStartEndText("结束");
                }
                dateDayList.add(dateDay);
            }
            // Once both ends are known, this marks the range over the months already in
            // dateMonthBeanList; the month being built is only added afterwards.
            if (startDate != null && endDate != null) {
                disposeBetweenData();
            }
            dateMonthBean.setDateList(dateDayList);
            dateMonthBeanList.add(dateMonthBean);
        }
        //算出每月一号是星期几
        for (DateMonthBean dateMonthBean : dateMonthBeanList) {
            // DAY_OF_WEEK counts from 1 for Sunday, so index - 1 dateless cells are inserted
            // before the 1st; a Wednesday (4), for example, gets three. Every month has at least
            // one day, so get(0) exists.
            Date firstDay = dateMonthBean.getDateList().get(0).getDate();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(firstDay);
            int index = calendar.get(Calendar.DAY_OF_WEEK);
            for (int i = 0; i < index - 1; i++) {
                DateMonthBean.DateDay dateDay = new DateMonthBean().new DateDay();
                dateMonthBean.getDateList().add(0, dateDay);
            }

        }

    }

    @Override
    protected void convert(BaseViewHolder helper, final DateMonthBean item) {
        TextView tvTitle = helper.getView(R.id.tv_node_date_title);
        RecyclerView recyclerView = helper.getView(R.id.rv_node_date_month_list);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        tvTitle.setText(item.getMonthTitle());
        // A fresh DateDayAdapter is made each time a month row is bound and shows that month's
        // DateDay list directly, so state changes made on the shared beans appear once the row is
        // bound again.
        final DateDayAdapter dateDayAdapter = new DateDayAdapter();
        dateDayAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DateMonthBean.DateDay dateDay = dateDayAdapter.getData().get(position);
                // Padding cells and days marked unclickable ignore taps.
                if (dateDay.getDate() == null) {
                    return;
                }
                if (!dateDay.isClick()) {
                    return;
                }
                if(startDate == null && endDate == null){      //第一次选择
                    dateDay.setState(1);
                    dateDay.setStartEndText("开始");
                    startDate = dateDay;
                }else if(startDate != null && endDate == null){
                    dateDay.setState(2);
                    dateDay.setStartEndText("结束");
                    endDate = dateDay;
                    // If the end falls before the start, the two are swapped, with the start
                    // cloned so it gets its own Date. disposeBetweenData matches ends by date
                    // text, so it then relabels the tapped day as start and the old start as end.
                    if(startDate.getDate().compareTo(endDate.getDate())>0){  //开始大于结束的情况
                        DateMonthBean.DateDay clone = (DateMonthBean.DateDay) startDate.clone();
                        startDate=endDate;
                        endDate = clone;
                    }
                    disposeBetweenData();
                }else if(startDate != null && endDate != null){
                    // When both ends are chosen and only the end may change, the old end and
                    // in-between marks are cleared and the tapped day becomes the new end.
                    if(onlySetEndDate){
                        if(startDate.getDate().compareTo(endDate.getDate())<=0){
                            clearEndData();
                            dateDay.setState(2);
                            dateDay.setStartEndText("结束");
                            endDate = dateDay;
                            disposeBetweenData();
                        }
                    }else {
                        // Otherwise every day is reset and the tapped day begins a new range.
                        clearData();
                        startDate = null;
                        endDate = null;
                        dateDay.setState(1);
                        dateDay.setStartEndText("开始");
                        startDate = dateDay;
                    }
                }
                // Refreshes every month row, since one tap can change days in other months.
                notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(dateDayAdapter);
        dateDayAdapter.setNewData(item.getDateList());
    }

    /**
     * Resets every day in all months to state 0 with no label.
     */
    private void clearData() {
        for (DateMonthBean dateMonthBean : dateMonthBeanList) {
            List<DateMonthBean.DateDay> dateList = dateMonthBean.getDateList();
            for (DateMonthBean.DateDay dateDay : dateList) {
                dateDay.setState(0);
                dateDay.setStartEndText("");
            }
        }
    }
    /**
     * Resets only end (2) and in-between (3) days, leaving the start mark in place.
     */
    private void clearEndData() {
        for (DateMonthBean dateMonthBean : dateMonthBeanList) {
            List<DateMonthBean.DateDay> dateList = dateMonthBean.getDateList();
            for (DateMonthBean.DateDay dateDay : dateList) {
                if(dateDay.getState() == 2){
                    dateDay.setState(0);
                    dateDay.setStartEndText("");
                }else if(dateDay.getState() == 3){
                    dateDay.setState(0);
                    dateDay.setStartEndText("");
                }
            }
        }
    }
    /**
     * 开始和结束都已选择时，标记开始、结束及中间日期的状态
     */
    private void disposeBetweenData() {
        // Marks the two ends by date text and the days strictly between them by Date comparison.
        // Days outside the range are left as they were.
        for (DateMonthBean dateMonthBean : dateMonthBeanList) {
            List<DateMonthBean.DateDay> dateList = dateMonthBean.getDateList();
            for (DateMonthBean.DateDay dateDay : dateList) {
                if (dateDay.getDate() == null) {
                    continue;
                }
                // If either end is missing, the method stops at the first dated day and changes
                // nothing.
                if (startDate == null || endDate == null) {
                    return;
                }
                if (startDate.getDateText().equals(dateDay.getDateText())) {
                    dateDay.setState(1);
                    dateDay.setStartEndText("开始");
                }
                if (endDate.getDateText().equals(dateDay.getDateText())) {
                    dateDay.setState(2);
                    dateDay.setStartEndText("结束");
                }
                if (dateDay.getDate().compareTo(startDate.getDate()) > 0 && dateDay.getDate().compareTo(endDate.getDate()) < 0) {
                    dateDay.setState(3);
                    dateDay.setStartEndText("");
                }
            }
        }

    }
    /**
     * Returns the Date held by the start cell, or null before a start is chosen.
     */
    public Date getStartDate(){
        if(startDate == null){
            return null;
        }
        return startDate.getDate();
    }

    public Date getEndDate(){
        if(endDate == null){
            return null;
        }
        return endDate.getDate();
    }
    public void setExcepts(String timestamp, List<Except> excepts) {
        // The timestamp is epoch milliseconds as a decimal string; a non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        long l = Long.parseLong(timestamp);
        today.setTime(l);
        todayTimeText = format.format(today);
        // Rebuilds every month from scratch, reading the onlySetEndDate and notStart flags set by
        // setStatus.
        handlerData();
        for (DateMonthBean dateMonthBean : dateMonthBeanList) {
            List<DateMonthBean.DateDay> dateList = dateMonthBean.getDateList();
            for (DateMonthBean.DateDay dateDay : dateList) {
                if (dateDay.getDate() == null) {
                    continue;
                }
                for (Except except : excepts) {
                    // A day listed in excepts becomes a non-working day and can no longer be
                    // tapped, even when the rules above had enabled it.
                    if (dateDay.getDateText().equals(except.getDay())) {
                        dateDay.setNotDo(true);
                        dateDay.setClick(false);
                    }
                }
            }
        }
        setNewData(dateMonthBeanList);
    }
    /**
     * Only 1 and 0 change anything, and neither flag is ever turned back off.
     */
    public void setStatus(int status) {  //status为1时间只能改结束
        if(status == 1){
            onlySetEndDate = true;
        }else if(status == 0){
            notStart = true;
        }
    }
}
