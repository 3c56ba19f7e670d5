/*
 * Builds and submits one acceptance record for a project node: content text with optional voice
 * notes, photos, owner visibility, and an optional exception block with rectification assignees,
 * copy recipients, deadline, task category and its own photos and voice. initView wires the
 * widgets and starts three requests. When node info returns, photoType is set, and a locally saved
 * draft is restored or the server's suggested wording is fetched. Activity results and EventBus
 * events feed people pickers and photo grids. onPause stores a draft under inputSpKey, and the
 * host calls submitData, which validates, fills requestParams, posts, and on success clears the
 * draft and closes the activity.
 */
package com.lorlaren.common_code.pages.workbench.node;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AttachListBean;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.ImgBean;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.bean.ProjectNodeInfo;
import com.lorlaren.common_code.bean.PutDataAddProgress;
import com.lorlaren.common_code.bean.RecordSheetBean;
import com.lorlaren.common_code.bean.ShareBean;
import com.lorlaren.common_code.bean.SubmitAttachBean;
import com.lorlaren.common_code.bean.Summary;
import com.lorlaren.common_code.bean.UploadPhotoBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.AcceptanceNodeEvent;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OnAlertDialogFragmentEvent;
import com.lorlaren.common_code.callback.OnSetWaterPhotoEvent;
import com.lorlaren.common_code.callback.OnUpdateListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.FinishActivity;
import com.lorlaren.common_code.pages.adapter.SpeechHorizontalAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.record.ForNodeRecordListActivity;
import com.lorlaren.common_code.pages.select.servicestaff.SelectStaffJumpUtil;
import com.lorlaren.common_code.pages.voice.IVoiceCallBack;
import com.lorlaren.common_code.service.GetSiteStatus;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.WeakDataHolder;
import com.lorlaren.common_code.utils.sputil.AppInfoSPUtil;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.PlayVoiceButton;
import com.lorlaren.common_code.widget.SwicthButton;
import com.lorlaren.common_code.widget.WJDateDialogSimple;
import com.lorlaren.common_code.widget.WJDialogFragmentBottomList;
import com.lorlaren.common_code.widget.WJDialogFragmentPlayVoice;
import com.lorlaren.common_code.widget.WJSingleRowSite;
import com.lorlaren.common_code.widget.WJSingleRowView;
import com.lorlaren.common_code.widget.WJVoiceInputView;
import com.lorlaren.common_code.widget.gridimage.AddImageButtonWithSampleView;
import com.lorlaren.common_code.widget.gridimage.AddImageGridLastButton;
import com.lorlaren.common_code.widget.gridimage.AddWaterMarkImageGridView;
import com.lorlaren.common_code.widget.pilelayout.PileLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

public class AcceptanceStep2Fragment extends AppBaseFragment implements View
        .OnClickListener {
    private EditText etAddAcceptanceInput;
    private AddWaterMarkImageGridView gvPhotos;
    private AddImageButtonWithSampleView addSampleView;
    /**
     * Required-photo marker, shown only when the node's photo_type is 2, which is also the type
     * for which submitData refuses an empty photo list.
     */
    private View llMustInput;
    // 是否有异常按钮
    private SwicthButton sbAddAcceptanceException;
    /**
     * Mirrors the exception switch; submitData uses it to decide whether the rectification fields
     * are validated and sent or removed from the request.
     */
    private boolean switchButtonState = false;
    // sp key
    private String inputSpKey;
    private EditText etAddAcceptanceExceptionInput;
    private View ll_exception_input;
    private AddImageGridLastButton gvPhotosException;
    // 施工阶段节点id
    private int projectNodeId = 0;
    private String projectNodeName;
    private String batchNum;
    private String projectId;
    private WJSingleRowView wjCurrentNode;
    private PileLayout pileLayoutDetailDoUser;
    private View rlAddAcceptancePersonDo;
    private PileLayout pileLayoutDetailCcUser;
    private View rlAddAcceptancePersonCc;
    private WJSingleRowView wjsrAddAcceptanceChangeDate;
    private SwicthButton sbFinishTaskPhoto;
    private View rlFinishTaskPhoto;
    /**
     * 1 when the finish-task-photo switch is on, else 0; it goes to the server as is_finish_img
     * and into the draft as isFinishPhoto.
     */
    private int sbfinishButtonState;

    private String doStrings;
    private String endTime;
    private String ccStrings;
    private TextView tv_visible;
    private ImageView iv_visible;
    private PlayVoiceButton play_voice_button;
    private PlayVoiceButton play_voice_button_exception;
    private boolean isVisible = false; // 默认不勾选（不可见）
    // 施工阶段的图片线上集合
    private List<String> photoPath = new ArrayList<>();
    // 施工阶段的水印图片本地路径
    private List<String> waterphotoPath = new ArrayList<>();
    // 执行人列表
    private List<UserBean> executorList = new ArrayList<>();
    // 抄送人列表
    private List<UserBean> ccList = new ArrayList<>();

    private ProjectBase projectBase;
    private WJSingleRowSite rowSite;
    /**
     * Copied from node info: 3 routes photos through the sample-image view, 2 makes the plain grid
     * mandatory, and other values leave it optional; it stays 0 until getNodeInfo succeeds.
     */
    private int photoType;

    // 验收修改执行人返回保存
    private List<UserBean> rectification_execute_list;
    // 记录是否提交成功
    private boolean isSubSuccse = false;
    /**
     * Filled by getRecordSheetListData; after a successful submit a non-empty list sends the user
     * to the record list instead of the finish page.
     */
    private List<RecordSheetBean> sheetBeanList = new ArrayList<>();
    /**
     * One instance serves every submit attempt, so submitData removes optional keys that no longer
     * apply rather than rebuilding the map.
     */
    private RequestParams requestParams;
    private WeakDataHolder weakDataHolder;

    /**
     * Category id sent as cate_id; it stays 0 until the user picks a category or a draft with
     * exception data restores one.
     */
    private int cate_id; // 工单任务类型
    private WJSingleRowView wjWorkFormType;
    private WJDialogFragmentBottomList dialogBottomList;
    private List<Item> taskCatsList;

    /**
     * Text of the main input captured when voice input starts; recognized speech is appended to
     * this snapshot, so partial results replace each other instead of piling up.
     */
    private String inputString = "";
    private String inputErrString = "";

    private Summary summary;
    private RecyclerView rvAcceptanceStepSpeechCraft;
    private WJVoiceInputView wjvivVoiceBottomPanel;
    private NestedScrollView svHasVoiceInputPanel;
    private SpeechHorizontalAdapter horizontalAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Index of the suggested wording last applied to the main input; saved with the draft so the
     * same item can be highlighted again.
     */
    int positionIndex=0;
    int savePositionIndex=0;
    /**
     * Set by putInputValue when a draft is restored; the next setSpeechChoiceData reapplies
     * savePositionIndex once and clears it, and getInspectSummary reads it to leave draft values
     * alone.
     */
    boolean isFirstPosition=false;
    // 初始化方法
    public static AcceptanceStep2Fragment newInstance() {
        return new AcceptanceStep2Fragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_acceptance_step2;
    }

    /**
     * Reads the fragment arguments and derives the draft key; it must run before anything that
     * reads projectId, projectNodeName or the photo lists.
     */
    private void initParams() {
        weakDataHolder = WeakDataHolder.getInstance();
        requestParams = new RequestParams();
        // These paging keys are put on the same map that submitData later posts, so they travel
        // with the submission.
        requestParams.put("page_size", "24"); // 请求条数
        requestParams.put("page", "1"); // 页码

        // Without arguments every id stays at its default and projectId stays null, which then
        // appears as the text "null" wherever it is concatenated.
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getString("site_id");
            projectNodeId = bundle.getInt("NODE_IDS", 0);
            projectNodeName = bundle.getString("node_name");
            batchNum = bundle.getString("site_name");
            // Photo URLs and their local watermarked copies arrive as JSON arrays and are paired
            // by index when the grid is filled.
            photoPath = JsonConverter.parseListFromJsonString(bundle.getString("photo_path"),String.class);
            waterphotoPath = JsonConverter.parseListFromJsonString(bundle.getString("photo_water_path"),String.class);
            isAbnormal = bundle.getBoolean("abnormal");
        }

        // The draft key joins user id, project id and node id with no separator, so user 7,
        // project "12" and node 34 give a key ending in "71234".
        inputSpKey = "add_accept_2_dynamic_input_sp_key" + LoginUtil.getUserId(mContext) + projectId + projectNodeId;
    }

    /**
     * Looks up every widget, installs the listeners, then starts the record-sheet, node-info and
     * task-category requests plus the site lookup and photo-limit config; each result arrives
     * asynchronously and fills its own part of the form.
     */
    @Override
    protected void initView(View view) {
        play_voice_button = (PlayVoiceButton) view.findViewById(R.id.play_voice_button);
        play_voice_button_exception = (PlayVoiceButton) view.findViewById(R.id.play_voice_button_exception);

        // The delete dialog reports how many recordings remain, and the play button hides itself
        // once the count reaches zero.
        play_voice_button.setDeleteListener(new WJDialogFragmentPlayVoice.DeleteListener() {
            @Override
            public void viewCount(int Count) {
                if (Count==0){
                    play_voice_button.setVisibility(View.GONE);
                }else {
                    play_voice_button.setVisibility(View.VISIBLE);
                }
            }
        });
        play_voice_button_exception.setDeleteListener(new WJDialogFragmentPlayVoice.DeleteListener() {
            @Override
            public void viewCount(int Count) {
                if (Count==0){
                    play_voice_button_exception.setVisibility(View.GONE);
                }else {
                    play_voice_button_exception.setVisibility(View.VISIBLE);
                }
            }
        });

        rvAcceptanceStepSpeechCraft = (RecyclerView) view.findViewById(R.id.rv_acceptance_step_speechcraft);

        // The suggested-wording strip scrolls horizontally; the manager is kept in a field because
        // the item click handler asks it for the visible item range.
        layoutManager = new LinearLayoutManager(this.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvAcceptanceStepSpeechCraft.setLayoutManager(layoutManager);
        horizontalAdapter = new SpeechHorizontalAdapter();
        rvAcceptanceStepSpeechCraft.setAdapter(horizontalAdapter);
        // Called here, after the speech strip is set up and before the remaining views, because
        // the following lines read projectId, projectNodeName and the restored photo lists.
        initParams();
        rowSite = (WJSingleRowSite) view.findViewById(R.id.row_site);
        etAddAcceptanceInput = (EditText) view.findViewById(R.id.et_add_acceptance_input);
        gvPhotos = (AddWaterMarkImageGridView) view.findViewById(R.id.gv_photos);
        addSampleView = (AddImageButtonWithSampleView) view.findViewById(R.id.add_sample_view);
        llMustInput = view.findViewById(R.id.ll_must_input);
        etAddAcceptanceExceptionInput = (EditText) view.findViewById(R.id.et_add_acceptance_exception_input);
        ll_exception_input = view.findViewById(R.id.ll_exception_input);
        gvPhotosException = (AddImageGridLastButton) view.findViewById(R.id.gv_photos_exception);
        // The string concatenation turns a null projectId into the text "null" instead of passing
        // null to setCatalog.
        gvPhotosException.setCatalog("" + projectId);
        wjWorkFormType = (WJSingleRowView) view.findViewById(R.id.wjsr_work_form_type);
        wjCurrentNode = (WJSingleRowView) view.findViewById(R.id.wj_current_node);
        wjCurrentNode.setRightText(projectNodeName);
        // 整改执行人
        pileLayoutDetailDoUser = (PileLayout) view.findViewById(R.id.pile_layout_detail_do_user);
        // 整改执行人-点击按钮
        rlAddAcceptancePersonDo = view.findViewById(R.id.rl_add_acceptance_person_do);
        rlAddAcceptancePersonDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The supplier bean chosen last time is passed back to the picker along with the
                // executors, so it can show the previous selection.
                SelectStaffJumpUtil.selectStaffWithCheckbox(getActivity(), executorList, supplierUserBeans, "workform_executor");
            }
        });
        // 抄送人
        pileLayoutDetailCcUser = (PileLayout) view.findViewById(R.id.pile_layout_detail_cc_user);
        // 抄送人-点击按钮
        rlAddAcceptancePersonCc = view.findViewById(R.id.rl_add_acceptance_person_cc);

        rlAddAcceptancePersonCc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copy recipients are picked without a supplier; the result comes back in
                // onActivityResult under REQUESTCODE_CC_USER.
                SelectStaffJumpUtil.selectStaffWithCheckbox(getActivity(), ccList, null, "workform_copy");
            }
        });
        // 限期改正时间
        wjsrAddAcceptanceChangeDate = (WJSingleRowView) view.findViewById(R.id.wjsr_add_acceptance_change_date);
        wjsrAddAcceptanceChangeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Past dates are blocked, and the current text is passed in so the dialog can
                // offer to clear it.
                WJDateDialogSimple wjDateDialogSimple = new WJDateDialogSimple(mContext);
                // 不选择历史日期
                wjDateDialogSimple.setMinCurrentDate();
                wjDateDialogSimple.setClearText(wjsrAddAcceptanceChangeDate.getRightText().getText().toString());
                wjDateDialogSimple.show(false, new WJDateDialogSimple.WJOnDateCheck() {
                    @Override
                    public void onSelectItem(String date) {
                        wjsrAddAcceptanceChangeDate.getRightText().setTextColor(getResources().getColor(R.color.color_text_middle));
                        wjsrAddAcceptanceChangeDate.setRightText(date);
                        // endTime holds the raw picked date; submitData appends the end-of-day
                        // time when building end_date.
                        endTime = date;
                    }
                });
                wjDateDialogSimple.setOnClearListener(new WJDateDialogSimple.OnClearListener() {
                    @Override
                    public void onClear() {
                        wjsrAddAcceptanceChangeDate.getRightText().setTextColor(getResources().getColor(R.color.color_text_light));
                        wjsrAddAcceptanceChangeDate.setRightText("");
                        // Clearing sets endTime to empty, which makes submitData reject the form
                        // while the exception switch is on.
                        endTime = "";
                    }
                });
            }
        });
        rlFinishTaskPhoto = view.findViewById(R.id.rl_finish_task_photo);
        sbFinishTaskPhoto = (SwicthButton) view.findViewById(R.id.sb_finish_task_photo);
        sbFinishTaskPhoto.setOnChangeStateListener(new SwicthButton.OnChangeStateListener() {

            @Override
            public void change(Boolean isChanged) {
                // Stored as 0 or 1 rather than a boolean because the request and the draft both
                // carry it as a number.
                sbfinishButtonState = isChanged ? 1 : 0;
            }
        });
        // 是否异常 Button
        sbAddAcceptanceException = (SwicthButton) view.findViewById(R.id.sb_add_acceptance_exception);
        sbAddAcceptanceException.setOnChangeStateListener(new SwicthButton.OnChangeStateListener() {

            @Override
            public void change(Boolean isChanged) {
                // Every exception-only row follows the switch; setSwitchButton and putInputValue
                // repeat this same list when they set the switch from code.
                switchButtonState = isChanged;
                rlAddAcceptancePersonDo.setVisibility(isChanged ? View.VISIBLE : View.GONE);
                rlAddAcceptancePersonCc.setVisibility(isChanged ? View.VISIBLE : View.GONE);
                wjsrAddAcceptanceChangeDate.setVisibility(isChanged ? View.VISIBLE : View.GONE);
                etAddAcceptanceExceptionInput.setVisibility(isChanged ? View.VISIBLE : View.GONE);
                ll_exception_input.setVisibility(isChanged ? View.VISIBLE : View.GONE);
                gvPhotosException.setVisibility(isChanged ? View.VISIBLE : View.GONE);
                wjWorkFormType.setVisibility(isChanged ? View.VISIBLE : View.GONE);
                rlFinishTaskPhoto.setVisibility(isChanged ? View.VISIBLE : View.GONE);
            }
        });

        tv_visible = (TextView) view.findViewById(R.id.tv_visible);
        iv_visible = (ImageView) view.findViewById(R.id.iv_visible);
        tv_visible.setOnClickListener(this);
        iv_visible.setOnClickListener(this);


        // The bottom list is filled later by getTaskCates, so it is empty until the category
        // config arrives.
        dialogBottomList = new WJDialogFragmentBottomList();
        dialogBottomList.setOnSelectItemListener(new WJDialogFragmentBottomList.OnSelectItemListener() {
            @Override
            public void onClick(int item) {
                // getTaskCates appends a cancel item as the last entry, so with categories A, B
                // and C the list has four entries; tapping index 3 only dismisses, while index 1
                // sets cate_id to B's id and shows B.
                if (item != taskCatsList.size() - 1) {
                    cate_id = taskCatsList.get(item).getId();
                    wjWorkFormType.setRightText(taskCatsList.get(item).getName());
                }
                dialogBottomList.dismiss();
            }
        });
        wjWorkFormType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A list of size 1 holds only the appended cancel item, so the dialog opens only
                // when at least one real category exists.
                if (taskCatsList == null || taskCatsList.size() == 0 || taskCatsList.size() == 1) {
                    ToastView.showAutoDismiss(mContext, getResources().getString(R.string.no_workform_type_string));
                } else {
                    dialogBottomList.show(getFragmentManager(), "dialog");
                }
            }
        });
        // The three requests run concurrently; only getNodeInfo leads on to draft restore or the
        // wording fetch, because those steps need photoType.
        getRecordSheetListData();
        getNodeInfo();
        getTaskCates();

        // projectBase is kept for the csr_customer_id parameter; if the lookup has not returned by
        // submit time an empty string is sent.
        new GetSiteStatus(mContext, projectId + "", new GetSiteStatus.SiteStatusListener() {
            @Override
            public void siteStatus(ProjectBase projectBase) {
                AcceptanceStep2Fragment.this.projectBase = projectBase;
                rowSite.setText(projectBase.getName() + "");
            }
        });
        gvPhotos.setCatalog(projectId + "");
        addSampleView.setCatalog(projectId + "");
        gvPhotos.setAutoCleanPic(false);
        addSampleView.setAutoCleanPic(false);
        // 示例图片张数限制
        ConfigUtils.getInstance().getConfigByColumn(mContext, "self_config", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                // Without config or its dict, both photo views keep their own defaults for the
                // number of photos.
                if (clueConfig != null && clueConfig.getDict() != null) {
                    // The config stores the counts as an escaped string, so Java escapes are
                    // undone before the text is parsed as a JSON list of integers.
                    String diaryPhote = StringEscapeUtils.unescapeJava(clueConfig.getDict().getDiary_photo()); //获取图片上传的张数
                    List<Integer> photos = JsonConverter.parseListFromJsonString(diaryPhote, Integer.class);
                    gvPhotos.setInspectPhoto(photos);
                    addSampleView.setInspectPhoto(photos);
                }
            }
        });
        // Photos handed over from the previous step are shown only when the URL list and the
        // watermark list line up one to one.
        if (photoPath != null && waterphotoPath != null && photoPath.size() == waterphotoPath.size()) {
            gvPhotos.setPhotoList(photoPath, waterphotoPath);
        }

        svHasVoiceInputPanel = (NestedScrollView) view.findViewById(R.id.sv_has_voice_input_panel);
        wjvivVoiceBottomPanel = (WJVoiceInputView) view.findViewById(R.id.wjviv_voice_bottom_panel);
        // Runs on every layout pass and shows the voice panel while the soft keyboard appears to
        // be open.
        svHasVoiceInputPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //判断可视区域高度
                Rect rectangle = new Rect();
                svHasVoiceInputPanel.getWindowVisibleDisplayFrame(rectangle);
                // The keyboard counts as open when the root view is more than 220 px taller than
                // the visible frame's bottom, for example a 2000 px root with a frame ending at
                // 1200 leaves 800 px.
                int screenH = svHasVoiceInputPanel.getRootView().getHeight();

                // 通过判断屏幕高度相差值，判断键盘是否展开
                if ((screenH - rectangle.bottom) > 220) {
                    //键盘弹起
                    wjvivVoiceBottomPanel.setVisibility(View.VISIBLE);
                } else {
                    //键盘收起
                    wjvivVoiceBottomPanel.setVisibility(View.GONE);
                }

            }
        });
        etAddAcceptanceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    wjvivVoiceBottomPanel.setVisibility(View.VISIBLE);
                } else {
                    wjvivVoiceBottomPanel.setVisibility(View.GONE);
                }
            }
        });
        // Voice results go to whichever input has focus; with neither focused, the text and the
        // recorded file are dropped.
        wjvivVoiceBottomPanel.setCallBack(new IVoiceCallBack() {
            @Override
            public void sentPartialText(String message) {
                // Partial text is appended to the snapshot taken at start, so "Wall ok" plus
                // partials "cr" and then "crack" shows "Wall okcr" and then "Wall okcrack".
                if (etAddAcceptanceInput.hasFocus()) {
                    etAddAcceptanceInput.setText(inputString + message);
                    etAddAcceptanceInput.setSelection(etAddAcceptanceInput.getText().length());
                } else if (etAddAcceptanceExceptionInput.hasFocus()) {
                    etAddAcceptanceExceptionInput.setText(inputErrString + message);
                    etAddAcceptanceExceptionInput.setSelection(etAddAcceptanceExceptionInput.getText().length());
                }
            }

            @Override
            public void sentFinishText(String message) {
                // The finished text becomes the new snapshot, so the next dictation appends after
                // it rather than replacing it.
                if (etAddAcceptanceInput.hasFocus()) {
                    etAddAcceptanceInput.setText(inputString + message);
                    etAddAcceptanceInput.setSelection(etAddAcceptanceInput.getText().length());
                    inputString = etAddAcceptanceInput.getText().toString();
                } else if (etAddAcceptanceExceptionInput.hasFocus()) {
                    etAddAcceptanceExceptionInput.setText(inputErrString + message);
                    etAddAcceptanceExceptionInput.setSelection(etAddAcceptanceExceptionInput.getText().length());
                    inputErrString = etAddAcceptanceExceptionInput.getText().toString();
                }
            }

            @Override
            public void voiceInputStart() {
                // Snapshots the focused field so anything typed before the dictation survives the
                // partial updates.
                if (etAddAcceptanceInput.hasFocus()) {
                    inputString = etAddAcceptanceInput.getText().toString();
                } else if (etAddAcceptanceExceptionInput.hasFocus()) {
                    inputErrString = etAddAcceptanceExceptionInput.getText().toString();
                }
            }

            @Override
            public void voiceInputEnd() {

            }

            @Override
            public void convertFile(String filePath, int time) {
                // The recording and its duration attach to the play button of the focused field
                // and make that button visible.
                if (etAddAcceptanceInput.hasFocus()) {
                    play_voice_button.setLocalPath(filePath, time + "");
                    play_voice_button.setVisibility(View.VISIBLE);
                } else if (etAddAcceptanceExceptionInput.hasFocus()) {
                    play_voice_button_exception.setLocalPath(filePath, time + "");
                    play_voice_button_exception.setVisibility(View.VISIBLE);
                }
            }
        });
        etAddAcceptanceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    wjvivVoiceBottomPanel.setVisibility(View.VISIBLE);
                } else {
                    wjvivVoiceBottomPanel.setVisibility(View.GONE);
                }
            }
        });
        // The exception input shows and hides the voice panel on focus the same way the main input
        // does.
        etAddAcceptanceExceptionInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    wjvivVoiceBottomPanel.setVisibility(View.VISIBLE);
                } else {
                    wjvivVoiceBottomPanel.setVisibility(View.GONE);
                }
            }
        });
        // The initial owner visibility comes from preferences; a restored draft later overrides
        // it, and the value is sent as is_show_owner.
        isVisible = AppInfoSPUtil.getOwnerVisible(mContext);
        if (isVisible) {
            tv_visible.setText("可见");
            iv_visible.setImageResource(R.mipmap.eye_open);
        } else {
            tv_visible.setText("不可见");
            iv_visible.setImageResource(R.mipmap.eye_hide);
        }

    }

    /**
     * Read from the "abnormal" argument and applied by setSwitchButton only when no draft was
     * restored.
     */
    private boolean isAbnormal;

    /**
     * Sets the exception switch and every exception-only row from isAbnormal, matching what the
     * switch listener does when the user taps it.
     */
    private void setSwitchButton() {
        if (isAbnormal) {
            sbAddAcceptanceException.setSwitchButtonState(true);
            // Dereferences summary, so this path needs a loaded summary; the only caller runs
            // after summary has been set from the response.
            gvPhotosException.setAcceptanceUrl(summary.getAll_attachment().getAttachment());
            rlAddAcceptancePersonDo.setVisibility(View.VISIBLE);
            rlAddAcceptancePersonCc.setVisibility(View.VISIBLE);
            wjsrAddAcceptanceChangeDate.setVisibility(View.VISIBLE);
            wjWorkFormType.setVisibility(View.VISIBLE);
            etAddAcceptanceExceptionInput.setVisibility(View.VISIBLE);
            ll_exception_input.setVisibility(View.VISIBLE);
            gvPhotosException.setVisibility(View.VISIBLE);
            rlFinishTaskPhoto.setVisibility(View.VISIBLE);

            switchButtonState = true;
        } else {
            sbAddAcceptanceException.setSwitchButtonState(false);
            rlAddAcceptancePersonDo.setVisibility(View.GONE);
            rlAddAcceptancePersonCc.setVisibility(View.GONE);
            wjsrAddAcceptanceChangeDate.setVisibility(View.GONE);
            wjWorkFormType.setVisibility(View.GONE);
            etAddAcceptanceExceptionInput.setVisibility(View.GONE);
            ll_exception_input.setVisibility(View.GONE);
            gvPhotosException.setVisibility(View.GONE);
            rlFinishTaskPhoto.setVisibility(View.GONE);
            switchButtonState = false;
        }
    }


    /**
     * Handles both the visibility label and its eye icon, flipping isVisible and updating both
     * together; the change lives in the field and in the draft, not in preferences.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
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

    /**
     * Builds one strip item per server summary and wires the taps; a null summary leaves the strip
     * as it was.
     */
    private void setSpeechChoiceData() {
        if (summary!=null){
            List<Summary.SummaryListBean> summary_list = summary.getSummary_list();
            List<Item> items  = new ArrayList<>();
            for (int i = 0; i < summary_list.size(); i++) {
                Item item = new Item();
                // Numbers are padded to two digits, so index 0 is labelled "01" and index 9 is
                // labelled "10".
                String string = String.valueOf(i + 1);
                if (i + 1 < 10) {
                    string = "0" + (i + 1);
                }
                item.setName("话术" + string);
                items.add(item);
            }
            horizontalAdapter.setNewData(items);

            // The listener closes over summary_list, so taps keep using the list from this
            // response until the method runs again.
            horizontalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                    // Records the tapped index for the draft, scrolls the strip, highlights the
                    // item and replaces the main input with that summary, discarding any text
                    // typed there.
                    positionIndex=position;
                    int firstItem = layoutManager.findFirstVisibleItemPosition();
                    int lastItem = layoutManager.findLastVisibleItemPosition();
                    int left = rvAcceptanceStepSpeechCraft.getChildAt(position - firstItem).getLeft();
                    int left1 = rvAcceptanceStepSpeechCraft.getChildAt(lastItem - position).getLeft();
                    int scollX = (left - left1) / 2;
                    rvAcceptanceStepSpeechCraft.smoothScrollBy(scollX, 0);
                    horizontalAdapter.setPosition(position);
                    etAddAcceptanceInput.setText(summary_list.get(position).getSummary());

                }
            });
            // Restores the highlight saved with a draft once, and only if that index still exists
            // in the new list; otherwise positionIndex keeps its current value.
            if (isFirstPosition && savePositionIndex < horizontalAdapter.getData().size()) {
                horizontalAdapter.setPosition(savePositionIndex);
                positionIndex=savePositionIndex;
                isFirstPosition=false;
            }

        }

    }

    /**
     * Every result is offered to the exception grid and to one main photo view chosen by
     * photoType; the person-picker branch below also needs a non-null data intent carrying
     * PERSON_IDS.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gvPhotosException.setActivityResult(requestCode, resultCode, data);
        if (photoType == 3) {
            addSampleView.setActivityResult(requestCode, resultCode, data);
        } else {
            gvPhotos.setActivityResult(requestCode, resultCode, data);
        }

        // 选择人员返回
        if(resultCode==Constants.RESULT_SELECT_PERSON){
            // Rebuilds the executor state: doBeans holds the picked users plus the supplier for
            // display, executorList and doStrings hold only the picked users.
            if (requestCode == Constants.REQUESTCODE_DO_USER) {
                executorList.clear();
                doBeans.clear();
                // The old selection is cleared first, so the picker result replaces it rather than
                // adding to it.
                doBeans.addAll((ArrayList<UserBean>) data.getSerializableExtra("PERSON_IDS"));
                rectification_execute_list=(ArrayList<UserBean>) data.getSerializableExtra("PERSON_IDS");
                // The supplier comes back as a separate JSON extra; a missing one leaves
                // supplierUserBeans null and resets both supplier ids to 0.
                supplierUserBeans = JsonConverter.parseObjectFromJsonString(data.getStringExtra("supplier_data"), UserBean.class);
                if (doBeans != null) {
                    List<Integer> ccs = new ArrayList<>();
                    ccs.clear();
                    for (UserBean bean : doBeans) {
                        ccs.add(bean.getUser_id());
                        executorList.add(bean);
                    }
                    // doStrings is the JSON form of the picked user ids and becomes
                    // rectification_execute_list; submitData treats it as empty only if it was
                    // never set.
                    doStrings = JsonConverter.toJsonString(ccs);
                    if (supplierUserBeans != null) {
                        // The supplier's ids are sent as supplier_id and supplier_user_id, and the
                        // bean is put first in doBeans so it leads the avatar stack.
                        supplierId = supplierUserBeans.getSupplier_id();
                        supplierUserId = supplierUserBeans.getUser_id();
                        doBeans.add(0, supplierUserBeans);
                    } else {
                        supplierId = 0;
                        supplierUserId = 0;
                    }
                    supplierIdentifyId = supplierUserId + "" + supplierId;
                    initDoUser(doBeans);
                }
            }else if (requestCode == Constants.REQUESTCODE_CC_USER) {
                ccList.clear();
                ccBeans.clear();
                // Copy recipients replace the previous list, and the avatar stack is redrawn only
                // when at least one person was picked.
                ccBeans.addAll((ArrayList<UserBean>) data.getSerializableExtra("PERSON_IDS"));
                if (ccBeans != null&&ccBeans.size()>0) {
                    ccStrings = ccBeans.toString();
                    initCcUser(ccBeans);
                }
                // ccStrings ends up as the ids in Arrays.toString form, so users 5 and 8 give "[5,
                // 8]" and an empty pick gives "[]".
                String[] ss = new String[ccBeans.size()];
                for (int i = 0; i < ccBeans.size(); i++) {
                    ss[i] = ccBeans.get(i).getUser_id() + "";
                    ccList.add(ccBeans.get(i));
                }
                ccStrings = Arrays.toString(ss);
            }
        }

    }

    /**
     * Shows the executors as stacked avatars, limited by PILE_LAYOUT_NUM_DEATIL.
     */
    private void initDoUser(List<UserBean> dooUser) {
        pileLayoutDetailDoUser.setPileLayoutUserBean(dooUser, Constants.PILE_LAYOUT_NUM_DEATIL);
    }

    private void initCcUser(List<UserBean> ccUser) {
        pileLayoutDetailCcUser.setPileLayoutUserBean(ccUser, Constants.PILE_LAYOUT_NUM_DEATIL);
    }

    /**
     * Loads the task categories into the bottom list; until this returns, taskCatsList stays null
     * and tapping the row shows the no-category toast.
     */
    private void getTaskCates() {
        ConfigUtils.getInstance().getConfigByColumn(mContext, "tsk_category", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig!=null){
                    taskCatsList = clueConfig.getItems();
                    Item item = new Item();
                    // The cancel entry must stay last, because the select listener treats the last
                    // index as "dismiss only".
                    item.setName("取消");
                    if (taskCatsList != null) {
                        taskCatsList.add(item);
                        dialogBottomList.setItems(true, taskCatsList);
                    }
                }
            }
        });
    }

    // 请求施工阶段节点信息
    private void getNodeInfo() {
        // Shows a loading dialog that onCompleted or onError dismisses; on a failed request
        // neither the draft nor the wording is loaded.
        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
        RequestParams params = new RequestParams();
        params.put("id", String.valueOf(projectNodeId));
        GeneralServiceBiz.getInstance(mContext).getProjectNodeInfo(params, new Observer<BaseResponse<ProjectNodeInfo>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse<ProjectNodeInfo> response) {
                // Node info must be applied before checkInputValue, because draft restore picks
                // the photo view by photoType.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    setNodeInfoData(response.getData());
                    checkInputValue();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                } else {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                }
            }
        });
    }
    /**
     * A null node info returns early, leaving photoType at 0 and both photo views as the layout
     * set them.
     */
    private void setNodeInfoData(ProjectNodeInfo projectNodeInfo) {
        if (projectNodeInfo == null) {
            return;
        }
        // photo_type 3 switches to the sample view and gives it the node's demo attachments; type
        // 2 shows the plain grid with the required marker; any other value shows the plain grid
        // without it.
        photoType = projectNodeInfo.getPhoto_type();
        if (projectNodeInfo.getPhoto_type() == 3) {
            gvPhotos.setVisibility(View.GONE);
            addSampleView.setVisibility(View.VISIBLE);
            addSampleView.setSourceData(projectNodeInfo.getAttach_list());
        } else {
            if (projectNodeInfo.getPhoto_type() == 2) {
                llMustInput.setVisibility(View.VISIBLE);
            } else {
                llMustInput.setVisibility(View.GONE);
            }
            gvPhotos.setVisibility(View.VISIBLE);
            addSampleView.setVisibility(View.GONE);
        }
    }
    // 施工阶段的话术
    private void getInspectSummary() {
        // Fetches suggested wording and abnormal text for this node; batch_num is added only when
        // the step was opened with one.
        RequestParams params = new RequestParams();
        params.put("node_id", String.valueOf(projectNodeId));
        params.put("project_id", String.valueOf(projectId));
        if (!TextUtils.isEmpty(batchNum)) {
            params.put("batch_num", batchNum);
        }
        // The loading dialog is closed on completion or error, so failures only leave the form
        // without suggestions.
        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
        GeneralServiceBiz.getInstance(mContext).getInspectSummary(params, new Observer<BaseResponse<Summary>>() {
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
                    // This runs after any draft restore. Without a draft the main input is filled
                    // with the summary at positionIndex, and setSwitchButton sets the exception
                    // switch from the "abnormal" argument; a restored draft keeps its own values.
                    boolean fromDraft = isFirstPosition;
                    summary = response.getData();
                    setSpeechChoiceData();
                    if (summary!=null&&summary.getSummary_list().size()>0
                            && (!fromDraft || TextUtils.isEmpty(etAddAcceptanceInput.getText()))){
                        // positionIndex is 0 or a saved index that setSpeechChoiceData checked
                        // against the list size, so this lookup stays in range.
                        etAddAcceptanceInput.setText(summary.getSummary_list().get(positionIndex).getSummary());
                    }
                    if (!fromDraft) {
                        // Replaces any exception text with the server's abnormal text;
                        // setSwitchButton then shows or hides the exception rows.
                        etAddAcceptanceExceptionInput.setText(summary.getAbnormal());
                        setSwitchButton();
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                } else {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                }
            }
        });
    }

    /**
     * Validates in a fixed order, showing the first problem as a toast: content, photos, exception
     * fields, then voice uploads. It then fills requestParams and posts; the listener's start runs
     * just before posting, and its end runs on error or a rejected response.
     */
    public void submitData(final OnUpdateButtonState listener) {
        // Leading and trailing spaces are trimmed, so a whitespace-only description counts as
        // empty.
        String inputString = etAddAcceptanceInput.getText().toString().trim();
        if (TextUtils.isEmpty(inputString)) {
            ToastView.showAutoDismiss(mContext, "请输入验收内容");
            return;
        }
        // For sample photos every required demo image must have an upload; for type 2 at least one
        // grid photo is required.
        if (photoType == 3) {
            if (needUploadPhoto()) {
                ToastView.showAutoDismiss(mContext, getResources().getString(R.string.confirm_upload_demo_photo));
                return;
            }
        } else if (photoType == 2 && (TextUtils.isEmpty(JsonConverter.toJsonString(gvPhotos.getSumitList())) || gvPhotos.getSumitList().size() == 0)) {
            ToastView.showAutoDismiss(mContext, "请上传图片");
            return;
        }

        // Trimmed here because both the exception check and rectification_content use this value.
        String errString = etAddAcceptanceExceptionInput.getText().toString().trim();
        // Supplier ids are written or removed before the required-field checks, so a rejected
        // attempt can already have changed them in the reused map.
        if (switchButtonState) {
            if (supplierId > 0) {
                requestParams.put("supplier_id", String.valueOf(supplierId));
            } else {
                requestParams.remove("supplier_id");
            }
            if (supplierUserId > 0) {
                requestParams.put("supplier_user_id", String.valueOf(supplierUserId));
            } else {
                requestParams.remove("supplier_user_id");
            }
            // doStrings is empty only when no executor was ever picked; a pick with no users still
            // yields an array string and passes.
            if (TextUtils.isEmpty(doStrings)) {
                ToastView.showAutoDismiss(mContext, "请选择整改负责人");
                return;
            }
            if (TextUtils.isEmpty(endTime)) {
                ToastView.showAutoDismiss(mContext, "请选择限期整改时间");
                return;
            }
            if (TextUtils.isEmpty(errString)) {
                ToastView.showAutoDismiss(mContext, "请输入异常情况");
                return;
            }
        }

        // Both play buttons report "-1" while a recording is still uploading, and submission waits
        // until both are finished.
        String voiceJson = play_voice_button.getVoiceJson();
        if (voiceJson.equals("-1")) {
            ToastView.showAutoDismiss(mContext, "请等待语音上传完成");
            return;
        }
        String voiceJsonErr = play_voice_button_exception.getVoiceJson();

        if (voiceJsonErr.equals("-1")) {
            ToastView.showAutoDismiss(mContext, "请等待语音上传完成");
            return;
        }
        // requestParams is reused after a failed attempt, so photos since removed are dropped.
        requestParams.remove("attach_list");
        // For sample photos only the sample view's list is sent; otherwise only the grid's list,
        // and only when it is non-empty.
        if (photoType == 3) {
            if (addSampleView.getSumitList() != null && addSampleView.getSumitList().size() > 0) {
                requestParams.put("attach_list", JsonConverter.toJsonString(addSampleView.getSumitList()));
            }
        } else if (!TextUtils.isEmpty(JsonConverter.toJsonString(gvPhotos.getSumitList())) && gvPhotos.getSumitList().size() > 0) {
            requestParams.put("attach_list", JsonConverter.toJsonString(gvPhotos.getSumitList()));
        }
        // node_id, content, has_exception, project_id, csr_customer_id, is_show_owner and cate_id
        // are put on every attempt; the optional keys are put or removed case by case below.
        requestParams.put("node_id", String.valueOf(projectNodeId));
        requestParams.put("content", inputString);
        // 保存批次号
        if (!TextUtils.isEmpty(batchNum)) {
            requestParams.put("batch_num", batchNum);
        }
        // "1" or "0" mirrors the switch, and the branch below either fills the rectification keys
        // or removes them.
        requestParams.put("has_exception", switchButtonState ? "1" : "0");
        if (switchButtonState) {
            requestParams.put("rectification_execute_list", doStrings);
            requestParams.put("rectification_content", errString);
            String errorPhoto = gvPhotosException.getPicsObj();
            if (!TextUtils.isEmpty(errorPhoto)&&!errorPhoto.equals("[]")) {
                requestParams.put("rectification_attach_list", gvPhotosException.getPicsObj());
            } else {
                requestParams.remove("rectification_attach_list");
            }
            if (!TextUtils.isEmpty(endTime)) {
                // The picked date is sent with " 23:59:59" appended, so the deadline runs to the
                // end of that day.
                requestParams.put("end_date", endTime + " 23:59:59");
            }
            // Sent only with an exception; the else branch does not remove it, so a value from an
            // earlier exception attempt stays in the reused map.
            requestParams.put("is_finish_img", sbfinishButtonState + "");
        } else {
            requestParams.remove("rectification_execute_list");
            requestParams.remove("rectification_content");
            requestParams.remove("rectification_attach_list");
            requestParams.remove("end_date");
        }
        requestParams.put("project_id", String.valueOf(projectId));
        // A site lookup that has not returned sends an empty customer id rather than failing.
        requestParams.put("csr_customer_id", projectBase != null ? projectBase.getCsr_customer_id() + "" : "");
        requestParams.put("is_show_owner", isVisible ? "1" : "0");
        requestParams.put("cate_id", cate_id + "");

        // Empty voice JSON means no recordings, and the key is removed so a value from an earlier
        // attempt is not resent.
        if (!TextUtils.isEmpty(voiceJson)){
            requestParams.put("audio_attach", voiceJson);

        }else {
            requestParams.remove("audio_attach");
        }

        if (!TextUtils.isEmpty(voiceJsonErr)){
            requestParams.put("anomaly_audio_attach", voiceJsonErr);

        }else {
            requestParams.remove("anomaly_audio_attach");
        }

        // The copy list is sent whenever ccStrings is non-empty, which includes "[]" after an
        // empty pick.
        if (!TextUtils.isEmpty(ccStrings)){
            requestParams.put("rectification_cc_list", ccStrings);

        }else {
            requestParams.remove("rectification_cc_list");
        }

        // Every parameter is copied into eventData just before the request is sent.
        for (String key : requestParams.keySet()) {
            eventData.put(key, requestParams.get(key));
        }
        // Lets the caller disable its submit button; end is not called on success, where the
        // activity finishes instead.
        if (listener != null) {
            listener.start();
        }
        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.submit);
        // Posts the filled requestParams; the loading dialog closes in onCompleted or onError.
        GeneralServiceBiz.getInstance(mContext).submitInspectDiaryPublish(requestParams, new Observer<BaseResponse<ShareBean>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                // A network failure re-enables the caller and shows the exception toast; the form
                // and the draft are kept.
                if (listener != null) {
                    listener.end();
                }
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(mContext, e);
            }

            @Override
            public void onNext(BaseResponse<ShareBean> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // 清除本地保存的输入
                    AppInfoSPUtil.clearSignInput(mContext, inputSpKey);
                    // Set before the activity finishes, so the onPause that follows skips
                    // saveInputData instead of writing the draft back.
                    isSubSuccse = true;
                    cleanCachePic();
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    // Tells other screens the acceptance node and the project's list have changed.
                    EventBus.getDefault().post(new AcceptanceNodeEvent(2));
                    EventBus.getDefault().post(new OnUpdateListEvent(2, projectId + ""));
                    // The first exception photo, if any, is passed on as the shared attachment;
                    // with none, an empty string is passed.
                    List<UploadPhotoBean> photoBeen = JsonConverter.parseListFromJsonString(gvPhotosException.getPicsObj(), UploadPhotoBean.class);
                    String attach = "";
                    if (photoBeen != null && photoBeen.size() > 0) {
                        attach = photoBeen.get(0).getFile_path();
                    }

                    // Pending records lead to the record list page; without them the finish page
                    // opens only when the entry is visible to the owner.
                    if (sheetBeanList.size() > 0) {
                        ForNodeRecordListActivity.startActivity(mContext, projectId, projectNodeId, projectNodeName, errString, response.getData().getXcx_url(), attach, isVisible);
                    } else {
                        if (isVisible) {
                            FinishActivity.startActivity(mContext, projectNodeName, errString, response.getData().getXcx_url(), attach);
                        }
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else {
                    // Any other response code shows the server message and re-enables the caller
                    // so the user can retry.
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                    if (listener != null) {
                        listener.end();
                    }
                }
            }
        });
    }

    /**
     * Removes the local copies kept by all three photo views; it runs only after a successful
     * submit.
     */
    private void cleanCachePic() {
        gvPhotosException.cleanLocalPic();
        addSampleView.cleanLocalPic();
        gvPhotos.cleanLocalPic();
    }

    // 获取待办轨迹
    private void getRecordSheetListData() {
        // Loads the pending records for this project node; errors are ignored and leave
        // sheetBeanList empty.
        RequestParams params = new RequestParams();
        params.put("business_type", "1"); // 业务类型
        params.put("business_obj_id", projectId + ""); // 业务主体id
        params.put("refer_id", projectNodeId + ""); // 节点id
        GeneralServiceBiz.getInstance(mContext.getApplicationContext()).getRecordSheetListData(params, new Observer<BaseResponse<BaseListResponseData<RecordSheetBean>>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<RecordSheetBean>> response) {
                // A null list keeps the previous value, which starts as an empty list.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (response.getData().getList() != null) {
                        sheetBeanList = response.getData().getList();
                    }

                }
            }
        });

    }

    /**
     * Registers for photo and dialog events; the matching unregister is in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Also releases the voice panel, which may be null if the view was never created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (wjvivVoiceBottomPanel != null) {
            wjvivVoiceBottomPanel.onDestroy();
        }
    }

    /**
     * Returns true when any demo image marked required has no uploaded path in the small-image map
     * keyed by demo image id; for photo types other than 3 it returns false.
     */
    private boolean needUploadPhoto() {
        if (photoType == 3) {
            LinkedHashMap<Integer, String> samllMap = addSampleView.getAttachPathSamllMaps();
            for (AttachListBean bean : addSampleView.getDemoImgsList()) {
                ImgBean imgBean = bean.getDemo_img();
                // Optional demo images are skipped, so a form where every demo image is optional
                // always passes.
                if (imgBean.getRequired() == 1) {
                    if (TextUtils.isEmpty(samllMap.get(imgBean.getId()))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A photo taken elsewhere goes to the main photo view chosen by photoType, and its source path
     * is also given to the exception grid.
     */
    @Subscribe
    public void onSetPhotoEvent(OnSetWaterPhotoEvent photoEvent) {
        if (photoType == 3) {
            addSampleView.setPhoto(photoEvent.getSrcPath(), photoEvent.getWaterMarkPath());
        } else {
            gvPhotos.setPhoto(photoEvent.getSrcPath(), photoEvent.getWaterMarkPath());
        }
        gvPhotosException.setPhoto(photoEvent.getSrcPath());
    }

    /**
     * Opens the sample view's picker only in sample-photo mode; other modes ignore the event.
     */
    @Subscribe
    public void onShowDialogFragment(OnAlertDialogFragmentEvent event) {
        if (photoType == 3) {
            addSampleView.showSelectDialog();
        }
    }

    /**
     * Returns true when anything differs from an empty form; onPause uses it to decide between
     * saving and clearing the draft.
     */
    public boolean needAlertDialog() { // 是否有输入内容
        // Turning owner visibility off counts as content, so with visibility off the method
        // returns true even on an otherwise empty form.
        boolean hasInputContent =
                !TextUtils.isEmpty(etAddAcceptanceInput.getText().toString()) || play_voice_button.getAllVoiceList().size()>0|| photoIsChanged() || !isVisible || doBeans.size()
                        > 0 || ccBeans.size() > 0 || !TextUtils.isEmpty(wjsrAddAcceptanceChangeDate.getRightText().getText().toString()) || !TextUtils.isEmpty(wjWorkFormType.getRightText().getText()) ||
                        !TextUtils.isEmpty(etAddAcceptanceExceptionInput.getText()) || gvPhotosException.getPicsList().size() > 0 || !TextUtils.isEmpty(etAddAcceptanceExceptionInput.getText().toString()) || play_voice_button_exception.getAllVoiceList().size()>0 || gvPhotosException.getPicsSize() > 0|| sbfinishButtonState == 1;
        return hasInputContent;
    }

    /**
     * Checks whichever photo view is active for photoType, counting submitted samples or grid
     * pictures.
     */
    private boolean photoIsChanged() {
        if (photoType == 3) {
            return addSampleView.getSumitList().size() > 0;
        } else {
            return gvPhotos.getPicsSize() > 0;
        }
    }

    /**
     * Saves the draft when the form has content and otherwise writes null under inputSpKey,
     * removing an old draft.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (needAlertDialog()) {
            saveInputData();
        } else {
            // Storing null replaces any earlier draft, so an emptied form does not come back on
            // the next visit.
            AppInfoSPUtil.saveProgressInput(mContext, inputSpKey, null);
        }
    }

    // 保存输入内容到本地
    private void saveInputData() {

        // After a successful submit the draft has already been cleared, and this return keeps
        // onPause from writing it again.
        if (isSubSuccse) {
            return;
        }
        // Captures the form into one object keyed by inputSpKey; putInputValue and
        // putExceptionData read back the same fields.
        PutDataAddProgress putDataAddProgress = new PutDataAddProgress();
        // 图片
        if (photoType == 3) {
            putDataAddProgress.setAttachment(JsonConverter.toJsonString(addSampleView.getAllSelectList()));
        } else {
            putDataAddProgress.setAttachment(JsonConverter.toJsonString(gvPhotos.getAllSelectList()));
        }
        if (!TextUtils.isEmpty(batchNum)) {
            // 保存批次号
            putDataAddProgress.setBatch_num(batchNum);
        }
        // 描述
        putDataAddProgress.setContent(etAddAcceptanceInput.getText().toString().trim());
        putDataAddProgress.setIs_show_owner(isVisible ? 1 : 0);
        putDataAddProgress.setAudio_attach(JsonConverter.toJsonString(play_voice_button.getAllVoiceList()));

        // 整改数据
        putDataAddProgress.setHas_exception(switchButtonState ? "1" : "0");
        // 整改图片
        putDataAddProgress.setRectification_attach_list(JsonConverter.toJsonString(gvPhotosException.getAllUploadPhoto()));
        // 执行人
        putDataAddProgress.setRectification_execute_list(rectification_execute_list);
        // 抄送人
        putDataAddProgress.setRectification_cc_list(ccBeans);
        // 描述
        putDataAddProgress.setRectification_content(etAddAcceptanceExceptionInput.getText().toString().trim());
        putDataAddProgress.setEnd_date(endTime);
        putDataAddProgress.setSupplierUserBeans(supplierUserBeans);
        putDataAddProgress.setCate_id(cate_id);
        putDataAddProgress.setCate_name(wjWorkFormType.getRightText().getText().toString());
        putDataAddProgress.setIsFinishPhoto(sbfinishButtonState);
        // Saved so the restored form can highlight the same suggested wording once the list
        // reloads.
        putDataAddProgress.setPositionIndex(positionIndex);
        AppInfoSPUtil.saveProgressInput(mContext, inputSpKey, putDataAddProgress);

    }

    /**
     * Runs only after node info succeeds; a stored draft is restored, and otherwise the server
     * wording is fetched directly.
     */
    private void checkInputValue() {
        PutDataAddProgress putDataAddProgress = AppInfoSPUtil.getProgressInput(mContext, inputSpKey);
        if (putDataAddProgress != null) {
            putInputValue(putDataAddProgress);
        } else {
            getInspectSummary();
        }
    }

    /**
     * Restores the main fields and, when the draft has an exception, the rectification data; the
     * wording fetch runs in both branches and reads isFirstPosition, which is set before it.
     */
    private void putInputValue(PutDataAddProgress putDataAddProgress) {
        if (putDataAddProgress != null) {
            if (!TextUtils.isEmpty(putDataAddProgress.getBatch_num())) {
                batchNum = putDataAddProgress.getBatch_num();
            }
            // The saved index is applied later by setSpeechChoiceData, and only if the new list
            // still has that many items.
            savePositionIndex=putDataAddProgress.getPositionIndex();
            isFirstPosition=true;
            isVisible = putDataAddProgress.getIs_show_owner() == 1 ? true : false;
            if (isVisible) {
                tv_visible.setText("可见");
                iv_visible.setImageResource(R.mipmap.eye_open);
            } else {
                tv_visible.setText("不可见");
                iv_visible.setImageResource(R.mipmap.eye_hide);
            }

            // Draft content is written before the wording fetch, so getInspectSummary sees
            // non-empty text and keeps it.
            if (!TextUtils.isEmpty(putDataAddProgress.getContent())) {
                etAddAcceptanceInput.setText(putDataAddProgress.getContent());
                getInspectSummary();
            } else {
                getInspectSummary();
            }
            // 语音
            if (!TextUtils.isEmpty(putDataAddProgress.getAudio_attach())){
                List<UploadPhotoBean> uploadPhotoBeen = JsonConverter.parseListFromJsonString(putDataAddProgress.getAudio_attach(),UploadPhotoBean.class);
                if (uploadPhotoBeen!=null&&uploadPhotoBeen.size()>0){
                    play_voice_button.setVisibility(View.VISIBLE);
                    play_voice_button.setAllVoiceList(uploadPhotoBeen);
                }
            }

            // Relies on photoType being known, which checkInputValue ensures by running after node
            // info.
            if (!TextUtils.isEmpty(putDataAddProgress.getAttachment())) {
                if (photoType == 3) {
                    addSampleView.setSubmitDynamicData(JsonConverter.parseListFromJsonString(putDataAddProgress.getAttachment(), SubmitAttachBean.class));
                } else {
                    gvPhotos.setSubmitAttachdatas(JsonConverter.parseListFromJsonString(putDataAddProgress.getAttachment(), SubmitAttachBean.class));
                }
            }
            // 整改
            if (!TextUtils.isEmpty(putDataAddProgress.getHas_exception())) {
                // The switch and every exception-only row are restored from has_exception, along
                // with the finish-photo switch.
                switchButtonState = putDataAddProgress.getHas_exception().equals("1") ? true : false;
                sbAddAcceptanceException.setSwitchButtonState(switchButtonState);
                rlAddAcceptancePersonDo.setVisibility(switchButtonState ? View.VISIBLE : View.GONE);
                rlAddAcceptancePersonCc.setVisibility(switchButtonState ? View.VISIBLE : View.GONE);
                wjsrAddAcceptanceChangeDate.setVisibility(switchButtonState ? View.VISIBLE : View.GONE);
                etAddAcceptanceExceptionInput.setVisibility(switchButtonState ? View.VISIBLE : View.GONE);
                ll_exception_input.setVisibility(switchButtonState ? View.VISIBLE : View.GONE);
                gvPhotosException.setVisibility(switchButtonState ? View.VISIBLE : View.GONE);
                wjWorkFormType.setVisibility(switchButtonState ? View.VISIBLE : View.GONE);
                rlFinishTaskPhoto.setVisibility(switchButtonState ? View.VISIBLE : View.GONE);
                // Restored only when the draft records has_exception, which saveInputData always
                // writes as "1" or "0".
                sbfinishButtonState = putDataAddProgress.getIsFinishPhoto();
                sbFinishTaskPhoto.setSwitchButtonState(sbfinishButtonState == 1 ? true : false);
                // 整改的数据
                if (switchButtonState) {
                    putExceptionData(putDataAddProgress);
                }
            }
        }
    }
    /**
     * Rebuilds executors, supplier, category, copy recipients, exception photos, text and deadline
     * from a draft, mirroring what onActivityResult and the pickers would have set.
     */
    private void putExceptionData(PutDataAddProgress putDataAddProgress) {
        // The executor block runs only if the draft holds executors or a supplier; otherwise the
        // current people state is left untouched.
        if (putDataAddProgress.getRectification_execute_list() != null || putDataAddProgress.getSupplierUserBeans() != null) {
            executorList.clear();
            doBeans.clear();
            if (putDataAddProgress.getRectification_execute_list() != null) {
                doBeans.addAll(putDataAddProgress.getRectification_execute_list());
                rectification_execute_list=putDataAddProgress.getRectification_execute_list();
            }
            supplierUserBeans = putDataAddProgress.getSupplierUserBeans();
            if (doBeans != null) {
                List<Integer> ccs = new ArrayList<>();
                ccs.clear();
                for (UserBean bean : doBeans) {
                    ccs.add(bean.getUser_id());
                    executorList.add(bean);
                }
                doStrings = JsonConverter.toJsonString(ccs);
                if (supplierUserBeans != null) {
                    supplierId = supplierUserBeans.getSupplier_id();
                    supplierUserId = supplierUserBeans.getUser_id();
                    // When restoring, the supplier is appended after the users instead of placed
                    // first.
                    doBeans.add(supplierUserBeans);
                } else {
                    supplierId = 0;
                    supplierUserId = 0;
                }
                supplierIdentifyId = supplierId + "";
                // Category id and name are restored only inside the executor block, so a draft
                // without executors or supplier keeps the default category.
                cate_id = putDataAddProgress.getCate_id();
                wjWorkFormType.setRightText(putDataAddProgress.getCate_name());
                initDoUser(doBeans);
            }
        }

        // Copy recipients are rebuilt the same way as in onActivityResult, giving the same
        // Arrays.toString form such as "[5, 8]".
        if (putDataAddProgress.getRectification_cc_list() != null && putDataAddProgress.getRectification_cc_list().size() > 0) {
            ccList.clear();
            ccBeans.clear();
            ccBeans.addAll(putDataAddProgress.getRectification_cc_list());
            if (ccBeans != null && ccBeans.size() > 0) {
                ccStrings = ccBeans.toString();
                initCcUser(ccBeans);
            }
            String[] ss = new String[ccBeans.size()];
            for (int i = 0; i < ccBeans.size(); i++) {
                ss[i] = ccBeans.get(i).getUser_id() + "";
                ccList.add(ccBeans.get(i));
            }
            ccStrings = Arrays.toString(ss);
        }
        // Exception photos are parsed from the saved JSON and handed to the grid as
        // already-uploaded entries.
        if (!TextUtils.isEmpty(putDataAddProgress.getRectification_attach_list())) {
            List<PhotoQualityBean> photoQualityBeen = JsonConverter.parseListFromJsonString(putDataAddProgress.getRectification_attach_list(), PhotoQualityBean.class);
            gvPhotosException.setAcceptanceUrl(photoQualityBeen);
        }
        if (!TextUtils.isEmpty(putDataAddProgress.getRectification_content())) {
            etAddAcceptanceExceptionInput.setText(putDataAddProgress.getRectification_content());
        }
        // The deadline text colour is reset to the darker shade used when a date is picked in the
        // dialog.
        if (!TextUtils.isEmpty(putDataAddProgress.getEnd_date())) {
            wjsrAddAcceptanceChangeDate.getRightText().setTextColor(getResources().getColor(R.color.color_text_middle));
            wjsrAddAcceptanceChangeDate.setRightText(putDataAddProgress.getEnd_date());
            endTime = putDataAddProgress.getEnd_date();
        }
    }

    /**
     * Supplier state set by the executor picker or a draft; ids of 0 mean no supplier, and
     * submitData then removes both supplier keys.
     */
    private String supplierIdentifyId;
    private int supplierId;
    private int supplierUserId;
    /**
     * The supplier bean from the last pick; it is saved with the draft and passed back to the
     * picker.
     */
    UserBean supplierUserBeans;
    /**
     * doBeans feeds the executor avatar stack and may include the supplier; ccBeans holds the copy
     * recipients and is saved with the draft.
     */
    ArrayList<UserBean> doBeans = new ArrayList<>();
    ArrayList<UserBean> ccBeans = new ArrayList<>();

    @Override
    public String getPageId() {
        return "page_site_plan_add_acceptance_node";
    }

    /**
     * Callback for submitData: start runs just before the request is sent, and end runs after a
     * network error or a response that is neither OK nor relogin.
     */
    public interface OnUpdateButtonState {
        void end();

        void start();
    }
}
