/*
 * Plain data record for one threshold option a customer offers: its operator, display name and
 * allowed values.
 */
package com.beltetro.infocenterservices.webapi.models.threshold;

import java.util.List;

public class GradeThreshold {

    public int customerId;
    public String id;
    public String type;
    public String friendlyName;
    public String operator;
    public List<String> allowedValues;


}
