/*
 * Shows a feedback dialog with close and submit buttons. Close only dismisses it. Submit appends
 * the stored rating, the stored username and the app version to the typed comment and sends the
 * result as one email through the SparkPost client. On success a toast is shown and the dialog
 * closes. On failure the error goes to the host activity's onError and the dialog stays open for
 * another try.
 */
package com.beltetro.infocenter;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.beltetro.authservices.authentication.webapi.AuthenticationClient;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.smcommon.sparkpost.SparkPostEmailClientImpl;
import com.beltetro.smcommon.sparkpost.model.Content;
import com.beltetro.smcommon.sparkpost.model.SparkPostEmailRequest;
import com.beltetro.smcommon.sparkpost.model.SparkPostRecipient;
import com.beltetro.smcommon.sparkpost.model.SparkPostResponse;

import io.paperdb.Paper;

import java.util.ArrayList;

import retrofit2.Callback;

/**
 * Feedback dialog opened from the drawer's rating row. The text is sent as an email to the
 * feedback address through SparkPost, together with the rating, the user and the app version.
 */
public class FeedbackFormFragment extends DialogFragment {

    /**
     * Set in onCreateView, which the submit handler depends on, so sendFeedback only runs after
     * the view exists.
     */
    private EditText comment;

    public FeedbackFormFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.feedback_form, container, false);
        comment = (EditText) layout.findViewById(R.id.comment);
        layout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.findViewById(R.id.submit_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
        return layout;
    }

    private void sendFeedback() {
        // Paper defaults apply when nothing is stored: rating 0.0 and an empty user. For example,
        // "Slow" with rating 4.5 becomes "Slow\n\nRating: 4.5\nUser: ...\nVersion: ...".
        String text = comment.getText().toString()
                + "\n\nRating: " + Paper.book().read(InfoCenterApplication.APP_RATING, 0f)
                + "\nUser: " + Paper.book().read(AuthenticationClient.USERNAME_KEY, "")
                + "\nVersion: " + InfoCenterApplication.getAppVersionName(getActivity());
        ArrayList<SparkPostRecipient> recipients = new ArrayList<>();
        // The feedback address is the only recipient, and it is also passed into the content.
        recipients.add(new SparkPostRecipient(getString(R.string.feedback_email)));
        SparkPostEmailRequest request = new SparkPostEmailRequest(null,
                new Content(getString(R.string.feedback_email), getString(R.string.feedback_email_subject), text),
                recipients);
        SparkPostEmailClientImpl.getSparkPostEmailClient().sendEmail(request, new SMCallback<SparkPostResponse>() {
            @Override
            public void success(SparkPostResponse response, Callback callback) {
                // The reply can arrive after the dialog is gone. A null activity then skips both
                // the toast and the dismiss.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.feedback_email_success, Toast.LENGTH_LONG).show();
                    dismiss();
                }
            }

            @Override
            public void failure(SMError error) {
                // The host must extend BaseActivity for this cast to succeed.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).onError(error);
                }
            }
        });
    }
}
