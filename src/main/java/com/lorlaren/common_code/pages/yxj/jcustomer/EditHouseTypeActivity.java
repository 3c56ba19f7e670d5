/*
 * Opens a screen that hosts an EditHouseTypeFragment in a frame layout. The bill id, version and
 * price template id come from the launch intent and are passed on unchanged as fragment arguments
 * under the same keys. Activity results are forwarded to the fragment.
 */
package com.lorlaren.common_code.pages.yxj.jcustomer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

public class EditHouseTypeActivity extends AppBaseActivity {

	private String billId;
	private String version;
	private String priceTempId;

	private EditHouseTypeFragment fragment;

	/**
	 *
	 * @param context
	 * @param billId
	 * @param version 报价类型
	 * @param priceTempId 报价模板id
	 */
	public static void startActivity(Context context, String billId, String version, String priceTempId) {
		// These extra keys must match the ones read back in initViews.
		Intent intent = new Intent(context, EditHouseTypeActivity.class);
		intent.putExtra("BILL_ID", billId);
		intent.putExtra("price_temp_id", priceTempId);
		intent.putExtra("version", version);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_frame_layout);

		initViews();
	}

	private void initViews() {
		Intent intent = getIntent();
		// Without an intent the three fields stay null, and the fragment receives null arguments.
		if (intent != null) {
			billId = intent.getStringExtra("BILL_ID");
			version = intent.getStringExtra("version");
			priceTempId = intent.getStringExtra("price_temp_id");
		}

		findViewById(R.id.ll_container).setFitsSystemWindows(false);

		fragment = new EditHouseTypeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("BILL_ID", billId);
		bundle.putString("version", version);
		bundle.putString("price_temp_id", priceTempId);
		fragment.setArguments(bundle);
		// commitNow attaches the fragment synchronously, so it is in place before onCreate
		// returns.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
	}

	@Override
	public String getPageId() {
		return "page_site_all_list";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are forwarded so the fragment receives them. The fragment field is assigned in
		// onCreate, which runs before any result is delivered.
		fragment.onActivityResult(requestCode, resultCode, data);
	}
}
