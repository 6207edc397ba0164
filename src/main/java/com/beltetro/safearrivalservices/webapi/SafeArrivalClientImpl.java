/*
 * Implements the attendance client on top of the authenticated Retrofit base class. The
 * constructor creates the ISafeArrivalService proxy once. Every public method then turns its model
 * argument into URL ids or a request body, builds the matching Call and passes it, with the
 * caller's SMCallback, to the base class executor. No response handling happens here, since
 * results and failures go to the callback.
 */
package com.beltetro.safearrivalservices.webapi;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.beltetro.authservices.authentication.webapi.AbstractAuthenticatedClient;
import com.beltetro.safearrivalservices.webapi.model.Absence;
import com.beltetro.safearrivalservices.webapi.model.AbsenceRequest;
import com.beltetro.safearrivalservices.webapi.model.AbsenceUpdateRequest;
import com.beltetro.safearrivalservices.webapi.model.AttendanceSettings;
import com.beltetro.safearrivalservices.webapi.model.Student;
import com.beltetro.safearrivalservices.webapi.model.StudentPinEnableRequest;
import com.beltetro.safearrivalservices.webapi.model.StudentPinRequest;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.smcommon.objectrepo.APIServiceLocator;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public class SafeArrivalClientImpl extends AbstractAuthenticatedClient implements SafeArrivalClient {

    private ISafeArrivalService safeArrivalService;

    public SafeArrivalClientImpl(Context context, String serviceUrl) {
        super(context, serviceUrl);
        // Created after the superclass constructor has run, and shared by every request method
        // below.
        safeArrivalService = getRetrofit().create(ISafeArrivalService.class);
    }

    /**
     * Returns the instance registered in APIServiceLocator under the SafeArrivalClient interface,
     * cast to that type, rather than building a new client.
     */
    public static SafeArrivalClient getSafeArrivalClient(){
        return (SafeArrivalClient) APIServiceLocator.getInstance().locate(SafeArrivalClient.class);
    }

    public void getAttendanceSettings(final SMCallback<AttendanceSettings> callback){
        Call<AttendanceSettings> call = safeArrivalService.getAttendanceSettings();
        getExecutor().enqueue(call, callback);
    }

    public void getAttendanceByDateRange(String startDate, String endDate, final SMCallback<Absence.AbsenceResponse> callback){
        Call<Absence.AbsenceResponse> call = safeArrivalService.getAttendanceByDateRange(startDate, endDate);
        getExecutor().enqueue(call, callback);
    }

    public void getAttendanceByDateRange(String startDate, String endDate, final SMCallback<Absence.AbsenceResponse> callback, String filter){
        Call<Absence.AbsenceResponse> call = safeArrivalService.getAttendanceByDateRange(startDate, endDate, filter);
        getExecutor().enqueue(call, callback);
    }

    @Override
    public void addAbsence(Absence absence, final SMCallback<Absence> callback) {
        // The Absence is flattened into the create body, and the reply is parsed as an Absence for
        // the callback.
        AbsenceRequest request = new AbsenceRequest(absence);
        Call<Absence> call = safeArrivalService.addAbsense(request);
        getExecutor().enqueue(call, callback);
    }

    @Override
    public void deleteAbsence(Absence absence, final SMCallback<Void> callback) {
        // absence.getStudent() must be non-null, because the customer id in the URL is read from
        // the student; the absence id is read from the absence itself.
        Call<Void> call = safeArrivalService.deleteAbsense(absence.getStudent().getCustomerId(), absence.getId());
        getExecutor().enqueue(call, callback);
    }

    @Override
    public void getAbsence(Absence absence, final SMCallback<Absence> callback){
        Call<Absence> call = safeArrivalService.getAbsense(absence.getStudent().getCustomerId(), absence.getId());
        getExecutor().enqueue(call, callback);
    }

    @Override
    public void updateAbsences(Absence absence, final SMCallback<Void> callback) {
        // The body is built by AbsenceUpdateRequest from the absence and sent with PATCH. The URL
        // ids come from the student and the absence, as in deleteAbsence.
        AbsenceUpdateRequest request = new AbsenceUpdateRequest(absence);
        Call<Void> call = safeArrivalService.updateAbsences(absence.getStudent().getCustomerId(), absence.getId(), request);
        getExecutor().enqueue(call, callback);
    }

    @Override
    public void updatePinStatus(Student student, SMCallback<Void> callback) {
        StudentPinRequest request = new StudentPinRequest(student);
        // The student supplies both URL ids: its customer id and its person id.
        Call<Void> call = safeArrivalService.updatePinStatus(student.getCustomerId(), student.getPersonId(), request);
        getExecutor().enqueue(call, callback);
    }

    @Override
    public void updatePinEnableStatus(Student student, SMCallback<Void> callback) {
        StudentPinEnableRequest request = new StudentPinEnableRequest(student);
        Call<Void> call = safeArrivalService.updatePinEnableStatus(student.getCustomerId(), student.getPersonId(), request);
        getExecutor().enqueue(call, callback);
    }

    @Override
    protected Converter.Factory getConverterFactory() {
        GsonBuilder gson = new GsonBuilder();
        gson.serializeNulls();
        return GsonConverterFactory.create(gson.create());
    }
}
