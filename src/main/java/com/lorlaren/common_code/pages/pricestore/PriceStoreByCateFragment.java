/*
 * Shows one bill's price items grouped by space category, with a category list and an item list
 * fed by two adapters. initView first reads the bill from the arguments, then loads the category
 * list and the first page of items. Choosing a category writes root_cate_id and item_type into the
 * shared itemParams and reloads from page 1. Pulling from the bottom increments the page stored in
 * itemParams, and restorePage rolls it back if that request fails. Tapping an item's details opens
 * PriceStoreQuotaDetailDialog, either straight away with the item's sub-items (types 1 and 3) or
 * after fetching quota details (type 2), which recomData converts into BillItemBean rows.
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
 * @description 价目按分类显示
 */
public class PriceStoreByCateFragment extends AppBaseFragment {
    private PriceStoreSpaceAdapter priceStoreSpaceAdapter;
    private PriceItemAdapter priceItemAdapter;
    private SwipyRefreshLayout swipyContainer;
    private RecyclerView rvSpaceList;
    private BillBriefByCodeBean billBriefByCodeBean;
    private EmptyView itemEmptyView;
    private View llTitleContainer;
    private TextView tvTitleName, tvNum, tvAmount;

    /**
     * Request parameters shared by every item-list request: bill_id, page_size "24", the current
     * page and, once a category is tapped, root_cate_id and item_type. The category keys stay in
     * place for later load-more requests until another category is tapped.
     */
    private RequestParams itemParams;
    /**
     * A single dialog instance serves every detail view; its list and quota data are replaced
     * before each show.
     */
    private PriceStoreQuotaDetailDialog priceStoreQuotaDetailDialog;
    /**
     * Set to true only on the first OK category response and never reset, so top pulls retry the
     * category request only until it has succeeded once.
     */
    private boolean spaceApiSuccess = false;//加载空间分类的目录是否请求成功

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_price_list;
    }

    @Override
    protected void initView(View view) {
        // This must run first, because getBillCateList and getBillItemList read
        // billBriefByCodeBean and itemParams.
        initParams();
        swipyContainer = view.findViewById(R.id.swipy_container);
        rvSpaceList = view.findViewById(R.id.rv_price_space_list);
        RecyclerView rvDetailList = view.findViewById(R.id.rv_price_detail_list);
        llTitleContainer = view.findViewById(R.id.ll_title_container);
        tvTitleName = view.findViewById(R.id.tv_title_name);
        tvNum = view.findViewById(R.id.tv_num);
        tvAmount = view.findViewById(R.id.tv_amount);

        swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull re-requests categories only while they have never loaded. Items are
                // requested in either direction, and getBillItemList turns the direction into page
                // 1 or the next page.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    if (!spaceApiSuccess) getBillCateList();
                }
                getBillItemList(direction);
            }
        });

        // The posted runnable runs after initView returns, so the adapters assigned below already
        // exist when the first responses arrive.
        swipyContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                getBillCateList();
                getBillItemList(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);

        //初始化空间列表
        priceStoreSpaceAdapter = new PriceStoreSpaceAdapter();
        rvSpaceList.setAdapter(priceStoreSpaceAdapter);
        //初始化价目列表
        priceItemAdapter = new PriceItemAdapter(mContext);
        rvDetailList.setAdapter(priceItemAdapter);
        itemEmptyView = new EmptyView(mContext);
        priceItemAdapter.setEmptyView(itemEmptyView);

        priceStoreQuotaDetailDialog = new PriceStoreQuotaDetailDialog();

        priceStoreSpaceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every check flag is cleared first so that exactly one category ends up checked;
                // then the tapped one is marked and the whole list is redrawn.
                for (PriceStoreSpaceBean bean : priceStoreSpaceAdapter.getData()) {
                    bean.setCheck(false);
                }
                PriceStoreSpaceBean bean = priceStoreSpaceAdapter.getData().get(position);
                bean.setCheck(true);
                priceStoreSpaceAdapter.notifyDataSetChanged();
                setTitleInfo(bean);

                // These keys persist in itemParams, so later load-more pages stay within this
                // category.
                itemParams.put("root_cate_id", bean.getRoot_cate_id() + "");
                itemParams.put("item_type", bean.getItem_type() + "");
                //请求价目列表
                getBillItemList(SwipyRefreshLayoutDirection.TOP);

            }
        });

        priceItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BillItemBean bean = priceItemAdapter.getData().get(position);
                if (view.getId() == R.id.tv_view_details) {
                    // item_type picks the detail source: types 1 and 3 already carry their
                    // sub-items, type 2 needs a network fetch, and any other type does nothing.
                    if (1 == bean.getItem_type() || 3 == bean.getItem_type()) {//1,3:弹框展示子项列表
                        priceStoreQuotaDetailDialog.setListData(bean.getSub_items());
                        priceStoreQuotaDetailDialog.setQuotaData(bean);
                        priceStoreQuotaDetailDialog.show(getFragmentManager(), "");
                    } else if (2 == bean.getItem_type()) {//2:请求定额明细后弹框展示
                        priceStoreQuotaDetailDialog.setQuotaData(bean);
                        getPriceStoreQuotaDetailList(bean.getObj_id());
                    }
                }
            }
        });

        // Rows tapped inside the dialog use the same branching, so drilling down reuses the one
        // dialog. For types 1 and 3 it is dismissed and shown again with the tapped row's data.
        priceStoreQuotaDetailDialog.setOnClickBillItemListener(new PriceStoreQuotaDetailDialog.OnClickBillItemListener() {
            @Override
            public void click(BillItemBean bean) {
                if (1 == bean.getItem_type() || 3 == bean.getItem_type()) {//1,3:弹框展示子项列表
                    priceStoreQuotaDetailDialog.dismiss();
                    priceStoreQuotaDetailDialog.setListData(bean.getSub_items());
                    priceStoreQuotaDetailDialog.setQuotaData(bean);
                    priceStoreQuotaDetailDialog.show(getFragmentManager(), "");
                } else if (2 == bean.getItem_type()) {//2:请求定额明细后弹框展示
                    priceStoreQuotaDetailDialog.setQuotaData(bean);
                    getPriceStoreQuotaDetailList(bean.getObj_id());
                }
            }
        });

    }

    private void setTitleInfo(PriceStoreSpaceBean bean) {
        llTitleContainer.setVisibility(View.VISIBLE);
        tvTitleName.setText(bean.getRoot_cate_name());
        tvNum.setText("（共" + bean.getItem_num() + "项）");
        // strike_total is divided by 100 before formatting, so "12345" becomes 123.45. Division by
        // 100 always terminates, so divide needs no rounding mode here. A null or non-numeric
        // strike_total makes the BigDecimal constructor throw.
        tvAmount.setText("¥" + Util.getMoneyFormatString(new BigDecimal(bean.getStrike_total()).divide(new BigDecimal("100"))));
    }

    private void getPriceStoreQuotaDetailList(int quota_id) {
        RequestParams params = new RequestParams();
        params.put("quota_id", "" + quota_id);
        // The loading dialog stays up until onCompleted or onError dismisses it.
        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
        GeneralServiceBiz.getInstance(mContext).getPriceStoreQuotaDetailList(params, new Observer<BaseResponse<List<PriceStoreQuotaDetailBean>>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                // A transport failure only shows the exception message; the dialog is not opened.
                ToastView.showAutoDismiss(mContext, e.getMessage());
            }

            @Override
            public void onNext(BaseResponse<List<PriceStoreQuotaDetailBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // The caller has already set the quota data, so the dialog is re-shown here
                    // and its list is filled from the converted details.
                    priceStoreQuotaDetailDialog.dismiss();
                    priceStoreQuotaDetailDialog.show(getFragmentManager(), "");
                    List<BillItemBean> beans = new ArrayList<>();
                    //统一数据结构
                    recomData(beans, response.getData());
                    priceStoreQuotaDetailDialog.setListData(beans);
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {//未登录或token过期要求重新登录
                    // The re-login code sends the user to the login screen instead of showing
                    // anything.
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                } else {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                }
            }
        });
    }

    /**
     * Converts each quota-detail entry into a BillItemBean so the dialog shows a single row type.
     * Detail type 1 becomes item_type 5, type 2 becomes 4 and type 3 becomes 6; any other type
     * leaves item_type at the bean's default. Only the name, product number and brand are carried
     * over, and rows are appended to beans in server order.
     */
    private void recomData(List<BillItemBean> beans, List<PriceStoreQuotaDetailBean> data) {
        for (PriceStoreQuotaDetailBean quotaDetailBean : data) {
            BillItemBean bean = new BillItemBean();
            bean.setObj_name(quotaDetailBean.getName());
            if (quotaDetailBean.getType() == 1) {
                bean.setItem_type(5);
            } else if (quotaDetailBean.getType() == 2) {
                bean.setItem_type(4);
            } else if (quotaDetailBean.getType() == 3) {
                bean.setItem_type(6);
            }
            bean.setObj_code(quotaDetailBean.getSku_prd_no());
            bean.setBrand_id(quotaDetailBean.getBrand_id());
            beans.add(bean);
        }
    }

    private void initParams() {
        Bundle bd = getArguments();
        if (bd != null) {
            // Without arguments billBriefByCodeBean stays null, and the bill_id lookup below then
            // throws.
            billBriefByCodeBean = (BillBriefByCodeBean) bd.getSerializable("bill_brief_bean");
        }
        itemParams = new RequestParams();
        itemParams.put("bill_id", billBriefByCodeBean.getId());
        itemParams.put("page_size", "24");
    }

    @Override
    public String getPageId() {
        return null;
    }

    private void getBillCateList() {
        RequestParams params = new RequestParams();
        params.put("bill_id", billBriefByCodeBean.getId());
        // The spinner is turned off in onCompleted or onError.
        swipyContainer.setRefreshing(true);
        GeneralServiceBiz.getInstance(mContext).getBillCateList(params, new Observer<BaseResponse<List<PriceStoreSpaceBean>>>() {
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
            public void onNext(BaseResponse<List<PriceStoreSpaceBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    spaceApiSuccess = true;
                    rvSpaceList.setVisibility(View.VISIBLE);
                    setTotalSpaceItem(response.getData());
                    priceStoreSpaceAdapter.setNewData(response.getData());
                    // setTotalSpaceItem has already prepended the "全部" entry, so a size of at most
                    // one means the server sent no real categories; the list is hidden and a toast
                    // is shown.
                    if (priceStoreSpaceAdapter.getData().size() <= 1) {
                        rvSpaceList.setVisibility(View.GONE);
                        ToastView.showAutoDismiss(mContext, "暂无空间");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {//未登录或token过期要求重新登录
                    LoginActivity.startActivityForceExit(mContext);
                } else {
                    rvSpaceList.setVisibility(View.GONE);
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                }
            }
        });
    }

    /**
     * Prepends a synthetic "全部" entry, checked by default, whose count and total come from the
     * bill summary rather than the server list. Its total is sku_strike plus quota_strike: "1000"
     * and "250" give "1250", which setTitleInfo shows as 12.50. The server list is changed in
     * place, and the title bar is set to this entry.
     */
    private void setTotalSpaceItem(List<PriceStoreSpaceBean> data) {
        if (data != null) {
            PriceStoreSpaceBean bean = new PriceStoreSpaceBean();
            bean.setRoot_cate_name("全部");
            bean.setCheck(true);
            bean.setItem_num(billBriefByCodeBean.getResult().getItem_num());
            bean.setStrike_total(BigDecimalUtils.getDecimalByStr(billBriefByCodeBean.getResult().getSku_strike()).add(BigDecimalUtils.getDecimalByStr(billBriefByCodeBean.getResult().getQuota_strike())).toString());
            data.add(0, bean);
            setTitleInfo(data.get(0));
        }
    }


    /**
     * Undoes a load-more page increment after a failure. It acts only for non-top requests, and
     * only if itemParams still holds the page this request sent, so a newer request's page is left
     * untouched. Example: the page was "2", load-more sent "3" and failed, so the page returns to
     * "2" and the next pull asks for 3 again. Top requests always send "1" and need no rollback.
     */
    private void restorePage(SwipyRefreshLayoutDirection direction, String requestedPage) {
        if (direction != SwipyRefreshLayoutDirection.TOP && requestedPage.equals(itemParams.get("page"))) {
            itemParams.put("page", String.valueOf(Integer.parseInt(requestedPage) - 1));
        }
    }

    /**
     * @param direction 刷新方向
     */
    private void getBillItemList(SwipyRefreshLayoutDirection direction) {
        // bill_id is stored again on every call, alongside whatever category keys are already
        // present.
        itemParams.put("bill_id", billBriefByCodeBean.getId());
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!swipyContainer.isRefreshing()) swipyContainer.setRefreshing(true);
            itemParams.put("page", "1");
        } else {
            // Load-more needs a page already stored in itemParams; the initial top load stores
            // "1".
            int page = Integer.parseInt(itemParams.get("page"));
            itemParams.put("page", String.valueOf(page + 1));
        }

        // The page sent is captured here so the callbacks can compare it with itemParams even if a
        // later request has changed the page meanwhile.
        final String requestedPage = itemParams.get("page");
        GeneralServiceBiz.getInstance(mContext).getBillItemList(itemParams, new Observer<BaseResponse<BaseListResponseData<BillItemBean>>>() {
            @Override
            public void onCompleted() {
                swipyContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipyContainer.setRefreshing(false);
                restorePage(direction, requestedPage);
                ToastView.showAutoDismiss(mContext, e.getMessage());
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<BillItemBean>> response) {
                // Any non-OK code rolls the page back before the code-specific handling below.
                if (!Constants.RESPONSE_OK.equals(response.getCode())) restorePage(direction, requestedPage);
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        // A top load replaces the list; a load-more appends to it.
                        priceItemAdapter.setNewData(response.getData().getItems());
                    } else {
                        priceItemAdapter.addData(response.getData().getItems());
                        priceItemAdapter.loadMoreComplete();
                    }

                    // When the loaded count reaches total_num, only top pulls are allowed, which
                    // turns off load-more. Example: with total_num 30, 24 rows give BOTH; the next
                    // page adds 6, making 30, which gives TOP.
                    if (priceItemAdapter.getData().size() == response.getData().getTotal_num()) {
                        swipyContainer.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        swipyContainer.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }

                    // With no rows, the empty view shows a "no content" subtitle.
                    if (priceItemAdapter.getData().size() == 0) {
                        itemEmptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {//未登录或token过期要求重新登录
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    // The no-permission code and all other non-OK codes both put the server
                    // description into the empty view.
                    itemEmptyView.setApiErrorView(response.getDescription());
                } else {
                    itemEmptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }

}
