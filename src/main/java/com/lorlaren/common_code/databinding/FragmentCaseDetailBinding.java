/*
 * Keeps typed references to eighteen views of the case detail layout, among them an app bar, two
 * RecyclerViews, a horizontal list and a pull-to-refresh container, plus the CaseDetailViewModel
 * the layout is bound to. Static factories inflate fragment_case_detail or wrap an already
 * inflated view through DataBindingUtil, which builds the concrete binding for the layout id; each
 * factory casts the result back to this type. A caller inflates first, then hands a view model to
 * setViewModel, which schedules a rebind.
 */
package com.lorlaren.common_code.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.yxj.jcase.CaseDetailViewModel;
import com.lorlaren.common_code.widget.HorizonRecyclerView;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.tagflow.FlowTagLayout;

/**
 * Base binding for R.layout.fragment_case_detail, the case detail page. Every view field is non-
 * null and set once in the constructor. Only the subclass's setViewModel writes mViewModel.
 */
public abstract class FragmentCaseDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout flVr;

  @NonNull
  public final FlowTagLayout flowCaseTag;

  @NonNull
  public final HeadView headView;

  @NonNull
  public final HorizonRecyclerView horizonRvView;

  @NonNull
  public final ImageView ivCaseListStatus;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivVr;

  @NonNull
  public final RelativeLayout rlHorizonRvContainer;

  @NonNull
  public final RecyclerView rvCaseGridList;

  @NonNull
  public final RecyclerView rvCaseList;

  @NonNull
  public final SwipyRefreshLayout swipyContainer;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvCaseTitle;

  @NonNull
  public final TextView tvHouseType;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSeries;

  @NonNull
  public final WJBlueButton wjBtn;

  @Bindable
  protected CaseDetailViewModel mViewModel;

  /**
   * Receives the views already found and cast by the subclass, in this parameter order;
   * _localFieldCount is how many observable fields ViewDataBinding will track, and the concrete
   * binding passes 0.
   */
  protected FragmentCaseDetailBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbar, FrameLayout flVr, FlowTagLayout flowCaseTag,
      HeadView headView, HorizonRecyclerView horizonRvView, ImageView ivCaseListStatus,
      ImageView ivCover, ImageView ivVr, RelativeLayout rlHorizonRvContainer,
      RecyclerView rvCaseGridList, RecyclerView rvCaseList, SwipyRefreshLayout swipyContainer,
      TextView tvArea, TextView tvCaseTitle, TextView tvHouseType, TextView tvPrice,
      TextView tvSeries, WJBlueButton wjBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.flVr = flVr;
    this.flowCaseTag = flowCaseTag;
    this.headView = headView;
    this.horizonRvView = horizonRvView;
    this.ivCaseListStatus = ivCaseListStatus;
    this.ivCover = ivCover;
    this.ivVr = ivVr;
    this.rlHorizonRvContainer = rlHorizonRvContainer;
    this.rvCaseGridList = rvCaseGridList;
    this.rvCaseList = rvCaseList;
    this.swipyContainer = swipyContainer;
    this.tvArea = tvArea;
    this.tvCaseTitle = tvCaseTitle;
    this.tvHouseType = tvHouseType;
    this.tvPrice = tvPrice;
    this.tvSeries = tvSeries;
    this.wjBtn = wjBtn;
  }

  /**
   * The implementation stores the model, marks the viewModel bit dirty and schedules a pass, so
   * the views change on that later pass, not during this call. Passing null gives the refresh
   * container a null command.
   */
  public abstract void setViewModel(@Nullable CaseDetailViewModel viewModel);

  /**
   * Returns the last model given to setViewModel, or null before the first call or after null was
   * passed.
   */
  @Nullable
  public CaseDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCaseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root lends its layout parameters to the inflated view; with attachToRoot true the view is also
   * added to root as a child.
   */
  @NonNull
  public static FragmentCaseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (FragmentCaseDetailBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_case_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCaseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the root carries no layout parameters until
   * it is added to a container.
   */
  @NonNull
  public static FragmentCaseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (FragmentCaseDetailBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_case_detail, null, false, component);
  }

  /**
   * Expects a view inflated from fragment_case_detail, whose root carries the binding tags.
   */
  public static FragmentCaseDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentCaseDetailBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (FragmentCaseDetailBinding)bind(component, view, R.layout.fragment_case_detail);
  }
}
