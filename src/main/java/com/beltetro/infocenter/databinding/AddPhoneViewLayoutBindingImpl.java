/*
 * Keeps the add-phone layout and an AddPhoneViewModel in step in both directions. A new model or a
 * reported property change sets a bit in mDirtyFlags and requests a rebind; executeBindings then
 * refreshes only the views whose bits are set. In the other direction, two InverseBindingListener
 * fields push the edited phone text and the toggle state back into the model. Those listeners are
 * attached to the views only on a full refresh, which the constructor starts through
 * invalidateAll.
 */
package com.beltetro.infocenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;

public class AddPhoneViewLayoutBindingImpl extends AddPhoneViewLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 5 to 12 of the bindings array come from view ids here; slots 0 to 4 hold the root and
     * the four tagged views: phone field, toggle, cancel and next.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.phone, 5);
        sViewsWithIds.put(R.id.call_icon, 6);
        sViewsWithIds.put(R.id.consent, 7);
        sViewsWithIds.put(R.id.consent_phone, 8);
        sViewsWithIds.put(R.id.paging_icon_one, 9);
        sViewsWithIds.put(R.id.paging_icon_two, 10);
        sViewsWithIds.put(R.id.paging_icon_three, 11);
        sViewsWithIds.put(R.id.add_phone_buttons_layout, 12);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener consentButtonandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getConsentGiven()
            //         is viewModel.setConsentGiven((boolean) callbackArg_0)
            boolean callbackArg_0 = consentButton.isChecked();
            // viewModel
            com.beltetro.infocenter.preferences.AddPhoneViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setConsentGiven(((boolean) callbackArg_0));
            }
        }
    };
    /**
     * Runs on each text change in the phone field and writes the text, as a String, into the model
     * through setMaskedPhone; a null model drops it.
     */
    private androidx.databinding.InverseBindingListener newPhoneEdittextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getMaskedPhone()
            //         is viewModel.setMaskedPhone((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(newPhoneEdittext);
            // viewModel
            com.beltetro.infocenter.preferences.AddPhoneViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {






                viewModel.setMaskedPhone(((java.lang.String) callbackArg_0));
            }
        }
    };

    public AddPhoneViewLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots cover indices 0 to 12, the highest being the buttons layout read by the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private AddPhoneViewLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[12]
            , (com.beltetro.infocenter.ui.SMFontAwesomeTextView) bindings[6]
            , (android.widget.Button) bindings[3]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ToggleButton) bindings[2]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[8]
            , (com.beltetro.infocenter.ui.SMRobotoEditText) bindings[1]
            , (android.widget.Button) bindings[4]
            , (com.beltetro.infocenter.ui.SMColorizedCircle) bindings[9]
            , (com.beltetro.infocenter.ui.SMColorizedCircle) bindings[11]
            , (com.beltetro.infocenter.ui.SMColorizedCircle) bindings[10]
            , (android.widget.RelativeLayout) bindings[5]
            );
        this.cancelButton.setTag(null);
        this.consentButton.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.newPhoneEdittext.setTag(null);
        this.nextButton.setTag(null);
        setRootTag(root);
        // Sets flag 0x10 alone, which on the first pass both attaches the inverse listeners and
        // refreshes every model-backed view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        // Only id 86 is accepted; any other returns false and leaves the binding as it was.
        boolean variableSet = true;
        // 86: binding id of viewModel
        if (86 == variableId) {
            setViewModel((com.beltetro.infocenter.preferences.AddPhoneViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.beltetro.infocenter.preferences.AddPhoneViewModel ViewModel) {
        // Registers the model in observed slot 0, so its property callbacks come back through
        // onFieldChange.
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
                return onChangeViewModel((com.beltetro.infocenter.preferences.AddPhoneViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property id into its own dirty bit and returns true so a rebind is requested; an
     * unlisted id returns false and changes nothing. For example, fieldId 51 sets 0x2, and the
     * next pass rewrites only the phone text.
     */
    private boolean onChangeViewModel(com.beltetro.infocenter.preferences.AddPhoneViewModel viewModel, int fieldId) {
        // 0: any property changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 51: maskedPhone
        else if (fieldId == 51) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // 17: consentGiven
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // 46: isValid
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock lets changes that arrive mid-pass set new bits for a
        // later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the model once into a local, so a model swapped during this pass is handled by the
        // pass its setter requests.
        com.beltetro.infocenter.preferences.AddPhoneViewModel viewModel = mViewModel;
        android.view.View.OnClickListener androidViewViewOnClickListenerCancelClickedViewModel = null;
        boolean viewModelConsentGiven = false;
        java.lang.String viewModelMaskedPhone = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerOnNextClicked = null;
        android.graphics.drawable.Drawable viewModelIsValidNextButtonAndroidDrawableNextButtonEnableDrawable = null;
        boolean viewModelIsValid = false;

        // 0x1f covers bits 0 to 4; each inner mask adds 0x1 and 0x10 to one property bit, so a new
        // model or a full refresh rereads every value.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: fieldId 46 sets 0x8, and 0x8 & 0x19 is nonzero, so isValid is read and the
            // background recomputed; the other groups skip because 0x8 misses 0x11, 0x13 and 0x15.
            if ((dirtyFlags & 0x19L) != 0) {
                    // A null model leaves viewModelIsValid false, so the button gets the disabled
                    // background and is disabled.
                    if (viewModel != null) {
                        // read viewModel.getIsValid()
                        viewModelIsValid = viewModel.getIsValid();
                    }
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelIsValid) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read viewModelIsValid ? @drawable/picton_blue_shadow : @drawable/picton_blue_disabled_shadow
                    viewModelIsValidNextButtonAndroidDrawableNextButtonEnableDrawable = ((viewModelIsValid) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(nextButton.getContext(), R.drawable.picton_blue_shadow)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(nextButton.getContext(), R.drawable.picton_blue_disabled_shadow)));
            }
            if ((dirtyFlags & 0x11L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.onCancelClicked()
                        androidViewViewOnClickListenerCancelClickedViewModel = viewModel.onCancelClicked();
                        // read viewModel.onNextClicked()
                        androidViewViewOnClickListenerOnNextClicked = viewModel.onNextClicked();
                    }
            }
            if ((dirtyFlags & 0x13L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getMaskedPhone()
                        viewModelMaskedPhone = viewModel.getMaskedPhone();
                    }
            }
            if ((dirtyFlags & 0x15L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getConsentGiven()
                        viewModelConsentGiven = viewModel.getConsentGiven();
                    }
            }
        }
        // Listeners are reread on a new model or full refresh; a null model clears both.
        if ((dirtyFlags & 0x11L) != 0) {

            this.cancelButton.setOnClickListener(androidViewViewOnClickListenerCancelClickedViewModel);
            this.nextButton.setOnClickListener(androidViewViewOnClickListenerOnNextClicked);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Sets the toggle from consentGiven; a null model leaves it false, so the toggle is
            // unchecked.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.consentButton, viewModelConsentGiven);
        }
        // Only a full refresh installs the two inverse listeners; a new model does not reinstall
        // them, since they read mViewModel each time they fire.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.consentButton, (androidx.databinding.adapters.CompoundButtonBindingAdapter.OnCheckedChanged)null, consentButtonandroidCheckedAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.newPhoneEdittext, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, newPhoneEdittextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.newPhoneEdittext, viewModelMaskedPhone);
        }
        // Background and enabled state both come from the same isValid read, so the next button
        // looks enabled exactly when it is enabled.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.nextButton, viewModelIsValidNextButtonAndroidDrawableNextButtonEnableDrawable);
            this.nextButton.setEnabled(viewModelIsValid);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.maskedPhone
        flag 2 (0x4L): viewModel.consentGiven
        flag 3 (0x8L): viewModel.isValid
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.isValid ? @drawable/picton_blue_shadow : @drawable/picton_blue_disabled_shadow
        flag 6 (0x40L): viewModel.isValid ? @drawable/picton_blue_shadow : @drawable/picton_blue_disabled_shadow
    flag mapping end*/
}
