/*
 * Shows a formatted "no unread messages" line inside a card, with one bindable job type string
 * filled in. setJobType, or setVariable with id 48, stores the value, marks dirty bit 0x1 and
 * requests a rebind. invalidateAll marks bit 0x2 instead. executeBindings later takes and clears
 * the dirty bits under the instance lock. When either bit is set, it formats the string resource
 * with the job type and writes the result to the text view in binding slot 1.
 */
package com.beltetro.infocenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;

public class AllCaughtUpBindingImpl extends AllCaughtUpBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the star icon is located by id. The card and the text view are found through their
        // layout tags, so the three slots passed to mapBindings cover indexes 0 to 2.
        sViewsWithIds.put(R.id.star, 2);
    }
    @NonNull
    private final com.beltetro.infocenter.ui.SMRobotoTextView mboundView1;

    public AllCaughtUpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AllCaughtUpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable object is watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (com.beltetro.infocenter.ui.SMFontAwesomeTextView) bindings[2]
            );
        this.mboundView1 = (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.noUnreadMessage.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with just the invalidate bit, so the
        // first binding pass runs the text binding once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Any other id returns false, so the caller learns this layout has no such variable.
        if (48 == variableId) {
            setJobType((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setJobType(@Nullable String JobType) {
        this.mJobType = JobType;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.jobType);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String jobType = mJobType;
        java.lang.String jobTypemboundView1AndroidStringNoUnreadMessages2JavaLangObjectJobType = null;

        // Mask 0x3 covers both a new job type (0x1) and a full invalidation (0x2). For example,
        // flags 0x1 from setJobType give 0x1 & 0x3 = 0x1, so the text is rebuilt.
        if ((dirtyFlags & 0x3L) != 0) {



                // read jobType
                // read @android:string/no_unread_messages2, jobType
                jobTypemboundView1AndroidStringNoUnreadMessages2JavaLangObjectJobType = mboundView1.getResources().getString(R.string.no_unread_messages2, jobType);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, jobTypemboundView1AndroidStringNoUnreadMessages2JavaLangObjectJobType);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): jobType
        flag 1 (0x2L): null
    flag mapping end*/
}
