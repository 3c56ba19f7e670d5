/*
 * Shows one customer's non-empty attachment and image fields as a vertical list of row views, with
 * an optional price-store entry at the top. The customer arrives as a JSON string extra and is
 * parsed in onCreate before any view is filled. A delayed first load fetches the file list, and
 * only a successful response chains a second request for the last price id, whose result drives
 * setData. setData filters and orders the fields, builds one row per field, and each row later
 * gets its task name from the "task_list" config.
 */
package com.lorlaren.common_code.pages.crm.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CustomerFileBean;
import com.lorlaren.common_code.bean.CustomerInfo;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.pricestore.PriceStoreListActivity;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.StringUtils;
import com.lorlaren.common_code.widget.WJFileListItemView;
import com.lorlaren.common_code.widget.WJPhotoListItemView;
import com.lorlaren.common_code.widget.WJPriceStoreItemView;
import com.lorlaren.common_code.widget.WJSingleRowSite;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observer;

public class AllFilesActivity extends AppBaseActivity {

    /**
     * Parsed from the "customer_info" extra; its id keys both requests and its building and name
     * fill the header row.
     */
    private CustomerInfo customerInfo;
    private SwipyRefreshLayout swipyContainer;
    private WJSingleRowSite wjSingleRowSite;
    private LinearLayout llFilecontainer;
    private EmptyView emptyView;
    /**
     * Raw fields from the last successful file request, kept so the price-id callbacks can render
     * them.
     */
    private List<CustomerFileBean> customerFileBeans;
    /**
     * Rebuilt empty on each load; after setData it holds the non-empty attachment fields followed
     * by the non-empty image fields, each group in server order.
     */
    private List<CustomerFileBean> customerFileBeanList;
    /**
     * Non-empty image fields, later appended to customerFileBeanList so photos come after files.
     */
    private List<CustomerFileBean> customerPhotoBeanList;

    /**
     * The string must be JSON that parses into CustomerInfo; initParam reads it back under the
     * same "customer_info" key.
     */
    public static void startActivity(Context context, String customerStr) {
        Intent intent = new Intent(context, AllFilesActivity.class);
        intent.putExtra("customer_info", customerStr);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_files);

        // initParam must run first, because initViews reads the customer's building and name for
        // the header row.
        initParam();
        initViews();
    }

    private void initParam() {
        Intent intent = getIntent();
        if (intent != null) {
            String customerStr = intent.getStringExtra("customer_info");
            // If there is no intent, customerInfo stays null.
            customerInfo = JsonConverter.parseObjectFromJsonString(customerStr, CustomerInfo.class);
        }
    }

    private void initHeadView() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("所有文件");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViews() {
        initHeadView();
        swipyContainer = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // A pull in either direction reloads the whole list.
        swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getCustomerFileList();
            }
        });
        wjSingleRowSite = (WJSingleRowSite) findViewById(R.id.wj_single_row_site);
        llFilecontainer = (LinearLayout) findViewById(R.id.ll_file_container);

        // One EmptyView is reused for every empty and error state; the removeAllViews at the start
        // of each load detaches it before it is added again.
        emptyView = new EmptyView(this);
        emptyView.setEmptyHeight(100);

        wjSingleRowSite.setText(StringUtils.getBuildAndCustomerNameStr(customerInfo.getBuild_name(), customerInfo.getName()));
        wjSingleRowSite.setIconImageResource(R.mipmap.icon_customer);

        // 自动下拉刷新
        swipyContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                getCustomerFileList();
            }
        }, 500);
    }

    private void getCustomerFileList() {
        // Clearing the container and both filtered lists keeps a refresh from appending rows to
        // the previous results.
        llFilecontainer.removeAllViews();
        customerFileBeanList = new ArrayList<>();
        customerPhotoBeanList = new ArrayList<>();
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", "" + customerInfo.getId());
        // Copies each request parameter, here only "id", into the inherited eventData map.
        Iterator<String> iter = requestParams.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            eventData.put(key, requestParams.get(key));
        }

        // Only switches the indicator on if it is not already showing, as on the automatic first
        // load; a user pull has already turned it on.
        if (!swipyContainer.isRefreshing()) {
            swipyContainer.setRefreshing(true);
        }

        GeneralServiceBiz.getInstance(this).getCustomerFileList(requestParams, new Observer<BaseResponse<List<CustomerFileBean>>>() {
            @Override
            public void onCompleted() {
                swipyContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipyContainer.setRefreshing(false);

                emptyView.setEmptyViewImageResource(R.mipmap.icon_net_error_view);
                emptyView.setNetErrorView(e);
                llFilecontainer.addView(emptyView);
            }

            @Override
            public void onNext(BaseResponse<List<CustomerFileBean>> response) {
                // An OK code stores the data and starts the price-id request; a relogin code
                // forces the login screen; any other code shows the server's description in the
                // empty view.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    customerFileBeans = response.getData();
                    getLastPriceId();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    LoginActivity.startActivityForceExit(getApplicationContext());
                } else {
                    emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                    emptyView.setEmptyViewSubTitle(response.getDescription());

                    llFilecontainer.addView(emptyView);
                }
            }
        });
    }

    private void getLastPriceId() {
        if (!swipyContainer.isRefreshing()) {
            swipyContainer.setRefreshing(true);
        }

        RequestParams params = new RequestParams();
        params.put("id", "" + customerInfo.getId());
        GeneralServiceBiz.getInstance(this).getPriceLastPriceId(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                swipyContainer.setRefreshing(false);
            }

            // Renders whatever files were already fetched, with no price entry, then appends the
            // network-error view below them.
            @Override
            public void onError(Throwable e) {
                swipyContainer.setRefreshing(false);

                setData(customerFileBeans, "");
                emptyView.setEmptyViewImageResource(R.mipmap.icon_net_error_view);
                emptyView.setNetErrorView(e);
                llFilecontainer.addView(emptyView);
            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // A null payload becomes "", otherwise its string form, e.g. a numeric 42
                    // becomes "42".
                    String lastPriceId = response.getData() == null ? "" : String.valueOf(response.getData());
                    // With files present, setData runs whatever the price id is. With no files and
                    // no price id, only the "暂无相关内容" empty view shows. With no files but a price
                    // id, setData shows just the price-store entry.
                    if (customerFileBeans != null && customerFileBeans.size() != 0) {

                    } else if (TextUtils.isEmpty(lastPriceId)) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");

                        llFilecontainer.addView(emptyView);
                        return;
                    }
                    setData(customerFileBeans, lastPriceId);
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    LoginActivity.startActivityForceExit(getApplicationContext());
                } else {
                    // Nothing from the file list is shown on this path, only the API error view.
                    emptyView.setApiErrorView(response.getDescription());
                    llFilecontainer.addView(emptyView);
                }
            }
        });
    }

    /**
     * Both callers pass the customerFileBeans field, which this parameter shadows.
     */
    private void setData(final List<CustomerFileBean> customerFileBeans, final String lastPriceId) {
        llFilecontainer.removeAllViews();
        // The price-store entry goes first, and tapping it opens PriceStoreListActivity with this
        // id.
        if (!TextUtils.isEmpty(lastPriceId)) {
            WJPriceStoreItemView priceStoreItemView = new WJPriceStoreItemView(this);
            llFilecontainer.addView(priceStoreItemView);
            priceStoreItemView.setOnClickPriceStoreListener(new WJPriceStoreItemView.OnClickPriceStoreListener() {
                @Override
                public void onClick() {
                    PriceStoreListActivity.startActivity(AllFilesActivity.this, lastPriceId);
                }
            });
        }

        // With no fields at all, only the price entry, if any, remains.
        if (customerFileBeans == null || customerFileBeans.size() == 0) {
            return;
        }

        // Fields whose type name is neither "upload_attachments" nor "image" are dropped, as are
        // fields with a null or empty value. For example, server order [image A, attachments B,
        // image C] yields [B, A, C].
        for (CustomerFileBean customerFileBean : customerFileBeans) {
            if (customerFileBean.getField_type_name().equals("upload_attachments")) {
                if (customerFileBean.getField_value() == null || customerFileBean.getField_value().size() == 0) {
                    continue;
                }
                customerFileBeanList.add(customerFileBean);
            } else if (customerFileBean.getField_type_name().equals("image")) {
                if (customerFileBean.getField_value() == null || customerFileBean.getField_value().size() == 0) {
                    continue;
                }
                customerPhotoBeanList.add(customerFileBean);
            }
        }

        customerFileBeanList.addAll(customerPhotoBeanList);

        // Each row is added before its task-name lookup, so the name fills in whenever the config
        // callback fires.
        for (CustomerFileBean customerFileBean : customerFileBeanList) {
            if (customerFileBean.getField_type_name().equals("upload_attachments")) {
                WJFileListItemView fileListItemView = new WJFileListItemView(this);
                fileListItemView.setData(customerFileBean);
                llFilecontainer.addView(fileListItemView);
                getTaskList(fileListItemView);
            } else if (customerFileBean.getField_type_name().equals("image")) {
                WJPhotoListItemView photoListItemView = new WJPhotoListItemView(this);
                // Photo rows also receive the customer id and the csr customer id.
                photoListItemView.setData(customerFileBean, customerInfo.getId(), "" + customerInfo.getCsr_customer_id());
                llFilecontainer.addView(photoListItemView);
                getTaskList(photoListItemView);
            }
        }
    }

    /**
     * Looks up the "task_list" config, finds the item matching the row's task id, and sets that
     * item's name and colour on the row. A null config leaves the row without a task name.
     */
    private void getTaskList(final View view) {
        ConfigUtils.getInstance().getConfigByColumn(this, "task_list", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig configColumnDatas) {
                if (configColumnDatas != null) {
                    List<Item> items = configColumnDatas.getItems();
                    if (view instanceof WJFileListItemView) {
                        Item itemById = ConfigUtils.getInstance().getItemById(items, ((WJFileListItemView) view).getTaskId());
                        ((WJFileListItemView) view).setTaskName(itemById.getName(), itemById.getColor());
                    } else if (view instanceof WJPhotoListItemView) {
                        Item itemById = ConfigUtils.getInstance().getItemById(items, ((WJPhotoListItemView) view).getTaskId());
                        ((WJPhotoListItemView) view).setTaskName(itemById.getName(), itemById.getColor());
                    }

                }
            }
        });
    }

    @Override
    public String getPageId() {
        return "page_crm_client_all_file";
    }
}
