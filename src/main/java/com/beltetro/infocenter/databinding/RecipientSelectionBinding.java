/*
 * Declares the abstract binding for the recipient_selection layout: it keeps final references to
 * the layout's twelve views and a bindable RecipientSelectionViewModel, and leaves setViewModel to
 * a subclass. Every static inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * bind with R.layout.recipient_selection, so the framework creates the matching implementation,
 * which fills the view fields through the protected constructor. Overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent().
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.conversations.RecipientSelectionViewModel;
import com.beltetro.infocenter.ui.RecipientView;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMRobotoTextView;

public abstract class RecipientSelectionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout baseView;

  @NonNull
  public final Button createGroupButton;

  @NonNull
  public final LinearLayout groupEmptyView;

  @NonNull
  public final ListView groupList;

  @NonNull
  public final CheckBox hideRecipient;

  @NonNull
  public final SMColorizedCircle hint;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView noGroupsMessage;

  @NonNull
  public final LinearLayout searchView;

  @NonNull
  public final CardView sendTo;

  @NonNull
  public final SMRobotoTextView to;

  @NonNull
  public final RecipientView toGroupList;

  /**
   * Null until setViewModel is called on the concrete binding; getViewModel returns it as is.
   */
  @Bindable
  protected RecipientSelectionViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable objects this binding may watch;
   * RecipientSelectionBindingImpl passes 1, for the view model.
   */
  protected RecipientSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout baseView, Button createGroupButton, LinearLayout groupEmptyView,
      ListView groupList, CheckBox hideRecipient, SMColorizedCircle hint, RecyclerView list,
      TextView noGroupsMessage, LinearLayout searchView, CardView sendTo, SMRobotoTextView to,
      RecipientView toGroupList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseView = baseView;
    this.createGroupButton = createGroupButton;
    this.groupEmptyView = groupEmptyView;
    this.groupList = groupList;
    this.hideRecipient = hideRecipient;
    this.hint = hint;
    this.list = list;
    this.noGroupsMessage = noGroupsMessage;
    this.searchView = searchView;
    this.sendTo = sendTo;
    this.to = to;
    this.toGroupList = toGroupList;
  }

  @Nullable
  public RecipientSelectionViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * In RecipientSelectionBindingImpl this stores the model, listens for its property changes and
   * schedules a rebind.
   */
  public abstract void setViewModel(@Nullable RecipientSelectionViewModel viewModel);

  /**
   * attachToRoot follows LayoutInflater: when true, the inflated tree is added to root, which may
   * also be null.
   */
  @NonNull
  public static RecipientSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads take the component as a plain Object; the non-deprecated ones
   * delegate here with the default component.
   */
  @NonNull
  @Deprecated
  public static RecipientSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecipientSelectionBinding>inflateInternal(inflater, R.layout.recipient_selection, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a view
   * hierarchy.
   */
  @NonNull
  public static RecipientSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecipientSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RecipientSelectionBinding>inflateInternal(inflater, R.layout.recipient_selection, null, false, component);
  }

  /**
   * Wraps an already inflated view; the layout id is fixed to recipient_selection, so the view is
   * expected to be that layout's root.
   */
  @NonNull
  public static RecipientSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecipientSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    return (RecipientSelectionBinding)bind(component, view, R.layout.recipient_selection);
  }
}
