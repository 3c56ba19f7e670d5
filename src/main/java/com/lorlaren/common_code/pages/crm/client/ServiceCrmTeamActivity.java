/*
 * Shows the service team for one customer by hosting a ServiceTeamFragment under a header row with
 * the building and customer name. The launcher puts four string extras on the intent. initParams
 * reads them back, and initViews passes the two ids to the fragment as arguments and attaches it
 * synchronously. Activity results that arrive here are forwarded to that fragment.
 */
package com.lorlaren.common_code.pages.crm.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.site.serviceteam.ServiceTeamFragment;
import com.lorlaren.common_code.utils.StringUtils;
import com.lorlaren.common_code.widget.WJSingleRowSite;

/**
 * 服务团队 界面
 */
public class ServiceCrmTeamActivity extends AppBaseActivity {

    private WJSingleRowSite wjSingleRowSite;
    private ServiceTeamFragment fragment;

    private String buildName; // 小区名称
    private String customerName;// 客户名
    private String customerId;
    private String csrCustomerId;

    /**
     * All four values travel as strings. The extra keys must match the ones initParams reads.
     */
    public static void startActivity(Context context, String customerId, String csrCustomerId,
                                     String buildName, String customerName) {
        Intent intent = new Intent(context, ServiceCrmTeamActivity.class);
        intent.putExtra("customer_id", customerId);
        intent.putExtra("csr_customer_id", csrCustomerId);
        intent.putExtra("build_name", buildName);
        intent.putExtra("customer_name", customerName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_crm_team);
        initParams();
        initViews();
    }

    private void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            this.customerId = intent.getStringExtra("customer_id");
            this.csrCustomerId = intent.getStringExtra("csr_customer_id");
            this.buildName = intent.getStringExtra("build_name");
            // Any extra the caller left out stays null, and is passed on that way to the fragment
            // arguments and the header row.
            this.customerName = intent.getStringExtra("customer_name");
        }
    }

    private void initViews() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("服务团队");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        wjSingleRowSite = (WJSingleRowSite) findViewById(R.id.wj_single_row_site);
        // The event type and the arguments are set before the commit, so the fragment already has
        // them when it is attached.
        fragment = new ServiceTeamFragment();
        fragment.setEventType("1");
        Bundle bundle = new Bundle();
        bundle.putString("customer_id", customerId);
        bundle.putString("csr_customer_id", csrCustomerId);
        fragment.setArguments(bundle);
        // commitNow attaches the fragment synchronously, before onCreate returns. replace discards
        // whatever the container held before.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();

        wjSingleRowSite.setText(StringUtils.getBuildAndCustomerNameStr(buildName, customerName));
        wjSingleRowSite.setIconImageResource(R.mipmap.icon_customer);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded explicitly so that activities started through the fragment report
        // back to it. This relies on the fragment set up in initViews.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getPageId() {
        // No page identifier is reported for this screen.
        return null;
    }
}
