/*
 * Gives typed access to the five views of header_customer_profile_yxj and the static ways to get
 * them. There are two routes: inflate creates a new view tree, and bind wraps a tree that was
 * already inflated. Both pass this layout id to DataBindingUtil and cast the result to this type.
 * By the time a caller sees the result, a subclass has filled the final fields through the
 * protected constructor.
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
import com.raltetor.base.common.widget.tagflow.FlowTagLayout;

/**
 * Base binding for R.layout.header_customer_profile_yxj, the customer profile list header: name,
 * phone, address and labels. Every view field is non-null and set once in the constructor.
 */
public abstract class HeaderCustomerProfileYxjBinding extends ViewDataBinding {
  @NonNull
  public final FlowTagLayout flowTagLayout;

  @NonNull
  public final ImageView ivAddrSour;

  @NonNull
  public final TextView tvAddrSour;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  /**
   * Stores the views a subclass found in the inflated tree. _localFieldCount is the number of
   * observable fields the base class tracks; a binding with none passes 0. The view parameters
   * follow field-name order, not layout order. Because three of them are TextViews, swapping
   * tvName and tvPhone would still compile, but each would then point at the other's view.
   */
  protected HeaderCustomerProfileYxjBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FlowTagLayout flowTagLayout, ImageView ivAddrSour, TextView tvAddrSour,
      TextView tvName, TextView tvPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flowTagLayout = flowTagLayout;
    this.ivAddrSour = ivAddrSour;
    this.tvAddrSour = tvAddrSour;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
  }

  @NonNull
  public static HeaderCustomerProfileYxjBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the component registered through DataBindingUtil.setDefaultComponent, or null when
    // none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HeaderCustomerProfileYxjBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, a non-null root only supplies layout params; with true, the new
    // view is also added to root, as with LayoutInflater. The cast relies on DataBindingUtil
    // returning the binding class for this layout id.
    return (HeaderCustomerProfileYxjBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.header_customer_profile_yxj, root, attachToRoot, component);
  }

  @NonNull
  public static HeaderCustomerProfileYxjBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root view gets no layout params until it is added to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HeaderCustomerProfileYxjBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Same as the four-argument form with root null and attachToRoot false.
    return (HeaderCustomerProfileYxjBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.header_customer_profile_yxj, null, false, component);
  }

  /**
   * Expects a view inflated from header_customer_profile_yxj, whose root carries the binding tags.
   */
  public static HeaderCustomerProfileYxjBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HeaderCustomerProfileYxjBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Nothing is inflated here; the existing views under view are mapped by the tags and ids the
    // layout gave them.
    return (HeaderCustomerProfileYxjBinding)bind(component, view, R.layout.header_customer_profile_yxj);
  }
}
