/*
 * Typed access to the email_preference_header layout: it holds its five views as final fields and
 * keeps the bound EmailPreferenceViewModel in a bindable field. The static inflate and bind
 * factories either inflate the layout or wrap a view that already exists, and each passes through
 * ViewDataBinding, which returns the concrete subclass for this layout. Reading the view model is
 * done here, while setting it is abstract so that the subclass can mark its bindings dirty and
 * schedule a rebind.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.preferences.contactpreferences.EmailPreferenceViewModel;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMRobotoTextView;

public abstract class EmailPreferenceHeaderBinding extends ViewDataBinding {
  @NonNull
  public final SMRobotoTextView email;

  @NonNull
  public final SMFontAwesomeTextView emailIcon;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final SMFontAwesomeTextView menuIcon;

  @NonNull
  public final SMRobotoTextView messagePref;

  /**
   * Only the subclass's setViewModel writes this field; it stays null until a view model is set,
   * and getViewModel returns it as is.
   */
  @Bindable
  protected EmailPreferenceViewModel mViewModel;

  /**
   * The local field count sets how many observable objects ViewDataBinding can track for this
   * binding; the callers pass in view references that are already resolved.
   */
  protected EmailPreferenceHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SMRobotoTextView email, SMFontAwesomeTextView emailIcon, RelativeLayout header,
      SMFontAwesomeTextView menuIcon, SMRobotoTextView messagePref) {
    super(_bindingComponent, _root, _localFieldCount);
    this.email = email;
    this.emailIcon = emailIcon;
    this.header = header;
    this.menuIcon = menuIcon;
    this.messagePref = messagePref;
  }

  public abstract void setViewModel(@Nullable EmailPreferenceViewModel viewModel);

  @Nullable
  public EmailPreferenceViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static EmailPreferenceHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent; the overload that takes an explicit component is
    // deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EmailPreferenceHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.email_preference_header; root and attachToRoot keep their usual
    // LayoutInflater meaning.
    return ViewDataBinding.<EmailPreferenceHeaderBinding>inflateInternal(inflater, R.layout.email_preference_header, root, attachToRoot, component);
  }

  @NonNull
  public static EmailPreferenceHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EmailPreferenceHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is not attached and gets no layout params from a
    // container.
    return ViewDataBinding.<EmailPreferenceHeaderBinding>inflateInternal(inflater, R.layout.email_preference_header, null, false, component);
  }

  @NonNull
  public static EmailPreferenceHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EmailPreferenceHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated; the cast holds only when that view came from the
    // email_preference_header layout.
    return (EmailPreferenceHeaderBinding)bind(component, view, R.layout.email_preference_header);
  }
}
