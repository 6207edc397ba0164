/*
 * Declares the binding for the nocontacts_view_layout screen, exposing its ten views as public
 * final fields and one nullable PhoneViewModel variable. The constructor stores the views handed
 * to it by the concrete subclass, which also implements setViewModel and wires the view model into
 * those views. Static inflate methods create the layout from resources, and bind wraps a view that
 * is already inflated. The overloads without a component pass the library default to the ones that
 * take one.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.contacts.PhoneViewModel;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMRobotoEditText;

public abstract class NocontactsViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final SMFontAwesomeTextView callIcon;

  @NonNull
  public final Button cancel;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Edit text that holds the phone number; the subclass keeps its text in step with the view model
   * in both directions.
   */
  @NonNull
  public final SMRobotoEditText newPhoneEdittext;

  /**
   * Button whose background and enabled state the subclass sets from the view model's validity
   * flag.
   */
  @NonNull
  public final Button next;

  @NonNull
  public final LinearLayout noContactsHeaderLayout;

  @NonNull
  public final SMColorizedCircle pagingIconOne;

  @NonNull
  public final SMColorizedCircle pagingIconThree;

  @NonNull
  public final SMColorizedCircle pagingIconTwo;

  /**
   * Held for the getter and written by the subclass setter, which also registers for the model's
   * change notifications; null means no model is attached.
   */
  @Bindable
  protected PhoneViewModel mViewModel;

  protected NocontactsViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SMFontAwesomeTextView callIcon, Button cancel, RelativeLayout container,
      LinearLayout linearLayout, SMRobotoEditText newPhoneEdittext, Button next,
      LinearLayout noContactsHeaderLayout, SMColorizedCircle pagingIconOne,
      SMColorizedCircle pagingIconThree, SMColorizedCircle pagingIconTwo) {
    // _localFieldCount is the number of observable objects the subclass tracks; the subclass
    // passes one, for the view model.
    super(_bindingComponent, _root, _localFieldCount);
    this.callIcon = callIcon;
    this.cancel = cancel;
    this.container = container;
    this.linearLayout = linearLayout;
    this.newPhoneEdittext = newPhoneEdittext;
    this.next = next;
    this.noContactsHeaderLayout = noContactsHeaderLayout;
    this.pagingIconOne = pagingIconOne;
    this.pagingIconThree = pagingIconThree;
    this.pagingIconTwo = pagingIconTwo;
  }

  public abstract void setViewModel(@Nullable PhoneViewModel viewModel);

  @Nullable
  public PhoneViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static NocontactsViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static NocontactsViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates nocontacts_view_layout under the given parent; with attachToRoot false the view is
    // created but not added to the parent.
    return ViewDataBinding.<NocontactsViewLayoutBinding>inflateInternal(inflater, R.layout.nocontacts_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static NocontactsViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static NocontactsViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NocontactsViewLayoutBinding>inflateInternal(inflater, R.layout.nocontacts_view_layout, null, false, component);
  }

  public static NocontactsViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static NocontactsViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a nocontacts_view_layout; the binding the base class finds for
    // it is cast to this type.
    return (NocontactsViewLayoutBinding)bind(component, view, R.layout.nocontacts_view_layout);
  }
}
