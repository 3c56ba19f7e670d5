/*
 * Pages through case content, one CasePhotoViewFragment per ContentDetailBean. Each page gets the
 * bean and the current showTag and showDes flags as arguments when it is created. Tag taps from a
 * page are re-reported with that page's list index added. Because getItemPosition always returns
 * POSITION_NONE, every notifyDataSetChanged rebuilds all pages, which is how flag changes reach
 * existing pages.
 */
package com.lorlaren.common_code.pages.yxj.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorlaren.common_code.bean.ContentDetailBean;
import com.lorlaren.common_code.pages.yxj.jcase.CasePhotoViewFragment;

import java.util.List;

/**
 * 大图集展示
 */
public class CasePhotoPageAdapter extends FragmentStatePagerAdapter {


    private Context mContext;
    /**
     * The caller's list is stored by reference. Changes to it become visible after
     * notifyDataSetChanged.
     */
    private List<ContentDetailBean> mDataList;

    private boolean showTag;
    private boolean showDes;

    public CasePhotoPageAdapter(@NonNull FragmentManager fm, Context context, List<ContentDetailBean> data) {
        super(fm);
        mContext = context;
        mDataList = data;
    }

    @NonNull
    @Override
    public Fragment getItem(final int position) {

        // A new fragment is built for each request. The flags are copied into its arguments, so
        // later flag changes only reach it through a rebuild.
        CasePhotoViewFragment casePhotoViewFragment = new CasePhotoViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("contentDetailBean", mDataList.get(position));
        bundle.putBoolean("showTag", showTag);
        bundle.putBoolean("showDes", showDes);
        casePhotoViewFragment.setArguments(bundle);

        // The page's callback closes over position, turning a three-argument tag tap into
        // listIndex, caseId, x, y. The outer listener is read at tap time and skipped if unset.
        casePhotoViewFragment.setOnClickTagListener(new CaseListDetailAdapter
                .OnClickTagListener() {
            @Override
            public void clickTag(String caseId, String x, String y) {
                if (null != onClickTagListener)
                    onClickTagListener.clickTag(position, caseId, x, y);
            }
        });
        return casePhotoViewFragment;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    /**
     * With getItemPosition returning POSITION_NONE, this notify destroys and recreates the pages
     * so they read the new flag.
     */
    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
        notifyDataSetChanged();
    }

    public void setShowDes(boolean showDes) {
        this.showDes = showDes;
        notifyDataSetChanged();
    }

    private OnClickTagListener onClickTagListener;

    public void setOnClickTagListener(OnClickTagListener onClickTagListener) {
        this.onClickTagListener = onClickTagListener;
    }

    public interface OnClickTagListener {
        /**
         * 监听标签
         *
         * @param listIndex
         * @param caseId
         */
        void clickTag(int listIndex, String caseId, String x, String y);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marking every page as changed forces the pager to replace all fragments on each notify,
        // instead of keeping the old ones.
        return POSITION_NONE;
    }
}
