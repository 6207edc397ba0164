/*
 * Queues the download of the image shown in a slideshow dialog when tapped, using the fragment's
 * image view, download button, download manager and prepared request, once storage permission is
 * held.
 */
package com.beltetro.infocenter.util.image;

import android.Manifest;
import android.view.View;

import com.beltetro.infocenter.util.DevicePermission;

class DownloadClickListener implements View.OnClickListener {
    final SlideshowDialogFragment fragment;

    DownloadClickListener(final SlideshowDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.imageView == null || fragment.imageView.getBigImageView() == null)
            return;
        // Stop here while the storage permission still has to be granted
        if (new DevicePermission(fragment.getActivity()).requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 39060))

            return;

        // Hiding the button first keeps it from queuing the same request again.
        fragment.downloadButton.setVisibility(View.GONE);
        fragment.downloadManager.enqueue(fragment.request);
    }
}
