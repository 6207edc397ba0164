/*
 * Pager adapter whose page count is fixed when it is built. Position 1 gets a plain empty
 * Fragment, and every other position gets a new GroupMembershipFragment.
 */
package com.beltetro.infocenter.groups;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class GroupsTabAdapter extends FragmentStatePagerAdapter {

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
