package com.lorlaren.common_code.callback;

/** The end of a file download. */
public interface FileDownloadCallback {
    void onDone();

    void onFailure();
}
