/*
 * Provides the screen for creating a work order, or for editing one whose TaskInfo arrives as a
 * JSON intent extra. onCreate registers with EventBus and then reads the extras, builds the header
 * and wires the views. In edit mode it fills every field from the TaskInfo and records the
 * original executor, cc and supplier ids for later comparison. Staff picks return through
 * onActivityResult, and site and watermarked-photo picks arrive as EventBus events; all of them
 * land in fields that submitData validates and copies into the shared requestParams before calling
 * the create or edit endpoint. The back button and the header's back arrow compare current state
 * with the loaded task to decide whether to confirm leaving.
 */
package com.lorlaren.common_code.pages.workform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.bean.TaskInfo;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OnSetWaterPhotoEvent;
import com.lorlaren.common_code.callback.SiteSelectEvent;
import com.lorlaren.common_code.callback.WorkFormEditEvent;
import com.lorlaren.common_code.callback.WorkFormTurnEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.servicestaff.SelectStaffJumpUtil;
import com.lorlaren.common_code.pages.voice.IVoiceCallBack;
import com.lorlaren.common_code.pages.workbench.SelectProjectActivity;
import com.lorlaren.common_code.utils.BackDialogUtil;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.WeakDataHolder;
import com.lorlaren.common_code.widget.PlayVoiceButton;
import com.lorlaren.common_code.widget.SwicthButton;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJDateDialogSimple;
import com.lorlaren.common_code.widget.WJDialogFragmentBottomList;
import com.lorlaren.common_code.widget.WJDialogFragmentPlayVoice;
import com.lorlaren.common_code.widget.WJEditRowView;
import com.lorlaren.common_code.widget.WJSingleRowView;
import com.lorlaren.common_code.widget.WJVoiceInputView;
import com.lorlaren.common_code.widget.gridimage.AddImageGridLastButton;
import com.lorlaren.common_code.widget.pilelayout.PileLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * Works in create mode when no TaskInfo extra was passed and in edit mode otherwise. The title,
 * the submit control, the request parameters and the endpoint all depend on that single null check
 * of taskInfo.
 */
public class CreateWorkFormActivity extends AppBaseActivity implements View.OnClickListener {

    private String projectId;
    private String projectName;
    private TaskInfo taskInfo;
    /**
     * Holds 1 or 0 and is sent unchanged as is_finish_img. The switch listener sets it, and so
     * does the edit-mode prefill.
     */
    private int switchButtonState; //图片完成标记的开关状态
    private boolean is_show_record;
    /**
     * A value of 0 means no category is chosen, and submitData then removes cate_id from the
     * request.
     */
    private int cate_id = 0;
    private WJSingleRowView wjsrvWorkCreateDate;
    /**
     * A null or empty value blocks submission. The date dialog sets it, and its clear action
     * resets it to "".
     */
    private String endTime; //截至时间
    private View wjsrvWorkCreateDo;
    private View wjsrvWorkCreateCopy;
    private WJBlueButton wjbbWorkCreateBtn;
    private PileLayout pileLayoutDetailDoUser;//执行人
    private PileLayout pileLayoutDetailCopyUser;//抄送人
    /**
     * Holds the JSON array of non-supplier executor user ids. It stays null until edit prefill or
     * a staff pick, so submitData refuses to send until then.
     */
    private String executives; //执行人id列表
    private int supplierId;
    /**
     * A value of 0 means no supplier executor. It is sent as supplier_user_id only when positive,
     * separately from the executive list.
     */
    private int supplierUserId; //供方人员关联用户id
    /**
     * Passed to the executor picker as the current supplier choice. It becomes null when a pick
     * returns without supplier data.
     */
    private UserBean supplierUserBean = new UserBean();
    /**
     * A null or empty value leaves cc out of the request.
     */
    private String ccs = null;
    private HeadView mHeadView;
    /**
     * One parameter map is reused by every submit attempt. Optional keys are removed when their
     * value is absent, so a retry does not resend a stale value. The page and page_size entries
     * put in initParams are never removed and go out with the submit.
     */
    private RequestParams requestParams;
    private List<UserBean> executorList = new ArrayList<>();
    private List<UserBean> ccList = new ArrayList<>();
    /**
     * Holds the configured categories followed by one appended cancel entry. This is why a size of
     * 1 counts as having no real categories.
     */
    private List<Item> taskCatsList; //展示任务类型
    private EditText etWorkCreateInput;
    private WeakDataHolder weakDataHolder;
    private PlayVoiceButton play_voice_button;
    private AddImageGridLastButton gvPhotos;
    private WJSingleRowView wjWorkFormType;
    private WJDialogFragmentBottomList dialogBottomList;
    private WJEditRowView rowSite;
    private Context mContext;
    /**
     * Holds a snapshot of every loaded executor id, supplier included. needAlertDialog uses it to
     * detect executor changes.
     */
    private List<Integer> sourceExecutiveIds;
    /**
     * Holds a snapshot of the loaded cc ids, which needAlertDialog compares with ccList.
     */
    private List<Integer> sourceCcsIds;
    private SwicthButton sbFinishTaskPhoto;
    /**
     * Holds the supplier user id as loaded; it stays 0 in create mode. needAlertDialog compares it
     * with supplierUserId.
     */
    private int sourceSupplierUserId;
    private WJVoiceInputView wjvivVoiceBottomPanel;
    private View tv_text_num;
    private NestedScrollView svHasVoiceInputPanel;
    /**
     * Text longer than this many characters shows tv_text_num. The text itself is never cut.
     */
    private int wordLimitNum=250;
    /**
     * Holds the field text as it was when voice input started or last finished. Recognised text is
     * appended to this base, not to the live field.
     */
    private String inputString="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the init steps in this order because initHead reads is_show_record, and initView
        // reads projectId and taskInfo, all of which initParams sets.
        mContext=this;
        setContentView(R.layout.activity_work_form_create);
        // Registers here and unregisters in onDestroy, so site and photo events are received for
        // the whole life of the screen.
        EventBus.getDefault().register(this);
        initParams();
        initHead();
        initView();
    }

    private void initParams() {
        weakDataHolder = WeakDataHolder.getInstance();
        sourceExecutiveIds = new ArrayList<>();
        sourceCcsIds = new ArrayList<>();
        executorList.clear();
        ccList.clear();
        requestParams = new RequestParams();
        requestParams.put("page_size", "24");
        requestParams.put("page", "1");
        // Keeps the site id as a string. submitData later parses it with Integer.parseInt, so a
        // non-numeric id would throw there.
        projectId = getIntent().getStringExtra("site_id");
        projectName = getIntent().getStringExtra("site_name");
        String taskInfo_json = getIntent().getStringExtra("taskInfo");
        // A null taskInfo selects create mode everywhere else in the class.
        taskInfo = JsonConverter.parseObjectFromJsonString(taskInfo_json, TaskInfo.class);
        is_show_record = getIntent().getBooleanExtra("is_show_record", false);
    }

    private void initHead() {
        mHeadView = findViewById(R.id.head_view);
        mHeadView.setTitle("创建工单");
        mHeadView.setTitleColor(R.color.color_text_deep);
        // Applies the same unsaved-changes check as onBackPressed, so the arrow and the system
        // back key behave alike.
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                if (needAlertDialog()) {
                    BackDialogUtil.alertDialog(CreateWorkFormActivity.this);
                } else {
                    finish();
                }
            }
        });
        // The record entry shows only when the caller asked for it. It opens the rectification
        // list for the current projectId and projectName.
        if (is_show_record) {
            mHeadView.getRightOneTextView().setTextColor(getResources().getColor(R.color.colorPrimary));
            mHeadView.setRightTextNoBg("工单记录", new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View view) {
                    RectificationWorkFormActivity.startActivity(CreateWorkFormActivity.this, projectId, projectName, false);
                }
            });
        } else {
            mHeadView.getRightOneTextView().setVisibility(View.GONE);
        }
    }

    private void initView() {
        tv_text_num=findViewById(R.id.tv_text_num);
        play_voice_button = findViewById(R.id.play_voice_button);
        play_voice_button.setGrayBackground();
        play_voice_button.setDeleteListener(new WJDialogFragmentPlayVoice.DeleteListener() {
            @Override
            public void viewCount(int count) {
                if (count == 0) {
                    play_voice_button.setVisibility(View.GONE);
                } else {
                    play_voice_button.setVisibility(View.VISIBLE);
                }
            }
        });
        etWorkCreateInput = findViewById(R.id.et_work_create_input);
        wjsrvWorkCreateDate = findViewById(R.id.wjsrv_work_create_date);
        wjsrvWorkCreateDo = findViewById(R.id.rl_work_create_do);
        wjsrvWorkCreateCopy = findViewById(R.id.rl_work_create_copy);
        pileLayoutDetailDoUser = findViewById(R.id.pile_layout_detail_do_user);
        pileLayoutDetailCopyUser = findViewById(R.id.pile_layout_detail_copy_user);
        wjbbWorkCreateBtn = findViewById(R.id.wjbb_work_create_btn);
        gvPhotos = (AddImageGridLastButton) findViewById(R.id.gv_photos);
        // Concatenating with "" turns a null projectId into the text "null" rather than passing
        // null.
        gvPhotos.setCatalog(projectId + "");
        wjWorkFormType = findViewById(R.id.wj_work_form_type);
        rowSite = findViewById(R.id.row_site);
        sbFinishTaskPhoto = findViewById(R.id.sb_finish_task_photo);

        wjsrvWorkCreateDate.setOnClickListener(this);
        wjsrvWorkCreateDo.setOnClickListener(this);
        wjsrvWorkCreateCopy.setOnClickListener(this);
        rowSite.setOnClickListener(this);
        wjbbWorkCreateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitData();
            }
        });
        if (!TextUtils.isEmpty(projectName)) {
            rowSite.setEtInfoContent(projectName);
        }
        sbFinishTaskPhoto.setOnChangeStateListener(new SwicthButton.OnChangeStateListener() {
            @Override
            public void change(Boolean isChecked) {
                switchButtonState = isChecked ? 1 : 0;

            }
        });
        // Sets the create-mode defaults first; the edit branch below overwrites the title.
        mHeadView.setTitle("创建工单");
        wjbbWorkCreateBtn.setText("提交工单");
        if (taskInfo != null) {
            mHeadView.setTitle("编辑工单");
            etWorkCreateInput.setText(taskInfo.getDes());
            // Putting tid into the shared params is what marks the later request as an edit of
            // this task.
            requestParams.put("tid", "" + taskInfo.getId());
            sbFinishTaskPhoto.setSwitchButtonState(taskInfo.getIs_finish_img() == 1);
            switchButtonState = taskInfo.getIs_finish_img() == 1 ? 1 : 0;
            supplierId = taskInfo.getSupplier_id();
            List<String> historyPhotos = new ArrayList<>();
            for (PhotoQualityBean photoQualityBean : taskInfo.getFile_list()) {
                historyPhotos.add(photoQualityBean.getFile_path());
            }
            gvPhotos.setNetImageUrl(historyPhotos);
            // endTime takes the same formatted date that needAlertDialog later rebuilds from the
            // task, so an untouched date compares equal.
            String format = DateUtils.getFormat(taskInfo.getPlan_end_date());
            wjsrvWorkCreateDate.getRightText().setTextColor(getResources().getColor(R.color.color_text_middle));
            wjsrvWorkCreateDate.setRightText(format);
            endTime = format;
            List<Integer> executives_id = new ArrayList<>();
            ArrayList<UserBean> userBeen = new ArrayList<>();
            // Splits executive users. Those with is_supplier 0 go into executorList and the
            // executives JSON, while a supplier user fills the supplier fields instead. Every
            // user, supplier or not, is added to sourceExecutiveIds and to the avatar list. For
            // example, two staff and one supplier give executives "[a,b]", three source ids and
            // three avatars.
            for (TaskInfo.ExecutiveUsersBean executiveUsersBean : taskInfo.getExecutive_users()) {
                if (executiveUsersBean.getIs_supplier() == 0) {
                    executives_id.add(executiveUsersBean.getUser_id());
                    UserBean userBean = new UserBean();
                    userBean.setUser_id(executiveUsersBean.getUser_id());
                    userBean.setNickname(executiveUsersBean.getNickname());
                    userBean.setAvatar_url(executiveUsersBean.getAvatar_url());
                    userBean.setRolename(executiveUsersBean.getPosition());
                    executorList.add(userBean);
                } else {
                    sourceSupplierUserId = executiveUsersBean.getUser_id();
                    supplierUserId = executiveUsersBean.getUser_id();
                    supplierUserBean.setSupplier_id(executiveUsersBean.getSupplier_id());
                    supplierUserBean.setSupplier_name(executiveUsersBean.getSupplier_name());
                    supplierUserBean.setNickname(executiveUsersBean.getNickname());
                    supplierUserBean.setAvatar_url(executiveUsersBean.getAvatar_url());
                    supplierUserBean.setUser_id(executiveUsersBean.getUser_id());
                }
                sourceExecutiveIds.add(executiveUsersBean.getUser_id());
                UserBean userBean = new UserBean();
                userBean.setAvatar_url(executiveUsersBean.getAvatar_url());
                userBean.setNickname(executiveUsersBean.getNickname());
                userBeen.add(userBean);
            }
            executives = JsonConverter.toJsonString(executives_id);
            initDoUser(userBeen);
            // Reuses the id list for cc ids only after executives has already been serialized.
            executives_id.clear();
            userBeen.clear();
            for (TaskInfo.ExecutiveUsersBean executiveUsersBean : taskInfo.getCc_users()) {
                executives_id.add(executiveUsersBean.getUser_id());
                sourceCcsIds.add(executiveUsersBean.getUser_id());
                UserBean userBean = new UserBean();
                userBean.setUser_id(executiveUsersBean.getUser_id());
                userBean.setNickname(executiveUsersBean.getNickname());
                userBean.setAvatar_url(executiveUsersBean.getAvatar_url());
                userBean.setRolename(executiveUsersBean.getPosition());
                ccList.add(userBean);
                UserBean simplePerson = new UserBean();
                simplePerson.setAvatar_url(executiveUsersBean.getAvatar_url());
                simplePerson.setNickname(executiveUsersBean.getNickname());
                userBeen.add(simplePerson);
            }
            ccs = JsonConverter.toJsonString(executives_id);
            initCopyUser(userBeen);
            // A category is restored only when the task has both a non-empty name and a non-zero
            // id; otherwise cate_id stays 0.
            if (!TextUtils.isEmpty(taskInfo.getCate_name()) && taskInfo.getCate_id() != 0) {
                cate_id = taskInfo.getCate_id();
                wjWorkFormType.setRightText(taskInfo.getCate_name());
            }
            // Shows the voice button only when the task has at least one audio attachment.
            if (taskInfo.getAudio_attach() != null && taskInfo.getAudio_attach().size() > 0) {
                play_voice_button.setNetPath(CreateWorkFormActivity.this, taskInfo.getAudio_attach());
                play_voice_button.setVisibility(View.VISIBLE);
            } else {
                play_voice_button.setVisibility(View.GONE);
            }
        }
        // In edit mode the bottom button is hidden and the header's right text submits instead.
        // Each mode then has its own control to disable during a request.
        if (taskInfo != null) {
            wjbbWorkCreateBtn.setVisibility(View.GONE);
            mHeadView.setRightText("保存工单", new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View view) {
                    submitData();
                }
            });
        } else {
            wjbbWorkCreateBtn.setVisibility(View.VISIBLE);
        }
        dialogBottomList = new WJDialogFragmentBottomList();
        // The last position is the cancel entry appended in getTaskCates. Choosing it only
        // dismisses the list and leaves cate_id unchanged.
        dialogBottomList.setOnSelectItemListener(new WJDialogFragmentBottomList.OnSelectItemListener() {
            @Override
            public void onClick(int position) {
                //此处判断点击位置是否为取消
                if (position != taskCatsList.size() - 1) {
                    cate_id = taskCatsList.get(position).getId();
                    wjWorkFormType.setRightText(taskCatsList.get(position).getName());
                }
                dialogBottomList.dismiss();
            }
        });
        wjWorkFormType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //此处网络数据请求失败数据为空，插入提示
                if (taskCatsList == null || taskCatsList.size() == 0 || taskCatsList.size() == 1) {
                    ToastView.showAutoDismiss(CreateWorkFormActivity.this,getResources().getString(R.string.no_workform_type_string));
                } else {
                    dialogBottomList.show(getSupportFragmentManager(), "dialog");
                }
            }
        });
        getTaskCates();

        //设置键盘输入法显示、隐藏时的监听方法
        svHasVoiceInputPanel=findViewById(R.id.sv_has_voice_input_panel);
        wjvivVoiceBottomPanel=findViewById(R.id.wjviv_voice_bottom_panel);
        //对NestedScrollView进行初始化
        svHasVoiceInputPanel.setFocusable(true);
        svHasVoiceInputPanel.setFocusableInTouchMode(true);
        svHasVoiceInputPanel.requestFocus();
        svHasVoiceInputPanel.requestFocusFromTouch();
        svHasVoiceInputPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Ignores layout passes while the description field lacks focus, so the keyboard
                // check never shows the panel for other inputs.
                if (!etWorkCreateInput.hasFocus()){
                    return;
                }
                //获取当前根视图在屏幕上显示的大小
                Rect r = new Rect();
                svHasVoiceInputPanel.getWindowVisibleDisplayFrame(r);
                int screenHeight = svHasVoiceInputPanel.getRootView().getHeight();
                // Measures the part of the root view hidden below the visible window frame, in
                // pixels. Above 220 the keyboard is taken as open. For example, a root of 2000
                // with r.bottom at 1200 hides 800, so the panel shows.
                int bodyInvisibleHeight = (screenHeight - r.bottom);
                if (bodyInvisibleHeight > 220) {
                    //说明键盘是显示状态
                    wjvivVoiceBottomPanel.setVisibility(View.VISIBLE);
                } else {
                    wjvivVoiceBottomPanel.setVisibility(View.GONE);
                }
            }
        });
        //语音输入回调
        wjvivVoiceBottomPanel.setCallBack(new IVoiceCallBack() {
            @Override
            public void sentPartialText(String partResult) {
                // Each partial result replaces the previous one, because the base stays fixed.
                // With base "abc", partials "de" and then "def" give "abcdef", not "abcdedef".
                etWorkCreateInput.setText(inputString+partResult);
                etWorkCreateInput.setSelection(etWorkCreateInput.getText().length());
            }

            @Override
            public void sentFinishText(String finalResult) {
                // The final text becomes the new base, so the next session appends after it.
                etWorkCreateInput.setText(inputString+finalResult);
                etWorkCreateInput.setSelection(etWorkCreateInput.getText().length());
                inputString=etWorkCreateInput.getText().toString();
            }

            @Override
            public void voiceInputStart() {
                // Snapshots typed text at session start, so recognised speech is appended after
                // what the user already typed.
                inputString=etWorkCreateInput.getText().toString();
            }

            @Override
            public void voiceInputEnd() {

            }

            @Override
            public void convertFile(String filePath, int duration) {
                /**
                 * 本地音频播放
                 */
                play_voice_button.setLocalPath(filePath,""+duration);
                play_voice_button.setVisibility(View.VISIBLE);
            }
        });
        //给编辑框设置监听，只有编辑框获取焦点时，才能看到语音输入面板
        etWorkCreateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    wjvivVoiceBottomPanel.setVisibility(View.VISIBLE);
                }else{
                    wjvivVoiceBottomPanel.setVisibility(View.GONE);
                }
            }
        });
        //对editView进行监听
        etWorkCreateInput.addTextChangedListener(new TextWatcher() {
            // onTextChanged captures the whole current text so that afterTextChanged can compare
            // its length with wordLimitNum; for example, 251 characters show the hint.
            private CharSequence enterWords;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                enterWords=charSequence;

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (enterWords.length()>wordLimitNum){
                    tv_text_num.setVisibility(View.VISIBLE);
                }else{
                    tv_text_num.setVisibility(View.GONE);
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Forwards lifecycle calls to the voice panel, which initView assigns; the null checks
        // guard calls made before that assignment.
        if (wjvivVoiceBottomPanel != null) {
            wjvivVoiceBottomPanel.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wjvivVoiceBottomPanel != null) {
            wjvivVoiceBottomPanel.onPause();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before releasing the voice panel, balancing the registration in onCreate.
        EventBus.getDefault().unregister(this);
        if (wjvivVoiceBottomPanel != null) {
            wjvivVoiceBottomPanel.onDestroy();
        }
    }

    /**
     * Delivered on the main thread because it touches rowSite. The new projectId is then used for
     * obj_id and for the record entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectSite(SiteSelectEvent siteSelectEvent) {
        if (siteSelectEvent != null) {
            projectId = siteSelectEvent.getSiteBean().getId();
            projectName = siteSelectEvent.getSiteBean().getName();
            rowSite.setEtInfoContent(siteSelectEvent.getSiteBean().getName());
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.wjsrv_work_create_date) {
            //截至时间
            WJDateDialogSimple dateDialogSimple = new WJDateDialogSimple(mContext);
            // Limits selection to dates from today onward and passes the current label so the
            // dialog knows what is set.
            dateDialogSimple.setMinCurrentDate();
            dateDialogSimple.setClearText(wjsrvWorkCreateDate.getRightText().getText().toString());
            dateDialogSimple.show(false, new WJDateDialogSimple.WJOnDateCheck() {
                @Override
                public void onSelectItem(String selectTime) {
                    wjsrvWorkCreateDate.getRightText().setTextColor(getResources().getColor(R.color.color_text_middle));
                    wjsrvWorkCreateDate.setRightText(selectTime);
                    endTime = selectTime;
                }
            });
            dateDialogSimple.setOnClearListener(new WJDateDialogSimple.OnClearListener() {
                @Override
                public void onClear() {
                    // Clearing sets endTime to "", which makes submitData reject the form until a
                    // date is picked again.
                    endTime = "";
                    wjsrvWorkCreateDate.getRightText().setTextColor(getResources().getColor(R.color.color_text_light));
                    wjsrvWorkCreateDate.setRightText("请选择");
                }
            });
        } else if (id == R.id.rl_work_create_do) {
            //执行人选择
            SelectStaffJumpUtil.selectStaffWithCheckbox(CreateWorkFormActivity.this, executorList, supplierUserBean, "workform_executor");
        } else if (id == R.id.rl_work_create_copy) {
            //抄送人选择
            SelectStaffJumpUtil.selectStaffWithCheckbox(CreateWorkFormActivity.this, ccList, null, "workform_copy");
        } else if (id == R.id.row_site) {
            SelectProjectActivity.startActivity(this,projectId+"","");
        }
    }

    /**
     * Uses EventBus's default posting-thread mode. The watermarked photo's source path is added to
     * the grid.
     */
    @Subscribe
    public void onSetPhotoEvent(OnSetWaterPhotoEvent event) {
        gvPhotos.setPhoto(event.getSrcPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo grid sees every result before the staff branch runs, so photo picks are
        // handled no matter which branch follows.
        gvPhotos.setActivityResult(requestCode, resultCode, data);
        // Staff results are recognised by result code and then told apart by request code. data is
        // dereferenced without a null check in this branch.
        if (resultCode == Constants.RESULT_SELECT_PERSON) {
            ArrayList<UserBean> staffBeanList = (ArrayList<UserBean>) data.getSerializableExtra("PERSON_IDS");
            UserBean supplierBean = JsonConverter.parseObjectFromJsonString(data.getStringExtra("supplier_data"), UserBean.class);
            if (staffBeanList == null) {
                return;
            }
            List<Integer> executives_id = new ArrayList<>();
            executives_id.clear();
            //执行人选择返回
            if (requestCode == Constants.REQUESTCODE_DO_USER) {
                executorList.clear();
                for (UserBean userBean : staffBeanList) {
                    executives_id.add(userBean.getUser_id());
                    executorList.add(userBean);
                }
                // executives is built from the staff list before the supplier is inserted. The
                // supplier's id is therefore never in the executive JSON and is sent only as
                // supplier_user_id.
                executives = JsonConverter.toJsonString(executives_id);
                if (supplierBean != null) {
                    supplierUserBean = supplierBean;
                    supplierId = supplierBean.getSupplier_id();
                    supplierUserId = supplierBean.getUser_id();
                    // Puts the supplier first in the avatar row only; executorList does not
                    // include it.
                    staffBeanList.add(0, supplierBean);
                } else {
                    // Missing supplier_data clears all three supplier fields, so the next submit
                    // removes supplier_id and supplier_user_id.
                    supplierId = 0;
                    supplierUserBean = null;
                    supplierUserId = 0;
                }
                initDoUser(staffBeanList);
            //抄送人选择返回
            } else if (requestCode == Constants.REQUESTCODE_CC_USER) {
                ccList.clear();
                for (UserBean userBean : staffBeanList) {
                    executives_id.add(userBean.getUser_id());
                    ccList.add(userBean);
                }
                // ccs is rebuilt only from this pick, and an empty pick yields "[]", which is
                // non-empty and therefore still sent.
                ccs = JsonConverter.toJsonString(executives_id);
                initCopyUser(staffBeanList);
            }

        }
    }

    private void getTaskCates() {
        // Loads the tsk_category config column asynchronously. A cancel item is appended to the
        // returned list before it feeds the bottom dialog, so the dialog's last row always means
        // cancel.
        ConfigUtils.getInstance().getConfigByColumn(mContext, "tsk_category", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null) {
                    taskCatsList = clueConfig.getItems();
                    final Item item = new Item();
                    item.setName("取消");
                    if (taskCatsList != null) {
                        taskCatsList.add(item);
                        dialogBottomList.setItems(true,taskCatsList);
                    }
                }
            }
        });
    }

    private void initDoUser(List<UserBean> list) {
        // Both avatar rows use the same display limit constant, so executors and cc users render
        // alike.
        pileLayoutDetailDoUser.setPileLayoutUserBean(list, Constants.PILE_LAYOUT_NUM_DEATIL);
    }

    private void initCopyUser(List<UserBean> list) {
        pileLayoutDetailCopyUser.setPileLayoutUserBean(list, Constants.PILE_LAYOUT_NUM_DEATIL);
    }
    @Override
    public String getPageId(){
        // Returns a different page id for create and edit, based only on whether taskInfo is null.
        if (taskInfo == null) {
            return "page_sheet_add";
        }else{
            return "page_sheet_edit";
        }
    }

    /**
     * 校验输入并提交工单（编辑或创建）
     */
    private void submitData() {
        // Content is trimmed, so whitespace-only text is rejected. The checks run in order
        // (content, end date, executors, voice upload, photo uploads), and the first failure shows
        // a toast and stops.
        String content = etWorkCreateInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastView.showAutoDismiss(mContext, "请输入工单内容");
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            ToastView.showAutoDismiss(mContext, "请设置截至时间");
            return;
        }
        if (TextUtils.isEmpty(executives)) {
            ToastView.showAutoDismiss(mContext, "请选择执行人");
            return;
        }
        String voiceJson = play_voice_button.getVoiceJson();
        if (voiceJson.equals("-1")) {
            ToastView.showAutoDismiss(mContext, "请等待语音上传完成");
            return;
        }
        if (gvPhotos.getUpLoadings() > 0) {
            ToastView.showAutoDismiss(mContext, mContext.getResources().getString(R.string.photo_uploading));
            return;
        }
        String photoJsonString = gvPhotos.getPicsObj();
        // Treats an empty string or "[]" as no photos and drops the attachment key.
        if (!TextUtils.isEmpty(photoJsonString) && !photoJsonString.equals("[]")) {
            requestParams.put("attachment", gvPhotos.getPicsObj());
        } else {
            requestParams.remove("attachment");
        }
        if (cate_id != 0) {
            requestParams.put("cate_id", ""+cate_id);
        } else {
            requestParams.remove("cate_id");
        }
        requestParams.put("task_type", "2");
        requestParams.put("business_type", "1");
        // obj_id is only ever put, never removed. An empty or non-positive projectId leaves any
        // earlier value in place, and a non-numeric one throws NumberFormatException.
        if (!TextUtils.isEmpty(projectId) && (Integer.parseInt(projectId) > 0)) {
            requestParams.put("obj_id", String.valueOf(projectId));
        }
        requestParams.put("des", content);
        if (!TextUtils.isEmpty(endTime)) {
            requestParams.put("plan_end_date", endTime);
        } else {
            requestParams.remove("plan_end_date");
        }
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
        // Always present at this point, because the executives check above returned on empty.
        requestParams.put("executive", executives);
        if (!TextUtils.isEmpty(ccs)) {
            requestParams.put("cc", ccs);
        } else {
            requestParams.remove("cc");
        }
        if (!TextUtils.isEmpty(voiceJson)) {
            requestParams.put("audio_attach", voiceJson);
        } else {
            requestParams.remove("audio_attach");
        }
        requestParams.put("is_finish_img", "" + switchButtonState);
        // Copies the final parameters into eventData after all puts and removes, so it mirrors
        // exactly what is sent.
        for (String str : requestParams.keySet()) {
            eventData.put(str, requestParams.get(str));
        }
        //网络请求加载提示框
        ProgressDialogUtil.showLoadingDialog(CreateWorkFormActivity.this, R.string.upload);
        if (taskInfo != null) {
            // Disables the header save text for the length of the request. It is re-enabled on
            // error or on a non-OK code, but not after success, because the screen finishes.
            mHeadView.setRightTextBgStatue(false);
            GeneralServiceBiz.getInstance(mContext).submitAppTaskEdit(requestParams, new Observer<BaseResponse>() {
                @Override
                public void onCompleted() {
                    ProgressDialogUtil.dismissLoadingDialog();
                }

                @Override
                public void onError(Throwable e) {
                    mHeadView.setRightTextBgStatue(true);
                    ProgressDialogUtil.dismissLoadingDialog();
                    ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
                }

                @Override
                public void onNext(BaseResponse baseResponse) {
                    if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                        // On success it posts a turn event and an edit event carrying the task id
                        // before finishing.
                        EventBus.getDefault().post(new WorkFormTurnEvent());
                        EventBus.getDefault().post(new WorkFormEditEvent(taskInfo.getId()));
                        finish();

                    } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                        ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                        // On a relogin code it shows the message and forces a return to login
                        // instead of re-enabling the control.
                        LoginActivity.startActivityForceExit(mContext);
                    } else {
                        ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                        mHeadView.setRightTextBgStatue(true);
                    }

                }
            });
        } else {
            // Disables the bottom button against double submission; every failure path below turns
            // it back on.
            wjbbWorkCreateBtn.setClickEnable(false);
            GeneralServiceBiz.getInstance(mContext).submitAppTaskCreate(requestParams, new Observer<BaseResponse>() {
                @Override
                public void onCompleted() {
                    ProgressDialogUtil.dismissLoadingDialog();
                }

                @Override
                public void onError(Throwable e) {
                    wjbbWorkCreateBtn.setClickEnable(true);
                    ProgressDialogUtil.dismissLoadingDialog();
                    ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
                }

                @Override
                public void onNext(BaseResponse baseResponse) {
                    if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                        // Returns result code 66 to the caller that started this screen with
                        // startActivityForResult.
                        setResult(66, new Intent());
                        finish();
                    } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                        ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                        LoginActivity.startActivityForceExit(mContext);
                    } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                        ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                        wjbbWorkCreateBtn.setClickEnable(true);
                    } else {
                        ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                        wjbbWorkCreateBtn.setClickEnable(true);
                    }

                }
            });
        }

    }
    /**
     * Pass null as taskInfoJson for create mode. The request code 0 is what the caller's
     * onActivityResult receives, along with result 66 after a successful create.
     */
    public static void startActivity(Activity context, String siteId, String siteName, String taskInfoJson, boolean isShowRecord) {
        Intent intent = new Intent(context, CreateWorkFormActivity.class);
        intent.putExtra("site_id", siteId);
        intent.putExtra("site_name", siteName);
        intent.putExtra("taskInfo", taskInfoJson);
        intent.putExtra("is_show_record", isShowRecord);
        context.startActivityForResult(intent, 0);
    }

    /**
     * 为防止用户误操作，在有输入时再返回键盘上点击回退键，做提示处理
     */
    @Override
    public void onBackPressed() {
        if (needAlertDialog()) {
            BackDialogUtil.alertDialog(this);
        } else {
            super.onBackPressed();
        }
    }
    private boolean needAlertDialog() {
        // Defaults describe an empty form, so create mode compares against empty text, no photos,
        // no date, no category and no voice.
        boolean isSame = true;
        String originContent = "";
        int originPhotoSize = 0;
        String originWOrkFormTime = "";
        String originWorkFormType = "";
        int originrVoiceSize = 0;

        if (taskInfo != null) {
            originContent = taskInfo.getDes();
            originPhotoSize = taskInfo.getFile_list().size();
            originWOrkFormTime = DateUtils.getFormat(taskInfo.getPlan_end_date());
            originWorkFormType = taskInfo.getCate_name();
            originrVoiceSize = taskInfo.getAudio_attach() != null ? taskInfo.getAudio_attach().size() : 0;
        }

        //执行人是否有变化（含供方人员）
        int sourceExecutiveIdSize = sourceExecutiveIds.size();
        // Counts the supplier as one extra executor, matching sourceExecutiveIds, which includes
        // the supplier. isSame ends true when the counts differ or a current executor id is
        // missing from the snapshot. For example, 2 staff plus a supplier against a 3-id snapshot
        // falls through to the per-id check.
        int nowExecutiveIdSize = executorList.size() + (supplierUserId > 0 ? 1 : 0);
        if (sourceExecutiveIdSize != nowExecutiveIdSize) {
            isSame = true;
        } else {
            isSame = false;
            for (UserBean userBean : executorList) {
                if (!sourceExecutiveIds.contains(userBean.getUser_id())) {
                    isSame = true;
                    break;
                }
            }
        }

        //抄送人是否有变化
        boolean isCcChanged = ccList.size() != sourceCcsIds.size();
        // isCcChanged is true when the cc count differs or any current cc id is not among the ccs
        // loaded at start.
        for (UserBean userBean : ccList) {
            if (!sourceCcsIds.contains(userBean.getUser_id())) {
                isCcChanged = true;
                break;
            }
        }
        // Returns true, meaning a confirmation dialog is needed, unless every tracked value
        // matches the loaded task. isSame and isCcChanged must both be false for a match, and the
        // supplier user id is compared directly.
        return !(etWorkCreateInput.getText().toString().equals(originContent)
                && gvPhotos.getPicsSize() == originPhotoSize
                && wjsrvWorkCreateDate.getRightText().getText().toString().equals(originWOrkFormTime)
                && wjWorkFormType.getRightText().getText().toString().equals(originWorkFormType)
                && !isSame && !isCcChanged && (play_voice_button.getAllVoiceList().size() == originrVoiceSize)
                && (sourceSupplierUserId == supplierUserId));
    }
}
