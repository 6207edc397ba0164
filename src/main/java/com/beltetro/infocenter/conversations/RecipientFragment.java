/*
 * Shows the recipients of one conversation in a list, fetching them from MessageManager each time
 * the fragment resumes and whenever the user swipes to refresh. Fetched participants go into a
 * HashSet, so duplicates collapse and order is not kept. The list adapter is then refilled from
 * that set inside updateUI. setConversation must be called before the fragment resumes, because
 * both loads read the conversation's id.
 */
package com.beltetro.infocenter.conversations;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.MessageManager;
import com.beltetro.timservices.webapi.model.tim.Conversation;
import com.beltetro.timservices.webapi.model.tim.MyConversation;
import com.beltetro.timservices.webapi.model.tim.Participant;

import java.util.HashSet;
import java.util.Set;

import retrofit2.Callback;

public class RecipientFragment extends BaseFragment {
    private ListView recipientListView;
    private Conversation conversation;
    private RecipientListAdapter recipientAdapter;
    private View loadingView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Reused across loads: it is cleared and refilled on each success, then copied into the
     * adapter.
     */
    private Set<Participant> recipientList = new HashSet<>();
    private LinearLayout recipientLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        recipientLayout = (LinearLayout) inflater.inflate(R.layout.swipe_referesh_layout, container, false);

        loadingView = recipientLayout.findViewById(R.id.membership_loading_view);
        swipeRefreshLayout = recipientLayout.findViewById(R.id.swipe_refresh);
        setTitle(getActivity().getResources().getString(R.string.message_recipients));
        initialize();
        return recipientLayout;
    }

    private void initialize() {

        recipientListView = recipientLayout.findViewById(R.id.list);

        // Converts 5 dp to pixels for the current screen. Example: at density 2.0 this gives 10
        // pixels.
        int dividerHeightPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        recipientListView.setDividerHeight(dividerHeightPixels);

        // The adapter exists only when the fragment is attached to an activity, and the success
        // handler below relies on it.
        if (getActivity() != null) {
            recipientAdapter = new RecipientListAdapter(getActivity(), R.layout.recipient_item, recipientList);
            recipientListView.setAdapter(recipientAdapter);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Shows the loading view alongside the swipe indicator. Both are cleared when the
                // request finishes, whether it succeeds or fails.
                loadingView.setVisibility(View.VISIBLE);
                getRecipientList(conversation.getId());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadingView.setVisibility(View.VISIBLE);
        getRecipientList(conversation.getId());
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    private void getRecipientList(int conversationId) {
        MessageManager.getInstance().getSingleConversation(conversationId, new SMCallback<MyConversation>() {
            @Override
            public void success(MyConversation myConversation, Callback response) {
                // Cleared first so that recipients dropped on the server disappear. The adapter
                // itself is only changed inside updateUI.
                recipientList.clear();
                for (Participant participant : myConversation.getConversation().getRecipients()) {
                    recipientList.add(participant);
                }
                updateUI(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        // The adapter holds its own list, so it is cleared and refilled from the
                        // set before the ListView is notified.
                        recipientAdapter.clear();
                        recipientAdapter.addAll(recipientList);
                        recipientAdapter.notifyDataSetChanged();
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void failure(SMError smError) {
                // On failure only the indicators are reset, the list keeps what it showed before,
                // and the error goes to onError.
                updateUI(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        loadingView.setVisibility(View.GONE);
                    }
                });
                onError(smError);
            }
        });
    }
}
