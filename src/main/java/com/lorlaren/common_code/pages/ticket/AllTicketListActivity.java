/*
 * Shows every ticket in an embedded TicketListFragment and lets the user narrow the list by state
 * and by staff. At start it requests the state_dic config for the state filter. Once the view is
 * laid out, it asks the server for the users this account may see, removes duplicates by user id,
 * shows them as an avatar or a count badge, and passes their ids to the fragment. Picking a state
 * or a new set of staff writes into the fragment's parameters or its users list and reloads from
 * the top. An OnTicketEvent on the EventBus also reloads. follow_list, selectIds and usersList are
 * rebuilt together on each staff path.
 */
package com.lorlaren.common_code.pages.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.DepartmentUserBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OnTicketEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.servicestaff.SelectStaffJumpUtil;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.WeakDataHolder;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.filter_view.FilterContentViewSingleSelect;
import com.lorlaren.common_code.widget.filter_view.FilterSelectListener;
import com.lorlaren.common_code.widget.filter_view.FilterView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

public class AllTicketListActivity extends AppBaseActivity {

    /**
     * Tapping this area opens the staff picker, and its post() delays the first permission load
     * until after onCreate.
     */
    private View flContainer;

    /**
     * rlNamePlugPanel is visible only while follow_list has entries; ivPlusUnit is switched on in
     * initView.
     */
    private View rlNamePlugPanel, ivPlusUnit;
    private ImageView ivImage;
    private TextView tvNameImg;

    /**
     * 罚单列表
     */
    private TicketListFragment fragment;
    /**
     * 过滤视图
     */
    private FilterView projectPlanFilter;
    /**
     * 过滤内容
     */
    private FilterContentViewSingleSelect projectPlanView;

    /**
     * 缓存数据
     */
    private WeakDataHolder weakDataHolder;
    /**
     * Holds the id of the chosen state filter. It is -1 until the first confirm, and confirm
     * writes 0 when nothing is picked.
     */
    private int state = -1;

    /**
     * Both starters open the same screen; this one also adds site_id as an int extra.
     */
    public static void startActivity(Context context, int site_id) {
        Intent intent = new Intent(context, AllTicketListActivity.class);
        intent.putExtra("site_id", site_id);
        context.startActivity(intent);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AllTicketListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any setup so refreshListView can receive events; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);

        setContentView(R.layout.layout_refresh_frame_head_filter_btn);
        // initParams starts the config request before initView builds the filter that
        // initStateFilterView fills, and both init methods need the layout set just above.
        initParams();
        initHeadView();
        initView();
    }

    @Override
    public String getPageId() {
        return null;
    }

    private void initParams() {
        weakDataHolder = WeakDataHolder.getInstance();
        // The callback only stores the config; initStateFilterView reads the stored value later. A
        // null config leaves the field unset.
        ConfigUtils.getInstance().getConfigByColumn(this, "state_dic", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null) {
                    stateItemsClueConfig = clueConfig;
                }
            }
        });
    }

    private void initHeadView() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("所有罚单");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headView.setRightTextGone();
    }

    private void initView() {
        WJBlueButton wjbbAddBtn = (WJBlueButton) findViewById(R.id.wjbb_add_btn);
        // The add button and the second status filter are hidden, so project_plan_filter is the
        // only state filter on this screen.
        wjbbAddBtn.setVisibility(View.GONE);

        findViewById(R.id.layout_header);
        findViewById(R.id.project_status_filter).setVisibility(View.GONE);
        projectPlanFilter = (FilterView) findViewById(R.id.project_plan_filter);
        // commitNow in initFragment attaches the fragment synchronously, so it exists before the
        // filter and staff callbacks below can use it.
        initFragment();

        rlNamePlugPanel = findViewById(R.id.rl_name_plug_panel);
        flContainer = findViewById(R.id.fl_container);
        ivPlusUnit = findViewById(R.id.iv_plus_unit);
        ivImage = (ImageView) findViewById(R.id.iv_image);
        tvNameImg = (TextView) findViewById(R.id.tv_name_img);

        ivPlusUnit.setVisibility(View.VISIBLE);

        // The dropdown fills the screen minus 120dp. For example, if dp2px(120) returns 360 on a
        // 1920px-tall screen, the height is 1560px.
        int height = AppUtils.getScreenHeight(this) - DensityUtil.dp2px(this, 120);
        projectPlanFilter.setExpandedViewHeight(height);
        projectPlanView = new FilterContentViewSingleSelect(this);
        projectPlanFilter.setExpandedView(projectPlanView);

        projectPlanView.setOnSelectListener(new FilterSelectListener() {
            @Override
            public void confirm(List<Item> selectItems) {
                // The first picked item gives the label and the state id. An id above 0 marks the
                // filter as selected, while 0 or below, such as the id-0 item pre-checked in
                // initStateFilterView, unmarks it. An empty pick shows 全部 and sets state 0.
                if (selectItems != null && selectItems.size() > 0) {
                    projectPlanFilter.setTxtName(selectItems.get(0).getName());
                    state = selectItems.get(0).getId();

                    if (state > 0) {
                        projectPlanFilter.setSelected(true);
                    } else {
                        projectPlanFilter.setSelected(false);
                    }
                } else {
                    projectPlanFilter.setTxtName("全部");
                    state = 0;
                }

                projectPlanFilter.close();

                // The state goes into the fragment's params map as a string, so later fetches keep
                // this filter until it changes.
                fragment.getParams().put("state", String.valueOf(state));
                fragment.fetchData(SwipyRefreshLayoutDirection.TOP);
            }

            @Override
            public void select(List<Item> selectItems) {

            }

            @Override
            public void reset() {

            }
        });

        flContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current selectIds are passed so the picker opens with them chosen; the
                // result returns through onActivityResult.
                SelectStaffJumpUtil.modularJump(AllTicketListActivity.this, "modify_task_staff", selectIds);
            }
        });

        // Queued on the view's message queue, so the network request starts only after onCreate
        // has returned.
        flContainer.post(new Runnable() {
            @Override
            public void run() {
                getPermUser();
            }
        });

        // 初始化状态过滤信息
        initStateFilterView();
    }

    @Override
    public void onBackPressed() {
        boolean b = true;
        // Back first closes an open state dropdown; the activity finishes only when the dropdown
        // is not showing.
        if (projectPlanFilter != null && projectPlanView.isShown()) {
            projectPlanFilter.close();
            b = false;
        }
        if (b) {
            super.onBackPressed();
        }
    }

    private void initFragment() {
        Bundle bundle = new Bundle();
        // The list starts with data_range 2 and state 0; confirm later replaces state through
        // getParams.
        bundle.putInt("data_range", 2);
        bundle.putInt("state", 0);
        fragment = new TicketListFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    /**
     * Filled by the state_dic callback in initParams and cleared in onDestroy.
     */
    private ClueConfig stateItemsClueConfig;
    /**
     * Replaced with a new list, never edited in place, each time staff are loaded or picked, then
     * handed to the fragment.
     */
    public List<Integer> usersList;
    private List<Item> stateItems;
    /**
     * follow_list decides what setAvatar draws.
     */
    private List<UserBean> follow_list = new ArrayList<>();
    private List<UserBean> selectIds = new ArrayList<>();//用户选择的ids

    /**
     * Uses the config only if it has already arrived. The item with id 0 is pre-checked so the
     * matching option starts selected, and with no items the filter view gets no data.
     */
    private void initStateFilterView() {
        if (stateItemsClueConfig != null) {
            stateItems = stateItemsClueConfig.getItems();
            for (Item item : stateItems) {
                if (item.getId() == 0) {
                    item.setCheck(true);
                }
            }
        }
        if (stateItems != null && stateItems.size() > 0) {
            projectPlanView.setData(stateItems);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 134 marks a staff-picker result. The picked users are read from WeakDataHolder under
        // "select_staff". A missing or empty list leaves selectIds, the panel and the list
        // unchanged.
        if (resultCode == Constants.RESULT_SELECT_PERSON) {
            ArrayList<UserBean> arrayList = (ArrayList<UserBean>) weakDataHolder.getData("select_staff");
            if (arrayList != null && arrayList.size() > 0) {
                // Both lists are rebuilt from the picked users in their given order, while
                // usersList keeps only their ids.
                selectIds.clear();
                follow_list.clear();
                follow_list.addAll(arrayList);

                setAvatar();
                usersList = new ArrayList<>();
                usersList.clear();
                for (UserBean userBean : arrayList) {
                    usersList.add(userBean.getUser_id());
                    selectIds.add(userBean);
                }
                // The fragment gets the new ids and reloads from the top, as after getPermUser.
                if (fragment != null) {
                    fragment.setUsersList(usersList);
                    fragment.fetchData(SwipyRefreshLayoutDirection.TOP);
                }
            }
        }
    }

    /**
     * An empty list hides the panel. Two or more users show a count badge. One user shows either
     * the small avatar image or, when there is no avatar URL, the first character of the nickname.
     */
    private void setAvatar() {
        int padding = DensityUtil.dp2px(this, 5);
        DensityUtil.dp2px(this, 15);
        if (follow_list != null && follow_list.size() > 0) {
            rlNamePlugPanel.setVisibility(View.VISIBLE);

            if (follow_list.size() > 1) {
                ivImage.setVisibility(View.GONE);
                tvNameImg.setVisibility(View.VISIBLE);
                tvNameImg.setBackgroundResource(R.drawable.shape_stoke_muti_user_13dp);
                // Extra 5dp side padding is used only for three-digit counts, above 99 users.
                if (follow_list.size() > 99) {
                    tvNameImg.setPadding(padding, 0, padding, 0);
                } else {
                    tvNameImg.setPadding(0, 0, 0, 0);
                }
                // For example, 3 users show as 3人.
                tvNameImg.setText(String.valueOf(follow_list.size()) + "人");
            } else {
                UserBean userBean = follow_list.get(0);
                if (TextUtils.isEmpty(userBean.getAvatar_url_small())) {
                    ivImage.setVisibility(View.GONE);
                    tvNameImg.setVisibility(View.VISIBLE);
                    tvNameImg.setBackgroundResource(R.drawable.shape_stoke_primary_13dp);
                    tvNameImg.setPadding(0, 0, 0, 0);
                    String str = "";
                    if (!TextUtils.isEmpty(userBean.getNickname())) {
                        // substring(0, 1) takes the first UTF-16 char; an empty nickname leaves
                        // the badge text blank.
                        str = userBean.getNickname().substring(0, 1);
                    }
                    tvNameImg.setText(str);
                } else {
                    ivImage.setVisibility(View.VISIBLE);
                    tvNameImg.setVisibility(View.GONE);
                    ImageManager.getInstance().showImage(AllTicketListActivity.this, userBean.getAvatar_url_small(), ivImage);
                }
            }
        } else {
            rlNamePlugPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Any OnTicketEvent, such as the one AppealActivity posts after a successful submit, reloads
     * the list from the top.
     */
    @Subscribe
    public void refreshListView(OnTicketEvent event) {
        if (fragment != null) {
            fragment.fetchData(SwipyRefreshLayoutDirection.TOP);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching the finished activity, and the fields are
        // dropped along with it.
        weakDataHolder = null;
        EventBus.getDefault().unregister(this);

        fragment = null;
        stateItems = null;
        stateItemsClueConfig = null;
    }

    /**
     * Requests the department user list with empty params. When the code is OK, it merges the
     * users of every department, keeping the first occurrence of each user_id. For example,
     * department A with users 1 and 2 plus department B with users 2 and 3 gives 1, 2, 3. Then it
     * rebuilds the same state that onActivityResult rebuilds and reloads.
     */
    private void getPermUser() {
        GeneralServiceBiz.getInstance(this).getPermDepUserList(new RequestParams(), new Observer<BaseResponse<List<DepartmentUserBean>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(AllTicketListActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse<List<DepartmentUserBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    List<UserBean> newFollowList = new ArrayList<>();
                    for (DepartmentUserBean bean : response.getData()) {
                        if (bean.getUsers() != null && bean.getUsers().size() > 0) {
                            for (UserBean userBean : bean.getUsers()) {
                                //去重
                                boolean isSave = false;
                                // Linear scan of the list built so far, so the merge grows
                                // quadratically with the number of users.
                                for (UserBean userBean1 : newFollowList) {
                                    if (userBean1.getUser_id() == userBean.getUser_id()) {
                                        isSave = true;
                                        break;
                                    }
                                }
                                if (!isSave) {
                                    newFollowList.add(userBean);
                                }
                            }
                        }
                    }

                    // The server list replaces any earlier staff selection.
                    follow_list.clear();
                    follow_list.addAll(newFollowList);


                    setAvatar();
                    selectIds.clear();
                    usersList = new ArrayList<>();
                    for (UserBean userBean : newFollowList) {
                        usersList.add(userBean.getUser_id());
                        selectIds.add(userBean);
                    }
                    if (fragment != null) {
                        fragment.setUsersList(usersList);
                        fragment.fetchData(SwipyRefreshLayoutDirection.TOP);
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    // A relogin code sends the user to LoginActivity, leaving this screen.
                    LoginActivity.startActivityForceExit(AllTicketListActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    // The no-permission branch and any other non-OK code both just toast the
                    // server description.
                    ToastView.showAutoDismiss(AllTicketListActivity.this, response.getDescription());
                } else {
                    ToastView.showAutoDismiss(AllTicketListActivity.this, response.getDescription());
                }
            }
        });
    }
}
