/*
 * Shows a grid of buttons decoded from the "data" JSON argument and passes the tapped button to a
 * listener set from outside. With no arguments the grid gets no adapter. setItemClickListener must
 * be called before the first item click, because the click handler calls the listener directly.
 */
package com.lorlaren.common_code.pages.simple;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.JsonConverter;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.callback.OnClickEasyUIItemListner;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.adapter.EasyUIAdapter;

import java.util.List;

public class MainEasyButtonGridFragment extends AppBaseFragment {
    private EasyUIAdapter workbenchAdapter;

    OnClickEasyUIItemListner clickEasyUIItemListner;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_easy_button_grid;
    }

    @Override
    protected void initView(View v) {
        Bundle intent = getArguments();
        if (intent != null) {
            // The argument is a JSON array of ButtonListBean; the adapter is created and filled
            // only inside this branch.
            List<PageButtonBean.ButtonListBean> easyUIBeans =
                    JsonConverter.parseListFromJsonString(
                            intent.getString("data"), PageButtonBean.ButtonListBean.class);

            RecyclerView view = v.findViewById(R.id.rlv_easy_grid);
            workbenchAdapter = new EasyUIAdapter();
            view.setAdapter(workbenchAdapter);
            workbenchAdapter.setNewData(easyUIBeans);
            workbenchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Hands over the bean at the tapped position in the adapter's current data.
                    clickEasyUIItemListner.onEasyUIListner(workbenchAdapter.getData().get(position));

                }
            });
        }


    }

    public void setItemClickListener(OnClickEasyUIItemListner clickEasyUIItemListner){
        this.clickEasyUIItemListner =clickEasyUIItemListner;
    }

    @Override
    public String getPageId() {
        return null;
    }
}
