/*
 * Confirmation screen for setting a phone as a notification destination, built on the parent's
 * yes/no screen. On first creation the phone comes from the launch extras. After recreation it
 * comes from the saved state, where onSaveInstanceState copies every launch extra so "extraPhone"
 * is present again. The prompt is rewritten with the formatted number only when the launching
 * screen is AddPhoneActivity.
 */
package com.beltetro.infocenter.preferences.contactpreferences;

import android.content.Intent;
import android.os.Bundle;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.preferences.AddPhoneActivity;
import com.beltetro.infocenter.preferences.PreferencesFragment;
import com.beltetro.infocenter.util.Utils;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

public class SetPhonePreferenceActivity extends SetPreferencesActivity{
	
	private NotificationPreference.Phone phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run first, because the parent's onCreate inflates the layout and binds
		// setPrefMessage, which both branches below write to.
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if(extras != null) {
				phone = (NotificationPreference.Phone) extras.get("extraPhone");
				if(intent.getExtras().getString(PreferencesFragment.PARENT_ACTIVITY).equals(AddPhoneActivity.class.getCanonicalName()))
					this.setPrefMessage.setText(getResources().getString(R.string.set_pref_text) + " " + Utils.formatPhoneNumber(phone.phone) +"?");
			}	
		} else {
			phone = (NotificationPreference.Phone) savedInstanceState.get("extraPhone"); 
			if(phone != null && intent.getExtras() != null && AddPhoneActivity.class.getCanonicalName().equals(intent.getExtras().getString(PreferencesFragment.PARENT_ACTIVITY)))
				this.setPrefMessage.setText(getResources().getString(R.string.set_pref_text) + " " + Utils.formatPhoneNumber(phone.phone) +"?");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Bundle extras = getIntent().getExtras();
		if(extras != null)
			outState.putAll(extras);
	}
}
