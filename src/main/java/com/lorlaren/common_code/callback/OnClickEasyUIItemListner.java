package com.lorlaren.common_code.callback;

import com.lorlaren.common_code.bean.PageButtonBean;

/** A click on a button of the simple UI. */
public interface OnClickEasyUIItemListner {
    void onEasyUIListner(PageButtonBean.ButtonListBean bean);
}
