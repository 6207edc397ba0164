/*
 * Abstract base for the verification_code_view_layout binding. It exposes the layout's views,
 * among them the code entry field, two buttons and three paging circles, as final fields and keeps
 * the current PhoneVerificationViewModel. Static inflate overloads without a component supply the
 * default DataBindingComponent and delegate to ones that inflate the verification_code_view_layout
 * resource. bind attaches to an existing view instead. In both cases the result is cast to this
 * type, and applying a view model to the views is left to a subclass.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.preferences.phoneverification.PhoneVerificationViewModel;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMRobotoTextView;

@SuppressWarnings("unchecked")
public abstract class VerificationCodeViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final SMColorizedCircle pagingIconOne;

  @NonNull
  public final SMColorizedCircle pagingIconThree;

  @NonNull
  public final SMColorizedCircle pagingIconTwo;

  @NonNull
  public final Button resendButton;

  @NonNull
  public final EditText verificationCodeEdittext;

  @NonNull
  public final LinearLayout verificationCodeHeaderLayout;

  @NonNull
  public final LinearLayout verificationCodeTextLayout;

  @NonNull
  public final SMRobotoTextView verificationCodeTextview;

  @NonNull
  public final Button verifyButton;

  @NonNull
  public final ImageView verifyCodeIconImageview;

  /**
   * Holds the view model last passed to setViewModel; getViewModel returns it, and it may be null
   * before one is set.
   */
  @Bindable
  protected PhoneVerificationViewModel mViewModel;

  /**
   * _localFieldCount goes to the base class, which tracks that many observed objects; each view
   * argument is kept in the final field of the same name.
   */
  protected VerificationCodeViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout linearLayout, SMColorizedCircle pagingIconOne,
      SMColorizedCircle pagingIconThree, SMColorizedCircle pagingIconTwo, Button resendButton,
      EditText verificationCodeEdittext, LinearLayout verificationCodeHeaderLayout,
      LinearLayout verificationCodeTextLayout, SMRobotoTextView verificationCodeTextview,
      Button verifyButton, ImageView verifyCodeIconImageview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearLayout = linearLayout;
    this.pagingIconOne = pagingIconOne;
    this.pagingIconThree = pagingIconThree;
    this.pagingIconTwo = pagingIconTwo;
    this.resendButton = resendButton;
    this.verificationCodeEdittext = verificationCodeEdittext;
    this.verificationCodeHeaderLayout = verificationCodeHeaderLayout;
    this.verificationCodeTextLayout = verificationCodeTextLayout;
    this.verificationCodeTextview = verificationCodeTextview;
    this.verifyButton = verifyButton;
    this.verifyCodeIconImageview = verifyCodeIconImageview;
  }

  public abstract void setViewModel(@Nullable PhoneVerificationViewModel viewModel);

  @Nullable
  public PhoneVerificationViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static VerificationCodeViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload with the default component, so callers need not pass
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VerificationCodeViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<VerificationCodeViewLayoutBinding>inflateInternal(inflater, R.layout.verification_code_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static VerificationCodeViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VerificationCodeViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the returned root view has no layout parameters
    // from a parent until it is added somewhere.
    return ViewDataBinding.<VerificationCodeViewLayoutBinding>inflateInternal(inflater, R.layout.verification_code_view_layout, null, false, component);
  }

  @NonNull
  public static VerificationCodeViewLayoutBinding bind(@NonNull View view) {
    // Uses the default component; the view passed must already hold this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VerificationCodeViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from verification_code_view_layout.
    return (VerificationCodeViewLayoutBinding)bind(component, view, R.layout.verification_code_view_layout);
  }
}
