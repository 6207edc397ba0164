/*
 * Holds the state of the refine screen: the chosen group, the conversation's participant set, and
 * the group's student and parent recipients split by role. The setters send no change notices, so
 * values must be set before the view binds to them. The participant set is the same object the
 * caller passes in, so changes made through it reach the caller.
 */
package com.beltetro.infocenter.conversations;

import androidx.databinding.Bindable;

import com.beltetro.smcommon.viewmodel.ViewModel;
import com.beltetro.timservices.webapi.model.group.Group;
import com.beltetro.timservices.webapi.model.tim.Participant;

import java.util.Set;

public class RecipientTabViewModel extends ViewModel {

    public static final String TAG = RecipientTabViewModel.class.getCanonicalName();

    private Group group;
    private Set<Participant> participantSet;
    private Set<Participant> studentRecipients;
    private Set<Participant> parentRecipients;

    @Bindable
    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    @Bindable
    public Set<Participant> getParticipantSet() {
        return participantSet;
    }

    public void setParticipantSet(Set<Participant> participantSet) {
        this.participantSet = participantSet;
    }

    @Bindable
    public Set<Participant> getStudentRecipients() {
        return studentRecipients;
    }

    public void setStudentRecipients(Set<Participant> studentRecipients) {
        this.studentRecipients = studentRecipients;
    }

    public Set<Participant> getParentRecipients() {
        return parentRecipients;
    }

    public void setParentRecipients(Set<Participant> parentRecipients) {
        this.parentRecipients = parentRecipients;
    }

    @Bindable
    public boolean isStudentsRecipientListEmpty(){
        // Requires setStudentRecipients to have been called first.
        return studentRecipients.isEmpty();
    }

    @Bindable
    public boolean isParentsRecipientListEmpty(){
        // Requires setParentRecipients to have been called first.
        return parentRecipients.isEmpty();
    }

    @Bindable
    public boolean isRecipientListEmpty(){
        // True when at least one of the two sets is empty, not only when both are; for example,
        // three parents and no students give true.
        return isStudentsRecipientListEmpty() || isParentsRecipientListEmpty();
    }

}
