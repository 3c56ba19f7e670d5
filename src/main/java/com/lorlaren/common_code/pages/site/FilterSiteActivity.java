/*
 * Collects site filter criteria into a FilterBean and then opens FilterSiteResultActivity with
 * them. The criteria are site-status tags, one building, one staff member and free node-name text.
 * The status tags come from the ClueConfig passed in the intent, minus the all-status entry. The
 * building arrives through an EventBus BuildingSelectEvent, which is why the activity registers in
 * onCreate and unregisters in onDestroy. The staff member arrives through onActivityResult, and
 * the clear button resets each view together with its matching bean field.
 */
package com.lorlaren.common_code.pages.site;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.raltetor.base.common.widget.tagflow.FlowTagLayout;
import com.raltetor.base.common.widget.tagflow.OnTagSelectListener;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BuildingBean;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.FilterBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.BuildingSelectEvent;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.ProjectTypeFlowTagAdapter;
import com.lorlaren.common_code.pages.select.servicestaff.SelectStaffJumpUtil;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.SoftKeyBoardListener;
import com.lorlaren.common_code.widget.FilterItemView;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJEditRowView;
import com.lorlaren.common_code.widget.WJSelectSingleStaffView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each filter shows either a prompt or a filled view, and the matching FilterBean fields are kept
 * in step with what is visible.
 */
public class FilterSiteActivity extends AppBaseActivity implements View.OnClickListener {
    public static final String NODE_NAME = "node_name";
    /**
     * Extra key for the ClueConfig whose items become the status tags; initParams reads it back.
     */
    public static final String SITE_STATUS = "site_status";

    private TextView tvSelectBuilding;

    private WJSelectSingleStaffView wjSelectStaff;
    private WJEditRowView wjNodeName;

    private FilterItemView filterBuildName;
    private ClueConfig siteStatus;
    /**
     * Stays null when no ClueConfig extra was passed; otherwise it holds the status items with the
     * all-status entry removed.
     */
    private List<Item> items;

    /**
     * Puts the config under SITE_STATUS and starts the screen with startActivity, so no request
     * code is attached.
     */
    public static void startActivityForResult(Activity activity, ClueConfig siteStatus) {
        Intent intent = new Intent(activity, FilterSiteActivity.class);
        intent.putExtra(SITE_STATUS, siteStatus);
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Fragment fragment, ClueConfig siteStatus) {
        Intent intent = new Intent(fragment.getContext(), FilterSiteActivity.class);
        intent.putExtra(SITE_STATUS, siteStatus);
        fragment.startActivity(intent);
    }

    /**
     * Holds at most one user after a pick. It is handed to the staff picker so the current choice
     * can be shown there.
     */
    private List<UserBean> selectIds;
    /**
     * Collects status, building and staff choices. The node name is not stored here; it is read
     * from wjNodeName when the user confirms.
     */
    private FilterBean filterBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_site);
        EventBus.getDefault().register(this);
        // initParams must run before initView, because initView loads items into the tag adapter.
        initParams();
        initView();
    }

    private void initParams() {
        selectIds = new ArrayList<>();
        filterBean = new FilterBean();
        siteStatus = (ClueConfig) getIntent().getSerializableExtra(SITE_STATUS);
        if (siteStatus != null) {
            items = siteStatus.getItems();
            // Removing through the iterator lets every entry named ALL_SITE_STATUS be dropped
            // while looping without a ConcurrentModificationException.
            Iterator<Item> it = items.iterator();
            while (it.hasNext()) {
                Item item = it.next();
                if (item.getName().equals(Constants.ALL_SITE_STATUS)) {
                    it.remove();
                }
            }
        }
    }

    private void initHeadView() {
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("筛选");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initHeadView();
        FlowTagLayout flowTagLayout = findViewById(R.id.flow_site_status);
        tvSelectBuilding = findViewById(R.id.tv_select_building);
        filterBuildName = findViewById(R.id.filter_build_name);
        wjSelectStaff = findViewById(R.id.wj_select_staff);
        wjNodeName = findViewById(R.id.wj_node_name);
        findViewById(R.id.iv_add_btn);
        findViewById(R.id.iv_arrow_right);
        findViewById(R.id.ll_nodes);
        View llSelectBuilding = findViewById(R.id.ll_select_building);
        WJBlueButton wjBottomBtn = findViewById(R.id.wj_bottom_btn);
        llSelectBuilding.setOnClickListener(this);

        wjSelectStaff.setOnClickListener(this);
        // The adapter keeps the item order of items, so the positions reported by the tag layout
        // index straight into that list.
        final ProjectTypeFlowTagAdapter tagAdapter = new ProjectTypeFlowTagAdapter(this);
        flowTagLayout.setAdapter(tagAdapter);
        flowTagLayout.setTagCheckedMode(2);
        tagAdapter.clearAndAddAll(items);

        //标签点击事件监听
        flowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {

                // Rebuilds the full selection on every change. For example, selected positions [0,
                // 2] store the first and third items; a null or empty selection stores an empty
                // list, which clears the status filter.
                List<Item> tv = new ArrayList<>();
                if (null != selectedList && selectedList.size() > 0) {
                    for (int i = 0; i < selectedList.size(); i++) {
                        tv.add(tagAdapter.getItem(selectedList.get(i)));
                    }
                } else {
                    tv.clear();
                }
                filterBean.setSiteStatus(tv);
            }
        });

        wjSelectStaff.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the staff view, the picker selection and both bean fields, so the confirm
                // check sees the staff filter as empty.
                wjSelectStaff.setFilterItemViewText("");
                selectIds.clear();
                filterBean.setInner_user_id(0);
                filterBean.setInner_user_name("");
            }
        });
        filterBuildName.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the filled building view, brings the prompt back and zeroes the building
                // id and name.
                filterBuildName.setTvName("");
                filterBuildName.setVisibility(View.GONE);
                tvSelectBuilding.setVisibility(View.VISIBLE);
                filterBean.setBuild_id(0);
                filterBean.setBuild_name("");
            }
        });

        //底部按钮
        wjBottomBtn.setLeftText("清空");
        wjBottomBtn.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecks every tag as well as emptying the stored status list, so the screen and
                // the bean agree again.
                flowTagLayout.setCurrentCheck(new ArrayList<Integer>());
                filterBean.setSiteStatus(new ArrayList<Item>());
                tvSelectBuilding.setVisibility(View.VISIBLE);
                filterBuildName.setVisibility(View.GONE);
                filterBean.setBuild_name("");
                filterBean.setBuild_id(0);
                wjSelectStaff.setFilterItemViewText("");
                filterBean.setInner_user_id(0);
                filterBean.setInner_user_name("");
                selectIds.clear();
                // The node name lives only in this field, so clearing it is enough to drop that
                // filter.
                wjNodeName.setEtInfoContent("");
            }
        });
        wjBottomBtn.setText("确认");
        wjBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //筛选判断
                if ((filterBean.getSiteStatus() == null || filterBean.getSiteStatus().size() == 0)
                        && TextUtils.isEmpty(filterBean.getBuild_name())
                        && TextUtils.isEmpty(filterBean.getInner_user_name())
                        && TextUtils.isEmpty(wjNodeName.getInfoContent())
                        ) {
                    ToastView.showAutoDismiss(FilterSiteActivity.this, "请选择筛选条件");
                } else {
                    // The node name is passed as its own argument next to the bean, and the config
                    // is passed on alongside it.
                    FilterSiteResultActivity.startActivity(FilterSiteActivity.this, filterBean, siteStatus,wjNodeName.getInfoContent());
                }
            }
        });

        // Shows the edit cursor only while the soft keyboard is up and hides it again when the
        // keyboard closes.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //设置光标
                wjNodeName.setCursorVisible(true);
            }

            @Override
            public void keyBoardHide(int height) {
                wjNodeName.setCursorVisible(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_select_building) {
            //选择楼盘
            BuildingListActivity.startActivityForResult(this);
        } else if (id == R.id.wj_select_staff) {
            //单选选择人员
            SelectStaffJumpUtil.selectStaffWithRadio(this, "filter_staff", selectIds);
        } else if (id == R.id.ll_select_nodes) {
        }
    }

    /**
     * Runs on the main thread, so the views can be updated directly. It swaps the prompt for the
     * filled building view and stores the id and name in the bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBuilding(BuildingSelectEvent event) {
        if (event != null) {
            BuildingBean buildingBean = event.getBuildingBean();
            String buildId = "" + buildingBean.getBuilding_id();
            String buildName = buildingBean.getName();
            filterBuildName.setVisibility(View.VISIBLE);
            tvSelectBuilding.setVisibility(View.GONE);
            filterBuildName.setTvName(buildingBean.getName());
            filterBean.setBuild_id(buildingBean.getBuilding_id());
            filterBean.setBuild_name(buildName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts on the result code alone. Only the first user in the returned list is kept, since
        // the picker was opened in single-choice mode.
        if (resultCode == Constants.RESULT_SELECT_PERSON) {
            selectIds.clear();
            ArrayList<UserBean> userList = (ArrayList<UserBean>) data.getSerializableExtra("PERSON_IDS");
            selectIds.add(userList.get(0));
            wjSelectStaff.setFilterItemViewText(userList.get(0).getNickname());
            filterBean.setInner_user_id(userList.get(0).getUser_id());
            filterBean.setInner_user_name(userList.get(0).getNickname());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus no longer delivers building events
        // to this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageId() {
        return null;
    }

}
