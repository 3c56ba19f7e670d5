/*
 * Shows the business record history of one supplier order. A header carries the first product
 * image, the status name, the order number and a tap-to-call supplier phone, and a paged,
 * pull-to-refresh record list follows it. onCreate runs initParams, initHead and initView in that
 * order, because initParams reads the order from the intent and starts the two config loads that
 * the adapter and header use. fetchData loads record pages through one reused params object.
 * getOrderDetailInfo runs on each pull-down and updates only the header views from the reloaded
 * order.
 */
package com.lorlaren.common_code.pages.scm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.scm.adapter.CirculationRecordAdapter;
import com.lorlaren.common_code.pages.scm.bean.CirculationRecord;
import com.lorlaren.common_code.pages.scm.bean.SubOrderDetailBean;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.Iterator;
import java.util.List;

import rx.Observer;

public class CirculationRecordActivity extends AppBaseActivity {

    private SwipyRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds this activity itself and is set in onCreate before anything reads it.
     */
    private Context mContext;
    private RequestParams requestParams;
    private CirculationRecordAdapter changeAdapter;
    private EmptyView emptyView;
    /**
     * Order passed under "project_info" by startActivity; its id becomes orderSupplierId, and it
     * fills the header when first shown.
     */
    private SubOrderDetailBean orderDetailBean;
    /**
     * Decimal text of the order id, sent as "order_supplier_id" by both the record and the detail
     * requests.
     */
    private String orderSupplierId;
    /**
     * Both start empty and get their items from asynchronous config callbacks, which may come
     * after the adapter (which keeps these objects) and the header are built, or never.
     */
    private ClueConfig projectStatusItems = new ClueConfig(); //订单状态字典
    private ClueConfig orderAcceptDescriptionConfig = new ClueConfig(); //流转说明

    private RoundedImageView ivRecordStatus; //商品图片
    private TextView tvRecordStatusName; //订单状态名称
    private TextView tvRecordPhonePanel; //电话
    private TextView tvRecordOrderNumber; //订单编号
    /**
     * Number dialled when the phone panel is tapped. The listener reads this field at click time,
     * so a later header refresh changes which number is called; it stays null when the order has
     * no supplier info.
     */
    private String supllierPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(R.layout.layout_refresh_recycler_view);
        // initParams has to run first, because initRecyclerHead reads orderDetailBean and
        // fetchData reads requestParams and orderSupplierId.
        initParams();
        initHead();
        initView();
    }

    private void initParams() {
        requestParams = new RequestParams();
        // This one params object keeps its page between fetches, with 24 records per page.
        requestParams.put("page_size", "24");
        requestParams.put("page", "1");

        orderDetailBean = (SubOrderDetailBean) getIntent().getSerializableExtra("project_info");
        orderSupplierId = String.valueOf(orderDetailBean.getId());
        ConfigUtils.getInstance().getConfigByColumn(mContext, "order_status", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (config != null) {
                    Iterator<Item> it = config.getItems().iterator();
                    while (it.hasNext()) {
                        Item item = it.next();
                        // Only the entry with id 1 is dropped here, before the items are stored.
                        if (item.getId() == 1) {
                            it.remove();
                            continue;
                        }
                    }
                    projectStatusItems.setItems(config.getItems());
                    // The header may already show a name taken from the still-empty dictionary, so
                    // the status name is written again once the items arrive, if the header
                    // exists.
                    if (tvRecordStatusName != null) {
                        tvRecordStatusName.setText(projectStatusItems.getNameById(orderDetailBean.getStatus()));
                    }
                }
            }
        });
        ConfigUtils.getInstance().getConfigByColumn(mContext, "order_accept_description", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (config != null) {
                    // The adapter holds this same object, so a data-set refresh rebinds rows with
                    // the newly arrived items.
                    orderAcceptDescriptionConfig.setItems(config.getItems());
                    if (changeAdapter != null) {
                        changeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initHead() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("业务记录");
        headView.setTitleColor(R.color.color_text_deep);
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            public void onClick(final View v) {
                finish();
            }
        });
    }

    private void initView() {
        mSwipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull-down also reloads the order detail so the header follows the server,
                // while a pull-up only fetches the next record page.
                mSwipeRefreshLayout.setRefreshing(true);
                fetchData(direction);
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    getOrderDetailInfo();
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        changeAdapter = new CirculationRecordAdapter(projectStatusItems, orderAcceptDescriptionConfig);
        recyclerView.setAdapter(changeAdapter);
        emptyView = new EmptyView(mContext);
        changeAdapter.setEmptyView(emptyView);
        // The first page is fetched in a posted task without reloading the order detail; the
        // header starts from the order in the intent.
        mSwipeRefreshLayout.post(new Runnable() {
            public void run() {
                fetchData(SwipyRefreshLayoutDirection.TOP);
            }
        });
        changeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Tapping the more panel flips the record's expand flag and redraws the whole
                // list, so the adapter can bind the row expanded or collapsed.
                if (id == R.id.ll_node_remarks_item_more_panel) {
                    //展开流转说明
                    CirculationRecord item = changeAdapter.getData().get(position);
                    item.setExpand(!item.isExpand());
                    changeAdapter.notifyDataSetChanged();
                }

            }
        });

        // 线性布局的view而已
        LinearLayout headerSpace = (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_top, null);
        changeAdapter.setHeaderView(headerSpace);
        initRecyclerHead();
    }

    private void initRecyclerHead() {
        // Without an order no record header is built, and the four header view fields stay null.
        if (orderDetailBean == null) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) LinearLayout.inflate(this, R.layout.layout_circulation_record_head, null);
        ivRecordStatus = (RoundedImageView) linearLayout.findViewById(R.id.iv_record_status);
        tvRecordStatusName = (TextView) linearLayout.findViewById(R.id.tv_record_status_name);
        tvRecordPhonePanel = (TextView) linearLayout.findViewById(R.id.tv_record_phone_panel);
        tvRecordOrderNumber = (TextView) linearLayout.findViewById(R.id.tv_record_order_number);
        List<SubOrderDetailBean.PrdListBean> prd_list = orderDetailBean.getPrd_list();
        // Only the first product supplies the header image. A product with no picture gets the
        // no-product image, and an empty or null product list leaves the image view untouched.
        if (prd_list != null && !prd_list.isEmpty()) {
            SubOrderDetailBean.PrdListBean prdListBean = prd_list.get(0);
            if (!TextUtils.isEmpty(prdListBean.getPrd_pic())) {
                ImageManager.getInstance().showImage(this, prdListBean.getPrd_pic(), ivRecordStatus);
            } else {
                ImageManager.getInstance().showImage(this, R.mipmap.iv_no_product, ivRecordStatus);
            }
        }
        // Uses whatever dictionary items are loaded now; the order_status callback rewrites this
        // text if it arrives later.
        tvRecordStatusName.setText(projectStatusItems.getNameById(orderDetailBean.getStatus()));
        tvRecordOrderNumber.setText("订单编号：" + orderDetailBean.getCode());
        if (orderDetailBean.getSupplier_info() != null) {
            supllierPhone = orderDetailBean.getSupplier_info().getPhone1();
        }
        tvRecordPhonePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.callPhone(CirculationRecordActivity.this, supllierPhone);
            }
        });
        changeAdapter.setHeaderView(linearLayout);
        // Keeps the header on screen while the record list is empty and the empty view is showing.
        changeAdapter.setHeaderAndEmpty(true);
    }

    @Override
    public String getPageId() {
        return "page_custom_visit_detail";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 97 from a started screen reloads page 1 of the records but not the header.
        if (resultCode == 97) {
            fetchData(SwipyRefreshLayoutDirection.TOP);
        }
    }


    /**
     * 取数据
     *
     * @param direction
     */
    private void fetchData(final SwipyRefreshLayoutDirection direction) {
        // TOP requests page 1, and any other direction requests the stored page plus one, so from
        // page 2 a pull-up asks for page 3.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            requestParams.put("page", "1");
        } else {
            int pageNo = Integer.parseInt(requestParams.get("page") + "");
            requestParams.put("page", String.valueOf(pageNo + 1));
        }
        // The order id is sent only when it is non-empty and parses to a number above 0.
        if (!TextUtils.isEmpty(orderSupplierId) && Integer.parseInt(orderSupplierId) > 0) {
            requestParams.put("order_supplier_id", orderSupplierId);
        }
        // Every record request sends type 1.
        requestParams.put("type", "1");
        GeneralServiceBiz.getInstance(this).getOrderDetailList(requestParams, new Observer<BaseResponse<BaseListResponseData<CirculationRecord>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed pull-up calls previousPage on the shared params before the next
                // pull-up. Rows already loaded stay, and the empty view receives the network
                // error.
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    requestParams.previousPage();
                }
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<CirculationRecord>> response) {
                // A non-OK reply to a pull-up also calls previousPage, except for the relogin
                // code.
                if (direction != SwipyRefreshLayoutDirection.TOP && !Constants.RESPONSE_OK.equals(response.getCode())
                        && !Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    requestParams.previousPage();
                }
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    BaseListResponseData<CirculationRecord> project = response.getData();
                    // A null list leaves the adapter and the pull direction unchanged, but the
                    // empty check below still runs.
                    if (project.getList() != null) {
                        if (direction == SwipyRefreshLayoutDirection.TOP) {
                            changeAdapter.setNewData(project.getList());
                        } else {
                            changeAdapter.addData(project.getList());
                            changeAdapter.loadMoreComplete();
                        }
                        // Pull-up stays enabled only while fewer rows are loaded than the total:
                        // with a total of 30, 24 rows give BOTH and 30 rows give TOP only.
                        if (changeAdapter.getData().size() == project.getTotal()) {
                            mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                        } else {
                            mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                        }
                    }
                    // An empty list replaces any earlier error in the empty view with the
                    // no-content picture and subtitle.
                    if (changeAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    // Code "1004" shows the server message and then forces the user out to login.
                    // Every other non-"1000" code shows its description in the empty view.
                    LoginActivity.startActivityForceExit(CirculationRecordActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    emptyView.setApiErrorView(response.getDescription());
                } else {
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }

    private void getOrderDetailInfo() {
        // A fresh local params object, separate from the paging one, so the detail call sends only
        // the order id.
        RequestParams requestParams = new RequestParams();
        requestParams.put("order_supplier_id", orderSupplierId);
        GeneralServiceBiz.getInstance(this).getOrderDetailInfo(requestParams, new Observer<BaseResponse<SubOrderDetailBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed detail load only shows a toast, and the header keeps its previous
                // values.
                ToastView.showNetWorkExceptionAutoDissmiss(CirculationRecordActivity.this.getApplicationContext(), e);
            }

            @Override
            public void onNext(BaseResponse<SubOrderDetailBean> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    SubOrderDetailBean subOrderDetailBean = response.getData();
                    List<SubOrderDetailBean.PrdListBean> prd_list = subOrderDetailBean.getPrd_list();
                    if (prd_list != null && !prd_list.isEmpty()) {
                        SubOrderDetailBean.PrdListBean prdListBean = prd_list.get(0);
                        if (!TextUtils.isEmpty(prdListBean.getPrd_pic())) {
                            ImageManager.getInstance().showImage(CirculationRecordActivity.this, prdListBean.getPrd_pic(), ivRecordStatus);
                        } else {
                            ImageManager.getInstance().showImage(CirculationRecordActivity.this, R.mipmap.iv_no_product, ivRecordStatus);
                        }
                    }
                    // Updates in place the header views built by initRecyclerHead, using the
                    // reloaded order and the same first-product image rule.
                    tvRecordStatusName.setText(projectStatusItems.getNameById(subOrderDetailBean.getStatus()));
                    tvRecordOrderNumber.setText("订单编号：" + subOrderDetailBean.getCode());
                    if (subOrderDetailBean.getSupplier_info() != null) {
                        supllierPhone = subOrderDetailBean.getSupplier_info().getPhone1();
                    }
                    // The listener is set again here and still reads supllierPhone at click time.
                    tvRecordPhonePanel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.callPhone(CirculationRecordActivity.this, supllierPhone);
                        }
                    });
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(getApplicationContext());
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    // Here the no-permission code and any other code only toast the description,
                    // unlike fetchData, which uses the empty view.
                    ToastView.showAutoDismiss(getApplicationContext().getApplicationContext(), response.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext().getApplicationContext(), response.getDescription());
                }
            }
        });
    }

    /**
     * The order goes into the intent as a Serializable extra under "project_info", which
     * initParams reads back with getSerializableExtra.
     */
    public static void startActivity(Context context, SubOrderDetailBean item) {
        Intent intent = new Intent(context, CirculationRecordActivity.class);
        intent.putExtra("project_info", item);
        context.startActivity(intent);
    }
}
