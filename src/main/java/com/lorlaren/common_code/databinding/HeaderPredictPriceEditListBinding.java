/*
 * Gives typed access to the five views of header_predict_price_edit_list. A caller either inflates
 * a new tree through one of four inflate overloads or wraps an existing tree with bind. Every path
 * passes this layout id to DataBindingUtil and casts the answer to this type. The views reach the
 * final fields through the protected constructor, which a subclass calls with the views it mapped.
 */
package com.lorlaren.common_code.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorlaren.common_code.R;

/**
 * Base binding for R.layout.header_predict_price_edit_list, the header of the editable product
 * list: select all, label filter and totals. Every view field is non-null and set once in the
 * constructor.
 */
public abstract class HeaderPredictPriceEditListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAllSelect;

  @NonNull
  public final TextView tvAllSelect;

  @NonNull
  public final TextView tvSelectLabel;

  @NonNull
  public final TextView tvTotalNum;

  @NonNull
  public final TextView tvTotalPrice;

  /**
   * The subclass passes the views it mapped from the inflated tree; _localFieldCount is 0 when
   * nothing observable is tracked. Four of the five parameters are TextViews in field-name order,
   * so passing tvTotalNum and tvTotalPrice in the wrong order would compile, but the count and the
   * price would then land in each other's views.
   */
  protected HeaderPredictPriceEditListBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAllSelect, TextView tvAllSelect, TextView tvSelectLabel,
      TextView tvTotalNum, TextView tvTotalPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAllSelect = ivAllSelect;
    this.tvAllSelect = tvAllSelect;
    this.tvSelectLabel = tvSelectLabel;
    this.tvTotalNum = tvTotalNum;
    this.tvTotalPrice = tvTotalPrice;
  }

  @NonNull
  public static HeaderPredictPriceEditListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component set with DataBindingUtil.setDefaultComponent, which is null if none was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HeaderPredictPriceEditListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true, the new tree is added to root. With false, root, if given, only
    // supplies layout params. Either way, the tree's root view is returned through getRoot(). The
    // cast depends on DataBindingUtil creating the binding class for this layout id.
    return (HeaderPredictPriceEditListBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.header_predict_price_edit_list, root, attachToRoot, component);
  }

  @NonNull
  public static HeaderPredictPriceEditListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root view has no layout params until it is added to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HeaderPredictPriceEditListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Matches the four-argument overload with a null root and attachToRoot false.
    return (HeaderPredictPriceEditListBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.header_predict_price_edit_list, null, false, component);
  }

  /**
   * Expects a view inflated from header_predict_price_edit_list, whose root carries the binding tags.
   */
  public static HeaderPredictPriceEditListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HeaderPredictPriceEditListBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Maps views that already exist under view rather than inflating new ones; the view must carry
    // the tags this layout sets.
    return (HeaderPredictPriceEditListBinding)bind(component, view, R.layout.header_predict_price_edit_list);
  }
}
