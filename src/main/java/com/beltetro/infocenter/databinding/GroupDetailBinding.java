/*
 * Typed access to the group_detail layout: it holds the access-code text, the class-name field and
 * a yes/no radio group, and it keeps two bindable variables, a Group and a GroupDetailsViewModel.
 * The static inflate and bind factories either inflate the layout or wrap a view that already
 * exists, with ViewDataBinding returning the concrete subclass. Each variable has a getter here
 * and an abstract setter, so the subclass decides which changes cause a rebind.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.groups.GroupDetailsViewModel;
import com.beltetro.timservices.webapi.model.group.Group;

public abstract class GroupDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView code;

  @NonNull
  public final RadioGroup commentType;

  @NonNull
  public final EditText groupClassName;

  @NonNull
  public final RadioButton no;

  @NonNull
  public final RadioButton yes;

  /**
   * Only the subclass's setGroup writes this field; it is null until set.
   */
  @Bindable
  protected Group mGroup;

  /**
   * Only the subclass's setViewModel writes this field; it is null until set.
   */
  @Bindable
  protected GroupDetailsViewModel mViewModel;

  /**
   * The local field count sets how many observable objects ViewDataBinding can track; the views
   * arrive already resolved.
   */
  protected GroupDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView code, RadioGroup commentType, EditText groupClassName, RadioButton no,
      RadioButton yes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.code = code;
    this.commentType = commentType;
    this.groupClassName = groupClassName;
    this.no = no;
    this.yes = yes;
  }

  public abstract void setGroup(@Nullable Group group);

  @Nullable
  public Group getGroup() {
    return mGroup;
  }

  public abstract void setViewModel(@Nullable GroupDetailsViewModel viewModel);

  @Nullable
  public GroupDetailsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static GroupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, the path that is not deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.group_detail; root and attachToRoot keep their LayoutInflater meaning.
    return ViewDataBinding.<GroupDetailBinding>inflateInternal(inflater, R.layout.group_detail, root, attachToRoot, component);
  }

  @NonNull
  public static GroupDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return ViewDataBinding.<GroupDetailBinding>inflateInternal(inflater, R.layout.group_detail, null, false, component);
  }

  @NonNull
  public static GroupDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated; the cast holds only for a view from group_detail.
    return (GroupDetailBinding)bind(component, view, R.layout.group_detail);
  }
}
