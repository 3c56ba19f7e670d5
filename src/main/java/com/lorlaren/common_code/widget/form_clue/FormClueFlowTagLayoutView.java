/*
 * A tag-group form field that lets the user pick one or several tags from a list of Items. setData
 * fills the adapter and pre-checks items flagged as checked. The FlowTagLayout reports selected
 * positions to the listener set in init, which maps them to Item ids in selectIdList. That list is
 * the shared state read by getSubmitValue, getStringValue, getVerifyEmpty, isMustNotWrite and
 * isChanged, and setMulti decides whether a submission sends all ids or only the first.
 */
package com.lorlaren.common_code.widget.form_clue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.ToastView;
import com.raltetor.base.common.widget.tagflow.FlowTagLayout;
import com.raltetor.base.common.widget.tagflow.OnTagSelectListener;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.FormClueSubmitBean;
import com.lorlaren.common_code.pages.adapter.ProjectTypeFlowTagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 标签流框
 */

public class FormClueFlowTagLayoutView extends LinearLayout implements IFormSubmit {

    private TextView tvFlowTitle;
    private TextView tvMulti;
    private ImageView ivMustInput;
    private FlowTagLayout flowTagLayout;
    private View vFormFlowTagLine;

    /**
     * Read by getSubmitValue to choose between list output and single-id output.
     */
    private boolean isMulitMode = false;    //默认单选模式
    private boolean isMustInput = false;    //是否必填
    /**
     * Holds Item ids, not positions, and is rebuilt on every selection callback.
     */
    private List<Integer> selectIdList = new ArrayList<>();   //选中id组
    private ProjectTypeFlowTagAdapter adapter;
    private int fieldId;

    public FormClueFlowTagLayoutView(Context context) {
        super(context);
        init(context, null);
    }

    public FormClueFlowTagLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_form_flow_tag_layout, this);
        tvFlowTitle = (TextView) view.findViewById(R.id.tv_flow_title);
        tvMulti = (TextView) view.findViewById(R.id.tv_multi);
        ivMustInput = (ImageView) view.findViewById(R.id.iv_must_input);
        flowTagLayout = (FlowTagLayout) view.findViewById(R.id.flow_tag_layout);
        vFormFlowTagLine = view.findViewById(R.id.v_form_flow_tag_line);
        adapter = new ProjectTypeFlowTagAdapter(context);
        // The single-kept mode applies until setMulti is called, which switches to multi or single
        // choice.
        flowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE_KEPT);
        flowTagLayout.setAdapter(adapter);
        flowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectList) {
                // Cleared first so the list mirrors only the current selection. A null or empty
                // selection leaves it empty.
                selectIdList.clear();
                if (selectList != null && selectList.size() > 0) {
                    for (int i = 0; i < selectList.size(); i++) {
                        // Positions from the layout are mapped through the adapter to ids. For
                        // example, positions [0, 2] over items with ids 5, 8 and 9 give [5, 9].
                        Item item = adapter.getItem(selectList.get(i));
                        selectIdList.add(item.getId());
                    }
                    // Called with the first selected position, not an id, and only when something
                    // is selected.
                    if (iSelectListener != null)
                        iSelectListener.onItemSelect(selectList.get(0));
                }
            }
        });
    }

    /**
     * 单选监听回调
     */
    private ISelectListener iSelectListener;

    /**
     * Receives a tag position taken from the layout's selection callback.
     */
    public interface ISelectListener {
        void onItemSelect(int select);
    }

    public void setSingleTagSelectListener(ISelectListener selectListener) {
        iSelectListener = selectListener;
    }

    /**
     * 设置标题
     *
     * @param flowTitle
     */
    public void setFlowTitle(String flowTitle) {
        tvFlowTitle.setText(flowTitle);
    }

    /**
     * 设置多选和单选标签形式
     */
    public void setMulti(boolean isMulti) {
        isMulitMode = isMulti;
        if (isMulti) {
            tvMulti.setVisibility(VISIBLE);
            flowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
        } else {
            tvMulti.setVisibility(GONE);
            flowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        }
    }

    /**
     * 设置是否必填  false 非必填 true必填
     *
     * @param isMustInput
     */
    public void setMustInput(boolean isMustInput) {
        this.isMustInput = isMustInput;
        ivMustInput.setVisibility(isMustInput ? VISIBLE : GONE);
    }

    /**
     * 设置标签数据
     *
     * @param items
     */
    public void setData(List<Item> items) {
        // Index i serves as the check position, so checked positions line up with the adapter
        // order just loaded.
        adapter.clearAndAddAll(items);
        ArrayList<Integer> selects = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isCheck()) {
                selects.add(i);
            }
        }
        // setCurrentCheck is called only when at least one item is flagged as checked.
        if (selects.size() > 0)
            flowTagLayout.setCurrentCheck(selects);
    }


    public List<Item> getData() {
        return adapter.getData();
    }


    /**
     * Makes the same check as isMustNotWrite but shows a toast with a different prefix.
     */
    public boolean getVerifyEmpty() {
        boolean isError = isMustInput && selectIdList.size() == 0;
        if (isError) {
            ToastView.showAutoDismiss(getContext(), "请填写" + tvFlowTitle.getText().toString());
        }
        return isError;
    }

    /**
     * Returns the selected ids, not positions, as JSON.
     */
    public String getStringValue() {
        return JsonConverter.toJsonString(selectIdList);
    }

    public boolean isChanged() {
        if (selectIdList.size() > 0)
            return true;
        return false;
    }

    public void hiddenBottomLine() {
        vFormFlowTagLine.setVisibility(GONE);
    }

    @Override
    public FormClueSubmitBean getSubmitValue() {
        if (selectIdList.size() > 0) {
            FormClueSubmitBean bean = new FormClueSubmitBean<>();
            bean.setField_id(fieldId);
            if (isMulitMode)
                bean.setValue(selectIdList);
            else
                bean.setValue(selectIdList.get(0));
            return bean;
        } else {
            return null;
        }
    }

    @Override
    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    @Override
    public boolean isMustNotWrite() {
        boolean isError = isMustInput && selectIdList.size() <= 0;
        if (isError) {
            ToastView.showAutoDismiss(getContext(), "请选择" + tvFlowTitle.getText().toString());
        }
        return isError;
    }
}
