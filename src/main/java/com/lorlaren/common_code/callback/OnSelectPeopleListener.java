/*
 * Callback handing back selected ids as a list, plus an insertion-ordered map from id to user.
 */
package com.lorlaren.common_code.callback;

import com.lorlaren.common_code.bean.UserBean;

import java.util.LinkedHashMap;
import java.util.List;

public interface OnSelectPeopleListener {

    void getSelectContentList(List<Integer> idlist, LinkedHashMap<Integer, UserBean> mHashMap);

}
