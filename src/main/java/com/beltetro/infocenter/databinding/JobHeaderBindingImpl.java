/*
 * Writes a job's title, type label and priority colour, plus a sender name and a time string, into
 * the job_header views. The setters record each value, set one bit in mDirtyFlags and request a
 * rebind. Only the job is observed, so its property changes also set its bit. executeBindings
 * takes and clears the flags under the lock, then uses masks to update only the views whose inputs
 * changed.
 */
package com.beltetro.infocenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;

public class JobHeaderBindingImpl extends JobHeaderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no includes. Slots 1 to 4 hold the views written by expressions, and the three
        // views found only by id fill slots 5 to 7.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.message_item, 5);
        sViewsWithIds.put(R.id.person_initial_list, 6);
        sViewsWithIds.put(R.id.broadcast, 7);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public JobHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private JobHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observed field, slot 0, which holds the job. The two strings are not
        // observed and change only through their setters.
        super(bindingComponent, root, 1
            , (com.beltetro.infocenter.ui.SMFontAwesomeTextView) bindings[7]
            , (com.beltetro.infocenter.ui.SMRobotoTextViewBold) bindings[1]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.beltetro.infocenter.ui.SMRobotoTextViewBold) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.beltetro.infocenter.ui.SMRobotoTextViewBold) bindings[4]
            );
        // mapBindings found these views through their tags, and the tags are cleared once the
        // views are held in fields.
        this.date.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageFrom.setTag(null);
        this.messageTitle.setTag(null);
        this.type.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 lies inside all three masks, 0x9, 0xa and 0xc, so a full invalidation
                // rewrites every bound view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // binding ids: 75 socialTime, 70 senderName, 47 job
        if (75 == variableId) {
            setSocialTime((java.lang.String) variable);
        }
        else if (70 == variableId) {
            setSenderName((java.lang.String) variable);
        }
        else if (47 == variableId) {
            setJob((com.beltetro.infocenterservices.webapi.models.job.Job) variable);
        }
        else {
            // Unknown ids return false, meaning the variable was not applied.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSocialTime(@Nullable java.lang.String SocialTime) {
        this.mSocialTime = SocialTime;
        synchronized(this) {
            // Bit 0x2 affects only the date text, through mask 0xa.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.socialTime);
        super.requestRebind();
    }
    @Override
    public void setSenderName(@Nullable java.lang.String SenderName) {
        this.mSenderName = SenderName;
        synchronized(this) {
            // Bit 0x4 affects only messageFrom, through mask 0xc.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.senderName);
        super.requestRebind();
    }
    @Override
    public void setJob(@Nullable com.beltetro.infocenterservices.webapi.models.job.Job Job) {
        // Observes the new job under local field 0 so that its property changes reach onChangeJob.
        updateRegistration(0, Job);
        this.mJob = Job;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.job);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeJob((com.beltetro.infocenterservices.webapi.models.job.Job) object, fieldId);
        }
        return false;
    }
    private boolean onChangeJob(com.beltetro.infocenterservices.webapi.models.job.Job Job, int fieldId) {
        // field id 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Any specific property change on the job returns false and causes no rebind.
                    // Only id 0 sets the job bit.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared together under the lock, so changes made during the
            // pass set bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String socialTime = mSocialTime;
        java.lang.String senderName = mSenderName;
        boolean jobIsJobHighPriority = false;
        int jobTypeGetResourceColorRegentGrayGeraldineRG = 0;
        java.lang.String jobName = null;
        com.beltetro.infocenterservices.webapi.models.job.Job job = mJob;
        java.lang.String jobTypeName = null;
        com.beltetro.infocenterservices.webapi.models.job.JobType jobType = null;

        // The mask is 0x9 = job (0x1) | everything (0x8). With a null job, the name and type name
        // stay null and the priority stays false, so the title and type text are cleared and the
        // background uses regent_gray.
        if ((dirtyFlags & 0x9L) != 0) {


                if (job != null) {
                    // read job.name
                    jobName = job.getName();
                    // read job.jobType
                    jobType = job.getJobType();
                    // read job.isJobHighPriority
                    jobIsJobHighPriority = job.isJobHighPriority();
                }
            if((dirtyFlags & 0x9L) != 0) {
                if(jobIsJobHighPriority) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read job.jobType.name
                jobTypeName = ((jobType != null) ? jobType.getName() : null);
                // read jobIsJobHighPriority ? @color/geraldine_red : @color/regent_gray
                jobTypeGetResourceColorRegentGrayGeraldineRG = getColorFromResource(type, jobIsJobHighPriority ? R.color.geraldine_red : R.color.regent_gray);
        }
        // Example: calling setSocialTime alone leaves only 0x2 set, so this block runs and the
        // job-dependent views are left as they are.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, socialTime);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageFrom, senderName);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageTitle, jobName);
            // The resolved colour becomes a colour drawable that is used as the type label's
            // background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.type, androidx.databinding.adapters.Converters.convertColorToDrawable(jobTypeGetResourceColorRegentGrayGeraldineRG));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.type, jobTypeName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
