/*
 * Absence push payload; getId returns the same fixed value for every instance, and absenceId stays
 * 0 unless the payload sets it.
 */
package com.beltetro.deviceservices.device.model.pushnotification;

public class AttendanceNotification extends BaseNotification {
    private int attendanceIDConst = 554627;
    private int absenceId = 0;

    public int getAbsenceId() {
        return absenceId;
    }

    @Override
    public int getId() {
        return attendanceIDConst;
    }
}
