/*
 * Launches content pickers and camera captures for a host fragment, each tagged with its own
 * request code, and turns the result back into a Uri. Pickers go through a chooser with one or
 * more MIME types. A capture first needs the CAMERA permission; if it is missing, the capture is
 * stored and retried from onRequestPermissionsResult once granted. For a capture, the target file
 * and its FileProvider Uri are created before launch and kept in captureUri, which
 * onActivityResult returns. The host must forward both callbacks for this to work.
 */
package com.beltetro.infocenter.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;

/**
 * Starts the pickers and cameras that give a screen its attachment. The host fragment forwards
 * onActivityResult (which gives back the picked or captured Uri) and onRequestPermissionsResult
 * (the camera waits for its permission, then opens).
 */
public class AttachmentIntentSelector {
    public static final String TAG = AttachmentIntentSelector.class.getCanonicalName();
    public static final int GET_FROM_CAMERA = 39061;
    public static final int GET_FILE = 39062;
    public static final int GET_FROM_GALLERY = 39063;
    public static final int GET_VIDEO_FROM_CAMERA = 39064;
    public static final int CAMERA_PERMISSION = 39066;

    private final Fragment host;
    /**
     * Set by the last capture launch and read back by onActivityResult; a new capture overwrites
     * it.
     */
    private Uri captureUri;
    private Runnable pendingCapture;

    public AttachmentIntentSelector(Fragment host) {
        this.host = host;
    }

    public void getFile() {
        pick(new String[]{"*/*"}, GET_FILE);
    }

    /**
     * Documents and images (no audio or video) for an absence note.
     */
    public void getAbsenceAttachmentFile() {
        pick(new String[]{"application/*", "text/*", "image/*"}, GET_FILE);
    }

    public void getFromGallery() {
        pick(new String[]{"image/*", "video/*"}, GET_FROM_GALLERY);
    }

    public void getPhotoFromGallery() {
        pick(new String[]{"image/*"}, GET_FROM_GALLERY);
    }

    public void getImageFromCamera() {
        capture(MediaStore.ACTION_IMAGE_CAPTURE, "photo", ".jpg", GET_FROM_CAMERA);
    }

    public void getVideoFromCamera() {
        capture(MediaStore.ACTION_VIDEO_CAPTURE, "video", ".mp4", GET_VIDEO_FROM_CAMERA);
    }

    /**
     * @return the picked or captured Uri, or null when nothing was chosen.
     */
    public Uri onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == GET_FROM_CAMERA || requestCode == GET_VIDEO_FROM_CAMERA) {
            // Camera apps write to the EXTRA_OUTPUT Uri, so the result Intent is not read here.
            return captureUri;
        }
        if (requestCode == GET_FILE || requestCode == GET_FROM_GALLERY) {
            return data == null ? null : data.getData();
        }
        return null;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION && pendingCapture != null) {
            Runnable capture = pendingCapture;
            // Cleared before running, so a repeated result cannot start the capture twice; a
            // denied or empty result drops the capture.
            pendingCapture = null;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                capture.run();
            }
        }
    }

    private void pick(String[] mimeTypes, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        host.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }

    private void capture(final String action, final String name, final String suffix, final int requestCode) {
        if (ContextCompat.checkSelfPermission(host.requireContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            pendingCapture = new Runnable() {
                @Override
                public void run() {
                    // Runs the same capture again once permission is granted, and this time it
                    // passes the check.
                    capture(action, name, suffix, requestCode);
                }
            };
            host.requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
            return;
        }
        File dir = host.requireContext().getExternalFilesDir(
                requestCode == GET_FROM_CAMERA ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES);
        try {
            // createTempFile adds a unique number between prefix and suffix, so repeated captures
            // do not clash.
            File file = File.createTempFile(FileUtils.createGenericFilename(name), suffix, dir);
            // The authority is the package name plus ".fileprovider" and has to match the
            // FileProvider declared for the app.
            captureUri = FileProvider.getUriForFile(host.requireContext(),
                    host.requireContext().getPackageName() + ".fileprovider", file);
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
            // On failure nothing is launched, and captureUri keeps its earlier value.
            return;
        }
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        // Lets the camera app write to, and read, the content Uri it was handed.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        host.startActivityForResult(intent, requestCode);
    }
}
