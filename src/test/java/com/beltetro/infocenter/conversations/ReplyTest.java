/*
 * Sends a reply in a conversation and checks that it appears after the existing comments, that the
 * server stores it with the parent's user id, and that the send button is enabled only while there
 * is text to send.
 */
package com.beltetro.infocenter.conversations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.MainActivity;
import com.beltetro.infocenter.R;

import com.google.gson.JsonObject;

import org.junit.Test;

public class ReplyTest extends ConversationTestBase {
    @Test
    public void reply() {
        MainActivity main = signIn(PARENT, PARENT_PASSWORD);
        ConversationDetailFragment f = open(main, "Reminder: field trip");
        RecyclerView list = f.getView().findViewById(R.id.comment_list);
        View send = f.getView().findViewById(R.id.send);
        // The comment field starts empty, so send must be disabled until text is typed.
        assertFalse("no empty reply", send.isEnabled());
        ((EditText) f.getView().findViewById(R.id.add_comment)).setText("We will bring snacks.");
        assertTrue(send.isEnabled());
        send.performClick();
        // Position 3 follows the message row (0) and the two existing comments (1 and 2).
        waitFor("the reply in the list", () -> text(list, 3, R.id.comment_text).equals("We will bring snacks."));
        // On the server the comments are counted without the message, so the new one is the third
        // comment and sits at index 2.
        waitFor("the reply on the stand-in", () -> stored(601).getAsJsonArray("comments").size() == 3);
        JsonObject c = stored(601).getAsJsonArray("comments").get(2).getAsJsonObject();
        assertEquals("We will bring snacks.", c.get("text").getAsString());
        assertEquals("5001", c.get("authorUserId").getAsString());
        // Send is disabled again once the reply has gone.
        assertFalse(send.isEnabled());
    }
}
