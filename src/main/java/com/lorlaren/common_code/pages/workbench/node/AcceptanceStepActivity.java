/*
 * Hosts a two-step acceptance flow for one project node, with one step fragment shown in the
 * container at a time. onCreate reads the node and optional photo lists from the extras, then
 * requests the node's inspection items. The result, together with whether a saved draft exists,
 * decides between step 1 (the item list) and step 2 (the record form). The current step is held in
 * the fragment field, and the back arrow, the back key, the submit text button and activity
 * results all act through that field.
 */
package com.lorlaren.common_code.pages.workbench.node;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raltetor.base.common.pages.BaseFragment;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AcceptanceNode;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ProjectNodeInfo;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.BackDialogUtil;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.sputil.AppInfoSPUtil;
import com.lorlaren.common_code.utils.sputil.LoginUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class AcceptanceStepActivity extends AppBaseActivity {

    public Context mContext;

    private String projectId;
    /**
     * Source of projectId, projectNodeId and projectNodeName, which initParams copies out. The
     * fields keep their defaults when the node extra is absent.
     */
    private ProjectNodeInfo projectNodeInfo;

    /**
     * Stays 0 when no node info is passed, so the item request then sends node_id "0".
     */
    private int projectNodeId = 0;//巡检项目id
    private String projectNodeName;//巡检项目名称
    /**
     * The step fragment now shown. It is set only by initData (step 1) or switchStep2Fragment
     * (step 2), and it is null until the item request has been answered.
     */
    private BaseFragment fragment = null;
    private HeadView mHeadView;
    /**
     * Both lists are replaced in initParams with the parsed JSON extras whenever extras exist, so
     * later code must not assume they are non-null.
     */
    private List<String> photoPath = new ArrayList<String>();
    private List<String> waterphotoPath = new ArrayList<String>();

    private RequestParams requestParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_acceptance_step);
        // initParams must run before getProjectNodeList, because the request reads projectId and
        // projectNodeId. initHead must run before any step is shown, because both step methods
        // write to mHeadView.
        initParams();
        initHead();
        initView();
        getProjectNodeList();
    }

    private void initParams() {
        requestParams = new RequestParams();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            projectNodeInfo = (ProjectNodeInfo) bundle.getSerializable("project_info");
            if (projectNodeInfo != null) {
                projectId = projectNodeInfo.getProject_id();
                projectNodeId = projectNodeInfo.getId();
                projectNodeName = projectNodeInfo.getName();
            }
            String photoStr = bundle.getString("photo_path");
            String waterphotoStr = bundle.getString("photo_water_path");
            // The lists travel as JSON strings (see the first startActivity overload). The
            // overload without photos leaves both keys unset.
            photoPath = JsonConverter.parseListFromJsonString(photoStr, String.class);
            waterphotoPath = JsonConverter.parseListFromJsonString(waterphotoStr, String.class);
        }
    }

    private void initHead() {
        mHeadView =  (HeadView) findViewById(R.id.head_view);
        mHeadView.setRightTextBgStatue(true);
        // Mirrors onBackPressed: if the current step reports unsaved input through
        // needAlertDialog, a confirmation dialog is shown instead of closing the page.
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment instanceof AcceptanceStep1Fragment) {
                    if (((AcceptanceStep1Fragment) fragment).needAlertDialog()) {
                        BackDialogUtil.alertDialog(AcceptanceStepActivity.this);
                    } else {
                        finish();
                    }
                } else if (fragment instanceof AcceptanceStep2Fragment) {
                    if (((AcceptanceStep2Fragment) fragment).needAlertDialog()) {
                        BackDialogUtil.alertDialog(AcceptanceStepActivity.this);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

    }

    /**
     * Only step 2 gets the "提交" submit text button; any other state clears the right text. It must
     * be called after each fragment switch so the header matches the step.
     */
    private void setHeadRightText() {
        if (fragment instanceof AcceptanceStep2Fragment) {
            mHeadView.setRightText("提交", new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at click time because the fragment field may have changed
                    // since the listener was attached.
                    if (fragment instanceof AcceptanceStep2Fragment) {
                        ((AcceptanceStep2Fragment) fragment).submitData(new AcceptanceStep2Fragment.OnUpdateButtonState() {
                            @Override
                            public void start() {
                                mHeadView.setRightTextBgStatue(false);
                            }

                            @Override
                            public void end() {
                                mHeadView.setRightTextBgStatue(true);
                            }
                        });
                    }
                }
            });
        } else {
            // Removes the submit text that a previous step 2 may have set.
            mHeadView.setRightText("");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the current step, since that step started the child activity
        // but is not registered with the activity result here.
        if (fragment != null)   fragment.onActivityResult(requestCode, resultCode, data);
    }

    private void getProjectNodeList() {
        ProgressDialogUtil.showLoadingDialog(AcceptanceStepActivity.this, R.string.loading);
        // The request is built from the node extra, so it depends on initParams having run first.
        requestParams.put("project_id", String.valueOf(projectId));
        requestParams.put("node_id", String.valueOf(projectNodeId));
        requestParams.put("type", "1");
        GeneralServiceBiz.getInstance(mContext).getProjectInspectItemList(requestParams, new Observer<BaseResponse<List<AcceptanceNode>>>() {
            @Override
            public void onCompleted() {
                // The loading dialog is closed on both onCompleted and onError, the two ways the
                // stream can end.
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(AcceptanceStepActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse<List<AcceptanceNode>> result) {
                // RESPONSE_OK shows a step. RESPONSE_RELOGIN forces a return to login. Any other
                // code only shows the server's message, so no step fragment is created.
                if (Constants.RESPONSE_OK.equals(result.getCode())) {
                    checkInputValue((ArrayList<AcceptanceNode>) result.getData());
                } else if (Constants.RESPONSE_RELOGIN.equals(result.getCode())) {
                    ToastView.showAutoDismiss(mContext, result.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else {
                    ToastView.showAutoDismiss(mContext, result.getDescription());
                }
            }
        });
    }

    private void checkInputValue(final ArrayList<AcceptanceNode> nodeIds) {
        // The draft key is unique per user, project and node by plain concatenation. For example,
        // user 7, project "12" and node 3 give the suffix "7123".
        final String SP_KEY = "add_accept_2_dynamic_input_sp_key" + LoginUtil.getUserId(mContext) + projectId + projectNodeId;
        if (AppInfoSPUtil.getProgressInput(mContext, SP_KEY) != null) {
            // Not cancelable, so the user must pick one of the two buttons before any step is
            // shown.
            new AlertDialogUtil.AlertDialogBuilder()
                    .setContent("是否导入上次编辑内容？")
                    .setLeftBtnStr("放弃")
                    .setRightBtnStr("导入")
                    .setCancelable(false)
                    .showAlertDialog(AcceptanceStepActivity.this, new AlertDialogUtil.OnClickListener() {

                        @Override
                        public void onLeftButtonClickListener() {
                            // Discarding deletes the saved draft and continues with the item list
                            // from the server.
                            AppInfoSPUtil.clearSignInput(mContext, SP_KEY);
                            initData(nodeIds);
                        }

                        @Override
                        public void onRightButtonClickListener() {
                            // An empty list makes initData go straight to step 2, where the draft
                            // is expected to be restored.
                            initData(new ArrayList<AcceptanceNode>());
                        }
                    });

        } else {
            initData(nodeIds);
        }
    }



    private void initData(ArrayList<AcceptanceNode> nodeIds) {

        // An empty item list skips step 1 entirely.
        if (nodeIds.size() == 0) {
            switchStep2Fragment("",false);
            return;
        }

        // Goes to step 2 only when every item has status 10. For example, statuses [10, 10] reach
        // the last index and switch, while [10, 5, 10] stop at index 1 and fall through to step 1.
        for (int i = 0; i < nodeIds.size(); i++) {
            if (nodeIds.get(i).getStatus() != 10 || i == nodeIds.size()) {
                break;
            } else if(i == (nodeIds.size() - 1) && nodeIds.get(i).getStatus() == 10){
                switchStep2Fragment("",false);
                return;
            }
        }

        mHeadView.setTitle(projectNodeName);
        // The question button opens the acceptance standards for this node, passing the node id as
        // a string. switchStep2Fragment hides it again.
        mHeadView.setRightOneBtn(R.mipmap.ic_question, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                AcceptanceStandardActivity.startActivity(AcceptanceStepActivity.this, projectNodeId + "");
            }
        });
        // This local shadows the field, so the assignment to this.fragment below is what lets the
        // back handling and the header logic see step 1.
        AcceptanceStep1Fragment fragment = AcceptanceStep1Fragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putSerializable("NODE_IDS", nodeIds);
        bundle.putInt("node_id", projectNodeId);
        bundle.putString("project_id", projectId);
        bundle.putString("node_name", projectNodeName);
        fragment.setArguments(bundle);
        this.fragment = fragment;
        // Commits synchronously, and it does not throw if the state has already been saved, which
        // can happen because this runs from a network callback.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commitNowAllowingStateLoss();
        setHeadRightText();
    }

    /**
     * 启动界面
     *
     * @param context     上下文
     * @param projectInfo 项目的基本信息
     */
    public static void startActivity(Context context, ProjectNodeInfo projectInfo, List<String> photoPath, List<String> waterphotoPath) {
        // The photo extras are added only inside the null check, so a null projectInfo also drops
        // the photos.
        Intent intent = new Intent(context, AcceptanceStepActivity.class);
        if (projectInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("project_info", projectInfo);
            intent.putExtra("photo_path", JsonConverter.toJsonString(photoPath));
            intent.putExtra("photo_water_path", JsonConverter.toJsonString(waterphotoPath));
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 启动界面
     *
     * @param context     上下文
     * @param projectInfo 项目的基本信息
     */
    public static void startActivity(Context context, ProjectNodeInfo projectInfo) {
        Intent intent = new Intent(context, AcceptanceStepActivity.class);
        if (projectInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("project_info", projectInfo);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Shows the record form, titled "验收记录", and is reachable from outside this class through its
     * public access. The nodeId argument is sent under "site_name" and isShow is sent under
     * "abnormal".
     */
    public void switchStep2Fragment(String nodeId,boolean isShow) {
        mHeadView.setTitle("验收记录");
        mHeadView.setRightOneBtnGone();
        AcceptanceStep2Fragment fragment = AcceptanceStep2Fragment.newInstance();
        this.fragment = fragment;
        Bundle bundle = new Bundle();
        bundle.putString("site_id", projectId);
        // Here "NODE_IDS" carries the int node id, whereas step 1 receives the item list under the
        // same key.
        bundle.putInt("NODE_IDS", projectNodeId);
        bundle.putString("node_name", projectNodeName);
        bundle.putString("site_name", nodeId);
        bundle.putBoolean("abnormal",isShow);
        // Photos are forwarded only when both lists are non-null, and then always as a pair.
        if (photoPath != null && waterphotoPath != null) {
            bundle.putString("photo_path", JsonConverter.toJsonString(photoPath));
            bundle.putString("photo_water_path", JsonConverter.toJsonString(waterphotoPath));
        }
        fragment.setArguments(bundle);

        // Replaces step 1 in the same container, so the step 1 fragment is not kept on a back
        // stack.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commitNowAllowingStateLoss();

        setHeadRightText();
    }

    @Override
    public void onBackPressed() {
        // Same decision as the header back arrow, except that it ends through the default back
        // handling rather than finish.
        if (fragment instanceof AcceptanceStep1Fragment) {
            if (((AcceptanceStep1Fragment) fragment).needAlertDialog()) {
                BackDialogUtil.alertDialog(this);
            } else {
                super.onBackPressed();
            }
        } else if (fragment instanceof AcceptanceStep2Fragment) {
            if (((AcceptanceStep2Fragment) fragment).needAlertDialog()) {
                BackDialogUtil.alertDialog(this);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    private void initView() {

    }

    @Override
    public String getPageId() {
        // Returns no page id.
        return null;
    }
}
