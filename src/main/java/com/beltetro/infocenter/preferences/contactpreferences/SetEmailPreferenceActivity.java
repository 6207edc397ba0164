package com.beltetro.infocenter.preferences.contactpreferences;

import android.content.Intent;
import android.os.Bundle;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.preferences.AddEmailActivity;
import com.beltetro.infocenter.preferences.PreferencesFragment;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

/**
 * Confirmation screen for one email address. The message is changed only when the parent activity
 * named in the extras is AddEmailActivity; Yes returns the launching intent, "extraEmail" included.
 */
public class SetEmailPreferenceActivity extends SetPreferencesActivity {

	private NotificationPreference.Email email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			email = (NotificationPreference.Email) extras.get(AddEmailActivity.EMAIL_EXTRA);
			if (AddEmailActivity.class.getCanonicalName().equals(extras.getString(PreferencesFragment.PARENT_ACTIVITY)))
				this.setPrefMessage.setText(getResources().getString(R.string.set_pref_text) + " " + email.email + "?");
		}
	}
}
