/*
 * Holds the bindable state for one district's student PIN list, and combines a guardian-model flag
 * and a SafeArrival PIN flag into the two display conditions at the end. Only the two flag setters
 * notify bindings, so districtId and studentList are expected to be set before binding, as
 * PinSettingsTabFragment does.
 */
package com.beltetro.infocenter.attendance.pin;

import androidx.databinding.Bindable;

import com.beltetro.infocenter.BR;
import com.beltetro.safearrivalservices.webapi.model.Student;
import com.beltetro.smcommon.viewmodel.ViewModel;

import java.util.List;

public class PinSettingsViewModel extends ViewModel
{
    public static final String TAG = PinSettingsViewModel.class.getName();

    protected int districtId;
    private List<Student> studentList;
    protected boolean hasSafeArrivalPin;
    protected boolean hasGuardianDataModel;


    @Bindable
    public int getDistrictId()
    {
        return districtId;
    }

    public void setDistrictId(int districtId)
    {
        this.districtId = districtId;
    }

    @Bindable
    public List<Student> getStudentList()
    {
        return studentList;
    }

    public void setStudentList(List<Student> studentList)
    {
        this.studentList = studentList;
    }

    @Bindable
    public boolean getHasSafeArrivalPin()
    {
        return hasSafeArrivalPin;
    }

    public void setHasSafeArrivalPin(boolean hasSafeArrivalPin)
    {
        this.hasSafeArrivalPin = hasSafeArrivalPin;
        notifyPropertyChanged(BR.hasSafeArrivalPin);
    }

    /**
     * Requires setStudentList to have been called first, because it reads the list directly.
     */
    @Bindable
    public boolean isStudentListEmpty()
    {
        return studentList.isEmpty();
    }


    @Bindable
    public boolean getHasGuardianDataModel()
    {
        return hasGuardianDataModel;
    }

    public void setHasGuardianDataModel(boolean hasGuardianDatamodel)
    {
        this.hasGuardianDataModel = hasGuardianDatamodel;
        notifyPropertyChanged(BR.hasGuardianDataModel);
    }

    @Bindable
    public boolean isGuardianModelHasSAPin()
    {
        // True only when there are students, the guardian model is on and a PIN exists; an empty
        // list gives false even when both flags are true.
        return !isStudentListEmpty() && getHasGuardianDataModel() && getHasSafeArrivalPin();
    }

    @Bindable
    public boolean isFlatDataModelHasSAPin()
    {
        // Unlike the guardian case, this condition ignores the student list.
        return !getHasGuardianDataModel() && getHasSafeArrivalPin();
    }
}
