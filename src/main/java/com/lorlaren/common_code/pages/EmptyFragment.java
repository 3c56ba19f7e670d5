package com.lorlaren.common_code.pages;

import android.view.View;

import com.lorlaren.common_code.R;

/**
 * The main screen's panel for an identifier that has no page of its own: an empty view.
 */
public class EmptyFragment extends AppBaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_empty;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    public String getPageId() {
        return null;
    }
}
