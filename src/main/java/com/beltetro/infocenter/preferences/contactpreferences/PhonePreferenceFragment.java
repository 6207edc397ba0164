/*
 * Shows the notification settings of one phone: a list header with the formatted number, its
 * consent state and a menu, above one row per notification type with call and text toggles.
 * onCreateView needs a PhonePreferenceViewModel, either set through setPhonePreferenceViewModel
 * before the view is made or rebuilt from the JSON that onSaveInstanceState stored.
 * initPhonePreferencesData turns that model into PhonePreferenceModel rows for
 * PhonePreferencesAdapter, which sends toggle changes through the shared callback, and each
 * success redraws the list and header. The menu opens consent editing or phone deletion, and
 * onActivityResult then rebuilds the fragment or pops it off the back stack.
 */
package com.beltetro.infocenter.preferences.contactpreferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.preferences.DeleteActivity;
import com.beltetro.infocenter.preferences.DeletePhoneActivity;
import com.beltetro.infocenter.preferences.EditConsentActivity;
import com.beltetro.infocenter.preferences.EditDeleteAdapter;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.util.Utils;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.event.AlertEvent;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

public class PhonePreferenceFragment extends BaseFragment {
    public static final String TAG = PhonePreferenceFragment.class.getName();

    /**
     * Saved-state keys get TAG and a hyphen in front, as in TAG + "-Phone_Key";
     * onSaveInstanceState and onCreateView must build the same prefix or the restore finds
     * nothing.
     */
    private static final String PHONE_KEY = "Phone_Key";
    private static final String NOTIFICATION_PREFERENCE_KEY = "Notification_Preference_Key";

    private SMFontAwesomeTextView callIcon;
    private SMFontAwesomeTextView menuIcon;
    private SMRobotoTextView phoneNumber;
    private SMRobotoTextView consentStatus;
    private ListView phonePrefList;
    private ListPopupWindow popupWindow;
    private RelativeLayout rootView;
    private PhonePreferenceViewModel phonePreferenceViewModel;

    private EditDeleteAdapter editDeleteAdapter;

    /**
     * Menu labels, replaced in initialize; their order fixes the positions the popup click
     * listener switches on.
     */
    private List<String> editDelete = new ArrayList<>();
    private PhonePreferencesAdapter phonePreferencesAdapter;
    /**
     * Row models rebuilt on every onCreateView; the adapter holds this same list, and its toggle
     * listeners change the flags in place.
     */
    private ArrayList<PhonePreferenceModel> phonePreferenceModels;

    /**
     * Shared with the adapter, which passes it to every PreferenceManager update. The returned
     * DestinationPreference is not read: on success the rows and header are redrawn from the
     * current models and view model, and failures go to onError.
     */
    private SMCallback<NotificationPreference.DestinationPreference> callback = new SMCallback<NotificationPreference.DestinationPreference>() {
        @Override
        public void success(NotificationPreference.DestinationPreference destinationPreference, Callback response) {
            PhonePreferenceFragment.this.updateUI(() -> {
                phonePreferencesAdapter.notifyDataSetChanged();
                layoutPhoneDetails();
            });
        }

        @Override
        public void failure(SMError smError) {
            PhonePreferenceFragment.this.onError(smError);
        }
    };

    /**
     * Writes the phone and the whole NotificationPreference as Gson JSON so onCreateView can
     * rebuild the view model when the fragment is recreated without the setter being called. It
     * reads phonePreferenceViewModel, so one must be set by then.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String old = PhonePreferenceFragment.TAG + "-";
        outState.putString(old + PHONE_KEY, new Gson().toJson(phonePreferenceViewModel.getPhone()));
        outState.putString(old + NOTIFICATION_PREFERENCE_KEY, new Gson().toJson(phonePreferenceViewModel.getNotificationPreference()));
    }

    /**
     * Must be called before the view is created unless saved state exists, since onCreateView
     * reads the model right away.
     */
    public void setPhonePreferenceViewModel(PhonePreferenceViewModel phonePreferenceViewModel) {
        this.phonePreferenceViewModel = phonePreferenceViewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A model given through the setter wins; saved state is read only when none was set, as
        // after the system recreates the fragment.
        if (phonePreferenceViewModel == null && savedInstanceState != null) {
            String old = TAG + "-";
            NotificationPreference notificationPreference = new Gson().fromJson(savedInstanceState.getString(old + NOTIFICATION_PREFERENCE_KEY), NotificationPreference.class);
            NotificationPreference.Phone phone = new Gson().fromJson(savedInstanceState.getString(old + PHONE_KEY), NotificationPreference.Phone.class);
            phonePreferenceViewModel = new PhonePreferenceViewModel(notificationPreference, phone);
        }

        // Inflate the layout for this fragment
        rootView = (RelativeLayout) inflater.inflate(R.layout.phone_preference, container, false);
        // Runs first because it finds phonePrefList and the header views that the next lines fill,
        // and it adds the header before the adapter is set.
        initialize();

        phoneNumber.setText(Utils.formatPhoneNumber(phonePreferenceViewModel.getPhone().phone));
        setTitle(Utils.formatPhoneNumber(phonePreferenceViewModel.getPhone().phone));

        // Builds phonePreferenceModels, which the adapter below takes as its backing list.
        initPhonePreferencesData();

        phonePreferencesAdapter = new PhonePreferencesAdapter(getActivity(), R.layout.email_pref_item, phonePreferenceModels, callback, phonePreferenceViewModel.getNotificationPreference(), phonePreferenceViewModel.getPhone());

        phonePrefList.setAdapter(phonePreferencesAdapter);
        return rootView;
    }

    /**
     * Builds one row per notification type, in the order of notificationTypes. The call toggle
     * always shows and is checked when the phone is enabled for that type. The text toggle shows
     * only when an entry in smses has exactly the same number string as this phone, and its
     * checked state then comes from that entry. With no match it stays hidden with
     * smsButtonSelected true, and survey types hide it even when matched.
     */
    private void initPhonePreferencesData() {
        NotificationPreference notificationPreference = phonePreferenceViewModel.getNotificationPreference();
        NotificationPreference.Phone phone = phonePreferenceViewModel.getPhone();

        phonePreferenceModels = new ArrayList<>();
        for (NotificationPreference.NotificationType n : phonePreferenceViewModel.getNotificationPreference().notificationTypes) {
            PhonePreferenceModel phonePreferenceItem = new PhonePreferenceModel();
            phonePreferenceItem.notificationType = n;
            phonePreferenceItem.callButtonVisible = true;
            phonePreferenceItem.callButtonSelected = phone.isEnableForType(n);
            //check if sms is available
            phonePreferenceItem.smsButtonVisible = false;
            phonePreferenceItem.smsButtonSelected = true;
            for (NotificationPreference.Sms sms : notificationPreference.destinationPreferences.smses) {
                // Plain string equality, so a number stored in another format in one list only,
                // such as with dashes, finds no match.
                if (phone.phone.equals(sms.sms)) {
                    phonePreferenceItem.smsButtonVisible = true;
                    phonePreferenceItem.smsButtonSelected = sms.isEnableForType(n);
                    if ("survey".equals(n.type)) {
                        phonePreferenceItem.smsButtonVisible = false;
                    }
                    // Only the first matching sms entry is used.
                    break;
                }
            }
            phonePreferenceModels.add(phonePreferenceItem);
        }
    }

    private void initialize() {
        // Inflated with no parent and added as a list header, so it scrolls with the rows instead
        // of staying fixed.
        RelativeLayout header = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.phone_preference_header, null);
        phonePrefList = (ListView) rootView.findViewById(R.id.phone_pref_list);
        phonePrefList.addHeaderView(header);

        callIcon = header.findViewById(R.id.call_icon);
        phoneNumber = header.findViewById(R.id.phone);
        consentStatus = header.findViewById(R.id.consent);
        menuIcon = header.findViewById(R.id.menu_icon);

        layoutPhoneDetails();

        popupWindow = new ListPopupWindow(getActivity());
        editDelete = new ArrayList<>();
        editDelete.add(getResources().getString(R.string.edit_consent));
        // The delete entry exists only when the phone allows deletion, so position 1 in the click
        // listener is reachable only then.
        if (phonePreferenceViewModel.getPhone().canDelete) {
            editDelete.add(getResources().getString(R.string.delete_phone));
        }
        editDeleteAdapter = new EditDeleteAdapter(getActivity(), R.layout.edit_delete, editDelete);
        for (String s : editDelete) {
            editDeleteAdapter.add(s);
        }
        popupWindow.setAdapter(editDeleteAdapter);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-anchored to the tapped icon on each show, with fixed pixel offsets and width,
                // and made modal so it takes focus.
                popupWindow.setAnchorView(v);
                popupWindow.setHorizontalOffset(-570);
                popupWindow.setVerticalOffset(-70);
                popupWindow.setWidth(600);
                popupWindow.setModal(true);
                popupWindow.show();
            }
        });

        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // When consent is unknown, the editor is not opened and a sticky alert
                        // explains why; the popup closes either way.
                        if (PreferenceManager.getInstance().isConsentUnknown()) {
                            EventBus.getDefault().postSticky(new AlertEvent(null, getResources().getString(R.string.cannot_edit_consent)));
                        } else {
                            Intent intent = new Intent(getActivity(), EditConsentActivity.class);
                            intent.putExtra("phonenumber", phonePreferenceViewModel.getPhone().phone);
                            intent.putExtra("districtid", phonePreferenceViewModel.getNotificationPreference().id);
                            // The result comes back to onActivityResult under EDIT_CONSENT_INTENT.
                            startActivityForResult(intent, EditConsentActivity.EDIT_CONSENT_INTENT);
                        }
                        popupWindow.dismiss();
                        break;
                    case 1:
                        // Asks PreferenceManager, given this phone's notification types, the
                        // enforced phone priorities, the phone and all phones, whether it may be
                        // removed. If not, the popup closes and a sticky one_phone_required alert
                        // is posted instead of opening the delete screen.
                        if (!PreferenceManager.getInstance().phoneMayBeDeleted(phonePreferenceViewModel.getPhone().getNotificationTypes(), phonePreferenceViewModel.getNotificationPreference().settings.getPhonePriorityEnforcement(), phonePreferenceViewModel.getPhone(), phonePreferenceViewModel.getNotificationPreference().destinationPreferences.phones)) {
                            popupWindow.dismiss();
                            EventBus.getDefault().postSticky(new AlertEvent(null, getResources().getString(R.string.one_phone_required)));
                        } else {
                            Intent intent = new Intent(getActivity(), DeletePhoneActivity.class);
                            intent.putExtra(DeleteActivity.DISTRICTID, phonePreferenceViewModel.getNotificationPreference().id);
                            intent.putExtra(DeletePhoneActivity.PHONE, phonePreferenceViewModel.getPhone());
                            // A confirmed delete comes back as DELETE_PHONE_EMAIL_INTENT and
                            // closes this screen.
                            startActivityForResult(intent, DeleteActivity.DELETE_PHONE_EMAIL_INTENT);
                            popupWindow.dismiss();
                        }
                        break;
                }
            }
        });
    }

    /**
     * On a confirmed consent edit, the returned "Result" extra becomes the phone's consent status,
     * and the old status is kept when the extra is absent; the fragment is then rebuilt. For
     * example, "yes" on a "pending" phone turns the red header into consent_yes after the rebuild.
     * A result with no data intent changes nothing. A confirmed delete pops the back stack after
     * 500 ms. Other request codes and cancelled results do nothing beyond the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EditConsentActivity.EDIT_CONSENT_INTENT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra("Result");
                phonePreferenceViewModel.getPhone().setConsentStatus(result == null ? phonePreferenceViewModel.getPhone().getConsentStatus() : result);
                if (navigation != null) {
                    navigation.onFragmentReload(this);
                } else {
                    // Detaching and attaching in one transaction destroys and recreates the view,
                    // so onCreateView runs again with the same, now updated, view model.
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.detach(this).attach(this).commit();
                }
            }
        } else if (requestCode == DeleteActivity.DELETE_PHONE_EMAIL_INTENT && resultCode == Activity.RESULT_OK) {
            // A Handler built with no Looper argument posts to the current thread's looper, which
            // here is the main thread because results arrive there.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFragmentManager().popBackStack();
                }
            }, 500);

        }
    }

    /**
     * Styles the header by the phone's consent status. "pending" and any other unmatched value,
     * null included, turn the number and status red and put a red circle behind the call icon. For
     * "no", the text is consent_no when the phone is enabled for the basic type and do_not_call
     * otherwise. For both "no" and "yes", the icon then ends up enabled only if the phone has any
     * notification types. Called from initialize and after every successful update.
     */
    private void layoutPhoneDetails() {
        if ("pending".equals(phonePreferenceViewModel.getPhone().getConsentStatus())) {
            consentStatus.setText(getResources().getString(R.string.consent_pending));
            phoneNumber.setTextColor(getResources().getColor(R.color.geraldine_red));
            consentStatus.setTextColor(getResources().getColor(R.color.geraldine_red));
            callIcon.setBackgroundResource(R.drawable.circle_red);
        } else if ("no".equals(phonePreferenceViewModel.getPhone().getConsentStatus())) {
            if (phonePreferenceViewModel.getPhone().isEnableForType(phonePreferenceViewModel.getNotificationPreference().getBasicType())) {
                consentStatus.setText(getResources().getString(R.string.consent_no));
            } else {
                consentStatus.setText(getResources().getString(R.string.do_not_call));
                Utils.disableIcon(callIcon);
            }
            if (phonePreferenceViewModel.getPhone().hasNotificationTypes()) {
                Utils.enableIcon(callIcon);
            } else {
                Utils.disableIcon(callIcon);
            }
        } else if ("yes".equals(phonePreferenceViewModel.getPhone().getConsentStatus())) {
            consentStatus.setText(getResources().getString(R.string.consent_yes));
            if (phonePreferenceViewModel.getPhone().hasNotificationTypes()) {
                Utils.enableIcon(callIcon);
            } else {
                Utils.disableIcon(callIcon);
            }
        } else {
            consentStatus.setText(getResources().getString(R.string.consent_unavailable));
            phoneNumber.setTextColor(getResources().getColor(R.color.geraldine_red));
            consentStatus.setTextColor(getResources().getColor(R.color.geraldine_red));
            callIcon.setBackgroundResource(R.drawable.circle_red);
        }
    }
}
