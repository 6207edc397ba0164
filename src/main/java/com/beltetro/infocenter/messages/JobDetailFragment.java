/*
 * Shows one job's details: a header with sender and sent time, a horizontal row of the job's
 * people, and a tab strip with a pager holding the selected person's message split by channel. The
 * job is handed in through setJobItem or rebuilt from saved JSON, and onCreate preselects the
 * first person. The first fetch runs 100 ms after the view exists. Tapping a person refetches, and
 * each successful response rebuilds the tabs and pager adapter. A shared MediaClient has its audio
 * stopped, paused or restarted on tab switches, new responses and lifecycle exits.
 */
package com.beltetro.infocenter.messages;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.beltetro.infocenter.BaseActivity;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.JobDetailBinding;
import com.beltetro.infocenter.media.MediaClient;
import com.beltetro.infocenter.preferences.MultiDistrictFragment;
import com.beltetro.infocenter.preferences.PreferencesFragment;
import com.beltetro.infocenter.ui.SMIconTab;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.contacts.Person;
import com.beltetro.infocenterservices.webapi.models.job.Job;
import com.beltetro.infocenterservices.webapi.models.job.JobDetail;
import com.beltetro.smcommon.date.DateFormatter;
import com.beltetro.smcommon.event.AlertEvent;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.MessageManager;

import java.util.List;

import retrofit2.Callback;

public class JobDetailFragment extends BaseFragment implements View.OnClickListener,
        LinkClickedListener, TabLayout.OnTabSelectedListener {
    /**
     * Joined with TAG and a dash to form the bundle key, so the saved entry is
     * "com.beltetro.infocenter.messages.JobDetailFragment-Job_Key".
     */
    private static final String JOB_KEY = "Job_Key";
    public static final String TAG = "com.beltetro.infocenter.messages.JobDetailFragment";

    private JobDetailBinding jobDetailBinding;
    private LinearLayout jobDetailLayout;
    private RecyclerView peopleRecyclerView;
    private PeopleRecyclerAdapter peopleRecyclerAdapter;
    /**
     * Must be non-null with at least one person before onCreate finishes, because onCreate reads
     * job.getPeople().get(0).
     */
    private Job job;


    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Person whose message the tabs show. It starts as the first person of the job and is replaced
     * by onClick.
     */
    private Person currentPersonSelection;
    private MessagePagerAdapter messagePagerAdapter;
    private MediaClient mediaClient;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores from the bundle only when no job was set through setJobItem, so a job handed in
        // directly wins over the saved copy.
        if (job == null && savedInstanceState != null) {
            job = GsonInstrumentation.fromJson(new Gson(), savedInstanceState.getString(TAG + "-" + JOB_KEY), Job.class);
        }
        mediaClient = new MediaClient(getContext());
        currentPersonSelection = job.getPeople().get(0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the whole job as JSON so that onCreate can rebuild it after the fragment is
        // recreated.
        outState.putString(TAG + "-" + JOB_KEY, GsonInstrumentation.toJson(new Gson(), job));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        jobDetailBinding = DataBindingUtil.inflate(inflater, R.layout.job_detail, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        jobDetailLayout = (LinearLayout) jobDetailBinding.getRoot();
        jobDetailBinding.header.setJob(job);
        // The district name, looked up by the job's customer id, is passed in to build the sender
        // name shown in the header.
        String districtName = PreferenceManager.getInstance().getDistrictName(job.getCustomerId());
        jobDetailBinding.header.setSenderName(job.getSenderName(districtName));
        DateFormatter dateFormatter = new DateFormatter(job.getSentTimestampMs());
        jobDetailBinding.header.setSocialTime(dateFormatter.getSocialTimeString(getContext()));

        setTitle(getResources().getString(R.string.job_detail));

        peopleRecyclerView = (RecyclerView) jobDetailLayout.findViewById(R.id.person_initial_list);
        peopleRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        List<Person> people = job.getPeople();
        peopleRecyclerAdapter = new PeopleRecyclerAdapter(people, this);
        // Marks the current person before the adapter is attached, so the first layout already
        // shows the highlight.
        peopleRecyclerAdapter.setSelectPerson(currentPersonSelection);
        peopleRecyclerView.setAdapter(peopleRecyclerAdapter);
        tabLayout = jobDetailLayout.findViewById(R.id.tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = jobDetailLayout.findViewById(R.id.pager);
        viewPager.setId(R.id.viewpager);
        // Page swipes move the tab indicator. The other direction, tab taps moving the pager, is
        // wired by onTabSelected once the listener is added below.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Reports the job as read to the server and flags it read locally. This runs on every view
        // creation, not only the first.
        updateJobRead(job);
        job.setRead(true);
        // Registered now, while no tabs exist yet; tabs are created only when a fetch succeeds.
        tabLayout.addOnTabSelectedListener(this);

        return jobDetailLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Load the first message after a short delay.
        final Handler handler = new Handler();
        // Posts the first fetch 100 ms later on the handler's thread rather than calling it during
        // view setup.
        handler.postDelayed(new Runnable() {
            public void run() {
                fetchMessageForPerson(currentPersonSelection);
            }
        }, 100);
    }

    public void setJobItem(Job job) {
        this.job = job;
    }

    /**
     * Loads a message for a person
     *
     * @param person the person you are loading for
     */
    private void fetchMessageForPerson(final Person person) {
        // Each call, from the delayed first load or from onClick, starts an independent request
        // for the given job and person.
        MessageManager.getInstance().fetchMessage(job, person, new SMCallback<JobDetail>() {
            @Override
            public void success(final JobDetail response, Callback callback) {
                //if the response comes in but we are not visible, don't bother
                //updating the UI.
                if (!isVisible()) {
                    return;
                }

                // The rebuild is handed to BaseFragment.updateUI as a Runnable and touches only
                // views and the media client.
                updateUI(new Runnable() {
                    @Override
                    public void run() {
                        // Stop any playing audio first
                        mediaClient.stopAudio();

                        // Clears the previous person's tabs so the strip lists only the channels
                        // present in this response.
                        tabLayout.removeAllTabs();

                        // Tabs are added in a fixed order of email, voice, SMS, each only when
                        // that part of the response is non-null.
                        if (response.getEmail() != null) {
                            TabLayout.Tab tab = tabLayout.newTab();
                            SMIconTab smTab = new SMIconTab(getContext());
                            smTab.setText(getString(R.string.email));
                            smTab.setIcon(getString(R.string.email_icon));
                            tab.setCustomView(smTab);
                            tabLayout.addTab(tab);
                        }
                        if (response.getPhone() != null) {
                            TabLayout.Tab tab = tabLayout.newTab();
                            SMIconTab smTab = new SMIconTab(getContext());
                            smTab.setText(getString(R.string.voice));
                            smTab.setIcon(getString(R.string.audio_icon));
                            smTab.setIconSize(26f);
                            tab.setCustomView(smTab);
                            tabLayout.addTab(tab);
                        }
                        if (response.getSms() != null) {
                            TabLayout.Tab tab = tabLayout.newTab();
                            SMIconTab smTab = new SMIconTab(getContext());
                            smTab.setText(getString(R.string.sms));
                            smTab.setIcon(getString(R.string.sms_icon));
                            tab.setCustomView(smTab);
                            tabLayout.addTab(tab);
                        }
                        // With zero channels no new adapter is built, so the pager keeps whatever
                        // adapter it had before.
                        if (tabLayout.getTabCount() != 0) {
                            messagePagerAdapter = new MessagePagerAdapter(
                                    getActivity().getSupportFragmentManager(),
                                    tabLayout.getTabCount(),
                                    response
                            );
                            messagePagerAdapter.setLinkClickedListener(JobDetailFragment.this);
                            messagePagerAdapter.setMediaClient(mediaClient);
                            viewPager.setAdapter(messagePagerAdapter);
                            // Keeps every page alive: 3 tabs gives a limit of 2, so all three
                            // pages stay loaded. With 1 tab the limit is 0, which ViewPager raises
                            // to its minimum of 1.
                            viewPager.setOffscreenPageLimit(tabLayout.getTabCount() - 1);
                            messagePagerAdapter.notifyDataSetChanged();
                        }
                        // A single tab uses scrollable mode with fill gravity; two or three tabs
                        // use fixed mode.
                        if (tabLayout.getTabCount() == 1) {
                            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                        } else {
                            tabLayout.setTabMode(TabLayout.MODE_FIXED);
                        }
                    }
                });
            }

            @Override
            public void failure(SMError error) {
                // Failures are only logged; the tabs and pager keep their previous content.
                Log.e(getClass().getCanonicalName(), error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This fragment was given to PeopleRecyclerAdapter as its click listener, so v is a row of
        // the people list. Its layout position indexes job.getPeople(), which relies on the
        // adapter listing people in the same order.
        int position = peopleRecyclerView.getChildLayoutPosition(v);
        List<Person> people = job.getPeople();
        // Updates the selection before refetching, so a later tap replaces it even if an earlier
        // fetch is still pending.
        currentPersonSelection = people.get(position);
        peopleRecyclerAdapter.setSelectPerson(currentPersonSelection);
        peopleRecyclerAdapter.notifyDataSetChanged();
        fetchMessageForPerson(currentPersonSelection);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause, onStop and onDestroy all call restartAudio, each guarded against a client not
        // yet created in onCreate.
        if (mediaClient != null) {
            mediaClient.restartAudio();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        if (mediaClient != null) {
            mediaClient.restartAudio();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mediaClient != null) {
            mediaClient.restartAudio();
        }
        super.onDestroy();
    }

    /**
     * Opens the notification settings screen that matches the district mode.
     */
    @Override
    public void unsubscribedClicked() {
        //Fragments are created differently for single mode and multi mode
        // check to see which mode is being used and make the correct transition.
        BaseFragment fragment = null;
        try {
            if (PreferenceManager.getInstance().isMultiDistrict()) {
                fragment = new MultiDistrictFragment();
            } else {
                fragment = new PreferencesFragment();
                ((PreferencesFragment) fragment).setNotificationPreference(PreferenceManager.getInstance().getNotificationPreferenceList().get(0));
            }
        } catch (Resources.NotFoundException e) {
            ((BaseActivity) getActivity()).showAlert(getContext(), new AlertEvent(null, getResources().getString(R.string.smcommon_error_unexpected)));
        }
        if (fragment != null) {
            navigation.onFragmentChanged(fragment,true);
        }
    }

    @Override
    public void linkClicked(String link) {
        // Hands the link to whatever activity handles ACTION_VIEW for its URI, with read
        // permission granted on that URI.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        browserIntent.setData(Uri.parse(link));
        getActivity().startActivity(browserIntent);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Pauses audio from the page being left, then moves the pager to the tab's position.
        mediaClient.pauseAudio();
        viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Takes the job as a parameter; both outcomes are only logged, and the local read flag is set
     * by the caller regardless.
     */
    private void updateJobRead(Job job) {
        MessageManager messageManager = MessageManager.getInstance();
        messageManager.updateJobRead(job, new SMCallback() {
            @Override
            public void success(Object response, Callback callback) {
                Log.d(getClass().getCanonicalName(), "Job Read Update");
            }

            @Override
            public void failure(SMError error) {
                Log.e(getClass().getCanonicalName(), error.getMessage());
            }
        });
    }

    /**
     * No action is needed when a tab loses selection; onTabSelected already pauses audio.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Reselecting the current tab leaves the pager unchanged.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
