/*
 * Gives typed access to the four views of layout_content_type_audio. A caller either inflates the
 * row with one of four inflate overloads or wraps an existing tree with bind. All of them pass
 * this layout id to DataBindingUtil and cast the result to this type. The protected constructor
 * fills the four final fields before the binding is returned.
 */
package com.lorlaren.common_code.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorlaren.common_code.R;

/**
 * Base binding for R.layout.layout_content_type_audio, one audio content row. Every view field is
 * non-null and set once in the constructor.
 */
public abstract class LayoutContentTypeAudioBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPlayState;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvAudioName;

  @NonNull
  public final TextView tvModiName;

  /**
   * Views arrive in field-name order: ivPlayState, llContainer, tvAudioName, tvModiName. The two
   * TextViews sit next to each other, so passing them swapped would compile, but each text would
   * land in the other's view. _localFieldCount is 0 when nothing observable is tracked.
   */
  protected LayoutContentTypeAudioBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView ivPlayState, LinearLayout llContainer, TextView tvAudioName,
      TextView tvModiName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPlayState = ivPlayState;
    this.llContainer = llContainer;
    this.tvAudioName = tvAudioName;
    this.tvModiName = tvModiName;
  }

  @NonNull
  public static LayoutContentTypeAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component set with DataBindingUtil.setDefaultComponent, which is null when none was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutContentTypeAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true, root receives the inflated row. With false, a non-null root only
    // provides layout params. The cast expects DataBindingUtil to create the binding class for
    // this layout id.
    return (LayoutContentTypeAudioBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_content_type_audio, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutContentTypeAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root view without layout params until a container adds
    // it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutContentTypeAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Same as the four-argument overload with a null root and attachToRoot false.
    return (LayoutContentTypeAudioBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_content_type_audio, null, false, component);
  }

  /**
   * Expects a view inflated from layout_content_type_audio, whose root carries the binding tags.
   */
  public static LayoutContentTypeAudioBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutContentTypeAudioBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Binds views that already exist under view instead of inflating; it needs the tags this
    // layout puts on them.
    return (LayoutContentTypeAudioBinding)bind(component, view, R.layout.layout_content_type_audio);
  }
}
