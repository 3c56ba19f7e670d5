/*
 * Wraps a vertical RecyclerView of key/value rows so a form can hold the whole list as one view.
 * Construction inflates the layout, gives the RecyclerView a LinearLayoutManager and attaches a
 * FormClueInputAdapter. setFormData hands the list to that adapter, and touch listeners set on
 * this view are passed on to the inner RecyclerView.
 */
package com.lorlaren.common_code.widget.form_clue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.KeyValuePairBean;
import com.lorlaren.common_code.pages.crm.adapter.FormClueInputAdapter;

import java.util.List;

public class FormClueInputView extends LinearLayout {
    private RecyclerView rvInputView;
    private FormClueInputAdapter formClueInputAdapter;

    public FormClueInputView(Context context) {
        super(context);
        init(context, null);
    }

    public FormClueInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.form_clue_input_view, this);
        rvInputView = (RecyclerView) view.findViewById(R.id.rv_input_view);

        rvInputView.setLayoutManager(new LinearLayoutManager(context));
        formClueInputAdapter = new FormClueInputAdapter();
        rvInputView.setAdapter(formClueInputAdapter);
    }

    public void setFormData(List<KeyValuePairBean> data) {
        formClueInputAdapter.setNewData(data);
    }

    /**
     * Routes the listener to the inner RecyclerView instead of this container. super is not
     * called, so this layout itself gets no listener from this call.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        rvInputView.setOnTouchListener(l);
    }

}
