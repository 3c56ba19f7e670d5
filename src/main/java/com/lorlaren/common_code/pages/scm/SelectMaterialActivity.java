package com.lorlaren.common_code.pages.scm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.FinishActivityManager;

/**
 * 选择材料: the second step of creating an order. Holds a {@link SelectMaterialFragment} for the
 * order given by "order_main_id", and closes with the other steps when the order is submitted.
 */
public class SelectMaterialActivity extends AppBaseActivity {

    private SelectMaterialFragment fragment;

    public static void startActivity(Context context, String orderMainId) {
        Intent intent = new Intent(context, SelectMaterialActivity.class);
        intent.putExtra("order_main_id", orderMainId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        FinishActivityManager.getManager().addActivity(this);
        fragment = new SelectMaterialFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order_main_id", getIntent().getStringExtra("order_main_id"));
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The order dialog starts the space editor from this activity; its result goes back to
        // the dialog through the fragment.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getPageId() {
        return null;
    }
}
