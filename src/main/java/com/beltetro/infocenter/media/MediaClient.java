package com.beltetro.infocenter.media;

import android.content.Context;
import android.media.MediaPlayer;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenterservices.webapi.models.job.JobDetail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plays the voice message of a job. The audio parts are downloaded into the cache directory as one
 * file, which a MediaPlayer then plays. The bound views show play or pause from isPlaying().
 * Serializable for saved state: the context and player are transient, so a restored client must
 * be given a context again with initialize.
 */
public class MediaClient extends BaseObservable implements Serializable {

    private transient Context context;
    private transient MediaPlayer mediaPlayer;
    private transient boolean prepared;
    private transient boolean playing;

    public MediaClient(Context context) {
        initialize(context);
    }

    public void initialize(Context context) {
        this.context = context;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        this.mediaPlayer = new MediaPlayer();
        this.prepared = false;
        this.playing = false;
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setPlaying(false);
            }
        });
    }

    /**
     * Downloads the phone message's parts one after another into a single cache file and prepares
     * it. Blocks until the file is ready.
     */
    public void prepareAudio(JobDetail.Phone phone) throws ExecutionException, InterruptedException, IOException {
        final List<String> parts = phone.parts;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        byte[] data;
        try {
            data = executor.submit(new Callable<byte[]>() {
                @Override
                public byte[] call() throws IOException {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    for (String part : parts) {
                        InputStream in = new URL(part).openStream();
                        try {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        } finally {
                            in.close();
                        }
                    }
                    return out.toByteArray();
                }
            }).get();
        } finally {
            executor.shutdown();
        }

        File audioFile = new CacheManager(context).putData(data, "audio_" + parts.hashCode());
        mediaPlayer.reset();
        prepared = false;
        setPlaying(false);
        mediaPlayer.setDataSource(audioFile.getAbsolutePath());
        mediaPlayer.prepare();
        prepared = true;
    }

    @Bindable
    public boolean isPlaying() {
        return playing;
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        notifyPropertyChanged(BR.playing);
    }

    public void playAudio() {
        if (prepared) {
            mediaPlayer.start();
            setPlaying(true);
        }
    }

    public void pauseAudio() {
        if (prepared && playing) {
            mediaPlayer.pause();
        }
        setPlaying(false);
    }

    /**
     * Drops the prepared audio; prepareAudio must run again before anything plays.
     */
    public void stopAudio() {
        mediaPlayer.reset();
        prepared = false;
        setPlaying(false);
    }

    /**
     * Stops playback and goes back to the start, keeping the audio prepared.
     */
    public void restartAudio() {
        pauseAudio();
        if (prepared) {
            mediaPlayer.seekTo(0);
        }
    }

    /**
     * In milliseconds.
     */
    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * In milliseconds.
     */
    public long getAudioDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }
}
