/*
 * Callbacks a recipient picker receives when single participants or whole sets are selected or
 * removed, and when a group's detail is requested. GroupsAdapter uses membersSelected,
 * membersRemoved and groupDetailSelected.
 */
package com.beltetro.infocenter.conversations;

import com.beltetro.timservices.webapi.model.group.Group;
import com.beltetro.timservices.webapi.model.tim.Participant;

import java.util.Set;

/**
 * Listener to handle recipient selections
 */
public interface ParticipantSelectionListener {
    void memberSelected(Participant participant);
    void membersSelected(Set<Participant> participants);

    void memberRemoved(Participant participant);

    void membersRemoved(Set<Participant> participants);

    void groupDetailSelected(Group group);

}
