package com.lorlaren.common_code.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.bean.ProjectInfoBean;

/**
 * Header showing the site the user works on: its name (tagged "最近" when it is the nearest one)
 * and address, with an arrow hinting that a tap changes the site. Without a site it asks the user
 * to pick one. The shown site is kept for the screen to read back.
 */
public class ShowSelectSiteView extends LinearLayout {

    private final TextView tvSiteName;
    private final TextView tvSiteAddress;
    private ProjectInfoBean siteBean;
    private boolean isNear;

    public ShowSelectSiteView(Context context) {
        this(context, null);
    }

    public ShowSelectSiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DensityUtil.dp2px(context, 15);
        setPadding(pad, pad / 2, pad, pad / 2);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        tvSiteName = new TextView(context);
        tvSiteName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvSiteName.setTextColor(getResources().getColor(R.color.color_text_deep));
        tvSiteName.setSingleLine(true);
        tvSiteAddress = new TextView(context);
        tvSiteAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvSiteAddress.setTextColor(getResources().getColor(R.color.color_text_light));
        tvSiteAddress.setSingleLine(true);
        texts.addView(tvSiteName);
        texts.addView(tvSiteAddress);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView ivArrow = new ImageView(context);
        ivArrow.setImageResource(R.mipmap.arrow_down);
        addView(ivArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setResetView();
    }

    /** Shows this site; isNear tags it as the one nearest to the user. A null site resets the view. */
    public void setSite(ProjectInfoBean siteBean, boolean isNear) {
        if (siteBean == null) {
            setResetView();
            return;
        }
        this.siteBean = siteBean;
        this.isNear = isNear;
        show(siteBean.getName(), siteBean.getAddress());
    }

    /** The shown site, or null when none is chosen. */
    public ProjectInfoBean getSiteBean() {
        return siteBean;
    }

    /** Refreshes the shown site with the server's current summary of it. */
    public void setProjectBase(ProjectBase base) {
        if (base == null || siteBean == null) {
            return;
        }
        siteBean.setName(base.getName());
        siteBean.setAddress(base.getAddress());
        siteBean.setStatus(base.getStatus());
        siteBean.setPlan_step(base.getPlan_step());
        siteBean.setPlan_status(base.getPlan_status());
        siteBean.setSign_radius(base.getSign_radius());
        siteBean.setCsr_customer_id(base.getCsr_customer_id());
        siteBean.setLatitude(base.getLatitude());
        siteBean.setLongitude(base.getLongitude());
        show(base.getName(), base.getAddress());
    }

    /** Forgets the site and asks the user to choose one. */
    public void setResetView() {
        siteBean = null;
        isNear = false;
        tvSiteName.setText("请选择工地");
        tvSiteAddress.setText("");
    }

    private void show(String name, String address) {
        String siteName = name == null ? "" : name;
        if (isNear) {
            SpannableString text = new SpannableString("最近" + siteName);
            text.setSpan(new TagSpan(getContext(), 10, false, 8), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvSiteName.setText(text);
        } else {
            tvSiteName.setText(siteName);
        }
        tvSiteAddress.setText(address);
    }
}
