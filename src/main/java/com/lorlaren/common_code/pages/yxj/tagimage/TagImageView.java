/*
 * Shows a picture, either in the zoomable PhotoView or the round ImageView, with an overlay layout
 * of tag markers built from product-link beans. setTagList or addTagGroup create one TagViewGroup
 * per bean inside the overlay. Two parallel lists keep each bean and its view at the same index,
 * so drag and removal can map a view back to its bean. The click listener must be set before tags
 * are added, because each tag receives the listener held at its creation.
 */
package com.lorlaren.common_code.pages.yxj.tagimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltetor.base.common.widget.photoview.PhotoView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.LinkProductBean;
import com.lorlaren.common_code.utils.image.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class TagImageView extends FrameLayout {
    private PhotoView mImageView;

    private FrameLayout mContentLayout;
    private ImageView roundImg;
    // tags集合
    private List<LinkProductBean> mTagGroupModelList = new ArrayList<>();
    // tagviews集合
    private List<TagViewGroup> mTagGroupViewList = new ArrayList<>();
    /**
     * Handed to each TagViewGroup when it is created, so a later setTagGroupClickListener call
     * leaves existing tags with the old listener.
     */
    private TagViewGroup.OnTagGroupClickListener mClickListener;
    private TagViewGroup.OnTagGroupDragListener mDragListener;

    public TagImageView(Context context) {
        this(context, null);
    }

    public TagImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout becomes this view's child, so the lookups below search
        // the inflated hierarchy.
        View view = inflater.inflate(R.layout.layout_tag_imageview, this, true);
        this.mImageView = view.findViewById(R.id.imageview);
        this.roundImg = view.findViewById(R.id.round_imageview);
        this.mContentLayout = view.findViewById(R.id.tagsGroup);

        mImageView.setEnabled(false);
    }

    public void setTagSize(int width, int height, int topMargin, int leftMargin) {
        // The cast requires the overlay's params to be FrameLayout params. The left and top
        // margins shift the overlay so it can line up with the drawn picture area.
        LayoutParams layoutParams = (LayoutParams) mContentLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.setMargins(leftMargin, topMargin, 0, 0);
        mContentLayout.setLayoutParams(layoutParams);
    }


    /**
     * 初始化tagviews
     *
     * @param list         用于创建tagview的数据源
     */
    public void setTagList(List<LinkProductBean> list, int width, int height) {
        // Clearing first makes repeated calls replace the tags rather than append to them.
        clearTags();
        ViewGroup.LayoutParams layoutParams = mContentLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mContentLayout.setLayoutParams(layoutParams);
        for (LinkProductBean mTagGroupModel : list)
            addTagGroup(mTagGroupModel);
    }

    /**
     * 根据range计算出xy的百分比值，并根据添加到集合进tag中，并更新展示
     */
    public void addTagGroup(LinkProductBean linkProductBean) {
        mTagGroupModelList.add(linkProductBean);
        TagViewGroup tagViewGroup = new TagViewGroup(getContext());
        tagViewGroup.addRipple();
        // The marker goes at the centre of the bean's box: x plus half of ex, y plus half of ey.
        // For example x "0.2" with ex "0.1" gives 0.25. A non-numeric string makes Float.valueOf
        // throw NumberFormatException.
        tagViewGroup.setPercent(Float.valueOf(linkProductBean.getX()) + (Float.valueOf(linkProductBean.getEx())) / 2,
                Float.valueOf(linkProductBean.getY()) + (Float.valueOf(linkProductBean.getEy())) / 2);
        // The click listener can read the bean back from the view with getTag.
        tagViewGroup.setTag(linkProductBean);//加入此句可以在点击listener中获取到tag
        tagViewGroup.setOnTagGroupClickListener(mClickListener);
        tagViewGroup.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mContentLayout.addView(tagViewGroup);
        mTagGroupViewList.add(tagViewGroup);
    }

    public void clearTags() {
        mTagGroupModelList.clear();
        mContentLayout.removeAllViews();
        mTagGroupViewList.clear();
    }

    /**
     * 根据当前view状态来决定是显示还是隐藏tagview
     */
    public void excuteTagsAnimation() {
        // Each tag toggles on its own: an INVISIBLE tag animates in, and a VISIBLE or GONE one
        // animates out.
        for (TagViewGroup tagViewGroup : mTagGroupViewList) {
            if (tagViewGroup.getVisibility() == INVISIBLE)
                tagViewGroup.startShowAnimator();
            else
                tagViewGroup.startHideAnimator();
        }
    }

    public List<LinkProductBean> getTagGroupModels() {
        return mTagGroupModelList;
    }

    public void onDrag(TagViewGroup tagView, float x, float y) {
        // The lookup depends on the two lists staying index-aligned. A view that is not tracked
        // gives -1, and get then throws. The new x and y replace the stored values as given, and
        // ex and ey are left unchanged.
        int index = mTagGroupViewList.indexOf(tagView);
        mTagGroupModelList.get(index).setX(String.valueOf(x));
        mTagGroupModelList.get(index).setY(String.valueOf(y));
    }

    public void onTagClicked(TagViewGroup tagView, ITagView view, int index) {

    }


    public void setImageUrl(String url, boolean isRound) {
        // Only one of the two image views is visible at a time, and the URL is loaded into that
        // one.
        if (isRound) {
            roundImg.setVisibility(VISIBLE);
            mImageView.setVisibility(GONE);
            ImageManager.getInstance().showImageAnim(getContext(), url, roundImg);
        } else {
            roundImg.setVisibility(GONE);
            mImageView.setVisibility(VISIBLE);
            ImageManager.getInstance().showImageAnim(getContext(), url, mImageView);
        }
    }


    /**
     * 移除指定的tagview
     *
     * @param view 要移除的tagview
     */
    public void removeTagGroup(TagViewGroup view) {
        // The view is detached from the layout, and its entries leave the model and view lists.
        int index = mTagGroupViewList.indexOf(view);
        // An untracked view skips the list updates but is still removed from the overlay below.
        if (index >= 0) {
            mTagGroupModelList.remove(index);
            mTagGroupViewList.remove(index);
        }
        mContentLayout.removeView(view);
    }


    /**
     * tag的列表点击监听器
     */
    public void setTagGroupClickListener(TagViewGroup.OnTagGroupClickListener tagGroupClickListener) {
        mClickListener = tagGroupClickListener;
    }

    /**
     * tag的拖动监听器
     */
    public void setTagGroupScrollListener(TagViewGroup.OnTagGroupDragListener tagGroupDragListener) {
        mDragListener = tagGroupDragListener;
    }


    public PhotoView getmImageView() {
        return mImageView;
    }

    /**
     * Only the field is replaced. The inflated PhotoView stays in the layout, and setImageUrl then
     * loads into the new view.
     */
    public void setmImageView(PhotoView imageView) {
        this.mImageView = imageView;
    }
}
