/*
 * Backs a screen that edits the spaces of a bill. It loads the bill's space list and a price
 * template's space list through GeneralServiceBiz, and submits add, copy, update and delete
 * requests. Results reach the view through the MutableLiveData fields and viewActionEvent. After a
 * successful add, copy or delete it reloads the list with getBillSpaceList; a successful update
 * instead publishes its result and posts an UpdateSpaceNameEvent. The public billId, priceTempId
 * and version fields are shared request inputs that must be set before these methods run, and
 * every callback branches on the response code: success, relogin (which calls loginOut) or another
 * error.
 */
package com.lorlaren.common_code.pages.yxj.jcustomer;

import androidx.lifecycle.MutableLiveData;

import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.PriceStoreSpaceBean;
import com.lorlaren.common_code.bean.SpaceUpdateResult;
import com.lorlaren.common_code.bean.params.AddSpaceParam;
import com.lorlaren.common_code.bean.params.DeleteSpaceParam;
import com.lorlaren.common_code.bean.params.UpdateSpaceParam;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.callback.binding.command.BindingCommand;
import com.lorlaren.common_code.callback.binding.command.BindingConsumer;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.BaseViewModel;
import com.lorlaren.common_code.pages.yxj.callback.UpdateSpaceNameEvent;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class EditHouseTypeViewModel extends BaseViewModel {
    /**
     * Bill whose spaces are shown; sent as bill_id by getBillSpaceList and submitAddSpace, while
     * copy and delete take the bill id from the bean instead.
     */
    public String billId;
    /**
     * Price template id, sent as temp_id by submitAddSpace and dictCompanySysList.
     */
    public String priceTempId;
    /**
     * Data version sent with every add, copy, update and delete; add, update and delete route the
     * server's version-error code to dataErrorLiveData.
     */
    public String version;
    /**
     * Set true after any successful add, copy, update or delete and never cleared in this class,
     * so a caller can read it to learn that the bill's spaces changed.
     */
    public boolean spaceChanged;

    /**
     * Receives the server result of a successful update; that path does not reload the space list.
     */
    public MutableLiveData<SpaceUpdateResult> updateResultMutableLiveData = new MutableLiveData<>();

    public MutableLiveData<List<PriceStoreSpaceBean>> spaceListLiveData = new MutableLiveData<>();
    /**
     * Carries no data: setting null only notifies observers, which happens after a successful add
     * or copy.
     */
    public MutableLiveData<Void> closeAllDialogFragmentLiveData = new MutableLiveData<>();
    /**
     * Spaces of the price template, filled by dictCompanySysList.
     */
    public MutableLiveData<List<PriceStoreSpaceBean>> dictPriceBeanMutableLiveData = new MutableLiveData<>();
    /**
     * Server description of a version conflict from add, update or delete.
     */
    public MutableLiveData<String> dataErrorLiveData = new MutableLiveData<>();


    //刷新
    public BindingCommand onRefreshCommand = new BindingCommand<>(new BindingConsumer<SwipyRefreshLayoutDirection>() {
        @Override
        public void call(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
            // Only a pull from the top reloads the list; any other direction does nothing.
            if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
                getBillSpaceList();
            }
        }
    });

    //获取空间列表
    public void getBillSpaceList() {
        RequestParams params = new RequestParams();
        params.put("bill_id", billId);
        // Event code 1 is posted before the request, and code 2 after it on both completion and
        // error, so the view gets the closing event either way.
        viewActionEvent.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getBillSpaceList(params, new Observer<BaseResponse<List<PriceStoreSpaceBean>>>() {
            @Override
            public void onCompleted() {
                viewActionEvent.setValue(new ViewActionEvent(2));

            }

            @Override
            public void onError(Throwable e) {
                viewActionEvent.setValue(new ViewActionEvent(2));
                // The error event with the Throwable follows code 2, so the closing event always
                // comes first.
                viewActionEvent.setValue(new ViewActionEvent(4, e));
            }

            @Override
            public void onNext(BaseResponse<List<PriceStoreSpaceBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // An empty list posts code 3 with a message and leaves spaceListLiveData
                    // untouched, so observers keep whatever list they had before.
                    if (response.getData().size() == 0) {
                        viewActionEvent.setValue(new ViewActionEvent(3, "暂无空间"));
                    } else {
                        spaceListLiveData.setValue(response.getData());
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    loginOut();
                } else {
                    viewActionEvent.setValue(new ViewActionEvent(5, response.getDescription()));
                }
            }
        });
    }

    //提交添加空间
    public void submitAddSpace(List<AddSpaceParam.SpacesBean> mDates) {
        AddSpaceParam params = new AddSpaceParam();
        params.setBill_id(billId);
        // Removes every occurrence of "cmp#" from the logged-in company's bus id to build
        // company_id.
        params.setCompany_id(LoginUtil.getCompanyInfo(BaseApplication.getInstance()).getBus_id().replace("cmp#", ""));
        params.setSpaces(mDates);
        params.setVersion(version);
        params.setTemp_id(priceTempId);
        // The loading dialog is dismissed in both onCompleted and onError, so it closes whether
        // the request ends normally or fails.
        loadingDialogShow(R.string.loading);
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).submitAddSpace(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(BaseApplication.getInstance(), e.getMessage());
            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    spaceChanged = true;
                    // On success, signal open dialog fragments to close, then reload the list so
                    // the added spaces appear.
                    closeAllDialogFragmentLiveData.setValue(null);
                    getBillSpaceList();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    loginOut();
                } else if (Constants.RESPONSE_DATA_VERSION_ERROR.equals(response.getCode())) {
                    dataErrorLiveData.setValue(response.getDescription());
                } else {
                    ToastView.showAutoDismiss(BaseApplication.getInstance(), response.getDescription());
                }
            }
        });
    }

    //提交复制空间
    public void submitCopySpace(PriceStoreSpaceBean bean) {
        RequestParams params = new RequestParams();
        // String concatenation turns each bean field into text, so a null field is sent as the
        // word null rather than left out.
        params.put("bill_id", "" + bean.getBill_id());
        params.put("company_id", "" + bean.getCompany_id());
        params.put("space_id", "" + bean.getSpace_id());
        params.put("space_name", "" + bean.getSpace_name());
        // The version comes from this model, not from the copied bean.
        params.put("version", version);
        loadingDialogShow(R.string.loading);
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).submitCopySpace(params, new Observer<BaseResponse<SpaceUpdateResult>>() {
            @Override
            public void onCompleted() {
                loadingDialogClose();

            }

            @Override
            public void onError(Throwable e) {
                // A failed copy closes the loading dialog and reports the error to the view.
                loadingDialogClose();
                viewActionEvent.setValue(new ViewActionEvent(4, e));
            }

            @Override
            public void onNext(BaseResponse<SpaceUpdateResult> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    spaceChanged = true;
                    closeAllDialogFragmentLiveData.setValue(null);
                    getBillSpaceList();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    loginOut();
                } else {
                    // Every other code, including the version-error code, ends here as a toast;
                    // copy does not use dataErrorLiveData.
                    ToastView.showAutoDismiss(BaseApplication.getInstance(), response.getDescription());
                }
            }
        });
    }

    //提交修改属性
    public void submitUpdateSpace(PriceStoreSpaceBean spaceBean) {
        UpdateSpaceParam params = new UpdateSpaceParam();
        // initData fills the request from the bean, and the version is set afterwards so the
        // model's version is the one sent.
        params.initData(spaceBean);
        params.setVersion(version);
        loadingDialogShow(R.string.loading);
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).billSpaceUpdate(params, new Observer<BaseResponse<SpaceUpdateResult>>() {
            @Override
            public void onCompleted() {
                loadingDialogClose();

            }

            @Override
            public void onError(Throwable e) {
                loadingDialogClose();
                viewActionEvent.setValue(new ViewActionEvent(4, e));
            }

            @Override
            public void onNext(BaseResponse<SpaceUpdateResult> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    spaceChanged = true;
                    updateResultMutableLiveData.setValue(response.getData());
                    // Publishes the new name with the space id on the default EventBus, so
                    // subscribers elsewhere can update their copy without reloading.
                    EventBus.getDefault().post(new UpdateSpaceNameEvent(spaceBean.getSpace_id(),spaceBean.getSpace_name()));
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    loginOut();
                } else if (Constants.RESPONSE_DATA_VERSION_ERROR.equals(response.getCode())) {
                    dataErrorLiveData.setValue(response.getDescription());
                } else {
                    ToastView.showAutoDismiss(BaseApplication.getInstance(), response.getDescription());
                }
            }
        });

    }

    //提交删除空间
    public void submitDeleteSpace(PriceStoreSpaceBean bean) {
        DeleteSpaceParam params = new DeleteSpaceParam();
        params.setBill_id(bean.getBill_id());
        params.setCompany_id(bean.getCompany_id());
        params.setVersion(version);
        List<Integer> list = new ArrayList<>();
        // The request takes a list of ids; here it always holds exactly one, the bean's space id.
        list.add(Integer.valueOf(bean.getSpace_id()));
        params.setSpace_ids(list);
        loadingDialogShow(R.string.loading);
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).submitDeleteSpace(params, new Observer<BaseResponse<SpaceUpdateResult>>() {
            @Override
            public void onCompleted() {
                loadingDialogClose();

            }

            @Override
            public void onError(Throwable e) {
                loadingDialogClose();
                viewActionEvent.setValue(new ViewActionEvent(4, e));
            }

            @Override
            public void onNext(BaseResponse<SpaceUpdateResult> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    spaceChanged = true;
                    // Unlike add and copy, a successful delete reloads the list without posting to
                    // closeAllDialogFragmentLiveData.
                    getBillSpaceList();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    loginOut();
                } else if (Constants.RESPONSE_DATA_VERSION_ERROR.equals(response.getCode())) {
                    dataErrorLiveData.setValue(response.getDescription());
                } else {
                    ToastView.showAutoDismiss(BaseApplication.getInstance(), response.getDescription());
                }
            }
        });
    }

    //获取报价模板的空间列表
    public void dictCompanySysList() {
        RequestParams params = new RequestParams();
        params.put("temp_id", priceTempId);
        loadingDialogShow(R.string.loading);
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getTempSpaceList(params, new Observer<BaseResponse<List<PriceStoreSpaceBean>>>() {
            @Override
            public void onCompleted() {
                loadingDialogClose();

            }

            @Override
            public void onError(Throwable e) {
                loadingDialogClose();
                showToast(e.getMessage());
            }

            @Override
            public void onNext(BaseResponse<List<PriceStoreSpaceBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    dictPriceBeanMutableLiveData.setValue(response.getData());
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    loginOut();
                } else {
                   showToast( response.getDescription());
                }
            }
        });
    }
}
