/*
 * Locates the container and student list views of the student list layout and keeps a
 * PinSettingsViewModel reference, but binds no view model values to them. Dirty bits are kept as
 * in the other bindings, yet executeBindings only clears them, so a bind pass changes no view.
 */
package com.beltetro.infocenter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.attendance.pin.PinSettingsViewModel;

public class PinSettingsStudentListBindingImpl extends PinSettingsStudentListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the list is found by id, at slot 1. Slot 0 is the root container, whose tag the
        // constructor clears.
        sViewsWithIds.put(R.id.student_list, 1);
    }

    public PinSettingsStudentListBindingImpl(DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PinSettingsStudentListBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[0]
            , (ListView) bindings[1]
            );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit here. Nothing reads it, so it only makes
                // hasPendingBindings report true until the next pass.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 64 is the only one this layout accepts; any other id returns false.
        if (64 == variableId) {
            setPinSettingsViewModel((PinSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPinSettingsViewModel(PinSettingsViewModel PinSettingsViewModel) {
        this.mPinSettingsViewModel = PinSettingsViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePinSettingsViewModel((PinSettingsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePinSettingsViewModel(PinSettingsViewModel PinSettingsViewModel,
            int fieldId) {
        // Field id 0 sets bit 0x1 and reports a change; any other id is ignored.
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
        // nothing is bound from the view model; only clear the pending flags
        synchronized(this) {
            // Clearing under the same lock the setters use means hasPendingBindings reports false
            // after this pass until a new bit is set.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): PinSettingsViewModel
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
