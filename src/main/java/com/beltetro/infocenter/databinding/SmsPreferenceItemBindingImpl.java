/*
 * Binds one notification-type row by copying the info and name strings of the single NotiType
 * variable into two text views. Setting the variable or calling invalidateAll sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * lock and writes text only when a bit in 0x3 is set. No observable object is registered, so a
 * change inside a NotificationType object shows up only after setNotiType or invalidateAll is
 * called again.
 */
package com.beltetro.infocenter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

public class SmsPreferenceItemBindingImpl extends SmsPreferenceItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.sm_preference_item_layout, 3);
        sViewsWithIds.put(R.id.consent_group, 4);
        sViewsWithIds.put(R.id.text, 5);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public SmsPreferenceItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 6 is one more than the highest index used, which is 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SmsPreferenceItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed on reserves no observable local fields, which is why onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[2]
            , (com.beltetro.infocenter.ui.SMRobotoTextViewBold) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ToggleButton) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.notiInfo.setTag(null);
        this.notiName.setTag(null);
        setRootTag(root);
        // Starts from the invalidate-all bit so the first executeBindings fills both text views
        // even before any type is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops the all-ones start value; 0x2 alone is enough
                // because executeBindings tests the mask 0x3.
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
        // Only one variable id is accepted; any other returns false and leaves the binding
        // unchanged.
        if (56 == variableId) {
            setNotiType((NotificationPreference.NotificationType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNotiType(@Nullable NotificationPreference.NotificationType NotiType) {
        this.mNotiType = NotiType;
        synchronized(this) {
            // Marks bit 0x1 under the same lock executeBindings reads with, so a set that races a
            // pending bind is either consumed by it or left for the next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.notiType);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means a setter that runs afterwards
        // sets fresh bits and gets its own rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String notiTypeInfo = null;
        com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference.NotificationType notiType = mNotiType;
        java.lang.String notiTypeName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null type both strings stay null, and null is passed to both text views.
                if (notiType != null) {
                    // read notiType.info
                    notiTypeInfo = notiType.info;
                    // read notiType.name
                    notiTypeName = notiType.name;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: after setNotiType alone dirtyFlags is 0x1, and 0x1 & 0x3 is nonzero, so
            // both texts are written; with flags 0 nothing is touched.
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
