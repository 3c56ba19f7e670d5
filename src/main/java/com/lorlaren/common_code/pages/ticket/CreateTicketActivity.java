/*
 * Collects the fields of a new ticket, checks them, and sends them to the server as one create
 * request. The recipient comes back from the staff picker through onActivityResult. The site
 * arrives as a SiteSelectEvent and photos as OnSetWaterPhotoEvent on EventBus, and both are kept
 * in fields until submitData reads them. The activity stays registered on EventBus from onCreate
 * to onDestroy. A successful response closes the page and posts OnTicketEvent so list screens can
 * reload.
 */
package com.lorlaren.common_code.pages.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.RolesBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.OnSetWaterPhotoEvent;
import com.lorlaren.common_code.callback.OnTicketEvent;
import com.lorlaren.common_code.callback.SiteSelectEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.servicestaff.SelectStaffJumpUtil;
import com.lorlaren.common_code.pages.workbench.SelectProjectActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.WJEditRowView;
import com.lorlaren.common_code.widget.WJSelectSingleStaffView;
import com.lorlaren.common_code.widget.gridimage.AddImageGridLastButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

public class CreateTicketActivity extends AppBaseActivity {
    private WJEditRowView rowReceivableMoney;
    private WJEditRowView rowSite;
    private AddImageGridLastButton gvPhotos;
    private WJSelectSingleStaffView wjRecipientUser;
    private EditText ed_reason;

    /**
     * Holds the chosen recipient. Only element 0 is shown in the row and sent as
     * recipient_user_id, and an empty list makes submitData stop before any request.
     */
    private List<UserBean> selectIds = new ArrayList<>();
    private List<RolesBean> userLists = new ArrayList<>();
    /**
     * String form of the chosen site's id, or null when no site was picked; link_id is only sent
     * when this is non-empty.
     */
    private String site_id;

    /**
     * Runs on the main thread because it writes into rowSite; the id is turned into a string by
     * concatenating it with an empty string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectSite(SiteSelectEvent mSiteSelectEvent) {
        if (mSiteSelectEvent != null) {
            site_id = mSiteSelectEvent.getSiteBean().getId() + "";
            rowSite.setEtInfoContent(mSiteSelectEvent.getSiteBean().getName());
        }
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CreateTicketActivity.class);
        context.startActivity(intent);
    }

    private User userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ticket);
        // Must come before any picker is opened, or the site and photo events posted back would
        // find no subscriber.
        EventBus.getDefault().register(this);
        initHeadView();
        findViews();
        // Read once here and used by submitData to stop users from fining themselves.
        userInfo = LoginUtil.getUserInfo(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageId() {
        return "page_create_ticket";
    }

    private void findViews() {
        wjRecipientUser = findViewById(R.id.wj_recipient_user);
        gvPhotos = findViewById(R.id.gv_photos);
        rowReceivableMoney = findViewById(R.id.row_receivable_money);
        rowReceivableMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        rowSite = findViewById(R.id.row_site);
        ed_reason = findViewById(R.id.ed_reason);

        wjRecipientUser.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the list as well as the label makes submitData reject the form until a
                // recipient is picked again.
                selectIds.clear();
                wjRecipientUser.setFilterItemViewText("");
            }
        });
        wjRecipientUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectStaffJumpUtil.selectStaffWithRadio(CreateTicketActivity.this, "filter_ticket", selectIds);
            }
        });
        rowSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current site_id so the picker can start from it; the chosen site
                // returns as a SiteSelectEvent, not as an activity result.
                SelectProjectActivity.startActivity(CreateTicketActivity.this, site_id, "");
            }
        });
        rowReceivableMoney.setDecimalNum(2, "10000");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the photo grid first, so the grid can handle its own picker results
        // whatever the staff check below decides.
        gvPhotos.setActivityResult(requestCode, resultCode, data);
        // result code returned by the staff selection page
        if (resultCode == Constants.RESULT_SELECT_PERSON) {
            // Clearing first makes a new pick replace the old one; if the returned list is empty,
            // the selection stays empty and the old label is left as it was.
            selectIds.clear();
            ArrayList<UserBean> data_ = (ArrayList<UserBean>) data.getSerializableExtra("PERSON_IDS");
            if (data_ != null && data_.size() > 0) {
                wjRecipientUser.setFilterItemViewText(data_.get(0).getNickname());
                selectIds.addAll(data_);
            }
        }
    }

    @Subscribe
    public void onSetPhotoEvent(OnSetWaterPhotoEvent event) {
        gvPhotos.setPhoto(event.getSrcPath());
    }

    private void initHeadView() {
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("创建罚单");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setRightText("提交", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
    }

    private void submitData() {
        // The checks run in a fixed order: reason, then recipient, then the self check, then
        // amount. Only the first failing check shows a toast.
        String reason = ed_reason.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            ToastView.showAutoDismiss(CreateTicketActivity.this, "请填写罚单内容");
            return;
        }
        if (selectIds == null || selectIds.size() <= 0) {
            ToastView.showAutoDismiss(CreateTicketActivity.this, "请选择受罚人");
            return;
        }
        // Both ids are compared as strings, so a user_id of 42 matches a bus_user_id of "42".
        if (TextUtils.equals(userInfo.getBus_user_id(), String.valueOf(selectIds.get(0).getUser_id()))) {
            ToastView.showAutoDismiss(CreateTicketActivity.this, "受罚人不能选择自己，请重新选择受罚人");
            return;
        }
        if (TextUtils.isEmpty(rowReceivableMoney.getInfoContent())) {
            ToastView.showAutoDismiss(CreateTicketActivity.this, "请输入罚款金额");
            return;
        }
        RequestParams params = new RequestParams();
        String pics = gvPhotos.getPicsObj();
        // An empty photo list serialises as "[]", so ex_variable is left out entirely when there
        // are no pictures.
        if (!TextUtils.isEmpty(pics) && !pics.equals("[]")) {
            params.put("ex_variable", gvPhotos.getPicsObj());
        }
        // amount is sent in cents
        params.put("receivable_money", (int) Math.round(Double.valueOf(rowReceivableMoney.getInfoContent()) * 100) + "");
        params.put("recipient_user_id", selectIds.get(0).getUser_id() + "");
        params.put("reason", reason);
        // The ticket is always sent with link type "1", and the site id is attached only when the
        // user chose a site.
        params.put("link_type", "1");
        if (!TextUtils.isEmpty(site_id)) {
            params.put("link_id", site_id);
        }
        // Completion is ignored and errors only show a message, so only onNext changes the page.
        GeneralServiceBiz.getInstance(this).submitTicketCreate(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // finish() runs before the post, and any subscriber still registered, such as the
                // ticket list fragment, reloads in response.
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    finish();
                    EventBus.getDefault().post(new OnTicketEvent());
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    // A relogin code shows the server's text and then forces the user back to the
                    // login page.
                    LoginActivity.startActivityForceExit(CreateTicketActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }
            }
        });
    }

}
