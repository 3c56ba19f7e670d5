/*
 * Feeds the photo pager. Each page is a new PhotoViewFragment built from one PhotoQualityBean's
 * big path, small path and demo image. The list is the activity's own, so the page count and the
 * pages follow its edits after notifyDataSetChanged. Fragments call back into the adapter, which
 * forwards taps to the activity's ImageViewClickInterface. setPrimaryItem records which fragment
 * and position are currently shown.
 */
package com.lorlaren.common_code.widget.big_pic;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.raltetor.base.common.widget.photoview.ImageViewClickInterface;
import com.lorlaren.common_code.bean.PhotoQualityBean;

import java.util.List;

public class PhotoViewAdapter extends FragmentStatePagerAdapter {

    private List<PhotoQualityBean> photoList;
    private Context mContext;


    private PhotoViewFragment mCurrentFragment;
    private int mPosition;

    ImageViewClickInterface viewClickInterface;

    public PhotoViewAdapter(FragmentManager fm,
                            Context context, List<PhotoQualityBean> photoList, ImageViewClickInterface viewClickInterface) {
        super(fm);
        this.photoList = photoList;
        this.mContext = context;
        this.viewClickInterface = viewClickInterface;
    }


    @Override
    public int getItemPosition(final Object object) {
        // After a data change the pager drops and rebuilds every fragment it holds. The default
        // result, POSITION_UNCHANGED, would leave stale pages after a deletion.
        return POSITION_NONE;
    }


    @Override
    public int getCount() {
        return photoList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The adapter reference lets the fragment's tap handlers reach viewClickInterface; they
        // check it for null before use.
        PhotoViewFragment fragment = new PhotoViewFragment();
        fragment.setAdapter(this);
        PhotoQualityBean info = photoList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString(PhotoViewFragment.IMGFILE, info.getPath_big());
        bundle.putString(PhotoViewFragment.THUMB_IMGFILE, info.getPath_small());
        // The demo image goes in as Serializable and may be null; the fragment then hides its
        // bottom bar.
        bundle.putSerializable(PhotoViewFragment.DEMO_IMG, info.getDemoImg());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The callback is set on whatever fragment the base class returns, including one it
        // already held, so taps still reach the activity when getItem was not called for this
        // position.
        Object object = super.instantiateItem(container, position);
        ((PhotoViewFragment) object).setAdapter(this);
        return object;
    }

    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this as the shown page changes. The cast holds because getItem only ever
        // creates PhotoViewFragment pages.
        mCurrentFragment = (PhotoViewFragment) object;
        mPosition = position;
    }

    public PhotoViewFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public int getCurrentIndex() {
        return mPosition;
    }

    /**
     * These only forward to the interface passed in; in PhotoPageActivity, switchFooter and
     * exitFullScreen both close the page.
     */
    public void switchFooter() {
        viewClickInterface.onGestureImageViewClick();
    }

    public void exitFullScreen() {
        viewClickInterface.onClickExitFullScreen();
    }

    public void showDelete() {
        viewClickInterface.onShowDelete();
    }
}
