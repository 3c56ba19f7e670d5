/*
 * Holds the one typed view of the study list header, tvOrder, and the factories that produce a
 * binding for R.layout.layout_edu_list_header. Each inflate and bind overload funnels into
 * DataBindingUtil.inflate or ViewDataBinding.bind with that layout id and casts the result. The
 * overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.lorlaren.common_code.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorlaren.common_code.R;

/**
 * Base binding for R.layout.layout_edu_list_header, the study list header with its sort order.
 * Every view field is non-null and set once in the constructor.
 */
public abstract class LayoutEduListHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvOrder;

  /**
   * _localFieldCount goes straight to ViewDataBinding. LayoutEduListHeaderBindingImpl passes 0,
   * since it observes no fields.
   */
  protected LayoutEduListHeaderBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView tvOrder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvOrder = tvOrder;
  }

  @NonNull
  public static LayoutEduListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutEduListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true, the inflated view is added to root. With false and a non-null root,
    // only root's LayoutParams are taken for it.
    return (LayoutEduListHeaderBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_edu_list_header, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutEduListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutEduListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // The cast throws ClassCastException if the binding built for this layout id is not of this
    // class.
    return (LayoutEduListHeaderBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_edu_list_header, null, false, component);
  }

  /**
   * Expects a view inflated from layout_edu_list_header, whose root carries the binding tags.
   */
  public static LayoutEduListHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutEduListHeaderBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Works only on a view that went through inflation of this layout. The cast fails if the view
    // yields a binding of another class.
    return (LayoutEduListHeaderBinding)bind(component, view, R.layout.layout_edu_list_header);
  }
}
