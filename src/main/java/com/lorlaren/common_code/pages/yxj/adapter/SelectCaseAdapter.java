/*
 * Binds case beans to rows with a title, an info line and a price. The constructor fetches two
 * configs asynchronously, one mapping house-type ids to names and one mapping category ids to
 * names. Each arrival redraws all rows. Rows drawn before a config arrives leave out that name.
 */
package com.lorlaren.common_code.pages.yxj.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.CaseBean;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.utils.BigDecimalUtils;
import com.lorlaren.common_code.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectCaseAdapter extends BaseQuickAdapter<CaseBean, BaseViewHolder> {
    private ClueConfig categoryClueConfig;
    private ClueConfig houseTypeConfig;

    public SelectCaseAdapter(Context context) {
        super(R.layout.item_select_case);
        // Category names come from the "subject_category" column and house-type names from the
        // admin company's "house_type" column; either result is stored even when null, and convert
        // checks for that.
        ConfigUtils.getInstance().getConfigByColumn(context, "subject_category", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig obj) {
                categoryClueConfig = obj;
                notifyDataSetChanged();
            }
        });
        ConfigUtils.getInstance().getAdminCompanyConfigByColumn(context, "house_type", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig obj) {
                houseTypeConfig = obj;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, CaseBean item) {
        holder.setText(R.id.tv_case_title, item.getTitle());
        List<String> strings = new ArrayList<>();
        if (houseTypeConfig != null && houseTypeConfig.getItems() != null) {
            if (!TextUtils.isEmpty(houseTypeConfig.getNameById(item.getHouse_type_id())))
                strings.add(houseTypeConfig.getNameById(item.getHouse_type_id()));
        }
        // The area is divided by 100, so "12050" gives 120.5㎡; a division by 100 always
        // terminates, so this BigDecimal.divide needs no rounding mode.
        strings.add(BigDecimalUtils.getDecimalByStr(item.getArea()).divide(BigDecimalUtils.getDecimalByStr("100")) + "㎡");
        if (categoryClueConfig != null && categoryClueConfig.getItems() != null) {
            if (!TextUtils.isEmpty(categoryClueConfig.getNameById(item.getCategory_id())))
                strings.add(categoryClueConfig.getNameById(item.getCategory_id()));
        }
        // The parts appear in the order house type, area, category, as in "house type | 120.5㎡ |
        // category"; the area part is always present.
        holder.setText(R.id.tv_case_info, TextUtils.join(" | ", strings));
        // The price is scaled the same way, so "999900" is shown as ¥9999.
        holder.setText(R.id.tv_case_price, "¥" + BigDecimalUtils.getDecimalByStr(item.getPrice()).divide(BigDecimalUtils.getDecimalByStr("100")));
    }
}
