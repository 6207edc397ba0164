/*
 * Holds the final view handles of the message preference layout and the view model it shows, and
 * offers the static ways to get a binding. The inflate overloads create the layout, and bind
 * attaches to views that are already inflated. Each overload without a component argument passes
 * the default component on to the deprecated overload that takes one, and that overload does the
 * work against R.layout.message_preference. The constructor assigns every view in the order of its
 * parameters, so a subclass must pass its views in exactly that order. Writing the view model is
 * left to subclasses, which decide how it drives the views.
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

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.preferences.messagepreferences.MessagePreferencesViewModel;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMListView;
import com.beltetro.infocenter.ui.SMRobotoTextView;

public abstract class MessagePreferenceBinding extends ViewDataBinding {
    /**
     * Read through getViewModel and written only by a subclass's setViewModel, so it is null until
     * one is set.
     */
    @Bindable
    protected MessagePreferencesViewModel mViewModel;

    @NonNull
    public final com.beltetro.infocenter.ui.SMRobotoTextView call;
    @NonNull
    public final com.beltetro.infocenter.ui.SMFontAwesomeTextView callIcon;
    @NonNull
    public final com.beltetro.infocenter.ui.SMListView callList;
    @NonNull
    public final View divider;
    @NonNull
    public final View divider1;
    @NonNull
    public final View divider2;
    @NonNull
    public final com.beltetro.infocenter.ui.SMRobotoTextView email;
    @NonNull
    public final com.beltetro.infocenter.ui.SMFontAwesomeTextView emailIcon;
    @NonNull
    public final android.widget.RelativeLayout emailLayout;
    @NonNull
    public final com.beltetro.infocenter.ui.SMListView emailList;
    @NonNull
    public final RelativeLayout header;
    /**
     * Typed as the bold text view, unlike the other labels, so the view passed in must be of that
     * class.
     */
    @NonNull
    public final com.beltetro.infocenter.ui.SMRobotoTextViewBold info;
    @NonNull
    public final com.beltetro.infocenter.ui.SMRobotoTextView infoDetail;
    @NonNull
    public final android.widget.RelativeLayout phoneLayout;
    @NonNull
    public final com.beltetro.infocenter.ui.SMRobotoTextView sms;
    @NonNull
    public final com.beltetro.infocenter.ui.SMFontAwesomeTextView smsIcon;
    @NonNull
    public final android.widget.RelativeLayout smsLayout;
    @NonNull
    public final com.beltetro.infocenter.ui.SMListView smsList;
    /**
     * Each view argument is stored as given. _localFieldCount goes to the base class and sets how
     * many observed objects the subclass may register.
     */
    protected MessagePreferenceBinding(Object _bindingComponent, View _root,
        int _localFieldCount, com.beltetro.infocenter.ui.SMRobotoTextView call,
        SMFontAwesomeTextView callIcon, SMListView callList, View divider, View divider1,
        View divider2, com.beltetro.infocenter.ui.SMRobotoTextView email,
        com.beltetro.infocenter.ui.SMFontAwesomeTextView emailIcon,
        android.widget.RelativeLayout emailLayout, SMListView emailList, RelativeLayout header,
        com.beltetro.infocenter.ui.SMRobotoTextViewBold info, SMRobotoTextView infoDetail,
        android.widget.RelativeLayout phoneLayout,
        com.beltetro.infocenter.ui.SMRobotoTextView sms,
        com.beltetro.infocenter.ui.SMFontAwesomeTextView smsIcon,
        android.widget.RelativeLayout smsLayout, SMListView smsList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.call = call;
        this.callIcon = callIcon;
        this.callList = callList;
        this.divider = divider;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.email = email;
        this.emailIcon = emailIcon;
        this.emailLayout = emailLayout;
        this.emailList = emailList;
        this.header = header;
        this.info = info;
        this.infoDetail = infoDetail;
        this.phoneLayout = phoneLayout;
        this.sms = sms;
        this.smsIcon = smsIcon;
        this.smsLayout = smsLayout;
        this.smsList = smsList;
    }
    /**
     * Abstract, so each binding class chooses how a new view model reaches the views.
     */
    public abstract void setViewModel(@Nullable MessagePreferencesViewModel ViewModel);
    @Nullable
    public MessagePreferencesViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static MessagePreferenceBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup root, boolean attachToRoot) {
        // Uses the default component so that callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MessagePreferenceBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot decides whether the inflated views join root. The cast holds because this
        // layout yields this binding type.
        return (MessagePreferenceBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.message_preference, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MessagePreferenceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MessagePreferenceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Inflated without a parent, so the caller places the root view wherever it is needed.
        return (MessagePreferenceBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.message_preference, null, false, bindingComponent);
    }
    @NonNull
    public static MessagePreferenceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MessagePreferenceBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // The view must be the root of a message_preference layout for the cast to hold.
        return (MessagePreferenceBinding)bind(bindingComponent, view, R.layout.message_preference);
    }
}
