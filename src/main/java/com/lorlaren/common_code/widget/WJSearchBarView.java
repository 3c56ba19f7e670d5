/*
 * A search bar that shows either an editable text field or a read-only text label. Which one is
 * chosen once, from the edittext_enable XML attribute (editable by default), and both share the
 * hint from search_hint_tip. The search icon forwards clicks to an OnSearchListener. The clear
 * icon is visible only while the field has text, and its click either calls an
 * OnClickClearImgListener or, when none is set, empties the field, focuses it and opens the
 * keyboard. Callers read the typed text with getSearchContent or take the EditText itself.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.utils.Util;

public class WJSearchBarView extends LinearLayout {

    private View ivSearch, ivClearContent;
    private EditText etSelectProject;
    private TextView tvSelectProject;
    private OnClickClearImgListener clickClearImgListener;

    public WJSearchBarView(Context context) {
        this(context, null);
    }

    public WJSearchBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attaches the inflated layout directly to this LinearLayout, so the child lookups below
        // search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_search_bar_view, this, true);
        ivSearch = view.findViewById(R.id.iv_search);
        etSelectProject = view.findViewById(R.id.et_select_project);
        tvSelectProject = view.findViewById(R.id.tv_select_project);
        ivClearContent = view.findViewById(R.id.iv_clear_regain_code);

        // With attrs null, as from the one-argument constructor, both values fall back to their
        // defaults: no hint and an editable field.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WJSearchBarView, 0, 0);
        String searchHintTip = typedArray.getString(R.styleable.WJSearchBarView_search_hint_tip);//提示tip
        boolean editTextEnable = typedArray.getBoolean(R.styleable.WJSearchBarView_edittext_enable, true);
        // Recycled only after both values are read, because a TypedArray must not be used after
        // recycle.
        typedArray.recycle();

        etSelectProject.setHint(searchHintTip);
        tvSelectProject.setHint(searchHintTip);
        // Exactly one of the two views is visible: true shows the EditText, false shows the
        // TextView.
        etSelectProject.setVisibility(editTextEnable ? View.VISIBLE : View.GONE);
        tvSelectProject.setVisibility(!editTextEnable ? View.VISIBLE : View.GONE);
        ivSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is declared further down; while it is null, search clicks do
                // nothing.
                if (listener != null) {
                    listener.onSearch();
                }
            }
        });

        ivClearContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces the default clearing entirely, so the field keeps its
                // text unless the listener clears it.
                if (clickClearImgListener != null) {
                    clickClearImgListener.clickClearImg();
                } else {
                    etSelectProject.setText("");
                    etSelectProject.requestFocus();
                    Util.showSoftInputFromWindow(etSelectProject);
                }

            }
        });

        etSelectProject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The check is not trimmed, so a single space still shows the clear icon.
                if (!TextUtils.isEmpty(etSelectProject.getText().toString())) {
                    ivClearContent.setVisibility(VISIBLE);
                } else {
                    ivClearContent.setVisibility(GONE);
                }
            }
        });
    }

    public void setSearchHint(String hint) {
        // Changes only the EditText hint; the read-only TextView keeps the hint from the XML
        // attribute.
        etSelectProject.setHint(hint);
    }

    public String getSearchContent() {
        return etSelectProject.getText().toString();
    }

    public void setEtSelectProject(String selectProduct) {
        // Null text is ignored and leaves the field unchanged.
        if (etSelectProject != null && selectProduct != null) {
            etSelectProject.setText(selectProduct);
        }
    }

    public EditText getEtSelectProject() {
        return etSelectProject;
    }

    private OnSearchListener listener;

    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }

    public void setOnClickClearImgListener(OnClickClearImgListener clickClearImgListener) {
        this.clickClearImgListener = clickClearImgListener;
    }

    public interface OnSearchListener {
        void onSearch();
    }

    public interface OnClickClearImgListener {
        void clickClearImg();
    }
}
