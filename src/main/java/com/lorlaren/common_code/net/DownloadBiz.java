/*
 * Downloads a URL to a file on a shared thread pool and reports the outcome through a
 * FileDownloadCallback. Both public methods build a plain GET request and run it synchronously on
 * a pool thread through execute. They then write the body with saveFile or saveFileToCache and
 * call onDone only when the saved length passes their content-length check. Every other outcome,
 * including exceptions, ends in onFailure. One OkHttpClient, held by the singleton, serves all
 * downloads.
 */
package com.lorlaren.common_code.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.raltetor.base.common.utils.JLog;
import com.raltetor.base.common.utils.ThreadPool;
import com.raltetor.base.common.utils.imageCompression.FileUtil;
import com.lorlaren.common_code.callback.FileDownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: 文件下载
 */

public class DownloadBiz {
    private static final String TAG = "DownloadBiz";
    private final Context context;
    private final OkHttpClient okHttpClient;
    private static DownloadBiz downloadBiz;

    private DownloadBiz(Context context) {
        this.context = context;
        this.okHttpClient = new OkHttpClient();
    }

    /**
     * Only the context from the first call is stored, and it is later used for the media-scan
     * broadcast; later calls return the same instance and ignore their argument.
     */
    public static DownloadBiz getInstance(Context context) {
        if (downloadBiz == null) {
            synchronized (DownloadBiz.class) {
                if (downloadBiz == null) {
                    downloadBiz = new DownloadBiz(context);
                }
            }
        }
        return downloadBiz;
    }


    /**
     * Callbacks run on the pool thread, not on the caller's thread.
     */
    public void downloadFile(final String url, final File outFlie, final FileDownloadCallback callback) {
        ThreadPool.getMultipleThreadPool()
                  .execute(new Runnable() {
                      @Override
                      public void run() {
                          Request request = new Request.Builder()
                                  .url(url)
                                  .build();
                          boolean complete = false;
                          try {
                              Response response = execute(request);
                              long contentLength = response.body()
                                                           .contentLength();
                              if (200 <= response.code() && response.code() < 300) {
                                  saveFile(response, outFlie);
                                  // A missing Content-Length (-1) counts as complete once saveFile
                                  // returns. With a known length, a short write such as 900 of
                                  // 1000 bytes leaves complete false and gives onFailure.
                                  if (contentLength == -1 || contentLength == outFlie.length()) {
                                      complete = true;
                                  }
                              } else {
                                  // Non-2xx responses are closed unread and reported as failures.
                                  response.close();
                              }
                          } catch (Exception e) {
                              e.printStackTrace();
                          }
                          if (complete) {
                              callback.onDone();
                          } else {
                              callback.onFailure();
                          }
                      }
                  });
    }

    /**
     * Same flow as downloadFile, but written through saveFileToCache with no media scan.
     */
    public void downloadFileToChache(final String url, final File outFlie, final FileDownloadCallback callback) {
        ThreadPool.getMultipleThreadPool()
                  .execute(new Runnable() {
                      @Override
                      public void run() {
                          Request request = new Request.Builder()
                                  .url(url)
                                  .build();
                          boolean complete = false;
                          try {
                              Response response = execute(request);
                              long contentLength = response.body()
                                                           .contentLength();
                              if (200 <= response.code() && response.code() < 300) {
                                  saveFileToCache(response, outFlie);
                                  // An unknown length (-1) never equals the file size, so such
                                  // downloads always fail. saveFileToCache also swallows its own
                                  // errors, so this comparison is the only way a failed write
                                  // reaches the callback.
                                  if (contentLength == outFlie.length()) {
                                      complete = true;
                                  }
                              } else {
                                  response.close();
                              }
                          } catch (Exception e) {
                              JLog.e("downloadBiz", e.toString());
                          }
                          if (complete) {
                              callback.onDone();
                          } else {
                              callback.onFailure();
                          }
                      }
                  });
    }

    /**
     * Runs the call synchronously on the current thread; a network IOException is logged and null
     * is returned instead of being thrown.
     */
    private Response execute(Request request) {
        try {
            //Real do the execute request.
            Response response = okHttpClient.newCall(request)
                                            .execute();
            JLog.d(TAG, "execute,response##" + response);
            return response;
        } catch (IOException e) {
            JLog.e(TAG, "", e);
            return null;
        }
    }

    /**
     * Save the network data into cache.
     *
     * @param response Network response.
     * @param outFlie  The save out flie.
     * @throws IOException
     */
    private void saveFileToCache(final Response response, File outFlie) throws IOException {
        InputStream input = null;
        FileOutputStream fos = null;
        try {
            byte[] buffer = new byte[2048];
            // FileOutputStream truncates the target, so an older, longer file leaves no extra
            // bytes. Errors are logged rather than thrown, and both streams are closed in finally
            // either way.
            FileUtil.createNewFile(outFlie.getAbsolutePath());
            input = response.body()
                            .byteStream();
            fos = new FileOutputStream(outFlie);
            int len = 0;
            while ((len = input.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        } catch (Exception e) {
            JLog.e("DownloadBiz", e.toString());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Errors propagate to the caller; the returned path is not used by downloadFile.
     */
    private String saveFile(final Response response, File outFlie) throws IOException {
        byte[] buffer = new byte[2048];
        int len;
        InputStream input = null;
        RandomAccessFile randomAccessFile = null;
        try {
            // The old file is deleted first because RandomAccessFile in "rw" mode does not
            // truncate. Without this step, a shorter download would keep the old trailing bytes
            // and fail the length check.
            if (outFlie.isFile() && outFlie.exists()) {
                outFlie.delete();
            }
            input = response.body()
                            .byteStream();
            randomAccessFile = new RandomAccessFile(outFlie.getAbsolutePath(), "rw");
            randomAccessFile.seek(0);
            while ((len = input.read(buffer)) != -1) {
                randomAccessFile.write(buffer, 0, len);
            }
            // The file is closed before the scan broadcast is sent; the second close in finally
            // has no further effect.
            randomAccessFile.close();
            Uri uri = Uri.fromFile(outFlie);
            // Asks the media scanner to index the saved file.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intent);
            return outFlie.getAbsolutePath();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }

    }
}
