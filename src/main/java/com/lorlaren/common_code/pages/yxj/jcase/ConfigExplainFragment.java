/*
 * Shows one bill's items as a paged list, filtered by a menu of spaces and a horizontal selector
 * of types, with a header that shows the selected type's struck total. Half a second after setup
 * it asks the view model for the space and type lists. The view model publishes both lists
 * together. The space observer then adds an "all" entry and loads page 1 of products. Each later
 * space or type tap writes one filter into productParam and reloads from page 1. Tapping a single
 * item opens a product-detail dialog, and tapping a grouped item opens a replacement list.
 * Progress and error events drive a loading dialog, a reload view, the refresh spinner and the
 * empty view.
 */
package com.lorlaren.common_code.pages.yxj.jcase;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BillItemBean;
import com.lorlaren.common_code.bean.PriceStoreSpaceBean;
import com.lorlaren.common_code.bean.ProductOriginalInfo;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.databinding.FragmentConfigExplainBinding;
import com.lorlaren.common_code.databinding.HeaderPredictPriceReadListBinding;
import com.lorlaren.common_code.pages.AppBaseFragmentX;
import com.lorlaren.common_code.pages.yxj.adapter.ConfigExplainAdapter;
import com.lorlaren.common_code.pages.yxj.adapter.ConfigExplainMenuAdapter;
import com.lorlaren.common_code.pages.yxj.widget.WJProductDialogFragment;
import com.lorlaren.common_code.utils.BigDecimalUtils;
import com.lorlaren.common_code.widget.HorizonRecyclerView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.Iterator;
import java.util.List;

/**
 * 核心配置说明书
 */
public class ConfigExplainFragment extends AppBaseFragmentX<FragmentConfigExplainBinding, ConfigExplainViewModel> {
    /**
     * 账单id
     */
    private String billId;
    /**
     * Menu of spaces. The click handler below keeps exactly one entry checked.
     */
    private ConfigExplainMenuAdapter spaceAdapter;
    private ConfigExplainAdapter configExplainAdapter;
    /**
     * One empty view shared by the list. Its image and text are set by the viewActionEvent
     * observer for the empty, network-error and API-error cases.
     */
    private EmptyView emptyView;
    /**
     * Inflated once and attached again as the adapter header each time the item list changes.
     */
    private HeaderPredictPriceReadListBinding readListHeaderView; //已读列表头布局
    /**
     * Created once here and reused for every detail response.
     */
    private WJProductDialogFragment wjProductDialogFragment; //产品详情弹框


    @Override
    protected void initView(View view) {

        // Without arguments billId stays null, and null is what gets sent as bill_id.
        Bundle arguments = getArguments();
        if (arguments != null) {
            billId = arguments.getString("BILL_ID");
        }
        // The header must exist before setListHeaderData runs, which happens from the type
        // observer and the selector.
        initHeaderViewRead();
        spaceAdapter = new ConfigExplainMenuAdapter();
        binding.rvPriceSpaceList.setAdapter(spaceAdapter);

        configExplainAdapter = new ConfigExplainAdapter();
        binding.rvPriceDetailList.setAdapter(configExplainAdapter);
        emptyView = new EmptyView(mContext);
        configExplainAdapter.setEmptyView(emptyView);


        spaceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clear every check first so that only the tapped entry ends up checked.
                Iterator<PriceStoreSpaceBean> iterator = spaceAdapter.getData().iterator();
                while (iterator.hasNext()) {
                    PriceStoreSpaceBean object = iterator.next();
                    object.setCheck(false);
                }
                spaceAdapter.getData().get(position).setCheck(true);
                spaceAdapter.notifyDataSetChanged();

                // space_id stays in productParam, so a later type change still filters by this
                // space.
                viewModel.productParam.put("space_id", spaceAdapter.getData().get(position).getSpace_id() + "");
                // TOP makes getProductList restart at page 1 and replace the list.
                viewModel.getProductList(SwipyRefreshLayoutDirection.TOP);
            }
        });

        configExplainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                BillItemBean bean = configExplainAdapter.getData().get(position);

                // If rep_item_num is at most 1 and rep_code is not 2, the item is treated as
                // single: item_type 2 does nothing, and any other type loads the detail dialog.
                // Otherwise item_type 1 opens the product replacement list and the rest open the
                // quota list. For example, rep_item_num 3 with item_type 1 opens
                // ReplaceProductListActivity with the item's temp_id.
                if (bean.getRep_item_num() <= 1 && bean.getRep_code() != 2) {
                    if (2 == bean.getItem_type()){
                        return;
                    }
                    // The response comes back through productOriginalInfoLiveData, and that
                    // observer fills and shows the dialog.
                    viewModel.productInfoParam.put("sku_id", bean.getObj_id() + "");
                    viewModel.getProductOriginalInfo();
                } else if (bean.getItem_type() == 1) {  //罗列当前产品替换产品
                    ReplaceProductListActivity.startActivity(mContext, bean.getTemp_id() + "");
                } else {//罗列当前定额替换定额
                    ReplaceQuotaListActivity.startActivity(mContext, bean.getTemp_id() + "");
                }
            }
        });

        binding.horizonRvView.setOnItemSelectListener(new HorizonRecyclerView.OnItemSelectListener() {
            @Override
            public void conItemCilck(Item bean) {
                // spu_type is kept alongside any space_id already set, so both filters apply
                // together.
                viewModel.productParam.put("spu_type", String.valueOf(bean.getId()));
                viewModel.getProductList(SwipyRefreshLayoutDirection.TOP);
                // The header total comes straight from the selected type's strike_total, not from
                // the product response.
                setListHeaderData(bean.getStrike_total());
            }

        });

        wjProductDialogFragment = new WJProductDialogFragment();
        binding.wjLoadFailView.setOnClickReConnectBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only successful list responses decrement the counter, so a failed attempt leaves
                // it above zero. Resetting it lets the two new responses bring it back to zero and
                // publish the page.
                viewModel.apiLoadingNum = 0;
                viewModel.getSpaceList();
                viewModel.getSpuTypeList();
            }
        });

        // Both list requests read bill_id from param, so it is set before the delayed calls below
        // run.
        viewModel.param.put("bill_id", billId);

        //延迟0.5s加载空间列表和类型列表
        binding.swipyContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewModel.getSpaceList();
                viewModel.getSpuTypeList();
            }
        },500L);

    }

    /**
     * 初始化headerView
     */
    private void initHeaderViewRead() {
        // Inflated with no parent; the billItem observer attaches its root as the list header.
        readListHeaderView = DataBindingUtil.inflate(getLayoutInflater(), R.layout.header_predict_price_read_list, null, false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_config_explain;
    }


    @Override
    protected void initViewObservable() {
        // TOP allows only pull-to-refresh, which the view model sets once every item is loaded;
        // BOTH also allows load-more.
        viewModel.directionLiveData.observe(this, new Observer<SwipyRefreshLayoutDirection>() {
            @Override
            public void onChanged(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                binding.swipyContainer.setDirection(swipyRefreshLayoutDirection);
            }
        });

        viewModel.typeListLiveData.observe(this, new Observer<List<Item>>() {
            @Override
            public void onChanged(List<Item> spuTypeBeans) {
                // A null list keeps the selector's previous data. The header is then set from
                // whatever first item the selector holds.
                if (spuTypeBeans != null) {
                    binding.horizonRvView.setNewData(spuTypeBeans);
                    binding.horizonRvView.setPosition(0);
                }
                if (binding.horizonRvView.getData().size() > 0) {
                    setListHeaderData(binding.horizonRvView.getData().get(0).getStrike_total());
                }

            }
        });

        viewModel.productOriginalInfoLiveData.observe(this, new Observer<ProductOriginalInfo>() {
            @Override
            public void onChanged(ProductOriginalInfo productOriginalInfo) {
                wjProductDialogFragment.setProductOriginalInfo(productOriginalInfo);
                // The same dialog instance is shown for every product that is tapped.
                wjProductDialogFragment.show(getFragmentManager(), "wjProductDialogFragment");//弹框展示
            }
        });

        viewModel.spaceListLiveData.observe(this, new Observer<List<PriceStoreSpaceBean>>() {
            @Override
            public void onChanged(List<PriceStoreSpaceBean> priceStoreSpaceBeans) {
                // A successful space response hides the reload view that codes 4 and 5 showed.
                binding.wjLoadFailView.setVisibility(View.GONE);
                if (priceStoreSpaceBeans != null) {
                    // The "all" entry is checked by default and has no space id set. For example,
                    // three spaces from the server become four entries, with "全部" at index 0.
                    PriceStoreSpaceBean allBean = new PriceStoreSpaceBean();
                    allBean.setCheck(true);
                    allBean.setSpace_name("全部");
                    priceStoreSpaceBeans.add(0, allBean);
                }
                spaceAdapter.setNewData(priceStoreSpaceBeans);
                // Hide the menu when the adapter holds no entries.
                if (spaceAdapter.getData().size() == 0) {
                    binding.rvPriceSpaceList.setVisibility(View.GONE);
                } else {
                    binding.rvPriceSpaceList.setVisibility(View.VISIBLE);
                }
                // The first product load starts only here, after the space and type lists have
                // both arrived. It uses whatever space and type filters productParam already
                // holds.
                viewModel.productParam.put("bill_id", billId);
                viewModel.getProductList(SwipyRefreshLayoutDirection.TOP);
            }
        });

        viewModel.billItemBeanListLiveData.observe(this, new Observer<List<BillItemBean>>() {
            @Override
            public void onChanged(List<BillItemBean> billItemBeans) {
                // setHeaderAndEmpty(true) keeps the total header visible while the empty view is
                // shown.
                configExplainAdapter.setNewData(billItemBeans);
                configExplainAdapter.setHeaderView(readListHeaderView.getRoot());
                configExplainAdapter.setHeaderAndEmpty(true);
            }
        });

        viewModel.progressLiveData.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent viewActionEvent) {
                // Events come from the space, type and detail requests. Codes 4 and 5 reveal the
                // reload view, whose button restarts both list requests. Code 3 is ignored here.
                switch (viewActionEvent.getAction()) {
                    case 1: //显示加载框
                        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
                        break;
                    case 2: //关闭加载框
                        ProgressDialogUtil.dismissLoadingDialog();
                        break;
                    case 4: //网络错误
                    case 5: //接口错误
                        ProgressDialogUtil.dismissLoadingDialog();
                        binding.wjLoadFailView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        viewModel.viewActionEvent.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent viewActionEvent) {
                // These events come only from getProductList and drive the spinner and the empty
                // view.
                switch (viewActionEvent.getAction()) {
                    case 1: //开始刷新
                        binding.swipyContainer.setRefreshing(true);
                        break;
                    case 2: //结束刷新
                        binding.swipyContainer.setRefreshing(false);
                        break;
                    case 3: //空数据
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle(viewActionEvent.getMessage());
                        break;
                    case 4: //网络错误
                        emptyView.setNetErrorView(viewActionEvent.getThrowable());
                        break;
                    case 5: //接口错误
                        emptyView.setApiErrorView(viewActionEvent.getMessage());
                        break;
                }
            }
        });
    }

    private void setListHeaderData(String total) {
        // The total is divided by 100 before display; for example "12345" becomes ¥123.45.
        // Dividing by 100 always gives a terminating decimal, so BigDecimal.divide needs no
        // rounding mode here.
        readListHeaderView.tvSpaceTotalStrike.setText("¥" + BigDecimalUtils.getDecimalByStr(total).divide(BigDecimalUtils.getDecimalByStr("100")));
    }

    @Override
    public String getPageId() {
        return null;
    }
}
