/*
 * Shows a plain list of form attachment entries. init sets up a vertical RecyclerView with a
 * FormClueFileAdapter, setFormData replaces the adapter's data, and touch listeners are passed on
 * to the list itself.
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
import com.lorlaren.common_code.bean.FormClueFileBean;
import com.lorlaren.common_code.pages.crm.adapter.FormClueFileAdapter;

import java.util.List;

/**
 * @desc 附件
 */

public class FormClueFilesView extends LinearLayout {


    private RecyclerView rvFileList;
    private FormClueFileAdapter formClueFileAdapter;

    public FormClueFilesView(Context context) {
        super(context);
        init(context, null);
    }

    public FormClueFilesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.form_clue_files_view, this);
        rvFileList = view.findViewById(R.id.rv_file_list);
        rvFileList.setLayoutManager(new LinearLayoutManager(context));
        formClueFileAdapter = new FormClueFileAdapter();
        rvFileList.setAdapter(formClueFileAdapter);
    }

    public void setFormData(List<FormClueFileBean> fileListByUser) {
        formClueFileAdapter.setNewData(fileListByUser);
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        rvFileList.setOnTouchListener(listener);
    }
}
