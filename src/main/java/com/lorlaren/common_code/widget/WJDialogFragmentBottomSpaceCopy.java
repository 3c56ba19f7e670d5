/*
 * Shows a bottom-anchored dialog prefilled as a copy of one space. The name field gets the bean's
 * name plus a fixed suffix. The confirm button writes the edited name back into that same bean and
 * hands it to the listener. setData and setAddSpaceFinishListener have to run before show, because
 * onCreateDialog reads spaceBean while it builds the view and the confirm handler calls into both
 * fields. The dialog stays open after confirm; in this class only the close icon calls dismiss.
 */
package com.lorlaren.common_code.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PriceStoreSpaceBean;

public class WJDialogFragmentBottomSpaceCopy extends DialogFragment {

    private ImageView ivClose;

    private TextView tvSureButton;
    private WJEditRowView wjSpaceName;        //空间名称
    private WJEditRowView wjRealArea;               //真实面积
    private RecyclerView recyclerView;
    /**
     * Set through setData and changed in place on confirm, so the caller's own object ends up with
     * the new name.
     */
    private PriceStoreSpaceBean spaceBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Acts on the host activity's window, not the dialog's, so the keyboard setting stays on
        // that activity after this dialog closes.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog window exists by onResume, so its size is set here: full screen width, height
        // wrapping the content, pinned to the bottom edge.
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // Both the back key and a touch outside close the dialog: setCanceledOnTouchOutside(true)
        // makes it cancelable again.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(initView());
        return dialog;
    }

    private View initView() {
        View speaker_select_view = LayoutInflater.from(getContext()).inflate(R.layout.layout_add_space, null);
        ivClose = speaker_select_view.findViewById(R.id.iv_close);
        tvSureButton = speaker_select_view.findViewById(R.id.tv_sure_button);
        wjSpaceName = speaker_select_view.findViewById(R.id.wj_space_name);
        wjRealArea = speaker_select_view.findViewById(R.id.wj_real_area);

        wjSpaceName.hideBottomLine();
        wjRealArea.hideBottomLine();
        // The area row accepts numbers with a decimal point, although it is hidden below and the
        // confirm handler reads only the name row.
        wjRealArea.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        wjRealArea.setDecimalNum(2, "");

        recyclerView = speaker_select_view.findViewById(R.id.rv_home_filter_list);
        // The list and the area row are both set to GONE, so of the rows set up here only the name
        // row shows.
        recyclerView.setVisibility(View.GONE);

        wjRealArea.setVisibility(View.GONE);

        if (spaceBean != null) {
            // When spaceBean is set, the name is prefilled with a fixed suffix appended. A name
            // "A" shows as "A" followed by that suffix.
            wjSpaceName.setEtInfoContent(spaceBean.getSpace_name() + "复制");
            wjRealArea.setEtInfoContent(spaceBean.getVariable().getReal_area() + "");
        }

        tvSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overwrites the name on the shared bean rather than on a new object, then passes
                // that bean on while the dialog stays showing.
                spaceBean.setSpace_name(wjSpaceName.getInfoContent());
                addSpaceFinishListener.onFinish(spaceBean);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return speaker_select_view;
    }

    public void setData(PriceStoreSpaceBean spaceBean) {
        this.spaceBean = spaceBean;
    }

    private OnAddSpaceFinishListener addSpaceFinishListener;

    public void setAddSpaceFinishListener(OnAddSpaceFinishListener addSpaceFinishListener) {
        this.addSpaceFinishListener = addSpaceFinishListener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Returns without showing while the fragment is already added, visible or being removed,
        // so a second call in those states does nothing.
        if (isAdded() || isVisible() || isRemoving()) {
            return;
        }
        super.show(manager, tag);
    }

    /**
     * Receives the bean, already renamed, when the confirm button is tapped.
     */
    public interface OnAddSpaceFinishListener {
        void onFinish(PriceStoreSpaceBean spaceBean);
    }
}
