/*
 * Shows one tab for each district that has SafeArrival enabled and at least one student, with a
 * ViewPager whose pages are student PIN lists. The tabs are built from the notification
 * preferences before the adapter is created, and the adapter fixes its page count from the tab
 * count at that moment. Tab selection and page swipes follow each other in both directions. While
 * the fragment is started it listens to AttendanceManager: onResume asks the manager to refresh
 * the students, and attendanceUpdated forces the pages to be rebuilt.
 */
package com.beltetro.infocenter.attendance.pin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMTabLayout;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.safearrivalservices.AttendanceManager;
import com.beltetro.safearrivalservices.webapi.model.AttendanceSettings;
import com.beltetro.safearrivalservices.webapi.model.Student;
import com.beltetro.smcommon.exception.SMError;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PinSettingsTabFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, AttendanceManager.AttendanceUpdateListener
{
    private SMTabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout linearLayout;
    private DistrictTabAdapter districtTabAdapter;
    private List<Student> filteredStudentList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        linearLayout = (LinearLayout) inflater.inflate(R.layout.pin_settings_tab_layout, container, false);
        setTitle(getString(R.string.manage_pin_settings));
        initialize();
        return linearLayout;
    }

    private void initialize()
    {
        tabLayout = linearLayout.findViewById(R.id.tab_layout);
        // This sets the alignment of the tabs
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // This must run before the adapter is created below, because the adapter takes its page
        // count from getTabCount and never updates it.
        createTabs(getAttendanceEnabledDistricts());

        viewPager = linearLayout.findViewById(R.id.view_pager);
        districtTabAdapter = new DistrictTabAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(districtTabAdapter);
        tabLayout.addOnTabSelectedListener(this);
        // A swipe selects the matching tab, which calls onTabSelected, and that moves the pager to
        // the same page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    private void createTabs(final Set<String> districtIds)
    {
        tabLayout.removeAllTabs();
        for (String districtName: districtIds)
        {
            TabLayout.Tab tab = tabLayout.newTab()
                    .setText(districtName);
            // The tag holds the district name, so getItem and attendanceUpdated can map the
            // selected tab back to a district id.
            tab.setTag(districtName);
            tabLayout.addTab(tab);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        viewPager.setCurrentItem(tab.getPosition());
        // Every page is recreated through getItem, because getItemPosition returns POSITION_NONE.
        districtTabAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {
    }

    /**
     * Pages are StudentListFragments. Because getItemPosition returns POSITION_NONE, each
     * notifyDataSetChanged discards the existing pages and builds new ones.
     */
    class DistrictTabAdapter extends FragmentStatePagerAdapter
    {
        private int numberOfDistricts;

        public DistrictTabAdapter(FragmentManager fm, int numberOfTabs)
        {
            super(fm);
            this.numberOfDistricts = numberOfTabs;

        }

        @Override
        public Fragment getItem(int position)
        {
            // The district comes from the tab selected at the time of the call, and position is
            // not read. For example, after the second tab is selected, every page that is
            // recreated lists that tab's district's students.
            StudentListFragment listFragment = new StudentListFragment();
            filteredStudentList = AttendanceManager.getInstance().getAttendanceSettings().getStudentsInDistrict(getDistrictId((String)tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag()));
            int districtId = getDistrictId((String)tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag());
            PinSettingsViewModel pinSettingsViewModel = new PinSettingsViewModel();
            pinSettingsViewModel.setDistrictId(districtId);
            pinSettingsViewModel.setStudentList(filteredStudentList);
            listFragment.setPinSettingsViewModel(pinSettingsViewModel);
            return listFragment;
        }

        @Override
        public int getCount()
        {
            return numberOfDistricts;
        }

        @Override
        public int getItemPosition(Object object)
        {
            return POSITION_NONE;
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        AttendanceManager.getInstance().addListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        districtTabAdapter.notifyDataSetChanged();
        // onStart has already added this fragment as a listener, so attendanceUpdated and
        // showError can be delivered for this refresh until onStop removes it.
        AttendanceManager.getInstance().refreshStudents();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        AttendanceManager.getInstance().removeListener(this);
    }

    @Override
    public void attendanceUpdated()
    {
        AttendanceSettings attendanceSettings = AttendanceManager.getInstance().getAttendanceSettings();
        // The tabs are not rebuilt here, so the set of tabs stays as it was built in onCreateView.
        filteredStudentList = attendanceSettings.getStudentsInDistrict(getDistrictId((String)tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag()));
        districtTabAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(SMError error)
    {
        onError(error);
    }

    private Set<String> getAttendanceEnabledDistricts()
    {
        // A LinkedHashSet keeps the order of the preference list and drops a repeated district
        // name.
        Set<String> districtNames = new LinkedHashSet<>();
        List<NotificationPreference>notificationPreferenceList = PreferenceManager.getInstance().getNotificationPreferenceList();
        for (NotificationPreference notificationPreference : notificationPreferenceList)
        {
            // A district needs SafeArrival and a non-empty student list; the list is looked up by
            // the id that getDistrictId finds for this name.
            if (notificationPreference.settings.hasSafeArrival && !isStudentListEmptyForDistrict(notificationPreference.name))
                districtNames.add(notificationPreference.name);
        }
        return districtNames;
    }

    private boolean isStudentListEmptyForDistrict(String districtName)
    {
        return AttendanceManager.getInstance().getAttendanceSettings().getStudentsInDistrict(getDistrictId(districtName)).isEmpty();
    }

    /**
     * Returns the id of the first preference whose name equals districtName, or 0 when none
     * matches; the name is the only link between a tab and an id.
     */
    private int getDistrictId(String districtName)
    {
        List<NotificationPreference>notificationPreferenceList = PreferenceManager.getInstance().getNotificationPreferenceList();
        for (NotificationPreference notificationPreference : notificationPreferenceList)
        {
            if (districtName.equals(notificationPreference.name))
                return notificationPreference.id;
        }
        return 0;
    }
}
