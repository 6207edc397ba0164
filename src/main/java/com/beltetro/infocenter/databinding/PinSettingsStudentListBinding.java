/*
 * Holds the container and student list views of the PIN settings student list layout, plus a
 * PinSettingsViewModel reference. Every inflate overload reaches inflateInternal with
 * pin_settings_student_list, and every bind overload reaches ViewDataBinding.bind with that
 * layout. Storing the view model is left to setPinSettingsViewModel in the subclass.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.attendance.pin.PinSettingsViewModel;

public abstract class PinSettingsStudentListBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final ListView studentList;
    /**
     * Returned unchanged by getPinSettingsViewModel, so it is null until a subclass stores a
     * value.
     */
    @Bindable
    protected PinSettingsViewModel mPinSettingsViewModel;

    /**
     * The layout's two views are held as final fields.
     */
    protected PinSettingsStudentListBinding(Object _bindingComponent, View _root,
            int _localFieldCount, LinearLayout container, ListView studentList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.studentList = studentList;
    }

    public abstract void setPinSettingsViewModel(PinSettingsViewModel pinSettingsViewModel);

    public PinSettingsViewModel getPinSettingsViewModel() {
        return mPinSettingsViewModel;
    }

    /**
     * With attachToRoot false, root serves only for layout parameters; with true, the inflated
     * root is added to it.
     */
    public static PinSettingsStudentListBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PinSettingsStudentListBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<PinSettingsStudentListBinding>inflateInternal(inflater, R.layout.pin_settings_student_list, root, attachToRoot, component);
    }

    /**
     * Inflates detached, with no parent, so the caller must attach the root.
     */
    public static PinSettingsStudentListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PinSettingsStudentListBinding inflate(LayoutInflater inflater,
            Object component) {
        return ViewDataBinding.<PinSettingsStudentListBinding>inflateInternal(inflater, R.layout.pin_settings_student_list, null, false, component);
    }

    /**
     * Binds to a view already inflated from pin_settings_student_list.
     */
    public static PinSettingsStudentListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PinSettingsStudentListBinding bind(View view,
            Object component) {
        return (PinSettingsStudentListBinding)bind(component, view, R.layout.pin_settings_student_list);
    }
}
