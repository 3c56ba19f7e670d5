/*
 * Binds the home layout's views to a YXJHomeViewModel, and the only value it binds is the view
 * model's onRefreshCommand, which goes onto the SwipyRefreshLayout. The constructor maps the
 * inflated hierarchy into a 19-slot array, hands the typed views to the superclass, then calls
 * invalidateAll to force a first bind. setViewModel and invalidateAll each set a bit in
 * mDirtyFlags and request a rebind. executeBindings later reads and clears those bits under the
 * lock, and pushes the command to the refresh layout when either bit is set. No observable fields
 * are tracked, so the binding only reruns when the view model reference is replaced or everything
 * is invalidated.
 */
package com.lorlaren.common_code.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorlaren.common_code.BR;
import com.lorlaren.common_code.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding {

    /**
     * No included layouts, so mapBindings creates no nested bindings for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view ID the code must reach to its slot in the bindings array. Slots 0 and 1 (the
     * root LinearLayout and the refresh container) are not listed, because mapBindings fills them
     * from view tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.head_view, 2);
        sViewsWithIds.put(R.id.wj_search_bar_view, 3);
        sViewsWithIds.put(R.id.convenientBanner, 4);
        sViewsWithIds.put(R.id.tv_case_module, 5);
        sViewsWithIds.put(R.id.tv_new_class_module, 6);
        sViewsWithIds.put(R.id.tv_goods_store_module, 7);
        sViewsWithIds.put(R.id.tv_msg_center_module, 8);
        sViewsWithIds.put(R.id.ll_start_banner_container, 9);
        sViewsWithIds.put(R.id.img_block_1, 10);
        sViewsWithIds.put(R.id.img_block_2, 11);
        sViewsWithIds.put(R.id.img_block_3, 12);
        sViewsWithIds.put(R.id.ll_case_title, 13);
        sViewsWithIds.put(R.id.tv_more_case, 14);
        sViewsWithIds.put(R.id.rv_case_list, 15);
        sViewsWithIds.put(R.id.ll_class_title, 16);
        sViewsWithIds.put(R.id.tv_more_course, 17);
        sViewsWithIds.put(R.id.rv_course_list, 18);
    }
    /**
     * Root LinearLayout from slot 0, kept only so its tag can be cleared after mapping.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Walks root once with mapBindings, sizing the array at 19 so that slots 0 to 18 cover the
     * highest index in sViewsWithIds.
     */
    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to the type the superclass parameter expects, in that parameter order; for
     * example bindings[4] becomes the banner and bindings[1] the refresh container. The 0 passed
     * as the local field count is why onFieldChange has nothing to handle.
     */
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.raltetor.base.common.pages.banner.ConvenientBanner) bindings[4]
            , (com.raltetor.base.common.widget.HeadView) bindings[2]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[10]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[11]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (com.lorlaren.common_code.widget.WJSearchBarView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags removes the markers mapBindings relied on. setRootTag then tags root
        // with this binding so it can be looked up from the view later.
        this.mboundView0.setTag(null);
        this.swipyContainer.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit, so the first executeBindings applies the refresh command
        // even before any view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, replacing any pending bits with 0x2, which still passes the 0x3
        // mask in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings has work to do. The read is locked because
            // setViewModel and invalidateAll write the flags under the same monitor.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewModel is accepted, and any other id returns false. An object of another type
        // passed under that id fails the cast with ClassCastException.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.lorlaren.common_code.pages.yxj.jhome.YXJHomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference before setting bit 0x1, so the scheduled rebind reads the new model.
     * notifyPropertyChanged informs listeners of the bindable property. Null is allowed and leads
     * to a null command being pushed.
     */
    public void setViewModel(@Nullable com.lorlaren.common_code.pages.yxj.jhome.YXJHomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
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
        // Copying and resetting under the lock means flags set during this pass are kept for the
        // next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lorlaren.common_code.callback.binding.command.BindingCommand viewModelOnRefreshCommand = null;
        com.lorlaren.common_code.pages.yxj.jhome.YXJHomeViewModel viewModel = mViewModel;

        // 0x3 covers the viewModel bit and the invalidate bit. After setViewModel the flags are
        // 0x1, and 0x1 & 0x3 = 1, so the command is read and applied.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no view model, viewModelOnRefreshCommand stays null and null is handed to
                // the adapter.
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
        flag 1 (0x2L): null
    flag mapping end*/
}
