/*
 * Keeps the message preference screen in two-way step with a MessagePreferencesViewModel.
 * setViewModel registers the model as local field 0, and each change notification it sends sets
 * one dirty bit. executeBindings then reads only the properties behind the set bits and applies
 * the info texts and the visibility of the phone, SMS and email layouts. The reverse direction
 * runs through two InverseBindingListeners that copy the info and detail text back into the model;
 * they are attached on a full invalidation. Dirty bits are changed only inside blocks synchronized
 * on this binding, so bits set while a pass runs are kept for the next pass.
 */
package com.beltetro.infocenter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.preferences.messagepreferences.MessagePreferencesViewModel;

public class MessagePreferenceBindingImpl extends MessagePreferenceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no includes. Slot 0 is the root, slots 1 to 5 are found by their binding tags,
        // and slots 6 to 18 are found by the ids below.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 6);
        sViewsWithIds.put(R.id.divider, 7);
        sViewsWithIds.put(R.id.call_icon, 8);
        sViewsWithIds.put(R.id.call, 9);
        sViewsWithIds.put(R.id.call_list, 10);
        sViewsWithIds.put(R.id.divider1, 11);
        sViewsWithIds.put(R.id.sms_icon, 12);
        sViewsWithIds.put(R.id.sms, 13);
        sViewsWithIds.put(R.id.sms_list, 14);
        sViewsWithIds.put(R.id.divider2, 15);
        sViewsWithIds.put(R.id.email_icon, 16);
        sViewsWithIds.put(R.id.email, 17);
        sViewsWithIds.put(R.id.email_list, 18);
    }

    // views
    @NonNull
    private final ScrollView mboundView0;
    /**
     * Runs when the info text changes: it reads the text shown and stores it through setInfoName.
     * With no view model set, the edit is not written anywhere.
     */
    private InverseBindingListener infoandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // viewModel.setInfoName(text of info)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(info);
            com.beltetro.infocenter.preferences.messagepreferences.MessagePreferencesViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModel.setInfoName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Works like the info listener, but reads infoDetail and writes through setInfoDetail.
     */
    private InverseBindingListener infoDetailandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // viewModel.setInfoDetail(text of infoDetail)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(infoDetail);
            com.beltetro.infocenter.preferences.messagepreferences.MessagePreferencesViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModel.setInfoDetail(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    // Dirty bits: 0x1 viewModel, 0x2 infoName, 0x4 infoDetail, 0x8 phoneVisible,
    // 0x10 smsVisible, 0x20 emailVisible, 0x40 text watchers
    private long mDirtyFlags = -1L;

    public MessagePreferenceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private MessagePreferenceBindingImpl(final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings) {
        // Tracks one local field, the view model. The slot indices must match sViewsWithIds and
        // the tagged views; for example, slot 1 is info and slot 5 is emailLayout.
        super(bindingComponent, root, 1
                , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[9]
                , (com.beltetro.infocenter.ui.SMFontAwesomeTextView) bindings[8]
                , (com.beltetro.infocenter.ui.SMListView) bindings[10]
                , (android.view.View) bindings[7]
                , (android.view.View) bindings[11]
                , (android.view.View) bindings[15]
                , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[17]
                , (com.beltetro.infocenter.ui.SMFontAwesomeTextView) bindings[16]
                , (android.widget.RelativeLayout) bindings[5]
                , (com.beltetro.infocenter.ui.SMListView) bindings[18]
                , (android.widget.RelativeLayout) bindings[6]
                , (com.beltetro.infocenter.ui.SMRobotoTextViewBold) bindings[1]
                , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[2]
                , (android.widget.RelativeLayout) bindings[3]
                , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[13]
                , (com.beltetro.infocenter.ui.SMFontAwesomeTextView) bindings[12]
                , (android.widget.RelativeLayout) bindings[4]
                , (com.beltetro.infocenter.ui.SMListView) bindings[14]
        );
        // Clears the binding tags of the root and the five tagged views now that fields hold them.
        this.emailLayout.setTag(null);
        this.info.setTag(null);
        this.infoDetail.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.phoneLayout.setTag(null);
        this.smsLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the watcher bit is set, yet every mask in executeBindings includes 0x40. A full
            // invalidation therefore refreshes all five views and attaches the watchers.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only this variable id is accepted. Other ids return false without touching the model.
        if (86 == variableId) {
            setViewModel((MessagePreferencesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MessagePreferencesViewModel ViewModel) {
        // Moves the local field 0 registration to the new model, so notifications from the
        // previous model no longer reach onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1 is in every mask, so swapping the model rereads all of its properties.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((MessagePreferencesViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 marks the whole model changed, while each other recognised id marks one property,
     * so only the matching view is refreshed. Unknown ids return false and schedule nothing.
     */
    private boolean onChangeViewModel(MessagePreferencesViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 45) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 44) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 74) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a notification that arrives during the pass
        // sets a bit for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int phoneVisibleInt = 0;
        int smsVisibleInt = 0;
        int emailVisibleInt = 0;
        java.lang.String viewModelInfoName = null;
        java.lang.String viewModelInfoDetail = null;
        com.beltetro.infocenter.preferences.messagepreferences.MessagePreferencesViewModel viewModel = mViewModel;

        // 0x7f covers every bit, and each inner mask is the property's own bit plus 0x1 and 0x40.
        // Example: an infoName change sets 0x2, so only 0x43 matches; only info's text is read and
        // set, and the layout visibilities stay as they are.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                // With no view model, each visibility stays 0, which is View.VISIBLE, and both
                // texts stay null.
                if (viewModel != null) {
                    // read viewModel.emailVisible
                    emailVisibleInt = viewModel.getEmailVisible();
                }
            }
            if ((dirtyFlags & 0x49L) != 0) {
                if (viewModel != null) {
                    // read viewModel.phoneVisible
                    phoneVisibleInt = viewModel.getPhoneVisible();
                }
            }
            if ((dirtyFlags & 0x43L) != 0) {
                if (viewModel != null) {
                    // read viewModel.infoName
                    viewModelInfoName = viewModel.getInfoName();
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                if (viewModel != null) {
                    // read viewModel.smsVisible
                    smsVisibleInt = viewModel.getSmsVisible();
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (viewModel != null) {
                    // read viewModel.infoDetail
                    viewModelInfoDetail = viewModel.getInfoDetail();
                }
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The getters' int results go straight to setVisibility, so they must be View
            // visibility constants.
            this.emailLayout.setVisibility(emailVisibleInt);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            // The binding adapters' setText skips text equal to what is already shown. A value
            // written back by the watcher therefore does not set off another update.
            TextViewBindingAdapter.setText(this.info, viewModelInfoName);
        }
        // Only the inverse listener is passed, with the other callbacks null, and it is attached
        // only when the full-invalidation bit is set, not on every property change.
        if ((dirtyFlags & 0x40L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.info, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, infoandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.infoDetail, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, infoDetailandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            TextViewBindingAdapter.setText(this.infoDetail, viewModelInfoDetail);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            this.phoneLayout.setVisibility(phoneVisibleInt);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            this.smsLayout.setVisibility(smsVisibleInt);
        }
    }
}
