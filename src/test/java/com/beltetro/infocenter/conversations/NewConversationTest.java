/*
 * Walks a teacher through starting a conversation in NewConversationActivity and checks what the
 * server stores. The activity shows two screens in turn. On the recipient screen, next stays
 * disabled until someone is chosen. On the message screen, done stays disabled until there is
 * text. Done then opens a MaterialDialog, and its first choice gives replyType ALL. Finally the
 * activity's result is passed back to MainActivity and the new conversation is opened from the
 * inbox.
 */
package com.beltetro.infocenter.conversations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.MainActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.messages.JobFragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import android.app.Activity;
import android.widget.PopupWindow;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.beltetro.timservices.GroupsManager;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class NewConversationTest extends ConversationTestBase {
    @Test
    public void teacherStartsConversation() {
        launchedBefore();
        MainActivity main = signIn(TEACHER, TEACHER_PASSWORD);
        // Waits until GroupsManager holds the three owned groups that the recipient screen lists
        // further on.
        waitFor("the inbox and the owned groups", () -> current(main) instanceof JobFragment
                && GroupsManager.getInstance().getGroupsOwned().size() == 3);
        View fab = current(main).getView().findViewById(R.id.new_conversation);
        waitFor("the new-conversation button", () -> shown(fab));
        fab.performClick();
        NewConversationActivity a = follow(NewConversationActivity.class);
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        waitFor("the recipient screen", () -> toolbar.getMenu().findItem(R.id.next_menu_item) != null);
        assertFalse("no recipient, no next", toolbar.getMenu().findItem(R.id.next_menu_item).isEnabled());

        // The hint opens a PopupWindow with the hide_recipient_detail text, taken here as the
        // application's latest popup.
        a.findViewById(R.id.hint).performClick();
        waitFor("the hide-recipients tooltip", () -> {
            PopupWindow p = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && ((TextView) p.getContentView()).getText().toString().equals(a.getString(R.string.hide_recipient_detail));
        });
        ListView groups = a.findViewById(R.id.group_list);
        waitFor("the groups", () -> groups.getChildCount() == 3);
        // Choosing all of the first group plus the one person found by search gives the four
        // participants asserted below.
        groups.getChildAt(0).findViewById(R.id.all).performClick();
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menuSearch).getActionView();
        // The search view has to be expanded before setQuery; false leaves the query unsubmitted,
        // and the list filters on the text alone.
        search.setIconified(false);
        search.setQuery("Noah", false);
        RecyclerView found = a.findViewById(R.id.list);
        waitFor("Noah found", () -> found.getAdapter().getItemCount() == 1 && found.findViewHolderForAdapterPosition(0) != null);
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selected).performClick();
        assertEquals(4, a.getConversation().getParticipants().size());
        assertTrue(a.getConversation().isHideRecipients());
        // The system back key folds the search and brings the recipient screen back.
        toolbar.getMenu().findItem(R.id.menuSearch).expandActionView();
        // A full back press, down then up, goes through the window; afterwards the search view is
        // gone and next is visible again.
        a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, a.findViewById(R.id.searchView).getVisibility());
        assertTrue(toolbar.getMenu().findItem(R.id.next_menu_item).isVisible());

        // Next switches the same activity to the message screen, whose write_message field and
        // done item the wait looks for.
        shadowOf(a).clickMenuItem(R.id.next_menu_item);
        waitFor("the message screen", () -> a.findViewById(R.id.write_message) != null && toolbar.getMenu().findItem(R.id.done_menu_item) != null);
        assertFalse("no text, no send", toolbar.getMenu().findItem(R.id.done_menu_item).isEnabled());
        ((EditText) a.findViewById(R.id.write_message)).setText("Chess club meets on Monday.");
        assertTrue(toolbar.getMenu().findItem(R.id.done_menu_item).isEnabled());
        shadowOf(a).clickMenuItem(R.id.done_menu_item);
        // The latest dialog is the reply choice; choosing index 0 and pressing the positive button
        // closes the activity with RESULT_OK.
        MaterialDialog seenBy = (MaterialDialog) ShadowDialog.getLatestDialog();
        seenBy.setSelectedIndex(0);
        seenBy.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the screen closed with the conversation", () -> a.isFinishing() && shadowOf(a).getResultCode() == Activity.RESULT_OK);

        JsonObject made = null;
        // Finds the new conversation on the server by its text; if none matches, made stays null
        // and the next line throws.
        for (JsonObject c : server.conversations()) if ("Chess club meets on Monday.".equals(c.get("text").getAsString())) made = c;
        assertEquals("ALL", made.get("replyType").getAsString());
        assertTrue(made.get("hideRecipients").getAsBoolean());
        Set<String> ids = new HashSet<>();
        for (com.google.gson.JsonElement e : made.getAsJsonArray("participants")) ids.add(e.getAsString());
        assertEquals(new HashSet<>(Arrays.asList("5001", "6101", "6103", "6104")), ids);
        // Handing the result to MainActivity lets the inbox list the new conversation, which open
        // then taps.
        shadowOf(main).receiveResult(a.getIntent(), Activity.RESULT_OK, shadowOf(a).getResultIntent());
        open(main, "Chess club meets on Monday.");
    }
}
