/*
 * Gives typed access to the brand filter dialog's RecyclerView and the SwipyRefreshLayout around
 * it. A caller inflates the layout through one of four overloads or binds an existing tree. Every
 * path asks DataBindingUtil for the binding of this layout id and casts it to this type. The
 * protected constructor fills both fields before the binding is returned.
 */
package com.lorlaren.common_code.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlaren.common_code.R;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * Base binding for R.layout.layout_brand_filter_dialog, the brand filter dialog. Every view field
 * is non-null and set once in the constructor.
 */
public abstract class LayoutBrandFilterDialogBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvBrandList;

  @NonNull
  public final SwipyRefreshLayout swipyContainer;

  /**
   * A subclass passes both views in field-name order, rvBrandList before swipyContainer, whatever
   * their order in the layout. _localFieldCount is 0 when no observable fields are tracked.
   */
  protected LayoutBrandFilterDialogBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvBrandList, SwipyRefreshLayout swipyContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvBrandList = rvBrandList;
    this.swipyContainer = swipyContainer;
  }

  @NonNull
  public static LayoutBrandFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component registered with DataBindingUtil.setDefaultComponent, or null when none
    // was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutBrandFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true, the new tree is attached to root. With false, a non-null root only
    // provides layout params. The cast relies on DataBindingUtil creating the binding class that
    // belongs to this layout id.
    return (LayoutBrandFilterDialogBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_brand_filter_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBrandFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root view gets its layout params only when it is later added
    // to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutBrandFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Behaves like the four-argument overload with root null and attachToRoot false.
    return (LayoutBrandFilterDialogBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_brand_filter_dialog, null, false, component);
  }

  /**
   * Expects a view inflated from layout_brand_filter_dialog, whose root carries the binding tags.
   */
  public static LayoutBrandFilterDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutBrandFilterDialogBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Looks up views that already exist under view instead of inflating new ones; the tags this
    // layout sets must be present.
    return (LayoutBrandFilterDialogBinding)bind(component, view, R.layout.layout_brand_filter_dialog);
  }
}
