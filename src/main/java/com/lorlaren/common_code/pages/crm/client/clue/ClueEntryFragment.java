/*
 * Builds a screen that records a new customer lead, covering name and gender, phone, source
 * channel, building, house details, a text-and-voice description, server-defined extra fields and
 * chosen service staff, and then submits it to the server. initView wires the widgets and then
 * calls initData, which fills them from the OwnerBasicInfo draft in clueEntry; after that,
 * listeners copy edits back into that draft. The extra fields come from two chained requests:
 * getCompanyStruct gets the form structure id, then getCustomerStructInfo gets the fields and
 * splits them into a required panel and an optional panel. Choices made on other screens come back
 * as EventBus events (building, source, photo) or through onActivityResult (staff, handed over in
 * WeakDataHolder under "select_staff"). submitClue validates the input and posts it, and both the
 * header arrow and onBackPressed go through showIfNotEmptyDialog before closing.
 */
package com.lorlaren.common_code.pages.crm.client.clue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.pages.BaseFragment;
import com.raltetor.base.common.utils.InputMethodUtils;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.bean.AnalyEventMap;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.BuildingBean;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CompanyInfo;
import com.lorlaren.common_code.bean.CompanyStructBean;
import com.lorlaren.common_code.bean.CustomerFormBean;
import com.lorlaren.common_code.bean.OwnerBasicInfo;
import com.lorlaren.common_code.bean.SourceItem;
import com.lorlaren.common_code.bean.StructInfo;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.BuildingSelectEvent;
import com.lorlaren.common_code.callback.ClueSourceEvent;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OnSetWaterPhotoEvent;
import com.lorlaren.common_code.callback.OnTextWatcherListener;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.servicestaff.SelectStaffJumpUtil;
import com.lorlaren.common_code.pages.site.BuildingListActivity;
import com.lorlaren.common_code.pages.voice.VoiceInputViewControl;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.RunTimeConstant;
import com.lorlaren.common_code.utils.Util;
import com.lorlaren.common_code.utils.WeakDataHolder;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.HouseTypeDialogFragment;
import com.lorlaren.common_code.widget.WJEditInputView;
import com.lorlaren.common_code.widget.WJEditRowView;
import com.lorlaren.common_code.widget.form_clue.FormClueViewTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * Implements OnTextWatcherListener so the description input view reports its edits to
 * afterTextChanged here, and View.OnClickListener for the building, house type and staff rows
 * dispatched in onClick.
 */
public class ClueEntryFragment extends BaseFragment implements OnTextWatcherListener, View.OnClickListener {

    /**
     * Host activity, captured in onCreate; every toast, network call and dialog below uses it, so
     * it is null until onCreate has run.
     */
    private Activity mContext;
    private WJEditRowView wjSource, wjPhone, wj_current_building, wj_house_number;
    private WJEditInputView wjEditView;
    private EditText etName;
    private RadioGroup rgContanier, rgContanierHouse;
    private RadioButton rb_1, rb_2;
    private WJBottomGradingDialog bottomPositionDialog;
    private SourceItem sourceItemAll;
    /**
     * Channel id chosen in the source picker, set only by selectSource; 0 means nothing chosen,
     * and both submitClue and showIfNotEmptyDialog rely on that meaning.
     */
    private int selectSouceId;
    private VoiceInputViewControl voiceInputControl;
    private NestedScrollView svClueEntryPanel;
    /**
     * Building id kept as a string from eventBuilding; while empty, submitClue leaves build_id out
     * of the request.
     */
    private String building_id;
    /**
     * 0 when no radio button is checked, 1 for rb_1 and 2 for rb_2; sent as a string, so 2 becomes
     * "2".
     */
    private int gender = 0;
    private StringBuilder etContent;
    private WeakDataHolder weakDataHolder;
    private String login_company_id;
    private String phone;
    /**
     * Read in onDestroy: while false, the recorded voice list is copied into the draft.
     */
    private boolean isUploadSucess = false;
    private WJEditRowView wj_house_type, wjFloorArea, wjRealArea;
    /**
     * 0 until a button in rgContanierHouse is checked, then 1 or 2; sent as house_type.
     */
    private int houseType = 0;
    /**
     * Counts picked in the house type dialog; they stay 0 until a confirm with at least one
     * non-zero count.
     */
    private int room, hall, kitchen, toilet;
    /**
     * Draft of the lead: name, sex, phone and description are written into it as the user edits,
     * initData reads it back into the views, and it is created in initData when null.
     */
    private OwnerBasicInfo clueEntry;
    private FormClueViewTools formClueViewTools;
    private LinearLayout llClueMustFillPanel, llClueFollowMorePanel, llClueFollowRetry;
    private TextView tvClueEntryMoreBtn;
    /**
     * True while the optional-fields panel is expanded; the more button toggles it and
     * getCustomerStructInfo checks it to keep the panel hidden.
     */
    private boolean isShowMore = false;
    private String source_sub;
    /**
     * Taken from the fragment arguments and forwarded unchanged to CRMSuccessActivity after a
     * successful save; null when the argument is absent.
     */
    private CRMSuccessActivity.PageType pageType;
    /**
     * getCustomerStructInfo records the requested structure id here under "id".
     */
    public AnalyEventMap eventData = new AnalyEventMap();
    /**
     * Staff picked last time, passed to the staff picker so it opens with them selected; replaced
     * on each staff result.
     */
    private ArrayList<UserBean> selectBeans = new ArrayList<>();//已经选中的
    private TextView tvWjSingRowRight;
    /**
     * Numeric user ids of selectBeans in the same order, sent as a JSON array such as [12,34]
     * under prior_srv_user_id.
     */
    private ArrayList<Integer> selectIds = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_clue_entry;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Registered here and unregistered in onDestroy, so the @Subscribe methods below receive
        // events for the whole life of the fragment.
        EventBus.getDefault().register(this);


    }

    /**
     * The back arrow goes through the unsaved-content check instead of closing directly; the
     * right-hand text submits the lead.
     */
    private void initHeadView(View view) {
        HeadView head_view = ((HeadView) view.findViewById(R.id.head_view));
        head_view.setTitle("线索录入");
        head_view.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                showIfNotEmptyDialog();
            }
        });
        head_view.setRightText("提交", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                submitClue();

            }
        });
    }

    /**
     * Runs first in initView so that phone and pageType are filled before initData reads phone as
     * a fallback.
     */
    private void initParams() {
        weakDataHolder = WeakDataHolder.getInstance();
        etContent = new StringBuilder();
        CompanyInfo companyInfo = LoginUtil.getCompanyInfo(mContext);
        if (companyInfo != null) {
            if (!TextUtils.isEmpty(companyInfo.getBus_id())) {
                // Strips the "cmp#" prefix, so a bus id of "cmp#42" becomes "42"; the field stays
                // null when there is no company info or the id is empty.
                login_company_id = companyInfo.getBus_id().replace("cmp#", "");
            }
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageType = (CRMSuccessActivity.PageType) bundle.getSerializable("pageType");
            phone = bundle.getString("phone");
        }
    }


    /**
     * Shows the picked staff as one line of nicknames joined by "、", so ["A","B"] is shown as
     * "A、B".
     */
    private void initDoUser(List<UserBean> selist) {
        List<String> stfList = new ArrayList<>();
        for (UserBean user : selist) {
            stfList.add(user.getNickname());
        }

        String staffName = TextUtils.join("、", stfList);
        tvWjSingRowRight.setText(staffName);
    }


    /**
     * The dynamic field views may have started their own activities, so every result is passed on
     * to both panels before the staff result is checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != formClueViewTools) {
            formClueViewTools.onActivityResult(llClueMustFillPanel, requestCode, resultCode, data);
            formClueViewTools.onActivityResult(llClueFollowMorePanel, requestCode, resultCode, data);
        }
        // The staff result is recognised by resultCode, not requestCode. Both lists are cleared
        // first so a new pick replaces the old one, and an empty or missing list clears the label.
        if (resultCode == Constants.RESULT_SELECT_PERSON) {
            selectBeans.clear();
            selectIds.clear();
            ArrayList<UserBean> userList = (ArrayList<UserBean>) weakDataHolder.getData("select_staff");
            if (userList != null && userList.size() > 0) {
                selectBeans.addAll(userList);
                initDoUser(userList);
                for (UserBean bean : userList) {
                    // Integer.valueOf throws NumberFormatException if a user id is not numeric,
                    // which would end this loop partway through.
                    selectIds.add(Integer.valueOf(bean.getUser_id()));
                }
            } else {
                tvWjSingRowRight.setText("");

            }
        }
    }

    /**
     * Delivered on the posting thread because no threadMode is given; the same source path is
     * handed to both panels.
     */
    @Subscribe
    public void onSetPhotoEvent(OnSetWaterPhotoEvent onSetWaterPhotoEvent) {
        formClueViewTools.setPhoto(llClueMustFillPanel, onSetWaterPhotoEvent.getSrcPath());
        formClueViewTools.setPhoto(llClueFollowMorePanel, onSetWaterPhotoEvent.getSrcPath());
    }

    /**
     * The order matters: views are found before initData writes into them, and initData creates
     * clueEntry before it checks a radio button, so the gender listener's setSex call has a draft
     * to write to.
     */
    @Override
    protected void initView(View view) {
        initParams();
        initHeadView(view);
        llClueMustFillPanel = (LinearLayout) view.findViewById(R.id.ll_clue_follow_panel);
        llClueFollowMorePanel = (LinearLayout) view.findViewById(R.id.ll_clue_follow_more_panel);
        llClueFollowRetry = (LinearLayout) view.findViewById(R.id.ll_clue_follow_retry);
        formClueViewTools = new FormClueViewTools(mContext);

        wj_current_building = (WJEditRowView) view.findViewById(R.id.wj_current_building);
        wj_house_number = (WJEditRowView) view.findViewById(R.id.wj_house_number);
        wjFloorArea = (WJEditRowView) view.findViewById(R.id.wj_floor_area);
        wjRealArea = (WJEditRowView) view.findViewById(R.id.wj_real_area);
        wj_house_type = (WJEditRowView) view.findViewById(R.id.wj_house_type);
        // Both area fields accept decimal numbers, and setDecimalNum limits them to two digits
        // after the point.
        wjFloorArea.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        wjRealArea.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        wjFloorArea.setDecimalNum(2, "");
        wjRealArea.setDecimalNum(2, "");
        wj_current_building.setOnClickListener(this);
        wj_house_type.setOnClickListener(this);

        etName = (EditText) view.findViewById(R.id.et_name);
        wjSource = (WJEditRowView) view.findViewById(R.id.wj_source);
        wjPhone = (WJEditRowView) view.findViewById(R.id.wj_phone);
        wjEditView = (WJEditInputView) view.findViewById(R.id.wj_editview);
        rgContanier = (RadioGroup) view.findViewById(R.id.rg_contanier);
        rgContanierHouse = (RadioGroup) view.findViewById(R.id.rg_contanier_house);
        rb_1 = (RadioButton) view.findViewById(R.id.rb_1);
        rb_2 = (RadioButton) view.findViewById(R.id.rb_2);
        wjPhone.setInputType(InputType.TYPE_CLASS_NUMBER);

        rgContanier.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Removes both radio labels from the name before appending the new one, so
                // switching gender swaps the suffix instead of stacking it; replace removes every
                // occurrence, including one inside the name itself.
                String etNameS = etName.getText().toString().replace(rb_1.getText().toString(), "").replace(rb_2.getText().toString(), "");

                if (checkedId == R.id.rb_1) {
                    gender = 1;
                    // When the name is empty, no label is written, so choosing a gender alone
                    // leaves the name field blank.
                    if (!TextUtils.isEmpty(etNameS)) {
                        etName.setText(etNameS + rb_1.getText().toString());
                    }
                    // The check icons are swapped by hand, each button getting either the selected
                    // or the unselected drawable.
                    rb_1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_single_selected), null, null, null);
                    rb_2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_unselected), null, null, null);
                } else if (checkedId == R.id.rb_2) {
                    gender = 2;
                    if (!TextUtils.isEmpty(etNameS)) {
                        etName.setText(etNameS + rb_2.getText().toString());
                    }
                    rb_1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_unselected), null, null, null);
                    rb_2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_single_selected), null, null, null);
                }

                // Moves the cursor to the end of the rewritten name so further typing goes after
                // the suffix.
                if (!TextUtils.isEmpty(etName.getText().toString())) {
                    if (etName.getText().toString().length() > 0) {
                        etName.setSelection(etName.getText().toString().length());
                    }

                }
                // Also runs when initData calls rgContanier.check, which writes the draft's own
                // sex value back into it.
                clueEntry.setSex(gender);
            }
        });

        rgContanierHouse.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two house buttons leave houseType unchanged.
                if (checkedId == R.id.rb_1_house) {
                    houseType = 1;
                } else if (checkedId == R.id.rb_2_house) {
                    houseType = 2;
                }
            }
        });

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies every change into the draft, including the label rewrite made by the
                // gender listener.
                clueEntry.setName(etName.getText().toString());

            }
        });
        wjEditView.setOnTextWatcherListener(this);
        initData();
        svClueEntryPanel = (NestedScrollView) view.findViewById(R.id.sv_clue_entry_panel);
        voiceInputControl = new VoiceInputViewControl(svClueEntryPanel);
        // The voice control reacts to focus changes on the description's edit text and works
        // inside the scroll view it was given.
        wjEditView.getEditText().setOnFocusChangeListener(voiceInputControl);
        // Hides the keyboard while the user drags the form; returning false lets the scroll view
        // still handle the drag.
        svClueEntryPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    InputMethodUtils.hide(v.getContext());
                }
                return false;
            }
        });
        // The source tree is loaded with the page, so the picker has it when first opened: the
        // dialog reads it as soon as it is created.
        initChannelData();
        //来源
        wjSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The source dialog is created once and reused on later clicks.
                if (null == bottomPositionDialog) {
                    bottomPositionDialog = new WJBottomGradingDialog();
                }
                bottomPositionDialog.show(getActivity().getSupportFragmentManager(), "selectSource");
                // Returns at once when the source tree already exists; otherwise it starts another
                // load, and setItemData then receives null until the config callback has built the
                // tree.
                initChannelData();
                bottomPositionDialog.setItemData(sourceItemAll);
            }
        });
        tvClueEntryMoreBtn = (TextView) view.findViewById(R.id.tv_clue_entry_more_btn);
        tvClueEntryMoreBtn.setText("更多");
        tvClueEntryMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label and panel visibility are chosen from the old flag before it is
                // flipped; for example, while collapsed (false) the panel becomes visible and the
                // flag becomes true.
                tvClueEntryMoreBtn.setText(isShowMore ? "更多" : "收起");
                llClueFollowMorePanel.setVisibility(isShowMore ? View.GONE : View.VISIBLE);
                isShowMore = !isShowMore;
                if (isShowMore) {
                    showMoreView();
                }
            }
        });
        // Opens the multi-select staff picker through onClick; the picked staff return in
        // onActivityResult.
        view.findViewById(R.id.rl_work_create_do).setOnClickListener(this);
        tvWjSingRowRight = (TextView) view.findViewById(R.id.tv_wj_sing_row_right);
        llClueFollowRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCompanyStruct();
            }
        });
        // The structure request is posted 100 ms later on the main thread, after initView returns.
        svClueEntryPanel.postDelayed(new Runnable() {
            @Override
            public void run() {
                getCompanyStruct();
            }
        }, 100);

        // Must run after the house type row and description view have been found, since it only
        // changes their visibility.
        checkJYJView();
    }

    /**
     * Shows the house type row and the description view only when the running app name equals
     * APP_NAME_JYJ; otherwise they keep the visibility set by the layout.
     */
    private void checkJYJView() {
        if (RunTimeConstant.APP_NAME.equals(RunTimeConstant.APP_NAME_JYJ)) {
            wj_house_type.setVisibility(View.VISIBLE);
            wjEditView.setVisibility(View.VISIBLE);
        }
    }

    private void showMoreView() {
        // Posted so the sizes are measured after the optional panel has become visible. With a
        // 1000 px viewport and 1800 px of content the distance is 800, which is not more than
        // 1000, so the form scrolls by 800; with 2600 px of content the distance is 1600, so it
        // scrolls to the more button's y instead.
        svClueEntryPanel.post(new Runnable() {
            @Override
            public void run() {
                int scrollViewHeight = svClueEntryPanel.getMeasuredHeight();
                int childViewHeight = svClueEntryPanel.getChildAt(0).getMeasuredHeight();
                int scrollDistance = childViewHeight - scrollViewHeight;
                if (scrollDistance > scrollViewHeight) {
                    int y = (int) tvClueEntryMoreBtn.getY();
                    svClueEntryPanel.smoothScrollTo(0, 0);
                    svClueEntryPanel.smoothScrollTo(0, y);
                } else {
                    svClueEntryPanel.smoothScrollBy(0, scrollDistance);
                }
            }
        });
    }

    /**
     * 户型选择
     */
    private void showSelectHouseTypeDialog() {
        HouseTypeDialogFragment houseTypeDialogFragment = new HouseTypeDialogFragment();
        // Each count is passed minus one, so a saved 3 rooms becomes 2 and an untouched 0 becomes
        // -1.
        houseTypeDialogFragment.setAllListAdapter(room - 1, hall - 1, kitchen - 1, toilet - 1);
        houseTypeDialogFragment.setOnHouseTypeConfirm(new HouseTypeDialogFragment.OnHouseTypeConfirmListener() {
            @Override
            public void onHouseTypeConfirm(int room, int hall, int kitchen, int toilet) {
                // A confirm with all four counts at zero is ignored and the previous counts and
                // label stay.
                if (room == 0 && hall == 0 && kitchen == 0 && toilet == 0) {
                    return;
                }
                ClueEntryFragment.this.room = room;
                ClueEntryFragment.this.hall = hall;
                ClueEntryFragment.this.toilet = toilet;
                ClueEntryFragment.this.kitchen = kitchen;
                // Builds a label such as 3室2厅1厨2卫 from counts 3, 2, 1 and 2.
                wj_house_type.setEtInfoContent(room + "室" + hall + "厅" + kitchen + "厨" + toilet + "卫");
            }
        });
        houseTypeDialogFragment.show(getActivity().getSupportFragmentManager(), "calculate_dialog");
    }

    /**
     * 来源，渠道数据
     */
    private void initChannelData() {
        // Once the tree is built, it is kept for the life of the page.
        if (sourceItemAll != null) {
            return;
        }
        ConfigUtils.getInstance().getConfigByColumn(mContext, "channel_dic", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                // With no config, sourceItemAll stays null, so the next call tries again.
                if (config == null) {
                    return;
                }

                // Builds a three-level tree from the flat item list. Top nodes have parent_id 0,
                // second-level nodes are children of kept top nodes, and third-level nodes are
                // children of kept second-level nodes. Items with status 0 are left out, so their
                // children are never reached, and anything deeper than three levels is not
                // attached. Each level scans the whole list once per parent.
                sourceItemAll = new SourceItem();
                List<SourceItem> topList = new ArrayList<>();
                sourceItemAll.setList(topList);
                List<Item> data = config.getItems();
                for (Item item : data) {
                    if (item.getParent_id() == 0) {
                        SourceItem source = new SourceItem();
                        source.setName(item.getName());
                        source.setId(item.getId());
                        if (item.getStatus() != 0) {
                            topList.add(source);
                        }
                        source.setList(new ArrayList<SourceItem>());
                    }
                }

                for (SourceItem item : topList) {
                    for (Item list : data) {
                        if (item.getId() == list.getParent_id()) {
                            SourceItem source = new SourceItem();
                            source.setName(list.getName());
                            source.setId(list.getId());
                            if (list.getStatus() != 0) {
                                item.getList().add(source);
                            }
                            source.setList(new ArrayList<SourceItem>());
                        }
                    }
                }

                for (SourceItem item : topList) {
                    for (SourceItem sec : item.getList()) {
                        for (Item list : data) {
                            if (sec.getId() == list.getParent_id()) {
                                SourceItem source = new SourceItem();
                                source.setName(list.getName());
                                source.setId(list.getId());
                                if (list.getStatus() != 0) {
                                    sec.getList().add(source);
                                }
                            }


                        }
                    }
                }
            }
        });
    }

    /**
     * Releases everything tied to the page: the EventBus subscription, the upload registrations of
     * both panels and the voice control.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        weakDataHolder = null;
        EventBus.getDefault().unregister(this);
        if (null != formClueViewTools) {
            formClueViewTools.unregisterServer4Upload(llClueMustFillPanel);
            formClueViewTools.unregisterServer4Upload(llClueFollowMorePanel);
        }
        if (null != voiceInputControl) {
            voiceInputControl.onDestroy();
        }

        // Keeps the recorded voice clips in the draft.
        if (!isUploadSucess) {
            clueEntry.setDes_mp3(wjEditView.getAllVoiceList());
        }
    }

    /**
     * Restores the form from clueEntry; with a freshly created draft, only the phone argument from
     * initParams can fill anything.
     */
    @Override
    protected void initData() {
        super.initData();
        if (clueEntry == null) {
            clueEntry = new OwnerBasicInfo();
        }
        source_sub = clueEntry.getSource_id() + "";
        gender = clueEntry.getSex();
        // The cursor is moved to the end of the restored name.
        if (!TextUtils.isEmpty(clueEntry.getName())) {
            etName.setText(clueEntry.getName());
            etName.setSelection(etName.getText().toString().length());
        }


        // Checking a button fires the gender listener, which appends the label to the restored
        // name and sets the icons.
        if (clueEntry.getSex() == 1) {
            rgContanier.check(R.id.rb_1);
        } else if (clueEntry.getSex() == 2) {
            rgContanier.check(R.id.rb_2);
        }

        // A phone stored in the draft takes precedence over the phone passed in the arguments.
        if (!TextUtils.isEmpty(clueEntry.getPhone())) {
            wjPhone.setEtInfoContent(clueEntry.getPhone());
        } else if (!TextUtils.isEmpty(phone)) {
            wjPhone.setEtInfoContent(phone);
        }

        List<Integer> sids = new ArrayList<>();
        sids.add(clueEntry.getSource_id());

        wjEditView.setContent(clueEntry.getDes());


        // Saved voice clips are shown again only when the list is non-empty.
        if (clueEntry.getDes_mp3() != null && clueEntry.getDes_mp3().size() > 0) {
            wjEditView.setNetPath(clueEntry.getDes_mp3());
        }

    }

    /**
     * 提交
     */
    private void submitClue() {
        // Checks run in order: phone present, phone format, then source chosen. The first failure
        // shows a toast and returns, so nothing is sent.
        if (TextUtils.isEmpty(wjPhone.getInfoContent())) {
            ToastView.showAutoDismiss(mContext, "请输入手机号");
            return;
        }
        if (!Util.isPhoneNumberValid(wjPhone.getInfoContent())) {
            ToastView.showAutoDismiss(mContext, "请输入正确的电话号码");
            return;
        }

        if (selectSouceId == 0) {
            ToastView.showAutoDismiss(mContext, "请选择客户来源");
            return;
        }

        RequestParams requestParams = new RequestParams();

        // An empty name is left out of the request instead of being sent as an empty string.
        if (!TextUtils.isEmpty(etName.getText().toString())) {
            requestParams.put("name", etName.getText().toString());
        } else {
            requestParams.remove("name");
        }
        requestParams.put("gender", gender + "");

        requestParams.put("phone", wjPhone.getInfoContent());
        requestParams.put("channel_id", selectSouceId + "");

        if (TextUtils.isEmpty(building_id)) {
            requestParams.remove("build_id");
        } else {
            requestParams.put("build_id", building_id);
        }

        // The description is trimmed; the house number and both areas are sent as typed and may be
        // empty strings.
        requestParams.put("des", wjEditView.getContent().trim());
        requestParams.put("house_number", wj_house_number.getInfoContent());
        requestParams.put("csr_floor_area", wjFloorArea.getInfoContent());
        requestParams.put("csr_real_area", wjRealArea.getInfoContent());
        requestParams.put("house_type", houseType + "");

        // When no house type was confirmed, all four counts are sent as "0".
        requestParams.put("house_room_num", room + "");
        requestParams.put("house_parlour_num", hall + "");
        requestParams.put("house_toilet_num", toilet + "");
        requestParams.put("house_kitchen_num", kitchen + "");
        if (selectIds.size() > 0) {
            requestParams.put("prior_srv_user_id", JsonConverter.toJsonString(selectIds));
        }

        // Required dynamic fields are checked last; a gap returns here before the loading dialog,
        // and any prompt comes from the form tools.
        if (formClueViewTools.isHasNotWrite(llClueMustFillPanel)) {
            return;
        }
        // Collects the values of both the required and the optional panels into one form_value
        // entry.
        requestParams.put("form_value", formClueViewTools.getFormValue(llClueMustFillPanel, llClueFollowMorePanel));
        ProgressDialogUtil.showLoadingDialog(mContext, R.string.submit);
        // The loading dialog shown above is dismissed in onCompleted and in onError.
        GeneralServiceBiz.getInstance(mContext).submitCustomerSave(requestParams, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse customerSaveResponse) {
                // On success the response data is turned into JSON and parsed as the new customer
                // id, so a data of 105 becomes "105" and then 105; non-numeric data makes parseInt
                // throw NumberFormatException. The id stays 0 when there is no data.
                if (Constants.RESPONSE_OK.equals(customerSaveResponse.getCode())) {
                    int customerId = 0;
                    if (null != customerSaveResponse.getData() && null != JsonConverter.toJsonString(customerSaveResponse.getData())) {
                        customerId = Integer.parseInt(JsonConverter.toJsonString(customerSaveResponse.getData()));
                    }
                    CRMSuccessActivity.startActivity(mContext, pageType, customerId);
                    getActivity().finish();
                    ToastView.showAutoDismiss(mContext, customerSaveResponse.getDescription());
                } else if (Constants.RESPONSE_RELOGIN.equals(customerSaveResponse.getCode())) {//未登录或登录已超时
                    ToastView.showAutoDismiss(mContext, customerSaveResponse.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(customerSaveResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext, customerSaveResponse.getDescription());

                } else {
                    ToastView.showAutoDismiss(mContext, customerSaveResponse.getDescription());
                }
            }
        });
    }

    /**
     * Loads the dynamic fields of the given structure. Fields with getRequired() equal to 1 go to
     * the required panel and all others to the optional panel; both panels are cleared first, so a
     * retry does not add duplicates.
     */
    private void getCustomerStructInfo(int struct_id) {
        final RequestParams params = new RequestParams();
        params.put("id", struct_id + "");
        eventData.put("id", struct_id + "");
        GeneralServiceBiz.getInstance(mContext).getCustomerStructInfo(params, new Observer<BaseResponse<StructInfo>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                // A failed request hides the more button and shows the retry row, which calls
                // getCompanyStruct again.
                tvClueEntryMoreBtn.setVisibility(View.GONE);
                llClueFollowRetry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(BaseResponse<StructInfo> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    tvClueEntryMoreBtn.setVisibility(View.VISIBLE);
                    llClueFollowRetry.setVisibility(View.GONE);
                    // getData() is used without a null check on a successful code.
                    List<CustomerFormBean> formBeans = response.getData().getFields();
                    llClueMustFillPanel.removeAllViews();
                    llClueFollowMorePanel.removeAllViews();
                    if (null != formBeans) {
                        for (CustomerFormBean bean : formBeans) {
                            View view = formClueViewTools.getFormView(svClueEntryPanel, bean);
                            if (bean.getRequired() == 1) {
                                llClueMustFillPanel.addView(view);
                            } else {
                                llClueFollowMorePanel.addView(view);
                            }
                        }
                    }
                    // Keeps the optional panel collapsed unless the user had already expanded it.
                    if (!isShowMore) {
                        llClueFollowMorePanel.setVisibility(View.GONE);
                    }
                    // The more button appears only when there are optional fields to reveal.
                    if (llClueFollowMorePanel.getChildCount() > 0) {
                        tvClueEntryMoreBtn.setVisibility(View.VISIBLE);
                    } else {
                        tvClueEntryMoreBtn.setVisibility(View.GONE);
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                } else {
                    tvClueEntryMoreBtn.setVisibility(View.GONE);
                    llClueFollowRetry.setVisibility(View.VISIBLE);

                    ToastView.showAutoDismiss(mContext, response.getDescription());
                }
            }
        });
    }

    /**
     * 获取公司架构以及结构体id
     */
    private void getCompanyStruct() {
        // First step of loading the form: it gets the customer form structure id and, on a
        // successful code with data, chains into getCustomerStructInfo. Errors and non-success
        // codes hide the more button but do not show the retry row.
        GeneralServiceBiz.getInstance(mContext).getCompanyStruct(new Observer<BaseResponse<CompanyStructBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                tvClueEntryMoreBtn.setVisibility(View.GONE);
            }

            @Override
            public void onNext(BaseResponse<CompanyStructBean> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (null != response.getData())
                        getCustomerStructInfo(response.getData().getCustomer_form_struct_id());
                } else {
                    ProgressDialogUtil.dismissLoadingDialog();
                    tvClueEntryMoreBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Permission results go to the voice control and to both dynamic panels, since any of them may
     * have asked for a permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != voiceInputControl) {
            voiceInputControl.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        if (null != formClueViewTools) {
            formClueViewTools.onRequestPermissionsResult(llClueMustFillPanel, requestCode, permissions, grantResults);
            formClueViewTools.onRequestPermissionsResult(llClueFollowMorePanel, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Called through the description view's listener. It copies the phone and the description into
     * the draft only when they are non-empty, so clearing a field keeps the last non-empty value,
     * and the phone is sampled at the same moment as the description.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(wjPhone.getInfoContent())) {
            clueEntry.setPhone(wjPhone.getInfoContent());
        }
        if (!TextUtils.isEmpty(wjEditView.getContent())) {
            clueEntry.setDes(wjEditView.getContent());
        }


    }

    /**
     * Dispatches the row clicks registered with this fragment: building list, house type dialog
     * and staff picker.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wj_current_building) {
            BuildingListActivity.startActivityForResult(mContext);
        } else if (id == R.id.wj_house_type) {
            showSelectHouseTypeDialog();
        } else if (id == R.id.rl_work_create_do) {
            //点击跳转到多选
            SelectStaffJumpUtil.modularJump(getActivity(), "repeat_customers", selectBeans);
        }
    }

    /**
     * Delivered on the main thread because it updates a view. The building id is stored as text,
     * so 7 becomes "7".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBuilding(BuildingSelectEvent event) {
        if (event != null) {
            BuildingBean buildingBean = event.getBuildingBean();
            building_id = buildingBean.getId() + "";
            wj_current_building.setEtInfoContent(buildingBean.getName());
        }
    }

    /**
     * Delivered on the posting thread; it stores the picked channel id that submitClue requires to
     * be non-zero.
     */
    @Subscribe
    public void selectSource(ClueSourceEvent sourceEvent) {
        wjSource.setEtInfoContent(sourceEvent.getSourceItem().getName());
        selectSouceId = sourceEvent.getSourceItem().getId();
    }

    /**
     * If any field holds a value, including a gender choice, a non-zero house count or a dynamic
     * form value, the user is asked to confirm before leaving. The right button closes the
     * activity and the left button only dismisses the dialog; with nothing entered, the activity
     * closes at once.
     */
    private void showIfNotEmptyDialog() {
        if (rb_1.isChecked() || rb_2.isChecked() || !TextUtils.isEmpty(etName.getText().toString()) || !TextUtils.isEmpty(wjPhone.getInfoContent())
                || selectSouceId != 0 || !TextUtils.isEmpty(building_id) || !TextUtils.isEmpty(wj_house_number.getInfoContent()) || !TextUtils.isEmpty(wjFloorArea.getInfoContent()) || !TextUtils.isEmpty(wjRealArea.getInfoContent()) ||
                houseType != 0 || room != 0 || hall != 0 || toilet != 0 || kitchen != 0 || !TextUtils.isEmpty(wjEditView.getContent().trim())
                || !TextUtils.isEmpty(formClueViewTools.getFormValue(llClueMustFillPanel, llClueFollowMorePanel))) {
            new AlertDialogUtil.AlertDialogBuilder()
                    .setContent("有内容未保存，是否返回？")
                    .setLeftBtnStr("取消")
                    .setRightBtnStr("确认")
                    .showAlertDialog(mContext, new AlertDialogUtil.OnClickListener() {
                        @Override
                        public void onRightButtonClickListener() {
                            getActivity().finish();
                        }

                        @Override
                        public void onLeftButtonClickListener() {

                        }
                    });
        } else {
            getActivity().finish();
        }
    }

    /**
     * Routes a back press through the same unsaved-content check as the header arrow.
     */
    public void onBackPressed() {
        showIfNotEmptyDialog();

    }
}
