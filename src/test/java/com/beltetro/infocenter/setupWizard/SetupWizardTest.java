/*
 * Drives the setup wizard that MainActivity shows after sign-in, step by step, and checks what
 * reaches the StandInServer. Steps are fragments swapped into the container: step and view read
 * the current one, and next clicks a button and waits for the given step class to have a view.
 * rows binds a ListView's adapter rows to read their texts, fetchGroups asks the server for
 * memberships through the app's message client, and dialog finds the join-group dialog. The tests
 * cover the full walk, skip and rerun from Help with a contact found by phone, the PIN prompt at
 * launch, refused and cancelled joins, a teacher without groups, and leaving the last group.
 */
package com.beltetro.infocenter.setupWizard;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.beltetro.infocenter.AppTest;
import com.beltetro.infocenter.MainActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.groups.GroupsTest;
import com.beltetro.infocenter.contacts.FindContactsActivity;
import com.beltetro.infocenter.help.HelpFragment;
import com.beltetro.infocenter.login.SplashScreenActivity;
import com.beltetro.infocenter.messages.JobFragment;
import com.beltetro.infocenter.preferences.phoneverification.PhoneVerificationActivity;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.webapi.MessageServiceClientImpl;
import com.beltetro.timservices.webapi.model.group.Membership;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

public class SetupWizardTest extends AppTest {
    /**
     * Returns the current wizard step, or null before a fragment is added. It is a new object
     * after each step change, so callers read it again instead of keeping it.
     */
    static Fragment step(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(MainActivity main, int id) {
        // Unchecked cast to the caller's expected type, so a wrong type fails with
        // ClassCastException at the assignment. It throws NullPointerException if the step has no
        // view yet, so callers wait for the view first.
        return (T) step(main).getView().findViewById(id);
    }

    static void next(MainActivity main, int button, Class<? extends Fragment> to) {
        view(main, button).performClick();
        // Waits, labelled by class name, until that step is current and has created its view, so a
        // following view(...) call finds its widgets.
        waitFor(to.getSimpleName(), () -> to.isInstance(step(main)) && step(main).getView() != null);
    }

    /** The texts (view id {@code text}) of a list's rows, bound as the list would bind them. */
    static List<String> rows(ListView list, int text) {
        List<View> views = new ArrayList<>();
        // Asks the adapter for each row with no recycled view, so rows are built even when the
        // ListView is not laid out. It yields nothing while there is no adapter.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) views.add(list.getAdapter().getView(i, null, list));
        // Lets tasks posted to the main looper run after binding and before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (View row : views) {
            // Null rows and rows without the text view are skipped, so the result can be shorter
            // than the adapter's count.
            TextView t = row == null ? null : row.findViewById(text);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** The stand-in's attendance record of a student. */
    JsonObject student(int personId) {
        // Scans the students array of the server's attendance JSON and returns the first entry
        // with a matching personId. It returns null when none matches, and a later .get on that
        // result throws.
        for (JsonElement e : server.attendance().getAsJsonArray("students"))
            if (e.getAsJsonObject().get("personId").getAsInt() == personId) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void firstStartWalksTheWizardToTheInbox() {
        MainActivity main = signIn(PARENT, PARENT_PASSWORD);
        // Without launchedBefore, sign-in is expected to open the wizard at its welcome step.
        waitFor("welcome", () -> step(main) instanceof SetupWelcomeFragment);
        next(main, R.id.start_button, SetupContactsFragment.class);
        ListView contacts = view(main, R.id.contacts_list);
        // Names must match exactly and in this order.
        waitFor("contacts", () -> rows(contacts, R.id.contact_name).equals(asList("Ava Whitfield", "Dana Whitfield", "Liam Whitfield")));

        next(main, R.id.next_button, SetupGroupsFragment.class);
        ViewPager pager = view(main, R.id.view_pager);
        waitFor("memberships", () -> pager.getChildCount() > 0
                && rows(pager.getChildAt(0).findViewById(R.id.list), R.id.group_name).equals(asList("Grade 4A Families")));
        view(main, R.id.join_group_text).performClick();
        SetupJoinGroupsFragment join = dialog(main);
        ((TextView) join.getView().findViewById(R.id.access_code_text)).setText("CHESS22");
        join.getView().findViewById(R.id.join_group_activity_btn).performClick();
        waitFor("the joined group", () -> rows(pager.getChildAt(0).findViewById(R.id.list), R.id.group_name)
                .equals(asList("Grade 4A Families", "Chess Club")));
        // A successful join closes the dialog, and the membership is confirmed on the server, not
        // just in the pager.
        assertFalse(join.isAdded());
        assertEquals(asList("Grade 4A Families", "Chess Club"), fetchGroups());

        // Liam's PIN is turned on but not set, so the PIN step comes before Finish; Cancel sends nothing.
        next(main, R.id.next_button, SetupAttendancePinFragment.class);
        ListView students = view(main, R.id.students_list);
        waitFor("students", () -> rows(students, R.id.student_name).equals(asList("Ava Whitfield", "Liam Whitfield")));
        JsonObject before = server.attendance();
        next(main, R.id.cancel_button, SetupFinishFragment.class);
        // The server's whole attendance JSON is compared before and after Cancel.
        assertEquals(before, server.attendance());
        view(main, R.id.finish_button).performClick();
        waitFor("the inbox", () -> step(main) instanceof JobFragment);
        // After Finish, no wizard steps remain on the back stack.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void skipEndsTheWizardAndHelpRunsItAgainWithAContactFoundByPhone() {
        MainActivity main = signIn(PARENT, PARENT_PASSWORD);
        // Also waits for the menu to be visible, because skip is clicked as an options menu item.
        waitFor("welcome", () -> step(main) instanceof SetupWelcomeFragment && step(main).isMenuVisible());
        shadowOf(main).clickMenuItem(R.id.skip_menu_item);
        waitFor("the inbox", () -> step(main) instanceof JobFragment);
        // Skip sets LaunchedFromHelp in the AppLaunchPrefs preferences; the false default makes a
        // missing flag fail.
        assertTrue(main.getSharedPreferences("AppLaunchPrefs", 0).getBoolean("LaunchedFromHelp", false));

        openWizardFromHelp(main);
        view(main, R.id.search_by_phone).performClick();
        // This dialog lives on the platform FragmentManager (getFragmentManager), not the support
        // one that holds the steps.
        waitFor("the missing contacts dialog", () -> main.getFragmentManager().findFragmentByTag(SetupContactsFragment.TAG) != null);
        main.getFragmentManager().findFragmentByTag(SetupContactsFragment.TAG).getView().findViewById(R.id.missing_contacts).performClick();
        FindContactsActivity find = follow(FindContactsActivity.class);
        PhoneVerificationActivity verify = smsCodeSent(find, "6135550303");
        waitFor("code field", () -> verify.findViewById(R.id.verification_code_edittext) != null);
        // The code the server recorded for that number is typed in, so verification succeeds.
        type(verify, R.id.verification_code_edittext, server.lastVerificationCode("6135550303"));
        verify.findViewById(R.id.verify_button).performClick();
        waitFor("verified", verify::isFinishing);
        // The OK result, with no data, is delivered to FindContactsActivity explicitly, as it
        // would arrive when PhoneVerificationActivity finishes.
        shadowOf(find).receiveResult(new Intent(find, PhoneVerificationActivity.class), Activity.RESULT_OK, null);
        waitFor("contacts found", () -> find.findViewById(R.id.done_button) != null);
        find.findViewById(R.id.done_button).performClick();

        // The found contacts restart the app; the wizard from Help then lists them.
        follow(SplashScreenActivity.class);
        MainActivity again = follow(MainActivity.class);
        NavigationView nav = again.findViewById(R.id.nav_view);
        // Help is used only once the restarted activity's drawer shows its item.
        waitFor("the drawer", () -> nav.getMenu().findItem(R.id.help).isVisible());
        openWizardFromHelp(again);
        ListView contacts = view(again, R.id.contacts_list);
        // The list now also holds the two contacts found by phone, merged into the same
        // alphabetical order.
        waitFor("contacts", () -> rows(contacts, R.id.contact_name).equals(
                asList("Ava Whitfield", "Dana Whitfield", "Jordan Lee", "Liam Whitfield", "Riley Lee")));
    }

    @Test
    public void pinPromptAtLaunchSavesOneSharedPinThenOpensTheInbox() {
        // With launchedBefore and no PIN set, the PIN step is the first screen after sign-in.
        launchedBefore();
        MainActivity main = signIn(PARENT, PARENT_PASSWORD);
        waitFor("the PIN step", () -> step(main) instanceof SetupAttendancePinFragment && step(main).getView() != null);
        // This step has no options menu, so there is no skip item here.
        assertFalse(step(main).hasOptionsMenu());
        ListView students = view(main, R.id.students_list);
        // Waits for two laid-out children, because the checkboxes are read from the real children:
        // row 0 is student 3101, row 1 is 3102.
        waitFor("students", () -> students.getChildCount() == 2);
        CheckBox ava = students.getChildAt(0).findViewById(R.id.pin_enable);
        CheckBox liam = students.getChildAt(1).findViewById(R.id.pin_enable);
        assertTrue(ava.isChecked() && liam.isChecked());
        Button update = view(main, R.id.update_button);
        EditText pin = view(main, R.id.pin_edittext);
        assertFalse(update.isEnabled());
        // Three characters keep Update disabled while any PIN is on.
        pin.setText("123");
        assertFalse(update.isEnabled());
        // With every PIN turned off no PIN is needed; turning one on asks for exactly 4 characters again.
        ava.performClick();
        liam.performClick();
        assertTrue(update.isEnabled());
        liam.performClick();
        assertFalse(update.isEnabled());
        // Any four characters pass, letters and symbols included.
        pin.setText("7a9!");
        assertTrue(update.isEnabled());

        update.performClick();
        waitFor("the inbox", () -> step(main) instanceof JobFragment);
        // Trace: ava was unchecked, so 3101 is saved disabled and keeps its old 4821. liam was
        // checked again, so 3102 is enabled with 7a9!; the shared PIN goes only to students with
        // the PIN on.
        assertFalse(student(3101).get("safearrivalPinEnabled").getAsBoolean());
        assertEquals("4821", student(3101).get("pinValue").getAsString());
        assertTrue(student(3102).get("safearrivalPinEnabled").getAsBoolean());
        assertEquals("7a9!", student(3102).get("pinValue").getAsString());
    }

    /** The parent signed in and taken from the welcome step through contacts to the groups step. */
    private MainActivity parentAtTheGroupsStep() {
        MainActivity main = signIn(PARENT, PARENT_PASSWORD);
        waitFor("welcome", () -> step(main) instanceof SetupWelcomeFragment && step(main).getView() != null);
        next(main, R.id.start_button, SetupContactsFragment.class);
        next(main, R.id.next_button, SetupGroupsFragment.class);
        return main;
    }

    @Test
    public void joinDialogRefusesAnEmptyUnknownOrAlreadyJoinedCode() {
        MainActivity main = parentAtTheGroupsStep();
        view(main, R.id.join_group_text).performClick();
        SetupJoinGroupsFragment join = dialog(main);
        TextView code = join.getView().findViewById(R.id.access_code_text);
        // Each pair holds a code and the exact message expected. maple4a shows the lookup ignores
        // case, and the message repeats the code in upper case.
        for (String[] c : new String[][] {{"", main.getString(R.string.please_input_access_code)},
                {"NOSUCH", main.getString(R.string.access_code_not_found)},
                {"maple4a", main.getString(R.string.already_a_member) + " MAPLE4A"}}) {
            code.setText(c[0]);
            join.getView().findViewById(R.id.join_group_activity_btn).performClick();
            // Each refusal is a separate dialog whose android.R.id.message text is compared.
            // Dismissing it makes the isShowing check wait for the next refusal instead of
            // matching this one.
            waitFor(c[1], () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && c[1].equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
            ShadowDialog.getLatestDialog().dismiss();
        }
        // After three refusals the join dialog is still open and the server lists only the one
        // group.
        assertTrue(join.isAdded());
        assertEquals(asList("Grade 4A Families"), fetchGroups());
        // Cancel before the server answers: the late refusal or join finds the dialog gone.
        join.getView().findViewById(R.id.cancel_button).performClick();
        // Runs the pending dismissal now, so the next dialog(main) call cannot find this fragment.
        main.getSupportFragmentManager().executePendingTransactions();
        for (String late : new String[] {"NOSUCH", "CHESS22"}) {
            view(main, R.id.join_group_text).performClick();
            SetupJoinGroupsFragment cancelled = dialog(main);
            ((TextView) cancelled.getView().findViewById(R.id.access_code_text)).setText(late);
            cancelled.getView().findViewById(R.id.join_group_activity_btn).performClick();
            // Cancel is clicked right after Join, before the server's reply is handled.
            cancelled.getView().findViewById(R.id.cancel_button).performClick();
            main.getSupportFragmentManager().executePendingTransactions();
            // Gives the reply time to be handled while the dialog is already removed; the dialog
            // must stay gone afterwards.
            runFor("the answer", 1000);
            assertFalse(cancelled.isAdded());
        }
        // The cancelled CHESS22 join still took effect on the server; only its dialog was gone.
        assertEquals(asList("Grade 4A Families", "Chess Club"), fetchGroups());
    }

    @Test
    public void withoutMembershipsOrStudentsTheWizardGoesFromNoGroupsToFinish() {
        // The teacher's single contact leads from contacts to SetupNoGroupsFragment and then
        // straight to Finish, with no PIN step.
        MainActivity main = signIn(TEACHER, TEACHER_PASSWORD);
        waitFor("welcome", () -> step(main) instanceof SetupWelcomeFragment && step(main).getView() != null);
        next(main, R.id.start_button, SetupContactsFragment.class);
        waitFor("contacts", () -> rows(view(main, R.id.contacts_list), R.id.contact_name).equals(asList("Morgan Lee")));
        next(main, R.id.next_button, SetupNoGroupsFragment.class);
        next(main, R.id.next_button, SetupFinishFragment.class);
        view(main, R.id.finish_button).performClick();
        waitFor("the inbox", () -> step(main) instanceof JobFragment);
    }

    @Test
    public void leavingTheLastGroupInTheWizardStillLeadsThroughThePinStep() {
        MainActivity main = parentAtTheGroupsStep();
        ViewPager pager = view(main, R.id.view_pager);
        waitFor("memberships", () -> pager.getChildCount() > 0
                && rows(pager.getChildAt(0).findViewById(R.id.list), R.id.group_name).equals(asList("Grade 4A Families")));
        ListView list = pager.getChildAt(0).findViewById(R.id.list);
        // Clicking the row's membership status opens the dialog that GroupsTest.dialog() returns.
        list.getAdapter().getView(0, null, list).findViewById(R.id.membership_status).performClick();
        // Clicking BUTTON_NEGATIVE here leaves the group, as the switch to SetupNoGroupsFragment
        // shows.
        GroupsTest.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("no groups", () -> step(main) instanceof SetupNoGroupsFragment && step(main).getView() != null);
        // Even with no groups the PIN step still follows, and its Cancel leads to Finish.
        next(main, R.id.next_button, SetupAttendancePinFragment.class);
        next(main, R.id.cancel_button, SetupFinishFragment.class);
    }

    /**
     * Opens Help from the drawer, taps its first row to start the wizard again, and advances to
     * the contacts step for the caller.
     */
    static void openWizardFromHelp(MainActivity main) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.help));
        waitFor("help", () -> step(main) instanceof HelpFragment && step(main).getView() != null);
        ((ListView) view(main, R.id.help_list)).performItemClick(null, 0, 0);
        waitFor("welcome", () -> step(main) instanceof SetupWelcomeFragment && step(main).getView() != null);
        next(main, R.id.start_button, SetupContactsFragment.class);
    }

    /** The names of the groups the stand-in lists as the user's memberships, asked through the app's client. */
    static List<String> fetchGroups() {
        List<String> names = new ArrayList<>();
        // A one-element array lets the anonymous callback set a flag that the lambda below reads,
        // since captured locals must be effectively final.
        boolean[] done = new boolean[1];
        MessageServiceClientImpl.getMessageClient().getGroupMemberships(new SMCallback<List<Membership>>() {
            @Override
            public void success(List<Membership> memberships, Callback callback) {
                for (Membership m : memberships) names.add(m.getGroup().getName());
                done[0] = true;
            }

            @Override
            public void failure(SMError error) {
                // A server failure raises AssertionError with its message instead of leaving done
                // false until waitFor gives up.
                throw new AssertionError(error.getMessage());
            }
        });
        // Polls until the success callback sets the flag; names is complete by then.
        waitFor("the memberships", () -> done[0]);
        return names;
    }

    /**
     * Waits until a fragment is registered under SetupGroupsFragment.TAG with its view created,
     * then returns it cast to SetupJoinGroupsFragment.
     */
    static SetupJoinGroupsFragment dialog(MainActivity main) {
        waitFor("the join dialog", () -> main.getSupportFragmentManager().findFragmentByTag(SetupGroupsFragment.TAG) != null
                && main.getSupportFragmentManager().findFragmentByTag(SetupGroupsFragment.TAG).getView() != null);
        return (SetupJoinGroupsFragment) main.getSupportFragmentManager().findFragmentByTag(SetupGroupsFragment.TAG);
    }
}
