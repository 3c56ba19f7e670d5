/*
 * Builds the order-filling screen for one main order. It loads the delivery contact into a list
 * header, then loads the supplier orders into a list where each supplier entry can be selected,
 * edited and submitted. Loading is chained: a delayed start or a pull-to-refresh fetches the
 * contact info, and however that request ends, it then fetches the supplier order list, which
 * recomputes the payable total, the submit button state and default planned delivery dates.
 * Quantity edits, deletions and delivery dates all go through orderChange, which sends the change
 * first and updates the adapter's data only when the server answers OK. The adapter's data list is
 * the shared state that the total, the submit button and the submit payload all read; EventBus
 * subscriptions, active from onCreate to onDestroy, bring in contact and SKU updates.
 */
package com.lorlaren.common_code.pages.scm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.raltetor.base.common.widget.flowRadioGroup.FlowRadioGroup;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.OrderContactInfo;
import com.lorlaren.common_code.bean.ProductInfo;
import com.lorlaren.common_code.callback.OrderAddEvent;
import com.lorlaren.common_code.callback.order.OnChangeorderNumListener;
import com.lorlaren.common_code.callback.order.OnDeleteOrderListner;
import com.lorlaren.common_code.callback.order.OnNumClickListener;
import com.lorlaren.common_code.callback.order.OnSelectInstallListener;
import com.lorlaren.common_code.callback.order.OnSelectSendListener;
import com.lorlaren.common_code.callback.order.OnSelectSkuModelListener;
import com.lorlaren.common_code.callback.order.UpdateOrderInfoEvent;
import com.lorlaren.common_code.callback.order.UpdateOrderSkuEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.scm.adapter.FillInOrderAdapter;
import com.lorlaren.common_code.pages.scm.bean.DeliverAddressDetailBean;
import com.lorlaren.common_code.pages.scm.bean.OnDesTextWatcher;
import com.lorlaren.common_code.pages.scm.bean.OrderBean;
import com.lorlaren.common_code.pages.scm.bean.OrderConfirmBean;
import com.lorlaren.common_code.pages.scm.bean.OrderSpaceBean;
import com.lorlaren.common_code.pages.scm.bean.OrderSubmitContent;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.utils.Util;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJDateDialogSimple;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * 填写订单
 */
public class FillInOrderActivity extends AppBaseActivity {
    private RecyclerView rvOrderList;
    private SwipyRefreshLayout swipContainer;
    private TextView tvCity;
    private TextView tvAddress;
    private TextView tvNamePhone;
    private TextView tvAmount;
    private WJBlueButton wjSubmitOrder;

    /**
     * Inflated in initRecylerHeaderView and attached as the adapter's header; it holds tvCity,
     * tvAddress and tvNamePhone, which setHeaderData fills.
     */
    private View recyclerHeaderView;
    /**
     * Hidden when the supplier list request fails; only a successful list response makes it
     * visible again.
     */
    private View llFillInContainer;
    private FillInOrderAdapter fillInOrderAdapter;

    /**
     * Main order id taken from the "order_main_id" extra. It goes into the contact, supplier list,
     * space list and confirm requests, and is also passed to the address editor and the SKU
     * dialog.
     */
    private String orderMainId;

    private EmptyView emptyView;

    /**
     * Created lazily in showSkuDialog and reused for every SKU edit; onActivityResult also finds
     * it by its fragment tag.
     */
    private WJBottomOrderDialog orderDialog;

    /**
     * Sentinels that getSubmitData returns in place of JSON. confirmOrder compares them by
     * reference against these same field instances, so a match means the sentinel itself was
     * returned.
     */
    private String NO_INSTALL_TYPE = "no_install_type";
    private String NO_SEND_TYPE = "no_send_type";

    /**
     * One instance is created in initParam and reused for every quantity edit; showModifyNumDialog
     * resets its data and listener before each show.
     */
    private WJModifyNumDialogFragment modifyNumDialogFragment;

    /**
     * Launch helper; the id is stored under the extra key that initParam reads back into
     * orderMainId.
     */
    public static void startActivity(Context context, String orderId) {
        Intent intent = new Intent(context, FillInOrderActivity.class);
        intent.putExtra("order_main_id", orderId);
        context.startActivity(intent);
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_in_order);
        // Registered before any request starts, so the @Subscribe methods below receive events
        // until onDestroy unregisters this instance.
        EventBus.getDefault().register(this);
        // initParam must run before initViews, because the header click and the delayed first load
        // both read orderMainId.
        initParam();
        initViews();
    }

    private void initParam() {
        Intent intent = getIntent();
        if (intent != null) {
            // orderMainId stays null when the intent has no such extra.
            orderMainId = intent.getStringExtra("order_main_id");
        }
        modifyNumDialogFragment = new WJModifyNumDialogFragment();
    }

    // 初始化头部View
    private void initHeadView() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("填写订单");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // 初始化RecylerView的头部
    private void initRecylerHeaderView() {
        // Inflated without a parent because the adapter decides where the header is placed in the
        // list.
        recyclerHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_header_fill_in_order, null);
        tvCity = (TextView) recyclerHeaderView.findViewById(R.id.tv_city);
        tvAddress = (TextView) recyclerHeaderView.findViewById(R.id.tv_address);
        tvNamePhone = (TextView) recyclerHeaderView.findViewById(R.id.tv_name_phone);
        // 点击头部，跳转至填写联系地址界面
        recyclerHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the contact editor for this main order. This screen updates the header
                // from UpdateOrderInfoEvent in eventBuilding, not from an activity result.
                EditDeliveryAddressActivity.startActivity(FillInOrderActivity.this, orderMainId);
            }
        });
    }

    // 初始化界面
    private void initViews() {
        initHeadView();
        initRecylerHeaderView();
        swipContainer = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        rvOrderList = (RecyclerView) findViewById(R.id.rv_order_list);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        wjSubmitOrder = (WJBlueButton) findViewById(R.id.wj_submit_order);

        llFillInContainer = findViewById(R.id.ll_fill_in_container);
        swipContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        swipContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull refresh reruns the whole chain: contact info first, then the supplier
                // list.
                getOrderContactInfo();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvOrderList.setLayoutManager(linearLayoutManager);
        fillInOrderAdapter = new FillInOrderAdapter();
        rvOrderList.setAdapter(fillInOrderAdapter);

        emptyView = new EmptyView(this);
        fillInOrderAdapter.setEmptyView(emptyView);
        fillInOrderAdapter.setHeaderView(recyclerHeaderView);
        // Keeps the contact header visible while the empty view is shown, so the address stays
        // editable when there are no supplier orders.
        fillInOrderAdapter.setHeaderAndEmpty(true);
        // 为子布局的Item设置点击事件
        fillInOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final int viewId = view.getId();
                // The clicked position indexes the adapter's data list directly to get the
                // supplier order.
                final OrderBean orderBean = fillInOrderAdapter.getData().get(position);
                if (Util.isSoftShowing(FillInOrderActivity.this)) {
                    Util.hideKeyboard(FillInOrderActivity.this);
                }
                // 改变选中状态
                if (viewId == R.id.iv_selected) {
                    // Selection is local state only. The total and the submit button are derived
                    // from every entry's flag, so both are recomputed here, and the list is
                    // redrawn to show the new check state.
                    orderBean.setSelect(!orderBean.isSelect());
                    // 计算总金额
                    setAmountPrice();
                    // 设置提交按钮的颜色和可否点击
                    setSubmitBtn();
                    // 更换后，刷新界面数据
                    fillInOrderAdapter.notifyDataSetChanged();
                } else if (viewId == R.id.tv_sort) {
                    // Opens the date picker; the chosen date is sent as a type-3 change for this
                    // supplier order.
                    showDateDialog(position);
                }
            }
        });

        // 为子Item布局添加删除按钮的点击事件
        fillInOrderAdapter.setOnDeleteOrderListner(new OnDeleteOrderListner() {
            @Override
            public void deleteOrder(final int supplierPosition, final int productId) {
                if (Util.isSoftShowing(FillInOrderActivity.this)) {
                    Util.hideKeyboard(FillInOrderActivity.this);
                }
                // Only the confirm button sends the delete; the cancel button just closes the
                // dialog.
                new AlertDialogUtil.AlertDialogBuilder().setContent("确定删除？").setLeftBtnStr("取消").setRightBtnStr("确认").setLeftBtnColor(getResources().getColor(R.color.color_text_deep))
                        .setRightBtnColor(getResources().getColor(R.color.color_FE6012))
                        .showAlertDialog(FillInOrderActivity.this, new AlertDialogUtil.OnClickListener() {
                            @Override
                            public void onLeftButtonClickListener() {

                            }

                            @Override
                            public void onRightButtonClickListener() {
                                // Type 1 deletes the product. Quantity and date are left empty
                                // because orderChange reads them only for types 2 and 3.
                                orderChange(supplierPosition, productId, "", "", 1);
                            }
                        });
            }
        });

        // 为子Item布局添加数量加减的点击事件
        fillInOrderAdapter.setOnChangerderNumListener(new OnChangeorderNumListener() {
            @Override
            public void subtract(int supplierPosition, int productId) {
                if (Util.isSoftShowing(FillInOrderActivity.this)) {
                    Util.hideKeyboard(FillInOrderActivity.this);
                }
                OrderBean orderBean = fillInOrderAdapter.getData().get(supplierPosition);
                List<OrderBean.ProductsBean> products = orderBean.getProducts();
                for (OrderBean.ProductsBean product : products) {
                    if (productId == product.getId()) {
                        // An empty quantity is replaced with the text of 0.01 + "", which is
                        // "0.01", before any arithmetic, so BigDecimal never parses an empty
                        // string.
                        if (TextUtils.isEmpty(product.getPrd_num())) {
                            product.setPrd_num(0.01 + "");
                        }
                        // Decrements only when the current quantity is above 1: "3" sends "2" and
                        // "1.5" sends "0.5", while "1" or "0.01" shows the toast and sends
                        // nothing.
                        if (new BigDecimal(product.getPrd_num()).compareTo(new BigDecimal("1")) <= 0) {
                            ToastView.showAutoDismiss(FillInOrderActivity.this, "最少加入0.01件");
                            return;
                        }
                        // The new quantity is computed as text and sent as a type-2 change. The
                        // local prd_num changes only after the server accepts it in orderChange.
                        orderChange(supplierPosition, productId, new BigDecimal(product.getPrd_num()).subtract(new BigDecimal("1")).toString(), "",
                                2);
                        // Stops at the first product with a matching id.
                        break;
                    }
                }
            }

            @Override
            public void add(int supplierPosition, int productId) {
                if (Util.isSoftShowing(FillInOrderActivity.this)) {
                    Util.hideKeyboard(FillInOrderActivity.this);
                }
                OrderBean orderBean = fillInOrderAdapter.getData().get(supplierPosition);
                List<OrderBean.ProductsBean> products = orderBean.getProducts();
                for (OrderBean.ProductsBean product : products) {
                    if (productId == product.getId()) {
                        if (TextUtils.isEmpty(product.getPrd_num())) {
                            product.setPrd_num(0.01 + "");
                        }
                        // Increments are refused at 99999 or above: "99998.5" sends "99999.5",
                        // while "99999" shows the toast. An empty quantity becomes "0.01" first,
                        // so it sends "1.01".
                        if (new BigDecimal(product.getPrd_num()).compareTo(new BigDecimal("99999")) >= 0) {
                            ToastView.showAutoDismiss(FillInOrderActivity.this, "最多加入99999.99件");
                            return;
                        }
                        orderChange(supplierPosition, productId, new BigDecimal(product.getPrd_num()).add(new BigDecimal("1")).toString(), "",
                                2);
                        break;
                    }
                }
            }
        });

        fillInOrderAdapter.setOnNumClickListener(new OnNumClickListener() {
            @Override
            public void clickNum(View v, final int supplierPosition, final int productId) {
                // Tapping the number opens the free-entry dialog instead of stepping by one.
                showModifyNumDialog(supplierPosition, productId);
            }

        });

        //按需送选改变监听
        fillInOrderAdapter.setOnSelectSendListener(new OnSelectSendListener() {
            @Override
            public void selectSend(FlowRadioGroup group, int checkedId) {
                //选中时收起软键盘
                if (Util.isSoftShowing(FillInOrderActivity.this)) {
                    Util.hideKeyboard(FillInOrderActivity.this);
                }
                // The checked radio button's view id is used directly as the delivery option id
                // stored in supplier_is_send.
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                // The group's tag is read as the supplier order position and cast to int.
                int grouPosition = (int) group.getTag();
                // With no button found, the handler ends before any state changes.
                if (rb == null) {
                    return;
                }
                // Stored locally only; getSubmitData later requires this value to be above 0.
                fillInOrderAdapter.getData().get(grouPosition).setSupplier_is_send(rb.getId());
                // 获取选中的对应项
                OrderBean order = fillInOrderAdapter.getData().get(grouPosition);
                if (order != null) {
                    // Without an agreement the choice is kept, but no planned date is sent.
                    if (order.getSupplier_agreement() != null) {
                        OrderBean.SupplierAgreementBean agreement = order.getSupplier_agreement();
                        String yearData;
                        // 当选中按需送的时候，显示本日之后约定送达天数的日期
                        if (rb.getId() == 1) {
                            yearData = DateTimeUtils.getFewDayLater(DateUtils.getNowTime(), agreement.getSend_finish_day());
                        } else {
                            // 否则，显示当天的日期
                            yearData = DateUtils.getNowTime();
                        }

                        // Sent as a type-3 change with product id 0; on success, orderChange
                        // stores the date locally with " 00:00:00" appended.
                        orderChange(grouPosition, 0, "", yearData, 3);
                    }
                }

                // RecyclerView throws if notified while it computes a layout. When it is busy or
                // scrolling, the refresh is posted so it runs later from the view's message queue.
                if (!rvOrderList.isComputingLayout() && rvOrderList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    fillInOrderAdapter.notifyDataSetChanged();
                } else {
                    rvOrderList.post(new Runnable() {
                        @Override
                        public void run() {
                            fillInOrderAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        // 入户安装，选中改变监听
        fillInOrderAdapter.setOnSelectInstallListener(new OnSelectInstallListener() {
            @Override
            public void selectInstall(FlowRadioGroup group, int checkedId) {
                //选中时收起软键盘
                if (Util.isSoftShowing(FillInOrderActivity.this)) {
                    Util.hideKeyboard(FillInOrderActivity.this);
                }
                // Same convention as delivery: the radio button's id is the install option id, and
                // the group's tag is the supplier position.
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                int grouPosition = (int) group.getTag();
                //没有选中项时直接返回
                if (rb == null) {
                    return;
                }
                // Stored locally with no request; getSubmitData later requires it to be above 0.
                fillInOrderAdapter.getData().get(grouPosition).setSupplier_is_install(rb.getId());
                // 刷新列表
                if (!rvOrderList.isComputingLayout() && rvOrderList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    fillInOrderAdapter.notifyDataSetChanged();
                } else {
                    rvOrderList.post(new Runnable() {
                        @Override
                        public void run() {
                            fillInOrderAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });


        // 订单备注
        fillInOrderAdapter.setOnDesTextWatcherLinstener(new OnDesTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable, final int position) {
                // The stored remark follows the field, including when it is cleared.
                if (editable != null) {
                    // The position is the supplier order's index, so the remark is kept per
                    // supplier entry and later copied into the submit payload.
                    fillInOrderAdapter.getData().get(position).setDes(editable.toString());
                }
            }
        });

        // 选择其他配置
        fillInOrderAdapter.setOnSelectSkuModelListener(new OnSelectSkuModelListener() {
            @Override
            public void selectModel(int supplierPosition, int productPosition) {
                // 收起软键盘
                if (Util.isSoftShowing(FillInOrderActivity.this)) {
                    Util.hideKeyboard(FillInOrderActivity.this);
                }
                // Starts the chain from SPU info to space list to SKU dialog, using the supplier
                // order id and the product found in it.
                OrderBean orderBean = fillInOrderAdapter.getData().get(supplierPosition);
                int orderId = orderBean.getId();
                OrderBean.ProductsBean productsBean = fillInOrderAdapter.getProductById(supplierPosition, productPosition);
                getProductSpuInfo(orderId, productsBean, productsBean.getSpu_id());
            }
        });

        // 列表滑动监听事件
        rvOrderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any state other than idle, dragging or settling, hides the keyboard, so an open
                // remark field loses focus input while the list moves.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    //滚动时收起键盘
                    if (Util.isSoftShowing(FillInOrderActivity.this)) {
                        Util.hideKeyboard(FillInOrderActivity.this);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // 提交订单
        wjSubmitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmOrder checks dates and send and install choices before anything is sent.
                confirmOrder();
            }
        });

        // 请求网络，获取收货人信息
        swipContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                getOrderContactInfo();
            }
        }, 500);
    }

    /**
     * 修改订商品数量的对话框
     */
    private void showModifyNumDialog(final int supplierPosition, final int productId) {
        // Preloads the current quantity when the product is found; otherwise setProductNumData is
        // not called.
        OrderBean.ProductsBean productsBean = fillInOrderAdapter.getProductById(supplierPosition, productId);
        if (productsBean != null) {
            modifyNumDialogFragment.setProductNumData(productsBean.getPrd_num());
        }
        // The listener is replaced on every show, so it captures this product's supplier position
        // and id.
        modifyNumDialogFragment.setOnModifyNumConfirmListener(new WJModifyNumDialogFragment.OnModifyNumConfirmListener() {
            @Override
            public void confirm(String number) {
                // The confirmed text is sent unchanged as a type-2 change, and the dialog closes
                // without waiting for the server's answer.
                orderChange(supplierPosition, productId, number, "", 2);
                modifyNumDialogFragment.dismiss();
            }

            @Override
            public void cancel() {
                modifyNumDialogFragment.dismiss();
            }
        });
        modifyNumDialogFragment.show(getSupportFragmentManager(), "confirm");
    }

    /**
     * 选择日期弹窗
     */
    private void showDateDialog(final int supplierOrderPosition) {
        WJDateDialogSimple wjDateDialogSimple = new WJDateDialogSimple(this);
        wjDateDialogSimple.show(false, new WJDateDialogSimple.WJOnDateCheck() {

            @Override
            public void onSelectItem(String checkDate) {
                // Sent as a type-3 change with product id 0, which applies to the whole supplier
                // order.
                orderChange(supplierOrderPosition, 0, "", checkDate, 3);
            }
        });
    }

    /**
     * 获取商品SPU属性信息
     */
    private void getProductSpuInfo(final int orderId, final OrderBean.ProductsBean productsBean, final String spuId) {
        // A loading dialog is shown here and again in getOrderSpaceList; each Observer dismisses
        // its dialog on completion or error.
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        RequestParams requestParams = new RequestParams();
        requestParams.put("spu_id", spuId);
        GeneralServiceBiz.getInstance(this).getProductPrdInfo(requestParams, new Observer<BaseResponse<ProductInfo>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse<ProductInfo> productInfoBaseResponse) {
                // On OK the chain continues to the space list with the product info. The relogin
                // code shows a toast and forces a login; any other code only shows its
                // description.
                if (Constants.RESPONSE_OK.equals(productInfoBaseResponse.getCode())) {
                    ProductInfo productInfo = productInfoBaseResponse.getData();
                    getOrderSpaceList(orderId, productsBean, productInfo);
                } else if (Constants.RESPONSE_RELOGIN.equals(productInfoBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(FillInOrderActivity.this, productInfoBaseResponse.getDescription());
                    LoginActivity.startActivityForceExit(FillInOrderActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(productInfoBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(FillInOrderActivity.this, productInfoBaseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(FillInOrderActivity.this, productInfoBaseResponse.getDescription());
                }
            }
        });
    }

    /**
     * 获取空间列表
     */
    private void getOrderSpaceList(final int orderId, final OrderBean.ProductsBean productsBean, final ProductInfo productInfo) {
        RequestParams requestParams = new RequestParams();
        // The space list is requested for the main order id. The supplier orderId is only passed
        // on to the dialog.
        requestParams.put("order_id", orderMainId);
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        GeneralServiceBiz.getInstance(this).getOrderSpaceList(requestParams, new Observer<BaseResponse<List<OrderSpaceBean>>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse<List<OrderSpaceBean>> orderSpaceListRsp) {
                if (Constants.RESPONSE_OK.equals(orderSpaceListRsp.getCode())) {
                    // The dialog opens only for an OK code with both product info and space list
                    // present; otherwise nothing is shown and no message appears.
                    if (productInfo != null) {
                        if (orderSpaceListRsp.getData() != null) {
                            showSkuDialog(orderId, productsBean, productInfo, orderSpaceListRsp.getData());
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示填写商品信息dialog
     */
    private void showSkuDialog(final int orderId, final OrderBean.ProductsBean productBean, final ProductInfo productInfo, final List<OrderSpaceBean> orderSpaceList) {
        if (orderDialog == null) {
            orderDialog = new WJBottomOrderDialog();
        }
        // space_id defaults to 0 when empty; Integer.parseInt throws NumberFormatException on
        // non-numeric text.
        int spaceId = 0;
        if (!TextUtils.isEmpty(productBean.getSpace_id())) {
            spaceId = Integer.parseInt(productBean.getSpace_id());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("spu_info", productInfo);
        // The "spu_id" key carries the product's prd_sku_id value.
        bundle.putInt("spu_id", productBean.getPrd_sku_id());
        bundle.putInt("product_id", productBean.getId());
        bundle.putInt("order_id", orderId);
        bundle.putInt("space_id", spaceId);
        bundle.putString("order_main_id", orderMainId);
        bundle.putString("prd_num", productBean.getPrd_num());
        bundle.putSerializable("prd_attr_info", productBean.getPrd_attr_info());
        // The cast requires the response list to implement Serializable, as ArrayList does;
        // otherwise it throws ClassCastException.
        bundle.putSerializable("order_space_list", (Serializable) orderSpaceList);
        // Arguments are rebuilt on every call, so the reused dialog always shows the product that
        // was just tapped.
        orderDialog.setArguments(bundle);
        orderDialog.show(getSupportFragmentManager(), "orderDialog");
    }

    /**
     * Reloads only the supplier list, not the contact header. No thread mode is given, so EventBus
     * calls it on the posting thread.
     */
    @Subscribe
    public void onUpdateOrderSkuInfo(UpdateOrderSkuEvent event) {
        getorderList();
    }

    /**
     * 获取收货人信息
     */
    private void getOrderContactInfo() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", orderMainId);
        // Turns the spinner on for the delayed first load; a pull refresh has already turned it
        // on. getorderList turns it off.
        if (!swipContainer.isRefreshing()) {
            swipContainer.setRefreshing(true);
        }
        GeneralServiceBiz.getInstance(this).getOrderContactInfo(requestParams, new Observer<BaseResponse<OrderContactInfo>>() {
            @Override
            public void onCompleted() {
                // An RxJava 1 Observer ends with exactly one of onCompleted or onError, so the
                // supplier list loads once per contact request whatever its outcome.
                getorderList();
            }

            @Override
            public void onError(Throwable e) {
                getorderList();
            }

            @Override
            public void onNext(BaseResponse<OrderContactInfo> orderContactInfo) {
                if (Constants.RESPONSE_OK.equals(orderContactInfo.getCode())) {
                    // Only an OK response touches the header; failures leave whatever it showed
                    // before.
                    setHeaderData(orderContactInfo.getData());
                } else if (Constants.RESPONSE_RELOGIN.equals(orderContactInfo.getCode())) {
                    ToastView.showAutoDismiss(FillInOrderActivity.this, orderContactInfo.getDescription());
                    LoginActivity.startActivityForceExit(FillInOrderActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(orderContactInfo.getCode())) {
                    ToastView.showAutoDismiss(FillInOrderActivity.this, orderContactInfo.getDescription());
                } else {
                    ToastView.showAutoDismiss(FillInOrderActivity.this, orderContactInfo.getDescription());
                }
            }
        });
    }

    /**
     * 获取供应商订单列表
     */
    private void getorderList() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("order_id", orderMainId);
        GeneralServiceBiz.getInstance(this).getSupplierOrderList(requestParams, new Observer<BaseResponse<List<OrderBean>>>() {
            @Override
            public void onCompleted() {
                //设置swipERefrash 为 false
                swipContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                // 隐藏刷新控件
                swipContainer.setRefreshing(false);
                // 没网显示无网络
                emptyView.setEmptyViewImageResource(R.mipmap.icon_net_error_view);
                emptyView.setNetErrorView(e);
                // 隐藏其他控件
                llFillInContainer.setVisibility(View.GONE);
            }

            @Override
            public void onNext(BaseResponse<List<OrderBean>> orderList) {
                if (Constants.RESPONSE_OK.equals(orderList.getCode())) {
                    if (orderList.getData() != null) {
                        // setNewData replaces the whole list, so selection flags, remarks and send
                        // or install choices come from the new beans. The total, the button and
                        // the default dates are then derived from them in that order.
                        fillInOrderAdapter.setNewData(orderList.getData());
                        // 显示其他控件
                        llFillInContainer.setVisibility(View.VISIBLE);
                        //设置下方用户支付金额
                        setAmountPrice();
                        //设置提交按钮状态
                        setSubmitBtn();
                        //计划到货日期
                        setPlanDeliverDate();
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(orderList.getCode())) {
                    LoginActivity.startActivityForceExit(FillInOrderActivity.this);
                } else {
                    //显示接口错误信息
                    emptyView.setApiErrorView(orderList.getDescription());
                }
            }
        });
    }

    /**
     * 设置计划收货日期
     */
    private void setPlanDeliverDate() {
        // May send one type-3 request per matching supplier order, each with its own loading
        // dialog.
        for (int i = 0; i < fillInOrderAdapter.getData().size(); i++) {
            OrderBean orderBean = fillInOrderAdapter.getData().get(i);
            if (orderBean.getSupplier_agreement() != null && orderBean.getSupplier_agreement().getIs_send() != null) {
                OrderBean.SupplierAgreementBean agreementBean = orderBean.getSupplier_agreement();
                // Applies only when the agreement offers exactly one send option and its id is 1.
                // One option with id 1 sends a date; two options, or a single option with id 2,
                // send nothing.
                if (agreementBean.getIs_send() != null && agreementBean.getIs_send().size() == 1 && agreementBean.getIs_send().get(0).getId() == 1) {
                    // A null num is fine here because type 3 reads only deliverDate.
                    orderChange(i, 0, null, DateTimeUtils.getFewDayLater(DateUtils.getNowTime(), agreementBean.getSend_finish_day()), 3);
                }
            }

        }
    }

    /**
     * 修改订单
     * type：1 删除商品，2 修改数量，3 修改计划到货日期
     */
    private void orderChange(final int supplierPosition, final int productId, final String num, final String deliverDate, final int type) {
        // The bean and its product list are captured when the request starts; the response handler
        // changes these same objects.
        final OrderBean orderBean = fillInOrderAdapter.getData().get(supplierPosition);
        final List<OrderBean.ProductsBean> products = fillInOrderAdapter.getData().get(supplierPosition).getProducts();
        RequestParams requestParams = new RequestParams();
        // id is the supplier order id; prd_id is 0 for date changes.
        requestParams.put("id", orderBean.getId() + "");
        requestParams.put("prd_id", productId + "");
        // Each request carries exactly one change field chosen by type. Any other type value sends
        // only id and prd_id.
        if (type == 1) {
            requestParams.put("prd_delete", 1 + "");
        } else if (type == 2) {
            requestParams.put("prd_num", num);
        } else if (type == 3) {
            requestParams.put("plan_deliver_date", deliverDate);
        }
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        GeneralServiceBiz.getInstance(this).orderChange(requestParams, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                // Network failures leave local data unchanged, so the screen keeps showing the
                // last accepted values.
                ToastView.showNetWorkExceptionAutoDissmiss(FillInOrderActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                // 修改成功更改界面数据
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    switch (type) {
                        case 1:

                            // A successful delete posts OrderAddEvent to any subscriber of that
                            // event before the local list is trimmed.
                            EventBus.getDefault().post(new OrderAddEvent());
                            // The Iterator removes every product with that id. Removing inside a
                            // for-each loop would throw ConcurrentModificationException.
                            Iterator<OrderBean.ProductsBean> iterator = products.iterator();

                            while (iterator.hasNext()) {
                                OrderBean.ProductsBean productsBean = iterator.next();
                                if (productId == productsBean.getId()) {
                                    iterator.remove();
                                }
                            }
                            // When the last product goes, the whole supplier entry is removed at
                            // the position captured when the request was sent; the total and
                            // button are then recomputed.
                            if (products.size() == 0) {
                                fillInOrderAdapter.remove(supplierPosition);
                            } else {
                                orderBean.setProducts(products);
                            }
                            // 计算总金额
                            setAmountPrice();
                            // 设置提交按钮的状态
                            setSubmitBtn();
                            break;
                        case 2:
                            for (OrderBean.ProductsBean productsBean : products) {
                                if (productId == productsBean.getId()) {
                                    // Stores the same text that was sent. The submit button is not
                                    // touched because selection does not change.
                                    productsBean.setPrd_num(num);
                                    break;
                                }
                            }
                            orderBean.setProducts(products);
                            // 计算总金额
                            setAmountPrice();
                            break;
                        case 3:
                            // A date "D" is stored as "D 00:00:00"; confirmOrder only checks that
                            // it is non-empty.
                            orderBean.setPlan_deliver_date(deliverDate + " 00:00:00");
                            break;
                    }
                    // 刷新数据界面
                    fillInOrderAdapter.notifyDataSetChanged();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    LoginActivity.startActivityForceExit(FillInOrderActivity.this);
                } else {
                    ToastView.showAutoDismiss(FillInOrderActivity.this, response.getDescription());
                }
            }
        });

    }

    /**
     * 填充Header数据
     */
    private void setHeaderData(OrderContactInfo orderContactInfo) {
        // A null contact leaves the header unchanged.
        if (orderContactInfo == null) {
            return;
        }
        // 判断是否有详细地址
        if (orderContactInfo.getDeliver_address_detail() != null) {
            DeliverAddressDetailBean detailBean = orderContactInfo.getDeliver_address_detail();
            // 省份名称不为空时显示省市
            if (!TextUtils.isEmpty(detailBean.getProvince_name())) {
                tvCity.setVisibility(View.VISIBLE);
                // 若城市名称与省份名称相同，省略城市名称
                if (detailBean.getProvince_name().equals(detailBean.getCity_name())) {
                    tvCity.setText(detailBean.getProvince_name());
                } else {
                    tvCity.setText(detailBean.getProvince_name() + detailBean.getCity_name());
                }
            } else {
                tvCity.setVisibility(View.GONE);
            }
            // 小区描述
            String deliverBuildAddress = "";
            // 小区名字
            String deliverBuildName = "";
            // 详细地址
            String detailAddress = "";
            // 判断小区描述、小区名字和详细地址是否为空
            if (!TextUtils.isEmpty(orderContactInfo.getDeliver_build_address())) {
                deliverBuildAddress = orderContactInfo.getDeliver_build_address();
            }
            if (!TextUtils.isEmpty(orderContactInfo.getDeliver_build_name())) {
                deliverBuildName = orderContactInfo.getDeliver_build_name();
            }
            if (!TextUtils.isEmpty(detailBean.getDetail_address())) {
                detailAddress = detailBean.getDetail_address();
            }
            //当三个地址字段全部为空的时候不显示地址
            if (TextUtils.isEmpty(deliverBuildAddress + deliverBuildName + detailAddress)) {
                tvAddress.setVisibility(View.GONE);
            } else {
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(deliverBuildAddress + deliverBuildName + detailAddress);
            }
        }
        // Name and phone are always set, separated by two spaces, whether or not address details
        // came back.
        tvNamePhone.setText(orderContactInfo.getDeliver_name_one() + "  " + orderContactInfo.getDeliver_phone_one());
    }

    /**
     * 计算金额
     */
    private void setAmountPrice() {
        // 是否有订单被选中
        boolean hasSelect = false;
        for (OrderBean orderbean : fillInOrderAdapter.getData()) {
            if (orderbean.isSelect()) {
                hasSelect = true;
                break;
            }
        }
        // 订单不为空的情况下，且有订单被选中时，计算金额
        if (fillInOrderAdapter.getData() != null && fillInOrderAdapter.getData().size() != 0 && hasSelect) {
            // 总金额
            BigDecimal tempOrderSum = new BigDecimal("0.00");
            // 单个供应商订单金额
            BigDecimal pricePrdNum = new BigDecimal("0.00");
            // pricePrdNum is reset for every entry, so unselected entries add zero to the sum.
            for (OrderBean orderBean : fillInOrderAdapter.getData()) {
                pricePrdNum = new BigDecimal("0.00");
                // 订单是否被选中
                if (orderBean.isSelect()) {
                    List<OrderBean.ProductsBean> products = orderBean.getProducts();
                    for (OrderBean.ProductsBean product : products) {
                        // The sale price is divided by 100 and then multiplied by the quantity:
                        // price "1999" with quantity "2" gives 19.99 × 2 = 39.98. Non-numeric text
                        // in either field throws NumberFormatException.
                        pricePrdNum = pricePrdNum.add(
                                (new BigDecimal(product.getPrd_price_sale())
                                        .divide(new BigDecimal("100")))
                                        .multiply(new BigDecimal(product.getPrd_num())));
                    }
                }
                tempOrderSum = tempOrderSum.add(pricePrdNum);
            }
            String formatAmountStr = "¥" + Util.getMoneyFormatStringNotZero(tempOrderSum);
            Spannable spannable = new SpannableString(formatAmountStr);
            // The leading ¥ is drawn at 12dp.
            spannable.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            if (formatAmountStr.contains(".")) {
                // When the text has a decimal point, its last two characters are also drawn at
                // 12dp; for "¥39.98" that is "98".
                spannable.setSpan(new AbsoluteSizeSpan(12, true), formatAmountStr.length() - 2, formatAmountStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            tvAmount.setText(spannable);

        } else {
            // 没有选中的订单时显示0
            String formatAmountStr = "¥" + "0";
            Spannable spannable = new SpannableString(formatAmountStr);
            spannable.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvAmount.setText(spannable);
        }
    }

    /**
     * 设置提交按钮状态
     */
    private void setSubmitBtn() {
        // 是否有订单被选中
        boolean hasSelect = false;
        for (OrderBean orderbean : fillInOrderAdapter.getData()) {
            if (orderbean.isSelect()) {
                hasSelect = true;
                break;
            }
        }
        // 订单不为空的情况下，且有订单被选中时，提交按钮可点击
        if (fillInOrderAdapter.getData() != null && fillInOrderAdapter.getData().size() != 0 && hasSelect) {
            // 置亮提交按钮
            wjSubmitOrder.setClickEnable(true);
        } else {
            // 置灰提交按钮
            wjSubmitOrder.setClickEnable(false);
            // emptyView改变文案
            emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
            emptyView.setEmptyViewSubTitle(getResources().getString(R.string.string_empty_order));
        }
    }

    /**
     * 确认订单
     */
    private void confirmOrder() {
        RequestParams requestParams = new RequestParams();
        //获取提交数据
        String submitDate = getSubmitData();
        //是否设置了商家的收货时间
        for (OrderBean orderBean : fillInOrderAdapter.getData()) {
            // A selected order without a date shows the toast and stops the submit; unselected
            // orders are ignored.
            if (orderBean.isSelect() && TextUtils.isEmpty(orderBean.getPlan_deliver_date())) {
                ToastView.showAutoDismiss(this, "请选择计划到货日期");
                return;
            }
        }
        //未选择配送或安装方式时提示
        if (submitDate == NO_SEND_TYPE) {
            ToastView.showAutoDismiss(this, "请选择配送方式");
        } else if (submitDate == NO_INSTALL_TYPE) {
            ToastView.showAutoDismiss(this, "请选择安装方式");
        } else {
            // content is the JSON array of the selected supplier entries, and order_id is the main
            // order.
            requestParams.put("content", submitDate);
            requestParams.put("order_id", orderMainId);
            ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
            GeneralServiceBiz.getInstance(this).confirmOrder(requestParams, new Observer<BaseResponse<OrderConfirmBean>>() {
                @Override
                public void onCompleted() {
                    ProgressDialogUtil.dismissLoadingDialog();
                }

                @Override
                public void onError(Throwable e) {
                    ProgressDialogUtil.dismissLoadingDialog();
                    ToastView.showAutoDismiss(FillInOrderActivity.this, e.getMessage());
                }

                @Override
                public void onNext(BaseResponse orderConfirmBean) {
                    if (Constants.RESPONSE_OK.equals(orderConfirmBean.getCode())) {
                        // On success this posts OrderAddEvent, passes the response data as JSON to
                        // the success screen, and then finishes this screen.
                        EventBus.getDefault().post(new OrderAddEvent());
                        // 跳转至,订单提交完成界面
                        OrderSuccessActivity.startActivity(FillInOrderActivity.this, JsonConverter.toJsonString(orderConfirmBean.getData()));
                        // 并且将结束自身
                        finish();
                    } else if (Constants.RESPONSE_RELOGIN.equals(orderConfirmBean.getCode())) {
                        ToastView.showAutoDismiss(FillInOrderActivity.this, orderConfirmBean.getDescription());
                        LoginActivity.startActivityForceExit(FillInOrderActivity.this);
                    } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(orderConfirmBean.getCode())) {
                        ToastView.showAutoDismiss(FillInOrderActivity.this, orderConfirmBean.getDescription());
                    } else {
                        ToastView.showAutoDismiss(FillInOrderActivity.this, orderConfirmBean.getDescription());
                    }
                }
            });
        }
    }

    /**
     * 获取要提交的数据
     */
    private String getSubmitData() {
        // Entries are built in adapter order, and only selected ones are included.
        List<OrderSubmitContent> list = new ArrayList<>();
        for (OrderBean orderBean : fillInOrderAdapter.getData()) {
            //如果没选，跳过
            if (!orderBean.isSelect()) {
                continue;
            }
            OrderSubmitContent orderSubmitContent = new OrderSubmitContent();
            orderSubmitContent.setId(orderBean.getId());
            orderSubmitContent.setDes(orderBean.getDes());
            orderSubmitContent.setIs_proprietor_confirm(orderBean.getIs_proprietor_confirm());
            // A value of 0 or below means no choice. The first failing entry returns its sentinel
            // at once, with send checked before install. If the first selected entry has send 1
            // and install 0, the result is NO_INSTALL_TYPE even when a later entry lacks send.
            if (orderBean.getSupplier_is_send() > 0) {
                orderSubmitContent.setSupplier_is_send(orderBean.getSupplier_is_send());
            } else {
                return NO_SEND_TYPE;
            }

            if (orderBean.getSupplier_is_install() > 0) {
                orderSubmitContent.setSupplier_is_install(orderBean.getSupplier_is_install());
            } else {
                return NO_INSTALL_TYPE;
            }
            list.add(orderSubmitContent);
        }
        return JsonConverter.toJsonString(list);
    }

    /**
     * 接收收货地址更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBuilding(UpdateOrderInfoEvent updateOrderInfoEvent) {
        // MAIN thread mode ensures the header views are updated on the UI thread whatever thread
        // posted the event.
        setHeaderData(updateOrderInfoEvent.getOrderContactInfo());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The field is null when no SKU dialog was opened by this instance; the fallback finds the
        // fragment by the tag showSkuDialog uses.
        if (orderDialog == null) {
            orderDialog = (WJBottomOrderDialog) getSupportFragmentManager().findFragmentByTag("orderDialog");
        }
        if (orderDialog != null) {
            // Every result is forwarded to the dialog, whatever the request code.
            orderDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in onCreate, so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
