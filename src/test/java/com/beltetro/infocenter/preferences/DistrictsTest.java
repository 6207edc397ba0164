/*
 * Robolectric tests that sign in as a user seeded in two districts and drive MainActivity through
 * its navigation drawer, using the fake server, signIn and waitFor that AppTest provides. open()
 * must run first in each test because it sets main; it waits for the inbox before picking a drawer
 * item and then waits for the requested fragment type. The first test checks the district list and
 * that a tapped row opens that district's PreferencesFragment with its own types and SMS numbers.
 * The second checks that each district's push switch writes only to this device's entry in that
 * district on the server.
 */
package com.beltetro.infocenter.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beltetro.deviceservices.device.webapi.DeviceClientImpl;
import com.beltetro.infocenter.AppTest;
import com.beltetro.infocenter.MainActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.messages.JobFragment;
import com.beltetro.infocenter.settings.PushNotificationMultiDistrictFragment;
import com.beltetro.infocenter.settings.SettingsFragment;
import com.beltetro.infocenterservices.PreferenceManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

/** The jobs that need several districts, signed in as the seeded parent of districts 101 and 102. */
public class DistrictsTest extends AppTest {
    /**
     * Account whose server-side preferences deviceTypes and the SMS assertions read; open() signs
     * in with it and its password.
     */
    static final String USER = "twodistricts@example.com";
    /**
     * Set by open(); shown() and every view lookup in the tests go through it, so open() has to
     * run before them.
     */
    MainActivity main;

    /** A device with Google Play services, as the settings' push row needs. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * Returns null while the container holds no fragment; the waits below poll it as a predicate.
     */
    Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Signs in and opens a drawer item once the start screen has settled. */
    void open(int item, Class<? extends Fragment> type) {
        launchedBefore();
        main = signIn(USER, "Twodistricts-pass1");
        // The start screen is allowed to settle first, so the drawer pick below is not replaced by
        // a late inbox.
        waitFor("the inbox", () -> shown() instanceof JobFragment);
        // The menu item is handed straight to the activity's listener, so no drawer needs to be
        // opened or animated.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item));
        // isInstance(null) is false, so the wait keeps polling while the container is still empty.
        waitFor(type.getSimpleName(), () -> type.isInstance(shown()));
    }

    /** Waits for a list's rows, then taps one (lists ignore taps closer than 500 ms). */
    static void tap(ListView list, int position) {
        // The deadline is taken before waiting, so the tap comes at least 600 ms after this call:
        // 100 ms past the 500 ms the lists ignore.
        long after = System.currentTimeMillis() + 600;
        // A child count above position guarantees getChildAt(position) below returns a laid-out
        // row rather than null.
        waitFor("the list's rows", () -> list.getChildCount() > position && System.currentTimeMillis() > after);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    /**
     * Reads only rows already laid out as children, so callers wait for the child count first.
     */
    static String name(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.district)).getText().toString();
    }

    @Test
    public void preferencesListTheDistrictsAndOpenTheChosenOne() {
        open(R.id.prefresnces, MultiDistrictFragment.class);
        ListView districts = main.findViewById(R.id.district_list);
        waitFor("two districts", () -> districts.getChildCount() == 2);
        assertEquals("Maple Valley School District", name(districts, 0));
        assertEquals("Cedar Ridge School District", name(districts, 1));
        tap(districts, 1);
        waitFor("the district's overview", () -> shown() instanceof PreferencesFragment);
        PreferencesFragment overview = (PreferencesFragment) shown();
        // The overview fills asynchronously; once its type grid holds two rows, the title and row
        // texts below are stable.
        waitFor("its types", () -> PreferencesTest.rows(overview.getView(), R.id.message_pref).size() == 2);
        assertEquals("Cedar Ridge School District", main.getSupportActionBar().getTitle().toString());
        assertTrue(PreferencesTest.rows(overview.getView(), R.id.message_pref).toString(),
                PreferencesTest.rows(overview.getView(), R.id.message_pref).get(0).contains("Urgent alerts"));
        // Only district 102 holds an SMS-only number for this user: its overview lists it.
        assertEquals(1, server.destinationPreferences(USER, 102).getAsJsonArray("smses").size());
        assertEquals(0, server.destinationPreferences(USER, 101).getAsJsonArray("smses").size());
        // rows() draws each SMS row from the adapter, so the count reflects data rather than what
        // happens to be laid out.
        List<String> sms = PreferencesTest.rows(overview.getView(), R.id.sms_pref);
        assertEquals(1, sms.size());
        assertTrue(sms.get(0), sms.get(0).endsWith("(613) 555-0405"));
    }

    /**
     * Scans the district's devices array on the server for this uuid and returns its
     * notificationTypes, or null if the device is absent; String.valueOf then turns null into
     * "null", so the asserts fail with a readable value.
     */
    JsonArray deviceTypes(int district, String uuid) {
        for (JsonElement d : server.destinationPreferences(USER, district).getAsJsonArray("devices"))
            if (uuid.equals(d.getAsJsonObject().get("uuid").getAsString())) return d.getAsJsonObject().getAsJsonArray("notificationTypes");
        return null;
    }

    @Test
    @Config(shadows = PlayServicesPresent.class)
    public void pushSettingsShowASwitchPerDistrictSavedToThatDistrict() {
        // The notification permission is granted before the app starts, so the settings screen
        // does not stop to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        open(R.id.settings, SettingsFragment.class);
        String uuid = DeviceClientImpl.getDeviceClient().getUUID();
        // Waits until the manager holds both districts and the second one lists this device, so
        // both push rows have data to show.
        waitFor("the device in both districts", () -> PreferenceManager.getInstance().getNotificationPreferenceList().size() == 2
                && PreferenceManager.getInstance().getNotificationPreferenceList().get(1).destinationPreferences.devices.size() == 1);
        // Settings row 0 is the one that leads to the per-district push screen waited for below.
        tap(main.findViewById(R.id.settings_list), 0);
        waitFor("the districts' push settings", () -> shown() instanceof PushNotificationMultiDistrictFragment);
        ListView districts = main.findViewById(R.id.district_list);
        waitFor("two rows", () -> districts.getChildCount() == 2);
        assertEquals("Cedar Ridge School District", name(districts, 1));
        Switch maple = districts.getChildAt(0).findViewById(R.id.push_switch);
        Switch cedar = districts.getChildAt(1).findViewById(R.id.push_switch);
        assertTrue(maple.isChecked() && cedar.isChecked());
        // The array is compared as JSON text, so "[11,12]" means exactly those ids in that order.
        assertEquals("[11,12]", String.valueOf(deviceTypes(102, uuid)));
        cedar.performClick();
        // Turning Cedar Ridge off empties district 102's list, while the check that follows proves
        // district 101's list is left untouched.
        waitFor("Cedar Ridge off", () -> "[]".equals(String.valueOf(deviceTypes(102, uuid))));
        assertEquals("[1,2,3]", String.valueOf(deviceTypes(101, uuid)));
    }
}
