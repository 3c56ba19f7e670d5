/*
 * Loads the data for a home screen with four sections: a main banner list, a start banner list, a
 * case list trimmed to six items, and a study list. It also loads a tab button list. Each loader
 * sends one request through GeneralServiceBiz and handles the answer in an rx Observer. They all
 * report progress on the inherited viewActionEvent: 1 when the request starts, 2 on completion, 4
 * on a network error, 3 when the returned list is empty, and 5 for a non-OK response code. The
 * section constants tag the events so an observer can tell the sections apart. onRefreshCommand
 * starts all five loads at once.
 */
package com.lorlaren.common_code.pages.yxj.jhome;

import androidx.lifecycle.MutableLiveData;

import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.CaseBean;
import com.lorlaren.common_code.bean.EduBean;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.callback.binding.command.BindingCommand;
import com.lorlaren.common_code.callback.binding.command.BindingConsumer;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.BaseViewModel;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.banner.BannerItemBean;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class YXJHomeViewModel extends BaseViewModel {

    /**
     * Section tags passed as the second ViewActionEvent argument on error, empty and API-failure
     * events. Start and completion events carry no tag, so they cannot be told apart by section.
     */
    public static final int BANNER = 1;
    public static final int CASE_LIST =2;
    public static final int EDU_LIST = 3;
    public static final int START_BANNER = 4;

    //轮播
    public MutableLiveData<List<BannerItemBean>> bannerListLiveData = new MutableLiveData<>();
    /**
     * Filled by getStarBannerList, which requests id "165"; bannerListLiveData is filled by
     * getBannerList, which requests id "164".
     */
    public MutableLiveData<List<BannerItemBean>> startBannerListLiveData = new MutableLiveData<>();

    //案例列表
    public MutableLiveData<List<CaseBean>> caseListLiveData = new MutableLiveData<>();

    //学习列表
    public MutableLiveData<List<EduBean>> eduLiveData = new MutableLiveData<>();

    /**
     * Set to the returned list on success and to null on failure, so observers must handle a null
     * value.
     */
    public MutableLiveData<List<PageButtonBean.ButtonListBean>> buttonListMutableLiveData = new MutableLiveData<>();


    /**
     * The PagePermButton instance is not stored anywhere. Results arrive only through the
     * listener, which posts the list or null, and no viewActionEvent is sent for this load.
     */
    private void getPermBtn(){
        new PagePermButton(BaseApplication.getInstance(), "yxj_page_tabbar", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                buttonListMutableLiveData.setValue(list);
            }

            @Override
            public void buttonFailed(String msg) {
                buttonListMutableLiveData.setValue(null);
            }
        });
    }


    /**
     * 获取banner
     */
    public void getBannerList() {
        RequestParams params = new RequestParams();
        params.put("id", "164");

        // Event 1 is posted before the request. In rx, a stream ends with either onCompleted or
        // onError, so the caller gets 2 on success and 4 on a network error, never both.
        viewActionEvent.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getBannerList(params,new Observer<BaseResponse<BaseListResponseData<BannerItemBean>>>(){
            @Override
            public void onCompleted() {
                viewActionEvent.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                viewActionEvent.setValue(new ViewActionEvent(4,BANNER,e));
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<BannerItemBean>> baseListResponseDataBaseResponse) {
                if (Constants.RESPONSE_OK.equals(baseListResponseDataBaseResponse.getCode())) {
                    // The response list is stored as is. The size check then reads it back through
                    // getValue, because setValue replaces the value at once.
                    bannerListLiveData.setValue(baseListResponseDataBaseResponse.getData().getList());
                    if(bannerListLiveData.getValue().size() == 0){
                        // This empty event carries no message, unlike the case and study lists,
                        // which pass a fixed text.
                        viewActionEvent.setValue(new ViewActionEvent(3,BANNER));
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseListResponseDataBaseResponse.getCode())) {
                    // On a relogin code the server description is toasted and loginOut runs. No
                    // section event is posted, so the view only sees the onCompleted event 2.
                    ToastView.showAutoDismiss(BaseApplication.getInstance(), baseListResponseDataBaseResponse.getDescription());
                    loginOut();
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseListResponseDataBaseResponse.getCode())) {
                    viewActionEvent.setValue(new ViewActionEvent(5,BANNER,baseListResponseDataBaseResponse.getDescription()));
                } else {
                    viewActionEvent.setValue(new ViewActionEvent(5,BANNER,baseListResponseDataBaseResponse.getDescription()));
                }
            }
        });



    }

    /**
     * 获取开始轮播图
     */
    public void getStarBannerList() {
        // Follows the same flow as getBannerList, but with a different id, the START_BANNER tag
        // and its own LiveData.
        RequestParams params = new RequestParams();
        params.put("id", "165");

        viewActionEvent.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getBannerList(params,new Observer<BaseResponse<BaseListResponseData<BannerItemBean>>>(){
            @Override
            public void onCompleted() {
                viewActionEvent.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                viewActionEvent.setValue(new ViewActionEvent(4,START_BANNER, e));
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<BannerItemBean>> baseListResponseDataBaseResponse) {
                if (Constants.RESPONSE_OK.equals(baseListResponseDataBaseResponse.getCode())) {
                    startBannerListLiveData.setValue(baseListResponseDataBaseResponse.getData().getList());
                    if(startBannerListLiveData.getValue().size() == 0){
                        viewActionEvent.setValue(new ViewActionEvent(3,START_BANNER));
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseListResponseDataBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(BaseApplication.getInstance(), baseListResponseDataBaseResponse.getDescription());
                    loginOut();
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseListResponseDataBaseResponse.getCode())) {
                    viewActionEvent.setValue(new ViewActionEvent(5,START_BANNER,baseListResponseDataBaseResponse.getDescription()));
                } else {
                    viewActionEvent.setValue(new ViewActionEvent(5,START_BANNER,baseListResponseDataBaseResponse.getDescription()));
                }
            }
        });

    }




    /**
     * 案列列表
     */
    public void getSubjectList() {
        // Asks for the first page of 24 cases, but only the first six are kept.
        RequestParams params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");

        viewActionEvent.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getSubjectList(params,new Observer<BaseResponse<BaseListResponseData<CaseBean>>>(){

            @Override
            public void onCompleted() {
                viewActionEvent.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                viewActionEvent.setValue(new ViewActionEvent(4,CASE_LIST, e));
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<CaseBean>> baseListResponseDataBaseResponse) {
                if (Constants.RESPONSE_OK.equals(baseListResponseDataBaseResponse.getCode())) {

                    // The cases are copied into a new list so the LiveData holds its own ArrayList
                    // rather than a subList view of the response. For example, 24 returned items
                    // are cut to items 0–5, and 4 returned items are all kept.
                    List<CaseBean> list = new ArrayList<>();
                    if (baseListResponseDataBaseResponse.getData().getList().size()>6){
                        list.addAll(baseListResponseDataBaseResponse.getData().getList().subList(0,6));
                    }else {
                        list.addAll(baseListResponseDataBaseResponse.getData().getList());
                    }

                    caseListLiveData.setValue(list);
                    if(caseListLiveData.getValue().size() == 0){
                        // The message given here is shown by an observer as the empty-state text
                        // for the case section.
                        viewActionEvent.setValue(new ViewActionEvent(3,CASE_LIST,"暂无相关内容"));
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseListResponseDataBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(BaseApplication.getInstance(), baseListResponseDataBaseResponse.getDescription());
                    loginOut();
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseListResponseDataBaseResponse.getCode())) {
                    viewActionEvent.setValue(new ViewActionEvent(5,CASE_LIST,baseListResponseDataBaseResponse.getDescription()));
                } else {
                    viewActionEvent.setValue(new ViewActionEvent(5,CASE_LIST,baseListResponseDataBaseResponse.getDescription()));
                }
            }
        });
    }

    /**
     * 学习列表
     */
    public void getEduList() {
        // Asks for page 1 with four items and keeps all of them without trimming.
        RequestParams params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "4");

        viewActionEvent.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getEduList(params,new Observer<BaseResponse<BaseListResponseData<EduBean>>>(){
            @Override
            public void onCompleted() {
                viewActionEvent.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                viewActionEvent.setValue(new ViewActionEvent(4,EDU_LIST, e));
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<EduBean>> baseListResponseDataBaseResponse) {
                if (Constants.RESPONSE_OK.equals(baseListResponseDataBaseResponse.getCode())) {
                    eduLiveData.setValue(baseListResponseDataBaseResponse.getData().getList());
                    if(eduLiveData.getValue().size() == 0){
                        viewActionEvent.setValue(new ViewActionEvent(3,EDU_LIST, "暂无相关内容"));
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseListResponseDataBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(BaseApplication.getInstance(), baseListResponseDataBaseResponse.getDescription());
                    loginOut();
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseListResponseDataBaseResponse.getCode())) {
                    viewActionEvent.setValue(new ViewActionEvent(5,EDU_LIST,baseListResponseDataBaseResponse.getDescription()));
                } else {
                    viewActionEvent.setValue(new ViewActionEvent(5,EDU_LIST,baseListResponseDataBaseResponse.getDescription()));
                }
            }
        });

    }


    /**
     * 刷新监听
     */
    public BindingCommand onRefreshCommand =  new BindingCommand(new BindingConsumer<SwipyRefreshLayoutDirection>() {
        @Override
        public void call(SwipyRefreshLayoutDirection direction) {
            // The swipe direction is ignored, so pulling either way reloads everything. Each of
            // the four list loads posts its own events 1 and 2 on the shared viewActionEvent, so
            // one refresh yields four start events and up to four end events, in the order the
            // responses arrive.
            getPermBtn();
            getBannerList();
            getStarBannerList();
            getSubjectList();
            getEduList();
        }
    });
}
