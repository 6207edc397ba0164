/*
 * Abstract base for the tab_layout binding, holding its tab strip and pager views and the current
 * RecipientTabViewModel. The static inflate and bind overloads without a component fill in the
 * default DataBindingComponent and delegate. The overloads with a component inflate the tab_layout
 * resource or attach to an existing view, then cast the result to this type. setViewModel is
 * abstract, so how a new view model updates the views is left to a subclass.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.conversations.RecipientTabViewModel;
import com.beltetro.infocenter.ui.SMTabLayout;

@SuppressWarnings("unchecked")
public abstract class TabLayoutBinding extends ViewDataBinding {
  @NonNull
  public final SMTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Holds the last view model given to setViewModel; getViewModel returns it, and it may be null.
   */
  @Bindable
  protected RecipientTabViewModel mViewModel;

  protected TabLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SMTabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  public abstract void setViewModel(@Nullable RecipientTabViewModel viewModel);

  @Nullable
  public RecipientTabViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static TabLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<TabLayoutBinding>inflateInternal(inflater, R.layout.tab_layout, root, attachToRoot, component);
  }

  @NonNull
  public static TabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the inflated view detached and without parent layout
    // parameters.
    return ViewDataBinding.<TabLayoutBinding>inflateInternal(inflater, R.layout.tab_layout, null, false, component);
  }

  @NonNull
  public static TabLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from the tab_layout resource for the cast to this type to hold.
    return (TabLayoutBinding)bind(component, view, R.layout.tab_layout);
  }
}
