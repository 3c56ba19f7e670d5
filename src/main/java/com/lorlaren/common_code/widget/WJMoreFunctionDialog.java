/*
 * Shows a full-screen, transparent dialog holding a five-column grid of configured buttons. The
 * caller sets the item list and a selection listener and then shows it; onCreateDialog builds the
 * view and hands configItems to MoreFunctionAdapter at that moment, so setConfigItems must come
 * before the dialog is created to take effect. A click on a grid cell reaches the listener with
 * the adapter and position, back and outside touches are disabled, and the close icon dismisses
 * it.
 */
package com.lorlaren.common_code.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.pages.adapter.MoreFunctionAdapter;

import java.util.List;

/**
 * @desc : 更多功能
 */
public class WJMoreFunctionDialog extends DialogFragment {
    /**
     * Read once in initView; replacing the list later does not update the adapter already shown.
     */
    private List<PageButtonBean.ButtonListBean> configItems;

    private RecyclerView recyclerView;

    private MoreFunctionAdapter moreFunctionAdapter;

    OnSelectItemListener onSelectItemListener;

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener){
        this.onSelectItemListener = onSelectItemListener;
    }

    public void setConfigItems(List<PageButtonBean.ButtonListBean> configItems) {
        this.configItems = configItems;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden in the host activity's window once this fragment is
        // created.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow(); //获取dialogfragment的window
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); //由于是dialogfragment是继承于fragment的，所以要设置dialog的宽高来显示dialog
        window.setGravity(Gravity.CENTER);// 居中显示
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither a back press nor a touch outside closes the dialog, leaving the close icon as
        // its exit.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(initView());
        dialog.getWindow().setDimAmount(0.8f);//设置dialog背景蒙版透明度
        return dialog;
    }

    private View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_more_function, null);
        recyclerView = view.findViewById(R.id.rv_list);
        // Five items per row in the grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        moreFunctionAdapter = new MoreFunctionAdapter();
        recyclerView.setAdapter(moreFunctionAdapter);

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Hands over the list captured when the dialog is built; it is null if setConfigItems was
        // never called.
        moreFunctionAdapter.setNewData(configItems);
        moreFunctionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener is read on each click, so it may be set before or after showing;
                // without one, clicks do nothing.
                if(onSelectItemListener!=null){
                    onSelectItemListener.click(moreFunctionAdapter,position);
                }
            }
        });
        return view;
    }

    /**
     * Receives the adapter rather than the item, so the implementation looks up the clicked entry
     * by position.
     */
    public interface OnSelectItemListener{
        void click(MoreFunctionAdapter moreFunctionAdapter,int position);
    }
}
