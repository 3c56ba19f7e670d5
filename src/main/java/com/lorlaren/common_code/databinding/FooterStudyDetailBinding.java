/*
 * Keeps a typed reference to the RecyclerView of footer_study_detail and offers static factories
 * that either inflate the layout or wrap a view already inflated from it. All factories go through
 * DataBindingUtil, which builds the concrete binding for the layout id and returns it as
 * ViewDataBinding. Each factory casts that result back to this type, using the default component
 * when none is given.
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

/**
 * Base binding for R.layout.footer_study_detail, the list of cases linked to a study item. Every
 * view field is non-null and set once in the constructor.
 */
public abstract class FooterStudyDetailBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvLinkCaseList;

  /**
   * Receives the list view already found and cast by the subclass; _localFieldCount is how many
   * observable fields ViewDataBinding will track.
   */
  protected FooterStudyDetailBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvLinkCaseList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvLinkCaseList = rvLinkCaseList;
  }

  @NonNull
  public static FooterStudyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root lends its layout parameters to the inflated view; with attachToRoot true the view is also
   * added to root as a child.
   */
  @NonNull
  public static FooterStudyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (FooterStudyDetailBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.footer_study_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FooterStudyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the root carries no layout parameters until
   * it is added to a container.
   */
  @NonNull
  public static FooterStudyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (FooterStudyDetailBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.footer_study_detail, null, false, component);
  }

  /**
   * Expects a view inflated from footer_study_detail, whose root carries the binding tags.
   */
  public static FooterStudyDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FooterStudyDetailBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (FooterStudyDetailBinding)bind(component, view, R.layout.footer_study_detail);
  }
}
