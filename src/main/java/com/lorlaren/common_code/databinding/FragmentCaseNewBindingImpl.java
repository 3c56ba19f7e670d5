/*
 * Implements the case-list binding. The constructor locates every view of the layout once, and
 * afterwards a dirty-flag bitmask records what changed so that executeBindings only reapplies work
 * when needed. setViewModel and invalidateAll set bits under the object lock and request a rebind;
 * executeBindings copies and clears the bits, then hands the view model's onRefreshCommand to the
 * refresh-layout ViewAdapter on swipeContainer. No observable fields are watched, so changes made
 * inside the view model do not by themselves trigger a rebind.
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

public class FragmentCaseNewBindingImpl extends FragmentCaseNewBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array filled by mapBindings; slots 0 and 1
    // (the root LinearLayout and swipeContainer) are not listed here, and the constructor clears
    // their tags after mapping.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.head_view, 2);
    sViewsWithIds.put(R.id.view_divider, 3);
    sViewsWithIds.put(R.id.horizon_rv_view, 4);
    sViewsWithIds.put(R.id.filter_group, 5);
    sViewsWithIds.put(R.id.house_type_filter, 6);
    sViewsWithIds.put(R.id.area_filter, 7);
    sViewsWithIds.put(R.id.price_filter, 8);
    sViewsWithIds.put(R.id.rv_case_list, 9);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public FragmentCaseNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 is the slot count, covering indices 0 to 9, the highest index put in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private FragmentCaseNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.lorlaren.common_code.widget.filter_view.FilterView) bindings[7]
        , (com.lorlaren.common_code.widget.filter_view.FilterGroupView) bindings[5]
        , (com.raltetor.base.common.widget.HeadView) bindings[2]
        , (com.lorlaren.common_code.widget.HorizonRecyclerView) bindings[4]
        , (com.lorlaren.common_code.widget.filter_view.FilterView) bindings[6]
        , (com.lorlaren.common_code.widget.filter_view.FilterView) bindings[8]
        , (androidx.recyclerview.widget.RecyclerView) bindings[9]
        , (com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout) bindings[1]
        , (android.view.View) bindings[3]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.swipeContainer.setTag(null);
    // Stores this binding on the root view so a later bind on the same root can return it instead
    // of mapping the views again.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the rebind-everything bit; because executeBindings tests the mask 0x3, this bit
        // alone makes the next pass reapply the refresh command even if no view model was ever
        // set.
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
      setViewModel((com.lorlaren.common_code.pages.yxj.jcase.CaseViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.lorlaren.common_code.pages.yxj.jcase.CaseViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x1 marks the view model as changed: flags 0x0 become 0x1, and 0x1 & 0x3 is nonzero,
      // so the next executeBindings rereads onRefreshCommand.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because the binding registers no observable fields; the local field count
    // passed to the base class is 0.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Flags are copied and cleared inside the lock, so a setViewModel that runs during this pass
      // sets its bit afterwards and gets its own rebind rather than being lost.
      mDirtyFlags = 0;
    }
    BindingCommand onRefreshCommandViewModelOnRefreshCommand = null;
    com.lorlaren.common_code.pages.yxj.jcase.CaseViewModel viewModel = mViewModel;

    if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model the command stays null, and null is still passed to
                // ViewAdapter.onRefreshCommand below.
                if (viewModel != null) {
                    // read viewModel.onRefreshCommand
                    onRefreshCommandViewModelOnRefreshCommand = viewModel.onRefreshCommand;
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        ViewAdapter.onRefreshCommand(this.swipeContainer, onRefreshCommandViewModelOnRefreshCommand);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
