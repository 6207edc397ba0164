package com.beltetro.infocenter.setupWizard;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.contacts.FindContactsActivity;

/**
 * "Is someone still missing?" dialog of the wizard's contacts step. Search starts
 * FindContactsActivity (phone number, verification, claim) for the contacts step, so that step
 * gets the result and restarts the app when a contact was found.
 */
public class SetupMissingContactsFragment extends DialogFragment {

    private DialogInterface.OnDismissListener onDismissListener;

    public SetupMissingContactsFragment() {}

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_user_missing_contacts, container, false);
        view.findViewById(R.id.missing_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contacts step is the fragment in the activity's container.
                ((FragmentActivity) getActivity()).getSupportFragmentManager().findFragmentById(R.id.container)
                        .startActivityForResult(new Intent(getActivity(), FindContactsActivity.class),
                                FindContactsActivity.FIND_CONTACTS_INTENT);
                dismiss();
            }
        });
        view.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
