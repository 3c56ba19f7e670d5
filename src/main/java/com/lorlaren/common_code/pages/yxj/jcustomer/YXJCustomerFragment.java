/*
 * Shows a paged customer list and, depending on the arguments, either opens a customer's profile
 * or, in "select_customer" mode, saves a bill for the tapped customer and moves on to
 * PredictPriceActivity. initView reads the arguments, sets up the header and search bar according
 * to the host activity, and wires the adapter and its item clicks. The observers registered in
 * initViewObservable render the view model's LiveData: list contents, refresh direction, the
 * total-count header, loading, empty and error states, and the bill-save progress. Search text is
 * stored in the view model's shared params map under "keyword", so every later list request
 * carries the current filter, including refreshes and next pages.
 */
package com.lorlaren.common_code.pages.yxj.jcustomer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.InputMethodUtils;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.CustomerBean;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.databinding.FragmentCustomerBinding;
import com.lorlaren.common_code.pages.AppBaseFragmentX;
import com.lorlaren.common_code.pages.BaseMainActivity;
import com.lorlaren.common_code.pages.crm.client.clue.CRMSuccessActivity;
import com.lorlaren.common_code.pages.crm.client.clue.ClueEntryActivity;
import com.lorlaren.common_code.pages.yxj.adapter.CustomerAdapter;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

/**
 * des: 我的客户
 */
public class YXJCustomerFragment extends AppBaseFragmentX<FragmentCustomerBinding, YXJCustomerViewModel> {

    /**
     * Set on the adapter as its empty view; the viewActionEvent observer switches it between the
     * empty message, network-error and API-error looks.
     */
    private EmptyView emptyView;
    private CustomerAdapter customerAdapter;
    /**
     * Header row showing the total count; it is detached when the total is zero and set again
     * otherwise.
     */
    private View listHeaderView;
    private TextView tvTotal;
    /**
     * Read from the arguments. Any non-empty value hides the add-customer button, and only
     * "select_customer" changes what an item tap does.
     */
    private String pageType;
    /**
     * Copied unchanged into the bill save parameters when a customer is selected.
     */
    private String price_temp_id;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer;
    }

    @Override
    protected void initView(View view) {
        // Arguments may be absent; pageType then stays null and the page behaves as the plain
        // customer list with the add button shown.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            pageType = bundle.getString(Constants.PAGE_TYPE);
            price_temp_id = bundle.getString("price_temp_id");
        }
        if (!TextUtils.isEmpty(pageType)) {
            binding.tvAddCustomer.setVisibility(View.GONE);
        } else {
            binding.tvAddCustomer.setVisibility(View.VISIBLE);
        }

        // Inside the main activity the page gets a search icon that opens a separate search
        // screen, the inline bar is hidden, and a first load is posted here; in any other host it
        // gets a back button and the inline search bar instead.
        if (getActivity() instanceof BaseMainActivity) {
            binding.headView.setLeftTitle("我的客户");
            binding.headView.setRightOneBtn(R.mipmap.icon_search_gray, new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View view) {
                    SearchCustomerActivity.startActivity(mContext, "search_customer");
                }
            });

            binding.wjSearchBarView.setVisibility(View.GONE);
            // The load runs 300 ms later on the refresh container's handler. TOP resets params to
            // page 1 and shows the refresh spinner, so this is a fresh first-page load.
            binding.swipyContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    /**
                     * 进来的时候 先主动刷一次页面
                     */
                    viewModel.getClientListData(SwipyRefreshLayoutDirection.TOP);
                }
            }, 300);

        } else {
            binding.headView.setTitle("我的客户");
            binding.headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });

            binding.wjSearchBarView.setVisibility(View.VISIBLE);
        }
        // Search listeners are attached in both hosts, including when the inline bar is hidden.
        initSearchViewListener();

        initListHeaderView();
        binding.swipyContainer.setColorSchemeResources(
                R.color.color_theme, R.color.color_theme);
        customerAdapter = new CustomerAdapter(mContext);
        binding.recycerview.setAdapter(customerAdapter);
        emptyView = new EmptyView(mContext);
        customerAdapter.setEmptyView(emptyView);
        // The header is attached up front; the total observer later removes it or sets it again
        // depending on the count.
        customerAdapter.setHeaderView(listHeaderView);
        customerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                /**
                 * select_customer 选择客户
                 */
                if ("select_customer".equals(pageType)) {
                    // Selection mode fills the view model's shared billSaveParam with the tapped
                    // customer's id, the price template id from the arguments and price type 2,
                    // then calls billSave; the resulting bill id arrives through billIdLiveData.
                    viewModel.billSaveParam.setCsr_customer_id(customerAdapter.getItem(position).getCsr_customer_id());
                    viewModel.billSaveParam.setPrice_temp_id(price_temp_id);
                    viewModel.billSaveParam.setPrice_type(2);
                    CustomerBean customerBean = customerAdapter.getData().get(position);
                    // The title is build name then name, each skipped when empty, followed by the
                    // string from DateUtils.getCurrentMonthDayHourStr, with no separators; for
                    // example, build name "B" and name "N" give "BN" followed by that time text.
                    StringBuilder titleBuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(customerBean.getBuild_name()))
                        titleBuilder.append(customerBean.getBuild_name());
                    if (!TextUtils.isEmpty(customerBean.getName())) titleBuilder.append(customerBean.getName());
                    titleBuilder.append(DateUtils.getCurrentMonthDayHourStr());
                    viewModel.billSaveParam.setTitle(titleBuilder.toString());
                    viewModel.billSave();
                } else {
                    // Concatenating with an empty string passes the id as text, so an id of 42 is
                    // sent as "42".
                    CustomerProfileYXJActivity.startActivity(mContext,
                            customerAdapter.getData().get(position).getId() + "");
                }
            }
        });

        binding.tvAddCustomer.setOnClickListener(new View.OnClickListener() { @Override
            public void onClick(View view) {
                // Opens clue entry in the YXJ add-customer mode with an empty extra argument; the
                // button is only visible when no page type was given.
                ClueEntryActivity.startActivity(mContext, CRMSuccessActivity.PageType.YXJ_ADD_CUSTOMER, "");
            }
        });
    }



    /**
     * Three routes lead to the same search: the keyboard search action, the bar's own search
     * button and plain text edits. Each writes viewModel.params and requests page 1. The scroll
     * listener added here also hides the keyboard.
     */
    private void initSearchViewListener() {
        final EditText etSelectProject = binding.wjSearchBarView.getEtSelectProject();
        etSelectProject.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Blank or whitespace-only input shows a toast
                // and sends no request, while non-blank input is stored untrimmed as the keyword.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(etSelectProject.getText().toString().trim())) {
                        ToastView.showAutoDismiss(mContext, "请输入搜索内容");
                    } else {
                        viewModel.params.put("keyword", etSelectProject.getText().toString());
                        viewModel.getClientListData(SwipyRefreshLayoutDirection.TOP);
                        // 隐藏键盘
                        InputMethodUtils.hide(mContext);
                    }
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // for the action still runs.
                return false;
            }
        });

        // Applies the same blank-check and request as the keyboard action, triggered by the search
        // bar's button.
        binding.wjSearchBarView.setOnSearchListener(new WJSearchBarView.OnSearchListener() {
            @Override
            public void onSearch() {
                if (TextUtils.isEmpty(etSelectProject.getText().toString().trim())) {
                    ToastView.showAutoDismiss(mContext, "请输入搜索内容");
                } else {
                    viewModel.params.put("keyword", etSelectProject.getText().toString());
                    viewModel.getClientListData(SwipyRefreshLayoutDirection.TOP);
                    // 隐藏键盘
                    InputMethodUtils.hide(mContext);
                }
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
                // Runs after every edit. Clearing the box removes the keyword so the next request
                // lists all customers, and any other text becomes the keyword; either way a page-1
                // load starts immediately, so each change sends one request.
                if (TextUtils.isEmpty(etSelectProject.getText().toString().trim())) {
                    viewModel.params.remove("keyword");
                } else {
                    viewModel.params.put("keyword", etSelectProject.getText().toString());
                }
                viewModel.getClientListData(SwipyRefreshLayoutDirection.TOP);
            }
        });
        binding.recycerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides the keyboard each time the list comes to rest after scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动动结束。
                    InputMethodUtils.hide(mContext);
                }
            }
        });
    }

    private void initListHeaderView() {
        // Inflated with no parent; the adapter attaches it as its header. The sort control in the
        // shared header layout is hidden for this page.
        listHeaderView = LayoutInflater.from(mContext).inflate(R.layout.layout_header_list, null);
        tvTotal = listHeaderView.findViewById(R.id.tv_total);
        listHeaderView.findViewById(R.id.tv_sort).setVisibility(View.GONE);
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    protected void initViewObservable() {
        // The view model sends TOP once all items are loaded and BOTH while more remain, which
        // turns pull-up loading off or on.
        viewModel.directionLiveData.observe(this, new Observer<SwipyRefreshLayoutDirection>() {
            @Override
            public void onChanged(SwipyRefreshLayoutDirection direction) {
                binding.swipyContainer.setDirection(direction);
            }
        });
        viewModel.customerLiveData.observe(this, new Observer<List<CustomerBean>>() {
            @Override
            public void onChanged(List<CustomerBean> customerBean) {
                // Replaces the adapter's whole data set; on load-more the view model passes the
                // accumulated list, so appended pages arrive this way too.
                customerAdapter.setNewData(customerBean);
            }
        });
        viewModel.totalLievData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer totalCount) {
                // A zero total drops the header; otherwise the header is set again and shows the
                // count through the total_client format string.
                if (totalCount == 0) {
                    customerAdapter.removeHeaderView(listHeaderView);
                } else {
                    customerAdapter.setHeaderView(listHeaderView);
                    tvTotal.setText(getResources().getString(R.string.total_client, totalCount));
                }
                //当没有更多数据的时候 增加一个尾布局
                if (customerAdapter.getData().size() == totalCount) {
                    // When the loaded count equals the total, for example 24 of 24 or 0 of 0, a
                    // footer from view_space_footer_50_trans is set; with 24 of 30 no footer is
                    // added.
                    LinearLayout footerView = (LinearLayout) LinearLayout
                            .inflate(mContext, R.layout.view_space_footer_50_trans, null);
                    customerAdapter.setFooterView(footerView);
                }
            }
        });

        viewModel.viewActionEvent.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent event) {
                // Action codes from the view model: 1 starts the refresh spinner, 2 stops it, 3
                // shows the message with the empty-detail image, 4 shows the network error for the
                // throwable, and 5 shows an API error message. Every code but 1 stops the spinner.
                switch (event.getAction()) {
                    case 1:
                        /**
                         * 显示加载视图
                         */
                        binding.swipyContainer.setRefreshing(true);
                        break;
                    case 2:
                        /**
                         * 隐藏加载视图
                         */
                        binding.swipyContainer.setRefreshing(false);
                        break;
                    case 3:
                        /**
                         * 显示空视图
                         */
                        binding.swipyContainer.setRefreshing(false);
                        emptyView.setEmptyViewSubTitle(event.getMessage());
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        break;
                    case 4:
                        /**
                         * 显示网络错误视图
                         */
                        binding.swipyContainer.setRefreshing(false);
                        emptyView.setNetErrorView(event.getThrowable());
                        break;
                    case 5:
                        binding.swipyContainer.setRefreshing(false);
                        emptyView.setApiErrorView(event.getMessage());
                        break;
                }
            }
        });

        viewModel.progressLiveData.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent event) {
                // Bill-save progress: 1 opens the loading dialog and 2 closes it, while 4 and 5
                // close it and toast the message. Other codes are ignored.
                switch (event.getAction()) {
                    case 1:
                        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
                        break;
                    case 2:
                        ProgressDialogUtil.dismissLoadingDialog();
                        break;
                    case 4:
                    case 5:
                        ProgressDialogUtil.dismissLoadingDialog();
                        ToastView.showAutoDismiss(mContext, event.getMessage());
                        break;
                    default:
                }
            }
        });

        viewModel.billIdLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String billId) {
                // Opens PredictPriceActivity for the new bill with type 2, the same price type set
                // on the save parameters, then finishes the host activity.
                PredictPriceActivity.startActivity(mContext, billId,2);
                getActivity().finish();
            }
        });
    }


}
