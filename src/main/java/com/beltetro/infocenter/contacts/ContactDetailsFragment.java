/*
 * Shows one contact's details by binding a ContactDetailsViewModel to the contact_details layout,
 * then filling an initials circle and two lists, class enrollments and bus routes, from the
 * model's ContactDetails. The model is normally handed in through setViewModel before the view is
 * created. When the fragment is recreated without one, it is rebuilt from a JSON copy of
 * ContactDetails that onSaveInstanceState wrote under a key both methods build the same way.
 */
package com.beltetro.infocenter.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.ContactDetailsBinding;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMListView;

public class ContactDetailsFragment extends BaseFragment {

    public static final String TAG = ContactDetailsFragment.class.getName();
    private static final String CONTACT_DETAILS_KEY = "Contact_Details_Key";

    private ScrollView scrollView;
    private ClassScheduleAdapter classScheduleAdapter;
    private SMListView classScheduleListView;
    private BusRoutesAdapter busRoutesAdapter;
    private SMListView busRouteListView;
    private ContactDetailsViewModel viewModel;
    private SMColorizedCircle personInitial;

    public ContactDetailsFragment() {
    }

    public void setViewModel(ContactDetailsViewModel model) {
        viewModel = model;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is the class name joined to CONTACT_DETAILS_KEY by a dash; onCreateView builds
        // the identical string to read it back.
        String key = TAG + "-" + CONTACT_DETAILS_KEY;
        // Serialization goes through the New Relic Gson instrumentation.
        Gson gson = new Gson();
        String json;
        // gson is a freshly built Gson, so the instanceof test is true and the else branch does
        // the serialization.
        if (!(gson instanceof Gson)) {
            json = gson.toJson(viewModel.getContactDetails());
        } else {
            json = GsonInstrumentation.toJson(gson, viewModel.getContactDetails());
        }
        outState.putString(key, json);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A model set through setViewModel takes priority over saved state. A restored model
        // starts with both lists collapsed and the up icons, because only ContactDetails is saved.
        if (viewModel == null && savedInstanceState != null) {
            String key = TAG + "-" + CONTACT_DETAILS_KEY;
            // Deserialization goes through the New Relic Gson instrumentation.
            String entity = savedInstanceState.getString(key);
            Gson gson = new Gson();
            ContactDetailsViewModel.ContactDetails details;
            if (!(gson instanceof Gson)) {
                details = gson.fromJson(entity, ContactDetailsViewModel.ContactDetails.class);
            } else {
                details = GsonInstrumentation.fromJson(gson, entity, ContactDetailsViewModel.ContactDetails.class);
            }
            viewModel = new ContactDetailsViewModel(details);
        }

        ContactDetailsBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.contact_details, container, false);
        binding.setViewModel(viewModel);
        // The layout root is a ScrollView, and initializeLayout searches inside it, so it must be
        // assigned before that call.
        scrollView = (ScrollView) binding.getRoot();

        setTitle(viewModel.getTitle());
        // A model is needed by this point, either from setViewModel or from the restore above.
        initializeLayout(viewModel.contactDetails);

        return scrollView;
    }

    protected void initializeLayout(ContactDetailsViewModel.ContactDetails contactDetails) {

        personInitial = (SMColorizedCircle) scrollView.findViewById(R.id.letter);
        personInitial.setText(contactDetails.contactInitials, contactDetails.contactId);

        // Both adapters receive the lists held in ContactDetails itself, so they show the same
        // objects the model exposes and the fragment saves.
        classScheduleAdapter = new ClassScheduleAdapter(getActivity(), R.layout.contact_detail_item, contactDetails.classEnrollment);
        classScheduleListView = (SMListView) scrollView.findViewById(R.id.details_list);
        classScheduleListView.setAdapter(classScheduleAdapter);

        busRoutesAdapter = new BusRoutesAdapter(getActivity(), R.layout.contact_detail_item, contactDetails.busRoutesList);
        busRouteListView = (SMListView) scrollView.findViewById(R.id.bus_route_list);
        busRouteListView.setAdapter(busRoutesAdapter);
    }
}
