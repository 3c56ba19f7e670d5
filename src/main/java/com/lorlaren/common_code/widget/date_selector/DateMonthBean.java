/*
 * Holds one month of the picker: a title and its list of DateDay cells, where padding cells have
 * no date. DateDay carries a cell's display texts, its selection state (0 none, 1 start, 2 end, 3
 * between) and the flags that decide whether the cell can be tapped and how it is coloured. The
 * adapters mutate these shared beans directly and rebind to show the changes.
 */
package com.lorlaren.common_code.widget.date_selector;

import java.util.Date;
import java.util.List;

public class DateMonthBean {
    private String monthTitle;
    private List<DateDay> dateList;

    public List<DateDay> getDateList() {
        return dateList;
    }

    public void setDateList(List<DateDay> dateList) {
        this.dateList = dateList;
    }

    public String getMonthTitle() {
        return monthTitle;
    }

    public void setMonthTitle(String monthTitle) {
        this.monthTitle = monthTitle;
    }


    /**
     * Inner (non-static) class, so instances are created through an outer object, as in new
     * DateMonthBean().new DateDay().
     */
    public class DateDay implements Cloneable{
        private String dayText;
        private String startEndText;
        private String tipText;
        /**
         * 0 means unselected, 1 start, 2 end, and 3 strictly between start and end.
         */
        private int state;
        /**
         * Whether a tap on the cell is handled.
         */
        private boolean isClick;

        /**
         * Set for generated days before the picker's cut-off day.
         */
        private boolean isLessToady;
        private boolean isToday;
        /**
         * Marks a day from the except list, which is shown as a non-working day and cannot be
         * tapped.
         */
        private boolean isNotDo;
        /**
         * The yyyy-MM-dd text used to match days against start, end, today and the except list.
         */
        private String dateText;
        private Date date;

        public boolean isLessToady() {
            return isLessToady;
        }

        public void setLessToady(boolean lessToady) {
            isLessToady = lessToady;
        }
        @Override
        protected Object clone() {
            Object clone = null;
            try {
                clone = super.clone();
                ((DateDay)clone).date = (Date) date.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return clone;
        }
        public String getDateText() {
            return dateText;
        }

        public void setDateText(String dateText) {
            this.dateText = dateText;
        }

        public boolean isNotDo() {
            return isNotDo;
        }

        public void setNotDo(boolean notDo) {
            isNotDo = notDo;
        }

        public boolean isToday() {
            return isToday;
        }

        public void setToday(boolean today) {
            isToday = today;
        }

        public boolean isClick() {
            return isClick;
        }

        public void setClick(boolean click) {
            isClick = click;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }


        public String getDayText() {
            return dayText;
        }

        public void setDayText(String dayText) {
            this.dayText = dayText;
        }

        public String getTipText() {
            return tipText;
        }

        public void setTipText(String tipText) {
            this.tipText = tipText;
        }

        public String getStartEndText() {
            return startEndText;
        }

        public void setStartEndText(String startEndText) {
            this.startEndText = startEndText;
        }

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }
    }
}
