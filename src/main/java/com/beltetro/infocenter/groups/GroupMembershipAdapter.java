/*
 * Renders one list row per Membership, binding the group, status and membership into a reused or
 * newly inflated row and wiring its status button. For approved memberships, the button becomes a
 * leave action that reports the membership to GroupMembershipChangeListener; it is hidden instead
 * for groups whose datasource is ROSTER. Other statuses show the button with no click handler.
 */
package com.beltetro.infocenter.groups;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.GroupsItemBinding;
import com.beltetro.infocenter.messages.PeopleRecyclerAdapter;
import com.beltetro.infocenterservices.webapi.models.contacts.Person;
import com.beltetro.timservices.webapi.model.configuration.Status;
import com.beltetro.timservices.webapi.model.group.Membership;

import java.util.ArrayList;
import java.util.List;

public class GroupMembershipAdapter extends ArrayAdapter<Membership>{

    private GroupMembershipChangeListener listener;

    public GroupMembershipAdapter(Activity context, int layoutResourceId, List<Membership> lstMembership, GroupMembershipChangeListener groupMembershipChangeListener) {
        super(context, layoutResourceId, lstMembership);
        listener = groupMembershipChangeListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupsItemBinding groupsItemBinding;
        final Membership membership = getItem(position);
        View view;
        // The binding is stored as the row's tag further down, so a recycled view gets its binding
        // back by cast instead of being inflated again.
        if (convertView == null) {
            groupsItemBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                    R.layout.groups_item, parent, false);
            view = groupsItemBinding.getRoot();
        } else {
            groupsItemBinding = (GroupsItemBinding) convertView.getTag();
            view = convertView;
        }
        groupsItemBinding.setGroup(membership.getGroup());
        // The raw status name is set first and then overwritten for approved memberships, so only
        // rows that are not approved show the enum name.
        groupsItemBinding.setStatus(membership.getStatus().name());
        groupsItemBinding.setMembership(membership);

        if (membership.getStatus().equals(Status.APPROVED)) {

            groupsItemBinding.setStatus(getContext().getResources().getString(R.string.leave_group));
            Button membership_status = view.findViewById(R.id.membership_status);
            //hide the leave button for roster groups
            membership_status.setVisibility(membership.getGroup().getDatasource().name().equals("ROSTER") ? View.GONE : View.VISIBLE);
            membership_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.leaveGroup(membership);
                }
            });
        } else {
            // Visibility and listener are reset because a recycled row may still carry the hidden
            // state or the leave handler of an approved row.
            Button membership_status = view.findViewById(R.id.membership_status);
            membership_status.setVisibility(View.VISIBLE);
            membership_status.setOnClickListener(null);
        }
        // Done on every call, so freshly inflated rows also carry their binding for the reuse path
        // above.
        view.setTag(groupsItemBinding);

        RecyclerView initialRecyclerView = (RecyclerView) view.findViewById(R.id.person_initial_list);
        // A new layout manager and adapter are created on every call, recycled rows included.
        initialRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        //TODO - remove dummy
        Person me = new Person("Alex", "Sample");
        List<Person> people = new ArrayList<>();
        people.add(me);
        PeopleRecyclerAdapter peopleRecyclerAdapter = new PeopleRecyclerAdapter(people);
        peopleRecyclerAdapter.setSmall(true);
        initialRecyclerView.setAdapter(peopleRecyclerAdapter);

        return view;
    }

    public interface GroupMembershipChangeListener {
        void leaveGroup(Membership membership);
    }
}
