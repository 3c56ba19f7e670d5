/*
 * A row showing one staff member: avatar, name, an optional sub-name in parentheses, an optional
 * department name, and supplier and admin markers. Callers fill it after construction through
 * setUserinfo and the two flag setters. An empty sub-name or department name hides that text view.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorlaren.common_code.R;

public class WJSelectStaffUserInfo extends LinearLayout {
    private WJNameAvaterView wjAvaterView;

    /**
     * Context used for the avatar load in setUserinfo; the three-argument constructor sets it
     * before init, and the other constructors reach that one through this().
     */
    private Context mContext;
    private TextView tvNickName;
    private TextView tvSubName;
    private View tvSupplier;
    private View tvAdmin;
    private TextView tvDepartmentName;

    public WJSelectStaffUserInfo(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public WJSelectStaffUserInfo(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    public WJSelectStaffUserInfo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflates with this view as parent and attaches the layout, so the findViewById calls
        // below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.wj_selectstaff_user_info, this);
        wjAvaterView = findViewById(R.id.wj_avater_view);
        tvNickName = findViewById(R.id.tv_nick_name);
        tvSubName = findViewById(R.id.tv_sub_name);
        tvSupplier = findViewById(R.id.tv_supplier);
        tvAdmin = findViewById(R.id.tv_admin);
        tvDepartmentName = findViewById(R.id.tv_department_name);

    }

    public void setUserinfo(String imgUrl,String uid,String name,String subName,String departName){
        // Passes the stored context, image URL and uid to the avatar view.
        wjAvaterView.setImageAvater(mContext,imgUrl,uid);
        tvNickName.setText(name);
        // E.g. subName "Ops" shows "(Ops)"; a null or empty sub-name shows nothing, and the line
        // below hides the view.
        tvSubName.setText(!TextUtils.isEmpty(subName) ? ( "(" + subName + ")" ): "");
        tvSubName.setVisibility( TextUtils.isEmpty(subName) ? GONE : VISIBLE);
        // The department name is shown as given and hidden when null or empty.
        tvDepartmentName.setText(!TextUtils.isEmpty(departName) ? departName : "");
        tvDepartmentName.setVisibility( TextUtils.isEmpty(departName) ? GONE : VISIBLE);
    }

    public void setIsSupplier(boolean isSupplier) {
        tvSupplier.setVisibility(isSupplier ? VISIBLE : GONE);
    }

    public void setIsAdmin(boolean isAdmin) {
        tvAdmin.setVisibility(isAdmin ? VISIBLE : GONE);
    }
}
