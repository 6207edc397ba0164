/*
 * Binds one group member row: a Member's role name and the profile's full name go into two text
 * views, and an extra text view is shown only for a profile that is not registered. Setters record
 * which inputs changed as bits in mDirtyFlags and ask for a rebind. executeBindings later reads
 * and clears those bits and writes only the views they cover. Bit 0x2 marks a new member, 0x4
 * marks invalidateAll and 0x1 marks a view-model change. The view model is stored, but nothing in
 * executeBindings reads it.
 */
package com.beltetro.infocenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;

public class GroupMembersItemBindingImpl extends GroupMembersItemBinding {

    /**
     * No layouts are included with include tags, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // These views carry no binding expressions and are found by id instead; they take slots 4
        // to 6 of the bindings array, after the tagged slots 0 to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.member_item, 4);
        sViewsWithIds.put(R.id.letter, 5);
        sViewsWithIds.put(R.id.actionIcon, 6);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public GroupMembersItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 7-slot array, indexes 0 to 6, from the root's tagged views and the
        // ids above; the private constructor then reads it by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private GroupMembersItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields (slot 0, the view model). Each cast slot
        // must line up with the index put in sViewsWithIds or in the layout's tags, or the cast
        // fails.
        super(bindingComponent, root, 1
            , (com.beltetro.infocenter.ui.SMFontAwesomeTextView) bindings[6]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[2]
            , (com.beltetro.infocenter.ui.SMColorizedCircle) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[1]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[3]
            );
        // Tags are cleared once mapBindings has located the bound views, so the views are left
        // with null tags.
        this.detail.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.memberName.setTag(null);
        this.unregisteredMember.setTag(null);
        setRootTag(root);
        // Sets the 0x4 bit so the first executeBindings pass fills every bound view, even before
        // any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning 0x4 rather than OR-ing it replaces the initial all-ones value; 0x4 falls
        // inside the 0x6 mask, so all three views are written.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a change has been recorded but not yet applied to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Unknown ids return false, so the caller can tell that this layout has no such
            // variable.
            if (53 == variableId) {
                setMember((com.beltetro.timservices.webapi.model.group.Member) variable);
            }
            else if (86 == variableId) {
                setViewModel((com.beltetro.infocenter.groups.GroupMemberViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setMember(@Nullable com.beltetro.timservices.webapi.model.group.Member Member) {
        this.mMember = Member;
        synchronized(this) {
            // OR-ing keeps bits already pending, for example a 0x4 from invalidateAll still
            // waiting.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.member);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.beltetro.infocenter.groups.GroupMemberViewModel ViewModel) {
        // Only the field is stored: no dirty bit is set and no rebind is requested, so this call
        // alone changes no view.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed slot; any other id is reported as not handled.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.beltetro.infocenter.groups.GroupMemberViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.beltetro.infocenter.groups.GroupMemberViewModel ViewModel, int fieldId) {
        // Only field id 0 marks bit 0x1; other property ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed under the lock, so a setter that runs during this pass sets
        // bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String memberRoleMemberRoleName = null;
        com.beltetro.infocenterservices.webapi.models.contacts.Profile memberProfile = null;
        java.lang.String memberProfileFullName = null;
        boolean memberProfileIsRegistered = false;
        com.beltetro.timservices.webapi.model.group.Member member = mMember;

        // 0x6 covers a new member (0x2) and invalidateAll (0x4). A view-model change alone (0x1)
        // gives 0x1 & 0x6 = 0, so nothing is written.
        if ((dirtyFlags & 0x6L) != 0) {



                if (member != null) {
                    // read member.profile
                    memberProfile = member.getProfile();
                    // read member.roleName
                    memberRoleMemberRoleName = member.getRoleName();
                }


                // With a null member or null profile the name stays null and isRegistered stays
                // false, so the unregistered view is shown.
                if (memberProfile != null) {
                    // read member.profile.fullName
                    memberProfileFullName = memberProfile.getFullName();
                    // read member.profile.isRegistered
                    memberProfileIsRegistered = memberProfile.isRegistered();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(memberProfileIsRegistered) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read !member.profile.isRegistered ? View.VISIBLE : View.GONE
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detail, memberRoleMemberRoleName);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.memberName, memberProfileFullName);
            // A registered profile hides the view with GONE, which also frees its layout space;
            // otherwise it is VISIBLE.
            this.unregisteredMember.setVisibility(((memberProfileIsRegistered) ? (android.view.View.GONE) : (android.view.View.VISIBLE)));
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
