/*
 * Shows one quote item in a bottom-anchored dialog: its name with an icon for its type, quantity
 * with unit and details, total price, and a list of its sub-items. Callers pass the item, the list
 * and a click listener through the setters before showing it, and initView reads them when the
 * dialog is built. The quantity line is filled in a callback once ConfigUtils supplies the unit
 * config. Tapping a sub-item's details view hands that item to the listener. If the system
 * recreates the dialog without the item, it closes itself at once.
 */
package com.lorlaren.common_code.pages.pricestore;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BillItemBean;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.pages.adapter.pricestore.PriceItemAdapter;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Util;
import com.lorlaren.common_code.widget.span.VerticalImageSpan;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 报价单详情dialog
 * </p>
 */
public class PriceStoreQuotaDetailDialog extends DialogFragment {


    /**
     * Sub-items shown in the list; may be null or empty, which shows the empty view.
     */
    private List<BillItemBean> billItemBeanList;
    /**
     * The item this dialog describes; initView reads it for the name, icon, details and price, so
     * it must be set before showing.
     */
    private BillItemBean billItemBean;
    private OnClickBillItemListener mLinstener;
    private EmptyView emptyView;

    //在这里修改dialog的长和宽
    @Override
    public void onResume() {
        // Sizing is done here because the window is laid out by now; it fills the width, is 550 dp
        // tall and sits at the bottom.
        super.onResume();
        Window dialogWindow = getDialog().getWindow();

        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 550));
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏软键盘
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示Dialog的标题栏
        dialog.setCancelable(false);// 设置不可取消
        dialog.setCanceledOnTouchOutside(true);// 设置点击外部消失
        // Made again by the system (rotation, process restore) without the item and listener its
        // setters gave: it closes at once.
        if (billItemBean == null) {
            dismiss();
            return dialog;
        }
        dialog.setContentView(initView());// 设置Dialog弹出的内容
        return dialog;
    }

    private View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_price_quota_detail, null);
        View ivCloseDetailDialog = view.findViewById(R.id.iv_close_detail_dialog); //关闭
        TextView tvQuotaName = view.findViewById(R.id.tv_quota_name); //名称
        TextView tvQuotaInfo = view.findViewById(R.id.tv_product_info); //规格
        TextView tvQuotaPrice = view.findViewById(R.id.tv_quota_price); //价格
        RecyclerView rvQuotaDetailList=view.findViewById(R.id.rv_quota_detail_list);

        rvQuotaDetailList.setLayoutManager(new LinearLayoutManager(getContext()));
        final PriceItemAdapter priceItemAdapter=new PriceItemAdapter(getContext());
        rvQuotaDetailList.setAdapter(priceItemAdapter);
        priceItemAdapter.setNewData(billItemBeanList);
        emptyView=new EmptyView(getContext());
        priceItemAdapter.setEmptyView(emptyView);

        // Only a tap on the details view is passed on, and only if a listener was set.
        priceItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.tv_view_details) {
                    BillItemBean billItemBean1 = priceItemAdapter.getData().get(position);
                    if (mLinstener != null) {
                        mLinstener.click(billItemBean1);
                    }
                }

            }
        });
        priceItemAdapter.setNewData(billItemBeanList);
        // For a null or empty list, sets the image and subtitle of the empty view attached above.
        if (priceItemAdapter.getData() == null || priceItemAdapter.getData().size() == 0) {
            emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_data);
            emptyView.setEmptyViewSubTitle("暂无内容");
        }


        int size= DensityUtil.dp2px(getContext(),15);

        // The three leading spaces leave room for the icon: the span covers only the first
        // character, e.g. "   Sofa" shows the icon, two spaces, then the name.
        SpannableString formatString = new SpannableString("   " + billItemBean.getObj_name());
        // Icon follows item_type through getResID and is scaled to a 15 dp square.
        Drawable drawable = getContext().getResources().getDrawable(getResID(billItemBean.getItem_type()));
        drawable.setBounds(0, 0, size, size);
        VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
        formatString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvQuotaName.setText(formatString);

        ConfigUtils.getInstance().getConfigByColumn(getContext(), "unit", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                String quotaCountMsg = "";
                // With config, the unit name for unit_id is appended right after the number, e.g.
                // 2 and a unit "套" give "数量：2套"; without config only the number is shown.
                if (clueConfig != null) {
                    quotaCountMsg = "数量：" + billItemBean.getNum() + clueConfig.getNameById(billItemBean.getUnit_id());
                } else {
                    quotaCountMsg = "数量：" + billItemBean.getNum();
                }

                List<String> detailList = new ArrayList<>();
                // Item name is listed only when obj_id is positive; brand and code only when not
                // empty.
                if(billItemBean.getObj_id()>0){
                    detailList.add(billItemBean.getItem_name());
                }
                String productBrand = "";
                if (!TextUtils.isEmpty(billItemBean.getBrand_name())) {
                    productBrand = billItemBean.getBrand_name();
                }

                if (!TextUtils.isEmpty(productBrand)) {
                    detailList.add(productBrand);
                }
                if (!TextUtils.isEmpty(billItemBean.getObj_code())) {
                    detailList.add(billItemBean.getObj_code());
                }


                // Joining an empty list gives "", so only the quantity shows; otherwise five
                // spaces then the parts joined by " | ", e.g. "数量：2     Name | Brand | Code".
                if (!TextUtils.isEmpty(TextUtils.join(" | ", detailList))) {
                    tvQuotaInfo.setText(quotaCountMsg + "     " + TextUtils.join(" | ", detailList));

                } else {
                    tvQuotaInfo.setText(quotaCountMsg);
                }

            }
        });
        // Total is divided by 100 before formatting and gets a ¥ prefix, e.g. 250000 becomes 2500.
        tvQuotaPrice.setText("¥" + Util.getMoneyFormatString((new BigDecimal(billItemBean.getStrike_total())).divide(new BigDecimal("100"))));
        ivCloseDetailDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        return view;
    }

    /**
     * Types 1 to 6 each have their own icon; any other value falls back to the type 1 icon.
     */
    private int getResID(int itemType) {
        int resID;
        switch (itemType) {
            case 1:
                resID = R.mipmap.ic_shang;
                break;
            case 2:
                resID = R.mipmap.ic_ding;
                break;
            case 3:
                resID = R.mipmap.ic_lei;
                break;
            case 4:
                resID = R.mipmap.ic_gong;
                break;
            case 5:
                resID = R.mipmap.ic_pu;
                break;
            case 6:
                resID = R.mipmap.ic_ji;
                break;
            default:
                resID = R.mipmap.ic_shang;
                break;
        }
        return resID;
    }

    /**
     * Read only when the dialog is built, so it must be called before show; it is not kept when
     * the system recreates the fragment.
     */
    public void setListData(List<BillItemBean> billItemBeanList) {
        this.billItemBeanList = billItemBeanList;
    }

    /**
     * Without this before show, onCreateDialog closes the dialog at once.
     */
    public void setQuotaData(BillItemBean billItemBean) {
        this.billItemBean = billItemBean;

    }

    public void setOnClickBillItemListener(OnClickBillItemListener mLinstener){
        this.mLinstener=mLinstener;
    }

    // 仅在已关联FragmentManager时关闭
    @Override
    public void dismiss() {
        // Both the close icon and the early close in onCreateDialog go through this check.
        if (getFragmentManager() != null) {
            super.dismiss();
        }
    }




    public interface OnClickBillItemListener{
        void click(BillItemBean billItemBean);
    }
}
