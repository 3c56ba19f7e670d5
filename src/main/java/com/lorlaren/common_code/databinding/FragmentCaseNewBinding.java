/*
 * Declares the abstract binding for the fragment_case_new layout. It holds one final reference to
 * each named view of that layout, a bindable CaseViewModel slot, and static factories that either
 * inflate the layout or attach to a view already inflated from it. Every factory goes through
 * DataBindingUtil with R.layout.fragment_case_new and casts the result to this type, so the
 * concrete subclass that DataBindingUtil returns does the view lookup and fills these fields.
 * Callers read the view fields directly and hand in the view model through setViewModel, whose
 * behaviour lives in the subclass.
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
import com.lorlaren.common_code.pages.yxj.jcase.CaseViewModel;
import com.lorlaren.common_code.widget.HorizonRecyclerView;
import com.lorlaren.common_code.widget.filter_view.FilterGroupView;
import com.lorlaren.common_code.widget.filter_view.FilterView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public abstract class FragmentCaseNewBinding extends ViewDataBinding {
  @NonNull
  public final FilterView areaFilter;

  @NonNull
  public final FilterGroupView filterGroup;

  @NonNull
  public final HeadView headView;

  @NonNull
  public final HorizonRecyclerView horizonRvView;

  @NonNull
  public final FilterView houseTypeFilter;

  @NonNull
  public final FilterView priceFilter;

  @NonNull
  public final RecyclerView rvCaseList;

  @NonNull
  public final SwipyRefreshLayout swipeContainer;

  @NonNull
  public final View viewDivider;

  /**
   * Read through getViewModel and written by the subclass in setViewModel; the Bindable mark lets
   * notifyPropertyChanged(BR.viewModel) reach listeners of this property.
   */
  @Bindable
  protected CaseViewModel mViewModel;

  protected FragmentCaseNewBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FilterView areaFilter, FilterGroupView filterGroup, HeadView headView,
      HorizonRecyclerView horizonRvView, FilterView houseTypeFilter, FilterView priceFilter,
      RecyclerView rvCaseList, SwipyRefreshLayout swipeContainer, View viewDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.areaFilter = areaFilter;
    this.filterGroup = filterGroup;
    this.headView = headView;
    this.horizonRvView = horizonRvView;
    this.houseTypeFilter = houseTypeFilter;
    this.priceFilter = priceFilter;
    this.rvCaseList = rvCaseList;
    this.swipeContainer = swipeContainer;
    this.viewDivider = viewDivider;
  }

  public abstract void setViewModel(@Nullable CaseViewModel viewModel);

  @Nullable
  public CaseViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCaseNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With no component given, the default DataBindingComponent from DataBindingUtil is filled in,
    // and the call defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCaseNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast throws ClassCastException if the binding DataBindingUtil builds for this layout is
    // not a FragmentCaseNewBinding.
    return (FragmentCaseNewBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_case_new, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCaseNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCaseNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Passing a null parent with attachToRoot false returns the view detached, and LayoutInflater
    // then drops the layout's root layout parameters, so the caller must add the view to a
    // container itself.
    return (FragmentCaseNewBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_case_new, null, false, component);
  }

  public static FragmentCaseNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentCaseNewBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps a view already inflated from fragment_case_new instead of inflating a new one, casting
    // the result the same way as inflate.
    return (FragmentCaseNewBinding)bind(component, view, R.layout.fragment_case_new);
  }
}
