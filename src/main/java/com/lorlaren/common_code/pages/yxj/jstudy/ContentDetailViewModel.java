/*
 * Loads the data for a study content detail screen and exposes it to the view through LiveData
 * fields. A successful content list response also starts the linked case request, and the refresh
 * command reloads the content list and the sales info together. Requests report loading,
 * completion, empty results, network errors and server errors as ViewActionEvent codes 1 to 5.
 * getContentDetailList and getLinkCaseList post these codes on viewActionEvent, while the video
 * and single detail requests post their start, finish and network error on progressLiveData. A
 * relogin response code shows or posts the server message and then calls loginOut.
 */
package com.lorlaren.common_code.pages.yxj.jstudy;

import androidx.lifecycle.MutableLiveData;

import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ContentDetailBean;
import com.lorlaren.common_code.bean.EduInfoBean;
import com.lorlaren.common_code.bean.LinkCaseBean;
import com.lorlaren.common_code.bean.VideoResourceLoad;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.callback.binding.command.BindingCommand;
import com.lorlaren.common_code.callback.binding.command.BindingConsumer;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.BaseViewModel;
import com.lorlaren.common_code.utils.Constants;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.Iterator;
import java.util.List;

import rx.Observer;

/**
 * 内容详情
 */
public class ContentDetailViewModel extends BaseViewModel {

    /**
     * Holds the content list after items of type 6 and 7 have been removed by filterData.
     */
    public MutableLiveData<List<ContentDetailBean>> contentDetailListLiveData = new MutableLiveData<>();
    public MutableLiveData<ContentDetailBean> contentDetailInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<List<LinkCaseBean>> linkCaseListLiveData = new MutableLiveData<>();
    public MutableLiveData<VideoResourceLoad> videoResourceLoadMutableLiveData = new MutableLiveData<>();
    /**
     * A second event channel, separate from viewActionEvent. The video and single detail requests
     * post their codes 1, 2 and 4 here, so those requests can show progress without changing the
     * state of the list.
     */
    public MutableLiveData<ViewActionEvent> progressLiveData = new MutableLiveData<>();
    public MutableLiveData<EduInfoBean> eduInfoBeanMutableLiveData = new MutableLiveData<>();

    /**
     * Sent as "id" by getSaleEduInfo. It is read when the request is built, so it must be set
     * before the first refresh.
     */
    public String linkId;

    /**
     * The swipe direction is ignored. Either direction reloads the content list, which on success
     * also reloads the linked cases, and reloads the sales info.
     */
    public BindingCommand onRefreshCommand = new BindingCommand<>(new BindingConsumer<SwipyRefreshLayoutDirection>() {
        @Override
        public void call(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
            getContentDetailList();
            getSaleEduInfo();
        }
    });

    /**
     * Passed unchanged to getContentDetailList on every call, so any entries put into it stay in
     * place across refreshes. caseParam and videoParam work the same way for their requests.
     */
    RequestParams detailParam = new RequestParams();

    RequestParams caseParam = new RequestParams();

    RequestParams videoParam = new RequestParams();

    /**
     * Posts 1 before the request starts and 2 when it completes. A transport failure posts 4 with
     * the Throwable, and a server error posts 5 with the server's description.
     */
    public void getContentDetailList() {
        viewActionEvent.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getContentDetailList(
                detailParam, new Observer<BaseResponse<BaseListResponseData<ContentDetailBean>>>() {
                    @Override
                    public void onCompleted() {
                        viewActionEvent.setValue(new ViewActionEvent(2));
                    }

                    @Override
                    public void onError(Throwable e) {
                        viewActionEvent.setValue(new ViewActionEvent(4, e));
                    }

                    @Override
                    public void onNext(BaseResponse<BaseListResponseData<ContentDetailBean>> response) {
                        if (Constants.RESPONSE_OK.equals(response.getCode())) {
                            // Starts before the data is checked, so the linked cases still load
                            // when the content list is missing or empty.
                            getLinkCaseList();
                            BaseListResponseData<ContentDetailBean> data = response.getData();
                            if (data == null || data.getList() == null) {
                                viewActionEvent.setValue(new ViewActionEvent(3, "暂无相关内容"));
                                return;
                            }
                            // The filter runs before the emptiness check below, so a list holding
                            // only type 6 and 7 items is reported as empty.
                            filterData(data.getList());
                            // This is the same list object that filterData just changed in place,
                            // so observers only ever receive the filtered items.
                            contentDetailListLiveData.setValue(response.getData().getList());
                            if (contentDetailListLiveData.getValue().size() == 0) {
                                viewActionEvent.setValue(new ViewActionEvent(3, "暂无相关内容"));
                            }
                        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                            //登录过期
                            ToastView.showAutoDismiss(BaseApplication.getInstance(), response.getDescription());
                            loginOut();

                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                            // A missing permission and any other unexpected code are handled the
                            // same way: code 5 with the server's description as the message.
                            viewActionEvent.setValue(new ViewActionEvent(5, response.getDescription()));
                        } else {
                            //业务错误
                            viewActionEvent.setValue(new ViewActionEvent(5, response.getDescription()));
                        }
                    }
                });
    }

    /**
     * Removes items through Iterator.remove while walking the list. Calling remove on the list
     * inside a for-each loop would throw ConcurrentModificationException. Example: content types
     * [1, 6, 3, 7] become [1, 3]. The list passed in must support removal.
     */
    private void filterData(List<ContentDetailBean> list) {
        Iterator<ContentDetailBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            ContentDetailBean next = iterator.next();
            if (6 == next.getContent_type() ||
                    7 == next.getContent_type()) {
                iterator.remove();
            }
        }
    }


    /**
     * Called from getContentDetailList after a successful response. It posts its own 1 and 2 on
     * the same viewActionEvent channel. An empty or missing case list posts 3 with the same "no
     * content" message, even when the content list itself has items.
     */
    public void getLinkCaseList() {
        viewActionEvent.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getEduLinkList(caseParam,
                new Observer<BaseResponse<BaseListResponseData<LinkCaseBean>>>() {
                    @Override
                    public void onCompleted() {
                        viewActionEvent.setValue(new ViewActionEvent(2));
                    }

                    @Override
                    public void onError(Throwable e) {
                        viewActionEvent.setValue(new ViewActionEvent(4, e));
                    }

                    @Override
                    public void onNext(BaseResponse<BaseListResponseData<LinkCaseBean>> response) {
                        if (Constants.RESPONSE_OK.equals(response.getCode())) {
                            BaseListResponseData<LinkCaseBean> data = response.getData();
                            if (data == null || data.getList() == null) {
                                viewActionEvent.setValue(new ViewActionEvent(3, "暂无相关内容"));
                                return;
                            }
                            linkCaseListLiveData.setValue(response.getData().getList());
                            if (linkCaseListLiveData.getValue().size() == 0) {
                                viewActionEvent.setValue(new ViewActionEvent(3, "暂无相关内容"));
                            }

                        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                            //登录过期
                            ToastView.showAutoDismiss(BaseApplication.getInstance(), response.getDescription());
                            loginOut();

                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                            viewActionEvent.setValue(new ViewActionEvent(5, response.getDescription()));
                        } else {
                            //业务错误
                            viewActionEvent.setValue(new ViewActionEvent(5, response.getDescription()));
                        }
                    }
                });
    }

    /**
     * The start, completion and transport error go to progressLiveData. On a relogin code, code 5
     * also goes to progressLiveData before loginOut. On a permission or business error, code 5
     * goes to viewActionEvent instead.
     */
    public void getVideoResourceLoad() {
        progressLiveData.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getVideoResourceLoad(videoParam,
                new Observer<BaseResponse<VideoResourceLoad>>() {
                    @Override
                    public void onCompleted() {
                        progressLiveData.setValue(new ViewActionEvent(2));
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressLiveData.setValue(new ViewActionEvent(4, e));
                    }

                    @Override
                    public void onNext(BaseResponse<VideoResourceLoad> response) {
                        if (Constants.RESPONSE_OK.equals(response.getCode())) {
                            // Posted as received, so a null data field reaches observers as null.
                            videoResourceLoadMutableLiveData.setValue(response.getData());
                        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                            progressLiveData.setValue(new ViewActionEvent(5, response.getDescription()));
                            loginOut();
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                            viewActionEvent.setValue(new ViewActionEvent(5, response.getDescription()));
                        } else {
                            // 业务错误
                            viewActionEvent.setValue(new ViewActionEvent(5, response.getDescription()));
                        }
                    }
                });
    }

    //教育模块详情
    public void getContentDetailInfo(String id) {
        // Builds new parameters on each call, unlike the shared fields used by the list requests,
        // so earlier ids do not carry over.
        RequestParams params = new RequestParams();
        params.put("id", id);
        progressLiveData.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getContentDetailInfo(params, new Observer<BaseResponse<ContentDetailBean>>() {
            @Override
            public void onCompleted() {
                progressLiveData.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                progressLiveData.setValue(new ViewActionEvent(4, e));
            }

            @Override
            public void onNext(BaseResponse<ContentDetailBean> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // Unlike getSaleEduInfo, this passes a null data field through to observers.
                    contentDetailInfoLiveData.setValue(response.getData());
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    //登录过期
                    progressLiveData.setValue(new ViewActionEvent(5, response.getDescription()));
                    loginOut();
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    viewActionEvent.setValue(new ViewActionEvent(5, response.getDescription()));
                } else {
                    // 业务错误
                    viewActionEvent.setValue(new ViewActionEvent(5, response.getDescription()));
                }
            }
        });
    }


    //获取学习的销售数据
    public void getSaleEduInfo() {
        // Posts no loading or completion events, and transport errors are dropped. A failed
        // request therefore leaves eduInfoBeanMutableLiveData at its previous value.
        RequestParams params = new RequestParams();
        params.put("id", linkId);
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getSaleEduInfo(params, new Observer<BaseResponse<EduInfoBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse<EduInfoBean> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // A successful response with no data keeps the last posted value instead of
                    // clearing it.
                    if (response.getData() != null) {
                        eduInfoBeanMutableLiveData.setValue(response.getData());
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    //登录过期
                    progressLiveData.setValue(new ViewActionEvent(5, response.getDescription()));
                    loginOut();
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    viewActionEvent.setValue(new ViewActionEvent(5, response.getDescription()));
                } else {
                    // 业务错误
                    viewActionEvent.setValue(new ViewActionEvent(5, response.getDescription()));
                }
            }
        });
    }


}
