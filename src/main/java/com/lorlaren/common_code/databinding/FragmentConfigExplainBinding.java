/*
 * Declares the abstract binding for the fragment_config_explain layout. It offers final references
 * to its horizontal list, two RecyclerViews, a SwipyRefreshLayout and a load-failure view, plus a
 * bindable ConfigExplainViewModel slot. The static inflate and bind factories all pass
 * R.layout.fragment_config_explain to DataBindingUtil and cast the result, so the concrete
 * subclass maps the views into these fields and implements setViewModel.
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
import com.lorlaren.common_code.widget.HorizonRecyclerView;
import com.lorlaren.common_code.widget.WJLoadFailView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public abstract class FragmentConfigExplainBinding extends ViewDataBinding {
  @NonNull
  public final HorizonRecyclerView horizonRvView;

  @NonNull
  public final RecyclerView rvPriceDetailList;

  @NonNull
  public final RecyclerView rvPriceSpaceList;

  @NonNull
  public final SwipyRefreshLayout swipyContainer;

  @NonNull
  public final WJLoadFailView wjLoadFailView;

  /**
   * Returned by getViewModel; the subclass assigns it in setViewModel before signalling
   * BR.viewModel to property listeners.
   */
  @Bindable
  protected ConfigExplainViewModel mViewModel;

  protected FragmentConfigExplainBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, HorizonRecyclerView horizonRvView, RecyclerView rvPriceDetailList,
      RecyclerView rvPriceSpaceList, SwipyRefreshLayout swipyContainer,
      WJLoadFailView wjLoadFailView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.horizonRvView = horizonRvView;
    this.rvPriceDetailList = rvPriceDetailList;
    this.rvPriceSpaceList = rvPriceSpaceList;
    this.swipyContainer = swipyContainer;
    this.wjLoadFailView = wjLoadFailView;
  }

  public abstract void setViewModel(@Nullable ConfigExplainViewModel viewModel);

  @Nullable
  public ConfigExplainViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentConfigExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentConfigExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast throws ClassCastException if the binding built for this layout is not a
    // FragmentConfigExplainBinding.
    return (FragmentConfigExplainBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_config_explain, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentConfigExplainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentConfigExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null parent with attachToRoot false returns the inflated view unattached, and
    // LayoutInflater ignores the layout's root layout parameters, so the caller must place the
    // view and give it parameters.
    return (FragmentConfigExplainBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_config_explain, null, false, component);
  }

  public static FragmentConfigExplainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentConfigExplainBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Binds to a view already inflated from fragment_config_explain instead of inflating a new
    // one.
    return (FragmentConfigExplainBinding)bind(component, view, R.layout.fragment_config_explain);
  }
}
