/*
 * Tests the main screen after a sign-in: the drawer items and badges for each role, starts from
 * tapped notifications, push-token registration, consent, rating and feedback, push and About
 * settings, account deletion and help. Each test signs in through start, which also waits for the
 * setup wizard that comes up on a first start. It then drives the screen through drawer selections
 * and list taps, and checks both the views and what the test server has stored: preferences,
 * devices and sent mails. Small static helpers read the drawer menu and its badges, find the
 * fragment in the main container, and select drawer items or list rows, waiting wherever the app
 * answers asynchronously.
 */
package com.beltetro.infocenter.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.beltetro.deviceservices.device.model.pushnotification.BaseNotification;
import com.beltetro.deviceservices.device.model.pushnotification.NotificationDeserializer;
import com.beltetro.deviceservices.device.webapi.DeviceClientImpl;
import com.beltetro.infocenter.AppTest;
import com.beltetro.infocenter.FeedbackFormFragment;
import com.beltetro.infocenter.InfoCenterApplication;
import com.beltetro.infocenter.MainActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.consent.NewUserConsentActivity;
import com.beltetro.infocenter.conversations.ConversationDetailFragment;
import com.beltetro.infocenter.groups.GroupMembersFragment;
import com.beltetro.infocenter.help.HelpFragment;
import com.beltetro.infocenter.login.SplashScreenActivity;
import com.beltetro.infocenter.menu.AboutInfoCenterFragment;
import com.beltetro.infocenter.messages.JobDetailFragment;
import com.beltetro.infocenter.messages.JobFragment;
import com.beltetro.infocenter.server.ServerSetting;
import com.beltetro.infocenter.server.ServerSettingsContainer;
import com.beltetro.infocenter.settings.PushNotificationFragment;
import com.beltetro.infocenter.settings.SettingsFragment;
import com.beltetro.infocenter.setupWizard.SetupWelcomeFragment;
import com.beltetro.smcommon.network.APIManager;
import com.beltetro.timservices.MessageManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import io.paperdb.Paper;

public class MainScreenTest extends AppTest {
    /** A device with Google Play services, as the settings' push row needs. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** Signs in on a first start: the setup wizard comes up over the inbox; the user goes on through the drawer. */
    private MainActivity start(String user, String password) {
        MainActivity main = signIn(user, password);
        // Waiting for the wizard to fill the container ensures that the drawer selections made
        // later replace it, and are not themselves replaced by a wizard arriving late.
        waitFor("the first start's setup wizard", () -> shownFragment(main) instanceof SetupWelcomeFragment);
        return main;
    }

    static Menu menu(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    static String badge(MainActivity main, int item) {
        TextView badge = menu(main).findItem(item).getActionView().findViewById(R.id.badge);
        // A hidden badge reads as "", so tests compare with "" for no count and with the number's
        // text, such as "1", otherwise.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    static Fragment shownFragment(MainActivity main) {
        // Returns the fragment the support manager holds in the main container, or null if there
        // is none.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void open(MainActivity main, int item, Class<? extends Fragment> type) {
        // Selecting an item through the activity's own drawer handler, then waiting until the
        // container holds an instance of the expected type.
        main.onNavigationItemSelected(menu(main).findItem(item));
        waitFor(type.getSimpleName(), () -> type.isInstance(shownFragment(main)));
    }

    /** Taps a row of a list, as the user would (lists ignore taps closer than 500 ms). */
    static void tap(ListView list, int position) {
        // The click is held until 600 ms from now, beyond the 500 ms the lists need between taps.
        // For example, a tap at t=0 right after an earlier one fires at t=600 ms or later, and it
        // also waits until the row is laid out.
        long after = System.currentTimeMillis() + 600;
        waitFor("the list's rows", () -> list.getChildCount() > position && System.currentTimeMillis() > after);
        // Passes the row's view, its position and its adapter id, as a real tap on that row would.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    static JsonObject storedDevice(JsonObject preferences, String uuid) {
        // Returns the device entry with this uuid from the preferences, or null when none matches;
        // tests wait on a non-null result to see the device registered.
        for (JsonElement d : preferences.getAsJsonArray("devices")) {
            if (uuid.equals(d.getAsJsonObject().get("uuid").getAsString())) return d.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void drawerShowsTheParentsItemsNameAndBadges() {
        MainActivity main = start(PARENT, PARENT_PASSWORD);
        // One unexplained absence (9003); one unverified phone and one unverified SMS number.
        waitFor("the absence badge", () -> badge(main, R.id.attendance).equals("1"));
        waitFor("the numbers badge", () -> badge(main, R.id.prefresnces).equals("2"));
        // Opening the messages loads them; their badge then counts the unread ones.
        open(main, R.id.message, JobFragment.class);
        // The unread count held by the message manager must be above zero and must match the
        // badge's text, which is set only after the messages load.
        waitFor("the messages badge", () -> MessageManager.getInstance().getUnreadCount() > 0
                && badge(main, R.id.message).equals(String.valueOf(MessageManager.getInstance().getUnreadCount())));
        assertTrue(menu(main).findItem(R.id.attendance).isVisible());
        assertTrue(menu(main).findItem(R.id.groups_tab).isVisible());
        // A parent sees the groups tab but not the separate groups item.
        assertFalse(menu(main).findItem(R.id.groups).isVisible());
        assertEquals("Dana Whitfield", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        assertEquals(PARENT, ((TextView) main.findViewById(R.id.user_email)).getText().toString());
        // Her pending phone is not verified (inactive), so no consent is asked.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void teacherSeesGroupsNotAttendanceAndAGroupNotificationOpensHerGroup() {
        MainActivity main = start(TEACHER, TEACHER_PASSWORD);
        // The header's name is filled after the sign-in data arrives, so the test waits for it
        // before checking the teacher's drawer items.
        waitFor("the header", () -> "Morgan Lee".equals(((TextView) main.findViewById(R.id.user_name)).getText().toString()));
        assertTrue(menu(main).findItem(R.id.groups).isVisible());
        assertTrue(menu(main).findItem(R.id.groups_tab).isVisible());
        assertFalse(menu(main).findItem(R.id.attendance).isVisible());
        // A new member in a group she owns: the notification opens that group.
        MainActivity group = startFromNotification("{\"type\":\"newtimgroupmember\",\"groupId\":801}");
        waitFor("the group", () -> shownFragment(group) instanceof GroupMembersFragment);
        // The action bar title becomes the name of the group that the notification pointed to.
        assertEquals("Grade 4A Families", group.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void resumingRegistersThePushTokenWithBothServices() {
        start(PARENT, PARENT_PASSWORD);
        // These are the uuid and push token the app has to register: the uuid comes from the
        // device client and the token from Firebase.
        String uuid = DeviceClientImpl.getDeviceClient().getUUID();
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // The first service: the device shows up among the parent's destination preferences for
        // 101.
        waitFor("the InfoCenter device", () -> storedDevice(server.destinationPreferences(PARENT, 101), uuid) != null);
        // The second service: the device record holds the same push token and names the app
        // instance.
        JsonObject device = server.device(uuid);
        assertEquals(token, device.get("token").getAsString());
        assertEquals("com.beltetro.infocenter", device.getAsJsonObject("appInstance").get("name").getAsString());
    }

    /** Ends the process that showed this main screen and starts the app from a tapped notification. */
    private MainActivity startFromNotification(String payload) {
        // Clearing every API manager stands for the ended process, so the next launch has to set
        // them up again.
        APIManager.clearAllManagers();
        // The JSON is parsed with NotificationDeserializer registered for BaseNotification, and
        // the result rides into the splash screen under the "message" extra.
        BaseNotification message = new GsonBuilder().registerTypeAdapter(BaseNotification.class, new NotificationDeserializer())
                .create().fromJson(payload, BaseNotification.class);
        launch(SplashScreenActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class).putExtra("message", message));
        return follow(MainActivity.class);
    }

    @Test
    public void broadcastAndConversationNotificationsOpenTheirItemsOnceLoaded() {
        // The media player shadow needs media info for any source, here a 1000 ms length with no
        // preparation delay, so the broadcast's audio can be prepared when its detail screen
        // opens.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        start(PARENT, PARENT_PASSWORD);
        MainActivity main = startFromNotification("{\"type\":\"newbroadcastmessage\",\"customerId\":101,\"jobId\":7003,\"personId\":3101}");
        waitFor("the message", () -> shownFragment(main) instanceof JobDetailFragment);
        // Each notification start ends the previous process, so the checks run on the activity
        // that this call returns.
        MainActivity conversation = startFromNotification("{\"type\":\"newtimconversation\",\"conversationId\":602}");
        waitFor("the conversation", () -> shownFragment(conversation) instanceof ConversationDetailFragment);
    }

    @Test
    public void pendingConsentIsAskedAndSavedToThePreferences() {
        // The server marks the number as verified before the sign-in, which leaves its consent
        // pending, so the consent screen follows the main screen.
        server.verifyPhone(PARENT, "6135550177");
        start(PARENT, PARENT_PASSWORD);
        NewUserConsentActivity consent = follow(NewUserConsentActivity.class);
        ListView list = consent.findViewById(R.id.consent_call_list);
        waitFor("the pending number", () -> list.getChildCount() > 1);
        // The adapter holds one row more than the listed numbers, so a count of 2 means exactly
        // one pending number.
        assertEquals(1, list.getAdapter().getCount() - 1);
        // Choosing the call option on the first row and then saving; the consent screen finishes
        // at once while the save reaches the server afterwards.
        list.getChildAt(0).findViewById(R.id.call).performClick();
        consent.findViewById(R.id.consent_button).performClick();
        assertTrue(consent.isFinishing());
        // The number's registry in the server's preferences changes to consent "yes".
        waitFor("the consent on the server", () -> "yes".equals(phone(server.destinationPreferences(PARENT, 101), "6135550177")));
    }

    /**
     * Returns the registry's consent value for this phone number, or null when the number is not
     * among the phones.
     */
    static String phone(JsonObject preferences, String number) {
        for (JsonElement p : preferences.getAsJsonArray("phones")) {
            if (number.equals(p.getAsJsonObject().get("phone").getAsString()))
                return p.getAsJsonObject().getAsJsonObject("registry").get("consent").getAsString();
        }
        return null;
    }

    @Test
    public void ratingIsStoredAndFeedbackIsMailed() {
        MainActivity main = start(PARENT, PARENT_PASSWORD);
        ((RatingBar) main.findViewById(R.id.rating)).setRating(4f);
        // Setting the rating stores it in Paper under APP_RATING straight away, and the feedback
        // question appears.
        assertEquals(4f, (float) Paper.book().read(InfoCenterApplication.APP_RATING), 0f);
        assertEquals(View.VISIBLE, main.findViewById(R.id.feedback_layout).getVisibility());
        // Answering yes brings up the feedback form as a platform fragment tagged "MainActivity".
        main.findViewById(R.id.yes).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.app_rating_layout).getVisibility());
        waitFor("the feedback form", () -> main.getFragmentManager().findFragmentByTag("MainActivity") != null);
        FeedbackFormFragment form = (FeedbackFormFragment) main.getFragmentManager().findFragmentByTag("MainActivity");
        ((TextView) form.getView().findViewById(R.id.comment)).setText("Very handy");
        form.getView().findViewById(R.id.submit_feedback).performClick();
        // Sending removes the form; a toast then confirms it and the server records one mail.
        waitFor("the feedback sent", () -> !form.isAdded());
        assertEquals(main.getString(R.string.feedback_email_success), ShadowToast.getTextOfLatestToast());
        JsonObject mail = server.sentMails().get(0);
        assertEquals(main.getString(R.string.feedback_email), mail.getAsJsonArray("recipients").get(0).getAsJsonObject().get("address").getAsString());
        String text = mail.getAsJsonObject("content").get("text").getAsString();
        // The body begins with the comment and carries the rating as "Rating: 4.0" and the user's
        // email; the text is the failure message so a mismatch shows it.
        assertTrue(text, text.startsWith("Very handy") && text.contains("Rating: 4.0") && text.contains(PARENT));
    }

    @Test
    @Config(shadows = PlayServicesPresent.class)
    public void pushSettingsPerTypeAreSavedAndAboutShowsVersionAndEnvironment() {
        MainActivity main = start(PARENT, PARENT_PASSWORD);
        String uuid = DeviceClientImpl.getDeviceClient().getUUID();
        // Waits for one preference entry whose device list holds exactly the one registered
        // device, so the settings screen opens with that device to edit.
        waitFor("the device in the preferences", () -> com.beltetro.infocenterservices.PreferenceManager.getInstance()
                .getNotificationPreferenceList().size() == 1 && com.beltetro.infocenterservices.PreferenceManager.getInstance()
                .getNotificationPreferenceList().get(0).destinationPreferences.devices.size() == 1);
        open(main, R.id.settings, SettingsFragment.class);
        ListView settings = main.findViewById(R.id.settings_list);
        // The first settings row shows the device's push state as on.
        assertEquals(main.getString(R.string.on), ((TextView) settings.getChildAt(0).findViewById(R.id.on_off)).getText().toString());
        // Without the notification permission the row asks for it and stays; once allowed, it opens.
        tap(settings, 0);
        // The first tap only asks for POST_NOTIFICATIONS and stays on the settings screen; the
        // fragment's text is the failure message.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(String.valueOf(shownFragment(main)), shownFragment(main) instanceof SettingsFragment);
        // Once the permission is granted the same row opens the push settings; tap's delay keeps
        // this second tap from being dropped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        tap(settings, 0);
        waitFor("the push settings", () -> shownFragment(main) instanceof PushNotificationFragment);
        Switch push = main.findViewById(R.id.push_switch);
        assertTrue(push.isChecked());
        tap(main.findViewById(R.id.push_noti_grid), 2); // General
        // Turning off one type leaves 2 entries in the device's notificationTypes on the server.
        waitFor("General off", () -> storedDevice(server.destinationPreferences(PARENT, 101), uuid).getAsJsonArray("notificationTypes").size() == 2);
        assertTrue(push.isChecked());
        // The main switch clears every type, so the list on the server drops to 0 entries.
        push.performClick();
        waitFor("all types off", () -> storedDevice(server.destinationPreferences(PARENT, 101), uuid).getAsJsonArray("notificationTypes").size() == 0);

        open(main, R.id.settings, SettingsFragment.class);
        // Row 2 of the settings list opens About.
        tap(main.findViewById(R.id.settings_list), 2);
        waitFor("About", () -> shownFragment(main) instanceof AboutInfoCenterFragment);
        // The version line is the about_version string followed by a space and the version name.
        assertEquals(main.getString(R.string.about_version) + " 1.10.10", ((TextView) main.findViewById(R.id.version_text)).getText().toString());
        // Under the test's server setting the environment view shows that setting's name.
        assertEquals("Local stand-in", ((TextView) main.findViewById(R.id.environment)).getText().toString());
        // On the production settings the environment is not named.
        ServerSettingsContainer.getInstance().setCurrentSetting(ServerSetting.PRODUCTION);
        // Settings and About are opened again so that About is built anew under the production
        // setting.
        open(main, R.id.settings, SettingsFragment.class);
        tap(main.findViewById(R.id.settings_list), 2);
        waitFor("About", () -> shownFragment(main) instanceof AboutInfoCenterFragment);
        assertFalse(shown(main.findViewById(R.id.environment)));
    }

    @Test
    public void deletingTheAccountDeletesItOnTheServerAndLogsOut() {
        MainActivity main = start(PARENT, PARENT_PASSWORD);
        open(main, R.id.settings, SettingsFragment.class);
        ListView settings = main.findViewById(R.id.settings_list);
        // Row 0 of the settings list is the account deletion entry.
        assertEquals(main.getString(R.string.delete_my_account), settings.getAdapter().getItem(0));
        tap(settings, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Cancel
        // After the cancel, a second tap asks again; at this point nothing has been deleted and no
        // progress fragment exists.
        tap(settings, 0);
        assertNull(main.getFragmentManager().findFragmentByTag(SettingsFragment.TAG));
        assertNotNull(server.destinationPreferences(PARENT, 101));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Delete
        // The negative button deletes; a progress fragment tagged SettingsFragment.TAG appears,
        // and its OK button is shown once the server has deleted the account.
        waitFor("the deleting dialog", () -> main.getFragmentManager().findFragmentByTag(SettingsFragment.TAG) != null);
        android.app.Fragment progress = main.getFragmentManager().findFragmentByTag(SettingsFragment.TAG);
        View ok = progress.getView().findViewById(R.id.ok);
        waitFor("the account deleted", () -> shown(ok));
        assertNull(server.destinationPreferences(PARENT, 101));
        // OK logs out: the app goes back to the splash screen and the auth client holds no
        // authentication.
        ok.performClick();
        follow(SplashScreenActivity.class);
        assertFalse(com.beltetro.authservices.authentication.webapi.AuthenticationClientImpl.getAuthClient().hasAuthentication());
    }

    @Test
    public void helpRowReopensTheSetupWizard() {
        MainActivity main = start(PARENT, PARENT_PASSWORD);
        open(main, R.id.help, HelpFragment.class);
        // The first row of the help list brings the setup wizard back into the container.
        tap(main.findViewById(R.id.help_list), 0);
        waitFor("the wizard", () -> shownFragment(main) instanceof SetupWelcomeFragment);
    }
}
