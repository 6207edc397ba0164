/*
 * Gives typed access to the views of the conversation_group_list_item layout and to two bound
 * variables: a Group and a RecipientSelectionViewModel. A concrete subclass implements both
 * setters and turns their values into view content. Instances come from the static inflate
 * methods, which create the layout, or from the bind methods, which use a view that already
 * exists. The overloads without a component argument fill in DataBindingUtil's default component.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.conversations.RecipientSelectionViewModel;
import com.beltetro.infocenter.ui.GroupRecipientButton;
import com.beltetro.infocenter.ui.SMFontAwesomeButton;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;
import com.beltetro.timservices.webapi.model.group.Group;

/**
 * The view fields are final and set once in the constructor. Subclasses must implement setGroup
 * and setViewModel.
 */
public abstract class ConversationGroupListItemBinding extends ViewDataBinding {
  @NonNull
  public final GroupRecipientButton all;

  @NonNull
  public final GroupRecipientButton allParent;

  @NonNull
  public final GroupRecipientButton allStudents;

  @NonNull
  public final CardView groupCard;

  @NonNull
  public final SMRobotoTextViewBold groupName;

  @NonNull
  public final LinearLayout memberSelection;

  @NonNull
  public final TextView membersCount;

  @NonNull
  public final SMFontAwesomeButton selection;

  /**
   * Holds the group last passed to setGroup; null until one is set.
   */
  @Bindable
  protected Group mGroup;

  /**
   * Holds the view model last passed to setViewModel; null until one is set.
   */
  @Bindable
  protected RecipientSelectionViewModel mViewModel;

  /**
   * The subclass looks up every view before calling this. _localFieldCount tells ViewDataBinding
   * how many observed-object slots to reserve.
   */
  protected ConversationGroupListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, GroupRecipientButton all, GroupRecipientButton allParent,
      GroupRecipientButton allStudents, CardView groupCard, SMRobotoTextViewBold groupName,
      LinearLayout memberSelection, TextView membersCount, SMFontAwesomeButton selection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.all = all;
    this.allParent = allParent;
    this.allStudents = allStudents;
    this.groupCard = groupCard;
    this.groupName = groupName;
    this.memberSelection = memberSelection;
    this.membersCount = membersCount;
    this.selection = selection;
  }

  public abstract void setGroup(@Nullable Group group);

  @Nullable
  public Group getGroup() {
    return mGroup;
  }

  public abstract void setViewModel(@Nullable RecipientSelectionViewModel viewModel);

  @Nullable
  public RecipientSelectionViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * root supplies layout parameters. attachToRoot decides whether the new view is added to it
   * right away.
   */
  @NonNull
  public static ConversationGroupListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConversationGroupListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ConversationGroupListItemBinding>inflateInternal(inflater, R.layout.conversation_group_list_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller places getRoot() itself.
   */
  @NonNull
  public static ConversationGroupListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConversationGroupListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ConversationGroupListItemBinding>inflateInternal(inflater, R.layout.conversation_group_list_item, null, false, component);
  }

  /**
   * The view must be the root of a conversation_group_list_item layout, since the lookup uses that
   * layout id.
   */
  @NonNull
  public static ConversationGroupListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConversationGroupListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ConversationGroupListItemBinding)bind(component, view, R.layout.conversation_group_list_item);
  }
}
