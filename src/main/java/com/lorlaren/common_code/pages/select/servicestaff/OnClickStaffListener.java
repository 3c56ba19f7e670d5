package com.lorlaren.common_code.pages.select.servicestaff;

import com.lorlaren.common_code.bean.UserBean;

/**
 * Told by the staff pickers' fragments each time a user is picked or dropped, so the screen can
 * record the change it will submit.
 */
public interface OnClickStaffListener {

    /**
     * @param userBean the user tapped, with the role he was given
     * @param isDelete true when the tap dropped the user, false when it picked him
     */
    void click(UserBean userBean, boolean isDelete);
}
