/*
 * Renders a list of circulation records, one row each, with a name avatar, status text, time,
 * photos, return-reason tags and an expandable detail section. convert fills the common fields,
 * then hands off to handlerJson, which parses the record's info_json and picks one of three
 * layouts: logistics fields for a JSON object, a list of accepted products for a JSON array, or
 * nothing. Each record's isExpand flag decides whether the detail is shown, and the expand panel's
 * click is only registered here. Because rows are recycled, every branch explicitly hides the
 * views it does not use.
 */
package com.lorlaren.common_code.pages.scm.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.tagflow.FlowTagLayout;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.pages.adapter.RemarkFlowTagAdapter;
import com.lorlaren.common_code.pages.scm.bean.CirculationRecord;
import com.lorlaren.common_code.pages.scm.bean.InfoJsonBean;
import com.lorlaren.common_code.pages.scm.bean.LabelValueBean;
import com.lorlaren.common_code.pages.scm.bean.LogisticsJsonBean;
import com.lorlaren.common_code.utils.Util;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.widget.SimpleSingleLineText;
import com.lorlaren.common_code.widget.gridimage.GridImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Each row comes from item_circulation_record, and the two ClueConfig objects passed to the
 * constructor are kept for the adapter's whole life.
 */
public class CirculationRecordAdapter extends BaseQuickAdapter<CirculationRecord, BaseViewHolder> {

    /**
     * Stored by the constructor; no code in this adapter reads it.
     */
    private ClueConfig projectStatusItems;
    /**
     * Its items are matched by id against a record's back_type to label a status-100 row.
     */
    private ClueConfig orderAcceptDescriptionConfig;//退单原因

    public CirculationRecordAdapter(ClueConfig projectStatusItems, ClueConfig orderAcceptDescriptionConfig) {
        super(R.layout.item_circulation_record);
        this.projectStatusItems = projectStatusItems;
        this.orderAcceptDescriptionConfig = orderAcceptDescriptionConfig;
    }

    @Override
    protected void convert(BaseViewHolder helper, CirculationRecord item) {
        String cmpAddUserName = item.getCmp_add_user_name(); //头像姓名
        // The avatar shows only the first character of the user name; the emptiness check avoids
        // calling substring on an empty string.
        helper.setText(R.id.tv_item_record_name_head, !TextUtils.isEmpty(cmpAddUserName) ? cmpAddUserName
                .substring(0, 1) : "")
                .setText(R.id.tv_item_record_name, cmpAddUserName)
                .setText(R.id.tv_item_record_state_name, item.getInfo())
                .setText(R.id.tv_item_record_state_des, item.getDes())
                .setText(R.id.tv_item_record_state_time, item.getAdd_date())
                .addOnClickListener(R.id.ll_node_remarks_item_more_panel);//备注列表展开收回点击事件
        // The description is hidden when empty, and also for statuses 56 and 60 even when it has
        // text.
        if (TextUtils.isEmpty(item.getDes())) {
            helper.setGone(R.id.tv_item_record_state_des, false);
        } else {
            if (item.getOrder_status() == 56 || item.getOrder_status() == 60) {
                helper.setGone(R.id.tv_item_record_state_des, false);
            } else {
                helper.setGone(R.id.tv_item_record_state_des, true).setText(R.id.tv_item_record_state_des, item.getDes());
            }
        }

        // The panel's label and arrow follow the expand flag: "收起" with an up arrow when expanded,
        // "展开" with a down arrow when collapsed.
        if (item.isExpand()) {
            helper.setText(R.id.tv_node_remarks_item_more, "收起")
                    .setImageResource(R.id.iv_node_remarks_item_more, R.mipmap.arrow_top);
        } else {
            helper.setText(R.id.tv_node_remarks_item_more, "展开")
                    .setImageResource(R.id.iv_node_remarks_item_more, R.mipmap.arrow_down);
        }

        GridImageView gridImageView = helper.getView(R.id.grid_image);
        // The same 95dp offset is also applied to the logistics photo grid in handlerJson.
        gridImageView.setOffset(DensityUtil.dp2px(mContext, 95));
        // An empty picture list hides the grid, so a recycled row never shows the previous
        // record's photos.
        if (item.getPics().size() == 0) {
            gridImageView.setVisibility(View.GONE);
        } else {
            gridImageView.setVisibility(View.VISIBLE);
            //图片获取
            List<PhotoQualityBean> beans = new ArrayList<>();
            // Each picture URL is used as both the small and the large path.
            for (String pic : item.getPics()) {
                PhotoQualityBean bean = new PhotoQualityBean();
                bean.setPath_small(pic);
                bean.setPath_big(pic);
                beans.add(bean);
            }
            gridImageView.setUrlList(beans);
        }
        FlowTagLayout flowTagLayout = helper.getView(R.id.flow_reason_tag);
        // Tags appear only for status 100 when the reason config and its item list are both
        // present; otherwise the layout is hidden.
        if (item.getOrder_status() == 100
                && orderAcceptDescriptionConfig != null && orderAcceptDescriptionConfig.getItems() != null) {
            //退单原因标签组
            flowTagLayout.setVisibility(View.VISIBLE);
            // A new tag adapter is created on every bind, so tags from a recycled row are not
            // reused.
            RemarkFlowTagAdapter adapter = new RemarkFlowTagAdapter(mContext);
            flowTagLayout.setAdapter(adapter);
            flowTagLayout.setTagCheckedMode(4);
            List<String> remarkFlowTags = new ArrayList<>();
            // Every config item whose id equals back_type adds a tag, so duplicate ids give
            // several tags and no match leaves the visible tag layout empty.
            for (Item item1 : orderAcceptDescriptionConfig.getItems()) {
                if (item1.getId() == item.getBack_type()) {
                    remarkFlowTags.add(item1.getName());
                }
            }
            //填充内容
            adapter.clearAndAddAll(remarkFlowTags);
        } else {
            flowTagLayout.setVisibility(View.GONE);
        }
        handlerJson(helper, item);
    }

    /**
     * Parses info_json once as untyped JSON to choose a layout, then parses it again into typed
     * beans for the branch it takes.
     */
    private void handlerJson(BaseViewHolder helper, CirculationRecord item) {
        // fastjson returns a JSONObject or JSONArray for structured text; anything else ends in
        // the final branch, which hides all of the detail.
        Object json = JSONObject.parse(item.getInfo_json());
        LinearLayout llProductContainer = helper.getView(R.id.ll_product_container);
        //json处理
        if (json instanceof com.alibaba.fastjson.JSONObject) {
            // The product container is used only by the array branch, so it is hidden for objects.
            llProductContainer.setVisibility(View.GONE);
            if (((com.alibaba.fastjson.JSONObject) json).isEmpty()) {
                // An empty object has nothing to expand, so the panel and all logistics views are
                // hidden.
                helper.setVisible(R.id.ll_node_remarks_item_more_panel, false);
                hideLogistics(helper);
            } else {
                helper.setVisible(R.id.ll_node_remarks_item_more_panel, true);
                // Only statuses 50, 52 and 55 show logistics content; any other object-shaped
                // record hides it.
                if (item.getOrder_status() == 50 ||
                        item.getOrder_status() == 52 ||
                        item.getOrder_status() == 55) {
                    LogisticsJsonBean jsonBean = JsonConverter.parseObjectFromJsonString(item.getInfo_json(), LogisticsJsonBean
                            .class);
                    GridImageView gridImageLogistics = helper.getView(R.id.grid_image_logistics);
                    gridImageLogistics.setOffset(DensityUtil.dp2px(mContext, 95));

                    SimpleSingleLineText sLogisticsCompany = helper.getView(R.id.sslt_record_company);
                    SimpleSingleLineText sLogisticsNo = helper.getView(R.id.sslt_record_code);
                    SimpleSingleLineText sPackage = helper.getView(R.id.sslt_record_number);
                    SimpleSingleLineText sLogisticsCost = helper.getView(R.id.sslt_record_money);
                    SimpleSingleLineText sSendType = helper.getView(R.id.sslt_record_send_type);

                    // When collapsed, the photo title, photo grid and all five form rows are
                    // hidden.
                    if (item.isExpand()) {
                        // The photo title depends on the status: 50 shows "物流单", 52 "发货单与货物照片", 55
                        // "现场照片".
                        if (jsonBean.getSend_pics().size() == 0) {
                            helper.setGone(R.id.tv_grid_image_logistics_name, false);
                            gridImageLogistics.setVisibility(View.GONE);
                        } else {
                            helper.setGone(R.id.tv_grid_image_logistics_name, true);
                            if (item.getOrder_status() == 50) {
                                helper.setText(R.id.tv_grid_image_logistics_name, "物流单");
                            } else if (item.getOrder_status() == 52) {
                                helper.setText(R.id.tv_grid_image_logistics_name, "发货单与货物照片");
                            } else if (item.getOrder_status() == 55) {
                                helper.setText(R.id.tv_grid_image_logistics_name, "现场照片");
                            }
                            gridImageLogistics.setVisibility(View.VISIBLE);
                            //图片获取
                            List<PhotoQualityBean> beans = new ArrayList<>();
                            for (String pic : jsonBean.getSend_pics()) {
                                PhotoQualityBean bean = new PhotoQualityBean();
                                bean.setPath_small(pic);
                                bean.setPath_big(pic);
                                beans.add(bean);
                            }
                            gridImageLogistics.setUrlList(beans);
                        }

                        // Only status 50 fills the company, number, package count, freight and
                        // delivery-type rows; statuses 52 and 55 show photos alone.
                        if (item.getOrder_status() == 50) {
                            //物流公司 物流单号
                            sLogisticsCompany.setFormData("物流公司", jsonBean.getSend_company());
                            sLogisticsNo.setFormData("物流单号", jsonBean.getSend_code());
                            //包裹件数 物流费用
                            sPackage.setFormData("包裹件数", String.valueOf(jsonBean.getSend_num()));
                            // send_money is divided by 100 before formatting, so 1250 becomes
                            // 12.5; dividing by 100 always terminates, so divide without a
                            // rounding mode cannot throw here.
                            sLogisticsCost.setFormData("运费", Util.getMoneyFormatNotZero(new BigDecimal(jsonBean.getSend_money()).divide(new BigDecimal
                                    ("100"))));
                            //配送方式
                            sSendType.setFormData("配送方式", jsonBean.getSend_type() == 1 ? "供应商负责配送" : "自提");
                        } else {
                            sLogisticsCompany.setVisibility(View.GONE);
                            sLogisticsNo.setVisibility(View.GONE);
                            sPackage.setVisibility(View.GONE);
                            sLogisticsCost.setVisibility(View.GONE);
                            sSendType.setVisibility(View.GONE);
                        }
                    } else {
                        helper.setGone(R.id.tv_grid_image_logistics_name, false);
                        gridImageLogistics.setVisibility(View.GONE);
                        sLogisticsCompany.setVisibility(View.GONE);
                        sLogisticsNo.setVisibility(View.GONE);
                        sPackage.setVisibility(View.GONE);
                        sLogisticsCost.setVisibility(View.GONE);
                        sSendType.setVisibility(View.GONE);
                    }
                } else {
                    hideLogistics(helper);
                }
            }

        } else if (json instanceof com.alibaba.fastjson.JSONArray) {
            //json数组
            hideLogistics(helper);
            if (((JSONArray) json).isEmpty()) {
                helper.setVisible(R.id.ll_node_remarks_item_more_panel, false);
                llProductContainer.setVisibility(View.GONE);
            } else {
                helper.setVisible(R.id.ll_node_remarks_item_more_panel, true);
                // Views from an earlier bind are cleared before anything is added, so products do
                // not pile up when rows are recycled; a collapsed row is left empty.
                llProductContainer.removeAllViews();
                if (item.isExpand()) {
                    llProductContainer.setVisibility(View.VISIBLE);
                    // Each InfoJsonBean becomes one inflated product view, added in list order.
                    List<InfoJsonBean> jsonBeans = JsonConverter.parseListFromJsonString(item.getInfo_json(), InfoJsonBean.class);
                    for (InfoJsonBean infoJsonBean : jsonBeans) {
                        // With a null parent the layout root's params are dropped, and addView
                        // gives the view the container's default params.
                        View prdView = LayoutInflater.from(mContext).inflate(R.layout.layout_product_view_arrival_accept_record,
                                null);
                        RoundedImageView rivOrderImg = prdView.findViewById(R.id.riv_order_img);
                        TextView tvOrderName = prdView.findViewById(R.id.tv_order_name);
                        TextView tvSku = prdView.findViewById(R.id.tv_sku);
                        TextView tvOrderPrice = prdView.findViewById(R.id.tv_order_price);
                        TextView tvProductDes = prdView.findViewById(R.id.tv_arrival_accept_product_des);
                        // Products with no picture show the iv_no_product placeholder.
                        if (!TextUtils.isEmpty(infoJsonBean.getPrd_pic())) {
                            ImageManager.getInstance().showImage(mContext, infoJsonBean.getPrd_pic(), rivOrderImg);
                        } else {
                            ImageManager.getInstance().showImage(mContext, R.mipmap.iv_no_product, rivOrderImg);
                        }
                        tvOrderName.setText(infoJsonBean.getPrd_title());
                        //备注描述
                        int showType = infoJsonBean.getType();
                        StringBuffer productDesBF = new StringBuffer();
                        if (showType == 1) {
                            productDesBF.append("完全验收");
                        } else if (showType == 2) {
                            productDesBF.append("部分验收");
                        } else if (showType == 3) {
                            productDesBF.append("拒收");
                        }
                        List<String> productDesList = infoJsonBean.getInfo();
                        // Info entries are joined with a full-width comma and added after a colon
                        // only when non-empty, e.g. type 2, info [A, B], des x gives
                        // "部分验收：A，B\n其他说明：x".
                        String productDes = TextUtils.join("，", productDesList);
                        if (!TextUtils.isEmpty(productDes)) {
                            productDesBF.append("：");
                            productDesBF.append(productDes);
                        }
                        if (!TextUtils.isEmpty(infoJsonBean.getDes())) {
                            productDesBF.append("\n其他说明：");
                            productDesBF.append(infoJsonBean.getDes());
                        }
                        // When there is no prefix, info or description, the text view is hidden.
                        if (TextUtils.isEmpty(productDesBF.toString())) {
                            tvProductDes.setVisibility(View.GONE);
                        } else {
                            tvProductDes.setVisibility(View.VISIBLE);
                            tvProductDes.setText(productDesBF.toString());
                        }

                        String num = Util.subZeroAndDot(infoJsonBean.getPrd_num());
                        // Shows the accepted count over the product count, e.g. "验收数量 3/5", with
                        // each number passed through Util.subZeroAndDot.
                        String numAndPrice = "验收数量 " + Util.subZeroAndDot(infoJsonBean.getNum() + "") + "/" + num;
                        tvOrderPrice.setText(numAndPrice);
                        String availNum = infoJsonBean.getNew_num();
                        // A non-empty new_num replaces the plain text with HTML that adds "（+n）"
                        // in orange after the counts.
                        if (!TextUtils.isEmpty(availNum)) {
                            tvOrderPrice.setText(Html.fromHtml(numAndPrice + "<font color= '#FE6012'>（+" + availNum + "）</font>"));
                        }

                        //sku
                        if (!TextUtils.isEmpty(infoJsonBean.getPrd_attr_info())) {
                            List<LabelValueBean> skuList = JsonConverter.parseListFromJsonString(infoJsonBean.getPrd_attr_info
                                    (), LabelValueBean.class);

                            List<String> skuStrList = new ArrayList<>();
                            // A null parse result, or values that all join to empty, show "无".
                            if (skuList != null) {
                                for (LabelValueBean bean : skuList) {
                                    skuStrList.add(bean.getValue());
                                }
                            }
                            String sku = TextUtils.join("，", skuStrList);
                            sku = TextUtils.isEmpty(sku) ? "无" : sku;
                            tvSku.setText(sku);
                            //空间信息
                            String skuStr = tvSku.getText().toString();
                            if (!TextUtils.isEmpty(infoJsonBean.getSpace_name())) {
                                tvSku.setText(skuStr + " | " + infoJsonBean.getSpace_name());
                            }
                        }
                        llProductContainer.addView(prdView);
                    }
                } else {
                    llProductContainer.setVisibility(View.GONE);
                }
            }
        } else {
            // Info that is neither an object nor an array hides the panel, the product list and
            // the logistics views.
            helper.setVisible(R.id.ll_node_remarks_item_more_panel, false);
            llProductContainer.setVisibility(View.GONE);
            hideLogistics(helper);
        }
    }

    /**
     * Hides the seven logistics views; every branch that shows no logistics calls it, so a
     * recycled row never keeps another record's logistics data.
     */
    private void hideLogistics(BaseViewHolder helper) {
        helper.setGone(R.id.tv_grid_image_logistics_name, false)
                .setGone(R.id.grid_image_logistics, false)
                .setGone(R.id.sslt_record_company, false)
                .setGone(R.id.sslt_record_code, false)
                .setGone(R.id.sslt_record_number, false)
                .setGone(R.id.sslt_record_money, false)
                .setGone(R.id.sslt_record_send_type, false);
    }
}
