/*
 * Shows a bottom-anchored dialog with two lists: a parent list of AdditionTreeBean entries and a
 * sub-list of the chosen entry's addition items. Tapping a parent marks it selected and loads its
 * getAddition_item_dos() into the sub-list. Tapping a sub item passes that item to the
 * SelectAdditionListener. setData() must be called before the dialog is created, because
 * initView() reads treeBeanList once when it builds the view.
 */
package com.lorlaren.common_code.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AdditionTreeBean;
import com.lorlaren.common_code.pages.adapter.AdditionTreeAdapter;
import com.lorlaren.common_code.pages.adapter.AdditionTreeSubAdapter;

import java.util.List;

/**
 * 选择器弹框
 */
public class WJDialogFragmentBottomAddition extends DialogFragment {

    private ImageView ivClose;
    private RecyclerView rv_list, rv_list_sub;
    AdditionTreeAdapter adapter;
    AdditionTreeSubAdapter subAdapter;
    /**
     * Held by reference from setData(); the parent adapter is given this same list.
     */
    List<AdditionTreeBean> treeBeanList;
    SelectAdditionListener selectAdditionListener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Changes the soft-input mode of the host activity's window, not the dialog's, so the
        // keyboard stays hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Size and gravity are applied here, once the dialog window exists, so the content spans
        // the screen width and sits at the bottom.
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(initView());
        return dialog;
    }

    private View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_add_addition, null);
        ivClose = view.findViewById(R.id.iv_close);
        rv_list = view.findViewById(R.id.rv_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rv_list.setLayoutManager(manager);
        adapter = new AdditionTreeAdapter();
        rv_list.setAdapter(adapter);
        adapter.setNewData(treeBeanList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the outer field explicitly because the callback parameter named adapter
                // shadows it. The sub-list stays empty until the first parent tap.
                WJDialogFragmentBottomAddition.this.adapter.setSelectPos(position);
                // subAdapter is assigned further down in initView(), but clicks can only arrive
                // after initView() returns, so it is set by then.
                subAdapter.setNewData(WJDialogFragmentBottomAddition.this.adapter.getData().get(position).getAddition_item_dos());
            }
        });


        rv_list_sub = view.findViewById(R.id.rv_list_sub);
        LinearLayoutManager manager2 = new LinearLayoutManager(getContext());
        rv_list_sub.setLayoutManager(manager2);
        subAdapter = new AdditionTreeSubAdapter();
        rv_list_sub.setAdapter(subAdapter);
        subAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (selectAdditionListener != null) {
                    // The listener is told on every tap, and the dialog is not dismissed here;
                    // only the close icon calls dismiss().
                    selectAdditionListener.select(subAdapter.getData().get(position));
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }


    public void setData(List<AdditionTreeBean> address) {
        treeBeanList = address;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing when the fragment is already added, visible or being removed, so repeated
        // calls do not add it twice.
        if (!this.isAdded() && !this.isVisible() && !this.isRemoving()) {
            super.show(manager, tag);
        }
    }

    public void setSelectAdditionListener(SelectAdditionListener listener) {
        this.selectAdditionListener = listener;
    }

    public interface SelectAdditionListener {
        void select(AdditionTreeBean.AdditionItemDosBean dosBean);
    }
}
