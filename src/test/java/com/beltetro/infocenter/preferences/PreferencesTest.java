/*
 * Robolectric tests of the contact-preference screens, signed in as the seeded parent of district
 * 101 and driven through the same views a user taps. openPreferences() must run first because it
 * sets main; it waits for the inbox, then for the district overview with its phones loaded. Each
 * test acts through the overview, its add menu, row taps, long taps and popup menus, follows the
 * activity that opens with follow(), and hands that activity's result back to main with result().
 * It then checks two things: the server's stored JSON, through stored(), entry() and types(), and
 * what the screens show after returning. The last group works on the local preference database and
 * its repository directly, observing their LiveData through watch().
 */
package com.beltetro.infocenter.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beltetro.infocenter.AppTest;
import com.beltetro.infocenter.InfoCenterApplication;
import com.beltetro.infocenter.MainActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.preferences.contactpreferences.EmailPreferenceFragment;
import com.beltetro.infocenter.preferences.contactpreferences.PhonePreferenceFragment;
import com.beltetro.infocenter.preferences.contactpreferences.SetEmailPreferenceActivity;
import com.beltetro.infocenter.preferences.contactpreferences.SmsPreferenceFragment;
import com.beltetro.infocenter.preferences.messagepreferences.MessagePreferenceFragment;
import com.beltetro.infocenter.preferences.phoneverification.PhoneVerificationActivity;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreferenceDatabase;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The contact-preference jobs from the app's start, signed in as the seeded parent (district 101). */
public class PreferencesTest extends AppTest {
    /**
     * District whose server preferences stored() reads, and the row id the schema test writes.
     */
    static final int DISTRICT = 101;
    /**
     * Set by openPreferences(); result() and the fragment lookups go through it.
     */
    MainActivity main;

    // ---- helpers

    /** Signs in as the parent, opens the drawer's preferences and waits for the district's overview. */
    PreferencesFragment openPreferences() {
        main = signIn(PARENT, PARENT_PASSWORD);
        // the start screen settles first (it may replace a screen opened too early)
        waitFor("the inbox", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof com.beltetro.infocenter.messages.JobFragment);
        // Selecting the drawer item directly replaces the inbox with the overview, without opening
        // the drawer.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.prefresnces));
        return overview();
    }

    /**
     * Waits for a resumed PreferencesFragment, then until its phone grid has at least one item, so
     * callers read filled rows. It is called again after a back-stack pop because the overview is
     * then a new instance.
     */
    PreferencesFragment overview() {
        PreferencesFragment f = fragment(PreferencesFragment.class);
        waitFor("the phones", () -> f.getView() != null && ((AdapterView<?>) f.getView().findViewById(R.id.phone_pref)).getCount() > 0);
        return f;
    }

    @SuppressWarnings("unchecked")
    <T extends Fragment> T fragment(Class<T> type) {
        // A one-slot array because the lambda can capture only effectively final locals but must
        // hand the match back out.
        final Fragment[] found = new Fragment[1];
        waitFor(type.getSimpleName(), () -> {
            // Only resumed fragments count, so one being torn down while its replacement starts is
            // not returned; with several matches, the last one in the manager's list wins.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.isResumed()) found[0] = f;
            return found[0] != null;
        });
        // The cast holds because only instances passing type.isInstance are ever stored.
        return (T) found[0];
    }

    /** The texts of each row of a grid or list (header rows excluded), as its adapter draws them. */
    static List<String> rows(View root, int id) {
        AdapterView<?> view = root.findViewById(id);
        Adapter a = view.getAdapter();
        // Unwrapping the header adapter leaves header rows out, so index 0 is the first data row.
        if (a instanceof android.widget.HeaderViewListAdapter) a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        // Each row is drawn fresh with getView(i, null, view), so rows scrolled out of view or not
        // yet laid out are read as well.
        for (int i = 0; i < a.getCount(); i++) out.add(texts(a.getView(i, null, view)));
        return out;
    }

    /**
     * Flattens a view tree to its visible text, depth-first. A hidden view yields "", a TextView
     * (buttons and toggles included, as subclasses) yields its trimmed text, and a group joins its
     * non-empty children with "|". A row showing a number and a label beneath it therefore reads
     * "(613) 555-0177|label".
     */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString().trim();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) b.append(b.length() > 0 ? "|" : "").append(t);
        }
        return b.toString();
    }

    /** A row view of a list or grid as the user would tap it (header rows counted as the list counts them). */
    static View row(AdapterView<?> list, int position) {
        // Prefers the laid-out child at that adapter position, so clicks and toggles act on the
        // view the list really shows.
        for (int i = 0; i < list.getChildCount(); i++) if (list.getPositionForView(list.getChildAt(i)) == position) return list.getChildAt(i);
        // If the row is not laid out, a detached view is built from the adapter; toggles found in
        // it are not on screen.
        return list.getAdapter().getView(position, null, list);
    }

    static void tap(View root, int id, int position) {
        AdapterView<?> list = root.findViewById(id);
        // performItemClick runs the list's item-click listener with the row view, position and id,
        // as a real tap would.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    static void longTap(View root, int id, int position) {
        AdapterView<?> list = root.findViewById(id);
        // Calls the long-click listener directly, so the list must already have one set.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, list.getItemIdAtPosition(position));
    }

    /** Opens a screen's popup menu with its anchor and picks an entry. */
    static void menu(Fragment f, View anchor, int position) {
        anchor.performClick();
        // Reads the fragment's private popupWindow field by name, so this works only for screens
        // that keep their popup in that field.
        ListPopupWindow popup = ReflectionHelpers.getField(f, "popupWindow");
        assertTrue(popup.isShowing());
        // The position counts entries of the popup's list from 0; the tests use 0 for a phone and
        // 1 for an e-mail on the overview's add menu.
        popup.performItemClick(position);
    }

    /** Picks an entry of the overview's add menu and returns the intent it started, not yet launched. */
    static Intent fromAddMenu(PreferencesFragment f, int position) {
        menu(f, f.getView().findViewById(R.id.fab), position);
        // getNextStartedActivity removes the recorded intent from the queue, so the caller can
        // build the activity itself, for example to recreate it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Hands an activity's result to the main screen, as the system does when it finishes. */
    void result(Activity started, int code, Intent data) {
        // The activity must have called finish() first; the system delivers a result only then.
        assertTrue(started.isFinishing());
        // The result reaches main matched to the started activity's own intent, as main's result
        // handling expects.
        shadowOf(main).receiveResult(started.getIntent(), code, data);
    }

    static String[] texts(Activity a) {
        // Splitting on "|" turns each visible text into its own entry, so showsText matches a
        // whole view's text exactly, not a substring of it.
        return texts(a.getWindow().getDecorView()).split("\\|");
    }

    static boolean showsText(Activity a, String text) {
        return java.util.Arrays.asList(texts(a)).contains(text);
    }

    JsonObject stored() {
        // Called again at each poll inside waitFor predicates, so every check reads the server's
        // state at that moment.
        return server.destinationPreferences(PARENT, DISTRICT);
    }

    static JsonObject entry(JsonObject prefs, String list, String value) {
        // Maps the list name to the key of its entries: "phones" gives "phone", "smses" gives
        // "sms", and any other name gives "email".
        String key = list.equals("phones") ? "phone" : list.equals("smses") ? "sms" : "email";
        // Returns the first entry with that exact value, or null; the delete tests rely on the
        // null to prove an entry is gone.
        for (JsonElement e : prefs.getAsJsonArray(list)) if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** The entry's notification type ids, sorted. */
    static String types(JsonObject entry) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : entry.getAsJsonArray("notificationTypes")) ids.add(e.getAsInt());
        java.util.Collections.sort(ids);
        // Sorting and dropping spaces gives a stable form: ids stored as [2, 1] come out as
        // "[1,2]".
        return ids.toString().replace(" ", "");
    }

    /**
     * Verifies an inactive number picked in the overview through the app's three steps, by SMS or by call; with
     * wrongFirst a wrong code is entered first and must be refused.
     */
    PhoneVerificationActivity verify(PreferencesFragment f, int grid, int position, String number, boolean bySms, boolean wrongFirst) {
        // Tapping an inactive number opens verification; the grid id and position choose which
        // number.
        tap(f.getView(), grid, position);
        PhoneVerificationActivity a = follow(PhoneVerificationActivity.class);
        a.findViewById(bySms ? R.id.verify_sms_checkbox : R.id.verify_phone_checkbox).performClick();
        a.findViewById(R.id.send_code_button).performClick();
        // Waits until the server records a code for this number, then reads that code to type it
        // in.
        waitFor("a code sent", () -> server.lastVerificationCode(number) != null);
        String code = server.lastVerificationCode(number);
        if (wrongFirst) {
            // The wrong code is "1234", unless the real code is "1234", in which case "4321" is
            // used, so it can never match.
            type(a, R.id.verification_code_edittext, code.equals("1234") ? "4321" : "1234");
            waitFor("verify enabled", () -> a.findViewById(R.id.verify_button).isEnabled());
            a.findViewById(R.id.verify_button).performClick();
            waitFor("the refusal", () -> showsText(a, a.getString(R.string.invalid_code)));
            // After the refusal the number must still be inactive on the server.
            assertFalse(entry(stored(), "phones", number).getAsJsonObject("registry").get("active").getAsBoolean());
        }
        type(a, R.id.verification_code_edittext, code);
        waitFor("verify enabled", () -> a.findViewById(R.id.verify_button).isEnabled());
        a.findViewById(R.id.verify_button).performClick();
        // Returns once the done button shows; the caller presses it and hands the result to main.
        waitFor("the confirmation", () -> shown(a.findViewById(R.id.done_button)));
        return a;
    }

    // ---- one test per job

    @Test
    public void overviewShowsTheDistrictsNumbersEmailsAndTypesAndKeepsThemInTheDatabase() {
        View v = openPreferences().getView();
        List<String> phones = rows(v, R.id.phone_pref);
        assertEquals(2, phones.size());
        assertTrue(phones.get(0), phones.get(0).endsWith("(613) 555-0101"));
        // The inactive number's label follows its text after the "|" separator that texts()
        // inserts.
        assertTrue(phones.get(1), phones.get(1).endsWith("(613) 555-0177|" + v.getResources().getString(R.string.inactive_until_verified)));
        List<String> sms = rows(v, R.id.sms_pref);
        assertEquals(1, sms.size());
        assertTrue(sms.get(0), sms.get(0).contains("(613) 555-0199"));
        List<String> emails = rows(v, R.id.email_pref);
        assertTrue(emails.get(0).endsWith("parent@example.com") && emails.get(1).endsWith("dana.work@example.com"));
        List<String> types = rows(v, R.id.message_pref);
        // The order of the type rows is checked, so the grid must keep the district's order:
        // Emergency, Attendance, General.
        assertTrue(types.toString(), types.get(0).startsWith("Emergency") && types.get(1).startsWith("Attendance") && types.get(2).startsWith("General"));
        assertEquals("Maple Valley School District", main.getSupportActionBar().getTitle().toString());
        java.util.concurrent.atomic.AtomicReference<List<NotificationPreference>> db = watch(InfoCenterApplication.getNotificationPreferenceRepository().getNotificationPreferences());
        // The overview's fetch is also written to the local database, as one district holding both
        // phones.
        waitFor("the district in the database", () -> db.get() != null && db.get().size() == 1 && db.get().get(0).destinationPreferences.phones.size() == 2);
    }

    /** Follows a LiveData of the app (the preference database) and holds its latest value. */
    static <T> java.util.concurrent.atomic.AtomicReference<T> watch(androidx.lifecycle.LiveData<T> live) {
        // observeForever needs no lifecycle owner; the reference stays null until the LiveData
        // first emits, then holds each new value.
        java.util.concurrent.atomic.AtomicReference<T> latest = new java.util.concurrent.atomic.AtomicReference<>();
        live.observeForever(latest::set);
        return latest;
    }

    @Test
    public void addPhoneSavesItRefusesAMalformedNumberAndStopsAtTheLimit() {
        PreferencesFragment f = openPreferences();
        menu(f, f.getView().findViewById(R.id.fab), 0);
        AddPhoneActivity add = follow(AddPhoneActivity.class);
        View next = add.findViewById(R.id.next_button);
        // Nine digits are too few, so next must stay disabled.
        type(add, R.id.new_phone_edittext, "613555012");
        // Draining the main looper runs any pending input handling before the disabled state is
        // asserted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(next.isEnabled());
        type(add, R.id.new_phone_edittext, "6135550123");
        waitFor("next enabled", next::isEnabled);
        // Consent is given before next, and the stored registry shows "yes".
        add.findViewById(R.id.consent_button).performClick();
        next.performClick();
        PhoneVerificationActivity verification = follow(PhoneVerificationActivity.class);
        JsonObject phone = entry(stored(), "phones", "6135550123");
        assertNotNull(phone);
        assertEquals("yes", phone.getAsJsonObject("registry").get("consent").getAsString());
        assertFalse(phone.getAsJsonObject("registry").get("active").getAsBoolean());
        // Adding a phone also creates an SMS entry with the same number.
        assertNotNull(entry(stored(), "smses", "6135550123"));
        // verification put off: back to the overview, which now lists the number as inactive
        verification.findViewById(R.id.cancel_button).performClick();
        // The cancelled verification result goes first to AddPhoneActivity, which finishes; its
        // own result code is then forwarded to main.
        shadowOf(add).receiveResult(verification.getIntent(), Activity.RESULT_CANCELED, null);
        result(add, shadowOf(add).getResultCode(), null);
        waitFor("three phones", () -> rows(f.getView(), R.id.phone_pref).size() == 3);
        // three phones reach the district's three SMS numbers: a fourth is refused
        menu(f, f.getView().findViewById(R.id.fab), 0);
        MaximumPhoneLimitActivity limit = follow(MaximumPhoneLimitActivity.class);
        // The limit screen learns through this extra that the SMS count reached the cap.
        assertEquals("sms", limit.getIntent().getStringExtra("maxLimit"));
    }

    @Test
    public void verifyPhoneBySmsRefusesAWrongCodeThenShowsItVerified() {
        PreferencesFragment f = openPreferences();
        // Position 1 of the phone grid is the inactive 6135550177; a wrong code is tried first.
        PhoneVerificationActivity a = verify(f, R.id.phone_pref, 1, "6135550177", true, true);
        a.findViewById(R.id.done_button).performClick();
        result(a, Activity.RESULT_OK, null);
        assertTrue(entry(stored(), "phones", "6135550177").getAsJsonObject("registry").get("active").getAsBoolean());
        // Once the number is verified, its row ends with the number, without the inactive label.
        waitFor("the number shown verified", () -> rows(f.getView(), R.id.phone_pref).get(1).endsWith("(613) 555-0177"));
    }

    @Test
    public void verificationChoiceClearedOnReturnDisablesSend() {
        PreferencesFragment f = openPreferences();
        tap(f.getView(), R.id.phone_pref, 1);
        // Building the activity from the recorded intent gives a controller, so the test can pause
        // and resume it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<PhoneVerificationActivity> controller = Robolectric.buildActivity(PhoneVerificationActivity.class, started).setup();
        PhoneVerificationActivity a = controller.get();
        a.findViewById(R.id.verify_sms_checkbox).performClick();
        assertTrue(a.findViewById(R.id.send_code_button).isEnabled());
        controller.pause().resume();
        // Returning to the screen clears the chosen method, so send stays disabled until a method
        // is picked again.
        assertFalse(a.findViewById(R.id.send_code_button).isEnabled());
    }

    @Test
    public void addEmailSavesItToTheChosenDistrictAndStopsAtTheLimit() {
        PreferencesFragment f = openPreferences();
        menu(f, f.getView().findViewById(R.id.fab), 1);
        AddEmailActivity add = follow(AddEmailActivity.class);
        // The surrounding spaces are typed on purpose; the stored address below has none.
        type(add, R.id.add_email, " dana.home@example.com ");
        add.findViewById(R.id.save).performClick();
        waitFor("the e-mail saved", () -> add.isFinishing());
        assertNotNull(entry(stored(), "emails", "dana.home@example.com"));
        // On a device the result is the one set when finish() runs (RESULT_OK with the new e-mail).
        NotificationPreference.Email added = null;
        // Takes the saved Email object from the first district in the manager, to pass it back as
        // the activity's extra.
        for (NotificationPreference.Email e : PreferenceManager.getInstance().getNotificationPreferenceList().get(0).destinationPreferences.emails)
            if (e.email.equals("dana.home@example.com")) added = e;
        result(add, Activity.RESULT_OK, new Intent().putExtra(AddEmailActivity.EMAIL_EXTRA, added));
        SetEmailPreferenceActivity set = follow(SetEmailPreferenceActivity.class);
        // The question must match exactly: the prompt text, a space, the address, then "?".
        assertTrue(showsText(set, set.getString(R.string.set_pref_text) + " dana.home@example.com?"));
        set.findViewById(R.id.yes).performClick();
        // The confirmation activity's own intent is returned as its result data.
        result(set, Activity.RESULT_OK, set.getIntent());
        EmailPreferenceFragment email = fragment(EmailPreferenceFragment.class);
        assertTrue(texts(email.getView()).contains("dana.home@example.com"));
        // Back to the overview; overview() then finds the new instance after the pop.
        main.getSupportFragmentManager().popBackStackImmediate();
        PreferencesFragment back = overview();
        waitFor("three e-mails", () -> rows(back.getView(), R.id.email_pref).size() == 3);
        // With three e-mails stored, the add menu's e-mail entry opens the limit screen instead of
        // the form.
        menu(back, back.getView().findViewById(R.id.fab), 1);
        follow(MaximumEmailLimitActivity.class);
    }

    @Test
    public void deletePhoneSmsNumberAndEmail() {
        PreferencesFragment f = openPreferences();
        // Position 1 is the inactive 6135550177; a long tap opens its delete confirmation.
        longTap(f.getView(), R.id.phone_pref, 1);
        DeletePhoneActivity phone = follow(DeletePhoneActivity.class);
        phone.findViewById(R.id.yes).performClick();
        waitFor("the phone deleted", phone::isFinishing);
        result(phone, Activity.RESULT_OK, null);
        assertNull(entry(stored(), "phones", "6135550177"));
        waitFor("one phone left", () -> rows(f.getView(), R.id.phone_pref).size() == 1);

        // Position 0 of the SMS list is 6135550199, the only SMS-only number.
        longTap(f.getView(), R.id.sms_pref, 0);
        DeleteSmsActivity sms = follow(DeleteSmsActivity.class);
        sms.findViewById(R.id.yes).performClick();
        waitFor("the SMS number deleted", sms::isFinishing);
        result(sms, Activity.RESULT_OK, null);
        assertNull(entry(stored(), "smses", "6135550199"));
        waitFor("no SMS-only number left", () -> rows(f.getView(), R.id.sms_pref).isEmpty());

        tap(f.getView(), R.id.email_pref, 1);
        EmailPreferenceFragment emailScreen = fragment(EmailPreferenceFragment.class);
        menu(emailScreen, emailScreen.getView().findViewById(R.id.menu_icon), 0);
        DeleteEmailActivity email = follow(DeleteEmailActivity.class);
        email.findViewById(R.id.yes).performClick();
        waitFor("the e-mail deleted", email::isFinishing);
        result(email, Activity.RESULT_OK, null);
        assertNull(entry(stored(), "emails", "dana.work@example.com"));
        // The e-mail screen was replaced, so the overview is looked up again.
        PreferencesFragment back = overview();
        waitFor("one e-mail left", () -> rows(back.getView(), R.id.email_pref).size() == 1);
    }

    @Test
    public void deleteSmsNumberAfterTheConfirmationIsRecreated() {
        PreferencesFragment f = openPreferences();
        longTap(f.getView(), R.id.sms_pref, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The confirmation is recreated before yes is pressed, so the deletion has to work from
        // the restored state.
        DeleteSmsActivity sms = Robolectric.buildActivity(DeleteSmsActivity.class, started).setup().recreate().get();
        sms.findViewById(R.id.yes).performClick();
        waitFor("the SMS number deleted", sms::isFinishing);
        assertNull(entry(stored(), "smses", "6135550199"));
    }

    @Test
    public void addPhoneAfterTheScreenIsRecreated() {
        PreferencesFragment f = openPreferences();
        Intent started = fromAddMenu(f, 0);
        // Recreating the add form before typing checks that the district is still known after a
        // configuration change.
        AddPhoneActivity add = Robolectric.buildActivity(AddPhoneActivity.class, started).setup().recreate().get();
        type(add, R.id.new_phone_edittext, "6135550123");
        waitFor("next enabled", () -> add.findViewById(R.id.next_button).isEnabled());
        add.findViewById(R.id.consent_button).performClick();
        add.findViewById(R.id.next_button).performClick();
        follow(PhoneVerificationActivity.class);
        assertNotNull(entry(stored(), "phones", "6135550123"));
    }

    @Test
    public void addPhoneOrEmailInANewProcessWithoutTheDistrictClosesTheForm() {
        PreferencesFragment f = openPreferences();
        Intent phone = fromAddMenu(f, 0);
        // Both intents are captured while the district is still loaded.
        Intent email = fromAddMenu(f, 1);
        // a new process holds no district until the preferences are fetched again
        PreferenceManager.getInstance().clear();
        // create() only: with no district in the manager, each form finishes during onCreate.
        assertTrue(Robolectric.buildActivity(AddPhoneActivity.class, phone).create().get().isFinishing());
        assertTrue(Robolectric.buildActivity(AddEmailActivity.class, email).create().get().isFinishing());
    }

    @Test
    public void storedPreferencesOfAFileAtTheDeclaredSchemaVersionAreKept() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Drops the cached instance, so the next getInstance opens the file anew.
        NotificationPreferenceDatabase.destroyInstance();
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("id", DISTRICT);
        NotificationPreferenceDatabase.getInstance(app).getOpenHelper().getWritableDatabase()
                .insert("notification_preference", android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE, row);
        NotificationPreferenceDatabase.getInstance(app).close();
        // Closing and dropping the instance releases the file before it is opened directly below.
        NotificationPreferenceDatabase.destroyInstance();
        try (android.database.sqlite.SQLiteDatabase file = android.database.sqlite.SQLiteDatabase.openDatabase(
                app.getDatabasePath(NotificationPreferenceDatabase.DATABASE_NAME).getPath(), null, 0)) {
            // Stamps version 2 on the file, so the next open sees a file at that version.
            file.setVersion(2);
        }
        try (android.database.Cursor c = NotificationPreferenceDatabase.getInstance(app).getOpenHelper()
                .getReadableDatabase().query("SELECT id FROM notification_preference")) {
            // The row survived the reopen, so opening a file at that version leaves stored rows in
            // place.
            assertEquals(1, c.getCount());
        }
    }

    /** The toggle of a row of a preference list (the list's header counted as its first row). */
    static CompoundButton toggle(View root, int list, int position, int id) {
        // Returns null if the row has no view with that id.
        return row((AdapterView<?>) root.findViewById(list), position).findViewById(id);
    }

    @Test
    public void contactPreferenceTogglesAreSavedAndShownOnReturn() {
        PreferencesFragment f = openPreferences();
        tap(f.getView(), R.id.phone_pref, 0);
        PhonePreferenceFragment phone = fragment(PhonePreferenceFragment.class);
        // rows: header, Emergency, Attendance, General
        CompoundButton call = toggle(phone.getView(), R.id.phone_pref_list, 3, R.id.call);
        CompoundButton text = toggle(phone.getView(), R.id.phone_pref_list, 2, R.id.text);
        assertTrue(call.isChecked() && text.isChecked());
        call.performClick();
        // The phone entry starts with [1,2,3]; turning off the General call leaves [1,2].
        waitFor("call for General saved", () -> types(entry(stored(), "phones", "6135550101")).equals("[1,2]"));
        text.performClick();
        // SMS toggles write to the "smses" entry of the same number, not to its "phones" entry.
        waitFor("SMS for Attendance saved", () -> types(entry(stored(), "smses", "6135550101")).equals("[1]"));
        main.getSupportFragmentManager().popBackStackImmediate();

        tap(overview().getView(), R.id.email_pref, 1);
        EmailPreferenceFragment email = fragment(EmailPreferenceFragment.class);
        // Row 2 of dana.work's list is Attendance, off at first; turning it on completes [1,2,3].
        CompoundButton attendance = toggle(email.getView(), R.id.email_pref_list, 2, R.id.email);
        assertFalse(attendance.isChecked());
        attendance.performClick();
        waitFor("e-mail for Attendance saved", () -> types(entry(stored(), "emails", "dana.work@example.com")).equals("[1,2,3]"));
        main.getSupportFragmentManager().popBackStackImmediate();

        tap(overview().getView(), R.id.phone_pref, 0);
        PhonePreferenceFragment again = fragment(PhonePreferenceFragment.class);
        // After returning, the toggles read back the saved state: both turned-off settings show
        // off.
        assertFalse(toggle(again.getView(), R.id.phone_pref_list, 3, R.id.call).isChecked());
        assertFalse(toggle(again.getView(), R.id.phone_pref_list, 2, R.id.text).isChecked());
        main.getSupportFragmentManager().popBackStackImmediate();
        tap(overview().getView(), R.id.email_pref, 1);
        assertTrue(toggle(fragment(EmailPreferenceFragment.class).getView(), R.id.email_pref_list, 2, R.id.email).isChecked());
    }

    @Test
    public void messageTypeListsItsDestinationsCheckedAndSavesChanges() {
        PreferencesFragment f = openPreferences();
        tap(f.getView(), R.id.message_pref, 1);
        MessagePreferenceFragment m = fragment(MessagePreferenceFragment.class);
        View v = m.getView();
        // The type screen's title is the type's name.
        assertEquals("Attendance", main.getSupportActionBar().getTitle().toString());
        // active phones and SMS numbers only; every e-mail
        assertEquals(1, rows(v, R.id.call_list).size());
        assertEquals(1, rows(v, R.id.sms_list).size());
        assertEquals(2, rows(v, R.id.email_list).size());
        assertTrue(toggle(v, R.id.call_list, 0, R.id.check_icon).isChecked());
        assertTrue(toggle(v, R.id.sms_list, 0, R.id.check_icon).isChecked());
        // Row 1 is the work address, whose toggle text is the address itself.
        CompoundButton work = toggle(v, R.id.email_list, 1, R.id.check_icon);
        assertEquals("dana.work@example.com", work.getText().toString());
        assertFalse(work.isChecked());
        work.performClick();
        waitFor("e-mail for Attendance saved", () -> types(entry(stored(), "emails", "dana.work@example.com")).equals("[1,2,3]"));
        // Turning off the number's SMS for Attendance leaves only Emergency, [1].
        toggle(v, R.id.sms_list, 0, R.id.check_icon).performClick();
        waitFor("SMS for Attendance saved", () -> types(entry(stored(), "smses", "6135550101")).equals("[1]"));
    }

    @Test
    public void editConsentFromAPhoneEntryIsSaved() {
        PreferencesFragment f = openPreferences();
        tap(f.getView(), R.id.phone_pref, 0);
        PhonePreferenceFragment phone = fragment(PhonePreferenceFragment.class);
        // Entry 0 of a phone's popup is the consent edit.
        menu(phone, phone.getView().findViewById(R.id.menu_icon), 0);
        EditConsentActivity consent = follow(EditConsentActivity.class);
        consent.findViewById(R.id.no).performClick();
        waitFor("consent saved", () -> "no".equals(entry(stored(), "phones", "6135550101").getAsJsonObject("registry").get("consent").getAsString()));
        // The result carries the choice under the extra "Result".
        assertEquals("no", shadowOf(consent).getResultIntent().getStringExtra("Result"));
        result(consent, Activity.RESULT_OK, shadowOf(consent).getResultIntent());
        PhonePreferenceFragment again = fragment(PhonePreferenceFragment.class);
        // Back on the phone screen, the saved consent is shown.
        waitFor("the consent shown", () -> texts(again.getView()).contains(main.getString(R.string.consent_no)));
    }

    @Test
    public void smsNumberVerifiedByCallThenItsTogglesAndConsentAreSaved() {
        PreferencesFragment f = openPreferences();
        // Verified by call, without a wrong code, through the SMS list's only row.
        PhoneVerificationActivity a = verify(f, R.id.sms_pref, 0, "6135550199", false, false);
        a.findViewById(R.id.done_button).performClick();
        result(a, Activity.RESULT_OK, null);
        assertTrue(entry(stored(), "smses", "6135550199").getAsJsonObject("registry").get("active").getAsBoolean());
        waitFor("the number shown verified", () -> rows(f.getView(), R.id.sms_pref).get(0).endsWith("(613) 555-0199"));
        tap(f.getView(), R.id.sms_pref, 0);
        SmsPreferenceFragment sms = fragment(SmsPreferenceFragment.class);
        // Row 1 of the SMS-only number's list is Emergency, off at first.
        CompoundButton emergency = toggle(sms.getView(), R.id.phone_pref_list, 1, R.id.text);
        assertFalse(emergency.isChecked());
        emergency.performClick();
        waitFor("SMS for Emergency saved", () -> types(entry(stored(), "smses", "6135550199")).equals("[1]"));
        menu(sms, sms.getView().findViewById(R.id.menu_icon), 0);
        EditConsentActivity consent = follow(EditConsentActivity.class);
        consent.findViewById(R.id.yes).performClick();
        waitFor("consent saved", () -> "yes".equals(entry(stored(), "smses", "6135550199").getAsJsonObject("registry").get("consent").getAsString()));
    }

    @Test
    public void logoutClearsThePreferenceDatabase() {
        openPreferences();
        java.util.concurrent.atomic.AtomicReference<List<NotificationPreference>> db = watch(InfoCenterApplication.getNotificationPreferenceRepository().getNotificationPreferences());
        waitFor("the district stored", () -> db.get() != null && db.get().size() == 1);
        // Logout goes through the same drawer handler as the other items.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.logout));
        // The local database must empty; db still holds the last emitted list.
        waitFor("the database cleared", () -> db.get().isEmpty());
    }

    // ---- rules the jobs rest on

    /** The message of the alert dialog now showing, or null. */
    static String alert() {
        // The latest dialog may already be dismissed, so a dialog that is not showing counts as
        // none.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView m = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }

    @Test
    public void addingRefusesADuplicatePhoneAndAMalformedOrDuplicateEmail() {
        PreferencesFragment f = openPreferences();
        // The stored JSON is taken as text before any attempt, to be compared after all the
        // refusals.
        String before = stored().toString();
        menu(f, f.getView().findViewById(R.id.fab), 0);
        AddPhoneActivity phone = follow(AddPhoneActivity.class);
        // A formatted form of an existing number still counts as a duplicate.
        type(phone, R.id.new_phone_edittext, "(613) 555-0177");
        waitFor("next enabled", () -> phone.findViewById(R.id.next_button).isEnabled());
        phone.findViewById(R.id.next_button).performClick();
        waitFor("the duplicate refused", () -> showsText(phone, phone.getString(R.string.duplicate_phone)));
        // The refusal keeps the form open, so the user can correct the number.
        assertFalse(phone.isFinishing());
        phone.findViewById(R.id.cancel_button).performClick();
        result(phone, Activity.RESULT_CANCELED, null);

        menu(f, f.getView().findViewById(R.id.fab), 1);
        AddEmailActivity email = follow(AddEmailActivity.class);
        // An address with no dot after the domain is refused as malformed.
        type(email, R.id.add_email, "dana.home@example");
        email.findViewById(R.id.save).performClick();
        waitFor("the malformed address refused", () -> email.getString(R.string.email_invalid).equals(alert()));
        type(email, R.id.add_email, "dana.work@example.com");
        email.findViewById(R.id.save).performClick();
        waitFor("the duplicate refused", () -> email.getString(R.string.duplicate_email).equals(alert()));
        assertFalse(email.isFinishing());
        // The stored JSON text is unchanged, so none of the refused entries was saved.
        assertEquals(before, stored().toString());
    }

    @Test
    public void theOnlyPhoneOfAnEnforcedTypeStaysOnAndCannotBeDeleted() {
        PreferencesFragment f = openPreferences();
        // the inactive 6135550177 also lists Emergency: once it is gone, 6135550101 is Emergency's only phone
        longTap(f.getView(), R.id.phone_pref, 1);
        DeletePhoneActivity delete = follow(DeletePhoneActivity.class);
        delete.findViewById(R.id.yes).performClick();
        waitFor("the phone deleted", delete::isFinishing);
        result(delete, Activity.RESULT_OK, null);
        waitFor("one phone left", () -> rows(f.getView(), R.id.phone_pref).size() == 1);
        tap(f.getView(), R.id.phone_pref, 0);
        PhonePreferenceFragment phone = fragment(PhonePreferenceFragment.class);
        // Emergency (priority 1) is enforced.
        CompoundButton emergency = toggle(phone.getView(), R.id.phone_pref_list, 1, R.id.call);
        emergency.performClick();
        // Turning off the only phone of an enforced type shows this alert.
        waitFor("the refusal", () -> main.getString(R.string.one_phone_required).equals(alert()));
        // The toggle stays on after the refusal.
        assertTrue(emergency.isChecked());
        // the phone is not deletable on the stand-in: its menu offers only the consent entry
        ListPopupWindow popup = ReflectionHelpers.getField(phone, "popupWindow");
        // The popup was never opened here, so its list view may not exist; the entries are then
        // counted from the private mAdapter field of ListPopupWindow instead.
        assertEquals(1, popup.getListView() == null ? ((Adapter) ReflectionHelpers.getField(popup, "mAdapter")).getCount() : popup.getListView().getCount());
        main.getSupportFragmentManager().popBackStackImmediate();
        // Leaving the screen still stores all three types, Emergency included.
        waitFor("the Emergency call kept", () -> types(entry(stored(), "phones", "6135550101")).equals("[1,2,3]"));
    }

    @Test
    public void theDatabaseKeepsOnlyTheListedDistrictsAndUpdatesOneInPlace() {
        com.beltetro.infocenterservices.webapi.models.preference.NotificationPreferenceRepository repo = InfoCenterApplication.getNotificationPreferenceRepository();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The single-quoted template parses because Gson reads leniently; %d and %s fill in the
        // district id and name.
        String json = "{'id':%d,'name':'%s','settings':{'maxPhones':2},'notificationTypes':[{'id':1,'name':'Emergency','priority':1}],"
                + "'destinationPreferences':{'phones':[{'phone':'6135550101','registry':{'consent':'yes','active':true},'notificationTypes':[1]}],'smses':[],'emails':[],'devices':[]}}";
        NotificationPreference a = gson.fromJson(String.format(json, 1, "A"), NotificationPreference.class);
        NotificationPreference b = gson.fromJson(String.format(json, 2, "B"), NotificationPreference.class);
        java.util.concurrent.atomic.AtomicReference<List<NotificationPreference>> all = watch(repo.getNotificationPreferences());
        // Storing both districts emits a list of two.
        repo.updateDb(java.util.Arrays.asList(a, b));
        waitFor("two districts", () -> all.get() != null && all.get().size() == 2);
        b.name = "B2";
        // A list holding only B keeps B alone in the database, stored with its new name.
        repo.updateDb(java.util.Collections.singletonList(b));
        waitFor("only the listed district", () -> all.get().size() == 1 && all.get().get(0).name.equals("B2"));
        b.destinationPreferences.phones.get(0).registry.active = false;
        // Updating one district changes it in place; its other fields, such as maxPhones, stay as
        // they were.
        repo.updateDbNotificationPreference(b);
        java.util.concurrent.atomic.AtomicReference<NotificationPreference> one = watch(repo.getNotificationPreference(2));
        waitFor("the district updated", () -> one.get() != null && !one.get().destinationPreferences.phones.get(0).isActive());
        assertEquals(2, one.get().settings.maxPhones);
    }
}
