/*
 * Lets the user pick a start date and an end date through dialogs, shows each with its weekday,
 * and shows an inclusive day count. start defaults to tomorrow and end starts empty. A new start
 * later than the current end clears the end, and an end earlier than the start is rejected with a
 * toast. Both click handlers, setShowDate, the setters and the getters share the start and end
 * fields, and each change is followed by setShowDate so the labels stay in step. The listener
 * hears only about dialog picks, not about setStarDate or setEndDate.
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
import com.lorlaren.common_code.callback.OnSelectDateListener;
import com.lorlaren.common_code.utils.DateTimeUtils;

/**
 * 选择日期即时间段控件
 *
 */
public class CommonDateEdit extends LinearLayout {

    private TextView tvStartDate,tvTotalDay,tvEndDate;
    /**
     * Date strings as delivered by the dialog or the setters, and an empty string means unset.
     */
    String start="";
    String end="";
    /**
     * When set, the matching dialog gets setMinCurrentDate before it opens.
     */
    private boolean limitStartDate,limitEndDate;//是否显示可选择日期为本日

    /**
     * Read each time a dialog opens, so a change affects only dialogs opened after it.
     */
    private boolean isShowMinutes = false;

    private OnSelectDateListener mListener;

    public CommonDateEdit(Context context) {
        super(context);
        init(context, null);
    }

    public CommonDateEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonDateEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.view_common_date_edit, this);
        tvStartDate =  findViewById(R.id.tv_start_date);
        tvTotalDay =  findViewById(R.id.tv_total_day);
        tvEndDate =  findViewById(R.id.tv_end_date);

        // Only the start label is filled here. The end and total labels keep their layout text
        // until setShowDate first runs.
        start = DateTimeUtils.getTomorrowDate();
        tvStartDate.setText(DateTimeUtils.getDayAndWeekMMdd(start));
        tvStartDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WJDateDialogSimple dialog = new WJDateDialogSimple(getContext());
                if (limitStartDate){
                    dialog.setMinCurrentDate();
                }
                // The dialog opens on the current start.
                dialog.updateDate(DateUtils.getYYMMDDHHMMSS(start));
                dialog.show(isShowMinutes,new WJDateDialogSimple.WJOnDateCheck() {


                    @Override
                    public void onSelectItem(String datetime) {
                        // If the new start falls after the current end, end is cleared, so the
                        // total falls back to 共0天. For example, with end on the 5th, picking the
                        // 8th as start empties end. A start equal to end keeps it.
                        if (!TextUtils.isEmpty(end) && DateTimeUtils.dateToStamp(end) < DateTimeUtils.dateToStamp(datetime)) {
                            tvEndDate.setText("结束时间");
                            end = "";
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
                if (limitEndDate){
                    dialog.setMinCurrentDate();
                }
                // The dialog's minimum is the current start, parsed as yyyy-MM-dd.
                dialog.setMinDate(DateUtils.dateToUnixTimestamp(start,"yyyy-MM-dd"));
                dialog.updateDate(DateUtils.getYYMMDDHHMMSS(end));
                dialog.show(isShowMinutes,new WJDateDialogSimple.WJOnDateCheck() {
                    @Override
                    public void onSelectItem(String datetime) {
                        // An end equal to the start is accepted. An earlier end is refused with a
                        // toast, and start, end and the labels stay unchanged.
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
     * Rewrites all three labels from the fields. The total is inclusive: it is the getDifferDay
     * result plus one, so a result of 2 reads 共3天, and it shows 共0天 if either date is unset.
     */
    public void setShowDate() {
        if (!TextUtils.isEmpty(start)) {
            tvStartDate.setText(DateTimeUtils.getDayAndWeekMMdd(start));
        }else {
            tvStartDate.setText("");
        }
        if(!TextUtils.isEmpty(end)){
            tvEndDate.setText(DateTimeUtils.getDayAndWeekMMdd(end));
        }else {
            tvEndDate.setText("");
        }
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            tvTotalDay.setText("共0天");
        }else {
            tvTotalDay.setText("共"+(DateUtils.getDifferDay(start,end)+1)+"天");
        }
    }

    /**
     * Sets end without checking it against start and without notifying the listener.
     */
    public void setEndDate(String date){
        end = date;
        setShowDate();
    }

    /**
     * Sets start without checking it against end and without notifying the listener.
     */
    public void setStarDate(String date){
        start = date;
        setShowDate();
    }

    public void setLimitStartDate(boolean limitStartDate) {
        this.limitStartDate = limitStartDate;
    }

    public void setLimitEndDate(boolean limitEndDate) {
        this.limitEndDate = limitEndDate;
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
     * Returns the same inclusive count as the label, as a string, or an empty string while either
     * date is unset.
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

}
