/*
 * Tests the message inbox and the job detail screens: the item order and date headers, the
 * filters, the unread badge, pull-to-refresh and the periodic check, marking items read, the
 * email, voice and SMS tabs, and the message of each person. The field main holds the activity
 * from the sign-in and every helper reads it, so openInbox, or signIn in the empty-inbox test,
 * must run first. Helpers find the resumed fragment of a type, turn the recycler adapter's holders
 * into ids, choose an entry from the options filter and open a job's row. Steps that depend on
 * time move the main looper's clock with idleFor instead of sleeping.
 */
package com.beltetro.infocenter.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltetro.infocenter.AppTest;
import com.beltetro.infocenter.MainActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.preferences.PreferencesFragment;
import com.beltetro.infocenter.ui.WebViewDialogFragment;
import com.beltetro.infocenterservices.webapi.models.job.Message;
import com.beltetro.timservices.webapi.MessageServiceClientImpl;
import com.beltetro.timservices.webapi.model.tim.ConversationViewHolder;
import com.beltetro.timservices.webapi.model.tim.JobViewHolder;
import com.beltetro.timservices.webapi.model.tim.MessageViewHolder;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessagesTest extends AppTest {

    /**
     * Set by openInbox or directly by a test; drawer, current, filter and drawerBadge all
     * dereference it.
     */
    private MainActivity main;

    /** The player learns the length of the WAV that the voice tab downloaded into the cache. */
    @Before
    public void mediaInfoFromTheDownloadedFile() {
        // The duration in ms is the cached file's size minus 44, divided by 8: a 48044-byte file
        // gives 6000 ms, which clears the seek bar check of more than 5000; the shadow's
        // dataSource field is read by reflection.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                (int) ((new File((String) ReflectionHelpers.getField(source, "dataSource")).length() - 44) / 8), 0));
    }

    /** Signs in, opens "messages" from the drawer and waits for the server's items in the list. */
    private JobFragment openInbox(String user, String password) {
        main = signIn(user, password);
        // The first start shows the setup wizard over the inbox; the user leaves it through the drawer.
        shownFragment(com.beltetro.infocenter.setupWizard.SetupWelcomeFragment.class);
        main.onNavigationItemSelected(drawer().findItem(R.id.message));
        return inbox();
    }

    /** The inbox on screen, once it lists the server's items. */
    private JobFragment inbox() {
        JobFragment[] f = new JobFragment[1];
        // The array lets the lambda hand back the fragment it found; requiring at least one item
        // keeps tests from reading a list that is still loading.
        waitFor("the messages", () -> (f[0] = current(JobFragment.class)) != null && list(f[0]).getAdapter().getItemCount() > 0);
        return f[0];
    }

    private Menu drawer() {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    private String drawerBadge() {
        TextView badge = drawer().findItem(R.id.message).getActionView().findViewById(R.id.badge);
        // A hidden badge reads as "", the same as in the main screen tests.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private <T extends Fragment> T current(Class<T> type) {
        T found = null;
        for (Fragment x : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(x) && x.isResumed() && x.getView() != null) found = type.cast(x);
        return found;
    }

    private <T extends Fragment> T shownFragment(Class<T> type) {
        waitFor(type.getSimpleName(), () -> current(type) != null);
        return current(type);
    }

    private static RecyclerView list(JobFragment f) {
        return f.getView().findViewById(R.id.message_list);
    }

    /** The ids of the listed jobs and conversations in list order; "-" for a date header. */
    private static List<String> rows(JobFragment f) {
        List<String> out = new ArrayList<>();
        for (MessageViewHolder h : ((MessageRecyclerAdapter) list(f).getAdapter()).getMessageViewHolders()) {
            // Job holders give their job and conversation holders their conversation; any other
            // holder, the date header, gives null and becomes "-". So a header followed by 601 and
            // 602 reads "-", "601", "602".
            Message m = h instanceof JobViewHolder ? ((JobViewHolder) h).getJob()
                    : h instanceof ConversationViewHolder ? ((ConversationViewHolder) h).getConversation() : null;
            out.add(m == null ? "-" : String.valueOf(m.getId()));
        }
        return out;
    }

    private static List<String> items(JobFragment f) {
        List<String> out = rows(f);
        // Drops the header markers, so only item ids remain in list order.
        out.removeIf("-"::equals);
        return out;
    }

    private void filter(String title) {
        Menu menu = shadowOf(main).getOptionsMenu();
        // The filter item is selected first, as a tap on it would be, and then every submenu entry
        // with the matching title; when no title matches, the filter stays as it was. The final
        // idle runs the posted list update.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.filter));
        Menu sub = menu.findItem(R.id.filter).getSubMenu();
        for (int i = 0; i < sub.size(); i++) if (sub.getItem(i).getTitle().toString().equals(title)) main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, sub.getItem(i));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of a job in the inbox and returns the opened detail screen once its tabs are built. */
    private JobDetailFragment openJob(JobFragment f, int jobId) {
        RecyclerView list = list(f);
        // The position counts header rows too, so it matches the adapter position; for an id that
        // is not listed it is -1, and the wait below times out.
        int position = rows(f).indexOf(String.valueOf(jobId));
        // The recycler binds holders only for rows near the visible part of the list, so the row
        // is scrolled into view before its holder is looked up.
        list.scrollToPosition(position);
        waitFor("the row of job " + jobId, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        JobDetailFragment detail = shownFragment(JobDetailFragment.class);
        // The tabs are built after the job's detail loads, so the caller gets the screen only once
        // at least one tab exists.
        waitFor("the tabs", () -> tabs(detail).getTabCount() > 0);
        return detail;
    }

    private static TabLayout tabs(JobDetailFragment detail) {
        return detail.getView().findViewById(R.id.tab_layout);
    }

    @Test
    public void inboxListsNewestFirstFiltersAndBringsInNewMessages() {
        JobFragment f = openInbox(PARENT, PARENT_PASSWORD);
        // Conversation 601 was last commented on 90 minutes ago, 602 sent 3 h ago, then jobs 5 h, 2 and 4 days ago.
        assertEquals(Arrays.asList("601", "602", "7003", "7002", "7001"), items(f));
        // A date header leads the list, and the spread of days produces at least three headers.
        assertEquals("-", rows(f).get(0));
        assertTrue(rows(f).stream().filter("-"::equals).count() >= 3);
        // Unread: jobs 7002 and 7003, conversation 602 and the teacher's reply in 601.
        waitFor("the drawer badge", () -> "4".equals(drawerBadge()));

        filter(main.getString(R.string.unread));
        assertEquals(Arrays.asList("602", "7003", "7002"), items(f));
        filter(main.getString(R.string.classroom_messaging));
        assertEquals(Arrays.asList("601", "602"), items(f));
        // "Emergency" is a type title matched as it stands, not a resource string.
        filter("Emergency");
        assertEquals(Arrays.asList("7001"), items(f));
        filter(main.getString(R.string.all_messages));
        // All messages brings back all five items.
        assertEquals(5, items(f).size());

        // Pull to refresh brings in a job the district has just sent.
        server.sendJob(7010, "Early dismissal at noon", 3, 3101);
        SwipeRefreshLayout swipe = f.getView().findViewById(R.id.swipe_refresh_messages);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        waitFor("the refreshed list", () -> "7010".equals(items(f).get(0)));
        filter(main.getString(R.string.unread));
        // The new job is unread, so it also heads the unread filter.
        assertEquals("7010", items(f).get(0));

        // The periodic check (every 50 s) finds the next one.
        server.sendJob(7011, "Bus 12 is running late", 3, 3101);
        // Moving the clock 51 s passes the 50 s period once, so one poll runs and brings in 7011.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        waitFor("the polled list", () -> "7011".equals(items(f).get(0)));
    }

    @Test
    public void anEmptyInboxStillChecksForNewMessages() {
        // No job or conversation is addressed to this parent yet.
        main = signIn("twodistricts@example.com", "Twodistricts-pass1");
        shownFragment(com.beltetro.infocenter.setupWizard.SetupWelcomeFragment.class);
        main.onNavigationItemSelected(drawer().findItem(R.id.message));
        JobFragment f = shownFragment(JobFragment.class);
        waitFor("the empty inbox", () -> shown(f.getView().findViewById(R.id.no_messages)));
        // The fetches the inbox queued on opening (the last 5 s on) run and are answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The wait goes through the OkHttp dispatcher behind the message client's Retrofit until
        // no call is in flight, so 7012 can only be found by the periodic check and not by a fetch
        // still running.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) ((MessageServiceClientImpl) MessageServiceClientImpl.getMessageClient())
                .getRetrofit().callFactory()).dispatcher();
        waitFor("the answers", () -> calls.runningCallsCount() == 0);

        // The periodic check (every 50 s) finds the first one.
        server.sendJob(7012, "Library books are due Friday", 3, 3301);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        waitFor("the polled list", () -> items(f).contains("7012"));
    }

    @Test
    public void openingAJobShowsItsChannelsAndMarksItRead() {
        JobFragment f = openInbox(PARENT, PARENT_PASSWORD);
        waitFor("the drawer badge", () -> !drawerBadge().isEmpty());
        // The badge is read as a number before opening the job, so it can be compared with the
        // count afterwards.
        int unread = Integer.parseInt(drawerBadge());
        JobDetailFragment detail = openJob(f, 7002);
        // The job has three channel tabs; the other tests use index 1 for voice and index 2 for
        // SMS.
        assertEquals(3, tabs(detail).getTabCount());
        waitFor("the read item on the server", () -> server.readJobs(PARENT).contains(7002));
        // 7001 is on the server's read list as well, alongside 7002.
        assertTrue(server.readJobs(PARENT).contains(7001));
        main.onBackPressed();
        JobFragment back = inbox();
        // Once the job is read, the badge is either hidden or shows a lower count.
        waitFor("the drawer badge", () -> drawerBadge().isEmpty() || Integer.parseInt(drawerBadge()) < unread);
        filter(main.getString(R.string.unread));
        assertFalse(items(back).contains("7002"));
    }

    @Test
    public void emailShowsHtmlFullScreenUnsubscribeAndAttachments() {
        JobFragment f = openInbox(PARENT, PARENT_PASSWORD);
        openJob(f, 7003);
        EmailFragment email = shownFragment(EmailFragment.class);
        android.webkit.WebView web = email.getView().findViewById(R.id.email_webview);
        // The WebView was loaded with the email's HTML, which contains the job's text.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("will perform in the winter concert"));
        email.getView().findViewById(R.id.expand).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Expand opens a WebViewDialogFragment tagged with the email's subject.
        assertTrue(email.getChildFragmentManager().findFragmentByTag("Winter concert next Thursday") instanceof WebViewDialogFragment);

        TableLayout table = email.getView().findViewById(R.id.message_detail_attachments);
        TextView link = (TextView) ((TableRow) table.getChildAt(0)).getChildAt(0);
        assertEquals("Concert program.pdf", link.getText().toString());
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://maple-valley.example/files/concert-program.pdf", view.getDataString());

        main.onBackPressed();
        // Job 7002 has a plain-text email, which is shown in a TextView instead of the WebView.
        openJob(inbox(), 7002);
        EmailFragment plain = shownFragment(EmailFragment.class);
        TextView text = plain.getView().findViewById(R.id.email_detail_text);
        String unsubscribe = main.getString(R.string.unsubscribe_text);
        // The text ends with the unsubscribe string; its clickable span opens the preferences
        // screen.
        assertTrue(text.getText().toString().endsWith(" " + unsubscribe));
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        assertNotNull(shownFragment(PreferencesFragment.class));
    }

    @Test
    public void voiceMessagePlaysPausesAndStops() {
        JobFragment f = openInbox(PARENT, PARENT_PASSWORD);
        JobDetailFragment detail = openJob(f, 7001);
        tabs(detail).getTabAt(1).select();
        AudioFragment audio = shownFragment(AudioFragment.class);
        View v = audio.getView();
        TextView time = v.findViewById(R.id.track_duration);
        SeekBar seek = v.findViewById(R.id.seekbar);
        // Before playback the time label reads 00:00 and the play button is shown.
        assertEquals("00:00", time.getText().toString());
        assertTrue(shown(v.findViewById(R.id.play)));

        v.findViewById(R.id.play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(v.findViewById(R.id.pause)));
        // The seek bar's maximum is the duration supplied by the @Before provider, more than 5000
        // ms.
        assertTrue(seek.getMax() > 5000);
        // 2.1 s of clock moves the progress to at least 2000 and the label to 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("00:02", time.getText().toString());
        assertTrue(seek.getProgress() >= 2000);

        v.findViewById(R.id.pause).performClick();
        // While paused, another second of clock leaves the label at 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(shown(v.findViewById(R.id.play)));
        assertEquals("00:02", time.getText().toString());

        v.findViewById(R.id.stop).performClick();
        // Stop resets both the label and the seek bar to the start after 600 ms of clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("00:00", time.getText().toString());
        assertEquals(0, seek.getProgress());
    }

    @Test
    public void smsTabShowsTheText() {
        JobFragment f = openInbox(PARENT, PARENT_PASSWORD);
        JobDetailFragment detail = openJob(f, 7003);
        tabs(detail).getTabAt(2).select();
        SMSFragment sms = shownFragment(SMSFragment.class);
        TextView text = sms.getView().findViewById(R.id.sms_detail_text);
        // The SMS tab shows the job's short text, which is a different wording from the email.
        assertTrue(text.getText().toString().startsWith("Winter concert next Thu 6pm - "));
    }

    @Test
    public void eachPersonOfAJobHasTheirOwnMessage() {
        JobDetailFragment detail = openJob(openInbox(PARENT, PARENT_PASSWORD), 7001);
        RecyclerView people = detail.getView().findViewById(R.id.person_initial_list);
        // Job 7001 is addressed to two people; the first is selected, and its SMS text ends with
        // that person's line.
        assertEquals(2, people.getAdapter().getItemCount());
        assertTrue(smsText().endsWith("family of Ava."));
        waitFor("the second person", () -> people.findViewHolderForAdapterPosition(1) != null);
        // Each person is shown by their initials in a circle.
        assertTrue(draws(people.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.person_initial), "LW"));
        // Tapping the second person switches the SMS tab to that person's own message.
        people.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor("Liam's message", () -> smsText().endsWith("family of Liam."));
    }

    private String smsText() {
        // Reads the text of the SMS fragment that is on screen, waiting first for that fragment.
        SMSFragment sms = shownFragment(SMSFragment.class);
        return ((TextView) sms.getView().findViewById(R.id.sms_detail_text)).getText().toString();
    }

    @Test
    public void teacherWithNothingUnreadIsAllCaughtUp() {
        JobFragment f = openInbox(TEACHER, TEACHER_PASSWORD);
        // The teacher's inbox holds only the two conversations, and the new-conversation control
        // is shown.
        assertEquals(Arrays.asList("601", "602"), items(f));
        assertTrue(shown(f.getView().findViewById(R.id.new_conversation)));
        filter(main.getString(R.string.unread));
        assertTrue(items(f).isEmpty());
        // With nothing unread the unread filter shows the all-caught-up view, and going back to
        // all messages hides it.
        assertTrue(shown(f.getView().findViewById(R.id.all_caught_up)));
        filter(main.getString(R.string.all_messages));
        assertFalse(shown(f.getView().findViewById(R.id.all_caught_up)));
    }
}
