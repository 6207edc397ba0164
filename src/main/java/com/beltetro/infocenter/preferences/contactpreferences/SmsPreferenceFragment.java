/*
 * Detail screen for one SMS destination of a district's notification preference. The view model
 * must be set through the setter before the view is created, since onCreateView and initialize
 * read the number, consent status and preference from it. A list header shows the number, consent
 * wording and icon colour. Below it, SmsPreferencesAdapter draws one toggle row per notification
 * type, and every toggle result comes back to the shared callback, which redraws list and header.
 * An overflow popup opens the consent editor or the delete screen, and onActivityResult reloads or
 * pops this fragment when they finish.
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

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.preferences.DeleteActivity;
import com.beltetro.infocenter.preferences.DeleteSmsActivity;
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

public class SmsPreferenceFragment extends BaseFragment {

    private RelativeLayout rootLayout;
    private ListView phonePrefList;
    private SMRobotoTextView smsNumber;
    private SMRobotoTextView consentStatus;
    private SmsPreferencesAdapter smsPreferencesAdapter;
    private SMFontAwesomeTextView callIcon;
    private SMFontAwesomeTextView menuIcon;
    private ListPopupWindow popupWindow;
    private EditDeleteAdapter editDeleteAdapter;
    private List<String> editDelete = new ArrayList<>();
    private SMSPreferenceViewModel smsPreferenceViewModel;

    public static int SMS_PREFERENCE = 6001;

    public void setSmsPreferenceViewModel(SMSPreferenceViewModel smsPreferenceViewModel) { this.smsPreferenceViewModel = smsPreferenceViewModel; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.phone_preference, container, false);
        initialize();
        smsNumber.setText(Utils.formatPhoneNumber(smsPreferenceViewModel.getSms().sms));
        setTitle(Utils.formatPhoneNumber(smsPreferenceViewModel.getSms().sms));
        // The rows are the preference's notification type list; the shared callback is passed so
        // toggle results refresh this screen.
        smsPreferencesAdapter = new SmsPreferencesAdapter(getActivity(), R.layout.email_pref_item, smsPreferenceViewModel.getNotificationPreference().notificationTypes, callback,
                smsPreferenceViewModel.getNotificationPreference(), smsPreferenceViewModel.getSms());
        phonePrefList.setAdapter(smsPreferencesAdapter);
        return rootLayout;
    }

    private void initialize(){
        // The header is inflated without a parent and added to the list, so it scrolls with the
        // rows; its views are therefore looked up on the header, not on rootLayout.
        RelativeLayout phonePrefHeader = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.sms_preference_header, null);
        phonePrefList = (ListView) rootLayout.findViewById(R.id.phone_pref_list);
        phonePrefList.addHeaderView(phonePrefHeader);
        callIcon = (SMFontAwesomeTextView) phonePrefHeader.findViewById(R.id.call_icon);
        smsNumber = (SMRobotoTextView) phonePrefHeader.findViewById(R.id.phone);
        consentStatus = (SMRobotoTextView) phonePrefHeader.findViewById(R.id.consent);
        menuIcon =  (SMFontAwesomeTextView) phonePrefHeader.findViewById(R.id.menu_icon);
        layoutPhoneDetails();
        popupWindow = new ListPopupWindow(getActivity());
        // Menu entries are built in a fixed order: edit consent at index 0, and delete at index 1
        // only when the number can be deleted, which the click switch below relies on.
        editDelete = new ArrayList<>();
        editDelete.add(getResources().getString(R.string.edit_consent));
        if(smsPreferenceViewModel.getSms().canDelete)
            editDelete.add(getResources().getString(R.string.delete_phone));

        editDeleteAdapter = new EditDeleteAdapter(getActivity(), R.layout.edit_delete, editDelete);
        for (String edel : editDelete)
            editDeleteAdapter.add(edel);

        popupWindow.setAdapter(editDeleteAdapter);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to the tapped icon each time it opens, and it is modal so
                // outside touches close it instead of reaching the screen.
                popupWindow.setAnchorView(view);
                popupWindow.setHorizontalOffset(-570);
                popupWindow.setVerticalOffset(-70);
                popupWindow.setWidth(600);
                popupWindow.setModal(true);
                popupWindow.show();
            }
        });

        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions follow the order editDelete was built in; when canDelete is false
                // there is no position 1, so only the consent entry can be picked.
                switch (position) {
                    case 0:
                        // When PreferenceManager reports consent as unknown, a sticky alert is
                        // posted on the default EventBus instead of opening the editor; the popup
                        // is closed either way.
                        if(PreferenceManager.getInstance().isConsentUnknown()) {
                            EventBus.getDefault().postSticky(new AlertEvent(null,getResources().getString(R.string.cannot_edit_consent)));
                        }
                        else {
                            Intent editIntent = new Intent(getActivity(), EditConsentActivity.class);
                            // The consent screen reads the number and district under these keys.
                            editIntent.putExtra("phonenumber", smsPreferenceViewModel.getSms().sms);
                            editIntent.putExtra("districtid", smsPreferenceViewModel.getNotificationPreference().id);
                            // The editor's answer comes back to onActivityResult under
                            // EDIT_CONSENT_INTENT, with the new status in the "Result" extra.
                            startActivityForResult(editIntent, EditConsentActivity.EDIT_CONSENT_INTENT);
                        }
                        popupWindow.dismiss();
                        break;
                    case 1:
                        Intent deleteIntent = new Intent(getActivity(), DeleteSmsActivity.class);
                        deleteIntent.putExtra(DeleteActivity.DISTRICTID, smsPreferenceViewModel.getNotificationPreference().id);
                        deleteIntent.putExtra(DeleteSmsActivity.SMS, smsPreferenceViewModel.getSms());
                        startActivityForResult(deleteIntent, DeleteActivity.DELETE_PHONE_EMAIL_INTENT);
                        popupWindow.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Styles the header from the consent status string; "x".equals is used so a null status falls
     * through to the last branch. Example: "pending" gives the pending text, a red number and
     * status, and a red circle behind the icon.
     */
    private void layoutPhoneDetails() {
        if("pending".equals(smsPreferenceViewModel.getSms().getConsentStatus())) {
            consentStatus.setText(getResources().getString(R.string.consent_pending_sms));
            smsNumber.setTextColor(getResources().getColor(R.color.geraldine_red));
            consentStatus.setTextColor(getResources().getColor(R.color.geraldine_red));
            callIcon.setBackgroundResource(R.drawable.circle_red);
        }
        else if("no".equals(smsPreferenceViewModel.getSms().getConsentStatus())) {
            // The wording depends on whether this number is enabled for the preference's basic
            // type.
            if(smsPreferenceViewModel.getSms().isEnableForType(smsPreferenceViewModel.getNotificationPreference().getBasicType()))
                consentStatus.setText(getResources().getString(R.string.consent_no_sms));
            else {
                consentStatus.setText(getResources().getString(R.string.do_not_sms));
                Utils.disableIcon(callIcon);
            }
            // This check runs after the branch above, so the icon's final state depends only on
            // whether the number has notification types; a disable from the branch above is undone
            // when it has some.
            if(smsPreferenceViewModel.getSms().hasNotificationTypes())
                Utils.enableIcon(callIcon);
            else
                Utils.disableIcon(callIcon);
        }
        else if ("yes".equals(smsPreferenceViewModel.getSms().getConsentStatus())) {
            consentStatus.setText(getResources().getString(R.string.consent_yes_sms));
            if(smsPreferenceViewModel.getSms().hasNotificationTypes())
                Utils.enableIcon(callIcon);
            else
                Utils.disableIcon(callIcon);
        }
        else {
            // Unrecognised or missing status: if the district requires consent, the header gets
            // the pending-style red styling with the unavailable text; otherwise it is shown as if
            // consent were yes.
            if(smsPreferenceViewModel.getNotificationPreference().settings.requireConsent) {
                consentStatus.setText(getResources().getString(R.string.consent_unavailable));
                smsNumber.setTextColor(getResources().getColor(R.color.geraldine_red));
                consentStatus.setTextColor(getResources().getColor(R.color.geraldine_red));
                callIcon.setBackgroundResource(R.drawable.circle_red);
            }
            else {
                consentStatus.setText(getResources().getString(R.string.consent_yes_sms));
                if(smsPreferenceViewModel.getSms().hasNotificationTypes())
                    Utils.enableIcon(callIcon);
                else
                    Utils.disableIcon(callIcon);
            }
        }
    }

    /**
     * Shared by every toggle row through the adapter. The response is not read: on success it only
     * redraws the list and rebinds the header from the view model's objects, both inside updateUI.
     * Failures go to the fragment's onError.
     */
    private SMCallback<NotificationPreference.DestinationPreference> callback = new SMCallback<NotificationPreference.DestinationPreference>() {
        @Override
        public void success(NotificationPreference.DestinationPreference response, Callback retrofitCallback) {
            updateUI(new Runnable() {
                @Override
                public void run() {
                    smsPreferencesAdapter.notifyDataSetChanged();
                    layoutPhoneDetails();
                }
            });
        }

        @Override
        public void failure(SMError error) {
            onError(error);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A consent result with no data intent is ignored, and when the "Result" extra is missing
        // the current status is kept, so the reload redraws the old value.
        if (requestCode == EditConsentActivity.EDIT_CONSENT_INTENT && resultCode == Activity.RESULT_OK) {
            if(data != null) {
                String result = data.getStringExtra("Result");
                smsPreferenceViewModel.getSms().setConsentStatus(result == null ? smsPreferenceViewModel.getSms().getConsentStatus() : result);
                // Reloading rebuilds the view, so onCreateView runs initialize and
                // layoutPhoneDetails again with the updated status; without a navigation handler,
                // detaching and reattaching this fragment does the same rebuild.
                if(navigation != null)
                    navigation.onFragmentReload(this);
                else
                    getActivity().getSupportFragmentManager().beginTransaction().detach(this).attach(this).commit();
            }
        }
        else if(requestCode == DeleteActivity.DELETE_PHONE_EMAIL_INTENT && resultCode ==  Activity.RESULT_OK ) {
            // After a successful delete, this number's screen is popped 500 ms later through a
            // Handler bound to the current thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigation.onFragmentPop();
                }
            }, 500);
        }
    }

}
