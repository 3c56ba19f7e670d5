/*
 * Base binding type for the predict-price layout. It exposes each ID'd view as a final public
 * field, holds a PredictPriceViewModel in a bindable field, and offers static inflate and bind
 * factories. The constructor receives views that a subclass has already located and cast.
 * setViewModel is abstract, so the subclass decides which bindings the model drives. Every inflate
 * overload ends in DataBindingUtil.inflate with R.layout.fragment_predict_price, and both bind
 * overloads end in ViewDataBinding.bind with that layout. The returned object is therefore
 * whatever concrete binding the layout maps to.
 */
package com.lorlaren.common_code.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.yxj.jcustomer.PredictPriceViewModel;
import com.lorlaren.common_code.widget.HorizonRecyclerView;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJLoadFailView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public abstract class FragmentPredictPriceBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final HeadView headView;

  @NonNull
  public final HorizonRecyclerView horizonRvView;

  @NonNull
  public final ImageView ivConfAddition;

  @NonNull
  public final ImageView ivEditSpace;

  @NonNull
  public final LinearLayout llCoverBg;

  @NonNull
  public final FrameLayout llEditList;

  @NonNull
  public final LinearLayout llSpaceArea;

  /**
   * This field is the binding of an included header layout rather than a plain view. It carries
   * its own views and dirty state and is registered as a contained binding in the constructor.
   */
  @NonNull
  public final HeaderPredictPriceEditListBinding llStickyHeader;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final RecyclerView rvEditProductList;

  @NonNull
  public final RecyclerView rvHeaderSpaceList;

  @NonNull
  public final RecyclerView rvReadProductList;

  @NonNull
  public final RecyclerView rvSpaceList;

  /**
   * There are two refresh containers, edit and read. The implementation binds both to the same
   * view model refresh command.
   */
  @NonNull
  public final SwipyRefreshLayout swipeContainerEdit;

  @NonNull
  public final SwipyRefreshLayout swipeContainerRead;

  @NonNull
  public final TextView tvTotalArea;

  @NonNull
  public final TextView tvTotalPrice;

  @NonNull
  public final WJBlueButton wjBottomBtn;

  @NonNull
  public final WJLoadFailView wjLoadFailView;

  @Bindable
  protected PredictPriceViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks. Views are matched by
   * position, so swapping arguments of the same type, such as the four RecyclerViews, would
   * silently assign the wrong views.
   */
  protected FragmentPredictPriceBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, HeadView headView, HorizonRecyclerView horizonRvView,
      ImageView ivConfAddition, ImageView ivEditSpace, LinearLayout llCoverBg,
      FrameLayout llEditList, LinearLayout llSpaceArea,
      HeaderPredictPriceEditListBinding llStickyHeader, CoordinatorLayout mainContent,
      RecyclerView rvEditProductList, RecyclerView rvHeaderSpaceList,
      RecyclerView rvReadProductList, RecyclerView rvSpaceList,
      SwipyRefreshLayout swipeContainerEdit, SwipyRefreshLayout swipeContainerRead,
      TextView tvTotalArea, TextView tvTotalPrice, WJBlueButton wjBottomBtn,
      WJLoadFailView wjLoadFailView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.headView = headView;
    this.horizonRvView = horizonRvView;
    this.ivConfAddition = ivConfAddition;
    this.ivEditSpace = ivEditSpace;
    this.llCoverBg = llCoverBg;
    this.llEditList = llEditList;
    this.llSpaceArea = llSpaceArea;
    this.llStickyHeader = llStickyHeader;
    // Marks the header binding as contained in this one, so the header's rebind requests are
    // scheduled through this parent binding.
    setContainedBinding(this.llStickyHeader);
    this.mainContent = mainContent;
    this.rvEditProductList = rvEditProductList;
    this.rvHeaderSpaceList = rvHeaderSpaceList;
    this.rvReadProductList = rvReadProductList;
    this.rvSpaceList = rvSpaceList;
    this.swipeContainerEdit = swipeContainerEdit;
    this.swipeContainerRead = swipeContainerRead;
    this.tvTotalArea = tvTotalArea;
    this.tvTotalPrice = tvTotalPrice;
    this.wjBottomBtn = wjBottomBtn;
    this.wjLoadFailView = wjLoadFailView;
  }

  /**
   * Abstract so the concrete binding can store the model and set its own dirty bit.
   */
  public abstract void setViewModel(@Nullable PredictPriceViewModel viewModel);

  @Nullable
  public PredictPriceViewModel getViewModel() {
    // Returns the model last passed to setViewModel, or null if none has been set.
    return mViewModel;
  }

  @NonNull
  public static FragmentPredictPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPredictPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // root supplies layout parameters, and when attachToRoot is true the inflated hierarchy is
    // added to it.
    return DataBindingUtil.<FragmentPredictPriceBinding>inflate(inflater, R.layout.fragment_predict_price, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPredictPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPredictPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a container itself.
    return DataBindingUtil.<FragmentPredictPriceBinding>inflate(inflater, R.layout.fragment_predict_price, null, false, component);
  }

  public static FragmentPredictPriceBinding bind(@NonNull View view) {
    // Binds to a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentPredictPriceBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast relies on the view having been inflated from fragment_predict_price, since bind
    // picks the concrete binding from that layout id.
    return (FragmentPredictPriceBinding)bind(component, view, R.layout.fragment_predict_price);
  }
}
