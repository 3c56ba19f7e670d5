/*
 * Customer check-in screen: the user types a name or phone number, and the fragment pages matching
 * customers from the server into ClientSignAdapter. A tap on an item's sign-in button posts a
 * check-in, tied to a chosen activity when any are available. The shared params map carries page,
 * page_size and keyword across requests, so pull-up loads continue from the last page. clientId is
 * set by the item click and read by customerCheckin, which may run later from the activity dialog.
 * Results for a stale keyword are dropped, and the adapter's empty view doubles as the no-result
 * and error panel.
 */
package com.lorlaren.common_code.pages.crm.client.sign;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.pages.BaseFragment;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.bean.AnalyEventMap;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ActivityBean;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.CustomerSignBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.BaseMainActivity;
import com.lorlaren.common_code.pages.crm.client.ServiceCrmTeamActivity;
import com.lorlaren.common_code.pages.crm.client.clue.CRMSuccessActivity;
import com.lorlaren.common_code.pages.crm.client.clue.ClueEntryActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import rx.Observer;

/**
 * 客户签到 Fragment
 */

public class ClientSignInFragment extends BaseFragment {
    private WJSearchBarView wjSearchBarView;
    private TextView tvSignTip;
    private EditText etSelectProject;

    /**
     * Id of the customer whose sign-in button was tapped last; customerCheckin sends it, so it
     * must be set before the dialog's confirm fires.
     */
    private String clientId;
    private ClientSignAdapter clientSignAdapter;
    private RecyclerView rvBuildingList;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    /**
     * Query for the customer list, kept between calls so the current page survives; initParams
     * seeds page 1 and a page size of 24.
     */
    private RequestParams params;
    private WJBlueButton wjbbCrmSuccessBtn;
    private TextView tvCrmSuccessInfo, tvCrmSuccessInfo2, tvCrmSuccessInfo3;
    private ImageView ivEmpty;

    /**
     * Activities from the server; when non-empty, signing in asks the user to pick one first.
     */
    private List<ActivityBean> activityBeanList;
    private WJBottomConfirmActivityDialog bottomPositionDialog;

    /**
     * 数据后台埋点
     */
    public AnalyEventMap eventData = new AnalyEventMap();
    private View emptyView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_customer;
    }


    private void initParams() {
        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
    }

    private void initHeadView(View view) {
        HeadView headView = view.findViewById(R.id.head_view);
        // Hosted as a bottom tab, the page only gets a title on the left; otherwise it gets a
        // centered title and a back arrow that finishes the host activity.
        if (getActivity() instanceof BaseMainActivity) { // 底部TAB导航
            headView.setLeftTitle("客户签到");

        } else {
            headView.setTitle("客户签到");
            headView.setTitleColor(R.color.color_text_deep);
            headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }


    @Override
    protected void initView(View view) {
        // params must exist before any listener can call getCustomerSignList.
        initParams();
        initHeadView(view);
        wjSearchBarView = view.findViewById(R.id.wj_search_bar_view);
        tvSignTip = view.findViewById(R.id.tv_sign_tip);
        etSelectProject = wjSearchBarView.getEtSelectProject();

        mSwipeRefreshLayout = view.findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A refresh only queries when there is search text, and it also reloads the
                // activity list; otherwise the spinner is stopped at once so it does not keep
                // spinning.
                if (!TextUtils.isEmpty(etSelectProject.getText().toString())) {
                    getCustomerSignList(direction);
                    getActivityList();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        rvBuildingList = view.findViewById(R.id.recycler_view);
        rvBuildingList.setNestedScrollingEnabled(false);
        rvBuildingList.setHasFixedSize(true);
        rvBuildingList.setLayoutManager(new LinearLayoutManager(mContext));
        clientSignAdapter = new ClientSignAdapter(mContext);
        rvBuildingList.setAdapter(clientSignAdapter);

        // The adapter shows this view while it has no rows; its texts, image and button are reused
        // below for the no-result and network-error states.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_view_client, null);
        clientSignAdapter.setEmptyView(emptyView);

        wjbbCrmSuccessBtn = emptyView.findViewById(R.id.wjbb_crm_success_btn);
        tvCrmSuccessInfo = emptyView.findViewById(R.id.tv_crm_success_info1);
        tvCrmSuccessInfo2 = emptyView.findViewById(R.id.tv_crm_success_info2);
        tvCrmSuccessInfo3 = emptyView.findViewById(R.id.tv_crm_success_info3);
        ivEmpty = emptyView.findViewById(R.id.iv_empty);

        wjbbCrmSuccessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens clue entry with the typed text. It then clears the search in a tab host,
                // which fires afterTextChanged and resets the screen, or closes the standalone
                // page.
                ClueEntryActivity.startActivity(mContext,
                        CRMSuccessActivity.PageType.CLIENT_CREATE_SUCCESS,
                        etSelectProject.getText().toString());
                if (getActivity() instanceof BaseMainActivity) { // 底部TAB导航
                    wjSearchBarView.setEtSelectProject("");
                } else {
                    getActivity().finish();
                }
            }
        });

        // Declines creating a clue: the same reset or close as above, without opening clue entry.
        tvCrmSuccessInfo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof BaseMainActivity) { // 底部TAB导航
                    wjSearchBarView.setEtSelectProject("");
                } else {
                    getActivity().finish();
                }
            }
        });

        tvSignTip.setVisibility(View.VISIBLE);
        wjSearchBarView.setSearchHint("请输入客户姓名或手机号码");
        wjSearchBarView.setOnSearchListener(new WJSearchBarView.OnSearchListener() {
            @Override
            public void onSearch() {
                if (TextUtils.isEmpty(wjSearchBarView.getSearchContent())) {
                    ToastView.showAutoDismiss(mContext, "请输入搜索内容");
                    return;
                }
                // Queries only when the edit text is non-empty, using TOP so results restart at
                // page 1.
                if (!TextUtils.isEmpty(etSelectProject.getText().toString())) {
                    getCustomerSignList(SwipyRefreshLayoutDirection.TOP);
                }
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSelectProject.getWindowToken(), 0);
            }
        });
        // The keyboard's search action goes through startSearch; returning false lets the default
        // editor handling continue.
        etSelectProject.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                }
                return false;
            }
        });
        etSelectProject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-queries from page 1 while text is present. Clearing the text blanks
                // the empty-view texts, hides the list and shows the sign tip instead.
                if (!TextUtils.isEmpty(etSelectProject.getText().toString())) {
                    getCustomerSignList(SwipyRefreshLayoutDirection.TOP);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    tvSignTip.setVisibility(View.GONE);
                } else {
                    tvCrmSuccessInfo.setText("");
                    tvCrmSuccessInfo2.setText("");
                    wjbbCrmSuccessBtn.setVisibility(View.GONE);
                    tvCrmSuccessInfo3.setVisibility(View.GONE);
                    ivEmpty.setVisibility(View.GONE);

                    rvBuildingList.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    tvSignTip.setVisibility(View.VISIBLE);
                }
            }
        });

        clientSignAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                if (viewId == R.id.tv_sign_in) {
                    // position indexes the adapter's current data list.
                    CustomerSignBean customerSignBean = clientSignAdapter.getData().get(position);
                    clientId = customerSignBean.getId();
                    // With activities available, the dialog chooses one and its confirm calls
                    // customerCheckin with that id; with none, 0 signs in without an activity.
                    if (activityBeanList != null && activityBeanList.size() > 0) {
                        bottomPositionDialog.show(getActivity().getSupportFragmentManager(), "aa");
                    } else {
                        customerCheckin(0);
                    }
                } else if (viewId == R.id.tv_service_team) {
                    CustomerSignBean customerSignBean = clientSignAdapter.getData().get(position);
                    ServiceCrmTeamActivity.startActivity(mContext, customerSignBean.getId(),
                            customerSignBean.getCsr_customer_id(), customerSignBean.getBuild_name(),
                            customerSignBean.getName());
                }
            }
        });

        // Must exist before getActivityList runs below, since its onNext hands the dialog its
        // items.
        bottomPositionDialog = new WJBottomConfirmActivityDialog();
        bottomPositionDialog.setOnClickConfirmCheckinListener(new WJBottomConfirmActivityDialog.OnClickConfirmCheckinListener() {

            @Override
            public void checkin(ActivityBean bean) {
                customerCheckin(bean.getId());
            }
        });
        getActivityList();
    }


    /**
     * Does the same checks as the search bar listener, but hides the keyboard before validating.
     */
    private void startSearch() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSelectProject.getWindowToken(), 0);
        if (TextUtils.isEmpty(wjSearchBarView.getSearchContent())) {
            ToastView.showAutoDismiss(mContext, "请输入搜索内容");
            return;
        }
        if (!TextUtils.isEmpty(etSelectProject.getText().toString())) {
            getCustomerSignList(SwipyRefreshLayoutDirection.TOP);
        }
    }


    /**
     * Loads the activities for the check-in dialog with empty params. It shares the refresh
     * spinner with the customer list, so the first of the two requests to complete stops it.
     */
    private void getActivityList() {
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        GeneralServiceBiz.getInstance(mContext).getActivityList(new RequestParams(), new Observer<BaseResponse<List<ActivityBean>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                // 数据错误，处理异常
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(BaseResponse<List<ActivityBean>> baseResponse) {
                // Only a success code replaces the activities; other codes leave the previous list
                // and dialog items in place.
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    activityBeanList = baseResponse.getData();
                    bottomPositionDialog.setItemData(baseResponse.getData());
                }
            }
        });
    }

    /**
     * 客户签到列表
     */
    private void getCustomerSignList(final SwipyRefreshLayoutDirection direction) {
        // The keyword is captured so onNext can tell whether the search text changed while the
        // request was in flight.
        final String keyword = wjSearchBarView.getSearchContent();
        params.put("keyword", keyword);

        // TOP restarts at page 1; any other direction, a pull-up, asks for the next page, so page
        // "2" becomes "3".
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            params.put("page", "1");

        } else {
            Integer page = Integer.parseInt(params.get("page"));
            page++;
            params.put("page", String.valueOf(page));
        }

        // The page sent by this request, kept for the rollback in onError.
        final String requestPage = params.get("page");

        // Copies every request parameter into the analytics map.
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }

        GeneralServiceBiz.getInstance(mContext).getCustomerSignList(params, new Observer<BaseResponse<BaseListResponseData<CustomerSignBean>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                // 数据错误，处理异常
                if (direction != SwipyRefreshLayoutDirection.TOP && requestPage.equals(params.get("page"))) {
                    params.put("page", String.valueOf(Integer.parseInt(requestPage) - 1));
                }
                // Error state: the empty view shows the exception message and a network-error
                // image, with the create-clue actions hidden.
                rvBuildingList.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
                tvCrmSuccessInfo2.setText(e.getMessage());
                tvCrmSuccessInfo3.setVisibility(View.GONE);
                wjbbCrmSuccessBtn.setVisibility(View.GONE);

                ivEmpty.setVisibility(View.VISIBLE);
                ivEmpty.setImageResource(R.mipmap.icon_net_error_view);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<CustomerSignBean>> baseResponse) {
                // Drops a response for a keyword that is no longer in the search bar, so a slow
                // earlier search cannot overwrite newer results.
                if (!TextUtils.equals(keyword, wjSearchBarView.getSearchContent())) {
                    return;
                }
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    rvBuildingList.setVisibility(View.VISIBLE);
                    // TOP replaces the rows; a pull-up appends them.
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        clientSignAdapter.setNewData(baseResponse.getData().getList());

                    } else {
                        clientSignAdapter.addData(baseResponse.getData().getList());
                        clientSignAdapter.loadMoreComplete();
                    }
                    // When every row is loaded, only pull-down stays enabled; otherwise pull-up
                    // can fetch more. For example, with a total of 30 and page size 24: after page
                    // 1 there are 24 rows, so BOTH; after page 2 there are 30, so TOP.
                    if (clientSignAdapter.getData().size() == baseResponse.getData().getTotal()) {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }


                    // No match: the empty view offers to create a customer clue, and its button
                    // opens clue entry with the typed text.
                    if (clientSignAdapter.getData().size() == 0) {
                        tvCrmSuccessInfo.setText("无此客户！");
                        tvCrmSuccessInfo2.setText("创建客户线索后即可签到，是否创建客户线索？");
                        wjbbCrmSuccessBtn.setVisibility(View.VISIBLE);
                        tvCrmSuccessInfo3.setVisibility(View.VISIBLE);

                        ivEmpty.setVisibility(View.VISIBLE);
                        ivEmpty.setImageResource(R.mipmap.icon_empty_view_detail);
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext, baseResponse.getDescription());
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
     * 客户签到，activityId 大于 0 时附带活动 id
     */
    private void customerCheckin(int activityId) {
        // Uses its own params map, so the list query and its page are left untouched.
        RequestParams params = new RequestParams();
        params.put("id", "" + clientId);
        if (activityId > 0) {
            params.put("activity_id", "" + activityId);
        }
        // The loading dialog stays up until onCompleted or onError dismisses it.
        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.submit);
        GeneralServiceBiz.getInstance(mContext).customerCheckin(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(mContext, "签到失败");
            }

            @Override
            public void onNext(BaseResponse response) {
                // Success opens the result page, then resets the search in a tab host or closes
                // the standalone page.
                if (Constants.RESPONSE_OK.equals(response.getCode())) { // 成功
                    CRMSuccessActivity.startActivity(mContext,
                            CRMSuccessActivity.PageType.COMMON_USE_PAGE,
                            "签到成功");
                    if (getActivity() instanceof BaseMainActivity) { // 底部TAB导航
                        wjSearchBarView.setEtSelectProject("");
                    } else {
                        getActivity().finish();
                    }
                    // isAdded guards the dismiss for a check-in made without the dialog, which
                    // happens when there are no activities.
                    if (bottomPositionDialog != null && bottomPositionDialog.isAdded()) {
                        bottomPositionDialog.dismiss();
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                } else {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                }

            }
        });
    }
}
