/*
 * Shows the products ordered under one class for one customer, with an item count and a summed
 * amount. startActivity puts the class id and customer id into the intent, initParam reads them
 * back, and initViews wires up the list, the empty view and pull-to-refresh before scheduling the
 * first fetch. getOrderProductList sends both ids and shows the refresh spinner. Its observer then
 * fills ShoppingDetailAdapter and computes the total, or switches the empty view to an error
 * state. The spinner is stopped in onCompleted or onError.
 */
package com.lorlaren.common_code.pages.pricestore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ProductOrderBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.Util;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.math.BigDecimal;

import rx.Observer;

public class ShoppingDetaillListActivity extends AppBaseActivity {

    private String class_id;
    private String csrCustomerId;
    private SwipyRefreshLayout swipyContainer;

    private EmptyView emptyView;
    private ShoppingDetailAdapter shoppingDetailAdapter;
    private View llTotal;
    private TextView tvTotalNum;
    private TextView tvTotalAmount;

    /**
     * The extra keys written here must match the ones read in initParam.
     */
    public static void startActivity(Context context, String class_id, String csrCustomerId) {
        Intent intent = new Intent(context, ShoppingDetaillListActivity.class);
        intent.putExtra("class_id", class_id);
        intent.putExtra("csr_customer_id", csrCustomerId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_detail);
        initParam();
        initViews();
    }

    /**
     * Leaves both ids null when there is no intent; getOrderProductList still sends the request
     * with those values.
     */
    private void initParam() {
        Intent intent = getIntent();
        if (intent != null) {
            class_id = intent.getStringExtra("class_id");
            csrCustomerId = intent.getStringExtra("csr_customer_id");
        }
    }

    private void initHeadView() {
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("商品清单");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The findViewById calls rely on setContentView having run in onCreate before this method.
     */
    private void initViews() {
        initHeadView();

        swipyContainer = findViewById(R.id.swipy_container);
        RecyclerView rvList = findViewById(R.id.rv_shopping_detail_list);

        llTotal = findViewById(R.id.ll_total);
        tvTotalNum = findViewById(R.id.tv_total_num);
        tvTotalAmount = findViewById(R.id.tv_total_amount);

        rvList.setLayoutManager(new LinearLayoutManager(this));

        shoppingDetailAdapter = new ShoppingDetailAdapter();
        rvList.setAdapter(shoppingDetailAdapter);

        emptyView = new EmptyView(this);
        // The adapter shows this view whenever its data list is empty. The request callbacks
        // change its subtitle and image in place rather than replacing it.
        shoppingDetailAdapter.setEmptyView(emptyView);

        swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getOrderProductList();
            }
        });

        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The first load runs 500 ms later on the UI thread, after onCreate has returned, and goes
        // through the same path as a manual refresh.
        swipyContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                getOrderProductList();
            }
        }, 500);
    }

    private void getOrderProductList() {
        RequestParams map = new RequestParams();
        map.put("class_id", class_id);
        // Concatenating with "" sends the text "null" when no customer id was passed.
        map.put("csr_customer_id", csrCustomerId + "");

        // Turns the spinner on for the delayed first load; a pull gesture already has it running.
        if (!swipyContainer.isRefreshing()) {
            swipyContainer.setRefreshing(true);
        }

        GeneralServiceBiz.getInstance(this).getOrderProductList(map,
                new Observer<BaseResponse<BaseListResponseData<ProductOrderBean>>>() {
                    @Override
                    public void onCompleted() {
                        swipyContainer.setRefreshing(false);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        swipyContainer.setRefreshing(false);
                        // A failed request keeps the old rows and only changes the empty view,
                        // which is visible only when the list is empty.
                        emptyView.setEmptyViewSubTitle(throwable.getMessage());
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_net_error_view);
                    }

                    @Override
                    public void onNext(BaseResponse<BaseListResponseData<ProductOrderBean>> baseListResponseDataBaseResponse) {

                        if (Constants.RESPONSE_OK.equals(baseListResponseDataBaseResponse.getCode())) {
                            // A success without data or without a list returns early, leaving the
                            // previous rows and the total bar unchanged.
                            if (baseListResponseDataBaseResponse.getData() == null || baseListResponseDataBaseResponse.getData().getList() == null) {
                                return;
                            }
                            // The total bar is shown for any successful list, including an empty
                            // one, where the amount stays 0.00.
                            llTotal.setVisibility(View.VISIBLE);
                            shoppingDetailAdapter.setNewData(baseListResponseDataBaseResponse.getData().getList());
                            if (baseListResponseDataBaseResponse.getData().getList() == null || baseListResponseDataBaseResponse.getData().getList().size() == 0) {
                                emptyView.setEmptyViewSubTitle("没有相关内容");
                                emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                            }
                            BigDecimal totalPrice = new BigDecimal("0.00");

                            for (ProductOrderBean dataBean : baseListResponseDataBaseResponse.getData().getList()) {
                                // Amounts are summed as BigDecimal. For a row with price 1250 and
                                // quantity 3, 1250 / 100 = 12.5 and 12.5 × 3 = 37.5 is added to
                                // the total.
                                BigDecimal prd_price_sale = new BigDecimal(dataBean.getPrd_price_sale()).divide(new BigDecimal("100"));
                                BigDecimal prd_num = new BigDecimal(dataBean.getPrd_num());
                                BigDecimal multiply = prd_price_sale.multiply(prd_num);
                                totalPrice = totalPrice.add(multiply);
                            }

                            tvTotalAmount.setText(Util.getMoneyFormatString(totalPrice));
                            // The item count comes from the response's total field, not from the
                            // list size. The currency sign is colored through an HTML font tag.
                            tvTotalNum.setText(Html.fromHtml("共计" + baseListResponseDataBaseResponse.getData().getTotal() + "项产品 合计：<font color= '#FA9125'>¥</font>"));

                        } else if (Constants.RESPONSE_RELOGIN.equals(baseListResponseDataBaseResponse.getCode())) {
                            // The server's re-login code sends the user to the login screen
                            // through the forced-exit entry point.
                            LoginActivity.startActivityForceExit(ShoppingDetaillListActivity.this);
                        } else {
                            // Any other response code shows the server's description in the empty
                            // view.
                            emptyView.setApiErrorView(baseListResponseDataBaseResponse.getDescription());
                        }

                    }
                });
    }

    @Override
    public String getPageId() {
        return "page_goods_detail";
    }
}
