/*
 * Shows the contacts newly found by an auto-claim, then restarts the app when the user taps Done.
 * onCreateView builds the list with details turned off, shows a loading view and calls
 * getNewContactList. That method snapshots the cached contacts, runs ContactManager.autoClaim and
 * then getContactList, and lists each returned person whose id was absent from the snapshot.
 * Findings and errors are collected in attributes and sent as a NewRelic breadcrumb when Done is
 * pressed. The activity result becomes CONTACT_FOUND once any new contact appears.
 */
package com.beltetro.infocenter.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.newrelic.agent.android.NewRelic;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.login.SplashScreenActivity;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.contacts.Person;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.APIManager;
import com.beltetro.smcommon.network.SMCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

public class ContactsFoundViewFragment extends BaseFragment {
    public static final String TAG = ContactsFoundViewFragment.class.getName();

    /**
     * Backing list for newContactsAdapter; it holds only persons that were not present before the
     * refresh.
     */
    private List<Person> newContactList = new ArrayList<>();
    private ListView newContactListView;
    private ContactsAdapter newContactsAdapter;
    private Button doneButton;
    private View loadingView;
    private RelativeLayout layoutView;
    /**
     * Event attributes filled in by the callbacks and sent only with the Done breadcrumb.
     */
    private Map attributes = new HashMap<>();
    /**
     * Stays RESULT_OK unless at least one new contact is found.
     */
    private int activityResult = Activity.RESULT_OK;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutView = (RelativeLayout) inflater.inflate(R.layout.contacts_found_view_layout, container, false);
        setTitle(getString(R.string.thank_you));
        doneButton = (Button) layoutView.findViewById(R.id.done_button);
        newContactListView = (ListView) layoutView.findViewById(R.id.contacts_list);
        // withDetails false keeps the chevron hidden on every row.
        newContactsAdapter = new ContactsAdapter(getActivity(), R.layout.contacts_item, newContactList, false);
        newContactListView.setAdapter(newContactsAdapter);
        newContactListView.setEmptyView(layoutView.findViewById(R.id.empty_view));

        loadingView = layoutView.findViewById(R.id.contacts_loading_view);
        // Hidden only when the contact reload succeeds; neither failure callback hides it.
        loadingView.setVisibility(View.VISIBLE);

        getNewContactList();

        initializeLayouts();

        return layoutView;
    }

    private void initializeLayouts() {

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set and the activity finished before restartApp clears the API
                // managers and relaunches the splash screen.
                PreferenceManager.getInstance().refresh();
                NewRelic.recordBreadcrumb("ContactFound", attributes);
                getActivity().setResult(activityResult);
                getActivity().finish();
                restartApp();
            }
        });
    }

    private void restartApp() {
        APIManager.clearAllManagers();

        Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
        // NEW_TASK with CLEAR_TASK discards the existing back stack, so the splash screen starts a
        // fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Find Contacts
        if (requestCode == FindContactsActivity.FIND_CONTACTS_INTENT && resultCode == FindContactsActivity.CONTACT_FOUND) {
            restartApp();
        }
    }

    private void getNewContactList() {
        // The copy is needed because getContactList clears and refills the very list
        // getExistingContacts returns, so comparing against that list would find nothing new.
        final List<Person> oldContactList = new ArrayList<>();
        oldContactList.addAll(ContactManager.getInstance().getExistingContacts());

        ContactManager.getInstance().autoClaim(true, new SMCallback<List<Person>>() {
                @Override
                public void success(final List<Person> aReturn, Callback callback) {
                    // Stored on success; a failure stores its message under "error" instead.
                    attributes.put("AutoClaim", true);

                    ContactManager.getInstance().getContactList(new SMCallback<List<Person>>() {
                                @Override
                                public void success(List<Person> aReturn, Callback callback) {

                                    updateUI(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingView.setVisibility(View.GONE);
                                        }
                                    });
                                    attributes.put("ContactsCount", aReturn.size());
                                    // A person counts as new when no snapshot entry shares its
                                    // person id. For example, a snapshot with ids 4 and 7 and a
                                    // result with 4, 7 and 9 adds only 9 and sets CONTACT_FOUND.
                                    for (Person person : aReturn) {
                                        if (ContactManager.getContactIndexOfPerson(oldContactList, person) == -1) {
                                            activityResult = FindContactsActivity.CONTACT_FOUND;
                                            newContactList.add(person);
                                        }
                                    }

                                    attributes.put("NewContactsCount", newContactList.size());
                                    // The adapter is backed by newContactList, so it must be told
                                    // once the additions are done.
                                    newContactsAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failure(SMError error) {
                                    attributes.put("error", error.getMessage());
                                    // Same handling as the outer failure, so an error from either
                                    // step is recorded the same way.
                                    onError(error);
                                }
                            });
                }

                @Override
                public void failure(SMError error) {
                    attributes.put("error", error.getMessage());
                    onError(error);
                }
            });

    }
}
