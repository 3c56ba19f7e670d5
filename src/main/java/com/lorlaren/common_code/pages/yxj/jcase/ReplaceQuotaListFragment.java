/*
 * Shows the alternative options for a quota item and acts on the user's pick, driven by
 * ReplaceProductListViewModel. The arguments decide the mode. Without a bill item, a tap loads the
 * option's original product info and shows it in WJProductDialogFragment. With one, a tap fills
 * the save params from the bill item and saves the choice against the given version. The first
 * page loads shortly after the view is set up, and the observers map the ViewModel's action codes
 * to the spinner, loading dialog, empty view, toasts and a reload dialog; a successful save posts
 * RefreshPredictPriceDataEvent and closes the screen.
 */
package com.lorlaren.common_code.pages.yxj.jcase;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.InputMethodUtils;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BillItemBean;
import com.lorlaren.common_code.bean.ProductOriginalInfo;
import com.lorlaren.common_code.bean.ReplaceProductBean;
import com.lorlaren.common_code.callback.RefreshPredictPriceDataEvent;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.databinding.FragmentReplaceQuotaListBinding;
import com.lorlaren.common_code.pages.AppBaseFragmentX;
import com.lorlaren.common_code.pages.yxj.adapter.ReplaceQuotaAdapter;
import com.lorlaren.common_code.pages.yxj.widget.WJProductDialogFragment;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 另谋他选
 */
public class ReplaceQuotaListFragment extends AppBaseFragmentX<FragmentReplaceQuotaListBinding, ReplaceProductListViewModel> {

    private String tempId;
    private String version;
    private String billId;
    private BillItemBean billItemBean;

    private ReplaceQuotaAdapter replaceProductAdapter;
    private WJProductDialogFragment wjProductDialogFragment;
    private EmptyView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_replace_quota_list;
    }

    /**
     * Reads the arguments set by ReplaceQuotaListActivity; when billItemBeanStr parses to a
     * BillItemBean, that bean's temp_id overrides the temp_id argument, and a null result leaves
     * the argument value in place.
     */
    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tempId = bundle.getString("temp_id");
            String billItemBeanStr = bundle.getString("billItemBeanStr");
            if (billItemBeanStr != null) {
                billItemBean = JsonConverter.parseObjectFromJsonString(billItemBeanStr, BillItemBean.class);
                if (billItemBean != null) {
                    // Concatenating with an empty string turns whatever getTemp_id returns into
                    // the text later sent as item_id in the list request.
                    tempId = billItemBean.getTemp_id() + "";
                }
            }
            version = bundle.getString("version");
            billId = bundle.getString("BILL_ID");
        }
    }

    @Override
    protected void initView(View rootView) {
        initParams();
        binding.headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.finish();
            }
        });
        binding.headView.setTitle("定额可选项");
        /**可选项*/
        replaceProductAdapter = new ReplaceQuotaAdapter(mContext);
        binding.rvProductList.setAdapter(replaceProductAdapter);
        emptyView = new EmptyView(mContext);
        replaceProductAdapter.setEmptyView(emptyView);
        // Hides the soft keyboard each time the list stops scrolling.
        binding.rvProductList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    InputMethodUtils.hide(mContext);
                }
            }
        });

        wjProductDialogFragment = new WJProductDialogFragment();
        replaceProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // billItemBean decides the mode: when it is null the user is only browsing, so the
                // tapped option's obj_id goes into sku_id and its original info is fetched for the
                // dialog.
                if (billItemBean == null) {
                    ReplaceProductBean replaceProductBean = replaceProductAdapter.getData().get(position);
                    viewModel.productParam.put("sku_id", replaceProductBean.getObj_id()+"");
                    viewModel.getProductOriginalInfo();
                } else {
                    // Replace mode: the save carries the bill and item identity from billItemBean
                    // plus the tapped option's obj_id, and version goes to the server as
                    // max_version.
                    viewModel.saveParam.setBill_id(billId);
                    viewModel.saveParam.setItem_id(billItemBean.getItem_id());
                    viewModel.saveParam.setObj_id(replaceProductAdapter.getData().get(position).getObj_id());
                    viewModel.saveParam.setSpace_id(billItemBean.getSpace_id());
                    viewModel.saveParam.setItem_type(billItemBean.getItem_type());
                    viewModel.saveParam.setSuper_item_id(billItemBean.getSuper_item_id());
                    viewModel.repProductSave(version);
                }

            }
        });

        // Runs 500 ms later; item_id has to be put before the TOP load, because the request reads
        // it from the shared params.
        binding.swipyContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewModel.replaceProductParam.put("item_id", tempId);
                viewModel.getReplaceProductList(SwipyRefreshLayoutDirection.TOP);
            }
        },500);

    }

    @Override
    protected void initViewObservable() {
        viewModel.replaceProductLiveData.observe(this, new Observer<List<ReplaceProductBean>>() {
            @Override
            public void onChanged(List<ReplaceProductBean> replaceProductBeans) {
                // Each emission replaces the adapter data, so a later page is shown in place of
                // the earlier one; in replace mode the current item's obj_id is passed to the
                // adapter after the data is set.
                replaceProductAdapter.setNewData(replaceProductBeans);
                if(billItemBean!=null){
                    replaceProductAdapter.setProductId(billItemBean.getObj_id());
                }
            }
        });
        /**商品信息*/
        viewModel.productOriginalInfoLiveData.observe(this, new Observer<ProductOriginalInfo>() {
            @Override
            public void onChanged(ProductOriginalInfo productOriginalInfo) {
                wjProductDialogFragment.setProductOriginalInfo(productOriginalInfo);
                // The same dialog instance is reused and shown again for each product that is
                // fetched.
                wjProductDialogFragment.show(getFragmentManager(), "wjProductDialogFragment");
            }
        });

        viewModel.viewActionEvent.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent viewActionEvent) {
                switch (viewActionEvent.getAction()) {
                    case 1:/**开始刷新*/
                        binding.swipyContainer.setRefreshing(true);
                        break;
                    case 2:/*刷新结束*/
                        binding.swipyContainer.setRefreshing(false);
                        break;
                    case 4:/**网络错误*/
                        binding.swipyContainer.setRefreshing(false);
                        // Only REPLACE_PRODUCT-tagged events change the empty view; other events
                        // just stop the spinner.
                        if (viewActionEvent.getTag() == ReplaceProductListViewModel.REPLACE_PRODUCT)
                            emptyView.setNetErrorView(viewActionEvent.getThrowable());
                        break;
                    case 5:/**接口错误*/
                        binding.swipyContainer.setRefreshing(false);
                        if (viewActionEvent.getTag() == ReplaceProductListViewModel.REPLACE_PRODUCT)
                            emptyView.setApiErrorView(viewActionEvent.getMessage());
                        break;
                    case 3:/**空数据*/
                        binding.swipyContainer.setRefreshing(false);
                        if (viewActionEvent.getTag() == ReplaceProductListViewModel.REPLACE_PRODUCT) {
                            emptyView.setEmptyViewSubTitle(viewActionEvent.getMessage());
                            emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        }
                        break;
                }
            }
        });

        viewModel.progressLiveData.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent viewActionEvent) {
                switch (viewActionEvent.getAction()){
                    case 1:
                        // These codes come from the brand, original-info and save requests: 1
                        // shows a loading dialog, 2 closes it, and 4 and 5 close it and show the
                        // message as a toast.
                        ProgressDialogUtil.showLoadingDialog(ReplaceQuotaListFragment.this.getActivity(),
                                R.string.loading);
                        break;
                    case 4:
                    case 5:
                        ProgressDialogUtil.dismissLoadingDialog();
                        ToastView.showAutoDismiss(mContext, viewActionEvent.getMessage());
                        break;
                    case 2:
                        ProgressDialogUtil.dismissLoadingDialog();
                        break;

                    // Code 10 comes from a data-version conflict on save; the one-button dialog
                    // posts a refresh event and leaves this screen open.
                    case 10:
                        new AlertDialogUtil.AlertDialogBuilder()
                                .setContent(mContext.getResources().getString(R.string.reload_data))
                                .setRightBtnStr("重新加载")
                                .showOneButtonAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                                    @Override
                                    public void onRightButtonClickListener() {
                                        EventBus.getDefault().post(new RefreshPredictPriceDataEvent("replace_product"));
                                    }

                                    @Override
                                    public void onLeftButtonClickListener() {

                                    }
                                });
                        break;
                }
            }
        });

        viewModel.productSaveLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The refresh event is posted before the screen closes, with the same
                // "replace_product" tag as the reload in the version dialog.
                EventBus.getDefault().post(new RefreshPredictPriceDataEvent("replace_product"));
                viewModel.finish();
            }
        });

    }

    @Override
    public String getPageId() {
        return null;
    }
}
