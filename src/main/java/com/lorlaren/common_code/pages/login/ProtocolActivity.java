/*
 * Shows the privacy policy screen: a header titled for the privacy policy with a back arrow that
 * closes it, while the body comes from the layout alone. startActivity can be called from any
 * Context. getPageId returns null and onDestroy adds nothing beyond the base class.
 */
package com.lorlaren.common_code.pages.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

/**
 * 隐私政策
 */

public class ProtocolActivity extends AppBaseActivity {

    private HeadView mHeadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        initHead();
        initView();

    }

    private void initHead() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setTitleColor(R.color.color_text_deep);
        mHeadView.setRightOneBtnGone();
        mHeadView.setRightTwoBtnGone();
        mHeadView.setTitle("隐私政策");
        mHeadView.setLeftBtn(R.mipmap.arrow_left
                , new HeadView.OnButtonClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProtocolActivity.this.finish();
                    }
                });
    }

    public static void startActivity(Context context){
        Intent intent = new Intent(context, ProtocolActivity.class);
        // Starting an activity from a non-Activity context such as the application requires
        // FLAG_ACTIVITY_NEW_TASK; activity contexts launch into their own task unchanged.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
    }

    @Override
    public String getPageId() {
        return null;
    }

}
