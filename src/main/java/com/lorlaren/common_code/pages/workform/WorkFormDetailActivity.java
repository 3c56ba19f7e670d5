/*
 * Shows one work order: it loads the order's details and a paged list of its progress entries,
 * fills a list header with the details, and sets up the bottom button and the top-right menu
 * according to the signed-in user's role. The order id comes from the launching intent, and a
 * single shared parameter map carries tid, page and page_size for both loads. Each details load
 * fills taskInfo and, for open orders, runs handlerBtnView, which sets userId, obj,
 * isExecutiveUser and isAddUser; the click handlers read these fields afterwards. Completing,
 * closing or reassigning the order sends a separate request, and on success it posts EventBus
 * events and finishes the screen.
 */
package com.lorlaren.common_code.pages.workform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.bean.TaskInfo;
import com.lorlaren.common_code.bean.TaskProgress;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.callback.OnUpdateUnfinishNum;
import com.lorlaren.common_code.callback.WorkFormEditEvent;
import com.lorlaren.common_code.callback.WorkFormTurnEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.adapter.WorkDetailAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.servicestaff.SelectStaffJumpUtil;
import com.lorlaren.common_code.pages.site.ProgressDetailActivity;
import com.lorlaren.common_code.pages.site.SiteDetailActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.PlayVoiceButton;
import com.lorlaren.common_code.widget.SimpleItemDecoration;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJDialogFragmentBottomList;
import com.lorlaren.common_code.widget.WJLabel;
import com.lorlaren.common_code.widget.WJSingleRowView;
import com.lorlaren.common_code.widget.gridimage.GridImageView;
import com.lorlaren.common_code.widget.pilelayout.PileLayout;
import com.lorlaren.common_code.widget.tag_text.TagTextView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * 工单详情页
 */

public class WorkFormDetailActivity extends AppBaseActivity {
    /**
     * Intent extra key for the work order id; initParams reads it with a default of 0 when the
     * extra is missing.
     */
    public static final String TASK_ID = "task_Id";
    /**
     * These three labels are both the text of the menu rows and the case values of the switch in
     * the menu listener, so a row only triggers an action if it holds one of these exact strings.
     */
    public static final String TASK_CLOSE = "关闭工单";
    public static final String FORM_TURN = "转派工单";
    public static final String FORM_EDIT = "编辑工单";
    private Context mContext;
    /**
     * Shared by fetchData and fetchProgressList and reused for every call, so the details request
     * also carries whatever page and page_size are set at that moment. The submit methods build
     * their own maps instead.
     */
    private RequestParams requestParams;
    private EmptyView emptyView, emptyNoContentView;
    private WorkDetailAdapter completeAdapter;
    private HeadView mHeadView;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private WJBlueButton wjbbDetailBtn;
    private TagTextView tvItemWorkCompleteName;
    private TextView tvWorkFormDetailDateEnd, tvItemWorkDetailUser, tvWorkFormDetailDoComplete;
    private WJSingleRowView wjSiteInfo;
    private WJLabel wjlItemWorkDetailTag, wjlWorkFormDetailTag;
    private PlayVoiceButton play_voice_button;
    private PileLayout pileLayoutDetailDoUser, pileLayoutDetailCopyUser;
    private View rlWorkFormDetailDatePanel, rlCcUsers;
    private int taskId;
    /**
     * userId is filled only by handlerBtnView, so it stays null until an open order has loaded at
     * least once.
     */
    private String userId, login_user_id;
    private WJDialogFragmentBottomList dialogBottomList;
    /**
     * This is the list instance handed to the menu dialog in initView; handlerBtnView clears it
     * and refills it in place on each load rather than assigning a new list.
     */
    private List<String> dialogContents = new ArrayList<>();
    private String project_id, project_name;
    /**
     * The executive entry for the signed-in user, or null when the user is not an executive; a
     * non-creator can only complete the order when this is set.
     */
    TaskInfo.ExecutiveUsersBean obj = null;
    private TaskInfo taskInfo;
    private GridImageView gridImg;
    /**
     * Both flags are recomputed by handlerBtnView on each load of an open order. The bottom button
     * uses them to choose between the add-progress screen and the direct completion dialog.
     */
    private boolean isExecutiveUser = false, isAddUser = false;
    //关联内容的整体View
    private View ll_dynamic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initParams must run before initView, because the first load posted at the end of
        // initView reads requestParams and taskId.
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.layout_refresh_recycler_view_and_btn);
        // Registered here so that edit events posted while this screen is alive trigger a reload
        // through eventEdit.
        EventBus.getDefault().register(this);
        initParams();
        initHead();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread when a WorkFormEditEvent is posted. It reloads the details and
     * resets the progress list to page 1, because edits can change both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventEdit(WorkFormEditEvent event) {
        fetchData();
        fetchProgressList(SwipyRefreshLayoutDirection.TOP);
    }

    private void initParams() {
        requestParams = new RequestParams();
        // Page size 24 and page 1 are the starting values; fetchProgressList later rewrites page
        // for refreshes and load-more.
        requestParams.put("page_size", "24");
        requestParams.put("page", "1");
        // A missing extra yields 0, which is then sent as tid in every request.
        taskId = getIntent().getIntExtra(TASK_ID, 0);
        User user = LoginUtil.getUserInfo(this);
        if (user != null) {
            login_user_id = user.getBus_user_id();
        }
    }

    @Override
    public String getPageId() {
        // Fixed page identifier returned to the base activity.
        return "page_sheet_detail";
    }

    private void initHead() {
        mHeadView = findViewById(R.id.head_view);
        mHeadView.setTitle("工单详情");
        mHeadView.setTitleColor(R.color.color_text_deep);
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        emptyNoContentView = findViewById(R.id.empty_view);
        // The full-screen empty view starts visible and is hidden only after the details response
        // comes back OK, so failed or pending loads keep it in front.
        emptyNoContentView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout = findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The spinner is set explicitly because the same handler serves both directions;
                // for BOTTOM, fetchProgressList does not set it.
                mSwipeRefreshLayout.setRefreshing(true);
                fetchData();
                // Passing the swipe direction decides whether the progress list is reset to page 1
                // (TOP) or advances one page.
                fetchProgressList(direction);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        completeAdapter = new WorkDetailAdapter();
        recyclerView.setAdapter(completeAdapter);
        //空布局
        emptyView = new EmptyView(mContext);
        // This empty view sits inside the adapter and shows progress-list errors and the "no
        // content" state, separate from the full-screen emptyNoContentView.
        completeAdapter.setEmptyView(emptyView);
        completeAdapter.disableLoadMoreIfNotFullPage(recyclerView);
        completeAdapter.setOnClickHeaderImgListener(new OnClickHeaderImgListener() {
            @Override
            public void clickImg(int position) {
                TaskProgress taskProgress = completeAdapter.getItem(position);
                // Supplier progress entries open the personnel card in mode 1 with the supplier
                // id; all others use mode 0 with only the user id.
                if (taskProgress.getIs_supplier() == 1) {//供应商进度
                    PersonnelCardActivity.startActivity(mContext, taskProgress.getUser_id(), 1, taskProgress.getSupplier().getId());
                } else {//普通进度
                    PersonnelCardActivity.startActivity(mContext, taskProgress.getUser_id(), 0);
                }
            }
        });
        //头部
        initRecyclerHead();
        //分割线
        SimpleItemDecoration decoration = new SimpleItemDecoration(this, 1, 0, completeAdapter.getHeaderLayoutCount());
        decoration.setDrawable(getResources().getDrawable(R.drawable.line_divider));
        recyclerView.addItemDecoration(decoration);
        //底部按钮
        wjbbDetailBtn = findViewById(R.id.wjbb_detail_btn);
        // Hidden until a details load reaches handlerBtnView, which makes it visible; a closed
        // order keeps it hidden.
        wjbbDetailBtn.setVisibility(View.GONE);
        wjbbDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // taskInfo is null until the first successful details response, so taps before
                // then do nothing.
                if (taskInfo == null) {
                    return;
                }
                // When the order requires completion photos and the user is an executive who did
                // not create it, completion goes through the add-progress screen (flag true)
                // instead of the confirm dialog.
                if (taskInfo.getIs_finish_img() == 1 && isExecutiveUser && !isAddUser) {
                    AddWorkProgressActivity.startActivity(WorkFormDetailActivity.this, taskId, project_id, true);
                } else {
                    //这里要判断是新建人 还是负责人 完成工单用不同接口
                    new AlertDialogUtil.AlertDialogBuilder()
                            .setContent("确定完成工单?")
                            .setLeftBtnStr("取消")
                            .setRightBtnStr("确认")
                            .showAlertDialog(WorkFormDetailActivity.this, new AlertDialogUtil.OnClickListener() {
                                @Override
                                public void onLeftButtonClickListener() {

                                }

                                @Override
                                public void onRightButtonClickListener() {
                                    // The creator completes the whole order with status 20 and
                                    // is_close 0. Any other user completes only their own
                                    // executive part, and only if handlerBtnView found a matching
                                    // entry in obj; otherwise confirming does nothing.
                                    if (userId.equals(String.valueOf(taskInfo.getAdd_user()))) {//新建人 更改工单状态
                                        submitTaskUpdate(20, 0);
                                    } else {//负责人 更改子工单状态
                                        if (obj != null) {
                                            submitAppExecStatusUpdate(20);
                                        }
                                    }
                                }
                            });
                }
            }
        });
        wjbbDetailBtn.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button ("回复") always opens the add-progress screen with the flag false,
                // whatever the user's role.
                AddWorkProgressActivity.startActivity(WorkFormDetailActivity.this, taskId, project_id, false);
            }
        });
        //右上角弹框
        dialogBottomList = new WJDialogFragmentBottomList();
        dialogBottomList.setConfigItems(dialogContents);
        dialogBottomList.setOnSelectItemListener(new WJDialogFragmentBottomList.OnSelectItemListener() {
            @Override
            public void onClick(int i) {
                // Matches the tapped row's text against the label constants. The trailing "取消" row
                // matches no case, so it only reaches the dismiss below.
                switch (dialogContents.get(i)) {
                    case TASK_CLOSE://关闭工单
                        new AlertDialogUtil.AlertDialogBuilder()
                                .setContent("是否要关闭工单")
                                .setLeftBtnStr("取消")
                                .setRightBtnStr("确认")
                                .showAlertDialog(WorkFormDetailActivity.this, new AlertDialogUtil.OnClickListener() {
                                    @Override
                                    public void onLeftButtonClickListener() {

                                    }

                                    @Override
                                    public void onRightButtonClickListener() {
                                        // Closing sends status 0 with is_close 1, while creator
                                        // completion sends status 20 with is_close 0.
                                        submitTaskUpdate(0, 1);
                                    }
                                });
                        break;
                    case FORM_TURN://转派工单
                        //转派执行人参数
                        List<UserBean> selectList = new ArrayList<>();
                        // The ids of the current executives are passed to the staff selector. The
                        // chosen person comes back in onActivityResult with resultCode
                        // RESULT_SELECT_PERSON.
                        List<Integer> selectIds = new ArrayList<>();
                        for (TaskInfo.ExecutiveUsersBean selectBean : taskInfo.getExecutive_users()) {
                            UserBean userBean = new UserBean();
                            userBean.setUser_id(selectBean.getUser_id());
                            userBean.setNickname(selectBean.getNickname());
                            userBean.setAvatar_url(selectBean.getAvatar_url());
                            userBean.setRolename(selectBean.getPosition());
                            selectList.add(userBean);
                            selectIds.add(selectBean.getUser_id());
                        }
                        SelectStaffJumpUtil.selectTurnExecutor(WorkFormDetailActivity.this, "workform_turn_executor", selectIds);
                        break;
                    case FORM_EDIT://编辑工单
                        // The current order is serialized to JSON so that the create screen can
                        // open it for editing, with the final flag false.
                        CreateWorkFormActivity.startActivity(WorkFormDetailActivity.this, project_id, project_name, JsonConverter.toJsonString(taskInfo), false);
                        break;
                }
                // Runs after every row, including "取消" and rows that only open a dialog or another
                // screen.
                dialogBottomList.dismiss();
            }
        });
        // Posted so that the first load runs after onCreate returns; the TOP direction makes
        // fetchProgressList show the spinner while loading.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetchData();
                fetchProgressList(SwipyRefreshLayoutDirection.TOP);
            }
        });
    }

    private void initRecyclerHead() {
        LinearLayout headView = (LinearLayout) LinearLayout.inflate(mContext, R.layout.layout_work_form_detail_head, null);
        wjSiteInfo = headView.findViewById(R.id.wj_site_info);
        tvItemWorkCompleteName = headView.findViewById(R.id.tv_item_work_complete_name);
        tvItemWorkDetailUser = headView.findViewById(R.id.tv_item_work_detail_user);
        wjlItemWorkDetailTag = headView.findViewById(R.id.wjl_item_work_detail_tag);
        tvWorkFormDetailDoComplete = headView.findViewById(R.id.tv_work_form_detail_do_complete);
        rlWorkFormDetailDatePanel = headView.findViewById(R.id.rl_work_form_detail_date_panel);
        tvWorkFormDetailDateEnd = headView.findViewById(R.id.tv_work_form_detail_date_end);
        wjlWorkFormDetailTag = headView.findViewById(R.id.wjl_work_form_detail_tag);
        play_voice_button = headView.findViewById(R.id.play_voice_button);
        play_voice_button.setGrayBackground();
        // Hidden until a details response includes audio attachments.
        play_voice_button.setVisibility(View.GONE);
        pileLayoutDetailDoUser = headView.findViewById(R.id.pile_layout_detail_do_user);
        pileLayoutDetailCopyUser = headView.findViewById(R.id.pile_layout_detail_copy_user);
        View rl_executive_users = headView.findViewById(R.id.rl_executive_users);
        rlCcUsers = headView.findViewById(R.id.rl_cc_users);
        // The CC row stays hidden until initCopyUser gets a non-empty list.
        rlCcUsers.setVisibility(View.GONE);
        completeAdapter.setHeaderView(headView);
        // Keeps the header visible together with the adapter's empty view, so the order details
        // still show when there are no progress entries.
        completeAdapter.setHeaderAndEmpty(true);
        //项目地址点击事件
        wjSiteInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the site screen with the order's business_obj_id. The row is shown only
                // when a project name exists.
                SiteDetailActivity.startActivity(WorkFormDetailActivity.this, taskInfo.getBusiness_obj_id());
            }
        });
        //负责人 抄送人
        rl_executive_users.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both rows open the same participants screen; mode 2 lists executives and mode 1
                // lists CC users.
                JoinPersonActivity.startActivity(WorkFormDetailActivity.this, 2, taskId);
            }
        });
        rlCcUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPersonActivity.startActivity(WorkFormDetailActivity.this, 1, taskId);
            }
        });
        //图片列表
        gridImg = (GridImageView) headView.findViewById(R.id.grid_image);
        //关联内容的整体View
        ll_dynamic = headView.findViewById(R.id.ll_dynamic);
        // The panel is visible only when refer_type is 5 (set in fetchData), and the click checks
        // the same value again before opening the progress detail with refer_id and diary_type.
        ll_dynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //工单详情 如果是日志要点击进去
                if (taskInfo.getRefer_type() == 5) {
                    ProgressDetailActivity.startActivity(mContext, "" + taskInfo.getRefer_id(), "" + taskInfo.getDiary_type(), "", "");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 66 triggers a full reload of the details and the first progress page,
        // delayed by 500 ms through a new main-thread Handler.
        if (resultCode == 66) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchData();
                    fetchProgressList(SwipyRefreshLayoutDirection.TOP);
                }
            }, 500);
        }
        //选择一个转派负责人
        if (resultCode == Constants.RESULT_SELECT_PERSON) {
            ArrayList<UserBean> beans = (ArrayList<UserBean>) data.getSerializableExtra("PERSON_IDS");
            if (beans != null && beans.size() > 0) {
                // For example, if the first selected user's nickname is N, the dialog asks whether
                // to reassign the order to "N".
                String content = "是否转派工单给“" + beans.get(0).getNickname() + "”";
                new AlertDialogUtil.AlertDialogBuilder()
                        .setContent(content)
                        .setLeftBtnStr("取消")
                        .setRightBtnStr("确认")
                        .showAlertDialog(this, new AlertDialogUtil.OnClickListener() {
                            @Override
                            public void onLeftButtonClickListener() {

                            }

                            @Override
                            public void onRightButtonClickListener() {
                                // The reassignment request is sent only after the user confirms;
                                // cancelling leaves the order unchanged.
                                fetchTurnForm(beans.get(0).getUser_id() + "");
                            }
                        });
            }
        }
    }

    /**
     * 判断登录人身份 处理右上角弹窗
     */
    private void handlerBtnView() {
        // Role state is reset on each call, so a match from an earlier load cannot outlive a
        // change in the executive list.
        isExecutiveUser = false;
        obj = null;
        //设置底部按钮为可见 根据工单状态变化里面文字 根据用户变化是否可操作
        wjbbDetailBtn.setVisibility(View.VISIBLE);
        // The id is read from LoginUtil each time and compared as a string with the numeric user
        // ids in taskInfo.
        userId = LoginUtil.getUserId(mContext);
        // Stops at the first matching executive, whether it is a supplier entry or not.
        for (TaskInfo.ExecutiveUsersBean bean : taskInfo.getExecutive_users()) {//是否是负责人
            if (userId.equals(String.valueOf(bean.getUser_id()))) {
                obj = bean;
                isExecutiveUser = true;
                break;
            }
        }
        // True when the signed-in user created the order.
        isAddUser = userId.equals(String.valueOf(taskInfo.getAdd_user()));
        TaskInfo.ExecutiveUsersBean executiveUsersBean = null;
        // A second pass that matches only non-supplier entries (is_supplier 0), keeping the last
        // match; the reassign option requires such an entry.
        for (TaskInfo.ExecutiveUsersBean bean : taskInfo.getExecutive_users()) {
            if (userId.equals(String.valueOf(bean.getUser_id()))&&bean.getIs_supplier()==0) {
                executiveUsersBean=bean;
            }
        }

        //设置点击事件
        dialogContents.clear();
        // Status 20 means finished. The creator can then only close the order, and everyone else
        // gets no actions.
        if (taskInfo.getStatus() == 20) {
            if (userId.equals(String.valueOf(taskInfo.getAdd_user()))) {
                dialogContents.add(TASK_CLOSE);
                mHeadView.setRightOneBtn(R.mipmap.ic_head_more, new HeadView.OnButtonClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogBottomList.show(getSupportFragmentManager(), "dialog");
                    }
                });
            }
        } else {
            // For an open order, rows are added in a fixed order: edit (creator), reassign
            // (non-supplier executive whose own part is not at status 20), close (creator), then
            // "取消". Every branch installs the same more-button handler.
            if (userId.equals(String.valueOf(taskInfo.getAdd_user()))) {
                dialogContents.add(FORM_EDIT);
                mHeadView.setRightOneBtn(R.mipmap.ic_head_more, new HeadView.OnButtonClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogBottomList.show(getSupportFragmentManager(), "dialog");
                    }
                });
            }
            if (obj != null) {
                if ((obj.getStatus() != 20)&&executiveUsersBean!=null) {
                    dialogContents.add(FORM_TURN);
                }
                mHeadView.setRightOneBtn(R.mipmap.ic_head_more, new HeadView.OnButtonClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogBottomList.show(getSupportFragmentManager(), "dialog");
                    }
                });
            }
            if (userId.equals(String.valueOf(taskInfo.getAdd_user()))) {
                dialogContents.add(TASK_CLOSE);
                mHeadView.setRightOneBtn(R.mipmap.ic_head_more, new HeadView.OnButtonClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogBottomList.show(getSupportFragmentManager(), "dialog");
                    }
                });
            }
        }
        // "取消" is always added last, so a list of size one has no real actions. For example, a
        // finished order viewed by a non-creator leaves ["取消"], and the more button is hidden.
        dialogContents.add("取消");
        if (dialogContents.size() <= 1) {
            mHeadView.setRightOneBtnGone();
        }
        //设置底部按钮文字
        setBottomBtn(userId, obj);
    }

    private void setBottomBtn(String userID, TaskInfo.ExecutiveUsersBean obj) {
        // The left label "回复" is set in every case; only the right label depends on status and
        // role.
        wjbbDetailBtn.setVisibility(View.VISIBLE);
        wjbbDetailBtn.setLeftText("回复");
        // Finished order, or an executive whose own part is at status 20, or a user with no role:
        // the right text is empty. The creator of an open order and an executive with an
        // unfinished part both get "完成工单".
        if (taskInfo.getStatus() == 20) {
            wjbbDetailBtn.setText("");
        } else {//判断登录人的身份 是负责人还是新建人 再判断是否该隐藏完成按钮
            if (userID.equals(String.valueOf(taskInfo.getAdd_user()))) {//新建人
                wjbbDetailBtn.setText("完成工单");
            } else {
                if (obj != null) {//负责人
                    if (obj.getStatus() == 20) {
                        wjbbDetailBtn.setText("");
                    } else {
                        wjbbDetailBtn.setText("完成工单");
                    }
                } else {
                    wjbbDetailBtn.setText("");
                }
            }
        }
    }

    /**
     * 获取工单信息
     */
    private void fetchData() {
        // tid is written into the shared map, so this request also carries the page and page_size
        // currently stored there.
        requestParams.put("tid", String.valueOf(taskId));
        GeneralServiceBiz.getInstance(mContext).getAppTaskInfo(requestParams, new Observer<BaseResponse<TaskInfo>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<TaskInfo> taskInfoBaseResponse) {
                // Only an OK code replaces taskInfo; relogin, no-permission and other codes leave
                // the previous value in place.
                if (Constants.RESPONSE_OK.equals(taskInfoBaseResponse.getCode())) {
                    taskInfo = taskInfoBaseResponse.getData();
                    if (taskInfo != null) {
                        //工单是关闭状态 不显示更多与编辑按钮
                        if (taskInfo.getIs_close() == 1) {
                            // For a closed order the more button and bottom button are hidden and
                            // handlerBtnView is skipped, so the role fields keep the values from
                            // any earlier load.
                            mHeadView.setRightOneBtnGone();
                            wjbbDetailBtn.setVisibility(View.GONE);
                        } else {
                            //更多弹窗list
                            handlerBtnView();
                        }
                        project_name = taskInfo.getProject_name();
                        // project_id and project_name are reused by the add-progress and edit
                        // screens launched from this page.
                        project_id = taskInfo.getBusiness_obj_id();
                        if (!TextUtils.isEmpty(taskInfo.getProject_name())) {
                            wjSiteInfo.setLeftText(taskInfo.getProject_name());
                            wjSiteInfo.setVisibility(View.VISIBLE);
                        } else {
                            wjSiteInfo.setVisibility(View.GONE);
                        }
                        // Builds "creator | date 创建", with the seconds removed from the date, and
                        // appends " | category" only when a category name exists.
                        tvItemWorkDetailUser.setText(
                                new StringBuilder()
                                        .append(String.format("%1$s | %2$s 创建", taskInfo.getAdd_user_name(),
                                                DateTimeUtils.getRemoveSecond(taskInfo.getAdd_date())))
                                        .append(TextUtils.isEmpty(taskInfo.getCate_name()) ? "" : String.format(" | %1$s", taskInfo.getCate_name()))
                                        .toString());

                        //设置语音按钮
                        if (taskInfo.getAudio_attach() != null && taskInfo.getAudio_attach().size() > 0) {
                            play_voice_button.setNetPath(WorkFormDetailActivity.this, taskInfo.getAudio_attach());
                            play_voice_button.setVisibility(View.VISIBLE);
                        } else {
                            play_voice_button.setVisibility(View.GONE);
                        }
                        // Orders of type 5 show the description with a "商" tag in front; all
                        // others show the plain description.
                        if (taskInfo.getType() == 5) {
                            tvItemWorkCompleteName.setTagTextSize(13);
                            tvItemWorkCompleteName.setSingleTagAndContent("商", taskInfo.getDes());
                        } else {
                            tvItemWorkCompleteName.setText(taskInfo.getDes());
                        }
                        // Only one status label is shown, chosen in the order closed, then
                        // finished, then overdue, then nothing.
                        if (taskInfo.getIs_close() == 1) {//优先级是 关闭 》完成 》 超期 》 普通
                            wjlWorkFormDetailTag.setVisibility(View.GONE);
                            wjlItemWorkDetailTag.setVisibility(View.VISIBLE);
                            wjlItemWorkDetailTag.setTextAndColorRes("已关闭", R.color.color_text_light, 7);
                        } else {
                            if (taskInfo.getStatus() == 20) {//完成状态不显示逾期
                                wjlWorkFormDetailTag.setVisibility(View.GONE);
                                wjlItemWorkDetailTag.setVisibility(View.VISIBLE);
                                String endDate = "";
                                if (!TextUtils.isEmpty(taskInfo.getEnd_date())) {
                                    endDate = taskInfo.getEnd_date();
                                }
                                // For a finished order, the day difference from the plan end date
                                // to the actual end date decides the label: a positive result such
                                // as 3 shows "逾期3天完成", zero or negative shows "已完成".
                                int competeDay = DateUtils.getDifferDay(taskInfo.getPlan_end_date(), endDate);
                                if (competeDay > 0) {
                                    wjlItemWorkDetailTag.setTextAndColorRes(String.format("逾期%1$s天完成", competeDay), R.color.color_wjlabel_delay, 7);
                                } else {
                                    wjlItemWorkDetailTag.setTextAndColorRes("已完成", R.color.color_2CD644, 7);
                                }
                            } else {
                                wjlItemWorkDetailTag.setVisibility(View.GONE);
                                String endDate = "";
                                if (!TextUtils.isEmpty(taskInfo.getEnd_date())) {
                                    endDate = taskInfo.getEnd_date();
                                } else {
                                    endDate = DateTimeUtils.getTodayDate();
                                }
                                // For an open order the difference is taken from the plan end date
                                // to today. A positive value shows the overdue days, zero shows
                                // the plan date through setUnifiedShow, and a negative value hides
                                // the label.
                                int delay = DateUtils.getDifferDay(taskInfo.getPlan_end_date(), DateTimeUtils.getTodayDate());
                                if (delay > 0) {
                                    wjlWorkFormDetailTag.setVisibility(View.VISIBLE);
                                    wjlWorkFormDetailTag.setTextAndColorRes(String.format("逾期%1$s天", delay), R.color.color_wjlabel_delay, 7);
                                } else if (delay == 0) {//计划完成时间是今天 显示今天
                                    wjlWorkFormDetailTag.setVisibility(View.VISIBLE);
                                    wjlWorkFormDetailTag.setUnifiedShow(taskInfo.getPlan_end_date());
                                } else {
                                    wjlWorkFormDetailTag.setVisibility(View.GONE);
                                }
                            }
                        }
                        //执行人完成进度
                        tvWorkFormDetailDoComplete.setText(String.format("%1$s / %2$s 人完成", taskInfo.getUser_finish_num(), taskInfo.getUser_num()));
                        //规划完成
                        if (TextUtils.isEmpty(taskInfo.getPlan_end_date())) {//没有完成时间不展示
                            rlWorkFormDetailDatePanel.setVisibility(View.GONE);
                        } else {//面板显示 显示数据
                            rlWorkFormDetailDatePanel.setVisibility(View.VISIBLE);
                            tvWorkFormDetailDateEnd.setText(DateUtils.getDay(taskInfo.getPlan_end_date()));
                        }
                        // Refreshes the stacked avatars for executives and CC users on each
                        // details load.
                        initDoUser(taskInfo.getExecutive_users());
                        initCopyUser(taskInfo.getCc_users());
                    }
                    if (taskInfo != null) {
                        //显示图片列表
                        List<PhotoQualityBean> files_list = taskInfo.getFile_list();
                        // Sets a 30 dp offset on the image grid before it decides whether to show
                        // any images.
                        gridImg.setOffset(DensityUtil.dp2px(mContext, 30));
                        if (taskInfo.getFile_list().size() == 0) {
                            gridImg.setVisibility(View.GONE);
                        } else {
                            gridImg.setVisibility(View.VISIBLE);
                            gridImg.setUrlList(files_list);
                        }
                        // The related-content panel is visible only for refer_type 5, the same
                        // value its click handler checks.
                        if (taskInfo.getRefer_type() == 5) {
                            ll_dynamic.setVisibility(View.VISIBLE);
                        } else {
                            ll_dynamic.setVisibility(View.GONE);
                        }
                    }
                    // The full-screen empty view is hidden only on an OK code, even when data is
                    // null.
                    emptyNoContentView.setVisibility(View.GONE);
                } else if (Constants.RESPONSE_RELOGIN.equals(taskInfoBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), taskInfoBaseResponse.getDescription());
                    // A relogin code shows the server message and forces a return to login.
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(taskInfoBaseResponse.getCode())) {
                    // No-permission and other failure codes are handled the same way: the
                    // full-screen empty view shows the server description with the failure icon.
                    emptyNoContentView.setVisibility(View.VISIBLE);
                    emptyNoContentView.setEmptyViewSubTitle(taskInfoBaseResponse.getDescription());
                    emptyNoContentView.setEmptyViewImageResource(R.mipmap.icon_request_failed);
                } else {
                    emptyNoContentView.setVisibility(View.VISIBLE);
                    emptyNoContentView.setEmptyViewSubTitle(taskInfoBaseResponse.getDescription());
                    emptyNoContentView.setEmptyViewImageResource(R.mipmap.icon_request_failed);
                }
            }
        });
    }

    private void initDoUser(List<TaskInfo.ExecutiveUsersBean> executiveUsersBeans) {
        // Only the avatar and nickname are copied into each UserBean for display; the pile layout
        // shows at most PILE_LAYOUT_NUM_DEATIL of them.
        List<UserBean> joinDoList = new ArrayList<>();
        for (TaskInfo.ExecutiveUsersBean bean : executiveUsersBeans) {
            UserBean userBean = new UserBean();
            userBean.setAvatar_url(bean.getAvatar_url());
            userBean.setNickname(bean.getNickname());
            joinDoList.add(userBean);
        }
        pileLayoutDetailDoUser.setPileLayoutUserBean(joinDoList, Constants.PILE_LAYOUT_NUM_DEATIL);
    }

    private void initCopyUser(List<TaskInfo.ExecutiveUsersBean> executiveUsersBeans) {
        List<UserBean> copyUserList = new ArrayList<>();
        // A null or empty CC list hides the whole CC row, so it never shows an empty pile.
        if (executiveUsersBeans != null && executiveUsersBeans.size() > 0) {
            rlCcUsers.setVisibility(View.VISIBLE);
            for (TaskInfo.ExecutiveUsersBean bean : executiveUsersBeans) {
                UserBean userBean = new UserBean();
                userBean.setAvatar_url(bean.getAvatar_url());
                userBean.setNickname(bean.getNickname());
                copyUserList.add(userBean);
            }
            pileLayoutDetailCopyUser.setPileLayoutUserBean(copyUserList, Constants.PILE_LAYOUT_NUM_DEATIL);
        } else {
            rlCcUsers.setVisibility(View.GONE);
        }
    }

    /**
     * 获取工单动态
     *
     * @param direction 下拉方向
     */
    private void fetchProgressList(final SwipyRefreshLayoutDirection direction) {
        // TOP resets page to 1 and makes sure the spinner is showing. Any other direction parses
        // the stored page and adds one, so "2" becomes "3".
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            requestParams.put("page", "1");
        } else {
            int pagerNum = Integer.parseInt(requestParams.get("page"));
            requestParams.put("page", String.valueOf(pagerNum + 1));
        }
        requestParams.put("tid", String.valueOf(taskId));
        // Copies every current request parameter into eventData, a map declared in the base class.
        for (String key : requestParams.keySet()) {
            eventData.put(key, requestParams.get(key));
        }
        GeneralServiceBiz.getInstance(mContext).getAppTaskProgressList(requestParams, new Observer<BaseResponse<BaseListResponseData<TaskProgress>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // After a failed load-more, previousPage is called on the shared map to pair with
                // the increment made above; a TOP refresh needs no undo because it always resets
                // to page 1.
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    requestParams.previousPage();
                }
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<TaskProgress>> baseResponse) {
                // The same undo applies to a load-more that returns any code other than OK or
                // relogin.
                if (direction != SwipyRefreshLayoutDirection.TOP && !Constants.RESPONSE_OK.equals(baseResponse.getCode())
                        && !Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    requestParams.previousPage();
                }
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // A refresh replaces the adapter data, and a load-more appends it and marks
                    // the load as finished.
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        //刷新数据
                        completeAdapter.setNewData(baseResponse.getData().getList());
                    } else {
                        //刷新数据
                        completeAdapter.addData(baseResponse.getData().getList());
                        completeAdapter.loadMoreComplete();
                    }
                    //判断加载更多与刷新状态
                    if (completeAdapter.getData().size() == baseResponse.getData().getTotal()) {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // An empty list after an OK response shows the detail-empty icon and the
                    // "暂无相关内容" text in the adapter's empty view.
                    if (completeAdapter.getData().size() == 0) {//是空页面
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);//空页面
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext, baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    // No-permission and other failures both show the server description in the
                    // adapter's empty view.
                    emptyView.setApiErrorView(baseResponse.getDescription());
                } else {
                    //失败的数据 显示接口返回的错误
                    emptyView.setApiErrorView(baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * 工单状态更改
     *
     * @param status
     */
    private void submitTaskUpdate(int status, int isClose) {
        // Uses its own parameter map, so the shared page and tid values are untouched. It is
        // called with (20, 0) for completion and with (0, 1) for closing.
        RequestParams requestParams = new RequestParams();
        requestParams.put("tid", String.valueOf(taskId));
        requestParams.put("status", String.valueOf(status));
        requestParams.put("is_close", String.valueOf(isClose));
        GeneralServiceBiz.getInstance(mContext).submitAppTaskProgressUpdate(requestParams, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // On success, posts both a WorkFormTurnEvent and an OnUpdateUnfinishNum event,
                    // shows the server message, and closes this screen. Failures only show a toast
                    // and leave the screen open.
                    EventBus.getDefault().post(new WorkFormTurnEvent());
                    EventBus.getDefault().post(new OnUpdateUnfinishNum());
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * 子工单完成
     *
     * @param status
     */
    private void submitAppExecStatusUpdate(int status) {
        // Sends only tid and status, through the executive status endpoint, for the non-creator
        // completion path.
        RequestParams requestParams = new RequestParams();
        requestParams.put("tid", String.valueOf(taskId));
        requestParams.put("status", String.valueOf(status));
        GeneralServiceBiz.getInstance(mContext).submitAppExecStatusUpdate(requestParams, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // The success handling matches submitTaskUpdate: both events are posted, the
                    // message is shown, and the screen finishes.
                    EventBus.getDefault().post(new WorkFormTurnEvent());
                    EventBus.getDefault().post(new OnUpdateUnfinishNum());
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * 转派工单
     */
    private void fetchTurnForm(String userId) {
        // Sends the order id and the chosen user's id to the transfer endpoint, with a map
        // separate from the shared one.
        RequestParams requestParams = new RequestParams();
        requestParams.put("tid", String.valueOf(taskId));
        requestParams.put("user_id", userId);
        GeneralServiceBiz.getInstance(mContext).submitTransferExecutive(requestParams, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // Unlike the two status updates, a successful reassignment posts only
                    // WorkFormTurnEvent and not OnUpdateUnfinishNum before finishing.
                    EventBus.getDefault().post(new WorkFormTurnEvent());
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * Entry point for other screens: it puts the order id under TASK_ID, which initParams reads
     * back with a default of 0.
     */
    public static void startActivity(Context context, int taskId) {
        Intent intent = new Intent(context, WorkFormDetailActivity.class);
        intent.putExtra(TASK_ID, taskId);
        context.startActivity(intent);
    }

}
