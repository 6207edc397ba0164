/*
 * Checks that opening a conversation shows its message with its two comments, records it as read
 * on the server, and toggles the like. The state(601, "5001") reads serve as the server-side
 * record of that conversation for the signed-in parent.
 */
package com.beltetro.infocenter.conversations;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.MainActivity;
import com.beltetro.infocenter.R;

import org.junit.Test;

public class OpenConversationTest extends ConversationTestBase {
    @Test
    public void openConversationShowsItMarksItReadAndLikes() {
        MainActivity main = signIn(PARENT, PARENT_PASSWORD);
        // This is captured before the conversation is opened, so the later wait can only pass once
        // opening it has moved the timestamp forward.
        long before = state(601, "5001").get("lastReadTimestampMs").getAsLong();
        ConversationDetailFragment f = open(main, "Reminder: field trip");
        RecyclerView list = f.getView().findViewById(R.id.comment_list);
        waitFor("the message and its comments", () -> text(list, 0, R.id.conversation_text).startsWith("Reminder: field trip")
                && text(list, 1, R.id.comment_text).startsWith("Signed and sent back")
                && text(list, 2, R.id.comment_text).equals("Received, thank you!"));
        waitFor("read on the stand-in", () -> state(601, "5001").get("lastReadTimestampMs").getAsLong() > before);
        // Adapter position 0 is the message row, which carries the like icon; the comments follow
        // at 1 and 2.
        View like = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.like_icon);
        like.performClick();
        // The conversation starts out liked with two likes. The first click clears the like and
        // the count falls to 1, and the second click brings it back to 2.
        waitFor("the like cleared on the stand-in", () -> !state(601, "5001").get("liked").getAsBoolean());
        assertEquals("1", text(list, 0, R.id.like_count));
        like.performClick();
        waitFor("the like set on the stand-in", () -> state(601, "5001").get("liked").getAsBoolean());
        assertEquals("2", text(list, 0, R.id.like_count));
    }
}
