/*
 * Abstract binding for the job_header layout. It exposes its seven views as public fields and
 * holds three bindable variables: a job, a sender name and a social time string. The setters are
 * abstract and store into the protected fields. The getters return the last value set, or null if
 * none has been set. Static inflate and bind factories create or attach an instance, and the
 * overloads without a component pass DataBindingUtil's default component.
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
import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;
import com.beltetro.infocenterservices.webapi.models.job.Job;

public abstract class JobHeaderBinding extends ViewDataBinding {
  @NonNull
  public final SMFontAwesomeTextView broadcast;

  @NonNull
  public final SMRobotoTextViewBold date;

  @NonNull
  public final SMRobotoTextView messageFrom;

  @NonNull
  public final RelativeLayout messageItem;

  @NonNull
  public final SMRobotoTextViewBold messageTitle;

  @NonNull
  public final RecyclerView personInitialList;

  @NonNull
  public final SMRobotoTextViewBold type;

  @Bindable
  protected Job mJob;

  @Bindable
  protected String mSenderName;

  @Bindable
  protected String mSocialTime;

  /**
   * The subclass passes the views it found, in this parameter order, together with its
   * observed-field count.
   */
  protected JobHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SMFontAwesomeTextView broadcast, SMRobotoTextViewBold date, SMRobotoTextView messageFrom,
      RelativeLayout messageItem, SMRobotoTextViewBold messageTitle,
      RecyclerView personInitialList, SMRobotoTextViewBold type) {
    super(_bindingComponent, _root, _localFieldCount);
    this.broadcast = broadcast;
    this.date = date;
    this.messageFrom = messageFrom;
    this.messageItem = messageItem;
    this.messageTitle = messageTitle;
    this.personInitialList = personInitialList;
    this.type = type;
  }

  /**
   * Implementations store the job and schedule a rebind of the views that depend on it.
   */
  public abstract void setJob(@Nullable Job job);

  @Nullable
  public Job getJob() {
    return mJob;
  }

  public abstract void setSenderName(@Nullable String senderName);

  @Nullable
  public String getSenderName() {
    return mSenderName;
  }

  public abstract void setSocialTime(@Nullable String socialTime);

  @Nullable
  public String getSocialTime() {
    return mSocialTime;
  }

  @NonNull
  public static JobHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static JobHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<JobHeaderBinding>inflateInternal(inflater, R.layout.job_header, root, attachToRoot, component);
  }

  @NonNull
  public static JobHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static JobHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<JobHeaderBinding>inflateInternal(inflater, R.layout.job_header, null, false, component);
  }

  public static JobHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static JobHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to come from the job_header layout.
    return (JobHeaderBinding)bind(component, view, R.layout.job_header);
  }
}
