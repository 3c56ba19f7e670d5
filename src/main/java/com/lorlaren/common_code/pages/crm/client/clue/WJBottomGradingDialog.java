/*
 * Shows a bottom sheet for picking one entry from a three-level tree of SourceItem, whose root
 * must be given through setItemData before the dialog is created. The list shows one level at a
 * time. Tapping an entry with children swaps the list to those children and advances currentLayer,
 * while three breadcrumb labels show the picked names and let the user step back to level 0 or 1.
 * The selection is kept as check flags on the tree nodes themselves, and initView reads those
 * flags on opening to restore the last path. Tapping an entry with no children posts a
 * ClueSourceEvent carrying it on the default EventBus and closes the dialog.
 */
package com.lorlaren.common_code.pages.crm.client.clue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.SourceItem;
import com.lorlaren.common_code.callback.ClueSourceEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：底部弹出的dialog，有3层需要转换的布局
 */
public class WJBottomGradingDialog extends DialogFragment {
    /**
     * Shared by every click handler; its data is replaced with setNewData whenever the shown level
     * changes, so getData() holds the entries of the level last shown.
     */
    private BottomGradingDialogAdapter bottomPositionDialogAdapter;
    /**
     * Tree root: its getList() is level 0, each of those items' getList() is level 1, and so on
     * down to level 2. It is held by reference, so the check flags this dialog writes land on the
     * caller's nodes.
     */
    private SourceItem roleBeans;
    /**
     * Index of the level whose entries are listed (0, 1 or 2). An item click reads it to know
     * which breadcrumb to fill, then raises it, stopping at 2.
     */
    private int currentLayer = 0;

    /**
     * Sizes the window to full width and content height and pins it to the bottom edge each time
     * the fragment resumes, which gives the sheet its bottom placement.
     */
    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Keeps the host activity's soft keyboard hidden while this dialog is used.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Builds a title-less dialog from the no-title style and fills it with initView, which needs
     * roleBeans.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉title
        dialog.setCancelable(false); // 设置Dialog不可取消
        dialog.setCanceledOnTouchOutside(true); // 外部是否可以取消
        // Made again by the system (rotation, process restore) without the tree setItemData gave,
        // or opened before the tree was built: it closes at once, and the next open brings the tree.
        if (roleBeans == null) {
            dismiss();
            return dialog;
        }
        dialog.setContentView(initView());
        return dialog;
    }

    /**
     * Builds the content view and wires all handlers, then restores the breadcrumb and the list
     * from the check flags in the tree.
     */
    private View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_grading_dialog, null);
        View ivClose = view.findViewById(R.id.iv_close);
        RecyclerView recyclerView = view.findViewById(R.id.rv_position);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        bottomPositionDialogAdapter = new BottomGradingDialogAdapter(getContext());
        recyclerView.setAdapter(bottomPositionDialogAdapter);
        final TextView tvGradingDialogBtnSource1 = view.findViewById(R.id.tv_grading_dialog_btn_source1);
        final TextView tvGradingDialogBtnSource2 = view.findViewById(R.id.tv_grading_dialog_btn_source2);
        final TextView tvGradingDialogBtnSource3 = view.findViewById(R.id.tv_grading_dialog_btn_source3);
        final View ivGradingDialogBtnSource1 = view.findViewById(R.id.iv_grading_dialog_btn_source1);
        final View ivGradingDialogBtnSource2 = view.findViewById(R.id.iv_grading_dialog_btn_source2);
        // At first only tab 1 shows, reading the placeholder in the light color; tabs 2 and 3 and
        // both arrow views stay gone until a level-0 pick reveals them.
        tvGradingDialogBtnSource1.setText("请选择");
        tvGradingDialogBtnSource1.setTextColor(getContext().getResources().getColor(R.color.color_text_light));
        tvGradingDialogBtnSource2.setVisibility(View.GONE);
        tvGradingDialogBtnSource3.setVisibility(View.GONE);
        ivGradingDialogBtnSource1.setVisibility(View.GONE);
        ivGradingDialogBtnSource2.setVisibility(View.GONE);
        tvGradingDialogBtnSource1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back to level 0. It hides everything past tab 1 and clears the check flags
                // on levels 1 and 2, while the level-0 flag stays set. These loops expect every
                // level-0 and level-1 item to have a non-null list.
                tvGradingDialogBtnSource1.setText("请选择");
                tvGradingDialogBtnSource1.setTextColor(getContext().getResources().getColor(R.color.color_text_light));
                tvGradingDialogBtnSource2.setVisibility(View.GONE);
                tvGradingDialogBtnSource3.setVisibility(View.GONE);
                ivGradingDialogBtnSource1.setVisibility(View.GONE);
                ivGradingDialogBtnSource2.setVisibility(View.GONE);
                for (SourceItem itemSource : roleBeans.getList()) {//遍历第一层
                    for (SourceItem itemSource1 : itemSource.getList()) {
                        itemSource1.setCheck(false);
                        for (SourceItem itemSource11 : itemSource1.getList()) {
                            itemSource11.setCheck(false);
                        }
                    }
                }
                // Level 0 is listed again whatever level was showing; the layer is reset so that
                // the next tap fills tab 1.
                bottomPositionDialogAdapter.setNewData(roleBeans.getList());
                bottomPositionDialogAdapter.notifyDataSetChanged();
                currentLayer = 0;
            }
        });

        tvGradingDialogBtnSource2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back to level 1: the list becomes the children of the checked level-0
                // item, level-2 flags are cleared and level-1 flags stay. If no level-0 item is
                // checked, the list keeps its current entries but currentLayer still becomes 1.
                tvGradingDialogBtnSource2.setText("请选择");
                tvGradingDialogBtnSource2.setTextColor(getContext().getResources().getColor(R.color.color_text_light));
                ivGradingDialogBtnSource2.setVisibility(View.GONE);
                tvGradingDialogBtnSource3.setVisibility(View.GONE);
                for (SourceItem itemSource : roleBeans.getList()) {//遍历第一层
                    if (itemSource.isCheck()) {
                        bottomPositionDialogAdapter.setNewData(itemSource.getList());
                    }
                    for (SourceItem itemSource1 : itemSource.getList()) {
                        for (SourceItem itemSource11 : itemSource1.getList()) {
                            itemSource11.setCheck(false);
                        }
                    }
                }
                bottomPositionDialogAdapter.notifyDataSetChanged();
                currentLayer = 1;
            }
        });

        tvGradingDialogBtnSource3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 3 only marks level 2 as current; the list is left as it is.
                currentLayer = 2;
            }
        });
        bottomPositionDialogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which is the level named by
                // currentLayer.
                SourceItem itemSource = bottomPositionDialogAdapter.getData()
                        .get(position);
                List<SourceItem> dd = itemSource.getList();
                // A node with children swaps the list at once; a leaf leaves it unchanged, since
                // the dialog closes further down.
                if (null != dd && dd.size() > 0) {
                    bottomPositionDialogAdapter.setNewData(itemSource.getList());
                }
                // currentLayer still names the tapped item's level here. Example: tapping a
                // level-0 entry with children puts its name in tab 1 in the primary color, shows
                // tab 2 with the placeholder and the first arrow, and clears all level-0 flags;
                // the layer then becomes 1 and the entry is flagged below.
                if (currentLayer == 0) {//第二排回复默认
                    tvGradingDialogBtnSource1.setText(itemSource.getName());
                    tvGradingDialogBtnSource1.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                    tvGradingDialogBtnSource2.setVisibility(View.VISIBLE);
                    tvGradingDialogBtnSource2.setText("请选择");
                    tvGradingDialogBtnSource2.setTextColor(getContext().getResources().getColor(R.color.color_text_light));
                    ivGradingDialogBtnSource1.setVisibility(View.VISIBLE);
                    for (SourceItem itemSource1 : roleBeans.getList()) {//遍历第一层
                        itemSource1.setCheck(false);
                    }
                } else if (currentLayer == 1) {//第三排回复默认
                    tvGradingDialogBtnSource3.setVisibility(View.VISIBLE);
                    tvGradingDialogBtnSource3.setText("请选择");
                    tvGradingDialogBtnSource3.setTextColor(getContext().getResources().getColor(R.color.color_text_light));
                    tvGradingDialogBtnSource2.setText(itemSource.getName());
                    tvGradingDialogBtnSource2.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                    ivGradingDialogBtnSource2.setVisibility(View.VISIBLE);
                    for (SourceItem itemSource1 : roleBeans.getList()) {//遍历第一层
                        for (SourceItem itemSource11 : itemSource1.getList()) {
                            itemSource11.setCheck(false);
                        }
                    }
                } else if (currentLayer == 2) {//第三排显示选中项
                    tvGradingDialogBtnSource3.setText(itemSource.getName());
                    tvGradingDialogBtnSource3.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                    for (SourceItem itemSource1 : roleBeans.getList()) {//遍历第一层
                        for (SourceItem itemSource11 : itemSource1.getList()) {
                            for (SourceItem itemSource111 : itemSource11.getList()) {
                                itemSource111.setCheck(false);
                            }
                        }
                    }
                }

                // Stays at 2, so further taps on the third level keep filling tab 3.
                if (currentLayer < 2) { //如果是第三排，就还在第三排
                    currentLayer++;
                }
                // Set after its level was cleared; this is the flag initView later reads to
                // restore the path.
                itemSource.setCheck(true);
                bottomPositionDialogAdapter.notifyDataSetChanged();
                // Only a leaf ends the pick: its node goes out in a ClueSourceEvent and the dialog
                // closes, and the flags on its ancestors stay set.
                if (itemSource.getList() == null || itemSource.getList().size() == 0) {
                    EventBus.getDefault().post(new ClueSourceEvent(itemSource));
                    //回调去刷新数据
                    dismiss();
                }
            }
        });
        // Closing leaves every check flag as it is.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        //进来显示的时候
        bottomPositionDialogAdapter.setNewData(roleBeans.getList());
        // Restores the last path from the flags. Example: if root entry A is checked, its child B
        // is checked and B's child C is checked, the tabs read A, then B, then the placeholder,
        // and B's children are listed at layer 2.
        for (SourceItem itemSource : roleBeans.getList()) {//遍历第一层
            if (itemSource.isCheck()) {
                // A checked level-0 leaf keeps level 0 listed, and this break leaves the outer
                // loop, so the scan stops at the first such item.
                if (itemSource.getList().size() == 0) {//第一层就有数据
                    bottomPositionDialogAdapter.setNewData(roleBeans.getList());
                    currentLayer = 0;
                    break;
                }
                // If no child of the checked item is checked, nothing changes and the dialog opens
                // on level 0 with default tabs.
                for (SourceItem itemSource1 : itemSource.getList()) {//遍历第二层
                    if (itemSource1.isCheck()) {
                        tvGradingDialogBtnSource1.setText(itemSource.getName());
                        tvGradingDialogBtnSource1.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                        tvGradingDialogBtnSource2.setVisibility(View.VISIBLE);
                        tvGradingDialogBtnSource2.setText("请选择");
                        tvGradingDialogBtnSource2.setTextColor(getContext().getResources().getColor(R.color.color_text_light));
                        ivGradingDialogBtnSource1.setVisibility(View.VISIBLE);
                        // A checked level-1 leaf stops only the level-1 scan; tab 2 keeps the
                        // placeholder.
                        if (itemSource1.getList().size() == 0) {//第二层就有数据啦
                            bottomPositionDialogAdapter.setNewData(itemSource.getList());
                            currentLayer = 1;
                            break;
                        }
                        // If no level-2 child is checked, the dialog opens on level 1 with tab 2
                        // still reading the placeholder.
                        bottomPositionDialogAdapter.setNewData(itemSource.getList());
                        currentLayer = 1;
                        for (SourceItem itemSource2 : itemSource1.getList()) {//遍历第三层
                            if (itemSource2.isCheck()) {//默认显示第三层
                                tvGradingDialogBtnSource3.setVisibility(View.VISIBLE);
                                tvGradingDialogBtnSource3.setText("请选择");
                                tvGradingDialogBtnSource3.setTextColor(getContext().getResources().getColor(R.color.color_text_light));
                                tvGradingDialogBtnSource2.setText(itemSource1.getName());
                                tvGradingDialogBtnSource2.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                                ivGradingDialogBtnSource2.setVisibility(View.VISIBLE);
                                bottomPositionDialogAdapter.setNewData(itemSource1.getList());
                                currentLayer = 2;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return view;
    }

    /**
     * Must be called before the dialog is created. Every handler reads this tree, and without it
     * onCreateDialog closes the dialog.
     */
    public void setItemData(SourceItem roleBeans) {
        this.roleBeans = roleBeans;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
