/*
 * Shows one district's notification preferences (phone, SMS and email destinations plus
 * message-type settings, each in its own grid) and sends taps to the screens that add, verify,
 * edit or delete them. A NotificationPreference must be set before the view is built, because its
 * id is used to reload the current copy from PreferenceManager and to create the
 * PreferencesViewModel. Updates flow from the view model's LiveData into updatePreference, which
 * refills the four adapters and picks whether the content, a priority-violation message or a
 * no-contact message is shown. Results from launched activities reload the preference, refresh
 * PreferenceManager, and may pass a newly added phone or email on to its settings fragment.
 */
package com.beltetro.infocenter.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.lifecycle.Observer;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.eventbus.Subscribe;
import com.beltetro.infocenter.BaseActivity;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.InfoCenterApplication;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.preferences.contactpreferences.EmailPreferenceFragment;
import com.beltetro.infocenter.preferences.contactpreferences.EmailPreferenceViewModel;
import com.beltetro.infocenter.preferences.contactpreferences.PhonePreferenceFragment;
import com.beltetro.infocenter.preferences.contactpreferences.PhonePreferenceViewModel;
import com.beltetro.infocenter.preferences.contactpreferences.SMSPreferenceViewModel;
import com.beltetro.infocenter.preferences.contactpreferences.SetEmailPreferenceActivity;
import com.beltetro.infocenter.preferences.contactpreferences.SetPreferencesActivity;
import com.beltetro.infocenter.preferences.contactpreferences.SmsPreferenceFragment;
import com.beltetro.infocenter.preferences.messagepreferences.MessagePreferenceFragment;
import com.beltetro.infocenter.preferences.messagepreferences.MessagePreferencesViewModel;
import com.beltetro.infocenter.preferences.phoneverification.ContactPreferenceSmsAdapter;
import com.beltetro.infocenter.preferences.phoneverification.PhoneVerificationActivity;
import com.beltetro.infocenter.ui.SMGridView;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.event.AlertEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PreferencesFragment extends BaseFragment {

    public static final String TAG = PreferencesFragment.class.getCanonicalName();
    /**
     * Intent extra key that tells a launched screen which activity it came from; the values put
     * under it are the canonical names of AddPhoneActivity or AddEmailActivity.
     */
    public static String PARENT_ACTIVITY = "ParentActivity";
    private SMGridView emailListView;
    private SMGridView phoneGridView;
    private SMGridView smsGridView;
    private RelativeLayout rootLayout;
    private SMGridView messagePreferenceGrid;
    private Context context;
    private ScrollView preferencesView;
    private View loadingView;
    private SMRobotoTextViewBold headerText;
    private SMRobotoTextViewBold messageHeaderText;
    private FloatingActionButton addButton;
    private PreferencesViewModel preferencesViewModel;
    private ContactPreferencePhoneAdapter contactPreferencePhoneAdapter;
    private ContactPreferenceSmsAdapter contactPreferenceSmsAdapter;
    private ContactPreferenceEmailAdapter contactPreferenceEmailAdapter;
    private ListPopupWindow popupWindow;
    private AddPhoneEmailAdapter addPhoneEmailAdapter;
    /**
     * Labels for the add popup, rebuilt in initializeView in the fixed order phone then email, so
     * list positions 0 and 1 match the branches in the popup's click listener.
     */
    private List<String> add = new ArrayList<>();

    private SMRobotoTextView phoneRequirementViolationMessage;
    private SMRobotoTextView noContactInformationMessage;
    private NotificationPreference notificationPreference;
    /**
     * These destination lists start empty and are replaced by updatePreference with the
     * preference's own lists, whose entries are then copied into the adapters.
     */
    private List<NotificationPreference.Phone> phoneList = new ArrayList<>();
    private List<NotificationPreference.Sms> smsList = new ArrayList<>();
    private List<NotificationPreference.Email> emailList = new ArrayList<>();
    private MessagePreferencesGridAdapter messagePreferencesAdapter;
    private List<NotificationPreference.NotificationType> messagePrefList = new ArrayList<>();

    /**
     * Phone returned by an add-phone or verification result; updatePreference handles it once and
     * then resets it to null.
     */
    private NotificationPreference.Phone addedPhone = null;

    /**
     * Must be called before onCreateView when there is no saved state, since onCreateView reads
     * this object's id to load the stored copy.
     */
    public void setNotificationPreference(NotificationPreference notificationPreference){
        this.notificationPreference = notificationPreference;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.preferences, container, false);
        // After a configuration change or process restore, the preference saved in
        // onSaveInstanceState is used instead of the one passed in through the setter.
        if (savedInstanceState != null){
            notificationPreference = (NotificationPreference) savedInstanceState.get(NotificationPreference.class.getName());
        }else {
            try {
                // A fresh start reloads the district by id so the screen shows PreferenceManager's
                // current data; if it is not found, the error is logged and the object from the
                // setter is used as is.
                notificationPreference = PreferenceManager.getInstance().getNotificationPreferenceForDistrictId(notificationPreference.id);
            }catch (PreferenceManager.NotificationPreferenceNotFound e){
                Log.e(TAG,"Notification Preference not found " + e.getMessage());
            }
        }
        // The view model is tied to this district id; its LiveData is observed in
        // onActivityCreated, which is where later redraws come from.
        preferencesViewModel = new PreferencesViewModel(InfoCenterApplication.getNotificationPreferenceRepository(), notificationPreference.id);
        preferencesViewModel.initialize();
        preferencesViewModel.initialize(notificationPreference.id);
        initializeView();
        return rootLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The observer is bound to this fragment's lifecycle; each emitted preference replaces the
        // field, so click handlers and results then use the newest data, and the grids are
        // redrawn.
        preferencesViewModel.getNotificationPreference().observe(this, new Observer<NotificationPreference>() {
            @Override
            public void onChanged(final NotificationPreference notiPreference) {
                notificationPreference = notiPreference;
                updatePreference(notificationPreference);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the class-name key that onCreateView reads back on restore.
        outState.putSerializable(NotificationPreference.class.getName(), notificationPreference);
        super.onSaveInstanceState(outState);
    }

    private void initializeView() {
        loadingView = rootLayout.findViewById(R.id.preferences_loading_view);
        // The loading view stays visible until the first updatePreference call hides it.
        loadingView.setVisibility(View.VISIBLE);
        preferencesView = (ScrollView) rootLayout.findViewById(R.id.preferences_view);
        headerText = (SMRobotoTextViewBold) rootLayout.findViewById(R.id.header);
        messageHeaderText = (SMRobotoTextViewBold) rootLayout.findViewById(R.id.message_header);
        emailListView = (SMGridView) rootLayout.findViewById(R.id.email_pref);
        phoneGridView = (SMGridView) rootLayout.findViewById(R.id.phone_pref);
        smsGridView = (SMGridView) rootLayout.findViewById(R.id.sms_pref);
        messagePreferenceGrid = (SMGridView) rootLayout.findViewById(R.id.message_pref);
        phoneRequirementViolationMessage = (SMRobotoTextView) rootLayout.findViewById(R.id.phone_req_violation);
        noContactInformationMessage = (SMRobotoTextView) rootLayout.findViewById(R.id.no_contact_info);
        // The phone adapter is also given the district's SMS list; addPhoneToAdapter passes it the
        // fresh SMS list again on every update.
        contactPreferencePhoneAdapter = new ContactPreferencePhoneAdapter(getActivity(), R.layout.phone_pref_item, phoneList, notificationPreference.destinationPreferences.smses);
        phoneGridView.setAdapter(contactPreferencePhoneAdapter);


        // The SMS adapter receives the district's requireConsent setting along with the SMS
        // entries.
        contactPreferenceSmsAdapter = new ContactPreferenceSmsAdapter(getActivity(), R.layout.sms_pref_item, smsList, notificationPreference.settings.requireConsent);
        smsGridView.setAdapter(contactPreferenceSmsAdapter);

        contactPreferenceEmailAdapter = new ContactPreferenceEmailAdapter(getActivity(), R.layout.email_pref_item, emailList);
        emailListView.setAdapter(contactPreferenceEmailAdapter);

        messagePreferencesAdapter = new MessagePreferencesGridAdapter(getActivity(), R.layout.message_preference_grid_item,messagePrefList, notificationPreference);
        messagePreferenceGrid.setAdapter(messagePreferencesAdapter);

        addButton = (FloatingActionButton) rootLayout.findViewById(R.id.fab);
        popupWindow = new ListPopupWindow(getActivity());
        // Double-brace initialisation creates an anonymous ArrayList subclass; getResources()
        // works here because the fragment is attached by the time onCreateView runs.
        add = new ArrayList<String>()
        {
            {

                add(getResources().getString(R.string.add_phone));
                add(getResources().getString(R.string.add_email));
            }
        };

        addPhoneEmailAdapter = new AddPhoneEmailAdapter(getActivity(), R.layout.add_phone_email, add);

        for( String s : add){
            addPhoneEmailAdapter.add(s);
        }


        popupWindow.setAdapter(addPhoneEmailAdapter);

        // Each tap anchors the popup to the tapped button and shows it modal, so it holds input
        // focus while it is open.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                popupWindow.setAnchorView(v);
                popupWindow.setHorizontalOffset(-570);
                popupWindow.setVerticalOffset(-20);
                popupWindow.setWidth(650);
                popupWindow.setModal(true);

                popupWindow.show();
            }
        });
        // This must run after the adapters, grids, popup and addButton are set up, because it
        // attaches listeners to them and sets the button's visibility.
        initialize();
        // Asks PreferenceManager to reload, so the screen does not rely only on the copy read in
        // onCreateView.
        PreferenceManager.getInstance().refresh();
    }

    private void initialize(){
        // The application context is kept, not the activity, so the stored reference does not hold
        // on to the activity.
        context = this.getActivity().getApplicationContext();
        setTitle(notificationPreference.name);
        // The add button appears only for districts whose settings allow manual destinations to be
        // added or deleted.
        if (notificationPreference.settings.canAddDeleteManualDestinations){
            addButton.setVisibility(View.VISIBLE);
        }else{
            addButton.setVisibility(View.GONE);
        }
        // Position 0 adds a phone, position 1 adds an email
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                if (position == 0) {
                    // A phone needs room under both limits: with maxPhones 3, maxSms 2 and two
                    // phones, 2 < 3 passes, but 2 >= 2 opens the limit screen with "sms"; with
                    // three phones it opens the limit screen with "phone".
                    if (notificationPreference.destinationPreferences.phones.size() < notificationPreference.settings.maxPhones) {
                        if (notificationPreference.destinationPreferences.phones.size() >= notificationPreference.settings.maxSms){
                            Intent intent = new Intent(getActivity(), MaximumPhoneLimitActivity.class);
                            intent.putExtra("maxLimit", "sms");
                            startActivity(intent);
                            popupWindow.dismiss();
                        }else {
                            Intent intent = com.beltetro.infocenter.preferences.AddPhoneActivity.createAddPhoneInent(getContext());
                            intent.putExtra("extraDistrictId", notificationPreference.id);
                            // The result comes back to onActivityResult with ADD_PHONE_INTENT and,
                            // on success, resultCode PREFERENCE_SET.
                            startActivityForResult(intent, AddPhoneActivity.ADD_PHONE_INTENT);
                            popupWindow.dismiss();
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), MaximumPhoneLimitActivity.class);
                        intent.putExtra("maxLimit", "phone");
                        startActivity(intent);
                        popupWindow.dismiss();
                    }
                } else if (position == 1){

                    // Emails are limited only by maxEmails; at the limit, a limit screen is opened
                    // and no email is added.
                    if(notificationPreference.destinationPreferences.emails.size() < notificationPreference.settings.maxEmails) {
                        Intent intent = AddEmailActivity.createAddEmailIntent(getContext());
                        intent.putExtra("extraEmailDistrictId", notificationPreference.id);
                        startActivityForResult(intent, AddEmailActivity.ADD_EMAIL_INTENT);
                        popupWindow.dismiss();
                    } else {
                        Intent intent = new Intent(getActivity(), MaximumEmailLimitActivity.class);
                        startActivity(intent);
                        popupWindow.dismiss();
                    }
                }
            }
        });

        // Tapping an inactive phone starts verification under request code 4616; tapping an active
        // phone opens its settings fragment through navigation, with a view model that pairs the
        // district preference and the phone.
        phoneGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NotificationPreference.Phone phone = contactPreferencePhoneAdapter.getItem(position);
                if (!phone.isActive()) {
                    Intent intent = new Intent(getContext(), PhoneVerificationActivity.class);
                    intent.putExtra("extraPhone", phone);
                    startActivityForResult(intent, 4616);
                } else {
                    PhonePreferenceFragment fragmentPreference = new PhonePreferenceFragment();
                    PhonePreferenceViewModel phonePreferenceViewModel = new PhonePreferenceViewModel(
                            notificationPreference, phone);
                    fragmentPreference.setPhonePreferenceViewModel(phonePreferenceViewModel);
                    navigation.onFragmentChanged(fragmentPreference, true);
                }
            }
        });

        smsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NotificationPreference.Sms sms = contactPreferenceSmsAdapter.getItem(position);
                if (!sms.isActive()) {
                    Intent intent = new Intent(getContext(), PhoneVerificationActivity.class);
                    // The verification screen reads a Phone from "extraPhone", so the SMS entry is
                    // wrapped in a Phone before being sent.
                    intent.putExtra("extraPhone", new NotificationPreference.Phone(sms));
                    startActivityForResult(intent, 4616);
                } else {
                    // Active SMS entries open their own settings fragment, built the same way as
                    // the one for phones.
                    SmsPreferenceFragment fragmentPreference = new SmsPreferenceFragment();
                    SMSPreferenceViewModel smsPreferenceViewModel = new SMSPreferenceViewModel(
                            notificationPreference, sms);
                    fragmentPreference.setSmsPreferenceViewModel(smsPreferenceViewModel);
                    navigation.onFragmentChanged(fragmentPreference, true);
                }
            }
        });

        phoneGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                phoneGridView.setOnItemClickListener(null);
                NotificationPreference.Phone phone = contactPreferencePhoneAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), DeletePhoneActivity.class);
                intent.putExtra(DeleteActivity.DISTRICTID, notificationPreference.id);
                intent.putExtra(DeletePhoneActivity.PHONE,phone);
                startActivityForResult(intent,DeleteActivity.DELETE_PHONE_EMAIL_INTENT);
                return true;
            }
        });
        smsGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                smsGridView.setOnItemClickListener(null);
                NotificationPreference.Sms sms = contactPreferenceSmsAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), DeleteSmsActivity.class);
                intent.putExtra(DeleteActivity.DISTRICTID, notificationPreference.id);
                intent.putExtra(DeleteSmsActivity.SMS,sms);
                startActivityForResult(intent,DeleteActivity.DELETE_PHONE_EMAIL_INTENT);
                return true;
            }
        });

        // Tapping an email always opens its settings fragment; emails have no verification step on
        // this screen.
        emailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                emailListView.setOnItemClickListener(null);
                NotificationPreference.Email email = contactPreferenceEmailAdapter.getItem(position);
                EmailPreferenceFragment emailPreferenceFragment = new EmailPreferenceFragment();
                EmailPreferenceViewModel emailPreferenceViewModel = new EmailPreferenceViewModel(notificationPreference, email);
                emailPreferenceFragment.setEmailPreferenceViewModel(emailPreferenceViewModel);
                navigation.onFragmentChanged(emailPreferenceFragment, true);
            }
        });

        // A message type is paired with the whole district preference in a MessagePreferences
        // object, and that becomes the view model of the fragment that edits it.
        messagePreferenceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                  @Override
                                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                      messagePreferenceGrid.setOnItemClickListener(null);
                                      NotificationPreference.NotificationType notificationType = messagePreferencesAdapter.getItem(position);
                                      MessagePreferencesViewModel.MessagePreferences messagePreferences =
                                              new MessagePreferencesViewModel.MessagePreferences(notificationPreference, notificationType);
                                      MessagePreferenceFragment messagePreferenceFragment = new MessagePreferenceFragment();
                                      MessagePreferencesViewModel messagePreferencesViewModel = new MessagePreferencesViewModel(messagePreferences);
                                      messagePreferenceFragment.setViewModel(messagePreferencesViewModel);
                                      navigation.onFragmentChanged(messagePreferenceFragment, true);
                                  }
                              }
        );

        // This long-press opens phone deletion only when the phone's consent status equals "yes";
        // other statuses do nothing, but the press still counts as handled.
        phoneGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                NotificationPreference.Phone phone = contactPreferencePhoneAdapter.getItem(position);
                // equals is called on the consent status, so that status must be non-null.
                if (phone.getConsentStatus().equals("yes")) {
                    Intent intent = new Intent(getActivity(), DeletePhoneActivity.class);
                    intent.putExtra(DeleteActivity.DISTRICTID, notificationPreference.id);
                    intent.putExtra(DeletePhoneActivity.PHONE, phone);
                    startActivityForResult(intent, DeleteActivity.DELETE_PHONE_EMAIL_INTENT);
                }
                return true;
            }
        });
        // The SMS version of the same rule: deletion opens only for entries whose consent status
        // is "yes".
        smsGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                NotificationPreference.Sms sms = contactPreferenceSmsAdapter.getItem(position);
                if(sms.getConsentStatus().equals("yes")) {
                    Intent intent = new Intent(getActivity(), DeleteSmsActivity.class);
                    intent.putExtra(DeleteActivity.DISTRICTID, notificationPreference.id);
                    intent.putExtra(DeleteSmsActivity.SMS,sms);
                    startActivityForResult(intent, DeleteActivity.DELETE_PHONE_EMAIL_INTENT);
                }
                return true;
            }
        });
        // This long-press opens phone deletion only when the phone has a registry entry that is
        // not active; a null registry does nothing.
        phoneGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                NotificationPreference.Phone phone = contactPreferencePhoneAdapter.getItem(position);
                if (phone.registry != null && !phone.registry.active) {
                    Intent intent = new Intent(getActivity(), DeletePhoneActivity.class);
                    intent.putExtra(DeleteActivity.DISTRICTID, notificationPreference.id);
                    intent.putExtra(DeletePhoneActivity.PHONE, phone );
                    startActivityForResult(intent, DeleteActivity.DELETE_PHONE_EMAIL_INTENT);
                }
                return true;
            }
        });
        // The SMS version of the same registry check: a null or active registry does nothing, and
        // true is returned in every case.
        smsGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                NotificationPreference.Sms sms = contactPreferenceSmsAdapter.getItem(position);
                if(sms.registry != null && !sms.registry.active){
                    Intent intent = new Intent(getActivity(), DeleteSmsActivity.class);
                    intent.putExtra(DeleteActivity.DISTRICTID, notificationPreference.id);
                    intent.putExtra(DeleteSmsActivity.SMS, sms);
                    startActivityForResult(intent, DeleteActivity.DELETE_PHONE_EMAIL_INTENT);
                }
                return true;
            }
        });
    }

    /**
     * On a PreferenceUpdatedEvent, the district is reloaded by id and pushed into the view model,
     * whose LiveData then redraws through updatePreference; if it is not found, the stack trace is
     * printed and the view stays as it was.
     */
    @Subscribe
    public void onEvent(PreferenceManager.PreferenceUpdatedEvent event) {
        try {
            notificationPreference = PreferenceManager.getInstance().getNotificationPreferenceForDistrictId(notificationPreference.id);
            preferencesViewModel.updateNotificationPreference(notificationPreference);
        }catch (PreferenceManager.NotificationPreferenceNotFound e){
            e.printStackTrace();
        }
    }

    /**
     * A null preference is ignored, so the loading view stays up. Otherwise, the
     * priority-violation check wins over the no-contact check; for example, a district that is
     * violated and also has no contacts shows only the violation message.
     */
    private void updatePreference(NotificationPreference notificationPreference){
        if (notificationPreference != null){
            // The fields now point at the preference's own lists, and the add*ToAdapter helpers
            // below copy them into the adapters.
            this.phoneList = notificationPreference.destinationPreferences.phones;
            this.smsList = notificationPreference.destinationPreferences.getSmses();
            this.emailList = notificationPreference.destinationPreferences.emails;
            this.messagePrefList = notificationPreference.notificationTypes;
            addPhoneToAdapter();
            addSmsToAdapter();
            addEmailToAdapter();
            addMessagePrefToAdapter();
            loadingView.setVisibility(View.GONE);
            // Each error branch hides the whole scroll view. The canAddDeleteManualDestinations
            // flag only picks which wording of the message is shown, such as a violated district
            // that can edit destinations getting the can-edit text.
            if (preferencesViewModel.isPhonePriorityEnforcementViolated(notificationPreference) && notificationPreference.settings.canAddDeleteManualDestinations){
                phoneRequirementViolationMessage.setText(getString(R.string.priority_enforcement_violation_can_edit_destinations));
                phoneRequirementViolationMessage.setVisibility(View.VISIBLE);
                noContactInformationMessage.setVisibility(View.GONE);
                preferencesView.setVisibility(View.GONE);
            }else if (preferencesViewModel.isPhonePriorityEnforcementViolated(notificationPreference) && !notificationPreference.settings.canAddDeleteManualDestinations){
                phoneRequirementViolationMessage.setText(getString(R.string.priority_enforcement_violation));
                phoneRequirementViolationMessage.setVisibility(View.VISIBLE);
                noContactInformationMessage.setVisibility(View.GONE);
                preferencesView.setVisibility(View.GONE);
            }else if (preferencesViewModel.noContactInformation(notificationPreference) && notificationPreference.settings.canAddDeleteManualDestinations){
                noContactInformationMessage.setText(getString(R.string.no_contact_information_can_edit_destinations));
                noContactInformationMessage.setVisibility(View.VISIBLE);
                phoneRequirementViolationMessage.setVisibility(View.GONE);
                preferencesView.setVisibility(View.GONE);
            } else if (preferencesViewModel.noContactInformation(notificationPreference) && !notificationPreference.settings.canAddDeleteManualDestinations){
                noContactInformationMessage.setText(getString(R.string.no_contact_information));
                noContactInformationMessage.setVisibility(View.VISIBLE);
                phoneRequirementViolationMessage.setVisibility(View.GONE);
                preferencesView.setVisibility(View.GONE);
            } else {
                preferencesView.setVisibility(View.VISIBLE);
                phoneRequirementViolationMessage.setVisibility(View.GONE);
                noContactInformationMessage.setVisibility(View.GONE);
            }

            // A just-added or just-verified phone is handled once: an active phone goes straight
            // to its settings fragment, and an inactive one goes to verification. addedPhone is
            // cleared before navigating, so a later update does not repeat this.
            if (addedPhone != null){
                if(addedPhone.isActive()){
                    PhonePreferenceFragment fragmentPreference = new PhonePreferenceFragment();
                    PhonePreferenceViewModel phonePreferenceViewModel = new PhonePreferenceViewModel(
                            notificationPreference, notificationPreference.destinationPreferences.phones.get(notificationPreference.destinationPreferences.phones.indexOf(addedPhone)));
                    fragmentPreference.setPhonePreferenceViewModel(phonePreferenceViewModel);
                    addedPhone=null;
                    navigation.onFragmentChanged(fragmentPreference, true);

                }else{
                    Intent intent = new Intent(getActivity(), PhoneVerificationActivity.class);
                    intent.putExtra(PARENT_ACTIVITY, AddPhoneActivity.class.getCanonicalName());
                    intent.putExtra("extraDistrictId", notificationPreference.id);
                    intent.putExtra("extraPhone", addedPhone );
                    intent.putExtras(intent);
                    addedPhone=null;
                    // Using request code 4616 means this verification result is handled the same
                    // way as verification started by tapping a phone.
                    startActivityForResult(intent,4616);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so update events reach onEvent only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void addPhoneToAdapter(){
        // Each refill clears the adapter first, so repeated updates never duplicate rows; null
        // phones and SMS entries are skipped, but email and message lists are added as they are.
        contactPreferencePhoneAdapter.clear();
        for (NotificationPreference.Phone phone : this.phoneList){
            if (phone != null){
                contactPreferencePhoneAdapter.add(phone);
            }
        }
        // The phone adapter's SMS list is replaced on every refill, along with its phones.
        contactPreferencePhoneAdapter.setContactSmsPrefList(notificationPreference.destinationPreferences.smses);
        contactPreferencePhoneAdapter.notifyDataSetChanged();

    }

    private void addSmsToAdapter(){
        contactPreferenceSmsAdapter.clear();
        for (NotificationPreference.Sms sms : this.smsList){
            if (sms != null) {
                contactPreferenceSmsAdapter.add(sms);
            }
        }
        contactPreferenceSmsAdapter.notifyDataSetChanged();
    }

    private void addEmailToAdapter(){
        contactPreferenceEmailAdapter.clear();
        for (NotificationPreference.Email email: this.emailList){
            contactPreferenceEmailAdapter.add(email);
        }
        contactPreferenceEmailAdapter.notifyDataSetChanged();
    }

    private void addMessagePrefToAdapter(){
        messagePreferencesAdapter.clear();
        for( NotificationPreference.NotificationType notificationType : this.messagePrefList){
            messagePreferencesAdapter.add(notificationType);
        }
        messagePreferencesAdapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // If the district is not found, the message is logged and the older copy stays in use.
            notificationPreference = PreferenceManager.getInstance().getNotificationPreferenceForDistrictId(notificationPreference.id);
        }catch (PreferenceManager.NotificationPreferenceNotFound e){
            Log.d(TAG,e.getMessage());
        }

        // PREFERENCE_SET from adding a phone or from verification (4616) must carry "extraPhone".
        // The phone is stored for updatePreference, and a refresh is requested.
        if (resultCode == AddPhoneActivity.PREFERENCE_SET){
            if (requestCode == AddPhoneActivity.ADD_PHONE_INTENT || requestCode == 4616) {
                addedPhone = (NotificationPreference.Phone)data.getExtras().get("extraPhone");
                PreferenceManager.getInstance().refresh();
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == AddEmailActivity.ADD_EMAIL_INTENT) {
                // A successful email add goes straight on to setting that email's preferences; the
                // add screen's extras are forwarded, and the parent activity is tagged.
                Intent intent = new Intent(getActivity(), SetEmailPreferenceActivity.class);
                intent.putExtras(data);
                intent.putExtra(PARENT_ACTIVITY, AddEmailActivity.class.getCanonicalName());
                startActivityForResult(intent, SetPreferencesActivity.SET_PREFERNCE_INTENT);

            }else if (requestCode == SetPreferencesActivity.SET_PREFERNCE_INTENT && data!= null){
                try {
                    notificationPreference = PreferenceManager.getInstance().getNotificationPreferenceForDistrictId(notificationPreference.id);
                    EmailPreferenceViewModel emailPreferenceViewModel = new EmailPreferenceViewModel(notificationPreference, notificationPreference.destinationPreferences.emails.get(notificationPreference.destinationPreferences.emails.indexOf(data.getExtras().get("extraEmail"))));
                    EmailPreferenceFragment emailPreferenceFragment = new EmailPreferenceFragment();
                    emailPreferenceFragment.setEmailPreferenceViewModel(emailPreferenceViewModel);
                    navigation.onFragmentChanged(emailPreferenceFragment, true);
                }catch (PreferenceManager.NotificationPreferenceNotFound e){
                    Log.d(TAG,e.getMessage());
                }
            } else {
                // Any other success (a verified number, a deletion) changed the district: reload it.
                PreferenceManager.getInstance().refresh();
            }
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == AddEmailActivity.ADD_EMAIL_INTENT) {
            // A cancelled email add triggers a refresh and a bad-request alert; the cast means the
            // host activity must be a BaseActivity.
            PreferenceManager.getInstance().refresh();
            ((BaseActivity) getActivity()).showAlert(getActivity(), new AlertEvent(null,getResources().getString(R.string.smcommon_error_badrequest)));
        }else {
            // Any other result or request combination only requests a refresh.
            PreferenceManager.getInstance().refresh();
        }

    }

}
