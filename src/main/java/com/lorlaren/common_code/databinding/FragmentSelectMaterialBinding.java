/*
 * Declares the binding for the fragment_select_material layout, exposing its thirteen named views
 * as final fields together with a bindable GoodsStoreViewModel. A subclass locates the views and
 * supplies setViewModel; this class only stores them. The inflate overloads create the layout
 * through DataBindingUtil, either under a given parent or detached, and the bind overloads wrap a
 * view that is already inflated. Each casts the result to this type, and when no component is
 * passed it uses DataBindingUtil's default component.
 */
package com.lorlaren.common_code.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.yxj.store.GoodsStoreViewModel;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.lorlaren.common_code.widget.filter_view.FilterGroupView;
import com.lorlaren.common_code.widget.filter_view.FilterView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public abstract class FragmentSelectMaterialBinding extends ViewDataBinding {

    /**
     * Each view field is final and assigned once in the constructor, so it refers to the same view
     * for the whole life of the binding.
     */
    @NonNull
    public final FilterGroupView filterGroup;
    @NonNull
    public final FilterView followFilter;
    @NonNull
    public final ImageView headLeftImg;
    @NonNull
    public final TextView headLeftText;
    @NonNull
    public final ImageView ivMaterialGoOrderIcon;
    @NonNull
    public final FilterView labelFilter;
    @NonNull
    public final LinearLayout llSearchLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout rlBack;
    @NonNull
    public final RelativeLayout rlMaterialGoOrderPanel;
    @NonNull
    public final SwipyRefreshLayout swipyContainer;
    @NonNull
    public final TextView tvNumGoOrder;
    @NonNull
    public final WJSearchBarView wjSearchBarView;

    @Bindable
    protected GoodsStoreViewModel mViewModel;

    /**
     * The parameters are in alphabetical order of field name, not layout order. A subclass must
     * pass its views in exactly this order, because the two FilterView, two ImageView and two
     * RelativeLayout slots would accept a swapped pair without a type error.
     */
    protected FragmentSelectMaterialBinding(DataBindingComponent _bindingComponent, View _root,
                                            int _localFieldCount
                                            , FilterGroupView filterGroup, FilterView followFilter
                                            , ImageView headLeftImg, TextView headLeftText
                                            , ImageView ivMaterialGoOrderIcon, FilterView labelFilter
                                            , LinearLayout llSearchLayout, RecyclerView recyclerView
                                            , RelativeLayout rlBack, RelativeLayout rlMaterialGoOrderPanel
                                            , SwipyRefreshLayout swipyContainer, TextView tvNumGoOrder
                                            , WJSearchBarView wjSearchBarView) {
        // _localFieldCount sizes the observable-field tracking in the base class; the subclass
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.filterGroup = filterGroup;
        this.followFilter = followFilter;
        this.headLeftImg = headLeftImg;
        this.headLeftText = headLeftText;
        this.ivMaterialGoOrderIcon = ivMaterialGoOrderIcon;
        this.labelFilter = labelFilter;
        this.llSearchLayout = llSearchLayout;
        this.recyclerView = recyclerView;
        this.rlBack = rlBack;
        this.rlMaterialGoOrderPanel = rlMaterialGoOrderPanel;
        this.swipyContainer = swipyContainer;
        this.tvNumGoOrder = tvNumGoOrder;
        this.wjSearchBarView = wjSearchBarView;
    }

    /**
     * Abstract so the subclass can store the model, record a dirty bit and request a rebind.
     */
    public abstract void setViewModel(@Nullable GoodsStoreViewModel viewModel);

    @Nullable
    public GoodsStoreViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentSelectMaterialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component when the caller has none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSelectMaterialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, the parent only supplies layout parameters; with true, the
        // inflated root is added to it.
        return (FragmentSelectMaterialBinding)
                DataBindingUtil.inflate(inflater, R.layout.fragment_select_material, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentSelectMaterialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates detached, with no parent and no attachment, so the caller places the root view
     * itself.
     */
    @NonNull
    public static FragmentSelectMaterialBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentSelectMaterialBinding)
                DataBindingUtil.inflate(inflater, R.layout.fragment_select_material, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from fragment_select_material rather than inflating a new one.
     */
    public static FragmentSelectMaterialBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSelectMaterialBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentSelectMaterialBinding) bind(bindingComponent, view, R.layout.fragment_select_material);
    }

}
