/*
 * Gives typed access to the card and star icon of the all-caught-up layout and to a String jobType
 * variable bound to it. The inflate and bind methods create or attach a binding for
 * R.layout.all_caught_up, and a concrete subclass implements setJobType.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;

public abstract class AllCaughtUpBinding extends ViewDataBinding {
  @NonNull
  public final CardView noUnreadMessage;

  @NonNull
  public final SMFontAwesomeTextView star;

  /**
   * Last value passed to setJobType, null until set; getJobType returns it unchanged.
   */
  @Bindable
  protected String mJobType;

  /**
   * Stores the two located views; _localFieldCount sizes the superclass's table of observed slots.
   */
  protected AllCaughtUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView noUnreadMessage, SMFontAwesomeTextView star) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noUnreadMessage = noUnreadMessage;
    this.star = star;
  }

  public abstract void setJobType(@Nullable String jobType);

  @Nullable
  public String getJobType() {
    return mJobType;
  }

  @NonNull
  public static AllCaughtUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing an explicit component instead of the default one is deprecated; the layout is inflated
   * with no parent.
   */
  @NonNull
  @Deprecated
  public static AllCaughtUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AllCaughtUpBinding>inflateInternal(inflater, R.layout.all_caught_up, null, false, component);
  }

  @NonNull
  public static AllCaughtUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AllCaughtUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AllCaughtUpBinding>inflateInternal(inflater, R.layout.all_caught_up, root, attachToRoot, component);
  }

  public static AllCaughtUpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Builds a binding for a view already inflated from all_caught_up and casts it to this type.
   */
  @Deprecated
  public static AllCaughtUpBinding bind(@NonNull View view, @Nullable Object component) {
    return (AllCaughtUpBinding)bind(component, view, R.layout.all_caught_up);
  }
}
