package com.lorlaren.common_code.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.UserCardInfo;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.image.ImageManager;

import rx.Observer;

/**
 * A person's card: avatar, name, position, company and phone (a tap calls it), from
 * getUserCardInfo. Type 0 is a user of the company, type 1 a supplier's user (with the supplier id).
 */
public class PersonnelCardActivity extends AppBaseActivity {

    private ImageView ivAvatar;
    private TextView tvNameImg;
    private TextView tvName;
    private TextView tvPosition;
    private TextView tvCompany;
    private TextView tvPhone;

    /**
     * Passes supplier id 0, which fetchCard treats as absent and leaves out of the request.
     */
    public static void startActivity(Context context, int userId, int type) {
        startActivity(context, userId, type, 0);
    }

    public static void startActivity(Context context, int userId, int type, int supplierId) {
        Intent intent = new Intent(context, PersonnelCardActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("type", type);
        intent.putExtra("supplier_id", supplierId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personnel_card);
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("个人名片");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivAvatar = findViewById(R.id.iv_user_head);
        tvNameImg = findViewById(R.id.tv_name_img);
        tvName = findViewById(R.id.tv_name);
        tvPosition = findViewById(R.id.tv_position);
        tvCompany = findViewById(R.id.tv_company_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the card arrives, or when the card has no phone, the text is empty and a
                // tap does nothing.
                if (!TextUtils.isEmpty(tvPhone.getText())) {
                    AppUtils.callPhone(PersonnelCardActivity.this, tvPhone.getText().toString());
                }
            }
        });
        fetchCard();
    }

    private void fetchCard() {
        RequestParams params = new RequestParams();
        // Ints are sent as strings by concatenation, so user id 42 becomes "42". A missing extra
        // reads as 0 and is still sent.
        params.put("user_id", getIntent().getIntExtra("user_id", 0) + "");
        params.put("type", getIntent().getIntExtra("type", 0) + "");
        // A supplier id of 0 means none, so the parameter is left out rather than sent as "0".
        if (getIntent().getIntExtra("supplier_id", 0) != 0) {
            params.put("supplier_id", getIntent().getIntExtra("supplier_id", 0) + "");
        }
        GeneralServiceBiz.getInstance(this).getUserCardInfo(params, new Observer<BaseResponse<UserCardInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failure only toasts. The card stays blank, since fetchCard is called once,
                // from onCreate.
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
            }

            @Override
            public void onNext(BaseResponse<UserCardInfo> response) {
                // A success code with null data is not the relogin code either, so it falls
                // through to the last branch and only toasts the description.
                if (Constants.RESPONSE_OK.equals(response.getCode()) && response.getData() != null) {
                    show(response.getData());
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(PersonnelCardActivity.this);
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }
            }
        });
    }

    private void show(UserCardInfo card) {
        // As in the settings header: without an avatar the name's first character stands in.
        if (TextUtils.isEmpty(card.getAvatar_url())) {
            ivAvatar.setVisibility(View.GONE);
            tvNameImg.setVisibility(View.VISIBLE);
            tvNameImg.setText(!TextUtils.isEmpty(card.getNickname()) ? card.getNickname().substring(0, 1) : "");
        } else {
            ivAvatar.setVisibility(View.VISIBLE);
            tvNameImg.setVisibility(View.GONE);
            // Each branch sets both visibilities, so exactly one of the image and the letter
            // shows.
            ImageManager.getInstance().showImage(this, card.getAvatar_url(), ivAvatar);
        }
        tvName.setText(card.getNickname());
        tvPosition.setText(card.getPosition());
        tvCompany.setText(card.getCompany_name());
        tvPhone.setText(card.getPhone());
    }

    @Override
    public String getPageId() {
        return "page_personnel_card";
    }
}
