/*
 * Shows an avatar either as a circular image loaded by ImageManager or as the first character of a
 * nickname, toggling the two child views so only one of them is visible after each setter.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.utils.image.ImageManager;

/**
 * @desc : 名字头像
 */
public class WJNameAvaterView extends FrameLayout {

    //头像
    private ImageView ivImage;

    //名字头像
    private TextView tvNameImg;

    public WJNameAvaterView(@NonNull Context context) {
        this(context, null);
    }

    public WJNameAvaterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wj_name_avater, this, true);
        ivImage = view.findViewById(R.id.iv_image);
        tvNameImg = view.findViewById(R.id.tv_wj_name_img);
    }

    /**
     * The initial is used only when the URL is null or empty and the nickname is not; e.g. an
     * empty URL with "abc" shows "a". Every other case, including both empty, shows the image view
     * and hands the URL to ImageManager.
     */
    public void setImageAvater(Context context,String mainImageUrl,String nickName) {
        if (TextUtils.isEmpty(mainImageUrl) && !TextUtils.isEmpty(nickName)) {
            ivImage.setVisibility(GONE);
            tvNameImg.setVisibility(VISIBLE);
            tvNameImg.setText(TextUtils.isEmpty(nickName) ? "" : nickName.substring(0, 1));
        } else {
            ivImage.setVisibility(VISIBLE);
            tvNameImg.setVisibility(GONE);
            ImageManager.getInstance().showImageCircle(context,mainImageUrl, ivImage);
        }
    }

    /**
     * Takes a drawable resource id and switches to the image view.
     */
    public void setIvImage(int imageUrl) {
        ivImage.setImageResource(imageUrl);
        ivImage.setVisibility(VISIBLE);
        tvNameImg.setVisibility(GONE);
    }


    /**
     * Both views get the same listener so a click works whichever one is visible.
     */
    public void setOnAvaterListener(OnClickListener listener){
        ivImage.setOnClickListener(listener);
        tvNameImg.setOnClickListener(listener);
    }
}
