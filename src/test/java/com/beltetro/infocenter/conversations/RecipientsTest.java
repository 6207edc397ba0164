/*
 * Opens a conversation as the parent, taps the recipient count in its message row, and checks that
 * the recipients screen lists exactly three named participants.
 */
package com.beltetro.infocenter.conversations;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.MainActivity;
import com.beltetro.infocenter.R;
import com.beltetro.timservices.webapi.model.tim.Participant;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class RecipientsTest extends ConversationTestBase {
    @Test
    public void seeRecipients() {
        MainActivity main = signIn(PARENT, PARENT_PASSWORD);
        RecyclerView list = open(main, "Reminder: field trip").getView().findViewById(R.id.comment_list);
        // findViewHolderForAdapterPosition returns null until the RecyclerView has laid that row
        // out, so the click below has to wait for it.
        waitFor("the header", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.receiver_count).performClick();
        waitFor("the recipients screen", () -> current(main) instanceof RecipientFragment);
        ListView recipients = current(main).getView().findViewById(R.id.list);
        waitFor("the recipients", () -> recipients.getAdapter().getCount() == 3);
        Set<String> names = new HashSet<>();
        // The names are collected into a set and compared with a set, so the order of the adapter
        // rows does not matter, only that the three names match.
        for (int i = 0; i < 3; i++) names.add(((Participant) recipients.getAdapter().getItem(i)).getProfile().getFullName());
        assertEquals(new HashSet<>(Arrays.asList("Dana Whitfield", "Sam Ortiz", "Ava Whitfield")), names);
    }
}
