/*
 * Lets a user in the setup wizard type a group access code and join that group through
 * GroupsManager. A blank code or a failed join only posts a sticky AlertEvent for a subscriber to
 * show, and the dialog stays open. A successful join hands the Membership straight to the target
 * fragment and closes the dialog. A caller must set a target fragment before showing the dialog,
 * and may register a dismiss listener to hear when it closes.
 */
package com.beltetro.infocenter.setupWizard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.beltetro.infocenter.R;
import com.beltetro.smcommon.event.AlertEvent;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.GroupsManager;
import com.beltetro.timservices.webapi.model.group.Membership;

import de.greenrobot.event.EventBus;

import retrofit2.Callback;

/**
 * Wizard dialog that joins a group by its access code, as JoinGroupActivity does. The new
 * Membership goes to the target fragment's onActivityResult (RESULT_OK, under
 * NEW_GROUP_MEMBERSHIP_SETUPGROUPS).
 */
public class SetupJoinGroupsFragment extends DialogFragment {

    public static int JOIN_GROUP_INTENT_SETUPGROUPS = 5002;
    /**
     * Intent extra key under which the joined Membership is passed to the target fragment.
     */
    public static String NEW_GROUP_MEMBERSHIP_SETUPGROUPS = "newGroupMembershipSetupGroups";

    /**
     * Called from onDismiss after the framework's own handling, for every dismissal, whether after
     * a join or a cancel.
     */
    private DialogInterface.OnDismissListener onDismissListener;
    private EditText etAccessCode;

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setup_join_group, container, false);
        etAccessCode = view.findViewById(R.id.access_code_text);
        view.findViewById(R.id.join_group_activity_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String accessCode = etAccessCode.getText().toString();
                if (!accessCode.isEmpty()) {
                    joinGroup(accessCode);
                } else {
                    // The event is sticky, so the alert waits on the bus until a subscriber takes
                    // it.
                    EventBus.getDefault().postSticky(new AlertEvent(null,
                            getResources().getString(R.string.please_input_access_code)));
                }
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

    private void joinGroup(String accessCode) {
        GroupsManager.getInstance().joinGroup(accessCode, new SMCallback<Membership>() {
            @Override
            public void success(final Membership response, Callback callback) {
                // The reply may come after the dialog was closed, and a detached fragment has no
                // activity or target to deliver to.
                if (!isAdded()) {
                    return;
                }
                // Moves the hand-off to the UI thread, because nothing here fixes which thread the
                // callback runs on.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra(NEW_GROUP_MEMBERSHIP_SETUPGROUPS, response);
                        // Calls the target's onActivityResult directly, with the request code
                        // given at setTargetFragment, instead of going through the framework.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                        dismiss();
                    }
                });
            }

            @Override
            public void failure(SMError error) {
                if (!isAdded()) {
                    return;
                }
                // 404: unknown code; 409: already a member (with the code typed); else cannot join.
                String message = getResources().getString(R.string.cannot_join_group);
                // With no HTTP response, such as a network failure, the generic message is kept.
                // For example, code "ab12" rejected with 409 reads as the already-member text
                // followed by " AB12". The field is read at failure time, so any edits made in the
                // meantime show up.
                if (error.getResponse() != null && error.getResponse().code() == 404) {
                    message = getResources().getString(R.string.access_code_not_found);
                } else if (error.getResponse() != null && error.getResponse().code() == 409) {
                    message = getResources().getString(R.string.already_a_member) + " "
                            + etAccessCode.getText().toString().toUpperCase();
                }
                EventBus.getDefault().postSticky(new AlertEvent(null, message));
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
