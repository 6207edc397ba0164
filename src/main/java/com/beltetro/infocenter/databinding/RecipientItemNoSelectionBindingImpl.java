/*
 * Fills recipient_item_no_selection from a Participant. setRecipient stores it, sets flag bit 0
 * and requests a rebind, and executeBindings later writes the profile's display name and a
 * title-cased role name. The constructor maps five views, gives four to the base class, keeps the
 * root RelativeLayout, clears tags on the three data-bearing views, and calls invalidateAll so a
 * first pass always runs. personInitial and unregistered are only found by id and are not filled
 * here. Setters and executeBindings coordinate only through mDirtyFlags under the instance lock.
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

public class RecipientItemNoSelectionBindingImpl extends RecipientItemNoSelectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // person_initial and unregistered are located by id, at indices 3 and 4. The root,
        // recipientName and recipientDetail fill indices 0 to 2.
        sViewsWithIds.put(R.id.person_initial, 3);
        sViewsWithIds.put(R.id.unregistered, 4);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public RecipientItemNoSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // The array has five slots: root, recipientName, recipientDetail, personInitial and
        // unregistered.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RecipientItemNoSelectionBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The cast order must match the base constructor. Here index 2 is recipientDetail and
        // index 1 is recipientName, the reverse of the parameter order.
        super(bindingComponent, root, 0
            , (com.beltetro.infocenter.ui.SMColorizedCircle) bindings[3]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[2]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[1]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recipientDetail.setTag(null);
        this.recipientName.setTag(null);
        // Records the binding on the root view so it can be retrieved from that view.
        setRootTag(root);
        // Flag 1 triggers the first pass. With no recipient, both texts are then set from null
        // values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment that drops bit 0, which is harmless because both bits
                // share the mask 0x3 in executeBindings.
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
        // Only variable id 68 is accepted, and it is passed to setRecipient. Other ids return
        // false. An object that is not a Participant fails the cast.
        if (68 == variableId) {
            setRecipient((com.beltetro.timservices.webapi.model.tim.Participant) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecipient(@Nullable com.beltetro.timservices.webapi.model.tim.Participant Recipient) {
        this.mRecipient = Recipient;
        synchronized(this) {
            // OR keeps flag 1. Several setRecipient calls before the rebind runs end up as one
            // pass that uses the last recipient.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.recipient);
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
            // Snapshot and reset happen under one lock, so a concurrent setter's bit survives for
            // the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String recipientDetailAndRoleName = null;
        com.beltetro.timservices.webapi.model.tim.Participant recipient = mRecipient;
        java.lang.String recipientProfileDisplayName = null;
        java.lang.String roleName = null;
        com.beltetro.infocenterservices.webapi.models.contacts.Profile recipientProfile = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // When recipient is null, both recipientProfile and roleName stay null.
                if (recipient != null) {
                    // read recipient.profile
                    recipientProfile = recipient.getProfile();
                    // read recipient.roleName
                    roleName = recipient.getRoleName();
                }


                // A recipient without a profile leaves displayName null, which clears
                // recipientName.
                if (recipientProfile != null) {
                    // read recipient.profile.displayName
                    recipientProfileDisplayName = recipientProfile.getDisplayName();
                }

                // read TitleCase.toTitleCase(recipient.roleName)
                recipientDetailAndRoleName = com.beltetro.smcommon.text.TitleCase.toTitleCase(roleName);
        }
        // Same mask as the read step. For example, 0x1 after setRecipient gives 1, so both texts
        // are written in one pass.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.recipientDetail, recipientDetailAndRoleName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.recipientName, recipientProfileDisplayName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): recipient
        flag 1 (0x2L): null
    flag mapping end*/
}
