/*
 * Shows one product's details in a bottom-anchored dialog that spans the screen width and three
 * quarters of its height. The caller hands over the product with setProductOriginalInfo before
 * showing. onCreateDialog builds the view with initView and then fills it with setData, so the
 * product is read only when the dialog is created. setData writes the title and core info right
 * away and fills the info line once the brand config arrives. It then either pages the pictures in
 * a square banner or shows a square placeholder. The isShow flag is set in show and cleared in
 * onDismiss, which keeps one instance from being shown twice.
 */
package com.lorlaren.common_code.pages.yxj.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.raltetor.base.common.pages.banner.ConvenientBanner;
import com.raltetor.base.common.pages.banner.holder.CBViewHolderCreator;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.ProductOriginalInfo;
import com.lorlaren.common_code.bean.SkuAttrInfoBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.widget.banner.BannerItemBean;
import com.lorlaren.common_code.widget.banner.NetworkImageSpaceView;

import java.util.ArrayList;
import java.util.List;

public class WJProductDialogFragment extends DialogFragment {
    private View flPicContainer;
    private ConvenientBanner convenientBanner;
    private ImageView ivImageHolder;
    private TextView tvPicNum;
    private TextView tvProductName;
    private TextView tvProductInfo;
    private View tvCoreDes;
    private TextView tvProductDes;
    private TextView tvPhotoDes;
    private TextView tvLinkProduct;
    /**
     * True from a show call that went through until onDismiss runs; it blocks a second show that
     * arrives before the fragment manager has marked the fragment as added.
     */
    private boolean isShow = false;
    /**
     * Read by setData and by the banner's page listener; when it is null the dialog keeps its
     * layout defaults.
     */
    private ProductOriginalInfo productOriginalInfo;

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // Height is 75% of the screen height that AppUtils reports, so 2000 px gives 1500 px, and
        // the bottom gravity anchors the sheet to the lower edge.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,(int) ((AppUtils.getScreenHeight(getContext())  * 0.75)));
        window.setGravity(Gravity.BOTTOM);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This mode is set on the host activity's window, not on the dialog's, and nothing here
        // restores it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // initView has to run before setData, because setData writes to the view fields that
        // initView assigns.
        dialog.setContentView(initView());
        setData();
        return dialog;
    }

    private View initView() {
        // Inflating with a null parent drops the root's layout_ parameters, so the window size set
        // in onResume decides the dialog's size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragment_product, null);
        View ivClose = view.findViewById(R.id.iv_close);
        convenientBanner = view.findViewById(R.id.convenientBanner);
        ivImageHolder = view.findViewById(R.id.iv_image_holder);
        tvPicNum = view.findViewById(R.id.tv_pic_num);
        tvProductName = view.findViewById(R.id.tv_product_name);
        View llProductInfo = view.findViewById(R.id.ll_product_info);
        tvProductInfo = view.findViewById(R.id.tv_product_info);
        tvCoreDes = view.findViewById(R.id.tv_core_des);
        tvProductDes = view.findViewById(R.id.tv_product_des);
        View llPhotoInfo = view.findViewById(R.id.ll_photo_info);
        tvPhotoDes = view.findViewById(R.id.tv_photo_des);
        tvLinkProduct = view.findViewById(R.id.tv_link_product);
        flPicContainer = view.findViewById(R.id.fl_pic_container);

        // This dialog always shows the product info block and hides the photo block.
        llProductInfo.setVisibility(View.VISIBLE);
        llPhotoInfo.setVisibility(View.GONE);

        // Closing goes through dismiss, which ends in onDismiss and clears isShow.
        ivClose.setOnClickListener(view12 -> dismiss());

        return view;
    }

    private void setData() {
        // With no product, the views keep their layout defaults and no banner is set up.
        if (productOriginalInfo == null) {
            return;
        }
        tvProductName.setText(productOriginalInfo.getTitle());
        // The core info label and its text are shown or hidden together.
        if (!TextUtils.isEmpty(productOriginalInfo.getCore_info())) {
            tvCoreDes.setVisibility(View.VISIBLE);
            tvProductDes.setVisibility(View.VISIBLE);
            tvProductDes.setText(productOriginalInfo.getCore_info());
        } else {
            tvCoreDes.setVisibility(View.GONE);
            tvProductDes.setVisibility(View.GONE);
        }
        // Collects the parts of the info line: first the joined SKU text, then the brand name when
        // the config callback adds it.
        List<String> productInfo = new ArrayList<>();
        String skuInfo = "";
        List<String> stringList = new ArrayList<>();
        // stringList holds the product number first, then each non-empty attribute value in order.
        if (!TextUtils.isEmpty(productOriginalInfo.getSku_prd_no())) {
            stringList.add(productOriginalInfo.getSku_prd_no());
        }
        if (productOriginalInfo.getSku_attr_info() != null) {
            for (SkuAttrInfoBean skuAttrInfoBean : productOriginalInfo.getSku_attr_info()) {
                if (!TextUtils.isEmpty(skuAttrInfoBean.getValue())) {
                    stringList.add(skuAttrInfoBean.getValue());
                }
            }
            // For example, number "A1" with values "red" and "XL" gives "A1,red,XL".
            skuInfo = TextUtils.join(",", stringList);
        }
        if (!TextUtils.isEmpty(skuInfo)){
            productInfo.add(skuInfo);
        }
        // The info text is set only inside this callback, so until it runs the view keeps its
        // earlier text; a found brand goes after the SKU text, as in "A1,red,XL | <brand>".
        ConfigUtils.getInstance().getConfigByColumn(getContext(), "prd_brand", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                // A brand id of zero or less, a null config or an empty name adds nothing to the
                // line.
                if (productOriginalInfo.getBrand_id() > 0 && config != null && !TextUtils.isEmpty(config.getNameById(productOriginalInfo.getBrand_id()))){
                    productInfo.add(config.getNameById(productOriginalInfo.getBrand_id()));
                }
                tvProductInfo.setText(TextUtils.join(" | ", productInfo));
            }
        });


        // Each picture string becomes one banner item, in the same order.
        List<BannerItemBean> pics = new ArrayList<>();
        if (productOriginalInfo.getPics() != null) {

            for (String pic : productOriginalInfo.getPics()) {
                BannerItemBean bannerItemBean = new BannerItemBean();
                bannerItemBean.setPic(pic);
                pics.add(bannerItemBean);
            }
        }

        // The picture area shows whenever there is at least one picture; the counter shows only
        // for two or more and starts at "1/n", for example "1/4".
        if (productOriginalInfo.getPics() != null && productOriginalInfo.getPics().size() > 0) {
            flPicContainer.setVisibility(View.VISIBLE);
            if (productOriginalInfo.getPics().size() > 1) {
                tvPicNum.setText(String.format("1/"+pics.size()));
                tvPicNum.setVisibility(View.VISIBLE);
            } else {
                tvPicNum.setVisibility(View.GONE);
            }
        } else {
            flPicContainer.setVisibility(View.GONE);
        }
        // pics has one item for each entry of getPics, so this branch matches the container
        // visibility chosen above.
        if (pics.size() > 0) {
            ivImageHolder.setVisibility(View.GONE);

            ViewGroup.LayoutParams layoutParams1 = convenientBanner.getLayoutParams();
            // The banner is made square with a side of the screen width minus 30 dp; a 1080 px
            // screen at density 3 gives 1080 - 90 = 990 px.
            layoutParams1.width = AppUtils.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 30);
            layoutParams1.height = AppUtils.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 30);
            convenientBanner.setLayoutParams(layoutParams1);

            convenientBanner.setPages(new CBViewHolderCreator<NetworkImageSpaceView>() {
                                          @Override
                                          public NetworkImageSpaceView createHolder() {
                                              // Each page is a NetworkImageSpaceView given 5 dp
                                              // converted to pixels.
                                              return new NetworkImageSpaceView(DensityUtil.dp2px(getContext(), 5));
                                          }
                                      },
                    pics)
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageSelected(int i) {
                            Log.e("onPageSelected", "onPageSelected" + i);
                            // The counter shows the 1-based page over the total from the current
                            // product, so index 2 of 4 pictures reads "3/4".
                            int size = productOriginalInfo.getPics().size();
                            if (size > 0) {
                                tvPicNum.setText(String.format((i + 1) + "/" + size));
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });

            // Looping and auto-advance every 3000 ms apply only with two or more pictures; a
            // single picture stays still.
            if (pics.size() > 1) {
                convenientBanner.setCanLoop(true);
                convenientBanner.startTurning(3000);
            } else {
                convenientBanner.setCanLoop(false);
            }
        } else {
            // With no pictures, the placeholder gets the same square size the banner would have
            // had.
            ViewGroup.LayoutParams layoutParams = ivImageHolder.getLayoutParams();
            layoutParams.width = AppUtils.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 30);
            layoutParams.height = AppUtils.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 30);
            ivImageHolder.setLayoutParams(layoutParams);
            ivImageHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The show goes ahead only when the fragment is not added, not visible, not being removed
        // and not already flagged; any other call does nothing.
        if (!isAdded() && !isVisible() && !isRemoving() && !isShow) {
            isShow = true;
            super.show(manager, tag);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the flag lets the same instance be shown again.
        isShow = false;
    }

    /**
     * Call this before show, because the product is read only when the dialog is created.
     */
    public void setProductOriginalInfo(ProductOriginalInfo productOriginalInfo) {
        this.productOriginalInfo = productOriginalInfo;
    }

}
