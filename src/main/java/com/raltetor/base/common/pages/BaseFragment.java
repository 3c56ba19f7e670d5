package com.raltetor.base.common.pages;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the plain (not data-bound) fragments: inflates {@link #getLayoutId()} and hands the
 * view to {@link #initView(View)}. {@link #mContext} is the context the fragment is attached to.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        onAttachToContext(context);
    }

    /** Called once the fragment is attached; subclasses that need the context then override it. */
    protected void onAttachToContext(Context context) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    /** Loads the page's data; subclasses call it when their views are ready. */
    protected void initData() {
    }

    /** Height of the system status bar in pixels, for pages drawn under it; 0 when it has none. */
    protected int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
