/*
 * Lets the user pick staff in an embedded SelectStaffWithPopupFragment and assigns them to a
 * customer, and optionally to an order, through csrServiceUserAssign. The selection lives in
 * selectIdsList and selectUserMap. The fragment's listener replaces both. Before the search or
 * selected-staff screen opens, they are put in WeakDataHolder, then read back in onActivityResult
 * and pushed into the fragment. updateSelectedContainer redraws the avatar strip after each
 * change. The header confirm button or an OnOkButtonEvent starts the submit, and
 * OnSubmitSuccessEvent announces its outcome.
 */
package com.lorlaren.common_code.pages.select.servicestaff;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.bean.UserSave;
import com.lorlaren.common_code.callback.OnSelectPeopleListener;
import com.lorlaren.common_code.callback.OnUpdateSiteDetailEvent;
import com.lorlaren.common_code.callback.UpdateClueDynamicListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.SelectedPersonnelActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.WeakDataHolder;
import com.lorlaren.common_code.widget.WJNameAvaterView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

public class AssignCollaboratorActivity extends AppBaseActivity {

    /**
     * Current selection; starts empty and is replaced by the fragment's or the holder's objects
     * whenever they report a change.
     */
    private List<Integer> selectIdsList;
    private LinkedHashMap<Integer, UserBean> selectUserMap;
    private WeakDataHolder weakDataHolder;

    private String pageType;
    private String orderId;
    private String csrCustomerId;

    private SelectStaffWithPopupFragment fragment;
    private LinearLayout llShowPerson;
    private LinearLayout llHeaderContainer;
    private TextView tvSelectedNum;
    private ImageView ivClear;
    private Activity mActivity;

    /**
     * Started without a result; csr_customer_id and order_id are passed through to the submit
     * request.
     */
    public static void startActivity(Context context, String pageType,String csr_customer_id,String orderId) {
        Intent intent = new Intent(context, AssignCollaboratorActivity.class);
        intent.putExtra("pageType", pageType);
        intent.putExtra("csr_customer_id", csr_customer_id);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_staff_by_department);
        // Registered here and unregistered in onDestroy, so OnOkButtonEvent reaches only a live
        // instance.
        EventBus.getDefault().register(this);
        mActivity = this;
        initParams();
        initViews();
    }

    private void initParams() {
        selectIdsList = new ArrayList<>();
        selectUserMap = new LinkedHashMap<>();
        weakDataHolder = WeakDataHolder.getInstance();
        Intent intent = getIntent();
        if (intent != null) {
            pageType = intent.getStringExtra("pageType");
            orderId = intent.getStringExtra("order_id");
            csrCustomerId = intent.getStringExtra("csr_customer_id");
        }
    }

    private void initHeadView() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("选择人员");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        headView.setRightText("确定", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                submitData();
            }
        });

    }

    private void initViews() {
        initHeadView();

        findViewById(R.id.ll_search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved to the holder before the search screen opens; onActivityResult reads the
                // same keys back afterwards.
                weakDataHolder.saveData("select_ids_list", selectIdsList);
                weakDataHolder.saveData("select_user_map", selectUserMap);
                SearchServiceStaffActivity.startActivityForResult(AssignCollaboratorActivity.this, pageType);
            }
        });
        llShowPerson = (LinearLayout) findViewById(R.id.ll_show_person);
        llHeaderContainer = (LinearLayout) findViewById(R.id.ll_header_container);
        tvSelectedNum = (TextView) findViewById(R.id.tv_selected_num);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        // Runs while the selection is still empty, so the strip starts with the placeholder avatar
        // and a count of 0.
        updateSelectedContainer();
        fragment = new SelectStaffWithPopupFragment();
        fragment.setPageType(pageType);
        fragment.setSelectContentList(selectIdsList, selectUserMap);
        // commitNow attaches the fragment synchronously, before the listener below is set.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        fragment.setOnSelectPeopleListener(new OnSelectPeopleListener() {
            @Override
            public void getSelectContentList(List<Integer> list, LinkedHashMap<Integer, UserBean> userMap) {
                // Takes over the fragment's own list and map objects, so later saves to the holder
                // pass those same objects.
                selectIdsList = list;
                selectUserMap = userMap;
                updateSelectedContainer();
            }
        });
    }

    /**
     * 更新选中的用户
     */
    public void updateSelectedContainer() {
        // Returns early until initViews has looked up the views.
        if (llHeaderContainer == null || tvSelectedNum == null) {
            return;
        }
        // Cleared on every redraw so avatars never pile up.
        llHeaderContainer.removeAllViews();
        tvSelectedNum.setVisibility(View.VISIBLE);
        // Three layouts by selection size. None shows a placeholder with no tap action. One to
        // four show an avatar each. Five or more show the first four plus a more icon, so 7
        // selected users give four avatars, the more icon and a count of 7.
        if (selectUserMap.size() == 0) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
            ((WJNameAvaterView) view.findViewById(R.id.iv_person)).setIvImage(R.mipmap.ic_no_person);
            llHeaderContainer.addView(view);
            tvSelectedNum.setTextColor(getResources().getColor(R.color.color_text_light));
            tvSelectedNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // Also clears a listener left from an earlier non-empty selection, so an empty
            // selection cannot open the selected-staff screen.
            llShowPerson.setOnClickListener(null);
        } else if (selectUserMap.size() > 0 && selectUserMap.size() < 5) {
            for (Map.Entry<Integer, UserBean> entry : selectUserMap.entrySet()) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
                ((WJNameAvaterView) view.findViewById(R.id.iv_person)).setImageAvater(mActivity, entry.getValue().getAvatar_url(), entry.getValue().getNickname());
                llHeaderContainer.addView(view);
            }
            tvSelectedNum.setTextColor(getResources().getColor(R.color.color_text_deep));
            tvSelectedNum.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.arrow_right), null);
            llShowPerson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected-staff screen copies these holder entries and fails when they
                    // are missing, so they are saved before launching it.
                    weakDataHolder.saveData("select_ids_list", selectIdsList);
                    weakDataHolder.saveData("select_user_map", selectUserMap);
                    SelectedPersonnelActivity.startActivityForResult(mActivity,pageType);
                }
            });
        } else {
            // Show the first four avatars followed by a "more" icon
            int i = 0;
            for (Map.Entry<Integer, UserBean> entry : selectUserMap.entrySet()) {
                // Stops after four avatars; the more icon is added after the loop.
                if (i == 4) {
                    break;
                }
                UserBean userBean = entry.getValue();
                View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
                ((WJNameAvaterView) view.findViewById(R.id.iv_person)).setImageAvater(mActivity, userBean.getAvatar_url(), userBean.getNickname());
                llHeaderContainer.addView(view);
                i++;
            }
            llShowPerson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    weakDataHolder.saveData("select_ids_list", selectIdsList);
                    weakDataHolder.saveData("select_user_map", selectUserMap);
                    SelectedPersonnelActivity.startActivityForResult(mActivity,pageType);
                }
            });
            View moreView = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
            ((WJNameAvaterView) moreView.findViewById(R.id.iv_person)).setIvImage(R.mipmap.ic_more_node);
            llHeaderContainer.addView(moreView);

            tvSelectedNum.setTextColor(getResources().getColor(R.color.color_text_deep));
            tvSelectedNum.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.arrow_right), null);
        }
        // The count comes from the user map, not the id list.
        tvSelectedNum.setText("已选" + selectUserMap.size() + "人");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. If the selected-staff screen was left without confirming, the
        // holder still holds the objects saved before launch, so rereading gives the unchanged
        // selection.
        if (requestCode == Constants.SELECTED_STAFF_REQUEST_CODE || requestCode == Constants.SEARCH_STAFF_REQUEST_CODE) {
            selectIdsList = (List<Integer>) weakDataHolder.getData("select_ids_list");
            selectUserMap = (LinkedHashMap<Integer, UserBean>) weakDataHolder.getData("select_user_map");
            // The fragment gets the reread objects too, so it and the strip show the same
            // selection.
            fragment.setSelectContentList(selectIdsList, selectUserMap);
            updateSelectedContainer();
        }
    }

    private void submitData() {
        List<UserSave> userIds = new ArrayList<>();
        // One UserSave per selected user in map order, holding the bean's current role id and its
        // user_id as a string.
        for (Map.Entry<Integer, UserBean> entry : selectUserMap.entrySet()) {
            UserSave save = new UserSave();
            save.setRole_id(entry.getValue().getCurrentRoleId());
            save.setUser_id("" + entry.getValue().getUser_id());
            userIds.add(save);
        }
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        // Every entry is sent with is_admin 0, whatever the bean's own flag.
        for (UserSave entry : userIds) {
            entry.setIs_admin(0);
        }
        RequestParams params = new RequestParams();
        params.put("csr_customer_id", csrCustomerId);
        // order_id is sent only when it is non-empty and not "0"; otherwise the request carries
        // the customer id alone.
        if (!TextUtils.isEmpty(orderId) && !orderId.equals("0")) {
            params.put("order_id", orderId);
        }
        params.put("roles", JsonConverter.toJsonString(userIds));
        // After a response, onNext runs and then onCompleted, which closes the loading dialog; on
        // failure, onError closes it instead.
        GeneralServiceBiz.getInstance(AssignCollaboratorActivity.this).csrServiceUserAssign(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(AssignCollaboratorActivity.this, e);
                // OnSubmitSuccessEvent is posted on every outcome except relogin. It carries an
                // empty message on success and the error text or server description otherwise, so
                // subscribers tell the outcomes apart by the message.
                EventBus.getDefault().post(new OnSubmitSuccessEvent(e.getMessage()));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // Asks other screens to refresh site details and the clue dynamic list before
                    // this screen closes.
                    EventBus.getDefault().post(new OnUpdateSiteDetailEvent());
                    EventBus.getDefault().post(new UpdateClueDynamicListEvent());
                    EventBus.getDefault().post(new OnSubmitSuccessEvent(""));
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    // A relogin code forces the user out to login, and no OnSubmitSuccessEvent is
                    // posted.
                    LoginActivity.startActivityForceExit(AssignCollaboratorActivity.this);
                } else {
                    ToastView.showAutoDismiss(AssignCollaboratorActivity.this, baseResponse.getDescription());
                    EventBus.getDefault().post(new OnSubmitSuccessEvent(baseResponse.getDescription()));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handled on the main thread because submitData shows a dialog and updates the screen; it does
     * the same as the header confirm button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSumitSuccessEvent(OnOkButtonEvent event) {
        submitData();
    }

    @Override
    public String getPageId() {
        return null;
    }

}
