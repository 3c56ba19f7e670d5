/*
 * Keeps typed references to the four views of fragment_study_cloumn_list: a head view, a
 * horizontal list, a vertical list and a pull-to-refresh container. It also holds the
 * StudyColumnListViewModel bound to the layout. Static factories inflate the layout or wrap an
 * already inflated view through DataBindingUtil, which builds the concrete binding for the layout
 * id; each factory casts the result back to this type.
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
import com.lorlaren.common_code.pages.yxj.jstudy.StudyColumnListViewModel;
import com.lorlaren.common_code.widget.HorizonRecyclerView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.raltetor.base.common.widget.HeadView;

/**
 * Base binding for R.layout.fragment_study_cloumn_list, the list of study items of one column.
 * Every view field is non-null and set once in the constructor. Only the subclass's setViewModel
 * writes mViewModel.
 */
public abstract class FragmentStudyCloumnListBinding extends ViewDataBinding {
  @NonNull
  public final HeadView headView;

  @NonNull
  public final HorizonRecyclerView horizonRvView;

  @NonNull
  public final RecyclerView rvEduList;

  @NonNull
  public final SwipyRefreshLayout swipyContainer;

  @Bindable
  protected StudyColumnListViewModel mViewModel;

  /**
   * Receives the views already found and cast by the subclass; _localFieldCount is how many
   * observable fields ViewDataBinding will track.
   */
  protected FragmentStudyCloumnListBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, HeadView headView, HorizonRecyclerView horizonRvView,
      RecyclerView rvEduList, SwipyRefreshLayout swipyContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headView = headView;
    this.horizonRvView = horizonRvView;
    this.rvEduList = rvEduList;
    this.swipyContainer = swipyContainer;
  }

  /**
   * The implementation stores the model, marks it dirty and schedules a pass, so swipyContainer
   * gets the new refresh command on that pass, or null when null is passed.
   */
  public abstract void setViewModel(@Nullable StudyColumnListViewModel viewModel);

  @Nullable
  public StudyColumnListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentStudyCloumnListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root lends its layout parameters to the inflated view; with attachToRoot true the view is also
   * added to root as a child.
   */
  @NonNull
  public static FragmentStudyCloumnListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (FragmentStudyCloumnListBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_study_cloumn_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStudyCloumnListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates detached, so the root has no layout parameters until it is added to a container.
   */
  @NonNull
  public static FragmentStudyCloumnListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (FragmentStudyCloumnListBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_study_cloumn_list, null, false, component);
  }

  /**
   * Expects a view inflated from fragment_study_cloumn_list, whose root carries the binding tags.
   */
  public static FragmentStudyCloumnListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentStudyCloumnListBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (FragmentStudyCloumnListBinding)bind(component, view, R.layout.fragment_study_cloumn_list);
  }
}
