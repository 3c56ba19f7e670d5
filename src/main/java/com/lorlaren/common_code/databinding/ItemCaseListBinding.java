/*
 * Gives typed access to the three views of item_case_list: coverImage, tvCategory and tvTitle. A
 * caller either inflates the layout or binds an existing tree. Every overload passes this layout
 * id to DataBindingUtil and casts the result. The fields are already filled through the protected
 * constructor when the binding is returned.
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
 * Base binding for R.layout.item_case_list, one case card: cover, title and summary line. Every
 * view field is non-null and set once in the constructor.
 */
public abstract class ItemCaseListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters come in field-name order, which is not the layout order. tvCategory and tvTitle are
   * both TextViews, so passing them in the wrong order would compile, but the two texts would end
   * up in each other's views. _localFieldCount is 0 when nothing observable is tracked.
   */
  protected ItemCaseListBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView coverImage, TextView tvCategory, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.tvCategory = tvCategory;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemCaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the DataBindingUtil default component, which is null if setDefaultComponent
    // was never called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // If attachToRoot is true, the new tree is added to root. If it is false, a non-null root only
    // supplies layout params. The cast assumes DataBindingUtil makes the binding class for this
    // layout id.
    return (ItemCaseListBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_case_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCaseListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view has no layout params until it is added to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // The same as calling the four-argument form with a null root and attachToRoot false.
    return (ItemCaseListBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_case_list, null, false, component);
  }

  /**
   * Expects a view inflated from item_case_list, whose root carries the binding tags.
   */
  public static ItemCaseListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemCaseListBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps existing views without inflating; view must carry this layout's binding tags.
    return (ItemCaseListBinding)bind(component, view, R.layout.item_case_list);
  }
}
