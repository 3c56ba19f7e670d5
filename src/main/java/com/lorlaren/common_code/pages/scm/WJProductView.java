/*
 * Provides an inflated row that shows one product of an order: picture, title, an attribute and
 * space summary, price, and an editable quantity. setProductData fills every field from an
 * OrderBean.ProductsBean and sets the plus and minus buttons' enabled state from the quantity. The
 * add, subtract, delete, SKU and quantity areas hold no click logic of their own; the owner
 * supplies each listener through a setter. setProductNum only changes the displayed text, so the
 * buttons' enabled state follows the value last passed to setProductData.
 */
package com.lorlaren.common_code.pages.scm;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.SkuAttrInfoBean;
import com.lorlaren.common_code.pages.scm.bean.OrderBean;
import com.lorlaren.common_code.utils.Util;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WJProductView extends LinearLayout {
    private Context mContext;
    private RoundedImageView ivOrderImg;
    private TextView tvOrderName;
    private TextView tvSelectSku;
    private TextView tvDeleteOrder;
    private TextView tvOrderPrice;
    private TextView tvProductNumber;
    private View llSelectSku;
    private View ivAdd;
    private View ivSubtract;
    private OrderBean.ProductsBean productsBean;
    private ClueConfig mClueConfig;

    public WJProductView(Context context) {
        super(context);
        mContext = context;
        init(context, null);
    }

    public WJProductView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout before the lookups below.
        LayoutInflater.from(context).inflate(R.layout.layout_product_edit_view, this);
        ivOrderImg = findViewById(R.id.riv_order_img);
        tvOrderName = findViewById(R.id.tv_order_name);
        tvSelectSku = findViewById(R.id.tv_select_sku);
        tvDeleteOrder = findViewById(R.id.tv_delete_order);
        tvOrderPrice = findViewById(R.id.tv_order_price);
        ivSubtract = findViewById(R.id.iv_subtract);
        tvProductNumber = findViewById(R.id.tv_product_number);
        ivAdd = findViewById(R.id.iv_add);
        llSelectSku = findViewById(R.id.ll_select_sku);
    }

    public void setProductData(OrderBean.ProductsBean productsBean) {
        this.productsBean = productsBean;
        if (TextUtils.isEmpty(productsBean.getPrd_pic()))
            ImageManager.getInstance().showImage(mContext,
                    R.mipmap.iv_no_product, ivOrderImg);
        else
            ImageManager.getInstance().showImage(mContext,
                    productsBean.getPrd_pic(), ivOrderImg);
        tvOrderName.setText(productsBean.getPrd_title());
        List<SkuAttrInfoBean> prd_attr_info = productsBean.getPrd_attr_info();
        List<String> s = new ArrayList<>();
        // prd_attr_info is iterated without a null check, and attributes with empty values are
        // skipped.
        for (SkuAttrInfoBean l :
                prd_attr_info) {
            if (!TextUtils.isEmpty(l.getValue()))
                s.add(l.getValue());
        }
        String sku = TextUtils.join(" , ", s);
        // An empty space name is replaced by fixed placeholder text.
        String space_name = TextUtils.isEmpty(productsBean.getSpace_name()) ? "未选空间" : productsBean.getSpace_name();
        // The " I " separator appears only when there are attribute values. For example, Red and L
        // with space Kitchen give "Red , L I Kitchen", and no attributes give just "Kitchen".
        String flag = TextUtils.isEmpty(sku) ? "" : " I ";
        tvSelectSku.setText(sku + flag + space_name);
        tvProductNumber.setText(productsBean.getPrd_num());
        changeNumberBtn(productsBean.getPrd_num());
        // The stored sale price is divided by 100. For example, "12345" becomes 123.45. Dividing
        // by 100 always has an exact quotient, so divide without a scale does not throw.
        BigDecimal finalPrice = new BigDecimal(productsBean.getPrd_price_sale()).divide(new BigDecimal("100"));

        String moneyFormatNotZero = "¥" + Util.getMoneyFormatNotZero(finalPrice);

        Spannable spanRan = new SpannableString(moneyFormatNotZero);
        // Shrinks the "¥" sign to 9sp. When the formatted text contains a point, the last two
        // characters are also shrunk, so "¥123.45" shows "45" small.
        spanRan.setSpan(new AbsoluteSizeSpan(9, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        if (moneyFormatNotZero.contains("."))
            spanRan.setSpan(new AbsoluteSizeSpan(9, true), moneyFormatNotZero.length() - 2, moneyFormatNotZero.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tvOrderPrice.setText(spanRan);
    }


    public void setOnNumClickListener(OnClickListener listener) {
        // Only the quantity text is clickable. The owner typically opens an editor from here and
        // writes back through setProductNum.
        tvProductNumber.setOnClickListener(listener);
    }

    public void setProductNum(String number) {
        tvProductNumber.setText(number);
    }

    public String getProductNum() {
        return tvProductNumber.getText().toString();
    }
    public int getProductId(){
        // Reads from the bean stored by setProductData, so setProductData must be called first.
        return productsBean.getId();
    }
    public TextView getEditText() {
        return tvProductNumber;
    }

    public void setOnDeleteListener(OnClickListener listener) {
        tvDeleteOrder.setOnClickListener(listener);
    }

    public void setOnSelectSkuListener(OnClickListener listener) {
        llSelectSku.setOnClickListener(listener);

    }

    public void setOnAddListener(OnClickListener listener) {
        ivAdd.setOnClickListener(listener);
    }

    public void setOnSubtractListener(OnClickListener listener) {
        ivSubtract.setOnClickListener(listener);
    }

    /**
     * A quantity of 99999 or more disables plus, and a quantity of 1 or less disables minus. For
     * example, "1" disables minus and "120" enables both. An empty value returns early and leaves
     * the previous state.
     */
    private void changeNumberBtn(String currentNum) {
        if (TextUtils.isEmpty(currentNum)) return;
        BigDecimal num = new BigDecimal(currentNum);
        if (num.compareTo(new BigDecimal("99999")) >= 0) {
            ivAdd.setEnabled(false);
            ivSubtract.setEnabled(true);
        } else if (num.compareTo(new BigDecimal("1")) <= 0) {
            ivAdd.setEnabled(true);
            ivSubtract.setEnabled(false);
        } else {
            ivAdd.setEnabled(true);
            ivSubtract.setEnabled(true);
        }
    }

}
