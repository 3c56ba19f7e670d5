/*
 * Backs a study page with three lists of education items, a banner list and a category list, all
 * published through LiveData for the view to observe. A refresh runs the category config lookup
 * and the banner request side by side. The config callback then fires the latest, video and
 * recommended list requests, so categories are already set when setCategoryName labels those
 * results. Every request reports its progress through viewActionEvent, tagged with a per-request
 * number so the view can tell them apart. Only the recommended list pages: its request params
 * persist between calls and its results are appended on non-TOP pulls.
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
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.callback.binding.command.BindingCommand;
import com.lorlaren.common_code.callback.binding.command.BindingConsumer;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.BaseViewModel;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.banner.BannerItemBean;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * Every LiveData here is written with setValue, which androidx only allows on the main thread, so
 * the request callbacks are expected to arrive there.
 */
public class YXJStudyViewModel extends BaseViewModel {

    public MutableLiveData<List<EduBean>> latestEduLiveData = new MutableLiveData<>(); //最新
    public MutableLiveData<List<EduBean>> videoEduLiveData = new MutableLiveData<>();//视频
    public MutableLiveData<List<EduBean>> recommendEduLiveData = new MutableLiveData<>();//推荐
    public MutableLiveData<List<BannerItemBean>> bannerLiveData = new MutableLiveData<>();
    public MutableLiveData<List<Item>> categoryLiveData = new MutableLiveData<>();
    public MutableLiveData<SwipyRefreshLayoutDirection> directionLiveData = new MutableLiveData<>();//下拉刷新

    //刷新命令
    public BindingCommand onRefreshCommand = new BindingCommand<>((BindingConsumer<SwipyRefreshLayoutDirection>) direction -> {
        // The swipe direction is passed through getCategoryList to all three edu requests, while
        // the banner request takes no direction and reloads in full on every pull.
        getCategoryList(direction);
        getBannerList();
    });

    /**
     * Tag passed as the second argument of each banner ViewActionEvent, kept apart from the 0, 1
     * and 2 used by the latest, video and recommended requests.
     */
    public final int BANNER_API = 4;

    /**
     * Kept between calls, so a pull from the bottom can ask for the page after the last
     * recommendations loaded.
     */
    private RequestParams recommendParams = new RequestParams();

    //获取教育数据
    public void getEduList(SwipyRefreshLayoutDirection direction) {
        // The three requests run independently and each sets only its own LiveData, so one failing
        // does not stop the others.
        getEduListByOrderLatest(direction);
        getEduListByOrderVideo(direction);
        getEduListByOrderRecommend(direction);
    }

    /**
     * Loads the edu_category config and prepends an entry with id 0 named
     * Constants.ALL_SITE_STATUS, so a config of [A, B] reaches the view as [all, A, B].
     */
    public void getCategoryList(SwipyRefreshLayoutDirection direction) {
        ConfigUtils.getInstance().getConfigByColumn(BaseApplication.getInstance(), "edu_category", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (config != null && config.getItems() != null) {
                    List<Item> items = config.getItems();
                    Item item = new Item();
                    item.setId(0);
                    item.setName(Constants.ALL_SITE_STATUS);
                    items.add(0, item);
                    categoryLiveData.setValue(items);
                }
                // Called whether or not the config arrived, so the lists still load; when it did
                // arrive, categoryLiveData is already set at this point, which lets
                // setCategoryName label the results.
                getEduList(direction);
            }
        });
    }

    /**
     * 获取最新数据
     */
    public void getEduListByOrderLatest(SwipyRefreshLayoutDirection direction) {

        RequestParams params = new RequestParams();
        // Event type 1 is posted before the request starts. The callbacks below post 2 on
        // completion, 4 with the throwable on error, 3 with a fixed message when there is nothing
        // to show, and 5 with the server description for other codes. The second argument 0 marks
        // the latest list.
        viewActionEvent.setValue(new ViewActionEvent(1, 0));

        params.put("page", "1");
        // Order 0 selects the latest list, and the video and recommended requests send 1 and 2 to
        // the same endpoint.
        params.put("order", String.valueOf(0));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getEduList(
                params,
                new Observer<BaseResponse<BaseListResponseData<EduBean>>>() {
                    @Override
                    public void onCompleted() {
                        viewActionEvent.setValue(new ViewActionEvent(2, 0));
                    }

                    @Override
                    public void onError(Throwable e) {
                        viewActionEvent.setValue(new ViewActionEvent(4, 0, e));
                    }

                    @Override
                    public void onNext(BaseResponse<BaseListResponseData<EduBean>> eduList) {
                        if (Constants.RESPONSE_OK.equals(eduList.getCode())) {
                            List<EduBean> eduBeans = eduList.getData().getList();

                            // An empty page posts the empty-state event and leaves
                            // latestEduLiveData unchanged.
                            if (eduBeans == null || eduBeans.size() == 0) {
                                viewActionEvent.setValue(new ViewActionEvent(3, 0, "\u6682\u65e0\u76f8\u5173\u5185\u5bb9"));

                                return;
                            }

                            setCategoryName(eduBeans);

                            // Only a TOP pull replaces the list, keeping at most the first two
                            // items, so a page of 5 items becomes items 0 and 1. For any other
                            // direction the list is not touched, because this list does not page.
                            if (direction == SwipyRefreshLayoutDirection.TOP) {
                                if (eduBeans.size() <= 2) {
                                    latestEduLiveData.setValue(eduBeans);
                                } else {
                                    latestEduLiveData.setValue(eduBeans.subList(0, 2));
                                }
                            }

                            // Also reached on non-TOP pulls, so the empty-state event then
                            // reflects whatever the LiveData held before.
                            if (latestEduLiveData.getValue() == null || latestEduLiveData.getValue().size() == 0) {
                                viewActionEvent.setValue(new ViewActionEvent(3, 0, "\u6682\u65e0\u76f8\u5173\u5185\u5bb9"));
                            }

                        } else if (Constants.RESPONSE_RELOGIN.equals(eduList.getCode())) { // 提示用户需要重新登录
                            // For the relogin code the server description is shown as a toast
                            // before loginOut() runs, and no view event is posted.
                            ToastView.showAutoDismiss(BaseApplication.getInstance(), eduList.getDescription());
                            loginOut();
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(eduList.getCode())) {
                            // The no-permission code and every other non-OK code post the same
                            // event type 5 with the server description.
                            viewActionEvent.setValue(new ViewActionEvent(5, 0, eduList.getDescription()));
                        } else {
                            viewActionEvent.setValue(new ViewActionEvent(5, 0, eduList.getDescription()));
                        }
                    }
                }
        );
    }

    /**
     * 获取视频数据
     */
    public void getEduListByOrderVideo(SwipyRefreshLayoutDirection direction) {
        RequestParams params = new RequestParams();

        // Same event sequence as the latest request, with 1 as the request tag.
        viewActionEvent.setValue(new ViewActionEvent(1, 1));
        params.put("page", "1");
        params.put("order", String.valueOf(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getEduList(
                params,
                new Observer<BaseResponse<BaseListResponseData<EduBean>>>() {
                    @Override
                    public void onCompleted() {
                        viewActionEvent.setValue(new ViewActionEvent(2, 1));
                    }

                    @Override
                    public void onError(Throwable e) {
                        viewActionEvent.setValue(new ViewActionEvent(4, 1, e));
                    }

                    @Override
                    public void onNext(BaseResponse<BaseListResponseData<EduBean>> eduList) {
                        if (Constants.RESPONSE_OK.equals(eduList.getCode())) {
                            List<EduBean> eduBeans = eduList.getData().getList();

                            if (eduBeans == null || eduBeans.size() == 0) {
                                viewActionEvent.setValue(new ViewActionEvent(3, 1, "\u6682\u65e0\u76f8\u5173\u5185\u5bb9"));
                                return;
                            }
                            setCategoryName(eduBeans);

                            // As with the latest list, only TOP replaces the data, capped at two
                            // items.
                            if (direction == SwipyRefreshLayoutDirection.TOP) {
                                if (eduBeans.size() <= 2) {
                                    videoEduLiveData.setValue(eduBeans);
                                } else {
                                    List<EduBean> videoBeans = eduBeans.subList(0, 2);
                                    videoEduLiveData.setValue(videoBeans);
                                }
                            }
                            if (videoEduLiveData.getValue() == null || videoEduLiveData.getValue().size() == 0) {
                                viewActionEvent.setValue(new ViewActionEvent(3, 1, "\u6682\u65e0\u76f8\u5173\u5185\u5bb9"));
                            }
                        } else if (Constants.RESPONSE_RELOGIN.equals(eduList.getCode())) { // 提示用户需要重新登录
                            ToastView.showAutoDismiss(BaseApplication.getInstance(), eduList.getDescription());
                            loginOut();
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(eduList.getCode())) {
                            viewActionEvent.setValue(new ViewActionEvent(5, 1, eduList.getDescription()));
                        } else {
                            viewActionEvent.setValue(new ViewActionEvent(5, 1, eduList.getDescription()));
                        }
                    }
                });
    }

    /**
     * 获取推荐数据
     */
    public void getEduListByOrderRecommend(SwipyRefreshLayoutDirection direction) {
        // Uses the shared field rather than a new object, so the page set here is what the next
        // call reads and advances. The callbacks below hold this same instance.
        RequestParams params = recommendParams;

        viewActionEvent.setValue(new ViewActionEvent(1, 2));
        // TOP asks for page 1 again. Any other direction asks for the next page.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            params.put("page", "1");
        } else {
            // Example: after a TOP load the page is "1", so a bottom pull sends "2" and the next
            // one sends "3".
            params.put("page", String.valueOf(Integer.parseInt(params.get("page")) + 1));
        }
        // Unlike the other two lists, this request asks for 24 items per page.
        params.put("page_size", "24");
        params.put("order", String.valueOf(2));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getEduList(
                params,
                new Observer<BaseResponse<BaseListResponseData<EduBean>>>() {
                    @Override
                    public void onCompleted() {
                        viewActionEvent.setValue(new ViewActionEvent(2, 2));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed non-TOP load calls previousPage() on the shared params, since
                        // the page was advanced before the request. A TOP load was set to page 1
                        // and gets no rollback.
                        if (direction != SwipyRefreshLayoutDirection.TOP) {
                            params.previousPage();
                        }
                        viewActionEvent.setValue(new ViewActionEvent(4, 2, e));
                    }

                    @Override
                    public void onNext(BaseResponse<BaseListResponseData<EduBean>> eduList) {
                        if (Constants.RESPONSE_OK.equals(eduList.getCode())) {
                            List<EduBean> eduBeans = eduList.getData().getList();
                            if (eduBeans == null || eduBeans.size() == 0) {
                                viewActionEvent.setValue(new ViewActionEvent(3, 2, "\u6682\u65e0\u76f8\u5173\u5185\u5bb9"));

                                return;
                            }

                            setCategoryName(eduBeans);

                            // TOP replaces the list with at most its first two items. Other
                            // directions append the whole new page to the current list, so two
                            // items on screen plus a page of 24 gives 26.
                            if (direction == SwipyRefreshLayoutDirection.TOP) {
                                if (eduBeans.size() <= 2) {
                                    recommendEduLiveData.setValue(eduBeans);
                                } else {
                                    recommendEduLiveData.setValue(eduBeans.subList(0, 2));
                                }
                            } else {
                                // The list held by the LiveData is extended in place and then set
                                // again so observers are notified. A null value starts a fresh
                                // list.
                                List<EduBean> recommendEduBeans = recommendEduLiveData.getValue();
                                if (recommendEduBeans == null) {
                                    recommendEduBeans = new ArrayList<>();
                                }
                                recommendEduBeans.addAll(eduList.getData().getList());
                                recommendEduLiveData.setValue(recommendEduBeans);
                            }

                            if (recommendEduLiveData.getValue().size() == 0) {
                                viewActionEvent.setValue(new ViewActionEvent(3, 2, "\u6682\u65e0\u76f8\u5173\u5185\u5bb9"));
                            }
                        } else if (Constants.RESPONSE_RELOGIN.equals(eduList.getCode())) { // 提示用户需要重新登录
                            ToastView.showAutoDismiss(BaseApplication.getInstance(), eduList.getDescription());
                            loginOut();
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(eduList.getCode())) {
                            // Non-OK codes other than relogin call previousPage() the same way as
                            // onError; the relogin branch does not.
                            if (direction != SwipyRefreshLayoutDirection.TOP) {
                                params.previousPage();
                            }
                            viewActionEvent.setValue(new ViewActionEvent(5, 2, eduList.getDescription()));
                        } else {
                            if (direction != SwipyRefreshLayoutDirection.TOP) {
                                params.previousPage();
                            }
                            viewActionEvent.setValue(new ViewActionEvent(5, 2, eduList.getDescription()));
                        }
                    }
                }
        );
    }

    /**
     * 获取轮播图数据
     */
    public void getBannerList() {
        RequestParams params = new RequestParams();

        // The banner id is fixed, and the request carries no page or direction.
        params.put("id", "163");
        viewActionEvent.setValue(new ViewActionEvent(1, BANNER_API));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getBannerList(
                params,
                new Observer<BaseResponse<BaseListResponseData<BannerItemBean>>>() {
                    @Override
                    public void onCompleted() {
                        viewActionEvent.setValue(new ViewActionEvent(2, BANNER_API));
                    }

                    @Override
                    public void onError(Throwable e) {
                        viewActionEvent.setValue(new ViewActionEvent(4, BANNER_API, e));
                    }

                    @Override
                    public void onNext(BaseResponse<BaseListResponseData<BannerItemBean>> eduList) {
                        if (Constants.RESPONSE_OK.equals(eduList.getCode())) {
                            // An OK response with a total of 0 posts the empty-state event and
                            // leaves bannerLiveData unchanged. The list itself is only read when
                            // the total is non-zero.
                            if (eduList == null || eduList.getData() == null || eduList.getData().getTotal() == 0) {
                                viewActionEvent.setValue(new ViewActionEvent(3, BANNER_API, "\u6682\u65e0\u76f8\u5173\u5185\u5bb9"));
                                return;
                            }

                            bannerLiveData.setValue(eduList.getData().getList());
                        } else if (Constants.RESPONSE_RELOGIN.equals(eduList.getCode())) { // 提示用户需要重新登录
                            ToastView.showAutoDismiss(BaseApplication.getInstance(), eduList.getDescription());
                            loginOut();
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(eduList.getCode())) {
                            viewActionEvent.setValue(new ViewActionEvent(5, BANNER_API, eduList.getDescription()));
                        } else {
                            viewActionEvent.setValue(new ViewActionEvent(5, BANNER_API, eduList.getDescription()));
                        }
                    }
                }
        );
    }

    /**
     * Fills each bean's category name by matching its category_id against the loaded category ids.
     * Beans with no match keep their current name, and if two categories share an id the later one
     * wins. Example: with categories [0 all, 3 A], a bean with category_id 3 gets name A and a
     * bean with category_id 0 gets the all-site name.
     */
    public void setCategoryName(List<EduBean> eduBeans) {
        List<Item> categories = categoryLiveData.getValue();
        // 分类配置未加载时不设置分类名
        if (categories == null) {
            return;
        }
        // Runs over every bean for every category, so the cost grows with categories times beans.
        for (Item item : categories) {
            for (EduBean eduBean : eduBeans) {

                if (item.getId() == eduBean.getCategory_id()) {
                    eduBean.setCategory_name(item.getName());
                }
            }
        }
    }
}
