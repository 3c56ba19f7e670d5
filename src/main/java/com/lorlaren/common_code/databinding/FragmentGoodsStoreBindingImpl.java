/*
 * Binds the goods-store layout to a GoodsStoreViewModel and drives a single binding: the model's
 * onRefreshGoodsCommand goes to the swipe container through the refresh-layout ViewAdapter. The
 * constructor maps nine view slots, gives the typed views to the parent, clears the tags on the
 * root and the swipe container, and schedules a full pass. setViewModel and invalidateAll set bits
 * in a shared dirty word under synchronized(this). executeBindings takes and clears that word,
 * then applies the command whenever bit 0x1 or 0x2 was set.
 */
package com.lorlaren.common_code.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorlaren.common_code.BR;
import com.lorlaren.common_code.R;

public class FragmentGoodsStoreBindingImpl extends FragmentGoodsStoreBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Seven views are found by id in slots 2 to 8; slot 0 is the root and slot 1 is the swipe
        // container, reached by its binding tag.
        sViewsWithIds.put(R.id.head_view, 2);
        sViewsWithIds.put(R.id.wj_search_bar_view, 3);
        sViewsWithIds.put(R.id.tv_filter, 4);
        sViewsWithIds.put(R.id.filter_group, 5);
        sViewsWithIds.put(R.id.follow_filter, 6);
        sViewsWithIds.put(R.id.label_filter, 7);
        sViewsWithIds.put(R.id.recycler_view, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentGoodsStoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots are needed because the highest index used is 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentGoodsStoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent expects the views in its own parameter order, so slots are passed out of
        // numeric order, for example slot 5, the filter group, comes first.
        super(bindingComponent, root, 0
            , (com.lorlaren.common_code.widget.filter_view.FilterGroupView) bindings[5]
            , (com.lorlaren.common_code.widget.filter_view.FilterView) bindings[6]
            , (com.raltetor.base.common.widget.HeadView) bindings[2]
            , (com.lorlaren.common_code.widget.filter_view.FilterView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (com.lorlaren.common_code.widget.WJSearchBarView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Both tagged views get their tags cleared once they are mapped, so the binding markers do
        // not remain on them.
        this.mboundView0.setTag(null);
        this.swipyContainer.setTag(null);
        setRootTag(root);
        // Leaves the flags at 0x2, so the first pass applies a null command when no model has been
        // set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the flags with 0x2 covers a pending 0x1, because both bits lead to the
                // same branch in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first pass clears the flags, and again after any
            // setViewModel or invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; the result tells the caller whether this layout declares
        // the variable.
        if (BR.viewModel == variableId) {
            setViewModel((com.lorlaren.common_code.pages.yxj.store.GoodsStoreViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.lorlaren.common_code.pages.yxj.store.GoodsStoreViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 is ORed in so a pending invalidate-all bit is kept; passing null still sets it
            // and clears the command on the next pass.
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
            // Taking the flags and zeroing them under one lock makes each change trigger exactly
            // one pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lorlaren.common_code.pages.yxj.store.GoodsStoreViewModel viewModel = mViewModel;
        com.lorlaren.common_code.callback.binding.command.BindingCommand viewModelOnRefreshGoodsCommand = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With no model, the command stays null and is still handed to the adapter below,
                // because the dirty bits say a pass is due.
                if (viewModel != null) {
                    // read viewModel.onRefreshGoodsCommand
                    viewModelOnRefreshGoodsCommand = viewModel.onRefreshGoodsCommand;
                }
        }
        // Example: flags 0x1 from setViewModel give 0x1 & 0x3 = 0x1, so the goods refresh command
        // is bound; flags of 0 skip the call.
        if ((dirtyFlags & 0x3L) != 0) {

            com.lorlaren.common_code.callback.binding.refreshLayout.ViewAdapter.onRefreshCommand(this.swipyContainer, viewModelOnRefreshGoodsCommand);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
    flag mapping end*/
}
