/*
 * Declares the abstract binding for the sms_fragment layout, exposing its bold text view and a
 * bindable JobDetail.Sms whose setter is left to a subclass. Every static factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.sms_fragment, passing
 * DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;
import com.beltetro.infocenterservices.webapi.models.job.JobDetail;

public abstract class SmsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final SMRobotoTextViewBold smsDetailText;

  /**
   * Null until setSms is called on the concrete binding.
   */
  @Bindable
  protected JobDetail.Sms mSms;

  protected SmsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SMRobotoTextViewBold smsDetailText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.smsDetailText = smsDetailText;
  }

  @Nullable
  public JobDetail.Sms getSms() {
    return mSms;
  }

  /**
   * SmsFragmentBindingImpl stores the message and schedules a rebind that copies its body into
   * smsDetailText.
   */
  public abstract void setSms(@Nullable JobDetail.Sms sms);

  @NonNull
  public static SmsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SmsFragmentBinding>inflateInternal(inflater, R.layout.sms_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates detached from any parent; the caller has to attach getRoot() itself.
   */
  @NonNull
  public static SmsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SmsFragmentBinding>inflateInternal(inflater, R.layout.sms_fragment, null, false, component);
  }

  /**
   * Wraps an existing view, which is expected to be the root of an sms_fragment layout.
   */
  @NonNull
  public static SmsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (SmsFragmentBinding)bind(component, view, R.layout.sms_fragment);
  }
}
