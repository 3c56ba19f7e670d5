/*
 * Shows the staff chosen so far, lets the user drop entries, and returns the result through
 * WeakDataHolder instead of the result intent. initParams reads the shared id list, user map,
 * pending submit map and admin list, then works on copies of the first three. The close-icon
 * handler edits only those copies. Only the header confirm button writes them back into the shared
 * objects and finishes with RESULT_OK, so leaving by back keeps the caller's selection unchanged.
 */
package com.lorlaren.common_code.pages.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.SelectedPersonnelAdapter;
import com.lorlaren.common_code.pages.select.servicestaff.SubmitServiceDataNoAdmin;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.WeakDataHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectedPersonnelActivity extends AppBaseActivity {

    /**
     * Decides whether the admin flags from adminList are applied to the shown users.
     */
    private String pageType;

    private SelectedPersonnelAdapter personnelAdapter;

    /**
     * Rows for the adapter, built from userMap in its insertion order; the close handler scans it
     * to find the entry behind a tapped row.
     */
    private List<UserBean> userList;

    /**
     * Working copies edited by the close handler and written back on confirm; ids and map keys are
     * supplier_id for supplier entries and user_id for the rest.
     */
    private List<Integer> selectIdList;
    private LinkedHashMap<Integer, UserBean> userMap;
    private LinkedHashMap<Integer, SubmitServiceDataNoAdmin> submitData;
    private List<Integer> adminList;
    // The shared objects read from the holder; the screen edits copies until confirm.
    private List<Integer> savedIds;
    private LinkedHashMap<Integer, UserBean> savedUsers;
    private LinkedHashMap<Integer, SubmitServiceDataNoAdmin> savedSubmit;

    private WeakDataHolder weakDataHolder;

    /**
     * Uses SELECTED_STAFF_REQUEST_CODE, which the caller's onActivityResult matches to reread the
     * holder.
     */
    public static void startActivityForResult(Activity activity, String pageType) {
        Intent intent = new Intent(activity, SelectedPersonnelActivity.class);
        intent.putExtra("pageType", pageType);
        activity.startActivityForResult(intent, Constants.SELECTED_STAFF_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_personnel);
        initParams();
        initViews();
    }

    private void initParams() {
        weakDataHolder = WeakDataHolder.getInstance();
        userList = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            pageType = intent.getStringExtra("pageType");
        }
        // Both keys must be filled before this screen starts, because the copy constructors below
        // fail on null; AssignCollaboratorActivity saves them just before launching it.
        savedIds = (List) weakDataHolder.getData("select_ids_list");
        savedUsers = (LinkedHashMap) weakDataHolder.getData("select_user_map");
        // Shallow copies: removing entries leaves the shared list and map alone, but the UserBean
        // objects are the same ones the shared map holds.
        selectIdList = new ArrayList<Integer>(savedIds);
        userMap = new LinkedHashMap<Integer, UserBean>(savedUsers);
        savedSubmit = (LinkedHashMap) weakDataHolder.getData("submit_data");
        // An absent submit map becomes an empty one so confirm has an object to fill; it reaches
        // the holder only on confirm.
        if (savedSubmit == null) {
            savedSubmit = new LinkedHashMap<>();
        }
        submitData = new LinkedHashMap<Integer, SubmitServiceDataNoAdmin>(savedSubmit);
        adminList = (List<Integer>) weakDataHolder.getData("admin_list");
        for (Map.Entry<Integer, UserBean> entry : userMap.entrySet()) {
            userList.add(entry.getValue());
        }
    }

    private void initViews() {
        initHeadView();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_selected_personnel_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        personnelAdapter = new SelectedPersonnelAdapter();
        recyclerView.setAdapter(personnelAdapter);
        personnelAdapter.setNewData(userList);
        personnelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_close_tip) {
                    // Finds the bean behind the tapped row by supplier_id when that is positive,
                    // else by user_id, and drops it from the working id list and map; the row
                    // itself is removed only after the loop ends.
                    for (UserBean bean : userList) {
                        if (bean.getSupplier_id() > 0) {
                            if (bean.getSupplier_id() == personnelAdapter.getData().get(position).getSupplier_id()) {
                                userMap.remove(bean.getSupplier_id());
                                // Boxed so that List.remove(Object) removes the id value, not the
                                // element at that index; removing id 3 from [7, 3] leaves [7],
                                // where remove(int) would throw for index 3.
                                selectIdList.remove(new Integer(bean.getSupplier_id()));
                            }
                        } else {
                            if (bean.getUser_id() == personnelAdapter.getData().get(position).getUser_id()) {
                                userMap.remove(bean.getUser_id());
                                selectIdList.remove(new Integer(bean.getUser_id()));
                                // Toggles the user's pending submit entry: an existing one is
                                // cancelled, otherwise one is recorded with user_id and is_admin,
                                // plus 0 and 0 for admins, or the current role id and 1 for
                                // everyone else.
                                if (submitData.containsKey(bean.getUser_id())) {
                                    submitData.remove(bean.getUser_id());
                                } else {
                                    SubmitServiceDataNoAdmin submitServiceDataNoAdmin;
                                    if (bean.getIs_admin() == 1) {
                                        submitServiceDataNoAdmin = new SubmitServiceDataNoAdmin(bean.getUser_id(), 0, 0, bean.getIs_admin());
                                    } else {
                                        submitServiceDataNoAdmin = new SubmitServiceDataNoAdmin(bean.getUser_id(), bean.getCurrentRoleId(), 1, bean.getIs_admin());
                                    }
                                    submitData.put(bean.getUser_id(), submitServiceDataNoAdmin);
                                }
                            }
                        }
                    }
                    personnelAdapter.remove(position);
                }
            }
        });
        // On the four modify page types, users listed in adminList get is_admin 1, which picks the
        // admin branch at 108; the beans are shared with the holder's map, so the flag shows there
        // too.
        if ("modify_single_role_crm".equals(pageType) ||
                "modify_single_role_pm".equals(pageType) ||
                "modify_members_crm".equals(pageType) ||
                "modify_members_pm".equals(pageType)) {
            for (UserBean bean : personnelAdapter.getData()) {
                if (adminList != null && adminList.contains(bean.getUser_id())) {
                    bean.setIs_admin(1);
                }
            }
        }
    }

    private void initHeadView() {
        HeadView mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setTitle("已选人员");
        mHeadView.setRightTextNoBg("确定", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Written back into the shared objects, which a screen still open under this one
                // (the search screen and the picker that opened it) keeps using.
                savedIds.clear();
                savedIds.addAll(selectIdList);
                savedUsers.clear();
                savedUsers.putAll(userMap);
                savedSubmit.clear();
                savedSubmit.putAll(submitData);
                // Stores the updated objects under the same keys that the caller rereads in
                // onActivityResult.
                weakDataHolder.saveData("select_ids_list", savedIds);
                weakDataHolder.saveData("select_user_map", savedUsers);
                weakDataHolder.saveData("submit_data", savedSubmit);
                // The intent carries no extras; the caller takes the selection from the holder.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public String getPageId() {
        return null;
    }

}
