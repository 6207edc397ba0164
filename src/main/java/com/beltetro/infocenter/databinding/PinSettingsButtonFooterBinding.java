/*
 * Holds typed references to the views of the PIN settings footer layout and the
 * PinSettingsViewModel bound to it. The inflate overloads reach inflateInternal with
 * pin_settings_button_footer, and the bind overloads reach ViewDataBinding.bind with that same
 * layout. setViewModel is left to the subclass, which also keeps mViewModel current.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.attendance.pin.PinSettingsViewModel;
import com.beltetro.infocenter.ui.SMRobotoTextView;

public abstract class PinSettingsButtonFooterBinding extends ViewDataBinding {
    public final LinearLayout buttonFooter;
    public final ImageView editPin;
    public final SMRobotoTextView footerText;
    public final SMRobotoTextView pin;
    public final LinearLayout showPinLayout;
    public final CheckBox togglePin;
    /**
     * getViewModel returns this field as is, so it is null until a subclass assigns it.
     */
    @Bindable
    protected PinSettingsViewModel mViewModel;

    /**
     * The six views are held in final fields and cannot change after construction.
     */
    protected PinSettingsButtonFooterBinding(Object _bindingComponent, View _root,
            int _localFieldCount, LinearLayout buttonFooter, ImageView editPin,
            SMRobotoTextView footerText, SMRobotoTextView pin, LinearLayout showPinLayout,
            CheckBox togglePin) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonFooter = buttonFooter;
        this.editPin = editPin;
        this.footerText = footerText;
        this.pin = pin;
        this.showPinLayout = showPinLayout;
        this.togglePin = togglePin;
    }

    public abstract void setViewModel(PinSettingsViewModel viewModel);

    public PinSettingsViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default binding component. attachToRoot decides whether the inflated root is added
     * to root, or whether root only supplies layout parameters.
     */
    public static PinSettingsButtonFooterBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PinSettingsButtonFooterBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<PinSettingsButtonFooterBinding>inflateInternal(inflater, R.layout.pin_settings_button_footer, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, leaving the root detached for the caller to place.
     */
    public static PinSettingsButtonFooterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PinSettingsButtonFooterBinding inflate(LayoutInflater inflater,
            Object component) {
        return ViewDataBinding.<PinSettingsButtonFooterBinding>inflateInternal(inflater, R.layout.pin_settings_button_footer, null, false, component);
    }

    /**
     * Wraps a view already inflated from pin_settings_button_footer rather than creating one.
     */
    public static PinSettingsButtonFooterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PinSettingsButtonFooterBinding bind(View view,
            Object component) {
        return (PinSettingsButtonFooterBinding)bind(component, view, R.layout.pin_settings_button_footer);
    }
}
