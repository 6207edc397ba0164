/*
 * Declares the binding for a student row. It holds the row's initial circle, PIN checkbox, layout
 * and name view, plus the bindable Student. Static factories inflate or bind
 * R.layout.wizard_student_item. A subclass supplies setStudent and the view updates, and callers
 * receive the object from inflateInternal or bind cast to this type.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.safearrivalservices.webapi.model.Student;

public abstract class WizardStudentItemBinding extends ViewDataBinding {
  @NonNull
  public final SMColorizedCircle personInitial;

  @NonNull
  public final CheckBox pinEnable;

  @NonNull
  public final RelativeLayout studentLayout;

  @NonNull
  public final SMRobotoTextView studentName;

  /**
   * Written by the subclass's setStudent; getStudent only reads it back.
   */
  @Bindable
  protected Student mStudent;

  /**
   * _localFieldCount is the number of observable slots the subclass watches. The view references
   * passed in are stored as they are.
   */
  protected WizardStudentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SMColorizedCircle personInitial, CheckBox pinEnable, RelativeLayout studentLayout,
      SMRobotoTextView studentName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.personInitial = personInitial;
    this.pinEnable = pinEnable;
    this.studentLayout = studentLayout;
    this.studentName = studentName;
  }

  public abstract void setStudent(@Nullable Student student);

  @Nullable
  public Student getStudent() {
    return mStudent;
  }

  @NonNull
  public static WizardStudentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component currently set on DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WizardStudentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated row is added to root; with false, root only
    // supplies layout parameters for the row.
    return ViewDataBinding.<WizardStudentItemBinding>inflateInternal(inflater, R.layout.wizard_student_item, root, attachToRoot, component);
  }

  @NonNull
  public static WizardStudentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WizardStudentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row is inflated without layout parameters from a container and is
    // not attached to anything.
    return ViewDataBinding.<WizardStudentItemBinding>inflateInternal(inflater, R.layout.wizard_student_item, null, false, component);
  }

  public static WizardStudentItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WizardStudentItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from the student item layout; the result is cast to
    // this type.
    return (WizardStudentItemBinding)bind(component, view, R.layout.wizard_student_item);
  }
}
