/*
 * Hosts the membership list inside a ViewPager with a hidden tab strip of one tab, so the pager
 * only ever shows a GroupMembershipFragment. A button starts JoinGroupActivity for a result. On
 * RESULT_OK the new membership is passed to the pager's current page through addItem. The app
 * bar's elevation is set to no_elevation while this view exists and set back to card_elevation in
 * onDestroyView.
 */
package com.beltetro.infocenter.groups;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.IListViewFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMTabLayout;
import com.beltetro.timservices.webapi.model.group.Membership;

public class GroupsTabFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    private FrameLayout frameLayout;
    private SMTabLayout tabLayout;
    private ViewPager viewPager;

    private GroupsTabAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        frameLayout = (FrameLayout) inflater.inflate(R.layout.groups_tab, container, false);
        setTitle(R.string.join_a_group);
        initTabLayout();
        Button selectGroups = frameLayout.findViewById(R.id.join_group_activity_btn);
        View toolbar = getActivity().findViewById(R.id.appbar);
        toolbar.setElevation(getResources().getDimension(R.dimen.no_elevation));
        selectGroups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), JoinGroupActivity.class);
                startActivityForResult(intent, JoinGroupActivity.JOIN_GROUP_INTENT);
            }
        });
        return frameLayout;
    }

    protected void initTabLayout() {
        tabLayout = frameLayout.findViewById(R.id.tab_layout);
        // Exactly one tab is added, so the adapter's count is 1 and only position 0, a
        // GroupMembershipFragment, is ever created.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.join_a_group));
        tabLayout.setVisibility(View.GONE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = frameLayout.findViewById(R.id.view_pager);
        // Pages are held by the child fragment manager, so they belong to this fragment. The
        // adapter used here is the nested GroupsTabAdapter, which hides the package-level class of
        // the same name inside this class.
        adapter = new GroupsTabAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        tabLayout.setOnTabSelectedListener(this);
        // Tab selection moves the pager, and paging moves the tab selection, so each follows the
        // other.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK && requestCode == JoinGroupActivity.JOIN_GROUP_INTENT){
            // The pager's current page is looked up. The new membership is added only when that
            // page is a GroupMembershipFragment and the result carries a membership.
            Fragment prevFragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if(prevFragment != null && prevFragment instanceof GroupMembershipFragment){
                Membership newMembership = (Membership) data.getParcelableExtra(JoinGroupActivity.NEW_GROUP_MEMBERSHIP);
                if(newMembership != null){
                    ((IListViewFragment)prevFragment).addItem(newMembership);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        View toolbar = getActivity().findViewById(R.id.appbar);
        toolbar.setElevation(getResources().getDimension(R.dimen.card_elevation));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Method unused
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Method unused
    }

    /**
     * Same behavior as the package-level GroupsTabAdapter: a fixed count, an empty Fragment at
     * position 1 and a GroupMembershipFragment elsewhere. With one tab only position 0 is used.
     */
    class GroupsTabAdapter extends FragmentStatePagerAdapter {

        private int mNumTabs;

        public GroupsTabAdapter(FragmentManager manager, int numTabs) {
            super(manager);
            mNumTabs = numTabs;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return new Fragment();
                default:
                    return  new GroupMembershipFragment();
            }
        }

        @Override
        public int getCount() {
            return mNumTabs;
        }
    }
}
