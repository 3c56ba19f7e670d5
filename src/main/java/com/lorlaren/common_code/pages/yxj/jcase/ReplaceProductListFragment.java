/*
 * Shows the products that can replace one item of a material list, lets the user narrow them by
 * keyword and brand, and acts on the chosen product. Arguments are read first into tempId,
 * billItemBean, version and billId, and these fill the view model's request maps (brandParam,
 * replaceProductParam, productParam, saveParam) before its load methods run. Results come back
 * through LiveData observers that fill the adapter, open the brand or product dialogs, and drive
 * the refresh spinner and loading dialog. A tap on a row has two modes: with no bill item it shows
 * the product's details, and with one it saves the replacement, posts RefreshPredictPriceDataEvent
 * and closes the page.
 */
package com.lorlaren.common_code.pages.yxj.jcase;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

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
import com.lorlaren.common_code.bean.IdNamePairBean;
import com.lorlaren.common_code.bean.ProductOriginalInfo;
import com.lorlaren.common_code.bean.ReplaceProductBean;
import com.lorlaren.common_code.callback.RefreshPredictPriceDataEvent;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.databinding.FragmentReplaceProductListBinding;
import com.lorlaren.common_code.pages.AppBaseFragmentX;
import com.lorlaren.common_code.pages.yxj.adapter.ReplaceProductAdapter;
import com.lorlaren.common_code.pages.yxj.widget.WJBrandFilterDialog;
import com.lorlaren.common_code.pages.yxj.widget.WJProductDialogFragment;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import static com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection.TOP;

/**
 * 材料清单的可替换商品列表
 */
public class ReplaceProductListFragment extends AppBaseFragmentX<FragmentReplaceProductListBinding, ReplaceProductListViewModel> {

    private ReplaceProductAdapter replaceProductAdapter;
    private EmptyView emptyView;
    private EditText etSelectProject;
    /**
     * Item id sent as "item_id" with both the brand request and the replacement list request. It
     * comes from the "temp_id" argument unless a parsed bill item overrides it.
     */
    private String tempId;
    private WJBrandFilterDialog wjBrandFilterDialog;
    /**
     * Stays null until the first brand list arrives, so the filter button knows whether it must
     * fetch brands or can reopen the dialog at once.
     */
    private List<IdNamePairBean> brandList;
    private WJProductDialogFragment wjProductDialogFragment;
    /**
     * Read from the "version" argument and used only when saving a replacement.
     */
    private String version;
    /**
     * Non-null only when the "billItemBeanStr" argument parses. When set, a row tap saves a
     * replacement instead of showing details, and its obj_id marks the current product in the
     * list.
     */
    private BillItemBean billItemBean;
    /**
     * Read from the "BILL_ID" argument and used only in saveParam when saving.
     */
    private String billId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_replace_product_list;
    }

    /**
     * Reads the fragment arguments into the fields above. With no bundle all of them stay null.
     */
    private void initParams() {
        Bundle bundle = getArguments();
        if(bundle != null){
            tempId = bundle.getString("temp_id");
            String billItemBeanStr = bundle.getString("billItemBeanStr");
            if (billItemBeanStr != null) {
                billItemBean = JsonConverter.parseObjectFromJsonString(billItemBeanStr, BillItemBean.class);
                if (billItemBean != null) {
                    // The bill item's temp_id wins over the plain "temp_id" argument.
                    // Concatenation turns it into text, so 42 becomes "42".
                    tempId = billItemBean.getTemp_id() + "";
                }
            }
            version = bundle.getString("version");
            billId = bundle.getString("BILL_ID");
        }
    }

    @Override
    protected void initView(View view) {
        // Must run first, because the brand dialog and brandParam a few lines below are built from
        // tempId. Run later, they would get a null item id.
        initParams();
        //初始化HeadView
        binding.headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.finish();
            }
        });
        binding.headView.setTitle("可替换商品");

        //设置replaceProductAdapter
        replaceProductAdapter = new ReplaceProductAdapter(mContext);
        binding.rvProductList.setAdapter(replaceProductAdapter);

        //设置出错信息
        emptyView = new EmptyView(mContext);
        replaceProductAdapter.setEmptyView(emptyView);

        //设置弹框
        wjBrandFilterDialog = new WJBrandFilterDialog(tempId);

        //设置数据请求参数
        viewModel.brandParam.put("item_id", tempId);

        //设置品牌筛选
        binding.tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first tap this only requests brands, and the brandListLiveData observer
                // opens the dialog. Later taps reuse the cached list without a new request.
                if (brandList == null) {
                    viewModel.getProductBrandList();
                }else {
                    wjBrandFilterDialog.show(getFragmentManager(), "wjBrandFilterDialog");
                }
            }
        });
        //设置品牌筛选点击事件
        wjBrandFilterDialog.setOnClickBrandItemListener(new WJBrandFilterDialog.OnClickBrandItemListener() {
            @Override
            public void clickItemListener(String brandId, String brandName) {
                /*
                 * 品牌筛选事件
                 */
                binding.tvFilter.setText(brandName);

                // The brand id stays in replaceProductParam, so later keyword searches keep the
                // brand filter until cancel removes it.
                viewModel.replaceProductParam.put("brand_ids",brandId);

                // Reloads with the same TOP direction used by every list request in this fragment.
                // The dialog is dismissed only after the request starts.
                viewModel.getReplaceProductList(TOP);
                wjBrandFilterDialog.dismiss();
            }

            @Override
            public void cancel() {
                // Cancel clears the filter: it restores the default label, drops brand_ids and
                // reloads the unfiltered list.
                binding.tvFilter.setText("品牌筛选");
                //设置brand_ids为空
                viewModel.replaceProductParam.remove("brand_ids");
                viewModel.getReplaceProductList(TOP);
                wjBrandFilterDialog.dismiss();
            }
        });

        //设置input监听
        etSelectProject = binding.wjSearchBarView.getEtSelectProject();

        //搜索监听
        binding.wjSearchBarView.setOnSearchListener(new WJSearchBarView.OnSearchListener() {
            @Override
            public void onSearch() {
                // The search button, the keyboard search action and the text watcher all apply the
                // same rule. Non-empty text is sent as "keyword", and an empty box removes the
                // key, so the list loads without a keyword.
                if (!TextUtils.isEmpty(etSelectProject.getText().toString())) {
                    viewModel.replaceProductParam.put("keyword",etSelectProject.getText().toString());
                } else {
                    viewModel.replaceProductParam.remove("keyword");
                }
                viewModel.getReplaceProductList(TOP);
            }
        });

        //触发软键盘搜索按钮监听
        etSelectProject.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search here, and it also hides the
                // soft keyboard. Other editor actions are ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(etSelectProject.getText().toString())) {
                        viewModel.replaceProductParam.put("keyword", etSelectProject.getText().toString());
                    } else {
                        viewModel.replaceProductParam.remove("keyword");
                    }
                    viewModel.getReplaceProductList(TOP);
                    InputMethodUtils.hide(mContext);
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs after the search.
                return false;
            }
        });

        //输入框内容变化监听
        etSelectProject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so typing "abc" sends three list requests, with keywords
                // "a", "ab" and "abc". Clearing the box reloads the list without a keyword.
                if (!TextUtils.isEmpty(etSelectProject.getText().toString())) {
                    viewModel.replaceProductParam.put("keyword", etSelectProject.getText().toString());
                } else {
                    viewModel.replaceProductParam.remove("keyword");
                }

                viewModel.getReplaceProductList(TOP);
            }
        });

        //滚动事件监听
        binding.rvProductList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The keyboard is hidden once scrolling settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    InputMethodUtils.hide(mContext);
                }
            }
        });

        //初始化材料明细弹框
        wjProductDialogFragment = new WJProductDialogFragment();

        //ItemClick
        replaceProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Without a bill item, a tap looks up the product's original info by sku_id, and the
            // result opens the detail dialog through productOriginalInfoLiveData.
            if (billItemBean == null){
                ReplaceProductBean productBean = replaceProductAdapter.getData().get(position);
                viewModel.productParam.put("sku_id", productBean.getObj_id() + "");
                viewModel.getProductOriginalInfo();
            }else {
                // With a bill item, only obj_id comes from the tapped row. Bill id, item, space,
                // type and parent item all come from the bill item, and the result arrives through
                // productSaveLiveData.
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

        // The first list load is posted on the refresh container 500 ms after the view is set up.
        // It puts item_id into replaceProductParam, which brandParam already received earlier.
        binding.swipyContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewModel.replaceProductParam.put("item_id", tempId);
                viewModel.getReplaceProductList(TOP);
            }
        },500);
    }

    @Override
    protected void initViewObservable() {
        viewModel.brandListLiveData.observe(this, new Observer<List<IdNamePairBean>>() {
            @Override
            public void onChanged(List<IdNamePairBean> idNamePairBeans) {
                // Caches the list so later filter taps skip the request. Every emission, the first
                // included, also resets the dialog data and opens it.
                brandList = idNamePairBeans;
                wjBrandFilterDialog.setData(idNamePairBeans);
                wjBrandFilterDialog.show(getFragmentManager(), "wjBrandFilterDialog");
            }
        });

        viewModel.replaceProductLiveData.observe(this, new Observer<List<ReplaceProductBean>>() {
            @Override
            public void onChanged(List<ReplaceProductBean> replaceProductBeans) {
                // setNewData replaces the whole list, and the bill item's product id is set again
                // after each new list.
                replaceProductAdapter.setNewData(replaceProductBeans);
                if (billItemBean != null){
                    replaceProductAdapter.setProductId(billItemBean.getObj_id());//设置预算中材料ID
                }
            }
        });

        viewModel.productOriginalInfoLiveData.observe(this, new Observer<ProductOriginalInfo>() {
            @Override
            public void onChanged(ProductOriginalInfo productOriginalInfo) {
                wjProductDialogFragment.setProductOriginalInfo(productOriginalInfo);
                wjProductDialogFragment.show(getFragmentManager(), "wjProductDialogFragment");
            }
        });

        //暴露ViewModel中的event
        viewModel.viewActionEvent.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent viewActionEvent) {
                // Action codes drive the refresh spinner. 1 starts it and 2 stops it. 3, 4 and 5
                // stop it, and only when the tag is 1 also turn the empty view into a message,
                // network-error or API-error view. Other codes are ignored.
                switch (viewActionEvent.getAction()) {
                    case 1:
                        binding.swipyContainer.setRefreshing(true);
                        break;
                    case 2:
                        binding.swipyContainer.setRefreshing(false);
                        break;
                    case 3:
                        binding.swipyContainer.setRefreshing(false);
                        if (viewActionEvent.getTag() == 1) {
                            emptyView.setEmptyViewSubTitle(viewActionEvent.getMessage());
                            emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        }
                        break;
                    case 4:
                        binding.swipyContainer.setRefreshing(false);
                        if (viewActionEvent.getTag() == 1)
                            emptyView.setNetErrorView(viewActionEvent.getThrowable());
                        break;
                    case 5:
                        binding.swipyContainer.setRefreshing(false);
                        if (viewActionEvent.getTag() == 1)
                            emptyView.setApiErrorView(viewActionEvent.getMessage());
                        break;
                    default:
                        break;
                }
            }
        });

        viewModel.progressLiveData.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent viewActionEvent) {
                // Action codes drive the blocking loading dialog. 1 shows it and 2 dismisses it. 4
                // and 5 dismiss it and toast the event's message. 10 opens a one-button reload
                // alert. Other codes, including 3, do nothing.
                switch (viewActionEvent.getAction()) {
                    case 1:
                        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
                        break;
                    case 2:
                        ProgressDialogUtil.dismissLoadingDialog();
                        break;
                    case 4:
                    case 5:
                        ProgressDialogUtil.dismissLoadingDialog();
                        ToastView.showAutoDismiss(mContext, viewActionEvent.getMessage());
                        break;
                    case 10:
                        new AlertDialogUtil.AlertDialogBuilder()
                                .setContent(mContext.getResources().getString(R.string.reload_data))
                                .setRightBtnStr("重新加载")
                                .showOneButtonAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                                    @Override
                                    public void onLeftButtonClickListener() {

                                    }

                                    @Override
                                    public void onRightButtonClickListener() {
                                        // The reload button posts the same "replace_product"
                                        // refresh event that a successful save posts. The left
                                        // button does nothing.
                                        EventBus.getDefault().post(new RefreshPredictPriceDataEvent("replace_product"));
                                    }
                                });
                        break;
                    default:
                        break;
                }
            }
        });

        viewModel.productSaveLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The Boolean is never checked, so any emission notifies subscribers with the
                // "replace_product" tag and then closes the page.
                EventBus.getDefault().post(new RefreshPredictPriceDataEvent("replace_product"));
                viewModel.finish();
            }
        });
    }

    @Override
    public String getPageId() {
        // Returns no page id.
        return null;
    }
}
