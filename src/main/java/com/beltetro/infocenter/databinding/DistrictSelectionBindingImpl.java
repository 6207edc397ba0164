/*
 * Fills the name and zip text fields of the district selection layout from a District. The
 * district is not observed: only setDistrict or invalidateAll set dirty bits and request a rebind.
 * executeBindings then copies both values, or null for both when the district is null. Changes
 * made inside the District object afterwards appear only after one of those calls.
 */
package com.beltetro.infocenter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoEditText;
import com.beltetro.infocenterservices.webapi.models.contacts.District;

public class DistrictSelectionBindingImpl extends DistrictSelectionBinding{
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    
    static {
        // Slots 3 to 5 hold views that have ids but take no bound values; slots 1 and 2 are the
        // name and zip fields, and slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.district_container, 3);
        sViewsWithIds.put(R.id.districtText, 4);
        sViewsWithIds.put(R.id.districtButton, 5);
    }
    
    private final android.widget.LinearLayout rootLayout;
    
    /**
     * Bit 0x1 marks a new district and 0x2 a full invalidation; the value -1 keeps bindings
     * pending until the constructor sets 2.
     */
    private long mDirtyFlags = -1;
    
    public DistrictSelectionBindingImpl(final DataBindingComponent bindingComponent,
                                        final View root) {
        // Six slots cover the root at 0 and the views at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    
    private DistrictSelectionBindingImpl(final DataBindingComponent bindingComponent,
                                         final View root,
                                         final Object[] bindings) {
        // A local field count of 0 means no object is registered for change callbacks.
        super(bindingComponent,
              root,
              0,
              (android.widget.Button) bindings[5],
              (LinearLayout) bindings[3],
              (SMRobotoEditText) bindings[1],
              (android.widget.TextView) bindings[4],
              (SMRobotoEditText) bindings[2]);
        
        this.districtName.setTag(null);
        this.districtZip.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 requests a refresh of both fields whatever bits were set before.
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
        // Variable id 25 is the only one accepted; any other id returns false.
        if (25 == variableId) {
            setDistrict((District) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    
    @Override
    public void setDistrict(final District district) {
        this.mDistrict = district;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.district);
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
        // Taking the flags out under the lock lets a setDistrict call that runs during this pass
        // schedule another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        District district = mDistrict;
        String districtZip = null;
        String districtName = null;
        
        if ((dirtyFlags & 0x3L) != 0) {
            
            
            if (district != null) {
                // read district.name
                districtName = district.getName();
                // read district.zip
                districtZip = district.getZip();
            }
        }
        // Both fields are written only on a district change or invalidation, and a null district
        // clears both.
        if ((dirtyFlags & 0x3L) != 0) {
            
            TextViewBindingAdapter.setText(this.districtName, districtName);
            TextViewBindingAdapter.setText(this.districtZip, districtZip);
        }
    }
}
