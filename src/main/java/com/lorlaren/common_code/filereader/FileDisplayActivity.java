/*
 * Takes a file address and a title from the intent, shows a loading state and downloads the file
 * into cache/filereader. Then it tries to open the file in a TbsReaderView placed in fl_reader.
 * Before any of that, openActivity sends addresses ending in .txt to TxtReaderActivity. The
 * download callbacks hop to the main thread, and display either hides tv_status under the reader
 * or leaves an unsupported-format message there. onDestroy stops the reader if one was made.
 */
package com.lorlaren.common_code.filereader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltetor.base.common.widget.HeadView;
import com.tencent.smtt.sdk.TbsReaderView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.callback.FileDownloadCallback;
import com.lorlaren.common_code.net.DownloadBiz;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.site.decoratefile.TxtReaderActivity;

import java.io.File;

/**
 * Shows a document (pdf, Word, Excel, PowerPoint) from the server: it is downloaded into the cache
 * and opened in the X5 document reader. A text file goes to {@link TxtReaderActivity} instead.
 */
public class FileDisplayActivity extends AppBaseActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_FILE_NAME = "file_name";

    private TextView tvStatus;
    private FrameLayout flReader;
    /**
     * Stays null until display builds a reader; onDestroy checks it for that reason.
     */
    private TbsReaderView readerView;

    public static void openActivity(Context context, String url, String fileName) {
        // The check is on the whole lower-cased string: ".../Notes.TXT" goes to the text reader,
        // while ".../notes.txt?v=2" does not end in .txt and comes here. A null url skips the
        // check and comes here too.
        if (url != null && url.toLowerCase().endsWith(".txt")) {
            TxtReaderActivity.startActivity(context, url, fileName);
            return;
        }
        Intent intent = new Intent(context, FileDisplayActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_display);
        String url = getIntent().getStringExtra(EXTRA_URL);
        String fileName = getIntent().getStringExtra(EXTRA_FILE_NAME);
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle(fileName);
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvStatus = findViewById(R.id.tv_status);
        flReader = findViewById(R.id.fl_reader);
        tvStatus.setText(R.string.loading);

        final File file = new File(new File(getCacheDir(), "filereader"), new File(url.split("[?#]", 2)[0]).getName());
        file.getParentFile().mkdirs();
        // Both callbacks go through runOnUiThread, so the views are touched only on the main
        // thread, whichever thread the download reports on.
        DownloadBiz.getInstance(getApplicationContext()).downloadFile(url, file, new FileDownloadCallback() {
            @Override
            public void onDone() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        display(file);
                    }
                });
            }

            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvStatus.setText("文件下载失败");
                    }
                });
            }
        });
    }

    private void display(File file) {
        // The download can finish after the user has left, and a finishing activity should not get
        // a reader view.
        if (isFinishing()) {
            return;
        }
        String name = file.getName();
        // The extension is the text after the last dot, lower-cased: "Report.DOCX" gives "docx". A
        // name with no dot gives the whole name, since lastIndexOf returns -1 and the substring
        // starts at 0.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        try {
            readerView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
                @Override
                public void onCallBackAction(Integer action, Object args, Object result) {
                }
            });
            // preOpen reports whether the reader can handle this extension. A false result falls
            // through to the unsupported message below.
            if (readerView.preOpen(ext, false)) {
                flReader.addView(readerView);
                Bundle bundle = new Bundle();
                bundle.putString(TbsReaderView.KEY_FILE_PATH, file.getAbsolutePath());
                // The reader gets the downloaded file and the cache directory as its scratch
                // space.
                bundle.putString(TbsReaderView.KEY_TEMP_PATH, getCacheDir().getAbsolutePath());
                readerView.openFile(bundle);
                tvStatus.setVisibility(View.GONE);
                return;
            }
        } catch (RuntimeException | LinkageError e) {
            // the reader needs the X5 core, which may not be on the device yet
        }
        // Reached when preOpen refuses the type or building the reader threw.
        tvStatus.setText("暂不支持预览该格式的文件");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the reader only if display got far enough to create one.
        if (readerView != null) {
            readerView.onStop();
        }
    }

    @Override
    public String getPageId() {
        return "page_file_display";
    }
}
