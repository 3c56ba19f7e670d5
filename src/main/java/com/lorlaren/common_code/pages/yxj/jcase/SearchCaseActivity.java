/*
 * Searches cases by keyword and shows them in a paged list that grows on pull-up. Every keyword
 * change, search action or pull-down writes the "keywords" entry into the shared params and
 * reloads page one through getCaseList. A pull-up advances the "page" entry instead. Each page-one
 * load bumps a sequence counter that the response callbacks check, so only the newest search's
 * answer reaches the adapter. After each answer the refresh layout's pull direction is set to TOP
 * or BOTH depending on whether every result is loaded, and tapping a row opens that case's detail
 * page.
 */
package com.lorlaren.common_code.pages.yxj.jcase;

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
import com.raltetor.base.common.utils.InputMethodUtils;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.CaseBean;
import com.lorlaren.common_code.databinding.ActivityCaseSearchBinding;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.yxj.adapter.CaseAdapter;
import com.lorlaren.common_code.pages.yxj.widget.SpaceItemDecoration;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import rx.Observer;

public class SearchCaseActivity extends AppBaseActivity {

    private ActivityCaseSearchBinding binding;
    private CaseAdapter caseAdapter;
    /**
     * Shared, long-lived request parameters. "page_size" is set once, while "keywords" and "page"
     * are rewritten before each request, so every load reads the last values the listeners put
     * here.
     */
    private RequestParams params;
    private EditText etSelectProject;
    private EmptyView emptyView;
    /** Counts the page-one loads; an answer to an earlier one is dropped. */
    private int listRequestSeq;

    public static void startActivity(Context context) {
        Intent it = new Intent(context, SearchCaseActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_case_search);
        initParam();
        // No list request is made here; the first load waits for a keyword change, a search action
        // or a pull-down.
        setData();
    }

    private void initParam() {
        // 列表搜索参数
        params = new RequestParams();
        // Each page holds 24 cases. The last-page check in getCaseList compares the loaded count
        // with the server's total rather than with this size.
        params.put("page_size", "24");
    }

    private void setData() {
        binding.headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.headView.setTitle("搜索");
        binding.swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        binding.swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getCaseList(direction);
            }
        });
        caseAdapter = new CaseAdapter(this);
        binding.rvCaseList.setAdapter(caseAdapter);
        binding.rvCaseList.addItemDecoration(new SpaceItemDecoration(this));
        emptyView = new EmptyView(this);
        caseAdapter.setEmptyView(emptyView);
        caseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CaseBean caseBean = caseAdapter.getItem(position);
                // The id is turned into a string by concatenation with "", e.g. id 57 becomes
                // "57".
                CaseDetailActivity.startActivity(SearchCaseActivity.this, "" + caseBean.getId());
            }
        });

        // 搜索
        etSelectProject = binding.wjSearchBarView.getEtSelectProject();
        binding.wjSearchBarView.setOnSearchListener(new WJSearchBarView.OnSearchListener() {
            @Override
            public void onSearch() {
                // An empty box removes "keywords" rather than sending an empty value, so the next
                // page-one load asks for the list with no keyword filter.
                if (!TextUtils.isEmpty(etSelectProject.getText().toString())) {
                    params.put("keywords", etSelectProject.getText().toString());
                } else {
                    params.remove("keywords");
                }
                getCaseList(SwipyRefreshLayoutDirection.TOP);
            }
        });
        etSelectProject.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(etSelectProject.getText().toString())) {
                        params.put("keywords", etSelectProject.getText().toString());
                    } else {
                        params.remove("keywords");
                    }
                    getCaseList(SwipyRefreshLayoutDirection.TOP);
                    // 隐藏键盘
                    InputMethodUtils.hide(SearchCaseActivity.this);
                }
                // Returning false leaves the action unconsumed, so the editor's own handling of
                // the search key still runs after the reload.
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
                if (!TextUtils.isEmpty(etSelectProject.getText().toString())) {
                    params.put("keywords", etSelectProject.getText().toString());
                } else {
                    params.remove("keywords");
                }
                // Runs on every edit, so typing "ab" starts two page-one loads. The sequence check
                // in getCaseList drops the answer to the "a" load if it arrives after the "ab"
                // load began.
                getCaseList(SwipyRefreshLayoutDirection.TOP);
            }
        });
        binding.rvCaseList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The keyboard is hidden once a scroll settles, so it stops covering the list
                // being browsed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 隐藏键盘
                    InputMethodUtils.hide(SearchCaseActivity.this);
                }
            }
        });
    }

    /**
     * Loads one page of cases. TOP means a fresh search: the sequence counter rises, "page" is
     * reset to "1" and the spinner starts. Any other direction is a pull-up that reads the current
     * page and asks for the next one, e.g. "2" becomes "3". The answer then replaces or extends
     * the list and decides whether more pages can be pulled.
     */
    private void getCaseList(final SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            listRequestSeq++;
            params.put("page", "1");
            if (!binding.swipyContainer.isRefreshing()) {
                binding.swipyContainer.setRefreshing(true);
            }
        } else {
            // Relies on an earlier TOP load having put "page"; Integer.parseInt throws on a
            // missing or non-numeric value.
            int page = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(page + 1));
        }
        // A pull-up captures the current counter too, so a search started while it is in flight
        // makes its answer stale as well.
        final int requestSeq = listRequestSeq;
        GeneralServiceBiz.getInstance(this).getSubjectList(params,
                new Observer<BaseResponse<BaseListResponseData<CaseBean>>>() {
                    @Override
                    public void onCompleted() {
                        // Stops the spinner for any finished request, whether its answer was used
                        // or dropped.
                        binding.swipyContainer.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 停止刷新或拉取更多效果
                        binding.swipyContainer.setRefreshing(false);
                        // A stale error is ignored, so it neither rolls back the page of a newer
                        // search nor replaces that search's list with an error view.
                        if (requestSeq != listRequestSeq) {
                            return;
                        }
                        if (direction != SwipyRefreshLayoutDirection.TOP) {
                            // The page number was advanced before the request, so a failed pull-up
                            // calls previousPage on params before showing the network error.
                            params.previousPage();
                        }
                        emptyView.setNetErrorView(e);
                    }

                    @Override
                    public void onNext(BaseResponse<BaseListResponseData<CaseBean>> response) {
                        if (requestSeq != listRequestSeq) {
                            return;
                        }
                        if (Constants.RESPONSE_OK.equals(response.getCode())) {
                            if (direction == SwipyRefreshLayoutDirection.TOP) {
                                caseAdapter.setNewData(response.getData().getList());
                            } else {
                                caseAdapter.addData(response.getData().getList());
                                caseAdapter.loadMoreComplete();
                            }
                            // Example with a total of 30 and pages of 24: after page one the
                            // adapter holds 24, so pull-up stays enabled (BOTH). After page two it
                            // holds 30, equal to the total, and only pull-down remains.
                            if (caseAdapter.getData().size() == response.getData().getTotal()) {
                                //数据加载完毕
                                binding.swipyContainer.setDirection(SwipyRefreshLayoutDirection.TOP);
                            } else {
                                //还有数据，放开加载更多
                                binding.swipyContainer.setDirection(SwipyRefreshLayoutDirection.BOTH);
                            }
                            // The empty view gets its image and tip only when nothing matched.
                            // That view was attached as the adapter's empty view in setData.
                            if (caseAdapter.getData().size() == 0) {
                                emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                                emptyView.setEmptyViewSubTitle((getResources().getString(R.string.empty_tip)));
                            }
                        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                            // token不合法,重新登录
                            ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                            // The server's description is shown as a toast, and the page is left
                            // for the login screen.
                            LoginActivity.startActivityForceExit(SearchCaseActivity.this);
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                            // A missing permission is handled like the other error codes below: a
                            // pull-up rolls back its page and the empty view shows the server's
                            // description.
                            if (direction != SwipyRefreshLayoutDirection.TOP) {
                                params.previousPage();
                            }
                            emptyView.setApiErrorView(response.getDescription());
                        } else {
                            if (direction != SwipyRefreshLayoutDirection.TOP) {
                                params.previousPage();
                            }
                            emptyView.setApiErrorView(response.getDescription());
                        }
                    }
                });
    }

    @Override
    public String getPageId() {
        return null;
    }

}
