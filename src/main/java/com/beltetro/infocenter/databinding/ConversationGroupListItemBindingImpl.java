/*
 * Fills a group list item from a Group and a RecipientSelectionViewModel: the group's name goes
 * into groupName, and a members count text goes into membersCount. The count text combines student
 * and parent counts with labels in singular or plural chosen by the view model. Setters and
 * observed-property callbacks only OR bits into mDirtyFlags under the object's lock and request a
 * rebind. executeBindings takes the bits and decides what to refresh. Bit 0x1 means group, 0x2
 * view model, 0x4 and 0x8 two view-model properties, and 0x10 invalidateAll.
 */
package com.beltetro.infocenter.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.conversations.RecipientSelectionViewModel;
import com.beltetro.infocenter.ui.GroupRecipientButton;
import com.beltetro.infocenter.ui.SMFontAwesomeButton;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;
import com.beltetro.infocenterservices.webapi.models.contacts.Role;
import com.beltetro.timservices.webapi.model.group.Group;

public class ConversationGroupListItemBindingImpl extends ConversationGroupListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps views without expressions to bindings slots 3 to 7.
        sViewsWithIds.put(R.id.selection, 3);
        sViewsWithIds.put(R.id.member_selection, 4);
        sViewsWithIds.put(R.id.all, 5);
        sViewsWithIds.put(R.id.all_parent, 6);
        sViewsWithIds.put(R.id.all_students, 7);
    }

    public ConversationGroupListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the length of the bindings array. Slots 0 to 2 (groupCard, groupName, membersCount)
        // are found through view tags, not through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ConversationGroupListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves observed-object slots: 0 for the group and 1 for the view model.
        super(bindingComponent, root, 2
            , (GroupRecipientButton) bindings[5]
            , (GroupRecipientButton) bindings[6]
            , (GroupRecipientButton) bindings[7]
            , (CardView) bindings[0]
            , (SMRobotoTextViewBold) bindings[1]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[2]
            , (SMFontAwesomeButton) bindings[3]
            );
        // Clears the lookup tags on the three tagged views. setRootTag then ties the root to this
        // binding, and invalidateAll schedules the first full bind.
        this.groupCard.setTag(null);
        this.groupName.setTag(null);
        this.membersCount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies inside both masks used later (0x11 and 0x1f), so the first pass fills
                // both text views.
                mDirtyFlags = 0x10L;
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
        // Ids are matched to the two variables. Any other id returns false, meaning this layout
        // does not declare it.
        if (33 == variableId) {
            setGroup((Group) variable);
        }
        else if (86 == variableId) {
            setViewModel((RecipientSelectionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGroup(@Nullable Group Group) {
        // Registers the group in slot 0, so its notifications arrive in onFieldChange as
        // localFieldId 0.
        updateRegistration(0, Group);
        this.mGroup = Group;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.group);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable RecipientSelectionViewModel ViewModel) {
        // Registers the view model in slot 1. Its property changes are routed to
        // onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGroup((Group) object, fieldId);
            case 1 :
                return onChangeViewModel((RecipientSelectionViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks the group dirty. Other ids return false and cause no rebind.
     */
    private boolean onChangeGroup(Group Group, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Field id 0 sets 0x2, 71 sets 0x4 and 72 sets 0x8. All three bits fall inside the 0x1f mask,
     * so each one rebuilds the members count text. Unlisted ids return false.
     */
    private boolean onChangeViewModel(RecipientSelectionViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 71: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 72: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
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
            // Taking and clearing the flags under the lock means that changes during this pass
            // schedule another pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Group group = mGroup;
        RecipientSelectionViewModel viewModel = mViewModel;
        java.lang.String groupName = null;
        java.lang.String membersCountText = null;
    // Any bit from 0x1 to 0x10 rebuilds the count text. For example, a view-model-only change
    // (0x2) does this too.
    if ((dirtyFlags & 0x1fL) != 0) {
        // 0x11 means a group change or invalidateAll. A view-model change alone (0x2 & 0x11 = 0)
        // leaves the name untouched.
        if ((dirtyFlags & 0x11L) != 0) {
            if(group != null) {
                // read group.getName()
                groupName = group.getName();
            }
        }
        boolean viewModelSingleContact = false;
        boolean viewModelSingleGuardian = false;
        int groupRoleCountParentRole = 0;
        int groupRoleCountStudentRole = 0;
        // A null group leaves both role counts at 0.
        if (group != null) {
            // read group.getRoleCount(Role.PARENT)
            groupRoleCountParentRole = group.getRoleCount(Role.PARENT);
            // read group.getRoleCount(Role.STUDENT)
            groupRoleCountStudentRole = group.getRoleCount(Role.STUDENT);
        }
        // A null view model leaves both flags false, which selects the plural labels.
        if (viewModel != null) {
            // read viewModel.isSingleContact()
            viewModelSingleContact = viewModel.isSingleContact();
            // read viewModel.isSingleGuardian()
            viewModelSingleGuardian = viewModel.isSingleGuardian();
        }
        if ((dirtyFlags & 0x1fL) != 0) {
            if (viewModelSingleContact) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }
        if ((dirtyFlags & 0x1fL) != 0) {
            if (viewModelSingleGuardian) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }

        // Example: 3 students, 2 parents, isSingleContact false and isSingleGuardian true. This
        // formats members_count with the arguments (3, contacts text, 2, guardian text). Strings
        // are read from membersCount's resources.
        Resources membersCountResources = this.membersCount.getResources();
        java.lang.String contactText = membersCountResources.getString(viewModelSingleContact ? R.string.contact : R.string.contacts);
        java.lang.String guardianText = membersCountResources.getString(viewModelSingleGuardian ? R.string.guardian : R.string.guardians);
        // students with contact label, parents with guardian label
        membersCountText = String.format(membersCountResources.getString(R.string.members_count),
                groupRoleCountStudentRole, contactText, groupRoleCountParentRole, guardianText);
    }
    if ((dirtyFlags & 0x11L) != 0) {
        // Runs only for bits 0x1 or 0x10, matching when groupName was read above. Otherwise
        // groupName would still be null here.
        TextViewBindingAdapter.setText(this.groupName, groupName);
    }
    if ((dirtyFlags & 0x1fL) != 0) {
        TextViewBindingAdapter.setText(this.membersCount, membersCountText);
    }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
