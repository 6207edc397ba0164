/*
 * Shows the body of a JobDetail.Sms in smsDetailText. setSms stores the message and sets bit 0x1
 * of mDirtyFlags, and invalidateAll sets bit 0x2. executeBindings, run by the framework after
 * requestRebind, copies and clears the flags under the lock, then writes sms.body, or null when no
 * message is set, into the text view.
 */
package com.beltetro.infocenter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenterservices.webapi.models.job.JobDetail;

public class SmsFragmentBindingImpl extends SmsFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // With no id-only views, the 2-slot bindings array holds just the root ScrollView in slot 0
    // and smsDetailText in slot 1.
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final ScrollView mboundView0;

  public SmsFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private SmsFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.beltetro.infocenter.ui.SMRobotoTextViewBold) bindings[1]
        );
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.smsDetailText.setTag(null);
    setRootTag(root);
    // All bits start set, so the first pass writes the text even if setSms is never called.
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
    // Only variable id 73 is accepted; any other id returns false.
    if (73 == variableId) {
      setSms((JobDetail.Sms) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSms(@Nullable JobDetail.Sms Sms) {
    this.mSms = Sms;
    synchronized(this) {
      // Bit 0x1 marks a new message; requestRebind defers the text update to executeBindings.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.sms);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.beltetro.infocenterservices.webapi.models.job.JobDetail.Sms sms = mSms;
    java.lang.String smsBody = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // A null message leaves smsBody null, which clears the text view.
        if (sms != null) {
          // read sms.body
          smsBody = sms.body;
        }
    }
    // Either the message bit or the refresh-all bit 0x2 rewrites the text.
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.smsDetailText, smsBody);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): sms
      flag 1 (0x2L): null
    flag mapping end*/
}
