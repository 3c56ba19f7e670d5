package com.lorlaren.common_code.callback;

/** The cover image chosen for a topic, or the failure to make it. */
public interface OnSelectCoverLisntener {
    void onSelectedSuccess(String path);

    void onSelectedFailed();
}
