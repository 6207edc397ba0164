/*
 * Shows the user's group memberships as a list and lets the user leave a group. The adapter is
 * built from the memberships GroupsManager returns. After a leave, a refresh or a join, the list
 * is redrawn with notifyDataSetChanged rather than given a new list. Leaving goes from the
 * adapter's callback to a confirmation dialog, then to GroupsManager.leaveMembership. In the setup
 * flow, leaving the last group switches the container to SetupNoGroupsFragment. The fragment
 * listens to GroupsManager only between onResume and onPause, and groupsUpdated and showError both
 * stop the refresh spinner and the loading view.
 */
package com.beltetro.infocenter.groups;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.IListViewFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.setupWizard.SetupNoGroupsFragment;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.GroupsManager;
import com.beltetro.timservices.webapi.model.group.Membership;

import java.util.List;

import retrofit2.Callback;

public class GroupMembershipFragment extends BaseFragment implements GroupsManager.GroupsUpdateListener, IListViewFragment<Membership> {

    public static final String TAG = GroupMembershipFragment.class.getName();
    private LinearLayout linearLayout;
    private GroupMembershipAdapter membershipAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View loadingView;
    private ListView groupsListView;
    /**
     * Whether this screen was opened from the menu rather than from setup. It is read once in
     * onCreateView and later decides whether leaving the last group sends the user to the
     * no-groups setup screen.
     */
    private boolean isLaunchedFromMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        linearLayout = (LinearLayout) inflater.inflate(R.layout.swipe_referesh_layout, container, false);
        swipeRefreshLayout = linearLayout.findViewById(R.id.swipe_refresh);
        loadingView = linearLayout.findViewById(R.id.membership_loading_view);
        // The loading view is shown while the list is wired up, and initialize hides it again
        // before returning.
        loadingView.setVisibility(View.VISIBLE);
        boolean isLaunchFromHelp = getActivity().getSharedPreferences("AppLaunchPrefs", Context.MODE_PRIVATE)
                .getBoolean("LaunchedFromHelp", false);
        // The "FromMenu" flag is used only once. It is read here and, when true, reset to false
        // just below, so a later creation that nobody marked as from the menu counts as the setup
        // flow.
        isLaunchedFromMenu = getActivity().getSharedPreferences("GroupsLaunchPrefs", Context.MODE_PRIVATE)
                .getBoolean("FromMenu", false);
        if(isLaunchedFromMenu) {
            setTitle(R.string.join_a_group);
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("GroupsLaunchPrefs", Context.MODE_PRIVATE).edit();
            editor.putBoolean("FromMenu",false);
            editor.apply();
        } else {
            if (!isLaunchFromHelp) {
                setTitle(getResources().getString(R.string.setup_welcome));
            } else{
                setTitle(getResources().getString(R.string.setup_welcome));
            }
        }
        initialize();
        return linearLayout;
    }

    private void initialize() {
        // The adapter's change listener only ever asks to leave a membership, and it does so
        // through a confirmation dialog.
        membershipAdapter = new GroupMembershipAdapter(
                getActivity(),
                R.layout.groups_item,
                GroupsManager.getInstance().getGroupMemberships(),
                new GroupMembershipAdapter.GroupMembershipChangeListener() {
                    @Override
                    public void leaveGroup(final Membership membership) {
                        AlertDialog.Builder alertLeaveGroup = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
                        alertLeaveGroup.setMessage(Html.fromHtml(getResources().getString(R.string.leave_group_message, membership.getGroup().getName())));
                        // "No" is the positive button and has no listener, so it only closes the
                        // dialog. The destructive leave action is on the negative button.
                        alertLeaveGroup.setPositiveButton(R.string.no, null);
                        alertLeaveGroup.setNegativeButton(R.string.leave_group, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                GroupsManager.getInstance().leaveMembership(membership, new SMCallback() {
                                    @Override
                                    public void success(Object data, Callback response) {
                                        updateUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                membershipAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // This is checked only after a successful leave. For
                                        // example, in setup with one membership, leaving it makes
                                        // the size 0 and the no-groups screen replaces this one.
                                        // From the menu the user stays on the empty list. The
                                        // getActivity check covers a fragment that was detached
                                        // before the callback arrived.
                                        if (!isLaunchedFromMenu && GroupsManager.getInstance().getGroupMemberships().size() == 0
                                                && getActivity() != null) {
                                            SetupNoGroupsFragment setupNoGroupsFragment = new SetupNoGroupsFragment();
                                            // commitAllowingStateLoss lets the swap go through
                                            // even if the activity state was already saved, where
                                            // a plain commit would throw.
                                            getActivity().getSupportFragmentManager().beginTransaction()
                                                    .replace(R.id.container, setupNoGroupsFragment)
                                                    .commitAllowingStateLoss();
                                        }
                                    }

                                    @Override
                                    public void failure(SMError smError) {
                                        // A failed leave is logged and reported, and the list
                                        // stays as it was.
                                        Log.e(TAG, smError.getMessage());
                                        onError(smError);
                                    }
                                });
                            }
                        });
                        alertLeaveGroup.show();
                    }
                });
        groupsListView = linearLayout.findViewById(R.id.list);
        LinearLayout emptyViewGroup = linearLayout.findViewById(R.id.empty_view);
        ((TextView) emptyViewGroup.findViewById(R.id.empty_text))
                .setText(getResources().getString(R.string.empty_group_text));
        // The transparent divider keeps its height, so it works as spacing between rows without
        // drawing a line.
        groupsListView.setDividerHeight((int) getResources().getDimension(R.dimen.divider_height));
        Drawable colorDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        groupsListView.setDivider(colorDrawable);
        // The ListView shows this group with the empty-group text whenever the adapter has no
        // rows.
        groupsListView.setEmptyView(emptyViewGroup);
        groupsListView.setAdapter(membershipAdapter);
        groupsListView.addFooterView(getActivity().getLayoutInflater().inflate(R.layout.blank_space_header_footer, null));
        // The list is built from data GroupsManager already holds, so loading is hidden at once.
        // Only a swipe refresh shows it again.
        loadingView.setVisibility(View.GONE);

        // A refresh asks GroupsManager to reload. The result comes back through groupsUpdated or
        // showError, which both clear the spinner and the loading view.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadingView.setVisibility(View.VISIBLE);
                GroupsManager.getInstance().refresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while the fragment is resumed. Updates while it is paused are
        // not delivered, and the next notify redraws from the current data.
        GroupsManager.getInstance().addListener(this);
    }

    @Override
    public void onPause() {
        GroupsManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    public void groupsUpdated() {
        updateUI(new Runnable() {
            @Override
            public void run() {
                // Runs through updateUI because the update callback may not come on the UI thread.
                // The spinner and loading view are cleared before the rows are redrawn.
                swipeRefreshLayout.setRefreshing(false);
                loadingView.setVisibility(View.GONE);
                membershipAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showError(final SMError error) {
        updateUI(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                loadingView.setVisibility(View.GONE);
                // A failed refresh clears the same progress indicators as a success and then
                // reports the error.
                onError(error);
            }
        });
    }

    /**
     * A membership just joined (GroupsTabFragment, SetupGroupsFragment). The list shown is
     * GroupsManager's memberships, to which joinGroup has already added it.
     */
    @Override
    public void addItem(Membership item) {
        membershipAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateList(List<Membership> items) {
    }

    @Override
    public void removeItem(Membership item) {
    }

    @Override
    public void addList(List<Membership> items) {
    }
}
