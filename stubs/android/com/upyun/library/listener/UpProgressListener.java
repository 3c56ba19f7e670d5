// Stand-in for the UPYUN upload SDK 2.0.x (com.upyun.library), a cloud storage service not served here: upload progress.
package com.upyun.library.listener;

public interface UpProgressListener {
    void onRequestProgress(long bytesWrite, long contentLength);
}
