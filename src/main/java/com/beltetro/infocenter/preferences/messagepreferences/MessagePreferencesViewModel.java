/*
 * Wraps a mutable MessagePreferences holder for data binding. The @Bindable getters and setters
 * read and write the holder's fields directly, so an edit made through a setter changes the same
 * object that any other reference to the holder sees. The visibility getters turn the destination
 * lists of the attached NotificationPreference into View.GONE or View.VISIBLE. The ForTest getters
 * instead derive visibility from the plain phone, sms and email strings. None of the setters here
 * raises a change notification itself.
 */
package com.beltetro.infocenter.preferences.messagepreferences;

import android.view.View;

import androidx.databinding.Bindable;

import com.google.common.base.Strings;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.viewmodel.ViewModel;

public class MessagePreferencesViewModel extends ViewModel {
    public static final String TAG= MessagePreferencesViewModel.class.getCanonicalName();
    protected MessagePreferences messagePreferences;

    /**
     * Plain data holder. The two-argument constructor sets both title and infoName from the type's
     * name and infoDetail from its info, and leaves phone, sms and email null.
     */
    public static class MessagePreferences {
        public String title;
        public String infoName;
        public String infoDetail;
        public String phone;
        public String sms;
        public String email;
        public NotificationPreference notificationPreference;
        public NotificationPreference.NotificationType notificationType;

        /**
         * The no-argument form leaves every field null, so the visibility getters cannot run until
         * notificationPreference is set, and for SMS notificationType as well.
         */
        public MessagePreferences(){

        };
        public MessagePreferences(NotificationPreference nPreference, NotificationPreference.NotificationType nType){
            this.notificationPreference=nPreference;
            this.notificationType=nType;
            this.title = nType.name;
            this.infoName = nType.name;
            this.infoDetail = nType.info;
        };
    }

    /**
     * The holder is stored by reference, not copied, and every accessor dereferences it, so
     * msgPrefs must not be null.
     */
    public MessagePreferencesViewModel(MessagePreferences msgPrefs) {
        this.messagePreferences = msgPrefs;
    }

    @Bindable
    public String getTitle() {
        return this.messagePreferences.title;
    }

    public void setTitle(String title) {
        this.messagePreferences.title = title;
    }

    @Bindable
    public MessagePreferences getMessagePreferences() {
        return this.messagePreferences;
    }

    public void setMessagePreferences(MessagePreferences msgPrefs) {
        this.messagePreferences = msgPrefs;
    }

    @Bindable
    public String getInfoName() {
        return this.messagePreferences.infoName;
    }

    public void setInfoName(String infoName) {
        this.messagePreferences.infoName = infoName;
    }

    @Bindable
    public String getInfoDetail() {
        return this.messagePreferences.infoDetail;
    }

    public void setInfoDetail(String infoDetail) {
        this.messagePreferences.infoDetail = infoDetail;
    }

    @Bindable
    public int getPhoneVisible() {
        // Depends only on whether the phones list is empty: a list with one phone gives VISIBLE,
        // and an empty list gives GONE.
        return this.messagePreferences.notificationPreference.destinationPreferences.phones.size() == 0 ?
                View.GONE : View.VISIBLE;
    }

    public void setPhone(String phone) {
        this.messagePreferences.phone = phone;
    }

    /**
     * Unlike getPhoneVisible, this reads the string stored by setPhone; null or "" gives GONE.
     */
    public int getPhoneForTest() {
        return Strings.isNullOrEmpty(this.messagePreferences.phone) ?
                View.GONE : View.VISIBLE;
    }

    @Bindable
    public int getSmsVisible() {
        // SMS is hidden when there are no SMS destinations or when the type string equals
        // "survey", so a survey type with two SMS numbers still gives GONE.
        return (this.messagePreferences.notificationPreference.destinationPreferences.smses.size() == 0
                || this.messagePreferences.notificationType.type.equals("survey")) ?
                View.GONE : View.VISIBLE;
    }

    public void setSms(String sms) {
        this.messagePreferences.sms = sms;
    }

    public int getSmsForTest() {
        return Strings.isNullOrEmpty(this.messagePreferences.sms) ?
                View.GONE : View.VISIBLE;
    }

    @Bindable
    public int getEmailVisible() {
        return this.messagePreferences.notificationPreference.destinationPreferences.emails.size() == 0?
                View.GONE : View.VISIBLE;
    }

    public void setEmail(String email) {
        this.messagePreferences.email = email;
    }

    public int getEmailForTest() {
        return Strings.isNullOrEmpty(this.messagePreferences.email) ?
                View.GONE : View.VISIBLE;
    }

    @Bindable
    public NotificationPreference getNotificationPreference() {
        return this.messagePreferences.notificationPreference;
    }

    /**
     * Replacing the preference changes what all three visibility getters read on their next call.
     */
    public void setNotificationPreference(NotificationPreference notificationPreference) {
        this.messagePreferences.notificationPreference = notificationPreference;
    }

    @Bindable
    public NotificationPreference.NotificationType getNotificationType() {
        return this.messagePreferences.notificationType;
    }

    public void setNotificationType(NotificationPreference.NotificationType notificationType) {
        this.messagePreferences.notificationType = notificationType;
    }
}
