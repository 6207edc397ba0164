/*
 * Drives the attendance screens of MainActivity under Robolectric: signing in, the list and
 * calendar, reporting, editing, deleting and explaining absences, and managing PINs. Results are
 * checked both on screen and in the JSON records the server helper holds. Every screen test begins
 * with start() and openAttendance(), and most then close the unexplained-absence alert before
 * going on. Static helpers find list rows and calendar cells by absence id, search shown text, and
 * drive the pickers and dialogs the forms open. Screen changes are mostly awaited through waitFor
 * conditions, and dates are relative to today through day(), in the zone start() sets.
 */
package com.beltetro.infocenter.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.beltetro.infocenter.AppTest;
import com.beltetro.infocenter.MainActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMCalendarDay;
import com.beltetro.safearrivalservices.AttendanceManager;
import com.beltetro.safearrivalservices.webapi.model.Absence;
import com.beltetro.safearrivalservices.webapi.model.AbsenceDate;
import com.beltetro.safearrivalservices.webapi.model.AbsenceType;
import com.beltetro.safearrivalservices.webapi.model.OrganizationSettings;
import com.beltetro.safearrivalservices.webapi.model.Student;
import com.beltetro.safearrivalservices.webapi.model.StudentEventView;
import com.beltetro.safearrivalservices.webapi.model.StudentEventDetail;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class AttendanceTest extends AppTest {

    /** Signs the parent in on an app launched before (no first-launch setup wizard), in the stand-in's time zone. */
    MainActivity start() {
        // The default zone is process-wide and is not reset afterwards. Setting it before sign-in
        // makes day() and the date formats count calendar days in that zone.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/Toronto"));
        launchedBefore();
        return signIn(PARENT, PARENT_PASSWORD);
    }

    static Fragment current(FragmentActivity a) {
        // Returns the fragment now in the container of the given activity. Callers test its type
        // with instanceof, since it changes as the test navigates.
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static AttendanceFragment openAttendance(MainActivity main) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        waitFor("attendance in the drawer", () -> nav.getMenu().findItem(R.id.attendance).isVisible());
        // Selection goes straight through onNavigationItemSelected rather than a tap in the
        // drawer, once the item is visible.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.attendance));
        waitFor("attendance screen", () -> current(main) instanceof AttendanceFragment);
        AttendanceFragment f = (AttendanceFragment) current(main);
        // Returns only after the list has at least one row, so callers can use row() and tapRow()
        // at once.
        waitFor("absences listed", () -> rows(f) != null && rows(f).getAdapter().getCount() > 0);
        return f;
    }

    static ListView rows(AttendanceFragment f) {
        // Returns null while the fragment has no view, so waitFor conditions can call it before
        // the layout exists.
        return f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.attendance_listview);
    }

    /** Position of the list row of an absence, or -1. */
    static int row(AttendanceFragment f, int absenceId) {
        ListView list = rows(f);
        // Walks every adapter position and skips header rows and any item whose event data is not
        // an Absence. The first match wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof StudentEventDetail && ((StudentEventDetail) o).getEventData() instanceof Absence
                    && ((Absence) ((StudentEventDetail) o).getEventData()).getId() == absenceId) return i;
        }
        return -1;
    }

    static void tapRow(AttendanceFragment f, int absenceId) {
        ListView list = rows(f);
        int pos = row(f, absenceId);
        // The absence must be listed, because pos comes straight from row(). The row view is built
        // from the adapter, and the position is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    static boolean hasText(View v, String text) {
        // Only shown views count, and the match is a substring, so "10:15" also matches inside a
        // longer label.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        // Searches the view tree depth first and stops at the first match.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static void waitForText(Activity a, String text) {
        waitFor("\"" + text + "\"", () -> hasText(a.getWindow().getDecorView(), text));
    }

    JsonObject storedAbsence(int id) {
        // Reads the server's absences array on every call, so waitFor conditions see later
        // changes. Null means no absence with that id, which the delete test relies on.
        for (JsonElement e : server.attendance().getAsJsonArray("absences")) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    static TabLayout tabs(AttendanceFragment f) {
        return f.getView().findViewById(R.id.studentsList);
    }

    static void dismissUnexplainedAlert(AttendanceFragment f) {
        // Waits until the alert field is set and showing, then dismisses it before the test goes
        // on.
        waitFor("unexplained alert", () -> f.dialogUnexplainedAbsence != null && f.dialogUnexplainedAbsence.isShowing());
        f.dialogUnexplainedAbsence.dismiss();
    }

    @Test
    public void viewAttendanceListCalendarTabsAndRefresh() {
        MainActivity main = start();
        AttendanceFragment f = openAttendance(main);
        dismissUnexplainedAlert(f);
        TabLayout tabs = tabs(f);
        // Three tabs: position 0 for all students, then one per student, with Ava at 1 and Liam at
        // 2.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Ava", tabs.getTabAt(1).getText().toString());
        // all students: the three absences under month headers, no holiday or exam rows
        assertTrue(row(f, 9001) >= 0 && row(f, 9002) >= 0 && row(f, 9003) >= 0);
        // The first adapter item is a month header, so absence rows come after it.
        assertTrue(rows(f).getAdapter().getItem(0) instanceof com.beltetro.safearrivalservices.webapi.model.StudentEventHeader);
        // Liam's tab shows only his absence
        tabs.getTabAt(2).select();
        // Both halves are needed, because 9003 alone being present would also hold for the
        // unfiltered list.
        waitFor("Liam's list", () -> row(f, 9003) >= 0 && row(f, 9001) < 0);
        // the calendar view, by its icon
        f.getView().findViewById(R.id.attendance_calendar_imageview_disabled).performClick();
        waitFor("calendar", () -> calendar(f) != null && calendar(f).getView() != null);
        // The disabled calendar icon acts as the switch, and once the calendar is shown that icon
        // is no longer on screen.
        assertFalse(f.getView().findViewById(R.id.attendance_calendar_imageview_disabled).isShown());
        // pull to refresh shows what the stand-in holds now
        tabs.getTabAt(0).select();
        // Adds an absence for person 3101 on yesterday's date, formatted yyyy-MM-dd in the default
        // zone. The returned id is then looked up with row().
        int marked = server.markAbsent(3101, new java.text.SimpleDateFormat("yyyy-MM-dd").format(day(-1).getTime()));
        // Switches back to the list so the refreshed rows can be checked with row().
        f.getView().findViewById(R.id.attendance_list_imageview_disabled).performClick();
        waitFor("list again", () -> rows(f) != null && row(f, 9003) >= 0);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = f.getView().findViewById(R.id.swipe_refresh_attendance);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it and
        // calling onRefresh does what a finished pull gesture would.
        org.robolectric.util.ReflectionHelpers.<androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // Passes only after the new absence is listed, which shows the refresh fetched again from
        // the server.
        waitFor("reloaded", () -> row(f, marked) >= 0);
    }

    static AttendanceCalendarViewFragment calendar(AttendanceFragment f) {
        // The list and calendar are child fragments swapped in attendance_view_container. This
        // returns null whenever the list is the one shown.
        Fragment c = f.getChildFragmentManager().findFragmentById(R.id.attendance_view_container);
        return c instanceof AttendanceCalendarViewFragment ? (AttendanceCalendarViewFragment) c : null;
    }

    @Test
    public void openAbsenceShowsDetailsAndActionsByStatus() {
        MainActivity main = start();
        AttendanceFragment f = openAttendance(main);
        dismissUnexplainedAlert(f);
        // 9002 is a late arrival that can still change. Its dialog shows the expected arrival time
        // and the comment, offers edit and delete, and has no past-absence section.
        tapRow(f, 9002);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AbsenceDetailDialog);
        assertTrue(hasText(d.getWindow().getDecorView(), "Late arrival"));
        assertTrue(hasText(d.getWindow().getDecorView(), "Expected time of arrival"));
        assertTrue(hasText(d.getWindow().getDecorView(), "10:15"));
        assertTrue(hasText(d.getWindow().getDecorView(), "Dentist"));
        assertTrue(d.findViewById(R.id.btn_absence_edit).isShown());
        assertTrue(d.findViewById(R.id.btn_absence_delete).isShown());
        assertFalse(d.findViewById(R.id.past_absence_layout).isShown());
        d.dismiss();
        // 9001 is past, so its dialog shows the past-absence section instead of edit and delete.
        tapRow(f, 9001);
        Dialog past = ShadowDialog.getLatestDialog();
        assertTrue(past.findViewById(R.id.past_absence_layout).isShown());
        assertFalse(past.findViewById(R.id.btn_absence_edit).isShown());
        assertFalse(past.findViewById(R.id.btn_absence_delete).isShown());
    }

    /** Picks type and reason in the type/reason dialog the form opens. */
    static void pickTypeAndReason(FragmentActivity a, View form, String type, String reason) {
        form.findViewById(R.id.absence_type_reason_layout).performClick();
        // A one-element holder, since the lambda below cannot assign a local variable but can fill
        // an array slot.
        AbsenceTypeReasonDialogFragment[] d = new AbsenceTypeReasonDialogFragment[1];
        waitFor("type and reason dialog", () -> {
            // Any attached AbsenceTypeReasonDialogFragment with a view is taken, so no fragment
            // tag is needed.
            for (Fragment x : a.getSupportFragmentManager().getFragments()) if (x instanceof AbsenceTypeReasonDialogFragment && x.getView() != null) d[0] = (AbsenceTypeReasonDialogFragment) x;
            return d[0] != null;
        });
        Spinner types = d[0].getView().findViewById(R.id.spinner_absence_type);
        // Matches by the item's text, starting at position 1, so position 0 is never chosen. There
        // is no break, so the last match stays selected.
        for (int i = 1; i < types.getAdapter().getCount(); i++) if (d[0].adapterAbsenceType.getItem(i).getText().equals(type)) types.setSelection(i);
        // Reasons fill only after a type is selected, so the reason spinner is awaited until it
        // holds more than one entry.
        waitFor("reasons", () -> d[0].adapterReason.getCount() > 1);
        Spinner reasons = d[0].getView().findViewById(R.id.spinner_absence_reason);
        for (int i = 1; i < reasons.getAdapter().getCount(); i++) if (d[0].adapterReason.getItem(i).getText().equals(reason)) reasons.setSelection(i);
        // Nothing is closed here: choosing a reason is expected to close the dialog, and this
        // waits until it is no longer added.
        waitFor("dialog closed", () -> !d[0].isAdded());
    }

    static Calendar day(int plus) {
        // Today shifted by a number of days in the default zone, with the time of day kept.
        // Negative values go back, so day(-1) is yesterday.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plus);
        return c;
    }

    static void pickDate(View form, int id, Calendar c) {
        form.findViewById(id).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as DatePickerDialog.updateDate expects, so it is passed
        // unchanged.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive button hands the date to the form as a user's OK would.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void pickTime(View form, int id, int hour, int minute) {
        form.findViewById(id).performClick();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The hour is on the 24-hour clock, so (7, 0) is 7:00 and (10, 30) is 10:30.
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void tapMenu(Activity a, MenuItem item) {
        // Enters through Activity.onMenuItemSelected with the options-panel feature id, the path a
        // tap in the options menu takes.
        a.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
    }

    static MenuItem send(Activity a) {
        // Reads from the options menu Robolectric holds for the activity, so the menu must already
        // be built. isEnabled then reflects its current state.
        return shadowOf(a).getOptionsMenu().findItem(R.id.send_menu_item);
    }

    static AbsenceDetailFragment form(FragmentActivity a) {
        // The form can be hosted by AddAbsenceActivity or by MainActivity, so callers pass
        // whichever activity shows it.
        waitFor("absence form", () -> current(a) instanceof AbsenceDetailFragment && current(a).getView() != null);
        return (AbsenceDetailFragment) current(a);
    }

    @Test
    public void reportAnAbsenceWithItsChecks() {
        MainActivity main = start();
        AttendanceFragment f = openAttendance(main);
        dismissUnexplainedAlert(f);
        // Tab 2 is chosen first, so the later check that tab 1 becomes selected proves the list
        // moved to the new absence's student.
        tabs(f).getTabAt(2).select();
        // The first student in the picker is the one whose tab is later expected to be 1.
        AddAbsenceActivity add = addAbsenceFor(f, 0);
        View form = form(add).getView();
        pickTypeAndReason(add, form, "Late arrival", "Other");
        // a holiday is refused
        pickDate(form, R.id.absence_date_select, day(14));
        waitForText(add, add.getString(R.string.absence_cannot_created_because_specified_day_is_holiday));
        pickDate(form, R.id.absence_date_select, day(2));
        // outside the school day (8:30 - 15:15) is refused
        pickTime(form, R.id.absence_time_in_select, 7, 0);
        // 7:00 is before the school day, and the message is found as a substring of shown text.
        waitForText(add, "outside the school day");
        pickTime(form, R.id.absence_time_in_select, 10, 30);
        // the reason needs a comment of 5 characters
        assertFalse(send(add).isEnabled());
        ((TextView) form.findViewById(R.id.add_comment_editview)).setText("Orthodontist");
        waitFor("send enabled", () -> send(add).isEnabled());
        tapMenu(add, send(add));
        // The activity finishes after a successful send, and its result code is then RESULT_OK.
        waitFor("absence sent", () -> add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The server record is found by its comment text, the field this test sets to a known
        // value.
        JsonObject stored = storedComment("Orthodontist");
        assertNotNull(stored);
        assertEquals("late", stored.get("type").getAsString());
        assertEquals("10:30", stored.getAsJsonArray("absenceDates").get(0).getAsJsonObject().get("inTime").getAsString());
        int id = stored.get("id").getAsInt();
        // Robolectric does not hand a finished activity's result to its caller on its own. The
        // result intent is passed to MainActivity here, and that is what the tab and list check
        // below depends on.
        shadowOf(main).receiveResult(new Intent(main, AddAbsenceActivity.class), Activity.RESULT_OK, shadowOf(add).getResultIntent());
        waitFor("new absence on Ava's tab", () -> tabs(f).getSelectedTabPosition() == 1 && row(f, id) >= 0);
        // Liam's school (Maple Valley Secondary) starts at 8:00 and takes no attachments
        AddAbsenceActivity liam = addAbsenceFor(f, 1);
        View second = form(liam).getView();
        pickTypeAndReason(liam, second, "Late arrival", "Other");
        pickDate(second, R.id.absence_date_select, day(2));
        pickTime(second, R.id.absence_time_in_select, 8, 20);
        ((TextView) second.findViewById(R.id.add_comment_editview)).setText("Bus was late");
        waitFor("send enabled", () -> send(liam).isEnabled());
        assertFalse(hasText(liam.getWindow().getDecorView(), "outside the school day"));
        // No attachment row is shown on this student's form.
        assertFalse(second.findViewById(R.id.add_attachment_layout).isShown());
        tapMenu(liam, send(liam));
        waitFor("Liam's absence sent", () -> liam.isFinishing());
        waitFor("stored", () -> storedComment("Bus was late") != null);
        // personId 3102 ties the record to the second student, and the in-time is stored without a
        // leading zero, as "8:20".
        assertEquals(3102, storedComment("Bus was late").get("personId").getAsInt());
        assertEquals("8:20", storedComment("Bus was late").getAsJsonArray("absenceDates").get(0).getAsJsonObject().get("inTime").getAsString());
    }

    /** Taps + on the attendance screen and picks the student at this position of the list it opens. */
    AddAbsenceActivity addAbsenceFor(AttendanceFragment f, int student) {
        f.getView().findViewById(R.id.fab_add_absence).performClick();
        // follow returns the AddAbsenceActivity the + click started. Clicking a student there
        // opens the form.
        AddAbsenceActivity add = follow(AddAbsenceActivity.class);
        ListView students = add.findViewById(R.id.absence_student_listview);
        students.performItemClick(students.getAdapter().getView(student, null, students), student, student);
        return add;
    }

    JsonObject storedComment(String comment) {
        // Needs an exact comment match and returns the first such absence, or null.
        for (JsonElement e : server.attendance().getAsJsonArray("absences")) if (comment.equals(e.getAsJsonObject().get("comment").getAsString())) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void editAnAbsence() {
        MainActivity main = start();
        AttendanceFragment f = openAttendance(main);
        dismissUnexplainedAlert(f);
        tapRow(f, 9002);
        // Edit opens the form in MainActivity's own container rather than a new activity, so
        // form(main) finds it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_absence_edit).performClick();
        View form = form(main).getView();
        // Only the in-time changes, from 10:15 to 11:00.
        pickTime(form, R.id.absence_time_in_select, 11, 0);
        waitFor("send enabled", () -> send(main).isEnabled());
        tapMenu(main, send(main));
        waitFor("saved", () -> "11:00".equals(storedAbsence(9002).getAsJsonArray("absenceDates").get(0).getAsJsonObject().get("inTime").getAsString()));
        waitFor("back on attendance", () -> current(main) instanceof AttendanceFragment);
        // The attendance screen is fetched again rather than reusing f, since returning may bring
        // a new fragment instance.
        AttendanceFragment back = (AttendanceFragment) current(main);
        waitFor("row", () -> rows(back) != null && row(back, 9002) >= 0);
        tapRow(back, 9002);
        // Reopening the row shows 11:00, so the list reloaded the edited absence.
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "11:00"));
    }

    @Test
    public void deleteAnAbsence() {
        MainActivity main = start();
        AttendanceFragment f = openAttendance(main);
        dismissUnexplainedAlert(f);
        tapRow(f, 9002);
        // The delete button opens a confirmation AlertDialog, and its positive button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_absence_delete).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both must hold: the record is gone from the server and the row is gone from the open
        // list f.
        waitFor("deleted", () -> storedAbsence(9002) == null && row(f, 9002) < 0);
    }

    @Test
    public void explainUnexplainedAbsence() {
        MainActivity main = start();
        AttendanceFragment f = openAttendance(main);
        // The alert stays open in this test, because its provide button leads to the
        // unexplained-absence list.
        waitFor("unexplained alert", () -> f.dialogUnexplainedAbsence != null && f.dialogUnexplainedAbsence.isShowing());
        // The badge sits in the drawer item's action view. It must be visible now and gone once
        // the absence is explained.
        View badge = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.attendance).getActionView().findViewById(R.id.badge);
        waitFor("drawer badge", () -> badge.getVisibility() == View.VISIBLE);
        f.dialogUnexplainedAbsence.findViewById(R.id.unexplained_absence_provide_button).performClick();
        waitFor("unexplained list", () -> current(main) instanceof UnexplainedAbsenceFragment && current(main).getView() != null);
        ListView list = current(main).getView().findViewById(R.id.student_event_listview);
        // Exactly one unexplained absence is listed, and tapping it opens the form.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        View form = form(main).getView();
        // Only type and reason are chosen before send is expected to enable.
        pickTypeAndReason(main, form, "Full day", "Illness");
        waitFor("send enabled", () -> send(main).isEnabled());
        tapMenu(main, send(main));
        // The server record turns explained with reason code ILL.
        waitFor("explained", () -> !storedAbsence(9003).get("unexplained").getAsBoolean());
        assertEquals("ILL", storedAbsence(9003).get("reasonCode").getAsString());
        waitFor("back on attendance", () -> current(main) instanceof AttendanceFragment);
        waitFor("badge gone", () -> badge.getVisibility() == View.GONE);
        AttendanceFragment back = (AttendanceFragment) current(main);
        // The Absence in the row must also report itself as explained, not only the server record.
        waitFor("shown as explained", () -> rows(back) != null && row(back, 9003) >= 0
                && !((Absence) ((StudentEventDetail) rows(back).getAdapter().getItem(row(back, 9003))).getEventData()).getStatus().getIsUnexplained());
    }

    /**
     * Native graphics give real text widths, and the w360dp qualifier gives a narrow screen, so
     * the toolbar title's room can be measured.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp")
    public void notSeeingYourChild() {
        MainActivity main = start();
        AttendanceFragment f = openAttendance(main);
        dismissUnexplainedAlert(f);
        tabs(f).getTabAt(2).select();
        // the question is an icon, and the screen's title keeps its room in the toolbar
        ViewGroup bar = main.findViewById(R.id.toolbar);
        // Finds the toolbar child whose text is the attendance title. It passes when that child is
        // shown and at least as wide as its text measures, which a cut-off title would not be.
        waitFor("the whole title", () -> {
            for (int i = 0; i < bar.getChildCount(); i++) {
                View c = bar.getChildAt(i);
                if (c instanceof TextView && ((TextView) c).getText().toString().equals(main.getString(R.string.attendance)))
                    return c.isShown() && c.getWidth() >= ((TextView) c).getPaint().measureText(main.getString(R.string.attendance));
            }
            return false;
        });
        // The question item is reached through the options menu.
        tapMenu(main, shadowOf(main).getOptionsMenu().findItem(R.id.question_menu_item));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(hasText(d.getWindow().getDecorView(), main.getString(R.string.not_seeing_your_child)));
        d.findViewById(R.id.dialog_ok_button).performClick();
        // Pressing OK selects tab 0 in place of the tab 2 chosen above, and closes the dialog.
        assertEquals(0, tabs(f).getSelectedTabPosition());
        assertFalse(d.isShowing());
    }

    @Test
    public void managePins() {
        MainActivity main = start();
        AttendanceFragment f = openAttendance(main);
        dismissUnexplainedAlert(f);
        // The PIN setting item opens a dialog, and its manage option leads to the PIN settings
        // screen.
        tapMenu(main, shadowOf(main).getOptionsMenu().findItem(R.id.sa_pin_setting_item));
        ShadowDialog.getLatestDialog().findViewById(R.id.manage_pin).performClick();
        waitFor("PIN settings", () -> current(main) instanceof com.beltetro.infocenter.attendance.pin.PinSettingsTabFragment && current(main).getView() != null);
        TabLayout districts = current(main).getView().findViewById(R.id.tab_layout);
        // One district tab is expected.
        assertEquals(1, districts.getTabCount());
        ListView[] list = new ListView[1];
        // Assigning inside the condition keeps the latest student_list view. At least 3 rows are
        // needed because rows 1 and 2 are used below.
        waitFor("students", () -> (list[0] = main.findViewById(R.id.student_list)) != null && list[0].getAdapter().getCount() >= 3);
        // row 1 Ava (PIN 4821, enabled), row 2 Liam (no PIN)
        View ava = list[0].getAdapter().getView(1, null, list[0]);
        ((android.widget.CheckBox) ava.findViewById(R.id.toggle_pin)).setChecked(true);
        // Checking toggle_pin makes the PIN readable in the row's pin view.
        assertTrue(((TextView) ava.findViewById(R.id.pin)).getText().toString().contains("4821"));
        ((android.widget.CheckBox) ava.findViewById(R.id.pin_enable)).setChecked(false);
        // Unchecking pin_enable changes the server record for person 3101.
        waitFor("disabled on the stand-in", () -> !pinRecord(3101).get("safearrivalPinEnabled").getAsBoolean());
        View liam = list[0].getAdapter().getView(2, null, list[0]);
        // The second student has no PIN yet, and edit_pin opens PIN entry.
        liam.findViewById(R.id.edit_pin).performClick();
        waitFor("PIN entry", () -> current(main) instanceof com.beltetro.infocenter.attendance.pin.PinEntryFragment && current(main).getView() != null);
        View entry = current(main).getView();
        ((TextView) entry.findViewById(R.id.pin_edittext)).setText("12");
        // Two digits and five digits both keep save disabled, while four digits enable it.
        assertFalse(entry.findViewById(R.id.save_button).isEnabled());
        ((TextView) entry.findViewById(R.id.pin_edittext)).setText("12345");
        assertFalse(entry.findViewById(R.id.save_button).isEnabled());
        ((TextView) entry.findViewById(R.id.pin_edittext)).setText("1234");
        waitFor("save enabled", () -> entry.findViewById(R.id.save_button).isEnabled());
        entry.findViewById(R.id.save_button).performClick();
        waitFor("confirmation", () -> current(main) instanceof com.beltetro.infocenter.attendance.pin.PinSettingsConfirmationFragment);
        // By the time the confirmation shows, the new PIN is on the server.
        assertEquals("1234", pinRecord(3102).get("pinValue").getAsString());
        // Close leaves the PIN list alone on screen
        current(main).getView().findViewById(R.id.close).performClick();
        waitFor("the PIN list", () -> current(main) instanceof com.beltetro.infocenter.attendance.pin.PinSettingsTabFragment);
        // The saved message is not left on the list screen after Close.
        assertFalse(hasText(main.getWindow().getDecorView(), main.getString(R.string.pin_saved)));
        // Back before the server answers: the late answer finds PIN entry gone.
        waitFor("students", () -> (list[0] = main.findViewById(R.id.student_list)) != null && list[0].getAdapter().getCount() >= 3);
        View again = list[0].getAdapter().getView(2, null, list[0]);
        again.findViewById(R.id.edit_pin).performClick();
        waitFor("PIN entry", () -> current(main) instanceof com.beltetro.infocenter.attendance.pin.PinEntryFragment && current(main).getView() != null);
        View second = current(main).getView();
        ((TextView) second.findViewById(R.id.pin_edittext)).setText("5678");
        waitFor("save enabled", () -> second.findViewById(R.id.save_button).isEnabled());
        second.findViewById(R.id.save_button).performClick();
        // Back is pressed right after save, and executePendingTransactions pops PIN entry at once,
        // before the server's answer is handled.
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        // The save itself still reaches the server.
        waitFor("saved on the stand-in", () -> "5678".equals(pinRecord(3102).get("pinValue").getAsString()));
        // runFor gives the answer time to arrive, and afterwards the PIN list, not the
        // confirmation, must still be current.
        runFor("the answer", 1000);
        assertTrue(current(main) instanceof com.beltetro.infocenter.attendance.pin.PinSettingsTabFragment);
    }

    JsonObject pinRecord(int personId) {
        // Searches the server's students array, whose records hold the PIN fields by personId.
        // Returns null if none matches.
        for (JsonElement e : server.attendance().getAsJsonArray("students")) if (e.getAsJsonObject().get("personId").getAsInt() == personId) return e.getAsJsonObject();
        return null;
    }

    static AbsenceType type(Student student, String type) {
        // Looks the type up by its key, such as "late", in the settings AttendanceManager holds
        // for that student. Returns null if the student has no such type.
        for (AbsenceType t : AttendanceManager.getInstance().getAttendanceSettings().getAbsenceTypeList(student)) if (t.getType().equals(type)) return t;
        return null;
    }

    static Absence absence(Student student, AbsenceType type, boolean withReason, int startDay) {
        Absence a = new Absence();
        a.setStudent(student);
        // Sets a new AbsenceType built from the given one and, when asked, the type's first
        // reason. Only the start date is filled, with no times.
        a.setAbsenceType(new AbsenceType(type));
        if (withReason) a.setReason(type.getReasons().get(0));
        a.getAbsenceDate(Absence.AbsenceDateTypeConstant.startDate).setDate(day(startDay).getTime());
        return a;
    }

    @Test
    public void absenceValidationTimeAndDateChecks() {
        start();
        AttendanceManager m = AttendanceManager.getInstance();
        // Two attendance-enabled students are expected in the settings, with Ava first.
        waitFor("settings", () -> m.getAttendanceSettings().getAttendanceEnabledStudents().size() == 2);
        Student ava = m.getAttendanceSettings().getAttendanceEnabledStudents().get(0), liam = m.getAttendanceSettings().getAttendanceEnabledStudents().get(1);
        assertEquals("Ava", ava.getFirstName());
        // type, reason, start date and the times the type requires
        AbsenceType late = type(ava, "late");
        // Without a reason a late arrival is invalid. With a reason it is still invalid until the
        // 10:00 in-time is set.
        assertFalse(AttendanceUtils.isAbsenceValid(absence(ava, late, false, 2), late.getFieldsRequiredForNew()));
        Absence a = absence(ava, late, true, 2);
        assertFalse(AttendanceUtils.isAbsenceValid(a, late.getFieldsRequiredForNew()));
        a.getAbsenceDate(Absence.AbsenceDateTypeConstant.startDate).setInTime("10:00");
        assertTrue(AttendanceUtils.isAbsenceValid(a, late.getFieldsRequiredForNew()));
        AbsenceType full = type(ava, "fullDay");
        // A full day is valid with only type, reason and date.
        assertTrue(AttendanceUtils.isAbsenceValid(absence(ava, full, true, 2), full.getFieldsRequiredForNew()));
        // multi-day needs a return date strictly after the first day
        AbsenceType multi = type(ava, "multiDay");
        Absence md = absence(ava, multi, true, 2);
        // A second AbsenceDate entry holds the end date. While that date is empty the absence is
        // invalid.
        md.getAbsenceDates().add(new AbsenceDate());
        assertFalse(AttendanceUtils.isAbsenceValid(md, multi.getFieldsRequiredForNew()));
        md.getAbsenceDate(Absence.AbsenceDateTypeConstant.endDate).setDate(day(4).getTime());
        assertTrue(AttendanceUtils.isAbsenceValid(md, multi.getFieldsRequiredForNew()));
        Calendar start = day(2), end = day(4);
        // For an absence from day 2 to day 4: day 2 gives 0 and day 4 gives 1 with the flag false,
        // and day 2 gives -1 with it true. The late absence a gives null.
        assertEquals(0, (int) AttendanceUtils.compareAsMultiDayDate(md, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), false));
        assertEquals(1, (int) AttendanceUtils.compareAsMultiDayDate(md, end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH), false));
        assertEquals(-1, (int) AttendanceUtils.compareAsMultiDayDate(md, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), true));
        assertEquals(null, AttendanceUtils.compareAsMultiDayDate(a, 2030, 0, 1, true));
        // partial day: leaving 10:00, returning 9:00 comes before it
        AbsenceType partial = type(ava, "partialDay");
        Absence p = absence(ava, partial, true, 2);
        p.getAbsenceDate(Absence.AbsenceDateTypeConstant.startDate).setOutTime("10:00");
        // With an out-time of 10:00, 9:00 gives -1 and 11:00 gives 1. The late absence a, which
        // has no out-time, gives 0.
        assertEquals(-1, AttendanceUtils.compareAsPartialDayTime(p, 9, 0, false));
        assertEquals(1, AttendanceUtils.compareAsPartialDayTime(p, 11, 0, false));
        assertEquals(0, AttendanceUtils.compareAsPartialDayTime(a, 9, 0, false));
        // the school day of Ava's school (8:30 to 15:15), both ends included
        OrganizationSettings os = com.beltetro.smcommon.collection.CollectionUtils.getItem(m.getAttendanceSettings().getOrganizationSettings(), OrganizationSettings.findByOrganizationId(201));
        // Both ends, 8:30 and 15:15, are valid, and one minute beyond either end is not.
        assertTrue(AttendanceUtils.isValidSchoolTime(os, 8, 30));
        assertFalse(AttendanceUtils.isValidSchoolTime(os, 8, 29));
        assertTrue(AttendanceUtils.isValidSchoolTime(os, 15, 15));
        assertFalse(AttendanceUtils.isValidSchoolTime(os, 15, 16));
        // holidays and exam days are per student
        Calendar holiday = day(14), exam = day(21);
        // For the second student, 14 days ahead is a holiday and 21 days ahead an exam day. For
        // the first student, 21 days ahead is neither.
        assertEquals(StudentEventDetail.TypeConstant.HOLIDAY, AttendanceUtils.isHolidayExamDate(liam, holiday.get(Calendar.YEAR), holiday.get(Calendar.MONTH), holiday.get(Calendar.DAY_OF_MONTH)));
        assertEquals(StudentEventDetail.TypeConstant.EXAM, AttendanceUtils.isHolidayExamDate(liam, exam.get(Calendar.YEAR), exam.get(Calendar.MONTH), exam.get(Calendar.DAY_OF_MONTH)));
        assertEquals(StudentEventDetail.TypeConstant.NONE, AttendanceUtils.isHolidayExamDate(ava, exam.get(Calendar.YEAR), exam.get(Calendar.MONTH), exam.get(Calendar.DAY_OF_MONTH)));
    }

    @Test
    public void listAndCalendarGrouping() {
        MainActivity main = start();
        AttendanceFragment f = openAttendance(main);
        dismissUnexplainedAlert(f);
        // the list: a month header before each month's rows, absences only
        String month = null;
        int details = 0;
        for (int i = 0; i < rows(f).getAdapter().getCount(); i++) {
            StudentEventView v = (StudentEventView) rows(f).getAdapter().getItem(i);
            // Each detail must be an absence and fall in the month of the header above it.
            if (v instanceof StudentEventDetail) {
                assertTrue(((StudentEventDetail) v).isAbsenceEventType());
                assertEquals(month, v.getEventDateMonthName());
                details++;
            } else {
                // Each header must name a different month from the one before it.
                assertTrue(!v.getEventDateMonthName().equals(month));
                month = v.getEventDateMonthName();
            }
        }
        // Three absences in all, across both students.
        assertEquals(3, details);
        // the calendar: Liam's unexplained absence red, his holiday a grey ring, his exam black, Ava's absence her colour
        f.getView().findViewById(R.id.attendance_calendar_imageview_disabled).performClick();
        waitFor("calendar", () -> calendar(f) != null && calendar(f).getView() != null);
        java.util.List<StudentEventDetail> events = new java.util.ArrayList<>();
        // Every student's events from AttendanceManager are flattened, then turned into calendar
        // events by the calendar fragment's own method.
        for (java.util.List<StudentEventDetail> l : AttendanceManager.getInstance().getMapStudentEvents().values()) events.addAll(l);
        java.util.Map<String, SMCalendarDay.Event> byKind = new java.util.HashMap<>();
        // Events are keyed by event type and first name, e.g. "HOLIDAY/Liam". A later event with
        // the same key overwrites an earlier one.
        for (java.util.List<SMCalendarDay.Event> l : calendar(f).createMapCalendarEvents(events).values()) for (SMCalendarDay.Event e : l) byKind.put(e.getStudentEvent().getEventType() + "/" + e.getStudentEvent().getStudent().getFirstName(), e);
        assertEquals(SMCalendarDay.Event.TypeConstant.ALERT, byKind.get("UNEXPLAINED_ABSENCE/Liam").getEventType());
        assertEquals(main.getResources().getColor(R.color.geraldine_red), byKind.get("UNEXPLAINED_ABSENCE/Liam").getEventColor());
        assertEquals(SMCalendarDay.ShapeConstant.circleStroke, byKind.get("HOLIDAY/Liam").getEventShape());
        assertEquals(SMCalendarDay.Event.TypeConstant.EXAM, byKind.get("EXAM/Liam").getEventType());
        assertEquals(main.getResources().getColor(R.color.text_black), byKind.get("EXAM/Liam").getEventColor());
        android.content.res.TypedArray colors = main.getResources().obtainTypedArray(R.array.contact_colors);
        // Ava's colour is contact_colors at person id modulo 9: 3101 % 9 = 5, so index 5.
        assertEquals(colors.getColor(3101 % 9, 0), byKind.get("ABSENCE/Ava").getEventColor());
        assertEquals(SMCalendarDay.ShapeConstant.circleSolid, byKind.get("ABSENCE/Ava").getEventShape());
        // every week of the month is on screen: Ava's past absence, past the first week of this month or the one
        // before, is tapped on its day and opens
        android.widget.GridView grid = calendar(f).getView().findViewById(R.id.calendar_grid);
        // If 9001 is not in the shown grid (-1) or sits in its first row of seven cells, the
        // previous month is shown and the cell is looked up again.
        if (dayOf(grid, 9001) < 7) calendar(f).getView().findViewById(R.id.calendar_prev_button).performClick();
        int at = dayOf(grid, 9001);
        assertTrue(at >= 7);
        // Grid children are indexed from the first visible position, so the adapter position is
        // offset by it. A positive height means the cell has been laid out.
        waitFor("the day on screen", () -> shown(grid.getChildAt(at - grid.getFirstVisiblePosition()))
                && grid.getChildAt(at - grid.getFirstVisiblePosition()).getHeight() > 0);
        grid.performItemClick(grid.getChildAt(at - grid.getFirstVisiblePosition()), at, at);
        Dialog d = ShadowDialog.getLatestDialog();
        // Tapping the day opens the detail dialog of 9001, which contains "Fever".
        assertTrue(d instanceof AbsenceDetailDialog && hasText(d.getWindow().getDecorView(), "Fever"));
    }

    /** Grid position of the day that holds an absence, or -1. */
    static int dayOf(android.widget.GridView grid, int absenceId) {
        // Returns the first cell whose eventList holds an event for that absence. Events with no
        // student event, or whose data is not an Absence, are skipped.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            for (SMCalendarDay.Event e : ((SMCalendarDay) grid.getAdapter().getItem(i)).eventList) {
                if (e.getStudentEvent() != null && e.getStudentEvent().getEventData() instanceof Absence
                        && ((Absence) e.getStudentEvent().getEventData()).getId() == absenceId) return i;
            }
        }
        return -1;
    }
}
