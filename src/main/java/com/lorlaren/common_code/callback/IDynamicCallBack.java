package com.lorlaren.common_code.callback;

/** Tells that the visibility of a dynamic was changed. */
public interface IDynamicCallBack {
    void setVisibleSuccess();
}
