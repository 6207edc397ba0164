/*
 * Gives typed access to the views of the add-email layout and to the AddEmailViewModel bound to
 * it. The static inflate and bind methods create or attach a binding for
 * R.layout.add_email_view_layout. A subclass such as AddEmailViewLayoutBindingImpl fills these
 * final view fields once at construction and implements setAddEmailViewModel, so the model can be
 * replaced at any time while the views stay fixed.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.preferences.AddEmailViewModel;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMRobotoEditText;

public abstract class AddEmailViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final SMRobotoEditText addEmail;

  @NonNull
  public final RelativeLayout addEmailButtonsLayout;

  @NonNull
  public final View blueBar;

  @NonNull
  public final Button cancel;

  @NonNull
  public final RelativeLayout email;

  @NonNull
  public final SMFontAwesomeTextView emailIcon;

  @NonNull
  public final Button save;

  /**
   * Holds the last model passed to setAddEmailViewModel; it is null until one is set, and
   * getAddEmailViewModel returns it unchanged.
   */
  @Bindable
  protected AddEmailViewModel mAddEmailViewModel;

  /**
   * Receives views already located in the inflated tree and keeps each in a final field;
   * _localFieldCount sizes the superclass's table of observed slots for this binding.
   */
  protected AddEmailViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SMRobotoEditText addEmail, RelativeLayout addEmailButtonsLayout, View blueBar,
      Button cancel, RelativeLayout email, SMFontAwesomeTextView emailIcon, Button save) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addEmail = addEmail;
    this.addEmailButtonsLayout = addEmailButtonsLayout;
    this.blueBar = blueBar;
    this.cancel = cancel;
    this.email = email;
    this.emailIcon = emailIcon;
    this.save = save;
  }

  public abstract void setAddEmailViewModel(@Nullable AddEmailViewModel addEmailViewModel);

  @Nullable
  public AddEmailViewModel getAddEmailViewModel() {
    return mAddEmailViewModel;
  }

  /**
   * Inflates a new layout with no parent and the default binding component, so the caller must add
   * the root view to a parent itself.
   */
  @NonNull
  public static AddEmailViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddEmailViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AddEmailViewLayoutBinding>inflateInternal(inflater, R.layout.add_email_view_layout, null, false, component);
  }

  @NonNull
  public static AddEmailViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddEmailViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AddEmailViewLayoutBinding>inflateInternal(inflater, R.layout.add_email_view_layout, root, attachToRoot, component);
  }

  /**
   * Wraps a view tree that was already inflated from add_email_view_layout instead of inflating a
   * new one.
   */
  public static AddEmailViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddEmailViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (AddEmailViewLayoutBinding)bind(component, view, R.layout.add_email_view_layout);
  }
}
