/*
 * Builds a customer screen with a header bar and a two-page ViewPager, where each page is a
 * CompleteFragment given a different "state" argument. A RadioGroup of tabs switches the page. The
 * first two tabs also set the type string that the header's search button passes to
 * SearchCustomerActivity. The pager adapter receives the tab group and is also registered as the
 * pager's page-change listener.
 */
package com.lorlaren.common_code.pages.workbench.visit;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.raltetor.base.common.pages.BaseFragment;
import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.BaseMainActivity;
import com.lorlaren.common_code.pages.adapter.RadioGroupsPagerAdapter;

public class CustomerVisitFragment extends BaseFragment {

    /**
     * Value handed to the search screen. It starts at "1" to match the first tab, and the tab
     * listener sets it to "1" or "4".
     */
    private String type = "1";

    private HeadView mHeadView;
    private ViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_visit;
    }

    private void initHead(View view) {
        mHeadView = (HeadView) view.findViewById(R.id.head_view);
        // Inside BaseMainActivity the header gets only a left-aligned title. Elsewhere it gets a
        // centered title and a back arrow that finishes the hosting activity.
        if (getActivity() instanceof BaseMainActivity) {
            mHeadView.setLeftTitle("客户");
        } else {
            mHeadView.setTitle("客户");
            mHeadView.setTitleColor(R.color.color_text_deep);
            mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }

        mHeadView.setRightOneBtn(R.mipmap.icon_search_blue, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                // type is read when the button is clicked, so the search uses whichever tab was
                // selected last.
                SearchCustomerActivity.startActivity(mContext, type);
            }
        });
    }

    @Override
    protected void initView(View view) {
        initHead(view);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_container);
        RadioGroup rgTab = (RadioGroup) view.findViewById(R.id.rg_tab);
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab id maps to a page index, and the first two also update type; the third
                // changes only the page.
                if (checkedId == R.id.rb_1) {
                    type = "1";
                    mViewPager.setCurrentItem(0);
                } else if (checkedId == R.id.rb_2) {
                    type = "4";
                    mViewPager.setCurrentItem(1);
                } else if (checkedId == R.id.rb_3) {
                    mViewPager.setCurrentItem(2);
                }
            }
        });

        // Keeps one page on each side of the current one alive, so with two pages both stay
        // created.
        mViewPager.setOffscreenPageLimit(1);

        CompleteFragment workBenchVisitNewFragment = new CompleteFragment();
        Bundle bundle = new Bundle();
        // The two pages differ only in this "state" argument (34 here, 35 for the second page),
        // which CompleteFragment reads from its arguments.
        bundle.putInt("state", 34);
        workBenchVisitNewFragment.setArguments(bundle);
        CompleteFragment workBenchVisitBackFragment = new CompleteFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("state", 35);
        workBenchVisitBackFragment.setArguments(bundle1);
        Fragment[] fragments = new Fragment[]{
                workBenchVisitNewFragment,
                workBenchVisitBackFragment
        };
        // The adapter is given rgTab and is added below as a page-change listener, tying swipes
        // and tabs together.
        RadioGroupsPagerAdapter pagerAdapter = new RadioGroupsPagerAdapter(
                getChildFragmentManager(), fragments, rgTab);

        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(pagerAdapter);
    }

}
