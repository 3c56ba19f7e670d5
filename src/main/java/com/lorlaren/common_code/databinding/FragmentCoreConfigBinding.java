/*
 * Gives typed access to the fragment_core_config layout: the config list, the swipe-refresh
 * container and a ConfigExplainViewModel variable. The static inflate methods build the tree from
 * that layout, and bind wraps a tree that already exists. Each short overload fills in
 * DataBindingUtil's default component and forwards to the fuller one. setViewModel is left to the
 * concrete subclass, and getViewModel reads back the field that the subclass writes.
 */
package com.lorlaren.common_code.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.yxj.jcase.ConfigExplainViewModel;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public abstract class FragmentCoreConfigBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvCoreConfigList;
    @NonNull
    public final SwipyRefreshLayout swipyContainer;
    @Bindable
    protected ConfigExplainViewModel mViewModel;

    /**
     * The subclass supplies both views from its lookup array. The field count goes unchanged to
     * ViewDataBinding.
     */
    protected FragmentCoreConfigBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RecyclerView rvCoreConfigList, SwipyRefreshLayout swipyContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvCoreConfigList = rvCoreConfigList;
        this.swipyContainer = swipyContainer;
    }

    public abstract void setViewModel(@Nullable ConfigExplainViewModel viewModel);

    @Nullable
    public ConfigExplainViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentCoreConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCoreConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // root supplies layout params for the inflated layout, and attachToRoot decides whether
        // the layout is added to root as well.
        return (FragmentCoreConfigBinding)DataBindingUtil.<FragmentCoreConfigBinding>inflate(inflater, R.layout.fragment_core_config, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCoreConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCoreConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent and no attach, so the layout gets no parent layout params until the caller
        // places getRoot() somewhere.
        return (FragmentCoreConfigBinding)DataBindingUtil.<FragmentCoreConfigBinding>inflate(inflater, R.layout.fragment_core_config, null, false, bindingComponent);
    }
    public static FragmentCoreConfigBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCoreConfigBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Wraps a view already inflated from fragment_core_config. The layout id picks the
        // matching binding class.
        return (FragmentCoreConfigBinding)bind(bindingComponent, view, R.layout.fragment_core_config);
    }
}
