/*
 * Event object carrying a list of page button entries; the constructor and setter store the list
 * reference as given, so later changes to that list are seen by whoever reads the event.
 */
package com.lorlaren.common_code.callback;

import com.lorlaren.common_code.bean.PageButtonBean;

import java.util.List;

public class CheckTabbarPermEvent {

    private List<PageButtonBean.ButtonListBean> checkButtonList;

    public CheckTabbarPermEvent(List<PageButtonBean.ButtonListBean> checkButtonList) {
        this.checkButtonList = checkButtonList;
    }

    public List<PageButtonBean.ButtonListBean> getCheckButtonList() {
        return checkButtonList;
    }

    public void setCheckButtonList(List<PageButtonBean.ButtonListBean> checkButtonList) {
        this.checkButtonList = checkButtonList;
    }
}
