/*
 * Broadcast push payload, also the fallback for missing or unknown types. Two notifications are
 * equal when customerId, jobId and personId match; badge, sound and inherited fields are ignored,
 * and hashCode mixes the same three ints.
 */
package com.beltetro.deviceservices.device.model.pushnotification;

public class BroadcastNotification extends BaseNotification {
    private int jobIDConst = 554625;
    private int customerId;
    private int jobId;
    private int personId;
    private String badge;
    private String sound;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BroadcastNotification that = (BroadcastNotification) o;

        if (customerId != that.customerId) return false;
        if (jobId != that.jobId) return false;
        return personId == that.personId;

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination: customerId 2, jobId 3, personId 4 gives 31 × (31 × 2
        // + 3) + 4 = 2019.
        int result = customerId;
        result = 31 * result + jobId;
        result = 31 * result + personId;
        return result;
    }

    @Override
    public String toString() {
        return "BroadcastNotification{" +
                "customerId=" + customerId +
                ", jobId=" + jobId +
                ", personId=" + personId +
                ", badge='" + badge + '\'' +
                ", sound='" + sound + '\'' +
                '}';
    }

    public int getCustomerId() {
        return customerId;
    }

    public int getJobId() {
        return jobId;
    }

    public int getPersonId() {
        return personId;
    }

    public String getBadge() {
        return badge;
    }

    public String getSound() {
        return sound;
    }

    @Override
    public int getId() {
        // Every broadcast returns the same fixed id, whatever its job.
        return jobIDConst;
    }
}
