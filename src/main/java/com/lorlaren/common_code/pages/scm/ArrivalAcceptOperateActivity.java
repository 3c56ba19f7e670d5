/*
 * Runs the arrival-acceptance screen for one supplier order. It loads the order detail from
 * GeneralServiceBiz and renders the supplier, the delivery address, one row per product and the
 * order fields. Each product row starts with a default SubmitAcceptInfo in submitAcceptInfoList.
 * Tapping a row's quantity opens that product's WJBottomArrivalDialog, and results come back
 * through the EventBus subscriber handlerAcceptData, which replaces the product's entry and
 * enables the bottom button. Submission sends the whole list as JSON, either normally
 * (is_one_accept 0) from the bottom button or forced (1) from the top-right menu. A refresh
 * rebuilds the rows and the list from the server, dropping edits made before it.
 */
package com.lorlaren.common_code.pages.scm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.utils.ActivityUtil;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.MoreBean;
import com.lorlaren.common_code.callback.SubmitOrderEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.scm.bean.AcceptInfo;
import com.lorlaren.common_code.pages.scm.bean.DeliverAddressDetailBean;
import com.lorlaren.common_code.pages.scm.bean.LabelValueBean;
import com.lorlaren.common_code.pages.scm.bean.SubOrderDetailBean;
import com.lorlaren.common_code.pages.scm.bean.SubmitAcceptInfo;
import com.lorlaren.common_code.utils.BigDecimalUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.Util;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJDynamicPopWindow;
import com.lorlaren.common_code.widget.WJProjectInfoItemView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

public class ArrivalAcceptOperateActivity extends AppBaseActivity {

    private SwipyRefreshLayout mSwipContainer;
    private TextView tvSupplierName;
    private View ivAddress;
    private TextView tvContactNamePhone;
    private TextView tvAddress;
    private LinearLayout llProductContainer;
    private WJProjectInfoItemView wjOrderLeaveMsg;
    private WJProjectInfoItemView wjOrderNumber;
    private WJProjectInfoItemView wjOrderDate;
    private WJProjectInfoItemView wjOrderSend;
    private WJProjectInfoItemView wjOrderInstall;
    private WJBlueButton wjBottomBtn;
    /**
     * Holds one dialog per product bean, created on the first tap and reused on later taps; the
     * lookup depends on the bean's equals and hashCode.
     */
    private Map<SubOrderDetailBean.PrdListBean, WJBottomArrivalDialog> map = new HashMap<>();

    /**
     * Supplier-order id read from the "order_id" extra, or 0 when the extra is absent; it is sent
     * as order_supplier_id on both load and submit.
     */
    private int orderId;
    /**
     * Acceptance entries sent on submit, at most one per product id. setOrderDetailInfo seeds
     * them, handlerAcceptData replaces them, and showOrderDialog reads them to fill the dialog.
     */
    private List<SubmitAcceptInfo> submitAcceptInfoList = new ArrayList<>();

    private View llOrderDetailParamPanel;
    /**
     * Phone1 of the supplier from the last loaded detail, dialed by the bottom button's left
     * action; it stays null until a detail with supplier info arrives.
     */
    private String supllierPhone;

    /**
     * Opens the screen with request code 0 and passes the id under "order_id", the key initParam
     * reads back.
     */
    public static void startActivity(Activity activity, int orderId) {
        Intent acceptOperateIntent = new Intent(activity, ArrivalAcceptOperateActivity.class);
        acceptOperateIntent.putExtra("order_id", orderId);
        activity.startActivityForResult(acceptOperateIntent, 0);
    }

    /**
     * Last loaded detail; it is null until the first successful load, so the business-record menu
     * item does nothing before then.
     */
    private SubOrderDetailBean orderDetailInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen before any dialog result can arrive, because results reach this
        // screen only as EventBus posts to handlerAcceptData; EventBus also requires the
        // @Subscribe method this class declares.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_arrival_accept_operate);
        // initParam runs before initViews so that orderId is set before the delayed load that
        // initViews schedules.
        initParam();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops a destroyed screen from receiving further SubmitAcceptInfo posts.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public String getPageId() {
        return null;
    }

    private void initParam() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields 0, and a null intent leaves the field at its default of 0 as
            // well.
            orderId = intent.getIntExtra("order_id", 0);
        }
    }

    private void initHeadView() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("到货验收");
        headView.setRightOneBtnGone();
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                ArrivalAcceptOperateActivity.this.finish();
            }
        });
        // The three-dot button opens the menu holding the forced-acceptance and business-record
        // items.
        headView.setRightOneBtn(R.mipmap.ic_more_three_dot, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                showMorePop(v);
            }
        });
    }

    private void initViews() {
        initHeadView();
        mSwipContainer = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        mSwipContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // Pulling to refresh reloads the whole detail, which rebuilds the product rows and resets
        // submitAcceptInfoList to its defaults.
        mSwipContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                getOrderDetailInfo();
            }
        });
        tvSupplierName = (TextView) findViewById(R.id.tv_supplier_name);
        ivAddress = findViewById(R.id.iv_address);
        tvContactNamePhone = (TextView) findViewById(R.id.tv_contact_name_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        llProductContainer = (LinearLayout) findViewById(R.id.ll_product_container);

        llOrderDetailParamPanel = findViewById(R.id.ll_order_detail_param_panel);
        // Kept hidden until the first detail is rendered, so empty order fields are not shown
        // while loading.
        llOrderDetailParamPanel.setVisibility(View.GONE);

        wjOrderLeaveMsg = (WJProjectInfoItemView) findViewById(R.id.wj_order_leave_msg);
        wjOrderNumber = (WJProjectInfoItemView) findViewById(R.id.wj_order_number);
        wjOrderDate = (WJProjectInfoItemView) findViewById(R.id.wj_order_date);
        wjOrderSend = (WJProjectInfoItemView) findViewById(R.id.wj_order_send);
        wjOrderInstall = (WJProjectInfoItemView) findViewById(R.id.wj_order_install);
        wjOrderLeaveMsg.setContentTextBold();
        wjOrderNumber.setContentTextBold();
        wjOrderDate.setContentTextBold();
        wjOrderSend.setContentTextBold();
        wjOrderInstall.setContentTextBold();
        wjOrderLeaveMsg.setTitleWidth(wjOrderLeaveMsg.getTitleLength());
        wjOrderNumber.setTitleWidth(wjOrderNumber.getTitleLength());
        wjOrderDate.setTitleWidth(wjOrderDate.getTitleLength());
        wjOrderSend.setTitleWidth(wjOrderSend.getTitleLength());
        wjOrderInstall.setTitleWidth(wjOrderInstall.getTitleLength());

        wjBottomBtn = (WJBlueButton) findViewById(R.id.wj_bottom_btn);
        // A main tap asks for confirmation first and then submits with is_one_accept 0.
        wjBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAccept();
            }
        });
        wjBottomBtn.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.callPhone(ArrivalAcceptOperateActivity.this, supllierPhone);
            }
        });

        // Submit stays disabled until handlerAcceptData receives at least one dialog result, and
        // setOrderDetailInfo disables it again on each reload.
        wjBottomBtn.setClickEnable(false);

        //延迟加载
        mSwipContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                getOrderDetailInfo();
            }
        }, 500);
    }

    private void showMorePop(View anchor) {
        WJDynamicPopWindow wjPopBottom = new WJDynamicPopWindow(this);
        wjPopBottom.setData(initDialogList());
        wjPopBottom.setOnClickMore(new WJDynamicPopWindow.OnClickMore() {
            @Override
            public void onClickItem(String text) {
                // Items are matched by their text, so these strings must stay identical to those
                // built in initDialogList.
                if (text.equals("强制完成验收")){
                    new AlertDialogUtil.AlertDialogBuilder().setContent(getResources().getString(R.string.confirm_accept_record)).setLeftBtnStr("取消").setRightBtnStr("确定").showAlertDialog(ArrivalAcceptOperateActivity.this, new AlertDialogUtil.OnClickListener() {

                        @Override
                        public void onLeftButtonClickListener() {

                        }

                        @Override
                        public void onRightButtonClickListener() {
                            // After confirmation this submits with is_one_accept 1, and it does so
                            // whether or not the bottom button is enabled.
                            submitOrderProductAccept(1);
                        }
                    });

                }else if (text.equals("业务记录")){
                    if (orderDetailInfo!=null){
                        CirculationRecordActivity.startActivity(ArrivalAcceptOperateActivity.this,orderDetailInfo);
                    }
                }
            }
        });
        // Called after the data and the listener are set and before the popup height is read
        // below.
        wjPopBottom.init();

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int showScreen = ActivityUtil.getScreenHeight(this);
        // Space below the anchor is the screen height minus the anchor's window y minus the popup
        // height. With a 1920 screen, an anchor at 1700 and a 300 popup, space is -80, so setVisib
        // gets false and the popup is shown with offset -110 instead of -15.
        int space = showScreen - location[1] - wjPopBottom.getPopHeight();
        wjPopBottom.setVisib(space > 0);
        if (space > 0) {
            wjPopBottom.show(anchor, 0, -15);
        } else {
            wjPopBottom.show(anchor, 0, -110);
        }
    }

    private List<MoreBean> initDialogList() {
        List<MoreBean> datas = new ArrayList<MoreBean>();
        datas.add(new MoreBean("强制完成验收"));
        datas.add(new MoreBean("业务记录"));
        return datas;
    }


    private void getOrderDetailInfo() {
        // Turns the spinner on unless the pull gesture already did; onCompleted or onError turns
        // it off.
        if (!mSwipContainer.isRefreshing()) {
            mSwipContainer.setRefreshing(true);
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("order_supplier_id", String.valueOf(orderId));
        GeneralServiceBiz.getInstance(this).getOrderDetailInfo(requestParams, new Observer<BaseResponse<SubOrderDetailBean>>() {
            @Override
            public void onCompleted() {
                mSwipContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                // On error the spinner stops and the exception is toasted, and the screen keeps
                // whatever it showed before.
                mSwipContainer.setRefreshing(false);
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext().getApplicationContext(), e);
            }

            @Override
            public void onNext(BaseResponse<SubOrderDetailBean> response) {
                // An OK code renders the data. A relogin code toasts and then forces the login
                // screen. No-permission and all other codes only toast the server description.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    setOrderDetailInfo(response.getData());
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(getApplicationContext());
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext().getApplicationContext(), response.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext().getApplicationContext(), response.getDescription());
                }
            }
        });
    }

    private void setOrderDetailInfo(SubOrderDetailBean data) {
        // A null payload leaves the screen, the list and orderDetailInfo unchanged.
        if (data == null) {
            return;
        }

        if (data.getSupplier_info()!=null){
            supllierPhone = data.getSupplier_info().getPhone1();
        }

        this.orderDetailInfo = data;
        if (data.getSupplier_info() != null) {
            tvSupplierName.setText(data.getSupplier_info().getName());
        }
        ivAddress.setVisibility(View.VISIBLE);
        tvContactNamePhone.setText(data.getDeliver_name_one() + "    " + data.getDeliver_phone_one());
        if (!TextUtils.isEmpty(data.getDeliver_address_detail())) {
            // The address detail arrives as a JSON string. When it is empty or parses to null, the
            // address line keeps its previous text.
            DeliverAddressDetailBean deliverAddressDetailBean = JsonConverter.parseObjectFromJsonString(data.getDeliver_address_detail(), DeliverAddressDetailBean.class);
            if (deliverAddressDetailBean != null) {
                // Built from province and city, then a space, then building address, building name
                // and detail address joined with no separators.
                String address = deliverAddressDetailBean.getProvince_name() + deliverAddressDetailBean.getCity_name() + " " + data.getDeliver_build_address() + data.getDeliver_build_name() + deliverAddressDetailBean.getDetail_address();
                tvAddress.setText("地址：" + address);
            }
        }

        // Rows and entries are cleared together, so after a reload each product has exactly one
        // row and one default entry, and earlier dialog results are gone.
        llProductContainer.removeAllViews();
        submitAcceptInfoList.clear();
        if (data.getPrd_list() != null) {
            for (final SubOrderDetailBean.PrdListBean prdListBean : data.getPrd_list()) {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_product_view_arrival_accept, null);
                RoundedImageView ivOrderImg = (RoundedImageView) view.findViewById(R.id.riv_order_img);
                TextView tvOrderName = (TextView) view.findViewById(R.id.tv_order_name);
                TextView tvSku = (TextView) view.findViewById(R.id.tv_sku);
                final TextView tvOrderPrice = (TextView) view.findViewById(R.id.tv_order_price);
                TextView tvProductNum = (TextView) view.findViewById(R.id.tv_product_num);

                final View llArrivalAcceptProductDesPanel = view.findViewById(R.id.ll_arrival_accept_product_des_panel);
                final TextView tvArrivalAcceptProductDes = (TextView) view.findViewById(R.id.tv_arrival_accept_product_des);

                if (!TextUtils.isEmpty(prdListBean.getPrd_pic())) {
                    ImageManager.getInstance().showImage(ArrivalAcceptOperateActivity.this, prdListBean.getPrd_pic(), ivOrderImg);
                } else {
                    ImageManager.getInstance().showImage(ArrivalAcceptOperateActivity.this, R.mipmap.iv_no_product, ivOrderImg);
                }
                tvOrderName.setText(prdListBean.getPrd_title());

                //仅显示规格
                if (!TextUtils.isEmpty(prdListBean.getPrd_attr_info())) {
                    List<LabelValueBean> labelValueBeans = JsonConverter.parseListFromJsonString(prdListBean.getPrd_attr_info(), LabelValueBean.class);
                    List<String> values = new ArrayList<>();
                    if (labelValueBeans != null) {
                        for (LabelValueBean labelValueBean : labelValueBeans) {
                            values.add(labelValueBean.getValue());
                        }
                    }
                    String sku = TextUtils.join("，", values);
                    if (TextUtils.isEmpty(sku)) {
                        sku = "无";
                    }
                    tvSku.setText(sku);
                    String originalSku = tvSku.getText().toString();
                    if (!TextUtils.isEmpty(prdListBean.getSpace_name())) {
                        tvSku.setText(originalSku + " | " + prdListBean.getSpace_name());
                    }
                }

                //显示验收进度
                final AcceptInfo acceptInfo = JsonConverter.parseObjectFromJsonString(prdListBean.getAccept_info(), AcceptInfo.class);
                String orderNum =  Util.subZeroAndDot(prdListBean.getPrd_num());
                String acceptNum = "0";
                if (acceptInfo != null) {
                    acceptNum =  Util.subZeroAndDot(String.valueOf(acceptInfo.getNum()));
                }
                // The label reads accepted/ordered, for example 验收数量 4/10. It is final so the
                // dialog callback can restore it or extend it.
                final String originNum= "验收数量 "  + acceptNum + "/" + orderNum;
                tvOrderPrice.setText(originNum);

                String realOrderNum = "0";
                //判断当前状态下的验收货物数量
                BigDecimal bigDecimal = BigDecimalUtils.getDecimalByStr(orderNum).subtract(BigDecimalUtils.getDecimalByStr(acceptNum));
                if (bigDecimal.doubleValue()>0){
                    realOrderNum = bigDecimal.stripTrailingZeros().toPlainString();
                }
                //更新修改后的数据
                tvProductNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOrderDialog(prdListBean, new WJBottomArrivalDialog.OnEnterListener() {
                            @Override
                            public void changeText(String recordNum, int recordState,String refuseReason,String otherResult) {
                                // Appends the recorded number in orange after the progress text,
                                // for example 验收数量 4/10（+6）.
                                Spanned fromHtml = Html.fromHtml(originNum + "<font color= '#FE6012'>（+" + recordNum + "）" + "</font>");
                                tvOrderPrice.setText(fromHtml);
                                //显示验收的情况
                                StringBuffer buffer = new StringBuffer();
                                // States 1 and 2 keep the orange addition. State 3, labelled 拒收,
                                // sets the label back to the plain progress text.
                                if (recordState == 1) {
                                    buffer.append("完全验收");
                                } else if (recordState == 2) {
                                    buffer.append("部分验收");
                                } else if (recordState == 3) {
                                    buffer.append("拒收");
                                    //恢复数量
                                    tvOrderPrice.setText(originNum);
                                }

                                //拒收原因
                                if (!TextUtils.isEmpty(refuseReason)) {
                                    buffer.append("：");
                                    buffer.append(refuseReason);
                                }

                                if (!TextUtils.isEmpty(otherResult)) {
                                    buffer.append("\n其他说明：");
                                    buffer.append(otherResult);
                                }
                                //显示具体信息
                                llArrivalAcceptProductDesPanel.setVisibility(View.VISIBLE);
                                tvArrivalAcceptProductDes.setText(buffer.toString());
                            }
                        });
                    }
                });
                // Default entry built from the product id, the value 1, an empty list, an empty
                // string and the remaining quantity. Submitting without opening any dialog sends
                // these defaults for every product.
                SubmitAcceptInfo submitAcceptInfo = new SubmitAcceptInfo(prdListBean.getId(), 1, new ArrayList<>(), "", realOrderNum);
                submitAcceptInfoList.add(submitAcceptInfo);
                llProductContainer.addView(view);
            }
        }

        llOrderDetailParamPanel.setVisibility(View.VISIBLE);
        wjOrderLeaveMsg.setContentText(data.getDes());
        wjOrderNumber.setContentText(data.getCode());
        wjOrderDate.setContentText(data.getOrder_date());
        wjOrderSend.setContentText(data.getSupplier_send_name());
        wjOrderInstall.setContentText(data.getSupplier_install_name());
        // Disabled again after every load, because the list now holds only defaults.
        wjBottomBtn.setClickEnable(false);
    }


    /**
     * Reuses the product's cached dialog and puts the product under spu_info and its current list
     * entry under accept_info, comparing ids with ==. The listener and arguments are set again
     * before each show, so the dialog always reflects the latest entry and the row that tapped it.
     */
    private void showOrderDialog(SubOrderDetailBean.PrdListBean prdListBean, WJBottomArrivalDialog.OnEnterListener onEnterListener) {
        WJBottomArrivalDialog wjBottomArrivalDialog;
        if (map.containsKey(prdListBean)) {
            wjBottomArrivalDialog = map.get(prdListBean);
        } else {
            wjBottomArrivalDialog = new WJBottomArrivalDialog();
            map.put(prdListBean, wjBottomArrivalDialog);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("spu_info", prdListBean);
        if (submitAcceptInfoList.size() > 0) {
            for (SubmitAcceptInfo submitAcceptInfo : submitAcceptInfoList) {
                if (submitAcceptInfo.getId() == prdListBean.getId()) {
                    bundle.putSerializable("accept_info", submitAcceptInfo);
                }
            }
        }
        if (wjBottomArrivalDialog != null) {
            wjBottomArrivalDialog.setOnEnterListener(onEnterListener);
            wjBottomArrivalDialog.setArguments(bundle);
            wjBottomArrivalDialog.show(getSupportFragmentManager(), "orderDialog");
        }
    }

    @Subscribe
    public void handlerAcceptData(SubmitAcceptInfo submitAcceptInfo) {
        Iterator<SubmitAcceptInfo> iterator = submitAcceptInfoList.iterator();
        while (iterator.hasNext()) {
            SubmitAcceptInfo infoItem = iterator.next();
            if (infoItem.getId() == submitAcceptInfo.getId()){
                iterator.remove();
            }
        }
        // Type 3 entries always carry num "0" in the list that is submitted.
        if (submitAcceptInfo.getType() == 3) {
            submitAcceptInfo.setNum("0");
        }
        submitAcceptInfoList.add(submitAcceptInfo);
        // Any received result enables submission, even when only one product was changed.
        wjBottomBtn.setClickEnable(true);
    }


    /**
     * 提交验收
     */
    private void confirmAccept(){
        // Submits with is_one_accept 0 only after the right button confirms; the left button just
        // closes the dialog.
        new AlertDialogUtil.AlertDialogBuilder().setContent(getResources().getString(R.string.confirm_accept_submit)).setLeftBtnStr("取消").setRightBtnStr("确定").showAlertDialog(ArrivalAcceptOperateActivity.this, new AlertDialogUtil.OnClickListener() {
            @Override
            public void onLeftButtonClickListener() {

            }

            @Override
            public void onRightButtonClickListener() {
                submitOrderProductAccept(0);
            }
        });
    }
    /**
     * 提交验收
     *
     * @param isOneAccept,是否一次性验收，0为否，1为是（强制验收）
     */
    private void submitOrderProductAccept(int isOneAccept) {
        // The loading dialog is dismissed in onCompleted or onError. The payload carries the whole
        // list as JSON under accept_info, unchanged defaults included.
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        RequestParams requestParams = new RequestParams();
        requestParams.put("order_supplier_id", String.valueOf(orderId));
        requestParams.put("is_one_accept", isOneAccept + "");
        requestParams.put("accept_info", JsonConverter.toJsonString(submitAcceptInfoList));
        GeneralServiceBiz.getInstance(this).submitOrderProductAccept(requestParams, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(ArrivalAcceptOperateActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                // On success the server description is toasted, SubmitOrderEvent is posted for
                // EventBus subscribers and the screen closes. A relogin code forces the login flow
                // without a toast, and other codes only toast.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    ToastView.showAutoDismiss(ArrivalAcceptOperateActivity.this, response.getDescription());
                    EventBus.getDefault().post(new SubmitOrderEvent());
                    ArrivalAcceptOperateActivity.this.finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())){
                    LoginActivity.startActivityForceExit(ArrivalAcceptOperateActivity.this);
                } else{
                    ToastView.showAutoDismiss(ArrivalAcceptOperateActivity.this, response.getDescription());
                }
            }
        });
    }
}
