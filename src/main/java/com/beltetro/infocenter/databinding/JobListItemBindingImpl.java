/*
 * Binds one job to a list card: the card's unread indicator is shown while the job is unread and
 * hidden once it is read, and an included header binding is kept in step with the card. setJob
 * stores the job, registers for its change notifications and sets dirty bit 0x1, and onFieldChange
 * sets the same bit when the job reports field id 0. Dirty bits are changed only under a lock on
 * this binding and are consumed by executeBindings, which applies the indicator visibility and
 * then runs the header's own pending bindings. invalidateAll and setLifecycleOwner are passed on
 * to the header, so both bindings refresh and observe together.
 */
package com.beltetro.infocenter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;
import com.beltetro.infocenterservices.webapi.models.job.Job;

public class JobListItemBindingImpl extends JobListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The layout has four bound slots. Slot 1, the list item container, holds an included
        // job_header whose binding lands in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1,
                new String[]{"job_header"},
                new int[]{3},
                new int[]{R.layout.job_header});
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final CardView mboundView0;

    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces this with 0x4, the
     * full-refresh bit.
     */
    private long mDirtyFlags = -1L;

    public JobListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private JobListItemBindingImpl(final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings) {
        // Two local fields are tracked, 0 for the job and 1 for the header, matching the cases in
        // onFieldChange. Slots 3, 1 and 2 become header, listItem and unreadIndicator.
        super(bindingComponent, root, 2
                , (com.beltetro.infocenter.databinding.JobHeaderBinding) bindings[3]
                , (LinearLayout) bindings[1]
                , (View) bindings[2]
        );
        setContainedBinding(this.header);
        this.listItem.setTag(null);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.unreadIndicator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is part of the 0x5 mask in executeBindings, so a full refresh re-evaluates the
            // indicator even when no job is set.
            mDirtyFlags = 0x4L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only this one variable id is accepted. Any other id changes nothing and returns false.
        if (47 == variableId) {
            setJob((Job) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setJob(@Nullable Job Job) {
        updateRegistration(0, Job);
        this.mJob = Job;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.job);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeJob((Job) object, fieldId);
            case 1 :
                return onChangeHeader((JobHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeJob(Job Job, int fieldId) {
        // Only field id 0 counts. Notifications with any other field id are ignored and schedule
        // no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeader(JobHeaderBinding Header, int fieldId) {
        // Bit 0x2 is not in any mask that executeBindings tests, so a header change reaches the
        // screen only through executeBindingsOn.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means that changes arriving during a pass set fresh
        // bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean jobRead = false;
        int jobReadUnreadIndicatorAndroidViewVisibleGoneViewGONEViewVISIBLE = 0;
        com.beltetro.infocenterservices.webapi.models.job.Job Job = mJob;

        // 0x5 joins the job bit and the full-refresh bit. Example: a job with isRead true gives
        // GONE, while a null job leaves jobRead false and the indicator VISIBLE.
        if ((dirtyFlags & 0x5L) != 0) {


            if (Job != null) {
                // read job.read
                jobRead = Job.isRead();
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(jobRead) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read job.read ? View.GONE : View.VISIBLE
                jobReadUnreadIndicatorAndroidViewVisibleGoneViewGONEViewVISIBLE = ((jobRead) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.unreadIndicator.setVisibility(jobReadUnreadIndicatorAndroidViewVisibleGoneViewGONEViewVISIBLE);
        }
        // The header runs its pending bindings on every pass, after the card's own view.
        executeBindingsOn(header);
    }
}
