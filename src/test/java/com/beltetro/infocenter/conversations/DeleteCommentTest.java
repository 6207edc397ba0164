/*
 * Tests deleting the signed-in parent's own comment in conversation 601 by swiping its row. The
 * swipe is driven through the ItemTouchHelper callback rather than touch events. swipe pulls the
 * callback out of the list; the tests call getSwipeDirs to see which rows may swipe and onSwiped
 * to start a delete, then confirm in the dialog. One test checks the server, MessageManager's copy
 * and the list after the delete. The other stops the server so the delete fails and the comment
 * returns.
 */
package com.beltetro.infocenter.conversations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.MainActivity;
import com.beltetro.infocenter.R;
import com.beltetro.timservices.MessageManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import java.time.Duration;

public class DeleteCommentTest extends ConversationTestBase {
    /**
     * ItemTouchHelper adds itself to the list as an item decoration, so this loop finds it and
     * reads its private mCallback field by reflection. Returns null if none is attached, and the
     * last one if there are several.
     */
    static ItemTouchHelper.Callback swipe(RecyclerView list) {
        ItemTouchHelper.Callback swipe = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++)
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) swipe = ReflectionHelpers.getField(list.getItemDecorationAt(i), "mCallback");
        return swipe;
    }

    @Test
    public void deleteOwnComment() throws Exception {
        MainActivity main = signIn(PARENT, PARENT_PASSWORD);
        RecyclerView list = open(main, "Reminder: field trip").getView().findViewById(R.id.comment_list);
        // The list holds one more row than there are comments: row 1 is the parent's own comment
        // and row 2 the teacher's.
        waitFor("the comments", () -> list.findViewHolderForAdapterPosition(2) != null);
        // The read confirmation rebinds the rows, which stores the own comment's position again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ItemTouchHelper.Callback swipe = swipe(list);
        RecyclerView.ViewHolder own = list.findViewHolderForAdapterPosition(1);
        // getSwipeDirs returns 0 for a row that may not swipe and LEFT for the own comment.
        assertEquals("the teacher's comment does not swipe", 0,
                ((ItemTouchHelper.SimpleCallback) swipe).getSwipeDirs(list, list.findViewHolderForAdapterPosition(2)));
        assertEquals(ItemTouchHelper.LEFT, ((ItemTouchHelper.SimpleCallback) swipe).getSwipeDirs(list, own));
        // Calling onSwiped directly acts like a finished left swipe and opens the confirm dialog.
        swipe.onSwiped(own, ItemTouchHelper.LEFT);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button confirms the delete; the server keeps only c2 afterwards, so the
        // first comment was the one removed.
        waitFor("the comment gone from the stand-in", () -> stored(601).getAsJsonArray("comments").size() == 1);
        assertEquals("c2", stored(601).getAsJsonArray("comments").get(0).getAsJsonObject().get("id").getAsString());
        waitFor("one comment left in the list", () -> list.getAdapter().getItemCount() == 2
                && text(list, 1, R.id.comment_text).equals("Received, thank you!"));
        // The conversation held by MessageManager loses the comment too, not only the list.
        assertEquals(1, MessageManager.getInstance().getConversation(601).getComments().size());
        // Position 1 now holds the teacher's comment and still does not swipe, so the rule follows
        // the row's content, not its position.
        assertEquals("the teacher's comment moved up does not swipe", 0,
                ((ItemTouchHelper.SimpleCallback) swipe).getSwipeDirs(list, list.findViewHolderForAdapterPosition(1)));
    }

    @Test
    public void aDeleteThatFailsPutsTheCommentBack() {
        // Neither the first-start wizard nor the PIN prompt comes over the inbox.
        launchedBefore();
        server.setPin(3102, "2468");
        MainActivity main = signIn(PARENT, PARENT_PASSWORD);
        RecyclerView list = open(main, "Reminder: field trip").getView().findViewById(R.id.comment_list);
        waitFor("the comments", () -> list.findViewHolderForAdapterPosition(2) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The own comment's text is kept so the test can check that the same comment comes back.
        String own = text(list, 1, R.id.comment_text);
        // With the server stopped, the delete request fails; the list must end with three rows
        // again, the own comment at position 1, and a snackbar showing the error.
        server.stop();
        swipe(list).onSwiped(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the comment back in the list", () -> list.getAdapter().getItemCount() == 3 && text(list, 1, R.id.comment_text).equals(own));
        waitFor("the error", () -> main.findViewById(com.google.android.material.R.id.snackbar_text) != null);
    }
}
