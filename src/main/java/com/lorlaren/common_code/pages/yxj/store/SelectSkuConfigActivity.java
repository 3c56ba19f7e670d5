/*
 * Lists the SKUs of one product for selection. startActivity sends the SKU beans as a JSON string
 * in the intent; onCreate parses them back, fills missing SKU images with the product picture,
 * titles the header with the first SKU's name and binds them to a list. Tapping a row fetches that
 * SKU's original info under a loading dialog and, on an OK code, hands it to a single reused
 * dialog fragment and shows it. A relogin code forces exit to the login screen, and other failures
 * show a toast.
 */
package com.lorlaren.common_code.pages.yxj.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ProductOriginalInfo;
import com.lorlaren.common_code.bean.ReplaceProductBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.yxj.adapter.ReplaceProductAdapter;
import com.lorlaren.common_code.pages.yxj.widget.WJProductDialogFragment;
import com.lorlaren.common_code.utils.Constants;

import java.util.List;

import rx.Observer;

/**
 * 选择sku界面
 */
public class SelectSkuConfigActivity extends AppBaseActivity {

    /**
     * Product picture used as the image for any SKU that has none.
     */
    private String spuPic;
    private List<ReplaceProductBean> replaceProductBeanList;
    /**
     * Created once in onCreate and reused for every tap; each success sets new data before showing
     * it.
     */
    private WJProductDialogFragment wjProductDialogFragment;

    /**
     * The list travels as a JSON string under "sku_list", which onCreate parses with the same key.
     */
    public static void startActivity(Context context, String spuPic, List<ReplaceProductBean> replaceProductBeanList) {
        Intent intent = new Intent(context, SelectSkuConfigActivity.class);
        intent.putExtra("spuPic", spuPic);
        intent.putExtra("sku_list", JsonConverter.toJsonString(replaceProductBeanList));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sku_config);

        Intent intent = getIntent();
        if (intent != null) {
            spuPic = intent.getStringExtra("spuPic");
            replaceProductBeanList = JsonConverter.parseListFromJsonString(intent.getStringExtra("sku_list"), ReplaceProductBean.class);
            // Fallback applies only when a product picture was passed: a SKU with an empty image
            // gets spuPic, one with its own image keeps it.
            if (!TextUtils.isEmpty(spuPic)) {
                for (ReplaceProductBean replaceProductBean : replaceProductBeanList) {
                    if (TextUtils.isEmpty(replaceProductBean.getSku_img())) {
                        replaceProductBean.setSku_img(spuPic);
                    }
                }
            }
        }
        HeadView headView = findViewById(R.id.head_view);
        // Beans built by GoodsStoreViewModel.getSkuList all carry the same product name, so the
        // first one titles the page; an empty list keeps the default title.
        if(replaceProductBeanList.size()>0){
            headView.setTitle(replaceProductBeanList.get(0).getName());
        }
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv_sku_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final ReplaceProductAdapter replaceProductAdapter = new ReplaceProductAdapter(this);
        recyclerView.setAdapter(replaceProductAdapter);
        replaceProductAdapter.setNewData(replaceProductBeanList);

        wjProductDialogFragment = new WJProductDialogFragment();

        // A tap requests details by obj_id, which getSkuList fills with the SKU id.
        replaceProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                ReplaceProductBean replaceProductBean = replaceProductAdapter.getItem(position);
                getProductOriginalInfo(replaceProductBean.getObj_id());
            }
        });
    }

    @Override
    public String getPageId() {
        return null;
    }

    /**
     * Same request as GoodsStoreViewModel.getProductOriginalInfo, but this one drives the loading
     * dialog, toasts and detail dialog directly instead of publishing LiveData.
     */
    public void getProductOriginalInfo(final int skuId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("sku_id", ""+skuId);
        // The blocking dialog is dismissed in onCompleted on success and in onError on failure.
        ProgressDialogUtil.showLoadingDialog(SelectSkuConfigActivity.this, R.string.loading);
        GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getProductOriginalInfo(requestParams, new Observer<BaseResponse<ProductOriginalInfo>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(SelectSkuConfigActivity.this, e.getMessage());
            }

            @Override
            public void onNext(BaseResponse<ProductOriginalInfo> productOriginalInfoBaseResponse) {
                if (Constants.RESPONSE_OK.equals(productOriginalInfoBaseResponse.getCode())) {
                    wjProductDialogFragment.setProductOriginalInfo(productOriginalInfoBaseResponse.getData());
                    // Once the page has saved its state (left or gone) no dialog can be added; the
                    // next tap shows the details.
                    if (!getSupportFragmentManager().isStateSaved()) {
                        wjProductDialogFragment.show(getSupportFragmentManager(), "wjProductDialogFragment");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(productOriginalInfoBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(BaseApplication.getInstance(), productOriginalInfoBaseResponse.getDescription());
                    // A relogin code toasts the server text, then sends the user to the login
                    // screen with a forced exit.
                    LoginActivity.startActivityForceExit(SelectSkuConfigActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(productOriginalInfoBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(SelectSkuConfigActivity.this, productOriginalInfoBaseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(SelectSkuConfigActivity.this, productOriginalInfoBaseResponse.getDescription());
                }
            }
        });
    }
}
