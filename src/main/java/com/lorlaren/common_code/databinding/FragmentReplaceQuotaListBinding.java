/*
 * Declares the binding for the fragment_replace_quota_list layout. It holds the header, the
 * product RecyclerView and the swipe-refresh container as final fields, plus a bindable
 * ReplaceProductListViewModel, and leaves setViewModel to a subclass. The static inflate and bind
 * methods all end in DataBindingUtil with this layout's id and cast the result to this type.
 * Overloads without a component use DataBindingUtil's default component.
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

import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.yxj.jcase.ReplaceProductListViewModel;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public abstract class FragmentReplaceQuotaListBinding extends ViewDataBinding {

    @NonNull
    public final HeadView headView;
    @NonNull
    public final RecyclerView rvProductList;
    @NonNull
    public final SwipyRefreshLayout swipyContainer;

    @Bindable
    protected ReplaceProductListViewModel mViewModel;

    protected FragmentReplaceQuotaListBinding(DataBindingComponent _bindingComponent, View _root,
                                              int _localFieldCount
                                              , HeadView headView, RecyclerView rvProductList, SwipyRefreshLayout swipyContainer) {
        // _localFieldCount tells the base class how many observable fields to track; the subclass
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.headView = headView;
        this.rvProductList = rvProductList;
        this.swipyContainer = swipyContainer;
    }

    public abstract void setViewModel(@Nullable ReplaceProductListViewModel viewModel);

    @Nullable
    public ReplaceProductListViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentReplaceQuotaListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentReplaceQuotaListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentReplaceQuotaListBinding)
                DataBindingUtil.inflate(inflater, R.layout.fragment_replace_quota_list, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent and attachToRoot false, so the caller must add the returned root
     * view to a hierarchy itself.
     */
    @NonNull
    public static FragmentReplaceQuotaListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentReplaceQuotaListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentReplaceQuotaListBinding)
                DataBindingUtil.inflate(inflater, R.layout.fragment_replace_quota_list, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static FragmentReplaceQuotaListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentReplaceQuotaListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentReplaceQuotaListBinding) bind(bindingComponent, view, R.layout.fragment_replace_quota_list);
    }

}
