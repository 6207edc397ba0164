/*
 * Gives typed access to the views of the contact_details layout and to the contact view model
 * bound to it. Callers get an instance through one of the inflate or bind factories, all of which
 * route into the data binding library's inflation or binding for R.layout.contact_details. The
 * concrete subclass supplies setViewModel and the logic that moves values between the model and
 * the views. The view fields are final and assigned once in the constructor, so they refer to the
 * same views for the binding's whole lifetime. mViewModel is the only state here that changes
 * after construction.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.contacts.ContactDetailsViewModel;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMListView;
import com.beltetro.infocenter.ui.SMRobotoTextView;

/**
 * Abstract so that the layout-specific subclass decides how view model changes reach the views;
 * this class only holds the view references and the factory methods.
 */
public abstract class ContactDetailsBinding extends ViewDataBinding {
  /**
   * Each view field is final and marked non-null. The subclass constructor passes the views in the
   * same order as the constructor parameters below, so reordering either side binds the wrong
   * view, and views of the same type would still pass the cast.
   */
  @NonNull
  public final SMRobotoTextView absence;

  @NonNull
  public final SMRobotoTextView absenceCount;

  @NonNull
  public final SMRobotoTextView attendance;

  @NonNull
  public final LinearLayout attendnce;

  @NonNull
  public final SMRobotoTextView balanceValue;

  @NonNull
  public final SMFontAwesomeTextView busDropDownIcon;

  @NonNull
  public final RelativeLayout busRoute;

  @NonNull
  public final RelativeLayout busRouteContainer;

  @NonNull
  public final SMListView busRouteList;

  @NonNull
  public final RelativeLayout classSchedule;

  @NonNull
  public final RelativeLayout classScheduleListview;

  @NonNull
  public final SMRobotoTextView contactName;

  @NonNull
  public final SMListView detailsList;

  @NonNull
  public final SMFontAwesomeTextView dropDownIcon;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final SMRobotoTextView grade;

  @NonNull
  public final SMRobotoTextView gradeValue;

  @NonNull
  public final RelativeLayout grades;

  @NonNull
  public final SMRobotoTextView guardianCategory;

  @NonNull
  public final SMRobotoTextView label;

  @NonNull
  public final SMColorizedCircle letter;

  @NonNull
  public final RelativeLayout mealBalance;

  @NonNull
  public final SMRobotoTextView school;

  @NonNull
  public final RelativeLayout student;

  @NonNull
  public final TableLayout table;

  @NonNull
  public final SMRobotoTextView tardy;

  @NonNull
  public final SMRobotoTextView tardyCount;

  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final RelativeLayout value;

  /**
   * Holds the current view model and is null until setViewModel is called. Bindable gives it the
   * property id that the subclass uses as BR.viewModel when it announces a change.
   */
  @Bindable
  protected ContactDetailsViewModel mViewModel;

  /**
   * The base class records the binding component, the root view and the number of observed local
   * fields before the views are stored; the subclass passes 1 for the single view model slot.
   */
  protected ContactDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SMRobotoTextView absence, SMRobotoTextView absenceCount, SMRobotoTextView attendance,
      LinearLayout attendnce, SMRobotoTextView balanceValue,
      SMFontAwesomeTextView busDropDownIcon, RelativeLayout busRoute,
      RelativeLayout busRouteContainer, SMListView busRouteList, RelativeLayout classSchedule,
      RelativeLayout classScheduleListview, SMRobotoTextView contactName, SMListView detailsList,
      SMFontAwesomeTextView dropDownIcon, RelativeLayout footer, SMRobotoTextView grade,
      SMRobotoTextView gradeValue, RelativeLayout grades, SMRobotoTextView guardianCategory,
      SMRobotoTextView label, SMColorizedCircle letter, RelativeLayout mealBalance,
      SMRobotoTextView school, RelativeLayout student, TableLayout table, SMRobotoTextView tardy,
      SMRobotoTextView tardyCount, RelativeLayout title, RelativeLayout value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.absence = absence;
    this.absenceCount = absenceCount;
    this.attendance = attendance;
    this.attendnce = attendnce;
    this.balanceValue = balanceValue;
    this.busDropDownIcon = busDropDownIcon;
    this.busRoute = busRoute;
    this.busRouteContainer = busRouteContainer;
    this.busRouteList = busRouteList;
    this.classSchedule = classSchedule;
    this.classScheduleListview = classScheduleListview;
    this.contactName = contactName;
    this.detailsList = detailsList;
    this.dropDownIcon = dropDownIcon;
    this.footer = footer;
    this.grade = grade;
    this.gradeValue = gradeValue;
    this.grades = grades;
    this.guardianCategory = guardianCategory;
    this.label = label;
    this.letter = letter;
    this.mealBalance = mealBalance;
    this.school = school;
    this.student = student;
    this.table = table;
    this.tardy = tardy;
    this.tardyCount = tardyCount;
    this.title = title;
    this.value = value;
  }

  /**
   * The subclass implementation registers for change notifications from the new model and
   * schedules a rebind; null is accepted, and the views then fall back to default values.
   */
  public abstract void setViewModel(@Nullable ContactDetailsViewModel viewModel);

  /**
   * Returns whatever setViewModel last stored, or null before its first call; it does not trigger
   * any binding.
   */
  @Nullable
  public ContactDetailsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the library's default binding component. When attachToRoot is true the inflated view is
   * added to root; otherwise root only supplies layout parameters.
   */
  @NonNull
  public static ContactDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContactDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal is typed to this binding class, so the layout id must belong to a layout
    // whose binding is this type.
    return ViewDataBinding.<ContactDetailsBinding>inflateInternal(inflater, R.layout.contact_details, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the view is neither attached nor given a container's layout
   * parameters; the caller must add getRoot() to the hierarchy itself.
   */
  @NonNull
  public static ContactDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContactDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false for attachToRoot, matching the single-argument overload above.
    return ViewDataBinding.<ContactDetailsBinding>inflateInternal(inflater, R.layout.contact_details, null, false, component);
  }

  /**
   * Wraps a view that has already been inflated, which is expected to be the root of a
   * contact_details layout.
   */
  public static ContactDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the base class bind with this layout id and casts the result to this type.
    return (ContactDetailsBinding)bind(component, view, R.layout.contact_details);
  }
}
