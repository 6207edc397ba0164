/*
 * Shows playback controls for a job's phone recording by binding a JobDetail.Phone and a
 * MediaClient to the layout and wiring the play, pause and stop icons to that client. Both values
 * come from the setters before the view is created, or from the saved Bundle, and prepareAudio
 * runs at the end of onCreateView. Two repeating tasks share timerHandler: run re-enters
 * seekBarUpdate every 25 ms to move the seek bar, and a runnable created with each view refreshes
 * the time label every 500 ms. onDestroyView cancels both tasks.
 */
package com.beltetro.infocenter.messages;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.AudioFragmentBinding;
import com.beltetro.infocenter.media.MediaClient;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenterservices.webapi.models.job.JobDetail;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class AudioFragment extends BaseFragment {

    public static final String TAG = AudioFragment.class.getName();

    private JobDetail.Phone phone;

    private MediaClient mediaClient;

    private SMFontAwesomeTextView playIcon;
    private SMFontAwesomeTextView pauseIcon;
    private SMFontAwesomeTextView stopIcon;

    private SeekBar seekbar;
    /**
     * One handler serves both update loops, so the single removeCallbacksAndMessages(null) in
     * onDestroyView stops them together.
     */
    private Handler timerHandler = new Handler();
    /**
     * Calls seekBarUpdate, which posts this same runnable again, so the seek bar keeps updating
     * until the handler is cleared.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            seekBarUpdate();
        }
    };

    public void setMediaClient(MediaClient mediaClient) {
        this.mediaClient = mediaClient;
    }

    /**
     * Needs both mediaClient and phone to be set. Exceptions thrown by the client while preparing
     * are only logged, but missing state throws IllegalStateException out of onCreateView.
     */
    private void prepareAudio() {
        if(mediaClient != null && phone != null) {
            try {
                mediaClient.prepareAudio(phone);
            } catch (ExecutionException | InterruptedException | IOException | IllegalStateException e) {
                Log.e(getClass().getCanonicalName(), e.getLocalizedMessage(), e);
            }
        } else
            throw new IllegalStateException("Audio Fragment - prepareAudio called without initializing fragment state.");
    }

    public void setPhone(JobDetail.Phone phone) {
        this.phone = phone;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both values are stored as Serializable under their class names, the same keys
        // onCreateView reads back.
        outState.putSerializable(MediaClient.class.getName(), mediaClient);
        outState.putSerializable(JobDetail.Phone.class.getName(), phone);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AudioFragmentBinding fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.audio_fragment, container, false);
        LinearLayout layout = (LinearLayout) fragmentBinding.getRoot();
        seekbar = (SeekBar) layout.findViewById(R.id.seekbar);

        // The Bundle is read only when no setter supplied a value, so values injected through the
        // setters take priority over saved ones.
        if(phone == null && savedInstanceState != null) {
            //Restore the phone from the saved state.
            phone = (JobDetail.Phone) savedInstanceState.get(JobDetail.Phone.class.getName());
        }

        if(mediaClient == null && savedInstanceState != null) {
            //Restore the media client from the saved state and initialize it again.
            mediaClient = (MediaClient) savedInstanceState.get(MediaClient.class.getName());
            // A client restored from the Bundle is initialized again with the current context
            // before the binding or the controls use it.
            mediaClient.initialize(getContext());
        }

        fragmentBinding.setPhone(phone);
        fragmentBinding.setMediaClient(mediaClient);

        fragmentBinding.setDuration(formatTime(mediaClient.getCurrentPosition()));
        playIcon = (SMFontAwesomeTextView) layout.findViewById(R.id.play);
        pauseIcon = (SMFontAwesomeTextView) layout.findViewById(R.id.pause);
        stopIcon = (SMFontAwesomeTextView) layout.findViewById(R.id.stop);

        // Shows the current playback position in the label and reschedules itself every 500 ms.
        final Runnable timerRunnable = new Runnable() {
            @Override
            public void run() {
                fragmentBinding.setDuration(formatTime(mediaClient.getCurrentPosition()));
                timerHandler.postDelayed(this, 500);
            }
        };

        // Play and pause each restart the seek-bar loop and start the label loop after 50 ms; stop
        // only calls restartAudio and posts nothing.
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaClient.playAudio();
                seekBarUpdate();
                timerHandler.postDelayed(timerRunnable, 50);
            }
        });

        pauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaClient.pauseAudio();
                seekBarUpdate();
                timerHandler.postDelayed(timerRunnable, 50);
            }
        });

        stopIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaClient.restartAudio();
            }
        });

        prepareAudio();
        return layout;
    }

    @Override
    public void onDestroyView() {
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Sets the bar's maximum to the audio length and its progress to the current position, then
     * posts run to repeat this in 25 ms.
     */
    public void seekBarUpdate() {
        Handler seekbarHandler = timerHandler;
        seekbar.setMax((int) mediaClient.getAudioDuration());
        seekbar.setProgress(mediaClient.getCurrentPosition());
        seekbarHandler.postDelayed(run, 25);
    }

    /**
     * Formats milliseconds as MM:SS. For example, 125000 ms is 2 minutes and 125 % 60 = 5 seconds,
     * giving 02:05. Minutes do not wrap at an hour, so 3700000 ms gives 61:40.
     */
    private String formatTime(long millis) {
        return String.format("%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(millis),
            TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1)
        );
    }
}
