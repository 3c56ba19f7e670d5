/*
 * Gives typed access to the single view of header_predict_price_read_list. A caller inflates a new
 * tree or binds an existing one. Every overload sends this layout id to DataBindingUtil, casts the
 * result to this type, and finds tvSpaceTotalStrike already set by the protected constructor.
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
 * Base binding for R.layout.header_predict_price_read_list, the header of the read-only product
 * list: the space total. Every view field is non-null and set once in the constructor.
 */
public abstract class HeaderPredictPriceReadListBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvSpaceTotalStrike;

  /**
   * A subclass passes the one view it mapped; _localFieldCount is the number of observed fields
   * the base class tracks, and 0 when none are tracked.
   */
  protected HeaderPredictPriceReadListBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView tvSpaceTotalStrike) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSpaceTotalStrike = tvSpaceTotalStrike;
  }

  @NonNull
  public static HeaderPredictPriceReadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component set via DataBindingUtil.setDefaultComponent, which is null when none was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HeaderPredictPriceReadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // If attachToRoot is true, root receives the new tree. Otherwise a non-null root only provides
    // layout params. The cast expects DataBindingUtil to produce the binding class for this layout
    // id.
    return (HeaderPredictPriceReadListBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.header_predict_price_read_list, root, attachToRoot, component);
  }

  @NonNull
  public static HeaderPredictPriceReadListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout params arrive only when the root view is later added to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HeaderPredictPriceReadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Equivalent to the four-argument overload with root null and attachToRoot false.
    return (HeaderPredictPriceReadListBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.header_predict_price_read_list, null, false, component);
  }

  /**
   * Expects a view inflated from header_predict_price_read_list, whose root carries the binding tags.
   */
  public static HeaderPredictPriceReadListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HeaderPredictPriceReadListBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Nothing is inflated; the views already under view are looked up through the tags and ids set
    // by this layout.
    return (HeaderPredictPriceReadListBinding)bind(component, view, R.layout.header_predict_price_read_list);
  }
}
