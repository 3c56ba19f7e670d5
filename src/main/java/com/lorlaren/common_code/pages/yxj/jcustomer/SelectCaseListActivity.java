/*
 * Lists cases in a pull-to-refresh, load-more list that can be filtered by a keyword, and turns a
 * tapped case into a new bill for the customer passed in the launch intent. One RequestParams
 * object holds page_size, page, keyword and has_package. It is shared by the search box listeners
 * and getCaseList, which reads and changes it on every request. getCaseList either replaces the
 * adapter contents (TOP) or appends a page, then decides whether more pages can still be pulled
 * in. Tapping an item calls billSave, which on success posts a bill update, opens the price
 * estimate screen and closes this one.
 */
package com.lorlaren.common_code.pages.yxj.jcustomer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.InputMethodUtils;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.CaseBean;
import com.lorlaren.common_code.bean.IdNamePairBean;
import com.lorlaren.common_code.bean.params.BillSaveParam;
import com.lorlaren.common_code.callback.BillListUpdateEvent;
import com.lorlaren.common_code.databinding.ActivitySelectCaseListBinding;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.yxj.adapter.SelectCaseAdapter;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class SelectCaseListActivity extends AppBaseActivity {

    private ActivitySelectCaseListBinding binding;
    /**
     * Request parameters shared by every list request; the page entry is the paging cursor that
     * getCaseList sets or advances and previousPage is called on after a failed load-more.
     */
    private RequestParams params;
    private SelectCaseAdapter selectCaseAdapter;
    private EmptyView emptyView;

    /**
     * Customer id and bill title come from the launch intent and are used only when billSave
     * builds the bill.
     */
    private String csrCustomerId;
    private String title;

    /**
     * The extra keys written here must match the ones initParam reads back.
     */
    public static void startActivity(Context context,  String csrCustomerId, String title) {
        Intent intent = new Intent(context, SelectCaseListActivity.class);
        intent.putExtra("csr_customer_id", csrCustomerId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_case_list);

        // initParam must run before initViews, because the refresh and search handlers installed
        // there write into params.
        initParam();
        initViews();
    }

    private void initParam() {
        params = new RequestParams();
        // The page size stays at 24 for the first page and for every load-more page.
        params.put("page_size", "24");

        csrCustomerId =  getIntent().getStringExtra("csr_customer_id");
        title= getIntent().getStringExtra("title");
    }

    private void initHeadView() {
        int padding = DensityUtil.dp2px(getApplicationContext(), 10);
        binding.headView.getLeftBtn().setPadding(padding, padding, padding, padding);
        binding.headView.setLeftImageSize(DensityUtil.dp2px(getApplicationContext(), 35),
                DensityUtil.dp2px(getApplicationContext(), 40));
        binding.headView.setLeftBtn(R.mipmap.ic_close, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.headView.setLeftTextGone();
        binding.headView.setTitle("选择案例");
    }

    private void initViews() {
        initHeadView();

        initSearchViewListener();

        binding.swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        binding.swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final SwipyRefreshLayoutDirection direction) {
                getCaseList(direction);
            }
        });

        // The first load runs 500 ms later, so the adapter and empty view created further down in
        // this method already exist when the response callbacks use them.
        binding.swipyContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                getCaseList(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);

        selectCaseAdapter = new SelectCaseAdapter(this);
        binding.rvCaseList.setAdapter(selectCaseAdapter);

        // The empty view starts with its default content; getCaseList later switches it to a
        // network error, API error or "no content" state.
        emptyView = new EmptyView(this);
        selectCaseAdapter.setEmptyView(emptyView);

        selectCaseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CaseBean caseBean = selectCaseAdapter.getItem(position);

                billSave(caseBean);
            }
        });
    }

    private void initSearchViewListener() {
        final EditText etSelectProject = binding.wjSearchBarView.getEtSelectProject();

        // The keyboard search action and the search bar's button run the same check: blank or
        // whitespace-only text shows a toast and sends no request; otherwise the untrimmed text
        // becomes the keyword and the list reloads from page 1.
        etSelectProject.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(etSelectProject.getText().toString().trim())) {
                        ToastView.showAutoDismiss(SelectCaseListActivity.this, "请输入搜索内容");
                    } else {
                        params.put("keyword", etSelectProject.getText().toString());
                        getCaseList(SwipyRefreshLayoutDirection.TOP);
                        InputMethodUtils.hide(SelectCaseListActivity.this);
                    }
                }

                // Returning false lets the editor also apply its default handling of the action.
                return false;
            }
        });
        binding.wjSearchBarView.setOnSearchListener(new WJSearchBarView.OnSearchListener() {
            @Override
            public void onSearch() {
                if (TextUtils.isEmpty(etSelectProject.getText().toString().trim())) {
                    ToastView.showAutoDismiss(SelectCaseListActivity.this, "请输入搜索内容");
                } else {
                    params.put("keyword", etSelectProject.getText().toString());
                    getCaseList(SwipyRefreshLayoutDirection.TOP);
                    InputMethodUtils.hide(SelectCaseListActivity.this);
                }
            }
        });

        // Unlike the explicit search, every edit reloads page 1 without a blank check; clearing
        // the box removes the keyword, so the unfiltered list comes back.
        etSelectProject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etSelectProject.getText().toString().trim())) {
                    params.remove("keyword");
                } else {
                    params.put("keyword", etSelectProject.getText().toString());
                }

                getCaseList(SwipyRefreshLayoutDirection.TOP);
            }
        });

        // Hides the keyboard each time a scroll comes to rest.
        binding.rvCaseList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    InputMethodUtils.hide(SelectCaseListActivity.this);
                }
            }
        });
    }

    /**
     * A TOP request shows the spinner and resets page to 1, and any other direction moves page
     * forward by one. has_package is set to "1" on every request. The spinner is stopped on
     * completion and on error, and the page and empty view are updated from the response code.
     */
    private void getCaseList(final SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!binding.swipyContainer.isRefreshing()) {
                binding.swipyContainer.setRefreshing(true);
            }

            params.put("page", "1");
        } else {
            // A load-more is only possible after a successful response has set the container to
            // BOTH, and every earlier request was TOP and set page, so page is present here; for
            // example "1" becomes "2".
            int currentPage = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(currentPage + 1));
        }

        params.put("has_package", "1");

        GeneralServiceBiz.getInstance(this).getSubjectList(params, new Observer<BaseResponse<BaseListResponseData<CaseBean>>>() {
            @Override
            public void onCompleted() {
                binding.swipyContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                binding.swipyContainer.setRefreshing(false);
                // Only a load-more moved the page counter forward, so only then is previousPage
                // called; a TOP request sets page back to 1 anyway.
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    params.previousPage();
                }
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<CaseBean>> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        selectCaseAdapter.setNewData(baseResponse.getData().getList());
                    } else {
                        selectCaseAdapter.addData(baseResponse.getData().getList());
                        selectCaseAdapter.loadMoreComplete();
                    }

                    // For example, with a total of 30 and a page size of 24, the adapter holds 24
                    // items after page 1, so BOTH allows pulling up for more. After page 2 it
                    // holds 30, so only pull-down refresh stays enabled.
                    if (selectCaseAdapter.getData().size() == baseResponse.getData().getTotal()) {
                        binding.swipyContainer.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        binding.swipyContainer.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }

                    // The empty view is switched to the no-content image and text only when the
                    // list is left with no items.
                    if (selectCaseAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    // When the session must be renewed, the server's description is shown and the
                    // forced-exit login screen is opened.
                    ToastView.showAutoDismiss(SelectCaseListActivity.this, baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(SelectCaseListActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    // A permission error is handled the same way as any other error code: after a
                    // load-more previousPage is called, and the server's description is shown in
                    // the empty view.
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        params.previousPage();
                    }
                    emptyView.setApiErrorView(baseResponse.getDescription());
                } else {
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        params.previousPage();
                    }
                    emptyView.setApiErrorView(baseResponse.getDescription());
                }
            }
        });
    }

    // 账单保存
    private void billSave(CaseBean caseBean) {
        // Price type 2 matches the 2 passed to PredictPriceActivity below, which the existing
        // comment ties to the source of the price.
        BillSaveParam billSaveParam = new BillSaveParam();
        billSaveParam.setCsr_customer_id(csrCustomerId);
        billSaveParam.setPrice_temp_id(caseBean.getPrice_temp_id());
        billSaveParam.setPrice_type(2);
        billSaveParam.setTitle(title);

        // The loading dialog is dismissed on completion and on error.
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);

        GeneralServiceBiz.getInstance(this).billSave(billSaveParam, new Observer<BaseResponse<IdNamePairBean>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(SelectCaseListActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse<IdNamePairBean> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // The event tells bill list screens that listen for it that a bill was
                    // created; the screen then opens the estimate for the new bill's id and closes
                    // itself.
                    EventBus.getDefault().post(new BillListUpdateEvent("create_bill"));

                    // 跳转到测算金额页面, 并传入id和类区分价格来源
                    PredictPriceActivity.startActivity(SelectCaseListActivity.this, baseResponse.getData().getId() + "", 2);

                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    // Unlike the list request, a relogin response here opens the login screen
                    // without showing a toast.
                    LoginActivity.startActivityForceExit(SelectCaseListActivity.this);
                } else {
                    ToastView.showAutoDismiss(SelectCaseListActivity.this, baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * This screen reports a null page id.
     */
    @Override
    public String getPageId() {
        return null;
    }
}
