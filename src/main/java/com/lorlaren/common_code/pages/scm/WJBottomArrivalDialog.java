/*
 * Shows a bottom sheet where the user records how one product line was received. It shows the
 * product's picture, title and attribute values, one acceptance-type tag, any number of reason
 * tags, a free-text description and a quantity. onCreate reads the fragment arguments and asks
 * ConfigUtils for the type and reason tag configs. onCreateDialog then builds the views with
 * initView and fills them with pullView, so both configs and mData must be set by then; initView
 * reads the configs without a null check. A SubmitAcceptInfo passed in as "accept_info" restores
 * an earlier choice. Confirm sends the current state to the OnEnterListener and posts it on
 * EventBus.
 */
package com.lorlaren.common_code.pages.scm;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.tagflow.FlowTagLayout;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.pages.scm.adapter.OrderDialogFlowTagAdapter;
import com.lorlaren.common_code.pages.scm.bean.LabelValueBean;
import com.lorlaren.common_code.pages.scm.bean.SubOrderDetailBean;
import com.lorlaren.common_code.pages.scm.bean.SubmitAcceptInfo;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJSetNumberView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WJBottomArrivalDialog extends DialogFragment {
    private WJSetNumberView wjSetNumber;
    private ImageView ivMaterialItemPic;
    private TextView tvMaterialItemName;
    private TextView tvMaterialItemProperty;
    private WJBlueButton wjBlueButton;
    private ClueConfig orderAcceptTypeConfig;
    private ClueConfig orderAcceptDescriptionConfig;
    private SubOrderDetailBean.PrdListBean mData;
    /**
     * Quantity as text. It starts at "1", is replaced by the "prd_num" argument and then by a
     * restored SubmitAcceptInfo, and only reaches the number view in pullView.
     */
    private String number = "1";
    /**
     * Names of the selected reason tags, rebuilt from the full selection on each change. Confirm
     * passes this same list object into the posted SubmitAcceptInfo.
     */
    private ArrayList<String> infoLists = new ArrayList<>();
    /**
     * Id of the chosen acceptance-type item, not its tag index. It becomes 0 when the selection is
     * cleared, and that 0 is what confirm sends.
     */
    private int type = 1;
    /**
     * Upper bound for the quantity view; pullView pairs it with a lower bound of "1".
     */
    private String maxInput = "99999.99";
    private SubmitAcceptInfo submitAcceptInfo;
    private OnEnterListener onEnterListener;
    private EditText etFlowReasonInput;

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        // Sets the height to 75% of the screen height, truncated to int, on every resume. For
        // example, a 2000 px screen gives 1500 px, anchored to the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((AppUtils.getScreenHeight(getActivity()) * 0.75)));
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Changes the host activity's window, not the dialog's, so the keyboard is not opened on
        // its own.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must run before onCreateDialog, because initView reads the two configs and pullView
        // dereferences mData.
        initParams();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_Activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        // setContentView(initView()) binds every view field that pullView then writes to, so the
        // two calls cannot be swapped.
        dialog.setContentView(initView());
        pullView();
        return dialog;
    }

    private View initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_arrival_dialog, null);
        ivMaterialItemPic = root.findViewById(R.id.iv_material_item_pic);
        tvMaterialItemName = root.findViewById(R.id.tv_material_item_name);
        tvMaterialItemProperty = root.findViewById(R.id.tv_material_item_property);
        wjSetNumber = root.findViewById(R.id.wj_set_member);
        wjBlueButton = root.findViewById(R.id.wj_blue_button);
        root.findViewById(R.id.fl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvFlowAcceptTag = root.findViewById(R.id.tv_flow_accept_tag);
        FlowTagLayout flowAcceptTagLayout = root.findViewById(R.id.flow_accept_tag);
        View rl_set_member_panel = root.findViewById(R.id.rl_set_member_panel);
        // Despite the local name, this is the reason section (ll_reason_title). It starts hidden,
        // and only type ids 2 and 3 show it.
        View scroll_view = root.findViewById(R.id.ll_reason_title);
        scroll_view.setVisibility(View.GONE);
        final OrderDialogFlowTagAdapter clientLabelFlowTagAdapter = new OrderDialogFlowTagAdapter(getContext(), 72, R.drawable.selector_single_tag_order);
        flowAcceptTagLayout.setAdapter(clientLabelFlowTagAdapter);
        // single choice
        flowAcceptTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        flowAcceptTagLayout.setOnTagSelectListener(new com.raltetor.base.common.widget.tagflow.OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // Maps type id to panels: 1 shows quantity only, 2 shows quantity and reasons, 3
                // shows reasons only. Other ids leave visibility unchanged but still set type.
                if (selectedList.size() > 0) {
                    Item item = clientLabelFlowTagAdapter.getItem(selectedList.get(0));
                    if (item.getId() == 1) {
                        rl_set_member_panel.setVisibility(View.VISIBLE);
                        scroll_view.setVisibility(View.GONE);
                    } else if (item.getId() == 2) {
                        rl_set_member_panel.setVisibility(View.VISIBLE);
                        scroll_view.setVisibility(View.VISIBLE);
                    } else if (item.getId() == 3) {
                        rl_set_member_panel.setVisibility(View.GONE);
                        scroll_view.setVisibility(View.VISIBLE);
                    }
                    type = item.getId();
                } else {
                    type = 0;
                }

            }
        });
        // The tag list is filled first, then index 0 is preselected. The restore block below may
        // replace that selection.
        clientLabelFlowTagAdapter.clearAndAddAll(orderAcceptTypeConfig.getItems());
        ArrayList<Integer> defaultSelect = new ArrayList<Integer>();
        defaultSelect.add(0);
        flowAcceptTagLayout.setCurrentCheck(defaultSelect);
        tvFlowAcceptTag.setText(orderAcceptTypeConfig.getName());

        TextView tvFlowReasonTag = root.findViewById(R.id.tv_flow_reason_tag);
        FlowTagLayout flowReasonTagLayout = root.findViewById(R.id.flow_reason_tag);
        etFlowReasonInput = root.findViewById(R.id.et_flow_reason_input);
        final OrderDialogFlowTagAdapter clientReasonFlowTagAdapter = new OrderDialogFlowTagAdapter(getContext(), 72, R.drawable.selector_single_tag_order);
        flowReasonTagLayout.setAdapter(clientReasonFlowTagAdapter);
        // multiple choice
        flowReasonTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
        flowReasonTagLayout.setOnTagSelectListener(new com.raltetor.base.common.widget.tagflow.OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList.size() > 0) {
                    // Clearing and rebuilding from the whole selection keeps the list in tag
                    // order. The contains check keeps one entry when two selected tags share a
                    // name.
                    infoLists.clear();
                    for (int i = 0; i < selectedList.size(); i++) {
                        Item item = clientReasonFlowTagAdapter.getItem(selectedList.get(i));
                        if (!infoLists.contains(item.getName()))
                            infoLists.add(item.getName());
                    }
                } else {
                    infoLists.clear();
                }
            }
        });
        clientReasonFlowTagAdapter.clearAndAddAll(orderAcceptDescriptionConfig.getItems());
        tvFlowReasonTag.setText(orderAcceptDescriptionConfig.getName());

        // Restores an earlier submission. This overrides the default first-tag selection, the
        // panel visibility, type and number.
        if (submitAcceptInfo != null) {
            ArrayList<Integer> currentSelect = new ArrayList<Integer>();
            int t = submitAcceptInfo.getType();
            List<Item> mItems = orderAcceptTypeConfig.getItems();
            // Collects every index whose item id equals the saved type. If nothing matches, the
            // list is empty and no type tag is checked, yet type still takes the saved value.
            for (int i = 0; i < mItems.size(); i++) {
                if (t == mItems.get(i).getId()) {
                    currentSelect.add(i);
                }
            }
            flowAcceptTagLayout.setCurrentCheck(currentSelect);
            if (t == 1) {
                rl_set_member_panel.setVisibility(View.VISIBLE);
                scroll_view.setVisibility(View.GONE);
            } else if (t == 2) {
                rl_set_member_panel.setVisibility(View.VISIBLE);
                scroll_view.setVisibility(View.VISIBLE);
            } else if (t == 3) {
                rl_set_member_panel.setVisibility(View.GONE);
                scroll_view.setVisibility(View.VISIBLE);
            }
            type = t;
            // This overrides the "prd_num" argument. pullView runs after initView, so the number
            // view shows this restored value.
            number = submitAcceptInfo.getNum();

            // getInfo is dereferenced directly, so a restored SubmitAcceptInfo must carry a
            // non-null list.
            List<String> infoData = submitAcceptInfo.getInfo();
            if (infoData.size() > 0) {
                ArrayList<Integer> info = new ArrayList<Integer>();
                List<Item> descriptionItems = orderAcceptDescriptionConfig.getItems();
                // Matches saved reason names to tag indices by exact string equality. A name that
                // appears on several tags checks each of them, and names with no tag are dropped.
                for (int i = 0; i < descriptionItems.size(); i++) {
                    for (int j = 0; j < infoData.size(); j++) {
                        if (descriptionItems.get(i).getName().equals(infoData.get(j))) {
                            info.add(i);
                        }
                    }
                }
                flowReasonTagLayout.setCurrentCheck(info);
            }
            etFlowReasonInput.setText(submitAcceptInfo.getDes());

        }


        return root;
    }

    private void initParams() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Falls back to "1" when the key is absent. Without arguments, number keeps its field
            // default and mData stays null.
            number = arguments.getString("prd_num", "1");
            mData = (SubOrderDetailBean.PrdListBean) arguments.getSerializable("spu_info");
            submitAcceptInfo = (SubmitAcceptInfo) arguments.getSerializable("accept_info");
        }
        // Each callback only assigns a non-null config, so a null result leaves the field as it
        // was.
        ConfigUtils.getInstance().getConfigByColumn(getContext(), "order_accept_type", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (config != null) {
                    orderAcceptTypeConfig = config;
                }
            }
        });
        ConfigUtils.getInstance().getConfigByColumn(getContext(), "order_accept_description", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (config != null) {
                    orderAcceptDescriptionConfig = config;
                }
            }
        });

    }


    private void pullView() {
        // Limits quantity to the range 1 to 99999.99 and allows a decimal point in the input.
        wjSetNumber.setMaxMinInput(maxInput, "1");
        wjSetNumber.setNumber(number);
        wjSetNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Uses the placeholder drawable when the product has no picture URL.
        if (!TextUtils.isEmpty(mData.getPrd_pic()))
            ImageManager.getInstance().showImage(getContext(), mData.getPrd_pic(), ivMaterialItemPic);
        else
            ImageManager.getInstance().showImage(getContext(), R.mipmap.iv_no_product, ivMaterialItemPic);
        tvMaterialItemName.setText(mData.getPrd_title());
        changeSpuInfo();
        wjBlueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String des = etFlowReasonInput.getText().toString().trim();
                // This local shadows the submitAcceptInfo field, so the field keeps the value
                // restored from the arguments.
                SubmitAcceptInfo submitAcceptInfo = new SubmitAcceptInfo(mData.getId(),
                        type, infoLists, des, wjSetNumber.getNumber());
                if (onEnterListener != null) {
                    // ArrayList.toString gives "[a, b]", and removing the brackets leaves "a, b".
                    // An empty list gives "". Brackets inside tag names are removed as well.
                    String info = infoLists.toString().replace("[","").replace("]","");
                    onEnterListener.changeText(wjSetNumber.getNumber(), type, info, des);
                }
                // The event is posted whether or not a listener is set. dismissAllowingStateLoss
                // closes the sheet even after the host's state has been saved.
                EventBus.getDefault().post(submitAcceptInfo);
                dismissAllowingStateLoss();
            }
        });
    }

    private void changeSpuInfo() {
        if (mData != null) {
            List<String> mSpuInfo = new ArrayList<>();
            if (!TextUtils.isEmpty(mData.getPrd_attr_info())) {
                // Attribute info is a JSON list of label/value pairs, and only the values are
                // shown. For example, values Red and L join with a full-width comma into "Red，L".
                List<LabelValueBean> info = JsonConverter.parseListFromJsonString(mData.getPrd_attr_info(), LabelValueBean.class);
                if (info != null) {
                    for (LabelValueBean s : info) {
                        mSpuInfo.add(s.getValue());
                    }
                }
            }
            String str = TextUtils.join("，", mSpuInfo);
            tvMaterialItemProperty.setVisibility(View.VISIBLE);
            tvMaterialItemProperty.setText(str);
        } else {
            // With no product data, the property line keeps its space in the layout but shows
            // nothing.
            tvMaterialItemProperty.setVisibility(View.INVISIBLE);
        }
    }

    public interface OnTagSelectListener {
        void select(List<Item> selectedList);
    }

    public interface OnEnterListener {
        /**
         * Receives the quantity text, the type id, the reason names joined by ", ", and the
         * trimmed description.
         */
        void changeText(String number, int type, String info, String des);
    }

    public void setOnEnterListener(OnEnterListener onEnterListener) {
        this.onEnterListener = onEnterListener;
    }
}
