/*
 * Hosts a two-page swipeable screen for one site: a service team list and a supplier list, chosen
 * either by swiping or by a two-button tab bar kept in step with the pager. The site id and name
 * arrive as intent extras through startActivity. onCreate reads them before building views,
 * because the name label and both fragments' arguments use them. Activity results are passed on to
 * the service team fragment.
 */
package com.lorlaren.common_code.pages.site.serviceteam;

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
import com.lorlaren.common_code.widget.WJSingleRowSite;

public class ServiceTeamActivity extends AppBaseActivity {
    /**
     * Keys shared by startActivity and initParam; PARAM_SITE_ID is also the argument key both
     * fragments receive, and SupplierFragment reads it by the same literal "site_id".
     */
    private static final String PARAM_SITE_ID = "site_id";
    private static final String PARAM_SITE_NAME = "site_name";

    private ViewPager vpContainer;
    private RadioGroup rgTab;
    private WJSingleRowSite wjSiteName;

    /**
     * Array order is the pager order: index 0 is the service team page and index 1 the supplier
     * page, matching the rb_1 and rb_2 tabs.
     */
    private Fragment fragments[];
    private FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Kept in a field so onActivityResult can forward to the same instance the pager shows.
     */
    private ServiceTeamFragment serviceTeamFragment;

    private String siteId, siteName;

    /**
     * Packs both values as extras; either may be null, and then the header label and the fragment
     * argument are null too.
     */
    public static void startActivity(Context context, String siteId, String siteName) {
        Intent intent = new Intent(context, ServiceTeamActivity.class);
        intent.putExtra(PARAM_SITE_ID, siteId);
        intent.putExtra(PARAM_SITE_NAME, siteName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_team);
        // Must run before initViews, which reads siteId and siteName.
        initParam();
        initViews();
    }

    private void initParam() {
        Intent intent = getIntent();
        // With no intent both fields stay null.
        if (intent != null) {
            siteId = intent.getStringExtra(PARAM_SITE_ID);
            siteName = intent.getStringExtra(PARAM_SITE_NAME);
        }
    }

    private void initHeadView() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("服务团队");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViews() {
        initHeadView();
        vpContainer = (ViewPager) findViewById(R.id.vp_container);
        rgTab = (RadioGroup) findViewById(R.id.rg_tab);
        wjSiteName = (WJSingleRowSite) findViewById(R.id.wj_site_name);

        wjSiteName.setText(siteName);
        serviceTeamFragment = new ServiceTeamFragment();
        SupplierFragment supplierFragment = new SupplierFragment();
        // One Bundle is shared by both fragments, which each read site_id from it.
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_SITE_ID, siteId);
        serviceTeamFragment.setArguments(bundle);
        supplierFragment.setArguments(bundle);
        // After a configuration change or restore, the fragment manager already holds the earlier
        // ServiceTeamFragment. Reusing it keeps onActivityResult and setEventType aimed at the
        // instance actually attached, rather than the fresh one built above.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof ServiceTeamFragment) {
                serviceTeamFragment = (ServiceTeamFragment) restored;
            }
        }

        serviceTeamFragment.setEventType("2");
        fragments = new Fragment[]{serviceTeamFragment, supplierFragment};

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
            public void onPageSelected(int position) {
                // Maps the page index to the radio button at the same child position, so the tab
                // children must stay in page order. Checking it fires onCheckedChanged, which
                // calls setCurrentItem with the page already shown.
                rgTab.check(rgTab.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Tab ids map to fixed page indices; any other id is ignored.
                if (id == R.id.rb_1) {
                    vpContainer.setCurrentItem(0);
                } else if (id == R.id.rb_2) {
                    vpContainer.setCurrentItem(1);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the service team fragment gets the forwarded results here.
        serviceTeamFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getPageId() {
        return null;
    }
}
