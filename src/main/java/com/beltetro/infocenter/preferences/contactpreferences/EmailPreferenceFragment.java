/*
 * Shows the notification settings of one email address within a district preference: a header with
 * the address's icon and a menu, followed by one toggle row per notification type from
 * EmailPreferenceAdapter. The view model is set by the caller before the view is created, or
 * rebuilt from Gson JSON saved in onSaveInstanceState when the system recreates the fragment.
 * Toggle results come back through the shared callback, which redraws the rows and the header
 * icon. The menu offers deletion, which opens DeleteEmailActivity and pops this fragment off the
 * back stack when that activity returns RESULT_OK.
 */
package com.beltetro.infocenter.preferences.contactpreferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.beltetro.authservices.authentication.webapi.AuthenticationClient;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.EmailPreferenceHeaderBinding;
import com.beltetro.infocenter.preferences.DeleteActivity;
import com.beltetro.infocenter.preferences.DeleteEmailActivity;
import com.beltetro.infocenter.preferences.EditDeleteAdapter;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.util.Utils;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.event.AlertEvent;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;

import de.greenrobot.event.EventBus;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

public class EmailPreferenceFragment extends BaseFragment {
    /**
     * Also prefixes the saved-state bundle keys and tags log output.
     */
    public static final String TAG = "com.beltetro.infocenter.preferences.contactpreferences.EmailPreferenceFragment";

    private static final String EMAIL_KEY = "Email_Key";
    private static final String NOTIFICATION_PREFERENCE_KEY = "Notification_Preference_Key";

    private RelativeLayout layout;

    private ListView emailPrefList;

    private EmailPreferenceAdapter emailPreferenceAdapter;

    private EmailPreferenceViewModel emailPreferenceViewModel;

    private SMFontAwesomeTextView menuIcon;

    private ListPopupWindow popupWindow;
    private List<String> delete = new ArrayList<>();
    private EditDeleteAdapter editDeleteAdapter;
    private SMFontAwesomeTextView emailIcon;

    /**
     * Passed to every row through the adapter, so each toggle change ends here. On success the
     * rows are redrawn and the header icon follows whether the email still has any notification
     * types. A failure is only logged and leaves the toggle where the user set it.
     */
    private SMCallback<NotificationPreference.DestinationPreference> callback =
            new SMCallback<NotificationPreference.DestinationPreference>() {
        @Override
        public void success (NotificationPreference.DestinationPreference response, Callback cb) {
            updateUI(new Runnable() {
                @Override
                public void run () {
                    emailPreferenceAdapter.notifyDataSetChanged();
                    if (emailPreferenceViewModel.getEmail().getNotificationTypes().size() == 0) {
                        Utils.disableIcon(emailIcon);
                    } else {
                        Utils.enableIcon(emailIcon);
                    }
                }
            });
        }

        @Override
        public void failure (SMError error) {
            Log.e(TAG, error.getMessage());
        }
    };

    /**
     * Sets the EmailPreferenceViewModel for this Fragment.
     *
     * @param viewModel an EmailPreferenceViewModel
     */
    public void setEmailPreferenceViewModel (EmailPreferenceViewModel viewModel) {
        emailPreferenceViewModel = viewModel;
    }

    /**
     * Called to ask the fragment to save its current dynamic state, so it can later be recreated
     * in a new instance of the fragment if needed.
     *
     * @param outState the Bundle into which this Fragment's state will be placed.
     */
    @Override
    public void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both objects are stored as Gson JSON under keys prefixed by TAG, so onCreateView can
        // rebuild the view model without the caller that first set it.
        outState.putString(TAG + "-" + EMAIL_KEY,
                GsonInstrumentation.toJson(new Gson(), emailPreferenceViewModel.getEmail()));
        outState.putString(TAG + "-" + NOTIFICATION_PREFERENCE_KEY,
                GsonInstrumentation.toJson(new Gson(), emailPreferenceViewModel.getNotificationPreference()));
    }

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
    public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Rebuilds the view model only when none was set, as after a system recreation; with no
        // view model and no saved state the getEmail calls below fail, so
        // setEmailPreferenceViewModel must be called before the fragment is shown.
        if (null == emailPreferenceViewModel && savedInstanceState != null) {
            NotificationPreference.Email email = GsonInstrumentation.fromJson(new Gson(),
                    savedInstanceState.getString(TAG + "-" + EMAIL_KEY),
                    NotificationPreference.Email.class);
            NotificationPreference notificationPreference =
                    GsonInstrumentation.fromJson(new Gson(),
                            savedInstanceState.getString(TAG + "-" + NOTIFICATION_PREFERENCE_KEY),
                            NotificationPreference.class);
            emailPreferenceViewModel = new EmailPreferenceViewModel(notificationPreference, email);
        }
        // Inflated before initialize, which looks up the list and header views inside this layout.
        layout = (RelativeLayout) inflater.inflate(R.layout.email_preference, container, false);
        initialize();
        setTitle(emailPreferenceViewModel.getEmail().email);

        // Rows are the district preference's notification types, and the adapter shares the same
        // preference and Email objects the view model holds.
        emailPreferenceAdapter = new EmailPreferenceAdapter(getActivity(), R.layout.email_preference_item,
                emailPreferenceViewModel.getNotificationPreference().notificationTypes,  callback,
                emailPreferenceViewModel.getNotificationPreference(), emailPreferenceViewModel.getEmail());
        emailPrefList.setAdapter(emailPreferenceAdapter);
        return layout;
    }

    /**
     * Adds the header to the list, sets its email icon, and wires the menu icon to the delete
     * popup.
     */
    private void initialize () {
        final EmailPreferenceHeaderBinding headerBinding =
                DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.email_preference_header, emailPrefList, false);
        RelativeLayout headerLayout = (RelativeLayout) headerBinding.getRoot();
        headerBinding.setViewModel(emailPreferenceViewModel);
        emailPrefList = layout.findViewById(R.id.email_pref_list);
        emailPrefList.addHeaderView(headerLayout);

        // font awesome icons
        emailIcon = headerLayout.findViewById(R.id.email_icon);
        // The icon starts from whether the email has any notification types; later changes come
        // through the callback.
        if (emailPreferenceViewModel.getEmail().hasNotificationTypes()) {
            Utils.enableIcon(emailIcon);
        } else {
            Utils.disableIcon(emailIcon);
        }

        // menu icon for popup
        menuIcon = headerLayout.findViewById(R.id.menu_icon);

        // Initialize a List of edit delete for the list
        popupWindow = new ListPopupWindow(getActivity());
        // The popup has one delete entry at position 0, the only position the click listener
        // handles.
        delete = new ArrayList<String>() { {
                add(getResources().getString(R.string.delete_email));
            }
        };
        editDeleteAdapter = new EditDeleteAdapter(getActivity(), R.layout.edit_delete, delete);
        for (String item : delete) {
            editDeleteAdapter.add(item);
        }

        // On Click feature with popup window
        popupWindow.setAdapter(editDeleteAdapter);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offsets and width are in pixels and are applied again on every click, anchored
                // to the tapped menu icon.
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
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // condition if user given username is matched with input email
                if (position == 0) {
                    // The address matching the username saved by the authentication client cannot
                    // be deleted; the alert is posted sticky so a subscriber that registers later
                    // still receives it.
                    if (emailPreferenceViewModel.getEmail().email
                            .equals(Paper.book().read(AuthenticationClient.USERNAME_KEY, ""))) {
                        EventBus.getDefault().postSticky(
                                new AlertEvent(null, getString(R.string.cannot_delete_email)));
                    } else {
                        // The delete screen gets the district id and the Email object, and its
                        // result returns to onActivityResult under DELETE_PHONE_EMAIL_INTENT.
                        Intent intent = new Intent(getActivity(), DeleteEmailActivity.class);
                        intent.putExtra(DeleteActivity.DISTRICTID,
                                emailPreferenceViewModel.getNotificationPreference().id);
                        intent.putExtra(DeleteEmailActivity.EMAIL, emailPreferenceViewModel.getEmail());
                        startActivityForResult(intent, DeleteActivity.DELETE_PHONE_EMAIL_INTENT);
                    }
                    // Dismissed on both paths so the popup does not stay over the alert or the
                    // delete screen.
                    popupWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DeleteActivity.DELETE_PHONE_EMAIL_INTENT &&
                resultCode == Activity.RESULT_OK) {
            // After a confirmed delete the email no longer exists, so this screen is popped rather
            // than refreshed.
            getFragmentManager().popBackStack();
        }
    }
}
