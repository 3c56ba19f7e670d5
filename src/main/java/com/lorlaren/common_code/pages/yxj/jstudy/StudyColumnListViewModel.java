/*
 * Backs a paged list of EduBean items, together with the category tags and a fixed set of order
 * options shown above it. A swipe arrives through onRefreshCommand, which passes its direction to
 * getEduList and reloads the categories. getEduList keeps the page number in the shared params
 * object, so one RequestParams carries both the screen's filters and the paging state from call to
 * call. Results, the allowed swipe directions and progress or error events go out through LiveData
 * and viewActionEvent.
 */
package com.lorlaren.common_code.pages.yxj.jstudy;

import androidx.lifecycle.MutableLiveData;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.EduBean;
import com.lorlaren.common_code.bean.FilterItem;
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

public class StudyColumnListViewModel extends BaseViewModel {

    /**
     * Holds every item loaded so far, because load-more appends to this list instead of replacing
     * it.
     */
    public MutableLiveData<List<EduBean>> eduLiveData = new MutableLiveData<>();
    public MutableLiveData<SwipyRefreshLayoutDirection> directionLiveData = new MutableLiveData<>();
    public MutableLiveData<List<Item>> categoryLiveData = new MutableLiveData<>();
    public MutableLiveData<List<FilterItem>> orderLiveData = new MutableLiveData<>();

    /**
     * Any swipe, top or bottom, also refetches the categories.
     */
    public BindingCommand onRefreshCommand = new BindingCommand<>(new BindingConsumer<SwipyRefreshLayoutDirection>() {
        @Override
        public void call(SwipyRefreshLayoutDirection direction) {
            getEduList(direction);
            getCategoryList();
        }
    });

    /**
     * getEduList writes the "page" key here; any other keys set by the screen are sent unchanged
     * with each request.
     */
    public RequestParams params = new RequestParams();


    /**
     * Publishes three fixed order options with ids "0", "1" and "2", with the first one marked as
     * selected.
     */
    public void initOrderData() {
        List<FilterItem> orders = new ArrayList<>();
        orders.add(new FilterItem("最新", "0", true));
        orders.add(new FilterItem("视频", "1", false));
        orders.add(new FilterItem("推荐", "2", false));
        orderLiveData.setValue(orders);
    }

    public void getCategoryList() {
        // If the config or its items are null, nothing is posted and categoryLiveData keeps its
        // previous value.
        ConfigUtils.getInstance().getConfigByColumn(BaseApplication.getInstance(), "edu_category", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null && clueConfig.getItems() != null) {
                    List<Item> items = clueConfig.getItems();
                    // An entry with id 0, named Constants.ALL_SITE_STATUS, is inserted at index 0
                    // of the list the config returns, so it is always listed first.
                    Item allSiteStatus = new Item();
                    allSiteStatus.setId(0);
                    allSiteStatus.setName(Constants.ALL_SITE_STATUS);
                    items.add(0, allSiteStatus);
                    categoryLiveData.setValue(items);
                }
            }
        });
    }

    public void getEduList(final SwipyRefreshLayoutDirection direction) {
        // A TOP swipe resets to page 1 and posts action 1 before the request. Any other direction
        // parses the current page and adds one, so "2" becomes "3", which needs a numeric "page"
        // already set by an earlier TOP load.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            viewActionEvent.setValue(new ViewActionEvent(1));
            params.put("page", "1");
        } else {
            int page = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(page + 1));
        }
        GeneralServiceBiz.getInstance(BaseApplication.getInstance())
                .getEduList(params, new Observer<BaseResponse<BaseListResponseData<EduBean>>>() {
                    @Override
                    public void onCompleted() {
                        viewActionEvent.setValue(new ViewActionEvent(2));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a load-more has advanced the page, so only then is
                        // params.previousPage() called.
                        if (direction != SwipyRefreshLayoutDirection.TOP) {
                            params.previousPage();
                        }
                        viewActionEvent.setValue(new ViewActionEvent(4, e));
                    }

                    @Override
                    public void onNext(BaseResponse<BaseListResponseData<EduBean>> response) {
                        if (Constants.RESPONSE_OK.equals(response.getCode())) {
                            List<EduBean> list = response.getData().getList();
                            if (list == null) {
                                list = new ArrayList<>();
                            }

                            if (list.size() == 0) {
                                viewActionEvent.setValue(new ViewActionEvent(3, "暂无相关内容"));
                            }
                            // A TOP load replaces the list. Otherwise the new page is appended to
                            // the existing list object, and that object is posted again.
                            if (direction == SwipyRefreshLayoutDirection.TOP) {
                                eduLiveData.setValue(list);
                            } else {
                                List<EduBean> oldList = eduLiveData.getValue();
                                oldList.addAll(list);
                                eduLiveData.setValue(oldList);
                            }

                            // With a total of 25, pages of 20 and then 5 bring the size to 25, so
                            // only pull-from-top remains. At 20 of 25, both directions stay
                            // enabled.
                            if (eduLiveData.getValue().size() == response.getData().getTotal()) {
                                directionLiveData.setValue(SwipyRefreshLayoutDirection.TOP);
                            } else {
                                directionLiveData.setValue(SwipyRefreshLayoutDirection.BOTH);
                            }

                            // On an empty first page, this posts action 3 a second time.
                            if (eduLiveData.getValue().size() == 0) {
                                viewActionEvent.setValue(new ViewActionEvent(3, "暂无相关内容"));
                            }


                        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                            // The relogin code shows the server description and signs out, and
                            // leaves the page number unchanged.
                            ToastView.showAutoDismiss(BaseApplication.getInstance(), response.getDescription());
                            loginOut();
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                            if (direction != SwipyRefreshLayoutDirection.TOP) {
                                params.previousPage();
                            }
                            viewActionEvent.setValue(new ViewActionEvent(5, response.getDescription()));
                        } else {
                            // Any other code is handled like no-permission: the page is stepped
                            // back on load-more and action 5 is posted.
                            if (direction != SwipyRefreshLayoutDirection.TOP) {
                                params.previousPage();
                            }
                            viewActionEvent.setValue(new ViewActionEvent(5, response.getDescription()));
                        }
                    }
                });

    }

}
