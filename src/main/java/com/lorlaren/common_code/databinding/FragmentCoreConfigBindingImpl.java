/*
 * Binds the fragment_core_config layout to a ConfigExplainViewModel. It passes the model's
 * onRefreshCoreConfig command to the swipe-refresh container, which is also the layout's root
 * view. The constructor finds the views through mapBindings and marks the binding dirty. Setters
 * record what changed as bits in mDirtyFlags and request a rebind. executeBindings takes and
 * clears those bits inside a lock and applies the command whenever any bit was set.
 */
package com.lorlaren.common_code.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlaren.common_code.BR;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.callback.binding.command.BindingCommand;
import com.lorlaren.common_code.callback.binding.refreshLayout.ViewAdapter;
import com.lorlaren.common_code.pages.yxj.jcase.ConfigExplainViewModel;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class FragmentCoreConfigBindingImpl extends FragmentCoreConfigBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the list is found by id, at slot 1. Slot 0 is the root SwipyRefreshLayout, found by
        // its tag.
        sViewsWithIds.put(R.id.rv_core_config_list, 1);
    }

    public FragmentCoreConfigBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 2 covers slots 0 and 1. A smaller size would put the reads of bindings[1] out
        // of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentCoreConfigBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root view is itself the SwipyRefreshLayout in slot 0, so there is no separate root
        // field as in layouts with a wrapper. The local field count is 0.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            , (SwipyRefreshLayout) bindings[0]
            );
        // Clears the lookup tag on the container, which is also the root; setRootTag then marks
        // the root so this binding can be found from it.
        this.swipyContainer.setTag(null);
        setRootTag(root);
        // Leaves flag 1 set, so a first pass runs even without a view model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the starting all-ones value with 0x2 instead of ORing into it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero flags mean a rebind is owed; executeBindings resets them to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.viewModel returns false. A wrong non-null type fails on the cast.
        if (BR.viewModel == variableId) {
            setViewModel((ConfigExplainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ConfigExplainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets flag 0 alongside any pending flag 1; neither bit clears the other.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the local field count of 0 means nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the flags and zeroing them in one locked block means a setter that runs
            // afterwards starts another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BindingCommand viewModelOnRefreshCoreConfig = null;
        ConfigExplainViewModel viewModel = mViewModel;

        // With no view model, onRefreshCoreConfig stays null. For example, flags 0x1 & 0x3 = 1, so
        // a freshly set model has its command read here.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.onRefreshCoreConfig
                    viewModelOnRefreshCoreConfig = viewModel.onRefreshCoreConfig;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Sends the command, or null, to the container on any pass in which flag 0 or flag 1
            // was set.
            ViewAdapter.onRefreshCommand(this.swipyContainer, viewModelOnRefreshCoreConfig);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
    flag 0 (0x1L): viewModel
    flag 1 (0x2L): null
    flag mapping end*/
}
