/*
 * Shows the user's contacts in a list and reloads them from ContactManager each time the view is
 * created and whenever refresh is pressed. While a load runs, the loading view is shown and the
 * refresh button is disabled with different text. loadingDone undoes both on success and on
 * failure. Results are copied on the callback thread and applied on the UI thread through
 * updateUI, which skips them once the fragment is detached. Tapping a row that has data pushes a
 * ContactDetailsFragment through the host's navigation.
 */
package com.beltetro.infocenter.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.contacts.Person;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

/**
 * Lists the user's contacts: the claimed persons and their dependents. A contact with data to
 * display opens its details; "missing contacts" starts the search by phone.
 */
public class ContactsFragment extends BaseFragment {

    public static final String TAG = ContactsFragment.class.getName();

    private RelativeLayout layoutView;
    /**
     * The adapter's own list. ContactManager's shared list is copied in, since it is cleared on
     * every reload.
     */
    private List<Person> contactList = new ArrayList<>();
    /**
     * Wraps contactList, so clear and addAll below change that list.
     */
    private ContactsAdapter contactsAdapter;
    private ListView contactListView;
    private View loadingView;
    private Button refreshButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutView = (RelativeLayout) inflater.inflate(R.layout.contacts, container, false);
        setTitle(R.string.contacts);

        contactListView = (ListView) layoutView.findViewById(R.id.contacts_list);
        contactsAdapter = new ContactsAdapter(getActivity(), R.layout.contacts_item, contactList);
        contactListView.setAdapter(contactsAdapter);
        // Shown in place of the list whenever the adapter holds no rows.
        contactListView.setEmptyView(layoutView.findViewById(R.id.empty_view));
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Person person = contactsAdapter.getItem(position);
                // Only rows showing the chevron have details to open.
                if (person.hasDataToDisplay()) {
                    showContactDetails(person);
                }
            }
        });

        layoutView.findViewById(R.id.missing_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Contacts found there restart the app, which reloads this list.
                startActivity(new Intent(getActivity(), FindContactsActivity.class));
            }
        });

        refreshButton = (Button) layoutView.findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshContacts();
            }
        });

        loadingView = layoutView.findViewById(R.id.contacts_loading_view);
        // Runs on every view creation, so coming back to this screen reloads the contacts.
        refreshContacts();

        return layoutView;
    }

    private void showContactDetails(Person person) {
        // The school name is worked out from the district name stored for the person's customer
        // id.
        String schoolName = person.getOrganizationName(PreferenceManager.getInstance().getDistrictName(person.getCustomerId()));
        String iconUp = getString(R.string.drop_down_icon_up);
        String iconDown = getString(R.string.drop_down_icon_down);

        ContactDetailsFragment fragment = new ContactDetailsFragment();
        // The same up and down icon strings are passed twice.
        fragment.setViewModel(new ContactDetailsViewModel(
                new ContactDetailsViewModel.ContactDetails(person, schoolName, iconUp, iconDown, iconUp, iconDown)));
        // navigation must have been set by the host before a row is tapped.
        navigation.onFragmentChanged(fragment, true);
    }

    private void refreshContacts() {
        loadingView.setVisibility(View.VISIBLE);
        // Disabled for the length of the load, so repeated taps cannot start overlapping loads.
        refreshButton.setEnabled(false);
        refreshButton.setText(R.string.refreshing_contacts_button);

        ContactManager.getInstance().getContactList(new SMCallback<List<Person>>() {
            @Override
            public void success(List<Person> aReturn, Callback callback) {
                // Copied on the callback thread before posting, because the list handed in may be
                // cleared by a later reload before the UI runs.
                final List<Person> contacts = new ArrayList<>(aReturn);
                updateUI(new Runnable() {
                    @Override
                    public void run() {
                        // Clear then addAll replaces every row while keeping the order received.
                        contactsAdapter.clear();
                        contactsAdapter.addAll(contacts);
                        loadingDone();
                    }
                });
            }

            @Override
            public void failure(final SMError error) {
                updateUI(new Runnable() {
                    @Override
                    public void run() {
                        // The button is restored before the error is shown. The list keeps its
                        // previous rows.
                        loadingDone();
                        onError(error);
                    }
                });
            }
        });
    }

    /**
     * Undoes every step refreshContacts takes at the start of a load.
     */
    private void loadingDone() {
        loadingView.setVisibility(View.GONE);
        refreshButton.setEnabled(true);
        refreshButton.setText(R.string.refresh_contacts_button);
    }
}
