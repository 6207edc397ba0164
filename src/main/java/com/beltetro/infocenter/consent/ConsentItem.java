/*
 * Holds one phone number, the notification preference it belongs to, and its consent status
 * string, with helpers that test for "yes" and "no".
 */
package com.beltetro.infocenter.consent;

import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

public class ConsentItem
{

    private static final String TAG = "ConsentItem";

    private String consentStatus;
    public String phoneNumber;
    public NotificationPreference notificationPreference;

    public void setConsentStatus(String phoneConsent)
    {
        this.consentStatus = phoneConsent;
    }

    public String getConsentStatus()
    {
        return consentStatus;
    }

    /**
     * These comparisons are null-safe. Any other status, including "pending" or null, makes both
     * helpers return false.
     */
    public boolean isCallSelected()
    {
        return "yes".equals(consentStatus);
    }

    public boolean isDoNotCallSelected()
    {
        return "no".equals(consentStatus);
    }

}
