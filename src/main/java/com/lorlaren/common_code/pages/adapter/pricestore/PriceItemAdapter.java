/*
 * Renders bill line items in a price detail list. Each row shows a type icon inline before the
 * name, then either a quantity, details and price line (types 1–3) or a brand and code line (types
 * 4–6). The constructor fetches the brand and unit configs asynchronously. Each callback stores
 * its config and redraws the list, so until then rows fall back to stored brand names or blank
 * text. The last row hides its dashed line, and the details link reports through the child click
 * callback.
 */
package com.lorlaren.common_code.pages.adapter.pricestore;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BillItemBean;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Util;
import com.lorlaren.common_code.widget.span.VerticalImageSpan;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PriceItemAdapter extends BaseQuickAdapter<BillItemBean, BaseViewHolder> {
    /**
     * Both stay null until their lookup answers, and each use in convert checks for null first.
     */
    private ClueConfig clueConfig, unitConfig;

    public PriceItemAdapter(Context context) {
        super(R.layout.item_price_detail);
        ConfigUtils.getInstance().getConfigByColumn(context, "prd_brand", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig obj) {
                clueConfig = obj;
                notifyDataSetChanged();
            }
        });
        ConfigUtils.getInstance().getConfigByColumn(context, "unit", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig obj) {
                unitConfig = obj;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, BillItemBean item) {
        // This index into getData() skips headers and is used only to spot the last row.
        int pos = holder.getAdapterPosition() - getHeaderLayoutCount();

        // 15dp in pixels, used as both the width and the height of the inline icon.
        int ican_size = DensityUtil.dp2px(mContext, 15);

        TextView tv_product_name = holder.getView(R.id.tv_product_name);
        // The first of the three leading spaces is replaced by the icon span below, and the other
        // two keep a gap before the name.
        SpannableString spannableString = new SpannableString("   " + item.getObj_name());
        //按条目类型显示的图标
        Drawable drawable = mContext.getResources().getDrawable(getResID(item.getItem_type()));
        drawable.setBounds(0, 0, ican_size, ican_size);
        VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
        // The span covers only character 0, so the icon takes that space's place, aligned by
        // VerticalImageSpan.
        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_product_name.setText(spannableString);

        switch (item.getItem_type()) {
            case 1:  //商品
            case 2:  //定额
            case 3:  //商品
                // Quota rows (type 2) show the details link when quota_sub_num is positive; types
                // 1 and 3 show it when sub_items is non-empty. setGone(id, true) makes a view
                // visible, and false hides it.
                if (2 == item.getItem_type()) {
                    holder.setGone(R.id.tv_view_details, item.getQuota_sub_num() > 0);
                } else {
                    holder.setGone(R.id.tv_view_details, item.getSub_items() != null && item.getSub_items().size() > 0);
                }
                String num = "";
                if (!TextUtils.isEmpty(item.getNum())) {
                    // For example, num "3" with a unit config that maps unit_id to a name gives
                    // "数量：3" followed by that name; without the config only the number shows.
                    num = "数量：" + item.getNum() + (unitConfig == null ? "" : unitConfig.getNameById(item.getUnit_id()));
                }
                List<String> list = new ArrayList<>();

                // The item name joins the info only when obj_id is positive. The brand prefers the
                // stored name, then the brand config lookup.
                if (item.getObj_id() > 0)
                    list.add(item.getItem_name());
                String brand_name = "";
                if (!TextUtils.isEmpty(item.getBrand_name())) {
                    brand_name = item.getBrand_name();
                } else {
                    brand_name = clueConfig == null ? "" : clueConfig.getNameById(item.getBrand_id());
                }
                if (!TextUtils.isEmpty(brand_name))
                    list.add(brand_name);
                if (!TextUtils.isEmpty(item.getObj_code()))
                    list.add(item.getObj_code());

                // With parts present the text reads as the quantity, five spaces, then "name |
                // brand | code". With none, only the quantity text is set, which may itself be
                // empty.
                if (!TextUtils.isEmpty(TextUtils.join(" | ", list))) {
                    holder.setText(R.id.tv_product_info, num + "     " + TextUtils.join(" | ", list));
                } else {
                    holder.setText(R.id.tv_product_info, num);
                }

                holder.setGone(R.id.tv_product_info, true);
                holder.setGone(R.id.ll_container, true);
                // strike_total is divided by 100 before formatting, so 12345 shows as ¥ followed
                // by the formatted 123.45.
                holder.setText(R.id.tv_product_price, "¥" + Util.getMoneyFormatString(new BigDecimal(item.getStrike_total()).divide(new BigDecimal("100"))));
                break;
            case 4:  //工时
            case 5:  //辅材
            case 6:  //机械
                List<String> list1 = new ArrayList<>();

                if (!TextUtils.isEmpty(item.getBrand_name())) {
                    brand_name = item.getBrand_name();
                } else {
                    brand_name = clueConfig == null ? "" : clueConfig.getNameById(item.getBrand_id());
                }
                if (!TextUtils.isEmpty(brand_name))
                    list1.add(brand_name);
                if (!TextUtils.isEmpty(item.getObj_code()))
                    list1.add(item.getObj_code());

                // Types 4–6 show only brand and code. The info line is hidden when both are empty,
                // and the container row is always hidden for these types.
                holder.setText(R.id.tv_product_info, TextUtils.join(" | ", list1));
                holder.setGone(R.id.tv_product_info, !TextUtils.isEmpty(TextUtils.join(" | ", list1)));

                holder.setGone(R.id.ll_container, false);
                break;
        }

        // The dashed separator shows under every row except the last.
        if (pos == getData().size() - 1) {
            holder.setGone(R.id.view_dash_line, false);
        } else {
            holder.setGone(R.id.view_dash_line, true);
        }

        holder.addOnClickListener(R.id.tv_view_details);
    }

    /**
     * Maps an item type to its inline icon. Types 1 and 3 share one icon, and any unlisted type
     * uses that same icon.
     */
    private int getResID(int item_type) {
        switch (item_type) {
            case 1://[1=商品]
                return R.mipmap.ic_shang;
            case 2://[2=定额]
                return R.mipmap.ic_ding;
            case 3://[3=商品]
                return R.mipmap.ic_shang;
            case 4://[4=工种]
                return R.mipmap.ic_gong;
            case 5://[5=辅材]
                return R.mipmap.ic_fu;
            case 6://[6=机械]
                return R.mipmap.ic_ji;
            default:
                return R.mipmap.ic_shang;
        }
    }
}
