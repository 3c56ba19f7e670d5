/*
 * Two-tab remark screen: a ViewPager holds the project-remark and service-remark fragments and is
 * kept in step with a RadioGroup of tabs. Both fragments receive the same project id under the
 * argument key bundle. Swiping checks the tab at the same child index, and checking rb_1 or rb_2
 * moves the pager to page 0 or 1, so the tab order in the layout must match the fragments array.
 * The start page comes from the star_page extra.
 */
package com.lorlaren.common_code.pages.site;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

public class CustomerRemarkActivity extends AppBaseActivity {

    private ViewPager vpContainer;
    private RadioGroup rgTab;

    private Fragment[] fragments;
    private String projectId;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private int starPage;//启动的Fragment

    /**
     * starPage is a page index: 0 for project remarks and 1 for service remarks.
     */
    public static void startActivity(Context context, String projectId, int starPage) {
        Intent intent = new Intent(context, CustomerRemarkActivity.class);
        intent.putExtra("site_id", projectId);
        intent.putExtra("star_page", starPage);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_remark);

        initViews();
    }

    private void initHeadView() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("评价");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            projectId = intent.getStringExtra("site_id");
            starPage = intent.getIntExtra("star_page", 0);
        }

        initHeadView();

        vpContainer = findViewById(R.id.vp_container);
        rgTab = findViewById(R.id.rg_tab);

        // One Bundle is shared by both fragments, so both read the same project id.
        Bundle bundle = new Bundle();
        bundle.putString("bundle", projectId);

        CustomerProjectRemarkFragment projectRemarkFragment = new CustomerProjectRemarkFragment();
        projectRemarkFragment.setArguments(bundle);
        CustomerServiceRemarkFragment serviceRemarkFragment = new CustomerServiceRemarkFragment();
        serviceRemarkFragment.setArguments(bundle);

        // The order here fixes the page indexes: project remarks at 0 and service remarks at 1.
        fragments = new Fragment[]{projectRemarkFragment, serviceRemarkFragment};

        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        };

        vpContainer.setAdapter(fragmentPagerAdapter);
        vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Looks up the tab by child position, so page n checks the nth child of the group.
                rgTab.check(rgTab.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Checks only the two known tab ids; any other id leaves the page unchanged.
                if (i == R.id.rb_1) {
                    vpContainer.setCurrentItem(0);

                } else if (i == R.id.rb_2) {
                    vpContainer.setCurrentItem(1);
                }
            }
        });
        // Falls back to page 0 when the star_page extra is absent.
        vpContainer.setCurrentItem(starPage);

    }


    @Override
    public String getPageId() {
        return null;
    }
}
