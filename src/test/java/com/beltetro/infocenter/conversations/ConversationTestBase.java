/*
 * Shared helpers for the conversation tests, built on AppTest. open scans the inbox adapter's
 * holders for a conversation whose text has the given start, scrolls to that row and taps it.
 * stored and state read the conversations that server.conversations() returns as JSON, and text
 * reads a TextView in a row that is bound.
 */
package com.beltetro.infocenter.conversations;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.AppTest;
import com.beltetro.infocenter.MainActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.messages.JobFragment;
import com.beltetro.infocenter.messages.MessageRecyclerAdapter;
import com.beltetro.timservices.webapi.model.tim.ConversationViewHolder;
import com.beltetro.timservices.webapi.model.tim.MessageViewHolder;

import com.google.gson.JsonObject;

import java.util.List;

/** Helpers of the conversation tests: the inbox row tap, the stand-in's stored conversations, row texts. */
public abstract class ConversationTestBase extends AppTest {

    static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the inbox row of the conversation whose text starts with the given words and returns its detail screen. */
    static ConversationDetailFragment open(MainActivity main, String text) {
        waitFor("the inbox", () -> current(main) instanceof JobFragment);
        RecyclerView list = current(main).getView().findViewById(R.id.message_list);
        // pos is an array so that the wait's lambda can write the index it finds.
        final int[] pos = {-1};
        waitFor("the conversation in the inbox", () -> {
            List<MessageViewHolder> rows = ((MessageRecyclerAdapter) list.getAdapter()).getMessageViewHolders();
            // The loop does not stop at a match, so if several conversations start with text, the
            // last one wins; pos stays -1 while none matches, and the wait keeps polling.
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) instanceof ConversationViewHolder
                        && ((ConversationViewHolder) rows.get(i)).getConversation().getText().startsWith(text)) pos[0] = i;
            }
            return pos[0] >= 0;
        });
        // The adapter holds every row, but only bound rows have a view, so the row is scrolled
        // into view and waited for before it is clicked.
        list.scrollToPosition(pos[0]);
        waitFor("the row", () -> list.findViewHolderForAdapterPosition(pos[0]) != null);
        list.findViewHolderForAdapterPosition(pos[0]).itemView.performClick();
        waitFor("the conversation screen", () -> current(main) instanceof ConversationDetailFragment);
        return (ConversationDetailFragment) current(main);
    }

    /**
     * Returns null when no stored conversation has this id, which the tests use to confirm a
     * deletion.
     */
    protected JsonObject stored(int id) {
        for (JsonObject c : server.conversations()) if (c.get("id").getAsInt() == id) return c;
        return null;
    }

    /**
     * Returns an empty JsonObject when there is no state object, or none for userId. The
     * conversation itself must exist, since a null from stored would throw here.
     */
    protected JsonObject state(int id, String userId) {
        JsonObject st = stored(id).getAsJsonObject("state");
        return st != null && st.has(userId) ? st.getAsJsonObject(userId) : new JsonObject();
    }

    /**
     * Gives an empty string while the row is not bound, so waits that compare texts keep polling
     * instead of throwing.
     */
    static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? "" : ((TextView) h.itemView.findViewById(id)).getText().toString();
    }
}
