/*
 * Checks how each kind of attachment opens from the comments of conversation 601: an image in a
 * slideshow dialog, a video in MediaPlayerActivity, plain text through DownloadManager once the
 * storage permission is granted, and a PDF in a WebviewFragment. Three comments with files are
 * added on the server before sign-in, and an image reply is sent through the UI, so the list ends
 * with seven rows. tapAttachment scrolls to a row and taps its attachment image. decodedWidth
 * finds how wide an image the viewers decoded, which proves real bytes were loaded.
 */
package com.beltetro.infocenter.conversations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.MainActivity;
import com.beltetro.infocenter.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.beltetro.infocenter.messages.WebviewFragment;
import com.beltetro.infocenter.util.image.SlideshowDialogFragment;
import com.beltetro.infocenter.util.video.MediaPlayerActivity;
import com.beltetro.timservices.webapi.model.tim.Attachment;
import com.github.piasy.biv.view.BigImageView;

import java.io.File;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

public class OpenAttachmentTest extends ConversationTestBase {
    /** The file hosts are the stand-in's, through the server setting: each kind opens from there. */
    @Test
    public void openEachKindOfAttachment() throws Exception {
        String[] handles = new String[3];
        String[][] files = {{"choir.mp4", "video/mp4"}, {"list.txt", "text/plain"}, {"form.pdf", "application/pdf"}};
        // addComment returns each file's handle, and the expected URLs are built from it: the
        // files URL, the handle, then the secured query.
        for (int i = 0; i < 3; i++) handles[i] = server.addComment(601, "5002", "See " + files[i][0], files[i][0], files[i][1], new byte[]{1, 2, 3});
        MainActivity main = signIn(PARENT, PARENT_PASSWORD);
        View root = open(main, "Reminder: field trip").getView();
        RecyclerView list = root.findViewById(R.id.comment_list);
        // The query that the app's file URLs are expected to end with.
        String secured = "?policy=standin-policy&signature=standin-signature";

        // A reply carries a photo of 37 x 23: its thumbnail and the viewer show it from the stand-in's bytes.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        File photo = new File(main.getExternalCacheDir(), "trip.png");
        // Writes a real 37 by 23 PNG so that a decoded width of 37 shows the image itself was
        // fetched and decoded.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(37, 23, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        // Reuses the picker steps from AttachmentReplyTest.
        AttachmentReplyTest.pick(main, root, photo);
        waitFor("the upload", () -> root.findViewById(R.id.attachment_action).getVisibility() == View.VISIBLE);
        ((EditText) root.findViewById(R.id.add_comment)).setText("The trip.");
        waitFor("send enabled", () -> root.findViewById(R.id.send).isEnabled());
        root.findViewById(R.id.send).performClick();
        // Seven rows: the three from before, the added comments at 3 to 5, and the new reply at 6.
        waitFor("the reply listed", () -> list.getAdapter().getItemCount() == 7);
        list.scrollToPosition(6);
        // The thumbnail counts as loaded only when its viewer reports width 37; 0 before decoding
        // or -1 without a viewer keeps the wait going.
        waitFor("the thumbnail", () -> list.findViewHolderForAdapterPosition(6) != null
                && decodedWidth(list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.attachment_image)) == 37);
        tapAttachment(list, 6);
        waitFor("the slideshow", () -> main.getSupportFragmentManager().findFragmentByTag("slideshow") instanceof SlideshowDialogFragment);
        SlideshowDialogFragment slideshow = (SlideshowDialogFragment) main.getSupportFragmentManager().findFragmentByTag("slideshow");
        // The slideshow gets its images as a serialized ArrayList under images; the first is this
        // photo, served from the server's files URL.
        Attachment image = (Attachment) ((java.util.ArrayList<?>) slideshow.getArguments().getSerializable("images")).get(0);
        assertTrue(image.getUrl().startsWith(server.url("files")));
        waitFor("the photo in the viewer", () -> decodedWidth(slideshow.getView()) == 37);
        slideshow.dismiss();

        tapAttachment(list, 3);
        // The next activity started on the application is the player, with the attachment passed
        // as a serializable extra.
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(server.url("files") + handles[0] + secured, ((Attachment) player.getSerializableExtra(MediaPlayerActivity.ATTACHMENT_EXTRA)).getUrl());

        // A plain-text file is downloaded once the user grants the storage permission, which the app declares.
        tapAttachment(list, 4);
        // The first tap only asks for WRITE_EXTERNAL_STORAGE, and the package info confirms that
        // the manifest declares it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(Arrays.asList(main.getPackageManager().getPackageInfo(main.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // After the grant, a second tap queues exactly one download request with the secured file
        // URL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapAttachment(list, 4);
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(server.url("files") + handles[1] + secured, shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());

        tapAttachment(list, 5);
        // The PDF opens in a WebviewFragment tagged show, whose arguments carry the attachment.
        waitFor("the document view", () -> main.getSupportFragmentManager().findFragmentByTag("show") instanceof WebviewFragment);
        Attachment doc = (Attachment) main.getSupportFragmentManager().findFragmentByTag("show").getArguments().getSerializable(WebviewFragment.ATTACHMENT);
        assertEquals("form.pdf", doc.getFilename());
        assertEquals(server.url("files") + handles[2] + secured, doc.getUrl());
    }

    /** Width of the image that the first image viewer under the view decoded (0 before), or -1 without a viewer. */
    static int decodedWidth(View view) {
        // getSWidth is the source width of the image the view has decoded.
        if (view instanceof BigImageView) return ((BigImageView) view).getSSIV().getSWidth();
        if (view instanceof ViewGroup) {
            // The depth-first search stops at the first viewer it meets, even one reporting 0, so
            // a decoded viewer further on is never reached.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                int width = decodedWidth(((ViewGroup) view).getChildAt(i));
                if (width >= 0) return width;
            }
        }
        return -1;
    }

    static void tapAttachment(RecyclerView list, int position) {
        // Scrolls first because only bound rows have a view holder to click.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.attachment_image).performClick();
    }
}
