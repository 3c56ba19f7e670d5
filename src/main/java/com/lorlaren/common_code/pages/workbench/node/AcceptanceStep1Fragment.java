/*
 * Lets the user fill in the check items of one project node and submit them as step one of a
 * two-step flow hosted by AcceptanceStepActivity. initView binds the views and reads the
 * arguments, building one WJCheckItemView per check item. It also asks GetSiteStatus for the
 * project so the customer id can go with the submission. Photo and demo-dialog events from
 * EventBus, and activity results, are passed to every item view. On submit, getInspctData
 * validates and serializes the items. A successful save clears the draft, cleans cached pictures
 * and switches the activity to step two with the returned batch number. Unsubmitted edits are kept
 * as a draft through AppInfoSPUtil, keyed by user, project and node; the draft is written on pause
 * and offered back when the items are next built.
 */
package com.lorlaren.common_code.pages.workbench.node;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AcceptanceNode;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.Batch;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.bean.PutDataSignRecord;
import com.lorlaren.common_code.bean.SubmitInspctBean;
import com.lorlaren.common_code.callback.AcceptanceNodeEvent;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OnAlertDialogFragmentEvent;
import com.lorlaren.common_code.callback.OnSetWaterPhotoEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.service.GetSiteStatus;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.sputil.AppInfoSPUtil;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJCheckItemView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

/**
 * 验收/安装 步骤一 检查项提交数据
 */
public class AcceptanceStep1Fragment extends AppBaseFragment {
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private LinearLayout llContainer;
    private WJBlueButton buttonPanel;
    /**
     * Check items read from the arguments under "NODE_IDS"; initData builds one view for each.
     */
    private ArrayList<AcceptanceNode> acceptanceNodes;
    private String projectId;
    /**
     * Holds one view per check item, in the same order as the list passed to initData; validation,
     * events, results and drafts all loop over this list.
     */
    private List<WJCheckItemView> wjCheckItemViews = new ArrayList<>();

    /**
     * Stays 0 when the arguments carry no "node_id".
     */
    private int projectNodeId = 0;
    /**
     * Filled asynchronously by GetSiteStatus and may still be null at submit, in which case
     * csr_customer_id is sent as an empty string.
     */
    private ProjectBase projectBase;
    /**
     * Set after a successful save so a later pause does not write the draft back.
     */
    private boolean isSubSuccse = false;
    /**
     * Key for the saved draft: user id, project id and node id appended to a fixed prefix. For
     * user 7, project "12" and node 3 the suffix is "7123".
     */
    private String inputSpKey;
    /**
     * Reset to false at every submit, and set true after a successful save if any item view
     * reports status "20".
     */
    private boolean abnormal;//状态异常

    public static AcceptanceStep1Fragment newInstance() {
        return new AcceptanceStep1Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers receive events
        // for the fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_acceptance_step1;
    }

    /**
     * Must run after llContainer is bound, because initData adds views to it; without arguments
     * nothing is built and inputSpKey stays null.
     */
    private void initParams() {
        Bundle extras = getArguments();
        if (extras != null) {
            acceptanceNodes = (ArrayList<AcceptanceNode>) extras.getSerializable("NODE_IDS");
            projectNodeId = extras.getInt("node_id", 0);
            projectId = extras.getString("project_id");
            inputSpKey = "add_accept_1_dynamic_input_sp_key" + LoginUtil.getUserId(mContext) + projectId + projectNodeId;
            initData(acceptanceNodes);
        }
    }


    @Override
    protected void initView(View view) {

        mSwipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull only stops the spinner; nothing is reloaded.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        buttonPanel = (WJBlueButton) view.findViewById(R.id.button_panel);
        buttonPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitData();
            }
        });
        // Called only after the views above are bound, since initData fills llContainer.
        initParams();

        // The project result arrives later and is used only for the customer id sent with the
        // submission.
        new GetSiteStatus(mContext, "" + projectId, new GetSiteStatus.SiteStatusListener() {
            @Override
            public void siteStatus(ProjectBase projectBase) {
                AcceptanceStep1Fragment.this.projectBase = projectBase;
            }
        });
    }

    @Subscribe
    public void onSetPhotoEvent(OnSetWaterPhotoEvent event) {
        // The same source and watermarked paths go to every item view, without filtering by which
        // view asked for the photo.
        for (WJCheckItemView wjCheckItemView : wjCheckItemViews) {
            wjCheckItemView.setPath(event.getSrcPath(), event.getWaterMarkPath());
            wjCheckItemView.setSamplePhotoPath(event.getSrcPath(), event.getWaterMarkPath());
        }
    }

    @Subscribe
    public void onShowDialogFragment(OnAlertDialogFragmentEvent event) {
        // The demo image id is passed to every item view in turn.
        for (WJCheckItemView wjCheckItemView : wjCheckItemViews) {
            wjCheckItemView.showDialogFragment(event.getDemoImgId());
        }
    }

    private void initData(List<AcceptanceNode> list) {
        // Clearing both the list and the layout keeps them in step if the items are rebuilt.
        wjCheckItemViews.clear();
        llContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {//循环添加检测项
            WJCheckItemView wjCheckItemView = new WJCheckItemView(mContext);
            wjCheckItemView.setAutoCleanPic(false);//禁止自动清除图片
            wjCheckItemView.setData(list.get(i));
            llContainer.addView(wjCheckItemView);
            wjCheckItemViews.add(wjCheckItemView);
        }

        //读取配置，刷新各检查项的图片要求
        ConfigUtils.getInstance().getConfigByColumn(mContext, "self_config", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                // When the config or its dict is null, the item views keep their current photo
                // requirements. Otherwise the diary_photo text is Java-unescaped, parsed as a JSON
                // list of integers and given to every view.
                if (clueConfig != null && clueConfig.getDict() != null) {
                    String json = clueConfig.getDict().getDiary_photo();
                    List<Integer> wjCheckItems = JsonConverter.parseListFromJsonString(StringEscapeUtils.unescapeJava(json), Integer.class);
                    for (WJCheckItemView wjCheckItemView : wjCheckItemViews) {
                        wjCheckItemView.setInspectPhoto(wjCheckItems);
                    }
                }
            }
        });

        // The draft is offered only after the item views exist, because putInputValue matches
        // saved entries to views by check id.
        checkInputValue();

    }


    private void submitData() {


        // A null result means a toast was already shown and nothing is sent.
        String inspect_data = getInspctData();
        abnormal = false;
        if (inspect_data == null) {
            return;
        }

        // "[]" means no item has status "10" or "20"; step two then opens with an empty batch
        // number and no server call.
        if (inspect_data.equals("[]")) {
            if (getActivity() != null) {
                ((AcceptanceStepActivity) getActivity()).switchStep2Fragment("", abnormal);
            }
            return;
        }
        // Disabled while the request is in flight; it is re-enabled on error and on non-OK codes
        // other than relogin, but not on success.
        buttonPanel.setClickEnable(false);

        RequestParams params = new RequestParams();

        params.put("node_id", String.valueOf(projectNodeId));
        params.put("project_id", "" + projectId);
        params.put("csr_customer_id", projectBase != null ? "" + projectBase.getCsr_customer_id() : "");

        if (inspect_data != null) {
            params.put("check_items", inspect_data);
        }

        //eventData上传埋点数据
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }

        GeneralServiceBiz.getInstance(mContext).submitInspectCheckItemSave(params, new Observer<BaseResponse<Batch>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(mContext, e);
                buttonPanel.setClickEnable(true);
            }

            @Override
            public void onNext(BaseResponse<Batch> batchBaseResponse) {
                if (Constants.RESPONSE_OK.equals(batchBaseResponse.getCode())) {

                    // Order matters: clear the stored draft, then mark success so onPause will not
                    // rewrite it, then delete local pictures before leaving for step two.
                    AppInfoSPUtil.clearProgressInput(mContext, inputSpKey);
                    isSubSuccse = true;
                    cleanCachePic();
                    if (getActivity() != null) {
                        AcceptanceStepActivity acceptanceStepActivity = (AcceptanceStepActivity) getActivity();
                        for (WJCheckItemView view : wjCheckItemViews) {
                            // The first item with status "20" marks the result abnormal and ends
                            // the scan.
                            if (view.getStatus().equals("20")) {
                                abnormal = true;
                                break;
                            }
                        }
                        acceptanceStepActivity.switchStep2Fragment(batchBaseResponse.getData().getBatch_num(), abnormal);
                    }

                    // Notifies other subscribers with event code 1 after a successful save, even
                    // when the activity is gone.
                    EventBus.getDefault().post(new AcceptanceNodeEvent(1));
                } else if (Constants.RESPONSE_RELOGIN.equals(batchBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), batchBaseResponse.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(batchBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), batchBaseResponse.getDescription());
                    buttonPanel.setClickEnable(true);
                } else {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), batchBaseResponse.getDescription());
                    buttonPanel.setClickEnable(true);
                }
            }

        });
    }

    /**
     * Called only after a successful save, since item views do not clean their pictures on their
     * own.
     */
    private void cleanCachePic() {
        for (WJCheckItemView view : wjCheckItemViews) {
            view.cleanLocalPic();
        }
    }

    /**
     * 获取提交项目的核查数据
     *
     * @return 已检查项的 JSON 字符串，校验未通过时返回 null
     */
    private String getInspctData() {

        // The loop returns null at the first item that is still uploading or lacks a required
        // photo. The required-item count is only checked at the last index; for items [A filled, B
        // required with status "0"], B raises the count to 1 and, being last, triggers the
        // empty-required toast.
        List<SubmitInspctBean> submitInspctBeanList = new ArrayList<>();
        int inputMustCount = 0;// 必填项未检验
        for (int i = 0; i < wjCheckItemViews.size(); i++) {

            WJCheckItemView wjCheckItemView = wjCheckItemViews.get(i);
            SubmitInspctBean submitInspctBean = new SubmitInspctBean();
            submitInspctBean.setId(wjCheckItemView.getCheck_id());
            submitInspctBean.setStatus(wjCheckItemView.getStatus());
            submitInspctBean.setAttach_list(wjCheckItemView.getAttachList());

            // Only items with status "10" or "20" are serialized, but every item still goes
            // through the checks below.
            if (wjCheckItemView.getStatus().equals("10") || wjCheckItemView.getStatus().equals("20")) {
                submitInspctBeanList.add(submitInspctBean);
            }

            if (wjCheckItemView.isUploading()) {
                ToastView.showAutoDismiss(mContext, "图片正在上传");
                return null;
            }

            if (wjCheckItemView.getStatus().equals("0") && wjCheckItemView.getInputMust()) {
                inputMustCount++;
            }

            if (i == wjCheckItemViews.size() - 1 && inputMustCount > 0) {
                //最后一个元素循环到了，通过统计中统计的必填项未检验数量，提示
                ToastView.showAutoDismiss(mContext, "检查项必填项不能为空");
                return null;
            }

            // A result of 2 names the item in the toast; a result of 1 shows the generic
            // demo-photo prompt from resources.
            if (wjCheckItemView.needUploadPhoto() == 2) {
                ToastView.showAutoDismiss(mContext, wjCheckItemView.getTitle() + " 未上传图片");
                return null;
            } else if (wjCheckItemView.needUploadPhoto() == 1) {
                ToastView.showAutoDismiss(mContext, getResources().getString(R.string.confirm_upload_demo_photo));
                return null;
            }
        }
        //转换成jsonString
        return JSON.toJSONString(submitInspctBeanList, SerializerFeature.DisableCircularReferenceDetect);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches every item view, with no filtering by request code here.
        for (WJCheckItemView wjCheckItemView : wjCheckItemViews) {
            wjCheckItemView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true as soon as one item view reports a change, and false for an empty list.
     */
    public boolean needAlertDialog() {
        for (WJCheckItemView view : wjCheckItemViews) {
            if (view.ischanged()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A changed form is saved as a draft; an unchanged one clears any stored draft, so an
        // untouched page never offers an import.
        if (needAlertDialog()) {
            saveInputData();
        } else {
            AppInfoSPUtil.clearProgressInput(mContext, inputSpKey);
        }

    }

    /**
     * Unlike getInspctData, this builds the draft without validation, keeps every item whose
     * status is not "0" and stores all selected attachments, so partial work survives.
     */
    private String getInspctDataToSave() {
        List<SubmitInspctBean> submitInspctBeanList = new ArrayList<>();
        for (int i = 0; i < wjCheckItemViews.size(); i++) {
            SubmitInspctBean submitInspctBean = new SubmitInspctBean();
            submitInspctBean.setId(wjCheckItemViews.get(i).getCheck_id());
            submitInspctBean.setStatus(wjCheckItemViews.get(i).getStatus());
            submitInspctBean.setAttach_list(wjCheckItemViews.get(i).getAllSelectList());
            if (!submitInspctBean.getStatus().equals("0")) {
                submitInspctBeanList.add(submitInspctBean);
            }
        }
        //转换成jsonString
        return JsonConverter.toJsonString(submitInspctBeanList);
    }

    private void saveInputData() {
        //保存检验输入数据与输入项
        if (isSubSuccse == true) {
            return;
        }
        PutDataSignRecord putDataSignRecord = new PutDataSignRecord();

        putDataSignRecord.setInspect_items(getInspctDataToSave());

        AppInfoSPUtil.saveSignInput(mContext, inputSpKey, putDataSignRecord);
    }

    private void checkInputValue() {
        // A draft exists only if an earlier pause saved one. The dialog cannot be cancelled, so
        // the user must choose: discard clears the stored draft, import applies it.
        final PutDataSignRecord putDataSignRecord = AppInfoSPUtil.getSignInput(mContext, inputSpKey);

        if (putDataSignRecord != null) {
            new AlertDialogUtil.AlertDialogBuilder()
                    .setContent("是否导入上次编辑内容？")
                    .setLeftBtnStr("放弃")
                    .setRightBtnStr("导入")
                    .setCancelable(false)
                    .showAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                        @Override
                        public void onLeftButtonClickListener() {
                            AppInfoSPUtil.clearProgressInput(mContext, inputSpKey);
                        }

                        @Override
                        public void onRightButtonClickListener() {
                            putInputValue(putDataSignRecord);
                        }
                    });
        }
    }

    private void putInputValue(PutDataSignRecord putDataSignRecord) {
        // A missing record or empty item text does nothing.
        if (putDataSignRecord == null || TextUtils.isEmpty(putDataSignRecord.getInspect_items())) {
            return;
        }
        List<SubmitInspctBean> inspctBeanList = JsonConverter.parseListFromJsonString(putDataSignRecord.getInspect_items(), SubmitInspctBean.class);
        if (inspctBeanList != null) {
            for (SubmitInspctBean inspctBean : inspctBeanList) {
                for (int i = 0; i < wjCheckItemViews.size(); i++) {
                    // Each saved entry is applied to the view with the same check id; entries
                    // whose id matches no current view are ignored.
                    if (inspctBean.getId().equals(wjCheckItemViews.get(i).getCheck_id())) {
                        wjCheckItemViews.get(i).setDataSignData(inspctBean);
                    }
                }
            }
        }
    }

    @Override
    public String getPageId() {
        return "page_site_plan_add_acceptance_node";
    }

}
