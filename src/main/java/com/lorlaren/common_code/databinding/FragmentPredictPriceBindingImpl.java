/*
 * Concrete binding for the predict-price layout. It maps 22 view slots, one of them an included
 * sticky header binding at slot 5, and binds the view model's onRefreshCommand to both the edit
 * and the read refresh containers. State is three dirty bits: 0x1 for a change in the header
 * binding, 0x2 for a new view model, and 0x4 for a full invalidate. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each also forward to the header
 * binding, keeping the child in step with the parent. executeBindings applies the command only
 * when bit 0x2 or 0x4 is set, then always runs the header's bindings.
 */
package com.lorlaren.common_code.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorlaren.common_code.BR;
import com.lorlaren.common_code.R;

public class FragmentPredictPriceBindingImpl extends FragmentPredictPriceBinding {

    /**
     * One include is described here: inside the view at slot 3 (the llEditList FrameLayout), the
     * header_predict_price_edit_list layout is bound into slot 5. The 22 is the total slot count.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        // The first argument is the slot of the containing view. The three arrays are parallel,
        // giving each include's layout name, its target slot and its layout resource.
        sIncludes.setIncludes(3, 
            new String[] {"header_predict_price_edit_list"},
            new int[] {5},
            new int[] {com.lorlaren.common_code.R.layout.header_predict_price_edit_list});
        // Slots 6 to 21 are found by ID. The lower slots are filled by mapBindings from view tags
        // or from the include entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.head_view, 6);
        sViewsWithIds.put(R.id.wj_load_fail_view, 7);
        sViewsWithIds.put(R.id.main_content, 8);
        sViewsWithIds.put(R.id.appbar, 9);
        sViewsWithIds.put(R.id.ll_cover_bg, 10);
        sViewsWithIds.put(R.id.tv_total_price, 11);
        sViewsWithIds.put(R.id.iv_conf_addition, 12);
        sViewsWithIds.put(R.id.ll_space_area, 13);
        sViewsWithIds.put(R.id.tv_total_area, 14);
        sViewsWithIds.put(R.id.rv_header_space_list, 15);
        sViewsWithIds.put(R.id.iv_edit_space, 16);
        sViewsWithIds.put(R.id.horizon_rv_view, 17);
        sViewsWithIds.put(R.id.rv_space_list, 18);
        sViewsWithIds.put(R.id.rv_read_product_list, 19);
        sViewsWithIds.put(R.id.rv_edit_product_list, 20);
        sViewsWithIds.put(R.id.wj_bottom_btn, 21);
    }
    /**
     * Slot 0 (the root) and slot 1 are kept only so their mapping tags can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragmentPredictPriceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 has to exceed the highest slot used, 21.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentPredictPriceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves observed field 0 for the header binding, which is
        // why onFieldChange handles case 0. Slot 3 becomes llEditList, slot 4 swipeContainerEdit
        // and slot 2 swipeContainerRead.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[9]
            , (com.raltetor.base.common.widget.HeadView) bindings[6]
            , (com.lorlaren.common_code.widget.HorizonRecyclerView) bindings[17]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[13]
            , (com.lorlaren.common_code.databinding.HeaderPredictPriceEditListBinding) bindings[5]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout) bindings[4]
            , (com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (com.lorlaren.common_code.widget.WJBlueButton) bindings[21]
            , (com.lorlaren.common_code.widget.WJLoadFailView) bindings[7]
            );
        this.llEditList.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.swipeContainerEdit.setTag(null);
        this.swipeContainerRead.setTag(null);
        setRootTag(root);
        // Sets bit 0x4 and invalidates the header, so the first pass binds both parent and child
        // fully.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the pending bits with 0x4, which the 0x6 mask in executeBindings
                // accepts.
                mDirtyFlags = 0x4L;
        }
        // The header keeps its own dirty flags, so it must be invalidated separately for its views
        // to rebind.
        llStickyHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending for the parent, since the parent's
        // executeBindings runs the child.
        if (llStickyHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted, and other ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((com.lorlaren.common_code.pages.yxj.jcustomer.PredictPriceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model, then sets bit 0x2 so the next pass reapplies the refresh command. Null
     * yields a null command.
     */
    public void setViewModel(@Nullable com.lorlaren.common_code.pages.yxj.jcustomer.PredictPriceViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Gives the header the same lifecycle owner as the parent, so observations inside the
        // header follow the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        llStickyHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the header binding, the only observed field allowed by the count of 1.
        switch (localFieldId) {
            case 0 :
                return onChangeLlStickyHeader((com.lorlaren.common_code.databinding.HeaderPredictPriceEditListBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlStickyHeader(com.lorlaren.common_code.databinding.HeaderPredictPriceEditListBinding LlStickyHeader, int fieldId) {
        // Only a change reported for all of the header's properties (BR._all) sets bit 0x1, and
        // any other id returns false without a rebind. Bit 0x1 lies outside the 0x6 mask, so it
        // does not reapply the refresh command.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock keeps flags raised during this pass for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lorlaren.common_code.callback.binding.command.BindingCommand viewModelOnRefreshCommand = null;
        com.lorlaren.common_code.pages.yxj.jcustomer.PredictPriceViewModel viewModel = mViewModel;

        // 0x6 is the viewModel bit 0x2 plus the invalidate bit 0x4. A header change alone gives
        // 0x1 & 0x6 = 0, so the command is skipped.
        if ((dirtyFlags & 0x6L) != 0) {



                if (viewModel != null) {
                    // read viewModel.onRefreshCommand
                    viewModelOnRefreshCommand = viewModel.onRefreshCommand;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Both containers get the same command, which is null when no view model is set.
            com.lorlaren.common_code.callback.binding.refreshLayout.ViewAdapter.onRefreshCommand(this.swipeContainerEdit, viewModelOnRefreshCommand);
            com.lorlaren.common_code.callback.binding.refreshLayout.ViewAdapter.onRefreshCommand(this.swipeContainerRead, viewModelOnRefreshCommand);
        }
        // Runs the header's pending bindings on every pass, whatever the parent's bits were, after
        // the parent's own bindings.
        executeBindingsOn(llStickyHeader);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llStickyHeader
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
