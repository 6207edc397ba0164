/*
 * Confirms and performs removal of one email destination for the district that the base class
 * restored. The email object comes from the intent on first launch, or from saved state, which the
 * base class fills by copying every intent extra. Yes sends the delete through the preference
 * manager and, only on success, returns RESULT_OK and closes. A failure leaves the screen open
 * with no result set.
 */
package com.beltetro.infocenter.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.beltetro.infocenter.R;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;

import retrofit2.Callback;

public class DeleteEmailActivity extends DeleteActivity {

    /**
     * Bundle key for the Email object in both the intent and saved state.
     */
    public static String EMAIL = "Email";

    private NotificationPreference.Email email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            email = (NotificationPreference.Email) getIntent().getExtras().get(EMAIL);
        } else {
            email = (NotificationPreference.Email) savedInstanceState.get(EMAIL);
        }

        setTitle(email.email);

        // The prompt is the start text, the address, then the end text, joined by single spaces.
        deleteText.setText(getResources().getString(R.string.delete_text_start) +
                            " " + email.email + " " +
                            getResources().getString(R.string.delete_text_end));

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries the raw address and the district id read by the base class.
                PreferenceManager.getInstance().deleteEmail(email.email, districtId, new SMCallback<NotificationPreference.DestinationPreference>() {
                    @Override
                    public void success(NotificationPreference.DestinationPreference response, Callback callback) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void failure(SMError error) {
                    }
                });
            }
        });
    }
}
