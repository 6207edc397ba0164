/*
 * Abstract base for yes/no confirmation screens: it inflates the shared layout, sets the toolbar
 * and title, and binds the message view that subclasses fill in. Yes finishes with RESULT_OK and
 * returns the launching intent itself as result data, so the caller gets its own extras back. No
 * finishes with RESULT_CANCELED and no data.
 */
package com.beltetro.infocenter.preferences.contactpreferences;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.beltetro.infocenter.BaseActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoTextView;

public abstract class SetPreferencesActivity  extends BaseActivity{
	
	private Button no;
	private Button yes;
	private String phoneNumber;
	private String email;
	public static int SET_PREFERNCE_INTENT = 5433;
	protected SMRobotoTextView setPrefMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_preferences);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.set_pref);
		setPrefMessage = (SMRobotoTextView) findViewById(R.id.set_pref_message);
		no = (Button) findViewById(R.id.no);
		yes = (Button) findViewById(R.id.yes);
		final Intent intent = getIntent();
		// Yes gets a listener only when there is a launch intent, because that intent is the
		// result payload.
		if (intent != null) {

			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
	
}
