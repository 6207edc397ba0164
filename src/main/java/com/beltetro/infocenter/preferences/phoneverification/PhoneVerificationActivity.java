/*
 * Hosts the phone verification flow in a single container and starts with a
 * PreVerificationFragment on first creation. The phone and the search-mode flag come from the
 * launching intent's extras. That intent also serves as the result intent, which fragments such as
 * ConfirmationFragment fill in through getResultIntent. On re-creation the phone, the flag and the
 * district id are read from saved state, and a new result intent is built from them. In both cases
 * the action bar title is the formatted phone number.
 */
package com.beltetro.infocenter.preferences.phoneverification;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.newrelic.agent.android.NewRelic;
import com.beltetro.infocenter.BaseFragmentActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.preferences.AddPhoneActivity;
import com.beltetro.infocenter.preferences.PreferencesFragment;
import com.beltetro.infocenter.util.Utils;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity used to verify ownership of a phone number.
 */
public class PhoneVerificationActivity extends BaseFragmentActivity
{
    private NotificationPreference.Phone phone;
    /**
     * Starts as true. On first creation with extras, it becomes whether the intent has a
     * "searchPhone" extra at all, whatever that extra's value.
     */
    private boolean isSearchPhone = true;
    public static final int PHONE_VERIFICATION_INTENT = 0x1208;

    /**
     * Holds the launching intent on first creation, or the rebuilt intent afterwards;
     * onSaveInstanceState reads its district id, which defaults to 0.
     */
    private android.content.Intent resultData;

    public Intent getResultIntent(){
        return resultData;
    }

    public boolean isSearchPhone(){
        return isSearchPhone;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(NotificationPreference.Phone.class.getName(), phone);
        // Boxed so that it is stored as a Serializable; onCreate reads it back and unboxes it with
        // a cast.
        outState.putSerializable("searchPhone", (Boolean)isSearchPhone);
        outState.putInt("extraDistrictId", resultData.getIntExtra("extraDistrictId", 0));
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.another_activity_layout);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            // The launching intent itself is reused as the result, so any extras it arrived with
            // are returned unless a fragment replaces them.
            resultData = this.getIntent();

            if (extras != null) {
                phone = (NotificationPreference.Phone)extras.get("extraPhone");
                // Without extras both fields keep their defaults: phone stays null and search mode
                // stays true.
                isSearchPhone = getIntent().hasExtra("searchPhone");
            }

            // Add Breadcrumbs only if not re-created.
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("phone", phone);
            attributes.put("ContactFinding", isSearchPhone);
            NewRelic.recordBreadcrumb("PhoneVerification", attributes);

            PreVerificationFragment fragment = new PreVerificationFragment();
            fragment.setPhoneNumber(phone);
            fragment.setNavigation(this);
            // Replace leaves only this fragment in the container. After re-creation the fragment
            // manager restores whichever fragment was showing, so this branch adds none.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
        else{
            phone = (NotificationPreference.Phone) savedInstanceState.get(NotificationPreference.Phone.class.getName());
            isSearchPhone = (boolean) savedInstanceState.get("searchPhone");

            // The new intent carries the parent activity name, the phone and the district id,
            // which are the extras this flow returns.
            resultData = new Intent();
            resultData.putExtra(PreferencesFragment.PARENT_ACTIVITY, AddPhoneActivity.class.getCanonicalName());
            resultData.putExtra("extraPhone", phone);
            resultData.putExtra("extraDistrictId", savedInstanceState.getInt("extraDistrictId"));
        }
        String title = String.format("%s", Utils.formatPhoneNumber(phone.phone));
        getSupportActionBar().setTitle(title);
    }
}
