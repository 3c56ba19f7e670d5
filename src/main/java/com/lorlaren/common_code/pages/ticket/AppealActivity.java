/*
 * Collects a reason and optional photos for one ticket and submits them as a progress event of a
 * given type. The ticket arrives as a JSON extra together with an event_type int. Once the
 * event_type config loads, it sets the title and the reason hint, and the state_dic config sets
 * the status label and icon for states 1 to 4. On success the screen closes and posts
 * OnTicketEvent so a registered list screen reloads.
 */
package com.lorlaren.common_code.pages.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.TicketBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OnSetWaterPhotoEvent;
import com.lorlaren.common_code.callback.OnTicketEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.gridimage.AddImageGridLastButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

/**
 * 发起罚单申诉
 */
public class AppealActivity extends AppBaseActivity {

    /**
     * Parsed in initParam; findViews and submitData use it directly, so the ticketBean extra must
     * be present.
     */
    TicketBean ticketBean;
    private int event_type;

    private ImageView ivStatus;
    private TextView tvStatusName;
    private TextView tvName;
    private TextView tvMoney;
    private ImageView ivMustInput;
    private EditText edReason;

    private AddImageGridLastButton gvPhotos;
    HeadView mHeadView;

    /**
     * Shown both as the input hint and as the toast for an empty reason; it is replaced once the
     * event_type config arrives.
     */
    String hint = "请填写理由";

    /**
     * The ticket travels as a JSON string and is parsed back in initParam.
     */
    public static void startActivity(Context context, TicketBean ticketBean,int event_type) {
        Intent intent = new Intent(context, AppealActivity.class);
        intent.putExtra("ticketBean", JsonConverter.toJsonString(ticketBean));
        intent.putExtra("event_type",event_type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal);
        // Registered so photos delivered through OnSetWaterPhotoEvent reach the grid; unregistered
        // in onDestroy.
        EventBus.getDefault().register(this);

        // initParam must run before findViews, which reads ticketBean. initHeadView must also come
        // first, because the config callbacks set mHeadView's title.
        initParam();
        initHeadView();
        findViews();
    }

    @Override
    public String getPageId() {
        return "page_ticket_appeal";
    }

    private void initParam() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String ticketBeanStr = bundle.getString("ticketBean");
            ticketBean = JsonConverter.parseObjectFromJsonString(ticketBeanStr, TicketBean.class);

            // getInt returns 0 when the extra is absent.
            event_type = bundle.getInt("event_type");
        }
    }

    private void initHeadView() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setTitle("发起申诉");
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right-hand 提交 button is the only path to submitData.
        mHeadView.setRightText("提交", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
    }

    private void findViews() {
        ivStatus = (ImageView) findViewById(R.id.iv_status);
        tvStatusName = (TextView) findViewById(R.id.tv_status_name);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        ivMustInput = (ImageView) findViewById(R.id.iv_must_input);
        edReason = (EditText) findViewById(R.id.ed_reason);
        gvPhotos = (AddImageGridLastButton) findViewById(R.id.gv_photos);

        // This callback and the next one read the same column, and both set the title. Only this
        // one builds the hint; for example, a name X gives 请填写X理由.
        ConfigUtils.getInstance().getConfigByColumn(this, "event_type", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null) {
                    mHeadView.setTitle(clueConfig.getNameById(event_type));
                    hint = "请填写" + clueConfig.getNameById(event_type) + "理由";
                    edReason.setHint(hint);
                }
            }
        });

        ConfigUtils.getInstance().getConfigByColumn(this, "event_type", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null) {
                    mHeadView.setTitle(clueConfig.getNameById(event_type));
                }
            }
        });

        ConfigUtils.getInstance().getConfigByColumn(this, "state_dic", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null) {
                    // States outside 1 to 4 leave the status text and icon as the layout defines
                    // them.
                    switch (ticketBean.getState()) {
                        case 1:
                            tvStatusName.setText(clueConfig.getNameById(ticketBean.getState()));
                            ivStatus.setImageResource(R.mipmap.icon_ticket_status_ready);
                            break;
                        case 2:
                            tvStatusName.setText(clueConfig.getNameById(ticketBean.getState()));
                            ivStatus.setImageResource(R.mipmap.icon_ticket_status_ing);
                            break;
                        case 3:
                            tvStatusName.setText(clueConfig.getNameById(ticketBean.getState()));
                            ivStatus.setImageResource(R.mipmap.icon_ticket_status_false);
                            break;
                        case 4:
                            tvStatusName.setText(clueConfig.getNameById(ticketBean.getState()));
                            ivStatus.setImageResource(R.mipmap.icon_ticket_status_true);
                            break;
                    }
                }
            }
        });

        // The amount is divided by 100 before it is shown, and Html.fromHtml applies the orange
        // font colour.
        Spanned span = Html.fromHtml("罚款金额： <font color= '#FE6012'>" + ticketBean.getReceivable_money() / 100 + "元</font>");
        tvMoney.setText(span);
        tvName.setText("受罚人：" + ticketBean.getRecipient_user_nickname());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo grid handles the results of its own pick or capture requests.
        gvPhotos.setActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onSetPhotoEvent(OnSetWaterPhotoEvent event) {
        gvPhotos.setPhoto(event.getSrcPath());
    }

    /**
     * A blank trimmed reason shows the hint and sends nothing.
     */
    private void submitData() {
        String contentStr = edReason.getText().toString().trim();
        if (TextUtils.isEmpty(contentStr)) {
            ToastView.showAutoDismiss(this, hint);
            return;
        }

        RequestParams params = new RequestParams();
        String picJson = gvPhotos.getPicsObj();
        // Photos are sent only when the grid's JSON is neither empty nor an empty array.
        if (!TextUtils.isEmpty(picJson) && !picJson.equals("[]")) {
            params.put("event_ex_variable", gvPhotos.getPicsObj());
        }
        // The int ids go as strings because the params take string values.
        params.put("event_type", event_type+"");
        params.put("ticket_id", ticketBean.getId()+"");
        params.put("content", contentStr);
        GeneralServiceBiz.getInstance(AppealActivity.this).submitTicketProgressCreate(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // The activity finishes before OnTicketEvent is posted; subscribers such as
                    // AllTicketListActivity.refreshListView then reload.
                    finish();
                    EventBus.getDefault().post(new OnTicketEvent());
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    // A relogin code shows the description and then forces the user back to
                    // LoginActivity.
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(AppealActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
