/*
 * Implements the photo-page binding. The constructor finds the five views of the layout through
 * mapBindings and stores them, and the same dirty-flag pattern as the other bindings tracks
 * pending work. No expression here reads the view model, so setViewModel only stores the
 * reference, and executeBindings clears the flags without touching any view.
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

public class FragmentCasePhotoViewBindingImpl extends FragmentCasePhotoViewBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slots 1 to 4 are found by id; slot 0 is the root LinearLayout, which is not listed here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.v_client_file_head, 1);
    sViewsWithIds.put(R.id.head_view, 2);
    sViewsWithIds.put(R.id.vp_container, 3);
    sViewsWithIds.put(R.id.horizon_rv_view, 4);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public FragmentCasePhotoViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 slots cover indices 0 through 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FragmentCasePhotoViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.raltetor.base.common.widget.HeadView) bindings[2]
        , (com.lorlaren.common_code.widget.HorizonRecyclerView) bindings[4]
        , (android.view.View) bindings[1]
        , (androidx.viewpager.widget.ViewPager) bindings[3]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Records this binding on the root so a later bind of the same view reuses it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
      setViewModel((com.lorlaren.common_code.pages.yxj.jcase.CasePhotoPageViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.lorlaren.common_code.pages.yxj.jcase.CasePhotoPageViewModel ViewModel) {
    // Sets no dirty bit and requests no rebind, so assigning a view model changes nothing on
    // screen and leaves hasPendingBindings as it was.
    this.mViewModel = ViewModel;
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
      // Clearing the flags under the lock is the whole pass: afterwards hasPendingBindings returns
      // false, and no view has been updated.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
