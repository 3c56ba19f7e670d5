/*
 * A bottom dialog has three looping wheels for year, month and day. It builds a "year-MM-dd"
 * string and hands it to WJOnDateCheck when the send button is tapped. The wheels start on today.
 * The years run for 100 entries from the current year, and the scroll listeners push any earlier
 * month or day in the current year forward to today. The positions are zero-based indexes, and
 * currentDate is rebuilt from them after every change. The day wheel is rebuilt whenever the year
 * or month changes, so its length fits the month.
 */
package com.lorlaren.common_code.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.widget.datepickmonth.LoopScrollListener;
import com.lorlaren.common_code.widget.datepickmonth.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WJDateDialogBottom extends DialogFragment {
    private LoopView yearLoopView;
    private LoopView monthLoopView;
    private LoopView dayLoopView;
    private WJOnDateCheck listener;
    List<String> yearList = new ArrayList<>();
    List<String> monthList = new ArrayList<>();
    List<String> dayList = new ArrayList<>();
    private int minYear;
    private int maxYear;
    /**
     * Index into yearList, so the year is yearPos + minYear.
     */
    private int yearPos = 0;
    /**
     * A Calendar month index, 0 for January, so its label number is monthPos + 1.
     */
    private int monthPos = 0;
    /**
     * The day of month minus one.
     */
    private int dayPos = 0;
    /**
     * The last composed date string; it is what the send button reports.
     */
    private String currentDate;
    private WJBlueButton wjSendRemind;
    private TextView tvNoticeSupplier;
    private boolean isNotLimitDate = true;
    /**
     * When set and non-empty, shows a notice label before the name.
     */
    private String noticeName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(initView());
        return dialog;
    }

    private View initView() {
        // Because minYear is today's year, the year wheel starts at index 0.
        minYear = Calendar.getInstance().get(Calendar.YEAR);//只可以选择当前年份之后的
        maxYear = Calendar.getInstance().get(Calendar.YEAR) + 100;
        Calendar calendar = Calendar.getInstance();
        yearPos = calendar.get(Calendar.YEAR) - minYear;
        monthPos = calendar.get(Calendar.MONTH);
        // DAY_OF_MONTH is 1-based while dayPos is a list index, hence the minus one.
        dayPos = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_date_dialog_bottom, null);
        yearLoopView = view.findViewById(R.id.picker_year);
        monthLoopView = view.findViewById(R.id.picker_month);
        dayLoopView = view.findViewById(R.id.picker_day);
        wjSendRemind = view.findViewById(R.id.wj_send_remind);
        tvNoticeSupplier = view.findViewById(R.id.tv_notice_supplier);
        if(!TextUtils.isEmpty(noticeName)){
            tvNoticeSupplier.setVisibility(View.VISIBLE);
            tvNoticeSupplier.setText("通知@"+noticeName);
        }else{
            tvNoticeSupplier.setVisibility(View.GONE);
        }
        wjSendRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // It reports the current date but does not dismiss; closing the dialog is left
                    // to the caller.
                    listener.onSelectItem(currentDate);
                }

            }
        });

        // For yearPos 0, monthPos 1 and dayPos 8 this gives minYear followed by "-02-09".
        currentDate = (yearPos+minYear)+"-"+format2LenStr(monthPos+1) +"-" +format2LenStr(dayPos+1);
        yearLoopView.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                yearPos = item;
                // Clamping comes before the rebuilds, so the month and day wheels are set to the
                // corrected positions.
                clampToToday();
                initMonthPickerView();
                initDayPickerView();
                currentDate = (yearPos+minYear)+"-"+format2LenStr(monthPos+1) +"-" +format2LenStr(dayPos+1);
            }
        });

        monthLoopView.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                monthPos = item;
                // parseInt(format2LenStr(n)) is just n. In the current year a month before today's
                // month snaps the wheel back to today's month.
                if((yearPos + minYear)==calendar.get(Calendar.YEAR) && Integer.parseInt(format2LenStr(monthPos+1)) < calendar.get(Calendar.MONTH)+1){
                    monthLoopView.setInitPosition(calendar.get(Calendar.MONTH));
                    monthPos = calendar.get(Calendar.MONTH);
                }
                clampToToday();
                initDayPickerView();
                currentDate = (yearPos+minYear)+"-"+format2LenStr(monthPos+1) +"-" +format2LenStr(dayPos+1);

            }
        });

        dayLoopView.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                dayPos = item;
                // The same snap for days: in the current year and month, a day before today moves
                // the wheel back to today.
                if((yearPos + minYear)==calendar.get(Calendar.YEAR) && Integer.parseInt(format2LenStr(monthPos+1)) == calendar.get(Calendar.MONTH)+1
                        && Integer.parseInt(format2LenStr(dayPos+1)) < calendar.get(Calendar.DAY_OF_MONTH)){
                    dayLoopView.setInitPosition(calendar.get(Calendar.DAY_OF_MONTH)-1);
                    dayPos = calendar.get(Calendar.DAY_OF_MONTH) -1;
                }
                currentDate = (yearPos+minYear)+"-"+format2LenStr(monthPos+1) +"-" +format2LenStr(dayPos+1);

            }
        });

        // The day wheel is built apart from the others, because its length depends on the chosen
        // year and month.
        initPickerViews(); // init year and month loop view
        initDayPickerView();
        return view;
    }
    public void setWJOnDateCheck(WJOnDateCheck listener){
        this.listener = listener;
    }
    private void initPickerViews() {
        // maxYear - minYear is 100, so the entries run from minYear to minYear + 99.
        for (int i = 0; i < (maxYear - minYear); i++) {
            yearList.add(format2LenStr(minYear + i) + "年");
        }
        int maxMonth = 12;
        if(!isNotLimitDate){
            maxMonth = Calendar.getInstance().get(Calendar.MONTH)+1;
        }
        for (int i = 0; i < maxMonth; i++) {
            monthList.add(format2LenStr(i + 1) + "月");
        }

        // Each list is set before its initial position, so the position indexes into the new data.
        yearLoopView.setDataList(yearList);
        yearLoopView.setInitPosition(yearPos);

        monthLoopView.setDataList(monthList);
        monthLoopView.setInitPosition(monthPos);
    }

    /**
     * Rebuilds the month list and reapplies monthPos after a year change.
     */
    private void initMonthPickerView() {
        Calendar cal = Calendar.getInstance();
        monthList = new ArrayList<>();
        int maxMonth = 12;
        cal.set(Calendar.YEAR, yearPos);
        if(cal.get(Calendar.YEAR)==Calendar.getInstance().get(Calendar.YEAR) && !isNotLimitDate){
            maxMonth =  Calendar.getInstance().get(Calendar.MONTH)+1;
            if(monthPos > Calendar.getInstance().get(Calendar.MONTH)){
                monthPos = Calendar.getInstance().get(Calendar.MONTH);
            }
        }
        for (int i = 0; i < maxMonth; i++) {
            monthList.add(format2LenStr(i + 1) + "月");
        }
        monthLoopView.setDataList(monthList);
        monthLoopView.setInitPosition(monthPos);
    }

    /**
     * Pads one-digit numbers to two, so 7 becomes "07" and 12 stays "12"; four-digit years pass
     * unchanged.
     */
    public static String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    private void initDayPickerView() {
        Calendar cal = Calendar.getInstance();
        dayList = new ArrayList<>();
        // start from the 1st so that a short month does not roll over into the next one
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, yearPos + minYear);
        cal.set(Calendar.MONTH, monthPos);
        // Yields 28 to 31 days, depending on the month and on leap years.
        int dayMaxNum = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int i = 0; i < dayMaxNum; i++) {
            dayList.add(format2LenStr(i + 1) + "日");
        }
        // Keeps the day inside a shorter month: day index 30 (the 31st) moved into a 30-day month
        // becomes 29.
        if (dayPos >= dayMaxNum) {
            dayPos = dayMaxNum - 1;
        }
        dayLoopView.setDataList(dayList);
        dayLoopView.setInitPosition(dayPos);
    }

    /**
     * Works only in the current year. For a current month index of 5 and day of 10, a selected
     * month index of 3 becomes 5, and then a day index of 2 becomes 9.
     */
    private void clampToToday() {
        Calendar today = Calendar.getInstance();
        if (yearPos + minYear == today.get(Calendar.YEAR)) {
            if (monthPos < today.get(Calendar.MONTH)) {
                monthPos = today.get(Calendar.MONTH);
            }
            if (monthPos == today.get(Calendar.MONTH) && dayPos < today.get(Calendar.DAY_OF_MONTH) - 1) {
                dayPos = today.get(Calendar.DAY_OF_MONTH) - 1;
            }
        }
    }

    public void setNoticeName(String name){
        this.noticeName = name;
    }

    public interface WJOnDateCheck{
        /**
         * Receives the formatted date string, not the separate year, month and day values.
         */
        void onSelectItem(String item);
    }
}
