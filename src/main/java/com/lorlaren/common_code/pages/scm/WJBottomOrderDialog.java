/*
 * Shows a product's SKUs in a bottom sheet where the user picks one value per attribute group, an
 * order space and a quantity, then either adds that SKU to an order or swaps it in for a product
 * in a sub-order. Arguments are read in onCreate, the view is inflated and then filled by
 * pullView, and every tag change writes to selectMap and calls changeSpuInfo. changeSpuInfo finds
 * the SKU whose attributes equal selectMap, redraws the header, and greys out values that no
 * shelved combination allows. The bottom button posts the request, and a successful reply is
 * broadcast on EventBus before the sheet closes.
 */
package com.lorlaren.common_code.pages.scm;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.ToastView;
import com.raltetor.base.common.widget.tagflow.FlowTagLayout;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.OrderMain;
import com.lorlaren.common_code.bean.ProductInfo;
import com.lorlaren.common_code.bean.SkuAttrInfoBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OrderAddEvent;
import com.lorlaren.common_code.callback.order.UpdateOrderSkuEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.scm.adapter.OrderDialogFlowTagAdapter;
import com.lorlaren.common_code.pages.scm.bean.OrderSpaceBean;
import com.lorlaren.common_code.utils.CombinationUtils;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.Util;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJSetNumberView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class WJBottomOrderDialog extends DialogFragment {
    private OnTagSelectListener listener;
    View llMaterialItemMoneyPanel;
    private LinearLayout llBottomOrderContainer;
    private WJSetNumberView wjSetNumber;
    private WJBlueButton wjBlueButton;
    private TextView vMaterialItemMoneyPriceUnit;
    private TextView tvMaterialItemMoney;
    private View tvMaterialItemMoneyUnit;
    private TextView tvMaterialItemProperty;
    private TextView tvMaterialItemName;
    private ImageView ivMaterialItemPic;

    private int spaceCurrentStatus = SPACE_EXPAND;
    private static final int SPACE_EXPAND = 0;
    private static final int SPACE_COLLAPSE = 1;

    /**
     * Attribute label to chosen value, in the order the labels were first selected. getSelectSku
     * compares it with each SKU's attribute map, and refreshItemStatus builds its lookup keys from
     * it in this order.
     */
    private LinkedHashMap<String, String> selectMap = new LinkedHashMap<>();

    /**
     * Quantity text shown in wjSetNumber. It is "1" unless the prd_num argument supplies another
     * value.
     */
    private String number = "1";
    /**
     * Upper bound handed to wjSetNumber together with the lower bound "1".
     */
    private String maxInput = "99999.99";
    private FlowTagLayout flowSpaceTag;
    /**
     * Chosen order space, sent as space_id. 0 means none; preselection only runs when it is above
     * 0.
     */
    private int spaceId = 0;
    /**
     * Set to the first SKU id that changeSpuInfo matches after initParams resets it to -1.
     */
    private int defultSkuId = -1;
    /**
     * Id of the SKU most recently matched by changeSpuInfo. It is sent as add_sku_id when
     * replacing a product.
     */
    private int selectSkuId = -1;
    /**
     * Either empty or "/" plus the sale unit's name, filled by the config callback in initParams.
     * It is shown after the price.
     */
    private String unit = "";
    private double price = 0;
    /**
     * Selects the button's action. It turns false when the prd_attr_info argument is present,
     * which switches the button to replacement.
     */
    private boolean isCreateSupplierOrder = true;
    private String orderMainId;
    private int subOrderId;
    private int productId;
    /**
     * Read from the spu_id argument. pullView preselects the attributes of the sku_list entry
     * whose id equals it.
     */
    private int skuId;
    /**
     * Lowest and highest price_sale_origin across all SKUs. They are divided by 100 before
     * display, when no full SKU is selected.
     */
    private long mMinMoney;
    private long mMaxMoney;
    private ProductInfo mData;
    private OrderDialogFlowTagAdapter clientLabelFlowTagAdapter;
    private List<OrderSpaceBean> orderSpaceList;
    private View llLoadingFailed;
    private TextView tvErrorInfo;
    /**
     * Label/value pairs whose values are checked when the rows are built. It comes from the
     * prd_attr_info argument, or from the SKU whose id equals skuId.
     */
    private ArrayList<SkuAttrInfoBean> arrayList;


    /**
     * 用来存放已上架商品属性的集合
     */
    private List<List<SkuAttrInfoBean>> shelfList = new ArrayList<>();
    /**
     * 用来存放所有的已上架商品 value - linked
     */
    private List<String> shelfLabelValueList = new ArrayList<>();

    /**
     * 用来存储sku 和flow 的map
     */
    private Map<String, FlowTagLayout> ordeFlowTagMap = new HashMap<>();

    @Override
    public void onResume() {
        super.onResume();
        // The window exists by onResume, so its size is set here. It spans the full width and 75%
        // of the screen height at the bottom, for example 1500 px on a 2000 px tall screen.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppUtils.getScreenHeight(getActivity()) * 0.75));
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden on the host activity's window while the sheet is used.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initParams();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_Activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        // initView must run before pullView, because pullView writes into the views it finds.
        // onCreate has already run initParams, so mData is set by this point.
        dialog.setContentView(initView());
        pullView();
        return dialog;
    }

    private View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_order_dialog, null, false);
        ivMaterialItemPic = view.findViewById(R.id.iv_material_item_pic);
        tvMaterialItemName = view.findViewById(R.id.tv_material_item_name);
        tvMaterialItemProperty = view.findViewById(R.id.tv_material_item_property);
        llMaterialItemMoneyPanel = view.findViewById(R.id.ll_material_item_money_panel);
        tvMaterialItemMoney = view.findViewById(R.id.tv_material_item_money);
        tvMaterialItemMoneyUnit = view.findViewById(R.id.tv_material_item_money_unit);
        llBottomOrderContainer = view.findViewById(R.id.ll_bottom_order_container);

        wjSetNumber = view.findViewById(R.id.wj_set_member);
        wjBlueButton = view.findViewById(R.id.wj_blue_button);
        vMaterialItemMoneyPriceUnit = view.findViewById(R.id.tv_material_item_money_price_unit);
        TextView tvEditOrderSpace = view.findViewById(R.id.tv_edit_order_space);
        flowSpaceTag = view.findViewById(R.id.flow_space_tag);
        View flCloseOrder = view.findViewById(R.id.fl_close);
        llLoadingFailed = view.findViewById(R.id.ll_loading_failed);
        tvErrorInfo = view.findViewById(R.id.tv_error_info);

        // Tapping the failure panel requests the space list again.
        llLoadingFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrderSpaceList();

            }
        });

        flCloseOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tvEditOrderSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onActivityResult reloads the space list for any request and result code, so
                // whatever was edited there shows up afterwards.
                EditOrderSpaceActivity.startActivityForResult(getActivity(), orderMainId, orderSpaceList);
            }
        });

        return view;
    }

    /**
     * Reads the launch arguments. The ones used later are the SKU to preselect (spu_id), the
     * product and order ids, the quantity, the space, the preselected attributes, the ProductInfo,
     * and the initial space list.
     */
    private void initParams() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            skuId = arguments.getInt("spu_id");
            productId = arguments.getInt("product_id");
            orderMainId = arguments.getString("order_main_id");
            subOrderId = arguments.getInt("order_id");
            number = arguments.getString("prd_num", "1");
            spaceId = arguments.getInt("space_id");
            arrayList = (ArrayList<SkuAttrInfoBean>) arguments.getSerializable("prd_attr_info");
            mData = (ProductInfo) arguments.getSerializable("spu_info");
            orderSpaceList = (List<OrderSpaceBean>) arguments.getSerializable("order_space_list");
            if (arrayList != null) {
                isCreateSupplierOrder = false;

            }
        }

        // Finds the unit name for mData's unit_sale_id. unit is only read in changeSpuInfo, so a
        // result that arrives after the header is drawn shows up on the next selection change.
        ConfigUtils.getInstance().getConfigByColumn(getContext(), "unit", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (config != null) {
                    // mData must already be set when this callback runs, from the spu_info
                    // argument or setNewData, because it is read without a check.
                    int unit_sale_id = mData.getUnit_sale_id();
                    List<Item> items = config.getItems();
                    // Every item is scanned without stopping early. If several items share the id,
                    // the last one with a non-empty name sets unit.
                    for (Item item : items) {
                        if (item.getId() == unit_sale_id) {
                            if (!TextUtils.isEmpty(item.getName())) {
                                unit = "/" + item.getName();
                            }

                        }
                    }
                }
            }
        });

        // Resetting defultSkuId lets the first match in changeSpuInfo record the default. Clearing
        // selectMap starts the selection empty before pullView fills it.
        defultSkuId = -1;
        selectMap.clear();

    }

    /**
     * Only replaces the product reference. Rows, prices and shelf combinations already built by
     * pullView are not recalculated here.
     */
    public void setNewData(ProductInfo infoBean) {
        mData = infoBean;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        getOrderSpaceList();
    }

    private void initSpaceAdapter() {
        // One adapter serves the space row in single-check mode. The add-space tag opens the same
        // editor as the edit text.
        clientLabelFlowTagAdapter = new OrderDialogFlowTagAdapter(getContext(),72,R.drawable.selector_single_tag_order);
        flowSpaceTag.setAdapter(clientLabelFlowTagAdapter);
        flowSpaceTag.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        flowSpaceTag.setOnTagSelectListener(new com.raltetor.base.common.widget.tagflow.OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // Single-check mode, so only the first index is read. Deselecting sets spaceId
                // to 0, the value the preselection skips.
                if (selectedList.size() > 0) {
                    Item item = clientLabelFlowTagAdapter.getItem(selectedList.get(0));
                    spaceId = item.getId();
                } else {
                    spaceId = 0;
                }
            }
        });
        clientLabelFlowTagAdapter.setOnClickAddSpaceListener(new OrderDialogFlowTagAdapter.OnClickAddSpaceListener() {
            @Override
            public void clcikAddSpace() {
                EditOrderSpaceActivity.startActivityForResult(getActivity(), orderMainId, orderSpaceList);
            }
        });
    }

    /**
     * Builds the whole sheet from mData: the space tags, the quantity field, one tag row per
     * attribute group with its preselection, the shelf combinations and the price range. It ends
     * by drawing the header and setting the button. mData and its sku_list must be non-null.
     */
    private void pullView() {
        // The space row is only filled when the arguments carried a list. Otherwise the adapter is
        // first created by getOrderSpaceList.
        if (orderSpaceList != null) {
            List<Item> itemList = new ArrayList<>();
            for (OrderSpaceBean bean : orderSpaceList) {
                itemList.add(new Item(bean.getId(), bean.getName()));
            }
            initSpaceAdapter();
            // A trailing item with id 0 and type 10001 follows the real spaces, and the adapter
            // attaches its add-space click to it. Its id of 0 never equals a positive spaceId.
            Item item = new Item();
            item.setId(0);
            item.setType(10001);
            itemList.add(item);
            clientLabelFlowTagAdapter.clearAndAddAll(itemList);

            // Finds the index of the chosen space to check it. For spaces with ids 5 and 8 plus
            // the trailer, a spaceId of 8 checks index 1.
            if (spaceId > 0) {
                List<Integer> cuurentList = new ArrayList<>();
                for (int i = 0; i < itemList.size(); i++) {
                    if (itemList.get(i).getId() == spaceId) {
                        cuurentList.add(i);
                    }
                }
                flowSpaceTag.setCurrentCheck(cuurentList);
            }

        }

        // The quantity accepts decimal numbers from 1 up to maxInput.
        wjSetNumber.setMaxMinInput(maxInput, "1");
        wjSetNumber.setNumber(number);
        wjSetNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);


        List<String> pics = mData.getPics();
        if (pics != null && pics.size() > 0) {
            ImageManager.getInstance().showImage(getContext(), pics.get(0), ivMaterialItemPic);
        } else {
            ImageManager.getInstance().showImage(getContext(), R.mipmap.iv_no_product, ivMaterialItemPic);
        }

        tvMaterialItemName.setText(mData.getTitle());

        // For the SKU whose id is skuId, its pairs seed selectMap and replace arrayList, so
        // exactly those values get checked below. With no match, arrayList keeps the argument
        // value.
        List<ProductInfo.SkuListBean> sku_list = mData.getSku_list();
        for (ProductInfo.SkuListBean bean : sku_list) {
            if (skuId == bean.getId()) {
                arrayList = (ArrayList<SkuAttrInfoBean>) bean.getAttr_info();

                List<SkuAttrInfoBean> attr_info = bean.getAttr_info();
                for (SkuAttrInfoBean item : attr_info) {
                    selectMap.put(item.getLabel(), item.getValue());
                }
            }
        }

        List<ProductInfo.SkuInfoBean> sku_info = mData.getSku_info();

        if (sku_info != null && sku_info.size()>0){
            for (int k = 0; k < sku_info.size(); k++) {
                ProductInfo.SkuInfoBean bean = sku_info.get(k);
                // Each attribute group in sku_info gets an inflated row with a title and its own
                // single-check tag layout and adapter.
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_bottom_order_sku_item, null);
                TextView tvProductOrderDialogColor = linearLayout.findViewById(R.id.tv_product_order_dialog_color);
                FlowTagLayout flowTagLayoutProductColor = linearLayout.findViewById(R.id.flow_tag_layout_product_color);


                OrderDialogFlowTagAdapter orderDialogFlowTagAdapter = new OrderDialogFlowTagAdapter(getContext(),72,R.drawable.selector_single_tag_order);
                flowTagLayoutProductColor.setAdapter(orderDialogFlowTagAdapter);

                flowTagLayoutProductColor.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);

                // The listener captures this list, which is filled below before any tag can be
                // tapped.
                final ArrayList<Item> skuItemList = new ArrayList<>();


                flowTagLayoutProductColor.setOnTagSelectListener(new com.raltetor.base.common.widget.tagflow.OnTagSelectListener() {
                    @Override
                    public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {

                        // An empty selection means the row's value was unchecked. The row's label
                        // is taken from its first item, so the row needs at least one item and all
                        // its items must share the same label.
                        if (selectedList.size() == 0) {
                            Item skuItem = skuItemList.get(0);
                            selectMap.remove(skuItem.getColumn());
                        } else {
                            Item skuItem = skuItemList.get(selectedList.get(0));
                            // Records the tapped item's label and value, then rematches the SKU
                            // and refreshes every row.
                            selectMap.put(skuItem.getColumn(), skuItem.getName());
                        }
                        changeSpuInfo();
                    }
                });

                List<ProductInfo.SkuInfoBean.ItemsBean> items = bean.getItems();
                ArrayList<Integer> currentList = new ArrayList<>();
                // Item ids are positions within the row. The name holds the value, the column
                // holds the label, the value holds the picture, and status is copied from the
                // data.
                for (int i = 0; i < items.size(); i++) {
                    ProductInfo.SkuInfoBean.ItemsBean itemsBean = items.get(i);
                    Item item = new Item();
                    item.setId(i);
                    item.setName(itemsBean.getValue());
                    item.setColumn(itemsBean.getLabel());
                    item.setValue(itemsBean.getPic());
                    item.setStatus(itemsBean.getStatus());
                    skuItemList.add(item);

                    if (arrayList != null) {
                        for (SkuAttrInfoBean skuAttrInfoBean : arrayList) {
                            // Matching compares the value only, not the label. A value that
                            // appears in two groups is checked in both rows.
                            if (skuAttrInfoBean.getValue().equals(itemsBean.getValue())) {
                                currentList.add(i);
                            }
                        }
                    }
                }

                orderDialogFlowTagAdapter.clearAndAddAll(skuItemList);
                // refreshItemStatus finds each row's layout by its group label. If two groups
                // share a label, only the last layout is kept.
                ordeFlowTagMap.put(bean.getLabel(), flowTagLayoutProductColor);
                tvProductOrderDialogColor.setText(bean.getLabel());
                flowTagLayoutProductColor.setCurrentCheck(currentList);
                // Inserting at index k keeps the rows in sku_info order ahead of any children
                // already in the container.
                llBottomOrderContainer.addView(linearLayout, k);

            }
        }

        // This order is needed. refreshItemStatus, called by changeSpuInfo, reads
        // shelfLabelValueList, and the no-match header shows the range from setMoneySection.
        getShelfSkuInfo();
        setMoneySection();
        changeSpuInfo();


        wjBlueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCreateSupplierOrder) {
                    createSupplierOrder();    //添加商品
                } else {
                    submitOrderReplaceProduct();// 换商品

                }
            }
        });

    }

    /**
     * 更改商品展示信息
     */
    private void changeSpuInfo() {
        // With a full match, the header shows that SKU's values, image and price, and its id is
        // recorded. Otherwise it shows the product's first picture and the price range. Both paths
        // end by re-marking unavailable values.
        ProductInfo.SkuListBean skuBean = getSelectSku();
        if (skuBean != null) {

            List<SkuAttrInfoBean> list = skuBean.getAttr_info();
            List<String> strList = new ArrayList<>();
            for (SkuAttrInfoBean bean : list) {
                strList.add(bean.getValue());
            }

            // Values are joined with a full-width comma, so ["red", "XL"] becomes "red，XL".
            String join = TextUtils.join("，", strList);

            tvMaterialItemMoneyUnit.setVisibility(View.VISIBLE);
            tvMaterialItemProperty.setVisibility(View.VISIBLE);
            llMaterialItemMoneyPanel.setVisibility(View.VISIBLE);

            tvMaterialItemProperty.setText(join);


            List<String> imgs = skuBean.getImgs();

            if (imgs != null && imgs.size() > 0) {
                ImageManager.getInstance().showImage(getContext(), imgs.get(0), ivMaterialItemPic);
            } else {
                ImageManager.getInstance().showImage(getContext(), R.mipmap.iv_no_product, ivMaterialItemPic);
            }

            // price_sale_origin is divided by 100. Dividing by 100 always gives a terminating
            // decimal, so BigDecimal.divide without a scale cannot fail here.
            String money = Util.getMoneyFormatNotZero(new BigDecimal(skuBean.getPrice_sale_origin()).divide(new BigDecimal("100")));
            if (money.contains(".")) {
                Spannable spannable = new SpannableString(money);
                // When the text has a decimal point, its last two characters are set at 12dp. For
                // "123.45" that is "45"; for a text like "123.5" it would be ".5".
                spannable.setSpan(new AbsoluteSizeSpan(12, true), money.length() - 2, money.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvMaterialItemMoney.setText(spannable);
            } else {
                tvMaterialItemMoney.setText(money);
            }

            vMaterialItemMoneyPriceUnit.setText(unit);

            // defultSkuId is written only on the first match after initParams. selectSkuId follows
            // every match and keeps its last value while the selection is incomplete.
            if (defultSkuId == -1) {
                defultSkuId = skuBean.getId();
                selectSkuId = skuBean.getId();
            } else {
                selectSkuId = skuBean.getId();
            }


        } else {
            List<String> pics = mData.getPics();
            if (pics != null && pics.size() > 0) {
                ImageManager.getInstance().showImage(getContext(), pics.get(0), ivMaterialItemPic);
            } else {
                ImageManager.getInstance().showImage(getContext(), R.mipmap.iv_no_product, ivMaterialItemPic);
            }

            // INVISIBLE keeps the property line's space, so the layout does not shift between the
            // two states.
            tvMaterialItemProperty.setVisibility(View.INVISIBLE);
            String minStr = Util.getMoneyFormatNotZero(new BigDecimal(mMinMoney).divide(new BigDecimal("100")));
            String maxStr = Util.getMoneyFormatNotZero(new BigDecimal(mMaxMoney).divide(new BigDecimal("100")));
            // Equal bounds show a single price. Otherwise both are shown joined by "~"; for
            // example, 990 and 1590 become 9.9 and 15.9 before formatting.
            if (mMaxMoney == mMinMoney) {
                tvMaterialItemMoney.setText(minStr);
            } else {
                tvMaterialItemMoney.setText(minStr + "~" + maxStr);
            }

            vMaterialItemMoneyPriceUnit.setText(unit);

        }

        refreshItemStatus();

    }


    /**
     * @return 根据选中的条件 返回相应 的sku
     */
    private ProductInfo.SkuListBean getSelectSku() {
        // Builds a label-to-value map for every SKU and returns the one equal to selectMap.
        // Map.equals ignores order but needs exactly the same keys and values, so a partial
        // selection such as {color=red} never matches {color=red, size=L} and returns null. If
        // several SKUs match, the last index wins.
        List<Map<String, String>> list = new ArrayList<>();
        list.clear();
        for (ProductInfo.SkuListBean bean : mData.getSku_list()) {
            Map<String, String> map = new HashMap<>();
            for (SkuAttrInfoBean item : bean.getAttr_info()) {
                map.put(item.getLabel(), item.getValue());
            }
            list.add(map);
        }

        int selectIndex = -1;

        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = list.get(i);
            if (map.equals(selectMap)) {
                selectIndex = i;
            }
        }

        if (selectIndex == -1) {
            return null;
        }

        return mData.getSku_list().get(selectIndex);
    }

    private void setMoneySection() {

        // Both bounds start at the first SKU's price. For an empty list they keep their previous
        // values, which are 0 at first.
        if (mData.getSku_list() != null && mData.getSku_list().size() > 0) {
            mMinMoney = mData.getSku_list().get(0).getPrice_sale_origin();
            mMaxMoney = mData.getSku_list().get(0).getPrice_sale_origin();
        }

        // Every SKU counts, including those not on shelf. sku_list must be non-null because this
        // loop reads it without a check.
        for (ProductInfo.SkuListBean bean : mData.getSku_list()) {
            if (mMinMoney > bean.getPrice_sale_origin()) {
                mMinMoney = bean.getPrice_sale_origin();
            }
            if (mMaxMoney < bean.getPrice_sale_origin()) {
                mMaxMoney = bean.getPrice_sale_origin();
            }
        }
    }

    /**
     * 得到已上架的sku 的属性信息，并得到这些属性的所有组合
     */
    private void getShelfSkuInfo() {
        shelfList.clear();
        shelfLabelValueList.clear();
        for (ProductInfo.SkuListBean bean : mData.getSku_list()) {
            if (bean.getStatus() == 1) {
                shelfList.add(bean.getAttr_info());
            }
        }

        for (List<SkuAttrInfoBean> item : shelfList) {
            SkuAttrInfoBean attrs[] = new SkuAttrInfoBean[item.size()];
            for (int i = 0; i < item.size(); i++) {
                attrs[i] = item.get(i);
            }

            for (int i = 1; i <= attrs.length; i++) {
                ArrayList<String> list = new ArrayList<>();
                CombinationUtils.arrangementSelect(attrs, i, list);
                shelfLabelValueList.addAll(list);
            }
        }

        // The full combination list is logged at error level on every build.
        Log.e("shelfLabelValueList", "shelfLabelValueList = " + shelfLabelValueList);

    }


    /**
     * Returns the key of the entry that comes last in iteration order, or null for an empty map.
     * In a LinkedHashMap that is the label inserted most recently; putting an existing key again
     * does not move it.
     */
    private String getLastSelectLabel(LinkedHashMap<String, String> map) {
        String lastLabel = null;
        for (Map.Entry<String, String> it : map.entrySet()) {
            lastLabel = it.getKey();
        }
        return lastLabel;
    }

    /**
     * 刷新item状态。
     */
    private void refreshItemStatus() {
        getLastSelectLabel(selectMap);

        if (mData.getSku_info() == null) {
            return;
        }
        for (ProductInfo.SkuInfoBean bean : mData.getSku_info()) {
            FlowTagLayout flowTagLayout = ordeFlowTagMap.get(bean.getLabel());
            // The checked indices are captured here and set again after the adapter has been
            // notified.
            List<Integer> listIndexs = flowTagLayout.getCurrentCheckIndexs();
            OrderDialogFlowTagAdapter adapter = (OrderDialogFlowTagAdapter) flowTagLayout.getAdapter();

            List<Item> skuItemList = adapter.getData();

            // Clearing to 1 first stops marks from the previous selection from lingering. It also
            // overwrites the status copied in pullView; a data status of 2 is restored by the
            // branch below.
            for (Item item : skuItemList) {
                item.setStatus(1);
            }
            adapter.notifyDataSetChanged();
            for (ProductInfo.SkuInfoBean.ItemsBean itemsBean : bean.getItems()) {

                StringBuilder builder = new StringBuilder();
                if (itemsBean.getStatus() == 2) {
                    for (Item item : adapter.getData()) {
                        if (itemsBean.getLabel().equals(item.getColumn()) && itemsBean.getValue().equals(item.getName())) {
                            item.setStatus(2);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else {


                    // The key starts with this value's own pair only if that value is not already
                    // selected under any label. After it come the other groups' choices, in
                    // selectMap order. With {color=red, size=L}, checking size M gives
                    // "size#M;color#red", and checking size L gives "color#red".
                    if (!selectMap.containsValue(itemsBean.getValue())) {
                        builder.append(itemsBean.getLabel() + "#" + itemsBean.getValue());
                        builder.append(";");
                    }

                    if (selectMap.size() > 0) {
                        for (Map.Entry<String, String> it : selectMap.entrySet()) {
                            if (!it.getKey().equals(itemsBean.getLabel())) {
                                builder.append(it.getKey() + "#" + it.getValue());
                                builder.append(";");
                            }
                        }
                    }

                    // Drops the trailing ";" left by the last appended pair.
                    if (builder.length() > 1) {
                        builder = builder.deleteCharAt(builder.length() - 1);
                    }

                    // The key is empty only when this value is already selected and no other group
                    // has a choice. No check is made then, so the value stays selectable.
                    if (!TextUtils.isEmpty(builder.toString())) {

                        if (!shelfLabelValueList.contains(builder.toString())) {

                            for (Item item : adapter.getData()) {

                                // Inside this group's adapter, the item is found by its value name
                                // alone.
                                if (itemsBean.getValue().equals(item.getName())) {
                                    item.setStatus(2);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }

                }


            }
            flowTagLayout.setCurrentCheck(listIndexs);
        }

    }


    /**
     * Shows one toast naming the first group in sku_info order that has no choice. When every
     * group has a choice but the combination matches no SKU, no toast appears.
     */
    private void checkUnSelected() {
        if (mData.getSku_info() == null) {
            return;
        }
        for (ProductInfo.SkuInfoBean bean : mData.getSku_info()) {
            if (!selectMap.containsKey(bean.getLabel())) {
                ToastView.showAutoDismiss(getContext(), "请选择" + bean.getLabel());
                return;
            }
        }
    }

    /**
     * Adds the selected SKU to order orderMainId. An empty quantity becomes "1" first, and nothing
     * is sent unless the selection matches a SKU.
     */
    private void createSupplierOrder() {
        if (TextUtils.isEmpty(wjSetNumber.getNumber())) {
            wjSetNumber.setNumber("1");
        }

        ProductInfo.SkuListBean bean = getSelectSku();
        if (bean == null) {
            checkUnSelected();
            return;
        }

        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
        RequestParams mRequestParams = new RequestParams();

        mRequestParams.put("order_id", String.valueOf(orderMainId));
        mRequestParams.put("sku_id", String.valueOf(bean.getId()));
        mRequestParams.put("space_id", String.valueOf(spaceId));
        mRequestParams.put("prd_num", wjSetNumber.getNumber());

        // RxJava 1 ends with either onCompleted or onError, so the loading dialog is closed on
        // both paths. On success, OrderAddEvent is posted and the sheet closes. A relogin code
        // forces the login screen; a deleted-order code reloads the space list; any other code
        // toasts the server's description.
        GeneralServiceBiz.getInstance(getContext()).createSupplierOrder(mRequestParams, new Observer<BaseResponse<OrderMain>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(getContext(), "商品添加失败");
            }

            @Override
            public void onNext(BaseResponse<OrderMain> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getContext(), "商品添加成功");
                    EventBus.getDefault().post(new OrderAddEvent());
                    dismiss();
                } else {
                    if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                        ToastView.showAutoDismiss(getContext(), baseResponse.getDescription());
                        LoginActivity.startActivityForceExit(getContext());
                    } else if (Constants.RESPONSE_ORDER_DELETE.equals(baseResponse.getCode())) {
                        ToastView.showAutoDismiss(getContext(), baseResponse.getDescription());
                        getOrderSpaceList();
                    } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                        ToastView.showAutoDismiss(getContext(), baseResponse.getDescription());


                    } else {
                        ToastView.showAutoDismiss(getContext(), baseResponse.getDescription());
                    }
                }
            }
        });
    }

    /**
     * Replaces productId in sub-order subOrderId with the selected SKU. add_sku_id comes from
     * selectSkuId, which changeSpuInfo set when this same selection matched.
     */
    private void submitOrderReplaceProduct() {

        if (TextUtils.isEmpty(wjSetNumber.getNumber())) {
            wjSetNumber.setNumber("1");
        }

        ProductInfo.SkuListBean bean = getSelectSku();
        if (bean == null) {
            checkUnSelected();
            return;
        }

        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
        RequestParams mRequestParams = new RequestParams();

        mRequestParams.put("supplier_order_id", String.valueOf(subOrderId));
        mRequestParams.put("delete_supplier_prd_id", productId + "");
        mRequestParams.put("add_sku_id", String.valueOf(selectSkuId));
        mRequestParams.put("space_id", String.valueOf(spaceId));
        mRequestParams.put("prd_num", wjSetNumber.getNumber());

        GeneralServiceBiz.getInstance(getContext()).submitOrderReplaceProduct(mRequestParams, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(getContext(), "换商品失败");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {

                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {

                    ToastView.showAutoDismiss(getContext(), baseResponse.getDescription());
                    EventBus.getDefault().post(new OrderAddEvent());


                    // The attributes, price and id are read again from the current selection to
                    // build UpdateOrderSkuEvent. The event carries the quantity text, the price in
                    // the same hundredths used for display, and spaceId as a string.
                    ArrayList<SkuAttrInfoBean> attrList = (ArrayList<SkuAttrInfoBean>) getSelectSku().getAttr_info();
                    long price = getSelectSku().getPrice_sale_origin();
                    int skuId = getSelectSku().getId();
                    UpdateOrderSkuEvent updateOrderSkuEvent = new UpdateOrderSkuEvent(subOrderId, productId, skuId, wjSetNumber.getNumber(), price, attrList, String.valueOf(spaceId));
                    EventBus.getDefault().post(updateOrderSkuEvent);
                    dismiss();

                } else {
                    if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                        ToastView.showAutoDismiss(getContext(), baseResponse.getDescription());
                        LoginActivity.startActivityForceExit(getContext());
                    } else if (Constants.RESPONSE_ORDER_DELETE.equals(baseResponse.getCode())) {
                        ToastView.showAutoDismiss(getContext(), baseResponse.getDescription());
                        getOrderSpaceList();
                    } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                        ToastView.showAutoDismiss(getContext(), baseResponse.getDescription());

                    } else {
                        ToastView.showAutoDismiss(getContext(), baseResponse.getDescription());
                    }
                }
            }
        });

    }


    /**
     * Loads the spaces of order orderMainId into the space row. A failed call or a non-OK code
     * hides the row and shows the retry panel with the error message or description.
     */
    private void getOrderSpaceList() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("order_id", orderMainId);
        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
        GeneralServiceBiz.getInstance(getActivity()).getOrderSpaceList(requestParams, new Observer<BaseResponse<List<OrderSpaceBean>>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                llLoadingFailed.setVisibility(View.VISIBLE);
                flowSpaceTag.setVisibility(View.GONE);
                tvErrorInfo.setText(e.getMessage());
            }

            @Override
            public void onNext(BaseResponse<List<OrderSpaceBean>> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    orderSpaceList = baseResponse.getData();
                    llLoadingFailed.setVisibility(View.GONE);
                    flowSpaceTag.setVisibility(View.VISIBLE);
                    List<Item> itemList = new ArrayList<>();
                    // When the data is null, the row is made visible but keeps its previous items.
                    if (baseResponse.getData() == null) {
                        return;

                    }
                    for (OrderSpaceBean bean : baseResponse.getData()) {
                        itemList.add(new Item(bean.getId(), bean.getName()));
                    }

                    Item item = new Item();
                    item.setId(0);
                    item.setType(10001);
                    itemList.add(item);

                    // The adapter is created here when pullView had no argument list to build it
                    // from.
                    if (clientLabelFlowTagAdapter == null) {
                        initSpaceAdapter();
                    }
                    clientLabelFlowTagAdapter.clearAndAddAll(itemList);
                    if (spaceId > 0) {
                        List<Integer> cuurentList = new ArrayList<>();
                        for (int i = 0; i < itemList.size(); i++) {
                            if (itemList.get(i).getId() == spaceId) {
                                cuurentList.add(i);
                            }
                        }
                        flowSpaceTag.setCurrentCheck(cuurentList);
                        // If the chosen space is no longer in the reloaded list, nothing gets
                        // checked and spaceId falls back to 0. That way a removed space is not
                        // submitted.
                        if (flowSpaceTag.getCurrentCheckIndexs().size() == 0) {
                            spaceId = 0 ;
                        }
                    }

                } else {
                    llLoadingFailed.setVisibility(View.VISIBLE);
                    flowSpaceTag.setVisibility(View.GONE);
                    tvErrorInfo.setText(baseResponse.getDescription());
                }
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes this fragment before super.show adds it again. Any exception from either
            // step is only printed, so the call can return without the sheet appearing.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTagSelectListener {
        void select(List<Item> itemList);
    }
}
