package com.lorlaren.common_code.callback;

import com.lorlaren.common_code.bean.UserBean;

import java.util.List;

/** Selecting or unselecting all the users of a department. */
public interface OnSelectAllListener {
    void selectAll(List<UserBean> users);

    void cancelAll(List<UserBean> users);
}
