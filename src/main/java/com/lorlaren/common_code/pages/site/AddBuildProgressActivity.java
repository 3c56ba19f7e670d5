/*
 * Lets the user write and publish a progress record for one project node. The record holds
 * description text (typed, dictated by voice or filled from server templates), photos, a node
 * status, a date and a customer visibility flag. onCreate parses the launch extras in initParams
 * and wires the widgets in initViews. It then calls checkInputValue, which may restore a saved
 * draft before getSummaryData fetches the templates. Drafts go to preferences under inputSpKey in
 * onPause while needAlertDialog reports changes. A successful publish clears the draft and sets
 * isSubSuccse so no later pause saves it again.
 */
package com.lorlaren.common_code.pages.site;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.InputMethodUtils;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AttachListBean;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.bean.ProjectNodeInfo;
import com.lorlaren.common_code.bean.PutDataAddProgress;
import com.lorlaren.common_code.bean.ShareBean;
import com.lorlaren.common_code.bean.SubmitAttachBean;
import com.lorlaren.common_code.bean.Summary;
import com.lorlaren.common_code.bean.UploadPhotoBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OnAlertDialogFragmentEvent;
import com.lorlaren.common_code.callback.OnSetWaterPhotoEvent;
import com.lorlaren.common_code.callback.OnUpdateListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.FinishActivity;
import com.lorlaren.common_code.pages.adapter.SpeechHorizontalAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.voice.IVoiceCallBack;
import com.lorlaren.common_code.pages.workbench.node.AcceptanceStandardActivity;
import com.lorlaren.common_code.service.GetSiteStatus;
import com.lorlaren.common_code.utils.BackDialogUtil;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.sputil.AppInfoSPUtil;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJDateDialogSimple;
import com.lorlaren.common_code.widget.WJSelectStatusBtn;
import com.lorlaren.common_code.widget.WJSingleRowSite;
import com.lorlaren.common_code.widget.WJSingleRowView;
import com.lorlaren.common_code.widget.WJVoiceInputView;
import com.lorlaren.common_code.widget.WaterMarkTextPicUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

/**
 * Screen state is kept in fields shared by the listeners and network callbacks below. node_status,
 * positionIndex and isVisible feed both the publish request and the saved draft.
 */
public class AddBuildProgressActivity extends AppBaseActivity {

    /**
     * Values sent as is_show_owner and stored in the draft; 1 shows the record to the customer.
     */
    public static final int YES_VISIBLE = 1;
    public static final int NO_VISIBLE = 0;
    /**
     * Widget that owns the description text, selected photos, demo images and voice attachments;
     * most reads and writes of user input go through it.
     */
    private WaterMarkTextPicUpdate ctpu;
    /**
     * Status sent with the record: 1 for in progress, 2 for completed. It starts from the
     * selector, or is fixed to 2 when the node is already completed.
     */
    private int node_status = 0;

    /**
     * Kept as a field and reused across publish attempts, so keys written by an earlier attempt
     * stay until overwritten or removed.
     */
    private RequestParams params;
    private WJSingleRowSite rowSite;
    private WJSingleRowView wjStage;
    private WJSingleRowView wjDate;
    private WJSingleRowView wjVisible;
    private WJSelectStatusBtn wjSelectStatus;
    private WJBlueButton wjPublishProgress;
    private String projectId;
    private String nodeInfoName;
    /**
     * Node status from the launch JSON; 2 hides the status selector in initViews.
     */
    private int status;
    /**
     * Record type from the node info; 1 and 2 pick the header title, and -1 remains when no node
     * info was passed.
     */
    private int type = -1;
    /**
     * Ends up matching the stored owner-visible preference after initViews, because it is first
     * set to the opposite value and then flipped by setOwnerVisible.
     */
    public int isVisible = NO_VISIBLE;
    private ProjectNodeInfo projectNodeInfo;
    private ProjectBase projectBase;
    private RecyclerView rvAcceptanceStepSpeechCraft;
    private SpeechHorizontalAdapter horizontalAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Template data from the server; null until getSummaryData succeeds, and replaceSummary and
     * needAlertDialog do nothing with it while null.
     */
    private Summary summary;
    private WJVoiceInputView wjvivVoiceBottomPanel;
    private NestedScrollView svHasVoiceInputPanel;
    /**
     * -1 means no node info was passed; publishProgress refuses to submit in that case.
     */
    private int node_id = -1;
    private View llStatus;
    /**
     * Preference key for the draft, scoped to user, project and node, so drafts for different
     * nodes do not overwrite each other.
     */
    private String inputSpKey;
    /**
     * Snapshot of the description before a voice session, so each partial result replaces the
     * previous partial instead of piling up.
     */
    private String inputString = "";//记录未添加语音识别之前的内容

    /**
     * Set only after a successful publish so the onPause that follows finish skips saving a draft.
     */
    private boolean isSubSuccse = false;//是否是提交成功
    /**
     * Set when a draft restores description text, so the first template load does not overwrite
     * it.
     */
    private boolean isInputCache = false;//是否是输入缓存

    /**
     * Current template index, used by replaceSummary and saved in the draft.
     */
    int positionIndex = 0;//选择工程话术的下标 默认0
    /**
     * Template index restored from a draft; needAlertDialog compares the description against the
     * template at this index.
     */
    int savePositionIndex = 0;//保存页面的话术下标
    /**
     * True from draft restore until setSpeechChoiceData has applied savePositionIndex once.
     */
    boolean isFirstPosition = false;

    /**
     * Entry point; nodeInfo is the JSON of a ProjectNodeInfo, and both extras are read back by
     * initParams under the same keys.
     */
    public static void startActivity(Context context, String projectId, String nodeInfo) {
        Intent intent = new Intent(context, AddBuildProgressActivity.class);
        intent.putExtra("site_id", projectId);
        intent.putExtra("node_info", nodeInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_record);
        // Registered before the views are built and unregistered in onDestroy; both subscriber
        // methods forward into ctpu.
        EventBus.getDefault().register(this);
        // Must run before initViews, which reads status, type, node_id and the project id set
        // here.
        initParams();
        initViews();
    }

    private void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            projectId = intent.getStringExtra("site_id");
            String node_info = intent.getStringExtra("node_info");
            if (!TextUtils.isEmpty(node_info)) {
                projectNodeInfo = JsonConverter.parseObjectFromJsonString(node_info, ProjectNodeInfo.class);
            }
        }
        params = new RequestParams();
        // Prefers the project id inside the node JSON; falls back to the site_id extra when no
        // node info was passed.
        params.put("project_id", projectNodeInfo == null ? projectId : "" + projectNodeInfo.getProject_id());

        if (projectNodeInfo != null) {
            status = projectNodeInfo.getStatus();
            type = projectNodeInfo.getType();
            node_id = projectNodeInfo.getId();
            nodeInfoName = projectNodeInfo.getName();
        }
        // Example: user 7, project "12" and no node info give the key ending in "712-1", since
        // node_id stays -1.
        inputSpKey = "add_dynamic_input_sp_key" + LoginUtil.getUserId(this) + projectId + node_id;
    }

    private void initHeadView() {
        HeadView headView = findViewById(R.id.head_view);
        // Types other than 1 and 2 keep the layout's default title.
        if (type == 1) {
            headView.setTitle("施工记录");
        } else if (type == 2) {
            headView.setTitle("产品安装记录");
        }
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                // Back arrow and system back share the same rule: confirm only when the form
                // differs from its defaults.
                if (needAlertDialog()) {
                    BackDialogUtil.alertDialog(AddBuildProgressActivity.this);
                } else {
                    finish();
                }
            }
        });
        headView.setRightOneBtn(R.mipmap.ic_question, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the acceptance standard page for this node; node_id is sent as text.
                AcceptanceStandardActivity.startActivity(AddBuildProgressActivity.this, node_id + "");
            }
        });
    }

    private void initViews() {
        initHeadView();

        rowSite = findViewById(R.id.row_site);
        wjStage = findViewById(R.id.wj_stage);//工程阶段
        wjDate = findViewById(R.id.wj_date);//日期
        wjVisible = findViewById(R.id.wj_visible);//客户可见
        wjSelectStatus = findViewById(R.id.wj_select_status);//状态选择器
        ctpu = findViewById(R.id.ctpu);
        llStatus = findViewById(R.id.ll_status);//状态布局
        rvAcceptanceStepSpeechCraft = findViewById(R.id.rv_acceptance_step_speechcraft);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvAcceptanceStepSpeechCraft.setLayoutManager(layoutManager);
        horizontalAdapter = new SpeechHorizontalAdapter();
        rvAcceptanceStepSpeechCraft.setAdapter(horizontalAdapter);


        // Defaults the date to today; needAlertDialog counts any other date as a change.
        wjDate.setRightText(DateUtils.getNowTime("yyyy-MM-dd"));
        // A completed node hides the status choice, and publishing then always sends status 2.
        if (status == 2) {
            llStatus.setVisibility(View.GONE);
            node_status = status;
        } else {
            llStatus.setVisibility(View.VISIBLE);
            node_status = wjSelectStatus.getNodeStatus();
        }
        wjStage.setRightText(nodeInfoName);

        // Switching status re-applies the current template so its status placeholder shows the new
        // label.
        wjSelectStatus.setOnCheckStatusListener("进行中", "已完成", new WJSelectStatusBtn.OnCheckStatusListener() {
            @Override
            public void onCheckLeftItem() {
                node_status = 1;
                replaceSummary();
            }

            @Override
            public void onCheckRightItem() {
                node_status = 2;
                replaceSummary();
            }
        });
        wjVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOwnerVisible();
            }
        });

        wjDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new WJDateDialogSimple(AddBuildProgressActivity.this).show(false, new WJDateDialogSimple.WJOnDateCheck() {
                    @Override
                    public void onSelectItem(String date) {
                        wjDate.setRightText(date);
                    }
                });
            }
        });

        wjPublishProgress = findViewById(R.id.wj_publish_progress);
        wjPublishProgress.setText("发布");
        wjPublishProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing is blocked while photos are still uploading so the attachment list is
                // complete.
                if (ctpu.isUploading()) {
                    ToastView.showAutoDismiss(AddBuildProgressActivity.this, getResources().getString(R.string.photo_uploading));
                    return;
                }
                publishProgress();
            }
        });

        // 获取工程项目信息
        new GetSiteStatus(this, projectId + "", new GetSiteStatus.SiteStatusListener() {
            @Override
            public void siteStatus(ProjectBase projectBase) {
                AddBuildProgressActivity.this.projectBase = projectBase;
                rowSite.setText(projectBase.getName() + "");
            }
        });

        //语音输入部分
        svHasVoiceInputPanel = findViewById(R.id.sv_has_voice_input_panel);
        wjvivVoiceBottomPanel = findViewById(R.id.wjviv_voice_bottom_panel);
        // Runs on every layout pass but acts only while the description widget has focus. It shows
        // the voice panel when the window's visible area ends more than 220 pixels above the root
        // view's bottom, and hides it otherwise.
        svHasVoiceInputPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!ctpu.hasFocus()) return;
                Rect r = new Rect();
                svHasVoiceInputPanel.getWindowVisibleDisplayFrame(r);
                int screenHeight = svHasVoiceInputPanel.getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > 220) {
                    wjvivVoiceBottomPanel.setVisibility(View.VISIBLE);
                } else {
                    wjvivVoiceBottomPanel.setVisibility(View.GONE);
                }
            }
        });
        wjvivVoiceBottomPanel.setCallBack(new IVoiceCallBack() {
            @Override
            public void sentPartialText(String text) {
                // Partial results are appended to the pre-session snapshot and the cursor moves to
                // the end of the text.
                ctpu.setEtEditDes(inputString + text);
                ctpu.setSelection(ctpu.getDescription().length());
            }

            @Override
            public void sentFinishText(String text) {
                ctpu.setEtEditDes(inputString + text);
                ctpu.setSelection(ctpu.getDescription().length());
                // The finished text becomes the new base, so the next session appends after it.
                inputString = ctpu.getDescription();
            }

            @Override
            public void voiceInputStart() {
                // Takes the snapshot that the partial and final results build on.
                inputString = ctpu.getDescription();
            }

            @Override
            public void voiceInputEnd() {

            }

            @Override
            public void convertFile(String filePath, int duration) {
                // Hands the recorded audio file and its duration to the widget as a voice
                // attachment.
                ctpu.setLocalPath(filePath, String.valueOf(duration));
            }
        });

        // The voice panel follows the description's focus, matching the layout listener above.
        ctpu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    wjvivVoiceBottomPanel.setVisibility(View.VISIBLE);
                } else {
                    wjvivVoiceBottomPanel.setVisibility(View.GONE);
                }
            }
        });
        //语音部分配置结束
        ctpu.setCatalog(projectId + "");
        if (projectNodeInfo != null) {
            // Shows the node's demo images; publishProgress checks the required ones when
            // photo_type is 3.
            ctpu.setDemoImgsData(projectNodeInfo.getAttach_list());
        }
        ctpu.setAutoCleanPic(false);
        // Reads the diary photo setting as a Java-escaped JSON string, unescapes it and parses it
        // into integers for the photo widget. It is applied only when the config and its dict are
        // present.
        ConfigUtils.getInstance().getConfigByColumn(this, "self_config", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null && clueConfig.getDict() != null) {
                    String photoConfig = clueConfig.getDict().getDiary_photo();
                    List<Integer> inspectPhotoLists = JsonConverter.parseListFromJsonString(StringEscapeUtils.unescapeJava(photoConfig), Integer.class);
                    ctpu.setInspectPhoto(inspectPhotoLists);
                }
            }
        });
        if (projectNodeInfo != null) {
            // photo_type also decides the photo checks in publishProgress: 3 requires each
            // required demo image, 2 requires at least one photo.
            ctpu.setPhotoSwitch(projectNodeInfo.getPhoto_type());
        }
        svHasVoiceInputPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Hides the keyboard while dragging; returning false lets the scroll view still
                // handle the move.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    InputMethodUtils.hide(view.getContext());
                }
                return false;
            }
        });
        // 初始滚动条系统在第一个，让editText获取焦点失败
        svHasVoiceInputPanel.setFocusable(true);
        svHasVoiceInputPanel.setFocusableInTouchMode(true);
        svHasVoiceInputPanel.requestFocus();
        // Inverted here because setOwnerVisible on the next line flips it back. A stored true
        // becomes NO, then YES, with the "visible" label shown.
        isVisible = (!AppInfoSPUtil.getOwnerVisible(this)) ? YES_VISIBLE : NO_VISIBLE;
        setOwnerVisible();
        // Runs last, after all widgets exist, because restoring a draft writes into them.
        checkInputValue();
    }

    /**
     * 设置工程话术数据
     */
    private void setSpeechChoiceData() {
        // Builds one chip per template, numbered with two digits: the 1st is "话术01" and the 12th
        // is "话术12".
        if (summary != null) {
            List<Summary.SummaryListBean> summary_list = summary.getSummary_list();
            List<Item> strings = new ArrayList<>();
            for (int i = 0; i < summary_list.size(); i++) {
                Item item = new Item();
                int index = i + 1;
                String indexStr = String.valueOf(index);
                if (index < 10) {
                    indexStr = "0" + index;
                }
                item.setName("话术" + indexStr);
                strings.add(item);
            }
            horizontalAdapter.setNewData(strings);
            horizontalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    positionIndex = position;
                    int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                    // Scrolls the strip by half the gap between two visible children's left edges,
                    // then marks the tapped chip and loads its template.
                    int left = rvAcceptanceStepSpeechCraft.getChildAt(position - firstItemPosition).getLeft();
                    int right = rvAcceptanceStepSpeechCraft.getChildAt(lastItemPosition - position).getLeft();
                    rvAcceptanceStepSpeechCraft.smoothScrollBy((left - right) / 2, 0);
                    horizontalAdapter.setPosition(position);
                    replaceSummary();//替换话术
                }
            });
            // Restores the draft's template index once, and only when it is within the loaded
            // list.
            if (isFirstPosition && savePositionIndex < horizontalAdapter.getData().size()) {
                horizontalAdapter.setPosition(savePositionIndex);
                positionIndex = savePositionIndex;
                isFirstPosition = false;
            }
        }
    }

    /**
     * 替换话术内容
     */
    private void replaceSummary() {
        // No templates loaded or an empty list leaves the description untouched.
        if (summary == null || summary.getSummary_list().size() <= 0) {
            return;
        }
        Summary.SummaryListBean summaryListBean = summary.getSummary_list().get(positionIndex);
        String summaryStr = summaryListBean.getSummary();
        // The status placeholder becomes the in-progress label for status 1, the completed label
        // for 2, and is removed for any other value. An empty template leaves the text as it is.
        if (!TextUtils.isEmpty(summaryStr)) {
            String realSummary;
            if (node_status == 1) {
                realSummary = summaryStr.replace("{节点状态名称}", "进行中");
            } else if (node_status == 2) {
                realSummary = summaryStr.replace("{节点状态名称}", "已完成");
            } else {
                realSummary = summaryStr.replace("{节点状态名称}", "");
            }

            ctpu.setEtEditDes(realSummary);
            ctpu.setSelection(ctpu.getDescription().length());

        }

    }


    /**
     * 切换客户可见状态
     */
    private void setOwnerVisible() {
        // Toggles the flag and updates label and icon together, so callers set the opposite of the
        // wanted value before calling.
        if (isVisible == YES_VISIBLE) {
            isVisible = NO_VISIBLE;
            wjVisible.setRightText("不可见");
            wjVisible.setRightIcon(R.mipmap.ic_hide);
        } else {
            isVisible = YES_VISIBLE;
            wjVisible.setRightText("可见");
            wjVisible.setRightIcon(R.mipmap.ic_visible);
        }
    }


    /**
     * 获取该阶段的施工话术
     */
    private void getSummaryData() {
        // The loading dialog is dismissed on completion or error; a response whose code is not OK
        // still completes.
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        RequestParams params = new RequestParams();
        params.put("node_id", "" + node_id);
        params.put("project_id", "" + projectId);
        GeneralServiceBiz.getInstance(this).getInspectSummary(params, new Observer<BaseResponse<Summary>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse<Summary> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (response.getData() != null) {
                        summary = response.getData();
                        // A restored draft keeps its text on this first load; later status or chip
                        // changes still replace it.
                        if (isInputCache) {
                            isInputCache = false;
                        } else {
                            replaceSummary();
                        }
                        setSpeechChoiceData();
                        ctpu.setAcceptanceUrl(response.getData().getAll_attachment().getAttachment(),
                                response.getData().getAll_attachment().getAttachment_watermark());
                        // The template's overall summary becomes the base that voice input appends
                        // to.
                        inputString = response.getData().getSummary();
                        ctpu.setSelection(ctpu.getDescription().length());


                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(AddBuildProgressActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }
            }
        });
    }


    /**
     * Checks run in order and stop at the first failure: node, date, content, photos by
     * photo_type, then pending voice upload.
     */
    private void publishProgress() {
        if (node_id == -1) {
            ToastView.showAutoDismiss(this, "当前阶段不能为空");
            return;
        }
        if (TextUtils.isEmpty(wjDate.getRightText().getText().toString())) {
            ToastView.showAutoDismiss(this, "日期不能为空");
            return;
        }

        if (TextUtils.isEmpty(ctpu.getDescription())) {
            ToastView.showAutoDismiss(this, "请填写内容");
            return;
        }

        // Type 3 requires a local file for each demo image marked required (required == 1).
        if (projectNodeInfo.getPhoto_type() == 3) {
            for (AttachListBean bean : projectNodeInfo.getAttach_list()) {
                if (bean.getDemo_img() != null && bean.getDemo_img().getRequired() == 1
                        && TextUtils.isEmpty(ctpu.getOrigin_file_path(bean.getDemo_img().getId()))) {
                    ToastView.showAutoDismiss(this, getResources().getString(R.string.confirm_upload_demo_photo));
                    return;
                }
            }
        } else if (projectNodeInfo.getPhoto_type() == 2) {
            if (ctpu.getPicsSize() == 0) {
                ToastView.showAutoDismiss(this, getResources().getString(R.string.least_load_one_photo));
                return;
            }
        }
        String audioJson = ctpu.getVoiceJson();
        // The widget returns "-1" while a voice file is still uploading.
        if (audioJson.equals("-1")) {
            ToastView.showAutoDismiss(this, "请等待语音上传完成");
            return;
        }
        // Disabled until the response arrives. It is re-enabled on network error and on failure
        // codes, but not on success or relogin, where the screen is left.
        wjPublishProgress.setClickEnable(false);
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);

        params.put("attachment", JsonConverter.toJsonString(ctpu.getAttachList()));
        params.put("content", ctpu.getDescription());
        params.put("node_id", "" + node_id);
        params.put("type", "" + type);
        params.put("node_status", "" + node_status);
        params.put("is_show_owner", "" + isVisible);
        params.put("create_time", wjDate.getRightText().getText().toString());
        // Sends an empty customer id when the project info has not loaded yet.
        params.put("csr_customer_id", projectBase != null ? projectBase.getCsr_customer_id() + "" : "");
        if (!TextUtils.isEmpty(audioJson)) {
            params.put("audio_attach", audioJson);
        } else {
            params.remove("audio_attach");
        }


        // Copies every request field into eventData, a map that comes from the base activity.
        Set set = params.keySet();
        for (Object key : set) {
            eventData.put((String) key, params.get(key));
        }
        GeneralServiceBiz.getInstance(this).projectDiarySave(params, new Observer<BaseResponse<ShareBean>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                wjPublishProgress.setClickEnable(true);
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
            }

            @Override
            public void onNext(BaseResponse<ShareBean> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // Notifies list screens for this node, with the status read back from the sent
                    // params, and for the project.
                    EventBus.getDefault().post(new OnUpdateListEvent(2, node_id, Integer.parseInt(params.get("node_status"))));
                    EventBus.getDefault().post(new OnUpdateListEvent(2, projectId));
                    // The draft is cleared and isSubSuccse set before finish, so the onPause that
                    // follows does not save the published content again.
                    AppInfoSPUtil.clearProgressInput(AddBuildProgressActivity.this, inputSpKey);
                    isSubSuccse = true;
                    ctpu.cleanLocalPic();
                    finish();
                    // The first uploaded photo, if any, is passed to the finish page; that page
                    // opens only for records visible to the customer.
                    List<UploadPhotoBean> images = JsonConverter.parseListFromJsonString(ctpu.getSrcPicsObj(), UploadPhotoBean.class);
                    String file_path = "";
                    if (images != null && images.size() > 0) {
                        file_path = images.get(0).getFile_path();
                    }
                    if (isVisible == YES_VISIBLE) {
                        FinishActivity.startActivity(AddBuildProgressActivity.this,
                                nodeInfoName, ctpu.getDescription(), response.getData().getXcx_url(), file_path);
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(AddBuildProgressActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    wjPublishProgress.setClickEnable(true);
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    wjPublishProgress.setClickEnable(true);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the photo widget, which started the picker or camera.
        ctpu.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriptions made in onCreate and releases the voice panel.
        EventBus.getDefault().unregister(this);
        if (wjvivVoiceBottomPanel != null) {
            wjvivVoiceBottomPanel.onDestroy();
        }
    }

    @Subscribe
    public void onSetPhotoEvent(OnSetWaterPhotoEvent event) {
        // Receives the original and watermarked paths of a captured photo and adds them to the
        // widget.
        ctpu.setPath(event.getSrcPath(), event.getWaterMarkPath());
    }

    @Subscribe
    public void onShowDialogFragment(OnAlertDialogFragmentEvent event) {
        // Opens the widget's dialog for the given demo image.
        ctpu.showDialogFragment(event.getDemoImgId());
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
     * Returns true when the form differs from its starting state: status changed, date not today,
     * text not equal to the expected template, any photo selected, or visibility not YES. The
     * template is filled the same way as in replaceSummary, but at savePositionIndex.
     */
    private boolean needAlertDialog() {
        String realSummary = "";
        if (summary != null && summary.getSummary_list().size() > 0
                && savePositionIndex < summary.getSummary_list().size()) {
            Summary.SummaryListBean summaryListBean = summary.getSummary_list().get(savePositionIndex);
            String summaryStr = summaryListBean.getSummary();
            if (!TextUtils.isEmpty(summaryStr)) {
                if (node_status == 1) {
                    realSummary = summaryStr.replace("{节点状态名称}", "进行中");
                } else if (node_status == 2) {
                    realSummary = summaryStr.replace("{节点状态名称}", "已完成");
                } else {
                    realSummary = summaryStr.replace("{节点状态名称}", "");
                }
            }
        }
        // Example: with no templates the expected text is empty, so any typed text makes this
        // true.
        return !(node_status == wjSelectStatus.getNodeStatus()
                && wjDate.getRightText().getText().toString().equals(DateUtils.getNowTime("yyyy-MM-dd"))
                && ctpu.getDescription().equals(realSummary)
                && ctpu.getAllSelectList().size() <= 0
                && isVisible == YES_VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves a draft only when something changed; an untouched form clears any stored draft.
        if (needAlertDialog()) {
            saveInputData();
        } else {
            AppInfoSPUtil.clearProgressInput(this, inputSpKey);
        }
    }


    private void checkInputValue() {
        final PutDataAddProgress putDataAddProgress = AppInfoSPUtil.getProgressInput(this, inputSpKey);
        if (putDataAddProgress != null) {
            // The dialog cannot be dismissed by tapping outside. Either button loads templates
            // afterwards, and importing restores first so isInputCache is already set when the
            // templates arrive.
            new AlertDialogUtil.AlertDialogBuilder()
                    .setContent("是否导入上次编辑内容？")
                    .setLeftBtnStr("放弃")
                    .setRightBtnStr("导入")
                    .setCancelable(false)
                    .showAlertDialog(this, new AlertDialogUtil.OnClickListener() {
                        @Override
                        public void onLeftButtonClickListener() {
                            AppInfoSPUtil.clearProgressInput(AddBuildProgressActivity.this, inputSpKey);
                            getSummaryData();
                        }

                        @Override
                        public void onRightButtonClickListener() {
                            putInputValue(putDataAddProgress);
                            getSummaryData();
                        }
                    });
        } else {
            getSummaryData();
        }
    }

    private void saveInputData() {
        // After a successful publish nothing is saved, so the cleared draft stays cleared.
        if (isSubSuccse) {
            return;
        }
        PutDataAddProgress putDataAddProgress = new PutDataAddProgress();
        // Stores all selected photos and voice items as JSON, which putInputValue parses back into
        // the widget.
        putDataAddProgress.setAttachment(JsonConverter.toJsonString(ctpu.getAllSelectList()));
        putDataAddProgress.setContent(ctpu.getDescription());
        putDataAddProgress.setNode_status(node_status);
        putDataAddProgress.setIs_show_owner(isVisible);
        putDataAddProgress.setCreate_time(wjDate.getRightText().getText().toString());
        putDataAddProgress.setAudio_attach(JsonConverter.toJsonString(ctpu.getAllVoiceList()));
        putDataAddProgress.setPositionIndex(positionIndex);


        AppInfoSPUtil.saveProgressInput(this, inputSpKey, putDataAddProgress);
    }

    private void putInputValue(PutDataAddProgress putDataAddProgress) {
        if (putDataAddProgress == null) {
            return;
        }

        savePositionIndex = putDataAddProgress.getPositionIndex();
        isFirstPosition = true;
        // Status values other than 1 or 2 leave the selector in its current state.
        if (putDataAddProgress.getNode_status() == 1) {
            wjSelectStatus.setCheckLeft(true);
        } else if (putDataAddProgress.getNode_status() == 2) {
            wjSelectStatus.setCheckRight(true);
        }
        if (!TextUtils.isEmpty(putDataAddProgress.getCreate_time())) {
            wjDate.setRightText(putDataAddProgress.getCreate_time());
        }

        if (!TextUtils.isEmpty(putDataAddProgress.getContent())) {
            // Marks that the text came from the draft so getSummaryData skips its first template
            // replacement.
            isInputCache = true;
            ctpu.setEtEditDes(putDataAddProgress.getContent());
        }

        if (!TextUtils.isEmpty(putDataAddProgress.getAttachment())) {
            ctpu.setSubmitAttachdatas(JsonConverter.parseListFromJsonString(putDataAddProgress.getAttachment(), SubmitAttachBean.class));
        }

        if (!TextUtils.isEmpty(putDataAddProgress.getAudio_attach())) {
            ctpu.setAllVoiceList(JsonConverter.parseListFromJsonString(putDataAddProgress.getAudio_attach(), UploadPhotoBean.class));
        }

        // Inverted for the same reason as in initViews: a saved 1 becomes NO, and setOwnerVisible
        // flips it to YES.
        isVisible = putDataAddProgress.getIs_show_owner() == 1 ? NO_VISIBLE : YES_VISIBLE;
        setOwnerVisible();
    }

    @Override
    public String getPageId() {
        // Fixed identifier for this page, returned to the base activity.
        return "page_site_plan_add_project_node";
    }
}
