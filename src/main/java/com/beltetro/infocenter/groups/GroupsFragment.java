/*
 * Lists the groups the user owns and lets the user open one or create a new one. The adapter is
 * built from GroupsManager.getGroupsOwned. A tap on a row opens GroupMembersFragment for that
 * group, with a 500 ms guard against double taps. When the app feature allows it, a button opens a
 * name dialog, and a successful create navigates to GroupDetailFragment. setLoadCreateGroup(true)
 * before the view is built makes that dialog open by itself once. Refresh results and errors
 * arrive through GroupsUpdateListener while the fragment is resumed.
 */
package com.beltetro.infocenter.groups;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoEditText;
import com.beltetro.infocenter.util.Utils;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.GroupsManager;
import com.beltetro.timservices.ProfileManager;
import com.beltetro.timservices.webapi.model.configuration.MyFeature;
import com.beltetro.timservices.webapi.model.group.Group;

import retrofit2.Callback;

public class GroupsFragment extends BaseFragment implements GroupsManager.GroupsUpdateListener {

    /**
     * The minimum time between two accepted row taps, in milliseconds.
     */
    private static final long MIN_DELAY_MS = 500L;
    public static final String TAG = GroupsFragment.class.getName();
    private CoordinatorLayout coordinatorLayout;
    private GroupAdapter groupAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View loadingView;
    private Button groupCreate;
    /**
     * A one-shot request to open the create dialog. It is consumed and cleared by initialize.
     */
    private boolean loadCreateGroup = false;
    private RelativeLayout createGroupLayout;
    private ImageView imageCreateGroup;
    private LinearLayout groupsListLayout;
    private ListView groupsListView;
    /**
     * Starts at 0, so the first tap's time difference is far above MIN_DELAY_MS and the tap is
     * accepted.
     */
    private long mLastClickTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        coordinatorLayout = (CoordinatorLayout) inflater.inflate(R.layout.create_group, container, false);
        swipeRefreshLayout = coordinatorLayout.findViewById(R.id.swipe_refresh);
        createGroupLayout = coordinatorLayout.findViewById(R.id.inner_relative_layout);
        groupsListLayout = coordinatorLayout.findViewById(R.id.groups_list_layout);
        imageCreateGroup = coordinatorLayout.findViewById(R.id.join_group_image);
        loadingView = coordinatorLayout.findViewById(R.id.group_loading_view);
        loadingView.setVisibility(View.VISIBLE);
        setTitle(R.string.manage_groups);
        initialize();
        // A default MyFeature stands in when ProfileManager has no app feature, so the check below
        // never runs on null.
        MyFeature feature = ProfileManager.getInstance().getAppFeature() != null ?
                ProfileManager.getInstance().getAppFeature() : new MyFeature();
        if (feature.isCreateGroupEnabled()) {
            // The create button is looked up and given a click handler only when creation is
            // enabled. Otherwise it gets no handler here.
            groupCreate = coordinatorLayout.findViewById(R.id.create_group_activity_btn);
            groupCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createGroupDialog();
                }
            });
            enableCreateGroupButton(true);
        } else {
            enableCreateGroupButton(false);
        }
        return coordinatorLayout;
    }

    /**
     * This only has an effect if called before onCreateView, because initialize reads the flag
     * once and then clears it.
     */
    public void setLoadCreateGroup(boolean loadCreateGroup) {
        this.loadCreateGroup = loadCreateGroup;
    }

    /**
     * Enabled means a 60 dp bottom margin on the list, converted to pixels, leaving room for the
     * create area. Disabled means a 0 margin, and both the create layout and its image are GONE.
     */
    private void enableCreateGroupButton(boolean enable) {
        CoordinatorLayout.LayoutParams param = (CoordinatorLayout.LayoutParams) groupsListLayout.getLayoutParams();
        param.bottomMargin = Utils.convertDpToPixel(getContext(), 60);
        int visibility = View.VISIBLE;
        if (!enable) {
            param.bottomMargin = 0;
            visibility = View.GONE;
        }
        createGroupLayout.setVisibility(visibility);
        imageCreateGroup.setVisibility(visibility);
        groupsListLayout.setLayoutParams(param);
    }

    private Dialog createGroupDialog() {
        AlertDialog.Builder alertCreateMyGroup = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        final SMRobotoEditText editCreateGroup = new SMRobotoEditText(getActivity());
        editCreateGroup.setHint(R.string.group_name);
        editCreateGroup.setSingleLine();
        alertCreateMyGroup.setMessage(R.string.group_class_name);
        alertCreateMyGroup.setNegativeButton(R.string.cancel, null);

        alertCreateMyGroup.setPositiveButton(R.string.create, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                // Only an empty name is skipped. No group is created, and the dialog still closes
                // because AlertDialog buttons dismiss it by default. Whitespace such as "  " is
                // not trimmed, so it passes this check.
                if (!editCreateGroup.getText().toString().isEmpty()) {
                    Group group = new Group(editCreateGroup.getText().toString());
                    // The typed name becomes a Group, and its getGroupRequest is what is sent to
                    // GroupsManager.createGroup.
                    GroupsManager.getInstance().createGroup(group.getGroupRequest(), new SMCallback<Group>() {
                        @Override
                        public void success(final Group groupResponse, Callback response) {
                            // Navigation runs through updateUI, and the dialog is dismissed only
                            // after the detail fragment holding the returned group has been
                            // pushed.
                            updateUI(new Runnable() {
                                @Override
                                public void run() {
                                    GroupDetailFragment groupDetailFragment = new GroupDetailFragment();
                                    groupDetailFragment.setGroup(groupResponse);
                                    navigation.onFragmentChanged(groupDetailFragment, true);
                                    dialog.dismiss();
                                }
                            });
                        }

                        @Override
                        public void failure(SMError smError) {
                            // A failed create is logged and reported, and the dialog is dismissed,
                            // with no navigation.
                            Log.e(getClass().getCanonicalName(), smError.getMessage());
                            onError(smError);
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        // The edit text is the dialog's content, inset by 70 px on the left and right and 20 px on
        // the top and bottom.
        alertCreateMyGroup.setView(editCreateGroup, 70, 20, 70, 20);
        alertCreateMyGroup.show();
        return alertCreateMyGroup.create();
    }

    private void initialize() {
        groupAdapter = new GroupAdapter(
                getActivity(),
                R.layout.groups_item,
                GroupsManager.getInstance().getGroupsOwned());
        groupsListView = coordinatorLayout.findViewById(R.id.list);
        // The empty view's header, text and icon are filled in here, and the ListView shows it
        // while there are no owned groups.
        groupsListView.setEmptyView(coordinatorLayout.findViewById(R.id.empty_view));
        ((TextView) coordinatorLayout.findViewById(R.id.empty_text))
                .setText(getResources().getString(R.string.no_groups_message1));
        ((TextView) coordinatorLayout.findViewById(R.id.empty_text_header))
                .setText(getResources().getString(R.string.no_groups_empty_message));
        ((ImageView) coordinatorLayout.findViewById(R.id.empty_image))
                .setImageDrawable(getResources().getDrawable(R.drawable.group_icon));
        // The blank footer is a row of its own, which is why the click handler checks the position
        // against the group count.
        groupsListView.addFooterView(getActivity().getLayoutInflater().inflate(R.layout.blank_space_header_footer, null));
        groupsListView.setAdapter(groupAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadingView.setVisibility(View.VISIBLE);
                GroupsManager.getInstance().refresh();
            }
        });
        groupsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the owned group count are the footer. For example, with 3
                // groups positions 0 to 2 are groups and a tap on 3 returns here.
                if (position >= GroupsManager.getInstance().getGroupsOwned().size()) {
                    return;
                }
                // mLastClickTime is updated even when the tap is ignored. With taps at 1000 and
                // 1300 ms the second is ignored because 300 < 500, and a third at 1700 is also
                // ignored because it is only 400 ms after 1300.
                long lastClickTime = mLastClickTime;
                long now = System.currentTimeMillis();
                mLastClickTime = now;
                if (now - lastClickTime < MIN_DELAY_MS) {
                    // Too quick, don't do anything. ignore
                    Log.d(TAG, "onClick Clicked too quickly: ignored");
                } else {
                    GroupMembersFragment groupMembersFragment = new GroupMembersFragment();
                    GroupMemberViewModel groupMemberViewModel = new GroupMemberViewModel();
                    // The group is read again from GroupsManager by position when the tap is
                    // handled, and handed to the members screen through a new view model.
                    groupMemberViewModel.setGroup(GroupsManager.getInstance().getGroupsOwned().get(position));
                    groupMembersFragment.setGroupMembersViewModel(groupMemberViewModel);
                    navigation.onFragmentChanged(groupMembersFragment, true);
                }
            }
        });
        // Runs after the list is set up, so a requested create dialog opens over a ready screen,
        // and the flag is cleared so it opens only once.
        if (loadCreateGroup) {
            createGroupDialog();
            loadCreateGroup = false;
        }
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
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
                // The spinner and loading view are cleared before the owned-groups rows are
                // redrawn.
                swipeRefreshLayout.setRefreshing(false);
                loadingView.setVisibility(View.GONE);
                groupAdapter.notifyDataSetChanged();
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
}
