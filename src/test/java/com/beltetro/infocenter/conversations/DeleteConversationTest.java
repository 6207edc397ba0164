/*
 * Checks that a teacher can delete conversation 601 from its detail screen through the toolbar's
 * delete item and the confirm dialog, then checks the return to the inbox and the conversation's
 * removal from both the server and the inbox adapter.
 */
package com.beltetro.infocenter.conversations;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.MainActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.messages.JobFragment;
import com.beltetro.infocenter.messages.MessageRecyclerAdapter;
import com.beltetro.timservices.webapi.model.tim.ConversationViewHolder;
import com.beltetro.timservices.webapi.model.tim.MessageViewHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.content.DialogInterface;
import android.view.MenuItem;

public class DeleteConversationTest extends ConversationTestBase {
    @Test
    public void teacherDeletesConversation() {
        launchedBefore();
        MainActivity main = signIn(TEACHER, TEACHER_PASSWORD);
        open(main, "Reminder: field trip");
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The delete item only appears once the detail screen has filled the toolbar menu, so the
        // wait checks both that it exists and that it is visible.
        waitFor("the delete item", () -> toolbar.getMenu().findItem(R.id.delete_menu_item) != null
                && toolbar.getMenu().findItem(R.id.delete_menu_item).isVisible());
        MenuItem delete = toolbar.getMenu().findItem(R.id.delete_menu_item);
        // The item has an action view, and the click goes through that view.
        delete.getActionView().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("back in the inbox", () -> current(main) instanceof JobFragment);
        waitFor("gone from the stand-in", () -> stored(601) == null);
        RecyclerView list = current(main).getView().findViewById(R.id.message_list);
        // The inbox may still list the row after the server has dropped it, so the wait polls the
        // adapter's holders until none of them has id 601.
        waitFor("gone from the inbox", () -> {
            for (MessageViewHolder row : ((MessageRecyclerAdapter) list.getAdapter()).getMessageViewHolders())
                if (row instanceof ConversationViewHolder && ((ConversationViewHolder) row).getConversation().getId() == 601) return false;
            return true;
        });
    }
}
