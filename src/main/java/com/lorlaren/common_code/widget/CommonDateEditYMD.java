/*
 * Start and end date picker without a day-count label, without default dates and without
 * minimum-date limits. Each date is shown through DateUtils.getFormatSmallToYMD. Both picks are
 * checked against the other date, and a start after the end or an end before the start is refused
 * with a toast, leaving both values as they were. Only accepted dialog picks reach the nested
 * OnSelectDateListener, which is a separate type from the callback listener used by
 * CommonDateEdit.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.utils.DateTimeUtils;

public class CommonDateEditYMD extends LinearLayout{

    private TextView tvStartDate, tvEndDate;
    String start="";
    String end="";


    private boolean isShowMinutes = false;

    private OnSelectDateListener mListener;

    public CommonDateEditYMD(Context context) {
        super(context);
        init(context, null);
    }

    public CommonDateEditYMD(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonDateEditYMD(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_common_date_edit_ymd, this);
        tvStartDate = findViewById(R.id.tv_start_date);
        tvEndDate = findViewById(R.id.tv_end_date);
        tvStartDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WJDateDialogSimple dialog = new WJDateDialogSimple(getContext());
                // Unlike CommonDateEdit, the dialog is not preset to the current date and has no
                // minimum.
                dialog.show(isShowMinutes,new WJDateDialogSimple.WJOnDateCheck() {


                    @Override
                    public void onSelectItem(String datetime) {
                        // A start later than the current end is refused, and an equal one is
                        // accepted. It shows the same message as the end check.
                        if (!TextUtils.isEmpty(end) && DateTimeUtils.dateToStamp(datetime) > DateTimeUtils.dateToStamp(end)) {
                            ToastView.showAutoDismiss(getContext(),"结束时间不能小于开始时间");
                            return;
                        }
                        start = datetime;
                        setShowDate();
                        if(mListener!=null)
                            mListener.selectStart(datetime);
                    }
                });
            }
        });

        tvEndDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WJDateDialogSimple dialog = new WJDateDialogSimple(getContext());
                dialog.show(isShowMinutes,new WJDateDialogSimple.WJOnDateCheck() {
                    @Override
                    public void onSelectItem(String datetime) {
                        // An end equal to the start is accepted. An earlier end is refused, and
                        // the fields and labels stay unchanged.
                        if (!TextUtils.isEmpty(start) && DateTimeUtils.dateToStamp(start) > DateTimeUtils.dateToStamp(datetime)) {
                            ToastView.showAutoDismiss(getContext(),"结束时间不能小于开始时间");
                            return;
                        }
                        end = datetime;
                        setShowDate();
                        if(mListener!=null)
                            mListener.selectEnd(datetime);
                    }
                });
            }
        });
    }


    /**
     * Only the two date labels are refreshed, and an empty field clears its label.
     */
    public void setShowDate() {
        if (!TextUtils.isEmpty(start)) {
            tvStartDate.setText(DateUtils.getFormatSmallToYMD(start));
        }else {
            tvStartDate.setText("");
        }
        if(!TextUtils.isEmpty(end)){
            tvEndDate.setText(DateUtils.getFormatSmallToYMD(end));
        }else {
            tvEndDate.setText("");
        }

    }

    public void setEndDate(String date){
        end = date;
        setShowDate();
    }

    /**
     * Sets start without comparing it to end and without notifying the listener.
     */
    public void seStarDate(String date){
        start = date;
        setShowDate();
    }


    public void setShowMinutes(boolean showMinutes) {
        isShowMinutes = showMinutes;
    }

    public String getStartDate(){
        return start;
    }

    public String getEndDate(){
        return end;
    }

    /**
     * Inclusive day count as a string, or an empty string while either date is unset. For example,
     * a getDifferDay result of 0 returns "1".
     */
    public String getDifferDay(){
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            return  String.valueOf(DateUtils.getDifferDay(start,end)+1);
        }
        return "";
    }

    public void setOnSelectDateListener(OnSelectDateListener listener){
        mListener = listener;
    }

    /**
     * Each method receives the picked string only after it passes the order check.
     */
    public interface  OnSelectDateListener{
        void selectStart(String start);
        void selectEnd(String end);
    }
}
