/*
 * Shows the site dynamics screen: a header, a horizontal tab strip and a ViewPager with eight
 * record lists, one per tab. Tapping a tab moves the pager, and a page change moves the tab
 * highlight, retitles the header and points the search button at that page's index. The tabs
 * titles and the fragments array are matched by index, so both must change together.
 */
package com.lorlaren.common_code.pages.site.dynamicNew;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.pages.BaseFragment;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.pages.BaseMainActivity;
import com.lorlaren.common_code.pages.adapter.RvHorizontalDynamicAdapter;
import com.lorlaren.common_code.pages.workbench.sign.SearchDynamicPersonActivity;
import com.lorlaren.common_code.widget.HorizonDynamicTab;

import java.util.ArrayList;
import java.util.List;

public class SiteAllDynamicFragment extends BaseFragment {

    private HeadView headView;
    private HorizonDynamicTab horizonRvView;
    private ViewPager vpContainer;
    /**
     * Tab titles; the order must match the fragments array, because the pager position indexes
     * both, and the position is also passed to the search screen.
     */
    private String[] tabs = {"工地动态", "安全检查", "打卡记录", "材料记录", "停工记录", "工程变更记录", "验收提报记录", "更新记录表"};
    private Fragment[] fragments;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Project info taken from the "project_info" argument; it stays null when there are no
     * arguments.
     */
    private ProjectInfoBean siteBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_site_all_dynamic;
    }
    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            siteBean = (ProjectInfoBean) bundle
                    .getSerializable("project_info");
        }
    }
    @Override
    protected void initView(View v) {
        initParams();
        initHeadView(v);
        initTopRv(v);
        vpContainer = (ViewPager) v.findViewById(R.id.view_pager);
        SiteSignRecordFragment signRecordActivity = new SiteSignRecordFragment();
        Bundle bundle = new Bundle();
        if (siteBean != null) {
            bundle.putString("project_info", JsonConverter.toJsonString(siteBean));
        }
        signRecordActivity.setArguments(bundle);

        // One fixed instance per tab, created in tab order; the adapter returns these same objects
        // instead of making new ones.
        fragments = new Fragment[]{new SiteDynamicFragment(), new SiteSignRecordFragment(),new ClockInRecordFragment(),new SiteMaterialFragment(), new SiteStopFragment(), new SiteChangeFragment(),new SiteAcceptanceFragment(),new SiteRecordDynamicFragment()};
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }
            @Override
            public int getCount() {
                return fragments.length;
            }
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };
        vpContainer.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // Keeps one page on each side of the current page alive, so the pages further away are
        // detached when the user moves on.
        vpContainer.setOffscreenPageLimit(1);
        vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                horizonRvView.setPosition(position);
                headView.setTitle(tabs[position]);
                headView.setRightOneBtnVisible();
                headView.setRightOneBtn(R.mipmap.icon_search_blue, new HeadView.OnButtonClickListener() {
                    @Override
                    public void onClick(View view) {
                        SearchDynamicPersonActivity.startActivity(getActivity(),position);
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * When hosted inside BaseMainActivity the header shows a left title without a back button; in
     * any other host it shows a centred title and a back arrow that finishes the activity.
     */
    private void initHeadView(View rootView) {
        headView = (HeadView) rootView.findViewById(R.id.head_view);
        if (getActivity() instanceof BaseMainActivity){
            headView.setLeftTitle("工地动态");
        }else {
            headView.setTitle("工地动态");
            headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }

        headView.setRightOneBtnVisible();
        // Before any page change the search button opens the search screen for position 0, which
        // matches the first page shown.
        headView.setRightOneBtn(R.mipmap.icon_search_blue, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                SearchDynamicPersonActivity.startActivity(getActivity(),0);
            }
        });
    }

    /**
     * Fills the tab strip with one Item per title, its id set to the title's index, and sends taps
     * on the strip to the pager.
     */
    private void initTopRv(View rootView) {
        horizonRvView = (HorizonDynamicTab) rootView.findViewById(R.id.horizon_rv_view);
        horizonRvView.setOnItemSelectListener(new HorizonDynamicTab.OnItemSelectListener() {
            @Override
            public void conItemCilck(RvHorizontalDynamicAdapter pAdapter, int pPosition) {
                vpContainer.setCurrentItem(pPosition);
            }
        });
        List<Item> list = new ArrayList<>();
        for (int i = 0; i < tabs.length; i++) {
            Item item = new Item();
            item.setName(tabs[i]);
            item.setId(i);
            list.add(item);
        }
        horizonRvView.setNewData(list);
        // The first tab is highlighted in a posted runnable, so the selection is applied after the
        // strip has been laid out.
        horizonRvView.post(new Runnable() {
            @Override
            public void run() {
                horizonRvView.setPosition(0);
            }
        });
    }

}
