/*
 * Loads customers in pages of 24 and saves a bill, publishing the results through LiveData for
 * YXJCustomerFragment. The fragment writes the search keyword into params and the selected
 * customer into billSaveParam, then calls getClientListData or billSave. List responses update the
 * list, the total, the refresh direction and viewActionEvent; the save reports through
 * progressLiveData and billIdLiveData. params is shared across calls, so keyword and page persist
 * between requests: a TOP load resets the page to 1, any other direction advances it by one, and a
 * failed advance calls previousPage.
 */
package com.lorlaren.common_code.pages.yxj.jcustomer;

import androidx.lifecycle.MutableLiveData;

import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.CustomerBean;
import com.lorlaren.common_code.bean.IdNamePairBean;
import com.lorlaren.common_code.bean.params.BillSaveParam;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.callback.binding.command.BindingCommand;
import com.lorlaren.common_code.callback.binding.command.BindingConsumer;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.BaseViewModel;
import com.lorlaren.common_code.utils.Constants;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import rx.Observer;

public class YXJCustomerViewModel extends BaseViewModel {

    public MutableLiveData<List<CustomerBean>> customerLiveData = new MutableLiveData<>();
    public MutableLiveData<SwipyRefreshLayoutDirection> directionLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> totalLievData = new MutableLiveData<>();
    public MutableLiveData<ViewActionEvent> progressLiveData = new MutableLiveData<>();
    public MutableLiveData<String> billIdLiveData = new MutableLiveData<>();
    /**
     * Forwards a refresh direction to getClientListData.
     */
    public BindingCommand onRefreshCommand = new BindingCommand<>(new BindingConsumer<SwipyRefreshLayoutDirection>() {
        @Override
        public void call(SwipyRefreshLayoutDirection direction) {
            getClientListData(direction);
        }
    });
    /**
     * Shared query state holding page_size, page and the optional keyword; the fragment edits
     * keyword directly.
     */
    public RequestParams params = new RequestParams();

    /**
     * Filled in by the fragment when a customer is selected, before it calls billSave.
     */
    BillSaveParam billSaveParam = new BillSaveParam();



    public void getClientListData(final SwipyRefreshLayoutDirection direction) {
        // The page size is set to 24 on every call.
        params.put("page_size", "24");
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            viewActionEvent.setValue(new ViewActionEvent(1));
            params.put("page", "1");
        } else {
            // Load-more reads the current page from params and increments it, so "2" becomes "3".
            // This requires an earlier TOP load to have set page.
            Integer nextPageIndex = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(nextPageIndex + 1));
        }

        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getCustomerListAll(params,
                new Observer<BaseResponse<BaseListResponseData<CustomerBean>>>() {
                    @Override
                    public void onCompleted() {
                        viewActionEvent.setValue(new ViewActionEvent(2));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more calls params.previousPage(), paired with the
                        // increment above, before reporting action 4 with the throwable.
                        if (direction != SwipyRefreshLayoutDirection.TOP) {
                            params.previousPage();
                        }
                        viewActionEvent.setValue(new ViewActionEvent(4, e));
                    }

                    @Override
                    public void onNext(BaseResponse<BaseListResponseData<CustomerBean>> response) {
                        if (Constants.RESPONSE_OK.equals(response.getCode())) {
                            // TOP replaces the list. Other directions append to the list already
                            // held and set it again so observers fire.
                            if (direction == SwipyRefreshLayoutDirection.TOP) {
                                customerLiveData.setValue(response.getData().getList());
                            } else {
                                List<CustomerBean> clientChildBeans = customerLiveData.getValue();
                                clientChildBeans.addAll(response.getData().getList());
                                customerLiveData.setValue(clientChildBeans);
                            }

                            // With everything loaded (for example 24 of 24) only TOP stays
                            // enabled; with 24 of 30, BOTH keeps load-more available.
                            if (customerLiveData.getValue().size() == response.getData().getTotal()) {
                                directionLiveData.setValue(SwipyRefreshLayoutDirection.TOP);
                            } else {
                                directionLiveData.setValue(SwipyRefreshLayoutDirection.BOTH);
                            }

                            // An empty result also raises action 3 so the fragment shows the empty
                            // message.
                            if (customerLiveData.getValue().size() == 0) {
                                viewActionEvent.setValue(new ViewActionEvent(
                                        3, "暂无相关内容"));
                            }

                            // The total is published after the list, so the fragment's footer
                            // check compares against the updated item count.
                            totalLievData.setValue(response.getData().getTotal());
                        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                            // For a relogin code, the server description is toasted and loginOut
                            // is called; no view action is sent.
                            ToastView.showAutoDismiss(BaseApplication.getInstance(),
                                    response.getDescription());
                            loginOut();
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                            // No-permission and all other codes are handled alike: a load-more
                            // page step is rolled back and action 5 reports the server
                            // description.
                            if (direction != SwipyRefreshLayoutDirection.TOP) {
                                params.previousPage();
                            }
                            viewActionEvent.setValue(new ViewActionEvent(
                                    5, response.getDescription()));
                        } else {
                            if (direction != SwipyRefreshLayoutDirection.TOP) {
                                params.previousPage();
                            }
                            viewActionEvent.setValue(new ViewActionEvent(
                                    5, response.getDescription()));
                        }
                    }
                });
    }



    public void billSave() {
        // Opens the loading dialog before the request; onCompleted closes it with action 2.
        progressLiveData.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).billSave(billSaveParam, new Observer<BaseResponse<IdNamePairBean>>() {
            @Override
            public void onCompleted() {
                progressLiveData.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                // A network failure reports action 4 with the exception message, which the
                // fragment toasts after closing the dialog.
                progressLiveData.setValue(new ViewActionEvent(4, e.getMessage()));
            }

            @Override
            public void onNext(BaseResponse<IdNamePairBean> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // On success the new bill id is published as text, and the fragment then
                    // navigates away.
                    billIdLiveData.setValue(response.getData().getId()+"");
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(BaseApplication.getInstance(), response.getDescription());
                    loginOut();
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    // No-permission and other failure codes report action 5, so the fragment
                    // closes the dialog and toasts the description.
                    progressLiveData.setValue(new ViewActionEvent(
                            5, response.getDescription()));
                } else {
                    progressLiveData.setValue(new ViewActionEvent(
                            5, response.getDescription()));
                }

            }
        });
    }
}
