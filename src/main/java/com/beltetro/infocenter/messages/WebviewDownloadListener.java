/*
 * Handles downloads started in WebviewFragment's web view by passing the URL to the system
 * DownloadManager on a background thread. Values that need the fragment or the main thread are
 * read before the thread starts: the application context, the "downloading" text, a main-looper
 * handler and the storage-access flag. The toast is posted back to the main looper. The file is
 * saved in the public Downloads directory under the fragment's attachment filename.
 */
package com.beltetro.infocenter.messages;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.beltetro.infocenter.R;

class WebviewDownloadListener implements DownloadListener {

    final WebviewFragment fragment;

    WebviewDownloadListener(WebviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // These values are read on the calling thread, before the fragment is dismissed at the end
        // of this method.
        final Context context = fragment.getActivity().getApplicationContext();
        final String downloadingText = fragment.getString(R.string.downloading);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final boolean storageAccess = fragment.getExternalStorageAccess();
        //for downloading directly through download manager
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Without storage access nothing is enqueued, though the fragment is still
                    // dismissed below.
                    if (storageAccess) {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        request.allowScanningByMediaScanner();
                        // Keeps the system notification visible after the download completes.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fragment.attachment.getFilename());

                        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        dm.enqueue(request);
                        // A toast must be shown from the main looper, so it is posted through the
                        // handler.
                        mainHandler.post(new Runnable() {
                            public void run() {
                                Toast.makeText(context, downloadingText, Toast.LENGTH_SHORT).show();
                            }
                        });
                        fragment.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
        // Runs right after the thread starts, without waiting for the download request to be
        // enqueued.
        fragment.dismiss();
    }
}
