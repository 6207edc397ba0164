package com.beltetro.infocenter.messages;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.beltetro.infocenter.R;

/**
 * Hands webview downloads to the system DownloadManager. The file is saved in the public Downloads
 * folder under the attachment's file name, not a name taken from the URL or content disposition.
 */
class WebviewDownloadListener implements DownloadListener {

    final WebviewFragment fragment;

    WebviewDownloadListener(WebviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        //for downloading directly through download manager
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Without external storage access nothing is enqueued, but the fragment is
                    // still dismissed below.
                    if (fragment.getExternalStorageAccess()) {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fragment.attachment.getFilename());

                        DownloadManager dm = (DownloadManager) fragment.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                        dm.enqueue(request);
                        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.downloading), Toast.LENGTH_SHORT).show();
                        fragment.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
        // Runs at once on the calling thread without waiting for the download thread. The dismiss
        // inside the thread can therefore come after this one.
        fragment.dismiss();
    }
}
