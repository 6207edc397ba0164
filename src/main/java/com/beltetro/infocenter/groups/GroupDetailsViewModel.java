/*
 * Holds the text for a group detail screen in a GroupDetails object and exposes its heading, code
 * and name as bindable getters. The fragment saves GroupDetails as JSON and rebuilds the view
 * model from it, which is why the nested class has public fields and a no-argument constructor.
 */
package com.beltetro.infocenter.groups;

import androidx.databinding.Bindable;

import com.beltetro.smcommon.viewmodel.ViewModel;
import com.beltetro.timservices.webapi.model.group.Group;

public class GroupDetailsViewModel extends ViewModel
{
    public static final String TAG = GroupDetailsViewModel.class.getName();
    protected GroupDetails groupDetails;

    public GroupDetailsViewModel(final GroupDetails groupDetails)
    {
        this.groupDetails = groupDetails;
    }

    @Bindable
    public String getHeading()
    {
        // Each getter reads through groupDetails, so groupDetails must be non-null before the
        // layout binds.
        return groupDetails.groupHeading;
    }

    @Bindable
    public String getCode()
    {
        return groupDetails.groupCode;
    }

    @Bindable
    public String getGroupName() { return groupDetails.groupName; }

    public GroupDetails getGroupDetails()
    {
        return groupDetails;
    }

    public void setGroupDetails(final GroupDetails groupDetails)
    {
        // Replaces the data without calling notifyPropertyChanged, so bound views keep their old
        // values until they are bound again.
        this.groupDetails = groupDetails;
    }

    public static class GroupDetails
    {
        public String groupHeading;
        public String groupCode;
        public String groupName;
        public String groupText;

        public GroupDetails()
        {
            // For GSON
        }

        /**
         * The name is copied from the group once and is not kept in sync with later renames;
         * groupText is stored but has no getter here.
         */
        public GroupDetails(String groupDetailsHeading, String groupDetailsCode, String groupDetailsText, Group group)
        {
            this.groupHeading = groupDetailsHeading;
            this.groupCode = groupDetailsCode;
            groupText = groupDetailsText;
            groupName = group.getName();
        }
    }
}
