/*
 * Collects a work-stoppage record for one project site and posts it to the server. The launch
 * intent carries the site bean and a flag that decides whether the header offers a link to the
 * record list, and onCreate reads both before building the header and the form. The form combines
 * a date range, a reason list loaded from the "stoppage_type" config, a photo-and-description
 * widget, and an optional delay section. That widget is fed by EventBus photo events and by
 * forwarded activity results, and the delay section's node picker reports back through
 * onActivityResult. submitData checks the fields in a fixed order before sending, and leaving with
 * edited input goes through BackDialogUtil instead of closing at once.
 */
package com.lorlaren.common_code.pages.stop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.FilterItem;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.bean.ProjectNodeInfo;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OnSetWaterPhotoEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.StopReasonAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.SelectEffectedNodeListActivity;
import com.lorlaren.common_code.utils.BackDialogUtil;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.widget.CommonDateEdit;
import com.lorlaren.common_code.widget.CommonTextPicUpdate;
import com.lorlaren.common_code.widget.SwicthButton;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJDialogFragmentBottomList;
import com.lorlaren.common_code.widget.WJSingleRowSite;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

/**
 * Description:添加停工记录
 */

public class AddStopRecordActivity extends AppBaseActivity {
    private WJDialogFragmentBottomList dialogBottomList;
    private HeadView mHeadView;
    private WJSingleRowSite rowSite;
    private RecyclerView recyclerView;
    private CommonTextPicUpdate ctpu;
    private SwicthButton swicthButton;
    private CommonDateEdit date_edit;
    private WJBlueButton submit_btn;
    private LinearLayout llNode;
    private TextView tvNode;
    private LinearLayout llDelayDay;
    private EditText tvDelayDay;

    /**
     * Filled only inside submitData, from the site bean's id, just before the request is built.
     */
    private String projectId = "";
    /**
     * Kept in step with nodeNames: both are cleared and refilled together from the node picker's
     * result, and both are cleared when the delay switch turns off. nodeIds is sent as JSON both
     * to the picker and in the "nodes" request field.
     */
    List<String> nodeIds = new ArrayList<>();
    List<String> nodeNames = new ArrayList<>();
    private StopReasonAdapter adapter;
    private ClueConfig clueConfig;
    private ProjectInfoBean siteBean;
    /**
     * Read by initHead to choose between a "停工记录" header button and an empty right text, so it
     * must be set before initHead runs.
     */
    private boolean isShowRecord;

    /**
     * The extra keys used here must match the ones onCreate reads. The bean is read back with
     * getSerializable, so ProjectInfoBean has to stay Serializable.
     */
    public static void startActivity(Context context, ProjectInfoBean siteBean, boolean isShowRecord) {
        Intent intent = new Intent(context, AddStopRecordActivity.class);
        intent.putExtra("project_info", siteBean);
        intent.putExtra(Constants.IS_SHOW_RECORD, isShowRecord);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stop_record);
        // Registration lets onSetPhotoEvent receive photo events. onDestroy removes it, so the bus
        // does not keep a finished activity.
        EventBus.getDefault().register(this);
        Bundle extras = getIntent().getExtras();
        // With no extras, siteBean stays null and isShowRecord stays false. The header then shows
        // no record link, and submitData stops at its first check.
        if (extras != null) {
            siteBean = (ProjectInfoBean) extras.getSerializable("project_info");
            isShowRecord = extras.getBoolean(Constants.IS_SHOW_RECORD);
        }
        initHead();
        initView();
    }

    private void initView() {
        rowSite = (WJSingleRowSite) findViewById(R.id.row_site);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        ctpu = (CommonTextPicUpdate) findViewById(R.id.ctpu);
        swicthButton = (SwicthButton) findViewById(R.id.swicth_button);
        date_edit = (CommonDateEdit) findViewById(R.id.date_edit);
        submit_btn = (WJBlueButton) findViewById(R.id.submit_btn);
        llNode = (LinearLayout) findViewById(R.id.ll_node);
        tvNode = (TextView) findViewById(R.id.tv_node);
        llDelayDay = (LinearLayout) findViewById(R.id.ll_delay_day);
        tvDelayDay = (EditText) findViewById(R.id.tv_delay_day);


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StopReasonAdapter();
        recyclerView.setAdapter(adapter);
        DividerItemDecoration decor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decor.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        recyclerView.addItemDecoration(decor);

        // The reason list is filled asynchronously and stays empty until the callback arrives. A
        // null config leaves it empty, and then submitData can never pass the reason check.
        ConfigUtils.getInstance().getConfigByColumn(this, "stoppage_type", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                AddStopRecordActivity.this.clueConfig = clueConfig;
                if (AddStopRecordActivity.this.clueConfig != null) {
                    adapter.setNewData(AddStopRecordActivity.this.clueConfig.getItems());
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped reason by its id as a string. adapter.getSelectedIds later
                // supplies the "type" field and the unsaved-changes check.
                AddStopRecordActivity.this.adapter.setSelected(AddStopRecordActivity.this.adapter.getItem(position).getId() + "", true);
            }
        });
        // Sets the end date equal to the start date, so the form opens with a one-day range.
        date_edit.setEndDate(date_edit.getStartDate());
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });

        swicthButton.setOnChangeStateListener(new SwicthButton.OnChangeStateListener() {
            @Override
            public void change(Boolean result) {
                // Turning the switch on prefills the delay with date_edit.getDifferDay(). Turning
                // it off empties the delay text and the node selection, and those emptied values
                // are what submitData then sends.
                if (result) {
                    tvDelayDay.setText(date_edit.getDifferDay() + "");
                    llNode.setVisibility(View.VISIBLE);
                    llDelayDay.setVisibility(View.VISIBLE);
                } else {
                    tvDelayDay.setText("");
                    nodeIds.clear();
                    nodeNames.clear();
                    tvNode.setText("");
                    llNode.setVisibility(View.GONE);
                    llDelayDay.setVisibility(View.GONE);
                }
            }
        });

        llNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current node ids as JSON and the current delay text to the picker.
                // The picker's answer comes back to onActivityResult and is recognised there by
                // Constants.RESULT_SELECT_NODE.
                SelectEffectedNodeListActivity.startActivityForResult(AddStopRecordActivity.this, siteBean.getId(), JsonConverter.toJsonString(nodeIds), 1, -1, true, true, tvDelayDay.getText().toString());
            }
        });

        if (siteBean != null) {
            rowSite.setText(siteBean.getName());
        }

        // A bottom sheet with three entries. Index 0 opens the records for this site, index 1
        // opens them with a null bean, which stands for all sites, and index 2 only closes the
        // sheet. Every choice ends with a dismiss.
        dialogBottomList = new WJDialogFragmentBottomList();
        List<String> nodes = new ArrayList<>();
        nodes.add("当前工地");
        nodes.add("所有工地");
        nodes.add("取消");
        dialogBottomList.setConfigItems(nodes);
        dialogBottomList.setOnSelectItemListener(new WJDialogFragmentBottomList.OnSelectItemListener() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        StopRecordActivity.startActivity(AddStopRecordActivity.this, siteBean, false, false);
                        break;
                    case 1:
                        StopRecordActivity.startActivity(AddStopRecordActivity.this, null, false, false);
                        break;
                    case 2:
                        break;
                    default:
                        break;
                }
                dialogBottomList.dismiss();
            }
        });
    }

    private void initHead() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setTitle("停工提交");
        mHeadView.setRightTextStatue(true);
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same rule as onBackPressed, so the header arrow and the system back key
                // behave alike.
                if (needAlertDialog()) {
                    BackDialogUtil.alertDialog(AddStopRecordActivity.this);
                } else {
                    finish();
                }
            }
        });

        if (isShowRecord) {
            mHeadView.setRightTextNoBg("停工记录", new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    StopRecordActivity.startActivity(AddStopRecordActivity.this, siteBean, false, false);
                }
            });
        } else {
            mHeadView.setRightText("");
        }
    }


    /**
     * Shows the bottom list built in initView under the tag "dialog", so initView must run first.
     */
    private void showSelectDialog() {
        dialogBottomList.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Builds two unselected filter items: the current site, carrying its id, and all sites,
     * carrying an empty id. It needs siteBean to be non-null.
     */
    private ArrayList<FilterItem> initOrderData() {
        ArrayList<FilterItem> orderItem = null;
        ArrayList<FilterItem> list = new ArrayList<>();

        list.add(new FilterItem("当前工地", siteBean.getId() + "", false));
        list.add(new FilterItem("所有工地", "", false));
        orderItem = list;

        return orderItem;
    }


    /**
     * 当activity 调用startActivityForResult和带返回值的 finish()启动时，会调用这个方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by resultCode, not requestCode, and every other result is passed
        // to the photo widget. Example: the picker returns nodes with ids 5 and 9. nodeIds then
        // becomes ["5","9"], the label shows "2个", and the delay text is taken from the
        // "delay_day" extra.
        if (resultCode == Constants.RESULT_SELECT_NODE) {
            if (data != null) {
                List<ProjectNodeInfo> projectNodeList = JsonConverter.parseListFromJsonString(data.getStringExtra("NODE_IDS"), ProjectNodeInfo.class);
                nodeIds.clear();
                nodeNames.clear();
                for (ProjectNodeInfo item : projectNodeList) {
                    nodeIds.add(item.getId() + "");
                    nodeNames.add(item.getName());
                }
                tvNode.setText(nodeIds.size() + "个");
                tvDelayDay.setText(data.getStringExtra("delay_day"));
            }
        } else {
            ctpu.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe
    public void onSetPhotoEvent(OnSetWaterPhotoEvent event) {
        // Hands the photo path carried by the event to the photo widget.
        ctpu.onSetPhotoEvent(event.getSrcPath());
    }

    private void submitData() {
        if (siteBean == null || TextUtils.isEmpty(siteBean.getId() + "")) {
            ToastView.showAutoDismiss(this, "工地id不能为空");
            return;
        }
        projectId = siteBean.getId() + "";

        if (TextUtils.isEmpty(date_edit.getStartDate())) {
            ToastView.showAutoDismiss(this, "停工开始时间不能为空");
            return;
        }
        if (TextUtils.isEmpty(date_edit.getEndDate())) {
            ToastView.showAutoDismiss(this, "停工结束时间不能为空");
            return;
        }
        if (adapter.getSelectedIds().size() == 0) {
            ToastView.showAutoDismiss(this, "请选择停工原因");
            return;
        }
        // Blocks submitting while any photo is still uploading, so the "attach" JSON lists only
        // finished photos.
        if (ctpu.getUpLoadings() > 0) {
            ToastView.showAutoDismiss(this, getResources().getString(R.string.photo_uploading));
            return;
        }
        // Nodes and delay are required only while the delay switch is on. With the switch off
        // these checks are skipped.
        if (swicthButton.getSwitchButtonState()) {
            if (TextUtils.isEmpty(JsonConverter.toJsonString(nodeIds))||nodeIds.size()==0) {
                ToastView.showAutoDismiss(this, "节点不能为空");
                return;
            }

            if (TextUtils.isEmpty(tvDelayDay.getText().toString())) {
                ToastView.showAutoDismiss(this, "延长时间不能为空");
                return;
            }

            // Text that cannot be parsed becomes 0 and gets the same message as zero or a negative
            // number. For example, "3" passes, while "0", "-2", "abc" and "99999999999" (too large
            // for an int) are all rejected.
            int delayDay;
            try {
                delayDay = Integer.parseInt(tvDelayDay.getText().toString());
            } catch (NumberFormatException e) {
                delayDay = 0;
            }
            if (!TextUtils.isEmpty(tvDelayDay.getText().toString()) && delayDay <= 0) {
                ToastView.showAutoDismiss(this, "请输入正确的延长时间");
                return;
            }
        }

        // The delay and node fields are sent whatever the switch state. "is_delay" ("1" or "0")
        // tells the server whether to use them.
        RequestParams rp = new RequestParams();
        rp.put("project_id", projectId);
        rp.put("begin_date", date_edit.getStartDate());
        rp.put("end_date", date_edit.getEndDate());
        rp.put("type", JsonConverter.toJsonString(adapter.getSelectedIds()));
        rp.put("is_delay", swicthButton.getSwitchButtonState() ? "1" : "0");
        rp.put("description", ctpu.getDescription());
        rp.put("attach", ctpu.getPicJson());
        rp.put("delay_time", tvDelayDay.getText().toString());
        rp.put("nodes", JsonConverter.toJsonString(nodeIds));
        rp.put("csr_customer_id", siteBean.getCsr_customer_id() + "");

        // Copies every request parameter into the eventData map inherited from AppBaseActivity.
        for (String key : rp.keySet()) {
            eventData.put(key, rp.get(key));
        }

        // Disabling the button blocks duplicate submissions while the request is in flight. It is
        // enabled again on error and on any code other than success or re-login; those two leave
        // the page instead.
        submit_btn.setClickEnable(false);
        GeneralServiceBiz.getInstance(AddStopRecordActivity.this).submitStopSave(rp, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                submit_btn.setClickEnable(true);
            }

            @Override
            public void onNext(BaseResponse stringBaseResponse) {
                // On success the server's message is shown and the page closes. A re-login code
                // forces the user out to the login screen. A no-permission code or any other code
                // shows the message and lets the user try again.
                if (Constants.RESPONSE_OK.equals(stringBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), stringBaseResponse.getDescription());
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(stringBaseResponse.getCode())) {   //用户登录超时
                    ToastView.showAutoDismiss(getApplicationContext(), stringBaseResponse.getDescription());
                    LoginActivity.startActivityForceExit(AddStopRecordActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(stringBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), stringBaseResponse.getDescription());
                    submit_btn.setClickEnable(true);
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), stringBaseResponse.getDescription());
                    submit_btn.setClickEnable(true);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (needAlertDialog()) {
            BackDialogUtil.alertDialog(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * @return whether the form holds changes that would be lost on leaving
     */
    private boolean needAlertDialog() {
        // Returns true when any field differs from how it started. That means either date is not
        // tomorrow's date, a reason is selected, a description or photo exists, or the delay
        // switch is on. Example: turning on only the switch makes it true, so going back shows the
        // dialog.
        return !date_edit.getStartDate().equals(DateTimeUtils.getTomorrowDate()) || !date_edit.getEndDate().equals(DateTimeUtils.getTomorrowDate()) || adapter.getSelectedIds().size() > 0 ||
                !TextUtils.isEmpty(ctpu.getDescription()) ||
                ctpu.getPicsSize() > 0 ||
                swicthButton.getSwitchButtonState();
    }


    @Override
    public String getPageId() {
        // The page identifier this activity returns to its AppBaseActivity base.
        return "page_stop_add";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
