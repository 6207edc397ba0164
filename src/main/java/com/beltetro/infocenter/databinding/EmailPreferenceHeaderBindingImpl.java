/*
 * Fills the email preference header: the view model's email address goes into the email text view,
 * and the menu icon is shown only when that email can be deleted. Changes are recorded as bits in
 * mDirtyFlags. setViewModel and the property callbacks from the observed view model set bits and
 * request a rebind, and executeBindings then takes a snapshot of the bits, clears them and writes
 * the values to the views. Every read and write of mDirtyFlags happens while synchronized on this,
 * so a bit set during a rebind is not lost.
 */
package com.beltetro.infocenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.preferences.contactpreferences.EmailPreferenceViewModel;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

public class EmailPreferenceHeaderBindingImpl extends EmailPreferenceHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Gives array slots to views that have an id but no binding expression. Slots 0 to 2 are
        // already used by the root, email and menuIcon.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header, 3);
        sViewsWithIds.put(R.id.email_icon, 4);
        sViewsWithIds.put(R.id.message_pref, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public EmailPreferenceHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills a six-element array: 0 root, 1 email, 2
        // menuIcon, 3 header, 4 emailIcon, 5 messagePref.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private EmailPreferenceHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observable slot, index 0, and it holds the view model.
        super(bindingComponent, root, 1
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[1]
            , (com.beltetro.infocenter.ui.SMFontAwesomeTextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.beltetro.infocenter.ui.SMFontAwesomeTextView) bindings[2]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[5]
            );
        // Clears the lookup tags that mapBindings used to find these views.
        this.email.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.menuIcon.setTag(null);
        setRootTag(root);
        // Forces a first pass, so the views are set even before a view model arrives; with a null
        // model the text is cleared and the icon is hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned, not ORed. This replaces the initial all-ones value with
                // the single invalidate bit 0x4, which falls inside the 0x7 mask that
                // executeBindings checks.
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
        // 86 is the only variable id this binding accepts; any other id returns false and changes
        // nothing.
        if (86 == variableId) {
            setViewModel((EmailPreferenceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable EmailPreferenceViewModel ViewModel) {
        // Registers the new view model in slot 0 in place of any earlier one, so that its property
        // changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding itself, apart from the rebind that follows.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered slot; a callback for any other slot causes no
                // rebind.
                return onChangeViewModel((EmailPreferenceViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(EmailPreferenceViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // fieldId 0 reports that the whole view model changed.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Sets bit 0x2, which the flag map lists as viewModel.email. Any fieldId other than 0
            // or 28 returns false and causes no rebind.
            case 28: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and the clear happen under the same lock, so a bit set after this point
            // starts a new pass rather than being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.beltetro.infocenter.preferences.contactpreferences.EmailPreferenceViewModel viewModel = mViewModel;
        int viewModelCanDeleteViewGONEViewVISIBLE = 0;
        NotificationPreference.Email viewModelEmail = null;
        java.lang.String viewModelEmailEmail = null;
        boolean viewModelEmailCanDelete = false;

        // The 0x7 mask covers the viewModel, viewModel.email and invalidate bits. Bits 0x8 and
        // 0x10 are set below, and only on the local copy.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x7L) != 0) {
                // When the view model is null, or its email is null, the text stays null and
                // canDelete stays false, so the menu icon becomes GONE.
                if(viewModel!=null) {
                    // read viewModel.email
                    viewModelEmail = viewModel.getEmail();
                }


                if (viewModelEmail != null) {
                    // read viewModel.email.canDelete
                    viewModelEmailCanDelete = viewModelEmail.canDelete;
                    // read viewModel.email.email
                    viewModelEmailEmail = viewModelEmail.email;
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelEmailCanDelete) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read viewModel.email.canDelete ? View.VISIBLE : View.GONE
                viewModelCanDeleteViewGONEViewVISIBLE = ((viewModelEmailCanDelete) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.email, viewModelEmailEmail);
            this.menuIcon.setVisibility(viewModelCanDeleteViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.email
        flag 2 (0x4L): null
        flag 3 (0x8L): viewModel.email.canDelete ? View.VISIBLE : View.GONE
        flag 4 (0x10L): viewModel.email.canDelete ? View.VISIBLE : View.GONE
    flag mapping end*/
}
