/*
 * Holds a Group, a Member and the isAspGroup flag for binding a group member view. Setting the
 * group or the member notifies bound views through their property ids. The flag setter sends no
 * notification, so a change to the flag appears only when the binding reads its properties again.
 */
package com.beltetro.infocenter.groups;

import androidx.databinding.Bindable;

import com.beltetro.infocenter.BR;
import com.beltetro.smcommon.viewmodel.ViewModel;
import com.beltetro.timservices.webapi.model.group.Group;
import com.beltetro.timservices.webapi.model.group.Member;

public class GroupMemberViewModel extends ViewModel
{
    public static final String TAG = GroupMemberViewModel.class.getName();

    private Group group;
    private Member member;

    private boolean isAspGroup;

    /**
     * Leaves group and member null until their setters are called.
     */
    public GroupMemberViewModel()
    {

    }

    public GroupMemberViewModel(Group group)
    {
        this.group = group;
    }

    @Bindable
    public Group getGroup()
    {
        return this.group;
    }

    public void setGroup(final Group group)
    {
        this.group = group;
        // binding id of the "group" property
        notifyPropertyChanged(BR.group);
    }

    @Bindable
    public boolean isAspGroup()
    {
        return isAspGroup;
    }

    /**
     * No notifyPropertyChanged is sent here, unlike in setGroup and setMember.
     */
    public void setAspGroup(boolean aspGroup) {
        isAspGroup = aspGroup;
    }

    @Bindable
    public Member getMember()
    {
        return this.member;
    }

    public void setMember(final Member member)
    {
        this.member = member;
        // binding id of the "member" property
        notifyPropertyChanged(BR.member);
    }
}
