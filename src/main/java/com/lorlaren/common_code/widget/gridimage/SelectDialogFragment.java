/*
 * Bottom dialog offering camera, gallery and offline choices plus cancel. Each choice reports only
 * which option was picked to an OnSelectPicTypeLisntener, then the dialog closes. Set groupType
 * and the offline flag before showing, because initView reads them when the dialog is built.
 * setBtnText works only after that build, since the buttons are looked up there.
 */
package com.lorlaren.common_code.widget.gridimage;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.callback.OnSelectPicTypeLisntener;

public class SelectDialogFragment extends DialogFragment implements View.OnClickListener {

    private OnSelectPicTypeLisntener lisntener;
    /**
     * Defaults to true, which keeps the offline button unless setOffLine(false) is called.
     */
    private boolean isOffLine = true;
    /**
     * True from a successful show until onDetach, so show calls made before the fragment is
     * actually added are skipped too.
     */
    private boolean showPending;
    /**
     * 0 keeps all three choices, 1 hides the gallery button, and 2 hides camera and offline,
     * leaving only the gallery.
     */
    int groupType;
    TextView firstBtn;
    TextView secondBtn;
    TextView thirdBtn;

    public SelectDialogFragment() {

    }

    public static SelectDialogFragment newIntance() {
        return new SelectDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window win = getDialog().getWindow();
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.BOTTOM);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(initView());
        return dialog;
    }

    private View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_select_cover_topic, null);
        // The layout's camera view counts as the first button and its gallery view as the second,
        // which is the order setBtnText uses.
        firstBtn = view.findViewById(R.id.tv_from_camera);
        secondBtn = view.findViewById(R.id.tv_from_gallery);
        thirdBtn = view.findViewById(R.id.tv_from_offline);
        if (groupType == 1) {
            secondBtn.setVisibility(View.GONE);
        } else if (groupType == 2) {
            firstBtn.setVisibility(View.GONE);
            thirdBtn.setVisibility(View.GONE);
        }
        // Applied after the groupType rules, so offline is hidden whenever isOffLine is false,
        // whatever the group type.
        if (!isOffLine) {
            thirdBtn.setVisibility(View.GONE);
        }
        view.findViewById(R.id.tv_from_gallery).setOnClickListener(this);
        view.findViewById(R.id.tv_from_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_from_offline).setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_container) {
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_from_gallery) {
            // Each choice calls the listener before closing. dismissAllowingStateLoss lets the
            // dialog close even after the host has saved its state.
            if (lisntener != null) {
                lisntener.onAlbum();
            }
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_from_camera) {
            if (lisntener != null) {
                lisntener.onCamera();
            }
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_cancel) {
            // Cancel also notifies the listener, through onDimiss, and then closes with a plain
            // dismiss.
            if (lisntener != null) {
                lisntener.onDimiss();
            }
            dismiss();
        } else if (id == R.id.tv_from_offline) {
            if (lisntener != null) {
                lisntener.onOffline();
            }
            dismissAllowingStateLoss();
        }
    }


    public void setOnSelectedCover(OnSelectPicTypeLisntener lisntener) {
        this.lisntener = lisntener;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setOffLine(boolean offLine) {
        isOffLine = offLine;
    }

    public void setBtnText(@NonNull String first, @NonNull String second) {
        // Blank text keeps the current label. firstBtn and secondBtn are only assigned in
        // initView, so that must have run first.
        if (!TextUtils.isEmpty(first)) {
            firstBtn.setText(first);
        }
        if (!TextUtils.isEmpty(second)) {
            secondBtn.setText(second);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing when the fragment is already added, pending, visible or being removed, so a
        // repeated call does not add it twice.
        if (!showPending && !isAdded() && !isVisible() && !isRemoving()) {
            super.show(manager, tag);
            showPending = true;
        }
    }

    @Override
    public void onDetach() {
        // Clearing the flag here lets the same instance be shown again after it has been closed.
        super.onDetach();
        showPending = false;
    }

}
