/*
 * Declares the typed view fields of the cover tile layout and the static factories that create or
 * attach a binding for it. The inflate overloads end in DataBindingUtil.inflate with
 * R.layout.layout_cover_image_view, and the bind overloads end in ViewDataBinding.bind. Each
 * overload casts the result to this type, and the ones without a component pass
 * DataBindingUtil.getDefaultComponent().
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
 * Base binding for R.layout.layout_cover_image_view, a cover tile: image, video shade and play
 * icon, title and category. Every view field is non-null and set once in the constructor.
 */
public abstract class LayoutCoverImageViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewCover;

  /**
   * Parameters run in field-name order, not view-slot order. A subclass must pass the tv_category
   * view before tv_title and the view_cover view last. Because both are TextViews, swapping them
   * compiles and binds the wrong views silently.
   */
  protected LayoutCoverImageViewBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView coverImage, ImageView ivPlay, TextView tvCategory,
      TextView tvTitle, View viewCover) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.ivPlay = ivPlay;
    this.tvCategory = tvCategory;
    this.tvTitle = tvTitle;
    this.viewCover = viewCover;
  }

  @NonNull
  public static LayoutCoverImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCoverImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast holds only if the binding made for this layout id is of this class; otherwise it
    // throws ClassCastException.
    return (LayoutCoverImageViewBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_cover_image_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCoverImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is not attached. As with LayoutInflater given no root, the layout_
    // attributes on the XML root get no LayoutParams to land in.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCoverImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (LayoutCoverImageViewBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_cover_image_view, null, false, component);
  }

  /**
   * Expects a view inflated from layout_cover_image_view, whose root carries the binding tags.
   */
  public static LayoutCoverImageViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutCoverImageViewBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The layout id tells the lookup which layout the view came from. The cast throws
    // ClassCastException if the binding found for the view is of another class.
    return (LayoutCoverImageViewBinding)bind(component, view, R.layout.layout_cover_image_view);
  }
}
