/*
 * Binds the job_detail layout, which has no expressions of its own, so its only dynamic part is
 * the included job header. mapBindings fills five slots, and the constructor passes them on and
 * marks everything dirty. Invalidation, pending checks, lifecycle owner and each binding pass are
 * all forwarded to the header binding.
 */
package com.beltetro.infocenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltetro.infocenter.R;

public class JobDetailBindingImpl extends JobDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // An include at index 0 places job_header directly in the root, and its binding lands in
        // slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"job_header"},
            new int[] {1},
            new int[] {com.beltetro.infocenter.R.layout.job_header});
        // Slots 2 to 4 hold the item layout, tab layout and pager, found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.job_detail_item, 2);
        sViewsWithIds.put(R.id.tab_layout, 3);
        sViewsWithIds.put(R.id.pager, 4);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public JobDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private JobDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observed local field: slot 0, the header binding, which onFieldChange
        // handles.
        super(bindingComponent, root, 1
            , (com.beltetro.infocenter.databinding.JobHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[4]
            , (com.beltetro.infocenter.ui.SMTabLayout) bindings[3]
            );
        // Makes the header binding a child of this one.
        setContainedBinding(this.header);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks everything invalid. With no expressions here, its only effect is
                // to keep hasPendingBindings true until the next pass.
                mDirtyFlags = 0x2L;
        }
        // Invalidating the header as well lets the next pass rewrite the header's views.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header binding observes with the same lifecycle owner.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.beltetro.infocenter.databinding.JobHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.beltetro.infocenter.databinding.JobHeaderBinding Header, int fieldId) {
        // field id 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    // executeBindings never tests bit 0x1; the bit only matters because it makes
                    // the flags non-zero for hasPendingBindings.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared without being read, because no view in this layout depends on
            // them.
            mDirtyFlags = 0;
        }
        // Runs the header's own bindings, which write the job, sender and time views.
        executeBindingsOn(header);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
