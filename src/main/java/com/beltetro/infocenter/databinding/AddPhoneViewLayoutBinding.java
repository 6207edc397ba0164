/*
 * Gives typed access to the twelve views of the add-phone layout and to the AddPhoneViewModel
 * bound to it. The inflate and bind methods create or attach a binding for
 * R.layout.add_phone_view_layout. A subclass such as AddPhoneViewLayoutBindingImpl locates the
 * views, passes them to the constructor and implements setViewModel, so the view fields stay fixed
 * while the model can be swapped.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.preferences.AddPhoneViewModel;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMRobotoEditText;
import com.beltetro.infocenter.ui.SMRobotoTextView;

public abstract class AddPhoneViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout addPhoneButtonsLayout;

  @NonNull
  public final SMFontAwesomeTextView callIcon;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final RelativeLayout consent;

  @NonNull
  public final ToggleButton consentButton;

  @NonNull
  public final SMRobotoTextView consentPhone;

  @NonNull
  public final SMRobotoEditText newPhoneEdittext;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final SMColorizedCircle pagingIconOne;

  @NonNull
  public final SMColorizedCircle pagingIconThree;

  @NonNull
  public final SMColorizedCircle pagingIconTwo;

  @NonNull
  public final RelativeLayout phone;

  /**
   * Last model passed to setViewModel, or null before one is set; getViewModel returns it
   * unchanged.
   */
  @Bindable
  protected AddPhoneViewModel mViewModel;

  /**
   * Stores each located view in its final field; the paging circles are taken in the order one,
   * three, two, and a caller passing them positionally must follow that order.
   */
  protected AddPhoneViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addPhoneButtonsLayout, SMFontAwesomeTextView callIcon, Button cancelButton,
      RelativeLayout consent, ToggleButton consentButton, SMRobotoTextView consentPhone,
      SMRobotoEditText newPhoneEdittext, Button nextButton, SMColorizedCircle pagingIconOne,
      SMColorizedCircle pagingIconThree, SMColorizedCircle pagingIconTwo, RelativeLayout phone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addPhoneButtonsLayout = addPhoneButtonsLayout;
    this.callIcon = callIcon;
    this.cancelButton = cancelButton;
    this.consent = consent;
    this.consentButton = consentButton;
    this.consentPhone = consentPhone;
    this.newPhoneEdittext = newPhoneEdittext;
    this.nextButton = nextButton;
    this.pagingIconOne = pagingIconOne;
    this.pagingIconThree = pagingIconThree;
    this.pagingIconTwo = pagingIconTwo;
    this.phone = phone;
  }

  public abstract void setViewModel(@Nullable AddPhoneViewModel viewModel);

  @Nullable
  public AddPhoneViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates a new layout with no parent and the default binding component.
   */
  @NonNull
  public static AddPhoneViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddPhoneViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AddPhoneViewLayoutBinding>inflateInternal(inflater, R.layout.add_phone_view_layout, null, false, component);
  }

  /**
   * Inflates with a parent for layout parameters; attachToRoot decides whether the root view is
   * also added to that parent.
   */
  @NonNull
  public static AddPhoneViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddPhoneViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AddPhoneViewLayoutBinding>inflateInternal(inflater, R.layout.add_phone_view_layout, root, attachToRoot, component);
  }

  /**
   * Binds an existing view tree inflated from add_phone_view_layout rather than inflating a new
   * one.
   */
  public static AddPhoneViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddPhoneViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (AddPhoneViewLayoutBinding)bind(component, view, R.layout.add_phone_view_layout);
  }
}
