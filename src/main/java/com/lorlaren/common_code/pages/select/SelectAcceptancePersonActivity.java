/*
 * Lists the people who can take part in an acceptance on one site and returns the ones the user
 * picks. onCreate reads the site id and the keys chosen before, marks those keys in the adapter
 * and posts the first load onto the refresh layout. getServiceTeam fetches the project's users and
 * merges the staff and the owner into one list of RolesBean rows. submit hands the adapter's
 * selected beans back to the caller. The adapter tracks the selection by a key made of user_id and
 * pro_user_id joined as text.
 */
package com.lorlaren.common_code.pages.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.RolesBean;
import com.lorlaren.common_code.bean.ServiceTeamBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.SelectAcceptancePersonAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * Picks the participants of an acceptance among the site's service team and its owner. They go
 * back as an ArrayList of RolesBean under "PERSON_IDS" with result code 134.
 */
public class SelectAcceptancePersonActivity extends AppBaseActivity {
    /**
     * Site id from the "site_id" extra; every load sends it as project_id.
     */
    private String projectId;
    private SelectAcceptancePersonAdapter adapter;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private EmptyView emptyView;

    /**
     * @param ids JSON array of the keys (user_id and pro_user_id joined) chosen before
     */
    public static void startActivity(Activity activity, String projectId, String ids) {
        Intent intent = new Intent(activity, SelectAcceptancePersonActivity.class);
        intent.putExtra("site_id", projectId);
        intent.putExtra(SelectPersonActivity.SELECT_IDS, ids);
        // Started for a result with request code 0, so the caller must tell this picker's answer
        // apart by the result code that submit sets.
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_person);
        projectId = getIntent().getStringExtra("site_id");

        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("选择参与人");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setRightText("确定", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        mSwipyRefreshLayout = findViewById(R.id.swipy_container);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getServiceTeam();
            }
        });
        RecyclerView rvPersonList = findViewById(R.id.rv_person_list);
        rvPersonList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectAcceptancePersonAdapter();
        rvPersonList.setAdapter(adapter);
        // The earlier keys are parsed as strings, the same form the click handler builds. A person
        // chosen before shows as selected once the list loads, but only if the caller built the
        // keys the same way.
        adapter.setSelectedIds(JsonConverter.parseListFromJsonString(getIntent().getStringExtra(SelectPersonActivity.SELECT_IDS), String.class));
        emptyView = new EmptyView(this);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                RolesBean bean = adapter.getItem(position);
                // The key is the two ids joined as text with no separator: user_id 12 and
                // pro_user_id 34 give "1234". Each tap passes true to the adapter.
                adapter.setSelected(bean.getUser_id() + "" + bean.getPro_user_id(), true);
            }
        });
        // The first load runs from a post on the refresh layout, so it starts after onCreate has
        // returned and the views are set up.
        mSwipyRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getServiceTeam();
            }
        });
    }

    /**
     * The site's staff with a user (one row each), then the owner.
     */
    private void getServiceTeam() {
        // Turns the spinner on only when a pull has not already done so; onCompleted or onError
        // turns it off again.
        if (!mSwipyRefreshLayout.isRefreshing()) {
            mSwipyRefreshLayout.setRefreshing(true);
        }
        RequestParams params = new RequestParams();
        params.put("project_id", projectId);
        params.put("is_unique", "1");
        GeneralServiceBiz.getInstance(this).getProjectUserList(params, new Observer<BaseResponse<ServiceTeamBean>>() {
            @Override
            public void onCompleted() {
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipyRefreshLayout.setRefreshing(false);
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<ServiceTeamBean> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    List<RolesBean> persons = new ArrayList<>();
                    if (response.getData().getRoles() != null) {
                        for (RolesBean role : response.getData().getRoles()) {
                            // Only roles with a nonzero user_id are offered, and roles keep the
                            // server's order.
                            if (role.getUser_id() != 0) {
                                persons.add(role);
                            }
                        }
                    }
                    // The owner arrives as a separate object. When it has a nonzero user_id it is
                    // copied into a RolesBean marked as owner and placed after all staff rows.
                    ServiceTeamBean.OwnerBean owner = response.getData().getOwner();
                    if (owner != null && owner.getUser_id() != 0) {
                        RolesBean ownerBean = new RolesBean();
                        ownerBean.setUser_id(owner.getUser_id());
                        ownerBean.setPro_user_id(owner.getPro_user_id());
                        ownerBean.setNickname(owner.getNickname());
                        ownerBean.setAvatar_url(owner.getAvatar_url());
                        ownerBean.setRole_name("业主");
                        ownerBean.setOwner(true);
                        persons.add(ownerBean);
                    }
                    // Replaces the whole list on each load. When no one qualifies, the empty view
                    // switches to its no-content image and text.
                    adapter.setNewData(persons);
                    if (persons.size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    // A relogin code shows the server's message and hands the user over to
                    // LoginActivity.startActivityForceExit.
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(SelectAcceptancePersonActivity.this);
                } else {
                    // Any other response code puts the server's description into the empty view as
                    // an error.
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }

    private void submit() {
        // An empty pick shows a toast and leaves the screen open. Otherwise the whole ArrayList is
        // put into the result Intent as a single extra.
        ArrayList<RolesBean> selected = adapter.getSelectedBeans();
        if (selected.size() == 0) {
            ToastView.showAutoDismiss(this, "请选择参与人");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("PERSON_IDS", selected);
        setResult(Constants.RESULT_SELECT_PERSON, intent);
        finish();
    }

    @Override
    public String getPageId() {
        return null;
    }
}
