/*
 * Shows one message passed in as a JSON string: the launcher puts a serialized MessageBean into an
 * intent extra, onCreate parses it back, then fills in content, send time and read state. It also
 * wires a button that hands the bean to ModularJumpUtil with the source tag "msg". The redirect
 * type read while parsing picks the header title and the button label, so parsing must finish
 * before any view is set up.
 */
package com.lorlaren.common_code.pages.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.MessageBean;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.utils.ModularJumpUtil;
import com.lorlaren.common_code.widget.WJBlueButton;

public class SiteMessageActivity extends AppBaseActivity {
    /**
     * Starts as an empty bean so the views can still be filled when no extra arrives or parsing
     * fails.
     */
    private MessageBean messageBean = new MessageBean();
    /**
     * Stays 0 unless a non-empty extra was parsed; both the header and the button setup read it.
     */
    private int redirect_type;
    public static final String MESSAGE_BEAN = "messagebean";

    /**
     * Callers pass the bean already serialized to JSON; initParam turns it back into a
     * MessageBean.
     */
    public static void startActivity(Context context, String msgBean) {
        Intent intent = new Intent(context, SiteMessageActivity.class);
        intent.putExtra(MESSAGE_BEAN, msgBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_msg);
        // Must run before initViews, because initHeadView and the button label both read
        // redirect_type.
        initParam();
        initViews();
    }

    private void initParam() {
        Intent intent = getIntent();
        if (intent != null) {
            String bean = intent.getStringExtra(MESSAGE_BEAN);
            if (!TextUtils.isEmpty(bean)) {
                messageBean = JsonConverter.parseObjectFromJsonString(bean, MessageBean.class);
                // A string that does not parse falls back to a fresh bean, so the getters called
                // later still have an object to read.
                if (messageBean == null) {
                    messageBean = new MessageBean();
                }
                redirect_type = messageBean.getRedirect_type();
            }
        }
    }

    private void initHeadView() {
        HeadView headView = findViewById(R.id.head_view);
        // Redirect types 2, 29 and 30 share one title; every other value, including the default 0,
        // gets the plain title.
        if (redirect_type == 2 || redirect_type == 29 || redirect_type == 30) {
            headView.setTitle("工地消息");
        } else {
            headView.setTitle("消息");
        }
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        initHeadView();
        TextView tvContent = findViewById(R.id.tv_msg_content);
        TextView tvTime = findViewById(R.id.tv_date);
        TextView tvRead = findViewById(R.id.tv_read_statue);
        WJBlueButton btnJump = findViewById(R.id.wj_btn);
        tvContent.setText(messageBean.getContent());
        // Seconds are trimmed from the send date before it is shown.
        tvTime.setText(DateUtils.getRemoveSecond(messageBean.getSend_date()));
        // Only 0 counts as unread; any other value is shown as read, in the theme color.
        if (messageBean.getIs_read() == 0) {
            tvRead.setText("未读");
            tvRead.setTextColor(getResources().getColor(R.color.color_text_light));
        } else {
            tvRead.setText("已读");
            tvRead.setTextColor(getResources().getColor(R.color.color_theme));
        }
        // Same three redirect types as the header, so the title and the button label always change
        // together.
        if (redirect_type == 2 || redirect_type == 29 || redirect_type == 30) {
            btnJump.setText("查看节点");
        } else {
            btnJump.setText("查看");
        }
        btnJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModularJumpUtil.toJumpPage(SiteMessageActivity.this, messageBean, "msg");
            }
        });
    }

    @Override
    public String getPageId() {
        return null;
    }
}
