package com.lorlaren.common_code.callback;

/** The start or end date picked, as text. */
public interface OnSelectDateListener {
    void selectStart(String strDate);

    void selectEnd(String strDate);
}
