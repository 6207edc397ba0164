/*
 * Drives the groups screens end to end against the server: a teacher creates, renames, deletes and
 * opens groups and removes a member, and a parent joins by access code and leaves. The static
 * helpers find the fragment shown in the main container and walk view trees to locate rows and
 * dialog widgets by type and text. They also ask the server directly through the app's message
 * client, so each test can compare what the screen shows with what was stored. Every wait goes
 * through waitFor, so each step runs only once the asynchronous work it depends on has finished.
 */
package com.beltetro.infocenter.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.AppTest;
import com.beltetro.infocenter.MainActivity;
import com.beltetro.infocenter.R;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.webapi.MessageServiceClientImpl;
import com.beltetro.timservices.webapi.model.group.Group;
import com.beltetro.timservices.webapi.model.group.Member;
import com.beltetro.timservices.webapi.model.group.Membership;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import retrofit2.Callback;

public class GroupsTest extends AppTest {

    /**
     * The fragment in R.id.container is the screen being shown, and the tests use it to tell which
     * screen navigation reached.
     */
    static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The drawer item may be hidden until the signed-in user's data is loaded. Selecting it before
     * then would do nothing, so the wait comes first.
     */
    static <T extends Fragment> T open(MainActivity main, int item, Class<T> type) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        waitFor("drawer item", () -> nav.getMenu().findItem(item).isVisible());
        main.onNavigationItemSelected(nav.getMenu().findItem(item));
        waitFor(type.getSimpleName(), () -> type.isInstance(current(main)));
        return type.cast(current(main));
    }

    /** Asks the stand-in through the app's message client and waits for the answer. */
    static <T> T fetch(Consumer<SMCallback<T>> call) {
        // The anonymous callback can only change effectively final holders, so the answer goes
        // into a one-element list and the completion flag into a one-element array.
        List<T> result = new ArrayList<>();
        boolean[] done = new boolean[1];
        call.accept(new SMCallback<T>() {
            @Override
            public void success(T t, Callback callback) {
                result.add(t);
                done[0] = true;
            }

            @Override
            public void failure(SMError error) {
                // A failure sets done without adding a result, so the get(0) below throws
                // IndexOutOfBoundsException and the test fails there.
                done[0] = true;
            }
        });
        waitFor("the stand-in's answer", () -> done[0]);
        return result.get(0);
    }

    static List<String> ownedGroups() {
        List<String> names = new ArrayList<>();
        // The names keep the order the server returns them in, which the assertions compare
        // against directly.
        for (Group g : fetch(MessageServiceClientImpl.getMessageClient()::getGroupsOwned).getGroups()) names.add(g.getName());
        return names;
    }

    static List<String> memberships() {
        List<String> names = new ArrayList<>();
        for (Membership m : fetch(MessageServiceClientImpl.getMessageClient()::getGroupMemberships)) names.add(m.getGroup().getName());
        return names;
    }

    public static AlertDialog dialog() {
        // The latest dialog may be an older, already dismissed one, so this also requires it to be
        // showing. Only androidx AlertDialog instances count.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Searches depth first, checking each view before its children, and returns the first view of
     * the given type. When text is non-null the view is cast to TextView and its text must match
     * exactly, so text is only given with TextView types. For example, find(list, TextView.class,
     * "Chess Club") returns the name label in that row, or null if no row shows it.
     */
    static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for a refresh of GroupsManager, so the lists shown hold the manager's current copies. */
    static void settled() {
        // Only a groupsUpdated call after addListener counts, so this waits for the next refresh,
        // not one that already happened. The listener is removed afterwards so later refreshes do
        // not reach it.
        boolean[] updated = new boolean[1];
        com.beltetro.timservices.GroupsManager.GroupsUpdateListener listener = new com.beltetro.timservices.GroupsManager.GroupsUpdateListener() {
            @Override
            public void groupsUpdated() {
                updated[0] = true;
            }

            @Override
            public void showError(SMError smError) {
            }
        };
        com.beltetro.timservices.GroupsManager.getInstance().addListener(listener);
        waitFor("groups refreshed", () -> updated[0]);
        com.beltetro.timservices.GroupsManager.getInstance().removeListener(listener);
    }

    /**
     * Owned-group lists hold Group items and membership lists hold Membership items. Any other
     * item, such as the one the footer position yields, adds no name.
     */
    static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Group) names.add(((Group) item).getName());
            if (item instanceof Membership) names.add(((Membership) item).getGroup().getName());
        }
        return names;
    }

    @Test
    public void ownGroupsCreateRenameDeleteAndRemoveMember() {
        MainActivity main = signIn(TEACHER, TEACHER_PASSWORD);
        GroupsFragment groups = open(main, R.id.groups, GroupsFragment.class);
        ListView list = groups.getView().findViewById(R.id.list);
        waitFor("owned groups", () -> rows(list).size() == 3);
        assertEquals(List.of("Grade 4A Families", "Chess Club", "Grade 9 Science"), rows(list));
        // Waits beyond the adapter data until the Chess Club row is actually shown with a non-zero
        // height, meaning the list has been laid out.
        waitFor("the rows show their names", () -> {
            View name = find(list, TextView.class, "Chess Club");
            return name != null && name.isShown() && name.getHeight() > 0;
        });

        // Create: the new group's details show its access code.
        groups.getView().findViewById(R.id.create_group_activity_btn).performClick();
        AlertDialog create = dialog();
        ((EditText) find(create.getWindow().getDecorView(), EditText.class, null)).setText("Robotics");
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("new group details", () -> current(main) instanceof GroupDetailFragment);
        View detail = current(main).getView();
        // The new group comes back fourth, after the three groups the teacher already owns.
        Group created = fetch(MessageServiceClientImpl.getMessageClient()::getGroupsOwned).getGroups().get(3);
        assertEquals("Robotics", created.getName());
        assertEquals(created.getAccessCode(), ((TextView) detail.findViewById(R.id.code)).getText().toString());

        // Rename (leaving with the name unsaved asks first), then delete.
        ((EditText) detail.findViewById(R.id.group_class_name)).setText("Robotics Club");
        // Going back with an unsaved name opens a confirmation. Its negative button cancels
        // leaving, as the next assertion checks.
        main.onBackPressed();
        AlertDialog unsaved = dialog();
        assertTrue(find(unsaved.getWindow().getDecorView(), TextView.class, main.getString(R.string.you_have_unsaved_changes)) != null);
        unsaved.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(current(main) instanceof GroupDetailFragment);
        shadowOf(main).clickMenuItem(R.id.group_save);
        waitFor("renamed on the stand-in", () -> ownedGroups().contains("Robotics Club"));
        shadowOf(main).clickMenuItem(R.id.group_delete);
        // In the delete confirmation the negative button is the one that deletes, and the app then
        // returns to the group list.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("back to the groups", () -> current(main) instanceof GroupsFragment);
        // Both the rename and the delete acted on the new group, so the original three are back
        // unchanged.
        assertEquals(List.of("Grade 4A Families", "Chess Club", "Grade 9 Science"), ownedGroups());

        // Open a group: its members, its access code, and remove a member.
        ListView again = current(main).getView().findViewById(R.id.list);
        waitFor("groups listed", () -> rows(again).size() == 3);
        // Position 0 is Grade 4A Families, whose access code MAPLE4A is checked on its details
        // screen.
        again.performItemClick(null, 0, 0);
        waitFor("members", () -> current(main) instanceof GroupMembersFragment);
        GroupMembersFragment members = (GroupMembersFragment) current(main);
        shadowOf(main).clickMenuItem(R.id.details_menu_item);
        waitFor("details", () -> current(main) instanceof GroupDetailFragment);
        assertEquals("MAPLE4A", ((TextView) current(main).getView().findViewById(R.id.code)).getText().toString());
        main.getSupportFragmentManager().popBackStack();
        // Popping the details must bring back the same members fragment instance with its view
        // rebuilt before its list can be searched.
        waitFor("members again", () -> current(main) == members && members.getView() != null);

        RecyclerView registered = members.getView().findViewById(R.id.registered_users_list);
        waitFor("Sam's row", () -> find(registered, TextView.class, "Sam Ortiz") != null);
        // Only registered members other than the owner can be removed.
        View invited = registered.findContainingItemView(find(registered, TextView.class, "Priya Nair"));
        assertEquals(View.GONE, invited.findViewById(R.id.actionIcon).getVisibility());
        View row = registered.findContainingItemView(find(registered, TextView.class, "Sam Ortiz"));
        row.findViewById(R.id.actionIcon).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("Sam gone", () -> find(registered, TextView.class, "Sam Ortiz") == null);
        List<String> people = new ArrayList<>();
        // Group 0 is Grade 4A Families. The remaining member proves that only Sam was removed.
        for (Member m : fetch(MessageServiceClientImpl.getMessageClient()::getGroupsOwned).getGroups().get(0).getPeople()) {
            people.add(m.getProfile().getFullName());
        }
        assertTrue(people.contains("Ava Whitfield"));
        assertTrue(!people.contains("Sam Ortiz"));
    }

    @Test
    public void tappingTheFooterBelowTheGroupsIsIgnored() {
        MainActivity main = signIn(TEACHER, TEACHER_PASSWORD);
        GroupsFragment groups = open(main, R.id.groups, GroupsFragment.class);
        ListView list = groups.getView().findViewById(R.id.list);
        waitFor("owned groups", () -> rows(list).size() == 3);
        // The blank footer comes right after the last group.
        list.performItemClick(null, rows(list).size(), 0);
        // Running the main looper's queued work first means any navigation the click started would
        // already show in the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(main) instanceof GroupsFragment);
    }

    /** Signs the teacher in and opens Chess Club from the owned groups, then its details. */
    MainActivity teacherAtChessClubDetails() {
        MainActivity main = signIn(TEACHER, TEACHER_PASSWORD);
        GroupsFragment groups = open(main, R.id.groups, GroupsFragment.class);
        ListView list = groups.getView().findViewById(R.id.list);
        waitFor("owned groups", () -> rows(list).size() == 3);
        // indexOf gives 1 here, because Chess Club is the second owned group.
        list.performItemClick(null, rows(list).indexOf("Chess Club"), 0);
        waitFor("members", () -> current(main) instanceof GroupMembersFragment);
        shadowOf(main).clickMenuItem(R.id.details_menu_item);
        waitFor("details", () -> current(main) instanceof GroupDetailFragment);
        return main;
    }

    @Test
    public void aRenameTheServerRefusesKeepsTheGroupsName() {
        MainActivity main = teacherAtChessClubDetails();
        ((EditText) current(main).getView().findViewById(R.id.group_class_name)).setText(" ");
        shadowOf(main).clickMenuItem(R.id.group_save);
        waitFor("the error", () -> main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text) != null);
        List<String> names = new ArrayList<>();
        for (Group g : com.beltetro.timservices.GroupsManager.getInstance().getGroupsOwned()) names.add(g.getName());
        assertEquals(List.of("Grade 4A Families", "Chess Club", "Grade 9 Science"), names);
    }

    @Test
    public void recreatingTheScreenOverGroupDetailsStartsAgainAtTheInbox() {
        MainActivity main = teacherAtChessClubDetails();
        // The last controller in controllers belongs to the activity signed in above, and
        // recreate() rebuilds it as a new MainActivity instance.
        MainActivity again = (MainActivity) controllers.get(controllers.size() - 1).recreate().get();
        // The restored details build their view before the main screen puts its inbox in their place.
        waitFor("the inbox", () -> current(again) instanceof com.beltetro.infocenter.messages.JobFragment);
    }

    static void alerted(String text) {
        // Matches any showing dialog containing a TextView with exactly this text. Dismissing it
        // means a later call must wait for a new dialog rather than matching this one again.
        waitFor("alert: " + text, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, text) != null);
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void membershipsJoinByCodeAndLeave() {
        MainActivity main = signIn(PARENT, PARENT_PASSWORD);
        GroupsTabFragment tab = open(main, R.id.groups_tab, GroupsTabFragment.class);
        waitFor("membership list", () -> find(tab.getView(), ListView.class, null) != null);
        ListView list = (ListView) find(tab.getView(), ListView.class, null);
        // The parent starts with a single membership.
        waitFor("memberships", () -> rows(list).size() == 1);
        assertEquals(List.of("Grade 4A Families"), rows(list));

        // Join by code: an unknown code and a group already joined are refused, then a group is joined.
        tab.getView().findViewById(R.id.join_group_activity_btn).performClick();
        JoinGroupActivity join = follow(JoinGroupActivity.class);
        type(join, R.id.et_access_code, "NOSUCH");
        shadowOf(join).clickMenuItem(R.id.join_menu_item);
        alerted(join.getString(R.string.access_code_not_found));
        // Typed in lower case, the code is reported back in upper case as MAPLE4A, and the join
        // screen stays open.
        type(join, R.id.et_access_code, "maple4a");
        shadowOf(join).clickMenuItem(R.id.join_menu_item);
        alerted(join.getString(R.string.already_a_member) + " MAPLE4A");
        assertTrue(!join.isFinishing());

        type(join, R.id.et_access_code, "chess22");
        shadowOf(join).clickMenuItem(R.id.join_menu_item);
        waitFor("joined", join::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
        // The result is handed back to the main screen by hand, with the join screen's result code
        // and intent, so the main screen can refresh its list.
        shadowOf(main).receiveResult(new Intent(main, JoinGroupActivity.class), Activity.RESULT_OK, shadowOf(join).getResultIntent());
        waitFor("new membership listed", () -> rows(list).equals(List.of("Grade 4A Families", "Chess Club")));
        // Waiting for a manager refresh first means the row clicked below holds the manager's
        // current copy of the membership.
        settled();

        // Leave.
        list.getAdapter().getView(0, null, list).findViewById(R.id.membership_status).performClick();
        // The negative button confirms leaving. Afterwards both the list and the server hold only
        // Chess Club.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("left", () -> rows(list).equals(List.of("Chess Club")));
        assertEquals(List.of("Chess Club"), memberships());
    }
}
