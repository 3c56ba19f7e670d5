/*
 * Declares the abstract binding for the fragment_case_photo_view layout, exposing final references
 * to its named views (a HeadView, a horizontal list, a plain View and a ViewPager) plus a bindable
 * CasePhotoPageViewModel slot. Static inflate and bind factories route through DataBindingUtil
 * with R.layout.fragment_case_photo_view and cast the result, leaving the view lookup and the
 * setViewModel behaviour to the concrete subclass.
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
import androidx.viewpager.widget.ViewPager;

import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.yxj.jcase.CasePhotoPageViewModel;
import com.lorlaren.common_code.widget.HorizonRecyclerView;

public abstract class FragmentCasePhotoViewBinding extends ViewDataBinding {
  @NonNull
  public final HeadView headView;

  @NonNull
  public final HorizonRecyclerView horizonRvView;

  @NonNull
  public final View vClientFileHead;

  @NonNull
  public final ViewPager vpContainer;

  /**
   * Returned by getViewModel and written only by the subclass's setViewModel.
   */
  @Bindable
  protected CasePhotoPageViewModel mViewModel;

  protected FragmentCasePhotoViewBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, HeadView headView, HorizonRecyclerView horizonRvView,
      View vClientFileHead, ViewPager vpContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headView = headView;
    this.horizonRvView = horizonRvView;
    this.vClientFileHead = vClientFileHead;
    this.vpContainer = vpContainer;
  }

  public abstract void setViewModel(@Nullable CasePhotoPageViewModel viewModel);

  @Nullable
  public CasePhotoPageViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCasePhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCasePhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast throws ClassCastException if the binding DataBindingUtil builds for this layout is
    // of another type.
    return (FragmentCasePhotoViewBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_case_photo_view, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCasePhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCasePhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With a null parent and attachToRoot false, the view comes back detached and LayoutInflater
    // ignores its root layout parameters, so the caller must add it to a container.
    return (FragmentCasePhotoViewBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_case_photo_view, null, false, component);
  }

  public static FragmentCasePhotoViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentCasePhotoViewBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps a view already inflated from fragment_case_photo_view rather than inflating a new one.
    return (FragmentCasePhotoViewBinding)bind(component, view, R.layout.fragment_case_photo_view);
  }
}
