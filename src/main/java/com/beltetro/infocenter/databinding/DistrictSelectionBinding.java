/*
 * Declares the views of the district_selection layout as public fields and holds a bindable
 * District variable. Static factories inflate that layout or attach a binding to a view already
 * inflated from it. Concrete subclasses implement setDistrict and fill mDistrict. The factories
 * without a component argument pass the default binding component to the deprecated overloads,
 * which do the actual inflating or binding.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoEditText;
import com.beltetro.infocenterservices.webapi.models.contacts.District;

public abstract class DistrictSelectionBinding extends ViewDataBinding {
    public final Button districtButton;
    public final LinearLayout districtContainer;
    public final SMRobotoEditText districtName;
    public final TextView districtText;
    public final SMRobotoEditText districtZip;
    
    /**
     * The subclass passes in views it has already resolved; the local field count tells the base
     * class how many objects the subclass observes.
     */
    protected DistrictSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       Button districtButton, LinearLayout districtContainer,
                                       SMRobotoEditText districtName, TextView districtText,
                                       SMRobotoEditText districtZip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.districtButton = districtButton;
        this.districtContainer = districtContainer;
        this.districtName = districtName;
        this.districtText = districtText;
        this.districtZip = districtZip;
    }
    
    /**
     * Implementations store the district and schedule a rebind of the name and zip fields.
     */
    public abstract void setDistrict(District district);
    
    public District getDistrict() {
        return mDistrict;
    }
    
    /**
     * Holds the value last passed to setDistrict; it is null until the first call.
     */
    @Bindable
    protected District mDistrict;
    
    public static DistrictSelectionBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                   boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static DistrictSelectionBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                   boolean attachToRoot, Object component) {
        // Inflates R.layout.district_selection under root. The returned object must be this
        // binding type, so the layout has to map to it.
        return ViewDataBinding.<DistrictSelectionBinding>inflateInternal(inflater, R.layout.district_selection, root,
                                                                         attachToRoot, component);
    }
    
    public static DistrictSelectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static DistrictSelectionBinding inflate(LayoutInflater inflater, Object component) {
        // Passes no parent and no attachment, so no parent layout params are applied; the caller
        // must attach the returned root itself.
        return ViewDataBinding.<DistrictSelectionBinding>inflateInternal(inflater, R.layout.district_selection, null,
                                                                         false, component);
    }
    
    public static DistrictSelectionBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static DistrictSelectionBinding bind(View view, Object component) {
        // Returns the binding for a view that was already inflated from district_selection, so the
        // view must come from that layout.
        return (DistrictSelectionBinding) bind(component, view, R.layout.district_selection);
    }
}
