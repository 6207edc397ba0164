/*
 * Runs the add-phone flow. It takes the district id from the launch extras, or after recreation
 * from the saved state, and looks up that district's notification preference. It then builds an
 * AddPhoneViewModel and places AddPhoneViewFragment in the container. onSaveInstanceState writes
 * the id under the same key, so a recreated activity can find it again. The fragment sets this
 * activity's result from phone verification.
 */
package com.beltetro.infocenter.preferences;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.beltetro.infocenter.BaseFragmentActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

public class AddPhoneActivity extends BaseFragmentActivity {

    private static final String TAG = AddPhoneActivity.class.getName();

    /**
     * Key under which AddPhoneViewFragment passes the new NotificationPreference.Phone to
     * PhoneVerificationActivity.
     */
    public static final String PHONE_EXTRA = "extraPhone";

    /**
     * Used both as the launch extra key and as the saved-state key.
     */
    public static final String DISTRICT_ID_EXTRA = "extraDistrictId";

    public static final int ADD_PHONE_INTENT = 5102;

    public static final int PREFERENCE_SET = 5;

    /**
     * Kept in a field so onSaveInstanceState can store it for recreation.
     */
    private int districtId;
    private NotificationPreference preference;

    /**
     * The intent carries no extras. The caller must add DISTRICT_ID_EXTRA, because onCreate reads
     * getExtras() without a null check on first creation.
     */
    public static Intent createAddPhoneInent(Context context) {
        return new Intent(context, AddPhoneActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_phone);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // When we are restoring the state, we don't have the extras anymore.
        if (savedInstanceState == null) {
            districtId = getIntent().getExtras().getInt(DISTRICT_ID_EXTRA);
        } else {
            // Get the last known districtId
            districtId = savedInstanceState.getInt(DISTRICT_ID_EXTRA);
        }

        try {
            // If no preference matches, the exception is logged and the screen closes.
            preference = PreferenceManager.getInstance().getNotificationPreferenceForDistrictId(districtId);
        } catch (PreferenceManager.NotificationPreferenceNotFound notificationPreferenceNotFound) {
            notificationPreferenceNotFound.printStackTrace();
            finish();
            return;
        }

        AddPhoneViewModel viewModel = new AddPhoneViewModel(getString(R.string.add_phone), preference);

        // A restored fragment builds its view in onStart, before the replace below runs.
        Object restored = getSupportFragmentManager().findFragmentById(R.id.container);
        AddPhoneViewFragment viewFragment = restored instanceof AddPhoneViewFragment ? (AddPhoneViewFragment) restored : new AddPhoneViewFragment();
        // Set before commit so the fragment's onCreateView, which binds the view model and reads
        // its title, sees a non-null model.
        viewFragment.setViewModel(viewModel);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, viewFragment)
                .commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by the else branch in onCreate after the activity is recreated.
        outState.putInt(DISTRICT_ID_EXTRA, districtId);
    }
}
