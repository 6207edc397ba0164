/*
 * Supplies list rows for Group items using the data-bound groups_item layout, keeping each row's
 * binding in the row's tag so it can be reused. With no recycled view, a new row is inflated; with
 * one, its binding is taken back from the tag. In both cases the current group is set on the
 * binding and the inner linearlayout view is hidden.
 */
package com.beltetro.infocenter.groups;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.GroupsItemBinding;
import com.beltetro.timservices.webapi.model.group.Group;

import java.util.List;

public class GroupAdapter extends ArrayAdapter<Group>
{
    /**
     * layoutResourceId is handed to ArrayAdapter, but getView inflates groups_item regardless of
     * its value.
     */
    public GroupAdapter(final Activity context, final int layoutResourceId, final List<Group> groupList)
    {
        super(context, layoutResourceId, groupList);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent)
    {
        View mRow = convertView;
        final Group group = getItem(position);

        GroupsItemBinding groupsItemBinding;
        if (convertView == null)
        {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            groupsItemBinding = DataBindingUtil.inflate(inflater, R.layout.groups_item, parent, false);
            mRow = groupsItemBinding.getRoot();
        }
        else
        {
            // This cast depends on the recycled view having been made by this method, which stores
            // its binding as the tag just below.
            groupsItemBinding = (GroupsItemBinding) convertView.getTag();
        }

        groupsItemBinding.setGroup(group);
        mRow.setTag(groupsItemBinding);

        final LinearLayout linearLayout = (LinearLayout) mRow.findViewById(R.id.linearlayout);
        // The layout is hidden on every call, so a recycled row never shows it.
        linearLayout.setVisibility(View.GONE);

        return mRow;
    }

}
