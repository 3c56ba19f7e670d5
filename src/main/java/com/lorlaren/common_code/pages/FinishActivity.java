/*
 * Builds a submission-success screen from four intent extras: startActivity packs a title,
 * description, mini-program path and image, and onCreate reads them back. The title and
 * description fill the two text views once, at creation. The path and image are read from the
 * intent only when the share button is tapped, and are passed with the title and description to
 * WxShareProgram.doShareMiniProgram. The back arrow and the finish button both just close the
 * screen.
 */
package com.lorlaren.common_code.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.utils.WxShareProgram;

/**
 * The success screen after a progress or acceptance entry that the owner may see: it shows what
 * was submitted and shares it to the owner as a mini-program card (title, description, the
 * mini-program path and a cover image), or closes.
 */
public class FinishActivity extends AppBaseActivity {

    /**
     * The extras are keyed by string literals that onCreate and the share listener read back.
     * Renaming a key here must be matched there, or that value arrives as null.
     */
    public static void startActivity(Context context, String title, String des, String xcxUrl, String img) {
        Intent intent = new Intent(context, FinishActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("des", des);
        intent.putExtra("xcx_url", xcxUrl);
        intent.putExtra("img", img);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        final String title = getIntent().getStringExtra("title");
        final String des = getIntent().getStringExtra("des");
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("提交成功");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_des)).setText(des);
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // title and des are final locals captured by this listener. The other two extras
                // are read at tap time from the same intent.
                WxShareProgram.doShareMiniProgram(FinishActivity.this, title, des,
                        getIntent().getStringExtra("xcx_url"), getIntent().getStringExtra("img"),
                        WxShareProgram.IMAGE_SHARE_NODE);
            }
        });
        findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getPageId() {
        return "page_finish";
    }
}
