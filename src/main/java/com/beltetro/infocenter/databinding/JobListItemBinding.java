/*
 * Abstract binding for the job_list_item layout. It exposes the included header's binding, the
 * item layout and an unread indicator view, and holds one bindable job. Static inflate and bind
 * factories create or attach an instance, and the overloads without a component pass
 * DataBindingUtil's default component to the Object-typed variants.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenterservices.webapi.models.job.Job;

public abstract class JobListItemBinding extends ViewDataBinding {
  /**
   * Binding of the included job_header layout, through which the header's job, sender and time are
   * set.
   */
  @NonNull
  public final JobHeaderBinding header;

  @NonNull
  public final LinearLayout listItem;

  /**
   * Typed as a plain View, since it is only shown or hidden or styled, not given text.
   */
  @NonNull
  public final View unreadIndicator;

  @Bindable
  protected Job mJob;

  protected JobListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      JobHeaderBinding header, LinearLayout listItem, View unreadIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.listItem = listItem;
    this.unreadIndicator = unreadIndicator;
  }

  /**
   * Implementations store the job and schedule a rebind. setGetter getJob returns the stored value
   * unchanged.
   */
  public abstract void setJob(@Nullable Job job);

  @Nullable
  public Job getJob() {
    return mJob;
  }

  @NonNull
  public static JobListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static JobListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the view is not added to
    // it.
    return ViewDataBinding.<JobListItemBinding>inflateInternal(inflater, R.layout.job_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static JobListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static JobListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<JobListItemBinding>inflateInternal(inflater, R.layout.job_list_item, null, false, component);
  }

  public static JobListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static JobListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to come from the job_list_item layout.
    return (JobListItemBinding)bind(component, view, R.layout.job_list_item);
  }
}
