/*
 * Presents one notification type's destinations as three checkbox lists, for phones, SMS numbers
 * and emails, each headed by an icon that setIconColor enables or disables. The view model is
 * either injected through setViewModel before the view is built or rebuilt from JSON kept in the
 * saved instance state. onCreateView binds the layout and lets initialize find the views and
 * create the three adapters. It then colours the icons and adds each visible section's
 * destinations to its adapter. All adapters report updates through one shared callback, which
 * recolours the icons once a change succeeds.
 */
package com.beltetro.infocenter.preferences.messagepreferences;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.MessagePreferenceBinding;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMListView;
import com.beltetro.infocenter.util.Utils;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

public class MessagePreferenceFragment extends BaseFragment {
    /**
     * Used as the log tag and as the prefix of the saved-state keys, joined to each key constant
     * with a hyphen.
     */
    public static final String TAG = MessagePreferenceFragment.class.getName();
    private static final String NOTIFICATION_TYPE_KEY = "Notification_Type_Key";

    private static final String NOTIFICATION_PREFERENCE_KEY = "Notification_Preference_Key";
    private SMFontAwesomeTextView callIcon, smsIcon, emailIcon;
    private ScrollView scrollView;
    private SMListView phoneList, smsList, emailList;
    private List<NotificationPreference.Email> messagePreferenceEmailList = new ArrayList<>();
    private List<NotificationPreference.Phone> messagePreferencePhoneList = new ArrayList<>();
    private List<NotificationPreference.Sms> messagePreferenceSmsList = new ArrayList<>();
    private MessagePreferencePhoneAdapter messagePreferencePhoneAdapter;
    private MessagePreferenceSmsAdapter messagePreferenceSmsAdapter;
    private MessagePreferenceEmailAdapter messagePreferenceEmailAdapter;

    private MessagePreferencesViewModel viewModel;

    /**
     * Shared by all three adapters. On success the response itself is ignored and the icons are
     * recoloured inside updateUI, where setIconColor reloads the preference from
     * PreferenceManager; failures go to the base fragment's onError.
     */
    private SMCallback<NotificationPreference.DestinationPreference> callback = new SMCallback<NotificationPreference.DestinationPreference>() {

        @Override
        public void success(NotificationPreference.DestinationPreference response, Callback callback) {
            updateUI(new Runnable() {
                @Override
                public void run() {
                    setIconColor(viewModel.messagePreferences);
                }
            });
        }


        @Override
        public void failure(SMError smError) {
            onError(smError);
        }
    };

    public MessagePreferenceFragment() {
    }

    /**
     * Must be called before the view is created unless the fragment is being restored, because
     * onCreateView reads the model's preferences straight away.
     */
    public void setViewModel(MessagePreferencesViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Serialises the model's preferences with Gson so onCreateView can rebuild the model when
        // the fragment is recreated without one.
        super.onSaveInstanceState(outState);
        String notification_type_key = TAG + "-" + NOTIFICATION_TYPE_KEY;
        outState.putString(notification_type_key, new Gson().toJson(viewModel.getMessagePreferences()));
        String key = TAG + "-" + NOTIFICATION_PREFERENCE_KEY;
        outState.putString(key, new Gson().toJson(viewModel.getMessagePreferences()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the model only when none was injected and saved state exists; the JSON is
        // parsed back into MessagePreferences and wrapped in a new model.
        if (viewModel == null && savedInstanceState != null) {
            String notification_type_key = TAG + "-" + NOTIFICATION_TYPE_KEY;
            String user_group_json = savedInstanceState.getString(notification_type_key);
            viewModel = new MessagePreferencesViewModel(new Gson().fromJson(user_group_json, MessagePreferencesViewModel.MessagePreferences.class));
        }
        if (viewModel == null && savedInstanceState != null) {
            String notification_preference_key = TAG + "-" + NOTIFICATION_PREFERENCE_KEY;
            String notification_preference_json = savedInstanceState.getString(notification_preference_key);
            viewModel.messagePreferences = new Gson().fromJson(notification_preference_json, MessagePreferencesViewModel.MessagePreferences.class);
        }

        // Wraps the preferences in a new model instance, which is the one bound to the layout and
        // read by the callback from here on.
        viewModel = new MessagePreferencesViewModel(viewModel.messagePreferences);
        MessagePreferenceBinding messagePreferenceBinding = (MessagePreferenceBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.message_preference, container, false);
        messagePreferenceBinding.setViewModel(viewModel);
        // The binding's root is the ScrollView, and initialize looks up the icons and lists inside
        // it, so this must be assigned first.
        scrollView = (ScrollView) messagePreferenceBinding.getRoot();
        // Fresh empty lists go to the adapters built in initialize and are then filled by add
        // below; reassigning these fields afterwards does not change the lists the adapters
        // received.
        messagePreferencePhoneList = new ArrayList<>();
        messagePreferenceSmsList = new ArrayList<>();
        messagePreferenceEmailList = new ArrayList<>();
        initialize(viewModel.messagePreferences);
        setTitle(viewModel.getTitle());

        // Icons are coloured from PreferenceManager's data, not from the adapters, so this can run
        // before the lists are filled.
        setIconColor(viewModel.messagePreferences);

        messagePreferencePhoneList = viewModel.messagePreferences.notificationPreference.destinationPreferences.phones;
        // Only active phones are listed, and only when the model marks the phone section visible;
        // SMS follows the same rule, while emails are added without an active check.
        if (viewModel.getPhoneVisible() == View.VISIBLE) {
            for (NotificationPreference.Phone messagePreferencePhone : messagePreferencePhoneList) {
                if (messagePreferencePhone.isActive()) {
                    messagePreferencePhoneAdapter.add(messagePreferencePhone);
                }
            }
        }
        messagePreferenceSmsList = viewModel.messagePreferences.notificationPreference.destinationPreferences.smses;
        if (viewModel.getSmsVisible() == View.VISIBLE) {
            for (NotificationPreference.Sms messagePreferenceSms : messagePreferenceSmsList) {
                if (messagePreferenceSms.isActive()) {
                    messagePreferenceSmsAdapter.add(messagePreferenceSms);
                }
            }
        }
        messagePreferenceEmailList = viewModel.messagePreferences.notificationPreference.destinationPreferences.emails;
        if (viewModel.getEmailVisible() == View.VISIBLE) {
            for (NotificationPreference.Email messagePreferenceEmail : messagePreferenceEmailList) {
                messagePreferenceEmailAdapter.add(messagePreferenceEmail);
            }
        }
        return scrollView;
    }


    /**
     * Looks up the three icons and three lists, and gives each list a new adapter that shares the
     * row layout, the fragment's callback, and the preference and notification type from
     * messagePreferences.
     */
    protected void initialize(MessagePreferencesViewModel.MessagePreferences messagePreferences) {
        callIcon = (SMFontAwesomeTextView) scrollView.findViewById(R.id.call_icon);
        smsIcon = (SMFontAwesomeTextView) scrollView.findViewById(R.id.sms_icon);
        emailIcon = (SMFontAwesomeTextView) scrollView.findViewById(R.id.email_icon);

        phoneList = (SMListView) scrollView.findViewById(R.id.call_list);
        smsList = (SMListView) scrollView.findViewById(R.id.sms_list);
        emailList = (SMListView) scrollView.findViewById(R.id.email_list);

        messagePreferencePhoneAdapter = new MessagePreferencePhoneAdapter(getActivity(), R.layout.message_preference_item, messagePreferencePhoneList, callback, messagePreferences.notificationPreference, messagePreferences.notificationType);
        messagePreferenceSmsAdapter = new MessagePreferenceSmsAdapter(getActivity(), R.layout.message_preference_item, messagePreferenceSmsList, callback, messagePreferences.notificationPreference, messagePreferences.notificationType);
        messagePreferenceEmailAdapter = new MessagePreferenceEmailAdapter(getActivity(), R.layout.message_preference_item, messagePreferenceEmailList, callback, messagePreferences.notificationPreference, messagePreferences.notificationType);

        phoneList.setAdapter(messagePreferencePhoneAdapter);
        smsList.setAdapter(messagePreferenceSmsAdapter);
        emailList.setAdapter(messagePreferenceEmailAdapter);
    }

    /**
     * Replaces messagePreferences.notificationPreference with PreferenceManager's copy for the
     * same id. For each channel it then disables the icon and re-enables it when a qualifying
     * destination exists. If no preference is found for that id, the exception is logged and every
     * icon keeps its previous state.
     */
    protected void setIconColor(MessagePreferencesViewModel.MessagePreferences messagePreferences) {
        NotificationPreference.NotificationType notificationType = messagePreferences.notificationType;
        try {
            messagePreferences.notificationPreference = PreferenceManager.getInstance().getNotificationPreferenceForDistrictId(messagePreferences.notificationPreference.id);
            if (messagePreferences.notificationPreference.settings.requireConsent) {
                // Type 1 is not checked for consent
                if (1 == notificationType.id) {
                    Utils.disableIcon(callIcon);
                    List<NotificationPreference.Phone> phones = messagePreferences.notificationPreference.destinationPreferences.phones;
                    for (NotificationPreference.Phone phone : phones) {
                        // Any phone with this type enables the icon
                        if (phone.getNotificationTypes().contains(messagePreferences.notificationType)) {
                            Utils.enableIcon(callIcon);
                        }
                    }
                } else {
                    Utils.disableIcon(callIcon);
                    List<NotificationPreference.Phone> phones = messagePreferences.notificationPreference.destinationPreferences.phones;
                    for (NotificationPreference.Phone phone : phones) {
                        // Only phones with consent count
                        if (phone.registry != null) {
                            if ("yes".equals(phone.registry.consent)) {
                                if (phone.getNotificationTypes().contains(messagePreferences.notificationType))
                                    Utils.enableIcon(callIcon);
                            }
                        }
                    }
                }
            } else {
                // Without the consent setting, the destination model's isAnyPhoneEnabledForType
                // decides.
                Utils.disableIcon(callIcon);
                if (messagePreferences.notificationPreference.destinationPreferences.isAnyPhoneEnabledForType(messagePreferences.notificationType))
                    Utils.enableIcon(callIcon);
            }
            Utils.disableIcon(smsIcon);
            if (messagePreferences.notificationPreference.destinationPreferences.isAnySmsEnabledForType(messagePreferences.notificationType)) {
                // The SMS icon's text is set from the sms_icon string each time it is enabled.
                smsIcon.setText(getResources().getString(R.string.sms_icon));
                Utils.enableIcon(smsIcon);
            }
            Utils.disableIcon(emailIcon);
            if (messagePreferences.notificationPreference.destinationPreferences.isAnyEmailEnabledForType(messagePreferences.notificationType)) {
                Utils.enableIcon(emailIcon);
            }
        } catch (PreferenceManager.NotificationPreferenceNotFound preferenceNotFound) {
            Log.d(TAG, preferenceNotFound.getMessage());
        }
    }

}
