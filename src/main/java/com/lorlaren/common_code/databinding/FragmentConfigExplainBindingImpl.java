/*
 * Implements the configuration-explanation binding. The constructor maps the six views of the
 * layout and forces a first binding pass through invalidateAll. Each later pass, triggered by
 * setViewModel or invalidateAll through a two-bit dirty mask, reads the view model's
 * onRefreshConfigExpalin command and hands it to the refresh-layout ViewAdapter on swipyContainer.
 * Only that one binding exists; no observable fields are tracked, so edits inside the view model
 * need a new setViewModel or invalidateAll to reach the view.
 */
package com.lorlaren.common_code.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorlaren.common_code.BR;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.callback.binding.command.BindingCommand;
import com.lorlaren.common_code.callback.binding.refreshLayout.ViewAdapter;

public class FragmentConfigExplainBindingImpl extends FragmentConfigExplainBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slots 2 to 5 are found by view id; slot 0 (the root LinearLayout) and slot 1
    // (swipyContainer) are absent here, and the constructor clears their tags after mapping.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.wj_load_fail_view, 2);
    sViewsWithIds.put(R.id.horizon_rv_view, 3);
    sViewsWithIds.put(R.id.rv_price_space_list, 4);
    sViewsWithIds.put(R.id.rv_price_detail_list, 5);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public FragmentConfigExplainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 slots cover indices 0 to 5, the highest index put in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private FragmentConfigExplainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.lorlaren.common_code.widget.HorizonRecyclerView) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout) bindings[1]
        , (com.lorlaren.common_code.widget.WJLoadFailView) bindings[2]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.swipyContainer.setTag(null);
    // Stores this binding on the root so a later bind on the same view returns it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 requests a full rebind; executeBindings tests mask 0x3, so this bit alone
        // reapplies the refresh command even when no view model is set.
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
    if (BR.viewModel == variableId) {
      setViewModel((com.lorlaren.common_code.pages.yxj.jcase.ConfigExplainViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.lorlaren.common_code.pages.yxj.jcase.ConfigExplainViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x1 marks the view model as changed; for example, flags 0x0 become 0x1, and 0x1 & 0x3
      // is nonzero, so the scheduled pass rereads onRefreshConfigExpalin.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Snapshotting and clearing inside the lock means a setViewModel arriving during this pass
      // sets its bit again and gets its own rebind.
      mDirtyFlags = 0;
    }
    BindingCommand onRefreshConfigExpalinViewModelOnRefreshConfigExpalin = null;
    com.lorlaren.common_code.pages.yxj.jcase.ConfigExplainViewModel viewModel = mViewModel;

    if ((dirtyFlags & 0x3L) != 0) {



                // A null view model leaves the command null, and that null is still passed to
                // ViewAdapter.onRefreshCommand.
                if (viewModel != null) {
                    // read viewModel.onRefreshConfigExpalin
                    onRefreshConfigExpalinViewModelOnRefreshConfigExpalin = viewModel.onRefreshConfigExpalin;
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // Runs after both the first pass (bit 0x2) and each setViewModel (bit 0x1), so the refresh
        // layout receives the command of the most recently set view model.
        ViewAdapter.onRefreshCommand(this.swipyContainer, onRefreshConfigExpalinViewModelOnRefreshConfigExpalin);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
