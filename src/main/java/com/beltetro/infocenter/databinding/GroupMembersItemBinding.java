/*
 * Typed access to the group_members_item layout. It holds six views for one member row: an action
 * icon, a detail text, a coloured circle for the letter, the row container, the member's name and
 * a text for unregistered members. It also keeps two bindable variables, a Member and a
 * GroupMemberViewModel. The static inflate and bind factories either inflate the layout or wrap a
 * view that already exists, and ViewDataBinding returns the concrete subclass. Both variables are
 * read here, while their setters are abstract so that the subclass can mark changes dirty and
 * rebind.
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
import com.beltetro.infocenter.groups.GroupMemberViewModel;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.timservices.webapi.model.group.Member;

public abstract class GroupMembersItemBinding extends ViewDataBinding {
  @NonNull
  public final SMFontAwesomeTextView actionIcon;

  @NonNull
  public final SMRobotoTextView detail;

  @NonNull
  public final SMColorizedCircle letter;

  @NonNull
  public final RelativeLayout memberItem;

  @NonNull
  public final SMRobotoTextView memberName;

  @NonNull
  public final SMRobotoTextView unregisteredMember;

  /**
   * Only the subclass's setMember writes this field; it is null until set.
   */
  @Bindable
  protected Member mMember;

  /**
   * Only the subclass's setViewModel writes this field; it is null until set.
   */
  @Bindable
  protected GroupMemberViewModel mViewModel;

  /**
   * The local field count tells ViewDataBinding how many observable objects this binding may
   * track; all six views arrive already resolved and are stored as is.
   */
  protected GroupMembersItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SMFontAwesomeTextView actionIcon, SMRobotoTextView detail, SMColorizedCircle letter,
      RelativeLayout memberItem, SMRobotoTextView memberName, SMRobotoTextView unregisteredMember) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionIcon = actionIcon;
    this.detail = detail;
    this.letter = letter;
    this.memberItem = memberItem;
    this.memberName = memberName;
    this.unregisteredMember = unregisteredMember;
  }

  /**
   * Callers should set the view model through this method rather than the field, so the subclass
   * can react to the change.
   */
  public abstract void setViewModel(@Nullable GroupMemberViewModel viewModel);

  @Nullable
  public GroupMemberViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Callers should set the member through this method, for the same reason as the view model.
   */
  public abstract void setMember(@Nullable Member member);

  @Nullable
  public Member getMember() {
    return mMember;
  }

  @NonNull
  public static GroupMembersItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, the path that is not deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupMembersItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.group_members_item; root and attachToRoot keep their LayoutInflater
    // meaning, so with a list parent and false the row gets that parent's layout params without
    // being attached.
    return ViewDataBinding.<GroupMembersItemBinding>inflateInternal(inflater, R.layout.group_members_item, root, attachToRoot, component);
  }

  @NonNull
  public static GroupMembersItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupMembersItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the row is not attached and gets no layout params from a
    // container.
    return ViewDataBinding.<GroupMembersItemBinding>inflateInternal(inflater, R.layout.group_members_item, null, false, component);
  }

  @NonNull
  public static GroupMembersItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupMembersItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated; the cast holds only for a view from
    // group_members_item.
    return (GroupMembersItemBinding)bind(component, view, R.layout.group_members_item);
  }
}
