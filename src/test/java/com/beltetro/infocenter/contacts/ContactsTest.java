/*
 * Drives the contacts screens through the UI of a signed-in MainActivity and checks them against
 * what the server holds. The helpers pick the contacts item in the navigation drawer and wait for
 * the list to fill, read full names from the list adapter, and search a view tree for a shown
 * text; serverContacts asks ContactManager for the list directly instead of reading it off the
 * screen. The tests sign in through AppTest helpers and move to newly started activities with
 * follow. Activity results are passed back to the caller by hand with shadowOf(...).receiveResult,
 * because under Robolectric a finished activity does not deliver its result on its own.
 */
package com.beltetro.infocenter.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beltetro.infocenter.AppTest;
import com.beltetro.infocenter.MainActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.login.LoginActivity;
import com.beltetro.infocenter.login.SplashScreenActivity;
import com.beltetro.infocenter.preferences.phoneverification.PhoneVerificationActivity;
import com.beltetro.infocenterservices.webapi.models.contacts.Person;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

public class ContactsTest extends AppTest {

    /**
     * Returns the fragment now in the main container; the tests check its type to tell which
     * screen is showing.
     */
    static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Selects the contacts item in the drawer, then waits twice: first for ContactsFragment to
     * take the container, then for the adapter to hold exactly rows entries. Callers therefore get
     * a list that has finished loading, and a wrong row count shows up in the wait's description.
     */
    static ListView openContacts(MainActivity main, int rows) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.contacts));
        waitFor("contacts screen", () -> current(main) instanceof ContactsFragment);
        // The list only exists once the fragment has a view, so this lookup has to come after the
        // first wait.
        ListView list = current(main).getView().findViewById(R.id.contacts_list);
        waitFor(rows + " contacts", () -> list.getAdapter().getCount() == rows);
        return list;
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Each adapter item is cast to Person, so an item of any other type would throw
        // ClassCastException.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((Person) list.getAdapter().getItem(i)).getFullName());
        return names;
    }

    /**
     * Searches the view and its descendants depth-first for a TextView whose text equals text
     * exactly and which isShown, meaning it and all its ancestors are visible and attached. Hidden
     * copies of the text therefore do not count.
     */
    static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The contacts as the stand-in now serves them to this account, fetched through the app's client. */
    static List<String> serverContacts() {
        List<String> names = new ArrayList<>();
        // A one-element array lets the anonymous callback set a flag that this method can read,
        // because captured locals must be effectively final.
        boolean[] done = new boolean[1];
        // Both callbacks set done, so the wait ends either way; a failure returns an empty list
        // rather than raising an error.
        ContactManager.getInstance().getContactList(new SMCallback<List<Person>>() {
            @Override
            public void success(List<Person> people, Callback callback) {
                for (Person p : people) names.add(p.getFullName());
                done[0] = true;
            }

            @Override
            public void failure(SMError error) {
                done[0] = true;
            }
        });
        waitFor("contacts from the stand-in", () -> done[0]);
        return names;
    }

    @Test
    public void contactsListDependentsSearchAndDetails() {
        // Three people are expected, in the order the adapter holds them.
        MainActivity main = signIn(PARENT, PARENT_PASSWORD);
        ListView list = openContacts(main, 3);
        assertEquals(List.of("Ava Whitfield", "Dana Whitfield", "Liam Whitfield"), names(list));
        // Row 0 is a dependent and row 1 is not, so both kinds of Person reach the list.
        assertTrue(((Person) list.getAdapter().getItem(0)).isDependentPerson());
        assertFalse(((Person) list.getAdapter().getItem(1)).isDependentPerson());

        // From the contacts screen, FindContactsActivity is titled missing_contacts, unlike the
        // start-up path below, where it is titled setup_welcome.
        current(main).getView().findViewById(R.id.missing_contacts).performClick();
        FindContactsActivity find = follow(FindContactsActivity.class);
        assertEquals(find.getString(R.string.missing_contacts), find.getTitle().toString());

        // Row 0, the dependent checked above, opens in MainActivity's container with one detail
        // row, two bus routes and the person's name shown.
        list.performItemClick(null, 0, 0);
        waitFor("contact details", () -> current(main) instanceof ContactDetailsFragment);
        View details = current(main).getView();
        assertEquals(1, ((ListView) details.findViewById(R.id.details_list)).getAdapter().getCount());
        assertEquals(2, ((ListView) details.findViewById(R.id.bus_route_list)).getAdapter().getCount());
        assertTrue(showsText(details, "Ava Whitfield"));
    }

    /** Signs in as the seeded parent whose profile has no persons; the start-up sends it to find them. */
    SplashScreenActivity signInWithoutContacts() {
        // Goes through the login screen rather than signIn, so the start-up flow runs; the splash
        // activity is returned so the tests can pass FindContactsActivity's result back to it.
        return signInOnLoginScreen("newparent@example.com", "Newparent-pass1");
    }

    @Test
    public void findContactsFromStartUpByVerifiedPhone() {
        SplashScreenActivity splash = signInWithoutContacts();
        FindContactsActivity find = follow(FindContactsActivity.class);
        assertEquals(find.getString(R.string.setup_welcome), find.getTitle().toString());
        // smsCodeSent yields the PhoneVerificationActivity for this number; the server keeps the
        // code it sent, which lastVerificationCode reads back.
        PhoneVerificationActivity verify = smsCodeSent(find, "6135550303");
        String code = server.lastVerificationCode("6135550303");

        // A wrong code is refused and the screen stays.
        waitFor("code field", () -> verify.findViewById(R.id.verification_code_edittext) != null);
        // Picks a code that is sure to differ from the real one: 1111 when the real code is 0000,
        // otherwise 0000.
        type(verify, R.id.verification_code_edittext, code.equals("0000") ? "1111" : "0000");
        verify.findViewById(R.id.verify_button).performClick();
        String invalid = verify.getString(R.string.invalid_code);
        waitFor("invalid code message", () -> showsText(verify.getWindow().getDecorView(), invalid));
        assertFalse(verify.isFinishing());

        type(verify, R.id.verification_code_edittext, code);
        verify.findViewById(R.id.verify_button).performClick();
        waitFor("verified", verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // Passing RESULT_OK back to FindContactsActivity starts its search for contacts by the
        // verified phone.
        shadowOf(find).receiveResult(new Intent(find, PhoneVerificationActivity.class), Activity.RESULT_OK, null);

        // The found contacts appear in FindContactsActivity's own container, not in
        // MainActivity's.
        waitFor("contacts found", () -> find.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ContactsFoundViewFragment);
        ListView found = find.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.contacts_list);
        waitFor("two new contacts", () -> found.getAdapter().getCount() == 2);
        assertEquals(List.of("Jordan Lee", "Riley Lee"), names(found));
        find.findViewById(R.id.done_button).performClick();
        // Done finishes with CONTACT_FOUND, and passing that code to the splash screen sends the
        // flow on into MainActivity.
        assertEquals(FindContactsActivity.CONTACT_FOUND, shadowOf(find).getResultCode());
        shadowOf(splash).receiveResult(new Intent(splash, FindContactsActivity.class), shadowOf(find).getResultCode(), null);
        follow(MainActivity.class);
        // Checks the server side as well: the two found people are now this account's contacts,
        // not only names shown on screen.
        assertEquals(List.of("Jordan Lee", "Riley Lee"), serverContacts());
    }

    @Test
    public void cancellingTheSearchAtStartUpSignsOut() {
        SplashScreenActivity splash = signInWithoutContacts();
        FindContactsActivity find = follow(FindContactsActivity.class);
        // Cancel ends with RESULT_CANCELED. On that result the splash screen finishes and a new
        // splash screen starts, which then goes to the login screen.
        find.findViewById(R.id.cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(find).getResultCode());
        shadowOf(splash).receiveResult(new Intent(splash, FindContactsActivity.class), shadowOf(find).getResultCode(), null);
        assertTrue(splash.isFinishing());
        follow(SplashScreenActivity.class);
        follow(LoginActivity.class);
    }
}
