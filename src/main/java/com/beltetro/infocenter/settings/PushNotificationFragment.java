/*
 * Shows the push notification settings of one district for the current device, which is identified
 * by its UUID from the device client. The NotificationPreference comes either from
 * setNotificationPreference before display or from the JSON that onSaveInstanceState writes.
 * onCreateView then chooses between an error layout, whose text updateMessages picks, and the list
 * layout that initialize wires up. Row taps and the master switch send changes through
 * PreferenceManager, and their success callbacks redraw the shared adapter. Survey types are
 * removed from notiTypeList before both the adapter and updateSwitch read it.
 */
package com.beltetro.infocenter.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.beltetro.deviceservices.device.webapi.DeviceClientImpl;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

/**
 * PushNotificationFragment class which enables or disables push notifications for districts.
 *
 */

public class PushNotificationFragment extends BaseFragment{
    /**
     * Fully qualified class name; it is the prefix of the saved-state key, so the key belongs to
     * this class.
     */
    public static final String TAG = PushNotificationFragment.class.getName();

    private static final String NOTIFICATION_PREFERENCE_KEY = "Notification_Preference_Key";

    private SMRobotoTextViewBold districtName;
    private Switch pushSwitch;
    private ListView notiTypeListView;
    private LinearLayout layout;
    private SMRobotoTextView errorMessage;
    private PushNotificationAdapter pushNotificationAdapter;
    private NotificationPreference notificationPreference;
    /**
     * Types shown in the list and checked by the master switch; it is filled only in the non-error
     * branch of onCreateView, and the adapter is given this same list.
     */
    List<NotificationPreference.NotificationType> notiTypeList = new ArrayList<>();
    private String district;

    /**
     * Saves the notification preference as JSON so it can be restored later.
     *
     * @param outState The bundle to save the state into.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is the class name, a dash and the constant. onCreateView builds the same string
        // to read it back, so both places must change together.
        String key = TAG +  "-" + NOTIFICATION_PREFERENCE_KEY;
        Gson gson = new Gson();
        String value;
        if(gson instanceof Gson) {
            // Turns the whole preference into a JSON string so it can be kept in the Bundle as a
            // plain string.
            value = GsonInstrumentation.toJson(gson, notificationPreference);
        } else {
            value = gson.toJson(notificationPreference);
        }
        outState.putString(key, value);

    }

    /**
     * Creates the adapter that populates the list view.
     *
     * @param inflater The inflated layout file.
     * @param container The container to hold the items.
     * @param savedInstanceState The saved instance state.
     * @return The view for a push notification fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the saved copy only when no preference was set through setNotificationPreference,
        // so a preference handed in by the caller takes precedence.
        if(notificationPreference == null && savedInstanceState != null){
            String json = savedInstanceState.getString(TAG + "-" + NOTIFICATION_PREFERENCE_KEY);
            Gson gson = new Gson();
            if(gson instanceof Gson) {
                notificationPreference = GsonInstrumentation.fromJson(gson, json, NotificationPreference.class);
            } else {
                notificationPreference = gson.fromJson(json, NotificationPreference.class);
            }
        }
        // If either the priority enforcement check or the contact information check fails, the
        // error layout is used. In that case initialize never runs, so the list, switch and
        // adapter are not created.
        if(PreferenceManager.getInstance().isPhonePriorityEnforcementViolated(notificationPreference)
                || PreferenceManager.getInstance().noContactInformation(notificationPreference)) {
            layout = (LinearLayout)inflater.inflate(R.layout.push_notification_error_message, container,
                    false);
            errorMessage = (SMRobotoTextView)layout.findViewById(R.id.error_message);
            setTitle(notificationPreference.name);
            updateMessages();
        } else {
            layout = (LinearLayout)inflater.inflate(R.layout.push_notifications, container, false);
            // Must run before initialize, because the adapter and updateSwitch both read
            // notiTypeList.
            notiTypeList = getNotiTypeListWithoutSurvey();
            initialize();
            districtName.setText(notificationPreference.name);
            updateSwitch();

        }
        setTitle(notificationPreference.name);
        return layout;
    }

    /**
     * Returns a list of notification types without survey.
     *
     * @return A list of notification types without survey.
     */
    private List<NotificationPreference.NotificationType> getNotiTypeListWithoutSurvey() {
        // Builds a new list and leaves the preference's own notificationTypes unchanged.
        List<NotificationPreference.NotificationType> list = new ArrayList<>();
        for (NotificationPreference.NotificationType item: this.notificationPreference.notificationTypes) {
            // Exact, case-sensitive match called on the literal, so only a type equal to "survey"
            // is dropped and an item with a null type is kept.
            if(!"survey".equals(item.type)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Sets the notification preference.
     *
     * @param notificationPreference The notification preference to be set.
     */
    public void setNotificationPreference(NotificationPreference notificationPreference) {
        // Must be called before the fragment creates its view, because onCreateView reads this
        // field and does not load it.
        this.notificationPreference = notificationPreference;
    }

    /**
     * Picks one of four messages from two facts: which check failed, with priority enforcement
     * tested first, and whether the district allows adding and deleting manual destinations. For
     * example, a violated priority enforcement with canAddDeleteManualDestinations false gives the
     * plain priority enforcement message. If neither check holds, the text stays as the layout set
     * it.
     */
    private void updateMessages() {
        if(PreferenceManager.getInstance().isPhonePriorityEnforcementViolated(notificationPreference)
                && notificationPreference.settings.canAddDeleteManualDestinations) {
            errorMessage.setText(getString(R.string.push_message_priority_enforcement_violation_can_edit_destinations));
        } else if (PreferenceManager.getInstance().isPhonePriorityEnforcementViolated(notificationPreference)
                && !notificationPreference.settings.canAddDeleteManualDestinations) {
            errorMessage.setText(getString(R.string.push_message_priority_enforcement_violation));
        } else if(PreferenceManager.getInstance().noContactInformation(notificationPreference)
                && notificationPreference.settings.canAddDeleteManualDestinations) {
            errorMessage.setText(getString(R.string.push_message_no_contact_information_can_edit_destinations));
        } else if(PreferenceManager.getInstance().noContactInformation(notificationPreference)
                && !notificationPreference.settings.canAddDeleteManualDestinations) {
            errorMessage.setText(getString(R.string.push_message_no_contact_information));
        }

    }

    /**
     * Initialize the push notification fragment.
     */
    private void initialize() {
        notiTypeListView = (ListView)layout.findViewById(R.id.push_noti_grid);
        // The adapter gets the same preference object and list as this fragment, so
        // notifyDataSetChanged redraws the check icons from this fragment's state.
        this.pushNotificationAdapter = new PushNotificationAdapter(getActivity(),
                R.layout.push_notifications_item,
                notiTypeList, this.notificationPreference);
        notiTypeListView.setAdapter(pushNotificationAdapter);
        pushSwitch = (Switch)layout.findViewById(R.id.push_switch);
        updateSwitch();
        districtName = (SMRobotoTextViewBold)layout.findViewById(R.id.district);
        // Attached after updateSwitch has set the first state, so setting that state does not
        // trigger a server update.
        pushSwitch.setOnCheckedChangeListener(new PushSwitchToggleListener());
        notiTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the type from notiTypeList instead of from the preference, so the position
                // matches the survey-free rows the adapter shows.
                final NotificationPreference.NotificationType notificationType = notiTypeList.get(position);
                SMCallback deviceCallback = new SMCallback<NotificationPreference.DestinationPreference>() {
                    @Override
                    public void success(NotificationPreference.DestinationPreference destinationItem, Callback response) {
                        // On success the UI work goes through updateUI. It redraws the row icons
                        // and recomputes the master switch, so the switch shows whether any type
                        // is still enabled.
                        updateUI(new Runnable() {
                            @Override
                            public void run() {
                                pushNotificationAdapter.notifyDataSetChanged();
                                updateSwitch();

                            }
                        });
                    }
                    @Override
                    public void failure(SMError smError) {
                        // Failures are only logged, so the row keeps its previous icon.
                        Log.d(getTag(), smError.getMessage());
                    }
                };
                // Sends the opposite of the current enabled state for this type and device, so
                // each tap toggles it. For example, a type that is enabled now is sent as false.
                PreferenceManager.getInstance().setDevicePreference(notificationPreference.id,
                        DeviceClientImpl.getDeviceClient().getUUID(),
                        notificationType.id, !notificationPreference.destinationPreferences.
                        isDeviceEnabledForType(notificationType, DeviceClientImpl.
                                getDeviceClient().getUUID()), deviceCallback);

            }
        });
    }

    /**
     * Updates the master switch.
     */
    private void updateSwitch(){
        // Detaches the listener so that setting the checked state here does not run
        // PushSwitchToggleListener and send updates to the server.
        pushSwitch.setOnCheckedChangeListener(null);

        // The switch is on when at least one listed type is enabled for this device and off
        // otherwise. With an empty list it ends up off.
        for(NotificationPreference.NotificationType noti: notiTypeList){
            if(notificationPreference.destinationPreferences.isDeviceEnabledForType(noti,
                    DeviceClientImpl.getDeviceClient().getUUID())){
                pushSwitch.setChecked(true);
                // A new listener is attached on both exit paths, so the user's next toggle is
                // handled again.
                pushSwitch.setOnCheckedChangeListener(new PushSwitchToggleListener());
                return;
            }
        }

        pushSwitch.setChecked(false);
        pushSwitch.setOnCheckedChangeListener(new PushSwitchToggleListener());
    }

    /**
     * Determines the behavior when the master switch toggles.
     */
    class PushSwitchToggleListener implements CompoundButton.OnCheckedChangeListener {



        /**
         * One callback per listener instance, used only by the master switch request. On success
         * it redraws the rows; on failure it passes the error to onError.
         */
        final SMCallback<NotificationPreference.DestinationPreference> callback = new SMCallback<NotificationPreference.DestinationPreference>() {
            @Override
            public void success(NotificationPreference.DestinationPreference preference, Callback Response) {
                updateUI(new Runnable() {
                    @Override
                    public void run() {
                        pushNotificationAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void failure(SMError error) {
                onError(error);
            }
        };



        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Sets every listed type to the switch's new state for this device. These calls
                // take no callback; only the request after the loop reports back.
                for(NotificationPreference.NotificationType noti: notiTypeList) {
                    PreferenceManager.getInstance().setDeviceNotificationTypes(notificationPreference.id,
                            DeviceClientImpl.getDeviceClient().getUUID(), noti.id, b);
                }
            // Unlike the row-tap callback, this request's callback redraws the list but does not
            // call updateSwitch.
            PreferenceManager.getInstance().setDevicePreferenceForMasterSwitch(notificationPreference.id, callback);
        }
    }

}
