/*
 * Abstract binding for the job_detail layout. It exposes the included header's binding and the
 * item layout, view pager and tab layout as public fields, and offers static inflate and bind
 * factories. The overloads without a component pass DataBindingUtil's default component to the
 * deprecated Object-typed variants, which do the work through ViewDataBinding.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMTabLayout;

public abstract class JobDetailBinding extends ViewDataBinding {
  /**
   * Binding of the included job_header layout, so the header's variables are set through this
   * object rather than on its views.
   */
  @NonNull
  public final JobHeaderBinding header;

  @NonNull
  public final LinearLayout jobDetailItem;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final SMTabLayout tabLayout;

  /**
   * The local field count tells the base class how many observed objects the subclass tracks.
   */
  protected JobDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      JobHeaderBinding header, LinearLayout jobDetailItem, ViewPager pager, SMTabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.jobDetailItem = jobDetailItem;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @NonNull
  public static JobDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static JobDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return ViewDataBinding.<JobDetailBinding>inflateInternal(inflater, R.layout.job_detail, root, attachToRoot, component);
  }

  @NonNull
  public static JobDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static JobDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without any parent, so no container supplies layout parameters.
    return ViewDataBinding.<JobDetailBinding>inflateInternal(inflater, R.layout.job_detail, null, false, component);
  }

  public static JobDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static JobDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches a binding to a view that is already inflated. The cast expects the view to come
    // from the job_detail layout.
    return (JobDetailBinding)bind(component, view, R.layout.job_detail);
  }
}
