/*
 * Binds order rows: delivery name, supplier, item count, a price panel, a horizontal strip of
 * product pictures, and a status label. The status name comes from ClueConfig and its colour from
 * the status code. The picture strip is itself a scrolling list, so a short tap on it is detected
 * by hand and passed to IClickCallBack with the row's adapter position. pageType is fixed at
 * construction, and only ARRIVAL_TYPE hides the price.
 */
package com.lorlaren.common_code.pages.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.pages.scm.bean.OrderItemBean;
import com.lorlaren.common_code.utils.Util;

import java.math.BigDecimal;

public class OrderListAdapter extends BaseQuickAdapter<OrderItemBean,BaseViewHolder>{

    /**
     * May be null. In that case the status label is not set.
     */
    private ClueConfig projectStatus;
    /**
     * May be null. It is checked before each use.
     */
    private IClickCallBack iClickCallBack;

    /**
     * Page type for the order list. Any value other than ARRIVAL_TYPE also shows the price panel.
     */
    public static final int ORDER_TYPE=90;

    //到货登记
    public static final int ARRIVAL_TYPE=91;


    private int pageType;

    public OrderListAdapter(ClueConfig projectStatus, IClickCallBack iClickCallBack, int pageType) {
        super(R.layout.item_order_list);
        this.projectStatus=projectStatus;
        this.iClickCallBack=iClickCallBack;
        this.pageType=pageType;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(final BaseViewHolder helper, OrderItemBean item) {

        // The building name and the first name are joined with no separator.
        helper.setText(R.id.tv_order_item_name,item.getDeliver_build_name()+item.getDeliver_name_one())
                .setText(R.id.tv_order_item_company,item.getSupplier_info().getName())
                .setText(R.id.tv_order_item_count,"共"+item.getPrd_total()+"件");

        if (pageType==ARRIVAL_TYPE){
            helper.setGone(R.id.ll_order_item_money_panel,false);
        }else {
            helper.setGone(R.id.ll_order_item_money_panel,true);
            TextView order_item_money= helper.getView(R.id.tv_order_item_money);
            // The stored total is in hundredths and is divided by 100 before formatting. Example:
            // "12345" becomes 123.45.
            String moneyFormatStringNotZero = Util.getMoneyFormatStringNotZero(new BigDecimal(item.getPrd_total_price()).divide(new BigDecimal("100")));
            // When there is a decimal part, the last two characters are drawn at 11dp. For
            // example, in "123.45" the "45" is smaller.
            if (moneyFormatStringNotZero.contains(".")){
                Spannable spannableStr = new SpannableString(moneyFormatStringNotZero);
                // The true flag makes 11 a dp size rather than pixels.
                spannableStr.setSpan(new AbsoluteSizeSpan(11,true),moneyFormatStringNotZero.length()-2, moneyFormatStringNotZero.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
               order_item_money.setText(spannableStr);
            }else {
                order_item_money.setText(moneyFormatStringNotZero);
            }
        }

        RecyclerView rv_order_item_pic = helper.getView(R.id.rv_order_item_pic);
        // Each bind gives the strip a new horizontal layout manager and a new picture adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_order_item_pic.setLayoutManager(layoutManager);
        OrderListPicAdapter orderListPicAdapter = new OrderListPicAdapter();
        rv_order_item_pic.setAdapter(orderListPicAdapter);
        rv_order_item_pic.setOnTouchListener(new View.OnTouchListener() {
            // These hold the down point for this listener, and each bind creates a new listener.
            float scrollX;
            float scrollY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollX = event.getX();
                    scrollY = event.getY();
                }
                // A tap counts only on ACTION_UP, and only when the view's id is not 0.
                if (event.getAction() == MotionEvent.ACTION_UP && v.getId() != 0) {
                    // Example: down at (100, 50) and up at (105, 47) moves 5 and 3, which counts
                    // as a tap. Up at (120, 50) moves 20, which is treated as a scroll and gives
                    // no callback.
                    if (Math.abs(scrollX - event.getX()) <= 8.0f && Math.abs(scrollY - event.getY()) <= 8.0f) {
                        if (iClickCallBack != null) {
                            // The position is read at tap time, not bind time, so it follows
                            // moves. It can be RecyclerView.NO_POSITION (-1) while the row is
                            // being removed.
                            iClickCallBack.clickItem(helper.getAdapterPosition());
                        }
                    }
                }
                // Returning false lets the strip still scroll and receive its own touches.
                return false;
            }
        });

        // Fills the new picture adapter with this order's product list.
        orderListPicAdapter.setNewData(item.getPrd_list());
        if (projectStatus!=null){
            helper.setText(R.id.tv_order_item_status, projectStatus.getNameById(item.getStatus()))
                    .setTextColor(R.id.tv_order_item_status,getTextColorForStatus(mContext, item.getStatus()))
                    .setBackgroundColor(R.id.tv_order_item_status,mContext.getResources().getColor(R.color.color_white));

        }

    }


    /**
     * Maps order status codes to text colours. 15 is light, 55 and 100 use color_FE6012, 60 is
     * green, and the other listed codes use the selected colour. Any unlisted code gets the
     * transparent colour, so its status name cannot be seen.
     */
    public int getTextColorForStatus(Context context, int status) {
        switch (status) {
            case 15:
                return context.getResources().getColor(R.color.color_text_light);
            case 17:
                return context.getResources().getColor(R.color.color_selected);
            case 20:
                return context.getResources().getColor(R.color.color_selected);
            case 30:
                return context.getResources().getColor(R.color.color_selected);
            case 40:
                return context.getResources().getColor(R.color.color_selected);
            case 50:
                return context.getResources().getColor(R.color.color_selected);
            case 52:
                return context.getResources().getColor(R.color.color_selected);
            case 55:
                return context.getResources().getColor(R.color.color_FE6012);
            case 56:
                return context.getResources().getColor(R.color.color_selected);
            case 60:
                return context.getResources().getColor(R.color.color_green);
            case 100:
                return context.getResources().getColor(R.color.color_FE6012);
            default:
                return context.getResources().getColor(R.color.color_transparent);
        }
    }

    /**
     * Implemented by the host to get the adapter position of a row whose picture strip was tapped.
     */
    public interface IClickCallBack{
        void clickItem(int pos);
    }

}
