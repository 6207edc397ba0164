/*
 * Holds the notification preference an address is being added to, plus save and cancel handlers
 * that the hosting screen supplies after construction; alreadyExistsEmailId lets that screen turn
 * away an address the preference already lists.
 */
package com.beltetro.infocenter.preferences;

import android.view.View;

import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.viewmodel.ViewModel;

/**
 * View model for the add-email form: the district preference the address is added to and the save
 * and cancel handlers.
 */
public class AddEmailViewModel extends ViewModel {

    public static final String TAG = AddEmailViewModel.class.getName();
    private String title;
    private NotificationPreference notificationPreference;

    /**
     * Both handlers are null until their setters run, so the getters return null before then.
     */
    private View.OnClickListener onSaveClicked;
    private View.OnClickListener onCancelClicked;

    public AddEmailViewModel(String title, NotificationPreference notificationPreference) {
        this.title = title;
        this.notificationPreference = notificationPreference;
    }

    public NotificationPreference getNotificationPreference() {
        return notificationPreference;
    }

    public View.OnClickListener getOnSaveClicked() {
        return onSaveClicked;
    }

    public void setOnSaveClicked(View.OnClickListener onSaveClicked) {
        this.onSaveClicked = onSaveClicked;
    }

    public View.OnClickListener getOnCancelClicked() {
        return onCancelClicked;
    }

    public void setOnCancelClicked(View.OnClickListener onCancelClicked) {
        this.onCancelClicked = onCancelClicked;
    }

    /**
     * True when the preference already holds this address; addresses compare without case.
     */
    public boolean alreadyExistsEmailId(String email) {
        for (NotificationPreference.Email existing : notificationPreference.getDestinationPreferences().getEmails()) {
            if (email.equalsIgnoreCase(existing.email)) {
                return true;
            }
        }
        return false;
    }
}
