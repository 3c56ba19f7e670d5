/*
 * Screen for creating a project change record for one site, filled from a ProjectInfoBean passed
 * in by the static starter. The layout collects a description, photos, a cost, the changed node,
 * optional schedule delay data and an owner-visibility flag. Node choices come back through
 * onActivityResult, and watermarked photos arrive as EventBus events. submitData checks the inputs
 * and puts them into one RequestParams map that is kept across attempts. It then posts the map
 * through GeneralServiceBiz and closes on a success code. Leaving with unsaved input goes through
 * a confirmation dialog instead of finishing at once.
 */
package com.lorlaren.common_code.pages.workbench.change;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.lorlaren.common_code.bean.FilterItem;
import com.lorlaren.common_code.bean.ProjectChangeSaveBean;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.bean.ProjectNodeInfo;
import com.lorlaren.common_code.callback.OnSetWaterPhotoEvent;
import com.lorlaren.common_code.callback.OnUpdateListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.SelectEffectedNodeListActivity;
import com.lorlaren.common_code.pages.select.SelectNodeActivity;
import com.lorlaren.common_code.utils.BackDialogUtil;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.sputil.AppInfoSPUtil;
import com.lorlaren.common_code.widget.SwicthButton;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJDialogFragmentBottomList;
import com.lorlaren.common_code.widget.WJSingleRowSite;
import com.lorlaren.common_code.widget.WJSingleRowView;
import com.lorlaren.common_code.widget.gridimage.AddImageGridLastButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

/**
 * 添加变更
 *
 */
public class AddChangeActivity extends AppBaseActivity implements View.OnClickListener {

    private HeadView mHeadView;
    private Context mContext;

    /**
     * Set from the intent extras and read by most click handlers and by submitData; it stays null
     * when the intent carries no extras.
     */
    private ProjectInfoBean siteBean;
    private WJSingleRowSite wjsrsAddProjectChangeSite;

    private EditText etAddProjectChangeInput;
    private AddImageGridLastButton gvPhotos;
    /**
     * Created once and reused by every submit attempt, so submitData must both put and remove
     * optional keys.
     */
    private RequestParams requestParams;
    private EditText etAddProjectChangeMoneyRight;
    private SwicthButton sbAddProjectChangeIsAdjust;
    private WJBlueButton wjbbAddProjectChangeBtn;
    private View rlAddProjectChangeProlongPanel;
    /**
     * Mirrors the schedule-adjust switch; it decides whether the affected nodes and delay days are
     * validated and sent.
     */
    boolean switchButtonState = false;
    boolean confirmationSbStatue = false;
    private WJSingleRowView wjaddNode;
    private WJSingleRowView wjChangeNode;
    private EditText etAddProjectChangeProlongRight;
    /**
     * Ids of the affected nodes as strings, rebuilt from each node-selection result and sent as a
     * JSON array.
     */
    private List<String> nodeIds = new ArrayList<>();
    private boolean isVisible = false;
    /**
     * Zero means no changed node has been picked yet, and submitData refuses to send in that case.
     */
    private int node_id = 0;
    private String nodeName;
    private boolean isShowRecord;
    private WJDialogFragmentBottomList dialogBottomList;
    private TextView tv_visible;
    private ImageView iv_visible;
    private View llVisible;

    /**
     * EventBus registration comes before the views are built so photo events can reach gvPhotos.
     * initParams must run before initHead and initView because both read siteBean and
     * isShowRecord.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_project_change_create);
        EventBus.getDefault().register(this);
        initParams();
        initHead();
        initView();
    }

    /**
     * Seeds paging keys that stay in the map and go out with the submission. It then reads the
     * whole ProjectInfoBean, which startActivity stores under the "project_id" key.
     */
    private void initParams() {
        requestParams = new RequestParams();
        requestParams.put("page_size", "24");
        requestParams.put("page", "1");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            siteBean = (ProjectInfoBean) bundle.getSerializable("project_id");
            isShowRecord = bundle.getBoolean(Constants.IS_SHOW_RECORD);
        }
    }

    /**
     * The back arrow uses the same unsaved-input check as onBackPressed. The change-record link is
     * set up only when the caller asked for it; otherwise the right text is blanked.
     */
    private void initHead() {
        mHeadView = findViewById(R.id.head_view);
        mHeadView.setTitle("添加变更");
        mHeadView.setTitleColor(R.color.color_text_deep);
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (needAlertDialog()) {
                    BackDialogUtil.alertDialog(AddChangeActivity.this);
                } else {
                    finish();
                }
            }
        });

        if (!isShowRecord) {
            mHeadView.setRightText("");
        } else {
            mHeadView.getRightOneTextView().setTextColor(getResources().getColor(R.color.colorPrimary));
            mHeadView.setRightTextNoBg("变更记录", new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    ProjectChangeListActivity.startActivity(mContext, siteBean.getId(), siteBean.getName(), false, false);
                }
            });
        }
    }

    private ArrayList<FilterItem> initOrderData() {
        ArrayList<FilterItem> list = new ArrayList<>();
        list.add(new FilterItem("当前工地", siteBean.getId() + "", false));
        list.add(new FilterItem("所有工地", "", false));
        return list;
    }

    private void showSelectDialog(TextView view) {
        dialogBottomList.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Binds the form views and wires the node pickers, the adjust switch, the bottom list and the
     * visibility toggle. The toggle starts from the stored owner-visibility preference.
     */
    private void initView() {
        tv_visible = findViewById(R.id.tv_visible);
        iv_visible = findViewById(R.id.iv_visible);
        tv_visible.setOnClickListener(this);
        iv_visible.setOnClickListener(this);
        llVisible = findViewById(R.id.ll_visible);

        wjChangeNode = findViewById(R.id.wjsrv_change_acceptance_node);

        wjsrsAddProjectChangeSite = findViewById(R.id.wjsrs_add_project_change_site);

        etAddProjectChangeInput = findViewById(R.id.et_add_project_change_input);

        gvPhotos = (AddImageGridLastButton) findViewById(R.id.gv_photos);
        // The photo grid is tagged with the site id as text, or null when no site was passed.
        gvPhotos.setCatalog(siteBean == null ? null : siteBean.getId() + "");

        etAddProjectChangeMoneyRight = findViewById(R.id.et_add_project_change_money_right);

        sbAddProjectChangeIsAdjust = findViewById(R.id.sb_add_project_change_is_adjust);
        etAddProjectChangeProlongRight = findViewById(R.id.et_add_project_change_prolong_right);
        wjbbAddProjectChangeBtn = findViewById(R.id.wjbb_add_project_change_btn);
        wjaddNode = findViewById(R.id.wjsrv_add_acceptance_node);
        rlAddProjectChangeProlongPanel = findViewById(R.id.rl_add_project_change_prolong_panel);
        wjbbAddProjectChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加变更
                submitData();
            }
        });
        // Only the switch changes switchButtonState. Turning it on shows the affected-node row and
        // the delay panel, and turning it off hides them again.
        sbAddProjectChangeIsAdjust.setOnChangeStateListener(new SwicthButton.OnChangeStateListener() {
            @Override
            public void change(Boolean isChange) {
                switchButtonState = isChange;
                wjaddNode.setVisibility(isChange ? View.VISIBLE : View.GONE);
                rlAddProjectChangeProlongPanel.setVisibility(isChange ? View.VISIBLE : View.GONE);
            }
        });


        //设置工地名称
        if (siteBean != null) {
            wjsrsAddProjectChangeSite.setText(siteBean.getName());
        }

        // Passes the current affected ids and the typed delay so the picker can start from them.
        // Its answer comes back with RESULT_SELECT_NODE.
        wjaddNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectEffectedNodeListActivity.startActivityForResult(AddChangeActivity.this, siteBean.getId(), JsonConverter.toJsonString(nodeIds), 1, -1, true, true,etAddProjectChangeProlongRight.getText().toString());
            }
        });

        // A node is pre-filled only after one has been chosen (node_id > 0); otherwise an empty
        // ProjectNodeInfo is sent as JSON. The choice returns with RESULT_SELECT_NODE_ID.
        wjChangeNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProjectNodeInfo project = new ProjectNodeInfo();
                if (node_id > 0) {
                    project.setId(node_id);
                    project.setName(nodeName);
                }
                SelectNodeActivity.startActivityForResult(AddChangeActivity.this, siteBean.getId(), siteBean.getCsr_customer_id(), 1, -1, JsonConverter.toJsonString(project));

            }
        });

        // Starts the adjust switch in the off position.
        sbAddProjectChangeIsAdjust.setSwitchButtonState(false);

        dialogBottomList = new WJDialogFragmentBottomList();
        List<String> configItems = new ArrayList<>();
        configItems.add("当前工地");
        configItems.add("所有工地");
        configItems.add("取消");
        dialogBottomList.setConfigItems(configItems);
        dialogBottomList.setOnSelectItemListener(new WJDialogFragmentBottomList.OnSelectItemListener() {
            @Override
            public void onClick(int position) {
                // Position 0 opens the list for this site, and position 1 opens it with empty id
                // and name for every site. Position 2, the cancel item, only falls through to the
                // dismiss.
                switch (position) {
                    case 0:
                        ProjectChangeListActivity.startActivity(mContext, siteBean.getId(), siteBean.getName(), false, false);
                        break;
                    case 1:
                        //进入所有工地变更列表
                        ProjectChangeListActivity.startActivity(mContext, "", "", false, false);
                        break;
                }
                dialogBottomList.dismiss();
            }
        });

        isVisible = AppInfoSPUtil.getOwnerVisible(this);
        if (isVisible) {
            tv_visible.setText("可见");
            iv_visible.setImageResource(R.mipmap.eye_open);
        }else {
            tv_visible.setText("不可见");
            iv_visible.setImageResource(R.mipmap.eye_hide);
        }
    }

    /**
     * Handles only the visibility text and icon. Each tap flips isVisible and redraws both, and
     * submitData later sends the value as is_show_owner.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_visible || id == R.id.iv_visible) {
            isVisible = !isVisible;
            if (isVisible) {
                tv_visible.setText("可见");
                iv_visible.setImageResource(R.mipmap.eye_open);
            }else {
                tv_visible.setText("不可见");
                iv_visible.setImageResource(R.mipmap.eye_hide);
            }
        }
    }

    /**
     * Adds the photo path carried by the EventBus event to the grid.
     */
    @Subscribe
    public void onSetPhotoEvent(OnSetWaterPhotoEvent event) {
        gvPhotos.setPhoto(event.getSrcPath());
    }

    /**
     * Picks the branch by result code, not by request code; any other code is passed to the photo
     * grid. For example, nodes with ids 4, 7 and 9 give nodeIds ["4","7","9"] and the label "3个".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.RESULT_SELECT_NODE) {
            // The old affected ids are cleared even when data is null, but the label is only
            // redrawn inside the null check.
            nodeIds.clear();
            if (data != null) {
                String jsonNodes = data.getStringExtra("NODE_IDS");
                String day = data.getStringExtra("delay_day");
                List<ProjectNodeInfo> projectNodeInfos = JsonConverter.parseListFromJsonString(jsonNodes, ProjectNodeInfo.class);
                for (ProjectNodeInfo projectNodeInfo : projectNodeInfos) {
                    nodeIds.add(String.valueOf(projectNodeInfo.getId()));
                }
                wjaddNode.setRightText(nodeIds.size() + "个");

                etAddProjectChangeProlongRight.setText(day);
                // Moves the cursor to the end of the returned day count so further typing appends
                // to it.
                if (!TextUtils.isEmpty(day)) {
                    etAddProjectChangeProlongRight.setSelection(day.length());
                }
            }
        } else if (resultCode == Constants.RESULT_SELECT_NODE_ID) {
            String node_json = data.getStringExtra("NODE");
            ProjectNodeInfo nodeInfo = JsonConverter.parseObjectFromJsonString(node_json, ProjectNodeInfo.class);
            // node_id and nodeName are kept so submitData can send node_id and the picker can show
            // the current choice when opened again.
            node_id = nodeInfo.getId();
            nodeName = nodeInfo.getName();
            wjChangeNode.setRightText(nodeInfo.getName());
            wjChangeNode.getRightText().setTextColor(getResources().getColor(R.color.color_text_deep));
        } else {
            gvPhotos.setActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Validation runs in a fixed order, and the first failure shows a toast and returns before any
     * request state is touched. The order is: description, changed node, then (only with the
     * switch on) affected nodes, a non-empty delay and a delay above zero.
     */
    private void submitData() {
        String change_content = etAddProjectChangeInput.getText().toString().trim();
        if (TextUtils.isEmpty(change_content)) {
            ToastView.showAutoDismiss(mContext, "请输入变更内容");
            return;
        }
        if (node_id == 0) {
            ToastView.showAutoDismiss(mContext, "请选择变更的节点");
            return;
        }
        String sAcceptCost = etAddProjectChangeMoneyRight.getText().toString().trim();
        String sAcceptanceProlong = etAddProjectChangeProlongRight.getText().toString().trim();

        if (switchButtonState) {
            // Serializing an empty list gives "[]", so that string counts as no affected node
            // chosen.
            if (TextUtils.isEmpty(JsonConverter.toJsonString(nodeIds)) || "[]".equals(JsonConverter.toJsonString(nodeIds))) {
                ToastView.showAutoDismiss(mContext, "请选择受影响的节点");
                return;
            }
            if (TextUtils.isEmpty(sAcceptanceProlong)) {
                ToastView.showAutoDismiss(mContext, "请输入延长天数");
                return;
            }
            if (!TextUtils.isEmpty(sAcceptanceProlong)) {
                // For example, "3" becomes 3 and passes, while "0" gives 0 and is rejected as an
                // invalid delay.
                int day = Integer.parseInt(sAcceptanceProlong);
                if (day <= 0) {
                    ToastView.showAutoDismiss(mContext, "请输入正确的延长时间");
                    return;
                }
            }
        }


        String s = gvPhotos.getPicsObj();
        // Photos are attached only when the grid's JSON holds at least one entry. Otherwise the
        // key is removed so an earlier attempt's photos are not sent again.
        if (!TextUtils.isEmpty(s) && !s.equals("[]")) {
            requestParams.put("attach", gvPhotos.getPicsObj());    //多图片	list
        } else {
            requestParams.remove("attach");
        }
        requestParams.put("project_id", siteBean.getId() + ""); 		//工地id	int
        requestParams.put("csr_customer_id", (siteBean.getCsr_customer_id() + ""));
        // With the switch off, nodes and delay_time are removed because the reused map may still
        // hold them from an earlier attempt with the switch on.
        if (switchButtonState) {
            requestParams.put("nodes", JsonConverter.toJsonString(nodeIds));
            requestParams.put("delay_time", sAcceptanceProlong);
        } else {
            requestParams.remove("nodes");
            requestParams.remove("delay_time");
        }
        if (node_id > 0)
            requestParams.put("node_id", String.valueOf(node_id));
        else
            requestParams.remove("node_id");
        if (!TextUtils.isEmpty(sAcceptCost)) {
            requestParams.put("cost", sAcceptCost);            //调整费用
        } else {
            requestParams.remove("cost");
        }

        requestParams.put("is_delay", switchButtonState ? "1" : "0");            //是否调整工期
        requestParams.put("description", change_content);        //内容

        // When confirmationSbStatue is true, the owner-visibility key is forced to "1"; otherwise
        // it follows the eye toggle.
        requestParams.put("is_confirmation", confirmationSbStatue ? "1" : "0");        //是否需要业主确认
        if (confirmationSbStatue){
            requestParams.put("is_show_owner", "1");        //是否对业主可见
        }else {
            requestParams.put("is_show_owner", isVisible ? "1" : "0");        //是否对业主可见
        }


        // Every request key and value, including the paging keys, is copied into the inherited
        // eventData map before sending.
        for (String key : requestParams.keySet()) {
            eventData.put(key, requestParams.get(key));
        }
        // The button is disabled so a second tap cannot send a duplicate. The error branch and
        // every non-success code enable it again; success finishes the screen, and the relogin
        // code sends the user to login without enabling it.
        wjbbAddProjectChangeBtn.setClickEnable(false);
        GeneralServiceBiz.getInstance(this).submitProjectChangeSave(requestParams, new Observer<BaseResponse<ProjectChangeSaveBean>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
                wjbbAddProjectChangeBtn.setClickEnable(true);
            }

            @Override
            public void onNext(BaseResponse<ProjectChangeSaveBean> bean) {
                if (Constants.RESPONSE_OK.equals(bean.getCode())) {
                    //成功
                    EventBus.getDefault().post(new OnUpdateListEvent(5));
                    ToastView.showAutoDismiss(getApplicationContext(), bean.getDescription());
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(bean.getCode())) {
                    //退出登录
                    ToastView.showAutoDismiss(getApplicationContext(), bean.getDescription());
                    LoginActivity.startActivityForceExit(AddChangeActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(bean.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), bean.getDescription());
                    wjbbAddProjectChangeBtn.setClickEnable(true);
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), bean.getDescription());
                    wjbbAddProjectChangeBtn.setClickEnable(true);
                }
            }
        });
    }

    /**
     * Puts the whole bean under "project_id" because initParams reads it back from that key as a
     * Serializable.
     */
    public static void startActivity(Context context, ProjectInfoBean bean, boolean isShowRecord) {
        Intent intent = new Intent(context, AddChangeActivity.class);
        intent.putExtra("project_id", bean);
        intent.putExtra(Constants.IS_SHOW_RECORD, isShowRecord);
        context.startActivity(intent);
    }

    /**
     * Same check as the back arrow in the header, so both ways out ask before dropping input.
     */
    @Override
    public void onBackPressed() {
        if (needAlertDialog()) {
            BackDialogUtil.alertDialog(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True when there is a description, at least one photo, a cost, the switch is on, or owner
     * visibility is off. For example, an empty form with visibility off still asks before leaving.
     * The chosen nodes and the delay field are not part of this check.
     */
    private boolean needAlertDialog() {
        return !TextUtils.isEmpty(etAddProjectChangeInput.getText().toString())
                || gvPhotos.getPicsSize() > 0
                || !TextUtils.isEmpty(etAddProjectChangeMoneyRight.getText().toString())
                || sbAddProjectChangeIsAdjust.getSwitchButtonState()
                || !isVisible;
    }

    /**
     * Unregisters from EventBus to match the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * 页面id
     */
    @Override
    public String getPageId() {
        return "page_project_change_add";
    }
}
