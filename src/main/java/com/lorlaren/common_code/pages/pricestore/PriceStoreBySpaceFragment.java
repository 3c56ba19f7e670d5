/*
 * Shows a bill's priced items, grouped by the spaces the bill covers. The view setup reads the
 * bill from the arguments and builds one shared item request. After a short delay it loads the
 * space list and the first page of items together. Picking a space marks it selected, fills the
 * title bar and reloads page one with that space's id added. A pull from the top reloads page one
 * and a pull from the bottom asks for the next page. Tapping "view details" fills one reused quota
 * dialog, either from the item's own sub-items or from a server fetch whose results are turned
 * into item rows.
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

public class PriceStoreBySpaceFragment extends AppBaseFragment {

    /**
     * Comes from the "bill_brief_bean" argument. Its id is sent as bill_id in every request, and
     * its result totals feed the "all" row.
     */
    private BillBriefByCodeBean billBriefByCodeBean;

    private RecyclerView rvSpaceList;

    private SwipyRefreshLayout swipyContainer;

    private PriceStoreSpaceAdapter priceStoreSpaceAdapter;

    /**
     * Becomes true only after an OK space response and is never reset, so a top pull retries the
     * space request until one attempt succeeds.
     */
    private boolean spaceApiSuccess = false;

    /**
     * Shared by every item request, so its keys carry over between calls: bill_id, page_size,
     * page, and space_id once a space has been tapped.
     */
    private RequestParams itemParams;

    private PriceItemAdapter priceItemAdapter;

    private View llTitleContainer;
    private TextView tvTitleName;
    private TextView tvNum;
    private TextView tvAmount;

    private EmptyView itemEmptyView;

    /**
     * One dialog instance is reused; each path sets its data before calling show.
     */
    private PriceStoreQuotaDetailDialog priceStoreQuotaDetailDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_price_list;
    }

    /**
     * The arguments must carry the bill bean, because the item params are built from its id
     * straight away.
     */
    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            billBriefByCodeBean = (BillBriefByCodeBean)bundle.getSerializable("bill_brief_bean");
        }

        itemParams = new RequestParams();
        itemParams.put("bill_id", billBriefByCodeBean.getId());
        // Each item page asks for 24 rows; this count decides when the last page is reached.
        itemParams.put("page_size", "" + 24);
    }

    @Override
    protected void initView(View rootView) {
        // Must run before the listeners and the delayed load, because they all read
        // billBriefByCodeBean and itemParams.
        initParams();
        swipyContainer = (SwipyRefreshLayout) rootView.findViewById(R.id.swipy_container);
        rvSpaceList = (RecyclerView) rootView.findViewById(R.id.rv_price_space_list);
        llTitleContainer = rootView.findViewById(R.id.ll_title_container);
        tvTitleName = (TextView) rootView.findViewById(R.id.tv_title_name);
        tvNum = (TextView) rootView.findViewById(R.id.tv_num);
        tvAmount = (TextView) rootView.findViewById(R.id.tv_amount);


        RecyclerView rvPriceDetailList = (RecyclerView) rootView.findViewById(R.id.rv_price_detail_list);

        swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Retry loading the spaces on pull-down if the first attempt failed
                if (direction == SwipyRefreshLayoutDirection.TOP && !spaceApiSuccess) {
                    getBillSpaceList();
                }
                // Runs on every pull. The direction decides whether page one is reloaded or the
                // next page is appended.
                getBillItemList(direction);
            }
        });

        // Both first requests start together after 500 ms and share one spinner, so whichever
        // finishes first turns it off.
        swipyContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                getBillSpaceList();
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

        priceStoreSpaceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps exactly one space checked: every flag is cleared before the tapped row is
                // marked.
                for (PriceStoreSpaceBean priceStoreSpaceBean : priceStoreSpaceAdapter.getData()) {
                    priceStoreSpaceBean.setCheck(false);
                }
                PriceStoreSpaceBean priceStoreSpaceBean = priceStoreSpaceAdapter.getData().get(position);
                priceStoreSpaceBean.setCheck(true);
                priceStoreSpaceAdapter.notifyDataSetChanged();

                setTitleInfo(priceStoreSpaceBean);

                // The space id stays in itemParams, so later refreshes and page loads keep using
                // it until another space is tapped.
                itemParams.put("space_id", "" + priceStoreSpaceBean.getSpace_id());
                getBillItemList(SwipyRefreshLayoutDirection.TOP);
            }
        });

        priceItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BillItemBean billItemBean = priceItemAdapter.getData().get(position);
                // Types 1 and 3 already carry their sub-items and open the dialog at once. Type 2
                // needs a server fetch by obj_id first. Other types do nothing.
                if(view.getId() == R.id.tv_view_details){
                    if(1 == billItemBean.getItem_type() || 3 == billItemBean.getItem_type()){
                        priceStoreQuotaDetailDialog.setListData(billItemBean.getSub_items());
                        priceStoreQuotaDetailDialog.setQuotaData(billItemBean);
                        priceStoreQuotaDetailDialog.show(getFragmentManager(), "");
                    }else if(2 == billItemBean.getItem_type()){
                        priceStoreQuotaDetailDialog.setQuotaData(billItemBean);
                        getPriceStoreQuotaDetailList(billItemBean.getObj_id());
                    }
                }
            }
        });

        // Lets the user drill down from a row inside the dialog. For types 1 and 3 the dialog is
        // dismissed and shown again with the row's sub-items. For type 2 only the header data is
        // set here, and the fetch shows the dialog again.
        priceStoreQuotaDetailDialog.setOnClickBillItemListener(new PriceStoreQuotaDetailDialog.OnClickBillItemListener() {
            @Override
            public void click(BillItemBean billItemBean) {
                if(1 == billItemBean.getItem_type() || 3 == billItemBean.getItem_type()){
                    priceStoreQuotaDetailDialog.dismiss();
                    priceStoreQuotaDetailDialog.setListData(billItemBean.getSub_items());
                    priceStoreQuotaDetailDialog.setQuotaData(billItemBean);
                    priceStoreQuotaDetailDialog.show(getFragmentManager(), "");
                }else if(2 == billItemBean.getItem_type()){
                    priceStoreQuotaDetailDialog.setQuotaData(billItemBean);
                    getPriceStoreQuotaDetailList(billItemBean.getObj_id());
                }
            }
        });

    }

    /**
     * The title bar stays hidden until the first call. Example: item_num 5 and strike_total
     * "12345" give "（共5项）" and the formatted amount of 123.45.
     */
    private void setTitleInfo(PriceStoreSpaceBean priceStoreSpaceBean) {
        llTitleContainer.setVisibility(View.VISIBLE);
        tvTitleName.setText(priceStoreSpaceBean.getSpace_name());
        tvNum.setText("（共" + priceStoreSpaceBean.getItem_num() + "项）");
        // Amounts are stored in cents
        tvAmount.setText("¥" + Util.getMoneyFormatString(new BigDecimal(priceStoreSpaceBean.getStrike_total()).divide(new BigDecimal("100"))));
    }

    private void getPriceStoreQuotaDetailList(int quota_id) {
        RequestParams params = new RequestParams();
        params.put("quota_id", "" + quota_id);

        // The loading dialog stays up until onCompleted or onError closes it.
        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
        GeneralServiceBiz.getInstance(mContext).getPriceStoreQuotaDetailList(params, new Observer<BaseResponse<List<PriceStoreQuotaDetailBean>>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(mContext, e.getMessage());
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onNext(BaseResponse<List<PriceStoreQuotaDetailBean>> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // Dismissing and then showing again redisplays the dialog even if it is
                    // already open, for example during a drill-down. The list is set after show,
                    // with the header data set by the caller before the fetch.
                    priceStoreQuotaDetailDialog.dismiss();
                    priceStoreQuotaDetailDialog.show(getFragmentManager(), "");
                    List<BillItemBean> listDetailData = new ArrayList<>();
                    recomData(listDetailData, baseResponse.getData());
                    priceStoreQuotaDetailDialog.setListData(listDetailData);
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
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
     * Appends one BillItemBean to listDetailData for each quota detail, copying name, product code
     * and brand. Example: a detail of type 2 becomes item_type 4. A type outside 1 to 3 leaves
     * item_type unset.
     */
    private void recomData(List<BillItemBean> listDetailData, List<PriceStoreQuotaDetailBean> data) {
        for (PriceStoreQuotaDetailBean priceStoreQuotaDetailBean : data) {
            BillItemBean billItemBean = new BillItemBean();
            billItemBean.setObj_name(priceStoreQuotaDetailBean.getName());
            // Map quota detail types onto bill item types
            if(priceStoreQuotaDetailBean.getType() == 1){
                billItemBean.setItem_type(5);
            }else if(priceStoreQuotaDetailBean.getType() == 2){
                billItemBean.setItem_type(4);
            }else if(priceStoreQuotaDetailBean.getType() == 3){
                billItemBean.setItem_type(6);
            }
            billItemBean.setObj_code(priceStoreQuotaDetailBean.getSku_prd_no());
            billItemBean.setBrand_id(priceStoreQuotaDetailBean.getBrand_id());
            listDetailData.add(billItemBean);
        }
    }


    private void getBillSpaceList() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("bill_id", billBriefByCodeBean.getId());
        // The spinner is turned off again in onCompleted or onError.
        swipyContainer.setRefreshing(true);

        GeneralServiceBiz.getInstance(mContext).getBillSpaceList(requestParams, new Observer<BaseResponse<List<PriceStoreSpaceBean>>>() {
            @Override
            public void onCompleted() {
                swipyContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipyContainer.setRefreshing(false);
                // The space strip is hidden on failure. spaceApiSuccess stays false, so the next
                // top pull tries again.
                rvSpaceList.setVisibility(View.GONE);
                ToastView.showAutoDismiss(mContext, e.getMessage());
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onNext(BaseResponse<List<PriceStoreSpaceBean>> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    spaceApiSuccess = true;
                    rvSpaceList.setVisibility(View.VISIBLE);
                    // This must run before setNewData because it inserts the "all" row into the
                    // same response list, so a list holding that row alone has no space.
                    setTotalSpaceItem(baseResponse.getData());
                    priceStoreSpaceAdapter.setNewData(baseResponse.getData());
                    if (priceStoreSpaceAdapter.getData().size() <= 1) {
                        rvSpaceList.setVisibility(View.GONE);
                        ToastView.showAutoDismiss(mContext, "暂无空间");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    // A relogin code forces a return to login. Any other non-OK code hides the
                    // strip and toasts the description.
                    LoginActivity.startActivityForceExit(mContext);
                } else {
                    rvSpaceList.setVisibility(View.GONE);
                    ToastView.showAutoDismiss(mContext, baseResponse.getDescription());
                }
            }
        });
    }

    // Prepends an "all" entry summing the whole bill and selects it
    private void setTotalSpaceItem(List<PriceStoreSpaceBean> data) {
        // A null list gets no "all" row and leaves the title bar untouched.
        if (data != null) {
            PriceStoreSpaceBean priceStoreSpaceBean = new PriceStoreSpaceBean();
            priceStoreSpaceBean.setSpace_name("全部");
            priceStoreSpaceBean.setCheck(true);
            priceStoreSpaceBean.setItem_num(billBriefByCodeBean.getResult().getItem_num());
            // The total is sku_strike plus quota_strike as a string, in cents. Example: "1000" and
            // "250" give "1250", which setTitleInfo shows as 12.50.
            priceStoreSpaceBean.setStrike_total(BigDecimalUtils.getDecimalByStr(billBriefByCodeBean.getResult().getSku_strike())
                    .add(BigDecimalUtils.getDecimalByStr(billBriefByCodeBean.getResult().getQuota_strike())).toString());
            data.add(0, priceStoreSpaceBean);
            // The title bar starts out showing the whole-bill totals, matching the checked "all"
            // row.
            setTitleInfo(data.get(0));
        }
    }

    private void getBillItemList(SwipyRefreshLayoutDirection direction) {
        // bill_id is put back on every call so it is present on each request.
        itemParams.put("bill_id", billBriefByCodeBean.getId());
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // A guard against restarting the spinner when getBillSpaceList or the pull gesture has
            // already turned it on.
            if (!swipyContainer.isRefreshing()) {
                swipyContainer.setRefreshing(true);
            }
            itemParams.put("page", "1");
        } else {
            // This reads the current page from the shared params, so a top load must have put
            // "page" first. The first delayed load does that.
            int page = Integer.parseInt(itemParams.get("page"));
            itemParams.put("page", String.valueOf(page + 1));
        }

        GeneralServiceBiz.getInstance(mContext).getBillItemList(itemParams, new Observer<BaseResponse<BaseListResponseData<BillItemBean>>>() {
            @Override
            public void onCompleted() {
                swipyContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipyContainer.setRefreshing(false);
                // Resetting the spinner and rolling back the page lets the user pull up again for
                // the same page.
                restoreItemPage(direction);
                itemEmptyView.setNetErrorView(e);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onNext(BaseResponse<BaseListResponseData<BillItemBean>> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        // A top load replaces the rows and a bottom load appends them. Either way
                        // the loaded count is then compared with total_num below.
                        priceItemAdapter.setNewData(baseResponse.getData().getItems());
                    } else {
                        priceItemAdapter.addData(baseResponse.getData().getItems());
                        priceItemAdapter.loadMoreComplete();
                    }
                    // Pull-up is only enabled while rows remain. Example: total_num 30 with page
                    // size 24 gives 24 rows, so BOTH is set. The next page adds 6, making 30, so
                    // only TOP is allowed.
                    if (priceItemAdapter.getData().size() == baseResponse.getData().getTotal_num()) {
                        swipyContainer.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        swipyContainer.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // When no rows come back at all, the empty view shows a "no content" subtitle.
                    if (priceItemAdapter.getData().size() == 0) {
                        itemEmptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    // A permission error and any other error are handled the same way: the page is
                    // rolled back and the server's description is shown in the empty view.
                    restoreItemPage(direction);
                    itemEmptyView.setApiErrorView(baseResponse.getDescription());
                } else {
                    restoreItemPage(direction);
                    itemEmptyView.setApiErrorView(baseResponse.getDescription());
                }
            }
        });

    }

    // A failed next-page load puts the page number back so the same page is requested again
    private void restoreItemPage(SwipyRefreshLayoutDirection direction) {
        if (direction != SwipyRefreshLayoutDirection.TOP) {
            itemParams.previousPage();
        }
    }

    @Override
    public String getPageId() {
        return null;
    }
}
