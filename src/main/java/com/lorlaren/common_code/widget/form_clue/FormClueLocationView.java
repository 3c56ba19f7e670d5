/*
 * Form field that shows an address picked on a map and submits it with its coordinates. A tap
 * opens SelectMapPointActivity with the current latitude, longitude and a fresh flag. The pick
 * comes back as a SelectMapSiteEvent over EventBus, and only an event carrying the same flag
 * updates the text and coordinates. Starting data comes from setElementData (JSON value plus
 * attribute list), setValue or setValueText, and sourceAddress keeps the starting address for
 * isChanged. getSubmitValue packs the shown address and coordinates into a FormClueSubmitBean
 * under the id given to setFieldId.
 */
package com.lorlaren.common_code.widget.form_clue;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.FormClueSubmitBean;
import com.lorlaren.common_code.bean.FormInfoBean;
import com.lorlaren.common_code.bean.LocationBean;
import com.lorlaren.common_code.bean.LocationViewBean;
import com.lorlaren.common_code.callback.SelectMapSiteEvent;
import com.lorlaren.common_code.pages.select.SelectMapPointActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FormClueLocationView extends LinearLayout implements IFormSubmit {

    /**
     * Display-only text: init disables it, so the address changes only through the setters or the
     * map event.
     */
    private TextView et_value;
    private ImageView iv_must_input;
    private String element_id;
    private ImageView iv_location;
    private TextView tv_title;
    /**
     * Required flag read by isMustNotWrite. It is set by the "required" attribute or by
     * setMustInput, and setCanEdit reads it to decide whether to show the marker again.
     */
    private boolean isMustInput;
    /**
     * Address as first loaded, which isChanged compares the current text against. It starts empty,
     * so a field that was never loaded and still has empty text counts as unchanged.
     */
    private String sourceAddress = "";
    /**
     * Both coordinates stay 0.0 until they are loaded or picked. They are sent to the picker on
     * each tap and submitted as strings.
     */
    private double longitude;
    private double latitude;
    /**
     * Replaced with the current time in milliseconds on each tap. Only the reply to the latest tap
     * on this field matches, even when several location fields share a screen.
     */
    private String flag;//绑定flag

    public FormClueLocationView(Context context) {
        super(context);
        init(context, null);
    }

    public FormClueLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FormClueLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Registers for map-pick results in onAttachedToWindow. It is unregistered in
        // onDetachedFromWindow.
        LayoutInflater.from(context).inflate(R.layout.form_clue_location_view, this);
        tv_title = findViewById(R.id.tv_title);
        et_value = findViewById(R.id.et_value);
        iv_must_input = findViewById(R.id.iv_must_input);
        iv_location = findViewById(R.id.iv_location);
        et_value.setEnabled(false);

        // The whole row is the click target because the text view is disabled.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusable(true);
                setFocusableInTouchMode(true);
                requestFocus();
                flag = System.currentTimeMillis() + "";
                SelectMapPointActivity.startActivity(getContext(), latitude, longitude, flag);
            }
        });

    }

    /**
     * Editable mode shows the text, the location icon and, if isMustInput, the required marker.
     * Read-only mode hides both icons, hides the text only when it is empty, and gives the title a
     * different colour. setEnabled(false) also stops this view's click listener from firing, so
     * the picker cannot open.
     */
    public void setCanEdit(Boolean canEdit) {
        setEnabled(canEdit);
        if (canEdit) {
            et_value.setVisibility(VISIBLE);
            iv_location.setVisibility(VISIBLE);
            if (isMustInput) {
                iv_must_input.setVisibility(VISIBLE);
            }
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_title.setTextColor(Color.parseColor("#333333"));
            et_value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            et_value.setTextColor(Color.parseColor("#333333"));

        } else {
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_title.setTextColor(Color.parseColor("#999999"));

            et_value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            et_value.setTextColor(Color.parseColor("#333333"));
            if (TextUtils.isEmpty(et_value.getText().toString())) {
                et_value.setVisibility(GONE);
            }
            iv_must_input.setVisibility(GONE);
            iv_location.setVisibility(GONE);
        }
    }

    public void setTitleText(String text) {
        tv_title.setText(text);
    }

    public void setValueText(String text) {
        et_value.setText(text);
    }

    public String getValueText() {
        return et_value.getText().toString();
    }


    /**
     * Applies the name/value pairs in list order and ignores names it does not know. "required"
     * acts only on "0" or "1"; any other value keeps the earlier state. "value" sets both the text
     * and sourceAddress. "limit" must be all digits: "12" sets the width to 12 ems, while "-1" or
     * "1.5" is skipped before parseInt.
     */
    private void setAttr(List<FormInfoBean.ElementBean.AttrBean> attrbeans) {
        for (FormInfoBean.ElementBean.AttrBean bean : attrbeans) {
            switch (bean.getName()) {
                case "placeholder":
                    if (!TextUtils.isEmpty(bean.getValue())) {
                        et_value.setHint(bean.getValue());
                    }
                    break;
                case "required":
                    if ("0".equals(bean.getValue())) {
                        iv_must_input.setVisibility(GONE);
                        isMustInput = false;
                    } else if ("1".equals(bean.getValue())) {
                        iv_must_input.setVisibility(VISIBLE);
                        isMustInput = true;
                    }
                    break;
                case "value":
                    if (!TextUtils.isEmpty(bean.getValue())) {
                        et_value.setText(bean.getValue());
                        sourceAddress = bean.getValue();
                    }
                    break;
                case "limit":
                    if (!TextUtils.isEmpty(bean.getValue()) && TextUtils.isDigitsOnly(bean.getValue())) {
                        int lenght = Integer.parseInt(bean.getValue());
                        et_value.setEms(lenght);
                    }
                    break;
            }
        }
    }

    /**
     * Label, id and attributes are applied first. Then the element's value is read as
     * LocationViewBean JSON, and a successful read overrides any "value" attribute in both the
     * text and sourceAddress. Any exception (bad JSON, null location, non-numeric coordinate) is
     * swallowed and the steps already done stay. So the address can change while the coordinates
     * keep their old values.
     */
    public void setElementData(FormInfoBean.ElementBean bean) {
        tv_title.setText(bean.getLabel());
        element_id = bean.getId();
        List<FormInfoBean.ElementBean.AttrBean> attrs = bean.getAttr();
        setAttr(attrs);
        try {
            LocationViewBean locationViewBean = JsonConverter.parseObjectFromJsonString(bean.getValue(), LocationViewBean.class);
            et_value.setText(locationViewBean.getAddress());

            sourceAddress = locationViewBean.getAddress();
            longitude = Double.parseDouble(locationViewBean.getLocation().getLongitude());
            latitude = Double.parseDouble(locationViewBean.getLocation().getLatitude());

        } catch (Exception e) {
        }

    }

    /**
     * Takes requiredness from the marker's visibility, not from isMustInput. So after
     * setCanEdit(false) hides the marker, this returns false. When it returns true it shows a
     * toast built from the title.
     */
    public boolean getVerifyEmpty() {
        boolean isMust = iv_must_input.getVisibility() == VISIBLE;
        boolean isEmpty = TextUtils.isEmpty(et_value.getText().toString());
        if (isMust && isEmpty) {
            ToastView.showAutoDismiss(getContext(), "请填写" + tv_title.getText().toString());
        }
        return isMust && isEmpty;
    }

    /**
     * Runs on the main thread because it writes to views. Events with another flag are ignored.
     * The text and coordinates change but sourceAddress does not, so a pick makes isChanged true
     * unless the new address equals the original.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectMapSite(SelectMapSiteEvent event) {
        if (event != null && flag.equals(event.getFlag())) {
            longitude =  event.getLon();
            latitude =  event.getLat();
            et_value.setText(event.getAddress());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Compares the address text only: a pick that moves the coordinates but keeps the same address
     * counts as unchanged.
     */
    public boolean isChanged() {
        return !et_value.getText().toString().equals(sourceAddress);
    }

    /**
     * Sets the flag and the marker together, both ways.
     */
    public void setMustInput(boolean mustInput) {
        isMustInput = mustInput;

        iv_must_input.setVisibility(isMustInput ? VISIBLE : GONE);
    }

    /**
     * Returns null for empty text. Otherwise the value is a LocationViewBean holding the address
     * and String.valueOf of each coordinate: latitude 31.2 becomes "31.2", and a coordinate never
     * set goes out as "0.0".
     */
    @Override
    public FormClueSubmitBean getSubmitValue() {
        String valueText = et_value.getText().toString();
        if (!TextUtils.isEmpty(valueText)) {
            FormClueSubmitBean<Object> bean = new FormClueSubmitBean<>();
            bean.setField_id(fieldId);
            LocationViewBean locationViewBean = new LocationViewBean();
            locationViewBean.setAddress(valueText);
            LocationViewBean.LocationBean locationBean = new LocationViewBean.LocationBean();
            locationBean.setLatitude(String.valueOf(latitude));
            locationBean.setLongitude(String.valueOf(longitude));
            locationViewBean.setLocation(locationBean);
            bean.setValue(locationViewBean);
            return bean;
        }
        return null;
    }

    /**
     * Copied into each submit bean; it is 0 until setFieldId is called.
     */
    private int fieldId;

    @Override
    public void setFieldId(int id) {
        fieldId = id;
    }

    /**
     * Unlike getVerifyEmpty, this trims the text and checks isMustInput, so whitespace-only text
     * counts as missing and the marker's visibility plays no part. On true it also shows a toast
     * built from the title.
     */
    @Override
    public boolean isMustNotWrite() {
        String valueText = et_value.getText().toString().trim();
        if (isMustInput && TextUtils.isEmpty(valueText)) {
            ToastView.showAutoDismiss(getContext(), "请输入" + tv_title.getText().toString());
            return true;
        }
        return false;
    }

    /**
     * Does nothing for null. Otherwise it fills the text, sourceAddress and coordinates.
     * Coordinate parse errors are swallowed: if latitude parses but longitude fails, only latitude
     * changes.
     */
    public void setValue(LocationBean bean) {
        if (bean != null) {
            sourceAddress = bean.getAddress();
            et_value.setText(bean.getAddress());
            LocationBean.LocationBean1 location = bean.getLocation();
            if (location != null) {
                try {
                    latitude = Double.parseDouble(location.getLatitude());
                    longitude = Double.parseDouble(location.getLongitude());
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Writes the text itself, not the hint, and leaves sourceAddress alone. isChanged then reports
     * true unless the string equals sourceAddress.
     */
    public void setPlaceHolder(String targetLoc) {
        et_value.setText(targetLoc);
    }
}
