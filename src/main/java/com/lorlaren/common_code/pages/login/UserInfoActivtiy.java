/*
 * Shows the signed-in user's profile in one set of views, filled twice: first from the company and
 * user saved by LoginUtil, then from a getUserInfo request whose fresh user is saved and drawn
 * again. Both paths draw through show. A failed request, or an answer without an OK code and data,
 * leaves the saved values on screen without any notice.
 */
package com.lorlaren.common_code.pages.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.CompanyInfo;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.net.UserLoginBiz;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.utils.sputil.LoginUtil;

import rx.Observer;

/**
 * The signed-in user's profile, opened from the settings header: avatar, name, phone, position and
 * the current company; the saved user shows at once and the fresh one from getUserInfo replaces it.
 */
public class UserInfoActivtiy extends AppBaseActivity {

    private ImageView ivUserHead;
    private TextView tvNameImg;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvPosition;
    private TextView tvCompany;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, UserInfoActivtiy.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("个人信息");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The views are bound before show is first called, because show writes to all of them.
        ivUserHead = findViewById(R.id.iv_user_head);
        tvNameImg = findViewById(R.id.tv_name_img);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvPosition = findViewById(R.id.tv_position);
        tvCompany = findViewById(R.id.tv_company_name);
        // The company name comes only from saved state; the request below never refreshes it.
        CompanyInfo company = LoginUtil.getCompanyInfo(this);
        if (company != null) {
            tvCompany.setText(company.getShort_name());
        }
        // With no saved user the fields stay empty until the request answers.
        User user = LoginUtil.getUserInfo(this);
        if (user != null) {
            show(user);
        }
        // onError and onCompleted are empty, so a network failure is silent and the screen keeps
        // what storage gave it.
        UserLoginBiz.getInstance(getApplicationContext()).getUserInfo(new RequestParams(), new Observer<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse<User> response) {
                // Only an OK code with non-null data is saved and drawn; every other answer is
                // dropped.
                if (Constants.RESPONSE_OK.equals(response.getCode()) && response.getData() != null) {
                    LoginUtil.saveUserInfo(getApplicationContext(), response.getData());
                    show(response.getData());
                }
            }
        });
    }

    /**
     * Draws the avatar either as an image or as a text badge. With no small avatar URL, the image
     * is hidden and the badge shows the nickname's first character, so "Lily" gives "L". Otherwise
     * ImageManager loads the URL into the image view.
     */
    private void show(User user) {
        if (TextUtils.isEmpty(user.getAvatar_url_small())) {
            ivUserHead.setVisibility(View.GONE);
            tvNameImg.setVisibility(View.VISIBLE);
            // The isEmpty check guards substring, so a null or empty nickname gives an empty badge
            // instead of throwing.
            tvNameImg.setText(!TextUtils.isEmpty(user.getNickname()) ? user.getNickname().substring(0, 1) : "");
        } else {
            ivUserHead.setVisibility(View.VISIBLE);
            tvNameImg.setVisibility(View.GONE);
            ImageManager.getInstance().showImage(this, user.getAvatar_url_small(), ivUserHead);
        }
        tvName.setText(user.getNickname());
        tvPhone.setText(user.getPhone());
        tvPosition.setText(user.getPosition());
    }

    @Override
    public String getPageId() {
        return "page_user_info";
    }
}
