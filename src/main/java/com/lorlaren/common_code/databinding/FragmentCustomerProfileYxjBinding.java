/*
 * Gives typed access to the fragment_customer_profile_yxj layout: a header, a price list, a
 * swipe-refresh container, a client-file header view, a bottom button and a
 * CustomerProfileYXJViewModel variable. The static inflate overloads build that layout, and bind
 * wraps an already inflated instance of it. Overloads without a component use DataBindingUtil's
 * default one and forward to the fuller version. setViewModel is abstract, and getViewModel
 * returns the model a subclass stores.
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
import com.lorlaren.common_code.pages.yxj.jcustomer.CustomerProfileYXJViewModel;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public abstract class FragmentCustomerProfileYxjBinding extends ViewDataBinding {
    @NonNull
    public final HeadView headView;
    @NonNull
    public final RecyclerView rvPriceList;
    @NonNull
    public final SwipyRefreshLayout swipyContainer;
    /**
     * Typed only as View, so only View methods are reachable without a cast.
     */
    @NonNull
    public final View vClientFileHead;
    @NonNull
    public final WJBlueButton wjBottomBtn;
    @Bindable
    protected CustomerProfileYXJViewModel mViewModel;

    /**
     * Takes the five views from the subclass's lookup. _localFieldCount is the number of watched
     * observable fields and is passed on unchanged.
     */
    protected FragmentCustomerProfileYxjBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, HeadView headView, RecyclerView rvPriceList, SwipyRefreshLayout swipyContainer, View vClientFileHead, WJBlueButton wjBottomBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headView = headView;
        this.rvPriceList = rvPriceList;
        this.swipyContainer = swipyContainer;
        this.vClientFileHead = vClientFileHead;
        this.wjBottomBtn = wjBottomBtn;
    }

    public abstract void setViewModel(@Nullable CustomerProfileYXJViewModel viewModel);

    @Nullable
    public CustomerProfileYXJViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentCustomerProfileYxjBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCustomerProfileYxjBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // root lends its layout params to the inflated layout, and attachToRoot says whether the
        // layout is added under root as well.
        return (FragmentCustomerProfileYxjBinding)DataBindingUtil.<FragmentCustomerProfileYxjBinding>inflate(inflater, R.layout.fragment_customer_profile_yxj, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCustomerProfileYxjBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCustomerProfileYxjBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Builds the layout with no parent, so it stays detached until the caller adds getRoot()
        // somewhere.
        return (FragmentCustomerProfileYxjBinding)DataBindingUtil.<FragmentCustomerProfileYxjBinding>inflate(inflater, R.layout.fragment_customer_profile_yxj, null, false, bindingComponent);
    }
    public static FragmentCustomerProfileYxjBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCustomerProfileYxjBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Wraps a view already inflated from fragment_customer_profile_yxj, and the layout id
        // selects the binding class.
        return (FragmentCustomerProfileYxjBinding)bind(bindingComponent, view, R.layout.fragment_customer_profile_yxj);
    }
}
