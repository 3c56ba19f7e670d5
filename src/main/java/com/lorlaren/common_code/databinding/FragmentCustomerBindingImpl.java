/*
 * Binds the fragment_customer layout to a YXJCustomerViewModel. The model's onRefreshCommand is
 * its only bound value and is applied to the swipe-refresh container through
 * ViewAdapter.onRefreshCommand. The header, search bar, list and add-customer text are only looked
 * up and exposed, and are never bound. mDirtyFlags records pending changes: setViewModel sets bit
 * 0 and invalidateAll sets bit 1. executeBindings reads and clears the flags under the binding's
 * lock before it applies the command.
 */
package com.lorlaren.common_code.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.BR;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.callback.binding.command.BindingCommand;
import com.lorlaren.common_code.callback.binding.refreshLayout.ViewAdapter;
import com.lorlaren.common_code.pages.yxj.jcustomer.YXJCustomerViewModel;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class FragmentCustomerBindingImpl extends FragmentCustomerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps ids to slots: head_view 2, wj_search_bar_view 3, recycerview 4 and tv_add_customer
        // 5. Slots 0 and 1, the root RelativeLayout and the swipe container, carry binding tags
        // instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head_view, 2);
        sViewsWithIds.put(R.id.wj_search_bar_view, 3);
        sViewsWithIds.put(R.id.recycerview, 4);
        sViewsWithIds.put(R.id.tv_add_customer, 5);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentCustomerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 6 matches slots 0 to 5. The cast reading bindings[5] needs at least that many
        // entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentCustomerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the base constructor, not the slot order, so each cast index
        // must match the slot given in sViewsWithIds or the tags.
        super(bindingComponent, root, 0
            , (HeadView) bindings[2]
            , (RecyclerView) bindings[4]
            , (SwipyRefreshLayout) bindings[1]
            , (TextView) bindings[5]
            , (WJSearchBarView) bindings[3]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Drops the lookup tags on the two tagged views, which are now held in fields.
        this.mboundView0.setTag(null);
        this.swipyContainer.setTag(null);
        setRootTag(root);
        // Leaves flag 1 pending, so a first executeBindings happens even without a view model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones starting value with 0x2 instead of ORing into it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is handled, and other ids return false untouched. A non-null value of
        // the wrong type fails on the cast.
        if (BR.viewModel == variableId) {
            setViewModel((YXJCustomerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable YXJCustomerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // ORing keeps any pending invalidateAll bit next to this one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, since no observable fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing together under the lock means a setter that runs afterwards sets
            // fresh bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BindingCommand viewModelOnRefreshCommand = null;
        YXJCustomerViewModel viewModel = mViewModel;

        // For example, after setViewModel(null) the flags are 0x1; 0x1 & 0x3 = 1, so this runs,
        // but the command stays null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.onRefreshCommand
                    viewModelOnRefreshCommand = viewModel.onRefreshCommand;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Called on every pass with flag 0 or flag 1 set, including passes where the command
            // is null.
            ViewAdapter.onRefreshCommand(this.swipyContainer, viewModelOnRefreshCommand);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
    flag 0 (0x1L): viewModel
    flag 1 (0x2L): null
    flag mapping end*/
}
