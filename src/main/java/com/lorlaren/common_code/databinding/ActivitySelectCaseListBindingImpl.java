/*
 * Concrete binding for activity_select_case_list that locates views only, with no variables or
 * observed fields. Construction maps the layout into five slots, casts slots 1 to 4 into the
 * parent's fields, tags the root with this binding and marks it dirty. The dirty-flag word,
 * accessed while synchronized on this, feeds hasPendingBindings and is zeroed by executeBindings.
 */
package com.lorlaren.common_code.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class ActivitySelectCaseListBindingImpl extends ActivitySelectCaseListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These are bindings-array slots, with slot 0 held by the root. For example,
        // swipy_container goes to slot 3, which becomes the SwipyRefreshLayout field.
        sViewsWithIds.put(R.id.head_view, 1);
        sViewsWithIds.put(R.id.wj_search_bar_view, 2);
        sViewsWithIds.put(R.id.swipy_container, 3);
        sViewsWithIds.put(R.id.rv_case_list, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivitySelectCaseListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root LinearLayout and the four views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivitySelectCaseListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (HeadView) bindings[1]
            , (RecyclerView) bindings[4]
            , (SwipyRefreshLayout) bindings[3]
            , (WJSearchBarView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the root layout's tag. setRootTag then stores this binding on the root so it can
        // be retrieved from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Flags the binding dirty and schedules its first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is defined. 0x1 makes hasPendingBindings return true until
                // executeBindings clears it.
                mDirtyFlags = 0x1L;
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
            // There is nothing to hold; any id and value yield true.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // No local fields are observed, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swaps the flags to zero under the lock. No bound expressions remain to apply after
            // that.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
