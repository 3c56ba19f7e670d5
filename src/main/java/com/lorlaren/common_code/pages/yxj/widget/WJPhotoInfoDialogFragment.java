/*
 * Shows a bottom sheet, three quarters of the screen tall, with the product tagged at one point of
 * a subject photo. It shows the product's title, optional core selling-point text, a picture
 * carousel with a page counter, and a link button. The caller sets the photo info, the point
 * through setLocation and the link listener before the dialog is made, because onCreateDialog
 * builds the view and fills it through setData only once. setData picks the first linked product
 * whose x and y strings equal the given point. With no photo info or no match, the sheet keeps the
 * layout's defaults.
 */
package com.lorlaren.common_code.pages.yxj.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.raltetor.base.common.pages.banner.ConvenientBanner;
import com.raltetor.base.common.pages.banner.holder.CBViewHolderCreator;
import com.raltetor.base.common.pages.banner.listener.OnItemClickListener;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.LinkProductBean;
import com.lorlaren.common_code.bean.SubjectPhotoInfo;
import com.lorlaren.common_code.widget.banner.BannerItemBean;
import com.lorlaren.common_code.widget.banner.NetworkImageSpaceView;

import java.util.ArrayList;
import java.util.List;

public class WJPhotoInfoDialogFragment extends DialogFragment {
    private SubjectPhotoInfo subjectPhotoInfo;
    /**
     * The tapped point, compared as strings against each linked product's x and y.
     */
    private String x;
    private String y;
    private ConvenientBanner convenientBanner;
    private View flPicContainer;
    private TextView tvPicNum;
    private TextView tvProductName;
    private TextView tvPhotoDes;
    private TextView tvLinkProduct;
    private View tvCoreDes;
    /**
     * The linked product at (x, y), found by setData. The page-change and link-click callbacks
     * read it later.
     */
    private LinkProductBean currentProduct;
    private OnClickLinkProductListener clickLinkProductListener;

    public interface OnClickLinkProductListener {
        void clcikLinkProduct(String itemId);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager m = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(d);
        // Full width and 75% of the screen height, at the bottom. For example, a 1920 px tall
        // screen gives a 1440 px sheet.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (AppUtils.getScreenHeight(getContext()) * 0.75));
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //始终隐藏软键盘
        WJPhotoInfoDialogFragment.this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // A touch outside does not close the sheet; the close icon dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(initView());
        // setData runs here, right after the view is made, so the inputs must already be set.
        // Setter calls made later do not refresh the sheet.
        setData();
        return dialog;
    }

    private View initView() {
        final View convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragment_product, null);
        View ivClose = convertView.findViewById(R.id.iv_close);
        convenientBanner = convertView.findViewById(R.id.convenientBanner);
        tvPicNum = convertView.findViewById(R.id.tv_pic_num);
        tvProductName = convertView.findViewById(R.id.tv_product_name);
        View llProductInfo = convertView.findViewById(R.id.ll_product_info);
        View llPhotoInfo = convertView.findViewById(R.id.ll_photo_info);
        tvPhotoDes = convertView.findViewById(R.id.tv_photo_des);
        tvLinkProduct = convertView.findViewById(R.id.tv_link_product);
        flPicContainer = convertView.findViewById(R.id.fl_pic_container);
        // The layout holds both a product block and a photo block; this sheet shows only the photo
        // block.
        llProductInfo.setVisibility(View.GONE);
        llPhotoInfo.setVisibility(View.VISIBLE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return convertView;
    }

    private void setData() {
        if (subjectPhotoInfo == null) {
            return;
        }
        // The first matching product wins, and the loop stops there.
        for (LinkProductBean linkProductBean : subjectPhotoInfo.getLink_product()) {
            if (linkProductBean.getX().equals(x) && linkProductBean.getY().equals(y)) {
                currentProduct = linkProductBean;
                break;
            }
        }
        // With no product at this point, the views stay as inflated and no listeners are attached.
        if (currentProduct == null) {
            return;
        }

        tvProductName.setText(currentProduct.getTitle());

        if (!TextUtils.isEmpty(currentProduct.getContent())) {
            tvPhotoDes.setVisibility(View.VISIBLE);
            // The label is coloured through HTML and the product content is appended after it, so
            // any markup in the content is rendered as well.
            tvPhotoDes.setText(Html.fromHtml("<font color= '#343434'>核心卖点：</font>" + currentProduct.getContent()));
        } else {
            tvPhotoDes.setVisibility(View.GONE);
        }

        // The link is offered only for a positive product id.
        tvLinkProduct.setVisibility(currentProduct.getProduct_id() > 0 ? View.VISIBLE : View.GONE);

        final List<BannerItemBean> bannerBeanList = new ArrayList<>();
        if (currentProduct.getPics() != null) {
            for (LinkProductBean.PicsBean picsBean : currentProduct.getPics()) {
                BannerItemBean bannerItemBean = new BannerItemBean();
                bannerItemBean.setPic(picsBean.getPath());
                bannerBeanList.add(bannerItemBean);
            }
        }
        // The counter shows only with two or more pictures, starting at 1/n. A single picture
        // shows no counter, and no pictures hides the whole picture area.
        if (currentProduct.getPics() != null && currentProduct.getPics().size() > 0) {
            flPicContainer.setVisibility(View.VISIBLE);
            if (currentProduct.getPics().size() > 1) {
                tvPicNum.setText("1/" + bannerBeanList.size());
                tvPicNum.setVisibility(View.VISIBLE);
            } else {
                tvPicNum.setVisibility(View.GONE);
            }
        } else {
            flPicContainer.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams layoutParams = convenientBanner.getLayoutParams();
        // The banner is square, with each side equal to the screen width less dp2px(30).
        layoutParams.width = (AppUtils.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 30));
        layoutParams.height = (AppUtils.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 30));
        convenientBanner.setLayoutParams(layoutParams);
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageSpaceView>() {
                    @Override
                    public NetworkImageSpaceView createHolder() {
                        return new NetworkImageSpaceView();
                    }
                }, bannerBeanList)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // 点击图片不做处理
                    }
                })
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        Log.e("onPageSelected", "onPageSelected" + position);
                        // Pages count from 0, so with 3 pictures, position 1 shows 2/3.
                        int picNum = currentProduct.getPics().size();
                        if (picNum > 0) {
                            tvPicNum.setText((position + 1) + "/" + picNum);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
        // Auto-turning every 3000 ms and looping happen only when there is more than one picture
        // to move between.
        if (bannerBeanList.size() > 1) {
            convenientBanner.startTurning(3000);
            convenientBanner.setCanLoop(true);
        } else {
            convenientBanner.setCanLoop(false);
        }
        tvLinkProduct.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (clickLinkProductListener != null) {
                    // The product id is sent as a string; the button is visible only when that id
                    // is positive.
                    clickLinkProductListener.clcikLinkProduct(String.valueOf(currentProduct.getProduct_id()));
                }
            }
        });
    }

    public void setSubjectPhotoInfo (SubjectPhotoInfo subjectPhotoInfo) {
        this.subjectPhotoInfo = subjectPhotoInfo;
    }

    public void setLocation (String x, String y) {
        this.x = x;
        this.y = y;
    }

    public void setOnClickLinkProductListener(OnClickLinkProductListener clickLinkProductListener) {
        this.clickLinkProductListener = clickLinkProductListener;
    }
}
