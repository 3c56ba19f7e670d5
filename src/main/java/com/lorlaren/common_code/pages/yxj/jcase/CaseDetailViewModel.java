/*
 * Loads a case's data for the detail screen through GeneralServiceBiz and publishes each result as
 * LiveData. The subject info and content-list requests report progress on the inherited
 * viewActionEvent, tagged with SUBJECT_INFO or CONTENT_LIST. The photo and product-original
 * requests report progress on progressLiveData instead. Each request reads its own
 * request-parameter field, which the caller fills before calling. Content lists pass through
 * recombinate, which filters the items, groups them under titles and drops empty titles before the
 * list is published; getTitleList then pulls out the titles.
 */
package com.lorlaren.common_code.pages.yxj.jcase;

import androidx.lifecycle.MutableLiveData;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ContentDetailBean;
import com.lorlaren.common_code.bean.ProductOriginalInfo;
import com.lorlaren.common_code.bean.SubjectInfo;
import com.lorlaren.common_code.bean.SubjectPhotoInfo;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.callback.binding.command.BindingCommand;
import com.lorlaren.common_code.callback.binding.command.BindingConsumer;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.BaseViewModel;
import com.lorlaren.common_code.utils.Constants;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class CaseDetailViewModel extends BaseViewModel {
    /**
     * Tags passed with error and empty events so the observer can tell which of the two requests
     * produced them.
     */
    public static final int SUBJECT_INFO = 1;//获取案例
    public static final int CONTENT_LIST = 2;//获取案例内容列表
    public MutableLiveData<SubjectInfo> subjectInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<List<ContentDetailBean>> contentDetailListLiveData = new MutableLiveData<>();
    public MutableLiveData<ProductOriginalInfo> productOriginalInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<SubjectPhotoInfo> subjectPhotoInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<ViewActionEvent> progressLiveData = new MutableLiveData<>();
    /**
     * A swipe in either direction reloads both the subject info and the content list.
     */
    public BindingCommand onRefreshCommand = new BindingCommand(new BindingConsumer<SwipyRefreshLayoutDirection>() {
        @Override
        public void call(SwipyRefreshLayoutDirection direction) {
            getSubjectInfo();
            getSubjectContentList();
        }
    });
    /**
     * params feeds getSubjectInfo, detailParam feeds getSubjectContentList, photoParam feeds
     * getPhotoInfo and productParam feeds getProductOriginalInfo; detailParam has package access
     * only.
     */
    public RequestParams params = new RequestParams();
    RequestParams detailParam = new RequestParams();
    public RequestParams photoParam = new RequestParams();
    public RequestParams productParam = new RequestParams();

    public void getSubjectInfo() {
        // Posts event 1 before the call, event 2 on completion, event 4 with the throwable on
        // failure and event 5 with the server description for unsuccessful codes.
        viewActionEvent.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getSubjectInfo(params, new Observer<BaseResponse<SubjectInfo>>() {
            @Override
            public void onCompleted() {
                viewActionEvent.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                viewActionEvent.setValue(new ViewActionEvent(4, SUBJECT_INFO, e));
            }

            @Override
            public void onNext(BaseResponse<SubjectInfo> response) {
                // A relogin code shows the server message and logs out instead of posting an
                // event; the no-permission code and every other code post the same event 5.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    SubjectInfo data = response.getData();
                    subjectInfoLiveData.setValue(data);
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(BaseApplication.getInstance(), response.getDescription());
                    loginOut();
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    viewActionEvent.setValue(new ViewActionEvent(5, SUBJECT_INFO, response.getDescription()));
                } else {
                    viewActionEvent.setValue(new ViewActionEvent(5, SUBJECT_INFO, response.getDescription()));
                }
            }
        });
    }

    public void getSubjectContentList() {
        // Each of the two loads posts its own start and completion events, so one refresh sends
        // two of each on viewActionEvent.
        viewActionEvent.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getContentDetailList(detailParam, new Observer<BaseResponse<BaseListResponseData<ContentDetailBean>>>() {
            @Override
            public void onCompleted() {
                viewActionEvent.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                viewActionEvent.setValue(new ViewActionEvent(4, CONTENT_LIST, e));
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<ContentDetailBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    BaseListResponseData<ContentDetailBean> data = response.getData();
                    // A missing or empty list posts event 3 with a "no content" message and leaves
                    // contentDetailListLiveData unchanged.
                    if (data == null || data.getList() == null || data.getList().size() == 0) {
                        viewActionEvent.setValue(new ViewActionEvent(3, CONTENT_LIST, "暂无相关内容"));
                        return;
                    }
                    List<ContentDetailBean> list = response.getData().getList();
                    // recombinate edits the list in place, so the published list is the filtered
                    // and grouped one.
                    recombinate(list);
                    contentDetailListLiveData.setValue(list);
                    // Filtering can still remove every item, for example a list made only of
                    // type-3 entries, so emptiness is checked again after publishing.
                    if (contentDetailListLiveData.getValue().size() == 0) {
                        viewActionEvent.setValue(new ViewActionEvent(3, CONTENT_LIST, "暂无相关内容"));
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(BaseApplication.getInstance(), response.getDescription());
                    loginOut();
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    viewActionEvent.setValue(new ViewActionEvent(5, CONTENT_LIST, response.getDescription()));
                } else {
                    viewActionEvent.setValue(new ViewActionEvent(5, CONTENT_LIST, response.getDescription()));
                }

            }
        });
    }

    public void getPhotoInfo() {
        // Uses progressLiveData rather than viewActionEvent, so these loads show their own
        // progress, and their events carry no request tag.
        progressLiveData.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getSubjectPhotoInfo(photoParam, new Observer<BaseResponse<SubjectPhotoInfo>>() {
            @Override
            public void onCompleted() {
                progressLiveData.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                progressLiveData.setValue(new ViewActionEvent(4, e));
            }

            @Override
            public void onNext(BaseResponse<SubjectPhotoInfo> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    SubjectPhotoInfo data = response.getData();
                    subjectPhotoInfoLiveData.setValue(data);
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(BaseApplication.getInstance(), response.getDescription());
                    loginOut();
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    progressLiveData.setValue(new ViewActionEvent(5, response.getDescription()));
                } else {
                    progressLiveData.setValue(new ViewActionEvent(5, response.getDescription()));
                }
            }
        });
    }

    public void getProductOriginalInfo() {
        // Follows the same event sequence as getPhotoInfo and publishes the product original info
        // on success.
        progressLiveData.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getProductOriginalInfo(productParam, new Observer<BaseResponse<ProductOriginalInfo>>() {
            @Override
            public void onCompleted() {
                progressLiveData.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                progressLiveData.setValue(new ViewActionEvent(4, e));
            }

            @Override
            public void onNext(BaseResponse<ProductOriginalInfo> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    productOriginalInfoLiveData.setValue(response.getData());
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(BaseApplication.getInstance(), response.getDescription());
                    loginOut();
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    progressLiveData.setValue(new ViewActionEvent(5, response.getDescription()));
                } else {
                    progressLiveData.setValue(new ViewActionEvent(5, response.getDescription()));
                }
            }
        });
    }

    /**
     * 按标题（content_type为1）将内容分组，并去掉没有子节点的标题
     * @param list
     */
    public void recombinate(List<ContentDetailBean> list) {
        // list里，只保留content_type为1、6、5、8的内容
        Iterator<ContentDetailBean> iterator = list.iterator();
        // Removal goes through the iterator so that the list can be edited while it is being
        // walked.
        while (iterator.hasNext()) {
            ContentDetailBean bean = iterator.next();
            if (1 == bean.getContent_type() || 6 == bean.getContent_type()
                    || 5 == bean.getContent_type() || 8 == bean.getContent_type()){
                continue;
            }
            iterator.remove();
        }
        if (list.isEmpty()) {
            return;
        }

        // list的第一条数据不是标题时，补一个标题
        if (list.get(0).getContent_type() != 1) {
            ContentDetailBean bean = new ContentDetailBean();
            bean.setContent_type(1);
            bean.setId(list.get(0).getId());
            bean.setContent("案例图片");
            list.add(0, bean);
        }
        // 将不同的title进行分组
        int titleId = 0;
        Map<Integer, List<ContentDetailBean>> map = new HashMap<>();
        for (ContentDetailBean bean : list) {
            // 如果是title，就将其创建为主节点
            if (bean.getContent_type() == 1) {
                titleId = bean.getId();
                // A repeated title id replaces its group with a new empty list, so only the
                // children after the last title with that id count for it.
                map.put(titleId, new ArrayList<ContentDetailBean>());
                continue;
            }
            // 否则作为title下的子节点
            bean.setTitleId(titleId);
            // Continuing the example, title 10 holds the type-5 item, title 20 holds the type-6
            // item and title 30 holds nothing.
            map.get(titleId).add(bean);
        }
        // 将子节点集合长度为空的title去除
        Iterator<ContentDetailBean> ite = list.iterator();
        while (ite.hasNext()) {
            ContentDetailBean cdb = ite.next();
            // Every title id was put into the map, so this lookup is non-null; in the example
            // title 30 is removed, leaving [title 10, 5, title 20, 6].
            if ((cdb.getContent_type() == 1) && (map.get(cdb.getId()).size() == 0)) {
                ite.remove();
            }
        }
    }

    /**
     * Returns an Item of id and content for each title, in list order; on a recombined list it
     * yields the titles that kept children.
     */
    public List<Item> getTitleList(List<ContentDetailBean> list){
        List<Item> titles = new ArrayList<>();
        for (ContentDetailBean bean : list) {
            if (bean.getContent_type() == 1) {
                titles.add(new Item(bean.getId(), bean.getContent()));
            }
        }
        return titles;
    }


}
