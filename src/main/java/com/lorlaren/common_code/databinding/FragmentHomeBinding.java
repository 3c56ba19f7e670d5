/*
 * Declares typed handles for the home layout's views: a banner, three rounded image blocks, title
 * rows, two lists, a swipe container, several text entries and a search bar. It also holds the
 * YXJHomeViewModel. A concrete subclass resolves every view once and passes them all through the
 * constructor, after which the handles are final. The model slot is filled by the subclass's
 * setViewModel and read through getViewModel. Static inflate and bind overloads create or attach
 * the binding for fragment_home through DataBindingUtil, and each overload without a component
 * argument delegates to the one that takes it, using the default component.
 */
package com.lorlaren.common_code.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.base.common.pages.banner.ConvenientBanner;
import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.yxj.jhome.YXJHomeViewModel;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final ConvenientBanner convenientBanner;

  @NonNull
  public final HeadView headView;

  @NonNull
  public final RoundedImageView imgBlock1;

  @NonNull
  public final RoundedImageView imgBlock2;

  @NonNull
  public final RoundedImageView imgBlock3;

  @NonNull
  public final LinearLayout llCaseTitle;

  @NonNull
  public final LinearLayout llClassTitle;

  @NonNull
  public final LinearLayout llStartBannerContainer;

  @NonNull
  public final RecyclerView rvCaseList;

  @NonNull
  public final RecyclerView rvCourseList;

  @NonNull
  public final SwipyRefreshLayout swipyContainer;

  @NonNull
  public final TextView tvCaseModule;

  @NonNull
  public final TextView tvGoodsStoreModule;

  @NonNull
  public final TextView tvMoreCase;

  @NonNull
  public final TextView tvMoreCourse;

  @NonNull
  public final TextView tvMsgCenterModule;

  @NonNull
  public final TextView tvNewClassModule;

  @NonNull
  public final WJSearchBarView wjSearchBarView;

  @Bindable
  protected YXJHomeViewModel mViewModel;

  /**
   * The eighteen views must arrive in this exact parameter order; two parameters of the same type
   * in swapped positions would compile but bind the wrong views.
   */
  protected FragmentHomeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ConvenientBanner convenientBanner, HeadView headView, RoundedImageView imgBlock1,
      RoundedImageView imgBlock2, RoundedImageView imgBlock3, LinearLayout llCaseTitle,
      LinearLayout llClassTitle, LinearLayout llStartBannerContainer, RecyclerView rvCaseList,
      RecyclerView rvCourseList, SwipyRefreshLayout swipyContainer, TextView tvCaseModule,
      TextView tvGoodsStoreModule, TextView tvMoreCase, TextView tvMoreCourse,
      TextView tvMsgCenterModule, TextView tvNewClassModule, WJSearchBarView wjSearchBarView) {
    // The parent records the component, root and observed-field count before the view handles are
    // stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.convenientBanner = convenientBanner;
    this.headView = headView;
    this.imgBlock1 = imgBlock1;
    this.imgBlock2 = imgBlock2;
    this.imgBlock3 = imgBlock3;
    this.llCaseTitle = llCaseTitle;
    this.llClassTitle = llClassTitle;
    this.llStartBannerContainer = llStartBannerContainer;
    this.rvCaseList = rvCaseList;
    this.rvCourseList = rvCourseList;
    this.swipyContainer = swipyContainer;
    this.tvCaseModule = tvCaseModule;
    this.tvGoodsStoreModule = tvGoodsStoreModule;
    this.tvMoreCase = tvMoreCase;
    this.tvMoreCourse = tvMoreCourse;
    this.tvMsgCenterModule = tvMsgCenterModule;
    this.tvNewClassModule = tvNewClassModule;
    this.wjSearchBarView = wjSearchBarView;
  }

  /**
   * Subclasses decide how the model is stored and when the views are refreshed from it.
   */
  public abstract void setViewModel(@Nullable YXJHomeViewModel viewModel);

  @Nullable
  public YXJHomeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot is passed through, so with true the inflated tree is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The layout id is fixed to fragment_home, which is what makes the cast to this binding type
    // line up.
    return (FragmentHomeBinding)DataBindingUtil.<FragmentHomeBinding>inflate(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload below instead of straight to DataBindingUtil, so both
    // share one inflation path.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates detached with a null parent; the returned root has no parent layout params until
    // the caller attaches it.
    return (FragmentHomeBinding)DataBindingUtil.<FragmentHomeBinding>inflate(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    // Binds an already inflated view using DataBindingUtil's default component, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentHomeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must be the root of a fragment_home layout for the cast to this binding type to
    // hold.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
