/*
 * Holds the data behind the recipient selection screen: the list of groups to show, one group, and
 * contact and guardian counts, with flags derived from them. Each setter sends a property-change
 * notice for its own field, so bound views refresh when it changes.
 */
package com.beltetro.infocenter.conversations;

import androidx.databinding.Bindable;

import com.beltetro.infocenter.BR;
import com.beltetro.smcommon.viewmodel.ViewModel;
import com.beltetro.timservices.webapi.model.group.Group;

import java.util.List;

public class RecipientSelectionViewModel extends ViewModel {

    public static final String TAG = RecipientSelectionViewModel.class.getCanonicalName();

    private Group group;
    private List<Group> groupList;
    private int contactCount;
    private int guardianCount;

    @Bindable
    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
        notifyPropertyChanged(BR.group);
    }

    @Bindable
    public List<Group> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<Group> groupList) {
        this.groupList = groupList;
        notifyPropertyChanged(BR.groupList);
    }

    @Bindable
    public int getContactCount() {
        return contactCount;
    }

    public void setContactCount(int contactCount) {
        this.contactCount = contactCount;
        notifyPropertyChanged(BR.contactCount);
    }

    @Bindable
    public boolean isSingleContact() {
        // True only when exactly one contact is counted: 1 gives true, 0 or 2 give false.
        return contactCount == 1;
    }

    @Bindable
    public int getGuardianCount() {
        return guardianCount;
    }

    public void setGuardianCount(int guardianCount) {
        this.guardianCount = guardianCount;
        notifyPropertyChanged(BR.guardianCount);
    }

    @Bindable
    public boolean isSingleGuardian() {
        // True only when exactly one guardian is counted.
        return guardianCount == 1;
    }

    @Bindable
    public boolean isGroupListEmpty(){
        // setGroupList must have been called first, because a null group list cannot be checked
        // for emptiness.
        return groupList.isEmpty();
    }

}
