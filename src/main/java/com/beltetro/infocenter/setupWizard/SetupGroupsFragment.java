/*
 * Shows the groups step of the setup wizard: a single hidden tab backed by a ViewPager whose
 * GroupsTabAdapter supplies the group list page. The pager, adapter and listeners are rebuilt on
 * view creation and on every resume. The join-group link opens a dialog targeted at this fragment,
 * and a membership it returns through onActivityResult is added to the current page's list. Next
 * goes to the attendance PIN step when AttendanceManager asks for it, otherwise to the finish
 * step. Skip pops the whole back stack.
 */
package com.beltetro.infocenter.setupWizard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.IListViewFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.groups.GroupAdapter;
import com.beltetro.infocenter.groups.GroupsTabAdapter;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.ui.SMTabLayout;
import com.beltetro.safearrivalservices.AttendanceManager;
import com.beltetro.timservices.webapi.model.group.Membership;

/**
 * Groups fragment for Setup wizard
 */
public class SetupGroupsFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    public static final String TAG = SetupGroupsFragment.class.getName();
    /**
     * Next clicks closer than 500 ms to the previous click are ignored.
     */
    private static final long MIN_DELAY_MS = 500;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout groupsListLayout;
    private SMTabLayout tabLayout;
    private GroupsTabAdapter adapter;
    private SetupJoinGroupsFragment setupJoinGroupsFragment;
    private SMRobotoTextView joinGroup;
    private ListView groupsListView;
    private Button nextButton;
    private GroupAdapter groupAdapter;
    private ViewPager viewPager;
    private TabLayout.TabLayoutOnPageChangeListener pageChangeListener;
    /**
     * Time of the last Next click; it starts at 0, so the first click always passes.
     */
    private long mLastClickTime;
    private Menu optionsMenu;

    public SetupGroupsFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        coordinatorLayout = (CoordinatorLayout) inflater
                .inflate(R.layout.groups_setupwizard, container, false);
        groupsListLayout = (LinearLayout) coordinatorLayout.findViewById(R.id.groups_list_layout);
        setTitle(getResources().getString(R.string.setup_welcome));
        initialize();
        setHasOptionsMenu(true);
        return coordinatorLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs initialize again, so a new GroupsTabAdapter is set on the pager each time the
        // fragment resumes.
        initialize();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Replaces the host's items with the skip item only.
        menu.clear();
        inflater.inflate(R.menu.skip_menu, menu);
        optionsMenu = menu;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Both branches pop the whole back stack; only the first-time path stores LaunchedFromHelp
        // as true before popping.
        if (item.getItemId() == R.id.skip_menu_item) {
            if(!getActivity().getSharedPreferences("AppLaunchPrefs", 0).getBoolean("LaunchedFromHelp", false)) {
                SharedPreferences.Editor sharedPreferencesEditor = getActivity().getSharedPreferences("AppLaunchPrefs", 0).edit();
                sharedPreferencesEditor.putBoolean(
                        "LaunchedFromHelp", true);
                sharedPreferencesEditor.apply();
                getActivity().getSupportFragmentManager()
                        .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }else {
                getActivity().getSupportFragmentManager()
                        .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

        }
        // Returns true for any item, consuming every selection.
        return true;
    }

    private void initialize() {
        tabLayout = (SMTabLayout) coordinatorLayout.findViewById(R.id.tab_layout);
        // One tab only: initialize also runs on every resume.
        if (tabLayout.getTabCount() == 0) tabLayout.addTab(tabLayout.newTab());
        // The tab is kept but hidden; its only visible effect is the tab count of 1 handed to the
        // adapter.
        tabLayout.setVisibility(View.GONE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) coordinatorLayout.findViewById(R.id.view_pager);
        // The adapter's page count comes from the tab count, which is 1 here.
        adapter = new GroupsTabAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // Tab selection moves the pager, and pager swipes move the tab selection, so both stay on
        // the same position.
        tabLayout.setOnTabSelectedListener(this);
        // Removes the listener added by the previous initialize, so repeated resumes do not stack
        // page-change listeners on the pager.
        if (pageChangeListener != null) viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(pageChangeListener);

        joinGroup = (SMRobotoTextView) coordinatorLayout.findViewById(R.id.join_group_text);
        joinGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog on each tap; the target fragment and request code let the dialog
                // deliver its result to this fragment's onActivityResult.
                setupJoinGroupsFragment = new SetupJoinGroupsFragment();
                setupJoinGroupsFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                setupJoinGroupsFragment.setTargetFragment(SetupGroupsFragment.this, SetupJoinGroupsFragment.JOIN_GROUP_INTENT_SETUPGROUPS);
                setupJoinGroupsFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                // The dialog closes itself on dismiss. Nothing is reloaded here; a new membership
                // arrives through onActivityResult, which the dialog calls on this target fragment.
                setupJoinGroupsFragment.show(getActivity().getSupportFragmentManager(), TAG);
            }
        });
        nextButton = (Button) coordinatorLayout.findViewById(R.id.next_button);
        nextButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Example: a second click 200 ms after the first is ignored, and it still moves
                // the stored time forward.
                long previousClickTime = mLastClickTime;
                long currentTime = System.currentTimeMillis();
                mLastClickTime = currentTime;
                if (currentTime - previousClickTime < MIN_DELAY_MS) {
                    Log.d(TAG, "onClick Clicked too quickly:  ignored");
                    return;
                }
                // When the wizard needs an attendance PIN update, that step comes next with its
                // help tag set; otherwise the wizard goes to the finish step.
                boolean isAttPin = AttendanceManager.getInstance().isWizardNeedtoShowAttendancePinUpdate();
                if (isAttPin) {
                    SetupAttendancePinFragment attFragment = new SetupAttendancePinFragment();
                    attFragment.setIsFromHelpTag(true);
                    navigation.onFragmentChanged(attFragment, true);
                }else {
                    SetupFinishFragment finishFragment = new SetupFinishFragment();
                    navigation.onFragmentChanged(finishFragment, true);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the join-group request is handled; the data intent is read without a
        // null check, so an OK result must carry one.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == SetupJoinGroupsFragment.JOIN_GROUP_INTENT_SETUPGROUPS) {
                // Takes the pager's current page fragment. That fragment must implement
                // IListViewFragment, or the cast below throws ClassCastException.
                Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (fragment != null) {
                    // A missing membership extra leaves the list unchanged.
                    Membership membership = (Membership) data.getParcelableExtra(SetupJoinGroupsFragment
                            .NEW_GROUP_MEMBERSHIP_SETUPGROUPS);
                    if (membership != null) {
                        IListViewFragment listViewFragment = (IListViewFragment) fragment;
                        listViewFragment.addItem(membership);
                    }
                }
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // With a single tab, the position is always 0.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
