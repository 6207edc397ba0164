/*
 * Lists each district's notification preference for the current device, taking the list from
 * PreferenceManager when the view is created, and shows an empty view when that list is empty.
 * Tapping a district opens a PushNotificationFragment for that preference through the navigation.
 * Toggling a district's switch sends the new state for each of its notification types. A loading
 * indicator stays visible until the PreferencesViewModel delivers notification preferences.
 */
package com.beltetro.infocenter.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.beltetro.deviceservices.device.webapi.DeviceClientImpl;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.InfoCenterApplication;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.preferences.PreferencesViewModel;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

/**
 * Fragment class for PushNotificationMultiDistrictFragment view.
 *
 */
public class PushNotificationMultiDistrictFragment extends BaseFragment{

    /**
     * Reassigned in onCreateView. initialize must run after that, because the adapter is built
     * from the list held at that moment.
     */
    private List<NotificationPreference> multiDistrictList = new ArrayList<>();
    private LinearLayout layout;
    private ListView districtList;
    private PushNotificationMultiDistrictAdapter districtAdapter;
    private View loadingView;

    /**
     * Creates the fragment.
     *
     * @param inflater The inflated layout file.
     * @param container The container that will hold the fragment.
     * @param savedInstanceState The saved instance state of the application.
     * @return The view of the push notification multi district fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (LinearLayout)inflater.inflate(R.layout.push_noti_multi_district, container, false);
        setTitle(R.string.push_notification);
        // Must come before initialize, which passes this list to the adapter.
        multiDistrictList = PreferenceManager.getInstance().getNotificationPreferenceList();
        initialize();
        updatePreferences();
        return layout;
    }

    /**
     * Gets updated preferences from the PreferencesViewModel.
     */
    private void updatePreferences() {
        this.loadingView = layout.findViewById(R.id.loading_districts);
        this.loadingView.setVisibility(View.VISIBLE);
        // A new view model is created each time the view is created. Its observer only hides the
        // loading view and does not rebuild the list, so the rows come from the list read in
        // onCreateView.
        PreferencesViewModel model = new PreferencesViewModel(InfoCenterApplication.getNotificationPreferenceRepository());
        model.initialize();
        // The observer is tied to this fragment's view lifecycle.
        model.getNotificationPreferences().observe(getViewLifecycleOwner(), (list) -> {
            // Runs on each delivery while the view lifecycle is active; the delivered list is not
            // used.
            this.loadingView.setVisibility(View.GONE);
        });
    }

    /**
     * Initializes list of districts to be populated in menu.
     */
    private void initialize() {
        districtList = (ListView)layout.findViewById(R.id.district_list);
        this.districtAdapter = new PushNotificationMultiDistrictAdapter(getActivity(),
                R.layout.push_noti_multi_district_item, this.multiDistrictList,
                new PushNotificationMultiDistrictAdapter.PushNotificationMultiDistrictAdapterListener() {
                    @Override
                    public void notificationClicked(NotificationPreference notificationpreference) {
                        // The preference is set before navigating, so the new fragment's
                        // onCreateView can read it.
                        PushNotificationFragment fragment = new PushNotificationFragment();
                        fragment.setNotificationPreference(notificationpreference);
                        navigation.onFragmentChanged(fragment, true);
                    }

                    @Override
                    public void pushSwitchChanged(NotificationPreference notificationpreference, boolean isChecked) {

                        // One callback is shared by every request in the loop and only logs each
                        // result. The list is not refreshed after the change.
                        SMCallback callback = new SMCallback<NotificationPreference.DestinationPreference>() {
                            @Override
                            public void success(NotificationPreference.DestinationPreference response, Callback Response) {
                                Log.d(getClass().getCanonicalName(), "Successful");
                            }

                            @Override
                            public void failure(SMError error) {
                                Log.e(getClass().getCanonicalName(), error.getMessage());
                            }
                        };

                        // Sends one request per notification type, survey types included, because
                        // this loop uses the full notificationTypes list and not the filtered list
                        // of the single-district screen.
                        for (NotificationPreference.NotificationType notificationType : notificationpreference.notificationTypes) {
                            PreferenceManager.getInstance().setDevicePreference(notificationpreference.id,
                                    DeviceClientImpl.getDeviceClient().getUUID(),
                                    notificationType.id, isChecked, callback
                            );
                        }
                    }
                });
        districtList.setAdapter(districtAdapter);
        // The ListView shows this view while the adapter has no districts.
        districtList.setEmptyView(layout.findViewById(R.id.empty_view));
    }
}
