/*
 * Shows core team role slots, each either filled by a user or vacant when its user id is 0. Vacant
 * slots get an empty avatar and placeholder text, and filled slots show the user's avatar and
 * nickname. Two flags drive extra controls: isManage shows the service icon on filled slots and
 * redraws at once, while isShowAdd shows the add button on vacant slots and waits for the next
 * refresh. Avatar taps go to the registered OnClickHeaderImgListener with the row's data index,
 * and service icon taps go to the adapter's child-click listener.
 */
package com.lorlaren.common_code.pages.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.RolesBean;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.widget.WJNameAvaterView;

/**
 * 人员列表 适配器
 */

public class ServiceCoreTeamAdapter extends BaseQuickAdapter<RolesBean, BaseViewHolder> {
    private boolean isShowAdd;
    private boolean isManage;
    private OnClickHeaderImgListener imgListener;

    public ServiceCoreTeamAdapter() {
        super(R.layout.item_service_core_team);
    }

    @Override
    protected void convert(BaseViewHolder helper, RolesBean item) {
        // Header count is subtracted to give the data index. The value is captured at bind time
        // for the avatar click below, so it reflects the position when the row was last bound.
        final int adapterPosition = helper.getAdapterPosition() - getHeaderLayoutCount();
        WJNameAvaterView avaterView = helper.getView(R.id.wj_avater_view);
        View llContainer = helper.getView(R.id.ll_item_container);
        View tvAdd = helper.getView(R.id.tv_add);
        View ivService = helper.getView(R.id.iv_service);


        avaterView.setOnAvaterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgListener != null) {
                    imgListener.clickImg(adapterPosition);
                }
            }
        });

        // A user id of 0 marks an empty slot: placeholder text takes the place of a name, and the
        // role name still shows.
        if (item.getUser_id() == 0) {
            avaterView.setIvImage(R.mipmap.iv_empty_avater);
            helper.setText(R.id.tv_core_person_name, "虚位以待");
            helper.setText(R.id.tv_core_position, item.getRole_name());
        } else {
            avaterView.setImageAvater(mContext, item.getAvatar_url(), item.getNickname());
            helper.setText(R.id.tv_core_person_name, item.getNickname());
            helper.setText(R.id.tv_core_position, item.getRole_name());
            tvAdd.setVisibility(View.GONE);
        }

        if (isManage) {
            if (item.getUser_id() == 0) {
                ivService.setVisibility(View.GONE);
            } else {
                ivService.setVisibility(View.VISIBLE);
            }
        } else {
            ivService.setVisibility(View.GONE);
        }

        // The add button appears only when isShowAdd is on and the slot is vacant, which overrides
        // the visibility set above.
        if (isShowAdd) {
            if (item.getUser_id() == 0) {
                tvAdd.setVisibility(View.VISIBLE);
            } else {
                tvAdd.setVisibility(View.GONE);
            }
        } else {
            tvAdd.setVisibility(View.GONE);
        }

        if (item.getIs_admin() == 1) {
            helper.setGone(R.id.tv_admin, true);
        } else {
            helper.setGone(R.id.tv_admin, false);
        }

        // The last data row gets a plain white background; the others use a drawable with a grey
        // bottom line as their separator.
        if (adapterPosition == getData().size() - 1) {//最后一项，设置无底线。
            llContainer.setBackgroundResource(R.color.white);
        } else {
            llContainer.setBackgroundResource(R.drawable.bottom_gray_line);
        }

        helper.addOnClickListener(R.id.iv_service);
    }


    //设置是否可以管理
    public void setIsManage(boolean isManage) {
        this.isManage = isManage;
        notifyDataSetChanged();
    }

    public boolean isManage() {
        return isManage;
    }

    /**
     * Unlike setIsManage, this does not call notifyDataSetChanged, so the caller must refresh the
     * list for the change to show.
     */
    public void setShowAdd(boolean showAdd) {
        isShowAdd = showAdd;
    }

    public boolean isShowAdd() {
        return isShowAdd;
    }

    public void setOnClickHeaderImgListener(OnClickHeaderImgListener listener) {
        this.imgListener = listener;
    }
}
