/*
 * Plays one attachment's media from its URL in a VideoView, with the attachment's file name as the
 * screen title and a MediaController for play, pause and seeking.
 */
package com.beltetro.infocenter.util.video;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.beltetro.infocenter.R;
import com.beltetro.timservices.webapi.model.tim.Attachment;

/**
 * Plays a video or audio attachment from its URL with the standard media controls.
 */
public class MediaPlayerActivity extends AppCompatActivity {

    public static final String ATTACHMENT_EXTRA = "attachment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity);

        // The starting Intent must carry an Attachment under ATTACHMENT_EXTRA; without one the
        // next line throws.
        Attachment attachment = (Attachment) getIntent().getSerializableExtra(ATTACHMENT_EXTRA);
        setTitle(attachment.getFilename());

        VideoView videoView = findViewById(R.id.player_view);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(attachment.getUrl()));
        // Called before the stream is prepared; playback begins once it is ready.
        videoView.start();
    }
}
