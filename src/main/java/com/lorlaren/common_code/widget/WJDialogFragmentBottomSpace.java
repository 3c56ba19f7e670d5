/*
 * Bottom dialog for adding one space. The user picks a space type from a four-column grid of
 * PriceStoreSpaceBean entries, types a name and a real area, and confirms. Confirm checks that a
 * grid item is selected and that a name is entered. It then builds a single-element list of
 * AddSpaceParam.SpacesBean and passes it to OnAddSpaceFinishListener. setData() must precede the
 * dialog's creation, and the finish listener must be set before the user can confirm.
 */
package com.lorlaren.common_code.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PriceStoreSpaceBean;
import com.lorlaren.common_code.bean.params.AddSpaceParam;
import com.lorlaren.common_code.pages.adapter.ItemSpaceAdapter;
import com.lorlaren.common_code.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择器弹框
 */
public class WJDialogFragmentBottomSpace extends DialogFragment {

    private OnAddSpaceFinishListener addSpaceFinishListener;

    private ImageView ivClose;

    private RecyclerView recyclerView;

    private TextView tvSureButton;

    /**
     * Read once by initView(); a later setData() call does not refresh a grid that is already
     * built.
     */
    List<PriceStoreSpaceBean> spaceList;

    ItemSpaceAdapter itemSpaceAdapter;

    private WJEditRowView wjSpaceName, wjRealArea;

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
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_add_space, null);
        ivClose = view.findViewById(R.id.iv_close);
        tvSureButton = view.findViewById(R.id.tv_sure_button);

        wjSpaceName = view.findViewById(R.id.wj_space_name);
        wjRealArea = view.findViewById(R.id.wj_real_area);

        wjSpaceName.hideBottomLine();
        wjRealArea.hideBottomLine();

        // Gives the area field a numeric keyboard that allows a decimal point.
        wjRealArea.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        wjRealArea.setDecimalNum(2, "");


        recyclerView = view.findViewById(R.id.rv_home_filter_list);
        // Four space cells per row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);

        recyclerView.setLayoutManager(manager);
        itemSpaceAdapter = new ItemSpaceAdapter();
        recyclerView.setAdapter(itemSpaceAdapter);
        itemSpaceAdapter.setNewData(spaceList);

        tvSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs in order, space type first and then name; the first failure
                // shows a toast and returns without building anything. The area is not checked, so
                // an empty area still reaches the parse call below.
                if (itemSpaceAdapter.getSelectData() == null) {
                    ToastView.showAutoDismiss(getContext(), "请选择空间");
                    return;
                }
                if (TextUtils.isEmpty(wjSpaceName.getInfoContent())) {
                    ToastView.showAutoDismiss(getContext(), "请输入空间名");
                    return;
                }

                // The list always holds exactly one entry, for the selected grid item.
                List<AddSpaceParam.SpacesBean> spacesBeans = new ArrayList<>();
                AddSpaceParam.SpacesBean spacesBean = new AddSpaceParam.SpacesBean();
                // Name and area are read from the row views at tap time, while both ids come from
                // the selected grid bean.
                spacesBean.setReal_area(DataUtils.geParseDouble(wjRealArea.getInfoContent()));
                spacesBean.setSource_space_id(itemSpaceAdapter.getSelectData().getSource_space_id());
                spacesBean.setSpace_id(itemSpaceAdapter.getSelectData().getSpace_id());
                spacesBean.setSpace_name(wjSpaceName.getInfoContent());
                spacesBeans.add(spacesBean);
                // Called directly, so the listener must be set before confirm can be tapped;
                // confirm itself does not dismiss the dialog.
                addSpaceFinishListener.onFinish(spacesBeans);
            }
        });

        itemSpaceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the adapter records the selection; confirm reads it back through
                // getSelectData().
                itemSpaceAdapter.setSelectPos(position);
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


    public void setData(List<PriceStoreSpaceBean> spaceList) {
        this.spaceList = spaceList;
    }

    public void setAddSpaceFinishListener(OnAddSpaceFinishListener spaceFinishListener) {
        this.addSpaceFinishListener = spaceFinishListener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing when the fragment is already added, visible or being removed, so a second
        // call cannot add it twice.
        if (!this.isAdded() && !this.isVisible() && !this.isRemoving()) {
            super.show(manager, tag);
        }
    }

    public interface OnAddSpaceFinishListener {
        void onFinish(List<AddSpaceParam.SpacesBean> spacesBeans);
    }


}
