/*
 * Shows one supplier order's details and a per-product acceptance count, loaded by order id.
 * startActivity puts the id in the intent. onCreate lets the window draw under a transparent
 * status bar, reads the id, binds the views and schedules the first load; later loads come from
 * pull-to-refresh. getOrderDetailInfo sends the request and, on a success code, passes the data to
 * setOrderDetailInfo. That method fills the header, address, product rows and parameter panel, and
 * keeps the bean for the header's right-hand button. A scroll listener swaps the header between a
 * transparent look and an opaque one, and supllierPhone feeds the bottom call button.
 */
package com.lorlaren.common_code.pages.scm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.scm.bean.AcceptInfo;
import com.lorlaren.common_code.pages.scm.bean.DeliverAddressDetailBean;
import com.lorlaren.common_code.pages.scm.bean.LabelValueBean;
import com.lorlaren.common_code.pages.scm.bean.SubOrderDetailBean;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.Util;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJProjectInfoItemView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * desc 待验收详情
 */
public class ArrivalAcceptDetailActivity extends AppBaseActivity {

    private HeadView mHeadView;
    private SwipyRefreshLayout mSwipContainer;
    private NestedScrollView nestScrollView;
    private TextView tvSupplierName;
    private ImageView ivOrderState;
    private TextView tvOrderState;
    private TextView tvDate;
    private View ivAddress;
    private TextView tvContactNamePhone;
    private TextView tvAddress;
    private LinearLayout llProductContainer;
    private View llOrderDetailParamPanel;

    private WJProjectInfoItemView wjOrderLeaveMsg;
    private WJProjectInfoItemView wjOrderNumber;
    private WJProjectInfoItemView wjOrderDate;
    private WJProjectInfoItemView wjOrderSend;
    private WJProjectInfoItemView wjOrderInstall;
    private WJProjectInfoItemView wjOrderTotalAmount;
    /**
     * Set only from a response that carries supplier info, and null until then.
     */
    private String supllierPhone;
    /**
     * Holds the last successfully loaded detail and stays null before the first load, so the
     * right-hand header button ignores taps until then.
     */
    private SubOrderDetailBean orderDetailInfo;
    /**
     * Sent as order_supplier_id. It is 0 when the intent extra is missing.
     */
    private int orderId;

    /**
     * The key "order_id" must match the one initParam reads.
     */
    public static void startActivity(Context context, int orderId) {
        Intent intent = new Intent(context, ArrivalAcceptDetailActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // 这里主要是状态栏的设置，使Activity的布局可以从statusbar顶部开始
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // 清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lets the content extend under the status bar. The spacer that
            // initHeadView sizes keeps the header itself below the bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The transparent color only takes effect because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            // was added just above.
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // orderId is read here, before initViews schedules the request that sends it.
        initParam();

        initViews();
    }

    private void initParam() {
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to 0 when the extra is absent. With a null intent, orderId keeps its
            // field default, which is also 0.
            orderId = intent.getIntExtra("order_id", 0);
        }
    }

    private void initHeadView() {
        // Sizes the spacer view to the status bar height so the header starts below the bar that
        // the window now draws under.
        findViewById(R.id.v_client_file_head).getLayoutParams().height = getStatusBarHeight(this);
        mHeadView = findViewById(R.id.head_view);
        mHeadView.setTitle("订单详情");
        // Starts in the white-on-transparent look, which the scroll listener restores whenever the
        // view is scrolled back within 50 px.
        mHeadView.setTitleColor(R.color.color_white);
        mHeadView.getRightOneTextView().setTextColor(Color.WHITE);
        mHeadView.getLeftBtn().setColorFilter(Color.WHITE);
        mHeadView.setRightOneBtnGone();
        mHeadView.setLeftTextColor(getResources().getColor(R.color.white));
        mHeadView.setLeftBtn(R.mipmap.arrow_left_white, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The right-hand text opens the record page with the loaded bean.
        mHeadView.setRightTextNoBg("业务记录", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                if (orderDetailInfo != null) {
                    CirculationRecordActivity.startActivity(ArrivalAcceptDetailActivity.this, orderDetailInfo);
                }
            }
        });
    }

    private void initViews() {
        initHeadView();
        mSwipContainer = findViewById(R.id.swipy_container);
        mSwipContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // A pull in either direction reloads the whole detail. The spinner is already showing by
        // then, so getOrderDetailInfo does not set it again.
        mSwipContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getOrderDetailInfo();
            }
        });

        nestScrollView = findViewById(R.id.nest_scroll_view);
        tvSupplierName = findViewById(R.id.tv_supplier_name);
        ivOrderState = findViewById(R.id.iv_order_state);
        tvOrderState = findViewById(R.id.tv_order_state);
        tvDate = findViewById(R.id.tv_date);
        ivAddress = findViewById(R.id.iv_address);
        tvContactNamePhone = findViewById(R.id.tv_contact_name_phone);
        tvAddress = findViewById(R.id.tv_address);
        llProductContainer = findViewById(R.id.ll_product_container);
        llOrderDetailParamPanel = findViewById(R.id.ll_order_detail_param_panel);
        // Stays hidden until setOrderDetailInfo fills it, so empty rows are not shown while
        // loading or after a failed load.
        llOrderDetailParamPanel.setVisibility(View.GONE);

        wjOrderLeaveMsg = findViewById(R.id.wj_order_leave_msg);
        wjOrderNumber = findViewById(R.id.wj_order_number);
        wjOrderDate = findViewById(R.id.wj_order_date);
        wjOrderSend = findViewById(R.id.wj_order_send);
        wjOrderInstall = findViewById(R.id.wj_order_install);
        wjOrderTotalAmount = findViewById(R.id.wj_order_total_amount);

        wjOrderLeaveMsg.setContentTextBold();
        wjOrderNumber.setContentTextBold();
        wjOrderDate.setContentTextBold();
        wjOrderSend.setContentTextBold();
        wjOrderInstall.setContentTextBold();
        wjOrderTotalAmount.setContentTextBold();


        // Each row sizes its title area from its own title length, so the titles are not aligned
        // to a common width.
        wjOrderLeaveMsg.setTitleWidth(wjOrderLeaveMsg.getTitleLength());
        wjOrderNumber.setTitleWidth(wjOrderNumber.getTitleLength());
        wjOrderDate.setTitleWidth(wjOrderDate.getTitleLength());
        wjOrderSend.setTitleWidth(wjOrderSend.getTitleLength());
        wjOrderInstall.setTitleWidth(wjOrderInstall.getTitleLength());
        wjOrderTotalAmount.setTitleWidth(wjOrderTotalAmount.getTitleLength());

        WJBlueButton btnCallPhone = findViewById(R.id.wj_bottom_btn);

        btnCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes supllierPhone as last stored.
                AppUtils.callPhone(ArrivalAcceptDetailActivity.this, supllierPhone);
            }
        });

        initNestScrollView();

        // The first load is delayed by 500 ms and goes through the same path as a pull, including
        // the spinner.
        mSwipContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                getOrderDetailInfo();
            }
        }, 500);
    }

    private void initNestScrollView() {
        // View.OnScrollChangeListener exists only from API 23, so on older devices the header
        // keeps its initial transparent look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nestScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Only scrollY is checked. Beyond 50 px the header turns white with a bottom
                    // line and black text and icons; at 50 px or less it goes back to transparent
                    // with white ones.
                    if (Math.abs(scrollY) > 50) {
                        setStatusBar(R.color.color_white, R.color.black);
                        mHeadView.setBackgroundResource(R.drawable.bottom_gray_line);
                        mHeadView.getRightOneTextView().setTextColor(Color.BLACK);
                        mHeadView.getLeftBtn().setColorFilter(Color.BLACK);
                        mHeadView.setTitleColor(R.color.black);
                        mHeadView.setLeftTextColor(getResources().getColor(R.color.black));
                    } else {
                        setStatusBar(R.color.color_transparent, R.color.color_white);
                        // A color value of 0 is fully transparent.
                        mHeadView.setBackgroundColor(0);
                        mHeadView.getRightOneTextView().setTextColor(Color.WHITE);
                        mHeadView.getLeftBtn().setColorFilter(Color.WHITE);
                        mHeadView.setTitleColor(R.color.color_white);
                        mHeadView.setLeftTextColor(getResources().getColor(R.color.white));
                    }
                    // Keeps the right icon button hidden in both looks.
                    mHeadView.setRightOneBtnGone();
                }
            });
        }
    }

    private void getOrderDetailInfo() {
        // A pull-to-refresh has already shown the spinner, so this mainly turns it on for the
        // delayed first load.
        if (!mSwipContainer.isRefreshing()) {
            mSwipContainer.setRefreshing(true);
        }
        RequestParams params = new RequestParams();
        //订单id
        params.put("order_supplier_id", String.valueOf(orderId));
        GeneralServiceBiz.getInstance(this).getOrderDetailInfo(params, new Observer<BaseResponse<SubOrderDetailBean>>() {
            @Override
            public void onCompleted() {
                // The spinner is cleared here and in onError, the two terminal callbacks.
                mSwipContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipContainer.setRefreshing(false);
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext().getApplicationContext(), e);
            }

            @Override
            public void onNext(BaseResponse<SubOrderDetailBean> subOrderDetailBeanBaseResponse) {
                // Only a success code updates the screen. Every other code shows the server's
                // description and leaves the previous content in place.
                if (Constants.RESPONSE_OK.equals(subOrderDetailBeanBaseResponse.getCode())) {
                    setOrderDetailInfo(subOrderDetailBeanBaseResponse.getData());
                } else if (Constants.RESPONSE_RELOGIN.equals(subOrderDetailBeanBaseResponse.getCode())) {
                    // For the re-login code, the description is shown first and then the user is
                    // sent to the login screen.
                    ToastView.showAutoDismiss(getApplicationContext(), subOrderDetailBeanBaseResponse.getDescription());
                    //登录过期重新登录
                    LoginActivity.startActivityForceExit(getApplicationContext());
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(subOrderDetailBeanBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext().getApplicationContext(), subOrderDetailBeanBaseResponse.getDescription());
                } else {
                    //提示错误信息
                    ToastView.showAutoDismiss(getApplicationContext().getApplicationContext(), subOrderDetailBeanBaseResponse.getDescription());
                }
            }
        });
    }

    private void setOrderDetailInfo(SubOrderDetailBean orderDetailInfo) {
        // A success response with no data leaves the current display untouched.
        if (orderDetailInfo == null) {
            return;
        }

        // Only overwritten when supplier info is present, so a response without it keeps the
        // earlier number.
        if (orderDetailInfo.getSupplier_info() != null) {
            supllierPhone = orderDetailInfo.getSupplier_info().getPhone1();
        }

        // Stored for the right-hand header button. The config callback below reads the parameter
        // instead of this field.
        this.orderDetailInfo = orderDetailInfo;
        ivOrderState.setVisibility(View.VISIBLE);

        if (orderDetailInfo.getSupplier_info() != null) {
            tvSupplierName.setText(orderDetailInfo.getSupplier_info().getName());
        }

        String date = "";
        // Each status code listed here picks an icon and the matching date getter. Any other code
        // keeps the previous icon and leaves date as the empty string.
        switch (orderDetailInfo.getStatus()) {
            case 15:
                ivOrderState.setImageResource(R.mipmap.ic_cancel_order);
                date = orderDetailInfo.getOrder_cancel_date();
                break;
            case 17:
                ivOrderState.setImageResource(R.mipmap.ic_daiqueren);
                date = orderDetailInfo.getOrder_proprietor_date();
                break;
            case 20:
                ivOrderState.setImageResource(R.mipmap.ic_to_be_shipped);
                date = orderDetailInfo.getOrder_date();
                break;
            case 30:
                ivOrderState.setImageResource(R.mipmap.ic_beihuozhong);
                date = orderDetailInfo.getOrder_confirm_date();
                break;
            case 40:
                ivOrderState.setImageResource(R.mipmap.ic_daipeisonganzhuang);
                date = orderDetailInfo.getOrder_finish_ready_date();
                break;
            case 50:
                ivOrderState.setImageResource(R.mipmap.ic_peisonganzhuangzhong);
                date = orderDetailInfo.getOrder_send_date();
                break;
            case 60:
                ivOrderState.setImageResource(R.mipmap.icon_checkout_success);
                date = orderDetailInfo.getDeliver_date();

                break;
            case 100:
                ivOrderState.setImageResource(R.mipmap.ic_youwenti);
                date = orderDetailInfo.getOrder_refuse_date();

                break;
        }
        // The status label is looked up by status id in the order_status config, and the callback
        // may run after this method returns. If the config or item is missing, or the item's name
        // is empty, tvOrderState keeps its earlier text.
        ConfigUtils.getInstance().getConfigByColumn(this, "order_status", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (config != null) {
                    Item item = config.getItemById(orderDetailInfo.getStatus());
                    if (item != null && !TextUtils.isEmpty(item.getName())) {
                        tvOrderState.setText(item.getName());
                    }
                }
            }
        });


        // The date is shown in parentheses after its seconds are removed. For an unlisted status,
        // the empty string is what gets passed.
        tvDate.setText("(" + DateUtils.getRemoveSecond(date) + ")");

        ivAddress.setVisibility(View.VISIBLE);


        // Name and phone are joined by four spaces. By Java string concatenation, a null part
        // appears as the text "null".
        tvContactNamePhone.setText(orderDetailInfo.getDeliver_name_one() + "    " + orderDetailInfo.getDeliver_phone_one());

        if (!TextUtils.isEmpty(orderDetailInfo.getDeliver_address_detail())) {
            // deliver_address_detail is a JSON string that supplies the province, city and detail
            // parts. The building address and name come from the order itself and are placed
            // between the city (after a space) and the detail address.
            DeliverAddressDetailBean mDeliverAddressDetailBean = JsonConverter.parseObjectFromJsonString(orderDetailInfo.getDeliver_address_detail(), DeliverAddressDetailBean.class);
            if (mDeliverAddressDetailBean != null) {
                String address = mDeliverAddressDetailBean.getProvince_name() + mDeliverAddressDetailBean.getCity_name() + " " + orderDetailInfo.getDeliver_build_address() + orderDetailInfo.getDeliver_build_name() + mDeliverAddressDetailBean.getDetail_address();
                tvAddress.setText("地址：" + address);
            }
        }

        // Cleared first so each refresh rebuilds the product rows instead of appending to them.
        llProductContainer.removeAllViews();

        if (orderDetailInfo.getPrd_list() != null) {
            for (SubOrderDetailBean.PrdListBean prdListBean : orderDetailInfo.getPrd_list()) {

                // Inflated without a parent and added to the container at the end of this
                // iteration.
                View view = LayoutInflater.from(this).inflate(R.layout.layout_product_show_view, null);

                RoundedImageView ivProductImage = view.findViewById(R.id.riv_order_img);
                TextView tvProductName = view.findViewById(R.id.tv_order_name);
                TextView tvSku = view.findViewById(R.id.tv_sku);
                TextView tvSpace = view.findViewById(R.id.tv_space);
                TextView tvPrice = view.findViewById(R.id.tv_order_price);
                TextView tvProductNum = view.findViewById(R.id.tv_product_num);

                // Falls back to a local placeholder image when the row has no picture URL.
                if (!TextUtils.isEmpty(prdListBean.getPrd_pic())) {
                    ImageManager.getInstance().showImage(this, prdListBean.getPrd_pic(), ivProductImage);
                } else {
                    ImageManager.getInstance().showImage(this, R.mipmap.iv_no_product, ivProductImage);
                }

                tvProductName.setText(prdListBean.getPrd_title());

                // The attribute text is a JSON list of label-value pairs. Only the values are
                // shown, joined by a full-width comma, and "无" appears when the list is null or
                // the join is empty. If the attribute text itself is empty, tvSku is never set and
                // keeps its layout text.
                if (!TextUtils.isEmpty(prdListBean.getPrd_attr_info())) {
                    List<LabelValueBean> skuList = JsonConverter.parseListFromJsonString(prdListBean.getPrd_attr_info(), LabelValueBean.class);
                    List<String> arrayList = new ArrayList<>();
                    if (skuList != null) {
                        for (LabelValueBean labelValueBean : skuList) {
                            arrayList.add(labelValueBean.getValue());
                        }
                    }

                    String result = TextUtils.join("，", arrayList);

                    tvSku.setText("属性：" + (TextUtils.isEmpty(result) ? "无" : result));

                }

                // The space name also falls back to "无" when empty.
                tvSpace.setText("空间：" + (TextUtils.isEmpty(prdListBean.getSpace_name()) ? "无" : prdListBean.getSpace_name()));

                // The sale price is scaled down by 100 with an exact BigDecimal division (for
                // example, 12990 becomes 129.9), then formatted and prefixed with ¥.
                String pricesTr = "¥" + Util.getMoneyFormatNotZero(new BigDecimal(prdListBean.getPrd_price_sale()).divide(new BigDecimal("100")));
                Spannable span = new SpannableString(pricesTr);
                // Renders the ¥ sign at 9 dp, since the second argument makes the size
                // density-independent.
                span.setSpan(new AbsoluteSizeSpan(9, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                //如果有小数点
                if (pricesTr.contains(".")) {
                    // When the text has a decimal point, its last two characters are shrunk as
                    // well. For "¥129.90" that is "90"; for "¥129.9" it would be ".9".
                    span.setSpan(new AbsoluteSizeSpan(9, true), pricesTr.length() - 2, pricesTr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                tvPrice.setText(span);


                // accept_info is a JSON object that holds the accepted quantity. When the parse
                // returns null, the row shows 0 accepted.
                AcceptInfo acceptInfo = JsonConverter.parseObjectFromJsonString(prdListBean.getAccept_info(), AcceptInfo.class);

                String productNum = Util.subZeroAndDot(prdListBean.getPrd_num());

                if (acceptInfo != null) {
                    // Shown as accepted/ordered, for example 3/5, with both numbers passed through
                    // Util.subZeroAndDot.
                    tvProductNum.setText("验收数量 " + Util.subZeroAndDot(String.valueOf(acceptInfo.getNum())) + "/" + productNum);
                } else {
                    tvProductNum.setText("验收数量 " + 0 + "/" + productNum);
                }

                llProductContainer.addView(view);
            }
        }

        llOrderDetailParamPanel.setVisibility(View.VISIBLE);
        wjOrderLeaveMsg.setContentText(orderDetailInfo.getDes());
        wjOrderNumber.setContentText(orderDetailInfo.getCode());
        // Always uses order_date, unlike the header date, which depends on the status.
        wjOrderDate.setContentText(orderDetailInfo.getOrder_date());
        wjOrderSend.setContentText(orderDetailInfo.getSupplier_send_name());
        wjOrderInstall.setContentText(orderDetailInfo.getSupplier_install_name());

        // The total comes from the server's prd_total_price scaled down by 100, not from a sum of
        // the rows. Unlike the row prices, no size spans are applied.
        String priceContent = "¥" + Util.getMoneyFormatStringNotZero(new BigDecimal(orderDetailInfo.getPrd_total_price()).divide(new BigDecimal("100")));

        wjOrderTotalAmount.setContentText(priceContent);
        wjOrderTotalAmount.setContentTextColor(getResources().getColor(R.color.color_FE6012));

    }

    /**
     * Sums price_sale / 100 × prd_num over the rows, starting from 0.00 so the sum keeps at least
     * two decimal places. For example, 12990 × 2 plus 500 × 1 gives 259.8 + 5 = 264.80 before
     * formatting. The result gets the same ¥ and last-two-character spans as the row prices.
     */
    private void setAmountPrice(List<SubOrderDetailBean.PrdListBean> prdList) {
        BigDecimal totalPrice = new BigDecimal("0.00");

        if (prdList != null) {
            for (SubOrderDetailBean.PrdListBean item1 : prdList) {
                BigDecimal orderTotal = new BigDecimal("0.00");
                orderTotal = orderTotal.add((new BigDecimal(item1.getPrd_price_sale()).divide(new BigDecimal("100")).multiply(new BigDecimal(item1.getPrd_num()))));
                totalPrice = totalPrice.add(orderTotal);
            }
        }

        String priceContent = "¥" + Util.getMoneyFormatStringNotZero(totalPrice);


        Spannable span = new SpannableString(priceContent);
        span.setSpan(new AbsoluteSizeSpan(9, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //如果有小数点
        if (priceContent.contains(".")) {
            span.setSpan(new AbsoluteSizeSpan(9, true), priceContent.length() - 2, priceContent.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        wjOrderTotalAmount.setContentText(span);
        wjOrderTotalAmount.setContentTextColor(getResources().getColor(R.color.color_FE6012));
    }

    /**
     * 获得状态栏的高度
     */
    private int getStatusBarHeight(Context context) {
        //获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        //根据资源ID获取响应的尺寸值
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    @Override
    public String getPageId() {
        // No page id is reported for this screen.
        return null;
    }
}
