/*
 * Confirms and performs removal of one phone destination for the district that the base class
 * restored. The phone object comes from the intent on first launch, or from saved state copied
 * from the intent extras by the base class. Yes sends the delete through the preference manager
 * and, only on success, returns RESULT_OK and closes. A failure leaves the screen open with no
 * result set.
 */
package com.beltetro.infocenter.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.util.Utils;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;

import retrofit2.Callback;

public class DeletePhoneActivity extends DeleteActivity {

    /**
     * Bundle key for the Phone object in both the intent and saved state.
     */
    public static String PHONE = "PHONE";

    private NotificationPreference.Phone phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            phone = (NotificationPreference.Phone) getIntent().getExtras().get(PHONE);
        } else {
            phone = (NotificationPreference.Phone) savedInstanceState.get(PHONE);
        }

        // The title and prompt show the formatted number, while the delete request below sends the
        // raw one.
        setTitle(Utils.formatPhoneNumber(phone.phone));

        // The prompt is the start text, the formatted number, then the end text, joined by single
        // spaces.
        deleteText.setText(getResources().getString(R.string.delete_text_start) +
                " " + Utils.formatPhoneNumber(phone.phone) + " " +
                getResources().getString(R.string.delete_text_end));

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by the unformatted number stored on the Phone object, within the base
                // class's district.
                PreferenceManager.getInstance().deletePhone(phone.phone, districtId, new SMCallback<NotificationPreference.DestinationPreference>() {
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
