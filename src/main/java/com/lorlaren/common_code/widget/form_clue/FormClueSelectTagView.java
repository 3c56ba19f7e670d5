/*
 * Shows a form row whose value is picked from a list of items in a bottom dialog, and reports the
 * picked item ids for submission. The ids in idList are the state shared by the row text, the
 * dialog and getSubmitValue. Tapping the row maps those ids back to positions in itemDatas before
 * opening the dialog, and the dialog's select callback rewrites both idList and the comma-joined
 * names shown in the row. setSelectInfo and setProjectContent restore an earlier selection, from
 * saved option ids or from positions, and sourceContent keeps the text set by setSelectInfo so
 * isChanged can compare against it.
 */
package com.lorlaren.common_code.widget.form_clue;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.CustomerFormBean;
import com.lorlaren.common_code.bean.FormClueSubmitBean;
import com.lorlaren.common_code.widget.WJBottomTagFlowTagDialog;
import com.lorlaren.common_code.widget.WJEditRowView;

import java.util.ArrayList;
import java.util.List;

public class FormClueSelectTagView extends LinearLayout implements IFormSubmit {

    private WJEditRowView wjEditRowView;
    /**
     * Ids of the chosen items; when it is empty, getSubmitValue returns null.
     */
    private List<Integer> idList = new ArrayList<>();
    private WJBottomTagFlowTagDialog bottomPositionDialog;
    private int fieldId;
    private boolean isMustInput;
    /**
     * Decides how setSelectInfo parses the saved value, so setMulti must be called before
     * setSelectInfo.
     */
    private boolean mutil; //多选

    /**
     * Row text as set by setSelectInfo; isChanged compares the current row text against it.
     */
    private String sourceContent = "";
    /**
     * Items offered in the dialog, replaced by setData; the click handler uses them to turn idList
     * into dialog positions.
     */
    private List<Item> itemDatas = new ArrayList<>();

    public FormClueSelectTagView(Context context) {
        super(context);
        init(context, null);
    }

    public FormClueSelectTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_form_select_tag, this);
        wjEditRowView = view.findViewById(R.id.wj_edit_row_view);


        bottomPositionDialog = new WJBottomTagFlowTagDialog();

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // 根据已选id计算选中位置
                List<Integer> selectIndexList = new ArrayList<>();
                // For example, itemDatas ids [7, 9, 4] with idList [4, 7] give positions [0, 2],
                // ordered by itemDatas rather than by idList.
                for (int i = 0; i < itemDatas.size(); i++) {

                    for (Integer id : idList) {
                        if (itemDatas.get(i).getId() == id) {
                            selectIndexList.add(i);
                        }
                    }
                }

                bottomPositionDialog.setSelectIndexList(selectIndexList);

                // The Context is cast to AppCompatActivity to reach its fragment manager, so this
                // view must be hosted in such an activity.
                bottomPositionDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "");

            }
        });

        bottomPositionDialog.setOnTagSelectListener(new WJBottomTagFlowTagDialog.OnTagSelectListener() {
            @Override
            public void select(List<Item> itemList) {

                // Clearing first makes the dialog result replace the earlier selection instead of
                // adding to it.
                idList.clear();
                if (itemList != null && itemList.size() > 0) {
                    for (Item item : itemList) {
                        idList.add(item.getId());
                    }
                }

                // Names are joined with commas and no trailing comma, so picking A, B and C shows
                // "A,B,C"; isMustNotWrite checks this text for emptiness.
                StringBuilder builder = new StringBuilder();

                for (int i = 0; i < itemList.size(); i++) {
                    if (i == itemList.size() - 1) {
                        builder.append(itemList.get(i).getName());
                    } else {
                        builder.append(itemList.get(i).getName() + ",");
                    }
                }
                wjEditRowView.setEtInfoContent(builder.toString());
            }
        });
    }


    /**
     * Uses the same title for the row and for the dialog header.
     */
    public void setTitle(String title) {
        wjEditRowView.setTitle(title);
        bottomPositionDialog.setTvTitle(title);
    }

    /**
     * A null list is ignored and the earlier items are kept; otherwise the list is stored as given
     * and handed to the dialog.
     */
    public void setData(List<Item> itemDatas) {

        if (itemDatas == null) {
            return;
        }

        this.itemDatas = itemDatas;
        bottomPositionDialog.setNewData(this.itemDatas);
    }


    /**
     * 设置项目
     */
    public void setProjectContent(List<Item> data, List<Integer> projectSelectIndex) {

        // Selects by position in data rather than by id, so each index must be inside data's
        // bounds. idList, the row text and the dialog selection are all rebuilt from those
        // positions, while sourceContent stays as it was.
        idList.clear();

        List<Item> projectItem = new ArrayList<>();
        List<String> projectStr = new ArrayList<>();
        for (Integer integer : projectSelectIndex) {
            projectItem.add(data.get(integer));
            projectStr.add(data.get(integer).getName());
            idList.add(data.get(integer).getId());
        }

        wjEditRowView.setEtInfoContent(TextUtils.join(",", projectStr));
        bottomPositionDialog.setSelectIndexList(projectSelectIndex);
        bottomPositionDialog.setSelectItems(projectItem);
    }

    /**
     * Restores a saved answer from bean, whose options carry field_option_id and the display
     * value.
     */
    public void setSelectInfo(CustomerFormBean bean) {
        idList.clear();

        List<Item> data = bean.getOptions();
        List<Item> selectItems = new ArrayList<>();

        List<Integer> projectSelectIndex = new ArrayList<>();


        if (mutil) {
            // In multi mode the saved value is a JSON array of option ids. For example, "[3,5]"
            // with id 5 at position 0 and id 3 at position 2 gives positions [0,2] and idList
            // [5,3], because results follow option order.
            List<Integer> selectIndex = JsonConverter.parseListFromJsonString(bean.getValue(), Integer.class);

            List<String> projectStr = new ArrayList<>();

            // If the value or the options are missing, the row text and sourceContent are both set
            // to an empty string.
            if (selectIndex != null && data != null) {
                for (int i = 0; i < data.size(); i++) {
                    Item itemClue = data.get(i);
                    for (Integer integer : selectIndex) {

                        if (integer == itemClue.getField_option_id()) {

                            projectStr.add(itemClue.getValue());
                            projectSelectIndex.add(i);

                            Item itemTemp = new Item();
                            itemTemp.setId(integer);
                            itemTemp.setName(itemClue.getValue());
                            selectItems.add(itemTemp);

                            idList.add(integer);
                        }

                    }
                }
            }
            sourceContent = TextUtils.join(",", projectStr);
            wjEditRowView.setEtInfoContent(TextUtils.join(",", projectStr));

        } else {


            if (data != null) {
                String s = "";
                for (int i = 0; i < data.size(); i++) {
                    Item itemClue = data.get(i);
                    // In single mode the value is compared as text with each option id, so
                    // parseInt below only runs on text that already matched an integer.
                    if ((itemClue.getField_option_id() + "").equals(bean.getValue())) {
                        s = itemClue.getValue();
                        projectSelectIndex.add(i);

                        Item itemTemp = new Item();
                        itemTemp.setId(Integer.parseInt(bean.getValue()));
                        itemTemp.setName(itemClue.getValue());
                        selectItems.add(itemTemp);

                        idList.add(Integer.parseInt(bean.getValue()));
                    }
                }
                sourceContent= s;
                wjEditRowView.setEtInfoContent(s);
            } else {
                // Without options the row is cleared, even if bean holds a value.
                sourceContent= "";
                wjEditRowView.setEtInfoContent("");
            }
        }

        // The dialog selection is synced in both modes, so reopening the dialog shows the restored
        // choices.
        bottomPositionDialog.setSelectIndexList(projectSelectIndex);
        bottomPositionDialog.setSelectItems(selectItems);

    }


    @Override
    public FormClueSubmitBean getSubmitValue() {

        FormClueSubmitBean bean = new FormClueSubmitBean();
        bean.setField_id(fieldId);

        // No selection gives null instead of a bean. Multi mode submits every id, and single mode
        // submits only the first.
        if (idList != null && idList.size() != 0) {
            if (mutil) {
                bean.setValue(idList);
            } else {
                bean.setValue(idList.get(0));
            }
        } else {
            return null;
        }
        return bean;
    }

    @Override
    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    @Override
    public boolean isMustNotWrite() {
        // The required check looks at the shown text, not idList, and when it fails a toast names
        // the row title.
        boolean b = isMustInput && TextUtils.isEmpty(wjEditRowView.getInfoContent());

        if (b) {
            ToastView.showAutoDismiss(getContext(), "请选择" + wjEditRowView.getInfoTitle());
        }
        return b;
    }

    public void setMustInput(boolean mustInput) {
        isMustInput = mustInput;
        wjEditRowView.setMustInputVisible(isMustInput);
    }

    /**
     * Stored in this view and in the dialog so both use the same single or multi selection mode.
     */
    public void setMulti(boolean mutil) {
        this.mutil = mutil;
        bottomPositionDialog.setMulti(mutil);
    }

    public void setPlaceHolder(String placeHolder) {
        wjEditRowView.setHint(placeHolder);
    }

    public String getValue() {

        return wjEditRowView.getInfoContent();
    }

    /**
     * 内容是否改变
     */
    public boolean isChanged(){
        // sourceContent is set only by setSelectInfo; before that call it is empty, so any shown
        // text counts as changed.
        return !wjEditRowView.getInfoContent().equals(sourceContent);
    }
    /**
     * 内容是否不为空
     */
    public boolean isEmpty(){
        return !TextUtils.isEmpty(wjEditRowView.getInfoContent());
    }
}
