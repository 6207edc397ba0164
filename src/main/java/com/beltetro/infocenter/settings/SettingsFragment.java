/*
 * Builds the settings screen as a list of localized labels: push notification (only when Google
 * Play services are available and the profile has roles), then delete account and about. Taps are
 * throttled and then dispatched by comparing the tapped label to those same strings. Push
 * notification goes through the notification permission and opens the single- or multi-district
 * preferences screen. Delete account asks for confirmation and then shows a non-cancelable
 * progress dialog, and about opens the about screen. While preferences refresh, a loading view
 * stays visible until the view model emits.
 */
package com.beltetro.infocenter.settings;

import android.Manifest;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.beltetro.infocenter.BaseActivity;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.InfoCenterApplication;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.menu.AboutInfoCenterFragment;
import com.beltetro.infocenter.preferences.PreferencesViewModel;
import com.beltetro.infocenter.util.DevicePermission;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.smcommon.event.AlertEvent;
import com.beltetro.timservices.ProfileManager;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings Fragment for the InfoCenter app
 */
public class SettingsFragment extends BaseFragment {
    public static final String TAG = SettingsFragment.class.getName();
    /**
     * Minimum gap between taps; a tap that comes sooner after the previous one is ignored.
     */
    private static final long MIN_DELAY_MS = 500;
    private View loadingView;
    private LinearLayout layout;
    private ListView settingsList;
    private SettingsAdapter settingsAdapter;
    private DeleteAccountInProgressFragment deleteAccountInProgressFragment;
    private List<String> settings = new ArrayList<>();
    /**
     * Starts at 0, so the first tap is always handled. It is updated on every tap, ignored ones
     * included, so taps at 0, 300 and 600 ms handle only the first, because each later gap is 300
     * ms.
     */
    private long mLastClickTime;
    /**
     * Counts push-notification taps on this fragment instance, restarting at 0 for each new
     * fragment; it is also written to Paper under "PushPermission".
     */
    private int count = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layout = (LinearLayout) inflater.inflate(R.layout.settings, container, false);
        initialize();
        updatePreferences();
        setTitle(R.string.settings_text);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the rows so the push-notification on/off text reflects preferences changed on
        // another screen.
        settingsAdapter.notifyDataSetChanged();
    }
    /**
     * Shows the loading view, asks PreferenceManager to refresh, and hides the loading view on
     * each emission of the view model's preferences, observed for this fragment's lifecycle.
     */
    private void updatePreferences() {
        loadingView = layout.findViewById(R.id.loading_districts);
        loadingView.setVisibility(View.VISIBLE);
        PreferencesViewModel preferencesViewModel = new PreferencesViewModel(InfoCenterApplication.getNotificationPreferenceRepository());
        PreferenceManager.getInstance().refresh();
        preferencesViewModel.initialize();
        preferencesViewModel.getNotificationPreferences().observe(this, (notificationPreferences) -> {
            loadingView.setVisibility(View.GONE);
        });
    }

    private void initialize() {
        settings = new ArrayList<>();
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity().getApplicationContext()) == ConnectionResult.SUCCESS && !ProfileManager.getInstance().getRoles().isEmpty()) {
            settings.add(getResources().getString(R.string.push_notification));
        }
        settings.add(getResources().getString(R.string.delete_my_account));
        settings.add(getResources().getString(R.string.about_text));
        settingsList = (ListView) layout.findViewById(R.id.settings_list);
        settingsAdapter = new SettingsAdapter(getActivity(), R.layout.settings_item, settings);
        // SettingsAdapter does not pass its list to ArrayAdapter, so each label is added here to
        // give the adapter its item count; getView reads the labels from the list given to the
        // constructor.
        for (String s : settings) {
            settingsAdapter.add(s);
        }
        settingsList.setAdapter(settingsAdapter);
        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long currentClickTime = mLastClickTime;
                long now = System.currentTimeMillis();
                mLastClickTime = now;
                if (now - currentClickTime < MIN_DELAY_MS) {
                    Log.d(TAG, "onClick Clicked too quickly: ignored");
                } else {
                    // Entries are matched by label because the push-notification entry is optional
                    // and positions shift when it is absent.
                    if (getResources().getString(R.string.push_notification).equals(settings.get(position))) {
                        try {
                            count++;
                            DevicePermission devicePermission = new DevicePermission(getActivity());
                            Paper.book().write("PushPermission", count);
                            BaseFragment pushNotification = null;
                            // When this call returns false the preferences screen opens; when it
                            // returns true the tap only counts toward the alert below.
                            if (!devicePermission.requestPostNotificationPermission(Manifest.permission.POST_NOTIFICATIONS)) {
                                if (PreferenceManager.getInstance().isMultiDistrict()) {
                                    pushNotification = new PushNotificationMultiDistrictFragment();
                                } else {
                                    // The single-district screen is handed the first notification
                                    // preference, so this branch expects a non-empty preference
                                    // list.
                                    pushNotification = new PushNotificationFragment();
                                    ((PushNotificationFragment) pushNotification).setNotificationPreference(PreferenceManager.getInstance().getNotificationPreferenceList().get(0));
                                }
                                navigation.onFragmentChanged(pushNotification, true);
                            } else {
                                // count is incremented before this check, so the alert pointing to
                                // the system notification settings first appears on the third
                                // push-notification tap.
                                if (count > 2) {
                                    String msg = getResources().getString(R.string.Notification_Permissions) + "( " + getResources().getString(R.string.settings_text) + " > " + getResources().getString(R.string.Apps) + " >  SchoolMsgr > " + getResources().getString(R.string.Notifications) + " )";
                                    ((BaseActivity) getActivity()).showAlert(getActivity(), new AlertEvent(null, msg));
                                }

                            }
                        } catch (Resources.NotFoundException e) {
                            ((BaseActivity) getActivity()).showAlert(getActivity(), new AlertEvent(null, getResources().getString(R.string.smcommon_error_unexpected)));
                        }
                    } else if (getResources().getString(R.string.delete_my_account).equals(settings.get(position))) {
                        // Nothing is removed here; deleteAccount only shows the confirmation.
                        deleteAccount();

                    } else if (getResources().getString(R.string.about_text).equals(settings.get(position))) {
                        AboutInfoCenterFragment aboutInfoCenterFragment = new AboutInfoCenterFragment();
                        navigation.onFragmentChanged(aboutInfoCenterFragment, true);
                    }
                }
            }
        });
    }

    /**
     * Asks the user to confirm deleting the account.
     */
    private void deleteAccount() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        alertBuilder.setMessage(getResources().getString(R.string.confirm_delete_my_account));
        // The positive button carries the cancel label and just dismisses; the negative button
        // carries the delete label and starts the progress indicator.
        alertBuilder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertBuilder.setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDeletingIndicator();
            }
        });

        alertBuilder.show();
    }

    /**
     * Shows the progress fragment without a title through the activity's getFragmentManager,
     * tagged with this fragment's TAG; being non-cancelable, it stays up until dismissed in code.
     */
    private void startDeletingIndicator() {
        deleteAccountInProgressFragment = new DeleteAccountInProgressFragment();
        deleteAccountInProgressFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        deleteAccountInProgressFragment.setCancelable(false);
        deleteAccountInProgressFragment.show(getActivity().getFragmentManager(), TAG);
    }

    @Override
    public boolean onBackPressed() {
        // Hands the back press to the activity first, then returns whatever
        // BaseFragment.onBackPressed returns.
        getActivity().onBackPressed();
        return super.onBackPressed();
    }
}
