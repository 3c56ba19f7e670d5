/*
 * Binds material-arrival records, each showing the submitting user, the date, up to three material
 * names and a photo cover with its count. The site given to the constructor decides whether each
 * row also shows its project name. The project name and the cover are registered as child click
 * targets for the host. Tapping the user's head image or name opens that user's personnel card.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DateUtils;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.MaterialApproachBean;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.widget.WJUserHeadImage;

public class MaterialApproachRecordAdapter extends BaseQuickAdapter<MaterialApproachBean, BaseViewHolder> {

    /**
     * Null, or an id that is empty or not positive, counts as headquarters, and rows then show the
     * project name.
     */
    private ProjectInfoBean siteBean;

    public MaterialApproachRecordAdapter(ProjectInfoBean siteBean) {
        super(R.layout.item_material_record);
        this.siteBean = siteBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MaterialApproachBean item) {
        // The unread dot shows only while the record is unread.
        helper.setGone(R.id.view_read, !item.getIs_read());

        WJUserHeadImage userHeadImage = helper.getView(R.id.user_header_view);
        // Shrinks the head image and its text for this compact row.
        userHeadImage.setImageSize(20, 20);
        userHeadImage.setImageTextSize(10);

        if (item.getUser() != null) {
            userHeadImage.setUserInfo(item.getUser().getAvatar_url(), item.getUser().getNickname(), !TextUtils.isEmpty(item.getUser().getPosition())
                    ? "(" + item.getUser().getPosition() + ")" : "", "");
        }else {
            // Blank values clear whatever a recycled holder showed before.
            userHeadImage.setUserInfo("", "", "", "");
        }

        userHeadImage.setHeadImgNameClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is checked again at click time, so a row with no user ignores taps.
                // Otherwise the card opens for cmp_user_id with 0 as the second argument.
                if (item.getUser() != null) {
                    PersonnelCardActivity.startActivity(mContext, item.getUser().getCmp_user_id(), 0);
                }
            }
        });
        helper.setText(R.id.tv_date, DateUtils.getFormat(item.getAdd_date(), "yyyy年MM月dd日"));

        LinearLayout llList = helper.getView(R.id.ll_list);
        View llContainer = helper.getView(R.id.ll_container);

        // Recycled holders keep the name rows added for the previous record, so they are removed
        // before new ones are inflated.
        llList.removeAllViews();

        //项目的工地是否是总部
        boolean isChecked = siteBean == null || TextUtils.isEmpty(siteBean.getId()) || Integer.parseInt(siteBean.getId()) <= 0;
        if (isChecked) {
            helper.setGone(R.id.view_line_1, true);
            helper.setGone(R.id.tv_info, true);
            helper.setText(R.id.tv_info, item.getProject_name());
        } else {
            helper.setGone(R.id.view_line_1, false);
            helper.setGone(R.id.tv_info, false);
        }

        // One to three materials each get a name row. For example, 2 materials give 2 rows.
        if (item.getMaterial().size() > 0 && item.getMaterial().size() <= 3) {
            llContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < item.getMaterial().size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_view, null);
                TextView tvName = view.findViewById(R.id.tv_name);
                tvName.setText(item.getMaterial().get(i).getName());

                llList.addView(view);
            }
        } else if (item.getMaterial().size() > 3) {
            llContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < 3; i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_view, null);
                TextView tvName = view.findViewById(R.id.tv_name);
                tvName.setText(item.getMaterial().get(i).getName());

                llList.addView(view);
            }

            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_view, null);
            TextView tvName = view.findViewById(R.id.tv_name);
            tvName.setText("......");
            llList.addView(view);
        } else if (item.getMaterial().size() <= 0) {
            llContainer.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_num, "共" + item.getAttachment_num() + "张");

        // A count of 0 hides both the count and the cover. Otherwise the cover loads the small
        // path of the first attachment, so the attachment list must hold at least one entry
        // whenever the count is positive.
        if (item.getAttachment_num() == 0) {
            helper.setGone(R.id.tv_num, false);
            helper.setGone(R.id.iv_cover, false);
        } else {
            helper.setGone(R.id.tv_num, true);
            helper.setGone(R.id.iv_cover, true);

            ImageView ivCover = helper.getView(R.id.iv_cover);
            ImageManager.getInstance().showImage(mContext, item.getAttachment().get(0).getPath_small(), ivCover);
        }


        // Taps on the project name and the cover go to the host's item-child click listener.
        helper.addOnClickListener(R.id.tv_info);
        helper.addOnClickListener(R.id.iv_cover);
    }
}
