/*
 * Runs the first step of a new conversation, where the user picks recipients from groups or from a
 * searchable list of people and sees them as chips. The host activity must be a
 * NewConversationActivity, because the methods read and change one participant set through its
 * conversation. The view model must be set before the view is created. The group adapter, the
 * search adapter and the refine screen are all given that same set and report changes through the
 * selection listener methods, which update the set and then refresh chips, adapters and the next
 * menu item.
 */
package com.beltetro.infocenter.conversations;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.BaseFragmentActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.RecipientSelectionBinding;
import com.beltetro.infocenter.ui.RecipientView;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.timservices.GroupsManager;
import com.beltetro.timservices.webapi.model.group.Group;
import com.beltetro.timservices.webapi.model.tim.Participant;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Serves as the selection listener for its own adapters and for the refine screen it opens, and as
 * the chip listener of the recipient view.
 */
public class RecipientSelectionFragment extends BaseFragment implements ParticipantSelectionListener, RecipientView.ReceiptListener {

    private GroupsAdapter groupsAdapter;
    private RecipientSelectionAdapter recipientAdapter;
    private RecipientView toGroup;
    private CheckBox hideRecipient;
    private ListView groupListView;
    private RecyclerView searchList;
    private Button createGroupButton;
    /**
     * Supplies the group list. It must be set through setRecipientSelectionViewModel before
     * onCreateView, which binds it and reads its groups.
     */
    private RecipientSelectionViewModel recipientSelectionViewModel;
    private Tooltip.Builder builder;
    private Tooltip.TooltipView tooltipView;
    private SMColorizedCircle hint;
    private SearchManager searchManager;
    private SearchView searchView;
    /**
     * Both menu items stay null until onCreateOptionsMenu runs, so code that can run earlier
     * checks them before use.
     */
    private MenuItem itemNext;
    private MenuItem itemSearchView;
    private LinearLayout layout;
    private LinearLayout searchListView;
    private LinearLayout baseView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        RecipientSelectionBinding recipientSelectionBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.recipient_selection, container, false);
        // Binding the view model here lets the layout read its bindable values, such as whether
        // the group list is empty.
        recipientSelectionBinding.setViewModel(recipientSelectionViewModel);
        layout = (LinearLayout) recipientSelectionBinding.getRoot();
        setTitle(R.string.new_message);
        createGroupButton = layout.findViewById(R.id.create_group_button);
        // initialize looks up every child view in layout, so it can only run once layout holds the
        // inflated root.
        initialize();

        return layout;

    }

    public void setRecipientSelectionViewModel(RecipientSelectionViewModel recipientSelectionViewModel) {
        this.recipientSelectionViewModel = recipientSelectionViewModel;
    }

    private void initialize() {

        toGroup = layout.findViewById(R.id.to_group_list);
        toGroup.setReceiptListener(receiptListener);
        // The chip view's text field cannot take focus here; people are added through the lists,
        // not by typing.
        toGroup.setEditTextIsFocusable(false);
        baseView = layout.findViewById(R.id.baseView);
        searchListView = layout.findViewById(R.id.searchView);
        toGroup.setReceiptListener(this);
        hideRecipient = layout.findViewById(R.id.hide_recipient);
        hint = layout.findViewById(R.id.hint);
        hint.setText("?", 3);
        hideRecipient.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ((NewConversationActivity) getActivity()).getConversation().setHideRecipients(b);
            }
        });

        // The box is checked only after its listener is attached, so if it starts unchecked the
        // change reaches the conversation and recipients are hidden by default.
        hideRecipient.setChecked(true);
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new tooltip is built on each tap, anchored below the checkbox, with its width
                // capped at the chip view's measured width so it never grows wider than that row.
                builder = new Tooltip.Builder(101).anchor(hideRecipient, Tooltip.Gravity.BOTTOM).closePolicy(new Tooltip.ClosePolicy().insidePolicy(true, false).outsidePolicy(true, false), 0).showDelay(300).text(getString(R.string.hide_recipient_detail)).maxWidth(toGroup.getMeasuredWidth())
                        .withArrow(true).withStyleId(R.style.ToolTipLayoutDefaultStyle).withOverlay(true).typeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf")).floatingAnimation(Tooltip.AnimationBuilder.DEFAULT);
                builder.build();
                tooltipView = Tooltip.make(getActivity(), builder);
                tooltipView.show();

            }
        });
        createGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the group-load broadcast in this process and then closes the whole
                // new-message screen.
                Intent intent = new Intent(GroupsManager.GROUP_LOAD);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                getActivity().finish();

            }
        });

        groupListView = layout.findViewById(R.id.group_list);
        // The adapter gets the conversation's own participant set, so the checkmarks it shows
        // follow the current selection.
        groupsAdapter = new GroupsAdapter(getActivity(), R.layout.conversation_group_list_item, recipientSelectionViewModel.getGroupList(), this, ((NewConversationActivity) getActivity()).getConversation().getParticipants(), recipientSelectionViewModel);

        groupListView.setAdapter(groupsAdapter);
        groupsAdapter.notifyDataSetChanged();
        // Without this call onCreateOptionsMenu would not run, and the next and search items would
        // never appear.
        setHasOptionsMenu(true);

        groupListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the group list collapses the chips and drops focus from their text
                // field.
                toGroup.collapse();
                toGroup.getEditText().clearFocus();
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles taps.
                return false;
            }
        });

        groupListView.setEmptyView(layout.findViewById(R.id.group_empty_view));

        // A hash set first drops people who belong to more than one group.
        Set<Participant> participantSet = new HashSet<>();

        for (Group group : recipientSelectionViewModel.getGroupList()) {
            participantSet.addAll(group.getRegisteredParentStudents());
        }

        // The tree set sorts the people for the search list; entries the comparator ranks equal
        // are kept only once, because TreeSet treats a zero comparison as a duplicate.
        SortedSet<Participant> recipientSet = new TreeSet<Participant>(new SortByDisplayName());
        recipientSet.addAll(participantSet);

        searchList = layout.findViewById(R.id.list);
        recipientAdapter = new RecipientSelectionAdapter(getContext(), R.layout.recipient_item_selection, recipientSet, this, ((NewConversationActivity) getActivity()).getConversation().getParticipants());
        searchList.setAdapter(recipientAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        manager.setOrientation(RecyclerView.VERTICAL);
        searchList.setLayoutManager(manager);
        // The list's size does not change with its content, so the layout can skip remeasuring on
        // updates.
        searchList.setHasFixedSize(true);

        // These items exist here only if the menu was created earlier; they are hidden when there
        // are no groups to pick from.
        if(itemNext != null && itemSearchView != null){
            itemNext.setVisible(!recipientSelectionViewModel.isGroupListEmpty());
            itemSearchView.setVisible(!recipientSelectionViewModel.isGroupListEmpty());
        }

        //shows empty view when there are no groups in the list
        groupListView.setEmptyView(layout.findViewById(R.id.group_empty_view));

    }

    /**
     * Chip listener that takes the deleted chip's recipient out of the participants and redraws
     * the group list.
     */
    private RecipientView.ReceiptListener receiptListener = new RecipientView.ReceiptListener() {
        @Override
        public void onChipDeleted(RecipientView.RecipientToken recipientToken) {
            //Removes the deleted member from the participant list.
            Participant participant = (Participant) recipientToken.getRecipient();
            ((NewConversationActivity) getActivity()).getConversation().getParticipants().remove(participant);
            groupsAdapter.notifyDataSetChanged();
        }

        @Override
        public void onChipAdded(RecipientView.RecipientToken recipientToken) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence) {

        }
    };

    /**
     * Adds the given members to the participants and rebuilds the recipient chips.
     */
    @Override
    public void membersSelected(Set<Participant> members) {
        ((NewConversationActivity) getActivity()).getConversation().getParticipants().addAll(members);
        // Adding a whole group can add many people, so all chips are rebuilt from the set rather
        // than added one by one.
        toGroup.collapse();
        updateToGroup();
    }

    /**
     * Removes the given members from the participants and rebuilds the recipient chips.
     */
    @Override
    public void membersRemoved(Set<Participant> members) {
        ((NewConversationActivity) getActivity()).getConversation().getParticipants().removeAll(members);
        toGroup.collapse();
        updateToGroup();
    }

    /**
     * Adds a single member to the participants and shows it as a chip.
     */
    @Override
    public void memberSelected(Participant member) {
        ((NewConversationActivity) getActivity()).getConversation().getParticipants().add(member);
        // A single person gets one new chip, so the other chips stay as they are.
        toGroup.addReceipt(member);
        updateUIState();

    }

    /**
     * Removes a single member from the participants and its chip.
     */
    @Override
    public void memberRemoved(Participant member) {
        ((NewConversationActivity) getActivity()).getConversation().getParticipants().remove(member);
        toGroup.removeChipBy(member);
        updateUIState();
    }

    /**
     * func groupDetailSelected() gets called when any group is selected. From the selected group we get information about guardian and contact and segragate it through different fragments.
     */

    @Override
    public void groupDetailSelected(Group group) {
        // The refine screen receives the same participant set and this fragment as its listener,
        // so picks made there change the conversation directly and come back through the member
        // methods.
        RecipientTabViewModel recipientTabViewModel = new RecipientTabViewModel();
        recipientTabViewModel.setGroup(group);
        recipientTabViewModel.setParticipantSet(((NewConversationActivity) getActivity()).getConversation().getParticipants());

        RecipientTabFragement recipientTabFragement = new RecipientTabFragement();
        recipientTabFragement.setRecipientTabViewModel(recipientTabViewModel);
        recipientTabFragement.setGroupSelectionListener(this);
        navigation.onFragmentChanged(recipientTabFragement, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on resume makes the chips match selections made while another screen, such as
        // the refine screen, was showing.
        updateToGroup();
    }

    /**
     * Rebuilds the recipient chips from the conversation's participants and refreshes the UI state.
     */
    private void updateToGroup() {
        // Clearing first keeps the chips free of duplicates and drops chips for people no longer
        // in the set.
        toGroup.clearAllChips();
        for (Participant participant : ((NewConversationActivity) getActivity()).getConversation().getParticipants()) {
            toGroup.addReceipt(participant);
        }

        updateUIState();
    }

    /**
     * Refreshes the adapters and enables the next item only when participants are selected.
     */
    private void updateUIState() {
        Set<Participant> participants = ((NewConversationActivity) getActivity()).getConversation().getParticipants();
        groupsAdapter.notifyDataSetChanged();
        if(recipientAdapter != null){
            recipientAdapter.notifyDataSetChanged();
        }
        if (itemNext != null) {
            // With no participants the next item is disabled, for example after the last chip is
            // removed.
            itemNext.setEnabled(!participants.isEmpty());
        }
    }

    /**
     * Sets up the next item and the search view of the menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.next_search, menu);
        itemNext = menu.findItem(R.id.next_menu_item);
        itemSearchView = menu.findItem(R.id.menuSearch);
        // Both items are shown when the menu is built, even though initialize hides them when the
        // group list is empty.
        itemNext.setVisible(true);
        itemSearchView.setVisible(true);
        if (itemNext != null) {
            itemNext.setEnabled(!((NewConversationActivity) getActivity()).getConversation().getParticipants().isEmpty());
        }

        searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) MenuItemCompat.getActionView(itemSearchView);
        // Lets the expanded search field fill the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        AutoCompleteTextView searchTextView = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        // Sets the search field's cursor drawable through a private TextView field. If the lookup
        // or write throws, the error is only logged and the default cursor stays.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.cursor);
        } catch (Exception e) {
            Log.e(this.getClass().getCanonicalName(), e.getLocalizedMessage());
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting does nothing extra, because results already follow each keystroke.
                return true;
            }

            @Override
            public boolean onQueryTextChange(final String query) {
                // Each change in the query filters the people list at once; an empty query goes to
                // the filter the same way.
                recipientAdapter.getFilter().filter(query);
                return true;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the search shows the people list in place of the group view.
                toggleBaseView(false);
            }
        });
        // The system back key collapses the search item without calling onBackPressed.
        itemSearchView.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the item returns to the group view, which also covers the system back
                // key.
                toggleBaseView(true);
                return true;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Switches between the base view and the search list.
     */

    private void toggleBaseView(boolean state) {
        ActionBar actionBar = ((BaseFragmentActivity) getActivity()).getSupportActionBar();

        if (state) {
            // In the base view the navigation icon is a close button that cancels the whole
            // activity.
            actionBar.setHomeAsUpIndicator(R.drawable.btn_close);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();
                }
            });
            setTitle(R.string.new_message);
            baseView.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
            itemNext.setVisible(true);
            searchView.setIconifiedByDefault(true);
            // Redraws the chips so people picked in the search list show up in the base view.
            updateToGroup();
        } else {
            // A value of 0 makes the action bar use the theme's default up indicator while
            // searching.
            actionBar.setHomeAsUpIndicator(0);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigation while searching leaves the search and returns to the base view
                    // instead of closing the activity.
                    toggleBaseView(true);
                    searchView.onActionViewCollapsed();
                }
            });
            setTitle(R.string.search_title);
            baseView.setVisibility(View.GONE);
            searchListView.setVisibility(View.VISIBLE);
            // The next item is hidden during the search and shown again on return.
            itemNext.setVisible(false);
            searchView.setIconifiedByDefault(false);

        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (itemNext != null) {
            // Checked again each time the menu is prepared, so the next item follows participant
            // changes that happened in the meantime.
            itemNext.setEnabled(!((NewConversationActivity) getActivity()).getConversation().getParticipants().isEmpty());
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.next_menu_item) {
            AddMessageFragment addMessageFragment = new AddMessageFragment();
            // The next step opens the message screen and is added to the back stack.
            navigation.onFragmentChanged(addMessageFragment, true);
        }
        // The super result is returned even when the next item was handled here.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Closes the search view if it is open, otherwise falls back to the default back handling.
     */

    @Override
    public boolean onBackPressed() {

        // While the search is expanded, back clears the query without submitting it and collapses
        // the field, consuming the key. This needs the menu to have been created, since that is
        // where searchView is set.
        if (!searchView.isIconified()) {
            searchView.setQuery("", false);
            searchView.setIconified(true);
            return true;
        } else
            return super.onBackPressed();
    }

    @Override
    public void onChipDeleted(RecipientView.RecipientToken recipientToken) {

        ((NewConversationActivity) getActivity()).getConversation().getParticipants().remove(recipientToken.getRecipient());
        // The deleted chip's recipient is removed both from the participant set and from the chip
        // view before the adapters refresh.
        toGroup.removeChipBy(recipientToken.getRecipient());
        updateUIState();

    }

    @Override
    public void onChipAdded(RecipientView.RecipientToken recipientToken) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence) {

    }

}
