/*
 * Replies to conversation 601 with file attachments through the comment box and checks what the
 * server stored. pick presses the clip button, chooses the attach-file entry and answers the file
 * picker's request with a file URI. replyWith then waits for the upload, sends the text and reads
 * back the stored attachment. The test covers a file refused for its size, a failed upload and its
 * retry, removing an attachment, and two sent replies.
 */
package com.beltetro.infocenter.conversations;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetro.infocenter.MainActivity;
import com.beltetro.infocenter.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import static org.robolectric.Shadows.shadowOf;

public class AttachmentReplyTest extends ConversationTestBase {
    /** Taps the clip, chooses "attach file" and hands the picker's answer back to the app. */
    static void pick(MainActivity main, View root, File file) {
        root.findViewById(R.id.clip_imageview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.attach_file_textview).performClick();
        // The picker is an activity started for result, so its intent is taken from the shadow and
        // answered with RESULT_OK and the file's URI as data.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Picks the file, sends it with the text as a reply to 601, and returns the attachment stored as its comment number index. */
    private JsonObject replyWith(MainActivity main, View root, File file, String text, int index) {
        pick(main, root, file);
        // The attachment action only becomes visible once the upload has finished, so the text is
        // set and sent after that.
        waitFor("the upload of " + file.getName(), () -> root.findViewById(R.id.attachment_action).getVisibility() == View.VISIBLE);
        ((EditText) root.findViewById(R.id.add_comment)).setText(text);
        waitFor("send enabled", () -> root.findViewById(R.id.send).isEnabled());
        root.findViewById(R.id.send).performClick();
        // index is the zero-based place of the new comment, so the stored array grows to index +
        // 1. Conversation 601 starts with two comments, so the first reply lands at 2 and the
        // second at 3.
        waitFor("the reply on the stand-in", () -> stored(601).getAsJsonArray("comments").size() == index + 1);
        // Only the first attachment of that comment is returned.
        return stored(601).getAsJsonArray("comments").get(index).getAsJsonObject().getAsJsonArray("attachments").get(0).getAsJsonObject();
    }

    @Test
    public void replyWithAttachment() throws Exception {
        // Registers txt so that the note's type resolves to text/plain, which is checked on the
        // stored attachment; dat stays unregistered, and the last reply depends on that.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        MainActivity main = signIn(PARENT, PARENT_PASSWORD);
        View root = open(main, "Reminder: field trip").getView();
        View layout = root.findViewById(R.id.attachment_layout), failed = root.findViewById(R.id.upload_failed);
        File dir = main.getExternalCacheDir();
        try (RandomAccessFile big = new RandomAccessFile(new File(dir, "big.txt"), "rw")) {
            // setLength makes a 20971521-byte file without writing its content; the app refuses it
            // with a "too large" dialog, and the attachment layout stays hidden.
            big.setLength(20971521);
        }
        pick(main, root, new File(dir, "big.txt"));
        waitFor("the size refused", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().startsWith("This file is too large"));
        assertEquals(View.GONE, layout.getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        File note = new File(dir, "note.txt");
        Files.write(note.toPath(), "Permission form".getBytes(StandardCharsets.UTF_8));
        String store = System.getProperty("dralalin.url");
        // With the dralalin.url property cleared, the next upload fails, as the following wait
        // expects; the saved value is put back before the retry.
        System.clearProperty("dralalin.url");
        pick(main, root, note);
        waitFor("the upload failed", () -> failed.getVisibility() == View.VISIBLE);
        assertEquals("note.txt", ((TextView) root.findViewById(R.id.file_name)).getText().toString());
        System.setProperty("dralalin.url", store);
        // Tapping the failed marker retries the upload; the wait ends when both the progress bar
        // and the failed marker are invisible.
        failed.performClick();
        waitFor("the retried upload", () -> root.findViewById(R.id.upload_progress).getVisibility() == View.INVISIBLE
                && failed.getVisibility() == View.INVISIBLE);
        // The attachment action removes the uploaded file and hides the layout again, so the next
        // reply starts with no attachment.
        root.findViewById(R.id.attachment_action).performClick();
        assertEquals(View.GONE, layout.getVisibility());

        Files.write(note.toPath(), "Permission form".getBytes(StandardCharsets.UTF_8));
        JsonObject a = replyWith(main, root, note, "Form attached.", 2);
        assertEquals("note.txt", a.get("filename").getAsString());
        assertEquals("text/plain", a.get("mimetype").getAsString());
        // Fetching the stored bytes by handle shows that the file's content arrived, not only its
        // metadata.
        assertEquals("Permission form", new String(server.storedFile(a.get("handle").getAsString()), StandardCharsets.UTF_8));

        // A type that MimeTypeMap does not know attaches as a file too.
        File dat = new File(dir, "note.dat");
        Files.write(dat.toPath(), "Permission form".getBytes(StandardCharsets.UTF_8));
        assertEquals("note.dat", replyWith(main, root, dat, "Form attached again.", 3).get("filename").getAsString());
    }
}
