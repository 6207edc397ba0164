/*
 * Declares the views of the email_fragment layout as public fields and holds a bindable
 * JobDetail.Email variable. Static factories inflate that layout or attach a binding to a view
 * already inflated from it. Concrete subclasses implement setEmail and fill mEmail. The factories
 * without a component argument pass the default binding component to the deprecated overloads,
 * which do the actual inflating or binding.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TableLayout;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;
import com.beltetro.infocenterservices.webapi.models.job.JobDetail;

public abstract class EmailFragmentBinding extends ViewDataBinding {
    public final SMRobotoTextView emailDetailText;
    public final SMRobotoTextViewBold emailSubject;
    public final WebView emailWebview;
    public final SMColorizedCircle expand;
    public final TableLayout messageDetailAttachments;
    
    /**
     * The subclass passes in views it has already resolved; the local field count tells the base
     * class how many objects the subclass observes.
     */
    protected EmailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   SMRobotoTextView emailDetailText, SMRobotoTextViewBold emailSubject,
                                   WebView emailWebview, SMColorizedCircle expand, TableLayout messageDetailAttachments) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emailDetailText = emailDetailText;
        this.emailSubject = emailSubject;
        this.emailWebview = emailWebview;
        this.expand = expand;
        this.messageDetailAttachments = messageDetailAttachments;
    }
    
    /**
     * Implementations store the email and schedule a rebind of the subject and the views whose
     * visibility depends on HTML.
     */
    public abstract void setEmail(JobDetail.Email email);
    
    public JobDetail.Email getEmail() {
        return mEmail;
    }
    
    /**
     * Holds the value last passed to setEmail; it is null until the first call.
     */
    @Bindable
    protected JobDetail.Email mEmail;
    
    public static EmailFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
                                               boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static EmailFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
                                               boolean attachToRoot, Object component) {
        // Inflates R.layout.email_fragment under root. The returned object must be this binding
        // type, so the layout has to map to it.
        return ViewDataBinding.<EmailFragmentBinding>inflateInternal(inflater, R.layout.email_fragment, root,
                                                                     attachToRoot, component);
    }
    
    public static EmailFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static EmailFragmentBinding inflate(LayoutInflater inflater, Object component) {
        // Passes no parent and no attachment, so no parent layout params are applied; the caller
        // must attach the returned root itself.
        return ViewDataBinding.<EmailFragmentBinding>inflateInternal(inflater, R.layout.email_fragment, null, false,
                                                                     component);
    }
    
    public static EmailFragmentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static EmailFragmentBinding bind(View view, Object component) {
        // Returns the binding for a view that was already inflated from email_fragment, so the
        // view must come from that layout.
        return (EmailFragmentBinding) bind(component, view, R.layout.email_fragment);
    }
}
