/*
 * Records a safety-check sign-in for one project and posts it in a single save request. It loads
 * inspection templates into check-item rows and collects presence, headcount, visibility, a
 * described photo set and an optional rectification order, which has executors, copy recipients, a
 * deadline, a work-order type and its own photos. The launch extras must be read before any views
 * are set up, because that setup uses siteBean. Once the template request ends, a cached draft
 * keyed by user and project may be offered for import; onPause saves or clears that draft. Photo
 * results, permission results and EventBus photo events are passed on to the main photo widget,
 * the exception grid and every check-item row.
 */
package com.lorlaren.common_code.pages.workbench.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.InspectBean;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.bean.PutDataSignRecord;
import com.lorlaren.common_code.bean.SubmitAttachBean;
import com.lorlaren.common_code.bean.SubmitInspctBean;
import com.lorlaren.common_code.bean.UploadPhotoBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OnAlertDialogFragmentEvent;
import com.lorlaren.common_code.callback.OnSetWaterPhotoEvent;
import com.lorlaren.common_code.callback.SubmitSignEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.servicestaff.SelectStaffJumpUtil;
import com.lorlaren.common_code.pages.voice.VoiceInputViewControl;
import com.lorlaren.common_code.utils.BackDialogUtil;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.utils.WeakDataHolder;
import com.lorlaren.common_code.utils.sputil.AppInfoSPUtil;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.PlayVoiceButton;
import com.lorlaren.common_code.widget.SwicthButton;
import com.lorlaren.common_code.widget.WJCheckItemView;
import com.lorlaren.common_code.widget.WJDateDialogSimple;
import com.lorlaren.common_code.widget.WJDialogFragmentBottomList;
import com.lorlaren.common_code.widget.WJDialogFragmentPlayVoice;
import com.lorlaren.common_code.widget.WJSelectStatusBtn;
import com.lorlaren.common_code.widget.WJSingleRowSite;
import com.lorlaren.common_code.widget.WJSingleRowView;
import com.lorlaren.common_code.widget.WaterMarkTextPicUpdate;
import com.lorlaren.common_code.widget.gridimage.AddImageGridLastButton;
import com.lorlaren.common_code.widget.pilelayout.PileLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * 新增签到的页面 信息整改单是其中一部分值
 */
public class AddSignRecordActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult treats as a return from the executor picker when the
     * result code is RESULT_SELECT_PERSON.
     */
    private static final int REQUESTCODE_DO_USER = 0;
    /**
     * Request code that onActivityResult treats as a return from the copy-recipient picker.
     */
    private static final int REQUESTCODE_CC_USER = 153;
    private HeadView headView;
    private ProjectInfoBean siteBean;
    private WJSingleRowSite rowSite;
    private TextView tvSignTime, tvSignAddress;
    private WJSelectStatusBtn wjSelectStatus;
    private TextView tv_visible;
    private ImageView iv_visible;
    /**
     * Presence flag, true by default; the status button and a restored draft change it, and submit
     * sends it as is_presence "1" or "0".
     */
    private boolean isScene = true;
    private boolean isVisible = false;//是否可见 默认不可见
    /**
     * Visibility as loaded from preferences; needAlertDialog compares isVisible against it to tell
     * whether the user changed the toggle.
     */
    private boolean initialVisible = false;
    private EditText tvMemberNumb;
    private LinearLayout llContainer;
    private WaterMarkTextPicUpdate ctpu;
    /**
     * Taken from the launch extras; submitData sends it inverted, so true is posted as is_abnormal
     * "0".
     */
    private boolean is_abnormal = false;
    private HeadView mHeadView;
    private WeakDataHolder weakDataHolder;
    private String location; //标记之前的定位信息
    private View view_sign_item;
    /**
     * One parameter map kept for the life of the page and reused by every submit attempt, so stale
     * keys must be removed explicitly; it starts with the page and page_size entries set in
     * initParams, and these travel with the save request.
     */
    private RequestParams requestParams;
    private SwicthButton sbAddAcceptanceException;
    private AddImageGridLastButton gvPhotosException;
    private VoiceInputViewControl voiceInputControl;

    private String inputErrString = "";
    private WJSingleRowView wjsrAddAcceptanceChangeDate;
    private WJSingleRowView wjWorkFormType;//新增工单类型
    private View rlAddAcceptancePersonDo;
    private View rlAddAcceptancePersonCc;
    private PileLayout pileLayoutDetailDoUser;
    private PileLayout pileLayoutDetailCcUser;
    private String supplierIdentifyId;
    private int supplierUserId;
    private int supplierId;
    /**
     * Mirror of the exception switch; it decides whether the rectification fields are validated
     * and sent and which views are shown.
     */
    private boolean switchButtonState = false;
    private EditText etAddAcceptanceExceptionInput;
    private PlayVoiceButton play_voice_button_exception;
    /**
     * Original images of abnormal check items, collected when the exception switch is turned on
     * and emptied when it is turned off.
     */
    List<UploadPhotoBean> exceptionPhotos = new ArrayList<>();
    /**
     * One row per inspection template, rebuilt by initData; validation, draft saving and
     * restoring, dirty checks and photo callbacks all walk this list.
     */
    private List<WJCheckItemView> wjCheckItemViews = new ArrayList<>();
    private NestedScrollView svHasVoiceInputPanel;
    private View ll_exception_input; //包含输入框和语音输入
    /**
     * Chosen rectification deadline date; it is empty or null when unset and becomes the end_date
     * parameter with an end-of-day time appended.
     */
    private String endTime;//结束时间
    /**
     * Preference key for this page's draft, unique to the logged-in user and project; set in
     * initParams.
     */
    private String inputSpKey;
    double mLatitude;
    double mLongtitude;
    /**
     * Set only after a successful save, so that the onPause that follows finish does not write a
     * new draft back.
     */
    private boolean isSubSuccse = false;

    /**
     * Packs the launch data as extras; the project bean travels under the key "project_id", and
     * initParams reads each key back.
     */
    public static void startActivity(Context context,ProjectInfoBean projectInfoBean, String location, boolean is_abnormal,
                                     double mLatitude, double mLongtitude){
        Intent intent = new Intent(context, AddSignRecordActivity.class);
        intent.putExtra("project_id",projectInfoBean);
        intent.putExtra("location",location);
        intent.putExtra("is_abnormal",is_abnormal);
        intent.putExtra("mLatitude",mLatitude);
        intent.putExtra("mLongtitude",mLongtitude);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sign_record);
        // Registration is needed for the two @Subscribe handlers below and is undone in onDestroy.
        EventBus.getDefault().register(this);

        // initParams must come first: the other steps and their listeners use siteBean, the draft
        // key and requestParams.
        initParams();
        initHead();
        initView();
        // Starts the template load; the draft import prompt comes from its completion or error
        // callback, so the check rows already exist when a draft is restored.
        getSortMessageListData();
    }

    private void initParams() {
        weakDataHolder = WeakDataHolder.getInstance();
        requestParams = new RequestParams();
        requestParams.put("page_size", "24");
        requestParams.put("page", "1");
        Bundle bundle = getIntent().getExtras();
        // If no extras arrive, siteBean stays null and the key built below dereferences it, so the
        // project extra is in effect required.
        if(bundle!=null){
            siteBean = (ProjectInfoBean) bundle.getSerializable("project_id");
            location = bundle.getString("location");
            is_abnormal = bundle.getBoolean("is_abnormal");
            mLatitude = bundle.getDouble("mLatitude");
            mLongtitude = bundle.getDouble("mLongtitude");
        }
        // For example, user id 12 and project id 34 give the key "input_sp_key1234".
        inputSpKey = "input_sp_key" + LoginUtil.getUserId(this) + siteBean.getId();
    }

    private void initHead() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setTitle("添加安全检查");
        // The head button is disabled while a save request is running and re-enabled on failure;
        // see submitData.
        mHeadView.setRightTextBgStatue(true);
        mHeadView.setRightText("发布", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                submitData();
            }
        });
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving with unsaved input goes through the confirmation dialog, the same as the
                // hardware back button in onBackPressed.
                if (needAlertDialog()) {
                    //弹出提示框
                    BackDialogUtil.alertDialog(AddSignRecordActivity.this);
                } else {
                    finish();
                }
            }
        });
    }

    private void initView() {
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        view_sign_item = findViewById(R.id.view_sign_item);
        rowSite = (WJSingleRowSite) findViewById(R.id.row_site);
        tvSignTime = (TextView) findViewById(R.id.tv_sign_time);
        tvSignAddress = (TextView) findViewById(R.id.tv_sign_address);
        wjSelectStatus = (WJSelectStatusBtn) findViewById(R.id.wj_select_status);
        tvMemberNumb = (EditText) findViewById(R.id.tv_member_numb);
        ctpu = (WaterMarkTextPicUpdate) findViewById(R.id.ctpu);
        tv_visible = (TextView) findViewById(R.id.tv_visible);
        iv_visible = (ImageView) findViewById(R.id.iv_visible);

        // Photos from this widget are grouped under the project id; the exception grid and each
        // check row use the same catalog.
        ctpu.setCatalog(siteBean.getId() + "");
        ctpu.setAutoCleanPic(false);

        tvMemberNumb.clearFocus();
        tv_visible.setOnClickListener(this);
        iv_visible.setOnClickListener(this);
        // Moving focus onto the sign-time text keeps the headcount field from taking focus, and
        // with it the keyboard, when the page opens.
        tvSignTime.setFocusable(true);
        tvSignTime.setFocusableInTouchMode(true);
        tvSignTime.requestFocus();
        ctpu.setPhotoSwitch(2);
        // The "self_config" entry holds inspect_photo as an escaped JSON string; it is unescaped
        // and parsed into a list of integers before the photo widget receives it.
        ConfigUtils.getInstance().getConfigByColumn(this, "self_config", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null && clueConfig.getDict() != null) {
                    String inspect_photo = StringEscapeUtils.unescapeJava(clueConfig.getDict().getInspect_photo());
                    List<Integer> lists = JsonConverter.parseListFromJsonString(inspect_photo, Integer.class);
                    ctpu.setInspectPhoto(lists);
                }
            }
        });

        // The sign time is fixed when the page opens: today's date in Chinese format followed by
        // the current HH:mm.
        tvSignTime.setText(DateTimeUtils.getTodayDateHanzi() + " " + DateUtils.getNowTime("HH:mm"));
        if (!TextUtils.isEmpty(location)) {
            tvSignAddress.setText(location);
        }

        // Left means on site ("在场") and right means absent; only isScene changes here, and it is
        // read at submit and when saving a draft.
        wjSelectStatus.setOnCheckStatusListener("在场", "不在场", new WJSelectStatusBtn.OnCheckStatusListener() {
            @Override
            public void onCheckLeftItem() {
                isScene = true;
            }

            @Override
            public void onCheckRightItem() {
                isScene = false;
            }
        });

        if (siteBean != null) {
            rowSite.setText(siteBean.getName());
        }

        // The initial visibility comes from stored preferences; the snapshot goes into
        // initialVisible before any toggling.
        isVisible = AppInfoSPUtil.getOwnerVisible(this);
        initialVisible = isVisible;
        if(isVisible){
            tv_visible.setText("可见");
            iv_visible.setImageResource(R.mipmap.eye_open);
        }else{
            tv_visible.setText("不可见");
            iv_visible.setImageResource(R.mipmap.eye_hide);
        }
        // The exception section is wired after the main views because its photo grid also needs
        // siteBean for its catalog.
        initExceptionView();
    }

    private SwicthButton sbFinishTaskPhoto;
    private View rlFinishTaskPhoto;
    /**
     * 1 when the finish-photo switch is on and 0 otherwise; it is sent as is_finish_img and saved
     * in the draft.
     */
    private int sbfinishButtonState;

    private void initExceptionView() {
        sbAddAcceptanceException = (SwicthButton) findViewById(R.id.sb_add_acceptance_exception);
        rlAddAcceptancePersonDo = findViewById(R.id.rl_add_acceptance_person_do);
        pileLayoutDetailDoUser = (PileLayout) findViewById(R.id.pile_layout_detail_do_user);
        rlAddAcceptancePersonCc = findViewById(R.id.rl_add_acceptance_person_cc);
        pileLayoutDetailCcUser = (PileLayout) findViewById(R.id.pile_layout_detail_cc_user);
        wjsrAddAcceptanceChangeDate = (WJSingleRowView) findViewById(R.id.wjsr_add_acceptance_change_date);
        wjWorkFormType = (WJSingleRowView) findViewById(R.id.wjsr_work_form_type);//工单类型
        etAddAcceptanceExceptionInput = (EditText) findViewById(R.id.et_add_acceptance_exception_input);
        ll_exception_input = findViewById(R.id.ll_exception_input);
        play_voice_button_exception = (PlayVoiceButton) findViewById(R.id.play_voice_button_exception);
        gvPhotosException = (AddImageGridLastButton) findViewById(R.id.gv_photos_exception);
        gvPhotosException.setAutoCleanPic(false);
        gvPhotosException.setCatalog(siteBean.getId()+"");
        svHasVoiceInputPanel = ((NestedScrollView)findViewById(R.id.sv_has_voice_input_panel));
        rlFinishTaskPhoto = findViewById(R.id.rl_finish_task_photo);
        sbFinishTaskPhoto = (SwicthButton)findViewById(R.id.sb_finish_task_photo);
        sbFinishTaskPhoto.setOnChangeStateListener(new SwicthButton.OnChangeStateListener() {
            @Override
            public void change(Boolean aBoolean) {
                sbfinishButtonState = aBoolean ? 1 : 0;
            }
        });
        etAddAcceptanceExceptionInput.setOnFocusChangeListener(voiceInputControl);
        sbAddAcceptanceException.setOnChangeStateListener(new SwicthButton.OnChangeStateListener() {
            @Override
            public void change(Boolean aBoolean) {
                // Collects the file paths handed to the exception grid; it stays empty when the
                // switch turns off, which clears the grid.
                List<String> uploadPhotos = new ArrayList<>();
                switchButtonState = aBoolean;
                // Each rectification view follows the switch; putInputValue repeats the same set
                // when it restores a draft.
                rlAddAcceptancePersonDo.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                rlAddAcceptancePersonCc.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                wjsrAddAcceptanceChangeDate.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                etAddAcceptanceExceptionInput.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                ll_exception_input.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                gvPhotosException.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                wjWorkFormType.setVisibility(aBoolean ? View.VISIBLE : View.GONE);//类型
                rlFinishTaskPhoto.setVisibility(aBoolean ? View.VISIBLE : View.GONE);//完工照片上传

                // Turning the switch on copies the original image of each attachment on every
                // check row marked "20" into the exception photos. For example, two abnormal rows
                // with one and two originals yield three paths.
                if (aBoolean) {//开关打开
                    for (WJCheckItemView itemView : wjCheckItemViews) {
                        List<SubmitAttachBean> attachList = itemView.getAttachList();//获取每一项的照片
                        if (itemView.getStatus().equals("20")) {//20 代表异常
                            for (SubmitAttachBean photo : attachList) {
                                if (photo.getOrigin_img() != null) {//这个是原图
                                    exceptionPhotos.add(photo.getOrigin_img());
                                    uploadPhotos.add(photo.getOrigin_img().getFile_path());
                                }
                            }
                        }
                    }
                } else {
                    // Turning the switch off drops both the collected beans and the grid's photos
                    // before the empty path list is applied.
                    exceptionPhotos.clear();
                    uploadPhotos.clear();
                    gvPhotosException.clearPhoto();
                }
                gvPhotosException.setNetImageUrl(uploadPhotos);
            }
        });

        // The bottom list shows the work-order types, and getTaskCates appends a cancel entry as
        // the last item.
        dialogBottomList = new WJDialogFragmentBottomList();
        dialogBottomList.setOnSelectItemListener(new WJDialogFragmentBottomList.OnSelectItemListener() {
            @Override
            public void onClick(int position) {
                // The last position is the appended cancel entry, so picking it only closes the
                // dialog and leaves cate_id and the label unchanged.
                if (position != taskCatsList.size() - 1) {
                    cate_id = taskCatsList.get(position).getId();
                    wjWorkFormType.setRightText(taskCatsList.get(position).getName());
                }
                dialogBottomList.dismiss();
            }
        });
        wjWorkFormType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A size of 1 means the list holds only the cancel entry, so there are no real
                // types to choose from.
                if (taskCatsList == null || taskCatsList.size() == 0 || taskCatsList.size() == 1) {
                    ToastView.showAutoDismiss(AddSignRecordActivity.this, getResources().getString(R.string.no_workform_type_string));
                } else {
                    dialogBottomList.show(getSupportFragmentManager(), "dialog");
                }
            }
        });
        // The types load asynchronously; until the callback fills taskCatsList, a click only shows
        // the toast.
        getTaskCates();
        rlAddAcceptancePersonDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current executors and the selected supplier user so the picker can
                // preselect them; the picker's answer comes back through onActivityResult.
                SelectStaffJumpUtil.selectStaffWithCheckbox(
                        AddSignRecordActivity.this, executorList, supplierUserBeans,
                        "workform_executor");
            }
        });
        rlAddAcceptancePersonCc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectStaffJumpUtil.selectStaffWithCheckbox(AddSignRecordActivity.this, ccList, null, "workform_copy");
            }
        });
        //添加日期
        wjsrAddAcceptanceChangeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WJDateDialogSimple alertDialogDateSelector = new WJDateDialogSimple(AddSignRecordActivity.this);
                // Past dates cannot be chosen; the current label is passed so the dialog knows
                // whether there is a value to clear.
                alertDialogDateSelector.setMinCurrentDate();
                alertDialogDateSelector.setClearText(wjsrAddAcceptanceChangeDate.getRightText().getText().toString());
                alertDialogDateSelector.show(false, new WJDateDialogSimple.WJOnDateCheck() {
                    @Override
                    public void onSelectItem(String date) {
                        // A chosen date uses the middle text color, and clearing switches back to
                        // the light color, so the label's color shows whether a deadline is set.
                        wjsrAddAcceptanceChangeDate.getRightText().setTextColor(getResources().getColor(R.color.color_text_middle));
                        wjsrAddAcceptanceChangeDate.setRightText(date);
                        endTime = date;
                    }
                });
                alertDialogDateSelector.setOnClearListener(new WJDateDialogSimple.OnClearListener() {
                    @Override
                    public void onClear() {
                        wjsrAddAcceptanceChangeDate.getRightText().setTextColor(getResources().getColor(R.color.color_text_light));
                        wjsrAddAcceptanceChangeDate.setRightText("");
                        // Clearing empties endTime, so submit will ask for a deadline again while
                        // the switch is on.
                        endTime = "";
                    }
                });
            }
        });
        play_voice_button_exception.setDeleteListener(new WJDialogFragmentPlayVoice.DeleteListener() {
            @Override
            public void viewCount(int count) {
                // The voice button hides itself once its last recording is deleted.
                if (count == 0) {
                    play_voice_button_exception.setVisibility(View.GONE);
                } else {
                    play_voice_button_exception.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The text and the eye icon both toggle the flag and are refreshed together so they always
        // agree.
        if (id == R.id.tv_visible || id == R.id.iv_visible) {
            isVisible = !isVisible;
            if(isVisible){
                tv_visible.setText("可见");
                iv_visible.setImageResource(R.mipmap.eye_open);
            }else{
                tv_visible.setText("不可见");
                iv_visible.setImageResource(R.mipmap.eye_hide);
            }
        }
    }

    private List<Item> taskCatsList;//工单类型的名称
    private WJDialogFragmentBottomList dialogBottomList;

    /**
     * Loads the "tsk_category" items and adds a "取消" entry at the end; when the config or its item
     * list is null, taskCatsList stays null or unset and the dialog gets no items.
     */
    private void getTaskCates() {
        ConfigUtils.getInstance().getConfigByColumn(this, "tsk_category", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null) {
                    taskCatsList = clueConfig.getItems();
                    Item item = new Item();
                    item.setName("取消");
                    if (taskCatsList != null) {
                        taskCatsList.add(item);
                        dialogBottomList.setItems(true, taskCatsList);
                    }
                }
            }
        });
    }

    private void getSortMessageListData() {
        RequestParams requestParams = new RequestParams();
        // A fresh, empty parameter map is used here, separate from the page-level requestParams
        // used for the save request.
        GeneralServiceBiz.getInstance(getApplicationContext()).getInspectTplListData(requestParams, new Observer<BaseResponse<List<InspectBean>>>() {
            @Override
            public void onCompleted() {
                // The draft check runs when the request completes and also when it fails, so a
                // saved draft is offered even if the templates could not load.
                checkInputValue();
            }

            @Override
            public void onError(Throwable e) {
                checkInputValue();
            }

            @Override
            public void onNext(BaseResponse<List<InspectBean>> listBaseResponse) {
                // Rows are built only for a success code; any other code leaves the list empty and
                // hides the section.
                if (Constants.RESPONSE_OK.equals(listBaseResponse.getCode())) {
                    initData(listBaseResponse.getData());
                }
            }
        });
    }

    /**
     * The rows and the list are cleared before rebuilding so a repeated load cannot leave
     * duplicate rows.
     */
    private void initData(List<InspectBean> data) {
        wjCheckItemViews.clear();//先清除数据
        llContainer.removeAllViews();
        // A non-empty list whose first entry has a non-zero id counts as real templates; otherwise
        // the whole check-item section is hidden.
        if (data != null && data.size() > 0 && data.get(0).getId() != 0) {
            view_sign_item.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.size(); i++) {
                final InspectBean bean = data.get(i);
                WJCheckItemView checkItemView = new WJCheckItemView(this);
                checkItemView.setInspectData(bean);
                checkItemView.setCatalog(siteBean.getId()+"");
                checkItemView.setAutoCleanPic(false);
                llContainer.addView(checkItemView);
                wjCheckItemViews.add(checkItemView);
            }
        } else {
            view_sign_item.setVisibility(View.GONE);
        }
        // The photo rule from "self_config" is applied to each newly built row, in the same way
        // initView applies it to the main photo widget.
        ConfigUtils.getInstance().getConfigByColumn(this, "self_config", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null && clueConfig.getDict() != null) {
                    String inspect_photo = StringEscapeUtils.unescapeJava(clueConfig.getDict().getInspect_photo());
                    List<Integer> lists = JsonConverter.parseListFromJsonString(inspect_photo, Integer.class);
                    for (WJCheckItemView checkItemView : wjCheckItemViews) {
                        checkItemView.setInspectPhoto(lists);
                    }
                }
            }
        });
    }

    /**
     * Checks run in order and the first failure shows a toast and returns: pending uploads, check
     * items, headcount, description, at least one photo, the rectification fields when the switch
     * is on, and the voice upload. Only after all of them pass does the request go out.
     */
    private void submitData() {
        //检查照片上传的状况
        if (ctpu.getUploading() > 0) {
            ToastView.showAutoDismiss(AddSignRecordActivity.this, getResources()
                    .getString(R.string.photo_uploading));
            return;
        }
        for (WJCheckItemView jCheckItemView : wjCheckItemViews) {
            if (jCheckItemView.isUploading()) {
                ToastView.showAutoDismiss(AddSignRecordActivity.this, getResources()
                        .getString(R.string.photo_uploading));
                return;
            }
        }
        // getInspctData returns "-1" when a required item is still "0" and "-2" after it has
        // already shown its own toast about photos; each call can show those toasts again.
        if (getInspctData().equals("-1")) {
            ToastView.showAutoDismiss(this, "检查项必填项不能为空");
            return;
        } else if(getInspctData().equals("-2")) {
            return;
        }
        if (TextUtils.isEmpty(tvMemberNumb.getText().toString())) {
            ToastView.showAutoDismiss(this, "施工人数不能为空");
            return;
        }
        if (TextUtils.isEmpty(ctpu.getDescription())) {
            ToastView.showAutoDismiss(this, "安全检查概况不能为空");
            return;
        }
        //必须有一张照片
        if (ctpu.getPicsSize() == 0) {
            ToastView.showAutoDismiss(this, "至少上传一张图片");
            return;
        }
        if (ctpu.isUploading()) {
            ToastView.showAutoDismiss(this, getResources().getString(R.string.photo_uploading));
            return;
        }
        //异常情况
        requestParams.put("has_exception",switchButtonState?"1":"0");
        String trim = etAddAcceptanceExceptionInput.getText().toString().trim();
        if (switchButtonState) {//一些必要的字段的判空
            // Supplier ids are sent only when a supplier user was picked; otherwise the keys are
            // removed so no value from an earlier attempt is sent.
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

            // doStrings is set only through the executor picker or a restored draft, so an order
            // cannot be sent without a responsible person.
            if (TextUtils.isEmpty(doStrings)) {
                ToastView.showAutoDismiss(AddSignRecordActivity.this, "请选择整改负责人");
                return;
            }
            if (TextUtils.isEmpty(endTime)) {
                ToastView.showAutoDismiss(AddSignRecordActivity.this, "请选择限期整改时间");
                return;
            }
            if (TextUtils.isEmpty(trim)) {
                ToastView.showAutoDismiss(this, "请输入异常情况");
                return;
            }

            requestParams.put("rectification_execute_list",doStrings);//执行人
            //内容必填项
            requestParams.put("rectification_content",trim);
            // An empty grid serializes to "[]", which is treated as no attachments.
            String objStr = gvPhotosException.getPicsObj();
            if(!TextUtils.isEmpty(objStr)&&!objStr.equals("[]")){
                requestParams.put("rectification_attach_list",gvPhotosException.getPicsObj());//整改附件
            }
            if (!TextUtils.isEmpty(endTime)) {
                // The deadline covers the whole chosen day by ending at 23:59:59.
                requestParams.put("end_date",endTime + " 23:59:59");
            }
            //抄送
            if (!TextUtils.isEmpty(ccStrings)) {
                requestParams.put("rectification_cc_list",ccStrings);
            }else {
                requestParams.remove("rectification_cc_list");
            }
            //工单类型
            if (cate_id != 0) {
                requestParams.put("cate_id",cate_id+"");
            } else {
                requestParams.remove("cate_id");
            }
            //是否完工照片上传
            requestParams.put("is_finish_img",sbfinishButtonState+"");
        } else {//开关关闭时去除异常相关的参数
            // With the switch off, the core rectification keys are dropped so that an earlier
            // attempt made with the switch on does not carry them into this request.
            requestParams.remove("rectification_execute_list");
            requestParams.remove("rectification_content");
            requestParams.remove("rectification_attach_list");
            requestParams.remove("end_date");//限期整改
        }
        //语音的判空
        if (play_voice_button_exception.getVoiceJson().equals("-1")) {
            ToastView.showAutoDismiss(this, "请等待语音上传完成");
            return;
        }
        //其余的传递参数
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        requestParams.put("project_id",siteBean.getId()+"");
        requestParams.put("location",location);

        requestParams.put("longitude",mLongtitude+"");
        requestParams.put("latitude",mLatitude+"");

        // The launch flag is posted inverted: true becomes "0" and false becomes "1".
        requestParams.put("is_abnormal",is_abnormal?"0":"1");

        requestParams.put("is_presence",isScene?"1":"0");//是否在场
        requestParams.put("construction_people_num", tvMemberNumb.getText().toString());//工地人数
        requestParams.put("is_show",isVisible?"1":"0");//1 可见 0 不可见
        // The JSON list of SubmitInspctBean for rows whose status is not "0", built by a third
        // call to getInspctData.
        requestParams.put("inspect_items", getInspctData());//检查项的json数据
        requestParams.put("describe", ctpu.getDescription());//安全检查概况的描述
        requestParams.put("attachment", JsonConverter.toJsonString(ctpu.getAttachList()));

        // Every final request parameter is copied into eventData before the request is sent.
        for (String key : requestParams.keySet()) {
            eventData.put(key, requestParams.get(key));
        }
        // Disabling the publish button prevents a second submission while this request is in
        // flight.
        mHeadView.setRightTextBgStatue(false);
        GeneralServiceBiz.getInstance(this).submitInspectSave(requestParams,
                new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure re-enables publishing so the user can retry with the
                        // same filled form.
                        mHeadView.setRightTextBgStatue(true);
                        ProgressDialogUtil.dismissLoadingDialog();
                        ToastView.showNetWorkExceptionAutoDissmiss(AddSignRecordActivity.this, e);
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // On success the draft is removed, isSubSuccse blocks onPause from saving
                        // it again, and local photo copies are deleted before the page closes.
                        if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                            ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                            EventBus.getDefault().post(new SubmitSignEvent());
                            AppInfoSPUtil.clearSignInput(AddSignRecordActivity.this, inputSpKey);//此时如果数据编辑成功需要清除掉其缓存
                            isSubSuccse = true;
                            cleanCachePic();
                            finish();
                        }else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                            ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                            LoginActivity.startActivityForceExit(AddSignRecordActivity.this);
                        } else {
                            ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                            mHeadView.setRightTextBgStatue(true);
                        }
                    }
                });

    }

    /**
     * Deletes the locally cached photo files from the exception grid, the main widget and each
     * check row; it is called only after a successful save.
     */
    private void cleanCachePic() {
        gvPhotosException.cleanLocalPic();
        ctpu.cleanLocalPic();
        for (WJCheckItemView itemView : wjCheckItemViews) {
            itemView.cleanLocalPic();
        }
    }

    /**
     * Builds the check-item payload and validates it in the same pass. The result is "-1" if any
     * required row is still at status "0", else "-2" if any row reports missing photos, else the
     * JSON of rows with a status other than "0". For example, a required row left at "0" gives
     * "-1" even when other rows also lack photos.
     */
    private String getInspctData() {
        List<SubmitInspctBean> datas = new ArrayList<>();
        //检查子项的必填项和照片
        boolean isInfulace  = false;
        boolean isComply = false;
        for (int i = 0; i < wjCheckItemViews.size(); i++) {
            SubmitInspctBean bean = new SubmitInspctBean();
            bean.setId(wjCheckItemViews.get(i).getCheck_id());
            bean.setStatus(wjCheckItemViews.get(i).getStatus());
            bean.setAttach_list(wjCheckItemViews.get(i).getAttachList());
            // Status "0" means not applicable, and such rows are left out of the payload.
            if (!bean.getStatus().equals("0")) {//0 代表不涉及
                datas.add(bean);
            }
            if (wjCheckItemViews.get(i).getInputMust() && "0".equals(wjCheckItemViews.get(i).getStatus())) {
                isInfulace  = true;
            }
            // needUploadPhoto returns 2 when the row has no uploaded photo and 1 when the
            // sample-photo prompt still needs confirming; either case blocks submission.
            if(wjCheckItemViews.get(i).needUploadPhoto() == 2){//未上传图片
                isComply = true;
                ToastView.showAutoDismiss(getApplicationContext(),wjCheckItemViews.get(i).getTitle()+" 未上传图片");
            }
            if(wjCheckItemViews.get(i).needUploadPhoto() == 1){
                isComply = true;
                ToastView.showAutoDismiss(getApplicationContext(),getResources().getString(R.string.confirm_upload_demo_photo));
            }
        }
        if (isInfulace) {
            return "-1";
        }else if(isComply){
            return "-2";
        }
        return JsonConverter.toJsonString(datas);
    }

    /**
     * @return 用于缓存的检查项的数据
     */
    private String getInspctDataToSave(){
        List<SubmitInspctBean> datas = new ArrayList<>();
        for (int i = 0; i < wjCheckItemViews.size(); i++) {
            SubmitInspctBean bean = new SubmitInspctBean();
            bean.setId(wjCheckItemViews.get(i).getCheck_id());
            bean.setStatus(wjCheckItemViews.get(i).getStatus());
            bean.setAttach_list(wjCheckItemViews.get(i).getAllSelectList());
            if (!bean.getStatus().equals("0")) {//0 代表不涉及
                datas.add(bean);
            }
        }
        return JsonConverter.toJsonString(datas);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the finished page stops receiving photo
        // events.
        EventBus.getDefault().unregister(this);
        if (voiceInputControl != null) {
            voiceInputControl.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any change from the initial state is saved as a draft; an untouched form removes
        // whatever draft exists under this key.
        if (needAlertDialog()) {
            saveInputData();//当返回的时候进行一些数据的缓存处理
        } else {
            AppInfoSPUtil.clearSignInput(this,inputSpKey);//没有录入数据就清除掉这个值的存在
        }
    }

    /**
     * A watermarked photo can belong to any photo widget on the page, so the paths are passed to
     * all of them and each one decides whether to use them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetPhotoEvent(OnSetWaterPhotoEvent event) {
        ctpu.setPath(event.getSrcPath(), event.getWaterMarkPath());
        gvPhotosException.setPhoto(event.getSrcPath());
        for (WJCheckItemView itemView : wjCheckItemViews) {//一项项和这个路径相关联
            itemView.setSamplePhotoPath(event.getSrcPath(), event.getWaterMarkPath());
            itemView.setPath(event.getSrcPath(), event.getWaterMarkPath());
        }
    }

    /**
     * Forwards the sample-image request to every row, and each row decides whether the id matches
     * one of its items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDialogFragment(OnAlertDialogFragmentEvent event) {
        for (WJCheckItemView itemView : wjCheckItemViews) {
            itemView.showDialogFragment(event.getDemoImgId());
        }
    }

    //语音输入的权限控制和照片的实例化调用的判断
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are passed on so the photo widget can continue a capture that was
        // waiting on a permission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (voiceInputControl != null) {
            voiceInputControl.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (ctpu != null) {
            ctpu.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //照片上传都是在一些回调的时候做了一些处理，所以需要在activity对这个函数进行复写
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Photo results are passed to every widget before the picker results are checked, because
        // the request codes could belong to any of them.
        super.onActivityResult(requestCode, resultCode, data);
        ctpu.onActivityResult(requestCode, resultCode, data);
        for (WJCheckItemView itemView : wjCheckItemViews) {
            itemView.onActivityResult(requestCode, resultCode, data);
        }
        gvPhotosException.setActivityResult(requestCode,resultCode,data);
        // Only person-picker results reach this branch; request code 0 carries executors and 153
        // carries copy recipients.
        if (resultCode == Constants.RESULT_SELECT_PERSON) {
            if (requestCode == REQUESTCODE_DO_USER) {
                executorList.clear();
                doBeans.clear();
                // The picker's "PERSON_IDS" list replaces the previous executors, and a chosen
                // supplier user arrives as JSON under "supplier_data".
                doBeans.addAll((ArrayList<UserBean>) data.getSerializableExtra("PERSON_IDS"));
                rectification_execute_list = (List<UserBean>) data.getSerializableExtra("PERSON_IDS");
                supplierUserBeans = JsonConverter.parseObjectFromJsonString(
                        data.getStringExtra("supplier_data"), UserBean.class);
                if (doBeans!= null) {
                    List<Integer> ids = new ArrayList<>();
                    ids.clear();

                    for (UserBean userBean : doBeans) {
                        ids.add(userBean.getUser_id());
                        executorList.add(userBean);
                    }

                    // doStrings is a JSON array of the picked users' ids, built before the
                    // supplier is added, so the supplier is sent only through supplier_id and
                    // supplier_user_id.
                    doStrings = JsonConverter.toJsonString(ids);

                    if (supplierUserBeans != null) {
                        supplierId = supplierUserBeans.getSupplier_id();
                        supplierUserId = supplierUserBeans.getUser_id();
                        UserBean userBean = new UserBean();
                        userBean.setNickname(supplierUserBeans.getNickname());
                        userBean.setUser_id(supplierUserBeans.getUser_id());
                        userBean.setAvatar_url(supplierUserBeans.getAvatar_url());
                        // The supplier user is inserted at the front of doBeans only for display
                        // in the pile of avatars.
                        doBeans.add(0,userBean);
                    } else {
                        supplierId = 0;
                        supplierUserId = 0;
                    }
                    // A missing supplier resets both ids to 0, which submitData reads as no
                    // supplier.
                    supplierIdentifyId = supplierId + "";
                    initDoUser(doBeans);
                }
            } else if (requestCode == REQUESTCODE_CC_USER) {
                ccList.clear();
                ccBeans.clear();
                ccBeans.addAll((ArrayList<UserBean>) data.getSerializableExtra("PERSON_IDS"));
                if (ccBeans != null && ccBeans.size() > 0) {
                    // The value set by this toString is replaced at the end of this branch by the
                    // id array.
                    ccStrings = ccBeans.toString();
                    initCcUser (ccBeans);
                }
                String [] ids = new String [ccBeans.size()];
                for (int i = 0;i < ccBeans.size();i++) {
                    ids [i] = ccBeans.get(i).getUser_id()+"";
                    ccList.add(ccBeans.get(i));
                }
                // Arrays.toString formats the ids as a bracketed, comma-separated list; for
                // example, users 5 and 9 give "[5, 9]". An empty selection gives "[]", which is
                // not empty text, so it is still sent as the copy list.
                ccStrings =  Arrays.toString(ids);
            }
        }
    }

    // 需要进行检测的Button是BACK Button，专用于拦截返回事件.
    @Override
    public void onBackPressed() {
        // Unsaved input triggers the confirmation dialog instead of leaving at once; the draft
        // itself is written in onPause.
        if (needAlertDialog()) {
            //弹出提示框
            BackDialogUtil.alertDialog(this);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Dirty check that onPause, the back button and the head's back arrow all use. It returns true
     * as soon as any check row is not "0", presence is off, visibility differs from its loaded
     * value, or any text, photo, person, date, type or finish-photo field holds a value.
     */
    private boolean needAlertDialog() {
        //检查项
        boolean isInfulace = false;
        for (WJCheckItemView itemView : wjCheckItemViews) {
            if (!itemView.getStatus().equals("0")) {
                isInfulace = true;
                break;
            }
        }
        //任一控件不是初始状态
        return isInfulace || !isScene || !TextUtils.isEmpty(tvMemberNumb.getText().toString()) || isVisible != initialVisible ||
                !TextUtils.isEmpty(ctpu.getDescription()) || ctpu.getPicsSize() > 0 || doBeans.size()>0 ||
                ccBeans.size() > 0 || !TextUtils.isEmpty(wjsrAddAcceptanceChangeDate.getRightText().getText().toString())
                || !TextUtils.isEmpty(wjWorkFormType.getRightText().getText())
                || !TextUtils.isEmpty(etAddAcceptanceExceptionInput.getText())
                || gvPhotosException.getPicsList().size()>0
                || (sbfinishButtonState == 1);
    }

    /**
     * Both pile helpers show at most Constants.PILE_LAYOUT_NUM_DEATIL avatars.
     */
    private void initDoUser(List<UserBean> userBeans) {
        pileLayoutDetailDoUser.setPileLayoutUserBean(userBeans, Constants.PILE_LAYOUT_NUM_DEATIL);
    }
    private void initCcUser (List<UserBean> userBeans) {
        pileLayoutDetailCcUser.setPileLayoutUserBean(userBeans, Constants.PILE_LAYOUT_NUM_DEATIL);
    }


    /**
     * 上面的两个回调处理好这些数据准备 抄送和执行者的数据  后续使用缓存数据的时候需要使用到
     */
    private List<UserBean> executorList = new ArrayList<>();
    /**
     * Copy recipients in the form passed back to the picker for preselection.
     */
    private List<UserBean> ccList = new ArrayList<>();
    ArrayList<UserBean> ccBeans = new ArrayList<>();
    /**
     * Executors as displayed, which can include the supplier user; doStrings holds only the ids of
     * the picked executors.
     */
    ArrayList<UserBean> doBeans = new ArrayList<>();
    private List<UserBean> rectification_execute_list ;//这个是在页面进行数据回显恢复用的
    /**
     * Supplier user from the picker, saved with the draft and used to restore supplierId and
     * supplierUserId.
     */
    UserBean supplierUserBeans ;//这个是在页面进行数据回显恢复用的
    private String ccStrings;//在页面进行数据的回显用的
    /**
     * JSON id array of the executors; submitData checks it to require a responsible person.
     */
    private String doStrings;//在页面进行数据的回显用的
    private int cate_id;

    /**
     * Writes a snapshot of every form field to preferences under inputSpKey. Photo lists are
     * stored in full so that unfinished uploads can be restored.
     */
    private void saveInputData() {
        // After a successful save the draft has already been removed; this early return keeps the
        // onPause that finish triggers from recreating it.
        if (isSubSuccse) {
            return;
        }
        PutDataSignRecord putDataSignRecord = new PutDataSignRecord();
        putDataSignRecord.setHas_exception(switchButtonState?"1":"0");
        // The exception grid's photos are stored as JSON, and putExceptionData parses them back as
        // PhotoQualityBean items.
        putDataSignRecord.setRectification_attach_list(JsonConverter.toJsonString(gvPhotosException.getAllUploadPhoto()));
        putDataSignRecord.setRectification_execute_list(rectification_execute_list);
        putDataSignRecord.setRectification_cc_list(ccBeans);
        putDataSignRecord.setRectification_content(etAddAcceptanceExceptionInput.getText().toString().trim());
        putDataSignRecord.setEnd_date(endTime);
        putDataSignRecord.setSupplierUserBeans(supplierUserBeans);

        putDataSignRecord.setIs_presence(isScene?"1":"0");//是否在场
        putDataSignRecord.setConstruction_people_num(tvMemberNumb.getText().toString());//工地人数
        putDataSignRecord.setIs_show(isVisible?"1":"0");//1 可见 0 不可见
        putDataSignRecord.setInspect_items(getInspctDataToSave());//检查项的json数据
        putDataSignRecord.setDescribe(ctpu.getDescription());//安全检查概况的描述
        putDataSignRecord.setAttachment(JsonConverter.toJsonString(ctpu.getAllSelectList()));
        putDataSignRecord.setCate_id(cate_id);
        putDataSignRecord.setCate_name(wjWorkFormType.getRightText().getText().toString());
        putDataSignRecord.setIsFinishPhoto(sbfinishButtonState);
        AppInfoSPUtil.saveSignInput(this, inputSpKey, putDataSignRecord);
    }
    /**
     * Offers to import the draft only if one exists under inputSpKey; the dialog cannot be
     * dismissed without choosing.
     */
    private void checkInputValue() {
        final PutDataSignRecord putDataSignRecord = AppInfoSPUtil.getSignInput(AddSignRecordActivity.this,inputSpKey);
        if(putDataSignRecord!=null){
            new AlertDialogUtil.AlertDialogBuilder()
                    .setContent("是否导入上次编辑内容？")
                    .setLeftBtnStr("放弃")
                    .setRightBtnStr("导入")
                    .setCancelable(false)
                    .showAlertDialog(this, new AlertDialogUtil.OnClickListener() {
                        @Override
                        public void onLeftButtonClickListener() {
                            // Declining deletes the draft so the question is not asked again for
                            // this user and project.
                            AppInfoSPUtil.clearSignInput(AddSignRecordActivity.this,inputSpKey);
                        }

                        @Override
                        public void onRightButtonClickListener() {
                            putInputValue(putDataSignRecord);
                        }
                    });
        }
    }

    /**
     * Restores a draft field by field and skips empty values so the defaults remain. Check rows
     * are matched by id, so draft items without a matching row are ignored.
     */
    private void putInputValue(PutDataSignRecord putDataSignRecord) {//表单数据填充以及去除一个属性的动态变化
        if (putDataSignRecord != null) {
            if(!TextUtils.isEmpty(putDataSignRecord.getIs_presence())){
                isScene = putDataSignRecord.getIs_presence().equals("1");
                if(isScene){
                    wjSelectStatus.setCheckLeft(true);
                }else {
                    wjSelectStatus.setCheckRight(true);
                }
            }

            if(!TextUtils.isEmpty(putDataSignRecord.getConstruction_people_num())){
                tvMemberNumb.setText(putDataSignRecord.getConstruction_people_num());
            }

            if(!TextUtils.isEmpty(putDataSignRecord.getIs_show())){
                isVisible = putDataSignRecord.getIs_show().equals("1");
                if(isVisible){
                    tv_visible.setText("可见");
                    iv_visible.setImageResource(R.mipmap.eye_open);
                }else{
                    tv_visible.setText("不可见");
                    iv_visible.setImageResource(R.mipmap.eye_hide);
                }
            }

            // Each saved item fills every row whose check id equals its id; this works only
            // because the rows were built before the import prompt appeared.
            if(!TextUtils.isEmpty(putDataSignRecord.getInspect_items())){
                List<SubmitInspctBean> submitInspctBeans = JsonConverter.parseListFromJsonString(putDataSignRecord.getInspect_items(),SubmitInspctBean.class);
                if(submitInspctBeans!=null){
                    for(SubmitInspctBean submitInspctBean : submitInspctBeans){
                        for(int i = 0;i<wjCheckItemViews.size();i++){
                            if(submitInspctBean.getId().equals(wjCheckItemViews.get(i).getCheck_id())){
                                wjCheckItemViews.get(i).setDataSignData(submitInspctBean);
                            }
                        }
                    }
                }
            }

            if(!TextUtils.isEmpty(putDataSignRecord.getDescribe())){
                ctpu.setEtEditDes(putDataSignRecord.getDescribe());
            }

            if(!TextUtils.isEmpty(putDataSignRecord.getAttachment())){
                List<SubmitAttachBean> attachList = JsonConverter.parseListFromJsonString(putDataSignRecord.getAttachment(),SubmitAttachBean.class);
                ctpu.setSubmitAttachdatas(attachList);
            }
            ///////////////////////////异常相关的信息的处理函数
            if(!TextUtils.isEmpty(putDataSignRecord.getHas_exception())){
                switchButtonState = putDataSignRecord.getHas_exception().equals("1");
                sbAddAcceptanceException.setSwitchButtonState(switchButtonState);
                rlAddAcceptancePersonDo.setVisibility(switchButtonState ? View.VISIBLE : View.GONE);
                rlAddAcceptancePersonCc.setVisibility(switchButtonState ? View.VISIBLE : View.GONE);
                wjsrAddAcceptanceChangeDate.setVisibility(switchButtonState ? View.VISIBLE : View.GONE);
                etAddAcceptanceExceptionInput.setVisibility(switchButtonState ? View.VISIBLE : View.GONE);
                ll_exception_input.setVisibility(switchButtonState ? View.VISIBLE : View.GONE);
                gvPhotosException.setVisibility(switchButtonState ? View.VISIBLE : View.GONE);
                wjWorkFormType.setVisibility(switchButtonState ? View.VISIBLE : View.GONE);
                rlFinishTaskPhoto.setVisibility(switchButtonState ? View.VISIBLE : View.GONE);//完工图片
                // The finish-photo state is restored only inside this branch, so it depends on the
                // draft having a has_exception value.
                sbfinishButtonState = putDataSignRecord.getIsFinishPhoto();
                sbFinishTaskPhoto.setSwitchButtonState(sbfinishButtonState == 1);

                if(switchButtonState){
                    // Rectification details are restored only when the saved switch state is on.
                    putExceptionData(putDataSignRecord);
                }
            }
        }
    }


    /**
     * Rebuilds the rectification state from the draft. When executors or a supplier were saved,
     * the executor ids, supplier ids and work-order type are restored, and the copy recipients,
     * photos, content and deadline are restored separately if present. Here the supplier is
     * appended after the executors rather than placed in front.
     */
    private void putExceptionData(PutDataSignRecord putDataSignRecord) {
        if(putDataSignRecord.getRectification_execute_list()!=null||putDataSignRecord.getSupplierUserBeans()!=null){
            executorList.clear();
            doBeans.clear();
            if(putDataSignRecord.getRectification_execute_list()!=null){
                doBeans.addAll(putDataSignRecord.getRectification_execute_list());
                rectification_execute_list = putDataSignRecord.getRectification_execute_list();
            }

            supplierUserBeans = putDataSignRecord.getSupplierUserBeans();
            if (doBeans!= null) {
                List<Integer> ids = new ArrayList<>();
                ids.clear();
                for (UserBean userBean : doBeans) {
                    ids.add(userBean.getUser_id());
                    executorList.add(userBean);
                }

                // As in onActivityResult, the id list is built from the saved executors only,
                // before the supplier is added.
                doStrings = JsonConverter.toJsonString(ids);
                if (supplierUserBeans != null) {
                    supplierId = supplierUserBeans.getSupplier_id();
                    supplierUserId = supplierUserBeans.getUser_id();
                    doBeans.add(supplierUserBeans);
                } else {
                    supplierId = 0;
                    supplierUserId = 0;
                }
                supplierIdentifyId = supplierId + "";
                // The work-order type is restored only inside this block, so a draft with neither
                // executors nor a supplier keeps the default type.
                cate_id = putDataSignRecord.getCate_id();
                wjWorkFormType.setRightText(putDataSignRecord.getCate_name());
                initDoUser(doBeans);
            }
        }
        // The copy-recipient state is rebuilt the same way as in the picker result: list copies
        // for display and preselection, and a bracketed id string for the request.
        if(putDataSignRecord.getRectification_cc_list()!=null && putDataSignRecord.getRectification_cc_list().size()>0){
            ccList.clear();
            ccBeans.clear();
            ccBeans.addAll(putDataSignRecord.getRectification_cc_list());
            if (ccBeans != null && ccBeans.size() > 0) {
                ccStrings = ccBeans.toString();
                initCcUser (ccBeans);
            }
            String[] ids = new String[ccBeans.size()];
            for (int i = 0;i < ccBeans.size();i++) {
                ids[i] = ccBeans.get(i).getUser_id()+"";
                ccList.add(ccBeans.get(i));
            }
            ccStrings =  Arrays.toString(ids);
        }
        // The saved exception photos are parsed as PhotoQualityBean and put back into the grid.
        if(!TextUtils.isEmpty(putDataSignRecord.getRectification_attach_list())){
            List<PhotoQualityBean> photoQualityBeans = JsonConverter.parseListFromJsonString(putDataSignRecord.getRectification_attach_list(),PhotoQualityBean.class);
            gvPhotosException.setAcceptanceUrl(photoQualityBeans);
        }

        if(!TextUtils.isEmpty(putDataSignRecord.getRectification_content())){
            etAddAcceptanceExceptionInput.setText(putDataSignRecord.getRectification_content());
        }
        // A restored deadline gets the same text color as one picked in the date dialog and sets
        // endTime, so submit accepts it.
        if (!TextUtils.isEmpty(putDataSignRecord.getEnd_date())) {
            wjsrAddAcceptanceChangeDate.getRightText().setTextColor(getResources().getColor(R.color.color_text_middle));
            wjsrAddAcceptanceChangeDate.setRightText(putDataSignRecord.getEnd_date());
            endTime = putDataSignRecord.getEnd_date();
        }
    }

    @Override
    public String getPageId() {
        return "page_patrol_sign_add";
    }

}
