/*
 * Connects the add-email layout to an AddEmailViewModel. Setting a model, or a change the model
 * reports, sets bits in mDirtyFlags and requests a rebind; executeBindings later clears those bits
 * and copies the model's save and cancel click listeners onto the two buttons. The constructor
 * maps the view tree into fields, clears binding tags and forces a first pass through
 * invalidateAll. Methods touch mDirtyFlags only inside synchronized(this).
 */
package com.beltetro.infocenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;

public class AddEmailViewLayoutBindingImpl extends AddEmailViewLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots of the bindings array; slots 0 to 2, the root, save and cancel, are
     * not listed here and are filled from their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.email, 3);
        sViewsWithIds.put(R.id.email_icon, 4);
        sViewsWithIds.put(R.id.add_email, 5);
        sViewsWithIds.put(R.id.blue_bar, 6);
        sViewsWithIds.put(R.id.add_email_buttons_layout, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public AddEmailViewLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AddEmailViewLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.beltetro.infocenter.ui.SMRobotoEditText) bindings[5]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.view.View) bindings[6]
            , (android.widget.Button) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.beltetro.infocenter.ui.SMFontAwesomeTextView) bindings[4]
            , (android.widget.Button) bindings[1]
            );
        // Clears the binding tags once the views are captured; setRootTag then records this
        // binding on the root view so it can be looked up from that view.
        this.cancel.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.save.setTag(null);
        setRootTag(root);
        // Sets flag 1 alone, so the first executeBindings passes its 0x3 check even before any
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than 3 so a caller can tell this layout does not use that
        // variable.
        boolean variableSet = true;
        // 3: binding id of addEmailViewModel
        if (3 == variableId) {
            setAddEmailViewModel((com.beltetro.infocenter.preferences.AddEmailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAddEmailViewModel(@Nullable com.beltetro.infocenter.preferences.AddEmailViewModel AddEmailViewModel) {
        // Registers the new model in observed slot 0, replacing any earlier one, so its change
        // callbacks arrive at onFieldChange with localFieldId 0.
        updateRegistration(0, AddEmailViewModel);
        this.mAddEmailViewModel = AddEmailViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(BR.addEmailViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAddEmailViewModel((com.beltetro.infocenter.preferences.AddEmailViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the model dirty and returns true, which leads to a rebind; a change
     * reported for a single property returns false and is ignored.
     */
    private boolean onChangeAddEmailViewModel(com.beltetro.infocenter.preferences.AddEmailViewModel AddEmailViewModel, int fieldId) {
        // 0: any property changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags in one locked step, so a change that arrives during binding
        // sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.beltetro.infocenter.preferences.AddEmailViewModel addEmailViewModel = mAddEmailViewModel;
        android.view.View.OnClickListener androidViewViewOnClickListenerCancelClickedGetAddEmailViewModel = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerOnSaveClicked = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model both listeners stay null, so the buttons lose any click
                // listener set earlier.
                if (addEmailViewModel != null) {
                    // read addEmailViewModel.getOnCancelClicked()
                    androidViewViewOnClickListenerCancelClickedGetAddEmailViewModel = addEmailViewModel.getOnCancelClicked();
                    // read addEmailViewModel.getOnSaveClicked()
                    androidViewViewOnClickListenerOnSaveClicked = addEmailViewModel.getOnSaveClicked();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.cancel.setOnClickListener(androidViewViewOnClickListenerCancelClickedGetAddEmailViewModel);
            this.save.setOnClickListener(androidViewViewOnClickListenerOnSaveClicked);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): addEmailViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
