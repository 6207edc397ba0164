/*
 * Shows the members of one group in two RecyclerViews: registered members, and, for groups without
 * an access code, unregistered members, each backed by a GroupMembersAdapter over a list this
 * fragment owns. The group comes from a GroupMemberViewModel that is either handed in through
 * setGroupMembersViewModel before the view is built or rebuilt from the Gson JSON saved in
 * onSaveInstanceState. While resumed, the fragment listens to GroupsManager. A swipe refresh asks
 * the manager to reload, and groupsUpdated then swaps in the group's current copy, refills both
 * lists in place and reapplies visibility. The details menu and the remove icons are only offered
 * for groups with an access code.
 */
package com.beltetro.infocenter.groups;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.GroupMembersListLayoutBinding;
import com.beltetro.infocenterservices.webapi.models.contacts.Profile;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.GroupsManager;
import com.beltetro.timservices.webapi.model.group.Group;
import com.beltetro.timservices.webapi.model.group.Member;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

/**
 * Fragment to display the list of users of particular group
 */
public class GroupMembersFragment extends BaseFragment implements GroupsManager.GroupsUpdateListener {

    public static final String TAG = GroupMembersFragment.class.getName();
    /**
     * Set in onCreateView from whether the group lacks an access code; setMemberLists,
     * setLayoutVisibility and setMembersListHeader all branch on it.
     */
    private boolean isAspGroup;
    private static final String GROUP_KEY = "Group_Key";
    private RelativeLayout layoutUnregisteredUser;
    private RelativeLayout layoutMembersList;
    private LinearLayout linearLayout;
    /**
     * Both lists are handed by reference to the adapters, so they are only ever cleared and
     * refilled, never reassigned; assigning a new list would leave the adapters showing the old
     * one.
     */
    private List<Member> members = new ArrayList<>();
    private List<Member> unregisteredMembers = new ArrayList<>();
    private RecyclerView membersRecyclerView, unregisteredMembersRecyclerView;
    private GroupMembersAdapter membersAdapter, unregisteredMembersAdapter;
    private TextView tvMembersListHeader, tvUnregMembersListHeader;
    private GroupMemberViewModel groupMemberViewModel;
    private MenuItem detailsButton;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Must be called before onCreateView unless the fragment is being restored from saved state,
     * because onCreateView reads the group from this view model straight away.
     */
    public void setGroupMembersViewModel(GroupMemberViewModel groupMemberViewModel) {
        this.groupMemberViewModel = groupMemberViewModel;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The group is stored as JSON under a key prefixed with the class name, the same key
        // onCreateView reads back.
        outState.putString(TAG + "-" + GROUP_KEY, new Gson().toJson(groupMemberViewModel.getGroup()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view model set by the caller takes priority; the saved JSON is used only when none was
        // set, as when the system recreates the fragment.
        if (groupMemberViewModel == null && savedInstanceState != null) {
            Group group = new Gson().fromJson(savedInstanceState.getString(TAG + "-" + GROUP_KEY), Group.class);
            groupMemberViewModel = new GroupMemberViewModel(group);
        }

        GroupMembersListLayoutBinding layoutBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.group_members_list_layout, container, false);
        layoutBinding.setViewModel(groupMemberViewModel);
        linearLayout = (LinearLayout) layoutBinding.getRoot();
        layoutUnregisteredUser = (RelativeLayout) linearLayout.findViewById(R.id.unregistered_users_layout);
        tvMembersListHeader = (TextView) linearLayout.findViewById(R.id.registered_users_list_header);
        tvUnregMembersListHeader = (TextView) linearLayout.findViewById(R.id.unregistered_users_list_header);
        swipeRefreshLayout = linearLayout.findViewById(R.id.swipe_refresh);

        isAspGroup = groupMemberViewModel.getGroup().getAccessCode() == null;
        groupMemberViewModel.setAspGroup(isAspGroup);// indicating whether the group is asp or not in view model

        // The lists are filled before initialize, because its setLayoutVisibility call reads their
        // sizes to choose between the lists and the empty view.
        setMemberLists(isAspGroup);

        setTitle(groupMemberViewModel.getGroup().getName());
        // initialize relies on linearLayout, the headers, layoutUnregisteredUser and
        // swipeRefreshLayout already being looked up above.
        initialize();



        if (isAspGroup) {
            // Disabled menu for ASP group
            setHasOptionsMenu(false);

        } else {
            setHasOptionsMenu(true);
        }
        return linearLayout;
    }

    /**
     * For groups without an access code, the group already splits people into registered and
     * unregistered. Otherwise every person goes into the main list and unregisteredMembers is left
     * as it was, which is empty unless something filled it earlier.
     */
    private void setMemberLists(boolean isAspGroup) {

        if (isAspGroup) {

            members.clear();
            members.addAll(groupMemberViewModel.getGroup().getRegisteredMembers());
            unregisteredMembers.clear();
            unregisteredMembers.addAll(groupMemberViewModel.getGroup().getUnregisteredMembers());
        } else {

            members.clear();
            members.addAll(groupMemberViewModel.getGroup().getPeople());
        }
    }

    /**
     * hide members list if an ASP group has only unregistered members
     */
    public void setMembersListHeader() {
        // Made visible first so an earlier hide is undone once registered members appear. For
        // example, an ASP group with 0 registered and 2 unregistered members hides the whole
        // registered section. layoutMembersList is assigned in initialize, so this must run after
        // the view is built.
        layoutMembersList.setVisibility(View.VISIBLE);
        if (isAspGroup) {
            if (members.size() == 0 && unregisteredMembers.size() > 0) {
                layoutMembersList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes the registered count into the header, for example 3 formatted into num_group_members.
     * It then shows the unregistered section only for groups without an access code that have
     * unregistered members. It shows either the registered list with its header or the empty view,
     * depending on whether the registered list is empty.
     */
    public void setLayoutVisibility() {
        String num_members = getResources().getString(R.string.num_group_members);
        tvMembersListHeader.setText(String.format(num_members, members.size()));
        LinearLayout emptyView = linearLayout.findViewById(R.id.empty_view);
        TextView tvEmptyView = (TextView) linearLayout.findViewById(R.id.empty_text);

        // Each kind of group gets its own empty-view message resource.
        if (isAspGroup) {
            tvEmptyView.setText(getResources().getString(R.string.no_members_message));
            if (unregisteredMembers.size() > 0) {
                layoutUnregisteredUser.setVisibility(View.VISIBLE);
            } else {
                layoutUnregisteredUser.setVisibility(View.GONE);
            }


        } else {
            tvEmptyView.setText(getResources().getString(R.string.no_members_message_share_code));
            layoutUnregisteredUser.setVisibility(View.GONE);
        }

        if (members.size() > 0) {
            membersRecyclerView.setVisibility(View.VISIBLE);
            tvMembersListHeader.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

        } else {
            membersRecyclerView.setVisibility(View.GONE);
            tvMembersListHeader.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

        }
    }

    private void initialize() {
        layoutMembersList = (RelativeLayout) linearLayout.findViewById(R.id.members_list_layout);

        // The remove callback first asks for confirmation; only the Yes button calls
        // GroupsManager.removeGroupMember, and the No button just closes the dialog.
        membersAdapter = new GroupMembersAdapter(getActivity(), groupMemberViewModel, members, groupMemberViewModel.getGroup(), new GroupMembersAdapter.RemoveGroupMemberListener() {
            @Override
            public void onRemoveGroupMemberClicked(View view, final Group group, final Profile profile) {

                String alertMessage = String.format(getContext().getString(R.string.this_will_remove_user_from_group_are_you_sure), profile.getFullName(), group.getName());
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
                alertDialogBuilder.setTitle(getContext().getResources().getString(R.string.remove_user_from_group));
                alertDialogBuilder.setMessage(alertMessage);
                alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        GroupsManager.getInstance().removeGroupMember(group.getId(), profile.getUserId(), new SMCallback<Void>() {
                            @Override
                            public void success(Void result, Callback callback) {
                                // Success only redraws from the current list; the list's contents
                                // change only when setMemberLists runs again, which groupsUpdated
                                // does.
                                membersAdapter.notifyDataSetChanged();

                            }

                            @Override
                            public void failure(SMError error) {
                                GroupMembersFragment.this.onError(error);
                            }
                        });
                    }
                });
                alertDialogBuilder.setNegativeButton(R.string.no, null);
                alertDialogBuilder.show();
            }
        });

        membersRecyclerView = (RecyclerView) linearLayout.findViewById(R.id.registered_users_list);

        ImageView imageView = linearLayout.findViewById(R.id.empty_image);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.group_icon));

        membersRecyclerView.setAdapter(membersAdapter);
        membersRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Mirrors the callback above but redraws the unregistered adapter on success.
        unregisteredMembersAdapter = new GroupMembersAdapter(getActivity(), groupMemberViewModel, unregisteredMembers, groupMemberViewModel.getGroup(), new GroupMembersAdapter.RemoveGroupMemberListener() {
            @Override
            public void onRemoveGroupMemberClicked(View view, final Group group, final Profile profile) {

                String alertMessage = String.format(getContext().getString(R.string.this_will_remove_user_from_group_are_you_sure), profile.getFullName(), group.getName());
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
                alertDialogBuilder.setTitle(getContext().getResources().getString(R.string.remove_user_from_group));
                alertDialogBuilder.setMessage(alertMessage);
                alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        GroupsManager.getInstance().removeGroupMember(group.getId(), profile.getUserId(), new SMCallback<Void>() {
                            @Override
                            public void success(Void result, Callback callback) {
                                unregisteredMembersAdapter.notifyDataSetChanged();

                            }

                            @Override
                            public void failure(SMError error) {
                                GroupMembersFragment.this.onError(error);
                            }
                        });
                    }
                });
                alertDialogBuilder.setNegativeButton(R.string.no, null);
                alertDialogBuilder.show();
            }
        });
        unregisteredMembersRecyclerView = (RecyclerView) linearLayout.findViewById(R.id.unregistered_users_list);
        unregisteredMembersRecyclerView.setAdapter(unregisteredMembersAdapter);
        unregisteredMembersRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // A pull only asks GroupsManager to reload. The spinner is stopped in groupsUpdated or
        // showError, and these reach the fragment only while it is registered between onResume and
        // onPause.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GroupsManager.getInstance().refresh();
            }
        });
        setLayoutVisibility();

    }


    @Override
    public void onCreateOptionsMenu(final Menu menu1, final MenuInflater inflater) {

        // The menu is inflated only after onCreateView has called setHasOptionsMenu(true), that
        // is, for groups with an access code.
        inflater.inflate(R.menu.details_menu, menu1);

        super.onCreateOptionsMenu(menu1, inflater);

        detailsButton = menu1.findItem(R.id.details_menu_item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.details_menu_item) {
            GroupDetailFragment groupDetailFragment = new GroupDetailFragment();
            groupDetailFragment.setGroup(groupMemberViewModel.getGroup());
            // The detail screen gets the view model's current group, which groupsUpdated may have
            // replaced with a newer copy.
            navigation.onFragmentChanged(groupDetailFragment, true);
        }
        // Returning true reports every item as handled, not just the details item.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with removeListener in onPause, so manager updates reach this fragment only while
        // it is resumed.
        GroupsManager.getInstance().addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        GroupsManager.getInstance().removeListener(this);
    }

    @Override
    public void groupsUpdated() {

        updateUI(new Runnable() {
            @Override
            public void run() {
                if (groupMemberViewModel.getGroup() != null) {
                    // A refresh replaces the manager's groups with new copies (a removed member
                    // is dropped from the cached copy): follow this group's current copy.
                    try {
                        groupMemberViewModel.setGroup(GroupsManager.getInstance().getGroup(groupMemberViewModel.getGroup().getId()));
                    } catch (GroupsManager.GroupNotFoundException e) {
                        // Not an owned group: its last copy stays.
                    }
                    // The lists are refilled in place after the new copy is set, so the adapters,
                    // which hold these same lists, show the new members once notified.
                    setMemberLists(isAspGroup);
                    membersAdapter.notifyDataSetChanged();
                    unregisteredMembersAdapter.notifyDataSetChanged();
                    // The ASP hide rule, header count and empty view are applied again here.
                    setMembersListHeader();
                    setLayoutVisibility();
                }
                // Runs even when there is no group, so a pull to refresh does not stay spinning.
                swipeRefreshLayout.setRefreshing(false);

            }
        });
    }

    @Override
    public void showError(final SMError error) {
        updateUI(new Runnable() {
            @Override
            public void run() {
                // Stops the spinner before reporting, so a failed refresh does not leave it
                // running.
                swipeRefreshLayout.setRefreshing(false);
                onError(error);

            }
        });
    }
}
