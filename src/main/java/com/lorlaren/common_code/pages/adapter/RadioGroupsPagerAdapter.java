/*
 * Serves a fixed array of fragments to a ViewPager and keeps a three-button RadioGroup in step
 * with the current page. When this adapter is registered as the pager's page change listener, each
 * page selection checks the matching radio button. It then forwards the position to an optional
 * callback.
 */
package com.lorlaren.common_code.pages.adapter;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorlaren.common_code.R;

public class RadioGroupsPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    private String[] mTitles;
    private Fragment[] mFragments;
    private RadioGroup radioGroups;
    private PageChangeCallBack pageChangeCallBack;

    /**
     * The fragment array is held as given, so its length sets the page count and each index
     * returns the same fragment instance.
     */
    public RadioGroupsPagerAdapter(FragmentManager fm, Fragment[] fragments, RadioGroup radioGroup) {
        super(fm);
        this.mTitles = mTitles;
        this.mFragments = fragments;
        this.radioGroups = radioGroup;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null when no title array is present.
        return mTitles == null ? null : mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages 0 to 2 map to rb_1 to rb_3. Any other position leaves the radio group unchanged
        // but still reaches the callback.
        switch (position) {
            case 0:
                radioGroups.check(R.id.rb_1);
                break;
            case 1:
                radioGroups.check(R.id.rb_2);
                break;
            case 2:
                radioGroups.check(R.id.rb_3);
                break;
        }

        if (pageChangeCallBack != null) {
            pageChangeCallBack.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * May be null; onPageSelected checks for null before calling it.
     */
    public void setPageChangeCallBack(PageChangeCallBack pageChangeCallBack) {
        this.pageChangeCallBack = pageChangeCallBack;
    }

    public interface PageChangeCallBack {
        void onPageSelected(int position);
    }
}
