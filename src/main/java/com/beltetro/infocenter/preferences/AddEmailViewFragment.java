/*
 * Shows the add-email form bound to an AddEmailViewModel and supplies that model's cancel and save
 * click handlers. Save trims the typed text and checks it against Patterns.EMAIL_ADDRESS, then
 * against the preference's existing emails. Either failure posts a sticky AlertEvent and keeps the
 * screen open. Otherwise PreferenceManager.addEmail is called, and the host activity ends with
 * RESULT_OK and the matching returned Email, or with RESULT_CANCELED. setViewModel must be called
 * before the view is created.
 */
package com.beltetro.infocenter.preferences;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.AddEmailViewLayoutBinding;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMRobotoEditText;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.event.AlertEvent;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;

import de.greenrobot.event.EventBus;

import retrofit2.Callback;

public class AddEmailViewFragment extends BaseFragment {

    public static final String TAG = AddEmailViewFragment.class.getName();

    private RelativeLayout layoutView;
    private NotificationPreference.Email newEmail = null;
    private SMRobotoEditText etNewEmail;
    private AddEmailViewModel viewModel;
    private SMFontAwesomeTextView emailIcon;
    /**
     * Trimmed address from the most recent save tap. The success callback matches the server's
     * list against this field, not a local copy.
     */
    private String email;

    public void setViewModel(AddEmailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AddEmailViewLayoutBinding dataBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.add_email_view_layout, container ,false);
        // The view model is bound here and used by initializeLayout, so it must already have been
        // set through setViewModel.
        dataBinding.setAddEmailViewModel(viewModel);

        layoutView = (RelativeLayout) dataBinding.getRoot();

        // Must come after layoutView is assigned, because initializeLayout looks up its views
        // inside it.
        initializeLayout();

        return layoutView;
    }

    private void initializeLayout() {
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");

        etNewEmail = (SMRobotoEditText) layoutView.findViewById(R.id.add_email);
        etNewEmail.setTypeface(tf);

        emailIcon = (SMFontAwesomeTextView) layoutView.findViewById(R.id.email_icon);

        viewModel.setOnCancelClicked(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });
        viewModel.setOnSaveClicked(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                email = etNewEmail.getText().toString().trim();

                final boolean invalidEmail = email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches();

                if (invalidEmail) {
                    // A sticky post keeps the alert for a subscriber that registers later. Nothing
                    // is saved and the form stays open for another try.
                    EventBus.getDefault().postSticky(new AlertEvent(null, getString(R.string.email_invalid)));
                } else {
                    // The duplicate check runs only once the format is valid.
                    if (viewModel.alreadyExistsEmailId(email)) {
                        EventBus.getDefault().postSticky(new AlertEvent(null, getString(R.string.duplicate_email)));
                    } else {
                        NotificationPreference preference = viewModel.getNotificationPreference();
                        PreferenceManager.getInstance().addEmail(email, preference.id, new SMCallback<NotificationPreference.DestinationPreference>() {
                            @Override
                            public void success(NotificationPreference.DestinationPreference destinationPreferences, Callback callback) {

                                // The loop variable shadows the field, which is why the comparison
                                // below qualifies the field with AddEmailViewFragment.this.
                                for (NotificationPreference.Email email : destinationPreferences.emails) {

                                    // String.equals is case-sensitive, so only a returned address
                                    // exactly equal to the trimmed input counts as the new one.
                                    if (AddEmailViewFragment.this.email.equals(email.email)) {
                                        Intent intent = new Intent();
                                        intent.putExtra(AddEmailActivity.EMAIL_EXTRA, email);
                                        getActivity().setResult(Activity.RESULT_OK, intent);
                                        getActivity().finish();
                                        return;
                                    }
                                }

                                // Reached when no returned entry matched the typed address; the
                                // caller is told the add was cancelled.
                                getActivity().setResult(Activity.RESULT_CANCELED);
                                getActivity().finish();
                            }

                            @Override
                            public void failure(SMError error) {
                                // Failure shows no alert. The screen just closes as cancelled.
                                getActivity().setResult(Activity.RESULT_CANCELED);
                                getActivity().finish();
                            }
                        });

                    }
                }
            }
        });

    }
}
