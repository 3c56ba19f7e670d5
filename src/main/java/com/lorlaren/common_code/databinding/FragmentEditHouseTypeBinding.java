/*
 * Declares typed handles for the views of the edit-house-type layout and a slot for its
 * EditHouseTypeViewModel, plus static factories that inflate or bind that layout through
 * DataBindingUtil. A concrete subclass supplies the views once through the constructor, and they
 * are final after that. The subclass's setViewModel stores the model, and getViewModel reads it
 * back. Each overload without a component argument delegates to its sibling with the default
 * DataBindingComponent.
 */
package com.lorlaren.common_code.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.yxj.jcustomer.EditHouseTypeViewModel;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public abstract class FragmentEditHouseTypeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final HeadView headView;

  @NonNull
  public final SwipyRefreshLayout swipyContainer;

  @NonNull
  public final TextView tvButton;

  @NonNull
  public final TextView tvTotalAmount;

  @Bindable
  protected EditHouseTypeViewModel mViewModel;

  /**
   * _localFieldCount is how many observable fields the subclass watches; the views arrive already
   * resolved from the mapped binding array.
   */
  protected FragmentEditHouseTypeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, HeadView headView, SwipyRefreshLayout swipyContainer, TextView tvButton,
      TextView tvTotalAmount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.headView = headView;
    this.swipyContainer = swipyContainer;
    this.tvButton = tvButton;
    this.tvTotalAmount = tvTotalAmount;
  }

  public abstract void setViewModel(@Nullable EditHouseTypeViewModel viewModel);

  @Nullable
  public EditHouseTypeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentEditHouseTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil currently holds, and it may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentEditHouseTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    return (FragmentEditHouseTypeBinding)DataBindingUtil.<FragmentEditHouseTypeBinding>inflate(inflater, R.layout.fragment_edit_house_type, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEditHouseTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentEditHouseTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // itself and no parent layout params are applied.
    return (FragmentEditHouseTypeBinding)DataBindingUtil.<FragmentEditHouseTypeBinding>inflate(inflater, R.layout.fragment_edit_house_type, null, false, component);
  }

  public static FragmentEditHouseTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentEditHouseTypeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Binds a view that is already inflated; the cast relies on the view having come from
    // fragment_edit_house_type.
    return (FragmentEditHouseTypeBinding)bind(component, view, R.layout.fragment_edit_house_type);
  }
}
