/*
 * Shows a user row: an avatar that is either a circular image loaded from a URL or a single
 * character drawn as text, next to the name, an optional position line and an optional subtitle.
 * init applies text sizes and colors from XML attributes. Both shorter setUserInfo overloads end
 * in the six-argument form, which decides what is shown and what is hidden. The other setters
 * change sizes, visibility and click handling after init.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.utils.image.ImageManager;

public class WJUserHeadImage extends LinearLayout {

    private ImageView ivHeadImg;//头像
    private TextView tvNameImg;//以文字形式显示头像
    private TextView tvName; //用户名字
    private TextView tv_owner;//只为业主可见
    private TextView tv_supplier;//只为供应链可见
    private TextView tv_sub_title;//用户子标题
    private TextView tvCompanyJob;//公司 或 工作岗位
    private FrameLayout fl_container;//头像容器
    private View llUserTextPanel;//文字面板容器


    public WJUserHeadImage(Context context) {
        super(context);
        init(context, null);
    }

    public WJUserHeadImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public WJUserHeadImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this view as the root attaches the layout's views to it, so the
        // findViewById calls below search this view's own children.
        LayoutInflater.from(context).inflate(R.layout.view_user_head_image, this);
        ivHeadImg = findViewById(R.id.iv_wj_head_img);
        tvNameImg = findViewById(R.id.tv_wj_name_img);

        tvName = findViewById(R.id.tv_name);
        tv_owner = findViewById(R.id.tv_owner);
        tv_supplier = findViewById(R.id.tv_supplier);

        tv_sub_title = findViewById(R.id.tv_sub_title);

        tvCompanyJob = findViewById(R.id.tv_company_job);

        fl_container = findViewById(R.id.fl_container);

        llUserTextPanel = findViewById(R.id.ll_user_text_panel);


        // getDimension returns pixels, and the defaults come from DensityUtil.dp2px, so all three
        // sizes are applied with COMPLEX_UNIT_PX below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WJUserHeadImage, 0, 0);
        float nameTextSize = a.getDimension(R.styleable.WJUserHeadImage_nameTextSize, DensityUtil.dp2px(context, 14));
        int nameTextColor = a.getColor(R.styleable.WJUserHeadImage_nameTextColor, context.getResources().getColor(R.color.black));

        float positionTextSize = a.getDimension(R.styleable.WJUserHeadImage_positionTextSize, DensityUtil.dp2px(context, 12));
        int positionTextColor = a.getColor(R.styleable.WJUserHeadImage_positionTextColor, context.getResources().getColor(R.color.color_text_middle));
        int subTitleTextColor = a.getColor(R.styleable.WJUserHeadImage_subTitleTextColor, context.getResources().getColor(R.color.color_text_light));
        float subTitleTextSize = a.getDimension(R.styleable.WJUserHeadImage_subTitleTextSize, DensityUtil.dp2px(context, 12));
        a.recycle();


        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
        tvName.setTextColor(nameTextColor);

        tvCompanyJob.setTextSize(TypedValue.COMPLEX_UNIT_PX, positionTextSize);
        tvCompanyJob.setTextColor(positionTextColor);

        tv_sub_title.setTextColor(subTitleTextColor);
        tv_sub_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize);

    }

    /**
     * The one-argument setTextSize reads size as sp, unlike the pixel sizes applied in init;
     * setPositionTextSize and setSubTitleTextSize do the same.
     */
    public void setTvNameTextSize(float size) {
        tvName.setTextSize(size);
    }

    public void setPositionTextSize(float size) {
        tvCompanyJob.setTextSize(size);
    }

    public TextView getTvCompanyJob() {
        return tvCompanyJob;
    }

    public void setSubTitleTextSize(float size) {
        tv_sub_title.setTextSize(size);
    }

    public void setSubTitleTextColor(int color) {
        tv_sub_title.setTextColor(color);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE; setSupplier works the
     * same way for the supplier label.
     */
    public void setOwer(int visibility){
        tv_owner.setVisibility(visibility);
    }

    public void setSupplier(int visibility){
        tv_supplier.setVisibility(visibility);
    }
    /**
     * 设置数据源
     */
    public void setUserInfo(String headImgUrl, CharSequence name, CharSequence position, String userId, String contentStr) {
        // userId is passed on as the subtitle text, not as HTML, and contentStr still supplies the
        // avatar character.
        setUserInfo(headImgUrl, name, position, userId, false, contentStr);
    }

    public void setUserInfo(String headImgUrl, CharSequence name, CharSequence position, String subtTile) {
        // contentStr is empty here, so when there is no image URL the avatar falls back to the
        // first character of the name.
        setUserInfo(headImgUrl, name, position, subtTile, false, "");
    }

    public void setUserInfo(String headImgUrl, CharSequence name, CharSequence position, String subtitle, boolean isHtml, String contentStr) {
        // Without an image URL, the text avatar shows one character: the first of contentStr when
        // it is not empty, otherwise the first of name, otherwise nothing. For name "Ann" and an
        // empty contentStr it shows "A".
        if (TextUtils.isEmpty(headImgUrl)) {
            if (TextUtils.isEmpty(contentStr)) {
                ivHeadImg.setVisibility(View.GONE);
                tvNameImg.setVisibility(View.VISIBLE);
                tvNameImg.setText(!TextUtils.isEmpty(name) ? name.toString().substring(0, 1) : "");
            } else {
                ivHeadImg.setVisibility(View.GONE);
                tvNameImg.setVisibility(View.VISIBLE);
                tvNameImg.setText(!TextUtils.isEmpty(contentStr) ? contentStr.toString().substring(0, 1) : "");
            }
        } else {
            // With a URL, only the image view is visible, and ImageManager loads the URL into it
            // as a circle.
            ivHeadImg.setVisibility(View.VISIBLE);
            tvNameImg.setVisibility(View.GONE);
            ImageManager.getInstance().showImageCircle(getContext(), headImgUrl, ivHeadImg);
        }
        if (TextUtils.isEmpty(subtitle)) {
            tv_sub_title.setVisibility(View.GONE);
        } else {
            tv_sub_title.setVisibility(View.VISIBLE);
            // isHtml only changes how the subtitle is read: Html.fromHtml turns the markup into
            // styled text, and plain text is set as it is.
            if (isHtml) {
                tv_sub_title.setText(Html.fromHtml(subtitle));
            } else {
                tv_sub_title.setText(subtitle);
            }
        }
        // The name is set even when it is empty, while the subtitle and position views are hidden
        // when they have no content.
        tvName.setText(name);
        // The position line is hidden when it is empty or is only an empty pair of parentheses, in
        // either the ASCII or the full-width form.
        if (TextUtils.isEmpty(position) || position.equals("()") || position.equals("（）")) {
            tvCompanyJob.setVisibility(View.GONE);
        } else {
            tvCompanyJob.setVisibility(View.VISIBLE);
            tvCompanyJob.setText(position);
        }
    }

    /**
     * Sizes are given in dp and are written into the container's existing layout params with no
     * requestLayout call, so the new size appears on the next layout pass.
     */
    public void setImageSize(int widthDP, int heightDP) {
        fl_container.getLayoutParams().width = DensityUtil.dp2px(getContext(), widthDP);
        fl_container.getLayoutParams().height = DensityUtil.dp2px(getContext(), heightDP);
    }

    /**
     * The avatar and the text panel get the same listener, so a tap on either runs it.
     * findViewById returns null for an id the layout lacks, which is what the checks guard
     * against.
     */
    public void setHeadImgNameClick(OnClickListener listener) {

        if (fl_container != null) {
            fl_container.setOnClickListener(listener);
        }

        if (llUserTextPanel != null) {
            llUserTextPanel.setOnClickListener(listener);
        }
    }

    public TextView getTvName() {
        return tvName;
    }

    public TextView getTv_sub_title() {
        return tv_sub_title;
    }

    public View getIvHeadImg() {
        // Returns fl_container rather than ivHeadImg; this is the same view that setImageSize
        // resizes and setHeadImgNameClick listens on.
        return fl_container;
    }

    public void setImageTextSize(int size) {
        // This size is in dp, while the other text setters here use sp.
        tvNameImg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }
}
