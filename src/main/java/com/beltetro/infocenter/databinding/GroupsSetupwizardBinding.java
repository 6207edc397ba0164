/*
 * Declares the view handles and the bindable RecipientTabViewModel for the groups setup-wizard
 * layout. It also provides the standard static inflate and bind factories for
 * R.layout.groups_setupwizard. The default-component overloads delegate to deprecated overloads
 * that accept an explicit component. tabLayoutId holds the binding of an included layout rather
 * than a plain view.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.conversations.RecipientTabViewModel;
import com.beltetro.infocenter.ui.SMRobotoTextView;

/**
 * Abstract; the runtime supplies the concrete subclass, which implements setViewModel.
 */
public abstract class GroupsSetupwizardBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout groupsListLayout;

  @NonNull
  public final TextView groupsText;

  @NonNull
  public final TextView groupsTitle;

  @NonNull
  public final SMRobotoTextView joinGroupText;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final Button nextButton;

  /**
   * Typed as TabLayoutBinding, so its own views and variables are reached through that nested
   * binding.
   */
  @NonNull
  public final TabLayoutBinding tabLayoutId;

  /**
   * Bindable holder read through getViewModel; it is assigned only by the subclass's setViewModel.
   */
  @Bindable
  protected RecipientTabViewModel mViewModel;

  /**
   * Every handle is assigned exactly once and is final, including the nested tab-layout binding.
   */
  protected GroupsSetupwizardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout groupsListLayout, TextView groupsText, TextView groupsTitle,
      SMRobotoTextView joinGroupText, LinearLayout listLayout, Button nextButton,
      TabLayoutBinding tabLayoutId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupsListLayout = groupsListLayout;
    this.groupsText = groupsText;
    this.groupsTitle = groupsTitle;
    this.joinGroupText = joinGroupText;
    this.listLayout = listLayout;
    this.nextButton = nextButton;
    this.tabLayoutId = tabLayoutId;
  }

  public abstract void setViewModel(@Nullable RecipientTabViewModel viewModel);

  @Nullable
  public RecipientTabViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static GroupsSetupwizardBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached inflate with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GroupsSetupwizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupsSetupwizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths end in inflateInternal with the groups_setupwizard layout id.
    return ViewDataBinding.<GroupsSetupwizardBinding>inflateInternal(inflater, R.layout.groups_setupwizard, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GroupsSetupwizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GroupsSetupwizardBinding>inflateInternal(inflater, R.layout.groups_setupwizard, null, false, component);
  }

  public static GroupsSetupwizardBinding bind(@NonNull View view) {
    // Binds an existing view; the deprecated overload casts the result, so the view must come from
    // groups_setupwizard.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupsSetupwizardBinding bind(@NonNull View view, @Nullable Object component) {
    return (GroupsSetupwizardBinding)bind(component, view, R.layout.groups_setupwizard);
  }
}
