/*
 * Drives a bill pricing page by chaining asynchronous server calls and publishing their results
 * through LiveData. A refresh first asks the server to recalculate the bill, then fetches the
 * space, type and label lists in parallel. Once every pending reply of the current batch has
 * arrived, it publishes them together and pages in the bill items 24 at a time. The apiLoadingNum
 * counter and batchId tie these calls together: the counter decides which reply publishes, and the
 * batch number drops replies from before the last refresh. The submit actions (label filter,
 * quantity change, item selection, select all, publish, add image) each send one of the shared
 * parameter fields, which callers fill beforehand, and report through submitProgressLiveData plus
 * one result LiveData.
 */
package com.lorlaren.common_code.pages.yxj.jcustomer;

import android.os.Handler;

import androidx.lifecycle.MutableLiveData;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.bean.AdditionBean;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.BillBriefBean;
import com.lorlaren.common_code.bean.BillItemBean;
import com.lorlaren.common_code.bean.BillItemTemp;
import com.lorlaren.common_code.bean.PriceStoreSpaceBean;
import com.lorlaren.common_code.bean.params.BillDelParam;
import com.lorlaren.common_code.bean.params.BillItemUpdateSelectParam;
import com.lorlaren.common_code.bean.params.ItemSelectAllParam;
import com.lorlaren.common_code.bean.params.LabelFilterParam;
import com.lorlaren.common_code.bean.params.NumUpdateParam;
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

public class PredictPriceViewModel extends BaseViewModel {
    /**
     * Results of the list requests, held here until the whole batch has answered so that
     * setPageData can push them all at once.
     */
    private List<PriceStoreSpaceBean> spaceList;
    private List<PriceStoreSpaceBean> labeList;
    private List<Item> spuTypeList;

    /**
     * Recalculated bill summary stored by billRecalc and published together with the three lists.
     */
    private BillBriefBean billBriefBean;
    /**
     * Bill items loaded so far: a TOP load replaces the list, and later pages are appended to the
     * same list object.
     */
    public MutableLiveData<List<BillItemBean>> billItemBeanListLiveData = new MutableLiveData<>();
    /**
     * Events for the recalc and list batch, kept apart from submitProgressLiveData (submit
     * actions) and the inherited viewActionEvent (item paging).
     */
    public MutableLiveData<ViewActionEvent> progressLiveData = new MutableLiveData<>();
    public MutableLiveData<ViewActionEvent> submitProgressLiveData = new MutableLiveData<>();

    public MutableLiveData<BillBriefBean> billBriefBeanLiveData = new MutableLiveData<>();
    public MutableLiveData<List<PriceStoreSpaceBean>> spaceListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<PriceStoreSpaceBean>> labelListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<Item>> typeListLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> totalProductNum = new MutableLiveData<>();
    /**
     * Tells the refresh layout which swipe directions stay enabled: TOP once every item is loaded,
     * BOTH while more pages remain.
     */
    public MutableLiveData<SwipyRefreshLayoutDirection> directionLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> labelFilterLiveData = new MutableLiveData<>();
    public MutableLiveData<BillItemTemp> billItemTempLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> billItemSelectLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> billSelectAllLiveData = new MutableLiveData<>();
    public MutableLiveData<String> billPublishLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> billModifyLiveData = new MutableLiveData<>();
    /**
     * Number of batch replies still awaited. Each request adds one when it starts and removes one
     * on a current-batch success, and whichever success brings it to zero calls setPageData.
     */
    public int apiLoadingNum = 0;
    /**
     * The current batch. Answers to a batch started before the last refresh are not counted.
     */
    private int batchId = 0;

    /**
     * Runs the full chain: recalculation, all three lists, then the first or next item page,
     * depending on the swipe direction.
     */
    public BindingCommand onRefreshCommand = new BindingCommand<>(new BindingConsumer<SwipyRefreshLayoutDirection>() {
        @Override
        public void call(SwipyRefreshLayoutDirection direction) {
            apiLoadingNum = 0;
            // Bumping the batch makes replies from requests already in flight return early, so
            // stale data cannot reach the shared fields or the counter that was just reset.
            batchId++;
            billRecalc(true, true, true, true, direction);
        }
    });
    //共享参数
    BillDelParam billSaveParam = new BillDelParam();
    /**
     * Shared by the space, type and label list requests.
     */
    RequestParams param = new RequestParams();
    /**
     * Keeps the page number between calls, so a load-more continues from the last page fetched.
     */
    RequestParams productParam = new RequestParams();
    RequestParams addtionParam = new RequestParams();
    //筛选
    public LabelFilterParam labelFilterParam = new LabelFilterParam();
    //修改
    NumUpdateParam numUpdateParam = new NumUpdateParam();
    //加入
    BillItemUpdateSelectParam itemSelectParam = new BillItemUpdateSelectParam();
    ItemSelectAllParam selectAllParam = new ItemSelectAllParam();
    BillDelParam delParam = new BillDelParam();
    BillDelParam billModifyParam = new BillDelParam();

    /**
     * Each flag chooses which follow-up requests run. Trace with all flags true after a refresh:
     * the counter goes 0→1 and the recalc succeeds; the three lists raise it to 4, and this reply
     * drops it to 3. Each list reply then lowers it, and the third one reaches 0 and publishes,
     * whatever order the replies arrive in.
     */
    public void billRecalc(boolean requestSpace, boolean requestType, boolean requestLabel, boolean requestBillItem, SwipyRefreshLayoutDirection direction) {
        apiLoadingNum++;
        final int loadBatch = batchId;
        progressLiveData.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).billReCalc(billSaveParam, new Observer<BaseResponse<BillBriefBean>>() {
            @Override
            public void onCompleted() {
                progressLiveData.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                progressLiveData.setValue(new ViewActionEvent(4, e));
            }

            @Override
            public void onNext(BaseResponse<BillBriefBean> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    if (loadBatch != batchId) {
                        return;
                    }
                    // The sub-requests start before this request removes its own count, so the
                    // counter cannot reach zero while they are still pending.
                    if (requestSpace) {
                        getSpaceList(requestBillItem, direction);
                    }

                    if (requestType) {
                        getSpuTypeList(requestBillItem, direction);
                    }

                    if (requestLabel) {
                        getLabelList(requestBillItem, direction);
                    }
                    apiLoadingNum--;
                    billBriefBean = baseResponse.getData();

                    // Reaches zero here only when no list was requested; otherwise the last list
                    // reply to arrive publishes.
                    if (apiLoadingNum == 0) {
                        setPageData(requestBillItem, direction);
                    }

                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    // A relogin code ends the session through the login screen instead of showing
                    // an error.
                    LoginActivity.startActivityForceExit(BaseApplication.getInstance());
                } else {
                    // Other server codes post the server's description as event 5, and the batch
                    // does not publish.
                    progressLiveData.setValue(new ViewActionEvent(5, baseResponse.getDescription()));
                }
            }
        });
    }

    public void getSpuTypeList(boolean requestBillItem, SwipyRefreshLayoutDirection direction) {
        apiLoadingNum++;
        final int loadBatch = batchId;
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
            public void onNext(BaseResponse<List<Item>> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    if (loadBatch != batchId) {
                        return;
                    }
                    apiLoadingNum--;
                    // Rebuilt as new Item objects that keep only the id, name and strike total
                    // from each reply entry.
                    spuTypeList = new ArrayList<>();
                    for (Item item : baseResponse.getData()) {
                        spuTypeList.add(new Item(item.getType_id(), item.getType_name(), item.getStrike_total()));
                    }

                    if (apiLoadingNum == 0) {
                        setPageData(requestBillItem, direction);
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    LoginActivity.startActivityForceExit(BaseApplication.getInstance());
                } else {
                    progressLiveData.setValue(new ViewActionEvent(5, baseResponse.getDescription()));
                }
            }
        });
    }

    public void getSpaceList(boolean requestBillItem, SwipyRefreshLayoutDirection direction) {
        apiLoadingNum++;
        final int loadBatch = batchId;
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
            public void onNext(BaseResponse<List<PriceStoreSpaceBean>> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    if (loadBatch != batchId) {
                        return;
                    }
                    apiLoadingNum--;
                    // Stored as received; the reply's list object becomes the value later posted
                    // to spaceListLiveData.
                    spaceList = baseResponse.getData();

                    if (apiLoadingNum == 0) {
                        setPageData(requestBillItem, direction);
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    LoginActivity.startActivityForceExit(BaseApplication.getInstance());
                } else {
                    progressLiveData.setValue(new ViewActionEvent(5, baseResponse.getDescription()));
                }
            }
        });
    }

    public void getLabelList(boolean requestBillItem, SwipyRefreshLayoutDirection direction) {
        apiLoadingNum++;
        final int loadBatch = batchId;
        progressLiveData.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getBillLabelList(param, new Observer<BaseResponse<List<PriceStoreSpaceBean>>>() {
            @Override
            public void onCompleted() {
                progressLiveData.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                progressLiveData.setValue(new ViewActionEvent(4, e));
            }

            @Override
            public void onNext(BaseResponse<List<PriceStoreSpaceBean>> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    if (loadBatch != batchId) {
                        return;
                    }
                    apiLoadingNum--;
                    labeList = baseResponse.getData();

                    if (apiLoadingNum == 0) {
                        setPageData(requestBillItem, direction);
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    LoginActivity.startActivityForceExit(BaseApplication.getInstance());
                } else {
                    progressLiveData.setValue(new ViewActionEvent(5, baseResponse.getDescription()));
                }
            }
        });
    }

    /**
     * Pushes the summary and all three lists at once, including any list this batch did not
     * request, which keeps its previous value. If requested, it then schedules the item page.
     */
    private void setPageData(boolean requestBillItem, SwipyRefreshLayoutDirection direction) {
        billBriefBeanLiveData.setValue(billBriefBean);
        spaceListLiveData.setValue(spaceList);
        labelListLiveData.setValue(labeList);
        typeListLiveData.setValue(spuTypeList);
        if (requestBillItem) {
            // new Handler() binds to the calling thread's Looper, and the item page is requested
            // 100 ms after the lists are published.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getProductList(direction);
                }
            }, 100);
        }
    }

    /**
     * 分页请求
     */
    public void getProductList(SwipyRefreshLayoutDirection direction) {
        // Sent on every call, so each page holds 24 items and the page count for a total follows
        // from it.
        int page_size = 24;
        productParam.put("page_size", String.valueOf(page_size));
        // A pull from the top always restarts at page 1 and shows a loading event; any other
        // direction asks for the next page.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            viewActionEvent.setValue(new ViewActionEvent(1));
            productParam.put("page", String.valueOf(1));
        } else {
            // This needs a page number already stored by an earlier TOP load; with none,
            // Integer.parseInt throws NumberFormatException.
            int page = Integer.parseInt(productParam.get("page"));
            productParam.put("page", String.valueOf(++page));
        }
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getBillItemList(productParam, new Observer<BaseResponse<BaseListResponseData<BillItemBean>>>() {
            @Override
            public void onCompleted() {
                viewActionEvent.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    // The page was advanced before the request, so a failed load-more hands it
                    // back to previousPage() and the next swipe asks for the same page.
                    productParam.previousPage();
                }
                viewActionEvent.setValue(new ViewActionEvent(4, e));
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<BillItemBean>> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    totalProductNum.setValue(baseResponse.getData().getTotal_num());
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        billItemBeanListLiveData.setValue(baseResponse.getData().getItems());
                    } else {
                        // Appends into the list already held by the LiveData, which needs a prior
                        // TOP load to have set it.
                        List<BillItemBean> tmp = billItemBeanListLiveData.getValue();
                        tmp.addAll(baseResponse.getData().getItems());
                        billItemBeanListLiveData.setValue(tmp);
                    }

                    // Selection is recomputed for every loaded item, not just the new page, from
                    // CodeUtils.isTure(state_code, 1).
                    for (BillItemBean item : billItemBeanListLiveData.getValue()) {
                        item.setSelect(CodeUtils.isTure(item.getState_code(), 1));
                    }
                    // Example: with a total of 50, page 1 gives 24 items, so the direction becomes
                    // BOTH. Page 3 brings the count to 50, so it becomes TOP and load-more is
                    // turned off.
                    if (billItemBeanListLiveData.getValue().size() == baseResponse.getData().getTotal_num()) {
                        directionLiveData.setValue(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        directionLiveData.setValue(SwipyRefreshLayoutDirection.BOTH);
                    }

                    // An empty result after any load posts event 3 with the empty-state message.
                    if (billItemBeanListLiveData.getValue().size() == 0) {
                        viewActionEvent.setValue(new ViewActionEvent(3, "暂无相关内容"));
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    // Unlike the other requests, a relogin here shows the server message and calls
                    // the inherited loginOut() instead of LoginActivity.startActivityForceExit.
                    ToastView.showAutoDismiss(BaseApplication.getInstance(), baseResponse.getDescription());
                    loginOut();
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    // Handled like any other failure: a load-more page is rolled back and the
                    // description is posted as event 5.
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        productParam.previousPage();
                    }
                    viewActionEvent.setValue(new ViewActionEvent(5, baseResponse.getDescription()));
                } else {
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        productParam.previousPage();
                    }
                    viewActionEvent.setValue(new ViewActionEvent(5, baseResponse.getDescription()));
                }
            }
        });
    }

    /**
     * 费用加项配置列表
     */
    public void getAdditionConfList() {
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getBillAdditionConfList(addtionParam, new Observer<BaseResponse<List<AdditionBean>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse<List<AdditionBean>> baseResponse) {

            }
        });
    }

    /**
     * Sends the public labelFilterParam, which the view fills before calling. Success only posts
     * true to labelFilterLiveData.
     */
    public void labelFilter() {
        submitProgressLiveData.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).billLabelFilter(labelFilterParam, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                submitProgressLiveData.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                // Submit errors carry only the exception message, while the batch requests pass
                // the Throwable itself.
                submitProgressLiveData.setValue(new ViewActionEvent(4, e.getMessage()));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    labelFilterLiveData.setValue(true);
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    LoginActivity.startActivityForceExit(BaseApplication.getInstance());
                } else if (Constants.RESPONSE_DATA_VERSION_ERROR.equals(baseResponse.getCode())) {
                    // A data-version error is posted as event 10 rather than the generic event 5.
                    submitProgressLiveData.setValue(new ViewActionEvent(10, baseResponse.getDescription()));
                } else {
                    submitProgressLiveData.setValue(new ViewActionEvent(5, baseResponse.getDescription()));
                }
            }
        });
    }

    /**
     * 修改商品数量
     */
    public void billNumUpdate(String billId, BillItemTemp tmp) {
        submitProgressLiveData.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).billNumUpdate(billId, numUpdateParam, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                submitProgressLiveData.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                submitProgressLiveData.setValue(new ViewActionEvent(4, e.getMessage()));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    billItemTempLiveData.setValue(tmp);
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    LoginActivity.startActivityForceExit(BaseApplication.getInstance());
                } else if (Constants.RESPONSE_DATA_VERSION_ERROR.equals(baseResponse.getCode())) {
                    submitProgressLiveData.setValue(new ViewActionEvent(10, baseResponse.getDescription()));
                } else {
                    submitProgressLiveData.setValue(new ViewActionEvent(5, baseResponse.getDescription()));
                }
            }
        });
    }

    /**
     * 商品是否加入
     */
    public void billItemSelect(String billId, Integer position) {
        // Sends itemSelectParam for billId and, on success, posts position so the view knows which
        // row changed.
        submitProgressLiveData.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).billItemIsSelect(billId, itemSelectParam, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                submitProgressLiveData.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                submitProgressLiveData.setValue(new ViewActionEvent(4, e.getMessage()));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    billItemSelectLiveData.setValue(position);
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    LoginActivity.startActivityForceExit(BaseApplication.getInstance());
                } else if (Constants.RESPONSE_DATA_VERSION_ERROR.equals(baseResponse.getCode())) {
                    submitProgressLiveData.setValue(new ViewActionEvent(10, baseResponse.getDescription()));
                } else {
                    submitProgressLiveData.setValue(new ViewActionEvent(5, baseResponse.getDescription()));
                }
            }
        });
    }

    /**
     * Sends selectAllParam for billId; success posts true to billSelectAllLiveData.
     */
    public void billSelectAll(String billId) {
        submitProgressLiveData.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).billSelectAll(billId, selectAllParam, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                submitProgressLiveData.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                submitProgressLiveData.setValue(new ViewActionEvent(4, e.getMessage()));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    billSelectAllLiveData.setValue(true);
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    LoginActivity.startActivityForceExit(BaseApplication.getInstance());
                } else if (Constants.RESPONSE_DATA_VERSION_ERROR.equals(baseResponse.getCode())) {
                    submitProgressLiveData.setValue(new ViewActionEvent(10, baseResponse.getDescription()));
                } else {
                    submitProgressLiveData.setValue(new ViewActionEvent(5, baseResponse.getDescription()));
                }
            }
        });
    }

    /**
     * The request body is the shared delParam, and billId is not sent; it is only posted to
     * billPublishLiveData on success. There is no data-version branch, so that code falls through
     * to event 5.
     */
    public void billPublish(String billId) {
        submitProgressLiveData.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).billPublish(delParam, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                submitProgressLiveData.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                submitProgressLiveData.setValue(new ViewActionEvent(4, e.getMessage()));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    billPublishLiveData.setValue(billId);
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    LoginActivity.startActivityForceExit(BaseApplication.getInstance());
                } else {
                    submitProgressLiveData.setValue(new ViewActionEvent(5, baseResponse.getDescription()));
                }
            }
        });
    }

    /**
     * Sends billModifyParam and posts true to billModifyLiveData on success. Like billPublish, it
     * has no data-version branch.
     */
    public void billAddImage() {
        submitProgressLiveData.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).billAddImage(billModifyParam, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                submitProgressLiveData.setValue(new ViewActionEvent(2));
            }

            @Override
            public void onError(Throwable e) {
                submitProgressLiveData.setValue(new ViewActionEvent(4, e.getMessage()));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    billModifyLiveData.setValue(true);
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    LoginActivity.startActivityForceExit(BaseApplication.getInstance());
                } else {
                    submitProgressLiveData.setValue(new ViewActionEvent(5, baseResponse.getDescription()));
                }
            }
        });
    }

}
