/*
 * Lets the user pick people from a list loaded from the server and returns the chosen UserBean
 * objects to the caller through setResult. The extras read in initParams set the mode. hasPerm
 * chooses between the permission user list and the project's company user list, isMutil is passed
 * to the adapter on every toggle, and isOwner adds the project owner after the company list
 * arrives. Ids in unCheckIdsList are drawn with bg_visible set and a tap on them changes nothing.
 * A header text button toggles select-all, isAllSelected tracks which label it shows, and the
 * header's confirm text returns the selection.
 */
package com.lorlaren.common_code.pages.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.lorlaren.common_code.pages.adapter.SelectPersonAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 选择人员界面
 *
 */
public class SelectPersonActivity extends AppBaseActivity {
    private HeadView headView;
    private RecyclerView rvPersonList;
    private TextView rightOneTextView;
    private EmptyView emptyView;
    private SelectPersonAdapter selectPersonAdapter;
    private RequestParams params;
    /**
     * Key of the extra that carries the preselected ids as a JSON list; startActivity writes it
     * and initParams parses it into strings.
     */
    public static final String SELECT_IDS = "select_ids";
    private boolean isMutil;
    /**
     * Mirrors the select-all label: true while it reads "取消全选" and false while it reads "全选". The
     * item click, the label click and a successful permission-list load each set it together with
     * the text.
     */
    private boolean isAllSelected;
    /**
     * Read from the "isOwner" extra, default false; when true, the company-list branch follows up
     * with getProjectOwnerList.
     */
    private boolean isOwner;
    private String projectId;
    private List<String> selectIdLists;//已选ids(这个是选中ids)
    /**
     * Ids whose rows get bg_visible and whose taps are ignored. initParams swaps a null parse
     * result for an empty list, so the contains() checks below need no null test.
     */
    private List<String> unCheckIdsList;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    /**
     * Read from the "perm" extra, default false. It makes getPersonList use getPermUserList
     * instead of getCompanyUserList, and together with isMutil it shows the select-all button.
     */
    private boolean hasPerm;

    /**
     * Opens the picker with request code 0. screenIdList and unCheckIds are JSON lists of id
     * strings, and projectId travels under "site_id".
     */
    public static void startActivity(Activity activity, String projectId, boolean isMutil, String screenIdList, String unCheckIds) {
        Intent intent = new Intent(activity, SelectPersonActivity.class);
        intent.putExtra(SELECT_IDS, screenIdList);
        intent.putExtra("isMutil", isMutil);
        intent.putExtra("unCheckIds", unCheckIds);
        intent.putExtra("site_id", projectId);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Same extras as the other overload, but the caller chooses the request code that comes back
     * in onActivityResult.
     */
    public static void startActivity(Activity activity, String projectId, boolean isMutil, String screenIdList, String unCheckIds, int requestCode) {
        Intent intent = new Intent(activity, SelectPersonActivity.class);
        intent.putExtra(SELECT_IDS, screenIdList);
        intent.putExtra("isMutil", isMutil);
        intent.putExtra("unCheckIds", unCheckIds);
        intent.putExtra("site_id", projectId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_person);
        // initParams must run before initViews, because the adapter's preselection and the
        // select-all visibility read the fields it fills.
        initParams();
        initViews();
    }

    private void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            selectIdLists = JsonConverter.parseListFromJsonString(intent.getStringExtra(SELECT_IDS), String.class);
            isMutil = intent.getBooleanExtra("isMutil", false);
            isOwner = intent.getBooleanExtra("isOwner", false);
            hasPerm = intent.getBooleanExtra("perm", false);
            unCheckIdsList = JsonConverter.parseListFromJsonString(intent.getStringExtra("unCheckIds"), String.class);
            if (unCheckIdsList == null) {
                unCheckIdsList = new ArrayList<>();
            }
            projectId = intent.getStringExtra("site_id");
        }

        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
    }

    private void initHeadView() {
        headView = findViewById(R.id.head_view);
        headView.setTitle("选择人员");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setRightText("确定", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                updatePersonData();
            }
        });
    }

    private void initViews() {
        initHeadView();
        mSwipyRefreshLayout = findViewById(R.id.swipy_container);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getPersonList();
            }
        });
        rvPersonList = findViewById(R.id.rv_person_list);
        rvPersonList.setLayoutManager(new LinearLayoutManager(this));
        selectPersonAdapter = new SelectPersonAdapter();
        rvPersonList.setAdapter(selectPersonAdapter);
        // Hands the preselected and locked id lists to the adapter before any rows are loaded.
        selectPersonAdapter.setSelectedIds(selectIdLists, unCheckIdsList);

        emptyView = new EmptyView(this);
        selectPersonAdapter.setEmptyView(emptyView);
        selectPersonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // User ids are turned into strings with "" + so they match the String lists parsed
                // from the extras. A tap on a locked id skips the toggle but still re-derives the
                // label below.
                if (!unCheckIdsList.contains("" + selectPersonAdapter.getItem(position).getUser_id())) {
                    selectPersonAdapter.setSelected("" + selectPersonAdapter.getItem(position).getUser_id(), isMutil);
                }


                // Re-derives the select-all state after each tap. With 5 rows loaded, selecting
                // the fifth gives 5 == 5 and the label becomes "取消全选"; unselecting any one row
                // drops it back to "全选".
                if (selectPersonAdapter.getSelectedIds().size() != selectPersonAdapter.getData().size()) {
                    isAllSelected = false;
                    rightOneTextView.setText("全选");
                } else {
                    isAllSelected = true;
                    rightOneTextView.setText("取消全选");
                }

            }


        });

        // rightOneTextView is assigned after the item listener above is registered; taps only
        // arrive after onCreate returns, so the listener never reads it unset.
        rightOneTextView = headView.getRightOneTextView();

        // Select-all is offered only when both the perm extra and multi-select are set.
        if (hasPerm && isMutil) {
            rightOneTextView.setVisibility(View.VISIBLE);
        } else {
            rightOneTextView.setVisibility(View.GONE);
        }

        rightOneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When everything is selected, this clears the selection. Otherwise it collects
                // the id of every loaded row and selects them all. isAllSelected is flipped
                // afterwards so it matches the new label.
                if (isAllSelected) {
                    selectPersonAdapter.clearSelectAddIds();
                    rightOneTextView.setText("全选");
                } else {
                    List<String> idslist = new ArrayList<>();
                    for (UserBean u : selectPersonAdapter.getData()) {
                        idslist.add("" + u.getUser_id());
                    }
                    selectPersonAdapter.selectAllids(idslist);
                    rightOneTextView.setText("取消全选");
                }
                isAllSelected = (!isAllSelected);

            }
        });

        // The first load is posted to the layout's message queue, so it runs after onCreate and
        // shows the refresh spinner just like a manual pull.
        mSwipyRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getPersonList();
            }
        });

    }

    /**
     * Loads the whole list in one request, with no page parameter, when the screen opens and on
     * every pull. The spinner is turned on here if a pull has not already done so, and onCompleted
     * or onError turns it off.
     */
    private void getPersonList() {
        if (!mSwipyRefreshLayout.isRefreshing()) {
            mSwipyRefreshLayout.setRefreshing(true);
        }

        // The permission list is requested with empty parameters; the company list is requested by
        // projectId.
        if (hasPerm) {
            GeneralServiceBiz.getInstance(this).getPermUserList(new RequestParams(), new Observer<BaseResponse<List<UserBean>>>() {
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
                public void onNext(BaseResponse<List<UserBean>> userBeanBaseResponse) {
                    if (Constants.RESPONSE_OK.equals(userBeanBaseResponse.getCode())) {
                        selectPersonAdapter.setNewData(userBeanBaseResponse.getData());
                        // Once the adapter holds the new rows, each row whose id is in
                        // unCheckIdsList is flagged bg_visible, marking the rows that taps cannot
                        // toggle.
                        for (UserBean u : userBeanBaseResponse.getData()) {
                            if (unCheckIdsList.contains("" + u.getUser_id())) {
                                u.setBg_visible(true);
                            } else {
                                u.setBg_visible(false);
                            }
                        }

                        // The current selection count is compared to the loaded row
                        // count. For example, 3 ids selected and 3 rows returned starts in the
                        // "取消全选" state.
                        if (selectPersonAdapter.getSelectedIds().size() == selectPersonAdapter.getData().size()) {
                            rightOneTextView.setText("取消全选");
                            isAllSelected = true;
                        } else {
                            rightOneTextView.setText("全选");
                            isAllSelected = false;
                        }
                    } else if (Constants.RESPONSE_RELOGIN.equals(userBeanBaseResponse.getCode())) {
                        // A relogin code shows the server's message and then hands over to
                        // LoginActivity.startActivityForceExit.
                        ToastView.showAutoDismiss(getApplicationContext(), userBeanBaseResponse.getDescription());
                        LoginActivity.startActivityForceExit(SelectPersonActivity.this);

                    } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(userBeanBaseResponse.getCode())) {
                        // In this branch, a no-permission code or any other non-OK code only
                        // toasts the description and leaves the empty view as it was.
                        ToastView.showAutoDismiss(getApplicationContext(), userBeanBaseResponse.getDescription());
                    } else {
                        ToastView.showAutoDismiss(getApplicationContext(), userBeanBaseResponse.getDescription());
                    }
                }
            });
        } else {
            GeneralServiceBiz.getInstance(this).getCompanyUserList(projectId, new Observer<BaseResponse<List<UserBean>>>() {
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
                public void onNext(BaseResponse<List<UserBean>> userBeanBaseResponse) {
                    if (Constants.RESPONSE_OK.equals(userBeanBaseResponse.getCode())) {
                        selectPersonAdapter.setNewData(userBeanBaseResponse.getData());
                        for (UserBean u : userBeanBaseResponse.getData()) {
                            if (unCheckIdsList.contains("" + u.getUser_id())) {
                                u.setBg_visible(true);
                            } else {
                                u.setBg_visible(false);
                            }
                        }

                        // With isOwner set, the empty-state check is not done here;
                        // getProjectOwnerList adds the owner row instead.
                        if (isOwner) {
                            getProjectOwnerList();
                        } else {
                            // An OK response with no rows switches the empty view to the
                            // no-content image and subtitle.
                            if (selectPersonAdapter.getData().size() == 0) {
                                emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                                emptyView.setEmptyViewSubTitle("暂无相关内容");
                            }
                        }

                    } else if (Constants.RESPONSE_RELOGIN.equals(userBeanBaseResponse.getCode())) {
                        ToastView.showAutoDismiss(getApplicationContext(), userBeanBaseResponse.getDescription());
                        LoginActivity.startActivityForceExit(SelectPersonActivity.this);

                    } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(userBeanBaseResponse.getCode())) {
                        // Unlike the permission branch, errors here are shown in the empty view
                        // rather than as a toast.
                        emptyView.setApiErrorView(userBeanBaseResponse.getDescription());
                    } else {
                        emptyView.setApiErrorView(userBeanBaseResponse.getDescription());
                    }
                }
            });
        }
    }

    /**
     * With nothing selected, this shows a toast and keeps the screen open. Otherwise it puts the
     * selected UserBean list under "PERSON_IDS", returns it with result code
     * Constants.RESULT_SELECT_PERSON and closes the screen.
     */
    private void updatePersonData() {
        if (selectPersonAdapter.getSelectedIds().size() == 0) {
            ToastView.showAutoDismiss(this, "请选择人员");
            return;
        }

        ArrayList<UserBean> selectedBeans = selectPersonAdapter.getSelectedBeans();

        Intent intent = new Intent();
        intent.putExtra("PERSON_IDS", selectedBeans);

        setResult(Constants.RESULT_SELECT_PERSON, intent);
        finish();
    }

    @Override
    public String getPageId() {
        return "page_select_user";
    }

    /**
     * Fetches the single owner of projectId and puts it at the top of the loaded company list,
     * marked as owner and given a fixed department name. It is called only from the company branch
     * when isOwner is set.
     */
    private void getProjectOwnerList() {
        RequestParams params = new RequestParams();
        params.put("project_id", projectId);
        GeneralServiceBiz.getInstance(this).getProjectOwnerList(params, new Observer<BaseResponse<UserBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<UserBean> userBeanBaseResponse) {
                if (Constants.RESPONSE_OK.equals(userBeanBaseResponse.getCode())) {
                    userBeanBaseResponse.getData().setOwner(true);
                    userBeanBaseResponse.getData().setDepartment_name("业主");
                    // Index 0 keeps the owner above the company users. The row is added straight
                    // to the adapter's backing list, so the adapter has to be told to redraw.
                    selectPersonAdapter.getData().add(0, userBeanBaseResponse.getData());
                    selectPersonAdapter.notifyDataSetChanged();
                    if (selectPersonAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(userBeanBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), userBeanBaseResponse.getDescription());
                    LoginActivity.startActivityForceExit(SelectPersonActivity.this);

                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(userBeanBaseResponse.getCode())) {
                    emptyView.setApiErrorView(userBeanBaseResponse.getDescription());
                } else {
                    emptyView.setApiErrorView(userBeanBaseResponse.getDescription());
                }
            }
        });
    }
}
