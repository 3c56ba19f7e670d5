/*
 * Shows one customer's profile header above a list of their quote bills, and lets the user open,
 * copy or delete those bills. initView reads the customer id from the arguments and requests the
 * customer info after a 300 ms delay. When that info arrives, the observer fills the header and
 * asks for the bill list, which then replaces the adapter's data. Row actions go to the view
 * model, and their results come back through positionLiveData and copyBillIdLiveData. EventBus
 * events patch rows in place or refetch the list. The customerInfo1 field is shared by the
 * observer, the bottom button and the header's right button.
 */
package com.lorlaren.common_code.pages.yxj.jcustomer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.ActivityUtil;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.utils.imageCompression.StringUtils;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.jaeger.library.StatusBarUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BillBriefListBean;
import com.lorlaren.common_code.bean.CustomerInfo;
import com.lorlaren.common_code.bean.MoreBean;
import com.lorlaren.common_code.callback.BillListUpdateEvent;
import com.lorlaren.common_code.callback.UpdateCustomerInfoEvent;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.databinding.FragmentCustomerProfileYxjBinding;
import com.lorlaren.common_code.databinding.HeaderCustomerProfileYxjBinding;
import com.lorlaren.common_code.pages.AppBaseFragmentX;
import com.lorlaren.common_code.pages.crm.adapter.CustomerItemTagAdapter;
import com.lorlaren.common_code.pages.crm.client.info.ClientInfoActivity;
import com.lorlaren.common_code.pages.yxj.adapter.CustomerFinishPriceAdapter;
import com.lorlaren.common_code.widget.MyDialog;
import com.lorlaren.common_code.widget.WJDynamicPopWindow;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The first type argument is the generated binding for the page layout; the second is the view
 * model that all data requests and their LiveData results go through.
 */
public class CustomerProfileYXJFragment extends AppBaseFragmentX<FragmentCustomerProfileYxjBinding, CustomerProfileYXJViewModel> {
    /**
     * Inflated in initListHeaderView and then attached as the adapter's header, so it must exist
     * before initView sets the adapter header.
     */
    private HeaderCustomerProfileYxjBinding headerBinding;

    /**
     * Taken from the "clue_id" argument; it stays null when the fragment has no arguments, and is
     * still put into customerInfoParam as "id".
     */
    private String                     customerId;
    private CustomerItemTagAdapter     itemTagAdapter;
    private CustomerFinishPriceAdapter customerFinishPriceAdapter;
    private EmptyView                  emptyView;

    /**
     * Holds the last value from customerInfoLiveData and stays null until the first delivery.
     */
    private CustomerInfo                 customerInfo1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_profile_yxj;
    }

    private void initParam() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            customerId = arguments.getString("clue_id");
        }
    }

    /**
     * The order matters: initParam must run before the delayed fetch reads customerId, and
     * initListHeaderView must run before setHeaderView uses headerBinding.
     */
    @Override protected void initView(View view) {
        initParam();
        initListHeaderView();
        initHeadeView();
        initRecyclerViewScroll();

        binding.swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);

        // Posted through the refresh container's handler, so customerInfoParam only gets the id
        // when the runnable runs; the result arrives through customerInfoLiveData.
        binding.swipyContainer.postDelayed(new Runnable() {
            @Override public void run() {
                viewModel.customerInfoParam.put("id", customerId);
                viewModel.getCustomerInfo();
            }
        }, 300);

        // customerFinishPriceAdapter
        customerFinishPriceAdapter = new CustomerFinishPriceAdapter();
        binding.rvPriceList.setAdapter(customerFinishPriceAdapter);
        emptyView = new EmptyView(mContext);
        emptyView.setEmptyHeight(300);
        customerFinishPriceAdapter.setEmptyView(emptyView);
        customerFinishPriceAdapter.setHeaderView(headerBinding.getRoot());
        // In BaseQuickAdapter this keeps the profile header shown even while the empty view
        // replaces an empty list.
        customerFinishPriceAdapter.setHeaderAndEmpty(true);
        customerFinishPriceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 1: published, 2: unpublished
                if (customerFinishPriceAdapter.getData().get(position).getIs_publish()) {
                    PredictPriceActivity.startActivity(mContext,
                            customerFinishPriceAdapter.getItem(position).getId() + "",
                            1);
                } else {
                    PredictPriceActivity.startActivity(mContext,
                            customerFinishPriceAdapter.getItem(position).getId() + "",
                            2);
                }

            }
        });

        customerFinishPriceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the row's more icon opens the popup; other registered child views are
                // ignored here.
                if (view.getId() == R.id.iv_more) {
                    showMorePop(view, position);
                }
            }
        });

        binding.wjBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Until the customer info has loaded, the button does nothing.
                if (customerInfo1 == null) {
                    return;
                }

                // Builds the default title from the build name and customer name, each skipped
                // when empty, followed by a date string with no separators; for example, build "A"
                // and name "B" give "AB" plus the current month, day and hour text.
                StringBuilder stringBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(customerInfo1.getBuild_name())) {
                    stringBuilder.append(customerInfo1.getBuild_name());
                }

                if (!TextUtils.isEmpty(customerInfo1.getName())) {
                    stringBuilder.append(customerInfo1.getName());
                }
                stringBuilder.append(DateUtils.getCurrentMonthDayHourStr());
                SelectCaseListActivity.startActivity(mContext, customerInfo1.getCsr_customer_id(), stringBuilder.toString());

            }
        });
    }

    private void initHeadeView() {
        // Sizes the spacer above the title bar to the status bar height.
        binding.vClientFileHead.getLayoutParams().height = getStatusBarHeight();
        binding.headView.setTitle("客户档案");
        binding.headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override public void onClick(View v) {
                viewModel.finish();
            }
        });
        binding.headView.getRightOneTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        binding.headView.setRightTextNoBg("客户资料", new HeadView.OnButtonClickListener() {
            @Override public void onClick(View v) {
                // Unlike the bottom button, this does not check customerInfo1, so a tap before
                // loading passes the JSON form of null.
                ClientInfoActivity.startActivity(mContext, JsonConverter.toJsonString(customerInfo1));
            }
        });
    }

    private void initListHeaderView() {
        // Inflated with no parent because the adapter, not this fragment, adds it to the list.
        headerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.header_customer_profile_yxj, null, false);
        itemTagAdapter = new CustomerItemTagAdapter(mContext);
        headerBinding.flowTagLayout.setAdapter(itemTagAdapter);
    }

    private void initRecyclerViewScroll() {

        // Restyles the title bar on every scroll event based on the offset of adapter position 0,
        // which is the profile header.
        binding.rvPriceList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findViewByPosition returns null once the header is no longer laid out, and in
                // that case the last applied style stays.
                View topView = recyclerView.getLayoutManager().findViewByPosition(0);
                if (topView != null) {
                    int top = topView.getTop();
                    // The threshold is 50 px of offset in either direction; for example, top = -60
                    // switches to the dark-on-white style and top = -20 restores
                    // white-on-transparent.
                    if (Math.abs(top) > 50) {
                        setStatusBar(R.color.color_white, R.color.black);
                        binding.headView.setBackgroundResource(R.drawable.bottom_gray_line);
                        binding.headView.getRightOneTextView().setTextColor(Color.BLACK);
                        binding.headView.getLeftBtn().setColorFilter(Color.BLACK);
                        binding.headView.setTitleColor(R.color.black);
                        binding.headView.setLeftTextColor(getResources().getColor(R.color.black));
                    } else {
                        setStatusBar(R.color.color_transparent, R.color.color_white);
                        binding.headView.setBackgroundColor(Color.TRANSPARENT);
                        binding.headView.getRightOneTextView().setTextColor(Color.WHITE);
                        binding.headView.getLeftBtn().setColorFilter(Color.WHITE);
                        binding.headView.setTitleColor(R.color.color_white);
                        binding.headView.setLeftTextColor(getResources().getColor(R.color.white));
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }
        });
    }


    /**
     * Paints the status bar with the given color resource at alpha 0 and puts it in light mode; it
     * is called from the scroll listener on each scroll.
     */
    public void setStatusBar(@ColorRes int color, @ColorRes int textColor) {
        //状态栏（statusBar）颜色设置
        StatusBarUtil.setColor(getActivity(), getResources().getColor(color), 0);
        //浅色状态栏模式
        StatusBarUtil.setLightMode(getActivity());
    }

    private void showMorePop(View view, final int pos) {

        // Options are built per row by initDialogList, so the popup shows "删除" only for
        // unpublished bills.
        final WJDynamicPopWindow dynamicPopWindow = new WJDynamicPopWindow(getActivity());
        dynamicPopWindow.setData(initDialogList(pos));
        dynamicPopWindow.setOnClickMore(new WJDynamicPopWindow.OnClickMore() {
            @Override
            public void onClickItem(String content) {

                // Matches on the same label strings that initDialogList creates, so the two places
                // must stay identical.
                if (content.equals("删除")) {
                    AlertDialogUtil.AlertDialogBuilder builder = new AlertDialogUtil.AlertDialogBuilder()
                            .setContent(getResources().getString(R.string.comfirm_delete_record))
                            .setLeftBtnStr("取消")
                            .setRightBtnStr("确定");
                    // Deletion only starts on the confirm button; the id and position are stored
                    // on the view model, and the row is removed later by the positionLiveData
                    // observer.
                    builder.showAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                        @Override
                        public void onRightButtonClickListener() {
                            viewModel.billDelParam.setBill_id(customerFinishPriceAdapter.getItem(pos).getId() + "");
                            viewModel.billDel(pos);
                        }

                        @Override
                        public void onLeftButtonClickListener() {
                        }
                    });
                    customerFinishPriceAdapter.notifyDataSetChanged();
                } else if (content.equals("复制")) {
                    showNickNameDialog(pos);
                }
            }
        });

        dynamicPopWindow.init();
        // Chooses the popup direction from the space left below the icon. For example, a screen
        // height of 1920, icon y 1500 and popup height 300 give 120 > 0, so it shows with offset
        // -15. With icon y 1700 the result is -80, so it uses offset -110 instead.
        int[] location = new int[2];
        view.getLocationInWindow(location);

        int windowHeight = ActivityUtil.getScreenHeight(mContext);
        // The popup height is read after init() and setData have run.
        int pppHeight = dynamicPopWindow.getPopHeight();
        int flag = windowHeight - location[1] - pppHeight;
        dynamicPopWindow.setVisib(flag > 0);
        if (flag > 0) {
            dynamicPopWindow.show(view, 0, -15);
        } else {
            dynamicPopWindow.show(view, 0, -110);
        }
    }

    /**
     * Prefills the current title when it has one. Confirming with empty text only closes the
     * dialog; otherwise it sends a copy request whose new bill id comes back through
     * copyBillIdLiveData.
     */
    private void showNickNameDialog(final int position) {
        final MyDialog myDialog = new MyDialog(mContext);
        myDialog.setTitle("修改名称");
        myDialog.setHintMessage("请输入报价单名");

        if (!TextUtils.isEmpty(customerFinishPriceAdapter.getItem(position).getTitle())) {
            myDialog.setMessage(customerFinishPriceAdapter.getItem(position).getTitle());
        }
        myDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                String et_message = myDialog.getEditTextString();
                if (!StringUtils.isEmpty(et_message)) {

                    viewModel.copyParam.setBill_id(customerFinishPriceAdapter.getItem(position).getId() + "");
                    viewModel.copyParam.setTitle(et_message);
                    viewModel.billCopy();
                }
                myDialog.dismiss();
            }
        });
        myDialog.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * "复制" is always offered; "删除" is added only when the row's publish flag is false.
     */
    private List<MoreBean> initDialogList(int pos) {
        BillBriefListBean billBriefListBean = customerFinishPriceAdapter.getData().get(pos);
        List<MoreBean> moreBeans = new ArrayList<>();
        moreBeans.add(new MoreBean("复制"));
        if (!billBriefListBean.getIs_publish()) {
            moreBeans.add(new MoreBean("删除"));
        }
        return moreBeans;
    }

    @Override
    protected void initViewObservable() {
        //设置客户资料
        viewModel.customerInfoLiveData.observe(this, new Observer<CustomerInfo>() {
            @Override
            public void onChanged(CustomerInfo customerInfo) {
                // Each delivery re-queries the bill list for this customer with bill_type 1 and
                // is_delete 0. Because of that, a customer refresh from updateCustomerInfoEvent
                // also reloads the list.
                customerInfo1 = customerInfo;
                // An empty or null name shows the placeholder "未备注姓名" instead.
                headerBinding.tvName.setText(TextUtils.isEmpty(customerInfo.getName()) ? "未备注姓名" : customerInfo.getName());
                headerBinding.tvPhone.setText(customerInfo.getPhone());

                viewModel.billBriefParam.put("bill_type", "1");
                viewModel.billBriefParam.put("is_delete", "0");
                viewModel.billBriefParam.put("csr_customer_id", customerInfo.getCsr_customer_id());
                viewModel.getBillBriefList(SwipyRefreshLayoutDirection.TOP);

            }
        });

        viewModel.addrSourLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String addrSour) {
                // The address-source text and its icon are hidden together when the value is null
                // or empty.
                headerBinding.tvAddrSour.setVisibility(TextUtils.isEmpty(addrSour) ? View.GONE : View.VISIBLE);
                headerBinding.ivAddrSour.setVisibility(TextUtils.isEmpty(addrSour) ? View.GONE : View.VISIBLE);
                headerBinding.tvAddrSour.setText(addrSour);
            }
        });
        // Tag
        viewModel.labelListLiveData.observe(this, new Observer<List<Item>>() {
            @Override
            public void onChanged(List<Item> data) {
                // An empty list only hides the tag layout; the adapter keeps its previous tags.
                if (data.size() > 0) {
                    headerBinding.flowTagLayout.setVisibility(View.VISIBLE);
                    itemTagAdapter.clearAndAddAll(data);
                } else {
                    headerBinding.flowTagLayout.setVisibility(View.GONE);
                }
            }
        });



        viewModel.customerFinishPriceLiveData.observe(this, new Observer<List<BillBriefListBean>>() {
            @Override
            public void onChanged(List<BillBriefListBean> data) {
                // Each emission replaces the whole adapter list rather than appending to it.
                customerFinishPriceAdapter.setNewData(data);
            }
        });

        //观察页面事件
        viewModel.viewActionEvent.observe(this, new Observer<ViewActionEvent>() {
            @Override public void onChanged(ViewActionEvent event) {
                // Action codes: 1 starts the refresh spinner, 2 stops it, and 3 stops it and puts
                // the message into the empty view. Codes 4 and 5 are network and API errors, shown
                // as a toast when the tag is 0 and in the empty view otherwise. Any other code is
                // ignored.
                switch (event.getAction()) {
                    case 1:
                        binding.swipyContainer.setRefreshing(true);
                        break;

                    case 2:
                        binding.swipyContainer.setRefreshing(false);
                        break;

                    case 3:
                        binding.swipyContainer.setRefreshing(false);
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle(event.getMessage());
                        break;

                    case 4:

                        if (event.getTag() == 0) {
                            ToastView.showAutoDismiss(mContext, event.getMessage());
                        } else {
                            emptyView.setNetErrorView(event.getThrowable());
                        }
                        break;

                    case 5:
                        if (event.getTag() == 0) {
                            ToastView.showAutoDismiss(mContext, event.getMessage());
                        } else {
                            emptyView.setApiErrorView(event.getMessage());
                        }
                        break;
                }
            }
        });

        viewModel.progressLiveData.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent event) {
                // Same action codes, but for the blocking loading dialog; code 3 is ignored here,
                // and both error codes close the dialog and show a toast.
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

                }
            }
        });

        viewModel.positionLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                // The position is the adapter data index that showMorePop passed to billDel, not a
                // bill id.
                customerFinishPriceAdapter.remove(position);
                customerFinishPriceAdapter.notifyDataSetChanged();
            }
        });

        viewModel.copyBillIdLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer id) {
                // After a copy, the list is reloaded and the new bill is opened in mode 2.
                viewModel.getBillBriefList(SwipyRefreshLayoutDirection.TOP);
                PredictPriceActivity.startActivity(mContext, id + "", 2);
            }
        });

    }

    @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither requestCode nor resultCode is checked, so any result that carries data opens the
        // bill from its "BILL_ID" extra in mode 2.
        if (data == null) {
            return;
        }

        String billId = data.getStringExtra("BILL_ID");
        PredictPriceActivity.startActivity(mContext, billId, 2);
    }

    @Nullable
    @Override
    public String getPageId() {
        return null;
    }

    /**
     * Registering here and unregistering in onDestroy keeps the subscription across view
     * recreation, for the fragment's whole lifetime.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // 取消注册EventBus
        EventBus.getDefault().unregister(this);
    }

    // 更新报价单
    @Subscribe
    public void onUpdateBillListEvent(BillListUpdateEvent event) {

        // With no threadMode, this subscriber runs on the thread that posts the event, unlike
        // updateCustomerInfoEvent below. The first pass finds the row with the event's bill id,
        // copies its publish state and gives it a new result holding only the strike value. If no
        // row matches, it triggers a full reload.
        boolean isNeedRefreshList = true;
        // 先尝试直接更新
        for (int i = 0; i < customerFinishPriceAdapter.getData().size(); i++) {
            BillBriefListBean bean = customerFinishPriceAdapter.getData().get(i);
            if (bean.getId().equals(event.getBill_id())) {
                bean.setIs_publish(event.getIs_publish());
                BillBriefListBean.ResultBean resultBean = new BillBriefListBean.ResultBean();
                resultBean.setStrike(event.getStrike());
                bean.setResult(resultBean);
                isNeedRefreshList = false;
                break;
            }
        }

        if (isNeedRefreshList) {
            viewModel.getBillBriefList(SwipyRefreshLayoutDirection.TOP);
        }

        // 在再根据具体情况做额外的更新
        switch (event.getType()) {
            // Reloads whether or not the first pass matched, so an unmatched create can request
            // the list twice.
            case "create_bill": // 创建报价单
                viewModel.getBillBriefList(SwipyRefreshLayoutDirection.TOP);
                break;
            case "modify_bill": // 更新报价单
                // Replaces the row's result again with one holding only the event's strike value,
                // then redraws all rows.
                for (BillBriefListBean bean : customerFinishPriceAdapter.getData()) {
                    if (bean.getId().equals(event.getBill_id())) {
                        BillBriefListBean.ResultBean resultBean = new BillBriefListBean.ResultBean();
                        resultBean.setStrike(event.getStrike());
                        bean.setResult(resultBean);
                        break;
                    }
                }
                customerFinishPriceAdapter.notifyDataSetChanged();
                break;
            case "modify_bill_state": // 切换发布 改为 未发布
                for (BillBriefListBean bean : customerFinishPriceAdapter.getData()) {
                    if (bean.getId().equals(event.getBill_id())) {
                        // 0 marks the bill as unpublished, which also makes "删除" available in its
                        // popup.
                        bean.setIs_publish(0);
                        break;
                    }
                }
                customerFinishPriceAdapter.notifyDataSetChanged();
                break;
            case "publish_bill": // 切换发布 改为 已发布
                for (BillBriefListBean bean : customerFinishPriceAdapter.getData()) {
                    if (bean.getId().equals(event.getBill_id())) {
                        // 1 marks the bill as published, so later taps open it in mode 1 and its
                        // popup offers only "复制".
                        bean.setIs_publish(1);
                        break;
                    }
                }
                customerFinishPriceAdapter.notifyDataSetChanged();
                break;
        }
    }

    // 更新客户信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCustomerInfoEvent(UpdateCustomerInfoEvent event) {
        // Refetches the customer on the main thread; the customerInfoLiveData observer then
        // refreshes the header and reloads the bill list.
        viewModel.getCustomerInfo();
    }
}
