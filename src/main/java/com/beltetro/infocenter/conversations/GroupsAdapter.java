/*
 * Builds one row per group for choosing message recipients, with three toggle buttons that cover
 * registered parents and students together, parents only, and students only. Each button starts
 * checked when every participant in its set is already in the shared participants set. A click
 * reports the whole set to the ParticipantSelectionListener, as selected or removed depending on
 * the button's checked state. A separate selection button asks for the group's detail through
 * groupDetailSelected, and rapid repeat taps on it are dropped. One RecipientSelectionViewModel is
 * shared by all rows and is given each row's group as that row is drawn.
 */
package com.beltetro.infocenter.conversations;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.ConversationGroupListItemBinding;
import com.beltetro.infocenter.ui.GroupRecipientButton;
import com.beltetro.infocenter.ui.SMFontAwesomeButton;
import com.beltetro.infocenterservices.webapi.models.contacts.Role;
import com.beltetro.timservices.webapi.model.group.Group;
import com.beltetro.timservices.webapi.model.tim.Participant;

import java.util.List;
import java.util.Set;

/**
 * Adapter class for List of Groups that calls ParticipantSelectionListener when a recipient is selected or deselected
 */
public class GroupsAdapter extends ArrayAdapter<Group> {

    public static final String TAG = GroupsAdapter.class.getName();
    /**
     * Taps on any row's selection button that come sooner than this many milliseconds after the
     * previous one are ignored. The click time in mLastClickTime is shared across all rows.
     */
    private static final long MIN_DELAY_MS = 500;
    private ParticipantSelectionListener groupSelectionListener;
    /**
     * Current selection passed in by the caller. It is read on each getView to decide which
     * buttons start checked, and is not changed here.
     */
    private Set<Participant> participants;
    private RecipientSelectionViewModel recipientSelectionViewModel;
    private long mLastClickTime;

    public GroupsAdapter(Context context, int resource, List<Group> groupList, ParticipantSelectionListener groupSelectionListener, Set<Participant> participants, RecipientSelectionViewModel recipientSelectionViewModel) {
        super(context, resource, groupList);
        this.groupSelectionListener = groupSelectionListener;
        this.participants = participants;
        this.recipientSelectionViewModel = recipientSelectionViewModel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Group group = getItem(position);

        ConversationGroupListItemBinding binding;

        // A new row is inflated and then stores its binding as the tag. A recycled row gets its
        // binding back from that tag.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.conversation_group_list_item, parent, false);
            convertView = binding.getRoot();
        } else {
            binding = (ConversationGroupListItemBinding) convertView.getTag();
        }

        convertView.setTag(binding);

        binding.setGroup(group);

        binding.setViewModel(recipientSelectionViewModel);
        // The view model is a single object for every row, so after a full pass it holds the group
        // of the last row drawn.
        recipientSelectionViewModel.setGroup(group);

        SMFontAwesomeButton groupSelectionButton = convertView.findViewById(R.id.selection);
        groupSelectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long lastClickTime = mLastClickTime;
                long now = System.currentTimeMillis();
                mLastClickTime = now;
                if (now - lastClickTime < MIN_DELAY_MS) {
                    // Too fast! Ignore
                    Log.d(TAG, "onClick Clicked too quickly: ignored");
                    return;
                }
                groupSelectionListener.groupDetailSelected(group);
            }
        });

        final Set<Participant> allRegisteredRecipientList = group.getRegisteredParentStudents();

        // Hidden for groups with no registered parents or students.
        if (allRegisteredRecipientList.isEmpty()) {
            groupSelectionButton.setVisibility(View.GONE);
        } else {
            groupSelectionButton.setVisibility(View.VISIBLE);
        }

        final GroupRecipientButton parentStudent = convertView.findViewById(R.id.all);
        boolean allParentsStudentsSelected = false;
        // containsAll is true for an empty set, so the size check keeps empty groups from showing
        // as all selected. Example: the set {A, B} against participants {A, B, C} is checked,
        // while {A, B} against {A} is not.
        if (participants.containsAll(allRegisteredRecipientList) && allRegisteredRecipientList.size() > 0) {
            allParentsStudentsSelected = true;
        }
        parentStudent.setChecked(allParentsStudentsSelected);

        parentStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the checked state at click time: checked sends the whole set as selected,
                // unchecked sends it as removed.
                if (parentStudent.isChecked()) {
                    groupSelectionListener.membersSelected(allRegisteredRecipientList);
                } else {
                    groupSelectionListener.membersRemoved(allRegisteredRecipientList);
                }
            }
        });
        parentStudent.setParticipantList(allRegisteredRecipientList);


        // Same rule for parents only: checked when every registered parent is already selected and
        // the set is not empty.
        final Set<Participant> allRegisteredParentsList = group.getRegisteredRecipients(Role.PARENT);
        final GroupRecipientButton parentButton = convertView.findViewById(R.id.all_parent);
        boolean allParentsSelected = false;
        if (participants.containsAll(allRegisteredParentsList) && allRegisteredParentsList.size() > 0) {
            allParentsSelected = true;
        }
        parentButton.setChecked(allParentsSelected);

        parentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentButton.isChecked()) {
                    groupSelectionListener.membersSelected(allRegisteredParentsList);
                } else {
                    groupSelectionListener.membersRemoved(allRegisteredParentsList);
                }
            }
        });
        parentButton.setParticipantList(allRegisteredParentsList);


        // Students only, with the same checked rule and click handling as above.
        final Set<Participant> allRegisteredStudentsList = group.getRegisteredRecipients(Role.STUDENT);
        final GroupRecipientButton student = convertView.findViewById(R.id.all_students);
        boolean allRecipientsSelected = false;
        if (participants.containsAll(allRegisteredStudentsList) && allRegisteredStudentsList.size() > 0) {
            allRecipientsSelected = true;
        }
        student.setChecked(allRecipientsSelected);

        student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (student.isChecked()) {
                    groupSelectionListener.membersSelected(allRegisteredStudentsList);
                } else {
                    groupSelectionListener.membersRemoved(allRegisteredStudentsList);
                }
            }
        });

        student.setParticipantList(allRegisteredStudentsList);
        return convertView;
    }


}
