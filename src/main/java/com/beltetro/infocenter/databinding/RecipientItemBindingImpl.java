/*
 * Fills recipient_item from a Participant. setParticipant stores it, sets flag bit 0 and asks for
 * a rebind, and executeBindings later shows the full name from the participant's profile and the
 * role name. The constructor gathers five views, hands them to the base class, clears the tags on
 * the three that receive data, and calls invalidateAll so a first pass runs even with no
 * participant. The letter circle and the recipient layout are only located by id, and nothing here
 * sets their content. mDirtyFlags is the one piece of state that setters and executeBindings
 * share, and it is guarded by the instance lock.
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

public class RecipientItemBindingImpl extends RecipientItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only letter and recipient are looked up by id, at indices 3 and 4. Indices 0 to 2 hold
        // the root, the name and the role, which receive data.
        sViewsWithIds.put(R.id.letter, 3);
        sViewsWithIds.put(R.id.recipient, 4);
    }

    public RecipientItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: root layout, recipientName, role, letter and recipient.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RecipientItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the base constructor's parameter order. bindings[0] is the root,
        // so it becomes recipientItemItem.
        super(bindingComponent, root, 0
            , (com.beltetro.infocenter.ui.SMColorizedCircle) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.beltetro.infocenter.ui.SMRobotoTextViewBold) bindings[1]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[2]
            );
        this.recipientItemItem.setTag(null);
        this.recipientName.setTag(null);
        this.role.setTag(null);
        // Records this binding on the root view so it can be looked up from that view again.
        setRootTag(root);
        // Flag 1 forces a first pass, which with no participant sets both texts to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, so bit 0 is lost. That does no harm, because
                // executeBindings uses the single mask 0x3 for both flags.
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
        // Only variable id 60 is accepted, and it is passed to setParticipant. Any other id
        // returns false. A wrong object type fails the cast.
        if (60 == variableId) {
            setParticipant((com.beltetro.timservices.webapi.model.tim.Participant) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setParticipant(@Nullable com.beltetro.timservices.webapi.model.tim.Participant Participant) {
        this.mParticipant = Participant;
        synchronized(this) {
            // OR keeps a pending flag 1. Repeated setParticipant calls before the rebind runs
            // collapse into one pass that uses the last participant.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.participant);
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
            // Taking and clearing the flags in one locked step means a setter that runs afterwards
            // sets a bit for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String participantRoleName = null;
        com.beltetro.infocenterservices.webapi.models.contacts.Profile participantProfile = null;
        java.lang.String participantProfileFullName = null;
        com.beltetro.timservices.webapi.model.tim.Participant participant = mParticipant;

        // Either flag passes the mask. For example, 0x2 after invalidateAll gives 0x2 & 0x3 = 2.
        if ((dirtyFlags & 0x3L) != 0) {



                if (participant != null) {
                    // read participant.roleName
                    participantRoleName = participant.getRoleName();
                    // read participant.profile
                    participantProfile = participant.getProfile();
                }


                // participantProfile is still null when there is no participant or the participant
                // has no profile. Either way fullName stays null and recipientName is cleared.
                if (participantProfile != null) {
                    // read participant.profile.fullName
                    participantProfileFullName = participantProfile.getFullName();
                }
        }
        // Both texts are written together, so a change to the participant refreshes the name and
        // the role in the same pass.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.recipientName, participantProfileFullName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.role, participantRoleName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): participant
        flag 1 (0x2L): null
    flag mapping end*/
}
