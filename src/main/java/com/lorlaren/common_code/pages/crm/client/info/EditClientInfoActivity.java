/*
 * Runs an Android screen that edits one CRM customer record. The record arrives as a JSON string
 * in the launching intent and fills a fixed set of rows plus a list of dynamic form views built
 * from the record's form definitions. The user changes values through radio buttons, bottom
 * dialogs, other activities and EventBus events, and each change is kept in activity fields such
 * as selectSouceId, building_id, the room counts and selectIds. submitInfo reads those fields and
 * the dynamic form, then posts them to the server. needAlerDialog compares the current values with
 * the parsed record to decide whether leaving the screen needs a confirmation dialog.
 */
package com.lorlaren.common_code.pages.crm.client.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.InputMethodUtils;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.BuildingBean;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CustomerFormBean;
import com.lorlaren.common_code.bean.CustomerInfo;
import com.lorlaren.common_code.bean.SourceItem;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.BuildingSelectEvent;
import com.lorlaren.common_code.callback.ClueSourceEvent;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OnSetWaterPhotoEvent;
import com.lorlaren.common_code.callback.UpdateCustomerInfoEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.crm.client.clue.CRMSuccessActivity;
import com.lorlaren.common_code.pages.crm.client.clue.WJBottomGradingDialog;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.servicestaff.SelectStaffJumpUtil;
import com.lorlaren.common_code.pages.site.BuildingListActivity;
import com.lorlaren.common_code.pages.voice.IVoiceFileCallBack;
import com.lorlaren.common_code.pages.voice.VoiceInputViewControl;
import com.lorlaren.common_code.utils.BackDialogUtil;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.RunTimeConstant;
import com.lorlaren.common_code.utils.WeakDataHolder;
import com.lorlaren.common_code.widget.HouseTypeDialogFragment;
import com.lorlaren.common_code.widget.WJEditInputView;
import com.lorlaren.common_code.widget.WJEditRowView;
import com.lorlaren.common_code.widget.WJSingleRowView;
import com.lorlaren.common_code.widget.form.FormSingleLineTextView;
import com.lorlaren.common_code.widget.form_clue.FormClueAmountnputView;
import com.lorlaren.common_code.widget.form_clue.FormClueEditFilesView;
import com.lorlaren.common_code.widget.form_clue.FormClueEditMultiLineText;
import com.lorlaren.common_code.widget.form_clue.FormClueEditPhotoView;
import com.lorlaren.common_code.widget.form_clue.FormClueLocationView;
import com.lorlaren.common_code.widget.form_clue.FormClueNumberIntItnputView;
import com.lorlaren.common_code.widget.form_clue.FormClueSelectTagView;
import com.lorlaren.common_code.widget.form_clue.FormClueSingleDataView;
import com.lorlaren.common_code.widget.form_clue.FormClueViewTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * Acts as its own click listener for the source, building, house-type and repeat-customer rows,
 * and dispatches on the view id in onClick.
 */
public class EditClientInfoActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Parsed record from the intent; it supplies the initial values, the id fields sent on submit,
     * and the baseline for change detection.
     */
    private CustomerInfo customerInfo;
    private WJEditRowView wjClientPhone;
    private WJEditRowView wjClientSource;
    /**
     * Selected channel id. 0 means no source is chosen, and submitInfo refuses to send while it is
     * 0. It is set asynchronously by the config callback and later by ClueSourceEvent.
     */
    private int selectSouceId;
    private WJEditRowView wjCurrentBuilding;
    private WJEditRowView wjHouseNumber;
    private WJEditRowView wjFloorArea;
    private WJEditRowView wjRealArea;
    private WJEditRowView wjHouseType;
    private WJSingleRowView wjRepeatCustomers;
    private LinearLayout llMoreClientInfo;
    private HeadView headView;
    /**
     * Created lazily on the first tap of the source row and reused on later taps.
     */
    private WJBottomGradingDialog bottomPositionDialog;
    /**
     * 1 maps to rb_1, 2 maps to rb_2, and any other value leaves both buttons unselected. It is
     * sent to the server as a string.
     */
    private int gender = 0;

    private EditText etClientName;
    private Context mContext;
    private RadioGroup rgContainer;
    private RadioGroup rgContanierHouse;
    private RadioButton rb_1;
    private RadioButton rb_2;
    private WJEditInputView wjEditview;
    /**
     * 1 or 2 from the house radio group. Other values leave the group cleared.
     */
    private int houseType;
    /**
     * Held as a string because it is put straight into the request parameters.
     */
    private String building_id;
    private NestedScrollView svClueEntryPanel;
    private VoiceInputViewControl voiceInputControl;
    private FormClueViewTools formClueViewTools;
    /**
     * Kept in step with selectIds: both are filled from the record and both are cleared and
     * refilled from the staff selection result.
     */
    private ArrayList<UserBean> selectBeans = new ArrayList<>();
    /**
     * Singleton used to read the staff list that the selection page leaves under the key
     * "select_staff". It is set to null in onDestroy.
     */
    private WeakDataHolder weakDataHolder;
    private ArrayList<Integer> selectIds = new ArrayList<>();
    /**
     * House layout counts. When all four are 0 the house-type row shows empty text.
     */
    private int room, hall, toilet, kitchen;
    /**
     * Root of the source tree given to the source dialog. Its list is attached empty and then
     * filled in place by the config callback.
     */
    private SourceItem sourceItemAll = new SourceItem();

    /**
     * The extra key "customer_info" must match the key initParam reads. val is expected to be the
     * JSON form of a CustomerInfo.
     */
    public static void startActivity(Context context, String val) {
        Intent intent = new Intent(context, EditClientInfoActivity.class);
        intent.putExtra("customer_info", val);
        context.startActivity(intent);
    }


    /**
     * If there is no intent, customerInfo stays null. initViewWithData reads it without a check,
     * so this must run first and must yield a record.
     */
    private void initParam() {
        weakDataHolder = WeakDataHolder.getInstance();
        Intent intent = getIntent();
        if (intent != null) {
            String customerInfoStr = intent.getStringExtra("customer_info");
            customerInfo = JsonConverter.parseObjectFromJsonString(customerInfoStr, CustomerInfo.class);
        }
    }

    /**
     * The order matters: the layout must be set before any findViewById, and initParam must fill
     * customerInfo before initViews binds it to the rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_client_info);
        // Registered before any selection screen is opened, so that source, building and photo
        // events reach this instance. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        mContext = this;
        initParam();
        initViews();
    }

    private void initHeadView() {
        headView = findViewById(R.id.head_view);
        headView.setTitle("编辑客户资料");
        // The back arrow shows the discard-confirmation dialog only when needAlerDialog finds an
        // edited value; otherwise it closes the page directly.
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (needAlerDialog()) {
                    BackDialogUtil.alertDialog(EditClientInfoActivity.this);
                } else {
                    finish();
                }
            }
        });
        headView.setRightText("提交", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                submitInfo();
            }
        });
    }

    private void initViews() {
        formClueViewTools = new FormClueViewTools(this);
        initHeadView();
        wjClientPhone = findViewById(R.id.wj_client_phone);
        wjClientSource = findViewById(R.id.wj_client_source);
        wjCurrentBuilding = findViewById(R.id.wj_current_building);
        wjHouseNumber = findViewById(R.id.wj_house_number);
        wjFloorArea = findViewById(R.id.wj_floor_area);
        wjRealArea = findViewById(R.id.wj_real_area);
        wjHouseType = findViewById(R.id.wj_house_type);
        wjRepeatCustomers = findViewById(R.id.wj_repeat_customers);
        wjEditview = findViewById(R.id.wj_editview);
        llMoreClientInfo = findViewById(R.id.ll_more_client_info);

        etClientName = findViewById(R.id.et_name);
        svClueEntryPanel = findViewById(R.id.sv_clue_entry_panel);
        rgContainer = findViewById(R.id.rg_contanier);
        rgContanierHouse = findViewById(R.id.rg_contanier_house);
        rb_1 = findViewById(R.id.rb_1);
        rb_2 = findViewById(R.id.rb_2);
        // Appends the chosen gender label to the name. Every occurrence of both labels is stripped
        // first, so switching replaces the suffix instead of stacking it. For example, with labels
        // A and B, "LiA" becomes "LiB". If nothing remains after stripping, only gender changes.
        rb_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nameWithouSex = etClientName.getText().toString().replace(rb_1.getText().toString(), "");
                nameWithouSex = nameWithouSex.replace(rb_2.getText().toString(), "");
                gender = 1;
                if (!TextUtils.isEmpty(nameWithouSex)) {
                    etClientName.setText(nameWithouSex + rb_1.getText().toString());
                }
                rb_1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_single_selected), null, null, null);
                rb_2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_unselected), null, null, null);
                // Moves the cursor to the end of the rewritten name so the user keeps typing after
                // the suffix.
                if (!TextUtils.isEmpty(etClientName.getText().toString()) && etClientName.getText().toString().length() > 0)
                    etClientName.setSelection(etClientName.getText().toString().length());
            }
        });
        rb_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nameWithouSex = etClientName.getText().toString().replace(rb_1.getText().toString(), "");
                nameWithouSex = nameWithouSex.replace(rb_2.getText().toString(), "");
                gender = 2;
                if (!TextUtils.isEmpty(nameWithouSex)) {
                    etClientName.setText(nameWithouSex + rb_2.getText().toString());
                }
                rb_1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_unselected), null, null, null);
                rb_2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_single_selected), null, null, null);
                if (!TextUtils.isEmpty(etClientName.getText().toString()) && etClientName.getText().toString().length() > 0)
                    etClientName.setSelection(etClientName.getText().toString().length());
            }
        });
        // The other clickable rows get this listener in addListener.
        wjRepeatCustomers.setOnClickListener(this);
        // RadioGroup.clearCheck reports id -1, which matches neither branch, so a cleared group
        // leaves the previous houseType in place.
        rgContanierHouse.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_1_house) {
                    houseType = 1;
                } else if (i == R.id.rb_2_house) {
                    houseType = 2;
                }
            }
        });


        // Drives voice input inside the scroll panel. It is attached below as the focus listener
        // of the description field, so it reacts when that field gains or loses focus.
        voiceInputControl = new VoiceInputViewControl(svClueEntryPanel, new IVoiceFileCallBack() {
            @Override
            public void convertFile(String uriPath, int isFinished) {

            }
        });
        wjEditview.getEditText().setOnFocusChangeListener(voiceInputControl);
        // Hides the keyboard while the user drags the panel. Returning false lets the scroll view
        // still handle the scroll itself.
        svClueEntryPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    InputMethodUtils.hide(view.getContext());
                }
                return false;
            }
        });


        initViewWithData();
        addListener();

        // Only ever makes the house-type and description rows visible and never hides them, so in
        // other app builds their visibility comes from the layout.
        checkJYJView();
    }

    private void checkJYJView() {
        if (RunTimeConstant.APP_NAME.equals(RunTimeConstant.APP_NAME_JYJ)) {
            wjHouseType.setVisibility(View.VISIBLE);
            wjEditview.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Copies every field of customerInfo into the views and the backing fields. It builds the
     * dynamic form and starts the asynchronous load of the source tree.
     */
    private void initViewWithData() {
        // Both area rows accept decimal numbers. setDecimalNum(2, ...) is applied to them as well.
        wjFloorArea.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        wjRealArea.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        wjFloorArea.setDecimalNum(2, "");
        wjRealArea.setDecimalNum(2, "");
        etClientName.setText(customerInfo.getName());
        if (!TextUtils.isEmpty(etClientName.getText().toString()) && etClientName.getText().toString().length() > 0)
            etClientName.setSelection(etClientName.getText().toString().length());
        gender = customerInfo.getGender();
        if (gender == 1) {
            rgContainer.check(R.id.rb_1);
            rb_1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_single_selected), null, null, null);
            rb_2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_unselected), null, null, null);
        } else if (gender == 2) {
            rgContainer.check(R.id.rb_2);
            rb_1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_unselected), null, null, null);
            rb_2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_single_selected), null, null, null);
        } else {
            rgContainer.clearCheck();
            rb_1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_unselected), null, null, null);
            rb_2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_unselected), null, null, null);
        }
        wjClientPhone.setEtInfoContent(customerInfo.getPhone());
        wjHouseNumber.setEtInfoContent(customerInfo.getHouse_number());
        wjFloorArea.setEtInfoContent(customerInfo.getCsr_floor_area());
        wjRealArea.setEtInfoContent(customerInfo.getCsr_real_area());
        //绑定楼盘信息
        wjEditview.setContent(customerInfo.getDes());
        // Concatenating with "" turns a numeric id such as 15 into "15". This value is sent as-is
        // unless a building event replaces it.
        building_id = customerInfo.getBuild_id() + "";
        wjCurrentBuilding.setEtInfoContent(customerInfo.getBuild_name());

        houseType = customerInfo.getHouse_type();
        if (houseType == 1) {
            rgContanierHouse.check(R.id.rb_1_house);
        } else if (houseType == 2) {
            rgContanierHouse.check(R.id.rb_2_house);
        } else {
            rgContanierHouse.clearCheck();
        }
        room = customerInfo.getHouse_room_num();
        hall = customerInfo.getHouse_parlour_num();
        toilet = customerInfo.getHouse_toilet_num();
        kitchen = customerInfo.getHouse_kitchen_num();
        // The text is built in the order room, hall, kitchen, toilet. For example, room 3, hall 2,
        // toilet 2, kitchen 1 shows as "3室2厅1厨2卫".
        if (room == 0 && hall == 0 && toilet == 0 && kitchen == 0) {
            wjHouseType.setEtInfoContent("");
        } else {
            wjHouseType.setEtInfoContent(room + "室" + hall + "厅" + kitchen + "厨" + toilet + "卫");
        }

        //初始化数据 用户
        List<CustomerInfo.PriorSrvUserListBean> prior_srv_user_list = customerInfo.getPrior_srv_user_list();
        // Converts each prior service user into a UserBean, filling selectBeans and selectIds in
        // the same order. The nicknames are joined with "、" for the row.
        if (prior_srv_user_list != null && prior_srv_user_list.size() > 0) {
            List<String> stringList = new ArrayList<>();
            for (CustomerInfo.PriorSrvUserListBean priorSrvUserListBean : prior_srv_user_list) {
                stringList.add(priorSrvUserListBean.getNickname());
                UserBean userBean = new UserBean();
                userBean.setUser_id(priorSrvUserListBean.getUser_id());
                userBean.setNickname(priorSrvUserListBean.getNickname());
                userBean.setAvatar_url(priorSrvUserListBean.getAvatar_url());
                selectBeans.add(userBean);
                selectIds.add(userBean.getUser_id());
            }
            String s = TextUtils.join("、", stringList);
            wjRepeatCustomers.setRightText(s);
        }

        //根据客户资料生成表单
        List<CustomerFormBean> formBeanList = customerInfo.getForm();
        // Clears the container before rebuilding it. Its children are what isHasNotWrite,
        // getFormValue, formIsChanged and the photo and result callbacks later walk.
        llMoreClientInfo.removeAllViews();
        for (CustomerFormBean customerFormBean : formBeanList) {
            View formView = formClueViewTools.getFormView(svClueEntryPanel, customerFormBean);
            // Form definitions for which getFormView returns null get no view, so they are neither
            // validated nor submitted.
            if (formView != null)
                llMoreClientInfo.addView(formView);
        }

        // The channel dictionary loads asynchronously, and selectSouceId is taken from the record
        // only inside this callback. Until the callback runs with a config, selectSouceId stays 0
        // and submit asks for a source. The flat items are turned into a tree of at most three
        // levels by their parent_id.
        ConfigUtils.getInstance().getConfigByColumn(this, "channel_dic", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig configByIds) {
                if (configByIds != null) {
                    selectSouceId = customerInfo.getChannel_id();
                    wjClientSource.setEtInfoContent(ConfigUtils.getInstance().getNameById(configByIds.getItems(), selectSouceId));
                    List<SourceItem> sourceItemList = new ArrayList<>();
                    sourceItemAll.setList(sourceItemList);
                    List<Item> items = configByIds.getItems();
                    for (Item item : items) {
                        // Top level: items with parent_id 0. Items with status 0 are built but not
                        // added, so their subtrees never appear, because the next passes only walk
                        // sourceItemList.
                        if (item.getParent_id() == 0) {
                            SourceItem sourceItem = new SourceItem();
                            sourceItem.setName(item.getName());
                            sourceItem.setId(item.getId());
                            if (item.getStatus() != 0) {
                                sourceItemList.add(sourceItem);
                            }
                            // Every node gets an empty child list so the next pass can add to it
                            // without a null check.
                            sourceItem.setList(new ArrayList<SourceItem>());
                            if (item.getId() == selectSouceId) {
                                sourceItem.setCheck(true);
                            }
                        }
                    }
                    // Second level: items whose parent is an added top node. When the customer's
                    // channel is found here, both it and its parent are marked checked.
                    for (SourceItem sourceItem : sourceItemList) {
                        for (Item item : items) {
                            if (sourceItem.getId() == item.getParent_id()) {
                                SourceItem sourceItem1 = new SourceItem();
                                sourceItem1.setName(item.getName());
                                sourceItem1.setId(item.getId());
                                if (item.getStatus() != 0) {
                                    sourceItem.getList().add(sourceItem1);
                                }
                                sourceItem1.setList(new ArrayList<SourceItem>());
                                if (item.getId() == selectSouceId) {
                                    sourceItem.setCheck(true);
                                    sourceItem1.setCheck(true);
                                }
                            }
                        }
                    }

                    // Third level. When the selected id matches, all three ancestors are checked;
                    // for example, selected 12 under 5 under 1 checks nodes 1, 5 and 12. Items
                    // nested deeper than this are not placed in the tree.
                    for (SourceItem sourceItem : sourceItemList) {
                        for (SourceItem sourceItem1 : sourceItem.getList()) {
                            for (Item item : items) {
                                if (sourceItem1.getId() == item.getParent_id()) {
                                    SourceItem sourceItem2 = new SourceItem();
                                    sourceItem2.setName(item.getName());
                                    sourceItem2.setId(item.getId());
                                    if (item.getStatus() != 0) {
                                        sourceItem1.getList().add(sourceItem2);
                                    }
                                    if (item.getId() == selectSouceId) {
                                        sourceItem.setCheck(true);
                                        sourceItem1.setCheck(true);
                                        sourceItem2.setCheck(true);
                                    }
                                }
                            }
                        }
                    }

                }
            }
        });

    }

    private void addListener() {
        wjClientSource.setOnClickListener(this);
        wjCurrentBuilding.setOnClickListener(this);
        wjHouseType.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.wj_client_source) {
            if (bottomPositionDialog == null) {
                bottomPositionDialog = new WJBottomGradingDialog();
            }
            // The dialog is shown before setItemData, and the same root object is passed on every
            // tap, so it reflects the tree as the callback filled it.
            bottomPositionDialog.show(getSupportFragmentManager(), "selectSource");
            bottomPositionDialog.setItemData(sourceItemAll);
        } else if (id == R.id.wj_current_building) {
            BuildingListActivity.startActivityForResult(this);
        } else if (id == R.id.wj_house_type) {
            showSelectHouseTypeDialog();
        } else if (id == R.id.wj_repeat_customers) {
            // Passes the current selection so the picker can preselect it. The result comes back
            // through onActivityResult and weakDataHolder.
            SelectStaffJumpUtil.modularJump(this, "repeat_customers", selectBeans);
        }
    }

    /**
     * Opens the house layout picker seeded with the current counts and writes the confirmed counts
     * back into the fields and the row.
     */
    private void showSelectHouseTypeDialog() {
        HouseTypeDialogFragment houseTypeDialogFragment = new HouseTypeDialogFragment();
        // Each count is passed minus 1. For example, room 3 becomes 2, and a count of 0 becomes
        // -1.
        houseTypeDialogFragment.setAllListAdapter(room - 1, hall - 1, kitchen - 1, toilet - 1);
        houseTypeDialogFragment.setOnHouseTypeConfirm(new HouseTypeDialogFragment.OnHouseTypeConfirmListener() {
            @Override
            public void onHouseTypeConfirm(int roomNum, int hallNum, int kitchenNum, int toiletNum) {
                // A confirmation with all four counts at 0 is ignored, so the previous counts and
                // row text stay.
                if (roomNum == 0 && hallNum == 0 && kitchenNum == 0 && toiletNum == 0) {
                    return;
                }
                room = roomNum;
                hall = hallNum;
                toilet = toiletNum;
                kitchen = kitchenNum;
                wjHouseType.setEtInfoContent(roomNum + "室" + hallNum + "厅" + kitchenNum + "厨" + toiletNum + "卫");

            }
        });
        houseTypeDialogFragment.show(getSupportFragmentManager(), "calculate_dialog");
    }


    /**
     * Releases what onCreate and initViews set up: the EventBus subscription, the voice control
     * and the upload registrations of the dynamic form views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        weakDataHolder = null;
        EventBus.getDefault().unregister(this);
        if (voiceInputControl != null) {
            voiceInputControl.onDestroy();
        }
        if (formClueViewTools != null) {
            formClueViewTools.unregisterServer4Upload(llMoreClientInfo);
        }
    }

    //权限获取
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (voiceInputControl != null) {
            voiceInputControl.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (formClueViewTools != null) {
            formClueViewTools.onRequestPermissionsResult(llMoreClientInfo, requestCode, permissions, grantResults);
        }
    }

    /**
     * Phone and source are checked first and stop with a toast. The dynamic form is checked only
     * after the fixed parameters are built; if isHasNotWrite reports true, the method returns with
     * nothing sent.
     */
    private void submitInfo() {
        if (TextUtils.isEmpty(wjClientPhone.getInfoContent())) {
            ToastView.showAutoDismiss(this, "请输入手机号");
            return;
        }
        if (selectSouceId == 0) {
            ToastView.showAutoDismiss(this, "请选择客户来源");
            return;
        }
        RequestParams params = new RequestParams();
        // The params object is new, so an empty name simply means no "name" key is sent.
        if (!TextUtils.isEmpty(etClientName.getText().toString())) {
            params.put("name", etClientName.getText().toString());
        } else {
            params.remove("name");
        }
        params.put("gender", gender + "");
        params.put("phone", wjClientPhone.getInfoContent());
        params.put("channel_id", selectSouceId + "");
        params.put("id", customerInfo.getId() + "");
        params.put("build_id", building_id);
        params.put("des", wjEditview.getContent());
        params.put("house_number", wjHouseNumber.getInfoContent());
        params.put("csr_floor_area", wjFloorArea.getInfoContent());
        params.put("csr_real_area", wjRealArea.getInfoContent());
        params.put("house_type", houseType + "");
        params.put("house_room_num", room + "");
        params.put("house_parlour_num", hall + "");
        params.put("house_toilet_num", toilet + "");
        params.put("house_kitchen_num", kitchen + "");
        // The staff ids go as one JSON array string, for example [3,7] for two users.
        params.put("prior_srv_user_id", JsonConverter.toJsonString(selectIds));
        if (customerInfo != null) {
            params.put("csr_customer_id", customerInfo.getCsr_customer_id() + "");
        }
        if (formClueViewTools.isHasNotWrite(llMoreClientInfo)) {
            return;
        }
        params.put("form_value", formClueViewTools.getFormValue(llMoreClientInfo));
        //上报数据
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        // The loading dialog opened above is dismissed in onCompleted or onError. A non-OK
        // response code arrives through onNext, leaves the page open and shows the server's
        // description.
        GeneralServiceBiz.getInstance(mContext).submitCustomerEdit(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(mContext, "提交失败，请稍后重试");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    CRMSuccessActivity.startActivity(EditClientInfoActivity.this, CRMSuccessActivity.PageType.COMMON_USE_PAGE,"客户资料编辑成功");
                    // After the success page is started, UpdateCustomerInfoEvent is posted so
                    // subscribers elsewhere can reload the customer, and then this page finishes.
                    EventBus.getDefault().post(new UpdateCustomerInfoEvent());
                    finish();
                    ToastView.showAutoDismiss(mContext, baseResponse.getDescription());

                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext, baseResponse.getDescription());
                    // A relogin code shows the message and then forces the user back to the login
                    // screen.
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext, baseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(mContext, baseResponse.getDescription());
                }
            }
        });
    }


    /**
     * Delivered on the main thread. It replaces both the id that will be submitted and the
     * building name shown, and a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBuilding(BuildingSelectEvent event) {
        if (event != null) {
            BuildingBean bean = event.getBuildingBean();
            building_id = bean.getId() + "";
            wjCurrentBuilding.setEtInfoContent(bean.getName());
        }
    }

    /**
     * Without a thread mode, EventBus calls this on the posting thread. It sets both the shown
     * name and the id that submitInfo and needAlerDialog read.
     */
    @Subscribe
    public void selectSource(ClueSourceEvent clueSourceEvent) {
        wjClientSource.setEtInfoContent(clueSourceEvent.getSourceItem().getName());
        selectSouceId = clueSourceEvent.getSourceItem().getId();
    }

    /**
     * Every result is first passed to the dynamic form views. The staff result is then recognized
     * by resultCode alone, whatever the requestCode was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (formClueViewTools != null) {
            formClueViewTools.onActivityResult(llMoreClientInfo, requestCode, resultCode, data);
        }
        // result code of the staff selection page
        if (resultCode == Constants.RESULT_SELECT_PERSON) {
            // Both lists are cleared before refilling, so an empty or missing selection clears the
            // staff and blanks the row.
            selectBeans.clear();
            selectIds.clear();
            ArrayList<UserBean> userBeans = (ArrayList<UserBean>) weakDataHolder.getData("select_staff");
            if (userBeans != null && userBeans.size() > 0) {
                selectBeans.addAll(userBeans);
                List<String> stringList = new ArrayList<>();
                for (UserBean userBean : userBeans) {
                    stringList.add(userBean.getNickname());
                    selectIds.add(userBean.getUser_id());
                }
                wjRepeatCustomers.setRightText(TextUtils.join("、", stringList));
            } else {
                wjRepeatCustomers.setRightText("");
            }
        }

    }

    /**
     * Hands the photo path from the event to the dynamic form views.
     */
    @Subscribe
    public void onSetPhotoEvent(OnSetWaterPhotoEvent event) {
        if (formClueViewTools != null) {
            formClueViewTools.setPhoto(llMoreClientInfo, event.getSrcPath());
        }
    }

    /**
     * Uses the same rule as the header back arrow: confirm only when something changed.
     */
    @Override
    public void onBackPressed() {
        if (needAlerDialog()) {
            BackDialogUtil.alertDialog(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Compares each editable value with the parsed record and returns true at the first
     * difference. The order covers the fixed fields, then the house layout, the description and
     * finally the dynamic form.
     */
    private boolean needAlerDialog() {
        if (!etClientName.getText().toString().equals(customerInfo.getName())) {
            return true;
        }
        if (gender != customerInfo.getGender()) {
            return true;
        }
        if (!wjClientPhone.getInfoContent().equals(customerInfo.getPhone())) {
            return true;
        }
        if (selectSouceId != customerInfo.getChannel_id()) {
            return true;
        }
        if (!wjCurrentBuilding.getInfoContent().equals(customerInfo.getBuild_name())) {
            return true;
        }
        if (!wjHouseNumber.getInfoContent().equals(String.valueOf(customerInfo.getHouse_number()))) {
            return true;
        }
        if (!wjFloorArea.getInfoContent().equals(customerInfo.getCsr_floor_area())) {
            return true;
        }
        if (!wjRealArea.getInfoContent().equals(customerInfo.getCsr_real_area())) {
            return true;
        }
        if (houseType != customerInfo.getHouse_type()) {
            return true;
        }
        if (isHouseTypeChanged()) {
            return true;
        }
        if (!wjEditview.getContent().equals(customerInfo.getDes())) {
            return true;
        }
        if (formIsChanged()) {
            return true;
        }

        return false;
    }

    /**
     * An empty house-type row counts as unchanged. Otherwise the row text is compared with the
     * same format built from the record; for example, after choosing 3/2/1/2 on a record of all
     * zeros, "3室2厅1厨2卫" differs from "0室0厅0厨0卫", so this returns true.
     */
    private boolean isHouseTypeChanged() {
        if (TextUtils.isEmpty(wjHouseType.getInfoContent())) {
            return false;
        }
        if (!wjHouseType.getInfoContent().equals(customerInfo.getHouse_room_num() + "室" + customerInfo.getHouse_parlour_num() + "厅" + customerInfo.getHouse_kitchen_num() + "厨" + customerInfo.getHouse_toilet_num() + "卫")) {
            return true;
        }
        return false;
    }

    /**
     * Asks each child of the dynamic form container whether it changed, across nine known view
     * types. Children of any other type are not considered.
     */
    private boolean formIsChanged() {
        for (int i = 0; i < llMoreClientInfo.getChildCount(); i++) {
            View child = llMoreClientInfo.getChildAt(i);
            if (child instanceof FormSingleLineTextView && ((FormSingleLineTextView) child).isChanged()) {
                return true;
            }
            if (child instanceof FormClueEditMultiLineText && ((FormClueEditMultiLineText) child).isChanged()) {
                return true;
            }
            if (child instanceof FormClueSelectTagView && ((FormClueSelectTagView) child).isChanged()) {
                return true;
            }
            if (child instanceof FormClueNumberIntItnputView && ((FormClueNumberIntItnputView) child).isChanged()) {
                return true;
            }
            if (child instanceof FormClueAmountnputView && ((FormClueAmountnputView) child).isChanged()) {
                return true;
            }
            if (child instanceof FormClueEditFilesView && ((FormClueEditFilesView) child).isChanged()) {
                return true;
            }
            if (child instanceof FormClueEditPhotoView && ((FormClueEditPhotoView) child).isChanged()) {
                return true;
            }
            if (child instanceof FormClueSingleDataView && ((FormClueSingleDataView) child).isChanged()) {
                return true;
            }
            if (child instanceof FormClueLocationView && ((FormClueLocationView) child).isChanged()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fixed identifier of this screen, returned to the base activity.
     */
    @Override
    public String getPageId() {
        return "page_crm_client_info_edit";
    }
}
