/*
 * Lets the user pick one staff member to hand a customer over to, and returns that person to the
 * calling screen. The caller passes its current selection as JSON. initParam turns that JSON into
 * user ids, and the adapter uses those ids to mark the people already chosen. The list loads from
 * getRedeployUserList shortly after the screen opens, and again on each pull to refresh. Tapping a
 * row sends the clicked UserBean back under "PERSON_IDS" with result code
 * Constants.RESULT_SELECT_PERSON, then closes the screen.
 */
package com.lorlaren.common_code.pages.crm.assign;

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
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.SelectServicePersonItemAdapter;
import com.lorlaren.common_code.utils.Constants;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * Description: 重定向选择员工
 */
public class SelectTransferStaffActivity extends AppBaseActivity {

    private EmptyView emptyView;
    private SwipyRefreshLayout swipyContainer;
    private SelectServicePersonItemAdapter selectServicePersonItemAdapter;
    //选中的人员
    private List<UserBean> selectUserList;
    /**
     * User ids taken from the caller's selection. initViews hands them to the adapter so those
     * rows show as selected.
     */
    private List<Integer> selectId;


    /**
     * The list is sent as a JSON string under "selectIds" and the screen starts with request code
     * 0. The caller gets the picked user in onActivityResult, where it should check the result
     * code, not the request code.
     */
    public static void startActivityForResult(Activity activity, List<UserBean> selectUserList) {
        Intent intent = new Intent(activity, SelectTransferStaffActivity.class);
        intent.putExtra("selectIds", JsonConverter.toJsonString(selectUserList));
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_transfer_staff);
        // initParam has to run first, because initViews passes selectId to the adapter.
        initParam();
        initViews();
    }

    private void initParam() {
        selectId = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            String selectIds = intent.getStringExtra("selectIds");
            selectUserList = JsonConverter.parseListFromJsonString(selectIds, UserBean.class);
            // For example, a JSON list holding two users gives selectId two entries, one user id
            // each, in the same order as the list.
            for (UserBean userBean : selectUserList) {
                selectId.add(userBean.getUser_id());
            }
        }
    }

    private void initHeadView() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("添加人员");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                SelectTransferStaffActivity.this.finish();
            }
        });
    }

    private void initViews() {
        initHeadView();

        swipyContainer = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getRedeployUsers();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_select_staff_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        selectServicePersonItemAdapter = new SelectServicePersonItemAdapter();
        // Single-select mode: one tap picks one person, and each row also shows that person's
        // department name.
        selectServicePersonItemAdapter.setMulti(false);
        selectServicePersonItemAdapter.setShowDepartmentName(true);
        recyclerView.setAdapter(selectServicePersonItemAdapter);

        emptyView = new EmptyView(this);
        // The adapter shows this view while its data is empty. What it displays (no data, network
        // error or API error) is set later by the load callbacks.
        selectServicePersonItemAdapter.setEmptyView(emptyView);
        selectServicePersonItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Marks the tapped user in the adapter before the screen closes.
                selectServicePersonItemAdapter.setSelected(selectServicePersonItemAdapter.getData().get(i).getUser_id(), false);
                Intent intent = new Intent(SelectTransferStaffActivity.this, TransferActivity.class);
                // Only the tapped UserBean is returned, as a Serializable extra. This intent is
                // just the result data for setResult and is never started, so its target class has
                // no effect.
                intent.putExtra("PERSON_IDS", (Serializable) selectServicePersonItemAdapter.getData().get(i));
                setResult(Constants.RESULT_SELECT_PERSON, intent);
                finish();
            }
        });

        selectServicePersonItemAdapter.setSelectIds(selectId);
        // The first load waits 500 ms and runs on the refresh layout's message queue, so it starts
        // after onCreate finishes.
        swipyContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                getRedeployUsers();
            }
        }, 500);
    }


    private void getRedeployUsers() {
        // A pull-to-refresh gesture has already turned the spinner on. It is only switched on here
        // for the delayed first load.
        if (!swipyContainer.isRefreshing()) {
            swipyContainer.setRefreshing(true);
        }
        RequestParams params = new RequestParams();
        GeneralServiceBiz.getInstance(this)
                .getRedeployUserList(params, new Observer<BaseResponse<List<UserBean>>>() {
                    @Override
                    public void onCompleted() {
                        // The spinner is turned off in onCompleted and onError, so it stops
                        // whether the request ends normally or fails.
                        swipyContainer.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipyContainer.setRefreshing(false);
                        emptyView.setNetErrorView(e);
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_net_error_view);
                    }

                    @Override
                    public void onNext(BaseResponse<List<UserBean>> listBaseResponse) {
                        // A success code with a non-empty list shows the users. A success code
                        // with a null or empty list clears the adapter and sets the empty view to
                        // "no content".
                        if (Constants.RESPONSE_OK.equals(listBaseResponse.getCode())) {
                            if (listBaseResponse.getData() != null && listBaseResponse.getData().size() > 0) {
                                selectServicePersonItemAdapter.setNewData(listBaseResponse.getData());
                            } else {
                                selectServicePersonItemAdapter.setNewData(new ArrayList<UserBean>());
                                emptyView.setEmptyViewSubTitle("暂无相关内容");
                                emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                            }
                        } else if (Constants.RESPONSE_RELOGIN.equals(listBaseResponse.getCode())) {
                            // When the server asks for a new login, this screen only shows the
                            // server's message. It does not send the user to the login screen.
                            ToastView.showAutoDismiss(getApplicationContext(), listBaseResponse.getDescription());
                        } else {
                            // Any other code shows the server's description in the empty view.
                            // Whatever data is already in the list stays there.
                            emptyView.setApiErrorView(listBaseResponse.getDescription());
                        }
                    }
                });

    }

    @Override
    public String getPageId() {
        return null;
    }
}
