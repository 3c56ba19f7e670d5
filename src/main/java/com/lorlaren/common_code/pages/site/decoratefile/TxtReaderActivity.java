/*
 * Downloads a text file from the URL in the launch intent and shows it in a TextView under a
 * header that carries the intent's title. onCreate sets the layout and header, then getTextContent
 * starts a background thread that reads the whole response into memory. The bytes are decoded with
 * the platform default charset and handed to setTxtText, which posts the text to the UI thread.
 */
package com.lorlaren.common_code.pages.site.decoratefile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 类说明 显示txt文件的阅读界面
 */
public class TxtReaderActivity extends AppBaseActivity {

    TextView text_view;

    /**
     * Puts the "url" and "title" extras that onCreate later reads through getIntent().getExtras();
     * starting the activity without extras makes getExtras() return null.
     */
    public static void startActivity(Context mContext, String url, String title) {
        Intent intent = new Intent(mContext, TxtReaderActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txt_reader);
        initHeadView();
        text_view = (TextView) findViewById(R.id.text_view);
        getTextContent();
    }


    private void initHeadView() {
        HeadView headView = (HeadView)
                findViewById(R.id.head_view);
        // Concatenating with "" turns a missing title into the text "null" instead of passing
        // null.
        headView.setTitle("" + getIntent().getExtras().getString("title"));
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getTextContent() {

        // The network read runs on a plain thread because Android forbids network access on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                try {
                    URL url = new URL(getIntent().getExtras().getString("url"));
                    is = url.openConnection().getInputStream();

                    BufferedInputStream bis = new BufferedInputStream(is);
                    // Reads in 50-byte chunks into a growable buffer, so the entire file ends up
                    // in memory before it is shown.
                    byte[] buffer = new byte[50];
                    int len;

                    ByteArrayOutputStream bs = new ByteArrayOutputStream();

                    while ((len = bis.read(buffer, 0, buffer.length)) != -1) {

                        bs.write(buffer, 0, len);

                    }

                    // Uses the platform default charset; bytes in another encoding will not decode
                    // correctly.
                    String myString = new String(bs.toByteArray());
                    setTxtText(myString);

                } catch (Exception e) {
                    // Any failure is only logged, and the TextView keeps the content it had from
                    // the layout.
                    Log.e("TxtReaderActivity", "Failed to load text", e);
                } finally {
                    // Closing the underlying connection stream is enough here, because the
                    // buffered wrapper holds no other resource.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

            }
        }).start();
    }

    /**
     * Can be called from any thread, since the text update is posted to the UI thread.
     */
    public void setTxtText(final String myString) {
        //在主线程中更新文本
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                text_view.setText(myString);
            }
        });

    }

    @Override
    public String getPageId() {
        return null;
    }
}
