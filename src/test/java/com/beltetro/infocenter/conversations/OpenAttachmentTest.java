package com.beltetro.infocenter.conversations;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.MainActivity;
import com.beltetro.infocenter.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import com.beltetro.infocenter.messages.WebviewFragment;
import com.beltetro.infocenter.util.image.SlideshowDialogFragment;
import com.beltetro.infocenter.util.video.MediaPlayerActivity;
import com.beltetro.timservices.webapi.model.tim.Attachment;
import static org.robolectric.Shadows.shadowOf;

public class OpenAttachmentTest extends ConversationTestBase {
    /** The app's file hosts are https and out of reach here: each kind is followed to the request it makes. */
    @Test
    public void openEachKindOfAttachment() {
        String[] handles = new String[4];
        String[][] files = {{"trip.jpg", "image/jpeg"}, {"choir.mp4", "video/mp4"}, {"list.txt", "text/plain"}, {"form.pdf", "application/pdf"}};
        for (int i = 0; i < 4; i++) handles[i] = server.addComment(601, "5002", "See " + files[i][0], files[i][0], files[i][1], new byte[]{1, 2, 3});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = signIn(PARENT, PARENT_PASSWORD);
        RecyclerView list = open(main, "Reminder: field trip").getView().findViewById(R.id.comment_list);
        String secured = "?policy=standin-policy&signature=standin-signature";

        tapAttachment(list, 3);
        waitFor("the slideshow", () -> main.getSupportFragmentManager().findFragmentByTag("slideshow") instanceof SlideshowDialogFragment);
        Attachment image = (Attachment) ((java.util.ArrayList<?>) main.getSupportFragmentManager().findFragmentByTag("slideshow").getArguments().getSerializable("images")).get(0);
        assertEquals("https://cdn.filestackcontent.com/" + handles[0] + secured, image.getUrl());
        ((SlideshowDialogFragment) main.getSupportFragmentManager().findFragmentByTag("slideshow")).dismiss();

        tapAttachment(list, 4);
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://cdn.filestackcontent.com/" + handles[1] + secured, ((Attachment) player.getSerializableExtra(MediaPlayerActivity.ATTACHMENT_EXTRA)).getUrl());

        tapAttachment(list, 5);
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("https://cdn.filestackcontent.com/" + handles[2] + secured, shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());

        tapAttachment(list, 6);
        waitFor("the document view", () -> main.getSupportFragmentManager().findFragmentByTag("show") instanceof WebviewFragment);
        Attachment doc = (Attachment) main.getSupportFragmentManager().findFragmentByTag("show").getArguments().getSerializable(WebviewFragment.ATTACHMENT);
        assertEquals("form.pdf", doc.getFilename());
        assertEquals("https://cdn.filestackcontent.com/" + handles[3] + secured, doc.getUrl());
    }

    static void tapAttachment(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.attachment_image).performClick();
    }
}
