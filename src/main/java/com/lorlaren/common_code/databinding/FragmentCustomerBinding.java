/*
 * Gives typed access to the fragment_customer layout: header, customer list, swipe-refresh
 * container, add-customer text, search bar and a YXJCustomerViewModel variable. The inflate
 * overloads build the tree from the layout, and bind adopts one that is already inflated. Each
 * overload without a component forwards with DataBindingUtil's default. The concrete subclass
 * passes the found views to the constructor and implements setViewModel, and getViewModel returns
 * the stored model.
 */
package com.lorlaren.common_code.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.yxj.jcustomer.YXJCustomerViewModel;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public abstract class FragmentCustomerBinding extends ViewDataBinding {
    @NonNull
    public final HeadView headView;
    @NonNull
    public final RecyclerView recycerview;
    @NonNull
    public final SwipyRefreshLayout swipyContainer;
    @NonNull
    public final TextView tvAddCustomer;
    @NonNull
    public final WJSearchBarView wjSearchBarView;
    @Bindable
    protected YXJCustomerViewModel mViewModel;

    /**
     * Receives the five views in the order the subclass casts them from its lookup array. The
     * field count is handed to ViewDataBinding as given.
     */
    protected FragmentCustomerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, HeadView headView, RecyclerView recycerview, SwipyRefreshLayout swipyContainer, TextView tvAddCustomer, WJSearchBarView wjSearchBarView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headView = headView;
        this.recycerview = recycerview;
        this.swipyContainer = swipyContainer;
        this.tvAddCustomer = tvAddCustomer;
        this.wjSearchBarView = wjSearchBarView;
    }

    public abstract void setViewModel(@Nullable YXJCustomerViewModel viewModel);

    @Nullable
    public YXJCustomerViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentCustomerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCustomerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // A non-null root gives the inflated layout its layout params. attachToRoot then decides
        // whether it is also added as a child of root.
        return (FragmentCustomerBinding)DataBindingUtil.<FragmentCustomerBinding>inflate(inflater, R.layout.fragment_customer, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCustomerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCustomerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, so the caller adds getRoot() to a container
        // itself.
        return (FragmentCustomerBinding)DataBindingUtil.<FragmentCustomerBinding>inflate(inflater, R.layout.fragment_customer, null, false, bindingComponent);
    }
    public static FragmentCustomerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCustomerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Takes a view already inflated from fragment_customer. The layout id lets the binding
        // mapper choose this binding type.
        return (FragmentCustomerBinding)bind(bindingComponent, view, R.layout.fragment_customer);
    }
}
