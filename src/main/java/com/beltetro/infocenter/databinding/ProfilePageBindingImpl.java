/*
 * Fills the profile_page name fields from the current Profile. setProfile stores the object, sets
 * bit 0 of mDirtyFlags and requests a rebind, and executeBindings later copies the first and last
 * name into the two edit fields. The constructor maps the layout's five views, passes four to the
 * base class, keeps the root ScrollView, and calls invalidateAll so a first pass always runs.
 * Setters and executeBindings share mDirtyFlags under the instance lock: setters only add bits,
 * and executeBindings takes and clears them in one step, so a change made during a pass is handled
 * by the next pass.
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
import com.beltetro.infocenterservices.webapi.models.contacts.Profile;

public class ProfilePageBindingImpl extends ProfilePageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only profileText and spinnerRole are looked up by id, at indices 3 and 4. The root and
        // the two name fields fill indices 0 to 2, and these are the views whose tags the
        // constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profileText, 3);
        sViewsWithIds.put(R.id.spinnerRole, 4);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ProfilePageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 sizes the array that mapBindings returns: root ScrollView, firstName,
        // lastName, profileText and spinnerRole.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ProfilePageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order must match the base constructor's parameters. A layout change that moves
        // an index would fail here with a ClassCastException.
        super(bindingComponent, root, 0
            , (com.beltetro.infocenter.ui.SMRobotoEditText) bindings[1]
            , (com.beltetro.infocenter.ui.SMRobotoEditText) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Spinner) bindings[4]
            );
        this.firstName.setTag(null);
        this.lastName.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root so it can be found again from that view.
        setRootTag(root);
        // Sets flag 1 so the first executeBindings writes both name fields even if setProfile is
        // never called. With no profile, both fields receive null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so a pending bit 0 is dropped. That does no
                // harm because executeBindings tests both bits with the single mask 0x3.
                mDirtyFlags = 0x2L;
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
        // Only variable id 67 is accepted, and it is routed to setProfile. Any other id returns
        // false. A value that is not a Profile fails the cast.
        if (67 == variableId) {
            setProfile((Profile) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProfile(@Nullable Profile Profile) {
        this.mProfile = Profile;
        synchronized(this) {
            // OR keeps a pending flag 1. Several setProfile calls made before the rebind runs
            // merge into one pass that uses the last profile.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.profile);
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
            dirtyFlags = mDirtyFlags;
            // The flags are cleared while still under the lock. A setter running after this point
            // sets a fresh bit and causes another pass.
            mDirtyFlags = 0;
        }
        java.lang.String profileFirstName = null;
        java.lang.String profileLastName = null;
        com.beltetro.infocenterservices.webapi.models.contacts.Profile profile = mProfile;

        // Mask 0x3 covers both flags. For example, dirtyFlags 0x1 after setProfile gives 0x1 & 0x3
        // = 1, so both names are read. The initial 0x2 gives 2, which also passes.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null profile leaves both strings null, so the fields are cleared instead of
                // throwing.
                if (profile != null) {
                    // read profile.firstName
                    profileFirstName = profile.getFirstName();
                    // read profile.lastName
                    profileLastName = profile.getLastName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstName, profileFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastName, profileLastName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): profile
        flag 1 (0x2L): null
    flag mapping end*/
}
