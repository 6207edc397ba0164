/*
 * Fills a student row by showing the Student's full name in the name text view. setStudent stores
 * the student and sets a dirty bit. executeBindings, which runs later, copies and clears the bits
 * under the lock and writes the name when the student changed or everything was invalidated. The
 * Student itself is not observed, so edits to the same object appear only after setStudent or
 * invalidateAll is called again.
 */
package com.beltetro.infocenter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;

public class WizardStudentItemBindingImpl extends WizardStudentItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 4 come from layout ids. Slot 0 (root) and slot 1 (name) are not listed here,
        // and the constructor clears the tags of those two.
        sViewsWithIds.put(R.id.student_layout, 2);
        sViewsWithIds.put(R.id.person_initial, 3);
        sViewsWithIds.put(R.id.pin_enable, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public WizardStudentItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the bindings array, covering indexes 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private WizardStudentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing is registered for observation, so onFieldChange has no cases
        // to handle.
        super(bindingComponent, root, 0
            , (com.beltetro.infocenter.ui.SMColorizedCircle) bindings[3]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.studentName.setTag(null);
        setRootTag(root);
        // Sets flag 0x2 so the first pass writes the name; if no student has been set yet, that
        // name is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only variable id 77 is taken. The value is cast to Student, so a non-null object of
        // another type throws ClassCastException.
        if (77 == variableId) {
            setStudent((com.beltetro.safearrivalservices.webapi.model.Student) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStudent(@Nullable com.beltetro.safearrivalservices.webapi.model.Student Student) {
        // Unlike a view model binding, no listener is registered on the Student; only the dirty
        // bit is set.
        this.mStudent = Student;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.student);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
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
        java.lang.String studentStudentFullName = null;

        // 0x3 is the student bit or the invalidate-all bit. A null student leaves the name null,
        // and that null is what gets passed to the text view.
        if ((dirtyFlags & 0x3L) != 0) {



                if (student != null) {
                    // read student.studentFullName
                    studentStudentFullName = student.getStudentFullName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.studentName, studentStudentFullName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): student
        flag 1 (0x2L): null
    flag mapping end*/
}
