/*
 * A bottom-anchored dialog shows a list of Item tags in a flow layout and reports the chosen ones
 * to an OnTagSelectListener. The callers set the data, title, mode, preselected indexes and
 * listener before showing it, because initView reads them once, when the dialog is built. In
 * single mode a tap reports one item and dismisses at once. In multi mode taps only refill
 * selectIdList, and the confirm button then reports that list and dismisses. The close icon
 * dismisses without reporting anything.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.tagflow.FlowTagLayout;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.crm.adapter.ClientLabelFlowTagAdapter;

import java.util.ArrayList;
import java.util.List;

public class WJBottomTagFlowTagDialog extends DialogFragment {
    private List<Item> mData;
    private ClientLabelFlowTagAdapter flowTagAdapter;

    private TextView tvTitle;
    private FlowTagLayout flowTagLayout;
    private ImageView ivClose;
    private WJBlueButton wjBlueButton;
    private String title;
    /**
     * Read only in initView, so it must be set before the dialog is created; changing it
     * afterwards does not switch the layout's checked mode or the button's visibility.
     */
    private boolean multi = false;
    /**
     * Held as the caller's own list when setSelectItems is used, and cleared and refilled in place
     * on every tag event, so the reported list always mirrors the layout's current checked tags.
     */
    private List<Item> selectIdList = new ArrayList<>();//选中的条目
    private OnTagSelectListener listener;
    /**
     * Indexes into mData that are checked once at build time; null means nothing is preselected.
     */
    private List<Integer> selectIndexList;
    @Override
    public void onResume() {
        super.onResume();
        // Stretches the window to full screen width, sizes it to its content and pins it to the
        // bottom each time the fragment resumes.
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With both flags off, neither back nor an outside tap closes the dialog; it closes only
        // through the close icon, the confirm button or a single-mode pick.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(initView());
        return dialog;
    }
    private  View initView() {
        View  view = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_tag_flow_dialog, null);
        tvTitle = view.findViewById(R.id.tv_title);
        ivClose = view.findViewById(R.id.iv_close);
        flowTagLayout = view.findViewById(R.id.flow_tag_layout);
        flowTagAdapter = new ClientLabelFlowTagAdapter(getContext(),72,R.drawable.selector_single_tag);
        // Chosen from multi at build time; single mode lets the layout keep at most one tag
        // checked.
        flowTagLayout.setTagCheckedMode(multi ? FlowTagLayout.FLOW_TAG_CHECKED_MULTI : FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        wjBlueButton = view.findViewById(R.id.wj_blue_button);
        flowTagLayout.setAdapter(flowTagAdapter);
        tvTitle.setText(title);
        // The confirm button only matters in multi mode, since single mode reports on the tap
        // itself.
        wjBlueButton.setVisibility(multi ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flowTagLayout.getLayoutParams();
        // The bottom margin is 5dp when the confirm button sits below the tags and 15dp when it is
        // hidden.
        if(multi){
            layoutParams.bottomMargin= DensityUtil.dp2px(getContext(),5);
        }else{
            layoutParams.bottomMargin= DensityUtil.dp2px(getContext(),15);
        }
        flowTagLayout.setLayoutParams(layoutParams);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        flowTagLayout.setOnTagSelectListener(new com.raltetor.base.common.widget.tagflow.OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // The selection is rebuilt from the layout's index list on each event rather than
                // updated by difference.
                selectIdList.clear();
                if (selectedList != null && selectedList.size() > 0) {
                    if(multi){
                        for (int i = 0; i < selectedList.size(); i++) {
                            WJBottomTagFlowTagDialog.this.selectIdList.add(flowTagAdapter.getItem(selectedList.get(i)));
                        }
                    }else{
                        // Single mode uses only the first index; for selectedList [3], adapter
                        // item 3 is reported as a one-element list and the dialog closes.
                        selectIdList.add(flowTagAdapter.getItem(selectedList.get(0)));
                        if(listener!=null){
                            listener.select(selectIdList);
                        }
                        dismiss();
                    }

                } else {
                    // An empty selection in multi mode reports an empty list right away and leaves
                    // the dialog open; in single mode it reports an empty list and closes.
                    if(multi){
                        if(listener!=null){
                            listener.select(selectIdList);
                        }
                    }else{
                        if(listener!=null){
                            listener.select(selectIdList);
                        }
                        dismiss();
                    }

                }
            }
        });
        wjBlueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.select(selectIdList);
                }
                dismiss();
            }
        });
        flowTagAdapter.clearAndAddAll(mData);
        // The whole flow layout is hidden when there are no tags to show.
        if(flowTagAdapter.getCount()>0){
            flowTagLayout.setVisibility(View.VISIBLE);
        }else{
            flowTagLayout.setVisibility(View.GONE);
        }
        if(selectIndexList!=null){
            // Applied after the adapter is filled, so the indexes refer to items that are already
            // loaded.
            flowTagLayout.setCurrentCheck(selectIndexList);
        }
        return view;
    }
    public void setNewData(List<Item> list) {
        this.mData = list;
    }

    public List<Item> getData(){
        return  this.mData;
    }

    public void setSelectIndexList(List<Integer> selectIndexList){
        this.selectIndexList = selectIndexList;
    }

    /**
     * The list is stored as given, not copied. A confirm tap before any tag event reports exactly
     * these items.
     */
    public void setSelectItems(List<Item> items){
        this.selectIdList = items;
    }

    public void setTvTitle(String title) {
        this.title = title;
    }

    public void setMulti(boolean multi){
        this.multi = multi;
    }


    public void show(FragmentManager manager){
        // Shown under a fixed tag, in the caller's fragment manager: a dialog not yet shown has none.
        show(manager, "aa");
    }

    public void setOnTagSelectListener(WJBottomTagFlowTagDialog.OnTagSelectListener listener){
        this.listener = listener;
    }

    public interface OnTagSelectListener{
        void select(List<Item> selectedList);
    }
}
