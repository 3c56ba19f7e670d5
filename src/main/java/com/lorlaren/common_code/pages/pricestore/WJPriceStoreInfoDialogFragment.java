/*
 * Shows a bottom-sheet price breakdown for a priced package. It shows package totals, a list of
 * extra charges, an optional description and a product count with a grand total. The caller must
 * pass the data through setPriceStoreInfo and setAmount before the dialog is created, because
 * onCreateDialog builds the view and fills it in a single pass through initView and setData.
 * Closing runs through the overridden dismiss, which also notifies an optional OnDismissListener.
 */
package com.lorlaren.common_code.pages.pricestore;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AdditionBean;
import com.lorlaren.common_code.bean.PriceStoreInfo;
import com.lorlaren.common_code.utils.BigDecimalUtils;
import com.lorlaren.common_code.utils.Util;

import java.math.BigDecimal;

public class WJPriceStoreInfoDialogFragment extends DialogFragment {

    /**
     * Source data for every field on screen; read only once, inside setData, so later changes do
     * not refresh an open dialog.
     */
    private PriceStoreInfo priceStoreInfo;

    private TextView tvPackageTotalPrice;

    private TextView tvPackageTotalPriceQuotaStrike;

    private LinearLayout llPriceRulelist;

    private View llPriceRuleListTitle;

    private TextView tvPackageRealTotalprice;

    private TextView tvDes;

    private View tvDesTitle;

    private TextView tvTotalNum;

    private TextView tvTotalAmount;

    /**
     * Product count shown in the summary line; set through setAmount and 0 if never set.
     */
    private int size;

    /**
     * Notified from dismiss() after the dialog closes; null means no one is told.
     */
    private WJPriceStoreInfoDialogFragment.OnDismissListener dismissListener;

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager wm = (WindowManager) getActivity().getSystemService(getContext().WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Full screen width with content height, pinned to the bottom by the gravity below, so the
        // dialog sits as a bottom sheet; this is reapplied on every resume.
        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden on the host activity's window while this dialog is in
        // use.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The dialog cannot be cancelled by back press or an outside tap, so the close icon and
        // the price-info text are the only ways out here, and both go through dismiss().
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(initView());
        return dialog;
    }

    /**
     * Inflates the layout with no parent, caches the views that setData fills, then wires both
     * close triggers.
     */
    private View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_price_store_info_dialog, null);

        View ivClose = view.findViewById(R.id.iv_close);
        tvPackageTotalPrice = (TextView) view.findViewById(R.id.tv_package_total_price);
        tvPackageTotalPriceQuotaStrike = (TextView) view.findViewById(R.id.tv_package_total_price_quota_strike);
        llPriceRulelist = (LinearLayout) view.findViewById(R.id.ll_price_rule_list);
        llPriceRuleListTitle = view.findViewById(R.id.ll_price_rule_list_title);
        tvPackageRealTotalprice = (TextView) view.findViewById(R.id.tv_package_real_total_price);
        tvDes = (TextView) view.findViewById(R.id.tv_des);
        tvDesTitle = view.findViewById(R.id.tv_des_title);

        tvTotalNum = (TextView) view.findViewById(R.id.tv_total_num);
        tvTotalAmount = (TextView) view.findViewById(R.id.tv_total_amount);

        TextView tvPriceInfo = (TextView) view.findViewById(R.id.tv_price_info);

        // Must run after every findViewById above, since setData writes into those cached views.
        setData();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvPriceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Amount strings are in hundredths; for example "12345" becomes 123.45 before formatting and
     * gets a "¥" prefix. Dividing by 100 always terminates, so BigDecimal.divide never throws
     * here.
     */
    private String getMoney(String money) {
        return "¥" + Util.getMoneyFormatStringNotZero(BigDecimalUtils.getDecimalByStr(money).divide(new BigDecimal("100")));
    }

    /**
     * With no data the layout keeps its inflated defaults. Otherwise each section is filled, and
     * the extra-charge list and description are hidden when they have nothing to show.
     */
    private void setData() {
        if (priceStoreInfo == null) {
            return;
        }
        tvPackageTotalPrice.setText(getMoney(priceStoreInfo.getPackage_total_price()));
        tvPackageTotalPriceQuotaStrike.setText(getMoney(priceStoreInfo.getQuota_strike()));
        tvPackageRealTotalprice.setText(getMoney(priceStoreInfo.getPackage_real_total_price()));

        // 清空附加费用列表
        llPriceRulelist.removeAllViews();

        // 添加附加费用项
        if (priceStoreInfo.getAdditionBeanList() != null) {
            for (AdditionBean additionBean : priceStoreInfo.getAdditionBeanList()) {
                View rangeView = LayoutInflater.from(getContext()).inflate(R.layout.item_price_attach_cost, null);
                TextView tvItemName = (TextView) rangeView.findViewById(R.id.tv_item_name);
                TextView tvItemPrice = (TextView) rangeView.findViewById(R.id.tv_item_price);
                tvItemName.setText(additionBean.getAddition_item_name());
                // Same hundredths-to-yuan conversion as getMoney, applied to each charge item.
                tvItemPrice.setText("¥" + Util.getMoneyFormatStringNotZero(BigDecimalUtils.getDecimalByStr(additionBean.getMoney()).divide(new BigDecimal("100"))));
                llPriceRulelist.addView(rangeView);
            }
        }

        // The list title appears only when there is at least one charge, so an empty or null list
        // leaves neither title nor rows.
        if (priceStoreInfo.getAdditionBeanList() == null || priceStoreInfo.getAdditionBeanList().size() == 0) {
            llPriceRuleListTitle.setVisibility(View.GONE);
        } else {
            llPriceRuleListTitle.setVisibility(View.VISIBLE);
        }


        if (!TextUtils.isEmpty(priceStoreInfo.getDes())) {
            tvDesTitle.setVisibility(View.VISIBLE);
            tvDes.setVisibility(View.VISIBLE);
            tvDes.setText(priceStoreInfo.getDes());
        } else {
            tvDesTitle.setVisibility(View.GONE);
            tvDes.setVisibility(View.GONE);
        }


        // Red "¥" markup followed by the count; for example, size 3 gives "共计3项产品 合计：¥". The
        // number itself goes into tvTotalAmount next.
        tvTotalNum.setText(Html.fromHtml("共计" + size + "项产品 合计：<font color= \'#FA4335\'>¥</font>"));
        // Uses getMoneyFormatString rather than the NotZero variant used elsewhere, again
        // converting the package total price from hundredths.
        tvTotalAmount.setText(Util.getMoneyFormatString(BigDecimalUtils.getDecimalByStr(priceStoreInfo.getPackage_total_price()).divide(new BigDecimal("100"))));
    }

    public void setPriceStoreInfo(PriceStoreInfo priceStoreInfo) {
        this.priceStoreInfo = priceStoreInfo;
    }

    public void setAmount(int size) {
        this.size = size;
    }

    /**
     * Every close path in this class calls this method, so the listener fires after each
     * user-driven close.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface OnDismissListener {
        void dismiss();
    }
}
