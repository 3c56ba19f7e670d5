/*
 * Gives typed access to the views of the fragment_content_detail layout and to its
 * ContentDetailViewModel variable. The static inflate overloads either build the view tree from
 * the layout, or, through bind, wrap a tree that is already inflated. Overloads without a
 * DataBindingComponent pass DataBindingUtil's default one and then delegate to the fuller
 * overload. A concrete subclass hands the looked-up views to the constructor and implements
 * setViewModel, whose stored value getViewModel returns.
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
import com.lorlaren.common_code.pages.yxj.jstudy.ContentDetailViewModel;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public abstract class FragmentContentDetailBinding extends ViewDataBinding {
    @NonNull
    public final HeadView headView;
    @NonNull
    public final RecyclerView rvContentList;
    @NonNull
    public final SwipyRefreshLayout swipyContainer;
    @Bindable
    protected ContentDetailViewModel mViewModel;

    /**
     * Keeps the views the subclass found. _localFieldCount is the number of observable fields the
     * binding watches and goes straight to ViewDataBinding.
     */
    protected FragmentContentDetailBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, HeadView headView, RecyclerView rvContentList, SwipyRefreshLayout swipyContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headView = headView;
        this.rvContentList = rvContentList;
        this.swipyContainer = swipyContainer;
    }

    public abstract void setViewModel(@Nullable ContentDetailViewModel viewModel);

    @Nullable
    public ContentDetailViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentContentDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentContentDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // A non-null root lets the inflated layout take its layout params from that parent, and
        // attachToRoot decides whether the layout is also added to it.
        return (FragmentContentDetailBinding)DataBindingUtil.<FragmentContentDetailBinding>inflate(inflater, R.layout.fragment_content_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentContentDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentContentDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, so the caller must add getRoot() to a
        // container itself.
        return (FragmentContentDetailBinding)DataBindingUtil.<FragmentContentDetailBinding>inflate(inflater, R.layout.fragment_content_detail, null, false, bindingComponent);
    }
    public static FragmentContentDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentContentDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // For a view already inflated from fragment_content_detail. The layout id tells the
        // binding mapper which binding class to build for that view.
        return (FragmentContentDetailBinding)bind(bindingComponent, view, R.layout.fragment_content_detail);
    }
}
