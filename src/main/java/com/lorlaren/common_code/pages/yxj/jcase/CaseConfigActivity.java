/*
 * Shows a two-page case configuration screen, with a core configuration page and an explanation
 * page, in a ViewPager kept in step with a radio group. The bill id, price template id and title
 * arrive as intent extras. onCreate reads these before it builds the views, because the bill id
 * goes into the fragments' arguments. The finish button opens customer search with the template id
 * and title, and the back view closes the screen.
 */
package com.lorlaren.common_code.pages.yxj.jcase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.databinding.ActivityCaseConfigBinding;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.yxj.jcustomer.SearchCustomerActivity;

/**
 * 案例配置界面
 */
public class CaseConfigActivity extends AppBaseActivity {
    private ActivityCaseConfigBinding binding;
    /**
     * Each of these stays null when the activity starts without an intent or without the matching
     * extra.
     */
    private String billId;
    private String price_temp_id;
    private String title;

    /**
     * The extras are keyed "BILL_ID", "price_temp_id" and "title"; initParam reads the same keys,
     * so a change to a key must be made in both places.
     */
    public static void startActivity(Context context, String billId, String price_temp_id, String title) {
        Intent starter = new Intent(context, CaseConfigActivity.class);
        starter.putExtra("BILL_ID", billId);
        starter.putExtra("price_temp_id", price_temp_id);
        starter.putExtra("title", title);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_case_config);
        initParam();
        initViews();
    }

    private void initParam() {
        final Intent intent = getIntent();
        if (intent != null) {
            billId = intent.getStringExtra("BILL_ID");
            price_temp_id = intent.getStringExtra("price_temp_id");
            title = intent.getStringExtra("title");
        }
    }

    private void initViews() {
        binding.tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CoreConfigFragment coreConfigFragment = new CoreConfigFragment();
        ConfigExplainFragment explainFragment = new ConfigExplainFragment();
        // Both fragments receive this same Bundle instance, which holds only the bill id.
        final Bundle bundle = new Bundle();
        bundle.putString("BILL_ID", billId);
        coreConfigFragment.setArguments(bundle);

        explainFragment.setArguments(bundle);
        final Fragment[] fragments = new Fragment[]{coreConfigFragment, explainFragment};
        // Pages come from the prebuilt array, so position 0 is the core configuration page and
        // position 1 the explanation page.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.length;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }
        };

        binding.vpContainer.setAdapter(adapter);
        binding.vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The radio button is picked by child index, so this relies on the group's
                // children being in the same order as the pages.
                binding.rgContainer.check(binding.rgContainer.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        binding.rgContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking a button from onPageSelected also lands here and calls setCurrentItem
                // with the page already shown, which causes no further page change, so the two
                // listeners do not call each other in a loop.
                if (checkedId == R.id.rb_1) {
                    binding.vpContainer.setCurrentItem(0);
                } else if (checkedId == R.id.rb_2) {
                    binding.vpContainer.setCurrentItem(1);
                }
            }
        });

        //完成按钮
        binding.wjBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the template id and the title are passed on; the bill id is not.
                SearchCustomerActivity.startActivity(CaseConfigActivity.this, "select_customer", price_temp_id, title);
            }
        });

    }

    @Override
    public String  getPageId() {
        return null;
    }
}
