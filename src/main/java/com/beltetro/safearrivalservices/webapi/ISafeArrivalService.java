/*
 * Declares the Retrofit endpoints of the attendance web API. Each method maps to one HTTP verb and
 * relative path: @Path values are filled into the URL, @Query values are appended as query
 * parameters, and @Body objects are sent as the request body. SafeArrivalClientImpl builds an
 * implementation with Retrofit's create, turns each client call into one of these Call objects and
 * hands it to its executor.
 */
package com.beltetro.safearrivalservices.webapi;

import com.beltetro.safearrivalservices.webapi.model.Absence;
import com.beltetro.safearrivalservices.webapi.model.AbsenceRequest;
import com.beltetro.safearrivalservices.webapi.model.AbsenceUpdateRequest;
import com.beltetro.safearrivalservices.webapi.model.AttendanceSettings;
import com.beltetro.safearrivalservices.webapi.model.StudentPinEnableRequest;
import com.beltetro.safearrivalservices.webapi.model.StudentPinRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ISafeArrivalService {

    /**
     * The customer id comes from the absence's student and the absence id from the absence. The
     * single GET and the PATCH below use this same path.
     */
    @DELETE("api/1/attendance/{customerId}/absences/{absenceId}")
    Call<Void> deleteAbsense(@Path("customerId") int customerId, @Path("absenceId") int absenceId);

    @GET("api/1/attendance")
    Call<Absence.AbsenceResponse> getAttendances(@Query("filter")String filter);

    @GET("api/1/attendance")
    Call<AttendanceSettings> getAttendanceSettings();

    @POST("api/1/attendance/absences")
    Call<Absence> addAbsense(@Body AbsenceRequest absence);

    /**
     * The from and to strings become path segments as given, so callers pass them already
     * formatted. Retrofit URL-encodes path values by default.
     */
    @GET("api/1/attendance/absences/{from}/{to}/")
    Call<Absence.AbsenceResponse> getAttendanceByDateRange(@Path("from")String from, @Path("to")String to);

    /**
     * Same path as the overload above, with a filter query parameter appended.
     */
    @GET("api/1/attendance/absences/{from}/{to}/")
    Call<Absence.AbsenceResponse> getAttendanceByDateRange(@Path("from")String from, @Path("to")String to, @Query("filter")String filter);

    @GET("api/1/attendance/{customerId}/absences/{absenceId}")
    Call<Absence> getAbsense(@Path("customerId") int customerId, @Path("absenceId") int absenceId);

    @PATCH("api/1/attendance/{customerId}/absences/{absenceId}")
    Call<Void> updateAbsences(@Path("customerId") int customerId, @Path("absenceId") int absenceId, @Body AbsenceUpdateRequest absences);

    /**
     * Both PIN methods PUT to the same URL and differ only in body type: StudentPinRequest here
     * and StudentPinEnableRequest below.
     */
    @PUT("api/1/attendance/attendanceEnabledStudents/customers/{customerId}/students/{studentPersonId}")
    Call<Void> updatePinStatus(@Path("customerId") int customerId, @Path("studentPersonId") int studentPersonId, @Body StudentPinRequest student);

    @PUT("api/1/attendance/attendanceEnabledStudents/customers/{customerId}/students/{studentPersonId}")
    Call<Void> updatePinEnableStatus(@Path("customerId") int customerId, @Path("studentPersonId") int studentPersonId, @Body StudentPinEnableRequest student);
}
