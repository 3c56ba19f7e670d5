// Stand-in for the UPYUN upload SDK 2.0.x (com.upyun.library), a cloud storage service not served here: the end of an upload.
package com.upyun.library.listener;

public interface UpCompleteListener {
    void onComplete(boolean isSuccess, String result);
}
