package com.beltetro.infocenter.preferences;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.lifecycle.Observer;

import com.google.common.eventbus.Subscribe;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.InfoCenterApplication;
import com.beltetro.infocenter.R;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's districts. With exactly one district it replaces itself with that district's
 * PreferencesFragment.
 */
public class MultiDistrictFragment extends BaseFragment {
    private LinearLayout layout;
    private View loadingView;
    private ListView districtList;
    private MultiDistrictAdapter districtAdapter;

    // ViewModel for preferences page.
    private PreferencesViewModel preferencesViewModel;

    private List<NotificationPreference> multiDistrictList = new ArrayList<>();

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views in the fragment.
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to.
     *                  The fragment should not add the view itself.
     *                  Use this only if you know what you are doing.
     * @param savedInstanceState Bundle If non-null, this fragment is being re-constructed from a previous
     *                           saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        layout = (LinearLayout) inflater.inflate(R.layout.multi_district, container, false);
        // A new view model is built each time the view is created. initialize() fetches the list
        // only on that instance's first call.
        preferencesViewModel = new PreferencesViewModel(InfoCenterApplication.getNotificationPreferenceRepository());
        preferencesViewModel.initialize();
        preferencesViewModel.getNotificationPreferences().observe(this, new Observer<List<NotificationPreference>>() {
            @Override
            public void onChanged(List<NotificationPreference> notificationPreferences) {
                multiDistrictList = notificationPreferences;
                // The else branch runs only with exactly one entry, because an empty list counts
                // as multi-district and leads to the empty view.
                if (preferencesViewModel.isMultiDistrict(notificationPreferences))
                    getDistricts();
                else {
                    // Removed before navigating so a later emission of the list does not push the
                    // fragment again.
                    preferencesViewModel.getNotificationPreferences().removeObserver(this);
                    PreferencesFragment fragment = new PreferencesFragment();
                    fragment.setNotificationPreference(multiDistrictList.get(0));
                    navigation.onFragmentChanged(fragment, false);
                }
            }
        });
        // The adapter is built here around the list held at this moment. Values delivered later
        // arrive as a new list object.
        initialize();
        setTitle(R.string.preferences);
        return layout;
    }

    /**
     * Called when the preferences are updated; passes the current preference list to the repository.
     * @param event the preference update event
     */
    @Subscribe
    public void onEvent(PreferenceManager.PreferenceUpdatedEvent event) {
        preferencesViewModel.updateNotificationPreferencesList(PreferenceManager.getInstance().getNotificationPreferenceList());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so update events reach the fragment only
        // while it is started. The refresh posts one, which fills the district list.
        EventBus.getDefault().register(this);
        PreferenceManager.getInstance().refresh();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    /**
     * Initialize the components of the Multi district fragment
     */
    private void initialize() {
        loadingView = layout.findViewById(R.id.loading_districts);
        loadingView.setVisibility(View.VISIBLE);
        districtList = layout.findViewById(R.id.district_list);
        districtAdapter = new MultiDistrictAdapter(getActivity(), R.layout.multi_district_item, multiDistrictList);
        districtList.setAdapter(districtAdapter);
        // Shown whenever the adapter has no items, for example when the repository returns no
        // districts.
        districtList.setEmptyView(layout.findViewById(R.id.empty_view));
        districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                    final long id) {
                PreferencesFragment fragment = new PreferencesFragment();
                fragment.setNotificationPreference(districtAdapter.getItem(position));
                navigation.onFragmentChanged(fragment, true);
            }
        });
    }

    /**
     * Hides the loading view and fills the adapter with the districts' preferences.
     */
    private void getDistricts() {
        loadingView.setVisibility(View.GONE);
        // The adapter keeps the list it was constructed with, not the field reassigned in
        // onChanged. Entries are therefore copied in after clearing.
        districtAdapter.clear();
        for (NotificationPreference districtId : multiDistrictList) {
            districtAdapter.add(districtId);
        }
    }
}
