/*
 * Shows or hides the PIN row of the settings footer and picks the footer text from a
 * PinSettingsViewModel. setViewModel and the view model's own change notices only set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under the
 * lock. It updates the footer text when mask 0xd is touched and the PIN row visibility when 0xb is
 * touched. editPin, pin and togglePin are located by id but get nothing bound.
 */
package com.beltetro.infocenter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.attendance.pin.PinSettingsViewModel;
import com.beltetro.infocenter.ui.SMRobotoTextView;

public class PinSettingsButtonFooterBindingImpl extends PinSettingsButtonFooterBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views found by id fill slots 3 to 5. Slots 0 to 2 hold the three views whose tags the
        // constructor clears.
        sViewsWithIds.put(R.id.pin, 3);
        sViewsWithIds.put(R.id.edit_pin, 4);
        sViewsWithIds.put(R.id.toggle_pin, 5);
    }

    public PinSettingsButtonFooterBindingImpl(DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PinSettingsButtonFooterBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slot 1 becomes showPinLayout and slot 2 footerText, the two views executeBindings writes
        // to. The 1 is the single observed slot used for the view model.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[4]
            , (SMRobotoTextView) bindings[2]
            , (SMRobotoTextView) bindings[3]
            , (LinearLayout) bindings[1]
            , (CheckBox) bindings[5]
            );
        this.buttonFooter.setTag(null);
        this.footerText.setTag(null);
        this.showPinLayout.setTag(null);
        setRootTag(root);
        // The first pass with a null view model hides the PIN row and shows the
        // pin_settings_footer_fdm text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 discards other pending bits. This loses nothing, because 0x8 lies
                // in both masks executeBindings checks.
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
            setViewModel((PinSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(PinSettingsViewModel ViewModel) {
        // Observes the new view model in slot 0 so its property changes are routed to
        // onFieldChange, replacing any earlier observed object.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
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
                return onChangeViewModel((PinSettingsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(PinSettingsViewModel ViewModel, int fieldId) {
        // Field id 0 sets bit 0x1 and refreshes both the text and the PIN row. Ids 40 and 41 set
        // the bits the flag mapping gives for guardianModelHasSAPin and hasGuardianDataModel, and
        // each of those refreshes one view.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 40) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Any other field id triggers no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The pending bits are read and zeroed in one locked step, so changes during the pass
            // are kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelGuardianModelHasSAPin = false;
        int viewModelGuardianModelHasSAPinViewVISIBLEViewGONE = 0;
        PinSettingsViewModel viewModel = mViewModel;
        String footerTextAndroidStringPinSettingsFooter = null;
        boolean viewModelHasGuardianDataModel = false;

        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xb is 0x8|0x2|0x1. Example: a change marked 0x2 passes 0xb but not 0xd (0x2 &
            // 0xd is 0), so only visibility is recomputed and the footer text is left as it was.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isGuardianModelHasSAPin()
                        viewModelGuardianModelHasSAPin = viewModel.isGuardianModelHasSAPin();
                    }
                if((dirtyFlags & 0xbL) != 0) {
                    if(viewModelGuardianModelHasSAPin) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // read viewModel.guardianModelHasSAPin ? View.VISIBLE : View.GONE
                viewModelGuardianModelHasSAPinViewVISIBLEViewGONE = viewModelGuardianModelHasSAPin ? 0 : 8;
            }
            // Mask 0xd is 0x8|0x4|0x1. A null view model leaves viewModelHasGuardianDataModel
            // false, which selects pin_settings_footer_fdm.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasGuardianDataModel
                        viewModelHasGuardianDataModel = viewModel.getHasGuardianDataModel();
                    }
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelHasGuardianDataModel) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // read viewModel.hasGuardianDataModel ? @string/pin_settings_footer : @string/pin_settings_footer_fdm
                footerTextAndroidStringPinSettingsFooter = footerText.getResources().getString(viewModelHasGuardianDataModel ? R.string.pin_settings_footer : R.string.pin_settings_footer_fdm);
            }
        }
        // Text and visibility are written after all reads, and only for the masks that matched, so
        // an unrelated change never resets the other view.
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.footerText, footerTextAndroidStringPinSettingsFooter);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            this.showPinLayout.setVisibility(viewModelGuardianModelHasSAPinViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.guardianModelHasSAPin
        flag 2 (0x4L): viewModel.hasGuardianDataModel
        flag 3 (0x8L): invalidate all
        flag 4 (0x10L): viewModel.guardianModelHasSAPin is false
        flag 5 (0x20L): viewModel.guardianModelHasSAPin is true
        flag 6 (0x40L): viewModel.hasGuardianDataModel is false
        flag 7 (0x80L): viewModel.hasGuardianDataModel is true
    flag mapping end*/
}
