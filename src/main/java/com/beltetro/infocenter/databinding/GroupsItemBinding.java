/*
 * Declares the view handles and three bindable inputs (a Group, a status string and a Membership)
 * for a groups item layout. It also provides static inflate and bind factories for
 * R.layout.groups_item. The inflate overloads without a component fall back to DataBindingUtil's
 * default component and delegate to the deprecated overloads. A concrete subclass implements the
 * three setters and the rebinding.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;
import com.beltetro.timservices.webapi.model.group.Group;
import com.beltetro.timservices.webapi.model.group.Membership;

/**
 * Abstract; callers work with this type, and setters on the concrete subclass drive view updates.
 */
public abstract class GroupsItemBinding extends ViewDataBinding {
  @NonNull
  public final SMRobotoTextView groupName;

  @NonNull
  public final LinearLayout linearlayout;

  @NonNull
  public final Button membershipStatus;

  @NonNull
  public final RecyclerView personInitialList;

  @NonNull
  public final SMRobotoTextViewBold schoolName;

  /**
   * The three Bindable fields are written only by subclass setters and read back through the
   * getters below.
   */
  @Bindable
  protected Group mGroup;

  @Bindable
  protected String mStatus;

  @Bindable
  protected Membership mMembership;

  /**
   * Views are assigned once and are final, so they are never null after construction.
   */
  protected GroupsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SMRobotoTextView groupName, LinearLayout linearlayout, Button membershipStatus,
      RecyclerView personInitialList, SMRobotoTextViewBold schoolName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupName = groupName;
    this.linearlayout = linearlayout;
    this.membershipStatus = membershipStatus;
    this.personInitialList = personInitialList;
    this.schoolName = schoolName;
  }

  /**
   * Each abstract setter leaves it to the subclass to store the value, mark it dirty and schedule
   * a rebind.
   */
  public abstract void setGroup(@Nullable Group group);

  @Nullable
  public Group getGroup() {
    return mGroup;
  }

  public abstract void setStatus(@Nullable String status);

  @Nullable
  public String getStatus() {
    return mStatus;
  }

  public abstract void setMembership(@Nullable Membership membership);

  @Nullable
  public Membership getMembership() {
    return mMembership;
  }

  @NonNull
  public static GroupsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and the default component, so the new view is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GroupsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path reaches inflateInternal with the groups_item layout id, either here or in
    // the two-argument variant.
    return ViewDataBinding.<GroupsItemBinding>inflateInternal(inflater, R.layout.groups_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GroupsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GroupsItemBinding>inflateInternal(inflater, R.layout.groups_item, null, false, component);
  }

  public static GroupsItemBinding bind(@NonNull View view) {
    // Wraps an existing view instead of inflating one; the cast in the overload below expects a
    // groups_item view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupsItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (GroupsItemBinding)bind(component, view, R.layout.groups_item);
  }
}
