/*
 * Supplies the concrete binding for fragment_case_detail and keeps the pull-to-refresh container
 * in step with the view model. The public constructor maps the tree into nineteen slots, and the
 * private one casts them into the base fields. setViewModel and invalidateAll each set a dirty bit
 * and schedule a pass. executeBindings then takes and clears the bits under the lock, reads
 * onRefreshCommand from the current model and hands it, or null, to ViewAdapter.onRefreshCommand
 * for swipyContainer.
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
 * Concrete binding for fragment_case_detail. Its only expression hands the view model's
 * onRefreshCommand to swipyContainer.
 */
public class FragmentCaseDetailBindingImpl extends FragmentCaseDetailBinding  {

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
    sViewsWithIds.put(R.id.appbar, 3);
    sViewsWithIds.put(R.id.iv_cover, 4);
    sViewsWithIds.put(R.id.fl_vr, 5);
    sViewsWithIds.put(R.id.iv_vr, 6);
    sViewsWithIds.put(R.id.tv_case_title, 7);
    sViewsWithIds.put(R.id.tv_house_type, 8);
    sViewsWithIds.put(R.id.tv_area, 9);
    sViewsWithIds.put(R.id.tv_price, 10);
    sViewsWithIds.put(R.id.tv_series, 11);
    sViewsWithIds.put(R.id.flow_case_tag, 12);
    sViewsWithIds.put(R.id.iv_case_list_status, 13);
    sViewsWithIds.put(R.id.rv_case_grid_list, 14);
    sViewsWithIds.put(R.id.rv_case_list, 15);
    sViewsWithIds.put(R.id.rl_horizon_rv_container, 16);
    sViewsWithIds.put(R.id.horizon_rv_view, 17);
    sViewsWithIds.put(R.id.wj_btn, 18);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentCaseDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 19 covers slot 0, the tagged swipyContainer at slot 1 and the ids mapped to slots 2
    // through 18.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  private FragmentCaseDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's order, not slot order: bindings[3] becomes appbar,
    // and bindings[1], which has no entry in sViewsWithIds, becomes swipyContainer.
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[3]
        , (android.widget.FrameLayout) bindings[5]
        , (com.raltetor.base.common.widget.tagflow.FlowTagLayout) bindings[12]
        , (com.raltetor.base.common.widget.HeadView) bindings[2]
        , (com.lorlaren.common_code.widget.HorizonRecyclerView) bindings[17]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.RelativeLayout) bindings[16]
        , (androidx.recyclerview.widget.RecyclerView) bindings[14]
        , (androidx.recyclerview.widget.RecyclerView) bindings[15]
        , (com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout) bindings[1]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (com.lorlaren.common_code.widget.WJBlueButton) bindings[18]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Clears the binding tag that let mapBindings find this view, now that swipyContainer holds
    // it.
    this.swipyContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, so a pending viewModel bit is dropped; the pass still rereads
        // the model because the mask 0x3 in executeBindings also matches 0x2.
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
    // Routes a variable by its BR id; any id other than viewModel leaves the binding unchanged and
    // returns false, and a value of another type fails the cast with ClassCastException.
    if (BR.viewModel == variableId) {
      setViewModel((com.lorlaren.common_code.pages.yxj.jcase.CaseDetailViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.lorlaren.common_code.pages.yxj.jcase.CaseDetailViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // ORs so a pending 0x2 from invalidateAll survives; after both calls the flags are 0x3 until
      // the next pass.
      mDirtyFlags |= 0x1L;
    }
    // Tells listeners registered on this binding itself that its viewModel property changed.
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BindingCommand viewModelOnRefreshCommand = null;
    com.lorlaren.common_code.pages.yxj.jcase.CaseDetailViewModel viewModel = mViewModel;

    // Either bit triggers the read: after setViewModel alone the flags are 0x1, and 0x1 & 0x3 =
    // 0x1 is nonzero. A null model leaves the command null.
    if ((dirtyFlags & 0x3L) != 0) {
        if (viewModel != null) {
            // read viewModel.onRefreshCommand
            viewModelOnRefreshCommand = viewModel.onRefreshCommand;
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // Runs on every pass with a dirty bit, so replacing or clearing the model also replaces
        // the command on the container.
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
