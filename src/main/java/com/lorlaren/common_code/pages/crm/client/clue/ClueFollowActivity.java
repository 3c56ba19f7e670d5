/*
 * Lets the user write a follow-up record for a CRM client lead and post it to the server. The
 * screen reads customer identifiers from the launching Intent, loads the follow data, and then
 * lets the user pick a customer node and a follow type, type a description, attach voice notes and
 * fill the node's dynamic form fields. onCreate runs initParams, initHeadView, initViews and
 * fetchData in that order, so the extras and the view fields exist before the first request goes
 * out. Picking a node stores aid and formStructId, which getStructInfo uses to rebuild
 * llClueFollowPanel and which submitClueFollow later sends. On success the screen posts two
 * EventBus refresh events and finishes, and leaving with entered input goes through a back-confirm
 * dialog.
 */
package com.lorlaren.common_code.pages.crm.client.clue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CustomerFormBean;
import com.lorlaren.common_code.bean.Follow;
import com.lorlaren.common_code.bean.StructInfo;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OnSetWaterPhotoEvent;
import com.lorlaren.common_code.callback.UpdateClueDynamicListEvent;
import com.lorlaren.common_code.callback.UpdateCustomerInfoEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.voice.IVoiceFileCallBack;
import com.lorlaren.common_code.pages.voice.VoiceInputViewControl;
import com.lorlaren.common_code.utils.BackDialogUtil;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.utils.StringUtils;
import com.lorlaren.common_code.utils.sputil.AppInfoSPUtil;
import com.lorlaren.common_code.widget.PlayVoiceButton;
import com.lorlaren.common_code.widget.WJDialogFragmentPlayVoice;
import com.lorlaren.common_code.widget.WJSingleRowSite;
import com.lorlaren.common_code.widget.form.FormSingleLineTextView;
import com.lorlaren.common_code.widget.form_clue.FormClueAmountnputView;
import com.lorlaren.common_code.widget.form_clue.FormClueEditFilesView;
import com.lorlaren.common_code.widget.form_clue.FormClueEditMultiLineText;
import com.lorlaren.common_code.widget.form_clue.FormClueEditPhotoView;
import com.lorlaren.common_code.widget.form_clue.FormClueFlowTagLayoutView;
import com.lorlaren.common_code.widget.form_clue.FormClueLocationView;
import com.lorlaren.common_code.widget.form_clue.FormClueNumberIntItnputView;
import com.lorlaren.common_code.widget.form_clue.FormClueSelectTagView;
import com.lorlaren.common_code.widget.form_clue.FormClueSingleDataView;
import com.lorlaren.common_code.widget.form_clue.FormClueViewTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

/**
 * 写跟进
 */
public class ClueFollowActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Container that getStructInfo empties and refills with one view per form field;
     * formClueViewTools reads, validates and routes results to its children through it.
     */
    private LinearLayout llClueFollowPanel;
    /**
     * Made visible only when pullData finds a task_list item whose id equals the customer's
     * current node sid.
     */
    private View llClueFollowCurrentPanel;
    private NestedScrollView svHasVoiceInputPanel;
    /**
     * Retry row shown when the form-field request fails or returns an unhandled code; tapping it
     * calls getStructInfo again with the current aid.
     */
    private LinearLayout llClueFollowRetry;
    private TextView tvClueFollowCurrent;
    private PlayVoiceButton playVoiceButton;

    /**
     * 语音输入控件
     */
    private VoiceInputViewControl voiceInputControl;
    /**
     * Tag layout of node choices; its selection sets aid and formStructId, reloads the form and
     * pre-fills the next follow time.
     */
    private FormClueFlowTagLayoutView fcftlvClueFollowNode;
    /**
     * Tag layout of follow types; its selection sets service_mode_id.
     */
    private FormClueFlowTagLayoutView fcftlvClueFollowType;
    /**
     * Next-follow-time picker with minutes shown; setNextDealDate pre-fills it and its string
     * value is sent as next_time.
     */
    private FormClueSingleDataView fcsdvClueFollowNextTime;
    private EditText etContent;

    private Activity mContext;
    private WJSingleRowSite wjSiteName;
    /**
     * Used only by fetchData; getStructInfo and submitClueFollow each build their own local
     * RequestParams, so this one keeps just the customer id.
     */
    private RequestParams params;
    /**
     * Builds the dynamic form views and handles their activity results, permission results, photos
     * and uploads, always addressed through llClueFollowPanel.
     */
    private FormClueViewTools formClueViewTools;
    private String customerId = "";
    private String customerName = "";
    private String buildName = "";
    /**
     * 是否本人可见，默认false：不可见
     */
    private boolean isVisible = false;
    private String csr_customer_id = "";

    private TextView tv_visible;
    private ImageView iv_visible;

    private int aid;//线索状态
    private int formStructId;//表单id
    private String des = "";//线索描述
    /**
     * Set only by the follow-type tag listener in pullData.
     */
    private int service_mode_id;//跟进方式
    private String next_time = "";//下次跟进日期
    private String audio_attach = "";//附件地址json
    private String form = "";//表单内容json

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clue_follow);
        // Paired with the unregister in onDetachedFromWindow; this registration is what lets
        // onSetPhotoEvent receive photo events.
        EventBus.getDefault().register(this);
        this.mContext = this;

        // initParams must run before fetchData, which sends customerId and shows buildName and
        // customerName.
        initParams();
        initHeadView();
        initViews();
        fetchData();
    }

    /**
     * Copies the four extras written by startActivity; with no Intent the fields keep their ""
     * defaults, while an absent extra makes getStringExtra return null.
     */
    private void initParams() {
        params = new RequestParams();
        Intent intent = getIntent();
        if (null != intent) {
            customerId = intent.getStringExtra("customer_id");
            customerName = intent.getStringExtra("customer_name");
            buildName = intent.getStringExtra("build_name");
            csr_customer_id = intent.getStringExtra("csr_customer_id");
        }
    }

    private void initHeadView() {
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("写跟进");
        headView.setTitleColor(R.color.color_text_deep);
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onBackPressed: any entered input shows the back dialog instead of
                // finishing.
                if (needAlerDialog()) {
                    BackDialogUtil.alertDialog(ClueFollowActivity.this);
                } else {
                    finish();
                }
            }
        });

        // All validation happens inside submitClueFollow, so this button just triggers it.
        headView.setRightText("提交", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                submitClueFollow();
            }
        });
    }

    private void initViews() {
        wjSiteName = findViewById(R.id.wj_site_name);
        llClueFollowPanel = findViewById(R.id.ll_clue_follow_panel);
        llClueFollowRetry = findViewById(R.id.ll_clue_follow_retry);
        tvClueFollowCurrent = findViewById(R.id.tv_clue_follow_current);
        llClueFollowCurrentPanel = findViewById(R.id.ll_clue_follow_current_panel);
        fcftlvClueFollowNode = findViewById(R.id.fcftlv_clue_follow_node);
        fcftlvClueFollowType = findViewById(R.id.fcftlv_clue_follow_type);
        tv_visible = findViewById(R.id.tv_visible);
        iv_visible = findViewById(R.id.iv_visible);
        fcftlvClueFollowType.hiddenBottomLine();
        etContent = findViewById(R.id.et_content);
        fcsdvClueFollowNextTime = findViewById(R.id.fcsdv_clue_follow_next_time);
        fcsdvClueFollowNextTime.setShowMinutes(true);
        playVoiceButton = findViewById(R.id.play_voice_button);
        svHasVoiceInputPanel = findViewById(R.id.sv_has_voice_input_panel);
        playVoiceButton.setGrayBackground();
        // The play dialog reports how many recordings remain; a count of 0 hides the button, any
        // other count shows it.
        playVoiceButton.setDeleteListener(new WJDialogFragmentPlayVoice.DeleteListener() {
            @Override
            public void viewCount(int count) {
                if (count == 0) {
                    playVoiceButton.setVisibility(View.GONE);
                } else {
                    playVoiceButton.setVisibility(View.VISIBLE);
                }
            }
        });

        //初始化语音
        voiceInputControl = new VoiceInputViewControl(svHasVoiceInputPanel, new IVoiceFileCallBack() {
            @Override
            public void convertFile(String filePath, int voiceLength) {
                playVoiceButton.setLocalPath(filePath, "" + voiceLength);
                playVoiceButton.setVisibility(View.VISIBLE);
            }
        });
        // The voice control is also the focus listener of the description field, so focusing the
        // field engages voice input there.
        etContent.setOnFocusChangeListener(voiceInputControl);  //添加焦点监听
        llClueFollowRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStructInfo();
            }
        });
        formClueViewTools = new FormClueViewTools(this);

        fcsdvClueFollowNextTime.setTitle("下次跟进时间");
        tv_visible.setOnClickListener(this);
        iv_visible.setOnClickListener(this);
        // Initial visibility comes from the stored preference; needAlerDialog compares isVisible
        // with this same preference to detect a change.
        isVisible = AppInfoSPUtil.getOwnerVisible(this);
        if (isVisible) {
            tv_visible.setText("可见");
            iv_visible.setImageResource(R.mipmap.eye_open);
        } else {
            tv_visible.setText("不可见");
            iv_visible.setImageResource(R.mipmap.eye_hide);
        }
    }

    /**
     * Tapping either the label or the icon flips isVisible and updates both to match; only the
     * is_show_owner request value depends on it, nothing is written back to the preference here.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_visible || id == R.id.iv_visible) {
            isVisible = !isVisible;
            if (isVisible) {
                tv_visible.setText("可见");
                iv_visible.setImageResource(R.mipmap.eye_open);
            } else {
                tv_visible.setText("不可见");
                iv_visible.setImageResource(R.mipmap.eye_hide);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (formClueViewTools != null) {
            formClueViewTools.onActivityResult(llClueFollowPanel, requestCode, resultCode, data);
        }
    }

    /**
     * EventBus subscriber; the source path of a watermark-photo event is handed to the photo field
     * inside the panel.
     */
    @Subscribe
    public void onSetPhotoEvent(OnSetWaterPhotoEvent photoEvent) {
        if (formClueViewTools != null) {
            formClueViewTools.setPhoto(llClueFollowPanel, photoEvent.getSrcPath());
        }
    }

    /**
     * 获取写线索跟进数据
     */
    private void fetchData() {
        // Header row shows the building and customer name before the request is sent with the
        // customer id as "id".
        wjSiteName.setIconImageResource(R.mipmap.icon_customer);
        wjSiteName.setText(StringUtils.getBuildAndCustomerNameStr(buildName, customerName));
        params.put("id", customerId);
        GeneralServiceBiz.getInstance(this).getCustomerFollow(params, new Observer<BaseResponse<Follow>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastView.showAutoDismiss(getApplicationContext(), "网络异常，请稍后重试");
            }

            @Override
            public void onNext(BaseResponse<Follow> baseResponse) {
                // A successful payload goes to pullData; a relogin code toasts and forces the
                // login screen from this activity; every other code only toasts the server
                // description.
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) { //成功
                    Follow follow = baseResponse.getData();
                    pullData(follow);
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(ClueFollowActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * 拉取数据
     */
    private void pullData(Follow follow) {
        // A null payload returns before any config lookup, so no node or follow-type options are
        // loaded.
        if (follow == null) {
            return;
        }

        List<Integer> aids = follow.getAids(); //线索跟进节点
        int sid = follow.getSid(); //客户进行的节点
        fcftlvClueFollowNode.setFlowTitle("本次客户节点");
        fcftlvClueFollowNode.setMustInput(true);
        // Config lookup answers through a callback; the nested loops keep the order of aids, so
        // for aids [3,1] over items with ids 1,2,3 the node list is [item 3, item 1], and a
        // repeated id in aids yields a repeated tag.
        ConfigUtils.getInstance().getConfigByColumn(this, "task_list", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (config != null) {
                    final List<Item> nodeList = new ArrayList<>();
                    List<Item> list = config.getItems();
                    for (int aid : aids) {
                        for (Item item : list) {
                            if (item.getId() == aid) {
                                nodeList.add(item);
                            }

                            //显示客户当前节点
                            if (item.getId() == sid) {
                                // Because this check sits inside the aids loop, it runs once per
                                // aid and sets the same text and colors each time.
                                llClueFollowCurrentPanel.setVisibility(View.VISIBLE);
                                tvClueFollowCurrent.setText(item.getName());

                                //设置节点样式颜色
                                setColor(item.getColor());
                            }
                        }
                    }

                    //设置线索跟进节点
                    fcftlvClueFollowNode.setData(nodeList);
                    // Position indexes nodeList, the same list passed to setData, so tag p maps to
                    // nodeList.get(p).
                    fcftlvClueFollowNode.setSingleTagSelectListener(new FormClueFlowTagLayoutView.ISelectListener() {
                        @Override
                        public void onItemSelect(int position) {
                            Item item = nodeList.get(position);
                            // aid and formStructId are stored before getStructInfo runs, so both
                            // the form request and a later submit use the newly picked node.
                            aid = item.getId();
                            formStructId = item.getForm_struct_id();

                            //加载表单字段数据
                            getStructInfo();

                            //设置预定下次跟进日期
                            setNextDealDate(item.getId());
                        }
                    });
                }
            }

            // Color strings carry no '#'; text uses the color as is and the background prepends
            // alpha 1A (26 of 255, about 10%), e.g. "FF6600" gives text #FF6600 on background
            // #1AFF6600. A value parseColor rejects, including null, is caught and only logged.
            private void setColor(String color) {
                try {
                    tvClueFollowCurrent.setTextColor(Color.parseColor("#" + color));
                    tvClueFollowCurrent.setBackgroundColor(Color.parseColor("#1A" + color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //跟进方式
        fcftlvClueFollowType.setFlowTitle("跟进方式");
        fcftlvClueFollowType.setMustInput(true);
        // Only items with status 1 become follow-type options.
        ConfigUtils.getInstance().getConfigByColumn(this, "service_model_dic", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (config != null) {
                    List<Item> list = new ArrayList<>();
                    for (Item item : config.getItems()) {
                        if (item.getStatus() == 1) {
                            list.add(item);
                        }
                    }
                    //设置跟进方式
                    fcftlvClueFollowType.setData(list);
                }

                // Attached even when config is null; it reads the item back from the layout's own
                // data by position rather than from the filtered local list.
                fcftlvClueFollowType.setSingleTagSelectListener(new FormClueFlowTagLayoutView.ISelectListener() {
                    @Override
                    public void onItemSelect(int position) {
                        Item item = fcftlvClueFollowType.getData().get(position);
                        service_mode_id = item.getId();
                    }
                });
            }
        });
    }

    /**
     * 预定下次跟进日期
     */
    private void setNextDealDate(final int aid) {
        // Waits 500 ms on a Handler bound to the calling thread's looper, then looks the node up
        // in task_list again; a positive service_day_num, e.g. 3, fills the field with
        // DateTimeUtils.getFutureDay(3), while zero, a negative value or a node not found sets "".
        // A null config leaves the field unchanged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigUtils.getInstance().getConfigByColumn(ClueFollowActivity.this, "task_list", new ICallBack() {
                    @Override
                    public void asyncConfig(ClueConfig config) {
                        if (config != null) {
                            List<Item> list = config.getItems();
                            boolean isFind = false;
                            for (Item item : list) {
                                if (item.getId() == aid) {
                                    isFind = true;
                                    int service_day_num = item.getService_day_num();
                                    if (service_day_num > 0) {
                                        fcsdvClueFollowNextTime.setElementData(DateTimeUtils.getFutureDay(service_day_num));
                                    } else {
                                        fcsdvClueFollowNextTime.setElementData("");
                                    }
                                }
                            }
                            if (!isFind) {
                                fcsdvClueFollowNextTime.setElementData("");
                            }
                        }
                    }

                });
            }
        }, 500);
    }

    /**
     * 获取线索字段
     */
    private void getStructInfo() {
        // Local params keep the fetchData field untouched; aid is sent as a string, so before any
        // node is picked the retry button sends "0".
        RequestParams params = new RequestParams();
        params.put("id", String.valueOf(aid));
        params.put("customer_id", customerId);
        GeneralServiceBiz.getInstance(this).getCustomerTaskFormValue(params, new Observer<BaseResponse<StructInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A network failure only reveals the retry row; any form already in the panel
                // stays.
                llClueFollowRetry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(BaseResponse<StructInfo> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) { //成功
                    llClueFollowRetry.setVisibility(View.GONE);
                    StructInfo info = baseResponse.getData();
                    List<CustomerFormBean> list = info.getFields();

                    //清除表单所有控件，重新添加
                    llClueFollowPanel.removeAllViews();
                    // A null field list leaves the panel empty, so the form check and form value
                    // at submit see no fields.
                    if (list != null) {
                        for (CustomerFormBean bean : list) {
                            View view = formClueViewTools.getFormView(svHasVoiceInputPanel, bean);
                            llClueFollowPanel.addView(view);
                        }
                    }
                } else if (Constants.RESPONSE_CLUE_FOLLOW_NODE.equals(baseResponse.getCode())) {
                    // A node-specific refusal clears the form and shows the server message, while
                    // aid keeps the picked node.
                    llClueFollowPanel.removeAllViews();
                    showDialog(baseResponse.getDescription());
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    // Unlike fetchData, this forces login with the application context and shows
                    // no toast first.
                    LoginActivity.startActivityForceExit(getApplicationContext());
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                } else {
                    llClueFollowRetry.setVisibility(View.VISIBLE);
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * 显示提示弹框
     *
     * @param msg 消息
     */
    private void showDialog(String msg) {
        // Only a right "确定" button is configured and both callbacks are empty, so the dialog just
        // shows msg.
        AlertDialogUtil.AlertDialogBuilder builder = new AlertDialogUtil.AlertDialogBuilder();
        builder.setContent(msg).setRightBtnStr("确定").showAlertDialog(this,
                new AlertDialogUtil.OnClickListener() {
                    @Override
                    public void onLeftButtonClickListener() {

                    }

                    @Override
                    public void onRightButtonClickListener() {

                    }
                });
    }

    /**
     * 提交线索跟进
     */
    private void submitClueFollow() {
        // 0 means no follow type was picked, so this relies on configured type ids being non-zero.
        if (service_mode_id == 0) { //未选择跟进方式
            ToastView.showAutoDismiss(mContext, "请选择跟进方式");
            return;
        }

        // Checks run in order follow type, description, node, voice upload, then form fields, and
        // the first failing one shows its toast and stops; whitespace-only text passes the isEmpty
        // check.
        des = etContent.getText().toString();

        if (TextUtils.isEmpty(des)) { //未输入线索信息
            ToastView.showAutoDismiss(mContext, "请填写线索描述");
            return;
        }

        // Like the type, the node (aid) is 0 while none was picked.
        if (aid == 0) { //未选择客户节点
            ToastView.showAutoDismiss(mContext, "请选择客户节点");
            return;
        }

        // May be "" when setNextDealDate cleared the field and the user chose nothing; it is still
        // sent as next_time.
        next_time = fcsdvClueFollowNextTime.getStringValue();
        String voiceStr = playVoiceButton.getVoiceJson(); //语音文件

        if (voiceStr.equals("-1")) { //语音文件正在上传中...
            ToastView.showAutoDismiss(mContext, "请等待语音上传完成");
            return;
        }

        //准备线索跟进参数
        RequestParams params = new RequestParams();
        params.put("id", customerId);
        params.put("form_struct_id", String.valueOf(formStructId));
        params.put("aid", String.valueOf(aid));
        params.put("service_mode_id", String.valueOf(service_mode_id));
        params.put("des", des);
        params.put("next_time", next_time); //下次跟进时间
        params.put("is_show_owner", isVisible ? "1" : "0"); //是否本人可见

        //表单字段判断
        if (formClueViewTools.isHasNotWrite(llClueFollowPanel)) {
            return;
        }

        //表单数据
        String formJsonString = formClueViewTools.getFormValue(llClueFollowPanel); //动态表单
        // form is added only when the JSON is non-empty, and audio_attach only when the voice JSON
        // is neither empty nor "[]", so an empty recording list is never sent.
        if (!TextUtils.isEmpty(formJsonString)) {
            params.put("form", formJsonString);
        }
        if (!TextUtils.isEmpty(voiceStr) && !voiceStr.equals("[]")) { //音频附件
            params.put("audio_attach", voiceStr);
        } else {
            params.remove("audio_attach");
        }

        // Sent only when non-empty; an absent extra gives null, which TextUtils.isEmpty also
        // treats as empty.
        if (!TextUtils.isEmpty(csr_customer_id)) {
            params.put("csr_customer_id", csr_customer_id + "");
        }

        //埋点数据
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }

        // The loading dialog is dismissed in onCompleted or onError.
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        GeneralServiceBiz.getInstance(this).customerEventSave(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(getApplicationContext(), "网络异常，请稍后重试");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // The server description is toasted for every code; on success both refresh events
                // are posted before finish so listening screens can reload.
                ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) { //成功
                    EventBus.getDefault().post(new UpdateClueDynamicListEvent());
                    EventBus.getDefault().post(new UpdateCustomerInfoEvent());
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    LoginActivity.startActivityForceExit(getApplicationContext());
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * 填写跟进
     *
     * @param customerId   客户id
     * @param customerName 客户名称
     * @param buildName    客户所在楼盘名称
     * @param csr_customer id
     */
    public static void startActivity(Context context, String customerId, String customerName, String buildName,
                                     String csr_customer) {
        Intent intent = new Intent(context, ClueFollowActivity.class);
        intent.putExtra("customer_id", customerId);
        intent.putExtra("customer_name", customerName);
        intent.putExtra("build_name", buildName);
        intent.putExtra("csr_customer_id", csr_customer);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Releases the voice control and unregisters the form's upload listeners, both
        // null-checked.
        super.onDestroy();
        if (voiceInputControl != null) {
            voiceInputControl.onDestroy();
        }
        if (formClueViewTools != null) {
            formClueViewTools.unregisterServer4Upload(llClueFollowPanel);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both the voice control and the form helper receive every permission result regardless of
        // requestCode.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //语音输入的回调
        if (voiceInputControl != null) {
            voiceInputControl.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (formClueViewTools != null) {
            formClueViewTools.onRequestPermissionsResult(llClueFollowPanel,
                    requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the header back arrow.
        if (needAlerDialog()) {
            BackDialogUtil.alertDialog(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True when a node or follow type is selected, a dynamic field changed, the description is
     * non-empty, the next time changed, or visibility differs from the stored preference; the tag
     * checks run first and return early.
     */
    private boolean needAlerDialog() {
        if (null != fcftlvClueFollowNode.getSubmitValue()
            && null != fcftlvClueFollowNode.getSubmitValue().getValue()) {
            return true;
        }
        if (null != fcftlvClueFollowType.getSubmitValue()
            && null != fcftlvClueFollowType.getSubmitValue().getValue()) {
            return true;
        }

        // A visibility setting that differs from the saved preference counts as unsaved input.
        return formIsChanged() || !TextUtils.isEmpty(etContent.getText()) || fcsdvClueFollowNextTime.isChanged()
            || isVisible != AppInfoSPUtil.getOwnerVisible(this);
    }

    /**
     * Walks the panel children and stops at the first changed one; only the nine listed field view
     * types are checked, so a child of any other type never counts as changed.
     */
    private boolean formIsChanged() {
        for (int i = 0; i < llClueFollowPanel.getChildCount(); i++) {
            View view = llClueFollowPanel.getChildAt(i);
            if (view instanceof FormSingleLineTextView) {
                FormSingleLineTextView tView = (FormSingleLineTextView) view;
                if (tView.isChanged()) {
                    return true;
                }
            }
            if (view instanceof FormClueEditMultiLineText) {
                FormClueEditMultiLineText tView = (FormClueEditMultiLineText) view;
                if (tView.isChanged()) {
                    return true;
                }
            }
            if (view instanceof FormClueSelectTagView) {
                FormClueSelectTagView tView = (FormClueSelectTagView) view;
                if (tView.isChanged()) {
                    return true;
                }
            }
            if (view instanceof FormClueNumberIntItnputView) {
                FormClueNumberIntItnputView tView = (FormClueNumberIntItnputView) view;
                if (tView.isChanged()) {
                    return true;
                }
            }
            if (view instanceof FormClueAmountnputView) {
                FormClueAmountnputView tView = (FormClueAmountnputView) view;
                if (tView.isChanged()) {
                    return true;
                }
            }
            if (view instanceof FormClueEditFilesView) {
                FormClueEditFilesView tView = (FormClueEditFilesView) view;
                if (tView.isChanged()) {
                    return true;
                }
            }
            if (view instanceof FormClueEditPhotoView) {
                FormClueEditPhotoView tView = (FormClueEditPhotoView) view;
                if (tView.isChanged()) {
                    return true;
                }
            }
            if (view instanceof FormClueSingleDataView) {
                FormClueSingleDataView tView = (FormClueSingleDataView) view;
                if (tView.isChanged()) {
                    return true;
                }
            }
            if (view instanceof FormClueLocationView) {
                FormClueLocationView tView = (FormClueLocationView) view;
                if (tView.isChanged()) {
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        // Paired with the register in onCreate; after this the activity no longer receives photo
        // events.
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageId() {
        // Fixed identifier string this page reports to the base activity.
        return "page_crm_clue_follow";
    }
}
