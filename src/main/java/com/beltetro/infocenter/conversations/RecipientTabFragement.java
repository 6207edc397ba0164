/*
 * Shows a screen for refining the selection within one group, with guardian and contact tabs that
 * each hold a list fragment. The owner must set the view model, with its group and participant
 * set, and the selection listener before the view is created. When the tabs are built, the group's
 * student and parent recipients are stored in the view model, and the pager adapter hands each
 * list fragment its recipients, the shared participant set and that listener. Tab taps move the
 * pager, and pager swipes move the tab strip only when both lists have entries.
 */
package com.beltetro.infocenter.conversations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.TabLayoutBinding;
import com.beltetro.infocenter.ui.SMTabLayout;
import com.beltetro.infocenterservices.webapi.models.contacts.Role;

import java.util.ArrayList;

public class RecipientTabFragement extends BaseFragment implements TabLayout.OnTabSelectedListener {

    private SMTabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout linearLayout;
    private RecipientTabViewModel recipientTabViewModel;
    private RecipientTabAdapter adapter;
    private ParticipantSelectionListener participantSelectionListener;


    public void setRecipientTabViewModel(RecipientTabViewModel recipientTabViewModel) {
        this.recipientTabViewModel = recipientTabViewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TabLayoutBinding tabLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.tab_layout, container, false);
        tabLayoutBinding.setViewModel(recipientTabViewModel);
        linearLayout = (LinearLayout) tabLayoutBinding.getRoot();
        setTitle(R.string.refine_selection);
        initTabLayout();
        // Removes the app bar's elevation so it meets the tab strip with no shadow in between.
        getActivity().findViewById(R.id.appbar).setElevation(getResources().getDimension(R.dimen.no_elevation));
        return linearLayout;
    }

    protected void initTabLayout() {
        tabLayout = linearLayout.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.guardian));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.contact));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = linearLayout.findViewById(R.id.view_pager);
        // The page count comes from the tab strip, so the adapter always has one page for each of
        // the two tabs.
        adapter = new RecipientTabAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        tabLayout.addOnTabSelectedListener(this);
        // Both recipient sets must be stored before the emptiness checks below and before the
        // pager builds its pages.
        recipientTabViewModel.setStudentRecipients(recipientTabViewModel.getGroup().getRecipients(Role.STUDENT));
        recipientTabViewModel.setParentRecipients(recipientTabViewModel.getGroup().getRecipients(Role.PARENT));

        // With no students the guardian page is shown; with no parents but some students the
        // contact page is shown. In those two cases the listener that keeps the tab strip in step
        // with swipes is not attached.
        if (recipientTabViewModel.isStudentsRecipientListEmpty()) {
            viewPager.setCurrentItem(0);
        } else if (recipientTabViewModel.isParentsRecipientListEmpty()) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        }
    }

    public void setGroupSelectionListener(ParticipantSelectionListener participantSelectionListener) {
        this.participantSelectionListener = participantSelectionListener;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager on the page of the tapped tab; positions match because the tabs were
        // added in the same order as the pages.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Creates a new list fragment whenever the pager asks for a page, filling it from the view
     * model at that moment.
     */
    class RecipientTabAdapter extends FragmentStatePagerAdapter {
        private int mNumTabs;

        public RecipientTabAdapter(FragmentManager fm, int numTabs) {
            super(fm);
            this.mNumTabs = numTabs;
        }

        @Override
        public Fragment getItem(int position) {

            RecipientListFragment recipientListFragment = new RecipientListFragment();

            switch (position) {
                // Page 0 matches the guardian tab and lists the group's parent recipients, copied
                // into a new list.
                case 0:
                    recipientListFragment.addList(new ArrayList<>(recipientTabViewModel.getParentRecipients()));
                    recipientListFragment.setParticipantSelectionListener(participantSelectionListener);
                    recipientListFragment.setParticipants(recipientTabViewModel.getParticipantSet());
                    recipientListFragment.setRole(Role.PARENT);
                    return recipientListFragment;
                // Page 1 matches the contact tab and lists the group's student recipients.
                case 1:
                    recipientListFragment.addList(new ArrayList<>(recipientTabViewModel.getStudentRecipients()));
                    recipientListFragment.setParticipantSelectionListener(participantSelectionListener);
                    recipientListFragment.setParticipants(recipientTabViewModel.getParticipantSet());
                    recipientListFragment.setRole(Role.STUDENT);
                    return recipientListFragment;

                // Any other position gets an empty fragment, though getCount keeps the positions
                // to the two tabs.
                default:
                    return new Fragment();
            }
        }

        @Override
        public int getCount() {
            return mNumTabs;
        }
    }
}
