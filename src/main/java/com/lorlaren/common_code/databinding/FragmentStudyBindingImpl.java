/*
 * Supplies the concrete binding for fragment_study, which has a banner, a tag flow, three module
 * views and a pull-to-refresh container. The public constructor maps nine slots, and the private
 * one casts them into the base class's fields. Only viewModel takes part in binding: setViewModel
 * sets a dirty bit and schedules a pass, and executeBindings then passes the model's
 * onRefreshCommand, or null, to swipyContainer.
 */
package com.lorlaren.common_code.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorlaren.common_code.BR;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.callback.binding.command.BindingCommand;
import com.lorlaren.common_code.callback.binding.refreshLayout.ViewAdapter;

/**
 * Concrete binding for fragment_study, with variables viewModel and clickLatestEdu. Its only
 * expression hands the view model's onRefreshCommand to swipyContainer.
 */
public class FragmentStudyBindingImpl extends FragmentStudyBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slot 0 is the root LinearLayout. Views with an expression are found by their
    // binding tag; the others by id.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.head_view, 2);
    sViewsWithIds.put(R.id.view_divider, 3);
    sViewsWithIds.put(R.id.convenientBanner, 4);
    sViewsWithIds.put(R.id.flow_category, 5);
    sViewsWithIds.put(R.id.order_latest, 6);
    sViewsWithIds.put(R.id.order_video, 7);
    sViewsWithIds.put(R.id.order_recommend, 8);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentStudyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 9 covers slot 0, the tagged swipyContainer at slot 1 and the ids at slots 2 through
    // 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private FragmentStudyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's order, not slot order: bindings[8], the view with id
    // order_recommend, comes before bindings[7], the one with id order_video.
    super(bindingComponent, root, 0
        , (com.raltetor.base.common.pages.banner.ConvenientBanner) bindings[4]
        , (com.raltetor.base.common.widget.tagflow.FlowTagLayout) bindings[5]
        , (com.raltetor.base.common.widget.HeadView) bindings[2]
        , (com.lorlaren.common_code.pages.yxj.widget.YXJEduModuleView) bindings[6]
        , (com.lorlaren.common_code.pages.yxj.widget.YXJEduModuleView) bindings[8]
        , (com.lorlaren.common_code.pages.yxj.widget.YXJEduModuleView) bindings[7]
        , (com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout) bindings[1]
        , (android.view.View) bindings[3]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Clears the binding tag mapBindings used to find this view, now that swipyContainer holds it.
    this.swipyContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns 0x2 rather than ORing; that bit falls under the 0x3 mask, so a full invalidation
        // always rereads the model.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Routes by BR id to the two setters; any other id returns false and changes nothing, and a
    // value of the wrong type fails the cast.
    if (BR.viewModel == variableId) {
      setViewModel((com.lorlaren.common_code.pages.yxj.jstudy.YXJStudyViewModel) variable);
    }
    else if (BR.clickLatestEdu == variableId) {
      setClickLatestEdu((com.lorlaren.common_code.pages.yxj.callback.OnClickMore) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.lorlaren.common_code.pages.yxj.jstudy.YXJStudyViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // ORs so a pending 0x2 survives; after invalidateAll and setViewModel the flags are 0x3.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  /**
   * The layout uses clickLatestEdu in no expression, so setting it only stores it.
   */
  @Override
  public void setClickLatestEdu(@Nullable com.lorlaren.common_code.pages.yxj.callback.OnClickMore ClickLatestEdu) {
    this.mClickLatestEdu = ClickLatestEdu;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the flags in one locked step keeps any bit set after the swap for the
      // next pass instead of losing it.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BindingCommand viewModelOnRefreshCommand = null;
    com.lorlaren.common_code.pages.yxj.jstudy.YXJStudyViewModel viewModel = mViewModel;

    // Either dirty bit triggers the read, e.g. 0x1 & 0x3 = 0x1 after setViewModel; a null model
    // leaves the command null.
    if ((dirtyFlags & 0x3L) != 0) {
        if (viewModel != null) {
            // read viewModel.onRefreshCommand
            viewModelOnRefreshCommand = viewModel.onRefreshCommand;
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        ViewAdapter.onRefreshCommand(this.swipyContainer, viewModelOnRefreshCommand);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
  flag mapping end*/
}
