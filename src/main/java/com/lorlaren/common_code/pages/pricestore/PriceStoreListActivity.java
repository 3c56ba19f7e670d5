/*
 * Loads a price quote by the short code passed in the launching Intent and shows it as three
 * tabbed fragments, with an item count and total at the bottom. onCreate reads the extras, builds
 * the views and starts getBillBriefByCode; a successful response stores the brief and hands it to
 * setPageData, which fills the totals and wires the pager and tabs. Tapping the price area calls
 * getAdditionList, which combines that stored brief with fetched extra costs into a PriceStoreInfo
 * and shows it in a reusable dialog. The arrow icon points up while that dialog is open and down
 * otherwise.
 */
package com.lorlaren.common_code.pages.pricestore;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AdditionBean;
import com.lorlaren.common_code.bean.ArrowStatus;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.BillBriefByCodeBean;
import com.lorlaren.common_code.bean.PriceStoreInfo;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.BigDecimalUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.Util;
import com.lorlaren.common_code.widget.CustomViewPager;

import java.math.BigDecimal;
import java.util.List;

import rx.Observer;

/**
 * <p>
 * 报价单列表
 * </p>
 */
public class PriceStoreListActivity extends AppBaseActivity {

    /**
     * R.id.ll_loading_failed	加载失败布局
     */
    private View llLoadingFailed;

    /**
     *  R.id.ll_total	合计布局
     */
    private View llTotal;


    /**
     * R.id.tv_fail_content	错误内容
     */
    private TextView tvFailContent;

    /**
     *  R.id.vp_container	vp
     */
    private CustomViewPager vpContainer;


    /**
     *  R.id.rg_tab	rg
     */
    private RadioGroup rgTab;

    /**
     * R.id.tv_total_num	总数量
     */
    private TextView tvTotalNum;

    /**
     *  R.id.tv_total_amount	总价
     */
    private TextView tvTotalAmount;

    /**
     *  R.id.ll_price_info	价格
     */
    private View llpriceInfo;

    /**
     *  R.id.iv_price_info	价格
     */
    private ImageView ivPriceInfo;

    /**
     *  R.id.view_top_divider	分割线
     */
    private View viewTopDivider;

    /**
     *  标识
     */
    private String last_price_id;

    /**
     *  标题
     */
    private String title;


    /**
     * Id of the loaded brief, set only by a successful getBillBriefByCode and sent as "bill_id" by
     * getAdditionList.
     */
    private String billBriefId;

    /**
     * The three pages in tab order (space, category, label); the pager adapter reads position and
     * count from this array.
     */
    private Fragment[] fragments;

    /**
     * Created once in initParam and reused for every tap on the price area; its dismiss listener
     * resets the arrow.
     */
    private WJPriceStoreInfoDialogFragment wjPriceStoreInfoDialogFragment;
    private PriceStoreBySpaceFragment priceStoreListBySpace;
    private PriceStoreByCateFragment priceStoreListByCate;
    private PriceStoreByLabelFragment priceStoreListByLabel;

    /**
     * Latest successful brief; setPageData and getAdditionList both read it, so neither can run
     * before a successful load.
     */
    private BillBriefByCodeBean billBriefByCodeBean;

    /**
     * Kept so the anonymous observers can pass the activity to
     * LoginActivity.startActivityForceExit.
     */
    private Activity mActivity;

    /**
     * Launches with only the code; the title extra stays absent, so the header falls back to the
     * default title.
     */
    public static void startActivity(Context context, String last_price_id) {
        Intent intent = new Intent(context, PriceStoreListActivity.class);
        intent.putExtra("last_price_id", last_price_id);
        context.startActivity(intent);
    }

    /**
     * The extra keys here must match the ones initParam reads back.
     */
    public static void startActivity(Context context, String last_price_id, String title) {
        Intent intent = new Intent(context, PriceStoreListActivity.class);
        intent.putExtra("last_price_id", last_price_id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_list);
        mActivity = this;
        // Must run before initViews, which registers a listener on the dialog created here and
        // starts a load that sends last_price_id.
        initParam();
        initViews();
    }

    @Override
    public String getPageId() {
        return "page_price_store";
    }




    private void initParam() {
        Intent intent = getIntent();
        last_price_id = intent.getStringExtra("last_price_id");
        title = intent.getStringExtra("title");
        wjPriceStoreInfoDialogFragment = new WJPriceStoreInfoDialogFragment();
    }


    private void initHeadView() {
        HeadView flHeadView = (HeadView) findViewById(R.id.head_view);
        // A null or empty title extra gives the default header text.
        if (TextUtils.isEmpty(title)) flHeadView.setTitle("报价单");
        else flHeadView.setTitle(title);

        flHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViews() {
        initHeadView();
        vpContainer = (CustomViewPager) findViewById(R.id.vp_container);
        rgTab = (RadioGroup) findViewById(R.id.rg_tab);
        viewTopDivider = findViewById(R.id.view_top_divider);
        tvTotalNum = (TextView) findViewById(R.id.tv_total_num);
        tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        llTotal = findViewById(R.id.ll_total);
        llpriceInfo = findViewById(R.id.ll_price_info);
        ivPriceInfo = (ImageView) findViewById(R.id.iv_price_info);

        llLoadingFailed = findViewById(R.id.ll_loading_failed);
        tvFailContent = (TextView) findViewById(R.id.tv_fail_content);
        View tvConnectNet = findViewById(R.id.tv_connect_net);

        priceStoreListBySpace = new PriceStoreBySpaceFragment();
        priceStoreListByCate= new PriceStoreByCateFragment();
        priceStoreListByLabel= new PriceStoreByLabelFragment();

        // First load starts as soon as the views are bound; the retry button below calls the same
        // method again.
        getBillBriefByCode();


        tvConnectNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBillBriefByCode();
            }
        });
        llpriceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAdditionList();
            }
        });

        wjPriceStoreInfoDialogFragment.setOnDismissListener(new WJPriceStoreInfoDialogFragment.OnDismissListener() {
            @Override
            public void dismiss() {
                changeArrowState(ivPriceInfo, ArrowStatus.DOWN);
            }
        });
    }


    /**
     * 根据报价单短链码获取报价单信息
     */
    private void getBillBriefByCode() {
        // Hides the totals bar until data arrives and shows a loading dialog that onCompleted or
        // onError closes. An OK code stores the brief and calls setPageData, the relogin code
        // forces a new login, and any other code or a thrown error shows the failure layout with
        // the message. The failure layout is hidden again only in setPageData.
        RequestParams params = new RequestParams();
        params.put("code", last_price_id);
        llTotal.setVisibility(View.GONE);
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        GeneralServiceBiz.getInstance(this).getBillBriefByCode(params, new Observer<BaseResponse<BillBriefByCodeBean>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                llLoadingFailed.setVisibility(View.VISIBLE);
                tvFailContent.setText(e.getMessage());
            }

            @Override
            public void onNext(BaseResponse<BillBriefByCodeBean> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    billBriefId = response.getData().getId();
                    billBriefByCodeBean = response.getData();
                    setPageData();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    LoginActivity.startActivityForceExit(mActivity);
                } else {
                    llLoadingFailed.setVisibility(View.VISIBLE);
                    tvFailContent.setText(response.getDescription());
                }
            }
        });
    }


    /**
     * 根据报价单Id 获取追加费用和费用说明
     */
    private void getAdditionList() {
        // Sends the stored bill id; on an OK response it builds the dialog's data from the fetched
        // extra costs plus values of the already loaded brief.
        RequestParams params = new RequestParams();
        params.put("bill_id", billBriefId);
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        GeneralServiceBiz.getInstance(this).getBillAdditionList(params, new Observer<BaseResponse<List<AdditionBean>>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(PriceStoreListActivity.this, e.getMessage());
            }

            @Override
            public void onNext(BaseResponse<List<AdditionBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    List<AdditionBean> additionCost = response.getData();
                    PriceStoreInfo priceStoreInfo = new PriceStoreInfo();
                    //金额
                    priceStoreInfo.setPackage_real_total_price(billBriefByCodeBean.getResult().getStrike());
                    //总报价
                    priceStoreInfo.setPackage_total_price(BigDecimalUtils.getDecimalByStr(billBriefByCodeBean.getResult().getSku_strike()).add(BigDecimalUtils.getDecimalByStr(billBriefByCodeBean.getResult().getQuota_strike())).toString());

                    priceStoreInfo.setDes(billBriefByCodeBean.getRemark());
                    priceStoreInfo.setAdditionBeanList(additionCost);
                    //价格说明
                    changeArrowState(ivPriceInfo, ArrowStatus.UP);
                    wjPriceStoreInfoDialogFragment.setPriceStoreInfo(priceStoreInfo);
                    wjPriceStoreInfoDialogFragment.show(getSupportFragmentManager(), "dialog");
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    LoginActivity.startActivityForceExit(mActivity);
                } else {
                    ToastView.showAutoDismiss(PriceStoreListActivity.this, response.getDescription());
                }
            }
        });
    }




    /**
     * Reveals the tabs and totals and hides the failure layout, then passes the same Bundle
     * holding the brief to all three fragments before they go into the pager.
     */
    private void setPageData(){

        rgTab.setVisibility(View.VISIBLE);
        viewTopDivider.setVisibility(View.VISIBLE);
        changeArrowState(ivPriceInfo, ArrowStatus.DOWN);
        llLoadingFailed.setVisibility(View.GONE);

        llTotal.setVisibility(View.VISIBLE);
        // Built through Html.fromHtml so the currency sign after the item count shows in orange.
        tvTotalNum.setText(Html.fromHtml("共计" + billBriefByCodeBean.getResult().getItem_num() + "项产品 合计：<font color= '#FA9125'>¥</font>"));
        // Amount is divided by 100 before formatting, e.g. "123456" gives 1234.56; dividing by 100
        // always ends in a finite decimal, so the exact divide cannot throw here.
        tvTotalAmount.setText(Util.getMoneyFormatString((BigDecimalUtils.getDecimalByStr(billBriefByCodeBean.getResult().getStrike())).divide(new BigDecimal("100"))));
        wjPriceStoreInfoDialogFragment.setAmount(billBriefByCodeBean.getResult().getItem_num());

        Bundle bundle = new Bundle();
        bundle.putSerializable("bill_brief_bean", billBriefByCodeBean);

        priceStoreListBySpace.setArguments(bundle);
        priceStoreListByCate.setArguments(bundle);
        priceStoreListByLabel.setArguments(bundle);

        fragments = new Fragment[]{
                priceStoreListBySpace,
                priceStoreListByCate,
                priceStoreListByLabel
        };
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }


            @Override
            public int getCount() {
                return fragments.length;
            }
        };
        vpContainer.setAdapter(fragmentPagerAdapter);
        // With three pages, a limit of 2 keeps every page loaded from any position, so switching
        // tabs does not rebuild a fragment.
        vpContainer.setOffscreenPageLimit(2);
        // Swiping is turned off, so the radio tabs are the only way to change page.
        vpContainer.setNoScroll(true);
        vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Each of the three positions keeps swiping disabled after a page change.
                if(position == 0){
                    vpContainer.setNoScroll(true);
                }else if(position == 1){
                    vpContainer.setNoScroll(true);
                }else if(position == 2){
                    vpContainer.setNoScroll(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio button to its page index 0, 1 or 2; any other id leaves the page
                // as it is.
                if(checkedId == R.id.rb_1){
                    vpContainer.setCurrentItem(0);

                }else if(checkedId == R.id.rb_2){
                    vpContainer.setCurrentItem(1);


                }else if(checkedId == R.id.rb_3){
                    vpContainer.setCurrentItem(2);
                }
            }
        });
    }

    /**
     * Sets rotation to 0 degrees for UP and 180 for DOWN; start and end values are equal, so the
     * icon takes the new angle without a visible turn.
     */
    private void changeArrowState(ImageView imageView, ArrowStatus upAndDown) {
        if (upAndDown == ArrowStatus.UP) {
            ObjectAnimator rotationAnimator= ObjectAnimator.ofFloat(imageView, "rotation", 0f,0f);
            rotationAnimator.setDuration(400);
            rotationAnimator.start();
        } else if (upAndDown == ArrowStatus.DOWN) {
            ObjectAnimator rotationAnimator= ObjectAnimator.ofFloat(imageView, "rotation", 180f,180f);
            rotationAnimator.setDuration(400);
            rotationAnimator.start();
        }
    }
}
