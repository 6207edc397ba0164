/*
 * Shows one image attachment full screen and prepares its download. The attachment list comes from
 * the "images" argument, and only its first entry is used. Its URL feeds both the image view and a
 * DownloadManager request built up front, so the downloadManager and request fields are ready
 * before the download button's listener, which is handed this fragment, can run. The close button
 * dismisses the dialog.
 */
package com.beltetro.infocenter.util.image;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMFontAwesomeImageView;
import com.beltetro.timservices.webapi.model.tim.Attachment;

import java.util.ArrayList;

/**
 * Full-screen dialog showing the first of the "images" attachments, with a button that downloads
 * it into the public Downloads folder.
 */
public class SlideshowDialogFragment extends DialogFragment {

    SMFontAwesomeImageView imageView;
    View downloadButton;
    DownloadManager downloadManager;
    /**
     * Built in onCreateView, so it targets the image shown in this view.
     */
    DownloadManager.Request request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-screen black theme without a title bar, so the image fills the screen.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_slider, container, false);
        // The arguments must hold a non-empty list here; missing arguments or an empty list throw.
        ArrayList<Attachment> images = (ArrayList<Attachment>) getArguments().getSerializable("images");
        Attachment image = images.get(0);

        imageView = view.findViewById(R.id.imageView);
        imageView.setBigImageView(Uri.parse(image.getUrl()));

        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        request = new DownloadManager.Request(Uri.parse(image.getUrl()));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The download is saved under the attachment's own file name in the public Downloads
        // folder, with a notification shown while it downloads and after it finishes.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, image.getFilename());

        downloadButton = view.findViewById(R.id.download);
        downloadButton.setOnClickListener(new DownloadClickListener(this));
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
