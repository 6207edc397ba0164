/*
 * Connects a PhoneViewModel to the no-contacts screen. The view model supplies the cancel and next
 * click listeners, the masked phone text, and a validity flag that styles and enables the next
 * button, while edits to the phone field flow back into the model through an inverse listener.
 * Setters and the model's change callbacks only set bits in mDirtyFlags and request a rebind;
 * executeBindings then takes the bits and refreshes just the view groups whose masks they hit. The
 * text watcher is installed only on a full invalidation, which the constructor performs.
 */
package com.beltetro.infocenter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;

public class NocontactsViewLayoutBindingImpl extends NocontactsViewLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Views that have ids but no binding expression map to fixed slots 4 to 10. Slots 0 to 3
    // (root, phone edit text, cancel and next) are found by binding tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container, 4);
    sViewsWithIds.put(R.id.no_contacts_header_layout, 5);
    sViewsWithIds.put(R.id.paging_icon_one, 6);
    sViewsWithIds.put(R.id.paging_icon_two, 7);
    sViewsWithIds.put(R.id.paging_icon_three, 8);
    sViewsWithIds.put(R.id.linearLayout, 9);
    sViewsWithIds.put(R.id.call_icon, 10);
  }
  @NonNull
  private final android.widget.ScrollView mboundView0;
  // Pushes the edited phone text back into the view model
  private InverseBindingListener newPhoneEdittextandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Called on each change to the phone field's text once the watcher is installed; with a null
      // view model the typed text is not stored anywhere.
      java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(newPhoneEdittext);
      // localize variables for thread safety
      com.beltetro.infocenter.contacts.PhoneViewModel viewModel = mViewModel;
      boolean viewModelNotNull = false;

      viewModelNotNull = (viewModel) != (null);
      if (viewModelNotNull) {

        viewModel.setMaskedPhone(((java.lang.String) text));
      }
    }
  };

  public NocontactsViewLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eleven slots cover the four tagged views and the seven id-only views listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private NocontactsViewLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the count of observed objects: local field 0 is the view model.
    super(bindingComponent, root, 1
        , (com.beltetro.infocenter.ui.SMFontAwesomeTextView) bindings[10]
        , (android.widget.Button) bindings[2]
        , (android.widget.RelativeLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[9]
        , (com.beltetro.infocenter.ui.SMRobotoEditText) bindings[1]
        , (android.widget.Button) bindings[3]
        , (android.widget.LinearLayout) bindings[5]
        , (com.beltetro.infocenter.ui.SMColorizedCircle) bindings[6]
        , (com.beltetro.infocenter.ui.SMColorizedCircle) bindings[8]
        , (com.beltetro.infocenter.ui.SMColorizedCircle) bindings[7]
        );
    this.cancel.setTag(null);
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.newPhoneEdittext.setTag(null);
    this.next.setTag(null);
    setRootTag(root);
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
    // 86 is the binding id of viewModel
    if (86 == variableId) {
      setViewModel((com.beltetro.infocenter.contacts.PhoneViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.beltetro.infocenter.contacts.PhoneViewModel ViewModel) {
    // Moves the change listener from any previous model to this one, so later property changes on
    // it reach onFieldChange as local field 0.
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
        return onChangeViewModel((com.beltetro.infocenter.contacts.PhoneViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(com.beltetro.infocenter.contacts.PhoneViewModel ViewModel, int fieldId) {
    // Field id 0 marks the whole model as changed and sets the same bit as a new model. Ids 51 and
    // 46 set the masked phone bit 0x2 and the validity bit 0x4 from the flag mapping. Any other id
    // is ignored and reported as unhandled.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 51) {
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener viewModelOnNextClicked = null;
    android.graphics.drawable.Drawable nextBackground = null;
    // Reading mViewModel once keeps every read in this pass on the same model, even if
    // setViewModel runs meanwhile.
    com.beltetro.infocenter.contacts.PhoneViewModel viewModel = mViewModel;
    android.view.View.OnClickListener viewModelOnCancelClicked = null;
    boolean isValid = false;
    java.lang.String viewModelMaskedPhone = null;

    // 0xf is any of the four request bits. For example, a new model sets 0x1, which hits 0x9, 0xb
    // and 0xd, so the listeners, the text and the button state all refresh. A masked phone change
    // alone sets 0x2 and hits only 0xb.
    if ((dirtyFlags & 0xfL) != 0) {


        if ((dirtyFlags & 0x9L) != 0) {

                if (viewModel != null) {
                    // read viewModel.onNextClicked()
                    viewModelOnNextClicked = viewModel.onNextClicked();
                    // read viewModel.onCancelClicked()
                    viewModelOnCancelClicked = viewModel.onCancelClicked();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

                if (viewModel != null) {
                    // read viewModel.getMaskedPhone()
                    viewModelMaskedPhone = viewModel.getMaskedPhone();
                }
        }
        // With a null model isValid stays false, so the next button gets the disabled drawable and
        // is disabled.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.getIsValid()
                    isValid = viewModel.getIsValid();
                }
            if((dirtyFlags & 0xdL) != 0) {
                if(isValid) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // enabled or disabled background for the next button
                nextBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(next.getContext(), isValid ? R.drawable.picton_blue_shadow : R.drawable.picton_blue_disabled_shadow);
        }
    }
    if ((dirtyFlags & 0x9L) != 0) {

        // A null model sets null listeners here, which removes any earlier click handling from
        // both buttons.
        this.cancel.setOnClickListener(viewModelOnCancelClicked);
        this.next.setOnClickListener(viewModelOnNextClicked);
    }
    if ((dirtyFlags & 0xbL) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.newPhoneEdittext, viewModelMaskedPhone);
    }
    if ((dirtyFlags & 0x8L) != 0) {

        // Only the invalidateAll bit reaches here, so the watcher that feeds edits back to the
        // model is installed once per full invalidation, not on every model change.
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.newPhoneEdittext, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, newPhoneEdittextandroidTextAttrChanged);
    }
    if ((dirtyFlags & 0xdL) != 0) {

        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.next, nextBackground);
        // The enabled state follows the same isValid value as the background, so the two cannot
        // disagree.
        this.next.setEnabled(isValid);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): viewModel.maskedPhone
      flag 2 (0x4L): viewModel.isValid
      flag 3 (0x8L): invalidateAll
      flag 4 (0x10L): viewModel.isValid is false
      flag 5 (0x20L): viewModel.isValid is true
    flag mapping end*/
}
