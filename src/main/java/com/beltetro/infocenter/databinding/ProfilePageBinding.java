/*
 * Connects the profile_page layout to a Profile. It exposes the layout's two name editors, a text
 * view and a role spinner as final fields, and it holds the current Profile. Its static factories
 * either inflate the layout or attach to an already inflated root view. Every inflate and bind
 * overload ends in ViewDataBinding with R.layout.profile_page, so the concrete subclass decides
 * how the views are filled. Callers pass data through the abstract setProfile, and getProfile
 * reads back whatever was last stored.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoEditText;
import com.beltetro.infocenterservices.webapi.models.contacts.Profile;

public abstract class ProfilePageBinding extends ViewDataBinding {
  @NonNull
  public final SMRobotoEditText firstName;

  @NonNull
  public final SMRobotoEditText lastName;

  @NonNull
  public final TextView profileText;

  @NonNull
  public final Spinner spinnerRole;

  /**
   * Backing field for getProfile. Only a subclass's setProfile writes it, so it stays null until
   * that setter runs. Bindable exposes the getter as an observable property.
   */
  @Bindable
  protected Profile mProfile;

  /**
   * The views arrive already located and cast by the subclass, so this constructor only stores
   * them.
   */
  protected ProfilePageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SMRobotoEditText firstName, SMRobotoEditText lastName, TextView profileText,
      Spinner spinnerRole) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstName = firstName;
    this.lastName = lastName;
    this.profileText = profileText;
    this.spinnerRole = spinnerRole;
  }

  public abstract void setProfile(@Nullable Profile profile);

  @Nullable
  public Profile getProfile() {
    return mProfile;
  }

  @NonNull
  public static ProfilePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, which is null when none has been registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ProfilePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths that take a parent end here, with the layout id fixed to profile_page.
    return ViewDataBinding.<ProfilePageBinding>inflateInternal(inflater, R.layout.profile_page, root, attachToRoot, component);
  }

  @NonNull
  public static ProfilePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ProfilePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, no parent layout params are applied, and the
    // caller must add the returned root view to a hierarchy itself.
    return ViewDataBinding.<ProfilePageBinding>inflateInternal(inflater, R.layout.profile_page, null, false, component);
  }

  public static ProfilePageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ProfilePageBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated profile_page layout, because the general
    // ViewDataBinding result is cast to this type.
    return (ProfilePageBinding)bind(component, view, R.layout.profile_page);
  }
}
