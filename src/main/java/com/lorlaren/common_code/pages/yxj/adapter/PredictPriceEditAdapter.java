/*
 * Binds editable bill line items for a price estimate: category, title, a brand-and-code line, a
 * selection icon, a number editor, the unit name and a replacement label. The unit dictionary is
 * fetched once in the constructor, and every row is rebound when it arrives. Clicks on the
 * selection icon and the replacement label go to the host's child-click listener. Number edits are
 * forwarded, with the row's data index, to the listener set through setOnChangeNumListener.
 */
package com.lorlaren.common_code.pages.yxj.adapter;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BillItemBean;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.utils.BigDecimalUtils;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.widget.WJSetNumberView;

import java.util.ArrayList;
import java.util.List;

public class PredictPriceEditAdapter extends BaseQuickAdapter<BillItemBean, BaseViewHolder> {

    private OnChangeNumListener changeNumListener;
    /**
     * Set only by the async callback, possibly to null; while it is null the unit text view is
     * left as it was.
     */
    private ClueConfig unitConfig;

    public PredictPriceEditAdapter(Context context) {
        super(R.layout.item_predict_price_product_edit);

        ConfigUtils.getInstance().getConfigByColumn(
                context, "unit", new ICallBack() {
                    @Override
                    public void asyncConfig(ClueConfig data) {
                        unitConfig = data;
                        // Refreshes even when data is null.
                        notifyDataSetChanged();
                    }
                });

    }

    @Override
    protected void convert(BaseViewHolder helper, BillItemBean item) {
        // Subtracts the header count so the value matches the index in the data list; it is
        // captured at bind time for the number listener below.
        final int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        helper.setText(R.id.tv_category_name, item.getItem_name());
        helper.setText(R.id.tv_product_title, item.getObj_name());
        List<String> brandAndNumList = new ArrayList<>();
        if (!TextUtils.isEmpty(item.getBrand_name())) {
            brandAndNumList.add(item.getBrand_name());
        }
        if (!TextUtils.isEmpty(item.getObj_code())) {
            brandAndNumList.add(item.getObj_code());
        }
        // Brand and code are joined with " | ", e.g. "BrandX | A-100"; if both are empty the line
        // is hidden.
        if (!TextUtils.isEmpty(TextUtils.join(" | ", brandAndNumList))) {
            helper.setText(R.id.tv_brand_number, TextUtils.join(" | ", brandAndNumList))
                    .setGone(R.id.tv_brand_number, true);
        } else {
            helper.setGone(R.id.tv_brand_number, false);
        }
        helper.setImageResource(R.id.iv_select,
                item.isSelect() ? R.mipmap.ic_selected : R.mipmap.ic_unselected);
        WJSetNumberView setNumberView = helper.getView(R.id.wj_set_number);
        // The editor background reflects the item's calc-info input flag, and a null calc info
        // counts as false.
        setNumberView.setEtProductNumberBg(item.getCalc_info() != null && item.getCalc_info().getIs_input());
        // Input is bounded from 0 to Integer.MAX_VALUE, both passed as strings, and decimals are
        // allowed.
        setNumberView.setMaxMinInput(String.valueOf(Integer.MAX_VALUE), "0");
        setNumberView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setNumberView.setNumber(item.getNum());
        if (unitConfig != null) {
            helper.setText(R.id.tv_unit, unitConfig.getNameById(item.getUnit_id()));
        }
        //display replace code
        switch (item.getRep_code()) {
            //0:无替代品，1:替代品数量，2:替代品区间）
            case 0:
                helper.setGone(R.id.tv_replace_prd_num, false);
                break;
            // Code 1 shows the count followed by 款 whenever it is above 0, e.g. 3 gives "3款".
            case 1:
                helper.setGone(R.id.tv_replace_prd_num, item.getRep_item_num() > 0)
                        .setText(R.id.tv_replace_prd_num, item.getRep_item_num() + "款");
                break;
            case 2:
                // Both converted bounds are divided by 100 and joined with ~, e.g. 9900 and 19900
                // give "99~199可选".
                helper.setGone(R.id.tv_replace_prd_num, true)
                        .setText(R.id.tv_replace_prd_num, BigDecimalUtils.getDecimalByStr(item.getRep_range_min_price())
                                .divide(BigDecimalUtils.getDecimalByStr("100")) + "~" +
                                BigDecimalUtils.getDecimalByStr(item.getRep_range_max_price())
                                        .divide(BigDecimalUtils.getDecimalByStr("100")) + "可选");
                break;
            default:
                helper.setGone(R.id.tv_replace_prd_num, false);
                break;
        }

        helper.addOnClickListener(R.id.tv_replace_prd_num);
        helper.addOnClickListener(R.id.iv_select);

        // A new listener is built on every bind and reports the new number text with the position
        // captured above; if no outer listener is set, the change is dropped.
        setNumberView.setOnChangeNumListener(new WJSetNumberView.OnChangeNumListener() {
            @Override
            public void numChange(String number) {
                if (changeNumListener != null) {
                    changeNumListener.numChange(number, position);
                }

            }
        });
    }

    /**
     * The inner listener reads this field at the moment a change happens, so rows bound earlier
     * also pick up a listener set later.
     */
    public void setOnChangeNumListener(OnChangeNumListener changeNumListener) {
        this.changeNumListener = changeNumListener;
    }

    /**
     * Receives the raw number string and the index into the data list, with header views excluded.
     */
    public interface OnChangeNumListener {
        void numChange(String number, int position);
    }

}
