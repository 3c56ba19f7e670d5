/*
 * Loads and saves data for the alternative-option screen through GeneralServiceBiz, and publishes
 * the results as LiveData for ReplaceQuotaListFragment to observe. Each request method reads one
 * of the RequestParams or BillItemSaveParam objects held here, which the fragment fills before
 * calling, so the params must be set first. The paged list reports through the inherited
 * viewActionEvent, tagged with REPLACE_PRODUCT, while the brand, original-info and save calls
 * report through progressLiveData. In every response a code check decides the outcome: OK
 * publishes data, RESPONSE_RELOGIN shows a toast and logs out, and other codes become error
 * actions that carry the server description.
 */
package com.lorlaren.common_code.pages.yxj.jcase;

import androidx.lifecycle.MutableLiveData;

import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.IdNamePairBean;
import com.lorlaren.common_code.bean.ProductOriginalInfo;
import com.lorlaren.common_code.bean.ReplaceProductBean;
import com.lorlaren.common_code.bean.params.BillItemSaveParam;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.callback.binding.command.BindingCommand;
import com.lorlaren.common_code.callback.binding.command.BindingConsumer;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.BaseViewModel;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class ReplaceProductListViewModel extends BaseViewModel {

    /**另谋他选*/
    public static final int REPLACE_PRODUCT = 1;

    /**
     * Each LiveData feeds one observer in the fragment; progressLiveData carries action codes for
     * the requests that use a loading dialog rather than the list's refresh spinner.
     */
    public MutableLiveData<List<IdNamePairBean>> brandListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<ReplaceProductBean>> replaceProductLiveData = new MutableLiveData<>();
    public MutableLiveData<ProductOriginalInfo> productOriginalInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<ViewActionEvent> progressLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> productSaveLiveData = new MutableLiveData<>();

    /**
     * Bound refresh command: the swipe direction decides whether the list restarts at page 1 (TOP)
     * or advances one page, as handled in getReplaceProductList.
     */
    public BindingCommand onRefreshCommand = new BindingCommand(new BindingConsumer<SwipyRefreshLayoutDirection>() {
        @Override
        public void call(SwipyRefreshLayoutDirection param) {
            getReplaceProductList(param);
        }
    });

    /**
     * These params live as long as the ViewModel, so values put into them, such as page and
     * item_id, persist across calls; the fragment writes productParam and saveParam directly
     * before it triggers a request.
     */
    RequestParams brandParam;
    RequestParams replaceProductParam;
    public RequestParams productParam;
    public BillItemSaveParam saveParam;

    public ReplaceProductListViewModel() {
        brandParam = new RequestParams();
        replaceProductParam = new RequestParams();
        productParam = new RequestParams();
        saveParam = new BillItemSaveParam();
    }

    /**
     * 获取品牌列表
     */
    public void getProductBrandList() {
        // Action 1 opens the fragment's loading dialog; onCompleted sends 2 to close it and
        // onError sends 4.
        progressLiveData.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getRepItemBrandList(brandParam, new Observer<BaseResponse<List<Integer>>>() {
            @Override
            public void onCompleted() {
                progressLiveData.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                progressLiveData.setValue(new ViewActionEvent(4, e));
            }

            @Override
            public void onNext(BaseResponse<List<Integer>> baseResponseBaseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponseBaseResponse.getCode())) {
                    // A successful response with no data publishes nothing, so brandListLiveData
                    // keeps its previous value.
                    if (baseResponseBaseResponse.getData() == null) {
                        return;
                    }
                    recomData(baseResponseBaseResponse.getData());
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponseBaseResponse.getCode())){
                    ToastView.showAutoDismiss(BaseApplication.getInstance(),baseResponseBaseResponse.getDescription());
                    loginOut();
                }else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponseBaseResponse.getCode())){
                    progressLiveData.setValue(new ViewActionEvent(5,baseResponseBaseResponse.getDescription()));
                } else {
                    progressLiveData.setValue(new ViewActionEvent(5,baseResponseBaseResponse.getDescription()));
                }
            }
        });
    }

    /**
     * 获取另谋他选列表
     */
    public void getReplaceProductList(SwipyRefreshLayoutDirection direction) {
        // Page size is fixed at 24 on every call, and the same params object carries the page
        // number between calls.
        replaceProductParam.put("page_size", "24");
        // TOP restarts at page 1 and shows the refresh spinner; any other direction reads the
        // stored page and adds one, so "1" becomes "2". That path needs page to already hold a
        // number, which an earlier TOP load provides.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            viewActionEvent.setValue(new ViewActionEvent(1));
            replaceProductParam.put("page", "1");
        } else {
            int size = Integer.parseInt(replaceProductParam.get("page"));
            replaceProductParam.put("page", String.valueOf(size + 1));
        }
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getReplaceProductList(replaceProductParam, new Observer<BaseResponse<BaseListResponseData<ReplaceProductBean>>>() {
            @Override
            public void onCompleted() {
                viewActionEvent.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                // Only a failed paged load calls previousPage, pairing it with the increment made
                // before the request; TOP needs nothing here because it always resets page to 1.
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    replaceProductParam.previousPage();
                }
                viewActionEvent.setValue(new ViewActionEvent(4, REPLACE_PRODUCT, e));
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<ReplaceProductBean>> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // The received list is published as it is and replaces what the observer
                    // showed; an empty list also sends action 3 with a no-content message for the
                    // empty view.
                    replaceProductLiveData.setValue(baseResponse.getData().getList());
                    if (baseResponse.getData().getList().size() == 0) {
                        viewActionEvent.setValue(new ViewActionEvent(3, REPLACE_PRODUCT, "暂无相关内容"));
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())){
                    ToastView.showAutoDismiss(BaseApplication.getInstance(),baseResponse.getDescription());
                    loginOut();
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())){
                    viewActionEvent.setValue(new ViewActionEvent(5, REPLACE_PRODUCT, baseResponse.getDescription()));
                } else {
                    viewActionEvent.setValue(new ViewActionEvent(5, REPLACE_PRODUCT, baseResponse.getDescription()));
                }
            }
        });
    }

    /**
     * 获取原商品信息
     */
    public void getProductOriginalInfo() {
        progressLiveData.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getProductOriginalInfo(productParam, new Observer<BaseResponse<ProductOriginalInfo>>() {
            @Override
            public void onCompleted() {
                progressLiveData.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                // Unlike getProductBrandList, this error event carries only the message text,
                // which the fragment shows as a toast.
                progressLiveData.setValue(new ViewActionEvent(4, e.getMessage()));
            }

            @Override
            public void onNext(BaseResponse<ProductOriginalInfo> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    productOriginalInfoLiveData.setValue(baseResponse.getData());
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())){
                    ToastView.showAutoDismiss(BaseApplication.getInstance(), baseResponse.getDescription());
                    loginOut();
                } else
                    progressLiveData.setValue(new ViewActionEvent(5, baseResponse.getDescription()));
            }
        });
    }

    /**
     * 对应替代
     */
    public void repProductSave(String max_version) {
        progressLiveData.setValue(new ViewActionEvent(1));
        // max_version is sent with the save; a RESPONSE_DATA_VERSION_ERROR reply becomes action
        // 10, which the fragment turns into a reload dialog.
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).billItemSave(saveParam, max_version, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                progressLiveData.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                progressLiveData.setValue(new ViewActionEvent(4, e.getMessage()));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // Publishing true makes the fragment post a refresh event and close the
                    // screen.
                    productSaveLiveData.setValue(true);
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())){
                    ToastView.showAutoDismiss(BaseApplication.getInstance(),baseResponse.getDescription());
                    loginOut();
                } else if (Constants.RESPONSE_DATA_VERSION_ERROR.equals(baseResponse.getCode())){
                    progressLiveData.setValue(new ViewActionEvent(10, baseResponse.getDescription()));
                }else {
                    progressLiveData.setValue(new ViewActionEvent(5, baseResponse.getDescription()));
                }
            }
        });
    }

    /**
     * Turns brand ids into id/name pairs using the "prd_brand" column of the config from
     * ConfigUtils; if the config or its items are null, no pairs are added.
     */
    private void recomData(List<Integer> data) {
        List<IdNamePairBean> brandList = new ArrayList<>();
        ConfigUtils.getInstance().getConfigByColumn(BaseApplication.getInstance(), "prd_brand", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (config != null && config.getItems() != null) {
                    for (Integer brand : data) {
                        brandList.add(new IdNamePairBean(brand, config.getNameById(brand)));
                    }
                }
            }
        });
        // This list instance is published right after the config request is made, and the pairs
        // are added to the same instance inside the callback.
        brandListLiveData.setValue(brandList);
    }
}
