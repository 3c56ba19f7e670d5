/*
 * Exposes the two text views of the failed-loading layout and the static ways to get a binding for
 * R.layout.layout_pricestore_failed_loading. The inflate forms end in DataBindingUtil.inflate and
 * the bind forms in ViewDataBinding.bind, each cast to this class. The forms without a component
 * supply DataBindingUtil.getDefaultComponent().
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
 * Base binding for R.layout.layout_pricestore_failed_loading, the failed-loading view with its
 * retry link. Every view field is non-null and set once in the constructor.
 */
public abstract class LayoutPricestoreFailedLoadingBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvConnectNet;

  @NonNull
  public final TextView tvFailContent;

  /**
   * The two TextViews come in as tvConnectNet then tvFailContent, while their view slots are 2
   * then 1. Swapping them would still compile but would bind the wrong views.
   */
  protected LayoutPricestoreFailedLoadingBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView tvConnectNet, TextView tvFailContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvConnectNet = tvConnectNet;
    this.tvFailContent = tvFailContent;
  }

  @NonNull
  public static LayoutPricestoreFailedLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the app-wide default component from
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutPricestoreFailedLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (LayoutPricestoreFailedLoadingBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_pricestore_failed_loading, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPricestoreFailedLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Suits a view that code adds to a container later. The layout_ attributes on the XML root are
    // not applied here, because there is no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutPricestoreFailedLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (LayoutPricestoreFailedLoadingBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_pricestore_failed_loading, null, false, component);
  }

  /**
   * Expects a view inflated from layout_pricestore_failed_loading, whose root carries the binding tags.
   */
  public static LayoutPricestoreFailedLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutPricestoreFailedLoadingBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast throws ClassCastException if the view yields a binding of another class.
    return (LayoutPricestoreFailedLoadingBinding)bind(component, view, R.layout.layout_pricestore_failed_loading);
  }
}
