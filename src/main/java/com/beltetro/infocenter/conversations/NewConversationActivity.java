/*
 * Starts a new conversation by hosting a RecipientSelectionFragment in the container view, backed
 * by a view model loaded with the groups the user owns. It also keeps an empty Conversation that
 * other code can read through getConversation. The fragment gets this activity as its navigation
 * target. Back first pops any fragment back stack entries and reports RESULT_CANCELED only when
 * none are left.
 */
package com.beltetro.infocenter.conversations;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.beltetro.infocenter.BaseFragmentActivity;
import com.beltetro.infocenter.R;
import com.beltetro.timservices.GroupsManager;
import com.beltetro.timservices.webapi.model.group.Group;
import com.beltetro.timservices.webapi.model.tim.Conversation;

import java.util.List;

public class NewConversationActivity extends BaseFragmentActivity {
    public static final String CONVERSATION = "Conversation";
    public static final int NEW_CONVERSATION_ACTIVITY = 17715;
    private Conversation conversation;
    private List<Group> groupList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.another_activity_layout);

        // A fresh, empty conversation is made on each onCreate, so anything set on an earlier
        // instance is not kept across recreation.
        conversation = new Conversation();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        RecipientSelectionViewModel recipientSelectionViewModel = new RecipientSelectionViewModel();
        // Groups are read once here from GroupsManager, and this activity does not refresh the
        // view model later.
        groupList = GroupsManager.getInstance().getGroupsOwned();
        recipientSelectionViewModel.setGroupList(groupList);

        RecipientSelectionFragment fragment = new RecipientSelectionFragment();
        fragment.setRecipientSelectionViewModel(recipientSelectionViewModel);
        fragment.setNavigation(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

    }


    public Conversation getConversation() {
        return conversation;
    }

    /**
     * Catch back button to ensure that a RESULT_CANCELED is returned.
     */
    @Override
    public void onBackPressed() {
        // With fragments on the back stack, back returns to the previous step instead of closing
        // the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }
}
