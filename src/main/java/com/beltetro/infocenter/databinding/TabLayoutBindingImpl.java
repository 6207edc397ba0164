/*
 * Hides the tab strip when the RecipientTabViewModel reports an empty recipient list and shows it
 * otherwise. The view model is both a variable and an observable registered in local field 0.
 * setViewModel and the view model's own change callbacks therefore set dirty bits the same way,
 * and each path leads to a rebind. executeBindings takes and clears the bits under the lock and
 * recomputes the visibility when any bit in 0x7 is set.
 */
package com.beltetro.infocenter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.conversations.RecipientTabViewModel;

public class TabLayoutBindingImpl extends TabLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view_pager, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public TabLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root, 1 is the tab layout, and 2 is the pager, which is found by
        // its id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TabLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable local field for the view model registration.
        super(bindingComponent, root, 1
            , (com.beltetro.infocenter.ui.SMTabLayout) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tabLayout.setTag(null);
        setRootTag(root);
        // Bit 0x4 alone falls inside 0x7, so the first bind sets the tab strip's visibility even
        // with no view model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Only one variable id is accepted; other ids return false.
        if (86 == variableId) {
            setViewModel((RecipientTabViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable RecipientTabViewModel viewModel) {
        // Registers the new view model as the observable in local field 0, so its property changes
        // reach onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((RecipientTabViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(RecipientTabViewModel ViewModel, int fieldId) {
        // Field id 0 is a whole-object change and sets the same bit as setViewModel.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 69) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.beltetro.infocenter.conversations.RecipientTabViewModel viewModel = mViewModel;
        boolean viewModelRecipientListEmpty = false;
        int viewModelRecipientListEmptyViewGONEViewVISIBLE = 0;

        // 0x7 is 0x4 | 0x2 | 0x1, so every dirty source leads to the same recompute. Example: a
        // field change alone leaves 0x2, and 0x2 & 0x7 is nonzero.
        if ((dirtyFlags & 0x7L) != 0) {



                // A null view model leaves the flag false, so the tab strip is shown.
                if (viewModel != null) {
                    // read viewModel.isRecipientListEmpty()
                    viewModelRecipientListEmpty = viewModel.isRecipientListEmpty();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelRecipientListEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // The mapping is inverted: an empty list gives GONE and a non-empty one gives
                // VISIBLE.
                viewModelRecipientListEmptyViewGONEViewVISIBLE = ((viewModelRecipientListEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.tabLayout.setVisibility(viewModelRecipientListEmptyViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.recipientListEmpty
        flag 2 (0x4L): null
        flag 3 (0x8L): viewModel.recipientListEmpty ? View.GONE : View.VISIBLE
        flag 4 (0x10L): viewModel.recipientListEmpty ? View.GONE : View.VISIBLE
    flag mapping end*/
}
