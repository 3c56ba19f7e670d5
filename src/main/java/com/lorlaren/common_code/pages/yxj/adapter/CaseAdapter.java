/*
 * Renders case cards in a two-column grid, each with a cover image sized from the screen width, a
 * title and a " | "-joined summary line. The constructor starts two asynchronous config lookups:
 * case categories and house types. Each callback stores its config and refreshes the whole list.
 * convert reads both configs on every bind. Rows bound before a config arrives simply leave that
 * part out of the summary.
 */
package com.lorlaren.common_code.pages.yxj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.CaseBean;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.utils.BigDecimalUtils;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.utils.sputil.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

public class CaseAdapter extends BaseQuickAdapter<CaseBean, BaseViewHolder> {

    /**
     * Category config, null until the first callback fires; used to turn category_id into a
     * display name.
     */
    private ClueConfig categoryClueConfig;//类型
    private ClueConfig houseTypeConfig;//空间类型

    /**
     * Both lookups run once per adapter instance, and the order in which they complete does not
     * matter. Each callback calls notifyDataSetChanged so that rows already on screen pick up the
     * newly available names.
     */
    public CaseAdapter(Context context) {
        super(R.layout.item_case_list);
        ConfigUtils.getInstance().getConfigByColumn(context, "subject_category", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                categoryClueConfig=clueConfig;
                notifyDataSetChanged();
            }
        });
        ConfigUtils.getInstance().getAdminCompanyConfigByColumn(context, "house_type", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                houseTypeConfig=clueConfig;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void convert(final BaseViewHolder helper, CaseBean item) {
        final ImageView imageView = helper.getView(R.id.cover_image);
        //精确设置imageview的高度
        int sc = (AppUtils.getScreenWidth(mContext)
                - DensityUtil.dp2px(mContext, 42)) / 2;
        ViewGroup.LayoutParams layoutParams = imageView
                .getLayoutParams();
        // Card width is half of the screen minus 42dp of margins, and the height keeps a 1.344
        // ratio. For example, a 1080px screen at density 3 gives (1080 - 126) / 2 = 477 wide and
        // (int)(477 / 1.344) = 354 high.
        layoutParams.width = sc;
        layoutParams.height = (int) (sc / 1.344);
        imageView.setLayoutParams(layoutParams);
        if (!TextUtils.isEmpty(item.getCover())) {
            // The "!m" suffix is appended to the cover URL as is. An empty cover shows the local
            // loading image instead, which also replaces any image left over from a recycled row.
            ImageManager.getInstance().showImage(mContext, item.getCover() + "!m", imageView);
        } else {
            imageView.setImageResource(R.mipmap.img_loading);
        }

        //标题
        helper.setText(R.id.tv_title, item.getTitle());

        // Summary parts go in a fixed order: house type, area, price, category. Each part is
        // skipped when its value or name is empty. Area is stored scaled by 100, so "12050"
        // becomes "120.5㎡".
        List<String> categoryNameList = new ArrayList<>();

        //空间
        if (houseTypeConfig != null && houseTypeConfig.getItems() != null) {
            if (!TextUtils.isEmpty(houseTypeConfig.getNameById(item.getHouse_type_id())))
                categoryNameList.add(houseTypeConfig.getNameById(item.getHouse_type_id()));
        }
        //面积
        if (!TextUtils.isEmpty(item.getArea()))
            categoryNameList.add(BigDecimalUtils.getDecimalByStr(item.getArea()).divide(BigDecimalUtils
                    .getDecimalByStr("100")) + "㎡");

        //造价
        if (!TextUtils.isEmpty(item.getPrice()))
            categoryNameList.add(MoneyUtils.getMoneyWithUnit(item.getPrice()));

        //类型
        if (categoryClueConfig != null && categoryClueConfig.getItems() != null) {
            if (!TextUtils.isEmpty(categoryClueConfig.getNameById(item.getCategory_id())))
                categoryNameList.add(categoryClueConfig.getNameById(item.getCategory_id()));
        }
        // If every part is missing, join returns an empty string and the summary text is cleared.
        helper.setText(R.id.tv_category, TextUtils.join(" | ", categoryNameList));

    }

}
