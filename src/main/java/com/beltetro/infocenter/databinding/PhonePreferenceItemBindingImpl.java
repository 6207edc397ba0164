/*
 * Fills a phone preference row's name and info text views from the notification type. setNotiType
 * stores the value and sets dirty bit 0x1, invalidateAll sets 0x2, and each requests a rebind.
 * executeBindings takes and clears the bits and, when either is set, copies notiType.name and
 * notiType.info into the views.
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

public class PhonePreferenceItemBindingImpl extends PhonePreferenceItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slots 3 to 5 are views found by id; slots 0 to 2 (root, info text and name text) are found
    // by binding tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.consent_group, 3);
    sViewsWithIds.put(R.id.call, 4);
    sViewsWithIds.put(R.id.text, 5);
  }
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public PhonePreferenceItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots in total, matching the highest index 5 above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private PhonePreferenceItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed objects: the notification type is a plain value, so only setNotiType triggers
    // an update.
    super(bindingComponent, root, 0
        , (android.widget.ToggleButton) bindings[4]
        , (android.widget.LinearLayout) bindings[3]
        , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[2]
        , (com.beltetro.infocenter.ui.SMRobotoTextViewBold) bindings[1]
        , (android.widget.ToggleButton) bindings[5]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.notiInfo.setTag(null);
    this.notiName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replacing the all-ones initial value leaves only the invalidateAll bit, which is still
        // enough for the first pass to fill both views.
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
    // 56 is the binding id of notiType
    if (56 == variableId) {
      setNotiType((com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference.NotificationType) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setNotiType(@Nullable com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference.NotificationType NotiType) {
    this.mNotiType = NotiType;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.notiType);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always returns false, since nothing is registered for change notifications here.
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
    java.lang.String notiTypeInfo = null;
    // Read once so both text views come from the same object in this pass.
    com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference.NotificationType notiType = mNotiType;
    java.lang.String notiTypeName = null;

    if ((dirtyFlags & 0x3L) != 0) {


        // A null type leaves both strings null, and those nulls are what the views receive.
        if (notiType != null) {
            // read notiType.info
            notiTypeInfo = notiType.info;
            // read notiType.name
            notiTypeName = notiType.name;
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notiInfo, notiTypeInfo);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notiName, notiTypeName);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): notiType
      flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
