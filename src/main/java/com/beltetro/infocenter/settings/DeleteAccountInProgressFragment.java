/*
 * Sends the account deletion request as soon as the dialog's view is created, then turns that same
 * view into a confirmation when the server answers. On success the spinner is hidden, the text is
 * switched and the OK button is shown; OK closes the dialog and then asks for logout through a
 * local broadcast. On failure the error goes to the hosting BaseActivity and the dialog closes
 * without logging out.
 */
package com.beltetro.infocenter.settings;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beltetro.authservices.authentication.webapi.AuthenticationClient;
import com.beltetro.infocenter.BaseActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenterservices.webapi.InfoCenterClientImpl;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;

import retrofit2.Callback;

/**
 * Shown while the account is deleted on the server. When it is done, OK logs out; a failure
 * closes the dialog and shows the error.
 */
public class DeleteAccountInProgressFragment extends DialogFragment {

    public DeleteAccountInProgressFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.delete_account_inprogress, container, false);
        final View ok = layout.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The context comes from the clicked view rather than the fragment, so it does not
                // depend on the fragment still being attached after dismiss().
                LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent(AuthenticationClient.LOGOUT_REQUEST));
            }
        });
        // The request is made each time the view is created, so a recreated dialog sends it again.
        InfoCenterClientImpl.getInfoCenterClient().deleteAccount(new SMCallback<Void>() {
            @Override
            public void success(Void aVoid, Callback callback) {
                layout.findViewById(R.id.deleting_acc_indicator).setVisibility(View.GONE);
                ((TextView) layout.findViewById(R.id.delete_text)).setText(R.string.account_deleted_message);
                ok.setVisibility(View.VISIBLE);
            }

            @Override
            public void failure(SMError error) {
                // The answer can arrive after the dialog is gone, and without an activity there is
                // nowhere to report the error, so it is dropped. The host must be a BaseActivity
                // for the cast to work.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).onError(error);
                    dismiss();
                }
            }
        });
        return layout;
    }
}
