/*
 * Drives a student row: the student's full name goes into one text view, and a pin section is
 * shown or hidden from a flag on the PinSettingsViewModel. The view model is also registered as an
 * observable in local field 0. Its change notifications arrive through onFieldChange and
 * onChangeViewModel, which set dirty bits just as the setters do. executeBindings takes and clears
 * the bits under the lock and recomputes each output only when a bit it depends on is set: 0xa for
 * the name, 0xd for the visibility.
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
import com.beltetro.infocenter.attendance.pin.PinSettingsViewModel;
import com.beltetro.safearrivalservices.webapi.model.Student;

public class StudentItemBindingImpl extends StudentItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.student_layout, 3);
        sViewsWithIds.put(R.id.person_initial, 4);
        sViewsWithIds.put(R.id.pin_enable, 5);
        sViewsWithIds.put(R.id.pin, 6);
        sViewsWithIds.put(R.id.edit_pin, 7);
        sViewsWithIds.put(R.id.toggle_pin, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public StudentItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover indices 0 to 8; slots 1 and 2 are not in sViewsWithIds and hold
        // studentName and showPinLayout, as the casts below show.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private StudentItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable local field, which setViewModel uses through
        // updateRegistration(0, ...).
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[7]
            , (com.beltetro.infocenter.ui.SMColorizedCircle) bindings[4]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[6]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[1]
            , (android.widget.CheckBox) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.showPinLayout.setTag(null);
        this.studentName.setTag(null);
        setRootTag(root);
        // Sets only bit 0x8, which lies in both masks 0xa and 0xd, so the first bind writes the
        // name and the visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Two variable ids are accepted and an unknown id returns false; an object of the wrong
        // type for a known id fails at the cast.
        if (77 == variableId) {
            setStudent((Student) variable);
        }
        else if (86 == variableId) {
            setViewModel((PinSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStudent(@Nullable Student Student) {
        this.mStudent = Student;
        synchronized(this) {
            // Bit 0x2 is only in mask 0xa, so a new student rewrites the name but leaves the pin
            // visibility alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.student);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable PinSettingsViewModel viewModel) {
        // Registration comes first, so change callbacks from the new view model reach
        // onFieldChange under local field 0.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0 exists, and the cast matches the type setViewModel registers
                // there.
                return onChangeViewModel((PinSettingsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(PinSettingsViewModel ViewModel, int fieldId) {
        // Field id 0 is a whole-object change and sets the same bit as setViewModel; returning
        // true asks the base class to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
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
        com.beltetro.safearrivalservices.webapi.model.Student student = mStudent;
        com.beltetro.infocenter.attendance.pin.PinSettingsViewModel viewModel = mViewModel;
        java.lang.String studentStudentFullName = null;
        int viewModelFlatDataModelHasSAPinViewVISIBLEViewGONE = 0;
        boolean viewModelFlatDataModelHasSAPin = false;

        // 0xa is 0x8 | 0x2: an invalidate-all or a new student.
        if ((dirtyFlags & 0xaL) != 0) {



                if (student != null) {
                    // read student.getStudentFullName()
                    studentStudentFullName = student.getStudentFullName();
                }
        }
        // 0xd is 0x8 | 0x4 | 0x1: an invalidate-all, the observed field, or a new view model.
        // Example: a field change alone gives 0x4; 0x4 & 0xd is nonzero and 0x4 & 0xa is zero, so
        // only the visibility is reapplied.
        if ((dirtyFlags & 0xdL) != 0) {



                // With no view model the flag stays false, and the pin layout is hidden.
                if (viewModel != null) {
                    // read viewModel.isFlatDataModelHasSAPin()
                    viewModelFlatDataModelHasSAPin = viewModel.isFlatDataModelHasSAPin();
                }
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelFlatDataModelHasSAPin) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // GONE rather than INVISIBLE takes the pin layout out of the layout, so it uses no
                // space.
                viewModelFlatDataModelHasSAPinViewVISIBLEViewGONE = ((viewModelFlatDataModelHasSAPin) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.showPinLayout.setVisibility(viewModelFlatDataModelHasSAPinViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.studentName, studentStudentFullName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): student
        flag 2 (0x4L): viewModel.flatDataModelHasSAPin
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.flatDataModelHasSAPin ? View.VISIBLE : View.GONE
        flag 5 (0x20L): viewModel.flatDataModelHasSAPin ? View.VISIBLE : View.GONE
    flag mapping end*/
}
