/*
 * Connects the recipient_item_selection layout to a Participant named recipient. It exposes an
 * initial circle, two text views and a selection checkbox as final fields, and it holds the
 * recipient that a subclass displays. The inflate overloads build the layout, and the bind
 * overloads wrap an existing root view. All of them end in ViewDataBinding with
 * R.layout.recipient_item_selection, and the shorter forms fetch the default binding component.
 * setRecipient is abstract, so how the views get their values is left to a subclass, and
 * getRecipient only returns what was last stored.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.timservices.webapi.model.tim.Participant;

public abstract class RecipientItemSelectionBinding extends ViewDataBinding {
  @NonNull
  public final SMColorizedCircle personInitial;

  @NonNull
  public final TextView recipientDetail;

  @NonNull
  public final TextView recipientName;

  @NonNull
  public final AppCompatCheckBox selected;

  /**
   * Only a subclass's setRecipient writes this field, so it is null until that setter runs.
   * Bindable exposes getRecipient as observable.
   */
  @Bindable
  protected Participant mRecipient;

  /**
   * Takes views that the subclass has already found and cast, and only stores them.
   */
  protected RecipientItemSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SMColorizedCircle personInitial, TextView recipientDetail,
      TextView recipientName, AppCompatCheckBox selected) {
    super(_bindingComponent, _root, _localFieldCount);
    this.personInitial = personInitial;
    this.recipientDetail = recipientDetail;
    this.recipientName = recipientName;
    this.selected = selected;
  }

  public abstract void setRecipient(@Nullable Participant recipient);

  @Nullable
  public Participant getRecipient() {
    return mRecipient;
  }

  @NonNull
  public static RecipientItemSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, which may be null if the app has registered none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RecipientItemSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflation of this layout comes through here, with the layout id fixed to
    // recipient_item_selection.
    return ViewDataBinding.<RecipientItemSelectionBinding>inflateInternal(inflater, R.layout.recipient_item_selection, root, attachToRoot, component);
  }

  @NonNull
  public static RecipientItemSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RecipientItemSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the caller adds the root view to a hierarchy
    // later.
    return ViewDataBinding.<RecipientItemSelectionBinding>inflateInternal(inflater, R.layout.recipient_item_selection, null, false, component);
  }

  public static RecipientItemSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static RecipientItemSelectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated recipient_item_selection layout, because the result
    // is cast to this type.
    return (RecipientItemSelectionBinding)bind(component, view, R.layout.recipient_item_selection);
  }
}
