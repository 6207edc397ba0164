/*
 * Retrofit endpoint definitions. register PUTs a Device to api/1/devices/{uuid}, and getApiVersion
 * GETs api/1/apps/{osType}/{name}/{version}/. Each returns a Call for the caller to enqueue.
 */
package com.beltetro.deviceservices.device.webapi;

import com.beltetro.deviceservices.device.model.Device;
import com.beltetro.deviceservices.device.model.DeviceApiInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface DeviceService {

    @PUT("api/1/devices/{uuid}")
    Call<Device> register(@Path("uuid") String uuid, @Body Device device);

    @GET("api/1/apps/{osType}/{name}/{version}/")
    Call<DeviceApiInfo> getApiVersion(@Path("osType") String osType, @Path("name") String appName, @Path("version") String appVersion);

}
