/*
 * Shows the role's candidate recipients in a list and keeps a caller-supplied set of selected
 * participants in step with the row checkboxes and a "select/un-select all" checkbox. setRole,
 * setParticipants and setParticipantSelectionListener must be called, and profiles filled through
 * addList or updateList, before onCreateView, which reads all of them. The same selected set is
 * handed to the adapter, so changes made here show up in its checkboxes. Each selection change is
 * written to that set and then forwarded to the outer listener.
 */
package com.beltetro.infocenter.conversations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.IListViewFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenterservices.webapi.models.contacts.Role;
import com.beltetro.smcommon.text.TitleCase;
import com.beltetro.timservices.webapi.model.group.Group;
import com.beltetro.timservices.webapi.model.tim.Participant;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This fragment is to do the selection/deselection of Recipients
 */
public class RecipientListFragment extends BaseFragment implements IListViewFragment<Participant> {

    private Role role;
    private ParticipantSelectionListener participantSelectionListener;
    private LinearLayout linearLayout;
    private Set<Participant> participants;
    private RecipientSelectionAdapter recipientAdapter;
    private RecyclerView recipientListView;
    private AppCompatCheckBox selectUnselect;
    /**
     * Every candidate for this role, registered or not. It is replaced wholesale by addList and
     * updateList.
     */
    private Set<Participant> profiles = new HashSet<>();
    /**
     * Reacts only to the user toggling select-all, because setSelectAllChecbox detaches it while
     * it sets the box itself.
     */
    private CompoundButton.OnCheckedChangeListener selectUnselectChangedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                // Unregistered profiles are never selected, and ones already in the set are
                // skipped, so the listener hears only new selections.
                for (Participant participant : profiles) {
                    if (participant.getProfile().isRegistered && !participants.contains(participant)) {
                        participants.add(participant);
                        participantSelectionListener.memberSelected(participant);
                    }
                }
            } else {
                // notifying the listener that all profiles of this list were removed
                participantSelectionListener.membersRemoved(profiles);
                // Selected entries are matched to this list's profiles by user id rather than by
                // equals. Removing through the iterator keeps the loop valid, since the standard
                // java.util sets throw ConcurrentModificationException when changed directly
                // during iteration.
                Iterator<Participant> iterator = participants.iterator();
                while (iterator.hasNext()) {
                    Participant selectedParticipant = iterator.next();
                    for (Participant participant : profiles) {
                        if (selectedParticipant.getProfile().getUserId() == participant.getProfile().getUserId()) {
                            iterator.remove();
                            // notifying the listener about the removed Recipient
                            participantSelectionListener.memberRemoved(participant);
                        }
                    }
                }
            }
            // Checkbox states come from the shared set, so every visible row is rebound.
            recipientAdapter.notifyDataSetChanged();
        }
    };

    public RecipientListFragment() {
    }

    public void setParticipantSelectionListener(ParticipantSelectionListener participantSelectionListener) {
        this.participantSelectionListener = participantSelectionListener;
    }

    public void setParticipants(Set<Participant> participants) {
        this.participants = participants;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    // Inflate the layout for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        linearLayout = (LinearLayout) inflater.inflate(R.layout.recipeint_selection_detail, container, false);
        ((TextView) linearLayout.findViewById(R.id.select_unselect)).
                setText(String.format(getResources().getString(R.string.select_unselect_all), TitleCase.toTitleCase(role.name())));
        FrameLayout frameLayout = linearLayout.findViewById(R.id.empty_view);
        ((TextView) frameLayout.findViewById(R.id.empty_text)).setText(String.format(getResources().getString(R.string.empty_recipient_text), role.name()));
        // initializing the list adapter
        SortedSet<Participant> sortedProfiles = new TreeSet<>(new SortByDisplayName());
        sortedProfiles.addAll(profiles);
        recipientAdapter = new RecipientSelectionAdapter(getContext(), R.layout.recipient_item_selection,
                sortedProfiles, new ParticipantSelectionListener() {
            @Override
            public void membersSelected(Set<Participant> participants) {
                // Bulk events are only forwarded; the shared set is not touched.
                participantSelectionListener.membersSelected(participants);
            }

            @Override
            public void membersRemoved(Set<Participant> participants) {
                participantSelectionListener.membersRemoved(participants);
            }

            @Override
            public void memberSelected(Participant participant) {
                RecipientListFragment.this.participants.add(participant);
                // updating 'Select/Un-select all' checkbox
                setSelectAllChecbox();
                // passing the selected Recipient on to the listener
                participantSelectionListener.memberSelected(participant);
            }

            @Override
            public void memberRemoved(Participant participant) {
                RecipientListFragment.this.participants.remove(participant);
                // updating 'Select/Un-select all' checkbox
                setSelectAllChecbox();
                // passing the removed Recipient on to the listener
                participantSelectionListener.memberRemoved(participant);
            }

            @Override
            public void groupDetailSelected(Group group) {
            }
        }, participants);
        selectUnselect = linearLayout.findViewById(R.id.selected);
        // updating 'Select/Un-select all' checkbox
        setSelectAllChecbox();
        // listener for checking the check box
        selectUnselect.setOnCheckedChangeListener(selectUnselectChangedListener);
        // initializing recycler view
        recipientListView = linearLayout.findViewById(R.id.list);
        LinearLayoutManager recipientLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recipientLayout.setOrientation(RecyclerView.VERTICAL);
        recipientListView.setLayoutManager(recipientLayout);
        recipientListView.setHasFixedSize(true);
        recipientListView.setAdapter(recipientAdapter);
        return linearLayout;
    }

    /**
     * setting the Select all check box
     */
    protected void setSelectAllChecbox() {
        // The listener is detached so that setChecked does not run the select-all logic and change
        // the selection as a side effect. It is reattached at the end. Needs selectUnselect, which
        // onCreateView assigns.
        selectUnselect.setOnCheckedChangeListener(null);
        if (participants.size() == 0) {
            selectUnselect.setChecked(false);
        } else {
            // The box is checked only if every registered profile is selected. For example, with A
            // and B registered and C not, a selection of {A} leaves it unchecked and {A, B} checks
            // it. If no profile is registered but the selection is not empty, it stays checked.
            boolean allSelect = true;
            for (Participant participant : profiles) {
                if (!participant.getProfile().isRegistered)
                    continue;
                if (!participants.contains(participant)) {
                    allSelect = false;
                    break;
                }
            }
            selectUnselect.setChecked(allSelect);
        }
        selectUnselect.setOnCheckedChangeListener(selectUnselectChangedListener);
    }

    @Override
    public void addItem(Participant item) {
        this.participants.add(item);
        // Reports the insert at the last index of the selected set.
        recipientAdapter.notifyItemInserted(participants.size() - 1);
    }

    @Override
    public void removeItem(Participant item) {
        this.participants.remove(item);
        recipientAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateList(List<Participant> list) {
        // Replaces the candidates and re-syncs select-all against the current selection before
        // that selection is changed below.
        this.profiles = new HashSet<>(list);
        //updating 'Select/Un-select all' checkbox
        setSelectAllChecbox();
        if (recipientAdapter != null) {
            // Once the view exists, the selection is replaced by the whole list, so every listed
            // participant becomes selected. The adapter is not told to refresh here.
            participants.clear();
            participants.addAll(list);
        }

    }

    @Override
    public void addList(List<Participant> list) {
        // Only swaps the candidates. Nothing is redrawn, and the new list is used by select-all
        // and by the next onCreateView.
        this.profiles = new HashSet<>(list);
    }

}
