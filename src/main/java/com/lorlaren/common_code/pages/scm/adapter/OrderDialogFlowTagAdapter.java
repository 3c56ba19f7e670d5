/*
 * Feeds a tag flow layout from its own list of Item objects. Most items render as a tag with a
 * name and an optional image, dimmed when status is 2. Items of type 10001 render as an add entry
 * whose button reports clicks to an OnClickAddSpaceListener. The list changes only through
 * onlyAddAll and clearAndAddAll, which notify the view. Because isSelectedPosition always answers
 * false, the flow layout starts with no tag selected.
 */
package com.lorlaren.common_code.pages.scm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.widget.tagflow.OnInitSelectedPosition;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签布局中的适配器
 */
public class OrderDialogFlowTagAdapter extends BaseAdapter implements OnInitSelectedPosition {
    /**
     * Row kinds returned by getItemViewType: items of type 10001 map to ADD_ITEM_TYPE and all
     * others to ITEM_TYPE.
     */
    final int ITEM_TYPE = 1;
    final int ADD_ITEM_TYPE = 2;
    private final Context mContext;
    /**
     * Owned by the adapter and created empty. getData hands out this same list.
     */
    private final List<Item> mDataList;
    private int bg;
    int labelWidth;
    private OnClickAddSpaceListener addSpaceListener;

    public OrderDialogFlowTagAdapter(Context context, int iconWidth, int textPadding) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Item getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it changes whenever items are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int type = getData().get(position).getType();
        if (type == 10001) {
            return ADD_ITEM_TYPE;
        } else {
            return ITEM_TYPE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewRowText = null;
        Holder1 holder;
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM_TYPE:
                // A new tag row is inflated once and its views are cached in a Holder1 tag. A
                // recycled convertView reuses that holder.
                if (convertView == null) {
                    viewRowText = LayoutInflater.from(mContext).inflate(R.layout.item_tag_order, null);
                    holder = new Holder1();
                    holder.itemContainer = viewRowText.findViewById(R.id.item_container);
                    holder.tvTag = (TextView) viewRowText.findViewById(R.id.tv_tag);
                    holder.ivMaterialItemPic = (RoundedImageView) viewRowText.findViewById(R.id.iv_material_item_pic);
                    viewRowText.setTag(holder);
                } else {
                    viewRowText = convertView;
                    holder = (Holder1) viewRowText.getTag();
                }
                Item item = getItem(position);
                holder.tvTag.setText(item.getName());
                String img_url = item.getValue();
                // The image comes from the item's value. It is hidden when the value is empty,
                // which also clears a picture left on a recycled row.
                if (!TextUtils.isEmpty(img_url)) {
                    holder.ivMaterialItemPic.setVisibility(View.VISIBLE);
                    ImageManager.getInstance().showImage(mContext, img_url, holder.ivMaterialItemPic);
                } else {
                    holder.ivMaterialItemPic.setVisibility(View.GONE);
                }
                // Every branch sets text color, background and image alpha, so a recycled row
                // never keeps the dimmed or normal look of its previous item. Statuses other than
                // 2 use selectors that follow the tag's selected state.
                if (item.getStatus() == 2) {
                    // 不可选
                    holder.tvTag.setTextColor(mContext.getResources().getColor(R.color.color_text_light_80));
                    holder.itemContainer.setBackgroundResource(R.color.color_f4f4f480);
                    holder.ivMaterialItemPic.setAlpha(0.5f);
                } else {
                    holder.tvTag.setTextColor(mContext.getResources().getColorStateList(R.color.single_tag_color_text_order));
                    holder.itemContainer.setBackgroundResource(R.drawable.selector_single_tag_order);
                    holder.ivMaterialItemPic.setAlpha(1.0f);
                }
                break;
            case ADD_ITEM_TYPE:
                // The add entry is inflated fresh on every call instead of reusing convertView,
                // and it gets a new click listener each time.
                viewRowText = LayoutInflater.from(mContext).inflate(R.layout.layout_add_order_space, null);
                View tv_add_order_space = viewRowText.findViewById(R.id.tv_add_order_space);
                tv_add_order_space.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (addSpaceListener != null) {
                            addSpaceListener.clcikAddSpace();
                        }
                    }
                });
                break;
            default:
                // getItemViewType returns only the two constants above, so this branch is not
                // reached.
                viewRowText = convertView;
                break;
        }
        return viewRowText;
    }

    public List<Item> getData() {
        return mDataList;
    }

    public void onlyAddAll(List<Item> list) {
        // A null list is ignored and no change notification is sent.
        if (list != null) {
            mDataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clearAndAddAll(List<Item> list) {
        // With a null list, the data is cleared but onlyAddAll sends no notification.
        mDataList.clear();
        onlyAddAll(list);
    }

    @Override
    public boolean isSelectedPosition(int position) {
        return false;
    }

    /**
     * Caches the three views of a tag row so getView avoids repeated findViewById calls.
     */
    class Holder1 {
        TextView tvTag;
        RoundedImageView ivMaterialItemPic;
        View itemContainer;
    }

    public void setOnClickAddSpaceListener(OnClickAddSpaceListener addSpaceListener) {
        this.addSpaceListener = addSpaceListener;
    }

    public interface OnClickAddSpaceListener {
        void clcikAddSpace();
    }
}
