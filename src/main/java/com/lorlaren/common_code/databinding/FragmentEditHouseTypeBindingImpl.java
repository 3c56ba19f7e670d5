/*
 * Binds the edit-house-type layout to an EditHouseTypeViewModel, with the swipe container as the
 * only view that gets a value. Construction maps six view slots, hands the typed views to the
 * parent, clears the binding tags and schedules a full pass. A dirty-flag word shared between
 * setViewModel and executeBindings, guarded by synchronized(this), records what changed. On each
 * pass where bit 0x1 or 0x2 is set, the model's onRefreshCommand, or null if there is no model,
 * goes to the refresh-layout ViewAdapter.
 */
package com.lorlaren.common_code.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorlaren.common_code.BR;
import com.lorlaren.common_code.R;

public class FragmentEditHouseTypeBindingImpl extends FragmentEditHouseTypeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only views reached by id are listed; the root in slot 0 and the swipe container in slot
        // 1 come from their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head_view, 2);
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.tv_button, 4);
        sViewsWithIds.put(R.id.tv_total_amount, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentEditHouseTypeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array needs six entries because the largest slot index here is 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentEditHouseTypeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the parent constructor, not the slot numbers: container is
        // slot 3, but it is passed first.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (com.raltetor.base.common.widget.HeadView) bindings[2]
            , (com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.swipyContainer.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 and requests a rebind, so the refresh command is applied on the
        // first pass whatever the model state.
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
            // Any non-zero flag means a pass is still owed, including the 0x2 left by construction
            // until the first executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any id other than BR.viewModel is rejected with false and the stored model is left as it
     * was.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.lorlaren.common_code.pages.yxj.jcustomer.EditHouseTypeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.lorlaren.common_code.pages.yxj.jcustomer.EditHouseTypeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // ORs in 0x1 so that an invalidate-all bit already pending is kept alongside it.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of BR.viewModel before the rebind is requested; the view update
        // itself waits for executeBindings.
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
            // Reading and zeroing together under the lock means a concurrent setViewModel either
            // lands before this pass or leaves bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lorlaren.common_code.pages.yxj.jcustomer.EditHouseTypeViewModel viewModel = mViewModel;
        com.lorlaren.common_code.callback.binding.command.BindingCommand viewModelOnRefreshCommand = null;

        // Example: construction leaves 0x2, and 0x2 & 0x3 = 0x2, so the first pass runs this
        // branch even with no model and passes null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.onRefreshCommand
                    viewModelOnRefreshCommand = viewModel.onRefreshCommand;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.lorlaren.common_code.callback.binding.refreshLayout.ViewAdapter.onRefreshCommand(this.swipyContainer, viewModelOnRefreshCommand);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
    flag mapping end*/
}
