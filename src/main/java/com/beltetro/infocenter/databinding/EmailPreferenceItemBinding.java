/*
 * Typed access to the email_preference_item layout: it holds the toggle button and the two text
 * views, and it keeps a bindable NotificationPreference.NotificationType. The static inflate and
 * bind factories either inflate the layout or wrap a view that already exists, and ViewDataBinding
 * returns the concrete subclass for this layout. Reading the notification type is done here, while
 * setting it is abstract so that the subclass can schedule the rebind that writes the type's
 * texts.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public abstract class EmailPreferenceItemBinding extends ViewDataBinding {
  @NonNull
  public final ToggleButton email;

  @NonNull
  public final SMRobotoTextView notiInfo;

  @NonNull
  public final SMRobotoTextViewBold notiName;

  /**
   * Only the subclass's setNotiType writes this field; it is null until set.
   */
  @Bindable
  protected NotificationPreference.NotificationType mNotiType;

  /**
   * The local field count tells ViewDataBinding how many observable objects this binding may
   * register; the view references arrive already resolved.
   */
  protected EmailPreferenceItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToggleButton email, SMRobotoTextView notiInfo, SMRobotoTextViewBold notiName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.email = email;
    this.notiInfo = notiInfo;
    this.notiName = notiName;
  }

  /**
   * Callers set the type through this method rather than the field, so the change is marked dirty
   * and the views update.
   */
  public abstract void setNotiType(@Nullable NotificationPreference.NotificationType notiType);

  @Nullable
  public NotificationPreference.NotificationType getNotiType() {
    return mNotiType;
  }

  @NonNull
  public static EmailPreferenceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, the path that is not deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EmailPreferenceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.email_preference_item; root and attachToRoot keep their LayoutInflater
    // meaning.
    return ViewDataBinding.<EmailPreferenceItemBinding>inflateInternal(inflater, R.layout.email_preference_item, root, attachToRoot, component);
  }

  @NonNull
  public static EmailPreferenceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EmailPreferenceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the item is not attached and gets no layout params from a
    // container.
    return ViewDataBinding.<EmailPreferenceItemBinding>inflateInternal(inflater, R.layout.email_preference_item, null, false, component);
  }

  @NonNull
  public static EmailPreferenceItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EmailPreferenceItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated; the cast holds only for a view from
    // email_preference_item.
    return (EmailPreferenceItemBinding)bind(component, view, R.layout.email_preference_item);
  }
}
