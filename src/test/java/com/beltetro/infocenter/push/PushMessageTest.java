/*
 * Checks that a push message handed to the app's messaging service posts a notification, and that
 * tapping it lands on the screen for the message's type. receiveAndTap builds the RemoteMessage
 * from an alert plus key/value pairs and runs it through InfoCenterMessagingService. It then
 * checks the posted notification's text, channel and small icon, sends its content intent, and
 * follows the launch through the splash screen into MainActivity. Each test signs the parent in
 * first, then polls the fragment in the container until it shows the expected content.
 */
package com.beltetro.infocenter.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.AppTest;
import com.beltetro.infocenter.MainActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.attendance.AttendanceFragment;
import com.beltetro.infocenter.conversations.ConversationDetailFragment;
import com.beltetro.infocenter.login.SplashScreenActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A push message received while the app runs is notified; its tap starts the app, which opens the message's item. */
public class PushMessageTest extends AppTest {

    /** The parent signs in on an app launched before; Liam's PIN is set, so no PIN prompt takes the screen. */
    void signInParent() {
        launchedBefore();
        server.setPin(3102, "2468");
        signIn(PARENT, PARENT_PASSWORD);
    }

    /** Hands the messaging service a message with this data payload, checks the notification it posts and taps it. */
    MainActivity receiveAndTap(int id, String alert, String... data) throws Exception {
        // The alert travels in the data payload under "alert", not as a notification payload, so
        // the notification checked below is one the service builds itself.
        RemoteMessage.Builder message = new RemoteMessage.Builder("x").addData("alert", alert);
        // data is read as key, value pairs: ("type", "newtimcomment", "conversationId", "601")
        // adds two entries. An odd count would throw ArrayIndexOutOfBoundsException on the last
        // key.
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        // onMessageReceived is called directly on a created service instance instead of through
        // the messaging library's delivery path.
        Robolectric.buildService(InfoCenterMessagingService.class).create().get().onMessageReceived(message.build());
        Context app = RuntimeEnvironment.getApplication();
        // The notification is looked up by the id the caller passes, so each test's id must equal
        // the one the service posts under; with no match the lookup gives no notification and the
        // checks below fail.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        assertEquals(alert, shadowOf(notification).getContentText().toString());
        assertEquals(app.getString(R.string.default_notification_channel_id), notification.getChannelId());
        assertEquals(R.drawable.sm_push, notification.getSmallIcon().getResId());
        // Sending the content PendingIntent does what a tap does; the launch passes through
        // SplashScreenActivity before MainActivity, so follow is called in that order.
        notification.contentIntent.send();
        follow(SplashScreenActivity.class);
        return follow(MainActivity.class);
    }

    /**
     * Returns the fragment now shown in MainActivity's container, or null before one is added.
     * Callers read it again on each poll because navigation replaces it.
     */
    static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void commentOpensItsConversation() throws Exception {
        signInParent();
        MainActivity main = receiveAndTap(601, "Morgan Lee commented: Received, thank you!",
                "type", "newtimcomment", "conversationId", "601");
        // Waits until the detail fragment has a view and its comment list has bound row 0 with
        // text starting with the expected prefix. Each null check keeps the poll from throwing
        // while the fragment or adapter is still loading.
        waitFor("the conversation", () -> {
            View view = current(main) instanceof ConversationDetailFragment ? current(main).getView() : null;
            RecyclerView.ViewHolder first = view == null ? null : ((RecyclerView) view.findViewById(R.id.comment_list)).findViewHolderForAdapterPosition(0);
            return first != null && ((TextView) first.itemView.findViewById(R.id.conversation_text)).getText().toString().startsWith("Reminder: field trip");
        });
    }

    @Test
    public void unexplainedAbsenceOpensAttendance() throws Exception {
        signInParent();
        MainActivity main = receiveAndTap(554627, "Liam Whitfield was absent today. Please explain the absence.",
                "type", "newunexplainedabsence", "absenceId", "9003");
        // Polls until AttendanceFragment is current, has a view, and its list adapter holds at
        // least one row.
        waitFor("the attendance screen with the absences", () -> current(main) instanceof AttendanceFragment && current(main).getView() != null
                && ((android.widget.ListView) current(main).getView().findViewById(R.id.attendance_listview)).getAdapter().getCount() > 0);
    }
}
