/*
 * Shows the contacts step of the setup wizard. The list is built first from the locally cached
 * person list and then replaced by a fresh list from ContactManager. On each resume the loading
 * view is shown, cached persons and their dependents are merged into contactList without
 * name-and-organization duplicates, and the remote reload starts; both paths rebuild the adapter
 * through initialize and hide the loading view. The phone-search link opens a dialog whose
 * dismissal reloads the list. Next moves to the groups or no-groups step by membership count, and
 * Skip clears the back stack.
 */
package com.beltetro.infocenter.setupWizard;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.contacts.ContactManager;
import com.beltetro.infocenter.contacts.FindContactsActivity;
import com.beltetro.infocenter.login.SplashScreenActivity;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.InfoCenterClient;
import com.beltetro.infocenterservices.webapi.models.contacts.DependentPerson;
import com.beltetro.infocenterservices.webapi.models.contacts.Person;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.APIManager;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.GroupsManager;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Callback;

/**
 * Contact fragment for Setup wizard
 */
public class SetupContactsFragment extends BaseFragment {

    public static final String TAG = SetupContactsFragment.class.getName();
    /**
     * Minimum gap between Next clicks; a click within 500 ms of the previous one is dropped.
     */
    private static final long MIN_DELAY_MS = 500;
    /**
     * Backing list of the adapter. getContactList appends to it, while refreshContacts swaps in a
     * new list object, which is why the adapter is rebuilt after each load.
     */
    private List<Person> contactList = new ArrayList<>();
    private ListView contactListView;
    private View loadingView;
    private ContactsListAdapter contactsListAdapter;
    private SMRobotoTextView phoneSearch;
    private SetupMissingContactsFragment setupMissingContactsFragment;
    private Button nextButton;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Time of the last Next click in ms; it starts at 0, so the first click always passes the
     * delay check.
     */
    private long mLastClickTime;
    private Menu optionsMenu;
    /**
     * Per-candidate counters of name-and-organization matches, reset before each candidate is
     * checked in getContactList; a candidate is added only when its count stays 0.
     */
    private int dependentRepeatCount = 0;
    private int personRepeatCount = 0;

    public SetupContactsFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        coordinatorLayout = (CoordinatorLayout) inflater
                .inflate(R.layout.contacts_setupwizard, container, false);
        loadingView = coordinatorLayout.findViewById(R.id.contacts_loading_view);
        phoneSearch = (SMRobotoTextView) coordinatorLayout.findViewById(R.id.search_by_phone);
        nextButton = (Button) coordinatorLayout.findViewById(R.id.next_button);
        setTitle(getResources().getString(R.string.setup_welcome));
        String searchby = getResources().getString(R.string.search_by_phone);
        SpannableString s = new SpannableString(searchby);
        // The span bounds are fixed character offsets, so the search_by_phone string must be at
        // least 22 characters long or setSpan throws IndexOutOfBoundsException.
        s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        s.setSpan(new StyleSpan(Typeface.BOLD), 18, 22, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        phoneSearch.setText(s);
        phoneSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog on each tap; it is a framework DialogFragment, so it is shown on
                // the activity's framework FragmentManager rather than the support one.
                setupMissingContactsFragment = new SetupMissingContactsFragment();
                setupMissingContactsFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                setupMissingContactsFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Closing the missing-contacts dialog reloads the list from
                        // ContactManager.
                        refreshContacts();
                        dialog.dismiss();
                    }
                });
                setupMissingContactsFragment.show(getActivity().getFragmentManager(), TAG);
            }
        });
        // Binds the adapter to the still-empty list and wires Next; onResume fills the list
        // afterwards.
        initialize();
        setHasOptionsMenu(true);
        return coordinatorLayout;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears the host's items so only the skip item is shown on this step.
        menu.clear();
        inflater.inflate(R.menu.skip_menu, menu);
        optionsMenu = menu;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Both branches pop the whole back stack; the first skip also records LaunchedFromHelp as
        // true, so later skips go straight to the pop.
        if (item.getItemId() == R.id.skip_menu_item) {
            if(!getActivity().getSharedPreferences("AppLaunchPrefs", 0).getBoolean("LaunchedFromHelp", false)) {
                SharedPreferences.Editor sharedPreferencesEditor = getActivity().getSharedPreferences("AppLaunchPrefs", 0).edit();
                sharedPreferencesEditor.putBoolean(
                        "LaunchedFromHelp", true);
                sharedPreferencesEditor.apply();
                getActivity().getSupportFragmentManager()
                        .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }else {
                getActivity().getSupportFragmentManager()
                        .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

        }
        // Returns true for every item, so any menu selection counts as handled.
        return true;
    }

    /**
     * Rebuilds the adapter around the current contactList object on view creation and after each
     * load; refreshContacts replaces the list reference, and an old adapter would keep showing the
     * previous list.
     */
    private void initialize() {
        contactListView = (ListView) coordinatorLayout.findViewById(R.id.contacts_list);
        // With no attached activity, the adapter is not recreated and the list view keeps whatever
        // adapter it had.
        if (getActivity() != null) {
            contactsListAdapter = new ContactsListAdapter(getActivity(), R.layout.contacts_item, contactList);
            contactListView.setAdapter(contactsListAdapter);
        }
        contactListView.setEmptyView(coordinatorLayout.findViewById(R.id.empty_view));
        nextButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                long previousClickTime = mLastClickTime;
                long currentTime = System.currentTimeMillis();
                mLastClickTime = currentTime;
                // Example: clicks at 1000 ms and 1300 ms give a gap of 300, so the second is
                // ignored; the stored time still moves to 1300, so a third click at 1700 is
                // ignored as well.
                if (currentTime - previousClickTime < MIN_DELAY_MS) {
                    Log.d(TAG, "onClick Clicked too quickly: ignored");
                    return;
                }
                // Zero memberships leads to the no-groups step and any other count to the groups
                // step; both go on the back stack.
                int grpCount = GroupsManager.getInstance().getGroupMemberships().size();
                if (grpCount == 0) {
                    SetupNoGroupsFragment noGrpFragment = new SetupNoGroupsFragment();
                    navigation.onFragmentChanged(noGrpFragment, true);
                }else {
                    SetupGroupsFragment groupFragment = new SetupGroupsFragment();
                    navigation.onFragmentChanged(groupFragment, true);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached load runs first and may hide the loading view at once; the remote reload then
        // replaces the list and hides the view again when it returns.
        loadingView.setVisibility(View.VISIBLE);
        getContactList();
        refreshContacts();
    }

    private void refreshContacts() {
        // reload the contact list
        ContactManager.getInstance().getContactList(new SMCallback<List<Person>>() {
            @Override
            public void success(List<Person> result, Callback callback) {
                // Replaces rather than merges, so whatever the cached pass built is dropped in
                // favour of the returned list.
                contactList = result;
                initialize();
                updateUI(
                        new Runnable() {
                            @Override
                            public void run() {
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                );
            }

            @Override
            public void failure(SMError error) {
                // On failure the loading view is left as it is and onError handles the error.
                onError(error);
            }
        });
    }

    private void getContactList() {
        // Runs only when both the person-list and user-list keys are cached; otherwise nothing is
        // added and the loading view stays until the remote reload returns.
        if(Paper.book(InfoCenterClient.INFOCENTERSAPCE).contains(InfoCenterClient.PERSONLIST)
               && Paper.book(InfoCenterClient.INFOCENTERSAPCE).contains(InfoCenterClient.USERLIST)) {
            List<Person> persons = Paper.book(InfoCenterClient.INFOCENTERSAPCE).read(InfoCenterClient.PERSONLIST);
            for(Person person: persons) {
                for (DependentPerson dependentPerson : person.getDependents()) {
                    person.setDependentPerson(true);
                    if (!contactList.contains(dependentPerson.dependent)) {
                        dependentRepeatCount = 0;
                        // Each dependent takes the guardian category of this link before it may be
                        // added.
                        dependentPerson.dependent.setGuardianCategory(dependentPerson.guardianCategory);

                        for(Person userPerson: contactList) {
                            // A match needs the same full name and the same organization name,
                            // each organization resolved through the district name for that
                            // person's own customer id. Example: if the list already holds one
                            // entry with this name and organization, the count becomes 1 and the
                            // dependent is skipped.
                            if(userPerson.getFullName().equals(dependentPerson.dependent.getFullName())
                                    && userPerson.getOrganizationName(PreferenceManager.getInstance()
                                    .getDistrictName(userPerson.getCustomerId()))
                                    .equals(dependentPerson.dependent.getOrganizationName(PreferenceManager
                                            .getInstance().getDistrictName(dependentPerson.dependent.getCustomerId())))) {
                                dependentRepeatCount = dependentRepeatCount + 1;
                            }
                        }
                        if(dependentRepeatCount == 0) {
                            contactList.add(dependentPerson.dependent);
                        }
                    }
                }
                person.setDependentPerson(false);
                // contains checks Person equality first; the name-and-organization loop then
                // catches entries that are not equal objects but carry the same name and
                // organization.
                if (!contactList.contains(person)) {
                    personRepeatCount = 0;
                    for(Person userPerson: contactList) {
                        if(userPerson.getFullName().equals(person.getFullName())
                                && userPerson.getOrganizationName(PreferenceManager.getInstance()
                                .getDistrictName(userPerson.getCustomerId()))
                                .equals(person.getOrganizationName(PreferenceManager
                                        .getInstance().getDistrictName(person.getCustomerId())))) {
                            personRepeatCount = personRepeatCount + 1;
                        }
                    }
                    if(personRepeatCount == 0) {
                        contactList.add(person);
                    }
                }
            }
            // Sorts by Person's natural order before the adapter is rebuilt.
            Collections.sort(contactList);
            initialize();
            updateUI(
                    new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);
                        }
                    }
            );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a found contact from FindContactsActivity restarts the app; other request or result
        // codes are ignored.
        if (requestCode == FindContactsActivity.FIND_CONTACTS_INTENT) {
            if (resultCode == FindContactsActivity.CONTACT_FOUND) {
                restartApp();
            }
        }
    }

    // restarts the app - does a clean login
    private void restartApp() {
        APIManager.clearAllManagers();
        Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
        // CLEAR_TASK with NEW_TASK removes the task's existing activities, so the splash screen
        // becomes the only screen; finish then closes this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);
        getActivity().finish();
    }
}
