/*
 * Writes a group's access code and name into the code text view and the groupClassName edit field.
 * The group is observed in slot 0, so whole-object change notifications set a dirty bit and lead
 * to a rebind. setViewModel only stores its argument and requests no rebind, and executeBindings
 * never reads the view model. Dirty bits are read and cleared together while synchronized on this.
 */
package com.beltetro.infocenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;
import com.beltetro.timservices.webapi.model.group.Group;

public class GroupDetailBindingImpl extends GroupDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The radio group and its two buttons have ids but no expressions, so they get slots 3 to
        // 5. Slots 1 and 2 hold code and groupClassName.
        sViewsWithIds.put(R.id.comment_type, 3);
        sViewsWithIds.put(R.id.no, 4);
        sViewsWithIds.put(R.id.yes, 5);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public GroupDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private GroupDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two observable slots: 0 for the group and 1 for the view model.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[1]
            , (android.widget.RadioGroup) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            );
        this.code.setTag(null);
        this.groupClassName.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate bit and lies inside the 0x5 mask that executeBindings
                // tests.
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
        // 33 selects the group and 86 the view model; any other id returns false.
        if (33 == variableId) {
            setGroup((Group) variable);
        }
        else if (86 == variableId) {
            setViewModel((com.beltetro.infocenter.groups.GroupDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGroup(@Nullable Group Group) {
        // Observes the new group in slot 0 in place of any earlier one, so that its notifications
        // reach onChangeGroup.
        updateRegistration(0, Group);
        this.mGroup = Group;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.group);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.beltetro.infocenter.groups.GroupDetailsViewModel ViewModel) {
        // Stores the reference only: it sets no dirty bit and requests no rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGroup((Group) object, fieldId);
            case 1 :
                return onChangeViewModel((com.beltetro.infocenter.groups.GroupDetailsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGroup(Group Group, int fieldId) {
        switch (fieldId) {
            // Only a whole-object notification (fieldId 0) marks the group dirty. Notifications
            // for single properties return false and trigger no rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModel(com.beltetro.infocenter.groups.GroupDetailsViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Bit 0x2 lies outside the 0x5 mask, so this alone changes no view.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Group group = mGroup;
        java.lang.String groupAccessCode = null;
        java.lang.String groupName = null;

        // 0x5 is the group bit plus the invalidate bit; the viewModel bit 0x2 is left out.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null group clears both views. Example: access code "X7K2" and name "Biology"
                // put "X7K2" into code and "Biology" into groupClassName.
                if (group != null) {
                    // read group.accessCode
                    groupAccessCode = group.getAccessCode();
                    // read group.name
                    groupName = group.getName();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.code, groupAccessCode);
            // The name is written into an editable field, so each pass in which the group is dirty
            // replaces whatever the user has typed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.groupClassName, groupName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): group
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
