/*
 * Shows a filterable, pull-to-refresh list of jobs and conversations held by the MessageManager
 * singleton, and opens job details, conversation details, participant lists or attachment viewers
 * on demand. Because the instance is retained, the view is built once and then reused, and
 * currentFilter decides which list getMessages returns. updateNoMessageView reloads the adapter
 * from that list and picks the placeholder shown when it is empty. While resumed, the fragment is
 * registered as a MessageManager listener. Each messagesUpdated callback refreshes the list and
 * sends a local MESSAGES_UPDATED broadcast. Choosing a filter menu item changes currentFilter and
 * reruns the same refresh.
 */
package com.beltetro.infocenter.messages;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.beltetro.authservices.authentication.webapi.AuthenticationClientImpl;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.conversations.ConversationDetailFragment;
import com.beltetro.infocenter.conversations.ConversationRecyclerAdapter;
import com.beltetro.infocenter.conversations.NewConversationActivity;
import com.beltetro.infocenter.conversations.RecipientFragment;
import com.beltetro.infocenter.conversations.attachments.AttachmentHandler;
import com.beltetro.infocenter.databinding.JobsBinding;
import com.beltetro.infocenter.ui.EmptyRecyclerView;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.util.DevicePermission;
import com.beltetro.infocenter.util.image.SlideshowDialogFragment;
import com.beltetro.infocenter.util.video.MediaPlayerActivity;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.contacts.Role;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.exception.BaseError;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.timservices.MessageManager;
import com.beltetro.timservices.ProfileManager;
import com.beltetro.timservices.webapi.model.tim.Attachment;
import com.beltetro.timservices.webapi.model.tim.Conversation;
import com.beltetro.timservices.webapi.model.tim.ConversationViewHolder;
import com.beltetro.timservices.webapi.model.tim.JobViewHolder;
import com.beltetro.timservices.webapi.model.tim.Jobs;
import com.beltetro.timservices.webapi.model.tim.MessageViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the row click handler and as the conversation selection listener, and the adapter
 * receives it in both roles.
 */
public class JobFragment extends BaseFragment implements View.OnClickListener, MessageManager.MessageUpdateListener, ConversationRecyclerAdapter.ConversationSelectionListener {
    public static final String TAG = JobFragment.class.getName();
    /**
     * Combined with TAG to form the saved-state key "<TAG>-Jobs_Key" under which jobs is stored as
     * JSON.
     */
    private static final String JOBS_KEY = "Jobs_Key";
    /**
     * Minimum gap between accepted row taps, so a tap less than 500 ms after the previous one is
     * dropped.
     */
    private static final long MIN_DELAY_MS = 500;
    /**
     * Request code sent with the storage permission request that text attachments need before
     * downloading.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 39065;
    private Jobs jobs;
    private JobsBinding jobsBinding;
    private Menu optionsMenu;
    private View emptyView;
    /**
     * Holds "ALL", "Unread", "Conversations" or the title of an added notification-type item, and
     * is passed unchanged to getMessages.
     */
    private String currentFilter;
    private LinearLayout jobsLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EmptyRecyclerView messageListView;
    private MessageRecyclerAdapter messageRecyclerAdapter;
    private TextView starIcon;
    private FloatingActionButton newConversation;
    private SMColorizedCircle questionMarkLabel;
    /**
     * Time of the previous tap in milliseconds, starting at 0, so the first tap is always
     * accepted.
     */
    private long mLastClickTime;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as Gson JSON so onCreateView can rebuild jobs when the fragment is recreated
        // without its fields.
        outState.putString(TAG + "-" + JOBS_KEY, new Gson().toJson(jobs));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps jobsLayout and the other fields across configuration
        // changes, which is why onCreateView builds views only while jobsLayout is null.
        setRetainInstance(true);
    }

    /**
     * Whatever MessageManager holds for the active filter; updateNoMessageView reloads the adapter
     * from this each time.
     */
    private List<MessageViewHolder> getJobsList() {
        return MessageManager.getInstance().getMessages(currentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.message));
        // Unlocks rotation so the list follows the device orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Saved state is read only when no jobs are in memory, because a retained instance still
        // has them.
        if (jobs == null && savedInstanceState != null) {
            String savedJobs = savedInstanceState.getString(TAG + "-" + JOBS_KEY);
            jobs = new Gson().fromJson(savedJobs, Jobs.class);
        }
        // The view is built only the first time, and later calls return the same layout with its
        // listeners and adapter.
        if (jobsLayout == null) {
            // A freshly built view always starts on the unfiltered list.
            currentFilter = "ALL";
            jobsBinding = DataBindingUtil.inflate(inflater, R.layout.jobs, container, false);
            jobsLayout = (LinearLayout) jobsBinding.getRoot();
            messageListView = jobsLayout.findViewById(R.id.message_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            messageListView.setLayoutManager(layoutManager);
            swipeRefreshLayout = jobsLayout.findViewById(R.id.swipe_refresh_messages);
            starIcon = jobsLayout.findViewById(R.id.star);
            // The star TextView shows a glyph from the icon font bundled in assets.
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/fontawesome-webfont.ttf");
            starIcon.setTypeface(font);
            // Enables onCreateOptionsMenu, which supplies the filter menu.
            setHasOptionsMenu(true);
            newConversation = jobsLayout.findViewById(R.id.new_conversation);
            newConversation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), NewConversationActivity.class);
                    startActivityForResult(intent, NewConversationActivity.NEW_CONVERSATION_ACTIVITY);
                }
            });
            updateCreateMessageButton();
            questionMarkLabel = jobsLayout.findViewById(R.id.letter);
            questionMarkLabel.setText(getString(R.string.question_mark), 0);
            // The fragment is passed twice: once as the row click listener and once as the
            // conversation selection listener.
            messageRecyclerAdapter = new MessageRecyclerAdapter(getJobsList(), this, this);
            messageListView.setAdapter(messageRecyclerAdapter);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Swipe only requests a fetch; the spinner stops when updateNoMessageView runs
                    // after messagesUpdated.
                    MessageManager.getInstance().fetchMessages();
                }

            });
            // please_wait is the placeholder until messagesUpdated swaps in no_messages or
            // create_message.
            emptyView = jobsLayout.findViewById(R.id.please_wait);
            updateNoMessageView();
            MessageManager.getInstance().fetchMessages();
        }
        return jobsLayout;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Clearing first stops items from an earlier inflation or another fragment from doubling
        // up.
        menu.clear();
        menuInflater.inflate(R.menu.inbox, menu);
        // Kept so onOptionsItemSelected can reach the filter item's submenu.
        optionsMenu = menu;
    }

    /**
     * Stops the refresh spinner and reloads the adapter list for the current filter. It uses
     * emptyView as the placeholder for ALL and Conversations, and all_caught_up for Unread and
     * notification-type filters.
     */
    private void updateNoMessageView() {
        swipeRefreshLayout.setRefreshing(false);
        messageRecyclerAdapter.getMessageViewHolders().clear();
        messageRecyclerAdapter.getMessageViewHolders().addAll(getJobsList());
        if ("ALL".equals(currentFilter) || "Conversations".equals(currentFilter)) {
            messageListView.setEmptyView(emptyView);
        } else {
            messageListView.setEmptyView(jobsLayout.findViewById(R.id.all_caught_up));
        }
        messageRecyclerAdapter.notifyDataSetChanged();
        // When there is no authentication, the chosen placeholder is hidden, so an empty list
        // shows nothing.
        if (!AuthenticationClientImpl.getAuthClient().hasAuthentication()) {
            messageListView.getEmptyView().setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opening the filter menu appends the notification types from PreferenceManager, each with
        // its type id as item id and its name as title.
        if (id == R.id.filter) {
            MenuItem filterItem = optionsMenu.findItem(R.id.filter);
            if (filterItem != null) {
                SubMenu subMenu = filterItem.getSubMenu();
                // Add the notification types only while the submenu still holds its 3 initial items
                if (subMenu.size() == 3) {
                    List<NotificationPreference.NotificationType> notificationTypes = PreferenceManager.getInstance().getNotificationTypes();
                    for (NotificationPreference.NotificationType notificationType : notificationTypes) {
                        subMenu.add(Menu.NONE, notificationType.id, Menu.NONE, notificationType.name);
                    }
                }
            }
        } else if (id == R.id.all) {
            currentFilter = "ALL";
            jobsBinding.setJobType(currentFilter);
            jobsBinding.allCaughtUp.setJobType(null);
            // all_caught_up is hidden explicitly here because it stops being the empty view for
            // this filter.
            jobsLayout.findViewById(R.id.all_caught_up).setVisibility(View.GONE);
            messageListView.setEmptyView(emptyView);
            updateUI(new Runnable() {
                @Override
                public void run() {
                    updateNoMessageView();
                }
            });

        } else if (id == R.id.unread) {
            currentFilter = "Unread";
            jobsBinding.setJobType(currentFilter);
            jobsBinding.allCaughtUp.setJobType(currentFilter);
            updateUI(new Runnable() {
                @Override
                public void run() {
                    updateNoMessageView();
                }
            });
            messageListView.setEmptyView(jobsLayout.findViewById(R.id.all_caught_up));
        } else if (id == R.id.classroom_messaging) {
            currentFilter = "Conversations";
            // The binding gets "Conversations" while the list keeps emptyView, as it does for ALL.
            jobsBinding.setJobType(currentFilter);
            jobsBinding.allCaughtUp.setJobType(currentFilter);
            jobsLayout.findViewById(R.id.all_caught_up).setVisibility(View.GONE);
            messageListView.setEmptyView(emptyView);
            updateUI(new Runnable() {
                @Override
                public void run() {
                    updateNoMessageView();
                }
            });
        } else {
            // Added notification-type items have no fixed id branch, so their title becomes the
            // filter string passed to getMessages.
            currentFilter = item.getTitle().toString();
            jobsBinding.setJobType(currentFilter);
            jobsBinding.allCaughtUp.setJobType(currentFilter);
            updateUI(new Runnable() {
                @Override
                public void run() {
                    updateNoMessageView();
                }
            });
            messageListView.setEmptyView(jobsLayout.findViewById(R.id.all_caught_up));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs through updateUI and shows the new-conversation button only for users with the TEACHER
     * role while messaging is enabled.
     */
    private void updateCreateMessageButton() {
        updateUI(new Runnable() {
            @Override
            public void run() {
                if (ProfileManager.getInstance().getRoles().contains(Role.TEACHER) && ProfileManager.getInstance().isMessagingEnable()) {
                    newConversation.setVisibility(View.VISIBLE);
                } else {
                    newConversation.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with removeListener in onPause, so MessageManager callbacks reach the fragment
        // only while it is resumed.
        MessageManager.getInstance().addListener(this);
        messageRecyclerAdapter.notifyDataSetChanged();
        updateNoMessageView();
        // Fetches again on every resume so returning to the screen picks up new messages.
        MessageManager.getInstance().fetchMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        MessageManager.getInstance().removeListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only after a successful new-conversation result whose intent carries a
        // "Conversation" extra.
        if (resultCode == Activity.RESULT_OK && requestCode == NewConversationActivity.NEW_CONVERSATION_ACTIVITY) {
            if (data.hasExtra("Conversation")) {
                updateNoMessageView();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The retained view is not rebuilt on configuration changes, so rows are rebound here.
        messageRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Prevent double click
        long clickTime = System.currentTimeMillis();
        // mLastClickTime is updated even for ignored taps. For example, taps at 1000, 1300 and
        // 1700 ms are all compared with the tap just before them (300 and 400 ms), so only the
        // first is accepted.
        long lastClickTime = mLastClickTime;
        mLastClickTime = clickTime;
        if ((clickTime - lastClickTime) < MIN_DELAY_MS) {
            Log.d(TAG, "onClick Clicked too quickly: ignored");
            return;
        }
        // navigation comes from BaseFragment, and without it no row opens anything.
        if (navigation != null) {
            // The tapped row's layout position indexes the adapter's own list of messages.
            MessageViewHolder messageViewHolder = messageRecyclerAdapter.getMessageViewHolders().get(messageListView.getChildLayoutPosition(view));
            // JOB rows are cast to JobViewHolder and CONVERSATION rows to ConversationViewHolder.
            // Other types open nothing, but the broadcast below is still sent.
            if (messageViewHolder.getType().equals(MessageViewHolder.Type.JOB)) {
                JobDetailFragment jobDetailFragment = new JobDetailFragment();
                jobDetailFragment.setJobItem(((JobViewHolder) messageViewHolder).getJob());
                navigation.onFragmentChanged(jobDetailFragment, true);
            } else if (messageViewHolder.getType().equals(MessageViewHolder.Type.CONVERSATION)) {
                ConversationDetailFragment conversationDetailFragment = new ConversationDetailFragment();
                conversationDetailFragment.setConversation(((ConversationViewHolder) messageViewHolder).getConversation());
                navigation.onFragmentChanged(conversationDetailFragment, true);
            }
            // Tells local receivers that message state changed after a row is opened.
            Intent intent = new Intent();
            intent.setAction(MessageManager.MESSAGES_UPDATED);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    @Override
    public void messagesUpdated() {
        updateUI(new Runnable() {
            @Override
            public void run() {
                // The placeholder is chosen before updateNoMessageView runs: create_message for
                // teachers with messaging enabled, otherwise no_messages.
                emptyView = jobsLayout.findViewById(R.id.no_messages);
                if (ProfileManager.getInstance().isMessagingEnable() && ProfileManager.getInstance().getRoles().contains(Role.TEACHER))
                    emptyView = jobsLayout.findViewById(R.id.create_message);
                updateNoMessageView();
                Intent intent = new Intent();
                intent.setAction(MessageManager.MESSAGES_UPDATED);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        });
    }

    @Override
    public void errorEncountered(SMError error) {
        // Errors from MessageManager go through BaseFragment's common onError handling.
        onError(error);
    }

    @Override
    public void displayParticipants(Conversation conversation) {
        RecipientFragment fragment = new RecipientFragment();
        fragment.setConversation(conversation);
        navigation.onFragmentChanged(fragment, true);
    }

    @Override
    public void displayAttachments(Attachment attachment) {
        // The MIME type is matched by substring in this order. For example, "image/png" opens the
        // slideshow, "audio/mpeg" the media player, "text/plain" the download, and
        // "application/pdf" the web view.
        if (attachment.getMimetype().contains("image")) {
            Bundle bundle = new Bundle();
            ArrayList<Attachment> images = new ArrayList<>();
            images.add(attachment);
            // A single attachment is wrapped in a one-element list because the slideshow reads an
            // "images" list.
            bundle.putSerializable("images", images);

            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            SlideshowDialogFragment newFragment = new SlideshowDialogFragment();
            newFragment.setArguments(bundle);

            newFragment.show(ft, "slideshow");
        } else if (attachment.getMimetype().contains("video") || attachment.getMimetype().contains("audio")) {
            Intent mediaPlayerActivity = new Intent(getActivity(), MediaPlayerActivity.class);
            mediaPlayerActivity.putExtra(MediaPlayerActivity.ATTACHMENT_EXTRA, attachment);
            startActivity(mediaPlayerActivity);
        } else if (attachment.getMimetype().contains("text") || attachment.getMimetype().contains("plain")) {
            AttachmentHandler handler = new AttachmentHandler(attachment, getActivity());
            try {
                DevicePermission devicePermission = new DevicePermission(getActivity());
                // The download starts here only when requestPermission returns false, and the
                // request code ties any permission result back to this request.
                if (!devicePermission.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE_REQUEST_CODE)) {
                    handler.downloadAttachement();
                }
            } catch (NullPointerException exception) {
                // A NullPointerException during the permission check or download is reported
                // through onError with its message.
                onError(new BaseError(exception.getLocalizedMessage()));
            }
        } else {
            // Any type not matched above is shown in a WebviewFragment dialog.
            Bundle bundle = new Bundle();
            bundle.putSerializable(WebviewFragment.ATTACHMENT, attachment);
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            WebviewFragment newFragment = new WebviewFragment();
            newFragment.setArguments(bundle);
            newFragment.show(ft, "show");
        }
    }
}
