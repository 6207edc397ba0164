/*
 * Binds one Participant to a selectable row. setRecipient stores the participant and sets a bit in
 * mDirtyFlags; the data binding framework later calls executeBindings, which reads the
 * participant's profile display name and title-cased role name and writes them into the two text
 * views. The flag word is only touched inside synchronized blocks: bit 0x1 means a new recipient
 * and 0x2 forces a full refresh. The constructor maps the inflated view tree into an array, hands
 * the named views to the superclass and schedules the first bind by invalidating everything.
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
import com.beltetro.timservices.webapi.model.tim.Participant;

public class RecipientItemSelectionBindingImpl extends RecipientItemSelectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression are found by id; each value is that
        // view's slot in the bindings array the constructor receives.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.person_initial, 3);
        sViewsWithIds.put(R.id.selected, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public RecipientItemSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 5-slot array: slot 0 is the root RelativeLayout, 1 and 2 the name
        // and detail text views, and 3 and 4 the id-only views registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RecipientItemSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.beltetro.infocenter.ui.SMColorizedCircle) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recipientDetail.setTag(null);
        this.recipientName.setTag(null);
        // setRootTag records this binding on the root view, after the bound views' tags are
        // cleared.
        setRootTag(root);
        // Because all flags start set, the first executeBindings fills both text views even if no
        // recipient is ever assigned, leaving them with null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs: 0x2 alone lies inside the 0x3 mask used by
                // executeBindings, so both text views are rewritten on the next pass.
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
        // Only variable id 68 is accepted; any other id returns false, so the caller can tell that
        // this layout has no such variable.
        if (68 == variableId) {
            setRecipient((Participant) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecipient(@Nullable Participant Recipient) {
        this.mRecipient = Recipient;
        synchronized(this) {
            // Bit 0x1 marks the recipient as changed; requestRebind schedules executeBindings
            // rather than running it now.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.recipient);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change made while the views
            // update sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxRecipientProfileDisplayName = null;
        java.lang.String RecipientRoleNametoTitleCase = null;
        com.beltetro.infocenterservices.webapi.models.contacts.Profile recipientProfile = null;
        com.beltetro.timservices.webapi.model.tim.Participant recipient = mRecipient;
        java.lang.String recipientRoleName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null recipient or a null profile leaves the strings null, so the matching text
                // views are cleared instead of failing.
                if (recipient != null) {
                    // read recipient.profile
                    recipientProfile = recipient.getProfile();
                    // read recipient.roleName
                    recipientRoleName = recipient.getRoleName();
                }


                if (recipientProfile != null) {
                    // read recipient.profile.displayName
                    androidxDatabindingViewDataBindingSafeUnboxRecipientProfileDisplayName = recipientProfile.getDisplayName();
                }
                // read recipient.roleName.toTitleCase()
                RecipientRoleNametoTitleCase = com.beltetro.smcommon.text.TitleCase.toTitleCase(recipientRoleName);
        }
        // Either the recipient bit or the refresh-all bit rewrites both views together; they are
        // never updated one at a time.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.recipientDetail, RecipientRoleNametoTitleCase);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.recipientName, androidxDatabindingViewDataBindingSafeUnboxRecipientProfileDisplayName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): recipient
        flag 1 (0x2L): null
    flag mapping end*/
}
