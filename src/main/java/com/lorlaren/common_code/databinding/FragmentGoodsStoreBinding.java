/*
 * Declares typed handles for the goods-store layout's views, among them a search bar, a filter
 * group with two filter views, a list and a swipe container, and holds its GoodsStoreViewModel. A
 * concrete subclass passes in every view once through the constructor and stores the model in
 * setViewModel; getViewModel returns it, possibly null. The static inflate and bind overloads all
 * resolve to DataBindingUtil calls on fragment_goods_store, and the overloads without a component
 * argument fill in DataBindingUtil's default component.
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
import com.lorlaren.common_code.pages.yxj.store.GoodsStoreViewModel;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.lorlaren.common_code.widget.filter_view.FilterGroupView;
import com.lorlaren.common_code.widget.filter_view.FilterView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public abstract class FragmentGoodsStoreBinding extends ViewDataBinding {
  @NonNull
  public final FilterGroupView filterGroup;

  @NonNull
  public final FilterView followFilter;

  @NonNull
  public final HeadView headView;

  @NonNull
  public final FilterView labelFilter;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipyRefreshLayout swipyContainer;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final WJSearchBarView wjSearchBarView;

  @Bindable
  protected GoodsStoreViewModel mViewModel;

  /**
   * The eight views must be passed in this parameter order; the subclass casts each one out of its
   * mapped binding array before calling.
   */
  protected FragmentGoodsStoreBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      FilterGroupView filterGroup, FilterView followFilter, HeadView headView,
      FilterView labelFilter, RecyclerView recyclerView, SwipyRefreshLayout swipyContainer,
      TextView tvFilter, WJSearchBarView wjSearchBarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterGroup = filterGroup;
    this.followFilter = followFilter;
    this.headView = headView;
    this.labelFilter = labelFilter;
    this.recyclerView = recyclerView;
    this.swipyContainer = swipyContainer;
    this.tvFilter = tvFilter;
    this.wjSearchBarView = wjSearchBarView;
  }

  /**
   * Implementations store the model, mark it dirty and request a rebind, so the views update on a
   * later pass rather than inside this call.
   */
  public abstract void setViewModel(@Nullable GoodsStoreViewModel viewModel);

  @Nullable
  public GoodsStoreViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentGoodsStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes attachToRoot through unchanged; when it is true, the inflated tree is added to root
    // as well as returned.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentGoodsStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // The cast matches the layout id, so this factory always yields a binding for
    // fragment_goods_store.
    return (FragmentGoodsStoreBinding)DataBindingUtil.<FragmentGoodsStoreBinding>inflate(inflater, R.layout.fragment_goods_store, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGoodsStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentGoodsStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates detached with a null parent, so the caller is responsible for attaching the root
    // view.
    return (FragmentGoodsStoreBinding)DataBindingUtil.<FragmentGoodsStoreBinding>inflate(inflater, R.layout.fragment_goods_store, null, false, component);
  }

  public static FragmentGoodsStoreBinding bind(@NonNull View view) {
    // Uses the default component, so any custom binding adapters registered there are applied to
    // the bound view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentGoodsStoreBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view passed in must be the root of a fragment_goods_store layout for the cast to hold.
    return (FragmentGoodsStoreBinding)bind(component, view, R.layout.fragment_goods_store);
  }
}
