/*
 * Drives the paged case list: requestNetWork loads pages of 24 into caseLiveData, and three config
 * lookups fill the category, house type and price filter lists. onRefreshCommand is the entry
 * point from the refresh layout and runs all four on every pull, at either end. params is shared
 * across calls and carries the current page number. It is moved forward before a load-more request
 * and stepped back with previousPage when that request fails or is rejected. directionLiveData is
 * set from how many cases are loaded compared with the server total.
 */
package com.lorlaren.common_code.pages.yxj.jcase;

import androidx.lifecycle.MutableLiveData;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.CaseBean;
import com.lorlaren.common_code.bean.ClueConfig;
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

import java.util.List;

import rx.Observer;

/**
 * @Description 案例界面
 */
public class CaseViewModel extends BaseViewModel {

    public MutableLiveData<List<CaseBean>> caseLiveData = new MutableLiveData<>();
    public MutableLiveData<SwipyRefreshLayoutDirection> directionLiveData = new MutableLiveData<>();
    public MutableLiveData<List<Item>> categoryLiveData = new MutableLiveData<>();
    public MutableLiveData<List<Item>> houseTypeLiveData = new MutableLiveData<>();
    public MutableLiveData<List<Item>> priceLiveData = new MutableLiveData<>();
    /**
     * Shared request state: page_size and page are rewritten by requestNetWork, and any other keys
     * placed here go out with every page request.
     */
    RequestParams params = new RequestParams();

    /**
     * The filter lists are fetched again alongside the case list on every refresh, whether pulled
     * from the top or the bottom.
     */
    public BindingCommand onRefreshCommand = new BindingCommand<>(new BindingConsumer<SwipyRefreshLayoutDirection>() {
        @Override
        public void call(SwipyRefreshLayoutDirection direction) {
            requestNetWork(direction);
            getCategoryList();
            getHouseTypeData();
            getPriceData();

        }
    });

    //获取户型列表
    public void getHouseTypeData() {
        // The id-0 entry is inserted at index 0 of the list held by the config object, and that
        // same list is published; a config whose items are null publishes null.
        ConfigUtils.getInstance().getAdminCompanyConfigByColumn(BaseApplication.getInstance(), "house_type", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (config != null) {
                    if (config.getItems() != null) {
                        config.getItems().add(0, new Item(0, "全部"));
                    }
                    houseTypeLiveData.setValue(config.getItems());
                }
            }
        });
    }

    //获取价格区间
    public void getPriceData() {
        // Same handling as house type: an id-0 entry goes first when the item list exists, and the
        // list is published even when it is null.
        ConfigUtils.getInstance().getAdminCompanyConfigByColumn(BaseApplication.getInstance(), "query_price_section", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (config != null) {
                    if (config.getItems() != null) {
                        config.getItems().add(0, new Item(0, "全部"));
                    }

                    priceLiveData.setValue(config.getItems());

                }
            }
        });
    }

    /*加载网络数据*/
    public void requestNetWork(SwipyRefreshLayoutDirection direction) {
        // page_size is set to 24 on every call. TOP posts event 1 and resets page to 1, while any
        // other direction parses the current page and adds one, so page must already hold a
        // number. Example: after a refresh page is "1", and the first load-more sends "2".
        params.put("page_size", "24");
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            viewActionEvent.setValue(new ViewActionEvent(1));
            params.put("page", "1");
        } else {
            int page = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(page + 1));
        }
        GeneralServiceBiz.getInstance(BaseApplication.getInstance())
                .getSubjectList(params, new Observer<BaseResponse<BaseListResponseData<CaseBean>>>() {
                    @Override
                    public void onCompleted() {
                        viewActionEvent.setValue(new ViewActionEvent(2));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a load-more moved page forward, so only it steps back; otherwise
                        // the next attempt would skip the page that failed.
                        if (direction != SwipyRefreshLayoutDirection.TOP) {
                            params.previousPage();
                        }
                        viewActionEvent.setValue(new ViewActionEvent(4, e));
                    }

                    @Override
                    public void onNext(BaseResponse<BaseListResponseData<CaseBean>> baseResponse) {
                        if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                            // A TOP load replaces the list, while a load-more appends the new page
                            // to the list already held and republishes it.
                            if (direction == SwipyRefreshLayoutDirection.TOP) {
                                caseLiveData.setValue(baseResponse.getData().getList());
                            } else {
                                List<CaseBean> caseBeans = caseLiveData.getValue();
                                caseBeans.addAll(baseResponse.getData().getList());
                                caseLiveData.setValue(caseBeans);
                            }
                            // Direction becomes TOP once the loaded count equals the server total,
                            // otherwise BOTH. Example: a total of 50 gives 24, then 48 (BOTH),
                            // then 50 after a page of 2 (TOP).
                            if (caseLiveData.getValue().size() == baseResponse.getData().getTotal()) {
                                directionLiveData.setValue(SwipyRefreshLayoutDirection.TOP);
                            } else {
                                directionLiveData.setValue(SwipyRefreshLayoutDirection.BOTH);
                            }
                            // A successful load that leaves the list empty also posts event 3 with
                            // the no-content text.
                            if (caseLiveData.getValue().size() == 0) {
                                viewActionEvent.setValue(new ViewActionEvent(3, "暂无相关内容"));
                            }
                        } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                            ToastView.showAutoDismiss(BaseApplication.getInstance(), baseResponse.getDescription());
                            loginOut();
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                            // Rejected responses step the page back just as errors do, before
                            // posting event 5 with the description.
                            if (direction != SwipyRefreshLayoutDirection.TOP) {
                                params.previousPage();
                            }
                            viewActionEvent.setValue(new ViewActionEvent(5, baseResponse.getDescription()));
                        } else {
                            if (direction != SwipyRefreshLayoutDirection.TOP) {
                                params.previousPage();
                            }
                            viewActionEvent.setValue(new ViewActionEvent(5, baseResponse.getDescription()));
                        }
                    }
                });
    }

    //获取案例分类
    public void getCategoryList() {
        // Unlike the other two lookups, this one uses getConfigByColumn and publishes nothing when
        // the config or its items are null; the id-0 entry is named by Constants.ALL_SITE_STATUS.
        ConfigUtils.getInstance().getConfigByColumn(BaseApplication.getInstance(), "subject_category", new ICallBack() {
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
            }
        });
    }

}
