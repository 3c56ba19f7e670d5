/*
 * Keeps typed references to the four views of edu_module_view and offers static factories that
 * either inflate the layout or wrap a view already inflated from it. Each factory goes through
 * DataBindingUtil, which builds the concrete binding for the layout id and returns it as
 * ViewDataBinding, so each factory casts it back to this type. Overloads without a component use
 * DataBindingUtil's default component, which may be null.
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
import com.lorlaren.common_code.pages.yxj.widget.YXJCoverImageView;

/**
 * Base binding for R.layout.edu_module_view, the module title, its "more" link and the two cover
 * tiles. Every view field is non-null and set once in the constructor.
 */
public abstract class EduModuleViewBinding extends ViewDataBinding {
  @NonNull
  public final YXJCoverImageView coverImageLeft;

  @NonNull
  public final YXJCoverImageView coverImageRight;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvOrderName;

  /**
   * Receives the views already found and cast by the subclass; _localFieldCount is how many
   * observable fields ViewDataBinding will track for this layout.
   */
  protected EduModuleViewBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, YXJCoverImageView coverImageLeft, YXJCoverImageView coverImageRight,
      TextView tvMore, TextView tvOrderName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImageLeft = coverImageLeft;
    this.coverImageRight = coverImageRight;
    this.tvMore = tvMore;
    this.tvOrderName = tvOrderName;
  }

  /**
   * root lends its layout parameters to the inflated view; with attachToRoot true the view is also
   * added to root as a child.
   */
  @NonNull
  public static EduModuleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EduModuleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (EduModuleViewBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.edu_module_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the returned root carries no layout
   * parameters until a caller adds it to a container.
   */
  @NonNull
  public static EduModuleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EduModuleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (EduModuleViewBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.edu_module_view, null, false, component);
  }

  /**
   * Expects a view inflated from edu_module_view, whose root carries the binding tags.
   */
  public static EduModuleViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static EduModuleViewBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (EduModuleViewBinding)bind(component, view, R.layout.edu_module_view);
  }
}
