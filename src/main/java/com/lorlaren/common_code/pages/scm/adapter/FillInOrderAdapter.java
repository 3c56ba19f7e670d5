/*
 * Binds one supplier group per row of an order-filling list: supplier name, planned delivery date,
 * a selection mark, one product view per product, a note field, and two radio groups for delivery
 * and install options built from the supplier's agreement. The row's index in the data list is
 * computed at bind time and captured by every callback. The registered listeners therefore receive
 * that index plus a product id, the text change, or the checked option id. getProductById resolves
 * the same index and product id pair back to a product bean. Each callback is skipped while its
 * listener is null.
 */
package com.lorlaren.common_code.pages.scm.adapter;

import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.flowRadioGroup.FlowRadioGroup;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.IdNamePairBean;
import com.lorlaren.common_code.callback.order.OnChangeorderNumListener;
import com.lorlaren.common_code.callback.order.OnDeleteOrderListner;
import com.lorlaren.common_code.callback.order.OnNumClickListener;
import com.lorlaren.common_code.callback.order.OnSelectInstallListener;
import com.lorlaren.common_code.callback.order.OnSelectSendListener;
import com.lorlaren.common_code.callback.order.OnSelectSkuModelListener;
import com.lorlaren.common_code.pages.scm.WJProductView;
import com.lorlaren.common_code.pages.scm.bean.OnDesTextWatcher;
import com.lorlaren.common_code.pages.scm.bean.OrderBean;

import java.util.List;

/**
 * Every row uses the single item_fill_in_order layout; header views are allowed because their
 * count is subtracted from the adapter position during binding.
 */
public class FillInOrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    /**
     * Callback slots, one per user action. Each holds at most one listener, and calling its setter
     * again replaces it.
     */
    private OnDeleteOrderListner deleteOrderListner;
    private OnChangeorderNumListener changerderNumListener;
    private OnSelectSendListener selectSendListener;
    private OnSelectInstallListener selectInstallListener;
    private OnSelectSkuModelListener selectSkuModelListener;
    private OnDesTextWatcher desTextWatcher;
    private OnNumClickListener onNumClickListener;

    public FillInOrderAdapter() {
        super(R.layout.item_fill_in_order);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OrderBean item) {
        // Converts the adapter position into an index into getData(). For example, with one header
        // view, adapter position 3 becomes supplier index 2. The callbacks created below keep
        // reporting this value until the row is bound again.
        int adapterPosition = helper.getAdapterPosition();
        int headerLayoutCount = getHeaderLayoutCount();
        final int supplierPosition = adapterPosition - headerLayoutCount;
        // Without a planned date, the label shows a prompt text. Otherwise the date is formatted
        // by DateUtils and wrapped in a planned-arrival phrase.
        helper.setText(R.id.tv_supplier_name, item.getSupplier_name())
                .setText(R.id.tv_sort, TextUtils.isEmpty(item.getPlan_deliver_date()) ? "请选择计划到货日期" : "计划" + DateUtils.getDeliveryDate(item.getPlan_deliver_date()) + "到货");

        // Clicks on the selection mark and the date label go to BaseQuickAdapter's item-child
        // click listener rather than to the callback fields of this class.
        helper.addOnClickListener(R.id.iv_selected);
        helper.addOnClickListener(R.id.tv_sort);
        ImageView ivSelected = helper.getView(R.id.iv_selected);
        // This bind only reads isSelect() to pick the icon; it never changes the flag.
        ivSelected.setImageResource(item.isSelect() ? R.mipmap.ic_supplier_selected : R.mipmap.ic_supplier_unselected);

        LinearLayout llOrderContainer = helper.getView(R.id.ll_order_container);
        // A recycled holder still carries the previous row's product views, so the container is
        // emptied before one WJProductView is added per product.
        llOrderContainer.removeAllViews();
        List<OrderBean.ProductsBean> products = item.getProducts();
        for (OrderBean.ProductsBean productsBean : products) {
            WJProductView wjProductView = new WJProductView(mContext);
            wjProductView.setProductData(productsBean);
            wjProductView.setOnDeleteListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != deleteOrderListner) {
                        // Each product callback reads the product id from its view at click time
                        // and pairs it with the supplier index captured at bind time.
                        deleteOrderListner.deleteOrder(supplierPosition, wjProductView.getProductId());
                    }
                }
            });
            wjProductView.setOnSelectSkuListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != selectSkuModelListener) {
                        selectSkuModelListener.selectModel(supplierPosition, wjProductView.getProductId());
                    }

                }
            });
            wjProductView.setOnAddListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Add and subtract share one listener and differ only in the method called on
                    // it.
                    if (null != changerderNumListener) {
                        changerderNumListener.add(supplierPosition, wjProductView.getProductId());
                    }

                }
            });
            wjProductView.setOnSubtractListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != changerderNumListener) {
                        changerderNumListener.subtract(supplierPosition, wjProductView.getProductId());
                    }
                }
            });
            wjProductView.setOnNumClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other product callbacks, this one also passes the clicked view.
                    if (null != onNumClickListener) {
                        onNumClickListener.clickNum(v, supplierPosition, wjProductView.getProductId());
                    }
                }
            });
            llOrderContainer.addView(wjProductView);
        }

        EditText etOrderMessage = helper.getView(R.id.et_order_message);
        if (etOrderMessage != null) {
            // The previous watcher is kept in the field's tag. It is removed before setText, so
            // filling in this row's note does not fire a watcher that a recycled holder created
            // for another supplier index.
            if (etOrderMessage.getTag() instanceof TextWatcher) {
                etOrderMessage.removeTextChangedListener((TextWatcher) etOrderMessage.getTag());
            }
        }
        etOrderMessage.setText(item.getDes());
        // Moves the cursor to the end of the restored note. TextUtils.isEmpty also covers a null
        // note, which is skipped.
        if (!TextUtils.isEmpty(item.getDes())) {
            etOrderMessage.setSelection(item.getDes().length());
        }

        // Forwards every event to desTextWatcher. Only afterTextChanged adds the supplier index,
        // so the listener can tell which OrderBean's note changed.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (desTextWatcher != null) {
                    desTextWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (desTextWatcher != null) {
                    desTextWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (desTextWatcher != null) {
                    desTextWatcher.afterTextChanged(s, supplierPosition);
                }
            }
        };
        // Added after setText so the programmatic fill is not reported. It is stored in the tag so
        // the next bind of this holder can remove it.
        etOrderMessage.addTextChangedListener(watcher);
        etOrderMessage.setTag(watcher);

        FlowRadioGroup rgDeliveryMethod = helper.getView(R.id.rg_delivery_method);
        // The group is rebuilt on every bind. If there is no agreement or no delivery list, it
        // stays empty and gets no new checked-change listener.
        rgDeliveryMethod.removeAllViews();
        if (item.getSupplier_agreement() != null && item.getSupplier_agreement().getIs_send() != null) {
            List<IdNamePairBean> is_send = item.getSupplier_agreement().getIs_send();
            for (IdNamePairBean idNamePairBean : is_send) {
                // Each option becomes a RadioButton whose view id is the option id, so any checked
                // id the group reports is an option id. The default circle is removed, and the
                // state is drawn later as a left compound drawable.
                RadioButton button = new RadioButton(mContext);
                ColorStateList colorStateList = mContext.getResources().getColorStateList(R.color.selector_gender_color);
                button.setTextColor(colorStateList);
                button.setBackground(mContext.getResources().getDrawable(R.color.transparent));
                button.setButtonDrawable(null);
                button.setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));
                button.setId(idNamePairBean.getId());
                button.setText(idNamePairBean.getName());
                button.setMaxLines(1);
                button.setEllipsize(TextUtils.TruncateAt.END);
                rgDeliveryMethod.addView(button);
                // Layout params exist only after addView, so the 10dp right margin is set
                // afterwards. The cast expects the group to hand out LinearLayout-based params.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
                layoutParams.setMargins(0, 0, DensityUtil.dp2px(mContext, 10), 0);
                button.setLayoutParams(layoutParams);
            }

            // The listener is detached before clearCheck and the setChecked calls below, so
            // restoring the saved choice reports nothing. The tag carries the supplier index for
            // the listener, which receives the group.
            rgDeliveryMethod.setOnCheckedChangeListener(null);
            rgDeliveryMethod.clearCheck();
            rgDeliveryMethod.setTag(supplierPosition);
            // With two or more options, the one whose id equals getSupplier_is_send() is checked
            // and gets the selected icon; every other option gets the unselected icon. If no id
            // matches, nothing is checked.
            if (rgDeliveryMethod.getChildCount() > 1) {
                for (int i = 0; i < rgDeliveryMethod.getChildCount(); i++) {
                    RadioButton rbChild = (RadioButton) rgDeliveryMethod.getChildAt(i);
                    rbChild.setEnabled(true);
                    if (item.getSupplier_is_send() == rbChild.getId()) {
                        rbChild.setChecked(true);
                        rbChild.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_single_selected), null, null, null);
                    } else {
                        rbChild.setChecked(false);
                        rbChild.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_unselected), null, null, null);
                    }
                }
            } else if (rgDeliveryMethod.getChildCount() == 1) {
                // A single option cannot be changed. It is disabled and written into the bean as
                // the chosen value without any click. It is shown with no icon and in a fixed text
                // color.
                RadioButton rbChild = (RadioButton) rgDeliveryMethod.getChildAt(0);
                rbChild.setEnabled(false);
                item.setSupplier_is_send(rbChild.getId());
                rbChild.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                rbChild.setTextColor(mContext.getResources().getColor(R.color.color_text_deep));
            }

            // Attached last, so only changes made by the user reach selectSendListener, together
            // with the tagged group and the option id.
            rgDeliveryMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (null != selectSendListener) {
                        selectSendListener.selectSend(rgDeliveryMethod, checkedId);
                    }
                }
            });
        }

        FlowRadioGroup rgInstallMethod = helper.getView(R.id.rg_install_method);
        // Follows the same construction and selection rules as the delivery group, driven by the
        // agreement's install options and getSupplier_is_install().
        rgInstallMethod.removeAllViews();
        if (item.getSupplier_agreement() != null && item.getSupplier_agreement().getIs_install() != null) {
            List<IdNamePairBean> is_install = item.getSupplier_agreement().getIs_install();

            for (IdNamePairBean idNamePairBean : is_install) {
                //动态创建RadioButton
                RadioButton button = new RadioButton(mContext);
                ColorStateList colorStateList = mContext.getResources().getColorStateList(R.color.selector_gender_color);
                button.setTextColor(colorStateList);
                button.setBackground(mContext.getResources().getDrawable(R.color.transparent));
                button.setButtonDrawable(null);
                button.setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));
                button.setText(idNamePairBean.getName());
                button.setMaxLines(1);
                button.setEllipsize(TextUtils.TruncateAt.END);
                button.setId(idNamePairBean.getId());
                rgInstallMethod.addView(button);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
                layoutParams.setMargins(0, 0, DensityUtil.dp2px(mContext, 10), 0);
                button.setLayoutParams(layoutParams);
            }

            rgInstallMethod.setOnCheckedChangeListener(null);
            rgInstallMethod.clearCheck();
            rgInstallMethod.setTag(supplierPosition);
            if (rgInstallMethod.getChildCount() > 1) {
                for (int i = 0; i < rgInstallMethod.getChildCount(); i++) {
                    RadioButton rbChild = (RadioButton) rgInstallMethod.getChildAt(i);
                    rbChild.setEnabled(true);
                    if (item.getSupplier_is_install() == rbChild.getId()) {
                        rbChild.setChecked(true);
                        rbChild.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_single_selected), null, null, null);
                    } else {
                        rbChild.setChecked(false);
                        rbChild.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_unselected), null, null, null);
                    }
                }
            } else if (rgInstallMethod.getChildCount() == 1) {
                RadioButton childAt = (RadioButton) rgInstallMethod.getChildAt(0);
                childAt.setEnabled(false);
                // As with delivery, a lone install option is stored in the bean as the forced
                // choice.
                item.setSupplier_is_install(childAt.getId());
                childAt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                childAt.setTextColor(mContext.getResources().getColor(R.color.color_text_deep));
            }
            // Reports user changes with the install group, whose tag holds the supplier index, and
            // the chosen option id.
            rgInstallMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (null != selectInstallListener) {
                        selectInstallListener.selectInstall(rgInstallMethod, checkedId);
                    }
                }
            });
        }
    }

    /**
     * Finds a product in the supplier at data index supplierPosition, the index reported by the
     * callbacks, matching on product id. An out-of-range index throws from List.get. An unknown id
     * returns a new empty ProductsBean rather than null.
     */
    public OrderBean.ProductsBean getProductById(int supplierPosition, int productId) {
        List<OrderBean.ProductsBean> products = getData().get(supplierPosition).getProducts();
        for (OrderBean.ProductsBean productsBean : products) {
            if (productId == productsBean.getId()) {
                return productsBean;
            }
        }
        return new OrderBean.ProductsBean();
    }

    public void setOnDeleteOrderListner(OnDeleteOrderListner deleteOrderListner) {
        this.deleteOrderListner = deleteOrderListner;
    }

    public void setOnChangerderNumListener(OnChangeorderNumListener changerderNumListener) {
        this.changerderNumListener = changerderNumListener;
    }

    public void setOnSelectSendListener(OnSelectSendListener selectSendListener) {
        this.selectSendListener = selectSendListener;
    }

    public void setOnSelectInstallListener(OnSelectInstallListener selectInstallListener) {
        this.selectInstallListener = selectInstallListener;
    }

    public void setOnSelectSkuModelListener(OnSelectSkuModelListener selectSkuModelListener) {
        this.selectSkuModelListener = selectSkuModelListener;
    }

    public void setOnDesTextWatcherLinstener(OnDesTextWatcher desTextWatcher) {
        this.desTextWatcher = desTextWatcher;
    }

    public void setOnNumClickListener(OnNumClickListener onNumClickListener) {
        this.onNumClickListener = onNumClickListener;
    }
}
