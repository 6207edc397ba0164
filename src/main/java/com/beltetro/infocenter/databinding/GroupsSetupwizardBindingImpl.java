/*
 * Binds the group-setup screen's views and hides groupsText when the view model reports an empty
 * recipient list. mapBindings fills an eight-slot array from the inflated tree, and the
 * constructor hands those views and the included tab layout's binding to the base class, then
 * calls invalidateAll to force a first full pass. Setters and observed changes set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under the
 * object's lock, writes only the affected views and finally runs the included binding.
 */
package com.beltetro.infocenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;

public class GroupsSetupwizardBindingImpl extends GroupsSetupwizardBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The included tab_layout sits inside the view in slot 2, and its binding is placed in
        // slot 3 of the eight-slot bindings array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(2, 
            new String[] {"tab_layout"},
            new int[] {3},
            new int[] {com.beltetro.infocenter.R.layout.tab_layout});
        // Views that have an id but no expression go to slots 4 to 7, so they are exposed as
        // fields but executeBindings never writes them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.list_layout, 4);
        sViewsWithIds.put(R.id.groups_title, 5);
        sViewsWithIds.put(R.id.join_group_text, 6);
        sViewsWithIds.put(R.id.next_button, 7);
    }
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

    public GroupsSetupwizardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private GroupsSetupwizardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 is the included tab layout binding
        // and slot 1 is the view model, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.Button) bindings[7]
            , (com.beltetro.infocenter.databinding.TabLayoutBinding) bindings[3]
            );
        // mapBindings located these views through their tags, and the tags are cleared once the
        // views are held in fields.
        this.groupsListLayout.setTag(null);
        this.groupsText.setTag(null);
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links the included binding to this one as its child.
        setContainedBinding(this.tabLayoutId);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings writes every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 means everything is invalid and lies inside the 0xe mask tested in
                // executeBindings. It replaces any pending bits instead of ORing with them.
                mDirtyFlags = 0x8L;
        }
        // The included layout is invalidated too, so executeBindingsOn redraws it in the same
        // pass.
        tabLayoutId.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts as pending here, because
        // executeBindings runs it.
        if (tabLayoutId.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 86 is the binding id of the viewModel variable
        if (86 == variableId) {
            setViewModel((com.beltetro.infocenter.conversations.RecipientTabViewModel) variable);
        }
        else {
            // Unknown ids return false so the caller can tell that the variable was not applied.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.beltetro.infocenter.conversations.RecipientTabViewModel ViewModel) {
        // Registers the new view model under local field 1 so its property changes arrive in
        // onFieldChange. Any model registered there before is replaced.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 lies inside the 0xe mask, so the next pass reads the new model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner as this one.
        tabLayoutId.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTabLayoutId((com.beltetro.infocenter.databinding.TabLayoutBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((com.beltetro.infocenter.conversations.RecipientTabViewModel) object, fieldId);
        }
        // Local field ids other than 0 and 1 are not observed and cause no rebind.
        return false;
    }
    private boolean onChangeTabLayoutId(com.beltetro.infocenter.databinding.TabLayoutBinding TabLayoutId, int fieldId) {
        // field id 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 lies outside the 0xe mask, so on its own it leaves groupsText
                    // untouched.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.beltetro.infocenter.conversations.RecipientTabViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 69) {
            // Property id 69 gets its own bit, 0x4, which lies inside the 0xe mask. Any other
            // specific property id returns false and is ignored.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared together under the lock. A change that arrives
            // during the pass therefore sets fresh bits for the next rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelRecipientListEmpty = false;
        int viewModelRecipientListEmptyViewGONEViewVISIBLE = 0;
        com.beltetro.infocenter.conversations.RecipientTabViewModel viewModel = mViewModel;

        // The mask is 0xe = 0x2 (model set) | 0x4 (property 69) | 0x8 (invalidateAll). Example: a
        // null view model leaves the flag false, which gives View.VISIBLE, while a model whose
        // isRecipientListEmpty returns true gives View.GONE.
        if ((dirtyFlags & 0xeL) != 0) {


                if (viewModel != null) {
                    // read viewModel.recipientListEmpty
                    androidxDatabindingViewDataBindingSafeUnboxViewModelRecipientListEmpty = viewModel.isRecipientListEmpty();
                }
            if((dirtyFlags & 0xeL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelRecipientListEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read viewModel.recipientListEmpty ? View.GONE : View.VISIBLE
                viewModelRecipientListEmptyViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelRecipientListEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.groupsText.setVisibility(viewModelRecipientListEmptyViewGONEViewVISIBLE);
        }
        // Runs the included tab layout's pending bindings after this layout's own view has been
        // written.
        executeBindingsOn(tabLayoutId);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
