/*
 * Shows a bill's core configuration items in a refreshable list and opens either a replacement
 * list or a product detail dialog for a tapped item. initView reads the bill id from the arguments
 * and sets up spacing, the adapter and click handling. After a short delay it fills the view
 * model's list query and asks for the list. The view model's LiveData fields then drive the
 * screen: list data goes to the adapter, refresh state to the swipe container, error states to the
 * shared empty view, and fetched product info to a dialog.
 */
package com.lorlaren.common_code.pages.yxj.jcase;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BillItemBean;
import com.lorlaren.common_code.bean.ProductOriginalInfo;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.databinding.FragmentCoreConfigBinding;
import com.lorlaren.common_code.pages.AppBaseFragmentX;
import com.lorlaren.common_code.pages.yxj.adapter.CoreConfigAdapter;
import com.lorlaren.common_code.pages.yxj.widget.WJProductDialogFragment;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

public class CoreConfigFragment extends AppBaseFragmentX<FragmentCoreConfigBinding, ConfigExplainViewModel> {
    private CoreConfigAdapter coreConfigAdapter;
    private EmptyView emptyView;
    private WJProductDialogFragment wjProductDialogFragment;

    /**
     * Taken from the "BILL_ID" argument; stays null when there are no arguments and is then sent
     * as null in the list query.
     */
    private String billId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_core_config;
    }

    @Override
    protected void initView(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            billId = bundle.getString("BILL_ID");
        }
        // Positions 0 and 1 get a 15dp top margin and later items 10dp. Even positions get 15dp
        // left and 5dp right, and odd positions the mirror, so with two items per row the outer
        // edges get 15dp and the gap between the pair 10dp.
        binding.rvCoreConfigList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
                    outRect.top = DensityUtil.dp2px(mContext, 15);
                } else {
                    outRect.top = DensityUtil.dp2px(mContext, 10);
                }
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.left = DensityUtil.dp2px(mContext, 15);
                    outRect.right = DensityUtil.dp2px(mContext, 5);
                } else {
                    outRect.left = DensityUtil.dp2px(mContext, 5);
                    outRect.right = DensityUtil.dp2px(mContext, 15);
                }
            }
        });
        coreConfigAdapter = new CoreConfigAdapter();
        binding.rvCoreConfigList.setAdapter(coreConfigAdapter);
        emptyView = new EmptyView(mContext);
        // The view action observer later switches this same EmptyView between empty, network-error
        // and API-error states.
        coreConfigAdapter.setEmptyView(emptyView);
        coreConfigAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BillItemBean data = coreConfigAdapter.getData().get(position);
                // Items with replacements open the replacement list, others show product details
                if (data.getRep_code() == 2 || data.getRep_item_num() > 1) {
                    ReplaceProductListActivity.startActivity(mContext, data.getTemp_id() + "");
                } else {
                    // Items of type 2 get no detail lookup, so the tap is ignored.
                    if (2 == data.getItem_type()) {
                        return;
                    }
                    viewModel.productInfoParam.put("sku_id", data.getObj_id() + "");
                    // The result arrives through productOriginalInfoLiveData, whose observer fills
                    // the dialog and shows it.
                    viewModel.getProductOriginalInfo();
                }
            }
        });
        wjProductDialogFragment = new WJProductDialogFragment();

        // The list query gets the bill id and fixed filters for core items of type 1 just before
        // the load, which runs 500 ms after initView.
        binding.swipyContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewModel.productParam.put("bill_id", billId);
                viewModel.productParam.put("is_core", "1");
                viewModel.productParam.put("item_type", "1");
                viewModel.getProductList(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500L);
    }

    @Override
    protected void initViewObservable() {
        viewModel.directionLiveData.observe(this, new Observer<SwipyRefreshLayoutDirection>() {
            @Override
            public void onChanged(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                // The view model decides which edge of the swipe container may start a pull.
                binding.swipyContainer.setDirection(swipyRefreshLayoutDirection);
            }
        });
        viewModel.billItemBeanListLiveData.observe(this, new Observer<List<BillItemBean>>() {
            @Override
            public void onChanged(List<BillItemBean> billItemBeanList) {
                // setNewData replaces the whole list, so each emission must carry every item to
                // show.
                coreConfigAdapter.setNewData(billItemBeanList);
            }
        });
        viewModel.productOriginalInfoLiveData.observe(this, new Observer<ProductOriginalInfo>() {
            @Override
            public void onChanged(ProductOriginalInfo productOriginalInfo) {
                // One dialog instance is reused, and each new result replaces its product info
                // before it is shown again.
                wjProductDialogFragment.setProductOriginalInfo(productOriginalInfo);
                wjProductDialogFragment.show(getFragmentManager(), "wjProductDialogFragment");
            }
        });
        viewModel.viewActionEvent.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent viewActionEvent) {
                // Codes 1 and 2 start and stop the pull spinner. Code 3 shows an empty list with
                // the event message, 4 shows a network error from the throwable, and 5 shows an
                // API error message. Other codes are ignored.
                switch (viewActionEvent.getAction()) {
                    case 1:
                        binding.swipyContainer.setRefreshing(true);
                        break;
                    case 2:
                        binding.swipyContainer.setRefreshing(false);
                        break;
                    case 3:
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle(viewActionEvent.getMessage());
                        break;
                    case 4:
                        emptyView.setNetErrorView(viewActionEvent.getThrowable());
                        break;
                    case 5:
                        emptyView.setApiErrorView(viewActionEvent.getMessage());
                        break;
                }
            }
        });
        viewModel.progressLiveData.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent viewActionEvent) {
                // Code 1 shows a blocking loading dialog and 2 closes it. Codes 4 and 5 close it
                // and toast the event message, so an error does not leave the dialog open.
                switch (viewActionEvent.getAction()) {
                    case 4:
                    case 5:
                        ProgressDialogUtil.dismissLoadingDialog();
                        ToastView.showAutoDismiss(getContext(), viewActionEvent.getMessage());
                        break;
                    case 1:
                        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
                        break;
                    case 2:
                        ProgressDialogUtil.dismissLoadingDialog();
                        break;
                }
            }
        });
    }

    @Override
    public String getPageId() {
        return null;
    }
}
