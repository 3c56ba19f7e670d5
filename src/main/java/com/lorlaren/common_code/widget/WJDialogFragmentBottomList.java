/*
 * Bottom-anchored dialog that lists either Item objects or plain strings and reports the tapped
 * position. The isItem flag, set only through setItems(), chooses between ItemAdapter over items
 * and ConfigItemAdapter over configItems. That choice is made when onCreateDialog builds the view,
 * so the data setters must run before show(). Only the index goes back through
 * OnSelectItemListener, and the caller maps it to whichever list it supplied.
 */
package com.lorlaren.common_code.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.adapter.ConfigItemAdapter;
import com.lorlaren.common_code.pages.adapter.ItemAdapter;

import java.util.List;

/**
 * 选择器弹框
 */
public class WJDialogFragmentBottomList extends DialogFragment {

    private List<String> configItems;

    private List<Item> items;

    OnSelectItemListener onSelectItemListener;

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    /**
     * Does not touch isItem, so after setItems(true, ...) this string list is ignored until
     * setItems(false, ...) is called.
     */
    public void setConfigItems(List<String> items) {
        this.configItems = items;
    }

    /**
     * isN picks the Item adapter; passing false keeps the string adapter, and the items list then
     * goes unused.
     */
    public void setItems(boolean isN, List<Item> items) {
        this.items = items;
        this.isItem = isN;
    }

    private RecyclerView recyclerView;

    /**
     * Defaults to the string list when setItems() was never called.
     */
    private boolean isItem = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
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
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_list, null);
        recyclerView = view.findViewById(R.id.rv_home_filter_list);
        SimpleItemDecoration decoration = new SimpleItemDecoration(getContext(), RecyclerView.VERTICAL, 0, 0, 2);
        // Rows are separated by the line_divider drawable.
        decoration.setDrawable(getResources().getDrawable(R.drawable.line_divider));
        recyclerView.addItemDecoration(decoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The branch runs once per view creation, so changing the flag after the dialog is built
        // does not change the shown list.
        if (isItem) {
            ItemAdapter adapter = new ItemAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setNewData(items);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (onSelectItemListener != null) {
                        // The position follows the order of the list passed to setItems(), so the
                        // caller can index that list with it directly.
                        onSelectItemListener.onClick(position);
                    }
                }
            });
        } else {
            ConfigItemAdapter adapter = new ConfigItemAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setNewData(configItems);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (onSelectItemListener != null) {
                        onSelectItemListener.onClick(position);
                    }
                }
            });
        }

        return view;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing when the fragment is already added, visible or being removed, so a second
        // call cannot add it twice.
        if (!this.isAdded() && !this.isVisible() && !this.isRemoving()) {
            super.show(manager, tag);
        }
    }

    public interface OnSelectItemListener {
        void onClick(int position);
    }


}
