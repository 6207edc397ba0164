/*
 * Declares the abstract binding for the sms_preference_item layout: five view references plus a
 * bindable NotificationPreference.NotificationType, with setNotiType left to a subclass. The
 * protected constructor only stores the views it is given. Each static inflate or bind overload
 * ends in ViewDataBinding.inflateInternal or bind with R.layout.sms_preference_item, using
 * DataBindingUtil.getDefaultComponent() when no component is supplied.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public abstract class SmsPreferenceItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout consentGroup;

  @NonNull
  public final SMRobotoTextView notiInfo;

  @NonNull
  public final SMRobotoTextViewBold notiName;

  @NonNull
  public final RelativeLayout smPreferenceItemLayout;

  /**
   * Typed as a ToggleButton, so it carries a checked state as well as its label.
   */
  @NonNull
  public final ToggleButton text;

  /**
   * Null until setNotiType is called on the concrete binding; getNotiType returns it unchanged.
   */
  @Bindable
  protected NotificationPreference.NotificationType mNotiType;

  /**
   * _localFieldCount goes unchanged to ViewDataBinding, which sizes its registry of observed
   * objects from it.
   */
  protected SmsPreferenceItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout consentGroup, SMRobotoTextView notiInfo, SMRobotoTextViewBold notiName,
      RelativeLayout smPreferenceItemLayout, ToggleButton text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.consentGroup = consentGroup;
    this.notiInfo = notiInfo;
    this.notiName = notiName;
    this.smPreferenceItemLayout = smPreferenceItemLayout;
    this.text = text;
  }

  @Nullable
  public NotificationPreference.NotificationType getNotiType() {
    return mNotiType;
  }

  public abstract void setNotiType(@Nullable NotificationPreference.NotificationType notiType);

  /**
   * attachToRoot follows LayoutInflater: when true, the inflated tree is added to root, which may
   * be null.
   */
  @NonNull
  public static SmsPreferenceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads take the component as a plain Object; the other overloads delegate
   * here with the default component.
   */
  @NonNull
  @Deprecated
  public static SmsPreferenceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SmsPreferenceItemBinding>inflateInternal(inflater, R.layout.sms_preference_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a
   * hierarchy.
   */
  @NonNull
  public static SmsPreferenceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmsPreferenceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SmsPreferenceItemBinding>inflateInternal(inflater, R.layout.sms_preference_item, null, false, component);
  }

  /**
   * Wraps an already inflated view, which is expected to be the root of an sms_preference_item
   * layout.
   */
  @NonNull
  public static SmsPreferenceItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmsPreferenceItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (SmsPreferenceItemBinding)bind(component, view, R.layout.sms_preference_item);
  }
}
