/*
 * Shows one bill's price list as a row of label filters (spaces) above a paged list of bill items.
 * The bill bean comes from the fragment arguments, and 500 ms after setup both lists are fetched
 * through GeneralServiceBiz. The shared itemParams carries bill_id, page, page_size and the chosen
 * label_id into every item request. Pulling from the top reloads page 1, and pulling from the
 * bottom appends the next page. Tapping an item's details opens one reused
 * PriceStoreQuotaDetailDialog, either with local sub items or with quota details fetched from the
 * server.
 */
package com.lorlaren.common_code.pages.pricestore;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.BillBriefByCodeBean;
import com.lorlaren.common_code.bean.BillItemBean;
import com.lorlaren.common_code.bean.PriceStoreQuotaDetailBean;
import com.lorlaren.common_code.bean.PriceStoreSpaceBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.adapter.pricestore.PriceItemAdapter;
import com.lorlaren.common_code.pages.adapter.pricestore.PriceStoreSpaceAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.BigDecimalUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.Util;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 清单页面
 */

public class PriceStoreByLabelFragment extends AppBaseFragment {

    private BillBriefByCodeBean billBriefByCodeBean;
    private SwipyRefreshLayout swipyContainer;
    private RecyclerView rvSpaceList;
    private RecyclerView rvPriceDetailList;
    private PriceStoreSpaceAdapter priceStoreSpaceAdapter;
    private PriceItemAdapter priceItemAdapter;
    /**
     * Becomes true only after an OK label response; until then a top pull also retries the label
     * request, and a failed item load hides the label list.
     */
    private boolean spaceApiSuccess = false;
    private EmptyView itemEmptyView;//内容的空状态View
    /**
     * One parameter set reused by every item request, so a chosen label_id stays applied across
     * later refreshes and page loads until another label is tapped.
     */
    private RequestParams itemParams;
    /**
     * A single dialog instance serves every details view, including the nested ones opened from
     * inside the dialog.
     */
    private PriceStoreQuotaDetailDialog priceStoreQuotaDetailDialog;
    private View llTitleContainer;
    private TextView tvTitleName;
    private TextView tvNum;
    private TextView tvAmount;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_price_list;
    }

    /**
     * Precondition: the arguments must hold a BillBriefByCodeBean under "bill_brief_bean", because
     * its id is read right away; pages hold 24 items.
     */
    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            billBriefByCodeBean = (BillBriefByCodeBean) bundle.getSerializable("bill_brief_bean");
        }
        itemParams = new RequestParams();
        itemParams.put("bill_id", billBriefByCodeBean.getId());
        itemParams.put("page_size", "24");
    }

    @Override
    protected void initView(View contentView) {
        initParams();
        swipyContainer = (SwipyRefreshLayout) contentView.findViewById(R.id.swipy_container);
        rvSpaceList = (RecyclerView) contentView.findViewById(R.id.rv_price_space_list);
        rvPriceDetailList = (RecyclerView) contentView.findViewById(R.id.rv_price_detail_list);
        llTitleContainer = contentView.findViewById(R.id.ll_title_container);
        tvTitleName = (TextView) contentView.findViewById(R.id.tv_title_name);
        tvNum = (TextView) contentView.findViewById(R.id.tv_num);
        tvAmount = (TextView) contentView.findViewById(R.id.tv_amount);
        swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull re-requests labels only while they have never loaded, then falls
                // through so the item list is refreshed in either direction.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    if (!spaceApiSuccess) {
                        getBillLabelList();
                    }
                }
                getBillItemList(direction);
            }
        });
        // The first top load is what sets "page" to "1"; later bottom loads parse and increment
        // that value, so they rely on this call having run.
        swipyContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                getBillLabelList();
                getBillItemList(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);

        priceStoreSpaceAdapter = new PriceStoreSpaceAdapter();
        rvSpaceList.setAdapter(priceStoreSpaceAdapter);
        priceItemAdapter = new PriceItemAdapter(mContext);
        rvPriceDetailList.setAdapter(priceItemAdapter);
        itemEmptyView = new EmptyView(mContext);
        priceItemAdapter.setEmptyView(itemEmptyView);
        priceStoreQuotaDetailDialog = new PriceStoreQuotaDetailDialog();
        // Marks only the tapped label as checked, shows its name, count and total in the header,
        // and reloads the item list from page 1 filtered by that label.
        priceStoreSpaceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (PriceStoreSpaceBean priceStoreSpaceBean : priceStoreSpaceAdapter.getData()) {
                    priceStoreSpaceBean.setCheck(false);
                }
                PriceStoreSpaceBean priceStoreSpaceBean = priceStoreSpaceAdapter.getData().get(position);
                priceStoreSpaceBean.setCheck(true);
                priceStoreSpaceAdapter.notifyDataSetChanged();
                setTitleInfo(priceStoreSpaceBean);
                itemParams.put("label_id", priceStoreSpaceBean.getLabel_id() + "");
                getBillItemList(SwipyRefreshLayoutDirection.TOP);
            }
        });
        priceItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BillItemBean billItemBean = priceItemAdapter.getData().get(position);
                if (R.id.tv_view_details == view.getId()) {
                    // types 1 and 3 show their own sub items, type 2 loads quota details from the server
                    if (1 == billItemBean.getItem_type()
                            || 3 == billItemBean.getItem_type()) {
                        priceStoreQuotaDetailDialog.setListData(billItemBean.getSub_items());
                        priceStoreQuotaDetailDialog.setQuotaData(billItemBean);
                        priceStoreQuotaDetailDialog.show(getFragmentManager(), "");
                    } else if (billItemBean.getItem_type() == 2) {
                        priceStoreQuotaDetailDialog.setQuotaData(billItemBean);
                        getPriceStoreQuotaDetailList(billItemBean.getObj_id());
                    }
                }
            }
        });
        // Handles items tapped inside the open dialog. For types 1 and 3 the dialog is dismissed
        // before show is called again, so the same instance can reopen with the nested sub items.
        priceStoreQuotaDetailDialog.setOnClickBillItemListener(new PriceStoreQuotaDetailDialog.OnClickBillItemListener() {
            @Override
            public void click(BillItemBean billItemBean) {
                if (1 == billItemBean.getItem_type()
                        || 3 == billItemBean.getItem_type()) {
                    priceStoreQuotaDetailDialog.dismiss();
                    priceStoreQuotaDetailDialog.setListData(billItemBean.getSub_items());
                    priceStoreQuotaDetailDialog.setQuotaData(billItemBean);
                    priceStoreQuotaDetailDialog.show(getFragmentManager(), "");
                } else if (billItemBean.getItem_type() == 2) {
                    priceStoreQuotaDetailDialog.setQuotaData(billItemBean);
                    getPriceStoreQuotaDetailList(billItemBean.getObj_id());
                }
            }
        });
    }

    /**
     * Amounts arrive in cents and are divided by 100 before formatting: strike_total "12345"
     * becomes 123.45 before Util.getMoneyFormatString. Division by 100 always ends, so
     * BigDecimal.divide without a scale cannot fail here.
     */
    private void setTitleInfo(PriceStoreSpaceBean priceStoreSpaceBean) {
        llTitleContainer.setVisibility(View.VISIBLE);
        tvTitleName.setText(priceStoreSpaceBean.getLabel_name());
        tvNum.setText("（共" + priceStoreSpaceBean.getItem_num() + "项）");
        tvAmount.setText("¥" + Util.getMoneyFormatString(new BigDecimal(priceStoreSpaceBean.getStrike_total()).divide(new BigDecimal("100"))));
    }

    /**
     * The caller has already passed the tapped item to setQuotaData. Here the quota's detail rows
     * are fetched, and on success the dialog is dismissed and shown again before its list is
     * filled with the converted rows.
     */
    private void getPriceStoreQuotaDetailList(int quotaId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("quota_id", quotaId + "");
        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
        GeneralServiceBiz.getInstance(mContext).getPriceStoreQuotaDetailList(requestParams, new Observer<BaseResponse<List<PriceStoreQuotaDetailBean>>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(mContext, e.getMessage());
            }

            @Override
            public void onNext(BaseResponse<List<PriceStoreQuotaDetailBean>> baseResponse) {

                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // Dismissing first lets the same dialog instance be shown again, even when
                    // this request was started from inside the open dialog.
                    priceStoreQuotaDetailDialog.dismiss();
                    priceStoreQuotaDetailDialog.show(getFragmentManager(), "");
                    List<BillItemBean> billItemBeanList = new ArrayList<>();
                    recomData(billItemBeanList, baseResponse.getData());

                    priceStoreQuotaDetailDialog.setListData(billItemBeanList);
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    //session失效
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    //参数错误
                    ToastView.showAutoDismiss(mContext, baseResponse.getDescription());
                } else {
                    //后台异常
                    ToastView.showAutoDismiss(mContext, baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * Turns each quota detail into a BillItemBean carrying only name, product code and brand id.
     * Detail type 1 maps to item type 5, type 2 to 4 and type 3 to 6. Any other type leaves
     * item_type as the bean's default.
     */
    private void recomData(List<BillItemBean> billItemBeanList, List<PriceStoreQuotaDetailBean> priceStoreQuotaDetailBeanList) {
        for (PriceStoreQuotaDetailBean bean : priceStoreQuotaDetailBeanList) {
            BillItemBean billItemBean = new BillItemBean();
            billItemBean.setObj_name(bean.getName());
            if (bean.getType() == 1) {
                billItemBean.setItem_type(5);
            } else if (bean.getType() == 2) {
                billItemBean.setItem_type(4);
            } else if (bean.getType() == 3) {
                billItemBean.setItem_type(6);
            }
            billItemBean.setObj_code(bean.getSku_prd_no());
            billItemBean.setBrand_id(bean.getBrand_id());
            billItemBeanList.add(billItemBean);
        }
    }

    /**
     * Fetches the bill's labels. The spinner is shared with the item request, so whichever
     * completes first clears it.
     */
    private void getBillLabelList() {
        RequestParams params = new RequestParams();
        params.put("bill_id", billBriefByCodeBean.getId());
        swipyContainer.setRefreshing(true);
        GeneralServiceBiz.getInstance(mContext).getBillLabelList(params, new Observer<BaseResponse<List<PriceStoreSpaceBean>>>() {
            @Override
            public void onCompleted() {
                swipyContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipyContainer.setRefreshing(false);
                rvSpaceList.setVisibility(View.GONE);
                ToastView.showAutoDismiss(mContext, e.getMessage());

            }

            @Override
            public void onNext(BaseResponse<List<PriceStoreSpaceBean>> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // Set only on an OK code, so any failure leaves the label request to be
                    // retried on the next top pull.
                    spaceApiSuccess = true;
                    rvSpaceList.setVisibility(View.VISIBLE);
                    // Must run before setNewData, because it adds the "全部" row at index 0 of the
                    // same list the adapter then receives.
                    setTotalSpaceItem(baseResponse.getData());
                    priceStoreSpaceAdapter.setNewData(baseResponse.getData());
                    // A non-null list always gains the total row, so the total row alone means
                    // the server sent no label.
                    if (priceStoreSpaceAdapter.getData().size() <= 1) {
                        rvSpaceList.setVisibility(View.GONE);
                        ToastView.showAutoDismiss(mContext, "暂无空间");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    //session失效
                    LoginActivity.startActivityForceExit(mContext);
                } else {
                    rvSpaceList.setVisibility(View.GONE);
                    ToastView.showAutoDismiss(mContext, baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * Builds the checked "全部" row from the bill itself rather than from the labels. Its count is
     * the bill's item_num, and its total is sku_strike plus quota_strike (for example "10000" and
     * "2550" give "12550", shown as ¥125.50). The row is inserted in place at the head of the
     * server list, and the header is set to it. A null list gets no total row.
     */
    private void setTotalSpaceItem(List<PriceStoreSpaceBean> priceStoreSpaceBeanList) {
        if (priceStoreSpaceBeanList != null) {
            PriceStoreSpaceBean totalItem = new PriceStoreSpaceBean();
            totalItem.setLabel_name("全部");
            totalItem.setCheck(true);
            totalItem.setItem_num(billBriefByCodeBean.getResult().getItem_num());
            totalItem.setStrike_total(BigDecimalUtils.getDecimalByStr(billBriefByCodeBean.getResult().getSku_strike())
                    .add(BigDecimalUtils.getDecimalByStr(billBriefByCodeBean.getResult().getQuota_strike())).toString());

            priceStoreSpaceBeanList.add(0, totalItem);
            setTitleInfo(priceStoreSpaceBeanList.get(0));
        }
    }

    /**
     * Every call re-puts bill_id and either resets page to 1 (top) or advances it by one (bottom),
     * then sends the shared itemParams with any label_id already chosen.
     */
    private void getBillItemList(SwipyRefreshLayoutDirection direction) {
        itemParams.put("bill_id", billBriefByCodeBean.getId());
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // Avoids restarting the spinner when the label request or the pull gesture has already
            // started it.
            if (!swipyContainer.isRefreshing()) {
                swipyContainer.setRefreshing(true);
            }
            itemParams.put("page", "1");
        } else {
            // With page "2" this sends "3". The increment is undone by restorePage if the request
            // fails, so a retry asks for the same page.
            int page = Integer.parseInt(itemParams.get("page")) + 1;
            itemParams.put("page", String.valueOf(page));
        }
        GeneralServiceBiz.getInstance(mContext).getBillItemList(itemParams, new Observer<BaseResponse<BaseListResponseData<BillItemBean>>>() {
            @Override
            public void onCompleted() {
                swipyContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipyContainer.setRefreshing(false);
                restorePage(direction);
                if (!spaceApiSuccess) {
                    rvSpaceList.setVisibility(View.GONE);
                }
                ToastView.showAutoDismiss(mContext, e.getMessage());
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<BillItemBean>> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // A top load replaces the list, while a bottom load appends and ends the
                    // adapter's load-more state.
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        priceItemAdapter.setNewData(baseResponse.getData().getItems());
                    } else {
                        priceItemAdapter.addData(baseResponse.getData().getItems());
                        priceItemAdapter.loadMoreComplete();
                    }
                    // Bottom pulls stay enabled only while fewer items are loaded than the
                    // server's total. With 50 items and pages of 24, the sizes go 24, 48 (both
                    // directions) and then 50 (top only).
                    if (priceItemAdapter.getData().size() == baseResponse.getData().getTotal_num()) {
                        swipyContainer.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        swipyContainer.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // The subtitle is only visible when the adapter shows its empty view, which
                    // happens when no items came back.
                    if (priceItemAdapter.getData().size() == 0) {
                        itemEmptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    // Rolls back the page advance before the error is shown, so the next bottom
                    // pull requests the same page again.
                    restorePage(direction);
                    itemEmptyView.setApiErrorView(baseResponse.getDescription());
                } else {
                    restorePage(direction);
                    itemEmptyView.setApiErrorView(baseResponse.getDescription());
                }

            }
        });
    }


    /**
     * Only bottom loads advanced the page number, so only they are undone. A top load always
     * resets the page to 1 anyway.
     */
    private void restorePage(SwipyRefreshLayoutDirection direction) {
        if (direction != SwipyRefreshLayoutDirection.TOP) {
            itemParams.previousPage();
        }
    }

    @Override
    public String getPageId() {
        return null;
    }
}
