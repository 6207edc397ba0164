/*
 * Lists the five group membership states, each serialized under its own name. Membership parcels a
 * status by its ordinal, so reordering these constants changes how data already written is read
 * back.
 */
package com.beltetro.timservices.webapi.model.configuration;

import com.google.gson.annotations.SerializedName;

/**
 * This is the Group Status.
 */
public enum Status {

    @SerializedName("INVITED")
    INVITED,
    @SerializedName("PENDING")
    PENDING,
    @SerializedName("APPROVED")
    APPROVED,
    @SerializedName("DECLINED")
    DECLINED,
    @SerializedName("BLOCKED")
    BLOCKED

}
