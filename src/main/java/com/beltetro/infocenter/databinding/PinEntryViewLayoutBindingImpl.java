/*
 * Applies a PinViewModel to the PIN entry views: cancel and save click listeners, the PIN text
 * watcher, and the save button's background and enabled state. Setters and change callbacks only
 * record which inputs changed, as bits in mDirtyFlags, and then request a rebind. executeBindings
 * later takes and clears those bits under the object lock and refreshes just the view groups whose
 * mask they touch. The view model is observed through local field slot 0, so its property change
 * notices arrive in onFieldChange and feed the same bits.
 */
package com.beltetro.infocenter.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.attendance.pin.EditTextBindingAdapter;
import com.beltetro.infocenter.attendance.pin.PinViewModel;
import com.beltetro.infocenter.ui.SMRobotoTextView;

public class PinEntryViewLayoutBindingImpl extends PinEntryViewLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps view ids to slots in the bindings array. Slots 0 to 3 are not listed here; they
        // hold the four views whose tags the constructor clears.
        sViewsWithIds.put(R.id.pin_code_header_layout, 4);
        sViewsWithIds.put(R.id.pin_code_icon_imageview, 5);
        sViewsWithIds.put(R.id.linearLayout, 6);
        sViewsWithIds.put(R.id.pin_text_layout, 7);
        sViewsWithIds.put(R.id.pin_code_textview, 8);
    }

    public PinEntryViewLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Collects the layout's views into a nine-slot array, matching indices 0 to 8 read by the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PinEntryViewLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed objects, matching slot 0 used by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 1
            , (Button) bindings[2]
            , (RelativeLayout) bindings[0]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[4]
            , (ImageView) bindings[5]
            , (SMRobotoTextView) bindings[8]
            , (EditText) bindings[1]
            , (LinearLayout) bindings[7]
            , (Button) bindings[3]
            );
        // Clears the tags of the four views taken from slots 0 to 3 once they are captured.
        this.cancelButton.setTag(null);
        this.container.setTag(null);
        this.pinEdittext.setTag(null);
        this.saveButton.setTag(null);
        setRootTag(root);
        // Schedules a first full bind even if no view model is ever set. That bind leaves both
        // click listeners and the text watcher null, and disables the save button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than adds to any pending bits. Because 0x8 is in every mask
                // executeBindings tests, all view groups are refreshed anyway.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (86 == variableId) {
            setViewModel((PinViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(PinViewModel ViewModel) {
        // Moves observation in slot 0 to the new view model, so its later change notices reach
        // onFieldChange. A null argument leaves slot 0 with nothing observed.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that its viewModel property changed, then asks for
        // executeBindings to run.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed slot; changes for any other slot return false and cause no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((PinViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(PinViewModel ViewModel, int fieldId) {
        // Field id 0 sets bit 0x1, which all three masks in executeBindings include, so everything
        // is refreshed. Ids 65 and 46 set the bits the flag mapping lists for pinTextWatcher and
        // isValid.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 65) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // A false return means a property change with any other field id triggers no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the pending bits in one locked step. A change that arrives while views
        // are being updated then sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsValid = false;
        TextWatcher viewModelPinTextWatcher = null;
        PinViewModel viewModel = mViewModel;
        Drawable saveButtonBackground = null;
        View.OnClickListener viewModelOnCancelClicked = null;
        View.OnClickListener viewModelOnSaveClicked = null;

        // 0xf covers bits 0 to 3. Inside, 0xb is 0x8|0x2|0x1, 0xd is 0x8|0x4|0x1 and 0x9 is
        // 0x8|0x1. Example: a change that only sets 0x4 passes 0xd but not 0xb or 0x9, so just the
        // save button's look and enabled state are refreshed.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xbL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pinTextWatcher
                        viewModelPinTextWatcher = viewModel.getPinTextWatcher();
                    }
            }
            // If viewModel is null, viewModelIsValid stays false, which selects the disabled
            // drawable and disables the button.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isValid
                        viewModelIsValid = viewModel.getIsValid();
                    }
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelIsValid) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // save button background follows viewModel.isValid
                saveButtonBackground = (viewModelIsValid)
                    ? AppCompatResources.getDrawable(saveButton.getContext(), R.drawable.picton_blue_shadow)
                    : AppCompatResources.getDrawable(saveButton.getContext(), R.drawable.picton_blue_disabled_shadow);
            }
            // Both listeners are read under the same mask, so they are always replaced as a pair.
            // With a null view model both stay null and the buttons are left without listeners.
            if ((dirtyFlags & 0x9L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onCancelClicked()
                        viewModelOnCancelClicked = viewModel.onCancelClicked();
                        // read viewModel.onSaveClicked()
                        viewModelOnSaveClicked = viewModel.onSaveClicked();
                    }
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.cancelButton.setOnClickListener(viewModelOnCancelClicked);
            this.saveButton.setOnClickListener(viewModelOnSaveClicked);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Receives null when there is no view model.
            EditTextBindingAdapter.bindTextWatcher(this.pinEdittext, viewModelPinTextWatcher);
        }
        // Background and enabled state come from the same isValid read, so after a pass they
        // always agree.
        if ((dirtyFlags & 0xdL) != 0) {

            ViewBindingAdapter.setBackground(this.saveButton, saveButtonBackground);
            this.saveButton.setEnabled(viewModelIsValid);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.pinTextWatcher
        flag 2 (0x4L): viewModel.isValid
        flag 3 (0x8L): invalidate all
        flag 4 (0x10L): viewModel.isValid is false
        flag 5 (0x20L): viewModel.isValid is true
    flag mapping end*/
}
