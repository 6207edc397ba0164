/*
 * Declares the typed view handles and the bindable view model for the group members list layout.
 * It also offers static factories that inflate or attach that layout through the data binding
 * runtime. Each factory ends in inflateInternal or the base bind call with
 * R.layout.group_members_list_layout, and the result is cast to this type. A concrete subclass
 * supplies setViewModel and the rebinding logic.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.groups.GroupMemberViewModel;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;

/**
 * Abstract so that callers hold this type while the runtime creates the concrete subclass for the
 * layout.
 */
public abstract class GroupMembersListLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout emptyListviewLayout;

  @NonNull
  public final RelativeLayout groupMembersLayout;

  @NonNull
  public final LinearLayout listView;

  @NonNull
  public final RelativeLayout membersListLayout;

  @NonNull
  public final RecyclerView registeredUsersList;

  @NonNull
  public final SMRobotoTextViewBold registeredUsersListHeader;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RelativeLayout unregisteredUsersLayout;

  @NonNull
  public final RecyclerView unregisteredUsersList;

  @NonNull
  public final SMRobotoTextViewBold unregisteredUsersListHeader;

  /**
   * Bindable, so getViewModel can be read by binding expressions; subclasses assign it in
   * setViewModel.
   */
  @Bindable
  protected GroupMemberViewModel mViewModel;

  /**
   * All view references are set once here and are final, so they point to the same view objects
   * for the binding's lifetime.
   */
  protected GroupMembersListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout emptyListviewLayout, RelativeLayout groupMembersLayout, LinearLayout listView,
      RelativeLayout membersListLayout, RecyclerView registeredUsersList,
      SMRobotoTextViewBold registeredUsersListHeader, SwipeRefreshLayout swipeRefresh,
      RelativeLayout unregisteredUsersLayout, RecyclerView unregisteredUsersList,
      SMRobotoTextViewBold unregisteredUsersListHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyListviewLayout = emptyListviewLayout;
    this.groupMembersLayout = groupMembersLayout;
    this.listView = listView;
    this.membersListLayout = membersListLayout;
    this.registeredUsersList = registeredUsersList;
    this.registeredUsersListHeader = registeredUsersListHeader;
    this.swipeRefresh = swipeRefresh;
    this.unregisteredUsersLayout = unregisteredUsersLayout;
    this.unregisteredUsersList = unregisteredUsersList;
    this.unregisteredUsersListHeader = unregisteredUsersListHeader;
  }

  /**
   * Subclasses decide whether setting the view model marks anything dirty or requests a rebind.
   */
  public abstract void setViewModel(@Nullable GroupMemberViewModel viewModel);

  @Nullable
  public GroupMemberViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static GroupMembersListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component and no parent, so the returned root is not attached
    // anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GroupMembersListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupMembersListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or in the two-argument variant; both pass the same layout
    // resource to inflateInternal.
    return ViewDataBinding.<GroupMembersListLayoutBinding>inflateInternal(inflater, R.layout.group_members_list_layout, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GroupMembersListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view is inflated detached, like the one-argument
    // overload.
    return ViewDataBinding.<GroupMembersListLayoutBinding>inflateInternal(inflater, R.layout.group_members_list_layout, null, false, component);
  }

  public static GroupMembersListLayoutBinding bind(@NonNull View view) {
    // Binds to a view that is already inflated instead of creating one, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupMembersListLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to come from group_members_list_layout.
    return (GroupMembersListLayoutBinding)bind(component, view, R.layout.group_members_list_layout);
  }
}
