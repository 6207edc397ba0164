/*
 * Binds a PhoneVerificationViewModel to a verification-code layout. The view model's code text
 * watcher is attached to the code EditText, and its isValid value both enables the verify button
 * and picks the button's background drawable. Setting the view model, or a property change it
 * reports, sets bits in mDirtyFlags and requests a rebind. executeBindings later takes and clears
 * those bits under the object lock and updates only the views whose inputs changed. The static
 * table maps layout ids to slots in the bindings array, and the constructor casts those slots into
 * the parent's view fields.
 */
package com.beltetro.infocenter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;

public class VerificationCodeViewLayoutBindingImpl extends VerificationCodeViewLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each entry pairs a layout id with its index in the bindings array. Indexes 0, 1 and 2
        // are not listed here; they are the root, the code EditText and the verify button, whose
        // tags the constructor clears.
        sViewsWithIds.put(R.id.verification_code_header_layout, 3);
        sViewsWithIds.put(R.id.verify_code_icon_imageview, 4);
        sViewsWithIds.put(R.id.paging_icon_one, 5);
        sViewsWithIds.put(R.id.paging_icon_two, 6);
        sViewsWithIds.put(R.id.paging_icon_three, 7);
        sViewsWithIds.put(R.id.linearLayout, 8);
        sViewsWithIds.put(R.id.verification_code_text_layout, 9);
        sViewsWithIds.put(R.id.verification_code_textview, 10);
        sViewsWithIds.put(R.id.resend_button, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public VerificationCodeViewLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array: one slot for each index from 0 to 11 used in the
        // constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private VerificationCodeViewLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 holds the view model that
        // setViewModel registers.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[8]
            , (com.beltetro.infocenter.ui.SMColorizedCircle) bindings[5]
            , (com.beltetro.infocenter.ui.SMColorizedCircle) bindings[7]
            , (com.beltetro.infocenter.ui.SMColorizedCircle) bindings[6]
            , (android.widget.Button) bindings[11]
            , (android.widget.EditText) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[10]
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The three views mapped without a layout-id entry have their tags reset to null once the
        // bindings array is built.
        this.mboundView0.setTag(null);
        this.verificationCodeEdittext.setTag(null);
        this.verifyButton.setTag(null);
        setRootTag(root);
        // Marks every input dirty, so the first executeBindings pass sets all bound views even
        // before any view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate-all bit. Both masks used in executeBindings, 0xb and 0xd,
                // contain it, so both binding groups run.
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
        // Only variable id 86 is accepted, and the value is cast to the phone verification view
        // model; any other id leaves everything unchanged and returns false.
        if (86 == variableId) {
            setViewModel((com.beltetro.infocenter.preferences.phoneverification.PhoneVerificationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.beltetro.infocenter.preferences.phoneverification.PhoneVerificationViewModel ViewModel) {
        // Registers this binding on the new view model in local slot 0, so that the model's
        // property changes arrive through onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 alone falls inside both masks 0xb and 0xd, so a new view model rebinds the
            // text watcher as well as the button state.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.beltetro.infocenter.preferences.phoneverification.PhoneVerificationViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps property ids from the view model to dirty bits: id 0 sets 0x1 (the same bit as a new
     * view model), 15 sets 0x2 and 46 sets 0x4, matching the flag mapping below. Any other id
     * returns false and requests no rebind.
     */
    private boolean onChangeViewModel(com.beltetro.infocenter.preferences.phoneverification.PhoneVerificationViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 15) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset inside the lock. A change that arrives while binding
            // is in progress therefore sets fresh bits for the next pass instead of being cleared.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.beltetro.infocenter.preferences.phoneverification.PhoneVerificationViewModel viewModel = mViewModel;
        boolean viewModelIsValid = false;
        android.text.TextWatcher viewModelCodeTextWatcher = null;
        android.graphics.drawable.Drawable verifyButtonAndroidDrawableVerifyButtonViewModelIsValidPictonBlueShadowVerifyButtonAndroidDrawablePictonBlueDisabledShadow = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xb is 0x1 | 0x2 | 0x8: the watcher is read again when the view model, its
            // codeTextWatcher or everything has changed.
            if ((dirtyFlags & 0xbL) != 0) {

                if (viewModel != null) {
                    // read viewModel.codeTextWatcher
                    viewModelCodeTextWatcher = viewModel.getCodeTextWatcher();
                }
            }
            // 0xd is 0x1 | 0x4 | 0x8. With a null view model, isValid stays false, so the button
            // ends up disabled with the disabled-shadow drawable.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.isValid
                    viewModelIsValid = viewModel.getIsValid();
                }
                if(viewModelIsValid) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }

                // read androidx.appcompat.content.res.AppCompatResources.getDrawable(verifyButton.getContext(), viewModelIsValid ? R.drawable.picton_blue_shadow : R.drawable.picton_blue_disabled_shadow)
                verifyButtonAndroidDrawableVerifyButtonViewModelIsValidPictonBlueShadowVerifyButtonAndroidDrawablePictonBlueDisabledShadow = androidx.appcompat.content.res.AppCompatResources.getDrawable(verifyButton.getContext(), viewModelIsValid ? R.drawable.picton_blue_shadow : R.drawable.picton_blue_disabled_shadow);
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // When the view model is null, a null watcher is passed to the adapter.
            com.beltetro.infocenter.attendance.pin.EditTextBindingAdapter.bindTextWatcher(this.verificationCodeEdittext, viewModelCodeTextWatcher);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.verifyButton.setEnabled(viewModelIsValid);
            // Enabled state and background are both taken from the same isValid value in the same
            // pass, so they cannot disagree.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.verifyButton, verifyButtonAndroidDrawableVerifyButtonViewModelIsValidPictonBlueShadowVerifyButtonAndroidDrawablePictonBlueDisabledShadow);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.codeTextWatcher
        flag 2 (0x4L): viewModel.isValid
        flag 3 (0x8L): null
    flag mapping end*/
}
