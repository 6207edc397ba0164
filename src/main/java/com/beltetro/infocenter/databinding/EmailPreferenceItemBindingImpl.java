/*
 * Writes a notification type's name and info strings into the two text views of a preference row.
 * The type is a plain variable and is not observed: no slot is registered and onFieldChange always
 * returns false. Because of this, only setNotiType or invalidateAll triggers a rebind, and later
 * changes to the same NotificationType object are not shown until one of them is called. Dirty
 * bits live in mDirtyFlags and are read and cleared while synchronized on this.
 */
package com.beltetro.infocenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

public class EmailPreferenceItemBindingImpl extends EmailPreferenceItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the email toggle has an id but no expression, so it gets slot 3. Slots 1 and 2 hold
        // notiName and notiInfo, which are found by tag.
        sViewsWithIds.put(R.id.email, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public EmailPreferenceItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private EmailPreferenceItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means this binding registers no observable objects.
        super(bindingComponent, root, 0
            , (android.widget.ToggleButton) bindings[3]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[2]
            , (com.beltetro.infocenter.ui.SMRobotoTextViewBold) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.notiInfo.setTag(null);
        this.notiName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate bit; it lies inside the 0x3 mask that executeBindings
                // tests.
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
        // 56 is the only variable id this binding accepts; any other id returns false.
        if (56 == variableId) {
            setNotiType((NotificationPreference.NotificationType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNotiType(@Nullable NotificationPreference.NotificationType NotiType) {
        // Only the reference is stored, with no updateRegistration, so changes inside the object
        // do not cause a rebind.
        this.mNotiType = NotiType;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.notiType);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable is ever registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NotificationPreference.NotificationType notiType = mNotiType;
        java.lang.String notiTypeInfo = null;
        java.lang.String notiTypeName = null;

        // 0x3 covers the notiType bit and the invalidate bit, and these are the only bits this
        // binding sets.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null type leaves both strings null, which clears both text views. Example: a
                // type with name "Grades" and info "Weekly" puts "Grades" into notiName and
                // "Weekly" into notiInfo.
                if (notiType != null) {
                    // read notiType.info
                    notiTypeInfo = notiType.info;
                    // read notiType.name
                    notiTypeName = notiType.name;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notiInfo, notiTypeInfo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notiName, notiTypeName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): notiType
        flag 1 (0x2L): null
    flag mapping end*/
}
