/*
 * Wires the jobs screen to its view handles and keeps an included all_caught_up binding in step
 * with it. The constructor maps nine slots (the root, tagged views, views found by id, and the
 * include), hands them to JobsBinding and schedules a first bind. No view here reads a variable,
 * so setJobType only stores its value, and executeBindings just clears the dirty bits and runs the
 * included binding. invalidateAll, hasPendingBindings and setLifecycleOwner also reach the
 * included binding.
 */
package com.beltetro.infocenter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.beltetro.infocenter.R;

public class JobsBindingImpl extends JobsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The include sits inside slot 1, the all-messages container, and its binding lands in
        // slot 5.
        sIncludes.setIncludes(1,
                new String[]{"all_caught_up"},
                new int[]{5},
                new int[]{R.layout.all_caught_up});
        // These views are captured by id into slots 2 to 4 and 6 to 8. Slots 0 and 1 are found by
        // their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.please_wait, 2);
        sViewsWithIds.put(R.id.no_messages, 3);
        sViewsWithIds.put(R.id.create_message, 4);
        sViewsWithIds.put(R.id.swipe_refresh_messages, 6);
        sViewsWithIds.put(R.id.message_list, 7);
        sViewsWithIds.put(R.id.new_conversation, 8);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public JobsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private JobsBindingImpl(final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings) {
        // One local field, slot 0, is tracked for the included binding, matching the single case
        // in onFieldChange.
        super(bindingComponent, root, 1
                , (com.beltetro.infocenter.databinding.AllCaughtUpBinding) bindings[5]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.view.View) bindings[4]
                , (com.beltetro.infocenter.ui.EmptyRecyclerView) bindings[7]
                , (FloatingActionButton) bindings[8]
                , (android.view.View) bindings[3]
                , (android.view.View) bindings[2]
                , (SwipeRefreshLayout) bindings[6]
        );
        setContainedBinding(this.allCaughtUp);
        this.allMessagesView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // No code here tests 0x4 on its own. The bit only keeps hasPendingBindings true until
            // executeBindings clears it.
            mDirtyFlags = 0x4L;
        }
        allCaughtUp.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (allCaughtUp.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only this variable id is accepted. Any other id returns false.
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
        // No dirty bit is set and no rebind is requested, since executeBindings reads no variable.
        this.mJobType = JobType;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.allCaughtUp.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAllCaughtUp((AllCaughtUpBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAllCaughtUp(AllCaughtUpBinding AllCaughtUp, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    // Bit 0x1 only marks the binding as pending. executeBindings clears it and
                    // applies nothing of its own.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // All bits are cleared even though none is read, so hasPendingBindings turns false
            // once a pass has run.
            mDirtyFlags = 0;
        }
        executeBindingsOn(allCaughtUp);
    }
}
