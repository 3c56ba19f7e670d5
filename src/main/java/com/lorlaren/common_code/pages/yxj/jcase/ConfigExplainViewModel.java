/*
 * Holds the request parameters and LiveData behind the bill's configuration page. getSpaceList and
 * getSpuTypeList each raise apiLoadingNum, and each success lowers it. The response that brings it
 * to zero publishes both cached lists at once through setPageData. getProductList pages bill items
 * 24 at a time, replacing or appending, and picks the refresh direction by comparing the loaded
 * count with the server total. getProductOriginalInfo fetches one product's detail. The list and
 * detail requests report through progressLiveData, and paging reports through the inherited
 * viewActionEvent.
 */
package com.lorlaren.common_code.pages.yxj.jcase;

import androidx.lifecycle.MutableLiveData;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.BillItemBean;
import com.lorlaren.common_code.bean.PriceStoreSpaceBean;
import com.lorlaren.common_code.bean.ProductOriginalInfo;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.callback.binding.command.BindingCommand;
import com.lorlaren.common_code.callback.binding.command.BindingConsumer;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.BaseViewModel;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.CodeUtils;
import com.lorlaren.common_code.utils.Constants;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 核心配置说明书
 */
public class ConfigExplainViewModel extends BaseViewModel {

    public MutableLiveData<ProductOriginalInfo> productOriginalInfoLiveData = new MutableLiveData<>();//产品详情
    public MutableLiveData<List<PriceStoreSpaceBean>> spaceListLiveData = new MutableLiveData<>();//空间列表
    public MutableLiveData<ViewActionEvent> progressLiveData = new MutableLiveData<>();
    public MutableLiveData<List<BillItemBean>> billItemBeanListLiveData = new MutableLiveData<>();
    public MutableLiveData<SwipyRefreshLayoutDirection> directionLiveData = new MutableLiveData<SwipyRefreshLayoutDirection>();
    public MutableLiveData<List<Item>> typeListLiveData = new MutableLiveData<List<Item>>();

    /**
     * Counts list requests still waiting for a successful response. Errors and non-OK codes never
     * decrement it, so callers reset it to 0 before requesting again.
     */
    public int apiLoadingNum = 0;

    /**
     * Cached here until both list responses have arrived.
     */
    private List<PriceStoreSpaceBean> spaceList;
    private List<Item> spuTypeList;

    /**
     * Reloads the space and type lists from a fresh counter, which in turn triggers a page-1
     * product load.
     */
    public BindingCommand onRefreshConfigExpalin = new BindingCommand(new BindingConsumer<SwipyRefreshLayoutDirection>() {
        @Override
        public void call(SwipyRefreshLayoutDirection direction) {
            apiLoadingNum = 0;
            getSpaceList();
            getSpuTypeList();
        }
    });

    /**
     * Passes the swipe direction straight through; any direction other than TOP loads the next
     * page.
     */
    public BindingCommand onRefreshCoreConfig = new BindingCommand(new BindingConsumer<SwipyRefreshLayoutDirection>() {
        @Override
        public void call(SwipyRefreshLayoutDirection direction) {
            getProductList(direction);
        }
    });

    /**
     * param carries bill_id for the two list requests. productParam accumulates bill_id, space_id,
     * spu_type, page and page_size across calls. productInfoParam carries sku_id.
     */
    public RequestParams param = new RequestParams();
    public RequestParams productParam = new RequestParams();
    public RequestParams productInfoParam = new RequestParams();


    public void getSpaceList() {
        apiLoadingNum++;
        // Each of the two parallel calls sends its own show (1) and hide (2) events.
        progressLiveData.setValue(new ViewActionEvent(1));

        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getBillSpaceList(param, new Observer<BaseResponse<List<PriceStoreSpaceBean>>>() {
            @Override
            public void onCompleted() {
                progressLiveData.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                progressLiveData.setValue(new ViewActionEvent(4, e));
            }

            @Override
            public void onNext(BaseResponse<List<PriceStoreSpaceBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    apiLoadingNum--;
                    // Stored even if the data is null; the fragment's observer treats null as no
                    // spaces.
                    spaceList = response.getData();
                    // Only the later of the two responses publishes. For example, if the space
                    // response arrives first the count drops 2→1 with nothing published, and the
                    // type response then drops it 1→0 and calls setPageData.
                    if (apiLoadingNum == 0) {
                        setPageData();
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    LoginActivity.startActivityForceExit(BaseApplication.getInstance());
                } else {
                    progressLiveData.setValue(new ViewActionEvent(5, response.getDescription()));
                }
            }
        });
    }


    public void getSpuTypeList() {
        apiLoadingNum++;
        progressLiveData.setValue(new ViewActionEvent(1));

        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getSupTypeList(param, new Observer<BaseResponse<List<Item>>>() {
            @Override
            public void onCompleted() {
                progressLiveData.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                progressLiveData.setValue(new ViewActionEvent(4, e));
            }

            @Override
            public void onNext(BaseResponse<List<Item>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    apiLoadingNum--;
                    // Each entry is rebuilt as a new Item from its type id, type name and struck
                    // total.
                    spuTypeList = new ArrayList<Item>();
                    for (Item bean : response.getData()) {
                        spuTypeList.add(new Item(bean.getType_id(), bean.getType_name(), bean.getStrike_total()));
                    }
                    if (apiLoadingNum == 0) {
                        setPageData();
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    LoginActivity.startActivityForceExit(BaseApplication.getInstance());
                } else {
                    progressLiveData.setValue(new ViewActionEvent(5, response.getDescription()));
                }
            }
        });
    }

    /**
     * Spaces are published first, so their observer starts the product load before the type
     * observer sets the selector and header.
     */
    private void setPageData() {
        spaceListLiveData.setValue(spaceList);
        typeListLiveData.setValue(spuTypeList);
    }

    //获取核心产品列表
    public void getProductList(SwipyRefreshLayoutDirection direction) {
        // The page size is sent as 24 on every call.
        productParam.put("page_size", "24");
        // TOP resets to page 1 and shows the spinner; any other direction advances the page, for
        // example "2" becomes "3". This branch parses the existing "page" value, so a TOP call
        // must have run first.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            viewActionEvent.setValue(new ViewActionEvent(1));
            productParam.put("page", "1");
        } else {
            int pager = Integer.parseInt(productParam.get("page"));
            productParam.put("page", String.valueOf(pager + 1));
        }
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getBillItemList(productParam, new Observer<BaseResponse<BaseListResponseData<BillItemBean>>>() {
            @Override
            public void onCompleted() {
                viewActionEvent.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    // For a load-more, previousPage is called on this failure path, pairing with
                    // the page increment above.
                    productParam.previousPage();
                }
                viewActionEvent.setValue(new ViewActionEvent(4, e));
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<BillItemBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {

                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        // A refresh replaces the list. A load-more appends to the list already
                        // held and sets that same list again.
                        billItemBeanListLiveData.setValue(response.getData().getItems());
                    } else {
                        List<BillItemBean> list = billItemBeanListLiveData.getValue();
                        list.addAll(response.getData().getItems());
                        billItemBeanListLiveData.setValue(list);
                    }

                    //对页面数据进行预处理
                    for (BillItemBean bean : billItemBeanListLiveData.getValue()) {
                        bean.setSelect(CodeUtils.isTure(bean.getState_code(), 1));
                    }


                    // For example, with a total of 50, two pages of 24 give 48 and BOTH; the third
                    // page brings 2 more for 50 and TOP, which ends load-more.
                    if (billItemBeanListLiveData.getValue().size() == response.getData().getTotal_num()) {
                        directionLiveData.setValue(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        directionLiveData.setValue(SwipyRefreshLayoutDirection.BOTH);
                    }


                    // An empty result sends code 3 with a message, which the fragment puts on its
                    // empty view.
                    if (billItemBeanListLiveData.getValue().size() == 0) {
                        viewActionEvent.setValue(new ViewActionEvent(3, "暂无相关内容"));
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(BaseApplication.getInstance(), response.getDescription());
                    ConfigExplainViewModel.this.loginOut();
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        productParam.previousPage();
                    }
                    viewActionEvent.setValue(new ViewActionEvent(5, response.getDescription()));
                } else {
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        productParam.previousPage();
                    }
                    viewActionEvent.setValue(new ViewActionEvent(5, response.getDescription()));
                }
            }
        });
    }

    //获取产品详情
    public void getProductOriginalInfo() {
        // Detail loading uses the progress dialog, not the spinner. Failures here also reveal the
        // fragment's reload view, and code 4 carries only the error message.
        progressLiveData.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getProductOriginalInfo(productInfoParam, new Observer<BaseResponse<ProductOriginalInfo>>() {
            @Override
            public void onCompleted() {
                progressLiveData.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                progressLiveData.setValue(new ViewActionEvent(4, e.getMessage()));
            }

            @Override
            public void onNext(BaseResponse<ProductOriginalInfo> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    productOriginalInfoLiveData.setValue(response.getData());
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(BaseApplication.getInstance(), response.getDescription());
                    ConfigExplainViewModel.this.loginOut();
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    progressLiveData.setValue(new ViewActionEvent(5, response.getDescription()));
                } else {
                    progressLiveData.setValue(new ViewActionEvent(5, response.getDescription()));
                }
            }
        });
    }
}
