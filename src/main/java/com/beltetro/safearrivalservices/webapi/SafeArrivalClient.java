/*
 * Callback-based contract for the attendance API, typed as an APIProvider so it can be looked up
 * through APIServiceLocator. Each method takes model objects, and SafeArrivalClientImpl derives
 * the URL ids and request bodies from them, reporting the outcome through the SMCallback.
 */
package com.beltetro.safearrivalservices.webapi;

import com.beltetro.safearrivalservices.webapi.model.Absence;
import com.beltetro.safearrivalservices.webapi.model.AttendanceSettings;
import com.beltetro.safearrivalservices.webapi.model.Student;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.smcommon.objectrepo.APIProvider;

public interface SafeArrivalClient extends APIProvider {

    void getAttendanceSettings(SMCallback<AttendanceSettings> callback);

    void getAttendanceByDateRange(String startDate, String endDate, SMCallback<Absence.AbsenceResponse> callback);

    /**
     * The last argument is sent as the filter query parameter of the date-range request.
     */
    void getAttendanceByDateRange(String startDate, String endDate, SMCallback<Absence.AbsenceResponse> callback, String studentId);

    void getAbsence(Absence absence, SMCallback<Absence> callback);

    void addAbsence(Absence absence, SMCallback<Absence> callback);

    void updateAbsences(Absence absence, SMCallback<Void> callback);

    void updatePinStatus(Student student, SMCallback<Void> callback);

    void updatePinEnableStatus(Student student, SMCallback<Void> callback);

    void deleteAbsence(Absence absence, SMCallback<Void> callback);
}
