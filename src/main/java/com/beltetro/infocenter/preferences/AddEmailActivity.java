/*
 * Runs the add-email screen. It reads a district id from the launching intent, looks up that
 * district's notification preference and wraps it with a title in an AddEmailViewModel. It then
 * places an AddEmailViewFragment in the container and gives it that view model. The toolbar's
 * close icon ends the screen with RESULT_CANCELED. The fragment returns the saved address under
 * EMAIL_EXTRA.
 */
package com.beltetro.infocenter.preferences;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.beltetro.infocenter.BaseFragmentActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

public class AddEmailActivity extends BaseFragmentActivity {

    private static final String TAG = AddEmailActivity.class.getName();

    public static final int ADD_EMAIL_INTENT = 5910;

    /**
     * Intent key for the district id, read in onCreate with a default of 0 when the caller left it
     * out.
     */
    public static final String DISTRICT_ID_EXTRA_EMAIL = "extraEmailDistrictId";

    /**
     * Key under which AddEmailViewFragment puts the added NotificationPreference.Email in the
     * RESULT_OK intent.
     */
    public static final String EMAIL_EXTRA = "extraEmail";

    /**
     * The intent carries no extras, so the caller must add DISTRICT_ID_EXTRA_EMAIL before starting
     * it.
     */
    public static Intent createAddEmailIntent(Context context) {
        return new Intent(context, AddEmailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_email);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.add_email);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The close drawable replaces the up arrow, and the listener below handles the tap, so it
        // cancels instead of navigating up.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // The preference of the district the caller passed. If none matches, the exception is
        // logged and the screen closes.
        NotificationPreference notificationPreference = null;
        try {
            notificationPreference = PreferenceManager.getInstance().getNotificationPreferenceForDistrictId(getIntent().getIntExtra(DISTRICT_ID_EXTRA_EMAIL, 0));
        } catch (PreferenceManager.NotificationPreferenceNotFound notificationPreferenceNotFound) {
            notificationPreferenceNotFound.printStackTrace();
            // Returning here matters: without it a view model and fragment would be built around a
            // null preference.
            finish();
            return;
        }

        AddEmailViewModel viewModel = new AddEmailViewModel(getString(R.string.add_email),
                notificationPreference);

        // A restored fragment builds its view in onStart, before the replace below runs.
        Object restored = getSupportFragmentManager().findFragmentById(R.id.container);
        AddEmailViewFragment viewFragment = restored instanceof AddEmailViewFragment ? (AddEmailViewFragment) restored : new AddEmailViewFragment();
        // Runs before commit and before the fragment's onCreateView, which binds this view model
        // and would otherwise use null.
        viewFragment.setViewModel(viewModel);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, viewFragment)
                .commit();
    }
}
