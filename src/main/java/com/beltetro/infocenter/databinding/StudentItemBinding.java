/*
 * Abstract base for the student_item layout binding: it holds the layout's views as final fields,
 * keeps the current Student and PinSettingsViewModel, and offers static factories. The overloads
 * without a component pass the default DataBindingComponent to the ones that take it. Those either
 * inflate the student_item resource or, for bind, attach to an existing view, and they cast the
 * result to this type. The setters are abstract, so a subclass decides how a new value marks the
 * views for update.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.attendance.pin.PinSettingsViewModel;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.safearrivalservices.webapi.model.Student;

@SuppressWarnings("unchecked")
public abstract class StudentItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView editPin;

  @NonNull
  public final SMColorizedCircle personInitial;

  @NonNull
  public final SMRobotoTextView pin;

  @NonNull
  public final CheckBox pinEnable;

  @NonNull
  public final LinearLayout showPinLayout;

  @NonNull
  public final RelativeLayout studentLayout;

  @NonNull
  public final SMRobotoTextView studentName;

  @NonNull
  public final CheckBox togglePin;

  /**
   * Holds the last Student given to setStudent; getStudent returns it, and it may be null.
   */
  @Bindable
  protected Student mStudent;

  /**
   * Holds the last view model given to setViewModel; getViewModel returns it, and it may be null.
   */
  @Bindable
  protected PinSettingsViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable objects a subclass may register;
   * each view argument is kept in the final field of the same name.
   */
  protected StudentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView editPin, SMColorizedCircle personInitial, SMRobotoTextView pin, CheckBox pinEnable,
      LinearLayout showPinLayout, RelativeLayout studentLayout, SMRobotoTextView studentName,
      CheckBox togglePin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editPin = editPin;
    this.personInitial = personInitial;
    this.pin = pin;
    this.pinEnable = pinEnable;
    this.showPinLayout = showPinLayout;
    this.studentLayout = studentLayout;
    this.studentName = studentName;
    this.togglePin = togglePin;
  }

  public abstract void setStudent(@Nullable Student student);

  @Nullable
  public Student getStudent() {
    return mStudent;
  }

  public abstract void setViewModel(@Nullable PinSettingsViewModel viewModel);

  @Nullable
  public PinSettingsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static StudentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return ViewDataBinding.<StudentItemBinding>inflateInternal(inflater, R.layout.student_item, root, attachToRoot, component);
  }

  @NonNull
  public static StudentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view gets no layout parameters from a parent and
    // stays detached.
    return ViewDataBinding.<StudentItemBinding>inflateInternal(inflater, R.layout.student_item, null, false, component);
  }

  @NonNull
  public static StudentItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudentItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from student_item.
    return (StudentItemBinding)bind(component, view, R.layout.student_item);
  }
}
