/*
 * Shows the last step after a phone is verified, with the formatted number as the title. The phone
 * arrives through setPhoneNumber before the view is built, or from the saved-state bundle after
 * re-creation, and it is written back to that bundle on save. In the hosting
 * PhoneVerificationActivity's search mode, the screen offers only a Done button that returns
 * RESULT_OK. Otherwise it also offers a button that puts the phone into the activity's result
 * intent and returns PREFERENCE_SET.
 */
package com.beltetro.infocenter.preferences.phoneverification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.preferences.AddPhoneActivity;
import com.beltetro.infocenter.util.Utils;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

/**
 * Confirmation fragment for the new phone preferences.
 */
public class ConfirmationFragment extends BaseFragment {
    private NotificationPreference.Phone phone;
    private Button setPreferencesButton;
    private Button doneButton;
    private RelativeLayout layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (RelativeLayout) inflater.inflate(R.layout.verification_confirmation_layout, container,false);
        // A restored phone replaces any phone set earlier; one of the two paths must supply a
        // phone before phone.phone is read below.
        if (savedInstanceState != null){
            phone = (NotificationPreference.Phone) savedInstanceState.get(NotificationPreference.Phone.class.getName());
        }
        setTitle(String.format("%s", Utils.formatPhoneNumber(phone.phone)));
        initialize();
        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The phone must be Serializable for putSerializable; onCreateView reads it back under the
        // same class-name key.
        outState.putSerializable(NotificationPreference.Phone.class.getName(), phone);
        super.onSaveInstanceState(outState);
    }

    /**
     * Must be called before the fragment's view is first created.
     */
    public void setPhoneNumber(NotificationPreference.Phone phone){
        this.phone = phone;
    }

    private void initialize()
    {
        doneButton = (Button) layout.findViewById(R.id.done_button);
        setPreferencesButton = (Button) layout.findViewById(R.id.set_pref_button);
        // In search mode the set-preferences button is hidden. Otherwise the phone is marked
        // active here, before the button can return it; an SMS number wrapped as a Phone has no
        // registry to mark.
        if (((PhoneVerificationActivity)getActivity()).isSearchPhone()) {
            setPreferencesButton.setVisibility(View.GONE);
        } else if (phone.registry != null) {
            phone.registry.active = true;
        }

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });

        // Return the verified phone so its preferences can be set
        setPreferencesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result intent is the activity's launching intent, or the one it rebuilt
                // after re-creation, so its other extras, such as the district id, go back along
                // with the phone.
                Intent resultIntent = ((PhoneVerificationActivity)getActivity()).getResultIntent();
                resultIntent.getExtras().remove("extraPhone");
                // The phone put here is the one whose registry initialize marked active.
                resultIntent.putExtra("extraPhone", phone);
                getActivity().setResult(AddPhoneActivity.PREFERENCE_SET, resultIntent);
                getActivity().finish();
            }
        });
    }

}
