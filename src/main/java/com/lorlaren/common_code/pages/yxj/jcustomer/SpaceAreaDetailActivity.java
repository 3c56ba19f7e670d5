/*
 * Shows the area figures of one priced space. startActivity turns the PriceStoreSpaceBean into a
 * JSON string extra, and onCreate parses it back in initParams. initView then copies six values
 * from the bean's variable object into edit rows: real, floor, wall, girth, floor height and wall
 * extra area. The rows keep their layout defaults when the extra is missing or the bean has no
 * variable.
 */
package com.lorlaren.common_code.pages.yxj.jcustomer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PriceStoreSpaceBean;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.widget.WJEditRowView;

public class SpaceAreaDetailActivity extends AppBaseActivity {
    private HeadView mHeadView;

    /**
     * Stays null when the activity was started without extras; initView checks for that before
     * reading it.
     */
    PriceStoreSpaceBean spaceBean;

    private WJEditRowView wjRealArea;
    private WJEditRowView wjFloorArea;
    private WJEditRowView wjWallArea;
    private WJEditRowView wjAreaGirth;
    private WJEditRowView wjFloorHeight;
    private WJEditRowView wjWallExArea;

    public static void startActivity(Context context, PriceStoreSpaceBean spaceData) {
        Intent intent = new Intent(context, SpaceAreaDetailActivity.class);
        // The bean is passed as JSON text under "space_data", the key initParams reads.
        intent.putExtra("space_data", JsonConverter.toJsonString(spaceData));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_area_detail);
        // Must run before initView, which reads spaceBean.
        initParams();

        initHead();
        initView();
    }

    private void initParams() {
        Bundle extra = getIntent().getExtras();

        if (extra != null) {
            spaceBean = JsonConverter.parseObjectFromJsonString(extra.getString("space_data"), PriceStoreSpaceBean.class);
        }
    }

    private void initHead() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setRightTwoBtnGone();
        mHeadView.setTitle("面积详情");
        mHeadView.setTitleColor(R.color.color_text_deep);

        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        wjRealArea = (WJEditRowView) findViewById(R.id.wj_real_area);
        wjFloorArea = (WJEditRowView) findViewById(R.id.wj_floor_area);
        wjWallArea = (WJEditRowView) findViewById(R.id.wj_wall_area);
        wjAreaGirth = (WJEditRowView) findViewById(R.id.wj_area_girth);
        wjFloorHeight = (WJEditRowView) findViewById(R.id.wj_floor_height);
        wjWallExArea = (WJEditRowView) findViewById(R.id.wj_wall_ex_area);

        // Each value is turned into text by string concatenation before it is set on its row.
        if (spaceBean != null && spaceBean.getVariable() != null) {
            wjRealArea.setEtInfoContent(spaceBean.getVariable().getReal_area() + "");
            wjFloorArea.setEtInfoContent(spaceBean.getVariable().getFloor_area() + "");
            wjWallArea.setEtInfoContent(spaceBean.getVariable().getWall_area() + "");
            wjAreaGirth.setEtInfoContent(spaceBean.getVariable().getArea_girth() + "");
            wjFloorHeight.setEtInfoContent(spaceBean.getVariable().getFloor_height() + "");
            wjWallExArea.setEtInfoContent(spaceBean.getVariable().getWall_ex_area() + "");
        }
    }

    @Override
    public String getPageId() {
        return null;
    }
}
