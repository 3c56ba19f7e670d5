/*
 * Binds the material selection layout to a GoodsStoreViewModel and wires only its
 * onRefreshMaterialCommand to the swipe-refresh container. The constructor resolves fourteen views
 * in one mapBindings pass, passes thirteen to the superclass, keeps the RelativeLayout root and
 * then invalidates so the first bind runs. After that, setViewModel or invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings drains those bits under the lock and reapplies
 * the command when either bit is set.
 */
package com.lorlaren.common_code.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlaren.common_code.BR;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.callback.binding.command.BindingCommand;
import com.lorlaren.common_code.callback.binding.refreshLayout.ViewAdapter;
import com.lorlaren.common_code.pages.yxj.store.GoodsStoreViewModel;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.lorlaren.common_code.widget.filter_view.FilterGroupView;
import com.lorlaren.common_code.widget.filter_view.FilterView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class FragmentSelectMaterialBindingImpl extends FragmentSelectMaterialBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 2 to 13 are found by id. Slot 0 (the root) and slot 1 (the refresh container) have
        // no entry here, so mapBindings is asked for 14 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_search_layout, 2);
        sViewsWithIds.put(R.id.rl_back, 3);
        sViewsWithIds.put(R.id.head_left_img, 4);
        sViewsWithIds.put(R.id.head_left_text, 5);
        sViewsWithIds.put(R.id.wj_search_bar_view, 6);
        sViewsWithIds.put(R.id.filter_group, 7);
        sViewsWithIds.put(R.id.follow_filter, 8);
        sViewsWithIds.put(R.id.label_filter, 9);
        sViewsWithIds.put(R.id.recycler_view, 10);
        sViewsWithIds.put(R.id.rl_material_go_order_panel, 11);
        sViewsWithIds.put(R.id.iv_material_go_order_icon, 12);
        sViewsWithIds.put(R.id.tv_num_go_order, 13);
    }

    /**
     * 0x1 marks a new view model and 0x2 a full invalidation. The initial -1 is overwritten by
     * invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public FragmentSelectMaterialBindingImpl(
            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private FragmentSelectMaterialBindingImpl(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers follow the id table, while argument order follows the superclass
        // parameters. For example, filterGroup is slot 7 yet it is the first view argument.
        super(bindingComponent, root, 0, (FilterGroupView) bindings[7], (FilterView) bindings[8]
                , (ImageView) bindings[4], (TextView) bindings[5], (ImageView) bindings[12]
                , (FilterView) bindings[9], (LinearLayout) bindings[2], (RecyclerView) bindings[10]
                , (RelativeLayout) bindings[3], (RelativeLayout) bindings[11]
                , (SwipyRefreshLayout) bindings[1], (TextView) bindings[13], (WJSearchBarView) bindings[6]);
        // The root is cast to RelativeLayout, so the cast fails if the layout's root type changes.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags on the root and the refresh container once mapping has found them.
        this.swipyContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets exactly 0x2, which is enough for the 0x3 mask to trigger a full rebind.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only the viewModel id; any other id returns false without changing anything.
        if (BR.viewModel == variableId) {
            setViewModel((GoodsStoreViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable GoodsStoreViewModel ViewModel) {
        this.mViewModel = ViewModel;
        // Writing the field before the bit means the following bind reads this model. For example,
        // flags of 0 become 0x1.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    private @NonNull RelativeLayout mboundView0;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing together keeps any bits raised during the bind for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GoodsStoreViewModel viewModel = mViewModel;
        BindingCommand viewModelOnRefreshMaterialCommand = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null model leaves the command null, and that null is still passed to the refresh
            // container.
            if (viewModel != null) {
                // read viewModel.onRefreshMaterialCommand
                viewModelOnRefreshMaterialCommand = viewModel.onRefreshMaterialCommand;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ViewAdapter.onRefreshCommand(this.swipyContainer, viewModelOnRefreshMaterialCommand);
        }
    }

    /**
     * The local field count is 0, so no observable changes arrive here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
