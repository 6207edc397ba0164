/*
 * Declares the data-binding contract for the message_section_header layout: one nullable date
 * string with a getter, while the setter is left to the concrete subclass that pushes the value
 * into the views. Static inflate methods build a new view tree from the layout, and bind wraps an
 * existing one. The overloads without a component argument pass the library's default binding
 * component to the overload that takes one.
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

public abstract class MessageSectionHeaderBinding extends ViewDataBinding {
  /**
   * Holds the value last given to setDateString in the subclass; it is null until one is set and
   * is returned unchanged by getDateString.
   */
  @Bindable
  protected String mDateString;

  protected MessageSectionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setDateString(@Nullable String dateString);

  @Nullable
  public String getDateString() {
    return mDateString;
  }

  @NonNull
  public static MessageSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static MessageSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates message_section_header under the given parent; when attachToRoot is false the
    // parent only supplies layout parameters and the caller must add the view itself.
    return ViewDataBinding.<MessageSectionHeaderBinding>inflateInternal(inflater, R.layout.message_section_header, root, attachToRoot, component);
  }

  @NonNull
  public static MessageSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static MessageSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MessageSectionHeaderBinding>inflateInternal(inflater, R.layout.message_section_header, null, false, component);
  }

  public static MessageSectionHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static MessageSectionHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a message_section_header layout; the binding the base class
    // finds for it is cast to this type.
    return (MessageSectionHeaderBinding)bind(component, view, R.layout.message_section_header);
  }
}
