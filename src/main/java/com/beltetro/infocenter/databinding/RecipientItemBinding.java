/*
 * Connects the recipient_item layout to a Participant. It exposes a colored circle, two relative
 * layouts and two text views as final fields, and it holds the participant whose values a subclass
 * writes into them. The inflate overloads create the layout, and the bind overloads attach to an
 * existing root. All of them end in ViewDataBinding with R.layout.recipient_item, and the shorter
 * forms supply the default binding component. setParticipant is abstract, so the filling logic
 * lives in the concrete subclass, and getParticipant only returns the value last stored.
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
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;
import com.beltetro.timservices.webapi.model.tim.Participant;

public abstract class RecipientItemBinding extends ViewDataBinding {
  @NonNull
  public final SMColorizedCircle letter;

  @NonNull
  public final RelativeLayout recipient;

  @NonNull
  public final RelativeLayout recipientItemItem;

  @NonNull
  public final SMRobotoTextViewBold recipientName;

  @NonNull
  public final SMRobotoTextView role;

  /**
   * Written only by a subclass's setParticipant, so it stays null until that setter runs. Bindable
   * exposes getParticipant as an observable property.
   */
  @Bindable
  protected Participant mParticipant;

  /**
   * The views come already located and cast by the subclass. The root layout is passed as
   * recipientItemItem.
   */
  protected RecipientItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SMColorizedCircle letter, RelativeLayout recipient, RelativeLayout recipientItemItem,
      SMRobotoTextViewBold recipientName, SMRobotoTextView role) {
    super(_bindingComponent, _root, _localFieldCount);
    this.letter = letter;
    this.recipient = recipient;
    this.recipientItemItem = recipientItemItem;
    this.recipientName = recipientName;
    this.role = role;
  }

  public abstract void setParticipant(@Nullable Participant participant);

  @Nullable
  public Participant getParticipant() {
    return mParticipant;
  }

  @NonNull
  public static RecipientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default binding component may be null when the app has registered none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RecipientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation goes through ViewDataBinding so the returned object is the binding for
    // recipient_item, typed as this class.
    return ViewDataBinding.<RecipientItemBinding>inflateInternal(inflater, R.layout.recipient_item, root, attachToRoot, component);
  }

  @NonNull
  public static RecipientItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RecipientItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false leaves the caller to add the root view to a hierarchy.
    return ViewDataBinding.<RecipientItemBinding>inflateInternal(inflater, R.layout.recipient_item, null, false, component);
  }

  public static RecipientItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static RecipientItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated recipient_item layout, or the cast to this type
    // will not hold.
    return (RecipientItemBinding)bind(component, view, R.layout.recipient_item);
  }
}
