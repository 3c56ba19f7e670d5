/*
 * Base binding type for the replace-product list layout. It holds five ID'd views (header, product
 * RecyclerView, refresh container, filter text and search bar) plus a bindable
 * ReplaceProductListViewModel. A subclass locates and casts the views, passes them to the
 * constructor and implements setViewModel. Each inflate overload ends in DataBindingUtil.inflate
 * with R.layout.fragment_replace_product_list, and each bind overload ends in ViewDataBinding.bind
 * with the same layout id.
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
import com.lorlaren.common_code.pages.yxj.jcase.ReplaceProductListViewModel;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public abstract class FragmentReplaceProductListBinding extends ViewDataBinding {
  @NonNull
  public final HeadView headView;

  @NonNull
  public final RecyclerView rvProductList;

  @NonNull
  public final SwipyRefreshLayout swipyContainer;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final WJSearchBarView wjSearchBarView;

  @Bindable
  protected ReplaceProductListViewModel mViewModel;

  /**
   * Views are assigned by position. _localFieldCount tells the base class how many observable
   * slots the subclass tracks.
   */
  protected FragmentReplaceProductListBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, HeadView headView, RecyclerView rvProductList,
      SwipyRefreshLayout swipyContainer, TextView tvFilter, WJSearchBarView wjSearchBarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headView = headView;
    this.rvProductList = rvProductList;
    this.swipyContainer = swipyContainer;
    this.tvFilter = tvFilter;
    this.wjSearchBarView = wjSearchBarView;
  }

  public abstract void setViewModel(@Nullable ReplaceProductListViewModel viewModel);

  @Nullable
  public ReplaceProductListViewModel getViewModel() {
    // Returns the model last set, or null.
    return mViewModel;
  }

  @NonNull
  public static FragmentReplaceProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentReplaceProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentReplaceProductListBinding>inflate(inflater, R.layout.fragment_replace_product_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReplaceProductListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentReplaceProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and without attaching, so the caller places the returned root view.
    return DataBindingUtil.<FragmentReplaceProductListBinding>inflate(inflater, R.layout.fragment_replace_product_list, null, false, component);
  }

  public static FragmentReplaceProductListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentReplaceProductListBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast relies on the view having been inflated from fragment_replace_product_list.
    return (FragmentReplaceProductListBinding)bind(component, view, R.layout.fragment_replace_product_list);
  }
}
