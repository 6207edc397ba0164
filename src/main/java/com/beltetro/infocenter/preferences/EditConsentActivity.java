/*
 * Asks the user to grant or refuse permission for one phone number in one district and reports the
 * answer to the caller. The number and district id arrive as the "phonenumber" and "districtid"
 * intent extras. They are kept across recreation under keys prefixed with the class name. Either
 * button sends the answer through the preference manager and at once returns RESULT_OK with a
 * "Result" extra of "yes" or "no". It does not wait for the consent call to finish.
 */
package com.beltetro.infocenter.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.beltetro.infocenter.BaseActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenterservices.PreferenceManager;

public class EditConsentActivity extends BaseActivity {
    /**
     * Prefix that keeps this screen's saved-state keys apart from others in the same bundle.
     */
    public static final String TAG = EditConsentActivity.class.getName();

    public static int EDIT_CONSENT_INTENT = 1453;

    private static final String PHONE_NUMBER_KEY = "Phone_Number_Key";
    private static final String DISTRICT_ID_KEY = "District_ID_Key";

    private Button yes;
    private Button no;

    /**
     * Last chosen answer, "yes" or "no"; null until a button is pressed.
     */
    private String result;
    private String phoneNumber;
    private int districtId;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(TAG + "-" + PHONE_NUMBER_KEY, phoneNumber);
        outState.putInt(TAG + "-" + DISTRICT_ID_KEY, districtId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_consent);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.edit_permission);

        if (savedInstanceState == null) {
            phoneNumber = getIntent().getStringExtra("phonenumber");
            // The fallback is the field's current value, 0 on a fresh instance, so a missing extra
            // gives district 0.
            districtId = getIntent().getIntExtra("districtid", districtId);
        } else {
            phoneNumber = savedInstanceState.getString(TAG + "-" + PHONE_NUMBER_KEY);
            districtId = savedInstanceState.getInt(TAG + "-" + DISTRICT_ID_KEY);
        }

        initialize();

    }

    private void initialize() {
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);

        final PreferenceManager notificationPreferences = PreferenceManager.getInstance();

        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                result = "yes";
                // The consent call takes no callback here, so its outcome never reaches this
                // screen or the caller.
                notificationPreferences.setConsent(districtId, phoneNumber, "yes");
                Intent returnIntent = new Intent();
                returnIntent.putExtra("Result", result);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }

        });

        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same flow as Yes with "no"; the caller gets RESULT_OK for both answers and must
                // read the "Result" extra to tell them apart.
                result = "no";
                notificationPreferences.setConsent(districtId, phoneNumber, "no");
                Intent returnIntent = new Intent();
                returnIntent.putExtra("Result", result);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }

        });
    }

}
