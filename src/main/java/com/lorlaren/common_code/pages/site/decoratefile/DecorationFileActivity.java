/*
 * Shows a site's archive as four pages in a ViewPager, with a one-row grid of tab labels above it.
 * The site id, customer id and name passed to startActivity travel as intent extras, and the
 * intent's extras are set as the arguments of every page. A tab click moves the pager to that
 * index, and a page change from either a swipe or a click moves the tab highlight back through
 * setPoisition. The labels and the fragments are matched by position only. All four pages stay
 * alive because the offscreen limit equals their count.
 */
package com.lorlaren.common_code.pages.site.decoratefile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.RvHorizontalAdapter;
import com.lorlaren.common_code.widget.WJSingleRowSite;

import java.util.ArrayList;
import java.util.List;

/**
 * The site's archives: its information, attachments, construction drawings and photos, and
 * warranty records, one tab each. Every tab reads "site_id", "csr_customer_id" and "site_name".
 */
public class DecorationFileActivity extends AppBaseActivity {

    private ViewPager vpContainer;
    private RvHorizontalAdapter tabAdapter;
    private Fragment[] fragments;

    /**
     * The three extras are read back by the pages from their arguments, because onCreate hands the
     * whole extras bundle to each of them.
     */
    public static void startActivity(Context context, String siteId, String csrCustomerId, String siteName) {
        Intent intent = new Intent(context, DecorationFileActivity.class);
        intent.putExtra("site_id", siteId);
        intent.putExtra("csr_customer_id", csrCustomerId);
        intent.putExtra("site_name", siteName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoration_file);
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("工地档案");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((WJSingleRowSite) findViewById(R.id.wj_site_name)).setText(getIntent().getStringExtra("site_name"));

        // Position in this array is the page index and must line up with names below, since tab i
        // selects page i and page i highlights tab i.
        fragments = new Fragment[]{new ProjectInfoFragment2(), new FileListFragment(),
                new ProjectDrawingsFragment(), new RepairInfoFragment()};
        for (Fragment fragment : fragments) {
            fragment.setArguments(getIntent().getExtras());
        }
        List<Item> tabs = new ArrayList<>();
        String[] names = {"工地信息", "附件", "图纸照片", "保修信息"};
        for (int i = 0; i < names.length; i++) {
            tabs.add(new Item(i, names[i]));
        }
        RecyclerView rvTab = findViewById(R.id.rv_tab);
        // A grid with as many columns as there are tabs lays all the labels out in one row of
        // equal-width cells, here four columns for four names.
        rvTab.setLayoutManager(new GridLayoutManager(this, names.length));
        tabAdapter = new RvHorizontalAdapter(0);
        rvTab.setAdapter(tabAdapter);
        tabAdapter.setNewData(tabs);
        // The listener reads vpContainer, which is only assigned further down; this works because
        // clicks can only arrive after onCreate has returned.
        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                vpContainer.setCurrentItem(position);
            }
        });

        vpContainer = findViewById(R.id.vp_container);
        // An offscreen limit equal to the page count keeps all four fragments attached once
        // loaded, so switching tabs does not destroy and rebuild their views.
        vpContainer.setOffscreenPageLimit(fragments.length);
        // The adapter hands back the prebuilt instances by index; after recreation
        // FragmentPagerAdapter reuses the fragments the fragment manager already holds by tag,
        // rather than calling getItem.
        vpContainer.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        vpContainer.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step with swipes, not only with tab clicks.
                tabAdapter.setPoisition(position);
            }
        });
    }

    @Override
    public String getPageId() {
        return "page_archives";
    }
}
