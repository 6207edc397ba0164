/*
 * Shows a JobDetail.Email's subject and switches between two presentations based on its isHtml
 * flag. When isHtml is true the detail container is shown and the plain detail text is hidden;
 * otherwise the reverse. The email is not observed, so only setEmail or invalidateAll set dirty
 * bits. executeBindings then formats the subject through the subject string resource and updates
 * the views. The web view, attachment table and expand circle are exposed as fields but are not
 * written here.
 */
package com.beltetro.infocenter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;
import com.beltetro.infocenterservices.webapi.models.job.JobDetail;

public class EmailFragmentBindingImpl extends EmailFragmentBinding{
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    
    static {
        // Slots 4 to 6 hold views that have ids but take no bound values; slots 1 to 3 are the
        // subject, detail text and detail container.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.message_detail_attachments, 4);
        sViewsWithIds.put(R.id.email_webview, 5);
        sViewsWithIds.put(R.id.expand, 6);
    }
    
    /**
     * The root and the detail container are kept here because the base class has no fields for
     * them.
     */
    private final android.widget.ScrollView rootScrollView;
    private final android.widget.RelativeLayout detailContainer;
    
    /**
     * Bit 0x1 marks a new email and 0x2 a full invalidation; the value -1 keeps bindings pending
     * until the constructor sets 2.
     */
    private long mDirtyFlags = -1;
    
    public EmailFragmentBindingImpl(final DataBindingComponent bindingComponent,
                                    final View root) {
        // Seven slots cover the root at 0 and the views at 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    
    private EmailFragmentBindingImpl(final DataBindingComponent bindingComponent,
                                     final View root,
                                     final Object[] bindings) {
        // A local field count of 0 means no object is registered for change callbacks, so edits
        // inside the email show only after setEmail is called again.
        super(bindingComponent,
              root,
              0,
              (SMRobotoTextView) bindings[2],
              (SMRobotoTextViewBold) bindings[1],
              (android.webkit.WebView) bindings[5],
              (SMColorizedCircle) bindings[6],
              (TableLayout) bindings[4]);
        
        this.emailDetailText.setTag(null);
        this.emailSubject.setTag(null);
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.detailContainer = (android.widget.RelativeLayout) bindings[3];
        this.detailContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // Variable id 28 is the only one accepted; any other id returns false.
        if (28 == variableId) {
            setEmail((JobDetail.Email) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    
    @Override
    public void setEmail(final JobDetail.Email email) {
        this.mEmail = email;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.email);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Always returns false because no observed field is registered.
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the flags out under the lock lets a setEmail call that runs during this pass
        // schedule another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        JobDetail.Email email = mEmail;
        String emailSubject = null;
        boolean emailIsHtml = false;
        int emailDetailTextVisibility = 0;
        int detailContainerVisibility = 0;
        
        if ((dirtyFlags & 0x3L) != 0) {
            
            
            // A null email leaves the subject null and isHtml false, so the detail text is shown
            // and the container is hidden. The subject resource is still formatted, with null as
            // its argument.
            if (email != null) {
                // read email.subject
                emailSubject = email.subject;
                // read email.isHtml
                emailIsHtml = email.isHtml;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (emailIsHtml) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }
            
                // read @string/subject
                emailSubject = this.emailSubject.getResources().getString(R.string.subject, emailSubject);
            
            // read email.isHtml ? View.VISIBLE : View.GONE
            detailContainerVisibility = (emailIsHtml) ? View.VISIBLE : View.GONE;
            // read email.isHtml ? View.GONE : View.VISIBLE
            emailDetailTextVisibility = (emailIsHtml) ? View.GONE : View.VISIBLE;
        }
        // The views are written only on an email change or invalidation; for emailDetailText only
        // its visibility is bound here, not its text.
        if ((dirtyFlags & 0x3L) != 0) {
            
            this.emailDetailText.setVisibility(emailDetailTextVisibility);
            TextViewBindingAdapter.setText(this.emailSubject, emailSubject);
            this.detailContainer.setVisibility(detailContainerVisibility);
        }
    }
}
