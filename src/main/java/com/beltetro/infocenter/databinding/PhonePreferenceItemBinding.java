/*
 * Declares the binding for one phone_preference_item row: five views as public fields and a
 * nullable notification type variable whose setter the concrete subclass implements. The inflate
 * methods create the row from its layout, and bind wraps an existing row view. The component-less
 * overloads pass the library default to the others.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

public abstract class PhonePreferenceItemBinding extends ViewDataBinding {
  /**
   * The toggle buttons call and text, and consentGroup, are exposed for callers to wire; the
   * subclass gives them no data binding.
   */
  @NonNull
  public final ToggleButton call;

  @NonNull
  public final LinearLayout consentGroup;

  @NonNull
  public final SMRobotoTextView notiInfo;

  @NonNull
  public final SMRobotoTextViewBold notiName;

  @NonNull
  public final ToggleButton text;

  /**
   * Stores the type last passed to setNotiType; the subclass reads its name and info fields into
   * the two text views.
   */
  @Bindable
  protected NotificationPreference.NotificationType mNotiType;

  protected PhonePreferenceItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToggleButton call, LinearLayout consentGroup, SMRobotoTextView notiInfo,
      SMRobotoTextViewBold notiName, ToggleButton text) {
    // Passes the observed-object count through; the subclass passes zero because the notification
    // type is not observed for changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.call = call;
    this.consentGroup = consentGroup;
    this.notiInfo = notiInfo;
    this.notiName = notiName;
    this.text = text;
  }

  public abstract void setNotiType(@Nullable NotificationPreference.NotificationType notiType);

  @Nullable
  public NotificationPreference.NotificationType getNotiType() {
    return mNotiType;
  }

  @NonNull
  public static PhonePreferenceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static PhonePreferenceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates phone_preference_item under the given parent, which supplies layout parameters;
    // attachToRoot decides whether the row is added to it.
    return ViewDataBinding.<PhonePreferenceItemBinding>inflateInternal(inflater, R.layout.phone_preference_item, root, attachToRoot, component);
  }

  @NonNull
  public static PhonePreferenceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static PhonePreferenceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row is created detached.
    return ViewDataBinding.<PhonePreferenceItemBinding>inflateInternal(inflater, R.layout.phone_preference_item, null, false, component);
  }

  public static PhonePreferenceItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static PhonePreferenceItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a phone_preference_item layout.
    return (PhonePreferenceItemBinding)bind(component, view, R.layout.phone_preference_item);
  }
}
