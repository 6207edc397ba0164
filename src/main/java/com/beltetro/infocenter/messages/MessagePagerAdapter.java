/*
 * Supplies the email, audio and SMS fragments for a job's detail pager, using only the channels
 * present in the given JobDetail. getItem builds a fresh fragment for each non-null channel and
 * then chooses one by position, so later channels move left when an earlier one is absent. The tab
 * count comes from the caller and is returned unchanged by getCount. The link listener and media
 * client should be set before pages are requested, since they are handed to the new fragments.
 */
package com.beltetro.infocenter.messages;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beltetro.infocenter.media.MediaClient;
import com.beltetro.infocenterservices.webapi.models.job.JobDetail;

/**
 * Pager adapter for the email / audio / sms tabs
 */

public class MessagePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Supplied by the caller; getCount returns it and position 1 uses it to choose between SMS and
     * audio.
     */
    private int numTabs;
    private JobDetail jobDetail;
    private EmailFragment emailFragment;
    private AudioFragment audioFragment;
    private SMSFragment smsFragment;
    private LinkClickedListener linkClickedListener;
    private MediaClient mediaClient;

    public MessagePagerAdapter(FragmentManager fm, int numOfTabs, JobDetail jobDetail) {
        super(fm);

        this.numTabs = numOfTabs;
        this.jobDetail = jobDetail;
    }

    public void setLinkClickedListener(LinkClickedListener linkClickedListener) {
        this.linkClickedListener = linkClickedListener;
    }

    public void setMediaClient(MediaClient mediaClient) {
        this.mediaClient = mediaClient;
    }

    @Override
    public Fragment getItem(int position) {
        // Every call recreates each available channel's fragment, although only the one for the
        // requested position is returned.
        if (jobDetail.getEmail() != null) {
            emailFragment = new EmailFragment();
            emailFragment.setEmail(jobDetail.getEmail());
            emailFragment.setLinkClickedListener(linkClickedListener);
        }
        if (jobDetail.getPhone() != null) {
            audioFragment = new AudioFragment();
            audioFragment.setPhone(jobDetail.getPhone());
            audioFragment.setMediaClient(mediaClient);
        }
        if (jobDetail.getSms() != null) {
            smsFragment = new SMSFragment();
            smsFragment.setSms(jobDetail.getSms());
        }

        // With email and SMS and numTabs 2, position 0 is email and 1 is SMS. With phone and SMS
        // only, 0 is audio and 1 is SMS. With all three and numTabs 3, the order is email, audio,
        // SMS.
        switch (position) {
            case 0:
                if (emailFragment != null)
                    return emailFragment;
                else if (audioFragment != null)
                    return audioFragment;
                else if (smsFragment != null)
                    return smsFragment;
                break;
            case 1:
                if (numTabs == 2) {
                    if (smsFragment != null)
                        return smsFragment;
                    else if (audioFragment != null)
                        return audioFragment;
                } else {
                    if (audioFragment != null)
                        return audioFragment;
                    else if (smsFragment != null)
                        return smsFragment;
                }
                break;
            case 2:
                if (smsFragment != null)
                    return smsFragment;
                break;
        }
        // A position with no matching channel gets a blank Fragment.
        return new Fragment();
    }

    @Override
    public int getCount() {
        return numTabs;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Saved state is deliberately not restored
    }
}
