/*
 * Holds typed references to the views of the PIN entry layout and the PinViewModel bound to them,
 * and provides the entry points that create such a holder. Every inflate overload ends in
 * inflateInternal with pin_entry_view_layout. Every bind overload ends in ViewDataBinding.bind
 * with that same layout. In each case the caller gets a binding whose subclass supplies
 * setViewModel.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.attendance.pin.PinViewModel;
import com.beltetro.infocenter.ui.SMRobotoTextView;

public abstract class PinEntryViewLayoutBinding extends ViewDataBinding {
    public final Button cancelButton;
    public final RelativeLayout container;
    public final LinearLayout linearLayout;
    public final LinearLayout pinCodeHeaderLayout;
    public final ImageView pinCodeIconImageview;
    public final SMRobotoTextView pinCodeTextview;
    public final EditText pinEdittext;
    public final LinearLayout pinTextLayout;
    public final Button saveButton;
    /**
     * getViewModel returns this field unchanged, so it is null until a subclass assigns it, as
     * setViewModel does.
     */
    @Bindable
    protected PinViewModel mViewModel;

    /**
     * The nine views are kept in final fields, fixed for the binding's lifetime. _localFieldCount
     * is the number of observed objects the subclass tracks.
     */
    protected PinEntryViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button cancelButton, RelativeLayout container, LinearLayout linearLayout,
            LinearLayout pinCodeHeaderLayout, ImageView pinCodeIconImageview,
            SMRobotoTextView pinCodeTextview, EditText pinEdittext, LinearLayout pinTextLayout,
            Button saveButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.container = container;
        this.linearLayout = linearLayout;
        this.pinCodeHeaderLayout = pinCodeHeaderLayout;
        this.pinCodeIconImageview = pinCodeIconImageview;
        this.pinCodeTextview = pinCodeTextview;
        this.pinEdittext = pinEdittext;
        this.pinTextLayout = pinTextLayout;
        this.saveButton = saveButton;
    }

    public abstract void setViewModel(PinViewModel viewModel);

    public PinViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default binding component. If attachToRoot is false, root only supplies layout
     * parameters and the inflated root is not added to it.
     */
    public static PinEntryViewLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PinEntryViewLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot,
            Object component) {
        return ViewDataBinding.<PinEntryViewLayoutBinding>inflateInternal(inflater, R.layout.pin_entry_view_layout, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must place the root view
     * itself.
     */
    public static PinEntryViewLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PinEntryViewLayoutBinding inflate(LayoutInflater inflater,
            Object component) {
        return ViewDataBinding.<PinEntryViewLayoutBinding>inflateInternal(inflater, R.layout.pin_entry_view_layout, null, false, component);
    }

    /**
     * Wraps a view already inflated from pin_entry_view_layout instead of inflating a new one.
     */
    public static PinEntryViewLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PinEntryViewLayoutBinding bind(View view, Object component) {
        return (PinEntryViewLayoutBinding)bind(component, view, R.layout.pin_entry_view_layout);
    }
}
